/*
 * Confirms a bank-card binding with a text-message code. The screen reads the reserved phone
 * number and the card and identity details from its launching intent, requests a code for that
 * number, then posts the typed code with those details to bind the card. When the send succeeds,
 * the get-code button starts a 60-second CountDownTimer; the timer disables the button while it
 * ticks and re-enables it through changeCountDownState when it ends. The next-step button is armed
 * by checkNextBtn, which the code field's TextWatcher calls on each edit. A successful bind opens
 * BindCradSuccessActivity, and a side dialog offers to dial customer service.
 */
package com.melvorix.driver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.BindCardSuccessBean;
import com.melvorix.driver.bean.CardInfoBean;
import com.melvorix.driver.requestbean.BindCardInfoBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationPhoneActivity extends BaseActivity {
    private EditText edtVCode;
    private TextView tvNextStep;
    /**
     * Set only by checkNextBtn: true when the trimmed code field is non-empty. The next-step click
     * does nothing while it is false.
     */
    private boolean isNext = false;
    private String phoneNumber;
    private TextView tvGetVcode;
    /**
     * Seconds left on the get-code button; countDownTimer sets it to the start value and each tick
     * lowers it by one.
     */
    private int countDownTime;
    /**
     * True from the first tick until onFinish; while it is true, changeCountDownState keeps the
     * get-code button disabled.
     */
    private boolean isCountingDown = false;
    /**
     * Holds the most recent not-received-code dialog so that its dismiss button can close it.
     */
    private AlertDialog alertDialog;
    private String carName;
    private String bankNumber;
    private CardInfoBean bankAccountInfo;
    private Gson gson;
    private BindCardInfoBean bindCardInfoBean;
    /**
     * Kept so that onDestroy can cancel a running countdown.
     */
    private CountDownTimer vcodeTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verficication_page);
        gson = new Gson();
        // Extra keys must match the sender exactly, including the capitalised BankNumber. The
        // click handlers dereference bankAccountInfo and bindCardInfoBean, so the launching intent
        // has to supply both.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        carName = getIntent().getStringExtra("carName");
        bankNumber = getIntent().getStringExtra("BankNumber");
        bankAccountInfo = (CardInfoBean) getIntent().getSerializableExtra("bankAccountInfo");
        bindCardInfoBean = (BindCardInfoBean) getIntent().getSerializableExtra("bindCardInfoBean");
        initView();
    }

    private void initView() {
        TextView tvFailReceiveCode = (TextView) findViewById(R.id.tv_fail_receive_code);
        tvFailReceiveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示没收到验证码弹窗
                showDialog();
            }
        });
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyBoard(VerificationPhoneActivity.this);
                finish();
            }
        });
        TextView tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        tvPhoneNumber.setText(phoneNumber + "请提示操作");
        LinearLayout llContentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        llContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyBoard(VerificationPhoneActivity.this);
            }
        });
        edtVCode = (EditText) findViewById(R.id.edt_vCode);
        edtVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the next-step state on every edit, so the button's look and isNext
                // follow the current text of the field.
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            // Lives on the listener rather than in each click so the anonymous callbacks below can
            // reach it; each armed click replaces it with a new loading dialog.
            LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View v) {
                // Gate set by checkNextBtn; with an empty code the click is ignored and no message
                // is shown.
                if (isNext) {
                    //去验证
                    loadingDialogUtil = new LoadingDialogUtil(VerificationPhoneActivity.this);
                    loadingDialogUtil.show();
                    // All values go as strings: the trimmed code, identity fields from
                    // bindCardInfoBean, the reserved number, and the bank name, type and number
                    // from bankAccountInfo, with a fixed card group of 1.
                    Map<String, String> params = new HashMap<>();
                    params.put("smCode", edtVCode.getText().toString().trim());
                    params.put("idCardNo", bindCardInfoBean.idCardNo);
                    params.put("idCardType", bindCardInfoBean.idCardType);
                    params.put("idCardName", bindCardInfoBean.idCardName);
                    params.put("reservedMobile", phoneNumber);
                    params.put("bankName", bankAccountInfo.bankName);
                    params.put("bankCardGroup","1");
                    params.put("bankCardType", bankAccountInfo.accountType);
                    params.put("bankCardNo",bankAccountInfo.accountNo);
                    JSONObject jsonObject = new JSONObject(params);
                    // The bearer token is read from AppUtil storage under userToken on each
                    // request; an empty stored value still sends the header.
                    OkGo.<String>post(BaseAPI.baseurl4 + "/transaction/bankacc/v1.0/g/account/add")
                            .headers("Authorization", "Bearer " + AppUtil.getString(VerificationPhoneActivity.this, "userToken", ""))
                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        int code = jsonObject.getInt("code");
                                        String desc = jsonObject.getString("desc");
                                        // Only code 200 with a data member goes further. A 200
                                        // without data just closes the loading dialog, and any
                                        // other code shows the server's desc text.
                                        if (code == 200) {
                                            if (jsonObject.has("data")) {
                                                String data = jsonObject.getString("data");
                                                Gson gson = new Gson();
                                                BindCardSuccessBean bindCardSuccessBean = gson.fromJson(data, BindCardSuccessBean.class);
                                                // If data parses to null, the dialog is closed here
                                                // and the method returns before the shared dismiss
                                                // below.
                                                if (bindCardSuccessBean == null) {
                                                    loadingDialogUtil.dismiss();
                                                    return;
                                                }
                                                AppUtil.getString(VerificationPhoneActivity.this, GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "withDrawPassword", "");

                                                Intent intent = new Intent(VerificationPhoneActivity.this, BindCradSuccessActivity.class);
                                                // withdrawPwdInitialized goes out as hasPassword
                                                // and, when true, also adds a withDrawPassword
                                                // extra. This screen is not finished, so back
                                                // returns here.
                                                intent.putExtra("hasPassword", bindCardSuccessBean.withdrawPwdInitialized);
                                                intent.putExtra("carName", carName);
                                                intent.putExtra("BankNumber", bankNumber);
                                                if (bindCardSuccessBean.withdrawPwdInitialized) {
                                                    intent.putExtra("withDrawPassword", "withDrawPassword");
                                                }
                                                startActivity(intent);
                                            }
                                        } else {
                                            Toast.makeText(VerificationPhoneActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body, or one without code or desc, lands
                                        // here; the loading dialog is still dismissed after the
                                        // catch.
                                        e.printStackTrace();
                                    }
                                    loadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Only response code -1 gets the connection toast; other
                                    // failures just close the loading dialog.
                                    if (response.code() == -1) {
                                        Toast.makeText(VerificationPhoneActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                    loadingDialogUtil.dismiss();
                                }
                            });
                }
            }
        });
        tvGetVcode = (TextView) findViewById(R.id.tv_get_vcode);
        tvGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is checked against country code 86, matching the areaCode sent below.
                boolean isValiNumber = AppUtil.checkPhoneNumber(VerificationPhoneActivity.this, phoneNumber, 86);
                if (!isValiNumber) {
                    Toast.makeText(VerificationPhoneActivity.this, "输入号码与归属地不匹配", Toast.LENGTH_LONG).show();
                } else {
                    // A local dialog per click, captured by the callback, so each send request
                    // closes its own dialog.
                    LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(VerificationPhoneActivity.this);
                    loadingDialogUtil.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("areaCode", "86");
                    params.put("mobile", phoneNumber);
                    params.put("captchaType", "1");
                    params.put("bankCardNo", bankAccountInfo.accountNo);
                    JSONObject jsonObject = new JSONObject(params);
                    OkGo.<String>post(BaseAPI.baseurl6 + "/transaction/sm/v1.0/g/captcha/send")
                            .headers("Authorization", "Bearer " + AppUtil.getString(VerificationPhoneActivity.this, "userToken", ""))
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
                                            // The countdown starts only after the server accepts
                                            // the send; a failed send leaves the button clickable
                                            // for a retry.
                                            countDownTimer(60);
                                            Toast.makeText(VerificationPhoneActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(VerificationPhoneActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    loadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // Failures close the dialog without a message and start no
                                    // countdown.
                                    loadingDialogUtil.dismiss();
                                }
                            });
                }
            }
        });
    }

    private void checkNextBtn() {
        // Trimmed, so a code of only spaces such as "  " counts as empty: isNext becomes false and
        // the gray background is set.
        if (!TextUtils.isEmpty(edtVCode.getText().toString().trim())) {
            isNext = true;
            tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isNext = false;
            tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }

    private void countDownTimer(int times) {
        countDownTime = times;
        // For 60 the int product gives 60000 ms, with ticks every 1000 ms.
        Long limittime = Long.valueOf(times * 1000);
        vcodeTimer = new CountDownTimer(limittime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCountingDown = true;
                // The counter is lowered per tick rather than derived from millisUntilFinished, so
                // with 60 the label runs 59, 58 and so on.
                countDownTime = countDownTime - 1;
                // The zero check keeps a (0) label from appearing; the final text comes from
                // onFinish.
                if(countDownTime!=0){
                    tvGetVcode.setText("重新获取("+countDownTime+")");
                    // Each tick reapplies the disabled look and blocks clicks, so a second request
                    // cannot start a second timer while this one runs.
                    tvGetVcode.setFocusable(false);
                    tvGetVcode.setClickable(false);
                    tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
                    tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
                }
            }

            @Override
            public void onFinish() {
                // Cleared before changeCountDownState so the button can be re-enabled there.
                isCountingDown = false;
                tvGetVcode.setText("获取验证码");
                changeCountDownState();
            }
        }.start();
    }
    private void changeCountDownState() {
        // Stays disabled while counting or when no phone number was passed; otherwise the button
        // gets its clickable red look back.
        if (TextUtils.isEmpty(phoneNumber)||isCountingDown) {
            tvGetVcode.setFocusable(false);
            tvGetVcode.setClickable(false);
            tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            tvGetVcode.setFocusable(true);
            tvGetVcode.setClickable(true);
            tvGetVcode.setBackgroundResource(R.drawable.shape_press_red);
            tvGetVcode.setTextColor(getResources().getColor(R.color.colorRed1));
        }
    }
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each call builds a new dialog and replaces the field, so the dismiss button closes the
        // dialog it belongs to.
        alertDialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_not_receive_vcode_layout, null);
        alertDialog.show();
        // The custom layout is set after show(), since an AlertDialog installs its own layout when
        // first shown and would replace one set earlier.
        alertDialog.setContentView(view);
        TextView tvCustomerService = (TextView) view.findViewById(R.id.tv_customer_service);
        tvCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callPhone runs whether CALL_PHONE is granted or denied, since the dialer needs
                // no permission.
                AndPermission.with(VerificationPhoneActivity.this)
                        .runtime()
                        .permission("android.permission.CALL_PHONE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                callPhone();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                callPhone();
                            }
                        })
                        .start();
            }
        });
        TextView tvKnown = (TextView) view.findViewById(R.id.tv_known);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    @SuppressLint("MissingPermission")
    public void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "+861000000000");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so no tick or finish touches this activity's views after
        // destruction; the timer is null if no code was ever sent.
        if (vcodeTimer != null) {
            vcodeTimer.cancel();
        }
        super.onDestroy();
    }
}
