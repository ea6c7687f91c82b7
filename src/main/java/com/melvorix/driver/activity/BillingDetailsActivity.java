/*
 * Shows a four-tab billing breakdown: withdrawable, not withdrawable, frozen and total. Balances
 * and an optional starting tab come from the launching intent. initData fills the fragment list
 * before initView builds the tabs and pager, and tabs and pages follow each other by index, so the
 * list order must match the tab order.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvorix.driver.R;
import com.melvorix.driver.adapter.TabFragmentPagerAdapter;
import com.melvorix.driver.fragment.FreeAccoutFragment;
import com.melvorix.driver.fragment.NoWithDrawFragment;
import com.melvorix.driver.fragment.TotalAccoutFragment;
import com.melvorix.driver.fragment.WithDrawFragment;

import java.util.ArrayList;
import java.util.List;

// 账单详情页面
public class BillingDetailsActivity extends BaseFragmentActivity {
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Public balances read once in onCreate from intent extras, each 0 when its extra is absent.
     */
    public   double accountAmountWithdrawable;
    public   double accountAmountWithdrawUnabled;
    public   double accountAmountFrozen;
    public   double accountAmount;
    /**
     * Starting tab as a string; only "2" and "3" change the first page shown.
     */
    private String position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_detail_page);
        accountAmountWithdrawable=getIntent().getDoubleExtra("accountAmountWithdrawable",0);
        // This field is read from the extra named getAccountAmountWithdrawable, and accountAmount
        // from accountIncome, so callers must use these key names.
        accountAmountWithdrawUnabled=getIntent().getDoubleExtra("getAccountAmountWithdrawable",0);
        accountAmountFrozen=getIntent().getDoubleExtra("getAccountAmountFrozen",0);
        accountAmount=getIntent().getDoubleExtra("accountIncome",0);
        position=getIntent().getStringExtra("position");
        // initData must run first, because initView hands fragmentList to the adapter.
        initData();
        initView();
    }

    private void initData() {
        // Cleared first so a repeat call cannot grow the list past four fragments.
        fragmentList.clear();
        WithDrawFragment withDrawFragment=new WithDrawFragment();
        NoWithDrawFragment noWithDrawFragment=new NoWithDrawFragment();
        FreeAccoutFragment freeAccoutFragment=new FreeAccoutFragment();
        TotalAccoutFragment totalAccoutFragment=new TotalAccoutFragment();
        fragmentList.add(withDrawFragment);
        fragmentList.add(noWithDrawFragment);
        fragmentList.add(freeAccoutFragment);
        fragmentList.add(totalAccoutFragment);
    }

    private void initView() {
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TabLayout tabLayout=(TabLayout)findViewById(R.id.tabLayout);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorGary7),getResources().getColor(R.color.colorRed1));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorRed1));
        tabLayout.addTab(tabLayout.newTab().setText("可提现"));
        tabLayout.addTab(tabLayout.newTab().setText("不可提现"));
        tabLayout.addTab(tabLayout.newTab().setText("冻结中"));
        tabLayout.addTab(tabLayout.newTab().setText("总资产"));
        // Tab clicks move the pager, and the page listener moves the selected tab on swipes,
        // keeping the two in step by position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //获取选中的Tab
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
        //创建ViewPager适配器
        TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // Null, empty or any other value leaves the pager on page 0, the withdrawable tab; for
        // example "3" opens the total-assets page at index 3.
        if(!TextUtils.isEmpty(position)){
            // 2 跳转冻结中 3 跳转总资产
            if (position.equals("2")){
                viewPager.setCurrentItem(2);
            }else if (position.equals("3")){
                viewPager.setCurrentItem(3);
            }
        }
    }

}
