/*
 * Shows the frozen account amount held by the hosting BillingDetailsActivity, reusing a withdrawal
 * layout with new labels and a hidden bottom bar. The root view is inflated once, cached, and
 * detached from any old parent. initView rereads accountAmountFrozen each time the view is
 * created.
 */
package com.melvorix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.activity.BillingDetailsActivity;
import com.melvorix.driver.utils.AppUtil;

public class FreeAccoutFragment extends Fragment {
    private View view;
    private RelativeLayout rlNoContent;
    private LinearLayout llContentLayout;
    private LinearLayout llBottomLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view==null){
            view = inflater.inflate(R.layout.with_draw_fragment, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup!=null){
            viewGroup.removeView(view);
        }
        initView();
        return view;
    }



    private void initView(){
        TextView tvWithDrawCount = (TextView) view.findViewById(R.id.tv_with_draw_count);
        // The cast requires this fragment to be hosted by BillingDetailsActivity; any other host
        // throws ClassCastException here.
        BillingDetailsActivity activity = (BillingDetailsActivity) getActivity();
        rlNoContent = (RelativeLayout) view.findViewById(R.id.rl_no_content);
        llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
        llBottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);
        llBottomLayout.setVisibility(View.GONE);
        TextView tvHasAccountTips= (TextView) view.findViewById(R.id.tv_has_account_tips);
        // Replaces the layout's labels with frozen-amount texts for both the content state and the
        // no-content state.
        tvHasAccountTips.setText("冻结中金额");
        TextView tvNoAccountTips= (TextView) view.findViewById(R.id.tv_no_account_tips);
        tvNoAccountTips.setText("当前没有冻结中金额");
        // Only a strictly positive amount shows the content; 0.0 or a negative value shows the
        // no-content layout instead.
        if (activity.accountAmountFrozen > 0.0) {
            rlNoContent.setVisibility(View.GONE);
            llContentLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoContent.setVisibility(View.VISIBLE);
            llContentLayout.setVisibility(View.GONE);
        }
        // The amount text is set in both branches, so it is already filled even while its layout
        // is hidden.
        tvWithDrawCount.setText("¥"+ AppUtil.formatMoney(activity.accountAmountFrozen));
    }
}
