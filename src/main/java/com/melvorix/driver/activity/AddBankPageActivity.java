/*
 * Collects a cardholder name, bank card number, certificate type and certificate number, then
 * binds the card through one of two backend requests. Text watchers and the type dialog call
 * checkNextBtn after every change, which turns the next button on once all three text fields hold
 * non-blank text. On next, type 1 goes to bindCardWithIdCard (a card lookup, then
 * BindPhoneActivity with a filled BindCardInfoBean), and types 2 to 6 go to bindCardWithoutId (a
 * JSON post, then BindCardWithoutIdCardActivity). Both requests send the stored userToken as a
 * bearer token and show a loading dialog until they finish.
 */
package com.melvorix.driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.BindCardWithoutIDBean;
import com.melvorix.driver.bean.CardInfoBean;
import com.melvorix.driver.requestbean.BindCardInfoBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.BankCardTextWatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankPageActivity extends BaseActivity {

    /**
     * Clear button for the card number field, visible only while that field holds non-blank text.
     */
    private RelativeLayout rlClearBankNumber;

    /**
     * Clear button for the certificate number field, shown and hidden the same way as the card
     * number one.
     */
    private RelativeLayout rlClearCertificateNumber;

    /**
     * The six option labels are looked up again each time the selection dialog opens, so these
     * fields always point at the views of the latest dialog.
     */
    private TextView tvCertificateType1;

    private TextView tvCertificateType2;

    private TextView tvCertificateType3;

    private TextView tvCertificateType4;

    private TextView tvCertificateType5;

    private TextView tvCertificateType6;

    private EditText edtCardholderName;

    private EditText edtBankNumber;

    private EditText edtCertificateNumber;

    /**
     * Next button, whose background shows whether isNext is currently true.
     */
    private TextView tvNextStep;


    /**
     * Only checkNextBtn sets this, and the next button's click handler does nothing while it is
     * false.
     */
    private boolean isNext = false;

    /**
     * Holds the most recently built selection dialog, which the close button and every option
     * listener dismiss.
     */
    private Dialog dialog;


    /**
     * Starts true and is only ever set to true, so checkNextBtn gates on the three text fields
     * alone; a missing type is caught in the click handler through certificateType.
     */
    private boolean isSelectBankCertificate = true;

    //选中的证件类型 1-6，-1 为未选择
    private int certificateType = -1;

    /**
     * Request data for the ID-card flow. Option choices write idCardType into it, and
     * bindCardWithIdCard fills in the name, account and certificate number just before starting
     * BindPhoneActivity.
     */
    private BindCardInfoBean bindCardInfoBean;

    /**
     * Shows the label of the chosen certificate type, copied from the tapped option's text.
     */
    private TextView tvCertificateTypeName;

    /**
     * Replaced by a new instance on each bind request, and the request callbacks dismiss whichever
     * instance is current.
     */
    private LoadingDialogUtil loadingDialogUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_page);
        // Created before initView because the option listeners write into this bean. Its default
        // "01" is the same code that type 1 stores, while certificateType stays -1 until the user
        // picks a type.
        bindCardInfoBean = new BindCardInfoBean();
        bindCardInfoBean.idCardType = "01";
        initView();
    }

    /**
     * Looks up every view and attaches the listeners. The three text watchers and the option
     * listeners all call checkNextBtn, so the button state follows every edit.
     */
    private void initView() {
        rlClearBankNumber = findViewById(R.id.rl_clear_bank_number);
        rlClearBankNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtBankNumber.setText("");
            }
        });
        rlClearCertificateNumber = findViewById(R.id.rl_clear_certificate_number);
        rlClearCertificateNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtCertificateNumber.setText("");
            }
        });
        RelativeLayout back_btn=findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing, so it does not stay up over the previous
                // screen.
                AppUtil.hideKeyBoard(AddBankPageActivity.this);
                finish();
            }
        });
        edtCardholderName = (EditText) findViewById(R.id.edt_cardholder_name);
        edtCardholderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtBankNumber = (EditText) findViewById(R.id.edt_bank_number);
        edtBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed first, so a field holding only spaces counts as empty and
                // keeps the clear button hidden.
                if (!TextUtils.isEmpty(edtBankNumber.getText().toString().trim())) {
                    rlClearBankNumber.setVisibility(View.VISIBLE);
                } else {
                    rlClearBankNumber.setVisibility(View.GONE);
                }
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both requests remove spaces from this field's text, so any spacing shown in the number
        // never reaches the server.
        BankCardTextWatcher.bind(edtBankNumber);
        RelativeLayout rlCertificateTypeLayout=findViewById(R.id.rl_certificate_type_layout);
        rlCertificateTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the bottom selection dialog appears.
                AppUtil.hideKeyBoard(AddBankPageActivity.this);
                showSelectCertificateDialog();
            }
        });
        tvCertificateTypeName = (TextView) findViewById(R.id.tv_certificate_type_name);
        edtCertificateNumber = (EditText) findViewById(R.id.edt_certificate_number);
        edtCertificateNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(edtCertificateNumber.getText().toString().trim())) {
                    rlClearCertificateNumber.setVisibility(View.VISIBLE);
                } else {
                    rlClearCertificateNumber.setVisibility(View.GONE);
                }
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here isNext only means the three fields are filled. For example, with all fields
                // typed but no type picked, certificateType is still -1, so a toast asks the user
                // to choose a certificate type.
                if (isNext) {
                    if(certificateType==-1){
                        //如果证件类型未选择 提出提示
                        Toast.makeText(AddBankPageActivity.this, "选择证件类型", Toast.LENGTH_SHORT).show();
                    }else{
                        //类型1走实名绑卡 其他走卡信息绑卡
                        if(certificateType==1){
                            // Type 1 uses the lookup-and-phone flow; types 2 to 6 post the card
                            // and certificate details directly.
                            bindCardWithIdCard();
                        }else{
                            bindCardWithoutId();
                        }

                    }
                }
            }
        });
    }

    /**
     * 通过卡信息绑卡
     */
    private void bindCardWithoutId() {
        // Posts the card and certificate details as one JSON object. If the reply is code 200 with
        // complete account data, it opens BindCardWithoutIdCardActivity and closes this page.
        loadingDialogUtil = new LoadingDialogUtil(AddBankPageActivity.this);
        loadingDialogUtil.show();
        // Removes every space, so "6222 0201 2345" is sent as "622202012345".
        String bankAccout=edtBankNumber.getText().toString().replaceAll(" ", "");
        Map<String,String> params=new HashMap<>();
        params.put("bankCardNo",bankAccout);
        //"idCardType":"01"
        params.put("idCardType","0"+certificateType);
        // The name is sent as typed, without trimming, while the certificate number below is
        // trimmed.
        params.put("idCardName",edtCardholderName.getText().toString());
        params.put("idCardNo",edtCertificateNumber.getText().toString().trim());
        // Card group "1" and type "DEBIT" are sent as fixed values whatever card is entered.
        params.put("bankCardGroup","1");
        params.put("bankCardType","DEBIT");
       // The map becomes a flat JSON object of six string fields, which upJson sends as the
       // request body.
       JSONObject jsonObject=new JSONObject(params);

        // The token comes from stored "userToken" and defaults to empty, which would send a bare
        // "Bearer " header.
        OkGo.<String>post(BaseAPI.baseurl4 + "/transaction/bankacc/v1.0/g/account/add2")
                .headers("Authorization", "Bearer " + AppUtil.getString(AddBankPageActivity.this, "userToken", ""))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // If "code" or "desc" is missing, getInt or getString throws
                            // JSONException. The catch below logs it, and the loading dialog is
                            // still dismissed.
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");
                            if (code == 200) {
                                // A code of 200 without "data" navigates nowhere and shows no
                                // message; only the loading dialog closes.
                                if (jsonObject.has("data")) {
                                    String data = jsonObject.getString("data");
                                    BindCardWithoutIDBean withoutIDBean = new Gson().fromJson(data, BindCardWithoutIDBean.class);
                                    if(withoutIDBean!=null){
                                        // Account number, card type and bank name must all be
                                        // non-empty. If any is missing, a toast tells the user no
                                        // binding information was returned and to contact customer
                                        // service.
                                        if(withoutIDBean.getBankAccount()!=null&&!TextUtils.isEmpty(withoutIDBean.getBankAccount().getAccountNo())&&!TextUtils.isEmpty(withoutIDBean.getBankAccount().getBankCardType())&&!TextUtils.isEmpty(withoutIDBean.getBankAccount().getBankName())){
                                            Intent intent=new Intent(AddBankPageActivity.this,BindCardWithoutIdCardActivity.class);
                                            intent.putExtra("accountId",withoutIDBean.getBankAccount().getAccountNo());
                                            intent.putExtra("cardType",withoutIDBean.getBankAccount().getBankCardType());
                                            intent.putExtra("bankName",withoutIDBean.getBankAccount().getBankName());
                                            // Passes the space-stripped number the user entered,
                                            // not a number from the response.
                                            intent.putExtra("bankNumber",bankAccout);
                                            //标记是否已设置提现密码
                                            intent.putExtra("withdrawPwdInitialized",withoutIDBean.isWithdrawPwdInitialized());
                                            startActivity(intent);
                                            // Closes this page, so going back from the next screen
                                            // skips the entry form.
                                            finish();
                                        }else{
                                            Toast.makeText(AddBankPageActivity.this, "没有获取绑卡相关信息，请联系公司客服", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(AddBankPageActivity.this, desc, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a successful parse and after a caught JSONException alike, so
                        // the loading dialog closes in both cases.
                        loadingDialogUtil.dismiss();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A code of -1 means no HTTP response arrived, so the toast asks the user
                        // to check the network. Other failures only close the dialog, with no
                        // message.
                        if (response.code() == -1) {
                            Toast.makeText(AddBankPageActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                        if( loadingDialogUtil!=null){
                            loadingDialogUtil.dismiss();
                        }
                    }
                });
    }

    /**
     * 通过身份证实现绑定
     */
    private void bindCardWithIdCard() {
        // Looks up the card's bank by number. If the bank is supported, it fills bindCardInfoBean
        // and opens BindPhoneActivity with the bean, the lookup result and the displayed number.
        loadingDialogUtil = new LoadingDialogUtil(AddBankPageActivity.this);
        loadingDialogUtil.show();
        String bankAccout = edtBankNumber.getText().toString().replaceAll(" ", "");
        // The space-stripped number is appended directly to the query string as bankAccount.
        OkGo.<String>get(BaseAPI.baseurl4 + "/transaction/payeco/v1.0/bankcard/info?bankAccount=" + bankAccout)
                .headers("Authorization", "Bearer " + AppUtil.getString(AddBankPageActivity.this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");
                            if (code == 200) {
                                if (jsonObject.has("data")) {
                                    String data = jsonObject.getString("data");
                                    CardInfoBean bankAccountInfo = new Gson().fromJson(data, CardInfoBean.class);
                                    // A lookup result whose bank name is the "other bank" label is
                                    // treated as unsupported, and a toast says the card number is
                                    // not supported. Any other name, including a missing one,
                                    // proceeds.
                                    if (!"其他银行".equals(bankAccountInfo.bankName)) {
                                        bindCardInfoBean.idCardName = edtCardholderName.getText().toString().trim();
                                        // The account number is stored with spaces removed, while
                                        // the BankNumber extra below keeps the field's trimmed
                                        // text unchanged.
                                        bindCardInfoBean.accountNo = edtBankNumber.getText().toString().trim().replaceAll(" ", "");
                                        bindCardInfoBean.idCardNo = edtCertificateNumber.getText().toString().trim();
                                        Intent intent = new Intent(AddBankPageActivity.this, BindPhoneActivity.class);
                                        intent.putExtra("BankNumber", edtBankNumber.getText().toString().trim());
                                        intent.putExtra("bindCardInfoBean", bindCardInfoBean);
                                        intent.putExtra("bankAccountInfo", bankAccountInfo);
                                        // This page is not finished here, so the user returns to
                                        // the filled form when backing out of BindPhoneActivity.
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(AddBankPageActivity.this, "该卡号不支持", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(AddBankPageActivity.this, desc, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response.code() == -1) {
                            Toast.makeText(AddBankPageActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                        if( loadingDialogUtil!=null){
                            loadingDialogUtil.dismiss();
                        }
                    }
                });
    }


    /**
     * Builds and shows a new bottom dialog of six certificate options each time it is called,
     * marking the current choice. Picking an option closes the dialog and updates the state that
     * the next button relies on.
     */
    private void showSelectCertificateDialog() {
        // Inflated fresh on every call, so the option fields and dialog from the previous opening
        // are replaced.
        View view = getLayoutInflater().inflate(R.layout.item_select_bank_cetrtificate_type_layout, null);
        RelativeLayout rlClosePop = view.findViewById(R.id.rl_close_pop);
        rlClosePop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        ImageView ivSelectCertificate1 = view.findViewById(R.id.iv_select_certificate1);
        ImageView ivSelectCertificate2 = view.findViewById(R.id.iv_select_certificate2);
        ImageView ivSelectCertificate3 = view.findViewById(R.id.iv_select_certificate3);
        ImageView ivSelectCertificate4 = view.findViewById(R.id.iv_select_certificate4);
        ImageView ivSelectCertificate5 = view.findViewById(R.id.iv_select_certificate5);
        ImageView ivSelectCertificate6 = view.findViewById(R.id.iv_select_certificate6);

        tvCertificateType1 = view.findViewById(R.id.tv_certificate_type_1);
        tvCertificateType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option listener follows the same steps: record the type number, close the
                // dialog, copy the label into the type field in black, store the matching
                // two-digit code, then recheck the next button.
                certificateType = 1;
                dialog.dismiss();
                isSelectBankCertificate = true;
                tvCertificateTypeName.setText(tvCertificateType1.getText().toString().trim());
                tvCertificateTypeName.setTextColor(getResources().getColor(R.color.colorBlack1));
                bindCardInfoBean.idCardType = "01";
                checkNextBtn();
            }
        });
        tvCertificateType2 = view.findViewById(R.id.tv_certificate_type_2);
        tvCertificateType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificateType = 2;
                dialog.dismiss();
                isSelectBankCertificate = true;
                tvCertificateTypeName.setText(tvCertificateType2.getText().toString().trim());
                tvCertificateTypeName.setTextColor(getResources().getColor(R.color.colorBlack1));
                bindCardInfoBean.idCardType = "02";
                checkNextBtn();
            }
        });
        tvCertificateType3 = view.findViewById(R.id.tv_certificate_type_3);
        tvCertificateType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificateType = 3;
                dialog.dismiss();
                isSelectBankCertificate = true;
                tvCertificateTypeName.setText(tvCertificateType3.getText().toString().trim());
                tvCertificateTypeName.setTextColor(getResources().getColor(R.color.colorBlack1));
                bindCardInfoBean.idCardType = "03";
                checkNextBtn();
            }
        });
        tvCertificateType4 = view.findViewById(R.id.tv_certificate_type_4);
        tvCertificateType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificateType = 4;
                dialog.dismiss();
                isSelectBankCertificate = true;
                tvCertificateTypeName.setText(tvCertificateType4.getText().toString().trim());
                tvCertificateTypeName.setTextColor(getResources().getColor(R.color.colorBlack1));
                bindCardInfoBean.idCardType = "04";
                checkNextBtn();
            }
        });
        tvCertificateType5 = view.findViewById(R.id.tv_certificate_type_5);
        tvCertificateType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificateType = 5;
                dialog.dismiss();
                isSelectBankCertificate = true;
                tvCertificateTypeName.setText(tvCertificateType5.getText().toString().trim());
                tvCertificateTypeName.setTextColor(getResources().getColor(R.color.colorBlack1));
                bindCardInfoBean.idCardType = "05";
                checkNextBtn();
            }
        });
        tvCertificateType6 = view.findViewById(R.id.tv_certificate_type_6);
        tvCertificateType6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificateType = 6;
                dialog.dismiss();
                isSelectBankCertificate = true;
                tvCertificateTypeName.setText(tvCertificateType6.getText().toString().trim());
                tvCertificateTypeName.setTextColor(getResources().getColor(R.color.colorBlack1));
                bindCardInfoBean.idCardType = "06";
                checkNextBtn();
            }
        });
        // Clears all check marks and resets every label to black before the current choice is
        // highlighted below.
        ivSelectCertificate1.setVisibility(View.GONE);
        ivSelectCertificate2.setVisibility(View.GONE);
        ivSelectCertificate3.setVisibility(View.GONE);
        ivSelectCertificate4.setVisibility(View.GONE);
        ivSelectCertificate5.setVisibility(View.GONE);
        ivSelectCertificate6.setVisibility(View.GONE);

        tvCertificateType6.setTextColor(getResources().getColor(R.color.colorBlack1));
        tvCertificateType5.setTextColor(getResources().getColor(R.color.colorBlack1));
        tvCertificateType4.setTextColor(getResources().getColor(R.color.colorBlack1));
        tvCertificateType3.setTextColor(getResources().getColor(R.color.colorBlack1));
        tvCertificateType2.setTextColor(getResources().getColor(R.color.colorBlack1));
        tvCertificateType1.setTextColor(getResources().getColor(R.color.colorBlack1));

        //检测已选择证件类型
        if (certificateType == 1) {
            ivSelectCertificate1.setVisibility(View.VISIBLE);
            tvCertificateType1.setTextColor(getResources().getColor(R.color.colorRed1));
        } else if (certificateType == 2) {
            ivSelectCertificate2.setVisibility(View.VISIBLE);
            tvCertificateType2.setTextColor(getResources().getColor(R.color.colorRed1));
        } else if (certificateType == 3) {
            ivSelectCertificate3.setVisibility(View.VISIBLE);
            tvCertificateType3.setTextColor(getResources().getColor(R.color.colorRed1));
        } else if (certificateType == 4) {
            ivSelectCertificate4.setVisibility(View.VISIBLE);
            tvCertificateType4.setTextColor(getResources().getColor(R.color.colorRed1));
        } else if (certificateType == 5) {
            ivSelectCertificate5.setVisibility(View.VISIBLE);
            tvCertificateType5.setTextColor(getResources().getColor(R.color.colorRed1));
        } else if (certificateType == 6) {
            ivSelectCertificate6.setVisibility(View.VISIBLE);
            tvCertificateType6.setTextColor(getResources().getColor(R.color.colorRed1));
        }

        // The dialog is built only after the views are configured, and it uses full width with
        // content height.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window's y offset is set to the full display height.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the changed width, height and position to the dialog window.
        dialog.onWindowAttributesChanged(wl);
        // Tapping outside the dialog closes it and leaves the previous selection unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Turns on the next button only when card number, name and certificate number are all
     * non-blank after trimming. For example, if the name is only spaces, isNext becomes false and
     * the gray background is applied.
     */
    private void checkNextBtn() {
        if (isSelectBankCertificate && !TextUtils.isEmpty(edtBankNumber.getText().toString().trim()) && !TextUtils.isEmpty(edtCardholderName.getText().toString().trim()) && !TextUtils.isEmpty(edtCertificateNumber.getText().toString().trim())) {
            isNext = true;
            tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isNext = false;
            tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }


}
