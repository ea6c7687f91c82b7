/*
 * Shows a swipeable gallery of image paths passed in the launching intent, starting at a given
 * index. onCreate reads two optional string extras that choose the title style, then initView
 * reads the image list and start position, builds a row of indicator dots and hands the list to
 * ImageViewPagerAdapter inside a ViewPager. A page-change listener keeps the selected index, the
 * enabled dot and the title in step as the user swipes. The title shows a current/total counter
 * when seePhoto is non-empty, the fixed text 照片 when chatPhoto is non-empty, which takes
 * precedence, and 车辆照片 otherwise.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.adapter.ImageViewPagerAdapter;
import com.melvorix.driver.utils.AppUtil;
import com.white.progressview.CircleProgressView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Description:车辆照片详情
 */

public class CardPhotoDetailActivity extends BaseFragmentActivity
{
    /**
     * Image paths from the "img_list" extra; null when the extra is missing, in which case no dots
     * or pager adapter are set up.
     */
    private ArrayList<String> curImageList;
    /**
     * Index of the page shown, updated on each page selection and used for the 1-based counter.
     */
    private int curSelectedImagePosition = 0;
    private LinearLayout llPointLayout;
    private ViewPager mViewPager;
    private Timer mClickTimer;
    private String seePhoto;
    private String chatPhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_photo_page);

        // Either extra being non-empty changes the title mode; the values themselves are only
        // tested for emptiness.
        seePhoto = getIntent().getStringExtra("seePhoto");
        chatPhoto = getIntent().getStringExtra("chatPhoto");
        initView();
    }

    private TextView title_tv;

    private void initView()
    {
        llPointLayout = (LinearLayout) findViewById(R.id.ll_point_layout);
        title_tv = (TextView) findViewById(R.id.title_tv);
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CardPhotoDetailActivity.this.finish();
            }
        });

        CircleProgressView progress = (CircleProgressView) findViewById(R.id.progress);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            curImageList = (ArrayList<String>) extras.getSerializable("img_list");
            // Bundle.getInt returns 0 when "pos" is absent, so the gallery then starts at the
            // first image.
            int curPos = extras.getInt("pos");
            curSelectedImagePosition = curPos;

            if (curImageList != null)
            {
                // One 5dp dot per image with a 5dp left gap; only the first starts enabled, which
                // matches lastPosition starting at 0 in the listener below.
                for (int i = 0; i < curImageList.size(); i++)
                {
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundResource(R.drawable.point_selector);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtil.dip2px(CardPhotoDetailActivity
                            .this, 5), AppUtil.dip2px(CardPhotoDetailActivity.this, 5));
                    params.leftMargin = AppUtil.dip2px(CardPhotoDetailActivity.this, 5);
                    imageView.setLayoutParams(params);
                    llPointLayout.addView(imageView);
                    if (i == 0)
                    {
                        imageView.setEnabled(true);
                    } else
                    {
                        imageView.setEnabled(false);
                    }
                }
                // The dot row is hidden, yet the listener still updates its dots on each page
                // change.
                llPointLayout.setVisibility(View.GONE);
                ImageViewPagerAdapter myCarPhotoAdapter = new ImageViewPagerAdapter(getSupportFragmentManager(), curImageList);
                mViewPager = (ViewPager) findViewById(R.id.gallery_view_pager);
                // An offscreen limit equal to the list size keeps every page's fragment alive
                // instead of recreating it on swipe.
                mViewPager.setOffscreenPageLimit(curImageList.size());
                mViewPager.setAdapter(myCarPhotoAdapter);
                //通过OnPageChangeListener这个接口来实现监听
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    // Page selected before the current one, so its dot can be disabled; starts at
                    // 0 like the initially enabled dot.
                    public int lastPosition;

                    @Override
                    public void onPageSelected(int pos)
                    {
                        curSelectedImagePosition = pos;
                        // getChildAt returns null for an index with no dot, so these checks guard
                        // each dot update.
                        if (llPointLayout.getChildAt(pos) != null)
                        {
                            llPointLayout.getChildAt(pos).setEnabled(true);
                        }
                        if (llPointLayout.getChildAt(lastPosition) != null)
                        {
                            llPointLayout.getChildAt(lastPosition).setEnabled(false);
                        }
                        lastPosition = pos;
                        // With seePhoto set, selecting index 2 of 5 images shows 3/5; a set
                        // chatPhoto then overwrites it with 照片.
                        if (!TextUtils.isEmpty(seePhoto))
                        {
                            title_tv.setText((curSelectedImagePosition + 1) + "/" + curImageList.size());
                        }
                        if (!TextUtils.isEmpty(chatPhoto))
                        {
                            title_tv.setText("照片");
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {

                    }
                });

                // Jumps to the requested start page after the adapter and listener are in place;
                // the title is also set directly below so it does not rely on this call.
                mViewPager.setCurrentItem(curPos);
            }
            // Same counter as the listener, built from curPos: pos 0 of 4 images gives 1/4.
            // Without seePhoto, or with no list, the default title 车辆照片 is used.
            if (!TextUtils.isEmpty(seePhoto) && curImageList != null)
            {
                title_tv.setText((curPos + 1) + "/" + curImageList.size());
            } else
            {
                title_tv.setText("车辆照片");
            }

            // Checked last so chatPhoto overrides both titles above.
            if (!TextUtils.isEmpty(chatPhoto))
            {
                title_tv.setText("照片");
            }
        }
    }
}
