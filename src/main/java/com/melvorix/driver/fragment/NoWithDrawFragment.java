/*
 * Shows the non-withdrawable balance on the billing screen. It reads accountAmountWithdrawUnabled
 * from the hosting BillingDetailsActivity, relabels the with_draw_fragment layout for this case,
 * and switches between the amount block and an empty-state message. The inflated view is cached
 * and reused across onCreateView calls.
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

public class NoWithDrawFragment extends Fragment {

    private View view;
    private RelativeLayout rlNoContent;
    private LinearLayout llContentLayout;
    private LinearLayout llBottomLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) { if (view == null) {
        view = inflater.inflate(R.layout.with_draw_fragment, container, false);
    }
        // The cached view may still be attached to the container from an earlier call. A View can
        // have only one parent, so it is detached here before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        return view;
    }
    private void initView() {
        TextView tvWithDrawCount = (TextView) view.findViewById(R.id.tv_with_draw_count);
        // The cast requires the host to be BillingDetailsActivity; any other host throws
        // ClassCastException.
        BillingDetailsActivity activity = (BillingDetailsActivity) getActivity();
        rlNoContent = (RelativeLayout) view.findViewById(R.id.rl_no_content);
        llContentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
        llBottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);
        //无论是否有数据 底部都不需要显示任何内容
        llBottomLayout.setVisibility(View.GONE);
        TextView tvHasAccountTips = (TextView) view.findViewById(R.id.tv_has_account_tips);
        tvHasAccountTips.setText("不可提现金额");
        TextView tvAccountContentTips = (TextView) view.findViewById(R.id.tv_no_account_tips);
        tvAccountContentTips.setText("当前没有不可提现的金额");
        // A positive amount shows the content block; zero or a negative amount shows the
        // empty-state layout instead.
        if(activity.accountAmountWithdrawUnabled>0){
            rlNoContent.setVisibility(View.GONE);
            llContentLayout.setVisibility(View.VISIBLE);
        }else{
            rlNoContent.setVisibility(View.VISIBLE);
            llContentLayout.setVisibility(View.GONE);
        }
        // Set in both branches, so the text is filled even while its block is hidden.
        tvWithDrawCount.setText("¥"+ AppUtil.formatMoney(activity.accountAmountWithdrawUnabled));
    }
}
