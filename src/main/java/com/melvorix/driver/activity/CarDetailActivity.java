/*
 * Shows a read-only summary of the current guide's first car, reading every value from the shared
 * static GuideDetailInfo.mCurrentGuideDetailInfo, so that object and a non-empty guideCars list
 * must be in place before this screen starts. onCreate inflates the layout, then initView binds
 * all views and fills them in one pass from the car's step2 data. Owner type decides whether the
 * certificate rows and group photo are shown, and each optional inspection or operation field
 * reveals its own row only when it holds text. Photos are loaded as thumbnails through
 * AppUtil.getThumbnailUrl and Glide, with a placeholder image until they arrive.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvorix.driver.R;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;

/**
 * Description:车辆详情
 */


public class CarDetailActivity extends BaseActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks up views in
        // it.
        setContentView(R.layout.activity_car_detail_page);

        initView();
    }

    /**
     * Containers whose visibility initView switches to show or hide whole rows of the summary.
     */
    private RelativeLayout back_btn;
    private RelativeLayout rl_edtcredentials_layout;
    private RelativeLayout rl_select_credentials_layout;

    private RelativeLayout rl_photo4_layout;
    private RelativeLayout rl_car_photo2_layout;
    private RelativeLayout rl_car_photo3_layout;
    private RelativeLayout rl_proof_of_operation_layout;
    private RelativeLayout rl_annual_inspection_layout;
    private RelativeLayout rl_credentials_valitude_layout;

    /**
     * Photo slots: 1 driving license, 2 annual inspection, 3 operation certificate, 4
     * certificate-with-car group photo, matching the inline comments in initView.
     */
    private ImageView iv_car_photo1;
    private ImageView iv_car_photo2;
    private ImageView iv_car_photo3;
    private ImageView iv_car_photo4;

    private TextView tv_car_owern_name;
    private TextView tv_credentials_name;
    private TextView edt_credentials_code;


    private TextView tv_driver_license_name;
    private TextView tv_valitude_name;
    private TextView tv_annual_inspection_name;
    private TextView tv_aproof_of_operation_name;

    /**
     * Divider and spacer views shown or hidden together with the rows they separate.
     */
    private View view_blank;
    private View view_gray;
    private View view_gray1;
    private View view_inspection;

    /**
     * Binds every view first and only then populates, since the population branches touch views
     * from all groups. Each value is read again through the full static path on every use, so all
     * of them come from guideCars.get(0), and get(0) throws if that list is empty.
     */
    private void initView()
    {
        rl_car_photo3_layout = (RelativeLayout) findViewById(R.id.rl_car_photo3_layout);
        rl_proof_of_operation_layout = (RelativeLayout) findViewById(R.id.rl_proof_of_operation_layout);
        rl_car_photo2_layout = (RelativeLayout) findViewById(R.id.rl_car_photo2_layout);
        rl_annual_inspection_layout = (RelativeLayout) findViewById(R.id.rl_annual_inspection_layout);


        back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CarDetailActivity.this.finish();
            }
        });

        iv_car_photo3 = (ImageView) findViewById(R.id.iv_car_photo3);//运营证照片

        tv_aproof_of_operation_name = (TextView) findViewById(R.id.tv_aproof_of_operation_name);//运营证
        view_gray1 = findViewById(R.id.view_gray1);//分割线
        tv_annual_inspection_name = (TextView) findViewById(R.id.tv_annual_inspection_name);//年检
        iv_car_photo2 = (ImageView) findViewById(R.id.iv_car_photo2);//年检照片
        view_inspection = findViewById(R.id.view_inspection);
        iv_car_photo1 = (ImageView) findViewById(R.id.iv_car_photo1);//行驶证照片
        tv_driver_license_name = (TextView) findViewById(R.id.tv_driver_license_name);//行驶证
        view_blank = findViewById(R.id.view_blank);
        view_gray = findViewById(R.id.view_gray);
        iv_car_photo4 = (ImageView) findViewById(R.id.iv_car_photo4);//证件车辆合照片
        rl_photo4_layout = (RelativeLayout) findViewById(R.id.rl_photo4_layout);//证件车辆合照片
        tv_valitude_name = (TextView) findViewById(R.id.tv_valitude_name);//证件有效期
        rl_credentials_valitude_layout = (RelativeLayout) findViewById(R.id.rl_credentials_valitude_layout);//证件有效期

        edt_credentials_code = (TextView) findViewById(R.id.edt_credentials_code);//证件编码
        tv_car_owern_name = (TextView) findViewById(R.id.tv_car_owern_name);//车辆归属
        tv_credentials_name = (TextView) findViewById(R.id.tv_credentials_name);//证件类型
        rl_edtcredentials_layout = (RelativeLayout) findViewById(R.id.rl_edtcredentials_layout);
        rl_select_credentials_layout = (RelativeLayout) findViewById(R.id.rl_select_credentials_layout);

        // With no step2 data nothing is filled, and every view keeps the state the layout gives
        // it.
        if (GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2 != null)
        {
            // Owner type 1 is shown as 本人 and hides the certificate selector, certificate number,
            // validity and group photo rows; any other value shows 他人 with those rows filled from
            // step2.
            if (GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getOwnerType() == 1)
            {
                rl_select_credentials_layout.setVisibility(View.GONE);
                rl_edtcredentials_layout.setVisibility(View.GONE);
                rl_credentials_valitude_layout.setVisibility(View.GONE);
                rl_photo4_layout.setVisibility(View.GONE);
                tv_car_owern_name.setText("本人");
            } else
            {
                edt_credentials_code.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getCertificateNo());
                tv_car_owern_name.setText("他人");
                rl_select_credentials_layout.setVisibility(View.VISIBLE);
                rl_edtcredentials_layout.setVisibility(View.VISIBLE);
                rl_credentials_valitude_layout.setVisibility(View.VISIBLE);

                String expiredAt = GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getExpiredAt();
                tv_valitude_name.setText(expiredAt);

                rl_photo4_layout.setVisibility(View.VISIBLE);
                // The "@h_460" suffix is passed to AppUtil.getThumbnailUrl to request the
                // thumbnail form of the stored photo path; every photo on this screen uses the
                // same suffix.
                String url2 = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getFrontPhoto(), "@h_460");
                Glide.with(CarDetailActivity.this).load(url2)
                        .placeholder(R.mipmap.place_personal_information)
                        .into(iv_car_photo4);
                view_blank.setVisibility(View.VISIBLE);
                view_gray.setVisibility(View.VISIBLE);

            }

            // Only certificate type 1 sets a label; for any other type tv_credentials_name keeps
            // its layout text.
            if (GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getCertificateType() == 1)
            {
                tv_credentials_name.setText("当地身份证件");
            }


            tv_driver_license_name.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getLicenseExpiredAt() + "");
            String url2 = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getLicensePhoto(), "@h_460");
            System.out.println("photoThumbnail::  " + url2);
            // Unlike the other photos, the driving license image bypasses both Glide's memory and
            // disk caches, so each opening of the screen fetches it again.
            Glide.with(CarDetailActivity.this).load(url2)
                    .placeholder(R.mipmap.place_personal_information)
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁用硬盘缓存
                    .into(iv_car_photo1);
            // Each optional row below is only switched to VISIBLE when its field has text; nothing
            // here hides them, so an empty field leaves the row as the layout sets it.
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getAnnualInspectPhoto()))
            {
                String url = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getAnnualInspectPhoto(), "@h_460");
                Glide.with(CarDetailActivity.this).load(url)
                        .placeholder(R.mipmap.place_personal_information)
                        .into(iv_car_photo2);
                rl_car_photo2_layout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getAnnualInspectExpiredAuut()))
            {
                rl_annual_inspection_layout.setVisibility(View.VISIBLE);
                tv_annual_inspection_name.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getAnnualInspectExpiredAuut());
            }
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getOperationExpiredAt()))
            {
                view_gray1.setVisibility(View.VISIBLE);
                tv_aproof_of_operation_name.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getOperationExpiredAt());
                rl_proof_of_operation_layout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getOperationPhoto()))
            {
                String url = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getOperationPhoto(), "@h_460");
                Glide.with(CarDetailActivity.this).load(url)
                        .placeholder(R.mipmap.place_personal_information)
                        .into(iv_car_photo3);
                rl_car_photo3_layout.setVisibility(View.VISIBLE);
            }
            // The inspection block depends on all four optional fields together: if any one has
            // text the block is shown, and only when all four are empty are it and view_gray1
            // hidden. For example, an operation expiry alone shows the block, and view_gray1 stays
            // visible from the operation branch above.
            if (TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getAnnualInspectPhoto()) &&
                    TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getAnnualInspectExpiredAuut()) &&
                    TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getOperationExpiredAt()) &&
                    TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step2.getOperationPhoto()))
            {
                view_gray1.setVisibility(View.GONE);
                view_inspection.setVisibility(View.GONE);
            } else
            {
                view_inspection.setVisibility(View.VISIBLE);
            }
        }
    }
}
