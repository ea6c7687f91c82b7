/*
 * Shows a read-only detail screen for one car record handed over by the launching intent. onCreate
 * inflates the layout, binds the views, copies each field of the CarBean into its text view, and
 * loads the two photo URLs into the two image views, with a placeholder shown while they load. The
 * back button only closes the screen.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvorix.driver.R;
import com.melvorix.driver.bean.CarBean;

public class NewCarDetailActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.ll_country_code)
    LinearLayout llCountryCode;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.edt_phone_number)
    TextView edtPhoneNumber;
    @BindView(R.id.et_car_numb)
    TextView etCarNumb;
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;
    @BindView(R.id.rl_car_brand)
    RelativeLayout rlCarBrand;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.rl_car_type)
    RelativeLayout rlCarType;
    @BindView(R.id.tv_seat_numb)
    TextView tvSeatNumb;
    @BindView(R.id.rl_seat_numb)
    RelativeLayout rlSeatNumb;
    @BindView(R.id.iv_car1)
    ImageView ivCar1;
    @BindView(R.id.iv_car2)
    ImageView ivCar2;
    @BindView(R.id.tv_owner_name)
    TextView tvOwnerName;
    /**
     * Read from the "TRANS_KEY" extra in onCreate, which calls its getters straight away, so the
     * launching screen must supply a CarBean under that key.
     */
    private CarBean carBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_car_detail);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; until it runs, every bound field is null.
        ButterKnife.bind(this);
        carBean = (CarBean) getIntent().getSerializableExtra("TRANS_KEY");
        tvOwnerName.setText(carBean.getName());
        tvCountryCode.setText(carBean.getAreaCode());
        tvCarBrand.setText(carBean.getBrandName());
        tvCarType.setText(carBean.getCarModelName());
        edtPhoneNumber.setText(carBean.getMobile());
        etCarNumb.setText(carBean.getPlateNum());
        // The seat count is concatenated with a suffix character, so a capacity of 5 displays as
        // "5座".
        tvSeatNumb.setText(carBean.getSeatingCapacity() + "座");
        // Glide ties each request to this activity's lifecycle; the placeholder stays until the
        // image arrives.
        Glide.with(this).load(carBean.getAnnualInspectPhoto()).placeholder(R.mipmap.place_car_small).into(ivCar1);
        Glide.with(this).load(carBean.getInsuranceCertificatePhoto()).placeholder(R.mipmap.place_car_small).into(ivCar2);
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
