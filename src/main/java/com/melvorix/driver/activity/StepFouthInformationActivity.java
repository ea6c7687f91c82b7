/*
 * Collects the vehicle details for step 4 of a driver application and posts them as JSON to the
 * audit endpoint. The details are the owner choice, several expiry dates, an optional owner
 * certificate and up to four photos. On create it builds the views from whatever guide info
 * GuideDetailInfo already caches, then fetches fresh guide info and prefills each field and photo
 * from its step4 block. Photos come from the camera or the gallery and upload in the background,
 * and each slot reports back through its own Handler, which stores the returned URL and switches
 * the progress, success and failure overlays. Every change ends in checkNextBtn, whose isNext flag
 * gates the final submit.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.requestbean.StepFouthRequestBean;
import com.melvorix.driver.requestbean.StepFouthRequestfoBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.utils.PickerViewUtils;
import com.melvorix.driver.view.ObservableScrollView;
import com.white.progressview.HorizontalProgressView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StepFouthInformationActivity extends BaseActivity {

    /**
     * Request code whose result carries a "countryCode" extra; onActivityResult writes that extra
     * into tvCarOwernName.
     */
    private static final int REQUEST_CODE_CAR_PERSON = 10;
    /**
     * Request code for the gallery pick started from the photo dialog; onActivityResult matches it
     * without checking resultCode.
     */
    public static final int PHOTORESOULT = 3;
    /**
     * Request code for the camera capture; its result is only used when resultCode is RESULT_OK.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x110;
    /**
     * Set when a date is picked with picker type 20 or prefilled from licenseExpiredAt; both
     * checkNextBtn and the submit checks require it.
     */
    private boolean isSelectBirthday = false;
    private TextView tvDriverLicenseName;
    private TextView tvAnnualInspectionName;
    private TextView tvAproofOfOperationName;
    private boolean isSelectCarPerson = false;
    private ImageView ivCarPhoto1;
    private ImageView ivCarPhoto2;
    private ImageView ivCarPhoto3;
    private ImageView ivCarPhoto4;
    /**
     * Remote URL of the slot 1 photo. It is null until prefilled or uploaded and is reset to ""
     * when a new upload starts, so every check treats the slot as empty until the handler's
     * success message arrives.
     */
    private String upLoadImageUrl1;
    private String upLoadImageUrl2;
    private String upLoadImageUrl3;
    /**
     * Remote URL of the slot 4 photo, sent as frontPhoto; checkNextBtn and the submit only require
     * it when carOwnerType is 2.
     */
    private String upLoadImageUrl4;
    /**
     * Acts as the submit button; checkNextBtn swaps its background between the active and grey
     * drawables.
     */
    private TextView tvFinish;
    private boolean isSelectAnnualInspection = false;
    private boolean isSelectAproofOfOperation = false;
    /**
     * True once an owner has been picked (picker type 26) or prefilled with ownerType 1 or 2;
     * required before anything else is checked on submit.
     */
    public boolean isSelectCar = false;
    /**
     * Holds the most recent bottom sheet built by showPhotoDialog; the sheet's own buttons cancel
     * it through this field.
     */
    private Dialog dialog;
    /**
     * Photo slot, 1 to 4, that the next picker result and upload belong to. It is static, so it
     * outlives this instance within the process, and it is also saved in the instance state; it
     * must stay unchanged between opening the dialog and the result arriving.
     */
    private static int SHOW_WHICH_PIC = 1;
    /**
     * Camera output file; rebuilt in onCreate from mCurrentPhotoPath when the activity is
     * recreated, so the camera result can still be uploaded.
     */
    private File file;
    private HorizontalProgressView progress1;
    private HorizontalProgressView progress2;
    private HorizontalProgressView progress3;
    private HorizontalProgressView progress4;
    private Gson gson;
    /**
     * True once a certificate type is picked (picker type 27), or whenever prefill finds ownerType
     * 2.
     */
    private boolean isSelectLocalCard = false;
    private RelativeLayout rlCredentialsValitudeLayout;
    private TextView tvValitudeName;
    private RelativeLayout rlEdtcredentialsLayout;
    private RelativeLayout rlSelectCredentialsLayout;
    private TextView tvCredentialsName;
    private EditText edtCredentialsCode;
    /**
     * 1 when the picked name is exactly "当地身份证件", 2 for any other name; sent only when
     * carOwnerType is 2.
     */
    private int certificateType;
    private RelativeLayout rlPhoto4_layout;
    private TextView tvCarOwernName;
    /**
     * 0 until an owner is chosen, 1 for "本人", 2 for "他人". Type 2 shows and requires the
     * certificate rows and photo 4; type 1 hides them.
     */
    private int carOwnerType;
    private RelativeLayout rlShadeLayout1;
    private RelativeLayout rlShadeLayout3;
    private RelativeLayout rlShadeLayout2;
    private RelativeLayout rlShadeLayout4;
    private LinearLayout llPhotoLayout11;
    private LinearLayout llPhotoLayout12;
    private LinearLayout llPhotoLayout13;
    private View viewBlank;
    private PickerViewUtils pickerViewUtils;
    /**
     * True once a certificate validity date is picked (picker type 16), or whenever prefill finds
     * ownerType 2, even if expiredAt is empty.
     */
    private boolean isSelectOtherValiteDate = false;
    private RelativeLayout rlFailShadeLayout1;
    private RelativeLayout rlFailShadeLayout2;
    private RelativeLayout rlFailShadeLayout3;
    private RelativeLayout rlFailShadeLayout4;
    /**
     * Intent extra; when non-empty, initView builds the rejection-reason panels and the scroll
     * listener manages the pinned copy.
     */
    private String auditNotPassed;
    private LinearLayout llAuditNotPassLayout;
    /**
     * Measured pixel height of the scrolling rejection panel; stays 0 until the first layout pass
     * reports it.
     */
    public int llAuditNotPassLayoutHeight;
    /**
     * Absolute path of the camera output file. It is saved in onSaveInstanceState so the capture
     * can still be found if the activity is destroyed while the camera app is in front.
     */
    private String mCurrentPhotoPath;
    /**
     * Intent extra forwarded unchanged to ApplyStateActivity after a successful submit, and only
     * when non-empty.
     */
    private String liViCityId;
    private View viewGray;
    private LinearLayout llAuditNotPassTopLayout;

    /**
     * Receives slot 1 upload updates on the thread that built the activity, since a no-argument
     * Handler binds to the current thread's Looper. What 0 carries the remote URL as a String, 1
     * carries an int progress and 2 shows the failure overlay; the other three handlers use the
     * same protocol.
     */
    private Handler upLoadImageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The URL is stored before checkNextBtn runs, so the finish button can turn
                    // active as soon as this required photo lands.
                    upLoadImageUrl1 = (String) msg.obj;
                    progress1.setVisibility(View.GONE);
                    System.out.println("输出11  " + upLoadImageUrl1);
                    rlShadeLayout1.setVisibility(View.VISIBLE);
                    rlFailShadeLayout1.setVisibility(View.GONE);
                    checkNextBtn();
                    break;
                case 1:
                    // The cast needs obj to be a boxed Integer; a message of what 1 carrying any
                    // other type throws ClassCastException here.
                    int uploadProgress = (int) msg.obj;
                    progress1.setProgress(uploadProgress);
                    progress1.setVisibility(View.VISIBLE);
                    rlFailShadeLayout1.setVisibility(View.GONE);
                    break;
                case 2:
                    // Showing the failure overlay and hiding both the progress bar and the success
                    // shade leaves exactly one state visible for the slot.
                    rlFailShadeLayout1.setVisibility(View.VISIBLE);
                    progress1.setVisibility(View.GONE);
                    rlShadeLayout1.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Slot 2 handler, same protocol; its URL is sent as annualInspectPhoto only when non-empty.
     */
    private Handler upLoadImageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // There is no checkNextBtn call in this case; checkNextBtn never reads
                    // upLoadImageUrl2, so this photo cannot change whether submit is allowed.
                    upLoadImageUrl2 = (String) msg.obj;
                    progress2.setVisibility(View.GONE);
                    System.out.println("输出22  " + upLoadImageUrl2);
                    rlShadeLayout2.setVisibility(View.VISIBLE);
                    rlFailShadeLayout2.setVisibility(View.GONE);
                    break;
                case 1:
                    int uploadProgress = (int) msg.obj;
                    progress2.setProgress(uploadProgress);
                    progress2.setVisibility(View.VISIBLE);
                    rlFailShadeLayout2.setVisibility(View.GONE);
                    break;
                case 2:
                    rlFailShadeLayout2.setVisibility(View.VISIBLE);
                    progress2.setVisibility(View.GONE);
                    rlShadeLayout2.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Slot 3 handler, same protocol; its URL is sent as operationPhoto only when non-empty, and
     * checkNextBtn does not read it.
     */
    private Handler upLoadImageHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    upLoadImageUrl3 = (String) msg.obj;
                    progress3.setVisibility(View.GONE);
                    System.out.println("输出33  " + upLoadImageUrl3);
                    rlShadeLayout3.setVisibility(View.VISIBLE);
                    rlFailShadeLayout3.setVisibility(View.GONE);
                    break;
                case 1:
                    int uploadProgress = (int) msg.obj;
                    progress3.setProgress(uploadProgress);
                    progress3.setVisibility(View.VISIBLE);
                    rlFailShadeLayout3.setVisibility(View.GONE);
                    break;
                case 2:
                    rlFailShadeLayout3.setVisibility(View.VISIBLE);
                    progress3.setVisibility(View.GONE);
                    rlShadeLayout3.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Slot 4 handler, same protocol. Success calls checkNextBtn because that method requires this
     * URL when carOwnerType is 2.
     */
    private Handler upLoadImageHandler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    upLoadImageUrl4 = (String) msg.obj;
                    System.out.println("输出44  " + upLoadImageUrl4);
                    progress4.setVisibility(View.GONE);
                    rlShadeLayout4.setVisibility(View.VISIBLE);
                    rlFailShadeLayout4.setVisibility(View.GONE);
                    checkNextBtn();
                    break;
                case 1:
                    int uploadProgress = (int) msg.obj;
                    progress4.setProgress(uploadProgress);
                    progress4.setVisibility(View.VISIBLE);
                    rlFailShadeLayout4.setVisibility(View.GONE);
                    break;
                case 2:
                    rlFailShadeLayout4.setVisibility(View.VISIBLE);
                    progress4.setVisibility(View.GONE);
                    rlShadeLayout4.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Set only by checkNextBtn. The submit click sends nothing while it is false, even if every
     * toast check passes.
     */
    private boolean isNext = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before setContentView and initView, so a camera result delivered after
        // recreation finds the file and the slot already set.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
            // The default argument keeps the current static value when the bundle lacks the key.
            SHOW_WHICH_PIC = savedInstanceState.getInt("showWhichPic", SHOW_WHICH_PIC);
        }
        setContentView(R.layout.activity_step_fourth_information_page);
        // Keeps the soft keyboard closed on entry even though edtCredentialsCode can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        auditNotPassed = getIntent().getStringExtra("auditNotPassed");
        liViCityId = getIntent().getStringExtra("liViCityId");
        gson = new Gson();
        // initView must run first: initData's response callback writes into view fields that only
        // initView assigns.
        initView();
        initData();
    }

    private void initData() {
        // The token is read from app preferences with "" as the default, so a missing token still
        // sends a header of "Bearer " with nothing after it.
        String userToken = AppUtil.getString(this, "userToken", "");
        OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo")
                .headers("Authorization", "Bearer " + userToken) // 添加请求头参数
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");
                            // A response whose code is not 200 is ignored without any message;
                            // desc is read but only used on the submit path.
                            if(code == 200){
                                GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);
                                // A parse failure or a missing auditInfo returns before the cache
                                // is replaced, so the earlier GuideDetailInfo stays in place.
                                if(guideDetailInfoBean == null || guideDetailInfoBean.auditInfo == null){
                                    return;
                                }
                                // Replaces the process-wide cached guide info; startUpLoadImage
                                // reads the guide id from it, and later screens see this copy.
                                GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;

                                // With no step4 block there is nothing to prefill, and the final
                                // checkNextBtn call is skipped too.
                                if(GuideDetailInfo.mCurrentGuideDetailInfo == null || GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo == null || GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4 ==null) {
                                    return ;
                                }

                                if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.licenseExpiredAt)){
                                    isSelectBirthday = true;
                                    tvDriverLicenseName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.licenseExpiredAt);
                                    tvDriverLicenseName.setTextColor(getResources().getColor(R.color.colorBlack1));

                                }
                                // Repeats the picker's "本人" branch so a saved type 1 owner looks
                                // the same as a freshly chosen one.
                                if(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.ownerType == 1){
                                    isSelectCar = true;
                                    carOwnerType = 1;
                                    viewBlank.setVisibility(View.GONE);
                                    viewGray.setVisibility(View.VISIBLE);
                                    rlPhoto4_layout.setVisibility(View.GONE);
                                    rlCredentialsValitudeLayout.setVisibility(View.GONE);
                                    rlEdtcredentialsLayout.setVisibility(View.GONE);
                                    rlSelectCredentialsLayout.setVisibility(View.GONE);
                                    tvCarOwernName.setText("本人");
                                    tvCarOwernName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                }else  if(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.ownerType == 2){
                                    isSelectCar = true;
                                    carOwnerType = 2;
                                    viewBlank.setVisibility(View.VISIBLE);
                                    viewGray.setVisibility(View.VISIBLE);
                                    rlPhoto4_layout.setVisibility(View.VISIBLE);
                                    rlCredentialsValitudeLayout.setVisibility(View.VISIBLE);
                                    rlEdtcredentialsLayout.setVisibility(View.VISIBLE);
                                    rlSelectCredentialsLayout.setVisibility(View.VISIBLE);
                                    tvCarOwernName.setText("他人");
                                    tvCarOwernName.setTextColor(getResources().getColor(R.color.colorBlack1));

                                    certificateType = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.certificateType;
                                    isSelectLocalCard = true;
                                    isSelectOtherValiteDate = true;
                                    // Any certificateType other than 1 leaves tvCredentialsName
                                    // with its layout text, while certificateType still holds the
                                    // server value for submit.
                                    if(certificateType == 1) {
                                        tvCredentialsName.setText("当地身份证件");
                                        tvCredentialsName.setTextColor(getResources().getColor(R.color.colorBlack1));

                                    }
                                    edtCredentialsCode.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.certificateNo);
                                    // Moves the cursor to the end of the prefilled number so
                                    // typing appends to it.
                                    edtCredentialsCode.setSelection(edtCredentialsCode.getText().length());

                                    if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.expiredAt)){
                                        tvValitudeName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.expiredAt);
                                        tvValitudeName.setTextColor(getResources().getColor(R.color.colorBlack1));

                                    }
                                    // Assigned even when empty, so slot 4 matches the server: a
                                    // blank frontPhoto keeps owner type 2 from passing
                                    // checkNextBtn.
                                    upLoadImageUrl4 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.frontPhoto;
                                    if(!TextUtils.isEmpty(upLoadImageUrl4)){
                                        // The stored URL plus "@h_460" goes to
                                        // AppUtil.getThumbnailUrl, and the result is only used for
                                        // display; the full URL stays in upLoadImageUrl4 for
                                        // submit.
                                        String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl4, "@h_460");
                                        Glide.with(StepFouthInformationActivity.this)
                                                .load(photoThumbnail)
                                                .placeholder(R.mipmap.place_personal_information)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                                                .into(ivCarPhoto4);
                                        rlShadeLayout4.setVisibility(View.VISIBLE);

                                    }
                                }
                                // Assigned directly from the server, so a null or empty
                                // licensePhoto leaves slot 1 counted as missing.
                                upLoadImageUrl1 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.licensePhoto;
                                if(!TextUtils.isEmpty(upLoadImageUrl1)){
                                    String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl1, "@h_460");
                                    Glide.with(StepFouthInformationActivity.this)
                                            .load(photoThumbnail)
                                            .placeholder(R.mipmap.place_personal_information)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                                            .into(ivCarPhoto1);
                                    // Hiding llPhotoLayout11 and showing the shade gives a
                                    // prefilled photo the same look as one that has just uploaded.
                                    llPhotoLayout11.setVisibility(View.GONE);
                                    rlShadeLayout1.setVisibility(View.VISIBLE);
                                }
                                if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.annualInspectExpiredAt)){
                                    isSelectAnnualInspection = true;
                                    tvAnnualInspectionName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.annualInspectExpiredAt);
                                    tvAnnualInspectionName.setTextColor(getResources().getColor(R.color.colorBlack1));

                                }
                                if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.operationExpiredAt)){
                                    isSelectAproofOfOperation = true;
                                    tvAproofOfOperationName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.operationExpiredAt);
                                    tvAproofOfOperationName.setTextColor(getResources().getColor(R.color.colorBlack1));

                                }
                                // Slots 2 and 3 are only assigned when the server has a photo, so
                                // a value already held in the field survives an empty response.
                                if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.annualInspectPhoto)){
                                    upLoadImageUrl2 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.annualInspectPhoto;
                                    String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl2, "@h_460");
                                    Glide.with(StepFouthInformationActivity.this)
                                            .load(photoThumbnail)
                                            .placeholder(R.mipmap.place_personal_information)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                                            .into(ivCarPhoto2);
                                    llPhotoLayout12.setVisibility(View.GONE);
                                    rlShadeLayout2.setVisibility(View.VISIBLE);
                                }
                                if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.operationPhoto)){
                                    upLoadImageUrl3 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step4.operationPhoto;
                                    String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl3, "@h_460");
                                    Glide.with(StepFouthInformationActivity.this)
                                            .load(photoThumbnail)
                                            .placeholder(R.mipmap.place_personal_information)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                                            .into(ivCarPhoto3);
                                    llPhotoLayout13.setVisibility(View.GONE);
                                    rlShadeLayout3.setVisibility(View.VISIBLE);
                                }
                                // Runs once every prefilled flag and URL is in place, so the
                                // finish button reflects the saved data.
                                checkNextBtn();


                            }
                        } catch (JSONException e) {
                            // A malformed body only prints a stack trace; no field is changed and
                            // no message is shown.
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {

        rlFailShadeLayout3 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout3);
        rlFailShadeLayout2 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout2);
        rlFailShadeLayout1 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout1);
        rlFailShadeLayout4 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout4);
        llAuditNotPassTopLayout = (LinearLayout) findViewById(R.id.ll_audit_not_pass_top_layout);
        llAuditNotPassLayout = (LinearLayout) findViewById(R.id.ll_audit_not_pass_layout);
        // Reads the guide info cached before initData's request returns; the panels are built once
        // and are not rebuilt when initData refreshes the cache.
        if(GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips != null
                && !TextUtils.isEmpty(auditNotPassed)){
            // Each tip whose auditInfoStep is 4 adds a header row and then the tip row. For
            // example, two step-4 tips give four rows: header, tip, header, tip.
            for (int j = 0; j < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size(); j++) {
                if(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(j).auditInfoStep == 4){
                    View view1 = View.inflate(StepFouthInformationActivity.this, R.layout.item_step_not_pass_layout, null);
                    TextView tvNotPassReson1 = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
                    tvNotPassReson1.setText("审核不通过原因：");
                    llAuditNotPassLayout.addView(view1);

                    View view = View.inflate(StepFouthInformationActivity.this, R.layout.item_step_not_pass_layout, null);
                    TextView tvNotPassReson = (TextView) view.findViewById(R.id.tv_not_pass_reson);
                    // The cast needs the tip TextView's parent in item_step_not_pass_layout to be
                    // a RelativeLayout; the 25 and 2 values are dp, converted to pixels by
                    // AppUtil.dip2px.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNotPassReson.getLayoutParams();
                    layoutParams.leftMargin = AppUtil.dip2px(StepFouthInformationActivity.this, 25);
                    layoutParams.topMargin = AppUtil.dip2px(StepFouthInformationActivity.this, 2);
                    tvNotPassReson.setLayoutParams(layoutParams);

                    tvNotPassReson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(j).rejectTip);
                    llAuditNotPassLayout.addView(view);
                    // The scrolling panel only becomes visible when at least one step-4 tip
                    // exists; the scroll listener checks this visibility before showing the pinned
                    // copy.
                    llAuditNotPassLayout.setVisibility(View.VISIBLE);
                }
            }
            // Builds the same rows again for the pinned top panel, which stays in its layout state
            // until the scroll listener changes it. A view can only have one parent, so each panel
            // needs its own inflated rows.
            for (int j = 0; j < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size(); j++) {
                if(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(j).auditInfoStep == 4){
                    View view1 = View.inflate(StepFouthInformationActivity.this, R.layout.item_step_not_pass_layout, null);
                    TextView tvNotPassReson1 = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
                    tvNotPassReson1.setText("审核不通过原因：");
                    llAuditNotPassTopLayout.addView(view1);

                    View view = View.inflate(StepFouthInformationActivity.this, R.layout.item_step_not_pass_layout, null);
                    TextView tvNotPassReson = (TextView) view.findViewById(R.id.tv_not_pass_reson);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNotPassReson.getLayoutParams();
                    layoutParams.leftMargin = AppUtil.dip2px(StepFouthInformationActivity.this, 25);
                    layoutParams.topMargin = AppUtil.dip2px(StepFouthInformationActivity.this, 2);
                    tvNotPassReson.setLayoutParams(layoutParams);

                    tvNotPassReson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(j).rejectTip);
                    llAuditNotPassTopLayout.addView(view);
                }
            }

            // The listener removes itself on its first call, so the height is measured once, after
            // the rows added above have been laid out.
            llAuditNotPassLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llAuditNotPassLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Stored in a field because the scroll listener compares each scroll offset
                    // against it.
                    llAuditNotPassLayoutHeight = llAuditNotPassLayout.getHeight();

                    System.out.println("ObservableScrollView stepone::  " + llAuditNotPassLayoutHeight);
                }
            });
        }
        ObservableScrollView myScroll = (ObservableScrollView) findViewById(R.id.my_scroll);
        myScroll.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                if(!TextUtils.isEmpty(auditNotPassed)){
                    // For example, with a 300px panel, t = 320 shows the pinned copy and t = 120
                    // hides it. Before the measurement arrives the height is 0, so any offset
                    // shows the copy while the scrolling panel is visible.
                    if(t >= llAuditNotPassLayoutHeight && llAuditNotPassLayout.getVisibility() == View.VISIBLE){
                        // 滚动距离超过不通过原因区域的高度时，显示顶部的不通过原因
                        llAuditNotPassTopLayout.setVisibility(View.VISIBLE);
                    }else{
                        llAuditNotPassTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        rlShadeLayout4 = (RelativeLayout) findViewById(R.id.rl_shade_layout4);
        rlShadeLayout3 = (RelativeLayout) findViewById(R.id.rl_shade_layout3);
        rlShadeLayout2 = (RelativeLayout) findViewById(R.id.rl_shade_layout2);
        rlShadeLayout1 = (RelativeLayout) findViewById(R.id.rl_shade_layout1);
        progress1 = (HorizontalProgressView) findViewById(R.id.progress1);
        progress2 = (HorizontalProgressView) findViewById(R.id.progress2);
        progress3 = (HorizontalProgressView) findViewById(R.id.progress3);
        progress4 = (HorizontalProgressView) findViewById(R.id.progress4);
        viewBlank = findViewById(R.id.view_blank);
        viewGray = findViewById(R.id.view_gray);
        rlPhoto4_layout = (RelativeLayout) findViewById(R.id.rl_photo4_layout);
        rlCredentialsValitudeLayout = (RelativeLayout) findViewById(R.id.rl_credentials_valitude_layout);
        // pickerViewUtils is read when the click happens; it is assigned further down in initView,
        // before any click can arrive.
        rlCredentialsValitudeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerViewUtils.showStartLive();
            }
        });

        tvValitudeName = (TextView) findViewById(R.id.tv_valitude_name);
        edtCredentialsCode = (EditText) findViewById(R.id.edt_credentials_code);
        // Every keystroke re-runs checkNextBtn; the number is trimmed there, so a field holding
        // only spaces still counts as empty.
        edtCredentialsCode.addTextChangedListener(new TextWatcher() {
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
        rlEdtcredentialsLayout = (RelativeLayout) findViewById(R.id.rl_edtcredentials_layout);
        rlSelectCredentialsLayout = (RelativeLayout) findViewById(R.id.rl_select_credentials_layout);
        rlSelectCredentialsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerViewUtils.showLocalCard();
            }
        });
        tvCredentialsName = (TextView) findViewById(R.id.tv_credentials_name);
        llPhotoLayout11 = (LinearLayout) findViewById(R.id.ll_photo_layout1);
        llPhotoLayout12 = (LinearLayout) findViewById(R.id.ll_photo_layout2);
        llPhotoLayout13 = (LinearLayout) findViewById(R.id.ll_photo_layout3);
        // One callback serves every picker; the type code says which row produced the name, and
        // every call ends in checkNextBtn whatever the type.
        pickerViewUtils = new PickerViewUtils(this, new PickerViewUtils.onPreViewListener() {
            @Override
            public void onPreviewBack(String name, int categoryId, int type) {
                if (type == 27) {//证件类型
                    // Matching is on the exact display string; any other name, including a variant
                    // spelling, maps to 2.
                    if(name.equals("当地身份证件")){
                        certificateType = 1;
                    }else{
                        certificateType = 2;
                    }
                    isSelectLocalCard = true;
                    tvCredentialsName.setText(name);
                    tvCredentialsName.setTextColor(getResources().getColor(R.color.colorBlack1));

                }
                if (type == 20) {//行驶证截止日期
                    isSelectBirthday = true;
                    tvDriverLicenseName.setText(name);
                    tvDriverLicenseName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                if (type == 16) {//证件有效期
                    isSelectOtherValiteDate = true;
                    tvValitudeName.setText(name);
                    tvValitudeName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                if (type == 26) {//车辆所属人
                    isSelectCar = true;
                    // If the name is neither "本人" nor "他人", isSelectCar is still set and the text
                    // still shows it, but carOwnerType keeps its previous value, so checkNextBtn
                    // leaves the button unchanged when that value is 0.
                    if(name.equals("本人")){
                        carOwnerType = 1;
                        // Hides the certificate rows and photo 4. Values already entered stay in
                        // their views, but submit only sends them when carOwnerType is 2.
                        viewBlank.setVisibility(View.GONE);
                        viewGray.setVisibility(View.VISIBLE);
                        rlPhoto4_layout.setVisibility(View.GONE);
                        rlCredentialsValitudeLayout.setVisibility(View.GONE);
                        rlEdtcredentialsLayout.setVisibility(View.GONE);
                        rlSelectCredentialsLayout.setVisibility(View.GONE);

                    }else if(name.equals("他人")){
                        carOwnerType = 2;
                        viewBlank.setVisibility(View.VISIBLE);
                        viewGray.setVisibility(View.VISIBLE);
                        rlPhoto4_layout.setVisibility(View.VISIBLE);
                        rlCredentialsValitudeLayout.setVisibility(View.VISIBLE);
                        rlEdtcredentialsLayout.setVisibility(View.VISIBLE);
                        rlSelectCredentialsLayout.setVisibility(View.VISIBLE);
                    }
                    tvCarOwernName.setText(name);
                    tvCarOwernName.setTextColor(getResources().getColor(R.color.colorBlack1));

                }
                if (type == 17) {//年检截至日期
                    isSelectAnnualInspection = true;
                    tvAnnualInspectionName.setText(name);
                    tvAnnualInspectionName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                if (type == 18) {//营运证首次申办时间
                    isSelectAproofOfOperation = true;
                    tvAproofOfOperationName.setText(name);
                    tvAproofOfOperationName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                checkNextBtn();
            }
        });
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rlCarOwerLayout = (RelativeLayout) findViewById(R.id.rl_car_owern_layout);
        rlCarOwerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerViewUtils.showCarOwner();
            }
        });
        tvCarOwernName = (TextView) findViewById(R.id.tv_car_owern_name);
        RelativeLayout rlDriverLicenseLayout = (RelativeLayout) findViewById(R.id.rl_driver_license_layout);
        rlDriverLicenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerViewUtils.showDrivingLicens();
            }
        });
        tvDriverLicenseName = (TextView) findViewById(R.id.tv_driver_license_name);
        ivCarPhoto1 = (ImageView) findViewById(R.id.iv_car_photo1);
        ivCarPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is set before the dialog opens, because onActivityResult and
                // startUpLoadImage both pick the target view and handler from it.
                SHOW_WHICH_PIC = 1;
                showPhotoDialog();
            }
        });
        RelativeLayout rlAnnualInspectionLayout = (RelativeLayout) findViewById(R.id.rl_annual_inspection_layout);
        rlAnnualInspectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerViewUtils.showValidityDate();
            }
        });
        tvAnnualInspectionName = (TextView) findViewById(R.id.tv_annual_inspection_name);
        ivCarPhoto2 = (ImageView) findViewById(R.id.iv_car_photo2);
        ivCarPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2 follows the same pattern: set the slot first, then open the dialog.
                SHOW_WHICH_PIC = 2;
                showPhotoDialog();
            }
        });
        RelativeLayout rlProofOfOperationLayout = (RelativeLayout) findViewById(R.id.rl_proof_of_operation_layout);
        rlProofOfOperationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerViewUtils.showFirstApplyDate();
            }
        });
        tvAproofOfOperationName = (TextView) findViewById(R.id.tv_aproof_of_operation_name);
        ivCarPhoto3 = (ImageView) findViewById(R.id.iv_car_photo3);
        ivCarPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 3 follows the same pattern: set the slot first, then open the dialog.
                SHOW_WHICH_PIC = 3;
                showPhotoDialog();
            }
        });
        ivCarPhoto4 = (ImageView) findViewById(R.id.iv_car_photo4);
        ivCarPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 4 follows the same pattern; this photo only matters when carOwnerType is 2.
                SHOW_WHICH_PIC = 4;
                showPhotoDialog();
            }
        });
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            // Each submit assigns a new loading dialog here; the response callbacks dismiss
            // whichever dialog this field holds when they run.
            public LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure shows a toast and stops. For owner
                // type 2 the certificate checks come before the licence date and licence photo
                // checks.
                if (!isSelectCar) {
                    Toast.makeText(StepFouthInformationActivity.this, "请选择所属人", Toast.LENGTH_LONG).show();
                    return;
                }
                if(carOwnerType == 2){
                    if (!isSelectLocalCard) {
                        Toast.makeText(StepFouthInformationActivity.this, "请选择证件类型", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(TextUtils.isEmpty(edtCredentialsCode.getText().toString().trim())){
                        Toast.makeText(StepFouthInformationActivity.this, "请填写所属人证件号码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(!isSelectOtherValiteDate){
                        Toast.makeText(StepFouthInformationActivity.this, "请选择有效期", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(TextUtils.isEmpty(upLoadImageUrl4)){
                        Toast.makeText(StepFouthInformationActivity.this, "请上传身份证件照片", Toast.LENGTH_LONG).show();
                        return;
                    }

                }
                if (!isSelectBirthday) {
                    Toast.makeText(StepFouthInformationActivity.this, "请选择行驶证截止日期", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(upLoadImageUrl1)) {
                    Toast.makeText(StepFouthInformationActivity.this, "请上传行驶证件照片", Toast.LENGTH_LONG).show();
                    return;
                }
                // isNext is only as current as the last checkNextBtn call, so the request is sent
                // only when that call found every required value present.
                if (isNext) {
                    loadingDialogUtil = new LoadingDialogUtil(StepFouthInformationActivity.this);
                    loadingDialogUtil.show();
                    StepFouthRequestBean stepFouthRequestBean = new StepFouthRequestBean();
                    // Step number 4 tells the endpoint which block of audit info this body fills.
                    stepFouthRequestBean.auditInfoStep = 4;
                    StepFouthRequestfoBean stepFouthRequestfoBean = new StepFouthRequestfoBean();
                    stepFouthRequestfoBean.ownerType = carOwnerType;
                    stepFouthRequestfoBean.licenseExpiredAt = tvDriverLicenseName.getText().toString();
                    stepFouthRequestfoBean.licensePhoto = upLoadImageUrl1;
                    // Optional dates are copied only once picked, so a placeholder text from the
                    // layout is never sent as a date.
                    if (isSelectAnnualInspection) {
                        stepFouthRequestfoBean.annualInspectExpiredAt = tvAnnualInspectionName.getText().toString();
                    }
                    if (isSelectAproofOfOperation) {
                        stepFouthRequestfoBean.operationExpiredAt = tvAproofOfOperationName.getText().toString();
                    }
                    // Optional photos are sent only when their URL is non-empty, which also skips
                    // a slot whose upload has started but not yet finished.
                    if (!TextUtils.isEmpty(upLoadImageUrl2)) {
                        stepFouthRequestfoBean.annualInspectPhoto = upLoadImageUrl2;
                    }
                    if (!TextUtils.isEmpty(upLoadImageUrl3) ) {
                        stepFouthRequestfoBean.operationPhoto = upLoadImageUrl3;
                    }
                    // The certificate fields and photo 4 are sent only for owner type 2, even if
                    // values remain in the hidden views after a switch to type 1.
                    if(carOwnerType == 2){
                        stepFouthRequestfoBean.certificateType = certificateType;
                        stepFouthRequestfoBean.certificateNo = edtCredentialsCode.getText().toString().trim();
                        stepFouthRequestfoBean.expiredAt = tvValitudeName.getText().toString();
                        stepFouthRequestfoBean.frontPhoto = upLoadImageUrl4;
                    }
                    stepFouthRequestBean.step4 = stepFouthRequestfoBean;

                    // The whole request bean, with step4 nested inside, becomes the JSON body of
                    // the POST below.
                    String stepOneRequestBeanJson = gson.toJson(stepFouthRequestBean);
                    OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/auditinfo")
                            .headers("Authorization", "Bearer " + AppUtil.getString(StepFouthInformationActivity.this, "userToken","")) // 添加请求头参数
                            .upJson(stepOneRequestBeanJson)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        int code = jsonObject.getInt("code");
                                        String desc = jsonObject.getString("desc");
                                        if (code == 200) {
                                            // On code 200 it opens the status screen with
                                            // auditStatus "1"; this activity is not finished, so
                                            // it stays on the back stack.
                                            Intent intent = new Intent(StepFouthInformationActivity.this, ApplyStateActivity.class);
                                            intent.putExtra("auditStatus", "1");
                                            if(!TextUtils.isEmpty(liViCityId)) {
                                                intent.putExtra("liViCityId", liViCityId);
                                            }
                                            startActivity(intent);
                                        } else {
                                            // Any other code shows the server's desc text to the
                                            // user.
                                            Toast.makeText(StepFouthInformationActivity.this, desc, Toast.LENGTH_LONG).show();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(StepFouthInformationActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                                    }
                                    // Reached after the success branch, the error-code branch and
                                    // the JSON failure branch alike, so the loading dialog always
                                    // closes once a body arrives.
                                    loadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    int code = response.code();
                                    // Only response code -1 gets the network toast; any other
                                    // error just closes the dialog.
                                    if (code == -1) {
                                        Toast.makeText(StepFouthInformationActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                    loadingDialogUtil.dismiss();
                                }
                            });
                }
            }
        });
    }

    /**
     * Builds a bottom sheet with gallery, camera and cancel buttons; the slot chosen before the
     * call decides where the result goes.
     */
    private void showPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
        diolog_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // ACTION_PICK on external image content; the result comes back under PHOTORESOULT
                // with the chosen URI in the intent data.
                intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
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
                // The permission request is asynchronous, so the sheet is cancelled at once and
                // the camera opens later from the granted callback.
                checkCameraPerssiom();
                dialog.cancel();
            }
        });
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Moving the window down by the full display height pushes the sheet toward the bottom
        // edge; width matches the screen and height wraps the buttons.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * The camera only opens once CAMERA permission is granted; a denial does nothing and shows no
     * message.
     */
    private void checkCameraPerssiom() {
        AndPermission.with(this).runtime()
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
    /**
     * If no app can handle the capture intent, nothing happens and the previous file and path stay
     * as they were.
     */
    public void takePhotoNoCompress() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            mCurrentPhotoPath = file.getAbsolutePath();
            // The camera app gets a content Uri from FileProvider7 rather than a raw file path,
            // and writes the full-size image to that location.
            Uri fileUri = FileProvider7.getUriForFile(this, file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both the path and the slot lets a capture that finishes after recreation still
        // reach the right file and the right handler.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        outState.putInt("showWhichPic", SHOW_WHICH_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch requires RESULT_OK, so a cancelled capture leaves the slot untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (SHOW_WHICH_PIC == 1) {
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto1);
                // Uses the file field, which onCreate rebuilds from the saved path after
                // recreation.
                startUpLoadImage(file, "android_car_info1");
                // The URL is cleared after the upload starts. The success message can only be
                // handled after this method returns, on this same thread, so the new URL replaces
                // this empty value and not the other way round.
                upLoadImageUrl1 = "";
                // Re-checking here greys the finish button while a required photo is uploading.
                checkNextBtn();
                llPhotoLayout11.setVisibility(View.GONE);
                // The success shade stays hidden until the handler's what 0 message shows it
                // again.
                rlShadeLayout1.setVisibility(View.GONE);
            } else if (SHOW_WHICH_PIC == 2) {
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto2);
                startUpLoadImage(file, "android_car_info2");
                upLoadImageUrl2 = "";
                checkNextBtn();
                llPhotoLayout12.setVisibility(View.GONE);
                rlShadeLayout2.setVisibility(View.GONE);

            } else if (SHOW_WHICH_PIC == 3) {
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.place_personal_information)
                            .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto3);
                startUpLoadImage(file, "android_car_info3");
                upLoadImageUrl3 = "";
                checkNextBtn();
                llPhotoLayout13.setVisibility(View.GONE);
                rlShadeLayout3.setVisibility(View.GONE);

            } else if (SHOW_WHICH_PIC == 4) {
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto4);
                startUpLoadImage(file, "android_car_info4");
                upLoadImageUrl4 = "";
                checkNextBtn();
                rlShadeLayout4.setVisibility(View.GONE);
            }
        }else if (requestCode == PHOTORESOULT && data != null && data.getData() != null &&!TextUtils.isEmpty(data.getData().getScheme())) {
            if (SHOW_WHICH_PIC == 1) {
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto1);
                // This local file shadows the camera field; AppUtil.uri2File turns the picked Uri
                // into the File that gets uploaded.
                File file = AppUtil.uri2File(data, this);
                startUpLoadImage(file, "android_car_info1");
                upLoadImageUrl1 = "";
                checkNextBtn();
                llPhotoLayout11.setVisibility(View.GONE);
                rlShadeLayout1.setVisibility(View.GONE);
            } else if (SHOW_WHICH_PIC == 2) {
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto2);
                File file = AppUtil.uri2File(data, this);
                startUpLoadImage(file, "android_car_info2");
                upLoadImageUrl2 = "";
                checkNextBtn();
                llPhotoLayout12.setVisibility(View.GONE);
                rlShadeLayout2.setVisibility(View.GONE);

            } else if (SHOW_WHICH_PIC == 3) {
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto3);
                File file = AppUtil.uri2File(data, this);
                startUpLoadImage(file, "android_car_info3");
                upLoadImageUrl3 = "";
                checkNextBtn();
                llPhotoLayout13.setVisibility(View.GONE);
                rlShadeLayout3.setVisibility(View.GONE);

            } else if (SHOW_WHICH_PIC == 4) {
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//去掉缓存
                        .into(ivCarPhoto4);
                File file = AppUtil.uri2File(data, this);
                startUpLoadImage(file, "android_car_info4");
                upLoadImageUrl4 = "";
                checkNextBtn();
                rlShadeLayout4.setVisibility(View.GONE);
            }
        }else if (requestCode == REQUEST_CODE_CAR_PERSON && data != null) {
            String countryCode = data.getStringExtra("countryCode");
            tvCarOwernName.setText(countryCode);
            tvCarOwernName.setTextColor(getResources().getColor(R.color.colorBlack1));
            isSelectCarPerson = true;
            checkNextBtn();
        }
    }

    /**
     * The object name joins the owner id, the slot key and a random UUID. For example, guide 12
     * and slot 1 give "12android_car_info1" followed by the UUID, so repeated uploads to one slot
     * never reuse a name. Before guide info is loaded, the stored melvorixUid takes the place of
     * the guide id.
     */
    private void startUpLoadImage(File file, String upLoadKeyName) {
        // The object name is built before choosing a handler, so all four slots follow the same
        // naming rule.
        String uploadBuakName;
        if(GuideDetailInfo.mCurrentGuideDetailInfo == null){
            String melvorixUid = AppUtil.getString(this, "melvorixUid", "");
            uploadBuakName = melvorixUid + upLoadKeyName + UUID.randomUUID();
        }else{
            uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + upLoadKeyName + UUID.randomUUID();
        }
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        // SHOW_WHICH_PIC is read again here and decides both the handler that will receive
        // progress and the slot number passed with it; a value outside 1 to 4 matches no branch.
        if (SHOW_WHICH_PIC == 1) {
            // latestOnly gets the slot's handler, the shared upLoadSerials array and the slot
            // number, and its result goes to init together with the file and the object name.
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler1, upLoadSerials, 1),1, file, uploadBuakName, this,"westripdriver");
        } else if (SHOW_WHICH_PIC == 2) {
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler2, upLoadSerials, 2),2, file, uploadBuakName, this,"westripdriver");
        } else if (SHOW_WHICH_PIC == 3) {
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler3, upLoadSerials, 3), 3,file, uploadBuakName, this,"westripdriver");
        } else if (SHOW_WHICH_PIC == 4) {
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler4, upLoadSerials, 4),4, file, uploadBuakName, this,"westripdriver");
        }
        // Starts the upload once init has run; all further news of it arrives through the slot's
        // handler.
        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[5];

    /**
     * Sets isNext and the button look from the same rules as the submit checks. For example, with
     * owner type 2, photo 1, a licence date, a card type and a validity date all present but a
     * number of "  ", the trimmed number is empty, so isNext becomes false and the button turns
     * grey.
     */
    private void checkNextBtn() {
        // Photo 1, a licence date and an owner are needed for either owner type; missing any of
        // them always greys the button.
        if (!TextUtils.isEmpty(upLoadImageUrl1) && isSelectBirthday && isSelectCar) {
            // When carOwnerType is 0 (an owner name matching neither string) neither inner branch
            // runs, so isNext and the background keep their previous values.
            if(carOwnerType == 1){
                isNext = true;
                tvFinish.setBackgroundResource(R.drawable.shape_press_black);
            }else if(carOwnerType == 2){
                // Owner type 2 also needs a certificate type, a non-blank number, a validity date
                // and an uploaded photo 4.
                if (isSelectLocalCard && !TextUtils.isEmpty(edtCredentialsCode.getText().toString().trim()) && isSelectOtherValiteDate &&!TextUtils.isEmpty(upLoadImageUrl4)) {
                    isNext = true;
                    tvFinish.setBackgroundResource(R.drawable.shape_press_black);
                }else{
                    isNext = false;
                    tvFinish.setBackgroundResource(R.drawable.shape_defalut_gray);
                }
            }
        }else{
            isNext = false;
            tvFinish.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }
}
