/*
 * Drives the driver login screen. It restores the last country and phone number from storage, and
 * enables login only when a country code, a phone number and a password of at least six characters
 * are present. It checks the password format, then posts the credentials as JSON. On success it
 * stores the response and token, and postJushMessage reports device and push details before
 * handing off to jumpPage, which routes by audit status and captain flag. A separate chat-user
 * registration request fetches the IM token that connect uses. Country selection and registration
 * come back through onActivityResult, which refreshes the labels, the flag image and the
 * countryCode field.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.application.MelvorixDriverApplication;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are assigned in initView, and every handler and checkIsLogin reads them, so initView
 * must run before any of them.
 */
public class LoginPageActivity extends BaseActivity {

    private ImageView ivShowPassword;   // 显示密码
    private TextView tvCountryName; // 国家
    private TextView tvCountryCode; // 国家区号
    private EditText edtPhoneNumber;    //编辑用户账号
    private EditText edtPassword;   //编辑密码
    /**
     * Holds only "0" (masked) or "1" (plain text); the eye-icon click handler flips between these
     * two strings.
     */
    private String isShowPassWord = "0";    //显示密码

    private TextView tvForgetPassword; // 忘记密码
    private TextView tvLogin;   //登录
    /**
     * Recomputed by checkIsLogin after every text or country change; while false the login click
     * does nothing.
     */
    private boolean isLogin = false; //是否可以登录

    /**
     * The two request codes let onActivityResult tell apart returns from the country picker and
     * from registration.
     */
    public static int REQUEST_SELECT_COUNTRY_CODE = 1;//静态常量  请求选择编号
    public static int REQUEST_CODE_HAS_REGIST = 20; //跳转到注册界面
    /**
     * A new dialog is made on each valid login click; both login callbacks dismiss the most
     * recently created one.
     */
    private LoadingDialogUtil loadingDialogUtil; //加载方法

    // 国家码
    private CountryBean countryCode;
    /**
     * Filled only by Glide in onActivityResult; a country restored from storage in initView does
     * not load a flag.
     */
    private ImageView ivCpountryFlag;

    // 设备IMEI
    private String deviceIMEI;

    // 经纬度字符串
    private String lngAndLat;

    /**
     * deviceIMEI and lngAndLat come from the launching intent and are null if the extras are
     * absent; they are passed unchanged to postJushMessage after a successful login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);

        // 设置状态栏白底黑字
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorWhite), true);

        // 默认隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 获取设备IMEI
        deviceIMEI = getIntent().getStringExtra("deviceIMEI");


// 获取经纬度字符串
        lngAndLat = getIntent().getStringExtra("lngAndLat");

        // 初始化View
        initView();
    }

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Wires every view and listener, then restores saved values and ends with checkIsLogin. The
     * click lambdas read edtPassword and edtPhoneNumber only when clicked, so assigning those
     * fields further down is fine.
     */
    private void initView() {


        // 国家国旗
        ivCpountryFlag = (ImageView) findViewById(R.id.iv_cpountry_flag);

        // 显示密码
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        // Toggles between plain and masked display, keyed on the "0"/"1" state string.
        ivShowPassword.setOnClickListener(view -> {
            // 切换密码的明文/暗文显示
            if (isShowPassWord.equals("0")) {
                isShowPassWord = "1";
                // Changing the transformation method moves the cursor, so setSelection puts it
                // back at the end of the text.
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // 光标移到编辑框末尾
                edtPassword.setSelection(edtPassword.getText().toString()
                        .length());
                // The icon mirrors the state: open eyes while the password is shown, closed eyes
                // while it is masked.
                ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_open);
            } else if (isShowPassWord.equals("1")) {
                isShowPassWord = "0";
                // 隐藏密码
                PasswordTransformationMethod method = PasswordTransformationMethod
                        .getInstance();
                edtPassword.setTransformationMethod(method);
                // 光标移到编辑框末尾
                edtPassword.setSelection(edtPassword.getText().toString()
                        .length());
                ivShowPassword.setBackgroundResource(R.mipmap.login_icon_eyes_closed);
            }
        });
        //    忘记密码界面
        LinearLayout llForgePasswordLayout = (LinearLayout) findViewById(R.id.ll_forge_password_layout);
        //           主的布局
        RelativeLayout llContentLayout = (RelativeLayout) findViewById(R.id.ll_content_layout);
        // Forwards the trimmed phone only if it is non-empty, and the country only if countryCode
        // is set. A country restored from storage leaves countryCode null, so it is not forwarded.
        llForgePasswordLayout.setOnClickListener(view -> {         // 跳转到忘记密码页面。
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            if (!TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim()))
                intent.putExtra("phoneNume", edtPhoneNumber.getText().toString().trim());
            if (countryCode != null)
                intent.putExtra("countryCode", countryCode);
            startActivity(intent);
        });

        // 主布局点击事件，收起键盘。
        llContentLayout.setOnClickListener(view -> {
            AppUtil.hideKeyBoard(LoginPageActivity.this);
        });


        // 选择国家
        RelativeLayout rlSelectCountryLayout = (RelativeLayout) findViewById(R.id.rl_select_country_layout);
        rlSelectCountryLayout.setOnClickListener(view -> {
            // Both the country row and the code label open the same picker with the same request
            // code, so either leads to the same branch in onActivityResult.
            startActivityForResult(new Intent(LoginPageActivity.this, SelectCountryActivity.class), REQUEST_SELECT_COUNTRY_CODE);
        });

        // 国家名称
        tvCountryName = (TextView) findViewById(R.id.tv_country_name);

        // 国家区号
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        tvCountryCode.setOnClickListener(view -> {
            startActivityForResult(new Intent(LoginPageActivity.this, SelectCountryActivity.class), REQUEST_SELECT_COUNTRY_CODE);

        });

        // 电话号码
        edtPhoneNumber = (EditText) findViewById(R.id.edt_phone_number);

        // 密码
        edtPassword = (EditText) findViewById(R.id.edt_password);

        // 忘记密码
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);

        // Only onTextChanged is used, so every edit to the password re-evaluates whether login is
        // allowed.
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

        // 登录
        tvLogin = (TextView) findViewById(R.id.tv_login);
        // Clicks are ignored unless isLogin is true; the format check below is a second, stricter
        // gate on the trimmed password.
        tvLogin.setOnClickListener(view -> {
            if(isLogin){


                // Six to sixteen ASCII letters or digits; the two lookaheads reject all-digit and
                // all-letter input. For example, "abc123" passes, "123456" and "abcdef" fail a
                // lookahead, and "abc12" is too short.
                String passwordEsp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                if (!edtPassword.getText().toString().trim().matches(passwordEsp)) {
                    Toast.makeText(LoginPageActivity.this, "请输入6~16位数字与字母组合", Toast.LENGTH_LONG).show();
                } else {
                    loadingDialogUtil = new LoadingDialogUtil(LoginPageActivity.this);
                    loadingDialogUtil.show();

                    Map<String, String> params = new HashMap<String, String>();// 请求参数
                    // Drops the first character of the displayed code, so "+86" becomes "86". This
                    // relies on the label starting with "+", as onActivityResult writes it;
                    // checkIsLogin has already ensured the text is non-empty.
                    params.put("areaCode", tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                    params.put("mobile", edtPhoneNumber.getText().toString().trim());
                    params.put("password", edtPassword.getText().toString().trim());

                    JSONObject jsonObject = new JSONObject(params);//转成JSONObject对象

                    // The login request's JSON body carries the area code, trimmed mobile and
                    // trimmed password, built from the string map above.
                    PostRequest post = OkGo.post(BaseAPI.baseUrl + "/gcenter/login");
                    post.upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    String body = response.body();
                                    try {
                                        // If "code" or "desc" is missing, getInt or getString
                                        // throws JSONException. Control then jumps to the catch,
                                        // which only prints the trace, and the dialog is still
                                        // dismissed.
                                        JSONObject resultJson = new JSONObject(body);
                                        int code = resultJson.getInt("code");
                                        String desc = resultJson.getString("desc");
                                        if (code == 200) {
                                            // The whole raw body is stored under saveUserinfo
                                            // before it is parsed into a bean.
                                            AppUtil.putString(LoginPageActivity.this, "saveUserinfo", body);

                                            // Resuful Model JSON To JavaBean
                                            GuideDetailInfoBean selfGuideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);
                                            // If parsing yields null, nothing further happens; the
                                            // user stays on this screen and the dialog is
                                            // dismissed.
                                            if (selfGuideDetailInfoBean != null){
                                                // The token must be stored here, because the IM
                                                // registration below reads it back from storage for
                                                // its Authorization header.
                                                AppUtil.putString(LoginPageActivity.this, "userToken", selfGuideDetailInfoBean.authinfo.token);

                                                // 上传Jpush
                                                postJushMessage(selfGuideDetailInfoBean, deviceIMEI, lngAndLat);


                                                // 调用注册融云接口
                                                Map<String, String> params = new HashMap<String, String>();// 请求参数
                                                // userType and channelId are fixed strings; the
                                                // display name and portrait come from the logged-in
                                                // guide.
                                                params.put("userType", "2");
                                                params.put("channelId", "1000");
                                                // 显示用的是用户的name
                                                // 头像用的是用户的头像
                                                params.put("userName", selfGuideDetailInfoBean.guide.name);
                                                params.put("userPortrait", selfGuideDetailInfoBean.guide.avatar);
                                                JSONObject jsonObject = new JSONObject(params);//转成JSONObject对象

                                                PostRequest post = OkGo.post(BaseAPI.baseurl5 + "/mcenter/im/v1.0/a/user/register");
                                                // Builds "Bearer " plus the token saved at 247, with
                                                // an empty-string default if none is stored.
                                                post.headers("Authorization", "Bearer " +AppUtil.getString(LoginPageActivity.this, "userToken", ""));
                                                post.upJson(jsonObject)
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                String body = response.body();
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(body);
                                                                    int code = jsonObject.getInt("code");
                                                                    // The token is read only when the code is 200 and a
                                                                    // data field exists. The data field is fetched as a
                                                                    // string and re-parsed as an object, then its token
                                                                    // is stored and handed to connect.
                                                                    if (code == 200) {
                                                                        if (jsonObject.has("data")) {
                                                                            String data = jsonObject.getString("data");
                                                                            JSONObject dataJson = new JSONObject(data);
                                                                            String token = dataJson.getString("token");
                                                                            AppUtil.putString(LoginPageActivity.this, "rongYunUserToken", token);
                                                                            connect(token);
                                                                        }
                                                                    }
                                                                } catch (JSONException e) {
                                                                    // A malformed registration response is only printed;
                                                                    // login itself has already succeeded and no message
                                                                    // is shown.
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });


                                            }

                                        } else {
                                            Toast.makeText(LoginPageActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Dismissed once the login response is handled, whatever its
                                    // outcome, without waiting for the push-info or IM requests
                                    // started above.
                                    loadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // Only response code -1 produces the network message; other
                                    // errors just close the dialog silently.
                                    if (response.code() == -1) {
                                        Toast.makeText(LoginPageActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                    loadingDialogUtil.dismiss();
                                }
                            });
                }
            }
        });

        //   注册
        LinearLayout llRegisterLayout = (LinearLayout) findViewById(R.id.ll_register_layout);
        // Opens registration with REQUEST_CODE_HAS_REGIST, so a returned country and phone number
        // can be filled in here.
        llRegisterLayout.setOnClickListener(view -> {
            Intent intent = new Intent(LoginPageActivity.this, RegisterActivity.class);
            startActivityForResult(intent, REQUEST_CODE_HAS_REGIST);
        });


        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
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

        // Each of the three stored values (countryName, countryCode, phoneNumber) is applied only
        // when non-empty, and its text is switched to black.
        String name = AppUtil.getString(LoginPageActivity.this, "countryName", "");
        if (!TextUtils.isEmpty(name)) {
            tvCountryName.setText(name);
            tvCountryName.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
        }
        String code = AppUtil.getString(LoginPageActivity.this, "countryCode", "");
        if (!TextUtils.isEmpty(code)) {
            tvCountryCode.setText(code);
            tvCountryCode.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
        }
        String phoneNumber = AppUtil.getString(LoginPageActivity.this, "phoneNumber", "");
        if (!TextUtils.isEmpty(phoneNumber)) {
            edtPhoneNumber.setText(phoneNumber);
            // Puts the cursor after the restored number so typing continues at the end.
            edtPhoneNumber.setSelection(edtPhoneNumber.getText().toString().trim().length());
            edtPhoneNumber.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
        }

        // Final evaluation after restoring, so the button colour and isLogin match the current
        // text even if nothing was restored.
        checkIsLogin();
    }

    /**
     * Both branches need non-null data; resultCode is never checked, so any return that carries
     * data is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_COUNTRY_CODE && data != null) {
            // Stores the picked country in the field, so a later forget-password click forwards
            // it.
            countryCode = (CountryBean) data.getSerializableExtra("countryCode");
            if (countryCode != null) {
                tvCountryName.setText(countryCode.getCountry_name());
                // Writes the code with a "+" prefix; the login click strips that first character
                // again.
                tvCountryCode.setText("+" + countryCode.getArea_code());
                tvCountryName.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
                tvCountryCode.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
                System.out.println("baseCountryFlagsUrl::  " + BaseAPI.baseCountryFlagsUrl + countryCode.getCountry_id());
                // Flag URL is the base plus the country id plus ".png". This branch skips the
                // memory cache and uses RESULT disk caching, while the registration branch uses
                // NONE.
                Glide.with(this)
                        .load(BaseAPI.baseCountryFlagsUrl + countryCode.getCountry_id() + ".png")
                        .placeholder(R.mipmap.place_personal_information)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(ivCpountryFlag);
                // A newly chosen code can complete the login conditions, so the button state is
                // recomputed.
                checkIsLogin();
            }
        } else if (requestCode == REQUEST_CODE_HAS_REGIST && data != null) {  //   如果是跳转到注册界面,回来之后的页面数据的变化
            // A country that comes back from registration is also stored in the field, so it is
            // forwarded to the forget-password page.
            CountryBean countryCode = (CountryBean) data.getSerializableExtra("countryCode");
            // The field is updated only when a country actually came back; otherwise any earlier
            // selection is kept.
            if (countryCode != null) {
                this.countryCode = countryCode;
                tvCountryName.setText(countryCode.getCountry_name());
                tvCountryCode.setText("+" + countryCode.getArea_code());
                tvCountryName.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
                tvCountryCode.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
                System.out.println("baseCountryFlagsUrl--  " + BaseAPI.baseCountryFlagsUrl + countryCode.getCountry_id());
                Glide.with(this)
                        .load(BaseAPI.baseCountryFlagsUrl + countryCode.getCountry_id() + ".png")
                        .placeholder(R.mipmap.place_personal_information)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivCpountryFlag);
                // Recomputes the button state after the country labels change.
                checkIsLogin();
            }
            // 拿到返回传递的用户账号
            String phoneNumber = data.getStringExtra("phoneNumber");
            // 将返回的手机号码设置成上一个页面的手机
            edtPhoneNumber.setText(phoneNumber);
            // Moves the cursor to the end of the returned number.
            edtPhoneNumber.setSelection(edtPhoneNumber.getText().toString().trim().length());
            edtPhoneNumber.setTextColor(LoginPageActivity.this.getResources().getColor(R.color.colorBlack1));
        }
    }

    /**
     * 判断是否能登录
     */
    public void checkIsLogin() {
        //  如果国家码,,电话号码,,密码 三个都不为空且密码不少于6位 则判定为可以登入
        if (!TextUtils.isEmpty(tvCountryCode.getText().toString()) && !tvCountryCode.getText().toString().equals("区号")
                && !TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())
                && !TextUtils.isEmpty(edtPassword.getText().toString().trim())
                && edtPassword.getText().toString().trim().length() >= 6) {
            // All five conditions must hold: non-empty code, not the literal "区号", non-empty
            // phone, and a non-empty password of at least six characters. For example, "abc12"
            // keeps the button disabled.
            isLogin = true;
            // The button's background is the only visible sign of whether a click will do
            // anything.
            tvLogin.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            isLogin = false;
            tvLogin.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }


    /**
     * 上传Jpush消息
     */
    public void postJushMessage(GuideDetailInfoBean selfGuideDetailInfoBean, String deviceIMEI, String lngAndLat) {
        // Builds the push-info payload; with a null bean only status "0" is sent, otherwise status
        // "1" plus the guide's fields.
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("appType", "2");//App类别
        paraMap.put("appVersion", AppUtil.getVersion(this));  //App版本
        // The registration id is read from JPush at call time, not cached in this class.
        paraMap.put("jiguangRegistrationId", JPushInterface.getRegistrationID(this));//极光推送的注册ID
        paraMap.put("phoneBrandName", AppUtil.getDeviceBrand());  //设备品牌名称
        paraMap.put("phoneImei", deviceIMEI);   //设备IMEI
        paraMap.put("phoneSystem", "2");    //操作系统
        paraMap.put("phoneSystemVersion", AppUtil.getSystemVersion());    //操作系统版本
        paraMap.put("poi", lngAndLat);  //经纬度
        if (selfGuideDetailInfoBean == null) {//未登录
            paraMap.put("status", "0");    //用户登录状态:0:未登录1:已登录
        } else {//已登录
            paraMap.put("status", "1");    //用户登录状态:0:未登录1:已登录
            paraMap.put("userAreacode", selfGuideDetailInfoBean.guide.areaCode);   //用户地区代码
            // Concatenating with "" turns each value into a string; a null name or mobile becomes
            // the text "null".
            paraMap.put("userId", selfGuideDetailInfoBean.guide.guideId +"");   //guideId
            paraMap.put("userName", selfGuideDetailInfoBean.guide.name+"");   //用户姓名
            paraMap.put("userPhone", selfGuideDetailInfoBean.guide.mobile+"");  //用户手机号
        }

        JSONObject jsonObject = new JSONObject(paraMap);//转成JSONObject对象
        PostRequest post = OkGo.post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/info");
        // Fire-and-forget: both callbacks ignore the response, and no failure reaches the user.
        post.upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

        // Navigation starts right after the request is queued, not after its reply arrives.
        if (selfGuideDetailInfoBean != null) {  //不为空则跳转
            jumpPage(selfGuideDetailInfoBean);
        }

    }

    /**
     * 调转到将要调转的界面
     *
     * @param selfGuideDetailInfoBean
     */
    private void jumpPage(GuideDetailInfoBean selfGuideDetailInfoBean) {
        // Returns without navigating if the bean or its auditInfo is null, leaving the user on the
        // login screen.
        if (selfGuideDetailInfoBean == null)
            return;

        if (selfGuideDetailInfoBean.auditInfo == null) {
            return;
        }

        // 保存当前司导信息
        GuideDetailInfo.mCurrentGuideDetailInfo = selfGuideDetailInfoBean;
        // The current guide is stored in a static field before any screen starts, so the started
        // screen can read it. Status 3 with no captain record, or a confirmed captain, opens the
        // home page and finishes login. A captain record that is not confirmed opens the
        // leader-application page without finishing.
        if (selfGuideDetailInfoBean.auditInfo.auditStatus == 3) {// 审核通过
            AppUtil.getString(LoginPageActivity.this,
                    GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "" + "knownUserStatusChange", "");
            if (selfGuideDetailInfoBean.captain != null) {
                if (!selfGuideDetailInfoBean.captain.captainConfirm) {
                    // 审核成功并不是车队队长
                    Intent intent = new Intent(this, BecomeCarLeaderApplyStateActivity.class);
                    startActivity(intent);
                } else {
                    // 审核成功并是车队队长
                    Intent intent = new Intent(this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // 审核成功并不是车队队长
                Intent intent = new Intent(this, HomePageActivity.class);
                startActivity(intent);
                finish();
            }
        } else {// 未通过或者审核中
            // Status 0 opens the first information step without finishing this screen. Any other
            // non-3 status opens the apply-state page with the status as a string, then finishes.
            if (selfGuideDetailInfoBean.auditInfo.auditStatus == 0) {
                Intent intent = new Intent(this, StepOneInformationActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ApplyStateActivity.class);
                intent.putExtra("auditStatus", selfGuideDetailInfoBean.auditInfo.auditStatus + "");
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * 在主进程中连接融云服务器。
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void connect(String token) {

        // Compares the package name with the current process name so the IM connection is made
        // only from the main process; in any other process, connect does nothing.
        if (getApplicationInfo().packageName.equals(MelvorixDriverApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userid) {
                    // Success and failure are only logged; onTokenIncorrect does nothing, so a
                    // rejected token leaves the IM client disconnected without notice.
                    Log.e("连接融云成功", userid);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("连接融云失败", "" + errorCode.getValue());
                }
            });


        }

    }

}
