/*
 * Shows the confirmation page after a card is bound, and decides what happens next from the Intent
 * extras. When a withdraw password is already set, the main button and the back key both post
 * BindCardMessage events for the bound cards and finish the stacked activities, keeping only the
 * login, wallet and home pages. Otherwise the button opens SetWithDrawPassWordActivity with the
 * card numbers.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.melvorix.driver.R;
import com.melvorix.driver.message.BindCardMessage;
import com.melvorix.driver.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class BindCradSuccessActivity extends BaseActivity {
    /**
     * All fields are read once from Intent extras in onCreate; the foreign-card pair is only
     * filled when the caller sends those extras.
     */
    private String carName;
    private String bankNumber;
    private String withDrawPassword;
    private String foreginCardNumber;
    private boolean hasPassword;
    private String foreginCountryName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_bind_card_success_page);
        StatusBarCompat.setStatusBarColor(BindCradSuccessActivity.this, getResources().getColor(R.color.colorWhite), true);
        carName = getIntent().getStringExtra("carName");
        bankNumber = getIntent().getStringExtra("BankNumber");
        // Only tested for emptiness. Any non-empty value means a password is set, and an absent
        // extra means it is not.
        withDrawPassword = getIntent().getStringExtra("withDrawPassword");
        foreginCountryName = getIntent().getStringExtra("foreginCountryName");
        foreginCardNumber = getIntent().getStringExtra("foreginCardNumber");
        hasPassword = getIntent().getBooleanExtra("hasPassword",false);
        initView();
    }

    private void initView() {
        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvCardName = findViewById(R.id.tv_card_name);
        tvCardName.setText("您已成功添加" + carName);
        // A non-empty foreign country name replaces the domestic card title set on the line above.
        if (!TextUtils.isEmpty(foreginCountryName)) {
            tvCardName.setText("您已成功添加" + foreginCountryName + "(当地)银行储蓄卡");
        }
            TextView tvSetPassword = findViewById(R.id.tv_set_password);
        // hasPassword changes only the button label; the click behaviour depends on
        // withDrawPassword instead.
        if (hasPassword) {
            tvSetPassword.setText("完成");
        }
        // The click follows one of two paths: with a password set it wraps up the bind flow, and
        // without one it moves on to set a password.
        tvSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送消息更新卡列表
                if (!TextUtils.isEmpty(withDrawPassword)){
                    if (!TextUtils.isEmpty(bankNumber)){
                        // Type "1" marks the domestic card number and "2" the foreign one; both
                        // events are posted when both numbers are present.
                        EventBus.getDefault().post(new BindCardMessage(bankNumber, "1"));
                    }
                    if (!TextUtils.isEmpty(foreginCardNumber)){
                        EventBus.getDefault().post(new BindCardMessage(foreginCardNumber, "2"));
                    }
                    // Finishes every registered activity except the login, wallet and home pages,
                    // this page included, so the user lands back on one of the kept pages.
                    for (Activity activity : AppUtil.activityList) {
                        if (activity instanceof LoginPageActivity) {
                            // 跳过LoginPageActivity
                        } else if (activity instanceof MyWallteActivity) {
                            // 跳过MyWallteActivity
                        } else if (activity instanceof HomePageActivity) {
                            // 跳过HomePageActivity
                        } else {
                            activity.finish();
                        }
                    }
                }else {
                    // The domestic number is always passed, even when null; the foreign number is
                    // added only when present.
                    Intent intent = new Intent(BindCradSuccessActivity.this, SetWithDrawPassWordActivity.class);
                    intent.putExtra("BankNumber",bankNumber);
                    if (!TextUtils.isEmpty(foreginCardNumber)){
                        intent.putExtra("foreginCardNumber",foreginCardNumber);
                    }
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * The back key repeats the button's wrap-up when a password is set, so both exits behave
     * alike, and the two copies must be changed together.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                !TextUtils.isEmpty(withDrawPassword)) {  //按下返回键且已设置提现密码
            if (!TextUtils.isEmpty(bankNumber)) {
                EventBus.getDefault().post(new BindCardMessage(bankNumber, "1"));
            }
            if (!TextUtils.isEmpty(foreginCardNumber)) {
                EventBus.getDefault().post(new BindCardMessage(foreginCardNumber, "2"));
            }
            for (Activity activity : AppUtil.activityList) {
                if (activity instanceof LoginPageActivity) {
                    // 跳过LoginPageActivity
                } else if (activity instanceof MyWallteActivity) {
                    // 跳过MyWallteActivity
                } else if (activity instanceof HomePageActivity) {
                    // 跳过HomePageActivity
                } else {
                    activity.finish();
                }
            }
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
