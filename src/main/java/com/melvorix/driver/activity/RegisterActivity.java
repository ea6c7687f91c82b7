/*
 * Runs a sign-up screen that collects an area code, a phone number, a verification code and a
 * password, and posts them to a registration endpoint. Text watchers, the agreement checkbox and
 * the country picker result all call checkIsLogin and changeCountDownState, which recompute
 * whether the submit and get-code buttons are enabled. getCaptcha asks the server to send an SMS
 * or voice code, and on success countDownTimer locks the request controls for a minute. The shared
 * fields currentCodeType, isCountingDown and isLogin carry state between these callbacks. A server
 * answer of 200 moves on to the next step, and 600 finishes this screen with a result for the
 * caller.
 */
package com.melvorix.driver.activity;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.bean.UserInfoBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private CheckBox cbProtocol;
    private EditText edtPhoneNumber;
    private EditText edtVCode;
    private EditText edtPassword;
    private TextView tvGetVcode;
    private TextView tvCountryName;
    private TextView tvCountryCode;
    private TextView tvNextStep;
    private ImageView ivShowPassword;
    private TextView getVoiceSms, reciprocalSecond;
    private FrameLayout voiceLayout;
    private LinearLayout getVoiceContainer, reciprocalContainer;

    /**
     * The CountryBean last returned by the country picker. It stays null until a country is chosen
     * and is forwarded as an extra after a registration response.
     */
    private CountryBean countryCode;
    /**
     * Password visibility flag toggled by the eye icon: "0" means masked and "1" means shown as
     * plain text.
     */
    private String isShowPassWord = "0";
    /**
     * Holds MESSAGE_TYPE or VOICE_TYPE. Each request button sets it just before calling
     * getCaptcha, and it is sent as codeType. countDownTimer also reads it to decide which
     * controls show the countdown.
     */
    private String currentCodeType = "1";
    /**
     * True while a code countdown runs. changeCountDownState refuses to re-enable the get-code
     * button while it is set.
     */
    private boolean isCountingDown = false;
    /**
     * Result of the last checkIsLogin pass. The next-step button only submits when it is true.
     */
    private boolean isLogin = false;
    private LinearLayout llCompleteLayout;
    /**
     * Seconds left in the current countdown. It starts at 60 and is decremented once per tick.
     */
    private int countDownTime;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer mCountDownTimer;

    private static final String MESSAGE_TYPE = "1";
    private static final String VOICE_TYPE = "2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_page);
        initView();
    }

    private void initView() {
        getVoiceContainer = (LinearLayout) findViewById(R.id.getVoiceContainer);
        reciprocalContainer = (LinearLayout) findViewById(R.id.reciprocalContainer);
        reciprocalSecond = (TextView) findViewById(R.id.reciprocalSecond);
        getVoiceSms = (TextView) findViewById(R.id.getVoiceSms);
        // The voice button switches the code type to voice before requesting, so both the send
        // request and the countdown display use the voice variant.
        getVoiceSms.setOnClickListener(v -> {
            currentCodeType = VOICE_TYPE;
            getCaptcha();
        });
        LinearLayout llContentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        // A tap on the background content dismisses the soft keyboard.
        llContentLayout.setOnClickListener(v -> AppUtil.hideKeyBoard(RegisterActivity.this));
        TextView tvCompleteInfo = (TextView) findViewById(R.id.tv_complete_info);
        tvCompleteInfo.setOnClickListener(new View.OnClickListener() {
            // Created fresh on each valid submit. The response callbacks dismiss the same
            // instance.
            LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                // Checks run in order, phone, then password, then agreement checkbox, and only the
                // first failing check shows a toast. The captcha field is not checked on this
                // path.
                if (TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                } else if (!cbProtocol.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请勾选西游计司导合作协议", Toast.LENGTH_LONG).show();
                } else {
                    //6-16位大小写字母，数字
                    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                    if (!edtPassword.getText().toString().trim().matches(regex)) {
                        Toast.makeText(RegisterActivity.this, "请输入6~16位数字与字母组合", Toast.LENGTH_LONG).show();
                    } else {
                        loadingDialogUtil = new LoadingDialogUtil(RegisterActivity.this);
                        loadingDialogUtil.show();
                        Map<String, String> params = new HashMap<String, String>();
                        // The displayed code is "+" followed by the area code, as written by
                        // onActivityResult. Dropping the first character sends, for example, "86"
                        // for "+86".
                        params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                        params.put("mobile", edtPhoneNumber.getText().toString().trim());
                        params.put("captcha", edtVCode.getText().toString().trim());
                        params.put("sourceApp", "1");
                        params.put("password", edtPassword.getText().toString().trim());
                        params.put("sourceChannel", "1");
                        // Unlike the next-step submit, this request also carries codeType, so the
                        // server learns whether the code came by SMS or voice.
                        params.put("codeType", currentCodeType);
                        JSONObject jsonObject = new JSONObject(params);
                        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/captcha/regist")
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        UserInfoBean userInfoBean = UserInfoBean.parseJson2Bean(body);
                                        //200 成功  600已经注册
                                        if (UserInfoBean.code == 200) {
                                            // The guide id is stored as soon as the code is 200.
                                            // The token and the move to StepOneInformationActivity
                                            // only happen when authinfo carries a non-empty token.
                                            // This screen is not finished, so going back returns
                                            // here.
                                            AppUtil.putString(RegisterActivity.this, "melvorixUid", userInfoBean.guide.guideId);
                                            if (userInfoBean.authinfo != null && !TextUtils.isEmpty(userInfoBean.authinfo.token)) {
                                                AppUtil.putString(RegisterActivity.this, "userToken", userInfoBean.authinfo.token);
                                                Intent intent = new Intent(RegisterActivity.this, StepOneInformationActivity.class);
                                                intent.putExtra("country", countryCode);
                                                intent.putExtra("phoneNumber", edtPhoneNumber.getText().toString().trim());
                                                startActivity(intent);
                                            }
                                        } else if (UserInfoBean.code == 600) {
                                            Toast.makeText(RegisterActivity.this, UserInfoBean.desc, Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent();
                                            intent.putExtra("countryCode", countryCode);
                                            intent.putExtra("phoneNumber", edtPhoneNumber.getText().toString().trim());
                                            setResult(1, intent);
                                            finish();
                                        } else {
                                            Toast.makeText(RegisterActivity.this, UserInfoBean.desc, Toast.LENGTH_LONG).show();
                                        }
                                        // The dialog is dismissed after every branch, including
                                        // the one that has just called finish.
                                        loadingDialogUtil.dismiss();
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // Only a response code of -1 produces the connectivity
                                        // toast. Other failures just close the dialog silently.
                                        if (response.code() == -1) {
                                            Toast.makeText(RegisterActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                        }
                                        loadingDialogUtil.dismiss();
                                    }
                                });
                    }
                }
            }
        });
        llCompleteLayout = (LinearLayout) findViewById(R.id.ll_complete_layout);
        LinearLayout llRegisterLayout = (LinearLayout) findViewById(R.id.ll_register_layout);
        // Opens the agreement text, passing protocolType "1" to ProtocolActivity.
        llRegisterLayout.setOnClickListener(v -> {
            Intent intent = new Intent(RegisterActivity.this, ProtocolActivity.class);
            intent.putExtra("protocolType", "1");
            startActivity(intent);
        });
        LinearLayout llAgreeLayout = (LinearLayout) findViewById(R.id.ll_agree_layout);
        // A tap on the whole agreement row flips the checkbox. That fires its change listener, so
        // the submit state is re-evaluated.
        llAgreeLayout.setOnClickListener(v -> {
            if (cbProtocol.isChecked()) {
                cbProtocol.setChecked(false);
            } else {
                cbProtocol.setChecked(true);
            }
        });
        // Assigned after the row listener above. That is fine because the lambda only reads the
        // field when clicked.
        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkIsLogin();
            }
        });
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(v -> {
            AppUtil.hideKeyBoard(RegisterActivity.this);
            RegisterActivity.this.finish();
        });
        RelativeLayout rlSelectCountryLayout = (RelativeLayout) findViewById(R.id.rl_select_country_layout);
        // Both the country row and the code label open the same picker with a shared request code.
        // The result is handled in onActivityResult.
        rlSelectCountryLayout.setOnClickListener(v -> startActivityForResult(new Intent(RegisterActivity.this, SelectCountryActivity.class), LoginPageActivity.REQUEST_SELECT_COUNTRY_CODE));
        tvCountryName = (TextView) findViewById(R.id.tv_country_name);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        tvCountryCode.setOnClickListener(v -> startActivityForResult(new Intent(RegisterActivity.this, SelectCountryActivity.class), LoginPageActivity.REQUEST_SELECT_COUNTRY_CODE));
        edtPhoneNumber = (EditText) findViewById(R.id.edt_phone_number);
        // Each edit of the phone number re-evaluates both the get-code button and the submit
        // button.
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edtPhoneNumber.getText().toString();
                changeCountDownState();
                checkIsLogin();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        // Switches between masked and plain text on each tap and swaps the eye icon to match.
        ivShowPassword.setOnClickListener(v -> {
            if (isShowPassWord.equals("0")) {
                isShowPassWord = "1";
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                edtPassword.setSelection(edtPassword.getText().toString().length());
                ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_open);
            } else if (isShowPassWord.equals("1")) {
                isShowPassWord = "0";
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtPassword.setSelection(edtPassword.getText().toString().length());
                ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_closed);
            }
        });
        // Bound after the eye-icon listener that uses it. The lambda resolves the field at click
        // time, so the order works.
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkIsLogin();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtVCode = (EditText) findViewById(R.id.edt_vCode);
        edtVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkIsLogin();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvGetVcode = (TextView) findViewById(R.id.tv_get_vcode);
        // Setting a click listener makes an Android view clickable. The setClickable(false) below
        // must therefore come after it, or the button would start out enabled before any phone
        // number is typed.
        tvGetVcode.setOnClickListener(v -> {
            currentCodeType = MESSAGE_TYPE;
            getCaptcha();
        });
        tvGetVcode.setFocusable(false);
        tvGetVcode.setClickable(false);
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                // While isLogin is false the tap is ignored without feedback, and the button stays
                // grey.
                if (isLogin) {
                    //6-16位大小写字母，数字
                    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                    if (!edtPassword.getText().toString().trim().matches(regex)) {
                        Toast.makeText(RegisterActivity.this, "请输入6~16位数字与字母组合", Toast.LENGTH_LONG).show();
                    } else {
                        loadingDialogUtil = new LoadingDialogUtil(RegisterActivity.this);
                        loadingDialogUtil.show();
                        // Same request as the complete-info path, except that codeType is not sent
                        // here.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                        params.put("mobile", edtPhoneNumber.getText().toString().trim());
                        params.put("captcha", edtVCode.getText().toString().trim());
                        params.put("sourceApp", "1");
                        params.put("password", edtPassword.getText().toString().trim());
                        params.put("sourceChannel", "1");
                        JSONObject jsonObject = new JSONObject(params);
                        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/captcha/regist")
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        UserInfoBean userInfoBean = UserInfoBean.parseJson2Bean(body);
                                        //200 成功  600已经注册
                                        if (UserInfoBean.code == 200) {
                                            AppUtil.putString(RegisterActivity.this, "melvorixUid", userInfoBean.guide.guideId);
                                            if (userInfoBean.authinfo != null && !TextUtils.isEmpty(userInfoBean.authinfo.token)) {
                                                AppUtil.putString(RegisterActivity.this, "userToken", userInfoBean.authinfo.token);
                                                Intent intent = new Intent(RegisterActivity.this, StepOneInformationActivity.class);
                                                intent.putExtra("country", countryCode);
                                                intent.putExtra("phoneNumber", edtPhoneNumber.getText().toString().trim());
                                                startActivity(intent);
                                            }
                                        } else if (UserInfoBean.code == 600) {
                                            Toast.makeText(RegisterActivity.this, UserInfoBean.desc, Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent();
                                            intent.putExtra("countryCode", countryCode);
                                            intent.putExtra("phoneNumber", edtPhoneNumber.getText().toString().trim());
                                            setResult(1, intent);
                                            finish();
                                        } else {
                                            Toast.makeText(RegisterActivity.this, UserInfoBean.desc, Toast.LENGTH_LONG).show();
                                        }
                                        loadingDialogUtil.dismiss();
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        if (response.code() == -1) {
                                            Toast.makeText(RegisterActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                        }
                                        loadingDialogUtil.dismiss();
                                    }
                                });
                    }
                }
            }
        });
        voiceLayout = (FrameLayout) findViewById(R.id.voice_layout);

    }

    private void getCaptcha() {
        // The leading "+" is stripped and the rest is parsed as an integer, so "+852" becomes 852.
        // It is passed to AppUtil.checkPhoneNumber together with the trimmed number.
        Integer areaCode = Integer.valueOf(tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
        boolean isValiNumber = AppUtil.checkPhoneNumber(RegisterActivity.this, edtPhoneNumber.getText().toString().trim(), areaCode);
        if (!isValiNumber) {
            Toast.makeText(RegisterActivity.this, "输入号码与归属地不匹配", Toast.LENGTH_LONG).show();
        } else {
            LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(RegisterActivity.this);
            loadingDialogUtil.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
            params.put("mobile", edtPhoneNumber.getText().toString().trim());
            // captchaType is sent as the fixed value "2" on this screen. codeType distinguishes
            // SMS from voice delivery.
            params.put("captchaType", "2");
            params.put("codeType", currentCodeType);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/captcha/send")
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject1 = new JSONObject(body);
                                // The server reply is parsed directly. Only code 200 starts the
                                // countdown. Any other code shows the server's desc text.
                                int code = jsonObject1.getInt("code");
                                String desc = jsonObject1.getString("desc");
                                if (code == 200) {
                                    countDownTimer();
                                    // Chooses the success toast by comparing against VOICE_TYPE.
                                    // Both buttons assign these constants directly.
                                    if (currentCodeType == VOICE_TYPE) {
                                        Toast.makeText(RegisterActivity.this, "语音验证码发送成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(RegisterActivity.this, "短信验证码发送成功", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(RegisterActivity.this, desc, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // On a transport failure the dialog closes with no message and no
                            // countdown starts.
                            loadingDialogUtil.dismiss();
                        }
                    });
        }
    }

    private void countDownTimer() {
        // Sixty seconds at one tick per second. limittime becomes 60 × 1000 = 60000 ms.
        countDownTime = 60;
        long limittime = countDownTime * 1000;
        mCountDownTimer = new CountDownTimer(limittime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flag is set on the first tick rather than before start. Android's
                // CountDownTimer delivers its first tick as soon as start runs.
                isCountingDown = true;
                countDownTime--;
                // The counter is decremented before display, so the first tick shows 59. When it
                // reaches 0 the tick leaves the labels alone and onFinish resets them.
                if (countDownTime != 0) {
                    if (currentCodeType.equals(MESSAGE_TYPE)) {
                        // SMS mode hides the voice area and shows the seconds on the get-code
                        // button itself, keeping that button disabled and grey.
                        voiceLayout.setVisibility(View.GONE);
                        tvGetVcode.setText("重新获取(" + countDownTime + ")");
                        tvGetVcode.setFocusable(false);
                        tvGetVcode.setClickable(false);
                        tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
                        tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        // Voice mode shows the seconds in the voice area instead of the prompt.
                        // The get-code button is still greyed and disabled, so neither kind of
                        // code can be requested during the countdown.
                        reciprocalContainer.setVisibility(View.VISIBLE);
                        getVoiceContainer.setVisibility(View.GONE);
                        voiceLayout.setVisibility(View.VISIBLE);
                        tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
                        tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
                        tvGetVcode.setFocusable(false);
                        tvGetVcode.setClickable(false);
                        reciprocalSecond.setText(String.valueOf(countDownTime));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Restores the voice prompt according to the current country, then clears the
                // countdown flag before changeCountDownState. That order lets the button re-enable
                // if a phone number is present.
                initVoiceLayout();
                isCountingDown = false;
                tvGetVcode.setText("获取验证码");
                // The complete-info row is only revealed after a countdown ends, that is, after at
                // least one code request succeeded.
                llCompleteLayout.setVisibility(View.VISIBLE);
                changeCountDownState();
            }
        }.start();
    }

    private void initVoiceLayout() {
        // The label holds "+" plus the area code once a country is picked. Both "86" and "+86"
        // hide the voice option, and any other non-empty code shows the voice prompt with the
        // countdown part hidden.
        String countryCode = tvCountryCode.getText().toString().trim();
        if (!TextUtils.isEmpty(countryCode)) {
            if ("86".equals(countryCode) || "+86".equals(countryCode)) {
                voiceLayout.setVisibility(View.GONE);
            } else {
                voiceLayout.setVisibility(View.VISIBLE);
                getVoiceContainer.setVisibility(View.VISIBLE);
                reciprocalContainer.setVisibility(View.GONE);
            }
        } else {
            // An empty label hides the voice area.
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present. A null countryCode extra leaves
        // the current selection and labels unchanged.
        if (requestCode == LoginPageActivity.REQUEST_SELECT_COUNTRY_CODE && data != null) {
            countryCode = (CountryBean) data.getSerializableExtra("countryCode");
            if (countryCode != null) {
                tvCountryName.setText(countryCode.getCountry_name());
                // Writes the "+"-prefixed form that the request builders and initVoiceLayout later
                // parse.
                tvCountryCode.setText("+" + countryCode.getArea_code());
                tvCountryCode.setTextColor(getResources().getColor(R.color.colorBlack1));
                tvCountryName.setTextColor(getResources().getColor(R.color.colorBlack1));
                // A new country can clear the "区号" placeholder, so both button states are
                // recomputed.
                changeCountDownState();
                checkIsLogin();
            }
        }
    }

    public void checkIsLogin() {
        // Submit is enabled only when the country label is set and is not the placeholder, the
        // phone is non-empty, the password has at least 6 trimmed characters, the code has at
        // least 4, and the agreement is checked. For example, a 5-character password keeps the
        // button grey even if everything else is filled.
        if (!TextUtils.isEmpty(tvCountryCode.getText().toString()) &&
                !tvCountryCode.getText().toString().equals("区号") &&
                !TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())
                && !TextUtils.isEmpty(edtPassword.getText().toString().trim()) &&
                edtPassword.getText().toString().trim().length() >= 6 &&
                !TextUtils.isEmpty(edtVCode.getText().toString().trim()) &&
                edtVCode.getText().toString().trim().length() >= 4 &&
                cbProtocol.isChecked()) {
            // Black marks the enabled state and grey the disabled one. isLogin is the flag the
            // next-step listener reads.
            isLogin = true;
            tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isLogin = false;
            tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }

    private void changeCountDownState() {
        // The get-code button is enabled only with a non-empty phone number, a chosen country and
        // no running countdown. This check is called from the phone watcher, the country result
        // and onFinish.
        if (!TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()) &&
                !tvCountryCode.getText().toString().equals("区号") && !isCountingDown) {
            tvGetVcode.setFocusable(true);
            tvGetVcode.setClickable(true);
            tvGetVcode.setBackgroundResource(R.drawable.shape_press_red);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorRed1));
        } else {
            // This disabled styling matches what the countdown ticks apply, so the button looks
            // the same whether it is blocked by missing input or by the timer.
            tvGetVcode.setFocusable(false);
            tvGetVcode.setClickable(false);
            tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }
}
