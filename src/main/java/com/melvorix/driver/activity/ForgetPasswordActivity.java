/*
 * Lets a user reset a forgotten password by phone: they pick a country code, enter a number,
 * request a code by SMS or voice, then submit a new password together with that code. Every text
 * edit and country pick reruns changeCountDownState, which decides whether the get-code button is
 * usable, and checkIsLogin, which decides whether the reset button is. getCaptcha posts to the
 * captcha endpoint and, on a 200 reply, starts a 60-second timer. While it runs, the
 * isCountingDown flag keeps the get-code button disabled. The reset button posts the area code,
 * number, new password, code and last code type to the reset endpoint, and closes the screen on
 * success.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Looked up by findViewById in initView, so they stay null until it runs; the watchers and
     * handlers that read them rely on initView having finished.
     */
    private EditText edtPhoneNumber, edtPassword, edtVCode;
    private CheckBox cbProtocol;
    private ImageView ivShowPassword;
    private TextView tvCountryCode, tvGetVcode, tvFinishResetPassword;
    private String isShowPassWord = "0";// 1 显示 0 不显示
    private String currentCodeType = "1";//1为短信，2为语音
    /**
     * Set on every tick and cleared in onFinish; while it is true, changeCountDownState keeps the
     * get-code button disabled even if the phone field changes.
     */
    private boolean isCountingDown = false;
    /**
     * Holds the last result of checkIsLogin; the reset button's click handler does nothing unless
     * it is true.
     */
    private boolean isLogin = false;
    private static final String VOICE_TYPE = "2";
    private static final String MESSAGE_TYPE = "1";

    @BindView(R.id.getVoiceSms)
    TextView getVoiceSms;
    @BindView(R.id.getVoiceContainer)
    LinearLayout getVoiceContainer;
    /**
     * Seconds left in the current countdown; countDownTimer resets it to 60 and each tick lowers
     * it by one.
     */
    private int countDownTime;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountDownTimer;
    @BindView(R.id.reciprocalSecond)
    TextView reciprocalSecond;
    @BindView(R.id.reciprocalContainer)
    LinearLayout reciprocalContainer;//语音验证码
    @BindView(R.id.voice_layout)
    FrameLayout voiceLayout;
    /**
     * Country passed in by the caller; when it is null, the area-code label keeps whatever text
     * the layout gives it.
     */
    private CountryBean mCountryCode;
    /**
     * Phone number passed in by the caller to prefill the field; null or empty leaves the field
     * blank.
     */
    private  String phoneNume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_page);
        // Binds the annotated voice-code views before initView, which does not look them up
        // itself, and before any countdown or initVoiceLayout call touches them.
        ButterKnife.bind(this);
        phoneNume = getIntent().getStringExtra("phoneNume");
        mCountryCode = (CountryBean) getIntent().getSerializableExtra("countryCode");
        initView();
    }

    private void initView() {

        LinearLayout llRegisterLayout = (LinearLayout) findViewById(R.id.ll_register_layout);
        llRegisterLayout.setOnClickListener(view -> {
            Intent intent = new Intent(ForgetPasswordActivity.this, ProtocolActivity.class);
            intent.putExtra("protocolType", "1");
            startActivity(intent);
        });

        LinearLayout llAgreeLayout = (LinearLayout) findViewById(R.id.ll_agree_layout);
        // Tapping the row toggles the checkbox; cbProtocol is assigned further down, but this
        // lambda only runs on a later click, after initView has finished.
        llAgreeLayout.setOnClickListener(view -> {
            if (cbProtocol.isChecked()) {
                cbProtocol.setChecked(false);
            } else {
                cbProtocol.setChecked(true);
            }
        });

        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        // Reruns checkIsLogin on each toggle; the checked state is not one of the conditions that
        // method tests.
        cbProtocol.setOnCheckedChangeListener((compoundButton, isChecked) -> checkIsLogin());

        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(view -> {
            AppUtil.hideKeyBoard(ForgetPasswordActivity.this);
            finish();
        });

        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        // The chosen country comes back through onActivityResult under this same request code.
        tvCountryCode.setOnClickListener(view -> startActivityForResult(new Intent(ForgetPasswordActivity.this, SelectCountryActivity.class), LoginPageActivity.REQUEST_SELECT_COUNTRY_CODE));

        edtVCode = (EditText) findViewById(R.id.edt_vCode);

        edtPhoneNumber = (EditText) findViewById(R.id.edt_phone_number);
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String phoneNumStr = edtPhoneNumber.getText().toString();
                // Example: typing 0 into an empty field yields "0"; the watcher strips it to "",
                // and the nested pass with the empty text grays out the get-code button.
                if (phoneNumStr != null && !phoneNumStr.equals("")) {
                    //不允许以0开头
                    String firstWord = "" + phoneNumStr.charAt(0);
                    // A leading 0 is removed. setText runs this watcher again with the shorter
                    // text, and that pass refreshes the buttons, so this one returns early.
                    if (firstWord.equals("0")) {
                        phoneNumStr = phoneNumStr.substring(1);
                        edtPhoneNumber.setText(phoneNumStr);
                        return;
                    }
                }

                // Both refreshes run on each edit that does not start with 0, so the two buttons
                // follow the field.
                changeCountDownState();
                checkIsLogin();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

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
        tvGetVcode.setOnClickListener(new View.OnClickListener() {
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                // The get-code button always asks for an SMS code; the voice link sets the voice
                // type instead.
                currentCodeType = MESSAGE_TYPE;
                getCaptcha();
            }
        });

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

        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        ivShowPassword.setOnClickListener(view -> {
            // Switches between plain and masked text and puts the cursor back at the end after the
            // swap, swapping the eye icon to match.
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
        });

        tvFinishResetPassword = (TextView) findViewById(R.id.tv_finish_reset_password);
        tvFinishResetPassword.setOnClickListener(new View.OnClickListener() {
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                // Clicks are ignored unless checkIsLogin last found every required field filled.
                if (isLogin) {
                    // Requires 6 to 16 ASCII letters and digits with at least one of each:
                    // "abc123" passes, "123456" and "abcdef" fail the two lookaheads, and "abc12"
                    // is too short.
                    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                    if (!edtPassword.getText().toString().trim().matches(regex)) {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入6~16位数字与字母组合", Toast.LENGTH_LONG).show();
                    } else {
                        loadingDialogUtil = new LoadingDialogUtil(ForgetPasswordActivity.this);
                        loadingDialogUtil.show();

                        Map<String, String> params = new HashMap<>();
                        // Drops the leading plus from the label, so "+86" is sent as "86".
                        params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                        params.put("mobile", edtPhoneNumber.getText().toString().trim());
                        params.put("password", edtPassword.getText().toString().trim());
                        params.put("captcha", edtVCode.getText().toString().trim());
                        // Sends whichever type the last code request used, SMS if none was made.
                        params.put("codeType", currentCodeType);
                        JSONObject jsonObject = new JSONObject(params);

                        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/resetpwd")
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        try {
                                            JSONObject jsonObject = new JSONObject(body);
                                            int code = jsonObject.getInt("code");
                                            String desc = jsonObject.getString("desc");
                                            // Only code 200 counts as success and closes the
                                            // screen; any other code shows the server's desc in a
                                            // toast.
                                            if (code == 200) {
                                                Toast.makeText(ForgetPasswordActivity.this, "重置密码成功", Toast.LENGTH_LONG).show();

                                                finish();
                                            } else {
                                                Toast.makeText(ForgetPasswordActivity.this, desc, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            // A body that is not JSON, or lacks code or desc, is
                                            // only logged; the dialog is still dismissed below.
                                            e.printStackTrace();
                                        }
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

        // Must run after every view field is assigned, because setText fires the phone watcher,
        // which calls changeCountDownState and checkIsLogin on those fields.
        if (phoneNume!= null && !TextUtils.isEmpty(phoneNume)){
            edtPhoneNumber.setText(phoneNume);
            edtPhoneNumber.setSelection(phoneNume.length());
        }

        // The preset country fills the label the same way onActivityResult does and refreshes both
        // buttons, since no watcher listens to the label.
        if (mCountryCode != null) {
            tvCountryCode.setText("+" + mCountryCode.getArea_code());
            tvCountryCode.setTextColor(getResources().getColor(R.color.colorBlack1));

            changeCountDownState();
            checkIsLogin();
        }
    }

    private void countDownTimer() {
        //发送验证码成功之后，获取验证码做等待动画
        countDownTime = 60;
        // 60 seconds in total, with one tick per second.
        long limittime = countDownTime * 1000;
        mCountDownTimer = new CountDownTimer(limittime, 1000) {

            public void onTick(long millisUntilFinished) {
                // Set on each tick so that changeCountDownState cannot re-enable the button
                // mid-countdown.
                isCountingDown = true;
                // CountDownTimer ticks once right at start, so the first tick lowers 60 to 59 and
                // the label reads 59.
                countDownTime = countDownTime - 1;
                // When the count reaches 0, the views are left as they are and onFinish restores
                // them.
                if (countDownTime != 0) {

                    // An SMS countdown shows on the get-code button and hides the voice option; a
                    // voice countdown leaves the button text alone and shows the seconds in
                    // reciprocalSecond inside the voice layout.
                    if (MESSAGE_TYPE.equals(currentCodeType)) {
                        voiceLayout.setVisibility(View.GONE);
                        tvGetVcode.setText("重新获取(" + countDownTime + ")");
                        tvGetVcode.setFocusable(false);
                        tvGetVcode.setClickable(false);
                        tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
                        tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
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

            public void onFinish() {
                // Restores the voice option for the current country before clearing the flag, so
                // changeCountDownState can then re-enable the get-code button if a phone number is
                // present.
                initVoiceLayout();
                isCountingDown = false;
                tvGetVcode.setText("获取验证码");
                changeCountDownState();
            }
        }.start();
    }

    private void initVoiceLayout() {
        String countryCode = tvCountryCode.getText().toString().trim();
        if (!TextUtils.isEmpty(countryCode)) {
            // Voice codes are offered only outside +86; the label normally holds "+86", and a bare
            // "86" is matched too. For other codes the voice link is shown and the seconds counter
            // hidden.
            if("86".equals(countryCode)|| "+86".equals(countryCode)){
                voiceLayout.setVisibility(View.GONE);
            }else{
                voiceLayout.setVisibility(View.VISIBLE);
                getVoiceContainer.setVisibility(View.VISIBLE);
                reciprocalContainer.setVisibility(View.GONE);
            }
        }else{
            voiceLayout.setVisibility(View.GONE);
        }
    }

    //获取验证码
    private void getCaptcha() {
        // Expects the label to be a plus followed by digits, e.g. "+44" gives 44;
        // changeCountDownState keeps the get-code button disabled while the label still shows the
        // placeholder.
        Integer areaCode = Integer.valueOf(tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
        boolean isValiNumber = AppUtil.checkPhoneNumber(ForgetPasswordActivity.this, edtPhoneNumber.getText().toString().trim(), areaCode);
        // AppUtil.checkPhoneNumber decides whether the number fits the area code; if it does not,
        // a toast is shown and nothing is sent.
        if (!isValiNumber) {
            Toast.makeText(ForgetPasswordActivity.this, "输入号码与归属地不匹配", Toast.LENGTH_LONG).show();
        } else {
            // Disabled before the request so a second tap cannot send again; after a failure it
            // stays disabled until changeCountDownState next runs, for example on a phone edit.
            tvGetVcode.setFocusable(false);
            tvGetVcode.setClickable(false);

            loadingDialogUtil = new LoadingDialogUtil(ForgetPasswordActivity.this);
            loadingDialogUtil.show();

            Map<String, String> params = new HashMap<>();
            params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
            params.put("mobile", edtPhoneNumber.getText().toString().trim());
            params.put("captchaType", "1");
            params.put("codeType", currentCodeType);
            JSONObject jsonObject = new JSONObject(params);

            OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/captcha/send")
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                String desc = jsonObject.getString("desc");
                                if (code == 200) {
                                    // The countdown starts only once the server accepts the
                                    // request.
                                    countDownTimer();
                                    if (MESSAGE_TYPE.equals(currentCodeType)) {
                                        Toast.makeText(ForgetPasswordActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(ForgetPasswordActivity.this, "语音验证码发送成功", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(ForgetPasswordActivity.this, desc, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {

                            // A response code of -1 gets the network-connection toast; other
                            // failures only close the dialog.
                            if (response.code() == -1)
                                Toast.makeText(ForgetPasswordActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();

                            loadingDialogUtil.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any return that carries a non-null country updates the label
        // and both buttons.
        if (requestCode == LoginPageActivity.REQUEST_SELECT_COUNTRY_CODE) {
            if (data != null) {
                CountryBean countryCode = (CountryBean) data.getSerializableExtra("countryCode");
                if (countryCode != null) {
                    tvCountryCode.setText("+" + countryCode.getArea_code());
                    tvCountryCode.setTextColor(getResources().getColor(R.color.colorBlack1));

                    changeCountDownState();
                    checkIsLogin();
                }
            }
        }
    }

    /**
     * Enables the reset button when a country is chosen, the phone is non-empty, the trimmed
     * password has at least 6 characters and the trimmed code at least 4. For example, a
     * 5-character password keeps it gray. It also sets isLogin, which the click handler reads.
     */
    public void checkIsLogin() {
        if (!TextUtils.isEmpty(tvCountryCode.getText().toString()) && !tvCountryCode.getText().toString().equals("区号")
                && !TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())
                && !TextUtils.isEmpty(edtPassword.getText().toString().trim()) && edtPassword.getText().toString().trim().length() >= 6
                && !TextUtils.isEmpty(edtVCode.getText().toString().trim()) && edtVCode.getText().toString().trim().length() >= 4) {
            isLogin = true;
            tvFinishResetPassword.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isLogin = false;
            tvFinishResetPassword.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }

    /**
     * Enables the get-code button only when the phone is non-empty, a country is chosen and no
     * countdown is running; otherwise it is grayed out and unclickable.
     */
    private void changeCountDownState() {
        if (!TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()) && !tvCountryCode.getText().toString().equals("区号") && !isCountingDown) {
            tvGetVcode.setFocusable(true);
            tvGetVcode.setClickable(true);
            tvGetVcode.setBackgroundResource(R.drawable.shape_press_red);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorRed1));
        } else {
            tvGetVcode.setFocusable(false);
            tvGetVcode.setClickable(false);
            tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }


    /**
     * Voice link tap: the same request as the SMS button but with the voice type, which also
     * decides how the countdown is shown.
     */
    @OnClick(R.id.getVoiceSms)
    public void onViewClicked() {
        currentCodeType = VOICE_TYPE;
        getCaptcha();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that no tick or finish touches the views after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
