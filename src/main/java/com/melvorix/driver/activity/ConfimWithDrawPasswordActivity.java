/*
 * Confirms a withdrawal password by having the user type it a second time and comparing it with
 * the first entry passed in by the previous screen. The intent extras are read into fields in
 * onCreate, and later the input listener's callbacks use them to choose one of three POST
 * endpoints: init, update or reset. A loading dialog is shown before the request and is closed in
 * both the success and the error callbacks. A reply with code 200 opens the success page and
 * forwards the card extras that are not empty; any other code shows the server's desc text in a
 * toast.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.requestbean.ResetWithDrawRequestBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.PayPsdInputView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认提现密码页面
 */
public class ConfimWithDrawPasswordActivity extends BaseActivity {


    /**
     * Custom password box whose listener, set up in initView, drives the whole confirmation flow.
     */
    private PayPsdInputView payEdtPassword;
    /**
     * The first entry from the previous screen, read from the "inputPsd" extra; every finished
     * confirmation is compared with it.
     */
    private String lastinputPsd;
    /**
     * Card extras forwarded to the success page only when they are non-empty.
     */
    private String bankNumber;
    private String foreginCardNumber;
    /**
     * Forwarded only by the init request's success path, not by the update or reset paths.
     */
    private String paynoeer;

    /**
     * If this is present and oldPassword is empty, a match posts the reset request;
     * getSerializableExtra returns null when the extra is absent.
     */
    private ResetWithDrawRequestBean resetWithDrawRequestBean;  //重置密码页面传递的参数

    /**
     * A non-empty value makes a match post the update request instead of init.
     */
    private String oldPassword;   //原来的提现密码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_withdraw_passwoar_page);
        // All extras are read before initView, because the listener callbacks read these fields
        // after the user has typed.
        bankNumber = getIntent().getStringExtra("BankNumber");
        lastinputPsd = getIntent().getStringExtra("inputPsd");
        oldPassword = getIntent().getStringExtra("oldPassword");

        resetWithDrawRequestBean = (ResetWithDrawRequestBean) getIntent().getSerializableExtra("resetWithDrawRequestBean");

        foreginCardNumber = getIntent().getStringExtra("foreginCardNumber");
        paynoeer = getIntent().getStringExtra("paynoeer");

        initView();
    }
    private void initView() {
        // The layout is shared with the first-entry page, so the tip and title texts are
        // overwritten here for the confirmation step.
        TextView tv= (TextView) findViewById(R.id.tv_with_draw_tips);
        tv.setText("请再次输入以确定提现密码");

        TextView title_tv= (TextView) findViewById(R.id.title_tv);
        title_tv.setText("确认提现密码");
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                AppUtil.hideKeyBoard(ConfimWithDrawPasswordActivity.this);
                finish();

            }
        });
        payEdtPassword = (PayPsdInputView) findViewById(R.id.pay_edt_password);
        // The keyboard request is delayed by 200 ms so it runs after the layout is set up, which
        // gives the password view time to take focus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppUtil.showSoftInput(ConfimWithDrawPasswordActivity.this,payEdtPassword);//显示键盘方法类
            }
        },200);

        // Of the three callbacks, only inputFinished acts: it compares the full entry with
        // lastinputPsd.
        payEdtPassword.setComparePassword(new PayPsdInputView.onPasswordListener() {
            // A new dialog is created on every match and kept in this listener field, so the
            // asynchronous callbacks of whichever request is posted can dismiss it.
            public LoadingDialogUtil loadingDialogUtil;
            @Override
            public void onDifference(String oldPsd, String newPsd) {
            }

            @Override
            public void onEqual(String psd) {

            }


            //此处是监听最后输入的那一个,然后跟第一次输入相对比,回调完成
            @Override
            public void inputFinished(final String inputPsd) {
                // Compared by exact string equality. For example, a first entry of "123456" and a
                // confirmation of "123465" differ, so the user sees a toast, the box is cleared
                // for another try, and nothing is posted.
                if(!lastinputPsd.equals(inputPsd)){
                    Toast.makeText(ConfimWithDrawPasswordActivity.this,"两次密码输入不一致",Toast.LENGTH_LONG).show();
                    payEdtPassword.cleanPsd();

                }else{
                    // On a match exactly one request is posted: update when oldPassword is
                    // non-empty, reset when the reset bean is present, otherwise init. Its 200
                    // reply starts the success page.
                    loadingDialogUtil = new LoadingDialogUtil(ConfimWithDrawPasswordActivity.this);
                    loadingDialogUtil.show();
                    // Init branch, used when neither the update extra nor the reset extra is
                    // present; it is kept separate from the if/else-if below, which covers the
                    // other two cases.
                    if(TextUtils.isEmpty(oldPassword) && resetWithDrawRequestBean==null){
                        upLoadPassword(inputPsd);
                    }

                    if(!TextUtils.isEmpty(oldPassword)){    //修改提现密码

                        // The update body carries the old and the new password under the keys
                        // oldPassword and newPassword.
                        Map map = new HashMap<>();
                        map.put("oldPassword", oldPassword);
                        map.put("newPassword", inputPsd);
                        JSONObject jsonObject = new JSONObject(map);
                        // All three requests send their body as JSON and authenticate with "Bearer
                        // " plus the stored userToken; when no token is stored, the header is just
                        // "Bearer ".
                        OkGo.<String>post(BaseAPI.baseurl4+"/transaction/withdraw/v1.0/g/password/update")
                                .headers("Authorization", "Bearer "+ AppUtil.getString(ConfimWithDrawPasswordActivity.this,"userToken",""))
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        try {
                                            JSONObject jsonObject = new JSONObject(body);
                                            // getInt and getString throw JSONException when a key
                                            // is missing or the body is not JSON; the catch only
                                            // logs the error, so the user sees no page change and
                                            // no toast, but the dialog below still closes.
                                            int code = jsonObject.getInt("code");
                                            String desc = jsonObject.getString("desc");
                                            if(code == 200){
                                                Intent intent = new Intent(ConfimWithDrawPasswordActivity.this, SetWithDrawPasswordSuccessActivity.class);
                                                if(!TextUtils.isEmpty(bankNumber)){
                                                    intent.putExtra("BankNumber", bankNumber);
                                                }
                                                if(!TextUtils.isEmpty(foreginCardNumber)){
                                                    intent.putExtra("foreginCardNumber",foreginCardNumber);
                                                }
                                                // This activity is not finished here, so it stays on
                                                // the back stack below the success page.
                                                startActivity(intent);

                                            }else{
                                                Toast.makeText(ConfimWithDrawPasswordActivity.this, desc, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The dismiss sits after the try/catch, so the dialog
                                        // closes on success, on a non-200 code and on a parse
                                        // failure alike.
                                        loadingDialogUtil.dismiss();
                                    }
                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        // Only code -1 produces the network message; an error with
                                        // any other code closes the dialog without a toast.
                                        if(response.code()==-1){
                                            Toast.makeText(ConfimWithDrawPasswordActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                                        }
                                        loadingDialogUtil.dismiss();

                                    }
                                });
                    }else if(resetWithDrawRequestBean!=null){
                        // The reset body takes areaCode, mobile and smCode from the bean sent by
                        // the reset screen and adds the confirmed password as "password".
                        Map<String,String> map = new HashMap<>();
                        map.put("areaCode", resetWithDrawRequestBean.areaCode);
                        map.put("mobile", resetWithDrawRequestBean.mobile);
                        map.put("smCode", resetWithDrawRequestBean.smCode);
                        map.put("password", inputPsd);
                        JSONObject jsonObject = new JSONObject(map);
                        // Same response handling as the update request: code 200 opens the success
                        // page with the non-empty card extras, and any other code toasts desc.
                        OkGo.<String>post(BaseAPI.baseurl4+"/transaction/withdraw/v1.0/g/password/reset")
                                .headers("Authorization", "Bearer "+ AppUtil.getString(ConfimWithDrawPasswordActivity.this,"userToken",""))
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        try {
                                            JSONObject jsonObject = new JSONObject(body);
                                            int code = jsonObject.getInt("code");
                                            String desc = jsonObject.getString("desc");
                                            if(code == 200){
                                                Intent intent = new Intent(ConfimWithDrawPasswordActivity.this, SetWithDrawPasswordSuccessActivity.class);
                                                if(!TextUtils.isEmpty(bankNumber)){
                                                    intent.putExtra("BankNumber", bankNumber);
                                                }
                                                if(!TextUtils.isEmpty(foreginCardNumber)){
                                                    intent.putExtra("foreginCardNumber",foreginCardNumber);
                                                }
                                                startActivity(intent);
                                            }else{
                                                Toast.makeText(ConfimWithDrawPasswordActivity.this,desc,Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        loadingDialogUtil.dismiss();


                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        if(response.code()==-1){
                                            Toast.makeText(ConfimWithDrawPasswordActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();

                                        }
                                        loadingDialogUtil.dismiss();

                                    }
                                });
                    }
                }

            }

            // Posts the first-time init request with the password under the key withdrawPassword;
            // it runs only when both oldPassword and the reset bean are absent.
            private void upLoadPassword(String inputPsd) {
                Map map = new HashMap<>();
                map.put("withdrawPassword", inputPsd);
                JSONObject jsonObject = new JSONObject(map);
               OkGo.<String>post(BaseAPI.baseurl4+"/transaction/withdraw/v1.0/g/password/init")
                       .headers("Authorization", "Bearer "+ AppUtil.getString(ConfimWithDrawPasswordActivity.this,"userToken",""))
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    String desc = jsonObject.getString("desc");
                                    if(code == 200){
                                        Intent intent = new Intent(ConfimWithDrawPasswordActivity.this, SetWithDrawPasswordSuccessActivity.class);
                                        if(!TextUtils.isEmpty(bankNumber)){
                                            intent.putExtra("BankNumber", bankNumber);
                                        }
                                        if(!TextUtils.isEmpty(foreginCardNumber)){
                                            intent.putExtra("foreginCardNumber",foreginCardNumber);
                                        }
                                        // Unlike the update and reset paths, init also forwards
                                        // paynoeer when it is non-empty.
                                        if(!TextUtils.isEmpty(paynoeer)){
                                            intent.putExtra("paynoeer",paynoeer);
                                        }
                                        startActivity(intent);
                                    }else{
                                        Toast.makeText(ConfimWithDrawPasswordActivity.this,desc,Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Placed after the try/catch for the same reason as in the other
                                // requests: the dialog must close whatever the parse result.
                                loadingDialogUtil.dismiss();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // A failed init closes the dialog; only a -1 code also tells the
                                // user to check the network.
                                if(response.code()==-1){
                                    Toast.makeText(ConfimWithDrawPasswordActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                                }
                                loadingDialogUtil.dismiss();
                            }
                        });
            }
        });
    }
}
