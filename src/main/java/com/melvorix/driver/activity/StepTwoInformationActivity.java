/*
 * Drives the second registration step: a form for an identity document (type, number, expiry, two
 * photos), a driving licence (number, first-issue date, expiry, photo) and an optional fourth
 * photo. On start it reads the guide's saved details from the server and pre-fills every field it
 * can. Each photo is picked from the gallery or taken with the camera, previewed with Glide, and
 * uploaded through BosUpLoadImageUtil, which reports success, progress and failure back to one
 * Handler per slot. The static SHOW_WHICH_PIC carries the chosen slot from the click, through the
 * dialog and the camera or gallery result, into the upload. Every change re-runs checkNextBtn; the
 * next button posts the collected data as JSON and then opens StepThirdInformationActivity.
 */
package com.melvorix.driver.activity;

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
import com.melvorix.driver.requestbean.StepTwoInfoRequestBean;
import com.melvorix.driver.requestbean.StepTwoRequestBean;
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

public class StepTwoInformationActivity extends BaseActivity {

    /**
     * Photo slot (1 to 4) that the next dialog, camera capture, activity result and upload all act
     * on. Being static, it is shared by every instance of this activity; it is also written to the
     * saved-state bundle, so a recreated activity still knows which slot the camera was filling.
     */
    private static int SHOW_WHICH_PIC = 1;
    private LinearLayout llAuditNotPassLayout;
    /**
     * Pixel height of the inline rejection-reason block, measured once by the global layout
     * listener in initView. It stays 0 until that listener runs, so until then any scroll position
     * counts as past the block.
     */
    public int llAuditNotPassLayoutHeight;
    private LinearLayout llAuditNotPassTopLayout;
    /**
     * Intent extra; any non-empty value turns on the rejection-reason display and the pinned copy
     * on scroll, and is passed on to the next step.
     */
    private String auditNotPassed;
    private RelativeLayout rlFailShadeLayout4;
    private RelativeLayout rlFailShadeLayout3;
    private RelativeLayout rlFailShadeLayout2;
    private RelativeLayout rlFailShadeLayout1;
    private RelativeLayout rlShadeLayout4;
    private RelativeLayout rlShadeLayout3;
    private RelativeLayout rlShadeLayout2;
    private RelativeLayout rlShadeLayout1;
    private HorizontalProgressView progress1;
    private HorizontalProgressView progress2;
    private HorizontalProgressView progress3;
    private HorizontalProgressView progress4;
    private RelativeLayout rlFirstApplyDateLayout;
    private RelativeLayout rlValidityDateLayout;
    private EditText edtDriverLicenseCode;
    private EditText edtCertificationCode;
    private RelativeLayout rlSelectCertificateLayout;
    private TextView tvCertificateName;
    private RelativeLayout rlValidityLayout;
    private TextView tvValidityName;
    private TextView tvFirstApplyDateName;
    private TextView tvValidityDateName;
    private ImageView ivCertificationPhoto2;
    private ImageView ivCertificationPhoto;
    private ImageView ivDriverPhoto;
    private ImageView ivTraveGuidePhoto;
    private TextView tvNextStep;
    private PickerViewUtils pickerViewUtils;
    /**
     * Set once a certificate type is known, either from the server's certificateType (1 to 5) or
     * from a picker callback of type 27; it gates the next button.
     */
    private boolean isSelectBirthday = false;
    /**
     * Set when the document expiry is known, from a non-empty server expiredAt or a picker
     * callback of type 16.
     */
    private boolean isSelecctLive = false;
    /**
     * Uploaded URL for slot 1. Null or empty means no finished upload: it is set to "" when a new
     * image is chosen and replaced by the URL when the slot's Handler gets what 0.
     */
    private String upLoadImageUrl1;
    private String upLoadImageUrl2;
    /**
     * Set when the first-issue date is known, from a non-empty server initialApplyTime or a picker
     * callback of type 14.
     */
    private boolean isSelectFirstApply = false;
    /**
     * Set when the licence expiry is known, from a non-empty server licenseExpiredAt or a picker
     * callback of type 17.
     */
    private boolean isSelecctValit = false;
    private String upLoadImageUrl3;
    /**
     * URL for slot 4, the only photo that neither checkNextBtn nor the submit checks require; it
     * is sent only when non-empty.
     */
    private String upLoadImageUrl4;
    /**
     * Receives upload events for slot 1. It is built with the no-argument Handler constructor, so
     * it is bound to the looper of the thread that creates the activity, and handleMessage runs on
     * the UI thread where touching views is allowed. Protocol: what 0 carries the final URL as a
     * String, what 1 an Integer percentage, what 2 a failure.
     */
    private Handler upLoadImageHandler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Success: store the URL, swap the progress bar for the uploaded overlay, and
                // re-check the button, since this URL is one of its conditions.
                case 0:
                    upLoadImageUrl1 = (String) msg.obj;
                    progress1.setVisibility(View.GONE);
                    rlShadeLayout1.setVisibility(View.VISIBLE);
                    rlFailShadeLayout1.setVisibility(View.GONE);
                    System.out.println("输出11  "+upLoadImageUrl1);
                    checkNextBtn();
                    break;
                case 1:
                    // obj arrives boxed and is unboxed by the cast; a non-Integer object here
                    // would throw ClassCastException. The failure overlay is hidden in case an
                    // earlier try on this slot failed.
                    int uploadProgress = (int) msg.obj;
                    progress1.setProgress(uploadProgress);
                    progress1.setVisibility(View.VISIBLE);
                    rlFailShadeLayout1.setVisibility(View.GONE);
                    break;
                case 2:
                    // Failure: the URL stays "" from when the image was chosen, so the next button
                    // stays disabled until a retry succeeds.
                    rlFailShadeLayout1.setVisibility(View.VISIBLE);
                    progress1.setVisibility(View.GONE);
                    rlShadeLayout1.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Same message protocol as upLoadImageHandler1, applied to slot 2's URL, progress bar and
     * overlays.
     */
    private Handler upLoadImageHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    upLoadImageUrl2 = (String) msg.obj;
                    progress2.setVisibility(View.GONE);
                    System.out.println("输出22  "+upLoadImageUrl2);
                    rlShadeLayout2.setVisibility(View.VISIBLE);
                    rlFailShadeLayout2.setVisibility(View.GONE);
                    checkNextBtn();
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
     * Same message protocol as upLoadImageHandler1, applied to slot 3, the licence photo.
     */
    private Handler upLoadImageHandler3 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    upLoadImageUrl3 = (String) msg.obj;
                    progress3.setVisibility(View.GONE);
                    System.out.println("输出33  "+upLoadImageUrl3);
                    rlShadeLayout3.setVisibility(View.VISIBLE);
                    rlFailShadeLayout3.setVisibility(View.GONE);
                    checkNextBtn();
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
     * Same message protocol for slot 4; the success branch calls checkNextBtn as well, though
     * upLoadImageUrl4 is not one of its conditions.
     */
    private Handler upLoadImageHandler4 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    upLoadImageUrl4 = (String) msg.obj;
                    progress4.setVisibility(View.GONE);
                    System.out.println("输出44  "+upLoadImageUrl4);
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
     * Photo-source sheet; showPhotoDialog replaces it on each call, and its button listeners
     * cancel whichever instance is current.
     */
    private Dialog dialog;
    /**
     * Request code for the gallery pick. It must differ from REQUEST_CODE_TAKE_PHOTO (0x110, that
     * is 272) because onActivityResult tells the two flows apart only by this code.
     */
    public final static int PHOTORESOULT = 3;
    private LinearLayout llPhotoLayout4;
    private LinearLayout llPhotoLayout3;
    private LinearLayout llPhotoLayout2;
    private LinearLayout llPhotoLayout1;
    /**
     * Copy of checkNextBtn's last result; the submit click sends the request only while it is
     * true.
     */
    private boolean isNext = false;
    /**
     * City id taken from the intent and passed unchanged to the third step when non-empty.
     */
    private String liViCityId;
    /**
     * Absolute path of the file the camera app writes into; kept in the saved-state bundle so the
     * capture can still be found if the activity is recreated while the camera is in front.
     */
    private String mCurrentPhotoPath;
    private Gson gson;
    /**
     * 1 to 5 map to the five certificate labels in both the server pre-fill and the picker
     * callback; it stays 0 until one of them sets it.
     */
    private int certificateType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_two_information_page);
        // Restore before the views are built: the camera result uploads the field file, so it is
        // rebuilt from the saved path, and the slot number is restored with the current value as
        // its default.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
            SHOW_WHICH_PIC = savedInstanceState.getInt("showWhichPic", SHOW_WHICH_PIC);
        }
        // Keeps the soft keyboard closed when the screen opens, even though the form has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        auditNotPassed = getIntent().getStringExtra("auditNotPassed");
        liViCityId = getIntent().getStringExtra("liViCityId");
        gson = new Gson();
        // initView must run first: the initData callback writes into the views and calls
        // checkNextBtn, which reads tvNextStep and both EditTexts. initView also builds the
        // rejection tips from whatever guide info was cached before the refresh.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        outState.putInt("showWhichPic", SHOW_WHICH_PIC);
    }

    /**
     * Loads the guide's saved details with a GET that sends the stored token as a Bearer header.
     * Only a response with code 200 whose parsed bean has auditInfo and step2 reaches the
     * pre-fill; any other code, a JSONException or a call to the empty onError leaves the form
     * blank for manual entry.
     */
    private void initData() {
        String userToken = AppUtil.getString(this, "userToken", "");
        OkGo.<String>get(BaseAPI.baseUrl +"/gcenter/guideinfo")
                .headers("Authorization","Bearer "+ userToken)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(body);
                            int code = jsonObject1.getInt("code");
                            // The value is discarded, but getString throws JSONException when desc
                            // is absent, which skips the whole pre-fill.
                            jsonObject1.getString("desc");
                            if (code == 200){
                                GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);
                                if (guideDetailInfoBean != null && guideDetailInfoBean.auditInfo != null){
                                    // Replaces the shared cached guide info; startUpLoadImage
                                    // later reads guide.guideId from this cache to build upload
                                    // names.
                                    GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;
                                    if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2 != null){
                                        // Values 1 to 5 set the matching label and mark the type
                                        // as chosen; any other value leaves both alone, so the
                                        // user must pick a type. The label strings here must match
                                        // the names the picker callback compares against.
                                        certificateType = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.certificateType;
                                        if (certificateType == 1){
                                            isSelectBirthday = true;
                                            tvCertificateName.setText("当地身份证件");
                                            tvCertificateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                        }else if (certificateType == 2){
                                            isSelectBirthday = true;
                                            tvCertificateName.setText("护照");
                                            tvCertificateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                        }else if (certificateType == 3){
                                            isSelectBirthday = true;
                                            tvCertificateName.setText("驾照");
                                            tvCertificateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                        }else if (certificateType == 4){
                                            isSelectBirthday = true;
                                            tvCertificateName.setText("居住证");
                                            tvCertificateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                        }else if (certificateType == 5){
                                            isSelectBirthday = true;
                                            tvCertificateName.setText("其他");
                                            tvCertificateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                        }
                                        // Setting the text fires the TextWatcher and so
                                        // checkNextBtn; the selection moves the cursor to the end
                                        // of the restored number.
                                        edtCertificationCode.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.certificateNo);
                                        edtCertificationCode.setSelection(edtCertificationCode.getText().length());
                                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.expiredAt)){
                                            tvValidityName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.expiredAt);
                                            tvValidityName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                            isSelecctLive = true;
                                        }
                                        // A server URL is taken as an already finished upload, so
                                        // a pre-filled photo counts toward the next button without
                                        // being uploaded again.
                                        upLoadImageUrl1 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.frontPhoto;
                                        if (!TextUtils.isEmpty(upLoadImageUrl1)){
                                            String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl1,"@h_460");
                                            System.out.println("photoThumbnail11   "+photoThumbnail);
                                            // Memory and disk caching are both off for this load,
                                            // so the thumbnail is fetched each time instead of
                                            // being served from Glide's cache.
                                            Glide.with(StepTwoInformationActivity.this)
                                                    .load(photoThumbnail)
                                                    .placeholder(R.mipmap.place_personal_information)
                                                    .dontAnimate()
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .into(ivCertificationPhoto);
                                            // Hides the empty-slot prompt and shows the uploaded
                                            // overlay, the same state a successful upload
                                            // produces.
                                            llPhotoLayout1.setVisibility(View.GONE);
                                            rlShadeLayout1.setVisibility(View.VISIBLE);
                                        }
                                        upLoadImageUrl2 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.bareheadedPhoto;
                                        if (!TextUtils.isEmpty(upLoadImageUrl2)){
                                            String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl2,"@h_460");
                                            Glide.with(StepTwoInformationActivity.this)
                                                    .load(photoThumbnail)
                                                    .placeholder(R.mipmap.place_personal_information)
                                                    .dontAnimate()
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .into(ivCertificationPhoto2);
                                            llPhotoLayout2.setVisibility(View.GONE);
                                            rlShadeLayout2.setVisibility(View.VISIBLE);
                                        }
                                        // Like the certificate number, this fires the licence
                                        // field's TextWatcher.
                                        edtDriverLicenseCode.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.driveLicense);
                                        edtDriverLicenseCode.setSelection(edtDriverLicenseCode.getText().length());
                                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.initialApplyTime)){
                                            tvFirstApplyDateName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.initialApplyTime);
                                            tvFirstApplyDateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                            isSelectFirstApply = true;
                                        }
                                        if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.licenseExpiredAt)){
                                            tvValidityDateName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.licenseExpiredAt);
                                            tvValidityDateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                                            isSelecctValit = true;
                                        }
                                        upLoadImageUrl3 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.licensePhoto;
                                        if (!TextUtils.isEmpty(upLoadImageUrl3)){
                                            String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl3,"@h_460");
                                            Glide.with(StepTwoInformationActivity.this)
                                                    .load(photoThumbnail)
                                                    .placeholder(R.mipmap.place_personal_information)
                                                    .dontAnimate()
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .into(ivDriverPhoto);
                                            llPhotoLayout3.setVisibility(View.GONE);
                                            rlShadeLayout3.setVisibility(View.VISIBLE);
                                        }
                                        // The fourth photo is shown when present, but it is
                                        // optional for both the button state and the submit.
                                        upLoadImageUrl4 = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step2.touristCertPhoto;
                                        if (!TextUtils.isEmpty(upLoadImageUrl4)){
                                            String photoThumbnail = AppUtil.getThumbnailUrl(upLoadImageUrl4,"@h_460");
                                            Glide.with(StepTwoInformationActivity.this)
                                                    .load(photoThumbnail)
                                                    .placeholder(R.mipmap.place_personal_information)
                                                    .dontAnimate()
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .into(ivTraveGuidePhoto);
                                            llPhotoLayout4.setVisibility(View.GONE);
                                            rlShadeLayout4.setVisibility(View.VISIBLE);
                                        }
                                        // One final check after the pre-fill, so a complete saved
                                        // record enables the button at once.
                                        checkNextBtn();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body leaves the form blank.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    /**
     * Binds every view and installs all listeners: rejection tips, the scroll-pinned tip header,
     * pickers, text watchers, photo slots and submit.
     */
    private void initView() {
        rlFailShadeLayout4 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout4);
        rlFailShadeLayout3 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout3);
        rlFailShadeLayout2 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout2);
        rlFailShadeLayout1 = (RelativeLayout) findViewById(R.id.rl_fail_shade_layout1);
        llAuditNotPassTopLayout = (LinearLayout) findViewById(R.id.ll_audit_not_pass_top_layout);
        llAuditNotPassLayout = (LinearLayout) findViewById(R.id.ll_audit_not_pass_layout);
        // Rejection tips are shown only when the cached guide info carries a tip list and the
        // intent marked this step as not passed.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips != null && !TextUtils.isEmpty(auditNotPassed)){
            // For each tip whose auditInfoStep is 2, adds a header row and an indented reason row.
            // Two such tips give four rows, with the header repeated before each reason.
            for (int i = 0 ; i<GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size();i++){
                if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).auditInfoStep == 2){
                    View view1 = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    TextView tvNotPassReson1 = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
                    tvNotPassReson1.setText("审核不通过原因：");
                    llAuditNotPassLayout.addView(view1);

                    View view = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    TextView tvAuditNotPassReson = (TextView) view.findViewById(R.id.tv_not_pass_reson);
                    // The cast requires the reason TextView in item_step_not_pass_layout to sit
                    // inside a RelativeLayout; any other parent would throw ClassCastException
                    // here.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAuditNotPassReson.getLayoutParams();
                    // Indents the reason 25dp and adds 2dp above it, converted to pixels for the
                    // current screen density.
                    layoutParams.leftMargin = AppUtil.dip2px(this,25);
                    layoutParams.topMargin = AppUtil.dip2px(this,2);
                    tvAuditNotPassReson.setLayoutParams(layoutParams);
                    String rejectTip = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).rejectTip;
                    tvAuditNotPassReson.setText(rejectTip);
                    llAuditNotPassLayout.addView(view);
                    // The inline block becomes visible only when at least one step-2 tip exists,
                    // and the scroll listener relies on that visibility.
                    llAuditNotPassLayout.setVisibility(View.VISIBLE);
                }
            }

            // Builds the same rows into the top layout, which holds the copy that the scroll
            // listener shows while the inline block is scrolled out of view.
            for (int i = 0 ; i<GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.size();i++){
                if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).auditInfoStep == 2){
                    View view1 = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    TextView tvNotPassReson1 = (TextView) view1.findViewById(R.id.tv_not_pass_reson);
                    tvNotPassReson1.setText("审核不通过原因：");
                    llAuditNotPassTopLayout.addView(view1);

                    View view = View.inflate(this, R.layout.item_step_not_pass_layout, null);
                    TextView tvAuditNotPassReson = (TextView) view.findViewById(R.id.tv_not_pass_reson);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAuditNotPassReson.getLayoutParams();
                    layoutParams.leftMargin = AppUtil.dip2px(this,25);
                    layoutParams.topMargin = AppUtil.dip2px(this,2);
                    tvAuditNotPassReson.setLayoutParams(layoutParams);
                    String rejectTip = GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips.get(i).rejectTip;
                    tvAuditNotPassReson.setText(rejectTip);
                    llAuditNotPassTopLayout.addView(view);
                }
            }

            // Height is only known after layout, so it is read in a global layout callback that
            // removes itself first and therefore runs once.
            llAuditNotPassLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llAuditNotPassLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    llAuditNotPassLayoutHeight = llAuditNotPassLayout.getHeight();
                    System.out.println("ObservableScrollView stepone::  " +llAuditNotPassLayoutHeight);
                }
            });
        }

        ObservableScrollView myScroll = (ObservableScrollView) findViewById(R.id.my_scroll);
        // With rejection tips active, shows the pinned copy once the scroll offset reaches the
        // inline block's height. With a 300px block, y = 320 shows it (if the inline block is
        // visible) and y = 120 hides it. With no step-2 tips the inline block is not visible, so
        // the copy stays hidden.
        myScroll.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (!TextUtils.isEmpty(auditNotPassed)) {
                    if (y >=llAuditNotPassLayoutHeight){
                        if (llAuditNotPassLayout.getVisibility() == View.VISIBLE){
                            llAuditNotPassTopLayout.setVisibility(View.VISIBLE);
                        }else{
                            llAuditNotPassTopLayout.setVisibility(View.GONE);
                        }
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
        llPhotoLayout4 = (LinearLayout) findViewById(R.id.ll_photo_layout4);
        llPhotoLayout3 = (LinearLayout) findViewById(R.id.ll_photo_layout3);
        llPhotoLayout2 = (LinearLayout) findViewById(R.id.ll_photo_layout2);
        llPhotoLayout1 = (LinearLayout) findViewById(R.id.ll_photo_layout1);
        // The picker calls back with a display name and a type code: 27 is the certificate type,
        // 16 the document expiry, 14 the first-issue date and 17 the licence expiry. Each code
        // stores the name in its TextView and sets its flag.
        pickerViewUtils = new PickerViewUtils(this, new PickerViewUtils.onPreViewListener() {
            @Override
            public void onPreviewBack(String name, int categoryId, int type) {
                if(type==27) {
                    isSelectBirthday = true;
                    // Names are matched against the exact labels. A name that matches none still
                    // marks a type as chosen but keeps the previous certificateType, which is 0 if
                    // nothing was set before.
                    if(name.equals("当地身份证件")) {
                        certificateType=1;
                    }else if(name.equals("护照")) {
                        certificateType=2;
                    }else if(name.equals("驾照")) {
                        certificateType=3;
                    }else if(name.equals("居住证")) {
                        certificateType=4;
                    }else if(name.equals("其他")) {
                        certificateType=5;
                    }
                    tvCertificateName.setText(name);
                    tvCertificateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                if (type == 16){
                    isSelecctLive = true;
                    tvValidityName.setText(name);
                    tvValidityName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                if (type == 14){
                    isSelectFirstApply = true;
                    tvFirstApplyDateName.setText(name);
                    tvFirstApplyDateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                if (type == 17){
                    isSelecctValit = true;
                    tvValidityDateName.setText(name);
                    tvValidityDateName.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                // Runs for every callback type, so any picker choice can enable the button.
                checkNextBtn();
            }
        });
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before closing; without this, an open keyboard could
                // remain after the activity finishes.
                AppUtil.hideKeyBoard(StepTwoInformationActivity.this);
                finish();
            }
        });
        rlSelectCertificateLayout = (RelativeLayout) findViewById(R.id.rl_select_certificate_layout);
        rlSelectCertificateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first so it does not cover the picker.
                AppUtil.hideKeyBoard(StepTwoInformationActivity.this);
                pickerViewUtils.showLocalCard();
            }
        });
        tvCertificateName = (TextView) findViewById(R.id.tv_certificate_name);
        edtCertificationCode = (EditText) findViewById(R.id.edt_certification_code);
        // onTextChanged re-checks the button on each keystroke; the other two callbacks are not
        // used.
        edtCertificationCode.addTextChangedListener(new TextWatcher() {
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
        rlValidityLayout = (RelativeLayout) findViewById(R.id.rl_validity_layout);
        rlValidityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepTwoInformationActivity.this);
                pickerViewUtils.showStartLive();
            }
        });
        tvValidityName = (TextView) findViewById(R.id.tv_validity_name);
        ivCertificationPhoto = (ImageView) findViewById(R.id.iv_certification_photo);
        ivCertificationPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 1 must be recorded before the dialog opens, because the camera file, the
                // result handling and the upload all read SHOW_WHICH_PIC later.
                SHOW_WHICH_PIC = 1;
                showPhotoDialog();
            }
        });
        ivCertificationPhoto2 = (ImageView) findViewById(R.id.iv_certification_photo2);
        ivCertificationPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 2 is the second identity photo.
                SHOW_WHICH_PIC = 2;
                showPhotoDialog();
            }
        });
        edtDriverLicenseCode = (EditText) findViewById(R.id.edt_driver_license_code);
        // Same per-keystroke re-check as the certificate number field.
        edtDriverLicenseCode.addTextChangedListener(new TextWatcher() {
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
        rlFirstApplyDateLayout = (RelativeLayout) findViewById(R.id.rl_first_apply_date_layout);
        rlFirstApplyDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepTwoInformationActivity.this);
                pickerViewUtils.showBirthDay();
            }
        });
        tvFirstApplyDateName = (TextView) findViewById(R.id.tv_first_apply_date_name);
        rlValidityDateLayout = (RelativeLayout) findViewById(R.id.rl_validity_date_layout);
        rlValidityDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.hideKeyBoard(StepTwoInformationActivity.this);
                pickerViewUtils.showValidityDate();
            }
        });
        tvValidityDateName = (TextView) findViewById(R.id.tv_validity_date_name);
        ivTraveGuidePhoto = (ImageView) findViewById(R.id.iv_trave_guide_photo);
        ivTraveGuidePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide photo is slot 4 and the driver photo is slot 3, so the slot numbers do
                // not follow the order of the code here.
                SHOW_WHICH_PIC = 4;
                showPhotoDialog();
            }
        });
        ivDriverPhoto = (ImageView) findViewById(R.id.iv_driver_photo);
        ivDriverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SHOW_WHICH_PIC = 3;
                showPhotoDialog();
            }
        });
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            // Created on each valid submit and dismissed by both request callbacks.
            private LoadingDialogUtil loadingDialogUtil;

            @Override
            public void onClick(View view) {
                // Checks run in form order and only the first missing item shows a toast. Photos 1
                // to 3 count as present only once their upload has finished, because a new pick
                // clears the URL to "". The fourth photo is not checked.
                if (!isSelectBirthday){
                    Toast.makeText(StepTwoInformationActivity.this, "请选择证件类型", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(edtCertificationCode.getText().toString().trim())){
                    Toast.makeText(StepTwoInformationActivity.this, "请填写证件号码", Toast.LENGTH_LONG).show();
                }else if (!isSelecctLive){
                    Toast.makeText(StepTwoInformationActivity.this, "请选择截止日期", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(upLoadImageUrl1)){
                    Toast.makeText(StepTwoInformationActivity.this, "请上传身份证件证明照片", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(upLoadImageUrl2)){
                    Toast.makeText(StepTwoInformationActivity.this, "请上传本人手持身份证正面免冠照", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(edtDriverLicenseCode.getText().toString().trim())){
                    Toast.makeText(StepTwoInformationActivity.this, "请填写驾驶证件号码", Toast.LENGTH_LONG).show();
                }else if (!isSelectFirstApply){
                    Toast.makeText(StepTwoInformationActivity.this, "请选择首次申领日期", Toast.LENGTH_LONG).show();
                }else if (!isSelecctValit){
                    Toast.makeText(StepTwoInformationActivity.this, "请选择截止日期", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(upLoadImageUrl3)){
                    Toast.makeText(StepTwoInformationActivity.this, "请上传本驾驶证照片", Toast.LENGTH_LONG).show();
                }else if (isNext){
                    //保存第二步数据
                    loadingDialogUtil = new LoadingDialogUtil(StepTwoInformationActivity.this);
                    loadingDialogUtil.show();
                    // Wraps step 2's data with auditInfoStep 2. Dates are sent exactly as shown in
                    // their TextViews, and touristCertPhoto is set only when a fourth URL exists.
                    StepTwoRequestBean stepTwoRequestBean = new StepTwoRequestBean();
                    stepTwoRequestBean.auditInfoStep = 2;
                    StepTwoInfoRequestBean stepTwoInfoRequestBean = new StepTwoInfoRequestBean();
                    stepTwoInfoRequestBean.certificateType=certificateType;
                    stepTwoInfoRequestBean.certificateNo=edtCertificationCode.getText().toString().trim();
                    stepTwoInfoRequestBean.expiredAt=tvValidityName.getText().toString();
                    stepTwoInfoRequestBean.frontPhoto=upLoadImageUrl1;
                    stepTwoInfoRequestBean.bareheadedPhoto=upLoadImageUrl2;
                    stepTwoInfoRequestBean.driveLicense=edtDriverLicenseCode.getText().toString().trim();
                    stepTwoInfoRequestBean.initialApplyTime=tvFirstApplyDateName.getText().toString();
                    stepTwoInfoRequestBean.licenseExpiredAt=tvValidityDateName.getText().toString();
                    stepTwoInfoRequestBean.licensePhoto=upLoadImageUrl3;
                    if (!TextUtils.isEmpty(upLoadImageUrl4)){
                        stepTwoInfoRequestBean.touristCertPhoto=upLoadImageUrl4;
                    }
                    stepTwoRequestBean.step2=stepTwoInfoRequestBean;
                    String stepOneRequestBeanJson = gson.toJson(stepTwoRequestBean);
                    // Posts the JSON to auditinfo with the stored token; the loading dialog is
                    // already showing.
                    OkGo.<String>post(BaseAPI.baseUrl +"/gcenter/auditinfo")
                            .headers("Authorization", "Bearer " + AppUtil.getString(StepTwoInformationActivity.this, "userToken", ""))
                            .upJson(stepOneRequestBeanJson)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(body);;
                                        int code = jsonObject1.getInt("code");
                                        String desc = jsonObject1.getString("desc");
                                        // On code 200 the third step opens with the rejection flag
                                        // and city id passed on. This activity is not finished, so
                                        // back returns to the filled form.
                                        if (code == 200){
                                            Intent intent = new Intent(StepTwoInformationActivity.this, StepThirdInformationActivity.class);
                                            if (!TextUtils.isEmpty(auditNotPassed)){
                                                intent.putExtra("auditNotPassed","auditNotPassed");
                                            }
                                            if (!TextUtils.isEmpty(liViCityId)){
                                                intent.putExtra("liViCityId",liViCityId);
                                            }
                                            startActivity(intent);
                                        }else{
                                            // For any non-200 code, the server's desc text is
                                            // shown as it is.
                                            Toast.makeText(StepTwoInformationActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(StepTwoInformationActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                                    }
                                    // Runs after both the JSON branches and the parse-failure
                                    // branch, so the loading dialog never stays open after a
                                    // response.
                                    loadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // OkGo reports code -1 when no HTTP response arrived, and only
                                    // that case shows the network toast; other errors just close
                                    // the dialog.
                                    if (response.code() == -1){
                                        Toast.makeText(StepTwoInformationActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                    loadingDialogUtil.dismiss();
                                }
                            });
                }

            }
        });
    }

    /**
     * Shows a bottom sheet with three choices: gallery, camera or cancel. Both photo paths return
     * through onActivityResult, each with its own request code.
     */
    private void showPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);

        diolog_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks any image from shared external media; the result arrives under
                // PHOTORESOULT.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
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
                // The camera opens only after the runtime permission check; the sheet is cancelled
                // at once either way.
                checkCameraPerssiom();
                dialog.cancel();
            }
        });
        // Full-width, content-height window using the transparent style and menu animation. The y
        // offset is set to the display height, the attributes are applied through
        // onWindowAttributesChanged before show, and a touch outside closes the sheet.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks for CAMERA at runtime through AndPermission. When it is granted the capture starts;
     * when it is denied nothing happens and the sheet is already closed.
     */
    private void checkCameraPerssiom() {
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.CAMERA")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            takePhotoNoCompress();
                        }
                    }).
                    onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    }).start();
    }

    /**
     * Starts a full-size capture into a file of our own instead of taking the small thumbnail the
     * camera returns by default.
     */
    public void takePhotoNoCompress() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can handle the capture intent, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            if (SHOW_WHICH_PIC == 1){
                // Each slot uses the same naming: a millisecond timestamp in the external storage
                // root, such as 123456789.jpg. The slot only matters when the result comes back.
                file = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
            }else if (SHOW_WHICH_PIC == 2){
                file = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
            }else if (SHOW_WHICH_PIC == 3){
                file = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
            }else if (SHOW_WHICH_PIC == 4){
                file = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
            }
            // The path is kept so the result handler and a recreated activity can find the file.
            mCurrentPhotoPath = file.getAbsolutePath();
            //通过FileProvider获取文件Uri
            Uri fileUri = FileProvider7.getUriForFile(this, file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }
    /**
     * Request code for the camera capture; it must differ from PHOTORESOULT.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x110;
    /**
     * Camera target file: set in takePhotoNoCompress, rebuilt in onCreate, and uploaded when the
     * capture succeeds.
     */
    private File file;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture is accepted only with RESULT_OK, because the output file is written outside
        // the intent. For the chosen slot it shows the preview, starts the upload, clears that
        // slot's URL and hides the slot's prompt and overlay.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (SHOW_WHICH_PIC == 1){
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCertificationPhoto);
                startUpLoadImage(file,"android_shen_fen_zheng1");
                // Clearing right after the upload starts is safe in this order: the Handler's
                // success message is handled on this same UI thread, so it can only run after this
                // method returns.
                upLoadImageUrl1 = "";
                checkNextBtn();
                llPhotoLayout1.setVisibility(View.GONE);
                rlShadeLayout1.setVisibility(View.GONE);
            }else if (SHOW_WHICH_PIC == 2){
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCertificationPhoto2);
                startUpLoadImage(file,"android_shen_fen_zheng2");
                upLoadImageUrl2 = "";
                checkNextBtn();
                llPhotoLayout2.setVisibility(View.GONE);
                rlShadeLayout2.setVisibility(View.GONE);
            }else if (SHOW_WHICH_PIC == 3){
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivDriverPhoto);
                startUpLoadImage(file,"android_shen_fen_zheng3");
                upLoadImageUrl3 = "";
                checkNextBtn();
                llPhotoLayout3.setVisibility(View.GONE);
                rlShadeLayout3.setVisibility(View.GONE);
            }else if (SHOW_WHICH_PIC == 4){
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTraveGuidePhoto);
                startUpLoadImage(file,"android_shen_fen_zheng4");
                upLoadImageUrl4 = "";
                checkNextBtn();
                llPhotoLayout4.setVisibility(View.GONE);
                rlShadeLayout4.setVisibility(View.GONE);
            }
        }else if (requestCode == PHOTORESOULT){
            if (data != null ){
                if (data.getData() != null){
                    // A URI with no scheme is ignored; otherwise the slot chosen in SHOW_WHICH_PIC
                    // gets the same preview, upload and reset steps as a camera capture.
                    if (!TextUtils.isEmpty(data.getData().getScheme())){
                        if (SHOW_WHICH_PIC == 1){
                            Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCertificationPhoto);
                            // Glide can show the content URI directly, but the upload needs a
                            // File, so AppUtil.uri2File turns the pick into one.
                            File uri2File = AppUtil.uri2File(data, this);
                            startUpLoadImage(uri2File,"android_shen_fen_zheng1");
                            upLoadImageUrl1 = "";
                            checkNextBtn();
                            llPhotoLayout1.setVisibility(View.GONE);
                            rlShadeLayout1.setVisibility(View.GONE);
                        }else if (SHOW_WHICH_PIC == 2){
                            Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCertificationPhoto2);
                            File uri2File = AppUtil.uri2File(data, this);
                            startUpLoadImage(uri2File,"android_shen_fen_zheng2");
                            upLoadImageUrl2 = "";
                            checkNextBtn();
                            llPhotoLayout2.setVisibility(View.GONE);
                            rlShadeLayout2.setVisibility(View.GONE);
                        }else if (SHOW_WHICH_PIC == 3){
                            Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivDriverPhoto);
                            File uri2File = AppUtil.uri2File(data, this);
                            startUpLoadImage(uri2File,"android_shen_fen_zheng3");
                            upLoadImageUrl3 = "";
                            checkNextBtn();
                            llPhotoLayout3.setVisibility(View.GONE);
                            rlShadeLayout3.setVisibility(View.GONE);
                        }else if (SHOW_WHICH_PIC == 4){
                            Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTraveGuidePhoto);
                            File uri2File = AppUtil.uri2File(data, this);
                            startUpLoadImage(uri2File,"android_shen_fen_zheng4");
                            upLoadImageUrl4 = "";
                            checkNextBtn();
                            llPhotoLayout4.setVisibility(View.GONE);
                            rlShadeLayout4.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a unique object name from a prefix, the slot key and a random UUID, so re-uploading
     * the same slot never reuses a name. The prefix is the cached guideId, or the stored
     * melvorixUid when no detail is cached. For example, guideId 42 and slot 1 give
     * "42android_shen_fen_zheng1" followed by a UUID.
     */
    private void startUpLoadImage(File file,String upLoadKeyName) {
        String uploadBuakName ;
        if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
            String melvorixUid = AppUtil.getString(this, "melvorixUid", "");
            uploadBuakName = melvorixUid + upLoadKeyName + UUID.randomUUID();
        }else {
            // When guide info is cached it must contain guide, otherwise reading guideId throws
            // NullPointerException.
            uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + upLoadKeyName + UUID.randomUUID();
        }

        // A new uploader is created for each upload, so earlier uploads keep running on their own
        // instances.
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        // The slot is read again here, so it must still match the slot that was picked. The slot's
        // Handler is wrapped by BosUpLoadImageUtil.latestOnly together with upLoadSerials and the
        // slot index; the array has five entries so slots 1 to 4 index it directly.
        if (SHOW_WHICH_PIC == 1){
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler1, upLoadSerials, 1),1,file,uploadBuakName,this, "westripdriver");
        }else if (SHOW_WHICH_PIC == 2){
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler2, upLoadSerials, 2),2,file,uploadBuakName,this, "westripdriver");
        }else if (SHOW_WHICH_PIC == 3){
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler3, upLoadSerials, 3),3,file,uploadBuakName,this, "westripdriver");
        }else if (SHOW_WHICH_PIC == 4){
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler4, upLoadSerials, 4),4,file,uploadBuakName,this, "westripdriver");
        }
        // Starts the transfer; the result arrives later as Handler messages.
        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[5];

    /**
     * Enables the next button only when photos 1 to 3 have finished uploads, all four selection
     * flags are set and both code fields contain more than whitespace. For example, a complete
     * form while photo 2 is still uploading has upLoadImageUrl2 equal to "", so the button stays
     * grey and isNext is false. The fourth photo has no effect.
     */
    private void checkNextBtn() {
        if (!TextUtils.isEmpty(upLoadImageUrl1) && !TextUtils.isEmpty(upLoadImageUrl2) && isSelecctLive && isSelectBirthday
                && isSelectFirstApply && !TextUtils.isEmpty(upLoadImageUrl3) && isSelecctValit
                && !TextUtils.isEmpty(edtCertificationCode.getText().toString().trim()) && !TextUtils.isEmpty(edtDriverLicenseCode.getText().toString().trim())){
            isNext = true;
            // The black background signals that the button is active; the submit click itself
            // relies on isNext.
            tvNextStep.setBackgroundResource(R.drawable.shape_press_black);
        }else{
            isNext = false;
            tvNextStep.setBackgroundResource(R.drawable.shape_defalut_gray);
        }
    }

}
