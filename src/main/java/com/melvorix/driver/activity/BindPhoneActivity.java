/*
 * Collects the phone number reserved with a bank card and asks the payment backend to verify the
 * account before the user moves on to code entry. onCreate reads the card number, the card info
 * bean and the identity bean from the launching Intent, then initView wires the views. Both the
 * phone field watcher and the protocol checkbox listener call checkNextBtn, which keeps the isNext
 * flag and the button background in step. The next-step click sends the request only while isNext
 * is true, and a 200 reply forwards the phone, the bank name and all three extras to
 * VerificationPhoneActivity.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CardInfoBean;
import com.melvorix.driver.requestbean.BindCardInfoBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    private EditText edtPhoneNumber;
    private TextView tvNextStep;
    private TextView tvCardTypeName;
    private CheckBox cbProtocol;
    private boolean isNext = false;
    private String bankNumber;
    private CardInfoBean bankAccountInfo;
    private BindCardInfoBean bindCardInfoBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are read before the layout is set. bankAccountInfo is dereferenced in
        // initView and bindCardInfoBean in the next-step request, so the launching Intent has to
        // carry both.
        bankNumber = getIntent().getStringExtra("BankNumber");
        bankAccountInfo = (CardInfoBean) getIntent().getSerializableExtra("bankAccountInfo");
        bindCardInfoBean = (BindCardInfoBean) getIntent().getSerializableExtra("bindCardInfoBean");
        setContentView(R.layout.activity_bind_phone_page);
        initView();
    }

    private void initView() {
        LinearLayout llContentLayout = findViewById(R.id.ll_content_layout);
        llContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyBoard(BindPhoneActivity.this);
            }
        });
        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyBoard(BindPhoneActivity.this);
                BindPhoneActivity.this.finish();
            }
        });
        tvCardTypeName = findViewById(R.id.tv_card_type_name);
        // The shown card name is read back from this view later and sent on as the carName extra.
        tvCardTypeName.setText(bankAccountInfo.bankName);

        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        // The watcher is attached before tvNextStep and cbProtocol are looked up. It only fires on
        // later text changes, and by then checkNextBtn can use both.
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNumStr = edtPhoneNumber.getText().toString();
                // A leading zero is stripped and the text set again, which fires this callback
                // once more. For example, "007" becomes "07", then "7", and only that last pass
                // reaches checkNextBtn.
                if(phoneNumStr != null && !phoneNumStr.equals("")){
                    String firstWord = ""+ phoneNumStr.charAt(0);
                    if(firstWord.equals("0")){
                        phoneNumStr = phoneNumStr.substring(1);
                        edtPhoneNumber.setText(phoneNumStr);
                        return;
                    }
                }
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvNextStep = findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the phone is empty or the protocol is unticked, a tap does nothing.
                if (isNext) {
                    LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(BindPhoneActivity.this);
                    loadingDialogUtil.show();
                    /**
                     * 发送验证码
                     */
                    Map<String, String> params = new HashMap<>();
                    // The identity fields come from the bean passed in, the reserved mobile from
                    // the trimmed input and the account number from the card info.
                    params.put("idCardNo", bindCardInfoBean.idCardNo);
                    params.put("idCardType", bindCardInfoBean.idCardType);
                    params.put("idCardName", bindCardInfoBean.idCardName);
                    params.put("reservedMobile", edtPhoneNumber.getText().toString().trim());
                    params.put("accountNo", bankAccountInfo.accountNo);
                    JSONObject jsonObject = new JSONObject(params);
                    // The bearer token is the stored userToken, or an empty string if none was
                    // saved.
                    OkGo.<String>post(BaseAPI.baseurl4 + "/transaction/payeco/v1.0/bankaccount/verify")
                            .headers("Authorization", "Bearer " + AppUtil.getString(BindPhoneActivity.this, "userToken", ""))
                            .upJson(jsonObject).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject1 = new JSONObject(body);
                                int code = jsonObject1.getInt("code");
                                String desc = jsonObject1.getString("desc");
                                // Any other code shows the server's desc text and keeps the user
                                // on this screen.
                                if (code == 200) {
                                    Intent intent = new Intent(BindPhoneActivity.this, VerificationPhoneActivity.class);
                                    intent.putExtra("phoneNumber", edtPhoneNumber.getText().toString().trim());
                                    intent.putExtra("carName", tvCardTypeName.getText().toString().trim());
                                    intent.putExtra("BankNumber", bankNumber);
                                    intent.putExtra("bindCardInfoBean", bindCardInfoBean);
                                    intent.putExtra("bankAccountInfo", bankAccountInfo);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(BindPhoneActivity.this, desc, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON is only logged. The dialog is
                                // still dismissed below because the catch does not return.
                                e.printStackTrace();
                            }
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Only code -1 shows the network hint; other errors just close the
                            // loading dialog.
                            if (response.code() == -1) {
                                Toast.makeText(BindPhoneActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                            }
                            loadingDialogUtil.dismiss();
                        }
                    });
                }
            }
        });
        LinearLayout llAgreeLayout = findViewById(R.id.ll_agree_layout);
        // Tapping the row flips the checkbox, and that fires its listener, so checkNextBtn runs
        // without being called here.
        llAgreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cbProtocol is assigned a few lines below, which happens before any tap can reach
                // this listener.
                if (cbProtocol.isChecked()) {
                    cbProtocol.setChecked(false);
                } else {
                    cbProtocol.setChecked(true);
                }
            }
        });
        cbProtocol = findViewById(R.id.cb_protocol);
        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkNextBtn();
            }
        });

        LinearLayout llRegisterLayout = findViewById(R.id.ll_register_layout);
        llRegisterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindPhoneActivity.this, ProtocolActivity.class);
                // ProtocolActivity receives protocolType "1" to choose which text it shows.
                intent.putExtra("protocolType", "1");
                startActivity(intent);
            }
        });


    }

    /**
     * 根据手机号是否填写和协议是否勾选，更新下一步按钮状态
     */
    private void checkNextBtn() {
        // Trimming means input made only of spaces counts as empty and keeps the button gray.
        if (!TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()) && cbProtocol.isChecked()) {
            isNext = true;
            tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isNext = false;
            tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }
}
