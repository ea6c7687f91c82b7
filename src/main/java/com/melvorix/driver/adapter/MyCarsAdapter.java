package com.melvorix.driver.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvorix.driver.R;
import com.melvorix.driver.bean.CarBean;

/**
 * Fills car rows from CarBean items through BaseQuickAdapter, which inflates the given layout and
 * calls convert for each item.
 */
public class MyCarsAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {
    public MyCarsAdapter() {
        super(R.layout.item_my_car_page);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBean item) {
        // Glide shows the placeholder until the car photo loads.
        Glide.with(mContext).load(item.getCarTypePhoto()).placeholder(R.mipmap.place_car_small_list).into((ImageView) helper.getView(R.id.iv_car_logo));

        helper.setText(R.id.tv_car_name, item.getBrandName());
        helper.setText(R.id.tv_car_type, item.getCarModelName());
        helper.setText(R.id.tv_car_number_count, item.getCarTypeName());
        // The car type view is hidden when the name is empty, so no blank line is left.
        helper.setVisible(R.id.tv_car_number_count, !TextUtils.isEmpty(item.getCarTypeName()));

        if (item.getAuditStatus() == 1) {
            helper.setText(R.id.tv_car_check_state, "审核中")
                    .setTextColor(R.id.tv_car_check_state, mContext.getResources().getColor(R.color.colorRed1));
        } else if (item.getAuditStatus() == 2) {
            helper.setText(R.id.tv_car_check_state, "审核未通过")
                    .setTextColor(R.id.tv_car_check_state, mContext.getResources().getColor(R.color.colorRed1));
        } else {
            helper.setText(R.id.tv_car_check_state, "审核通过")
                    .setTextColor(R.id.tv_car_check_state, Color.parseColor("#1BCFA4"));
        }
        // Registers the edit icon so its taps reach the adapter's child click listener instead of
        // the row click.
        helper.addOnClickListener(R.id.iv_modify);


    }
}
