/*
 * Step one of applying to become a fleet captain: the user enters a fleet name and a note, can
 * attach two photos, and submits a JSON application. Each photo is taken with the camera or picked
 * from the gallery, previewed, then uploaded through BosUpLoadImageUtil. That upload reports back
 * to the slot's Handler, which stores the returned URL and switches the slot's overlays. The
 * static GuideDetailInfo.mCurrentGuideDetailInfo is read to prefill a rejected earlier application
 * and show its reject reason, and is updated after a successful submit. SHOW_WHICH_PIC must be set
 * before the photo dialog opens, because the result handling and the upload both read it to pick
 * the slot.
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
import android.view.MotionEvent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CarCaptainBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.ObservableScrollView;
import com.white.progressview.HorizontalProgressView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.melvorix.driver.activity
 * 认证车队长 第一步   车队认证
 * <p>
 * 申请认证车队长进来的
 */
public class BecameCarLeaderActivity extends BaseActivity {


    /**
     * Camera request code; it differs from PHOTORESOULT (3) so onActivityResult can tell a camera
     * result from a gallery result.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 272;

    public static final int PHOTORESOULT = 3;// 结果

    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.edt_car_leader_name)
    EditText edtCarLeaderName;
    @BindView(R.id.iv_become_car_leader_photo1)
    ImageView ivBecomeCarLeaderPhoto1;
    @BindView(R.id.iv_become_car_leader_photo2)
    ImageView ivBecomeCarLeaderPhoto2;
    @BindView(R.id.edt_note)
    EditText edtNote;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Per slot, the shade layout is shown once a photo is uploaded or prefilled, the fail shade
     * after a failed upload, and the progress bar while bytes are sent.
     */
    @BindView(R.id.rl_shade_layout1)
    RelativeLayout rlShadeLayout1;
    @BindView(R.id.rl_fail_shade_layout1)
    RelativeLayout rlFailShadeLayout1;
    @BindView(R.id.progress1)
    HorizontalProgressView progress1;

    @BindView(R.id.rl_shade_layout2)
    RelativeLayout rlShadeLayout2;
    @BindView(R.id.rl_fail_shade_layout2)
    RelativeLayout rlFailShadeLayout2;
    @BindView(R.id.progress2)
    HorizontalProgressView progress2;

    @BindView(R.id.ll_photo_layout1)
    LinearLayout llPhotoLayout1;
    @BindView(R.id.ll_photo_layout2)
    LinearLayout llPhotoLayout2;

    /**
     * Only the "sending" value matters: submit refuses while either slot holds it, and only a
     * progress message (what == 1) sets it.
     */
    private String upLoadImageStatus1 = "finish";//1  sending 上传中   finish 已完成
    private String upLoadImageStatus2 = "finish";
    /**
     * Full photo URLs sent on submit; they are null until prefilled from guide info or set by a
     * successful upload message.
     */
    private String upLoadImageUrl1;
    private String upLoadImageUrl2;
    /**
     * Static, so it is shared by all instances in the process and is not kept in the
     * saved-instance bundle; 1 selects slot 1's views and handler, 2 selects slot 2's.
     */
    private static int SHOW_WHICH_PIC = 1;   //1 经营权证明 2 其他证明
    /**
     * True only while both trimmed text fields are non-empty; photos play no part in it.
     */
    private boolean isNext = false;
    @BindView(R.id.ll_audit_not_pass_layout)
    LinearLayout llAuditNotPassLayout;  //审核不通过原因
    @BindView(R.id.ll_audit_not_pass_top_layout)
    LinearLayout llAuditNotPassTopLayout;  //审核不通过原因
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.iv_fail_select_bg2)
    ImageView ivFailSelectBg2;

    /**
     * Height of the inline reject-reason block, measured once after layout; it stays 0 until then.
     */
    private int llAuditNotPassLayoutHeight;

    /**
     * Path of the file the camera app writes to; saved across recreation so a camera result can
     * still find its file.
     */
    private String mCurrentPhotoPath;
    private File file;
    /**
     * Holds the dialog most recently built by showPhotoDialog; its button listeners close whatever
     * dialog this field holds.
     */
    private Dialog dialog;

    /**
     * Decide whether each photo URL goes into the submit body; set true on prefill or upload
     * success, false as soon as a new photo is chosen.
     */
    private boolean isSelectOperationQualification = false;
    private boolean isSelectOtherOperationQualification = false;


    /**
     * Restores the pending camera path, binds views, prefills from an earlier captain record if
     * one exists, and wires scroll and text listeners that keep the sticky reason bar and submit
     * button current.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process can be recreated while the camera app is in front; rebuilding file from the
        // saved path lets the later camera result upload the shot.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
        }
        setContentView(R.layout.activity_become_car_leader_page);

        // Keeps the keyboard hidden when the screen opens, even though the name field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        // 触摸滚动区域时收起键盘
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtil.hideKeyBoard(BecameCarLeaderActivity.this);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
        // Prefill runs only when a captain record exists, i.e. the user is reopening an
        // application.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.captain != null) {

            // The reject reason is built twice: once inline at the top of the scroll content and
            // once in a bar that is shown when the inline copy scrolls out of view.
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getAuditRejectReason())) {
                //审核不通过
                View titleView = View.inflate(BecameCarLeaderActivity.this, R.layout.item_step_not_pass_layout, null);
                TextView tvAuditNotPassReson1 = titleView.findViewById(R.id.tv_not_pass_reson);
                tvAuditNotPassReson1.setText("审核不通过原因：");
                llAuditNotPassLayout.addView(titleView);

                View view1 = View.inflate(BecameCarLeaderActivity.this, R.layout.item_step_not_pass_layout, null);
                TextView tvAuditNotPassReson = view1.findViewById(R.id.tv_not_pass_reson);
                // The cast relies on the reason TextView sitting in a RelativeLayout inside
                // item_step_not_pass_layout; the 25dp left and 2dp top margins indent the reason
                // under its title row.
                RelativeLayout.LayoutParams carTeamParams = (RelativeLayout.LayoutParams) tvAuditNotPassReson.getLayoutParams();
                carTeamParams.leftMargin = AppUtil.dip2px(BecameCarLeaderActivity.this, 25);
                carTeamParams.topMargin = AppUtil.dip2px(BecameCarLeaderActivity.this, 2);
                tvAuditNotPassReson.setLayoutParams(carTeamParams);
                tvAuditNotPassReson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getAuditRejectReason());
                llAuditNotPassLayout.addView(view1);

                llAuditNotPassLayout.setVisibility(View.VISIBLE);


                // Second copy for the sticky bar; it stays hidden until the scroll listener shows
                // it.
                View titleView1 = View.inflate(BecameCarLeaderActivity.this, R.layout.item_step_not_pass_layout, null);
                TextView tvAuditNotPassReson2 = titleView1.findViewById(R.id.tv_not_pass_reson);
                tvAuditNotPassReson2.setText("审核不通过原因：");
                llAuditNotPassTopLayout.addView(titleView1);

                View view2 = View.inflate(BecameCarLeaderActivity.this, R.layout.item_step_not_pass_layout, null);
                TextView tvAuditNotPassReson21 = view2.findViewById(R.id.tv_not_pass_reson);
                RelativeLayout.LayoutParams carTeamParams2 = (RelativeLayout.LayoutParams) tvAuditNotPassReson21.getLayoutParams();
                carTeamParams2.leftMargin = AppUtil.dip2px(BecameCarLeaderActivity.this, 25);
                carTeamParams2.topMargin = AppUtil.dip2px(BecameCarLeaderActivity.this, 2);
                tvAuditNotPassReson21.setLayoutParams(carTeamParams2);
                tvAuditNotPassReson21.setText(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getAuditRejectReason());
                llAuditNotPassTopLayout.addView(view2);

                // Height is only known after layout, so it is read in the first global-layout
                // pass.
                llAuditNotPassLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the measurement run once rather than
                        // on every later layout.
                        llAuditNotPassLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        llAuditNotPassLayoutHeight = llAuditNotPassLayout.getHeight();
                        System.out.println("ObservableScrollView stepone::  " + llAuditNotPassLayoutHeight);
                    }
                });
            }


            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getFleetName())) {
                edtCarLeaderName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getFleetName());
                edtCarLeaderName.setSelection(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getFleetName().length());
            }
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getFleetRemark())) {
                edtNote.setText(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getFleetRemark());
                edtNote.setSelection(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getFleetRemark().length());
            }
            // The thumbnail is only for display; the original URL is stored in upLoadImageUrl1 and
            // the selected flag is set, so resubmitting sends the earlier photo without a new
            // upload.
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getBusinessLicensePhoto())) {
                // AppUtil.getThumbnailUrl receives the suffix "@h_460" (the string "@h_" joined
                // with 460).
                String businessLicenseThumbnail = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getBusinessLicensePhoto(), "@h_" + 460);
                System.out.println("getBusinessLicensePhoto   " + businessLicenseThumbnail);
                isSelectOperationQualification = true;
                upLoadImageUrl1 = GuideDetailInfo.mCurrentGuideDetailInfo.captain.getBusinessLicensePhoto();
                llPhotoLayout1.setVisibility(View.GONE);
                rlShadeLayout1.setVisibility(View.VISIBLE);
                Glide.with(this).load(businessLicenseThumbnail).placeholder(R.mipmap.place_personal_information).into(ivBecomeCarLeaderPhoto1);
            }

            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getOtherLicensePhoto())) {
                String otherLicenseThumbnail = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getOtherLicensePhoto(), "@h_" + 460);
                System.out.println("getBusinessLicensePhoto   " + otherLicenseThumbnail);
                llPhotoLayout2.setVisibility(View.GONE);
                rlShadeLayout2.setVisibility(View.VISIBLE);
                isSelectOtherOperationQualification = true;
                upLoadImageUrl2 = GuideDetailInfo.mCurrentGuideDetailInfo.captain.getOtherLicensePhoto();
                Glide.with(this).load(otherLicenseThumbnail).placeholder(R.mipmap.place_personal_information).into(ivBecomeCarLeaderPhoto2);
            }

            // Text set above does not yet have watchers attached, so the button state is computed
            // here once.
            checkNextBtn();
        }
        // Shows the sticky reason bar once the scroll offset y reaches the inline block's height,
        // e.g. with a 300px block, y = 320 shows it and y = 120 hides it; before measurement the
        // height is 0, so any offset shows it.
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.captain != null && !TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getAuditRejectReason())) {
                    // The bar also stays hidden when the inline block is not visible.
                    if (y >= llAuditNotPassLayoutHeight && llAuditNotPassLayout.getVisibility() == View.VISIBLE) {
                        llAuditNotPassTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        llAuditNotPassTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Both watchers re-evaluate the submit button on every keystroke in either field.
        edtCarLeaderName.addTextChangedListener(new TextWatcher() {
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
        edtNote.addTextChangedListener(new TextWatcher() {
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
    }

    /**
     * Routes the four bound clicks: back, either photo slot, and submit.
     */
    @OnClick({R.id.back_btn, R.id.iv_become_car_leader_photo1, R.id.iv_become_car_leader_photo2, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                AppUtil.hideKeyBoard(BecameCarLeaderActivity.this);
                finish();
                break;
            case R.id.iv_become_car_leader_photo1:   //经营权证明
                // The slot number must be stored before the dialog opens, since onActivityResult
                // and startUpLoadImage read it later.
                SHOW_WHICH_PIC = 1;
                showPhotoDialog();
                break;
            case R.id.iv_become_car_leader_photo2:   //其他证明
                SHOW_WHICH_PIC = 2;
                showPhotoDialog();
                break;
            case R.id.tv_submit:
                // A gray button still receives clicks; this check makes them do nothing until both
                // text fields are filled.
                if (isNext) {
                    // Blocks submit while either upload is in progress; a photo whose upload
                    // failed is simply left out because its selected flag stays false.
                    if (upLoadImageStatus1.equals("sending") || upLoadImageStatus2.equals("sending")) {
                        Toast.makeText(BecameCarLeaderActivity.this, "图片正在上传中", Toast.LENGTH_LONG).show();
                    } else {
                        //提交 申请车队
                        final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(BecameCarLeaderActivity.this);
                        // The dialog is dismissed in both the success and error callbacks below,
                        // including when the response body fails to parse.
                        loadingDialogUtil.show();

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("fleetName", edtCarLeaderName.getText().toString().trim());  //车队名称
                        params.put("fleetRemark", edtNote.getText().toString().trim());  //车队备注
                        params.put("fleetSize", "1000");  //车队规模固定传"1000"

                        // When no guide info is loaded, the stored melvorixUid stands in for
                        // guideId, as in the photo upload, and no name is sent.
                        params.put("guideId", GuideDetailInfo.mCurrentGuideDetailInfo == null ? AppUtil.getString(BecameCarLeaderActivity.this, "melvorixUid", "") : GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "");

                        params.put("guideName", GuideDetailInfo.mCurrentGuideDetailInfo == null ? null : GuideDetailInfo.mCurrentGuideDetailInfo.guide.name);

                        // Each photo URL is included only when its slot is marked selected, so an
                        // empty or failed slot sends no key at all.
                        if (isSelectOperationQualification) {
                            params.put("businessLicensePhoto", upLoadImageUrl1);
                        }
                        if (isSelectOtherOperationQualification) {
                            params.put("otherLicensePhoto", upLoadImageUrl2);
                        }

                        // The map becomes the JSON request body; the token read from preferences
                        // goes into a Bearer Authorization header.
                        JSONObject jsonObject = new JSONObject(params);

                        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/v1.0/g/captain/apply")
                                .headers("Authorization", "Bearer " + AppUtil.getString(BecameCarLeaderActivity.this, "userToken", ""))
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        try {
                                            JSONObject result = new JSONObject(body);

                                            // The body must carry "code" and "desc"; if either is
                                            // missing, JSONException is caught below and nothing
                                            // is shown.
                                            int code = result.getInt("code");
                                            String desc = result.getString("desc");
                                            if (code == 200) {
                                                if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
                                                    // Nothing to mark: that screen loads the guide info itself.
                                                } else if (GuideDetailInfo.mCurrentGuideDetailInfo.captain == null) {
                                                    CarCaptainBean carCaptainBean = new CarCaptainBean();
                                                    // With no captain record yet, a new CarCaptainBean
                                                    // holding only audit status "1" is attached to the
                                                    // shared guide info.
                                                    carCaptainBean.setCaptainAuditStatus("1");
                                                    GuideDetailInfo.mCurrentGuideDetailInfo.captain = carCaptainBean;
                                                } else {
                                                    GuideDetailInfo.mCurrentGuideDetailInfo.captain.setCaptainAuditStatus("1");
                                                }
                                                Toast.makeText(BecameCarLeaderActivity.this, "提交成功，等待审核", Toast.LENGTH_LONG).show();
                                                // The status screen opens and this screen closes, so
                                                // back navigation does not return to the filled
                                                // form.
                                                startActivity(new Intent(BecameCarLeaderActivity.this, BecomeCarLeaderApplyStateActivity.class));
                                                finish();
                                            } else {
                                                Toast.makeText(BecameCarLeaderActivity.this, desc, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Runs after the try/catch, so a malformed body still
                                        // clears the loading dialog.
                                        loadingDialogUtil.dismiss();
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        // Only a response code of -1 gets the network message;
                                        // other errors just close the loading dialog.
                                        if (response.code() == -1) {
                                            Toast.makeText(BecameCarLeaderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                        }
                                        loadingDialogUtil.dismiss();
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Builds a new choose-photo dialog on every call with gallery, camera and cancel buttons, each
     * of which closes it.
     */
    private void showPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
        diolog_picture.setOnClickListener(new View.OnClickListener() {
            // 从相册中取
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picker's result comes back with request code PHOTORESOULT (3) and the chosen
                // image URI in the intent data.
                startActivityForResult(intent, PHOTORESOULT);// 采用ForResult打开
                dialog.cancel();
            }
        });
        diolog_cancel.setOnClickListener(new View.OnClickListener() {
            // 取消
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        diolog_photo.setOnClickListener(new View.OnClickListener() {
            // 拍照
            @Override
            public void onClick(View v) {
                // The permission request runs asynchronously, so the dialog closes before the
                // camera opens.
                checkCameraPerssiom();
                dialog.cancel();
            }
        });
        // 生成dialog
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // Content spans the full width and wraps its height; the style and the animation set below
        // set how the window looks and enters.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // The window's y offset is set to the full display height and x to 0.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗体
        dialog.onWindowAttributesChanged(wl);
        // 点击外边可取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks for the CAMERA runtime permission through AndPermission and opens the camera only if it
     * is granted.
     */
    private void checkCameraPerssiom() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Runs only on grant, so mCurrentPhotoPath and file are only replaced when
                        // a camera app will actually be started.
                        takePhotoNoCompress();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    // A denial does nothing: no message is shown and no photo is taken.
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    /**
     * 拍照获取原图
     */
    public void takePhotoNoCompress() {
        // If no app handles ACTION_IMAGE_CAPTURE, the method returns without doing anything;
        // otherwise the output file sits in the external storage root, named by the current time
        // in milliseconds plus ".jpg".
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            //设置拍照后图片保存的路径
            file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            // The path is kept because the camera writes to EXTRA_OUTPUT, so the result intent
            // carries no image and onActivityResult loads from this path.
            mCurrentPhotoPath = file.getAbsolutePath();
            //将拍取的照片保存到指定URI
            Uri fileUri = FileProvider7.getUriForFile(this, file);
            // The FileProvider7 URI is what the camera app writes the full-size image to.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    /**
     * Pairs with the restore at the start of onCreate so a pending camera file survives
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Previews the new photo in the active slot, starts its upload, and clears the slot's selected
     * flag until the upload handler reports success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch needs RESULT_OK; the gallery branch instead relies on the result
        // intent being non-null.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO) {   //拍照
            if (SHOW_WHICH_PIC == 1) {  //经营权证明
                // Both caches are skipped so the preview is always decoded from the current file
                // rather than an earlier cached image.
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivBecomeCarLeaderPhoto1);
                // Uses the file field, which onCreate rebuilds from the saved path when the
                // activity is recreated.
                startUpLoadImage(file, "android_become_car_leader1");
                // The old URL is no longer sent; the flag returns to true only when handler 1 gets
                // a success message.
                isSelectOperationQualification = false;
                llPhotoLayout1.setVisibility(View.GONE);
                rlShadeLayout1.setVisibility(View.GONE);
            } else if (SHOW_WHICH_PIC == 2) {  //其他证明
                Glide.with(this).load(mCurrentPhotoPath).placeholder(R.mipmap.place_personal_information)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivBecomeCarLeaderPhoto2);
                startUpLoadImage(file, "android_become_car_leader2");
                isSelectOtherOperationQualification = false;
                llPhotoLayout2.setVisibility(View.GONE);
                rlShadeLayout2.setVisibility(View.GONE);
            }
        } else if (requestCode == PHOTORESOULT && null != data) {
            // 相册选择的图片
            if (data.getData() != null) {
                // A URI without a scheme is ignored, leaving the slot unchanged.
                if (!TextUtils.isEmpty(data.getData().getScheme())) {
                    if (SHOW_WHICH_PIC == 1) {  //经营权证明
                        Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivBecomeCarLeaderPhoto1);
                        // The local file shadows the field, so a gallery pick does not overwrite
                        // the camera file.
                        File file = AppUtil.uri2File(data, BecameCarLeaderActivity.this);
                        startUpLoadImage(file, "android_become_car_leader1");
                        isSelectOperationQualification = false;
                        llPhotoLayout1.setVisibility(View.GONE);
                        rlShadeLayout1.setVisibility(View.GONE);
                    } else if (SHOW_WHICH_PIC == 2) {  //其他证明
                        Glide.with(this).load(data.getData()).placeholder(R.mipmap.place_personal_information)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivBecomeCarLeaderPhoto2);
                        File file = AppUtil.uri2File(data, BecameCarLeaderActivity.this);
                        startUpLoadImage(file, "android_become_car_leader2");
                        isSelectOtherOperationQualification = false;
                        llPhotoLayout2.setVisibility(View.GONE);
                        rlShadeLayout2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * 封装的上传图片类，file文件，得到的url由handler写入upLoadImageUrl1/upLoadImageUrl2
     */
    private void startUpLoadImage(File file, String upLoadKeyName) {

        // Object name example: guideId 42 and key "android_become_car_leader1" give
        // "42android_become_car_leader1" followed by a 36-character random UUID.
        String uploadBuakName;
        if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
            String melvorixUid = AppUtil.getString(BecameCarLeaderActivity.this, "melvorixUid", "");
            // Object name is owner id + slot key + random UUID, so repeated uploads to the same
            // slot never reuse a name. When no guide info is loaded, the stored melvorixUid stands
            // in for guideId.
            uploadBuakName = melvorixUid + upLoadKeyName + UUID.randomUUID();
        } else {
            uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + upLoadKeyName + UUID.randomUUID();
        }

        // A new uploader is built per upload; it gets the slot's handler wrapped by latestOnly
        // with the shared upLoadSerials array and the slot number, plus the file, object name,
        // context and the fixed string "westripdriver".
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        // Reads SHOW_WHICH_PIC again, so it must not change between onActivityResult and this
        // call.
        if (SHOW_WHICH_PIC == 1) {  //经营权证明
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler1, upLoadSerials, 1), 1, file, uploadBuakName, BecameCarLeaderActivity.this, "westripdriver");
        } else if (SHOW_WHICH_PIC == 2) {  //其他证明
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler2, upLoadSerials, 2), 2, file, uploadBuakName, BecameCarLeaderActivity.this, "westripdriver");
        }
        // init must run first, since it is what supplies the handler, file and name.
        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[3];

    /**
     * 上传图片工具类的handler1
     */
    private Handler upLoadImageHandler1 = new Handler() {
        // Created on the main thread with no explicit Looper, so messages run there and may touch
        // views; what 0 is success with the URL, 1 is progress with an Integer, 2 is failure.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    upLoadImageStatus1 = "finish";
                    upLoadImageUrl1 = (String) msg.obj;

                    progress1.setVisibility(View.GONE);
                    rlShadeLayout1.setVisibility(View.VISIBLE);
                    rlFailShadeLayout1.setVisibility(View.GONE);
                    isSelectOperationQualification = true;
                    break;
                case 1:
                    // Progress also hides any earlier fail overlay, so a retry clears the old
                    // failure.
                    upLoadImageStatus1 = "sending";

                    Integer uploadProgress = (Integer) msg.obj;
                    progress1.setProgress(uploadProgress);

                    progress1.setVisibility(View.VISIBLE);

                    rlFailShadeLayout1.setVisibility(View.GONE);
                    break;
                case 2:
                    // Failure unlocks submit but leaves isSelectOperationQualification false, so
                    // this photo is omitted from the request.
                    upLoadImageStatus1 = "finish";

                    rlFailShadeLayout1.setVisibility(View.VISIBLE);
                    progress1.setVisibility(View.GONE);
                    rlShadeLayout1.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上传图片工具类的handler2
     */
    private Handler upLoadImageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Mirrors handler 1 for slot 2, writing upLoadImageStatus2, upLoadImageUrl2 and
            // isSelectOtherOperationQualification.
            switch (msg.what) {
                case 0:
                    upLoadImageStatus2 = "finish";
                    upLoadImageUrl2 = (String) msg.obj;

                    progress2.setVisibility(View.GONE);
                    rlShadeLayout2.setVisibility(View.VISIBLE);
                    rlFailShadeLayout2.setVisibility(View.GONE);
                    isSelectOtherOperationQualification = true;
                    break;
                case 1:
                    upLoadImageStatus2 = "sending";

                    Integer uploadProgress = (Integer) msg.obj;
                    progress2.setProgress(uploadProgress);

                    progress2.setVisibility(View.VISIBLE);

                    rlFailShadeLayout2.setVisibility(View.GONE);
                    break;
                case 2:
                    // Failure unlocks submit but leaves isSelectOtherOperationQualification false,
                    // so the other photo is omitted.
                    upLoadImageStatus2 = "finish";

                    rlFailShadeLayout2.setVisibility(View.VISIBLE);
                    progress2.setVisibility(View.GONE);
                    rlShadeLayout2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查是否可以下一步
     */
    private void checkNextBtn() {
        // Whitespace-only input counts as empty, e.g. a name of "   " trims to "" and keeps the
        // button gray.
        if (TextUtils.isEmpty(edtCarLeaderName.getText().toString().trim()) || TextUtils.isEmpty(edtNote.getText().toString().trim())) {
            isNext = false;
            tvSubmit.setBackgroundResource(R.drawable.shape_defalut_gray);
        } else {
            // Photos are not checked, so the form can be submitted without any uploaded image.
            isNext = true;
            tvSubmit.setBackgroundResource(R.drawable.shape_press_black);
        }
    }
}
