package com.melvorix.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvorix.driver.R;
import com.melvorix.driver.bean.CarChooseBean;

/**
 * The cars a guide can put on an order: plate, brand and model, car type and the driver's phone.
 */
public class ChooseCarAdapter extends BaseQuickAdapter<CarChooseBean.DataBean, BaseViewHolder> {
    public ChooseCarAdapter() {
        super(R.layout.item_choose_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarChooseBean.DataBean item) {
        helper.setText(R.id.tv_choose_car_plate, item.getPlateNum());
        helper.setText(R.id.tv_choose_car_name, item.getBrandName() + " " + item.getCarModelName());
        helper.setText(R.id.tv_choose_car_type, item.getCarTypeName());
        helper.setText(R.id.tv_choose_car_mobile, item.getGuideMobile());
    }
}
