/*
 * Lets a signed-in user confirm their phone with an SMS code before setting a new withdrawal
 * password. On creation it binds the views and starts a background fetch of the user's bank
 * accounts. The get-code button posts a send request, adding the first account's card number if
 * the list has arrived, and starts a 60-second lockout countdown when the server accepts. The next
 * button posts the typed code for verification and, when the server answers true, opens
 * SetWithDrawPassWordActivity with the phone and code. The flags isNext and isCountingDown gate
 * the two buttons, and every request carries the stored userToken as a bearer header.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.BankAccountBean;
import com.melvorix.driver.bean.BankAccountListBean;
import com.melvorix.driver.requestbean.ResetWithDrawRequestBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetWithDrawPasswordActivity extends BaseActivity {

    /**
     * Holds the most recent help dialog so its dismiss button can close it; showDialog replaces it
     * on each call.
     */
    private AlertDialog alertDialog;

    /**
     * Read-only display of the number as "+areaCode  mobile". Its text feeds only the emptiness
     * checks in checkNextBtn and changeCountDownState; the requests read GuideDetailInfo directly.
     */
    private TextView edtPhoneNumber;

    private EditText edtVCode;

    private TextView tvGetVcode;

    private TextView tvNextStep;

    /**
     * Set only by checkNextBtn; the next button's click does nothing while this is false.
     */
    private boolean isNext = false;

    /**
     * True from the first countdown tick until onFinish, so changeCountDownState keeps the
     * get-code button disabled in that span.
     */
    private boolean isCountingDown = false;

    /**
     * Seconds left in the lockout; each tick decrements it and shows it on the get-code button.
     */
    private int countDownTime;

    /**
     * Filled asynchronously by initData. It stays null if that request fails or returns a non-200
     * code, and the send-code request then goes without a card number.
     */
    private ArrayList<BankAccountBean> bankAccountBeans;

    /**
     * The last started lockout timer, kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_with_draw_password_page);
        // Views are bound before the account request starts; that request's callback only writes
        // bankAccountBeans and never touches views.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the views of a destroyed activity. The
        // field is null if no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initData(){
        // The accounts fetched here are used only to add the first card number to the send-code
        // request.
        GetRequest<String> getRequest = OkGo.<String>get(BaseAPI.baseurl4 + "/transaction/bankacc/v1.0/g/accounts")
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""));

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("desc");
                    // Only a 200 code stores the list; any other code or a parse error leaves
                    // bankAccountBeans unchanged.
                    if (code == 200){
                        bankAccountBeans = BankAccountListBean.parse2CountryBean(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, and the page keeps working without account data.
            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    private void initView() {
        TextView tvFailReceiveCode = findViewById(R.id.tv_fail_receive_code);
        tvFailReceiveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing so it does not stay on screen over the
                // previous page.
                AppUtil.hideKeyBoard(ResetWithDrawPasswordActivity.this);
                finish();
            }
        });

        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        // Requires GuideDetailInfo.mCurrentGuideDetailInfo and its guide to be set before this
        // page opens. Two spaces separate the parts, so area code 44 shows "+44  " followed by the
        // mobile.
        edtPhoneNumber.setText("+" + GuideDetailInfo.mCurrentGuideDetailInfo.guide.areaCode
                + "  " + GuideDetailInfo.mCurrentGuideDetailInfo.guide.mobile);

        edtVCode = findViewById(R.id.edt_vCode);
        edtVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-evaluates the next button on every edit, so clearing the field disables it
                // again.
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvGetVcode = findViewById(R.id.tv_get_vcode);
        tvGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // areaCode must parse as an integer, or Integer.valueOf throws
                // NumberFormatException. A number that fails the check only shows a toast and
                // sends nothing.
                boolean isValiNumber = AppUtil.checkPhoneNumber(ResetWithDrawPasswordActivity.this,
                        GuideDetailInfo.mCurrentGuideDetailInfo.guide.mobile,
                        Integer.valueOf(GuideDetailInfo.mCurrentGuideDetailInfo.guide.areaCode));
                if (!isValiNumber) {
                    Toast.makeText(ResetWithDrawPasswordActivity.this, "输入号码与归属地不匹配", Toast.LENGTH_LONG).show();
                } else {
                    // Each tap gets a new loading dialog, and both callbacks dismiss it.
                    final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ResetWithDrawPasswordActivity.this);
                    loadingDialogUtil.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("areaCode", GuideDetailInfo.mCurrentGuideDetailInfo.guide.areaCode);
                    map.put("mobile", GuideDetailInfo.mCurrentGuideDetailInfo.guide.mobile);
                    map.put("captchaType","4");
                    // Only the first account's card number is sent, and only if initData's
                    // response has already arrived.
                    if (bankAccountBeans != null && bankAccountBeans.size() > 0){
                        map.put("bankCardNo",bankAccountBeans.get(0).getBankCardNo());
                    }

                    JSONObject jsonObject = new JSONObject(map);

                    PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl6 + "/transaction/sm/v1.0/g/captcha/send")
                            .headers("Authorization", "Bearer " + AppUtil.getString(ResetWithDrawPasswordActivity.this, "userToken", ""))
                            .upJson(jsonObject);
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                String desc = jsonObject.getString("desc");
                                if (code == 200) {
                                    // The 60-second lockout starts only after the server accepts
                                    // the send, so a rejected request leaves the button usable.
                                    countDownTimer(60);
                                    Toast.makeText(ResetWithDrawPasswordActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
                                } else {
                                    // Any non-200 response shows the server's desc text.
                                    Toast.makeText(ResetWithDrawPasswordActivity.this, desc, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // This sits outside the try, so the dialog closes even when the body
                            // is not valid JSON.
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            loadingDialogUtil.dismiss();
                        }
                    });
                }
            }
        });

        tvNextStep = findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until checkNextBtn has seen non-empty code and phone text.
                if (isNext) {
                    final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(ResetWithDrawPasswordActivity.this);
                    loadingDialogUtil.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("areaCode", GuideDetailInfo.mCurrentGuideDetailInfo.guide.areaCode);
                    map.put("mobile", GuideDetailInfo.mCurrentGuideDetailInfo.guide.mobile);
                    // The code is trimmed here, and the same trimmed value is passed to the next
                    // screen if verification succeeds.
                    map.put("smCode", edtVCode.getText().toString().trim());

                    JSONObject jsonObject = new JSONObject(map);
                    PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl6 + "/transaction/sm/v1.0/g/captcha/withdraw/pwdreset/verify")
                            .headers("Authorization", "Bearer " + AppUtil.getString(ResetWithDrawPasswordActivity.this, "userToken", ""))
                            .upJson(jsonObject);
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                String desc = jsonObject.getString("desc");

                                if (code == 200) {
                                    // A 200 response without a data field does nothing beyond
                                    // closing the dialog; data false shows a wrong-code toast.
                                    if(jsonObject.has("data")){
                                        boolean isRight = jsonObject.getBoolean("data");
                                        if(isRight){
                                            ResetWithDrawRequestBean resetWithDrawRequestBean = new ResetWithDrawRequestBean();
                                            resetWithDrawRequestBean.areaCode = GuideDetailInfo.mCurrentGuideDetailInfo.guide.areaCode;
                                            resetWithDrawRequestBean.mobile = GuideDetailInfo.mCurrentGuideDetailInfo.guide.mobile;
                                            resetWithDrawRequestBean.smCode = edtVCode.getText().toString().trim();
                                            // This activity stays open underneath, and the next
                                            // screen receives areaCode, mobile and smCode in a
                                            // single extra.
                                            Intent intent = new Intent(ResetWithDrawPasswordActivity.this,SetWithDrawPassWordActivity.class);
                                            intent.putExtra("resetWithDrawRequestBean",resetWithDrawRequestBean);
                                            startActivity(intent);
                                        }else{
                                            Toast.makeText(ResetWithDrawPasswordActivity.this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } else {
                                    Toast.makeText(ResetWithDrawPasswordActivity.this, desc, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            loadingDialogUtil.dismiss();
                            // Only a code of -1 gets the network toast; other failures just close
                            // the dialog.
                            if(response.code() == -1){
                                Toast.makeText(ResetWithDrawPasswordActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
        // Sets the get-code button's starting state from the phone text filled in above, so it
        // must follow that setText.
        changeCountDownState();
    }

    /**
     * Enables the next step only when both the code field and the phone display are non-empty
     * after trimming, and switches the button to the dark background; otherwise the button stays
     * gray.
     */
    private void checkNextBtn() {
        if (TextUtils.isEmpty(edtVCode.getText().toString().trim())
                || TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())) {
            isNext = false;
            tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
        } else {
            isNext = true;
            tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
        }
    }

    /**
     * Grays out and disables the get-code button while the phone display is empty or a countdown
     * runs; otherwise it is clickable with the red style. It is called at setup and when a
     * countdown ends.
     */
    private void changeCountDownState() {
        if (TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()) || isCountingDown) {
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

    /**
     * Runs a timer of time seconds that ticks once per second. For example, 60 gives 60000 ms, and
     * each tick decrements countDownTime, so the first tick labels the button with 59.
     */
    private void countDownTimer(int time) {
        this.countDownTime = time;
        Long mLimitTime = Long.valueOf(time * 1000);
        countDownTimer = new CountDownTimer(mLimitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCountingDown = true;
                countDownTime -= 1;
                // At zero the label is left alone; onFinish then restores the default text and
                // state.
                if (countDownTime != 0) {
                    tvGetVcode.setText("重新获取" + "(" + countDownTime + ")");
                    tvGetVcode.setFocusable(false);
                    tvGetVcode.setClickable(false);
                    tvGetVcode.setBackgroundResource(R.drawable.shape_defalut_gray);
                    tvGetVcode.setTextColor(getResources().getColor(R.color.colorWhite));
                }
            }

            @Override
            public void onFinish() {
                // The flag is cleared first so that changeCountDownState can re-enable the button.
                isCountingDown = false;
                tvGetVcode.setText("获取验证码");
                changeCountDownState();
            }
        }.start();
    }

    /**
     * Builds a new dialog on each tap. The content view is set after show because the dialog
     * installs its own layout on first show, which would overwrite a view set earlier.
     */
    private void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialog = alertDialogBuilder.create();
        View customView = View.inflate(this, R.layout.dialog_not_receive_vcode_layout, null);
        alertDialog.show();
        alertDialog.setContentView(customView);
        TextView tvCustomerService = customView.findViewById(R.id.tv_customer_service);
        // The dialer is opened whether CALL_PHONE is granted or denied; it needs no permission.
        tvCustomerService.setOnClickListener(v -> AndPermission.with(ResetWithDrawPasswordActivity.this)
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
                .start());

        TextView tvKnown = customView.findViewById(R.id.tv_known);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog through the field, which showDialog pointed at this same
                // dialog when it was built.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the fixed number filled in; the user still has to
     * place the call.
     */
    @SuppressLint("MissingPermission")
    public void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "+861000000000");
        intent.setData(data);
        startActivity(intent);
    }
}
