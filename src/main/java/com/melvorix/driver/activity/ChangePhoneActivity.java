/*
 * Changes the signed-in account's phone number, then signs the user out so they log in again with
 * the new number. The screen shows the current number, gets a country code from a picker screen,
 * sends an SMS code to the new number, and posts the code with the login password to the
 * phone-change endpoint with the saved bearer token. Two flags tie the listeners together.
 * changeCountDownState reads isCountingDown to decide whether the get-code button works, and
 * checkIsLogin sets isLogin to gate the finish button; both are re-run on every text change and
 * country pick. When the server accepts the change, the code tells the server the user is leaving,
 * clears the stored tokens and session data, logs out of the Rong IM client, opens the login page
 * and finishes the other tracked activities.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号页面
 */
public class ChangePhoneActivity extends BaseActivity {

    private ImageView ivShowPassword;//显示密码图标
    private String isShowPassWord = "0";//隐藏密码:"0";显示密码："1";
    private TextView tvCurrentPhone;//当前手机号
    private TextView tvCountryCode;//国家码
    private EditText edtPhoneNumber;//手机号
    private EditText edtVCode;//验证码
    private TextView tvGetVcode;//获取验证码
    /**
     * Set on every timer tick and cleared in onFinish, so while a countdown runs
     * changeCountDownState keeps the get-code button disabled even if the phone or country
     * changes.
     */
    private boolean isCountingDown = false;//正在计时
    /**
     * Seconds left to show on the get-code button. It is set to the starting value and decremented
     * before each label update, so a 60-second run first shows 59.
     */
    private int countDownTime;//计时时间
    private CountDownTimer mCountDownTimer;//倒计时
    private EditText edtPassword;//登录密码
    private TextView tvFinishResetPassword;//完成更改手机号
    /**
     * Written only by checkIsLogin; the finish button's click does nothing while it is false.
     */
    private boolean isLogin = false;//填写完成

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_page);
        initView();
    }

    private void initView() {
        //密码显示
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between the two states. The cursor is moved back to the end
                // because changing the transformation method can move it.
                if (isShowPassWord.equals("0")) {
                    isShowPassWord = "1";
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtPassword.setSelection(edtPassword.getText().toString().length());
                    ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_open);
                } else if (isShowPassWord.equals("1")) {
                    isShowPassWord = "0";
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtPassword.setSelection(edtPassword.getText().toString().length());
                    ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_closed);
                }
            }
        });
        tvCurrentPhone = (TextView)findViewById(R.id.tv_current_phone);
        // Reads the cached profile directly, so this screen needs
        // GuideDetailInfo.mCurrentGuideDetailInfo to be loaded before it opens.
        tvCurrentPhone.setText("当前手机号: +" + GuideDetailInfo.mCurrentGuideDetailInfo.guide.areaCode + "  " + GuideDetailInfo.mCurrentGuideDetailInfo.guide.mobile);
        //返回按钮
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(ChangePhoneActivity.this);
                finish();
            }
        });
        //国家码
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker returns a CountryBean that onActivityResult turns into "+<code>" on
                // tvCountryCode.
                startActivityForResult(new Intent(ChangePhoneActivity.this, SelectCountryActivity.class), LoginPageActivity.REQUEST_SELECT_COUNTRY_CODE);
            }
        });
        //手机号
        edtPhoneNumber = (EditText) findViewById(R.id.edt_phone_number);
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNumStr = edtPhoneNumber.getText().toString();
                // A leading zero is removed and the shortened text is set back. That setText fires
                // this listener again, so "007" becomes "07" and then "7". The early return leaves
                // the button-state updates to that nested call, which sees the final text.
                if (phoneNumStr != null && !phoneNumStr.equals("")) {
                    String firstWord = phoneNumStr.charAt(0) + "";
                    if (firstWord.equals("0")) {
                        //去掉开头的0
                        phoneNumStr = phoneNumStr.substring(1);
                        edtPhoneNumber.setText(phoneNumStr);
                        return;
                    }
                }
                changeCountDownState();
                checkIsLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //验证码
        edtVCode = (EditText) findViewById(R.id.edt_vCode);
        edtVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIsLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //获取验证码
        tvGetVcode = (TextView) findViewById(R.id.tv_get_vcode);
        tvGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label holds "+<code>" as written by onActivityResult, so substring(1) drops
                // the plus sign, for example "+86" gives 86.
                Integer arreaCode = Integer.valueOf(tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                // Checks the number against the chosen area code before any request goes out; on a
                // mismatch only a toast is shown.
                boolean isVailNumber = AppUtil.checkPhoneNumber(ChangePhoneActivity.this, edtPhoneNumber.getText().toString().trim(), arreaCode);
                if (!isVailNumber) {
                    Toast.makeText(ChangePhoneActivity.this, "输入号码与归属地不匹配", Toast.LENGTH_SHORT).show();
                } else {
                    final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ChangePhoneActivity.this);
                    loadingDialogUtil.show();
                    //发送验证码
                    Map<String, String> params = new HashMap<>();
                    params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                    params.put("mobile", edtPhoneNumber.getText().toString().trim());
                    // Sent as the code type for this request; the same area code and trimmed
                    // number are used later by the phone-change request.
                    params.put("captchaType", "5");
                    JSONObject jsonObject = new JSONObject(params);
                    OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/captcha/send")
                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        String desc = jsonObject.getString("desc");
                                        int code = jsonObject.getInt("code");
                                        // Only a body code of 200 starts the 60-second lockout.
                                        // Any other code shows the server's desc text and leaves
                                        // the button usable.
                                        if (code == 200) {
                                            countDownTimer(60);
                                            Toast.makeText(ChangePhoneActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(ChangePhoneActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Reached after a JSON parse failure as well, because the
                                    // catch only prints the stack trace, so the dialog is always
                                    // closed here.
                                    loadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // Only a response code of -1 gets the network toast; other
                                    // failures close the dialog without a message.
                                    if (response.code() == -1) {
                                        Toast.makeText(ChangePhoneActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                    loadingDialogUtil.dismiss();
                                }
                            });
                }
            }
        });
        // Starts disabled; changeCountDownState enables it once a number and a country code are
        // present.
        tvGetVcode.setFocusable(false);
        tvGetVcode.setClickable(false);
        //登录密码
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIsLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //完成更改手机号码
        tvFinishResetPassword = (TextView) findViewById(R.id.tv_finish_reset_password);
        tvFinishResetPassword.setOnClickListener(new View.OnClickListener() {

            // Kept on the listener so the nested callbacks can dismiss the dialog created on the
            // latest click.
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                // isLogin being true means every field passed checkIsLogin's length checks; the
                // password format is checked separately below.
                if (isLogin) {
                    //校验密码格式
                    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                    if (!edtPassword.getText().toString().trim().matches(regex)) {
                        Toast.makeText(ChangePhoneActivity.this, "请输入6~16位数字与字母组合", Toast.LENGTH_LONG).show();
                    } else {
                        loadingDialogUtil = new LoadingDialogUtil(ChangePhoneActivity.this);
                        loadingDialogUtil.show();
                        //网络请求更改手机号
                        Map<String, String> params = new HashMap<>();
                        params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                        params.put("mobile", edtPhoneNumber.getText().toString().trim());
                        params.put("captcha", edtVCode.getText().toString().trim());
                        params.put("password", edtPassword.getText().toString().trim());
                        JSONObject jsonObject = new JSONObject(params);
                        // Uses the saved userToken as a bearer token, so the change applies to the
                        // account that is signed in now.
                        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/mobilechange")
                                .headers("Authorization", "Bearer " + AppUtil.getString(ChangePhoneActivity.this, "userToken", ""))
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(body);
                                            int code = jsonObject1.getInt("code");
                                            String desc = jsonObject1.getString("desc");
                                            if (code == 200) {
                                                //手机号已修改成功，退出当前账号，回到登录页登录
                                                //网络请求退出当前账户
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("appType", "2");
                                                params.put("appVersion", AppUtil.getVersion(ChangePhoneActivity.this));
                                                params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(ChangePhoneActivity.this));
                                                params.put("phoneBrandName", AppUtil.getDeviceBrand());
                                                params.put("phoneSystem", "2");
                                                params.put("phoneSystemVersion", AppUtil.getSystemVersion());
                                                params.put("status", "0");
                                                JSONObject jsonObject = new JSONObject(params);
                                                // The exit request is fire-and-forget, and its
                                                // callbacks do nothing. Its Authorization header is
                                                // built here, before userToken is blanked a few
                                                // lines below, so the request still carries the old
                                                // token.
                                                OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit")
                                                        .headers("Authorization", "Bearer " + AppUtil.getString(ChangePhoneActivity.this, "userToken", ""))
                                                        .upJson(jsonObject)
                                                        .execute(new StringCallback() {

                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                            }

                                                            @Override
                                                            public void onError(Response<String> response) {
                                                                super.onError(response);
                                                            }
                                                        });
                                                //清除登录信息，跳转登录页面
                                                if (AppUtil.closeHomeActivityList != null && AppUtil.closeHomeActivityList.size() > 0) {
                                                    AppUtil.closeHomeActivityList.get(0).finish();
                                                    AppUtil.closeHomeActivityList.clear();
                                                }
                                                // Clears the cached profile, the IM session and both
                                                // stored tokens, so no screen opened later can use
                                                // the old login.
                                                GuideDetailInfo.mCurrentGuideDetailInfo = null;
                                                RongIMClient.getInstance().logout();
                                                AppUtil.putString(ChangePhoneActivity.this, "rongYunUserToken", "");
                                                AppUtil.putString(ChangePhoneActivity.this, "userToken", "");
                                                // The login page is started before the loop, and the
                                                // loop skips login activities, so the login page
                                                // remains as the visible screen.
                                                startActivity(new Intent(ChangePhoneActivity.this, LoginPageActivity.class));
                                                for (Activity activity : AppUtil.activityList) {
                                                    if (!(activity instanceof LoginPageActivity)) {
                                                        activity.finish();
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(ChangePhoneActivity.this, desc, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Runs after both the success path and a JSON parse
                                        // failure; a non-200 code shows desc and leaves the user
                                        // on this screen.
                                        loadingDialogUtil.dismiss();
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        loadingDialogUtil.dismiss();
                                    }
                                });
                    }
                }
            }
        });
    }

    ;

    /**
     * 倒计时
     */
    private void countDownTimer(int minute) {
        // The argument is a count of seconds: 60 gives a 60000 ms timer that ticks every 1000 ms.
        countDownTime = minute;
        long limittime = Long.valueOf(minute * 1000);
        mCountDownTimer = new CountDownTimer(limittime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCountingDown = true;
                countDownTime--;
                // When the count reaches zero the label is left as it is, and onFinish resets the
                // text and the button state.
                if (countDownTime != 0) {
                    //倒计时中，暂不可获取验证码
                    tvGetVcode.setText("重新获取(" + countDownTime + ")");
                    tvGetVcode.setFocusable(false);
                    tvGetVcode.setClickable(false);
                    tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
                    tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
                }
            }

            @Override
            public void onFinish() {
                isCountingDown = false;
                tvGetVcode.setText("获取验证码");
                // isCountingDown is cleared first so the state check can enable the button again
                // if a number and country are still present.
                changeCountDownState();
            }
        }.start();
    }

    ;

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from changing the views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginPageActivity.REQUEST_SELECT_COUNTRY_CODE) {
            // A null Intent, as when the picker closes without a result, leaves the current
            // country code unchanged.
            if (data == null) {
                return;
            }
            CountryBean countryCode = (CountryBean) data.getSerializableExtra("countryCode");
            if (countryCode != null) {
                // Stored with a leading "+", which the request code strips with substring(1). The
                // text colour changes from the placeholder colour to black.
                tvCountryCode.setText("+" + countryCode.getArea_code());
                tvCountryCode.setTextColor(getResources().getColor(R.color.colorBlack1));
                // A new country can enable or disable both buttons, so both checks are re-run.
                changeCountDownState();
                checkIsLogin();
            }
        }
    }

    /**
     * 检查填写信息是否全部填写完毕
     */
    public void checkIsLogin() {
        // Every part must hold: a country label that is not empty or the "区号" placeholder, a
        // non-empty phone, a trimmed password of at least 6 characters, and a code of at least 4
        // characters. For example, a 3-character code keeps the finish button grey.
        if (!TextUtils.isEmpty(tvCountryCode.getText().toString()) && !tvCountryCode.getText().toString().equals("区号")
                && !TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())
                && !TextUtils.isEmpty(edtPassword.getText().toString().trim()) && edtPassword.getText().toString().trim().length() >= 6
                && !TextUtils.isEmpty(edtVCode.getText().toString().trim()) && edtVCode.getText().toString().trim().length() >= 4) {
            //完成按键可用
            isLogin = true;
            tvFinishResetPassword.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isLogin = false;
            tvFinishResetPassword.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }

    ;

    /**
     * 修改验证码获取按键状态
     */
    private void changeCountDownState() {
        // Disabled if the phone is empty, no country has been chosen (label still "区号"), or a
        // countdown is running. The red style and red text mark the enabled state.
        if (TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())
                || tvCountryCode.getText().toString().equals("区号") || isCountingDown) {
            //不可获取验证码
            tvGetVcode.setFocusable(false);
            tvGetVcode.setClickable(false);
            tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            //可获取验证码
            tvGetVcode.setFocusable(true);
            tvGetVcode.setClickable(true);
            tvGetVcode.setBackgroundResource(R.drawable.shape_press_red);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorRed1));
        }
    }

    ;
}
