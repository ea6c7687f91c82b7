/*
 * Shows a caller-supplied list of unused coupons in a vertical RecyclerView, or a no-coupon layout
 * when that list is null or empty. The fragment loads nothing itself; its rows come only from
 * setData.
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

public class UnUseCouponFragment extends Fragment {
    @BindView(R.id.cy_mine_coupon_list)
    RecyclerView cyMineCouponList;
    @BindView(R.id.ll_no_coupon_content_layout)
    LinearLayout llNoCouponContentLayout;
    private View view;
    private MineCouponAdapter mineCouponAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching the view and removing it from an old parent lets the same view be returned after
        // view recreation; binding and the layout manager are redone on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine_coupon_layout, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        ButterKnife.bind(this, view);
        cyMineCouponList.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    /**
     * Must be called after onCreateView has bound the views, or the fields are null. Each
     * non-empty call builds a new adapter from the list passed in.
     */
    public void setData(List<DiscontListBeanBase.AvailableBean> unUseCouponList) {
        // A null list is treated the same as an empty one: the list is hidden and the placeholder
        // is shown, while any earlier adapter stays attached.
        if (unUseCouponList != null && unUseCouponList.size() > 0) {
            cyMineCouponList.setVisibility(View.VISIBLE);
            llNoCouponContentLayout.setVisibility(View.GONE);
            // UN_USE_COUPON_TYPE tells the adapter that these rows are unused coupons.
            mineCouponAdapter = new MineCouponAdapter(getContext(), unUseCouponList, CouponConstant.UN_USE_COUPON_TYPE);
            cyMineCouponList.setAdapter(mineCouponAdapter);
        } else {
            cyMineCouponList.setVisibility(View.GONE);
            llNoCouponContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
