/*
 * Shows one information page in a WebView, chosen by the "protocolType" intent extra, and sets the
 * title bar to match. Most types load a fixed page. Type "12" appends the integer "type" extra and
 * "19" appends the "lineID" extra. Type "15" first asks the server, using the stored user token,
 * for a Payoneer binding URL, then loads it through mHandler. Back handling walks through the
 * WebView's history before closing the screen, and a refresh button reloads the current page.
 */
package com.melvorix.driver.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.view.ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivity extends BaseActivity {

    private TextView title_tv;
    private RelativeLayout rlNoNetLayout;
    private ProgressWebView webProtocol;
    /**
     * A numeric string from "1" to "20"; a null, empty or unmatched value leaves the title and the
     * WebView blank.
     */
    private String protocolType;
    /**
     * Used only by type "15", where it becomes the bindType query parameter: "0" from the register
     * choice and "1" from the login choice in PaynoeerActivity.
     */
    private String bindType;
    /**
     * Defaults to 0 when the extra is absent and is read only by type "12".
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_page);

        protocolType = getIntent().getStringExtra("protocolType");
        bindType = getIntent().getStringExtra("bindType");
        type = getIntent().getIntExtra("type", 0);
        webProtocol = findViewById(R.id.web_protocol);

        // The client set here is replaced by the one set below before any page is requested.
        webProtocol.setWebViewClient(new WebViewClient());

        title_tv = findViewById(R.id.title_tv);
        rlNoNetLayout = findViewById(R.id.rl_no_net_layout);

        TextView tvRefulshBtn = findViewById(R.id.tv_refulsh_btn);
        // Hides the no-network layout, shows the WebView again and reloads whatever page it last
        // had.
        tvRefulshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNoNetLayout.setVisibility(View.GONE);
                webProtocol.setVisibility(View.VISIBLE);
                webProtocol.reload();
            }
        });

        WebSettings webSettings = webProtocol.getSettings();
        // These settings apply to every page this WebView loads, including the server-supplied
        // Payoneer URL.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // setMixedContentMode exists only from API 21, hence the check; compatibility mode lets a
        // secure page load some insecure subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webProtocol.setWebViewClient(new WebViewClient() {
            // Because the WebView follows the link itself, each followed link adds to its history,
            // which the back button and back key then step through.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 所有链接都在当前WebView中加载
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel aborts the load on any certificate error, so such a page is not
                // displayed.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Each branch sets a fixed title and, except for "15", loads one page at once; "19" and
        // "20" use equalsIgnoreCase, which for digit strings matches exactly as equals does.
        if (!TextUtils.isEmpty(protocolType)) {
            if (protocolType.equals("1")) {
                title_tv.setText("星途司导合作协议");
                webProtocol.loadUrl("https://html.driverportal.example/desc/protocol.html");
            } else if (protocolType.equals("2")) {
                title_tv.setText("关于我们");
                webProtocol.loadUrl("https://html.driverportal.example/desc/about.html");
            } else if (protocolType.equals("3")) {//standard.html
                title_tv.setText("司导个人标准");
                webProtocol.loadUrl("https://html.driverportal.example/desc/standard.html");
            } else if (protocolType.equals("4")) {//费用构成
                title_tv.setText("费用构成");
                webProtocol.loadUrl("https://html.driverportal.example/desc/expense_detail.html");
            } else if (protocolType.equals("5")) {//司导奖惩
                title_tv.setText("司导奖惩");
                webProtocol.loadUrl("https://html.driverportal.example/desc/award.html");
            } else if (protocolType.equals("6")) {//常见问题
                title_tv.setText("常见问题");
                webProtocol.loadUrl("https://html.driverportal.example/desc/problem.html");
            } else if (protocolType.equals("7")) {//退改补偿
                title_tv.setText("退改补偿");
                webProtocol.loadUrl("https://html.driverportal.example/desc/expense_compensation.html");
            } else if (protocolType.equals("8")) {//提现规则
                title_tv.setText("提现规则");
                webProtocol.loadUrl("https://html.driverportal.example/desc/withdraw_deposit.html");
            } else if (protocolType.equals("9")) {//派单系统介绍
                title_tv.setText("派单系统介绍");
                webProtocol.loadUrl("https://html.driverportal.example/desc/send_orders.html");
            } else if (protocolType.equals("10")) {//注意事项
                title_tv.setText("注意事项");
                webProtocol.loadUrl("https://html.driverportal.example/desc/attention.html");
            } else if (protocolType.equals("11")) {//司导服务标准
                title_tv.setText("司导服务标准");
                webProtocol.loadUrl("https://html.driverportal.example/desc/standardTwo.html");
            } else if (protocolType.equals("12")) {//费用说明
                title_tv.setText("费用说明");
                // With no "type" extra the query parameter becomes type=0.
                webProtocol.loadUrl("https://html.driverportal.example/desc/expense.html?type=" + type);
            }  else if (protocolType.equals("13")) {//服务流程标准
                title_tv.setText("服务流程标准");
                webProtocol.loadUrl("https://html.driverportal.example/desc/flow.html");
            } else if (protocolType.equals("14")) {//提现银行卡
                title_tv.setText("提现银行卡");
                webProtocol.loadUrl("https://html.driverportal.example/desc/withdraw.html");
            } else if(protocolType.equals("15")){//派安盈绑定
                title_tv.setText("Payoneer");
                // The request URL joins BaseAPI.baseurl6, the bind path and bindType, and the
                // Authorization header carries the value AppUtil returns for the "userToken" key.
                // No page loads until a response arrives.
                OkGo.<String>get(BaseAPI.baseurl6+"/transaction/payoneer/v1.0/g/account/bind?bindType="+bindType).headers("Authorization","Bearer "+AppUtil.getString(ProtocolActivity.this, "userToken", "")).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body();
                        try {
                            JSONObject json1 = new JSONObject(string);
                            // If the response has no "data" field or the JSON fails to parse, the
                            // page stays blank and a short message is shown.
                            if(json1.has("data")){
                                // getString returns the text of "data" whether it is a nested
                                // object or a string holding JSON, and both forms parse back into
                                // an object; a missing "url" throws and ends in the catch.
                                String result = json1.getString("data");
                                JSONObject jsonObject = new JSONObject(result);
                                String url = jsonObject.getString("url");
                                // The URL is not loaded here; it travels as the message's obj to
                                // mHandler, whose handleMessage loads it.
                                Message message = new Message();
                                message.obj = url;
                                mHandler.sendMessage(message);
                            } else {
                                showBindError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showBindError();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showBindError();
                    }
                });
            }else if((protocolType.equals("16"))){//提现规则
                title_tv.setText("提现规则");
                webProtocol.loadUrl("https://html.driverportal.example/desc/withdraw_deposit_two.html");
            }else if(protocolType.equals("17")){//常见问题
                title_tv.setText("常见问题");
                webProtocol.loadUrl("https://html.driverportal.example/desc/withdraw_problem.html");
            }else if(protocolType.equals("18")){//手续费说明
                title_tv.setText("手续费说明");
                webProtocol.loadUrl("https://html.driverportal.example/desc/service_charge.html");
            } else if (protocolType.equalsIgnoreCase("19")) {
                title_tv.setText("线路详情");
                String lineID = getIntent().getStringExtra("lineID");
                // A missing "lineID" extra is concatenated as the text "null".
                webProtocol.loadUrl("https://html.driverportal.example/capp/lineDetail.html?lineId=" + lineID);
            } else if ("20".equalsIgnoreCase(protocolType)) {
                title_tv.setText("查询转账金额示例");
                webProtocol.loadUrl("https://html.driverportal.example/desc/bankProcess.html");
            }


        }
        // For type "1" this replaces the earlier client, so the title bar changes from the fixed
        // text to each finished page's own title. The earlier SSL and link overrides then no
        // longer apply for this type.
        if ("1".equals(protocolType)) {
            webProtocol.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view,url);
                    String title = view.getTitle();
                    Log.e("获取webview的title",title);
                    title_tv.setText(title);
                }
            });
        }

        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through page history first, as onKeyDown does for the hardware back
                // key, and closes the screen only when there is none.
                if (webProtocol.canGoBack()) {
                    webProtocol.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Created by the field initializer with the no-argument constructor, so it uses the looper of
     * the thread constructing the activity; each message's obj must be a String URL.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = (String) msg.obj;
            webProtocol.loadUrl(url);
        }
    };

    /**
     * Shared by the three failure paths of the bind request: a missing "data" field, a parse error
     * and a request error.
     */
    private void showBindError() {
        Toast.makeText(ProtocolActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press with history is consumed; otherwise default handling runs, which
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webProtocol.canGoBack()) {
            webProtocol.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
