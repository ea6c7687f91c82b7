/*
 * Hosts the withdrawal settings screen, where each row opens another screen or a dialog. Changing
 * the withdrawal password first checks the current one with the server through a dialog. The
 * dialog's PayPsdInputView reports a completed entry through inputFinished, which posts it for
 * verification. A correct password is passed on as oldPassword to SetWithDrawPassWordActivity; a
 * wrong one clears the input and shows the error tip. The forgotten-password row opens
 * ResetWithDrawPasswordActivity without any check.
 */
package com.melvorix.driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.view.PayPsdInputView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawControlCenterActivity extends BaseActivity {
    /**
     * Holds the dialog from the latest showVerfiPasswordDialog call; the cancel row and a verified
     * password both dismiss it through this field.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_control_center);
        initView();
    }

    private void initView() {
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rlWithdrawalsRecordLayout = (RelativeLayout) findViewById(R.id.rl_withdrawals_record_layout);
        // The record row is hidden at start, so its click cannot happen while it stays GONE.
        rlWithdrawalsRecordLayout.setVisibility(View.GONE);
        rlWithdrawalsRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithDrawControlCenterActivity.this, WithDrawRecordActivity.class));
            }
        });
        RelativeLayout rlBindCardLayout = (RelativeLayout) findViewById(R.id.rl_bind_card_layout);
        rlBindCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout rlChangeWithDrawPasswordLayout = (RelativeLayout) findViewById(R.id.rl_change_with_draw_password_layout);
        rlChangeWithDrawPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerfiPasswordDialog();
            }
        });
        RelativeLayout rlForgetWithDrawPasswordLayout = (RelativeLayout) findViewById(R.id.rl_forget_with_draw_password_layout);
        rlForgetWithDrawPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithDrawControlCenterActivity.this, ResetWithDrawPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showVerfiPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_with_draw_password_layout, null);
        // A throwaway EditText set as the dialog's view before show() lets the dialog's window
        // take the soft keyboard. The real content replaces it after show().
        EditText editText = new EditText(this);
        alertDialog.setView(editText);
        alertDialog.show();
        // Set after show(), since the AlertDialog installs its own layout when first shown and
        // would overwrite one set earlier.
        alertDialog.setContentView(view);
        TextView tvVerfiPasswordTitle = (TextView) view.findViewById(R.id.tv_verfi_password_title);
        tvVerfiPasswordTitle.setText("修改提现密码");
        RelativeLayout rlCancleWithDraw = (RelativeLayout) view.findViewById(R.id.rl_cancle_with_draw);
        rlCancleWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView tvErrorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        PayPsdInputView payEdtPassword = (PayPsdInputView) view.findViewById(R.id.pay_edt_password);
        // Asks for the keyboard 200 ms later, once the dialog window has been shown, aiming it at
        // the password view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.showSoftInput(WithDrawControlCenterActivity.this, payEdtPassword);
            }
        }, 200);
        payEdtPassword.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {
                //留空未实现
            }

            @Override
            public void onEqual(String psd) {
                //留空未实现
            }

            @Override
            public void inputFinished(final String inputPsd) {
                // Verification happens on the server: the entered password is posted as
                // withdrawPassword with the stored bearer token.
                Map<String, String> params = new HashMap<>();
                params.put("withdrawPassword", inputPsd);
                JSONObject jsonObject = new JSONObject(params);
                OkGo.<String>post(BaseAPI.baseurl4 + "/transaction/withdraw/v1.0/g/password/verify")
                        .headers("Authorization", "Bearer " + AppUtil.getString(WithDrawControlCenterActivity.this, "userToken", ""))
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            // There is no onError override here, so a network failure leaves the
                            // dialog open with no message.
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    // The result is unused, but getString still throws if desc is
                                    // missing, which sends the response to the catch with no
                                    // visible change.
                                    jsonObject.getString("desc");
                                    if (code == 200) {
                                        // data must be a boolean; true means the password matched.
                                        boolean isPasswordRight = jsonObject.getBoolean("data");
                                        // True opens SetWithDrawPassWordActivity with the entered
                                        // password as oldPassword and closes the dialog. False
                                        // empties the input boxes so a fresh entry can finish
                                        // again, and shows the error tip.
                                        if (isPasswordRight) {
                                            //密码正确，进入下一步，修改密码
                                            Intent intent = new Intent(WithDrawControlCenterActivity.this, SetWithDrawPassWordActivity.class);
                                            intent.putExtra("oldPassword", inputPsd);
                                            startActivity(intent);
                                            alertDialog.dismiss();
                                        } else {
                                            //输入的密码不正确
                                            payEdtPassword.cleanPsd();
                                            tvErrorTips.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // A non-200 code shows the same tip but leaves the entered
                                        // digits in place, and the dialog stays open.
                                        tvErrorTips.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
}
