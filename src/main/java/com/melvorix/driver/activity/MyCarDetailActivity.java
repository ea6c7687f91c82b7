/*
 * Shows the first car in GuideDetailInfo.mCurrentGuideDetailInfo.guideCars: its brand, model, type
 * and ex-factory date as text, and its six photos in a grid. initView fills two lists in the same
 * order: purchase proof, major, inner passenger, trunk, inner service, back. carPhotoList holds
 * thumbnails sized from the screen width and is handed to CardPhotoDetailActivity on a grid tap.
 * mCarPhotoList holds the raw URLs that the grid adapter turns into its own thumbnails. The
 * adapter takes its count from carPhotoList but its images from mCarPhotoList, so both lists must
 * be filled together. The shared guide info is read without a null check, so it must already be
 * set.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvorix.driver.R;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;

import java.util.ArrayList;

public class MyCarDetailActivity extends BaseActivity {
    /**
     * Thumbnail URLs with a screen-width suffix. The list also sets the grid's size and is passed
     * whole to the photo viewer.
     */
    private ArrayList<String> carPhotoList=new ArrayList<>();
    /**
     * Raw photo URLs. Index i here and in carPhotoList refer to the same photo.
     */
    private ArrayList<String> mCarPhotoList=new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_detail_page);
        initView();
        
    }

    private void initView() {
        // Only the car at index 0 is used. With a null or empty guideCars, both lists stay empty,
        // the grid shows nothing and the text views keep their layout defaults.
        if(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars!= null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0){
            // The suffix is "@w_" followed by AppUtil.getScreenWidth's result; for example, a
            // value of 1080 gives "@w_1080".
            carPhotoList.add(AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPurchaseProof(),"@w_"+AppUtil.getScreenWidth(this)));
            carPhotoList.add(AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getMajorPhoto(),"@w_"+AppUtil.getScreenWidth(this)));
            carPhotoList.add(AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getInnerPassengerPhoto(),"@w_"+AppUtil.getScreenWidth(this)));
            carPhotoList.add(AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getTrunkPhoto(),"@w_"+AppUtil.getScreenWidth(this)));
            carPhotoList.add(AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getInnerServicePhoto(),"@w_"+AppUtil.getScreenWidth(this)));
            carPhotoList.add(AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBackPhoto(),"@w_"+AppUtil.getScreenWidth(this)));
            mCarPhotoList.add(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getPurchaseProof());
            mCarPhotoList.add(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getMajorPhoto());
            mCarPhotoList.add(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getInnerPassengerPhoto());
            mCarPhotoList.add(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getTrunkPhoto());
            mCarPhotoList.add(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getInnerServicePhoto());
            mCarPhotoList.add(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBackPhoto());

        }
        RelativeLayout back_btn=(RelativeLayout)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Same guard as the photo block above, so the texts are set only when a first car exists.
        if(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars!= null && GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.size() > 0){
            TextView titleTv=(TextView)findViewById(R.id.title_tv);
            titleTv.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName()+" "+GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarModelName());
            TextView tvCarBandsName=(TextView)findViewById(R.id.tv_car_bands_name);
            tvCarBandsName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getBrandName());
            TextView tvCarLevelName=(TextView)findViewById(R.id.tv_car_level_name);
            tvCarLevelName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getCarTypeName());
            TextView tvCarBirthdayName=(TextView)findViewById(R.id.tv_car_birthday_name);
            // Concatenating with "" turns the value into text by string-conversion rules, so a
            // null value would show as "null".
            tvCarBirthdayName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guideCars.get(0).step1.getExFactoryDate()+"");
        }
        GridView gvCarPhoto=(GridView)findViewById(R.id.gv_car_photo);
        MyCarPhotoAdapter myCarPhotoAdapter=new MyCarPhotoAdapter();
        gvCarPhoto.setAdapter(myCarPhotoAdapter);
        gvCarPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(MyCarDetailActivity.this,CardPhotoDetailActivity.class);
                // The grid index matches the index in img_list because both lists were filled in
                // the same order.
                intent.putExtra("pos",i);
                intent.putExtra("img_list",carPhotoList);
                startActivity(intent);
            }
        });
        RelativeLayout rlCarDetailLayout=(RelativeLayout)findViewById(R.id.rl_car_detail_layout);
        rlCarDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the car detail screen without passing any extras.
                startActivity(new Intent(MyCarDetailActivity.this,CarDetailActivity.class));
            }
        });
    }

    private class MyCarPhotoAdapter extends BaseAdapter {
        /**
         * The holder is kept in a field rather than a local. Each getView reassigns it before use,
         * so it only refers to the row currently being built.
         */
        private ViewHoled viewHoled;

        @Override
        public int getCount() {
            return carPhotoList.size();
        }

        @Override
        public Object getItem(int i) {
            return carPhotoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The grid thumbnail is rebuilt from the raw URL on every call, with the suffix
            // "@h_162", instead of reusing the width-based URL from carPhotoList.
            String photoUrl= AppUtil.getThumbnailUrl(mCarPhotoList.get(i), "@h_162");
            // A recycled row reuses the holder stored in its tag; a new row is inflated once and
            // tagged with a fresh holder.
            if(view==null){
                viewHoled=new ViewHoled();
                view=View.inflate(MyCarDetailActivity.this, R.layout.adapter_my_car_photo_item,null);
                viewHoled.ivCarPhoto=(ImageView)view.findViewById(R.id.iv_car_photo);
                view.setTag(viewHoled);

            }else{
                viewHoled=(ViewHoled)view.getTag();
            }
            // The placeholder shows until the load completes. Both listener callbacks return
            // false, so Glide still handles failures and sets the loaded image itself.
            Glide.with(MyCarDetailActivity.this).load(photoUrl).placeholder(R.mipmap.place_car_small).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(viewHoled.ivCarPhoto);
            return view;
        }
    }
    /**
     * Caches the row's image view so a recycled row skips findViewById.
     */
    static class ViewHoled{
        public ImageView ivCarPhoto;
    }
}
