/*
 * Lets a user confirm a bank card bound without an ID card by entering the amount of the small
 * verification transfer the card received. Account details arrive as Intent extras in onCreate,
 * and then a tips dialog opens straight away. Typing an amount enables the next-step button.
 * goToNext posts the account id and amount to the verify endpoint, and on a 200 code opens
 * BindCradSuccessActivity with the card label, card number and withdraw-password state. The tips
 * dialog's last line holds a clickable hotline span that opens the dialer through callPhone.
 */
package com.melvorix.driver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardWithoutIdCardActivity extends BaseActivity {


    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_driver_license)
    TextView tvDriverLicense;
    @BindView(R.id.tv_card_type_name)
    TextView tvCardTypeName;
    @BindView(R.id.edt_money_number)
    EditText edtMoneyNumber;
    @BindView(R.id.edt_money_number_tip)
    TextView edtMoneyNumberTip;
    @BindView(R.id.iv_show_tips)
    ImageView ivShowTips;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.ll_register_layout)
    LinearLayout llRegisterLayout;
    @BindView(R.id.tv_example)
    TextView tvExample;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.ll_agree_layout)
    LinearLayout llAgreeLayout;
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;

    /**
     * Filled from the launching Intent in onCreate. Only accountId is sent to the server; the bank
     * name, card type and number are used for display or passed on to the success page.
     */
    private String accountId;
    private String cardType;
    private String bankName;
    private String bankNumber;
    private LoadingDialogUtil loadingDialogUtil;
    private AlertDialog alertDialog;
    /**
     * Assigned in onCreate before showTipsDialog reads them. text2 and text4 carry spans at fixed
     * character offsets, so any change to their wording moves the styled ranges.
     */
    private String text1, text2, text3, text4;
    /**
     * Built once in initView; shown on this screen and reused as the success page's "carName"
     * extra.
     */
    private String bankNameAndType;
    /**
     * Comes from the "withdrawPwdInitialized" extra and defaults to false; it decides what the
     * success page does next.
     */
    private boolean withdrawPwdInitialized;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        text1 = "1.请您查询该银行卡最近的收支明细，留意转账信息为易联T1(资金结算)的转账记录，输入具体的转账金额如“0.01”。";
        text2 = "2.到账时间预估为5分钟～24小时。若未到账，请核对账户信息。";
        text3 = "3.使用非身份证绑定银联卡，绑定成功后，7日内不可换绑。";
        text4 = "4.有任何疑问可联系示例网在线客服或拨打客服热线+86(010)55501234";
        if (loadingDialogUtil == null) {
            loadingDialogUtil = new LoadingDialogUtil(this);
        }
        // Extras are read before initView, because initView builds the card label from cardType
        // and bankName.
        accountId = getIntent().getStringExtra("accountId");
        cardType = getIntent().getStringExtra("cardType");
        bankName = getIntent().getStringExtra("bankName");
        bankNumber = getIntent().getStringExtra("bankNumber");
        withdrawPwdInitialized = getIntent().getBooleanExtra("withdrawPwdInitialized", false);
        setContentView(R.layout.activity_bind_card_without_idcard);
        // The @BindView fields stay null until this call, so initView and showTipsDialog must run
        // after it.
        ButterKnife.bind(this);
        initView();
        // The tips dialog opens on every onCreate, including when the activity is recreated.
        showTipsDialog();
    }

    private void initView() {
        edtMoneyNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field, such as after deleting the last digit, shows the hint again and
                // disables the next-step button; any text hides the hint and enables it.
                if (s != null && s.length() > 0) {
                    if (edtMoneyNumberTip.getVisibility() == View.VISIBLE) {
                        edtMoneyNumberTip.setVisibility(View.GONE);
                    }
                    tvNextStep.setEnabled(true);
                } else {
                    if (edtMoneyNumberTip.getVisibility() != View.VISIBLE) {
                        edtMoneyNumberTip.setVisibility(View.VISIBLE);
                    }
                    tvNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the exact values "CREDIT" and "DEBIT" map to a card kind; for example bankName "X"
        // with "DEBIT" gives "X 借记卡", and any other value, including null, gets the "未知" label.
        String cardTypeString;
        if ("CREDIT".equals(cardType)) {
            cardTypeString = "信用卡";
        } else if ("DEBIT".equals(cardType)) {
            cardTypeString = "借记卡";
        } else {
            cardTypeString = "未知";
        }
        bankNameAndType = bankName + " " + cardTypeString;
        tvCardTypeName.setText(bankNameAndType);
    }

    /**
     * One handler serves every clickable view; the switch picks the action from the clicked view's
     * id.
     */
    @OnClick({R.id.back_btn, R.id.iv_show_tips, R.id.ll_agree_layout, R.id.ll_content_layout, R.id.ll_register_layout, R.id.tv_example, R.id.tv_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_show_tips:
                AppUtil.hideKeyBoard(BindCardWithoutIdCardActivity.this);
                showTipsDialog();
                break;
            // Tapping anywhere on the agreement row flips the checkbox, so the row behaves like
            // one large checkbox.
            case R.id.ll_agree_layout:
                if (cbProtocol.isChecked()) {
                    cbProtocol.setChecked(false);

                } else {
                    cbProtocol.setChecked(true);
                }
                break;
            case R.id.ll_content_layout:
                AppUtil.hideKeyBoard(BindCardWithoutIdCardActivity.this);
                break;
            case R.id.ll_register_layout:
                // ProtocolActivity picks its content from the protocolType extra; the register row
                // and the example link pass different values.
                Intent intent = new Intent(BindCardWithoutIdCardActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType", "1");
                startActivity(intent);
                break;
            case R.id.tv_example:
                Intent exampleIntent = new Intent(BindCardWithoutIdCardActivity.this, ProtocolActivity.class);
                exampleIntent.putExtra("protocolType", "20");
                startActivity(exampleIntent);
                break;
            case R.id.tv_next_step:
                AppUtil.hideKeyBoard(BindCardWithoutIdCardActivity.this);
                goToNext();
                break;
        }
    }

    /**
     * Sends the verification request and routes the reply. The loading dialog is shown before the
     * request and dismissed in both the success and error callbacks.
     */
    private void goToNext() {
        Map<String, String> paramsMap = new HashMap<>();
        if (loadingDialogUtil == null) {
            loadingDialogUtil = new LoadingDialogUtil(this);
        }
        String url = BaseAPI.baseurl4 + "/transaction/bankacc/v1.0/g/account/verify";
        paramsMap.put("accountId", accountId);
        // The amount is sent as the trimmed field text, not as a parsed number.
        paramsMap.put("amount", edtMoneyNumber.getText().toString().trim());
        JSONObject jsonObject = new JSONObject(paramsMap);
        loadingDialogUtil.show();
        // The bearer token is read from AppUtil's "userToken" entry, which defaults to an empty
        // string.
        OkGo.<String>post(url)
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject responseJson = new JSONObject(body);
                            int code = responseJson.getInt("code");
                            String desc = responseJson.getString("desc");
                            // Only a body code of 200 counts as verified. Any other code shows the
                            // server's desc text, and this screen stays open so the user can
                            // retry.
                            if (code == 200) {
                                Intent intent = new Intent(BindCardWithoutIdCardActivity.this, BindCradSuccessActivity.class);
                                intent.putExtra("carName", bankNameAndType);
                                intent.putExtra("BankNumber", bankNumber);
                                intent.putExtra("hasPassword", withdrawPwdInitialized);
                                // The success page only checks this extra for being non-empty, so
                                // any non-empty value marks the password as already set.
                                if (withdrawPwdInitialized) {
                                    intent.putExtra("withDrawPassword","withdrawPwdInitialized");
                                }
                                startActivity(intent);
                            } else {
                                Toast.makeText(BindCardWithoutIdCardActivity.this, desc, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block so the dialog closes whichever branch ran.
                        if (loadingDialogUtil!=null){
                            loadingDialogUtil.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (loadingDialogUtil!=null){
                            loadingDialogUtil.dismiss();
                        }
                    }
                });
    }

    /**
     * Each call builds a new dialog and overwrites alertDialog; it runs from onCreate and again
     * from the tips icon.
     */
    private void showTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_bind_card_info_layout, null);
        TextView tvDescription1 = (TextView) view.findViewById(R.id.tv_description1);
        TextView tvDescription2 = (TextView) view.findViewById(R.id.tv_description2);
        TextView tvDescription3 = (TextView) view.findViewById(R.id.tv_description3);
        TextView tvDescription4 = (TextView) view.findViewById(R.id.tv_description4);
        tvDescription1.setText(text1);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);
        // Offsets are character indexes into text2, with the end index exclusive, and mark the
        // bold part.
        builder2.setSpan(new StyleSpan(Typeface.BOLD), 9, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvDescription2.setText(builder2);
        tvDescription3.setText(text3);
        SpannableStringBuilder builder4 = new SpannableStringBuilder(text4);
        // The URL, underline and click spans all share one character range of text4; changing that
        // text means changing all three ranges together.
        builder4.setSpan(new URLSpan("tel:+8601055501234"), 24, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder4.setSpan(new UnderlineSpan(), 24, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both the granted and the denied callback call callPhone, so the dialer opens
                // whatever the user answers.
                AndPermission.with(BindCardWithoutIdCardActivity.this).runtime().permission("android.permission.CALL_PHONE")
                        //回调请求成功的监听。
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                callPhone("+8601055501234");
                            }
                        })
                        //回调请求失败的监听。
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                callPhone("+8601055501234");
                            }
                        })
                        //开始请求权限。
                        .start();
            }
        }, 24, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without a LinkMovementMethod, taps on the spans in this TextView would not reach their
        // click handlers.
        tvDescription4.setMovementMethod(new LinkMovementMethod());
        tvDescription4.setText(builder4);
        alertDialog.show();
        // The custom view is installed after show(), once the dialog's window exists, and replaces
        // the builder's default content.
        alertDialog.setContentView(view);
    }

    @SuppressLint("MissingPermission")
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

}
