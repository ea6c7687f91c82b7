/*
 * Shows coupons in a RecyclerView, or an empty-state layout when there are none. onCreateView
 * inflates the layout once and reuses it, binds the two views through ButterKnife and gives the
 * list a vertical LinearLayoutManager. setData, called from outside, then chooses which of the two
 * views is visible. setData uses the bound views, so it must run after onCreateView.
 */
package com.melvorix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvorix.driver.R;
import com.melvorix.driver.api.CouponConstant;
import com.melvorix.driver.adapter.MineCouponAdapter;
import com.melvorix.driver.bean.DiscontListBeanBase;

import java.util.List;

public class UsedCouponFragment extends Fragment {

    private MineCouponAdapter mineCouponAdapter;

    @BindView(R.id.cy_mine_coupon_list)
    RecyclerView cyMineCouponList;

    @BindView(R.id.ll_no_coupon_content_layout)
    LinearLayout llNoCouponContentLayout;

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call and cached, so later calls hand back the
        // same view tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine_coupon_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, so a reused view still attached to an earlier container
        // is detached first; adding it again while attached would throw.
        if (parent != null) {
            parent.removeView(view);
        }
        ButterKnife.bind(this, view);
        // A RecyclerView lays out no items until it has a layout manager.
        cyMineCouponList.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    public void setData(List<DiscontListBeanBase.AvailableBean> unUseCouponList) {
        // A null list and an empty list both take the else branch, which hides the list and shows
        // the empty-state layout.
        if (unUseCouponList != null && unUseCouponList.size() > 0) {
            cyMineCouponList.setVisibility(View.VISIBLE);
            llNoCouponContentLayout.setVisibility(View.GONE);
            // Each call builds a new adapter around the list passed in, so the newly loaded data
            // is shown.
            mineCouponAdapter = new MineCouponAdapter(getContext(), unUseCouponList, CouponConstant.USED_COUPON_TYPE);
            cyMineCouponList.setAdapter(mineCouponAdapter);
        }else {
            cyMineCouponList.setVisibility(View.GONE);
            llNoCouponContentLayout.setVisibility(View.VISIBLE);
        }

    }
}
