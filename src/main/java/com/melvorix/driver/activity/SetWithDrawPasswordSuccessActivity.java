/*
 * Success screen shown after a withdrawal password is set. On creation it tells the rest of the
 * app what changed by posting EventBus messages chosen by which extras arrived, and for a bank
 * card it also stores a per-user flag through AppUtil. Both the finish button and the hardware
 * back key close every activity in AppUtil.activityList except the login, wallet and home pages,
 * returning the user to one of those.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.melvorix.driver.R;
import com.melvorix.driver.message.BindCardMessage;
import com.melvorix.driver.message.ReBindBankCardMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class SetWithDrawPasswordSuccessActivity extends BaseActivity {

    private String paynoeer;
    private String foreginCardNumber;
    private String bankNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar colour to white before the layout is inflated.
        StatusBarCompat.setStatusBarColor(SetWithDrawPasswordSuccessActivity.this, getResources().getColor(R.color.colorWhite),true);
        setContentView(R.layout.activity_set_with_draw_success_page);
        bankNumber = getIntent().getStringExtra("BankNumber");
        foreginCardNumber = getIntent().getStringExtra("foreginCardNumber");
        paynoeer = getIntent().getStringExtra("paynoeer");
        if (!TextUtils.isEmpty(bankNumber)){
            // Stores the flag under a key built from the current guide's id, e.g. guideId 42 gives
            // "42withDrawPassword". GuideDetailInfo.mCurrentGuideDetailInfo and its guide must be
            // non-null here.
            AppUtil.putString(SetWithDrawPasswordSuccessActivity.this,GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "withDrawPassword","withDrawPassword");
            // "1" marks a domestic bank card and "2" below marks a foreign card. Both use the same
            // message type.
            EventBus.getDefault().post(new BindCardMessage(bankNumber,"1"));
        }
        // The checks are independent, so several extras present means several messages are posted.
        if (!TextUtils.isEmpty(foreginCardNumber)){
            EventBus.getDefault().post(new BindCardMessage(foreginCardNumber,"2"));
        }
        if (!TextUtils.isEmpty(paynoeer)){
            EventBus.getDefault().post(new ReBindBankCardMessage());
        }
        TextView tvSetPasswordFinish = findViewById(R.id.tv_set_password_finish);
        tvSetPasswordFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every tracked activity except the login, wallet and home pages.
                for (Activity activity : AppUtil.activityList) {
                    if (!(activity instanceof  LoginPageActivity)&& !(activity instanceof  MyWallteActivity) && !(activity instanceof HomePageActivity)){
                        activity.finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same cleanup as the finish button and returns true, so the default
        // back handling never runs. Any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (Activity activity : AppUtil.activityList) {
                if (!(activity instanceof  LoginPageActivity) && !(activity instanceof  MyWallteActivity) && !(activity instanceof HomePageActivity)){
                    activity.finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
