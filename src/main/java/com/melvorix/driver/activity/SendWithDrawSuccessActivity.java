/*
 * Confirms a submitted withdrawal using the WithdrawApplyBean passed in the "withdrawApplyBean"
 * extra. It fills in the payout date, the amount, the fee and the receiving account, and changes
 * the tip text when the payout goes through Payoneer. The "next step" button and the back button
 * both just close the screen.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.bean.WithdrawApplyBean;
import com.melvorix.driver.utils.AppUtil;

/*申请提现成功*/
public class SendWithDrawSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_with_draw_success_page);
        WithdrawApplyBean withdrawApplyBean = (WithdrawApplyBean) getIntent().getSerializableExtra("withdrawApplyBean");
        TextView tv_plat_tips = findViewById(R.id.tv_plat_tips);
        // The tip text is only replaced for Payoneer payouts; otherwise the layout's default text
        // stays.
        if (withdrawApplyBean != null && withdrawApplyBean.getPayoneerInfo() != null){
            tv_plat_tips.setText("Payoneer结算中");
        }
        TextView tvFinish = findViewById(R.id.tv_next_step);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvArrivedTme = findViewById(R.id.tv_arrived_tme);
        TextView tvCanWithDrawMoney = findViewById(R.id.tv_can_with_draw_money);
        TextView tvFees = findViewById(R.id.tv_fees);
        TextView tvBankNames = findViewById(R.id.tv_bank_names);
        // With no bean, every field keeps its layout default.
        if (withdrawApplyBean != null){
            tvArrivedTme.setText(withdrawApplyBean.getPayDate());
            // Amounts are shown with a "¥ " prefix and the result of AppUtil.formatMoney.
            tvCanWithDrawMoney.setText("¥ "+ AppUtil.formatMoney(Double.valueOf(withdrawApplyBean.getWithdrawAmount())));
            tvFees.setText("¥ "+ AppUtil.formatMoney(Double.valueOf(withdrawApplyBean.getHandlingCost())));
            if (withdrawApplyBean.getBankInfo() != null){
                tvBankNames.setText(withdrawApplyBean.getBankInfo().getBankName()+"("+withdrawApplyBean.getBankInfo().getBankCardNo()+")");
            }
            // This runs after the bank branch, so if both bank and Payoneer info are present, the
            // Payoneer label wins.
            if (withdrawApplyBean.getPayoneerInfo() != null){
                tvBankNames.setText("Payoneer "+"("+withdrawApplyBean.getPayoneerInfo().getAccountEmail()+")");
            }
        }
    }
}
