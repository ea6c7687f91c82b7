/*
 * First step of setting a withdrawal password. The user types a password into a PayPsdInputView,
 * and once entry is complete that password is forwarded, together with whichever account extras
 * this screen received, to ConfimWithDrawPasswordActivity for confirmation. The extras are
 * pass-through state: bank number, old password, foreign card number, Payoneer marker and a reset
 * request bean. This screen reads them in onCreate and only copies them on.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvorix.driver.R;
import com.melvorix.driver.requestbean.ResetWithDrawRequestBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.view.PayPsdInputView;

/*设置提现密码*/
public class SetWithDrawPassWordActivity extends BaseActivity {

    /**
     * Also decides the tip text: when it is empty, the screen asks for a new withdrawal password.
     */
    private String bankNumber;
    private String oldPassword;
    /**
     * Carried through unchanged to the confirmation screen when present.
     */
    private ResetWithDrawRequestBean resetWithDrawRequestBean;
    private String foreginCardNumber;
    private String paynoeer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_withdraw_passwoar_page);
        bankNumber = getIntent().getStringExtra("BankNumber");
        oldPassword = getIntent().getStringExtra("oldPassword");
        resetWithDrawRequestBean = (ResetWithDrawRequestBean) getIntent().getSerializableExtra("resetWithDrawRequestBean");
        foreginCardNumber = getIntent().getStringExtra("foreginCardNumber");
        paynoeer = getIntent().getStringExtra("paynoeer");
        initView();
    }

    private void initView() {
        TextView tvWithDrawTips = findViewById(R.id.tv_with_draw_tips);
        // With a bank number present, the layout's default tip text is kept.
        if (TextUtils.isEmpty(bankNumber)){
            tvWithDrawTips.setText("请设置新的提现密码");
        }
        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it is not left open over the previous
                // screen.
                AppUtil.hideKeyBoard(SetWithDrawPassWordActivity.this);
                finish();
            }
        });
        final PayPsdInputView payEdtPassword = findViewById(R.id.pay_edt_password);
        final Handler handler = new Handler();
        // The keyboard request is posted 200 ms later rather than made at once, so the input view
        // is already on screen when focus and the keyboard are requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.showSoftInput(SetWithDrawPassWordActivity.this,payEdtPassword);
            }
        },200);

        // Only inputFinished acts; the difference and equality callbacks are left empty because
        // comparison happens on the confirmation screen.
        payEdtPassword.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {

            }

            @Override
            public void onEqual(String psd) {

            }

            @Override
            public void inputFinished(String inputPsd) {
                // Each extra is copied only when non-empty or non-null, so the next screen sees
                // the same absence this one did.
                Intent intent = new Intent(SetWithDrawPassWordActivity.this,ConfimWithDrawPasswordActivity.class);
                intent.putExtra("inputPsd",inputPsd);
                if (!TextUtils.isEmpty(bankNumber)){
                    intent.putExtra("BankNumber",bankNumber);
                }
                if (!TextUtils.isEmpty(oldPassword)){
                    intent.putExtra("oldPassword",oldPassword);
                }
                if (!TextUtils.isEmpty(foreginCardNumber)){
                    intent.putExtra("foreginCardNumber",foreginCardNumber);
                }
                if (resetWithDrawRequestBean != null){
                    intent.putExtra("resetWithDrawRequestBean",resetWithDrawRequestBean);
                }
                if (!TextUtils.isEmpty(paynoeer)){
                    intent.putExtra("paynoeer",paynoeer);
                }
                // This screen is not finished here, so it stays on the back stack under the
                // confirmation screen.
                startActivity(intent);
            }
        });
    }

}
