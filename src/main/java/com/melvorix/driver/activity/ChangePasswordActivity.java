/*
 * Lets a signed-in user change their password and then signs them out everywhere on success. Three
 * password fields each have an eye icon that toggles whether the text is shown. A text watcher on
 * every field calls checkIsReset, which sets the isResetPassword flag and recolours the submit
 * button. The submit click reads that flag, validates the input, and posts the old and new
 * passwords with the stored bearer token. On a 200 reply it reports the exit to the message
 * service, logs out of the IM client, clears the stored tokens, opens the login screen and
 * finishes the other tracked activities.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the fields below. checkIsReset reads all three EditTexts and the submit
 * TextView, so initView must assign them before any text change can reach that method.
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Each eye icon is paired by suffix with one field: no suffix with old password, 2 with new
     * password, 3 with confirmation.
     */
    private ImageView ivShowPassword, ivShowPassword2, ivShowPassword3;
    private EditText edtOldPassword, edtNewPassword, edtConfimNewPassword;
    private TextView tvFinishResetPassword;
    /**
     * Visibility flags hold "0" (masked) or "1" (plain text), and each starts masked. Any other
     * value would make both branches of the matching click handler skip, so the icon would stop
     * responding.
     */
    private String isShowPassWord = "0";
    private String isShowPassWord2 = "0";
    private String isShowPassWord3 = "0";
    /**
     * Written only by checkIsReset and read only by the submit click. While false, taps on the
     * button do nothing.
     */
    private boolean isResetPassword = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_page);
        initView();
    }

    /**
     * Finds every view and wires the listeners. The eye handlers refer to the EditTexts before
     * those are assigned below, which works because clicks only arrive after initView returns.
     */
    private void initView() {
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        ivShowPassword2 = (ImageView) findViewById(R.id.iv_show_password2);
        ivShowPassword3 = (ImageView) findViewById(R.id.iv_show_password3);
        ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the plain-text and password transformations and swaps the icon
                // to match. The same pattern repeats for the second and third fields.
                if (isShowPassWord.equals("0")) {
                    isShowPassWord = "1";
                    edtOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the current text to let typing continue where it left off.
                    edtOldPassword.setSelection(edtOldPassword.getText().toString().length());
                    ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_open);
                } else if (isShowPassWord.equals("1")) {
                    isShowPassWord = "0";
                    edtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtOldPassword.setSelection(edtOldPassword.getText().toString().length());
                    ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_closed);
                }
            }
        });
        ivShowPassword2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPassWord2.equals("0")) {
                    isShowPassWord2 = "1";
                    edtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtNewPassword.setSelection(edtNewPassword.getText().toString().length());
                    ivShowPassword2.setBackgroundResource(R.mipmap.login_icon_eyes_open);
                } else if (isShowPassWord2.equals("1")) {
                    isShowPassWord2 = "0";
                    edtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtNewPassword.setSelection(edtNewPassword.getText().toString().length());
                    ivShowPassword2.setBackgroundResource(R.mipmap.login_icon_eyes_closed);
                }
            }
        });
        ivShowPassword3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPassWord3.equals("0")) {
                    isShowPassWord3 = "1";
                    edtConfimNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtConfimNewPassword.setSelection(edtConfimNewPassword.getText().toString().length());
                    ivShowPassword3.setBackgroundResource(R.mipmap.login_icon_eyes_open);
                } else if (isShowPassWord3.equals("1")) {
                    isShowPassWord3 = "0";
                    edtConfimNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtConfimNewPassword.setSelection(edtConfimNewPassword.getText().toString().length());
                    ivShowPassword3.setBackgroundResource(R.mipmap.login_icon_eyes_closed);
                }
            }
        });

        // The back button hides the soft keyboard before finishing, so the keyboard does not stay
        // open over the previous screen.
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyBoard(ChangePasswordActivity.this);
                finish();
            }
        });

        edtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        // Only onTextChanged does work. Every edit in any of the three fields re-runs
        // checkIsReset, keeping the button state current.
        edtOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIsReset();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNewPassword = (EditText) findViewById(R.id.edt_new_password);
        edtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIsReset();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtConfimNewPassword = (EditText) findViewById(R.id.edt_confim_new_password);
        edtConfimNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIsReset();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvFinishResetPassword = (TextView) findViewById(R.id.tv_finish_reset_password);
        tvFinishResetPassword.setOnClickListener(new View.OnClickListener() {
            // Belongs to this click listener. It is set on each valid submit and dismissed by
            // whichever network callback fires.
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View v) {
                // When the flag is false (some field under 6 characters), the tap is silently
                // ignored.
                if (isResetPassword) {
                    // Requires 6 to 16 ASCII letters or digits, not all digits and not all
                    // letters. For example, "abc123" passes, "123456" and "abcdef" fail a
                    // lookahead, "abc12" is too short, and "abc_123" fails the character class.
                    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

                    // The old and new passwords are each checked against the pattern after
                    // trimming. The confirmation is only compared with the new one, so it passes
                    // whenever it equals a valid new password.
                    if (!edtOldPassword.getText().toString().trim().matches(regex)) {
                        Toast.makeText(ChangePasswordActivity.this, "请输入6~16位数字与字母组合", Toast.LENGTH_LONG).show();
                    } else if (!edtNewPassword.getText().toString().trim().matches(regex)) {
                        Toast.makeText(ChangePasswordActivity.this, "请输入6~16位数字与字母组合", Toast.LENGTH_LONG).show();
                    } else {
                        // The comparison is on trimmed text, so "abc123 " and "abc123" count as
                        // the same.
                        if (!edtNewPassword.getText().toString().trim().equals(edtConfimNewPassword.getText().toString().trim())) {
                            Toast.makeText(ChangePasswordActivity.this, "请确认两次输入密码是否相同", Toast.LENGTH_LONG).show();
                        } else {

                            // The dialog is shown before the request starts and is dismissed in
                            // both onSuccess and onError.
                            loadingDialogUtil = new LoadingDialogUtil(ChangePasswordActivity.this);
                            loadingDialogUtil.show();
                            // Sends the old password as "password" and the new one as
                            // "newPassword", trimmed the same way they were validated.
                            Map<String, String> params = new HashMap<>();
                            params.put("password", edtOldPassword.getText().toString().trim());
                            params.put("newPassword", edtNewPassword.getText().toString().trim());
                            JSONObject jsonObject = new JSONObject(params);
                            // The bearer token comes from the stored "userToken" value, with an
                            // empty string as the default when nothing is stored.
                            OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/updatepwd")
                                    .headers("Authorization", "Bearer " + AppUtil.getString(ChangePasswordActivity.this, "userToken", ""))
                                    .upJson(jsonObject)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String body = response.body();
                                            try {
                                                JSONObject jsonObject = new JSONObject(body);
                                                int code = jsonObject.getInt("code");
                                                String desc = jsonObject.getString("desc");
                                                // The reply is JSON with an int "code" and a string
                                                // "desc". Only 200 triggers sign-out, and any other
                                                // code shows desc as a toast.
                                                if (code == 200) {
                                                    //退出登录，删除推送绑定
                                                    Map<String, String> params = new HashMap<>();
                                                    // Describes this device and install to the message
                                                    // service, with status "0", so the push registration
                                                    // for this JPush ID can be removed.
                                                    params.put("appType", "2");
                                                    params.put("appVersion", AppUtil.getVersion(ChangePasswordActivity.this));
                                                    params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(ChangePasswordActivity.this));
                                                    params.put("phoneBrandName", AppUtil.getDeviceBrand());//手机品牌名称
                                                    params.put("phoneSystem", "2");
                                                    params.put("phoneSystemVersion", AppUtil.getSystemVersion());//手机系统版本名
                                                    params.put("status", "0");

                                                    JSONObject jsonObject3 = new JSONObject(params);
                                                    // Sent to a different base URL than the password
                                                    // change. It is fire-and-forget: the sign-out below
                                                    // continues without waiting for it.
                                                    OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit")
                                                            .headers("Authorization", "Bearer " + AppUtil.getString(ChangePasswordActivity.this, "userToken", ""))
                                                            .upJson(jsonObject3)
                                                            .execute(new StringCallback() {
                                                                // The exit callbacks ignore the result, so a failed
                                                                // exit report does not block or change the sign-out.
                                                                @Override
                                                                public void onSuccess(Response<String> response) {

                                                                }

                                                                @Override
                                                                public void onError(Response<String> response) {
                                                                    super.onError(response);
                                                                }
                                                            });

                                                    //退出融云
                                                    RongIMClient.getInstance().logout();
                                                    // Finishes only the first tracked home activity,
                                                    // then empties the list so it cannot be finished
                                                    // twice.
                                                    if (AppUtil.closeHomeActivityList != null && AppUtil.closeHomeActivityList.size() > 0) {
                                                        AppUtil.closeHomeActivityList.get(0).finish();
                                                        AppUtil.closeHomeActivityList.clear();
                                                    }
                                                    // Clears the cached guide details and both stored
                                                    // tokens, so later screens see no logged-in user.
                                                    GuideDetailInfo.mCurrentGuideDetailInfo = null;
                                                    AppUtil.putString(ChangePasswordActivity.this, "rongYunUserToken", "");
                                                    AppUtil.putString(ChangePasswordActivity.this, "userToken", "");
                                                    // The login screen is started before the loop, so
                                                    // the loop below can skip any LoginPageActivity and
                                                    // keep it open while finishing everything else.
                                                    startActivity(new Intent(ChangePasswordActivity.this,LoginPageActivity.class));
                                                    // This loop is expected to finish this activity too,
                                                    // provided AppUtil.activityList includes it.
                                                    for (Activity activity : AppUtil.activityList) {
                                                        if (!(activity instanceof LoginPageActivity)){
                                                            activity.finish();
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(ChangePasswordActivity.this, desc, Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                // If the body is not the expected JSON, or lacks
                                                // "code" or "desc", the exception is only logged. No
                                                // toast appears, but the dialog is still dismissed
                                                // below.
                                                e.printStackTrace();
                                            }
                                            // Runs on every successful HTTP reply, whether the
                                            // code was 200, another code, or unparsable, so the
                                            // dialog never stays open after a response.
                                            loadingDialogUtil.dismiss();
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // A connectivity hint is shown only for OkGo's -1
                                            // code. Other HTTP errors just close the dialog
                                            // without a message.
                                            if (response.code() == -1) {
                                                Toast.makeText(ChangePasswordActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                            }
                                            loadingDialogUtil.dismiss();
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    /**
     * Enables the submit button only when every trimmed field has at least 6 characters. For
     * example, "abc12" (5) keeps it gray with the flag false, while "abc123" in all three fields
     * turns it black.
     */
    public void checkIsReset() {
        // The isEmpty checks are already covered by the length checks, since a trimmed length of 6
        // or more implies the field is not empty.
        if (!TextUtils.isEmpty(edtOldPassword.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtNewPassword.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtConfimNewPassword.getText().toString().trim()) &&
                edtOldPassword.getText().toString().trim().length() >= 6 &&
                edtNewPassword.getText().toString().trim().length() >= 6 &&
                edtConfimNewPassword.getText().toString().trim().length() >= 6) {
            isResetPassword = true;
            tvFinishResetPassword.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isResetPassword = false;
            tvFinishResetPassword.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }
}
