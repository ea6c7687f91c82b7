/*
 * Collects and submits the first step of a guide's audit profile. onCreate reads the intent
 * extras, initView wires every view and listener, and initData then fetches any saved step-one
 * data and fills in the fields and their selection flags. Pickers, selection screens (through
 * onActivityResult) and text watchers each set a field and its boolean flag and then call
 * checkNextBtn, which recomputes isNext and the button style. Camera or gallery avatars go through
 * startUpLoadImage, and upLoadImageHandler stores the returned URL. Tapping next validates again
 * in a fixed order; only when isNext is true does it register the IM user, post the step-one
 * payload and open step two on success.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.application.MelvorixDriverApplication;
import com.melvorix.driver.bean.CityBean;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.bean.CoutryCityBean;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.requestbean.StepOneRequestBean;
import com.melvorix.driver.requestbean.StepOneRequestUserInfoBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.utils.PickerViewUtils;
import com.melvorix.driver.view.ObservableScrollView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：审核资料step1
 */
public class StepOneInformationActivity extends BaseActivity {

    /**
     * Request code for the full-size camera capture started in takePhotoNoCompress.
     * onActivityResult matches it together with an OK result code, because the photo is written to
     * a file rather than returned in the intent.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 272;
    // 语言选择成功
    private static final int REQUEST_SELECT_LANGUAGE_CODE = 1;
    // 服务城市list
    private static final int REQUEST_SELECT_COUNTRY = 2;
    // 选择相册
    public static final int PHOTORESOULT = 3;
    // 拍照
    private static final int REQUEST_CAMARE_CODE = 0;
    // 居住城市
    public static final int REQUEST_SELECT_STAY_COUNTRY = 4;
    // 家乡
    public static final int REQUEST_SELECT_HOME_TOWN = 5;
    // 选择服务国家
    public static final int REQUEST_SELECT_COUNTRY1 = 6;
    // 选择区号
    public static final int REQUEST_SELECT_CODE = 7;
    /**
     * Absolute path of the file the camera writes to. It is saved in onSaveInstanceState and
     * restored in onCreate, so the capture result can still be loaded and uploaded if the activity
     * is recreated while the camera app is in front.
     */
    private String mCurrentPhotoPath;
    private RelativeLayout rlSelectCountryLayout;
    private TextView tvCountryName;
    private ImageView ivUserHead;
    private EditText edtUserName;
    private RelativeLayout rlSelectGenderLayout;
    private TextView tvGenderName;
    private RelativeLayout rlSelectBirthdayLayout;
    private TextView tvBirthdayName;
    private RelativeLayout rlSelectStartLiveLayout;
    private TextView tvStartLiveName;
    private EditText edtUserPosition;
    private RelativeLayout rlSelectLanguageLayout;
    private TextView tvLauguageName;
    private RelativeLayout rlSelectEducationLayout;
    private TextView tvEducationName;
    private RelativeLayout rlSelectHometownLayout;
    private TextView tvHometownName;
    private EditText edtWechatName;
    private EditText edtUrgentContact;
    private TextView tvNextStep;
    private Dialog dialog;
    private PickerViewUtils pickerViewUtils;
    /**
     * Each isSelect* flag records whether its field holds a real choice. The text views show
     * placeholder hints when empty, so checkNextBtn and the next-step click test these flags
     * rather than the view text.
     */
    private boolean isSelectSex = false;
    private boolean isSelectBirthday = false;
    private boolean isSelectStartLive = false;
    private boolean isSelectEducation = false;
    /**
     * URL of the uploaded avatar. Both photo paths in onActivityResult clear it before uploading,
     * so it stays empty, and next stays disabled, until the upload handler delivers the new URL.
     * initData fills it from the saved profile.
     */
    private String postHeadUrl;
    private boolean isSelectServiceCity1 = false;
    private boolean isAddArearCode = true;
    // 服务城市
    private TextView tvServiceCityName;
    // 所在城市
    private TextView tvCityName;
    // 获得选中的国家
    private CountryBean countryName;
    // 选择语言
    private boolean isSelectLanguage = false;
    private RelativeLayout rlSelectServiceCityLayout;
    // 所在城市
    private RelativeLayout rlSelectCityLayout;
    /**
     * An EditText despite its prefix. initView fills it from the phoneNumber extra and initData
     * from the saved mobile; each edit triggers checkNextBtn.
     */
    private EditText tvPhoneNumber;
    private RelativeLayout rlSelectAreaLayout;
    private TextView tvAreaName;
    //是否选择服务城市
    private boolean isSelectServiceCity = false;
    //地区区号
    private TextView tvCountryCode;
    /**
     * initData sets this to true unconditionally together with liViCityBean. Choosing a residence
     * city also sets it, and changing the service country to a different id clears it.
     */
    private boolean isSelectCity = false;
    /**
     * Any non-empty value passed in this extra hides the back button in initView.
     */
    private String hideBlackBtn;
    private boolean isSelectHomeTown = false;
    // 手机号
    private String phoneNumber;
    // 服务城市列表
    private ArrayList<CoutryCityBean> countryCodeList;
    // 拍照保存的文件
    private File file;
    // 居住城市
    private CoutryCityBean liViCityBean;
    /**
     * Serialises the nested StepOneRequestBean into the JSON body of the audit submission.
     */
    private Gson gson;
    // AuditNotPass
    private String auditNotPassed;
    // 审核未通过返回
    private LinearLayout llAuditNotPassLayout;
    // 审核未通过返回上方悬浮
    private LinearLayout llAuditNotPassTopLayout;
    /**
     * Height of the in-page rejection-reason block, measured once by the global layout listener in
     * initView. The scroll listener compares the scroll offset with it to decide when to show the
     * floating copy at the top; it stays 0 until that measurement runs.
     */
    public int llAuditNotPassLayoutHeight;
    /**
     * 1 for "男" and 2 for "女", set both by initData and by the gender picker, and sent as gender
     * in the payload. It stays 0 if neither has set it.
     */
    private int genderCode;
    // 前一个国家对象
    private CountryBean mPreviousCountry;

    /**
     * Receives the result of startUpLoadImage. Only what == 0 is handled, and msg.obj must then be
     * the uploaded URL string; it is stored and checkNextBtn is rerun. Any other what is ignored,
     * which leaves postHeadUrl empty and next disabled.
     */
    private Handler upLoadImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://上传成功
                    postHeadUrl = (String) msg.obj;
                    checkNextBtn();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Cached result of the last checkNextBtn call. The next-step click submits only when it is
     * true, so every input change has to go through checkNextBtn for the submit gate to be
     * current.
     */
    private boolean isNext = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target after recreation so onActivityResult can still pass file to
        // startUpLoadImage. Without this, file would be null when the capture result arrives.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
        }
        setContentView(R.layout.activity_step_one_information_page);
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The extras must be read before initView, because initView uses countryName, phoneNumber,
        // hideBlackBtn and auditNotPassed to set up the views.
        countryName = (CountryBean) getIntent().getSerializableExtra("country");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        hideBlackBtn = getIntent().getStringExtra("hideBlackBtn");
        auditNotPassed = getIntent().getStringExtra("auditNotPassed");
        gson = new Gson();
        initView();
        // Runs after initView because its asynchronous callback writes into the views that
        // initView looks up.
        initData();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path across recreation; onCreate reads it back under the
        // same key.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    // 初始化数据
    private void initData() {
        // If no token is stored, the default "" gives an Authorization header of just "Bearer ".
        String userToken = AppUtil.getString(this, "userToken", "");
        String guideUrl = BaseAPI.baseUrl + "/gcenter/guideinfo";
        // The guide-info request is asynchronous and onError is empty, so a failed request leaves
        // the form with only the intent-based values from initView.
        OkGo.<String>get(guideUrl).headers("Authorization", "Bearer " + userToken).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getInt and getString throw JSONException when a key is missing. The catch
                    // below only prints the trace, so a malformed body leaves the form unfilled.
                    int code = jsonObject.getInt("code");
                    String desc = jsonObject.getString("desc");
                    if (code == 200) {
                        // A null bean or a missing auditInfo returns before the shared
                        // GuideDetailInfo is touched. Otherwise the static instance is replaced
                        // and is visible to the rest of the app. initView has already read the
                        // previous instance for the rejection reasons.
                        GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);
                        // 判断导游资料信息是否为空,剔除为空情况
                        if (guideDetailInfoBean == null || guideDetailInfoBean.auditInfo == null) {
                            return;
                        } else {
                            GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;
                        }
                        // 重新检测导游资料信息是否为空
                        if (GuideDetailInfo.mCurrentGuideDetailInfo == null || GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo == null || GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1 == null) {
                            // Without step-one data there is nothing to pre-fill, so the views and
                            // flags keep their initial state.
                            return;
                        }
                        // 监测导游头像是否为空
                        postHeadUrl = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.avatar;
                        if (!TextUtils.isEmpty(postHeadUrl)) {// 缩略图
                            String headThumbUrl = postHeadUrl;
                            // A URL that already contains "@" is used as it is. Any other URL is
                            // passed with "@h_150" to getThumbnailUrl, so a plain "x.jpg" is
                            // loaded through the thumbnail variant rather than at full size.
                            if (!headThumbUrl.contains("@")) {
                                headThumbUrl = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.avatar, "@h_150");
                            }
                            // Loaded as a circle-cropped bitmap with memory and disk caching off,
                            // so a replaced avatar at the same URL is fetched again. The
                            // SimpleTarget puts the decoded bitmap into ivUserHead.
                            Glide.with(StepOneInformationActivity.this).load(headThumbUrl).asBitmap().transform(new CropCircleTransformation(StepOneInformationActivity.this)).placeholder(R.mipmap.head_guide_place).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    System.out.println("resource：： " + resource.getHeight() + "  " + resource.getWidth());
                                    ivUserHead.setImageBitmap(resource);
                                }
                            });
                        }
                        // A null name, career, wechatAccount or mobile leaves its field empty, as the
                        // cursor is placed from the field's own text. emergencyMobile is still
                        // dereferenced below without a null check, so it must be a string.
                        edtUserName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.name);
                        edtUserName.setSelection(edtUserName.getText().length());
                        genderCode = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.gender;
                        // Residence counts as chosen as soon as saved data exists. liViCityBean
                        // carries only the saved liveCityId, and that id is what is submitted
                        // unless the user picks another residence city.
                        isSelectCity = true;
                        liViCityBean = new CoutryCityBean();
                        liViCityBean.setCityId(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.liveCityId);
                        isAddArearCode = false;
                        // 当genenId 为1 选择男 2 选择女 部分回显
                        if (genderCode == 1) {
                            tvGenderName.setText("男");
                            tvGenderName.setTextColor(getResources().getColor(R.color.colorBlack1));
                            isSelectSex = true;
                        } else if (genderCode == 2) {
                            tvGenderName.setText("女");
                            tvGenderName.setTextColor(getResources().getColor(R.color.colorBlack1));
                            isSelectSex = true;
                        }
                        // 判断生日
                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.birthday)) {
                            tvBirthdayName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.birthday);
                            tvBirthdayName.setTextColor(getResources().getColor(R.color.colorBlack1));
                            isSelectBirthday = true;
                        }
                        edtUserPosition.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.career);
                        edtUserPosition.setSelection(edtUserPosition.getText().length());
                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCountryName)) {
                            tvCountryName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCountryName);
                            tvCountryName.setTextColor(getResources().getColor(R.color.colorBlack1));
                        }
                        // 服务国家不为空时,记录当前服务国家
                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCountryName)) {
                            // Only name and id are copied into the new CountryBean, so the area
                            // code shown in tvCountryCode is not refreshed from here. Setting
                            // mPreviousCountry lets a later switch to a different country reset
                            // the city choices.
                            countryName = new CountryBean();
                            countryName.setCountry_name(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCountryName);
                            countryName.setCountry_id(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCountryId);
                            mPreviousCountry = countryName;
                        }

                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.languages)) {
                            tvLauguageName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.languages);
                            tvLauguageName.setTextColor(getResources().getColor(R.color.colorBlack1));
                            isSelectLanguage = true;
                        }

                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.liveCityName)) {
                            tvCityName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.liveCityName);
                            tvCityName.setTextColor(getResources().getColor(R.color.colorBlack1));
                        }
                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.liveFrom)) {
                            isSelectStartLive = true;
                            tvStartLiveName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.liveFrom);
                            tvStartLiveName.setTextColor(getResources().getColor(R.color.colorBlack1));
                        }

                        edtWechatName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.wechatAccount);
                        edtWechatName.setSelection(edtWechatName.getText().length());

                        tvPhoneNumber.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.mobile);
                        tvPhoneNumber.setSelection(tvPhoneNumber.getText().length());

                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.education)) {
                            isSelectEducation = true;
                            tvEducationName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.education);
                            tvEducationName.setTextColor(getResources().getColor(R.color.colorBlack1));
                        }

                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.hometown)) {
                            isSelectHomeTown = true;
                            tvHometownName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.hometown);
                            tvHometownName.setTextColor(getResources().getColor(R.color.colorBlack1));
                        }

                        // Joins city names with "、" and drops the final separator. For cities A
                        // and B the string grows to "A、B、" and becomes "A、B". The size > 0 test
                        // guarantees there is a trailing character to remove. countryCodeList is
                        // rebuilt so it can be passed back to SelectCityActivity and submitted.
                        String serviceCityname = "";
                        if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.size() > 0) {
                            isSelectServiceCity = true;
                            countryCodeList = new ArrayList<>();
                            for (int i = 0; i < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.size(); i++) {
                                serviceCityname = serviceCityname + GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.get(i).cityName + "、";
                                CoutryCityBean coutryCityBean = new CoutryCityBean();
                                coutryCityBean.setCityId(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.get(i).cityId);
                                coutryCityBean.setCityName(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.get(i).cityName);
                                countryCodeList.add(coutryCityBean);
                            }
                            serviceCityname = serviceCityname.substring(0, serviceCityname.length() - 1);
                            tvServiceCityName.setText(serviceCityname);
                            tvServiceCityName.setTextColor(getResources().getColor(R.color.colorBlack1));
                        }
                        // The contact is stored as "<area code> <number>", the same format that is
                        // built on submit. For "44 7000", index is 2, the code view shows "+44"
                        // and the field shows "7000". Without a space, both views keep their
                        // current values.
                        if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.emergencyMobile.contains(" ")) {
                            int index = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.emergencyMobile.indexOf(" ");
                            tvCountryCode.setText("+" + GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.emergencyMobile.substring(0, index));
                            tvCountryCode.setTextColor(getResources().getColor(R.color.colorBlack1));
                            edtUrgentContact.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.emergencyMobile.substring(index + 1, GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.emergencyMobile.length()));
                            edtUrgentContact.setSelection(edtUrgentContact.getText().toString().trim().length());
                        }
                        // Called once after all fields and flags are restored, because the setText
                        // calls above only ran the watchers while some flags were still unset.
                        checkNextBtn();
                    }
                } catch (JSONException e) {
                    // A parse error also skips checkNextBtn, so the button keeps whatever state
                    // the text watchers last gave it.
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key so the system back does nothing on this screen. The
        // on-screen back button, when it is visible, is the only way back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 初始化控件
    private void initView() {
        // After confirmation, switching accounts sends a logout status report whose result is
        // ignored, logs out of RongIM, clears the shared guide info and both stored tokens, opens
        // the login screen, and then finishes every tracked activity that is not a
        // LoginPageActivity.
        TextView tv_switch_account_number = (TextView) findViewById(R.id.tv_switch_account_number);
        tv_switch_account_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialogNoTitleDoubleBtnUtil(StepOneInformationActivity.this).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        // 通知服务端退出登录
                        Map<String, String> params = new HashMap<>();
                        params.put("appType", "2");
                        params.put("appVersion", AppUtil.getVersion(StepOneInformationActivity.this));
                        params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(StepOneInformationActivity.this));
                        params.put("phoneBrandName", AppUtil.getDeviceBrand());
                        params.put("phoneSystem", "2");
                        params.put("phoneSystemVersion", AppUtil.getSystemVersion());
                        params.put("status", "0");// 0 退出登录 1登陆
                        JSONObject jsonObject = new JSONObject(params);
                        OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit").headers("Authorization", "Bearer " + AppUtil.getString(StepOneInformationActivity.this, "userToken", "")).upJson(jsonObject).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }
                        });
                        //注销融云
                        RongIMClient.getInstance().logout();
                        //退出的时候清空资料
                        GuideDetailInfo.mCurrentGuideDetailInfo = null;
                        // The local tokens are cleared straight away, without waiting for the
                        // logout request. That request already took its Authorization header from
                        // the token before it was cleared.
                        AppUtil.putString(StepOneInformationActivity.this, "rongYunUserToken", "");
                        AppUtil.putString(StepOneInformationActivity.this, "userToken", "");
                        startActivity(new Intent(StepOneInformationActivity.this, LoginPageActivity.class));
                        for (Activity activity : AppUtil.activityList) {
                            if (!(activity instanceof LoginPageActivity)) {
                                activity.finish();
                            }
                        }
                    }
                }).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                    }
                }).seContent("确定退出当前账号?").show();
            }
        });
        llAuditNotPassTopLayout = findViewById(R.id.ll_audit_not_pass_top_layout);
        llAuditNotPassLayout = findViewById(R.id.ll_audit_not_pass_layout);
        // 审核未通过将原因加入到界面
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips != null && !TextUtils.isEmpty(auditNotPassed)) {
            // Each tip whose auditInfoStep is 1 adds two rows: a heading row and an indented row
            // with the reason text. Two step-one tips therefore add four rows, and the block is
            // made visible once at least one tip matches.
            for (int i = 0; i < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size(); i++) {
                if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).auditInfoStep == 1) {
                    View view = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    ((TextView) view.findViewById(R.id.tv_not_pass_reson)).setText("审核不通过原因：");
                    llAuditNotPassLayout.addView(view);

                    View view1 = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    TextView tv_not_pass_reson = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
                    // 获得tv_not_pass_reson的布局参数
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_not_pass_reson.getLayoutParams();
                    layoutParams.leftMargin = AppUtil.dip2px(this, 25.f);
                    layoutParams.topMargin = AppUtil.dip2px(this, 2.f);
                    tv_not_pass_reson.setLayoutParams(layoutParams);
                    tv_not_pass_reson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).rejectTip);
                    llAuditNotPassLayout.addView(view1);
                    // 设置可见性
                    llAuditNotPassLayout.setVisibility(View.VISIBLE);
                }
            }
            // Builds the same rows again for the floating block at the top. A view can have only
            // one parent, so each copy needs its own inflated views. The scroll listener controls
            // the visibility of this block.
            for (int i = 0; i < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size(); i++) {
                if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).auditInfoStep == 1) {
                    View view = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    ((TextView) view.findViewById(R.id.tv_not_pass_reson)).setText("审核不通过原因：");
                    llAuditNotPassTopLayout.addView(view);

                    View view1 = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    TextView tv_not_pass_reson = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
                    // 获得tv_not_pass_reson的布局参数
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_not_pass_reson.getLayoutParams();
                    layoutParams.leftMargin = AppUtil.dip2px(this, 25.f);
                    layoutParams.topMargin = AppUtil.dip2px(this, 2.f);
                    tv_not_pass_reson.setLayoutParams(layoutParams);
                    tv_not_pass_reson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).rejectTip);
                    llAuditNotPassTopLayout.addView(view1);
                }
            }
            llAuditNotPassLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the height is
                    // captured once. Later changes in the block's size are not tracked.
                    llAuditNotPassLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    llAuditNotPassLayoutHeight = llAuditNotPassLayout.getHeight();
                    System.out.println("ObservableScrollView stepone::  " + llAuditNotPassLayoutHeight);
                }
            });
        }
        ObservableScrollView myScroll = (ObservableScrollView) findViewById(R.id.my_scroll);
        myScroll.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // 审核未通过时,滑过原因区域后显示顶部悬浮原因
                if (!TextUtils.isEmpty(auditNotPassed)) {
                    // t is the vertical scroll offset. With a measured height of 300px, an offset
                    // of 320 shows the floating reasons and 100 hides them. When auditNotPassed is
                    // empty, the top block's visibility is never changed here.
                    if (t >= llAuditNotPassLayoutHeight && llAuditNotPassLayout.getVisibility() == View.VISIBLE) {
                        llAuditNotPassTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        llAuditNotPassTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 区号选择
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        // The chosen area code comes back under REQUEST_SELECT_CODE and replaces the "+code" text
        // that next-step parses.
        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(StepOneInformationActivity.this, SelectCountryActivity.class), REQUEST_SELECT_CODE);
            }
        });

        // 加载选择器
        pickerViewUtils = new PickerViewUtils(this, new PickerViewUtils.onPreViewListener() {
            @Override
            public void onPreviewBack(String name, int categoryId, int type) {
                // 出生日期
                if (type == 14) {
                    isSelectBirthday = true;
                    tvBirthdayName.setText(name);
                    tvBirthdayName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                // 选择性别
                if (type == 25) {
                    isSelectSex = true;
                    if (name.equals("男")) {
                        genderCode = 1;
                    } else if (name.equals("女")) {
                        genderCode = 2;
                    }
                    tvGenderName.setText(name);
                    tvGenderName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                // 开始居住
                if (type == 21) {
                    isSelectStartLive = true;
                    tvStartLiveName.setText(name);
                    tvStartLiveName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                // 学历
                if (type == 3) {
                    isSelectEducation = true;
                    tvEducationName.setText(name);
                    tvEducationName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                // 所有判断都加入此处
                checkNextBtn();
            }
        });

        // 返回键
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                finish();
            }
        });

        // Hiding the button leaves no way out of the screen apart from next-step or switching
        // accounts, because the hardware back key is consumed.
        if (!TextUtils.isEmpty(hideBlackBtn)) {
            back_btn.setVisibility(View.GONE);
        }
        // 上传头像
        ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
        // The avatar tap hides the keyboard first so the photo source dialog is not covered.
        ivUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                showPhotoDialog();
            }
        });

        // 用户姓名
        edtUserName = (EditText) findViewById(R.id.edt_user_name);
        // Name, position, phone, WeChat and contact each rerun checkNextBtn on every keystroke,
        // which keeps isNext in step with the typed text.
        edtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 选择性别
        rlSelectGenderLayout = (RelativeLayout) findViewById(R.id.rl_select_gender_layout);
        rlSelectGenderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                pickerViewUtils.showSex();
            }
        });
        // 选择性别回显
        tvGenderName = (TextView) findViewById(R.id.tv_gender_name);

        rlSelectBirthdayLayout = (RelativeLayout) findViewById(R.id.rl_select_birthday_layout);
        rlSelectBirthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                pickerViewUtils.showBirthDay();
            }
        });
        tvBirthdayName = (TextView) findViewById(R.id.tv_birthday_name);


        rlSelectStartLiveLayout = (RelativeLayout) findViewById(R.id.rl_select_start_live_layout);
        rlSelectStartLiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                pickerViewUtils.showResidenceStartDate();
            }
        });

        tvStartLiveName = (TextView) findViewById(R.id.tv_start_live_name);

        // 当前职业
        edtUserPosition = (EditText) findViewById(R.id.edt_user_position);
        edtUserPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The service country comes back under REQUEST_SELECT_COUNTRY1. That branch also resets
        // the city choices when the country id changes.
        rlSelectCountryLayout = (RelativeLayout) findViewById(R.id.rl_select_country_layout);
        rlSelectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StepOneInformationActivity.this, SelectCountryActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_COUNTRY1);
            }
        });
        tvCountryName = (TextView) findViewById(R.id.tv_country_name);
        // A country passed in by intent fills the country and area-code views. It also becomes
        // mPreviousCountry, so picking a different country later resets the cities. initData may
        // later replace countryName with the saved country.
        if (countryName != null) {
            mPreviousCountry = countryName;
            tvCountryCode.setText("+" + countryName.getArea_code());
            tvCountryCode.setTextColor(getResources().getColor(R.color.colorBlack1));
            tvCountryName.setText(countryName.getCountry_name());
            tvCountryName.setTextColor(getResources().getColor(R.color.colorBlack1));
        }
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvPhoneNumber = (EditText) findViewById(R.id.tv_phone_number);
        tvPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The phone extra fills the field with the cursor at the end. The watcher fires here but
        // isNext stays false, since no other fields are set yet.
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvPhoneNumber.setText(phoneNumber);
            tvPhoneNumber.setSelection(phoneNumber.length());
        }
        rlSelectAreaLayout = (RelativeLayout) findViewById(R.id.rl_select_area_layout);
        // Tapping this row only hides the keyboard; it opens no selector.
        rlSelectAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
            }
        });

        tvAreaName = (TextView) findViewById(R.id.tv_area_name);

        rlSelectLanguageLayout = (RelativeLayout) findViewById(R.id.rl_select_language_layout);
        rlSelectLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StepOneInformationActivity.this, SelectLanguageActivity.class);
                // The current trimmed language text is sent as the "language" extra only when it
                // is non-empty.
                if (!TextUtils.isEmpty(tvLauguageName.getText().toString().trim())) {
                    intent.putExtra("language", tvLauguageName.getText().toString().trim());
                }
                startActivityForResult(intent, REQUEST_SELECT_LANGUAGE_CODE);
            }
        });
        tvLauguageName = (TextView) findViewById(R.id.tv_lauguage_name);

        // 服务城市
        rlSelectServiceCityLayout = (RelativeLayout) findViewById(R.id.rl_select_service_city_layout);
        rlSelectServiceCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                // Both city selectors need a country id, so they show a toast instead while
                // countryName is null. The "serviceCity" marker and the current list are extras
                // that only the service-city request sends.
                if (countryName == null) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择服务国家", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(StepOneInformationActivity.this, SelectCityActivity.class);
                    intent.putExtra("countryId", "" + countryName.getCountry_id());
                    intent.putExtra("serviceCity", "serviceCity");
                    // 传递已经选中的城市数据,用于回显,服务城市countryCodeList
                    if (countryCodeList != null) {
                        intent.putExtra("serviceCityList", countryCodeList);
                    }
                    startActivityForResult(intent, REQUEST_SELECT_COUNTRY);
                }
            }
        });
        tvServiceCityName = (TextView) findViewById(R.id.tv_tv_service_city_name);
        // 生活居住地条件选择
        rlSelectCityLayout = (RelativeLayout) findViewById(R.id.rl_select_city_layout);
        // Residence uses the same selector with only the country id and no echo list; its result
        // returns under REQUEST_SELECT_STAY_COUNTRY.
        rlSelectCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                if (countryName == null) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择服务国家", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(StepOneInformationActivity.this, SelectCityActivity.class);
                    intent.putExtra("countryId", "" + countryName.getCountry_id());
                    startActivityForResult(intent, REQUEST_SELECT_STAY_COUNTRY);
                }
            }
        });
        tvCityName = (TextView) findViewById(R.id.tv_tv_city_name);
        // 微信名称
        edtWechatName = (EditText) findViewById(R.id.edt_wechat_name);
        edtWechatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 紧急联系人
        edtUrgentContact = (EditText) findViewById(R.id.edt_urgent_contact);
        edtUrgentContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Repeated leading zeros are removed one per pass. "00123" becomes "0123", the
                // watcher runs again and then gives "123", and only that final pass reaches
                // checkNextBtn.
                String phoneNumStr = edtUrgentContact.getText().toString();
                // A leading "0" is removed from the contact number. The setText call fires this watcher
                // again with the shorter text, and that second call runs checkNextBtn, so this one returns early.
                if (phoneNumStr != null && !phoneNumStr.equals("")) {
                    String firstWord = "" + phoneNumStr.charAt(0);
                    if (firstWord.equals("0")) {//以0开头的格式不合法
                        phoneNumStr = phoneNumStr.substring(1);
                        edtUrgentContact.setText(phoneNumStr);
                        return;
                    }
                }
                checkNextBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 学历
        rlSelectEducationLayout = (RelativeLayout) findViewById(R.id.rl_select_education_layout);
        // The education picker reports back through the shared picker callback with type 3.
        rlSelectEducationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerViewUtils.showEducationPop();
            }
        });
        tvEducationName = (TextView) findViewById(R.id.tv_tv_education_name);
        //家乡城市
        rlSelectHometownLayout = (RelativeLayout) findViewById(R.id.rl_select_hometown_layout);
        rlSelectHometownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepOneInformationActivity.this);
                // The hometown selector always receives the fixed country id "68", whatever
                // service country is chosen.
                Intent intent = new Intent(StepOneInformationActivity.this, SelectCityActivity.class);
                // 家乡所在国家编号
                intent.putExtra("countryId", "68");
                startActivityForResult(intent, REQUEST_SELECT_HOME_TOWN);
            }
        });
        tvHometownName = (TextView) findViewById(R.id.tv_tv_hometown_name);

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener so the asynchronous submit callbacks can dismiss it. A new
            // dialog is created for each submission.
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                // The first failing check shows its own toast and stops. This chain repeats most
                // of checkNextBtn but tells the user which field is missing, and it adds the
                // phone-to-area match check.
                if (TextUtils.isEmpty(postHeadUrl)) {
                    Toast.makeText(StepOneInformationActivity.this, "请上传头像", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(edtUserName.getText().toString().trim())) {
                    Toast.makeText(StepOneInformationActivity.this, "请填写姓名", Toast.LENGTH_LONG).show();
                } else if (!isSelectSex) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
                } else if (!isSelectBirthday) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择出生日期", Toast.LENGTH_LONG).show();
                } else if (!isSelectStartLive) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择居住起始日期", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(edtUserPosition.getText().toString().trim())) {
                    Toast.makeText(StepOneInformationActivity.this, "请填写当前职业", Toast.LENGTH_LONG).show();
                } else if (!isSelectCity) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择所在城市", Toast.LENGTH_LONG).show();
                } else if (!isSelectServiceCity) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择服务城市", Toast.LENGTH_LONG).show();
                } else if (!isSelectLanguage) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择可服务语言", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(tvCountryCode.getText().toString()) && tvCountryCode.getText().toString().equals("区号")) {
                    Toast.makeText(StepOneInformationActivity.this, "请选择区号", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(edtUrgentContact.getText().toString().trim())) {
                    Toast.makeText(StepOneInformationActivity.this, "请填写紧急联系人手机号", Toast.LENGTH_LONG).show();
                } else {
                    // 判断 手机号码与区号是否一致
                    int areaCode = Integer.valueOf(tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()));
                    // AppUtil.checkPhoneNumber's result decides whether the contact number is
                    // accepted for the chosen area code; a false result shows the mismatch toast.
                    boolean isValiNumber = AppUtil.checkPhoneNumber(StepOneInformationActivity.this, edtUrgentContact.getText().toString().trim(), areaCode);
                    if (!isValiNumber) {
                        Toast.makeText(StepOneInformationActivity.this, "输入号码与归属地不匹配", Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(edtWechatName.getText().toString().trim())) {
                        Toast.makeText(StepOneInformationActivity.this, "请填写常用微信号", Toast.LENGTH_LONG).show();
                    } else if (!isSelectEducation) {
                        Toast.makeText(StepOneInformationActivity.this, "请选择真实学历", Toast.LENGTH_LONG).show();
                    } else if (!isSelectHomeTown) {
                        Toast.makeText(StepOneInformationActivity.this, "请选择家乡", Toast.LENGTH_LONG).show();
                    } else if (isNext) {
                        // 请求注册
                        Map<String, String> params = new HashMap<>();
                        // IM registration is sent alongside the audit submission and is not
                        // awaited. On code 200 with data, its token is stored and connect is
                        // called; any failure is ignored and does not affect the submission.
                        params.put("userType", "2");
                        params.put("channelId", "1000");
                        params.put("userName", edtUserName.getText().toString().trim());// 用户姓名
                        params.put("userPortrait", postHeadUrl);// 头像
                        JSONObject jsonObject = new JSONObject(params);
                        OkGo.<String>post(BaseAPI.baseurl5 + "/mcenter/im/v1.0/a/user/register").headers("Authorization", "Bearer " + AppUtil.getString(StepOneInformationActivity.this, "userToken", "")).upJson(jsonObject).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject1 = new JSONObject(body);
                                    int code = jsonObject1.getInt("code");
                                    if (code == 200) {
                                        if (jsonObject1.has("data")) {
                                            String data = jsonObject1.getString("data");
                                            JSONObject dataJSON = new JSONObject(data);
                                            String token = dataJSON.getString("token");
                                            AppUtil.putString(StepOneInformationActivity.this, "rongYunUserToken", token);
                                            connect(token);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The loading dialog is shown before the audit request starts and is
                        // dismissed in both onSuccess and onError.
                        loadingDialogUtil = new LoadingDialogUtil(StepOneInformationActivity.this);
                        loadingDialogUtil.show();
                        // 提交
                        ArrayList<CityBean> cityBeans = new ArrayList<>();
                        if (countryCodeList != null) {
                            for (int i = 0; i < countryCodeList.size(); i++) {
                                CityBean cityBean = new CityBean();
                                cityBean.cityId = countryCodeList.get(i).getCityId();
                                cityBean.cityName = countryCodeList.get(i).getCityName();
                                cityBeans.add(cityBean);
                            }
                        }
                        StepOneRequestBean stepOneRequestBean1 = new StepOneRequestBean();
                        stepOneRequestBean1.auditInfoStep = 1;
                        StepOneRequestUserInfoBean stepOneRequestBean = new StepOneRequestUserInfoBean();
                        stepOneRequestBean.avatar = postHeadUrl;// 头像
                        stepOneRequestBean.name = edtUserName.getText().toString().trim();// 用户姓名
                        stepOneRequestBean.gender = genderCode;// 性别
                        stepOneRequestBean.birthday = tvBirthdayName.getText().toString();
                        stepOneRequestBean.career = edtUserPosition.getText().toString().trim();// 当前职业
                        stepOneRequestBean.serviceCountryName = tvCountryName.getText().toString();// 服务国家
                        // The service country id comes from countryName, which was set by the
                        // intent, the saved profile or the country selector.
                        stepOneRequestBean.serviceCountryId = countryName.getCountry_id();
                        stepOneRequestBean.serviceCities = cityBeans;
                        stepOneRequestBean.languages = tvLauguageName.getText().toString();// 语言
                        // liViCityBean comes either from initData, which sets only the id, or from
                        // the residence selector.
                        stepOneRequestBean.liveCityId = liViCityBean.getCityId();// 所在城市id
                        stepOneRequestBean.liveCityName = tvCityName.getText().toString();
                        stepOneRequestBean.liveFrom = tvStartLiveName.getText().toString();// 开始居住
                        stepOneRequestBean.wechatAccount = edtWechatName.getText().toString().trim();// 微信
                        // Rebuilds the "<code> <number>" format that initData splits on the first
                        // space, so "+44" and "7000" are submitted as "44 7000".
                        stepOneRequestBean.emergencyMobile = tvCountryCode.getText().toString().substring(1, tvCountryCode.getText().toString().length()) + " " + edtUrgentContact.getText().toString().trim();// 紧急联系人手机号
                        // Both flags are already required by the checks above, so education and
                        // hometown are always filled at this point.
                        if (isSelectEducation) {
                            stepOneRequestBean.education = tvEducationName.getText().toString();
                        }
                        if (isSelectHomeTown) {
                            stepOneRequestBean.hometown = tvHometownName.getText().toString();// 家乡
                        }
                        stepOneRequestBean1.step1 = stepOneRequestBean;
                        // The JSON nests the user fields under step1, with auditInfoStep set to 1.
                        String stepOneRequestBeanJson = gson.toJson(stepOneRequestBean1);
                        String stepOneUrl = BaseAPI.baseUrl + "/gcenter/auditinfo";
                        OkGo.<String>post(stepOneUrl).headers("Authorization", "Bearer " + AppUtil.getString(StepOneInformationActivity.this, "userToken", "")).upJson(stepOneRequestBeanJson).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    String desc = jsonObject.getString("desc");
                                    // On code 200, step two is opened with the auditNotPassed
                                    // marker and the residence city id as a string; this activity
                                    // stays in the stack. Any other code shows the server's desc.
                                    if (code == 200) {
                                        Intent intent = new Intent(StepOneInformationActivity.this, StepTwoInformationActivity.class);
                                        if (!TextUtils.isEmpty(auditNotPassed)) {
                                            intent.putExtra("auditNotPassed", "auditNotPassed");
                                        }
                                        if (liViCityBean != null) {
                                            intent.putExtra("liViCityId", "" + liViCityBean.getCityId());
                                        }
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(StepOneInformationActivity.this, desc, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(StepOneInformationActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                                }
                                // Runs after both the success and the JSON-error paths, so the
                                // dialog always closes once a response body arrives.
                                loadingDialogUtil.dismiss();

                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A response code of -1 gets the network-connection toast; any
                                // other failure only closes the dialog.
                                if (response.code() == -1) {
                                    Toast.makeText(StepOneInformationActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                }
                                loadingDialogUtil.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    // 调用系统相机和相册
    private void showPhotoDialog() {
        // Builds the photo source dialog. Gallery starts ACTION_PICK on external images for
        // PHOTORESOULT, camera goes through the permission check, and every button cancels the
        // dialog after starting its action.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
        diolog_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, PHOTORESOULT);
                dialog.cancel();
            }
        });
        diolog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        diolog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPerssiom();
                dialog.cancel();
            }
        });
        // The dialog is created after the listeners, but each listener reads the dialog field when
        // tapped, so they cancel this instance.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);// 创建自定义样式dialog
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置window的动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置窗口的布局参数
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;// 设置x坐标
        // The window spans the full width with its height wrapped. x and y are applied through
        // onWindowAttributesChanged before show, and a tap outside dismisses it.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();// 设置y坐标
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 申请相机权限
    private void checkCameraPerssiom() {
        // takePhotoNoCompress runs only when the camera permission is granted; a denial does
        // nothing.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        takePhotoNoCompress();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }

    // 拍照
    public void takePhotoNoCompress() {
        // When no app can handle the capture intent, nothing happens and file and
        // mCurrentPhotoPath keep their previous values.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The file name is the current time in milliseconds plus ".jpg" in the external
            // storage root, which gives each capture its own file.
            file = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            mCurrentPhotoPath = file.getAbsolutePath();
            // FileProvider7 turns the file into a URI the camera app can write to. With
            // EXTRA_OUTPUT set, the photo lands in that file instead of in the returned intent.
            Uri fileUri = FileProvider7.getUriForFile(this, file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    // 处理各选择页面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机取照片
        if (resultCode == -1 && requestCode == REQUEST_CODE_TAKE_PHOTO) {
            Glide.with(StepOneInformationActivity.this).load(mCurrentPhotoPath).bitmapTransform(new CropCircleTransformation(StepOneInformationActivity.this)).placeholder(R.mipmap.head_guide_place).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivUserHead);
            // Clearing the URL before the upload makes checkNextBtn disable next until the handler
            // stores the new URL. The preview shows the local file in the meantime.
            postHeadUrl = "";
            // 上传拍摄的头像
            startUpLoadImage(file);
            checkNextBtn();
        }
        // 语言选择成功回调
        else if (requestCode == REQUEST_SELECT_LANGUAGE_CODE && data != null) {
            String selectLanguageName = data.getStringExtra("selectLanguageName");// 只回显
            isSelectLanguage = true;
            tvLauguageName.setText(selectLanguageName);
            tvLauguageName.setTextColor(getResources().getColor(R.color.colorBlack1));
            checkNextBtn();
        }
        // 服务城市成功选择回调
        else if (requestCode == REQUEST_SELECT_COUNTRY && data != null) {
            // The selection replaces countryCodeList. An empty result leaves isSelectServiceCity
            // and the displayed names as they were; otherwise the names are joined with "、" and
            // the trailing separator is removed.
            countryCodeList = (ArrayList<CoutryCityBean>) data.getExtras().getSerializable("countryCode");
            String serviceName = "";
            if (countryCodeList.size() > 0) {
                isSelectServiceCity = true;
                for (int i = 0; i < countryCodeList.size(); i++) {
                    serviceName = serviceName + countryCodeList.get(i).getCityName() + "、";
                }
                serviceName = serviceName.substring(0, serviceName.length() - 1);
                tvServiceCityName.setText(serviceName);
                tvServiceCityName.setTextColor(getResources().getColor(R.color.colorBlack1));
            }
            checkNextBtn();
        }
        // 居住所在城市回调
        else if (requestCode == REQUEST_SELECT_STAY_COUNTRY && data != null) {
            // A returned city sets the flag and name. Its id is submitted later through
            // liViCityBean.
            liViCityBean = (CoutryCityBean) data.getSerializableExtra("countryCode");
            if (liViCityBean != null) {
                isSelectCity = true;
                tvCityName.setText(liViCityBean.getCityName());
                tvCityName.setTextColor(getResources().getColor(R.color.colorBlack1));
            }
            checkNextBtn();
        } else if (requestCode == REQUEST_SELECT_HOME_TOWN && data != null) {
            // Only the hometown name is kept; it is submitted as text.
            CoutryCityBean countryCodeBean = (CoutryCityBean) data.getSerializableExtra("countryCode");
            if (countryCodeBean != null) {
                isSelectHomeTown = true;
                tvHometownName.setText(countryCodeBean.getCityName());
                tvHometownName.setTextColor(getResources().getColor(R.color.colorBlack1));
            }
            checkNextBtn();
        }
        // 相册取照片
        else if (requestCode == PHOTORESOULT && data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getScheme())) {
            Glide.with(StepOneInformationActivity.this).load(data.getData()).bitmapTransform(new CropCircleTransformation(StepOneInformationActivity.this)).placeholder(R.mipmap.head_guide_place).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivUserHead);
            // 上传相册选取的头像
            File file = AppUtil.uri2File(data, StepOneInformationActivity.this);
            postHeadUrl = "";
            startUpLoadImage(file);
            checkNextBtn();
        }
        // 判断是否切换了服务国家
        else if (requestCode == REQUEST_SELECT_COUNTRY1 && data != null) {
            // When a previous country exists and the new id differs, both city flags are cleared
            // and their texts go back to the hints, so the user must choose cities in the new
            // country. The first pick resets nothing.
            CountryBean countryCodeBean = (CountryBean) data.getSerializableExtra("countryCode");
            if (countryCodeBean != null) {
                // 切换了国家时重置城市选择
                if (mPreviousCountry != null && mPreviousCountry.getCountry_id() != countryCodeBean.getCountry_id()) {
                    isSelectServiceCity = false;
                    isSelectCity = false;
                    tvServiceCityName.setText("请选择服务城市");
                    tvServiceCityName.setTextColor(getResources().getColor(R.color.colorGary4));
                    tvCityName.setText("请选择所在城市");
                    tvCityName.setTextColor(getResources().getColor(R.color.colorGary4));
                }
                // The newly picked country becomes the reference for the next comparison and the
                // source of the country id.
                mPreviousCountry = countryCodeBean;

                countryName = countryCodeBean;
                isSelectServiceCity1 = true;
                tvCountryName.setText(countryCodeBean.getCountry_name());
                tvCountryName.setTextColor(getResources().getColor(R.color.colorBlack1));
            }
            checkNextBtn();
        }
        // 区号
        else if (requestCode == REQUEST_SELECT_CODE && data != null) {
            // The area code is shown as "+code", the form that the next-step parser expects.
            CountryBean countryCodeBean = (CountryBean) data.getSerializableExtra("countryCode");
            if (countryCodeBean != null) {
                tvCountryCode.setText("+" + countryCodeBean.getArea_code());
                tvCountryCode.setTextColor(getResources().getColor(R.color.colorBlack1));
                checkNextBtn();
            }
        }
    }

    // 上传头像图片
    private void startUpLoadImage(File file1) {
        // The upload key is built from an id, a fixed label and a random UUID. When guide info is
        // loaded, guide.guideId is used, so guide must be non-null then.
        String fileKey;
        // Without loaded guide info the key is prefixed with the stored melvorixUid. Either way a
        // random UUID makes each upload key unique, e.g. "<id>android_user_head<uuid>".
        if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
            String melvorixUid = AppUtil.getString(StepOneInformationActivity.this, "melvorixUid", "");
            fileKey = melvorixUid + "android_user_head" + UUID.randomUUID();
        } else {
            fileKey = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "android_user_head" + UUID.randomUUID();
        }
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        // The upload util gets a handler produced by BosUpLoadImageUtil.latestOnly from
        // upLoadImageHandler, the upLoadSerials array and slot 0, along with the file, the key and
        // this activity.
        bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler, upLoadSerials, 0), 0, file1, fileKey, this, "westripdriver");
        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[1];

    // 检测下一步按钮
    private void checkNextBtn() {
        // 各个字段检测
        if (!TextUtils.isEmpty(postHeadUrl) && !TextUtils.isEmpty(edtUserName.getText().toString().trim()) && isSelectSex && isSelectBirthday && isSelectStartLive && !TextUtils.isEmpty(edtUserPosition.getText().toString().trim()) && isSelectLanguage && isSelectServiceCity && isSelectCity && isSelectHomeTown && isSelectEducation && !TextUtils.isEmpty(edtWechatName.getText().toString().trim()) && !TextUtils.isEmpty(edtUrgentContact.getText().toString().trim()) && !TextUtils.isEmpty(tvCountryCode.getText().toString()) && !tvCountryCode.getText().toString().equals("区号") && !TextUtils.isEmpty(tvCountryName.getText().toString()) && !tvCountryName.getText().toString().equals("请选择国家")) {
            // Every condition must hold for the black enabled style and isNext to become true. For
            // example, a form that is otherwise complete but still shows "区号" or "请选择国家" stays
            // gray. It checks the country name, which the click chain does not, and leaves the
            // phone-to-area match to the click.
            isNext = true;
            tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
        } else {
            // Any single missing value falls back to the gray style and blocks submission through
            // isNext.
            isNext = false;
            tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }

    // 在主进程中连接融云服务器
    private void connect(String token) {

        // The RongIM connection is opened only when the current process name equals the package
        // name, that is, in the main process. In any other process, the token stays stored and no
        // connection is made.
        if (getApplicationInfo().packageName.equals(MelvorixDriverApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback
                    () {

                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userid) {
                    // The connect callbacks only log. An incorrect token is ignored, and on error
                    // only the error code's value is logged.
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
