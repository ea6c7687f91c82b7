/*
 * Fills a balance summary from fields of the hosting BillingDetailsActivity: the total, frozen,
 * non-withdrawable and withdrawable amounts, each formatted with a ¥ prefix. A positive total
 * shows the content layout and anything else shows a no-content layout; no network call is made
 * here.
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

public class TotalAccoutFragment extends Fragment {

    private View view;
    private LinearLayout llAccountlayout;
    private TextView tvWithDrawCount;
    private TextView tvFreeWithDrawMoney;
    private TextView tvCanNotWithDrawMoney;
    private TextView tvCanWithDrawMoney;
    private LinearLayout llBottomLayout;
    private LinearLayout llContentLayout;
    private RelativeLayout rlNoContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is cached and detached from any previous parent, and initView runs on every
        // call, so the values are re-read from the activity each time the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.with_draw_fragment, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        initView();

        return view;
    }

    private void initView() {
        RelativeLayout rlWithDrawLayout = (RelativeLayout) view.findViewById(R.id.rl_with_draw_layout);
        tvWithDrawCount = (TextView) view.findViewById(R.id.tv_with_draw_count);
        tvFreeWithDrawMoney = (TextView) view.findViewById(R.id.tv_free_with_draw_money);
        tvCanNotWithDrawMoney = (TextView) view.findViewById(R.id.tv_can_not_with_draw_money);
        tvCanWithDrawMoney = (TextView) view.findViewById(R.id.tv_can_with_draw_money);
        llAccountlayout = (LinearLayout) view.findViewById(R.id.ll_account_layout);

        // The cast throws ClassCastException if the fragment is hosted by any other activity, so
        // it may only be added to BillingDetailsActivity.
        BillingDetailsActivity billingDetailsActivity = (BillingDetailsActivity) getActivity();
        rlNoContent = (RelativeLayout) view.findViewById(R.id.rl_no_content);
        llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
        llBottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);

        // The withdraw section of the shared with_draw_fragment layout is always hidden on this
        // screen.
        rlWithDrawLayout.setVisibility(View.GONE);

        TextView tvHasAccountTips = (TextView) view.findViewById(R.id.tv_has_account_tips);
        tvHasAccountTips.setText("当前总资产");
        TextView tvNoAccountTips = (TextView) view.findViewById(R.id.tv_no_account_tips);
        tvNoAccountTips.setText("当前没有总资产");
        // Only a total above zero counts as content; a zero or negative total shows the no-content
        // layout and leaves llAccountlayout's visibility as the layout set it. The four amounts
        // are still written below in both cases, only into hidden views when the total is not
        // positive.
        if (billingDetailsActivity.accountAmount > 0) {
            rlNoContent.setVisibility(View.GONE);
            llContentLayout.setVisibility(View.VISIBLE);
            llAccountlayout.setVisibility(View.VISIBLE);
        } else {
            rlNoContent.setVisibility(View.VISIBLE);
            llContentLayout.setVisibility(View.GONE);
        }
        tvWithDrawCount.setText("¥" + AppUtil.formatMoney(billingDetailsActivity.accountAmount));
        tvFreeWithDrawMoney.setText("¥" + AppUtil.formatMoney(billingDetailsActivity.accountAmountFrozen));
        tvCanNotWithDrawMoney.setText("¥" + AppUtil.formatMoney(billingDetailsActivity.accountAmountWithdrawUnabled));
        tvCanWithDrawMoney.setText("¥" + AppUtil.formatMoney(billingDetailsActivity.accountAmountWithdrawable));
    }

}
