/*
 * Shows the user's coupons in two tabs, unused and used, each backed by its own fragment in a
 * ViewPager that is kept in step with a TabLayout. initData fills fragmentList before the pager
 * adapter is built, so tab position 0 maps to the unused fragment and position 1 to the used one.
 * Tapping the rl_unused_coupon_layout area closes the screen.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvorix.driver.R;
import com.melvorix.driver.adapter.TabFragmentPagerAdapter;
import com.melvorix.driver.fragment.UnUseCouponFragment;
import com.melvorix.driver.fragment.UsedCouponFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponPageActivity extends BaseFragmentActivity {
    @BindView(R.id.rl_unused_coupon_layout)
    RelativeLayout rlUnusedCouponLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mine_coupon_page);
        ButterKnife.bind(this);

        rlUnusedCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCouponPageActivity.this.finish();
            }
        });

        // Must run before the adapter is created below, since the adapter is given fragmentList.
        initData();

        // Unselected tabs use the grey colour and the selected tab uses black.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorGary7), getResources().getColor(R.color.colorBlack1));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorRed1));
        tabLayout.addTab(tabLayout.newTab().setText("未使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已使用"));
        // Tab taps move the pager, and the page listener below moves the tab indicator when the
        // user swipes, so both stay in sync.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
    }

    private void initData() {
        // Cleared first so a repeated call does not add the fragments twice.
        fragmentList.clear();
        UnUseCouponFragment unUseCouponFragment = new UnUseCouponFragment();
        UsedCouponFragment usedCouponFragment = new UsedCouponFragment();
        fragmentList.add(unUseCouponFragment);
        fragmentList.add(usedCouponFragment);
    }
}
