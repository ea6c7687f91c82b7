package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.adapter.TabFragmentPagerAdapter;
import com.melvorix.driver.fragment.HomeFragment;
import com.melvorix.driver.fragment.MineFragment;
import com.melvorix.driver.fragment.ServiceCanceFragment;
import com.melvorix.driver.fragment.ServiceFinishFragment;
import com.melvorix.driver.fragment.ServiceNoStarFragment;
import com.melvorix.driver.message.OderFinishMessage;
import com.melvorix.driver.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen after login. A bottom bar switches between the order hall, the guide's order
 * lists (status "6", "7", "8" under tabs) and the guide's page. Logouts finish it through
 * AppUtil.closeHomeActivityList. A cold start from a push hands over the push's Bundle, and the
 * screen it names opens on top.
 */
public class HomePageActivity extends BaseFragmentActivity {
    private static final String TAG_HOME = "home";
    private static final String TAG_MINE = "mine";

    private FrameLayout flHomeContent;
    private LinearLayout llOrderListLayout;
    private TextView tvTabHome;
    private TextView tvTabOrder;
    private TextView tvTabMine;

    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private List<Fragment> orderFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        AppUtil.activityList.add(this);
        AppUtil.closeHomeActivityList.add(this);
        EventBus.getDefault().register(this);

        flHomeContent = (FrameLayout) findViewById(R.id.fl_home_content);
        llOrderListLayout = (LinearLayout) findViewById(R.id.ll_order_list_layout);
        tvTabHome = (TextView) findViewById(R.id.tv_tab_home);
        tvTabOrder = (TextView) findViewById(R.id.tv_tab_order);
        tvTabMine = (TextView) findViewById(R.id.tv_tab_mine);

        // After a re-creation the fragment manager has restored the two pages already.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(TAG_MINE);
        if (homeFragment == null || mineFragment == null) {
            homeFragment = new HomeFragment();
            mineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_home_content, homeFragment, TAG_HOME)
                    .add(R.id.fl_home_content, mineFragment, TAG_MINE)
                    .hide(mineFragment)
                    .commit();
        }
        initOrderList();

        tvTabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        tvTabOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        tvTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });
        selectTab(0);
        if (savedInstanceState == null) {
            openPushPage(getIntent());
        }
    }

    private void initOrderList() {
        orderFragmentList.add(new ServiceNoStarFragment());
        orderFragmentList.add(new ServiceFinishFragment());
        orderFragmentList.add(new ServiceCanceFragment());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_order_list);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vp_order_list);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_gray), getResources().getColor(R.color.text_black));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.text_orange));
        // Tab order must match orderFragmentList: status "6", "7", then "8".
        tabLayout.addTab(tabLayout.newTab().setText("未完成"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成"));
        tabLayout.addTab(tabLayout.newTab().setText("已取消"));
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
        // All three lists keep their views, so each page is inflated and loaded once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), orderFragmentList));
    }

    /**
     * 0 is the order hall, 1 the order lists, 2 the guide's page.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            transaction.show(homeFragment);
        } else {
            transaction.hide(homeFragment);
        }
        if (index == 2) {
            transaction.show(mineFragment);
        } else {
            transaction.hide(mineFragment);
        }
        transaction.commit();
        flHomeContent.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        llOrderListLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        int normal = getResources().getColor(R.color.text_gray);
        int selected = getResources().getColor(R.color.text_orange);
        tvTabHome.setTextColor(index == 0 ? selected : normal);
        tvTabOrder.setTextColor(index == 1 ? selected : normal);
        tvTabMine.setTextColor(index == 2 ? selected : normal);
    }

    /**
     * Opens the screen a push names, as the push receiver does while the app runs. SplashPageActivity
     * forwards at most one of these Bundles.
     */
    private void openPushPage(Intent intent) {
        Bundle pickUpOrder = intent.getBundleExtra("pickUpOrder");
        Bundle cancleOrder = intent.getBundleExtra("cancleOrder");
        Bundle wallet = intent.getBundleExtra("wallet");
        Bundle reflushMessageList = intent.getBundleExtra("reflushMessageList");
        Bundle captainPush = intent.getBundleExtra("captainPush");
        if (pickUpOrder != null) {
            Intent orderDetailIntent = new Intent(this, OrderDetailActivity.class);
            orderDetailIntent.putExtra("orderid", pickUpOrder.getString("orderid"));
            startActivity(orderDetailIntent);
        } else if (cancleOrder != null) {
            Intent serviceDetailIntent = new Intent(this, ServiceDetailActivity.class);
            serviceDetailIntent.putExtra("orderid", cancleOrder.getString("orderid"));
            startActivity(serviceDetailIntent);
        } else if (wallet != null) {
            startActivity(new Intent(this, MyWallteActivity.class));
        } else if (reflushMessageList != null) {
            startActivity(new Intent(this, SysMgActivity.class));
        } else if (captainPush != null) {
            Intent captainIntent = new Intent(this, BecomeCarLeaderApplyStateActivity.class);
            // BecomeCarLeaderApplyStateActivity reads this as a String.
            captainIntent.putExtra("captainPush", "captainPush");
            startActivity(captainIntent);
        }
    }

    /**
     * A settled or paid order leaves the unfinished list for the finished one, so every order list
     * whose view exists reloads its first page. The lists are looked up in the fragment manager,
     * which after a re-creation holds the restored pages rather than those built in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(OderFinishMessage messageEvent) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getView() == null) {
                continue;
            }
            if (fragment instanceof ServiceNoStarFragment) {
                ((ServiceNoStarFragment) fragment).page = 1;
                ((ServiceNoStarFragment) fragment).requestNoStartOrderList("reflush");
            } else if (fragment instanceof ServiceFinishFragment) {
                ((ServiceFinishFragment) fragment).page = 1;
                ((ServiceFinishFragment) fragment).requestNoStartOrderList("reflush");
            } else if (fragment instanceof ServiceCanceFragment) {
                ((ServiceCanceFragment) fragment).page = 1;
                ((ServiceCanceFragment) fragment).requestNoStartOrderList("reflush");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A later home page must be the one a logout finishes.
        AppUtil.closeHomeActivityList.remove(this);
        AppUtil.activityList.remove(this);
    }
}
