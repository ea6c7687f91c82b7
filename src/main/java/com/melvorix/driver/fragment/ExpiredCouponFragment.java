/*
 * Shows expired coupons in a vertical RecyclerView, or an empty-state layout when there are none.
 * The root view is inflated once and kept in a field. Each time onCreateView runs, that view is
 * detached from any earlier parent and handed back. ButterKnife fills the two view fields, then
 * setData chooses which one is visible and builds a MineCouponAdapter tagged with the expired
 * coupon type.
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

public class ExpiredCouponFragment extends Fragment {

    /**
     * Cached root view; once inflated, it is reused by every later onCreateView call instead of
     * inflating the layout again.
     */
    private View view;
    @BindView(R.id.cy_mine_coupon_list)
    RecyclerView cyMineCouponList;
    private MineCouponAdapter mineCouponAdapter;
    @BindView(R.id.ll_no_coupon_content_layout)
    LinearLayout llNoCouponContentLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine_coupon_layout, container, false);
        }
        // The cached view may still be attached to the container from an earlier creation.
        // Returning a view that already has a parent makes Android throw IllegalStateException
        // when the view is added again.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }

        // Binding runs on every call; on a reused view it simply assigns the same view objects
        // again.
        ButterKnife.bind(this, view);
        cyMineCouponList.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Call only after onCreateView, because the bound views are null before that. Null or empty
     * input shows the empty-state layout. The adapter is rebuilt around the list of each non-empty
     * call.
     */
    public void setData(List<DiscontListBeanBase.AvailableBean> unUseCouponList) {
        if (unUseCouponList != null && unUseCouponList.size() > 0) {
            cyMineCouponList.setVisibility(View.VISIBLE);
            llNoCouponContentLayout.setVisibility(View.GONE);
            mineCouponAdapter = new MineCouponAdapter(getContext(), unUseCouponList,CouponConstant.EXPIRED_COUPON_TYPE);
            cyMineCouponList.setAdapter(mineCouponAdapter);
        } else {
            cyMineCouponList.setVisibility(View.GONE);
            llNoCouponContentLayout.setVisibility(View.VISIBLE);
        }
    }

}
