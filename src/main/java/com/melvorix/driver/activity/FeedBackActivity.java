/*
 * Runs the feedback screen, where a user enters a contact and a message, attaches up to four
 * photos and posts them as JSON to the feedback endpoint. Each photo comes from the camera or the
 * gallery and fills the first hidden preview slot. Its local path or URI is kept for the full-size
 * viewer, and the file is uploaded with BosUpLoadImageUtil under a key built from a user id, the
 * slot name and a random UUID. Upload results come back as messages on one Handler per slot, which
 * append the returned URL to the list that the submit request serializes. The submit button acts
 * only while both text fields hold non-blank text, a flag that both text watchers recompute on
 * every edit.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.melvorix.driver.requestbean.FeedBackRequestBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 反馈
 */

public class FeedBackActivity extends BaseActivity {
    private EditText edtFeedBack;           //联系方式输入框
    private EditText edtFeedBackContent;     //反馈内容输入框
    private ImageView ivFeedBackPhoto1;     //反馈图片1
    private ImageView ivFeedBackPhoto2;     //反馈图片2
    private ImageView ivFeedBackPhoto3;     //反馈图片3
    private ImageView ivFeedBackPhoto4;     //反馈图片4
    private ImageView ivAddFeedBackBtn;     //添加反馈图片按钮
    private TextView tvFinishFeedBack;      //提交反馈按钮
    /**
     * Request code that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0X110;//拍照
    /**
     * Set by takePhotoNoCompress and restored in onCreate. The camera branch of onActivityResult
     * uploads this file, while the gallery branch uploads a local File of its own instead.
     */
    private File file;  //上传BOS的图片文件
    /**
     * Request code for the gallery pick; it is checked together with a non-null result Intent.
     */
    public final static int PHOTORESOULT = 3;//相册
    /**
     * Written to the saved instance state under the key mCurrentPhotoPath, so a camera result that
     * arrives after the activity is recreated still finds its file.
     */
    private String mCurrentPhotoPath;//拍照获取系统拍照的地址
    /**
     * Reassigned on each showPhotoDialog call. The three dialog buttons read this field when
     * clicked, not when they are built.
     */
    private Dialog dialog;//拍照对话框
    private Gson gson;
    /**
     * Filled by the four upload handlers in the order their messages arrive, which need not be
     * slot order. It is sent as feedbackPhotos on submit.
     */
    private ArrayList<String> feedBackPhotoList = new ArrayList<>();//存放反馈图片传给接口的集合
    /**
     * Appended as onActivityResult fills slots 1 to 4 in turn, so slot n's path sits at index n-1.
     * That matches the pos values 0 to 3 that the preview click listeners pass to the viewer.
     */
    private ArrayList<String> feedBackPhotoList1 = new ArrayList<>();//存放反馈图片传给查看大图的集合
    /**
     * Static, so the value is shared by every instance of this screen and outlives any one
     * activity. It only ever takes the values 1 to 4, so startUpLoadImage always matches exactly
     * one branch.
     */
    private static int SHOW_WHICH_PIC = 1;
    /**
     * Set only by the two text watchers; a tap on the submit button does nothing while it is
     * false.
     */
    private boolean isCommitFeedack=false;//是否能提交反馈
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, possibly while the camera app
        // held the foreground, so the pending photo path and file are rebuilt before any result is
        // delivered.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
        }
        setContentView(R.layout.activity_feed_back_page);
        // Keeps the soft keyboard closed when the screen opens, even though it starts with text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        gson = new Gson();
        initView();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; if no photo was taken yet, a null path is stored and
        // later skipped.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }
    private void initView() {
        RelativeLayout back_btn=findViewById(R.id.back_btn);        //返回按钮
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edtFeedBackContent = findViewById(R.id.edt_feed_back_content);
        ivFeedBackPhoto1 = findViewById(R.id.iv_feed_back_photo1);
        ivFeedBackPhoto2 = findViewById(R.id.iv_feed_back_photo2);
        ivFeedBackPhoto3 = findViewById(R.id.iv_feed_back_photo3);
        ivFeedBackPhoto4 = findViewById(R.id.iv_feed_back_photo4);
        ivFeedBackPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the viewer with the whole list of local paths and a start index. Slots 2
                // to 4 below do the same with indexes 1 to 3.
                Intent intent = new Intent(FeedBackActivity.this, CardPhotoDetailActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("img_list", feedBackPhotoList1);
                intent.putExtra("seePhoto", "seePhoto");
                startActivity(intent);
            }
        });
        ivFeedBackPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedBackActivity.this, CardPhotoDetailActivity.class);
                intent.putExtra("pos", 1);
                intent.putExtra("img_list", feedBackPhotoList1);
                intent.putExtra("seePhoto", "seePhoto");
                startActivity(intent);
            }
        });
        ivFeedBackPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedBackActivity.this, CardPhotoDetailActivity.class);
                intent.putExtra("pos", 2);
                intent.putExtra("img_list", feedBackPhotoList1);
                intent.putExtra("seePhoto", "seePhoto");
                startActivity(intent);
            }
        });
        ivFeedBackPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedBackActivity.this, CardPhotoDetailActivity.class);
                intent.putExtra("pos", 3);
                intent.putExtra("img_list", feedBackPhotoList1);
                intent.putExtra("seePhoto", "seePhoto");
                startActivity(intent);
            }
        });
        ivAddFeedBackBtn = findViewById(R.id.iv_add_feed_back_btn);
        ivAddFeedBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button is hidden once slot 4 is filled, so this dialog can't be opened
                // for a fifth photo.
                showPhotoDialog();
            }
        });
        edtFeedBack = findViewById(R.id.edt_feed_back);
        tvFinishFeedBack = findViewById(R.id.tv_finish_feed_back);
        tvFinishFeedBack.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener so the request callbacks can dismiss the dialog shown for this
            // tap.
            public LoadingDialogUtil loadingDialogUtil;
            @Override
            public void onClick(View view) {
                // False whenever either field trims to empty, and then the tap is ignored with no
                // message.
                if(isCommitFeedack){
                    loadingDialogUtil=new LoadingDialogUtil(FeedBackActivity.this);
                    loadingDialogUtil.show();
                    FeedBackRequestBean feedBackRequestBean=new FeedBackRequestBean();
                    // The request type is fixed at 1 for every submission from this screen.
                    feedBackRequestBean.type=1;
                    feedBackRequestBean.contact=edtFeedBack.getText().toString().trim();
                    feedBackRequestBean.feedback=edtFeedBackContent.getText().toString().trim();
                    // The list object is handed over, but gson.toJson on the next line serializes
                    // it at once. Only URLs whose upload messages arrived before the tap are sent.
                    feedBackRequestBean.feedbackPhotos=feedBackPhotoList;
                    String stepOneRequestBeanJson=gson.toJson(feedBackRequestBean);
                    // Authorizes with a bearer token read from stored app data under the key
                    // userToken.
                    OkGo.<String>post(BaseAPI.baseUrl+"/gcenter/feedback")
                            .headers("Authorization","Bearer "+ AppUtil.getString(FeedBackActivity.this,"userToken",""))
                            .upJson(stepOneRequestBeanJson)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        int code = jsonObject.getInt("code");
                                        String desc = jsonObject.getString("desc");
                                        // Code 200 in the JSON body means accepted, so the screen
                                        // shows a toast and closes. Any other code shows the
                                        // server's desc text and leaves the form as it is.
                                        if (code == 200) {
                                            Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                            finish();
                                        } else {
                                            Toast.makeText(FeedBackActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        // A body that isn't JSON, or lacks code or desc, only
                                        // prints the stack trace; the dialog is still dismissed on
                                        // the next line.
                                        e.printStackTrace();
                                    }
                                    loadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    //连接错误
                                    if (response.code() == -1) {
                                        // Only response code -1 gets a toast; other error codes
                                        // close the loading dialog without a message.
                                        Toast.makeText(FeedBackActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                    }
                                    // Runs for every error, so the loading dialog never stays up
                                    // after a failed request.
                                    loadingDialogUtil.dismiss();
                                }
                            });
                }
            }
        });
        edtFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both watchers test both fields, so editing either one updates the flag. For
                // example, contact "abc" with a message of only spaces gives false, because the
                // message trims to empty.
                if (!TextUtils.isEmpty(edtFeedBack.getText().toString().trim())&&!TextUtils.isEmpty(edtFeedBackContent.getText().toString().trim())){                        //联系方式和反馈内容都不为空
                    isCommitFeedack=true;
                    // The button's background shows whether a tap will submit: the black shape
                    // when it will, the gray shape when it won't.
                    tvFinishFeedBack.setBackgroundResource(R.drawable.shape_press_black);
                }else{
                    isCommitFeedack=false;
                    tvFinishFeedBack.setBackgroundResource(R.drawable.shape_defalut_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtFeedBackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same test as the contact watcher, run when the message text changes.
                if (!TextUtils.isEmpty(edtFeedBack.getText().toString().trim())&&!TextUtils.isEmpty(edtFeedBackContent.getText().toString().trim())){                        //联系方式和反馈内容都不为空
                    isCommitFeedack=true;
                    tvFinishFeedBack.setBackgroundResource(R.drawable.shape_press_black);
                }else{
                    isCommitFeedack=false;
                    tvFinishFeedBack.setBackgroundResource(R.drawable.shape_defalut_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    private void showPhotoDialog() {
        // Builds a bottom choice dialog with three buttons: gallery, camera and cancel.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        //相册按钮
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        //照相按钮
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        //取消按钮
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
        diolog_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks one image from the external media store; the result returns with the
                // PHOTORESOULT code.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, PHOTORESOULT);
                // Dismisses the chooser once the picker is launched, so it isn't showing when the
                // result comes back.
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
                // The dialog is cancelled right after the permission request is started. The photo
                // itself is taken from the grant callback.
                checkCameraPerssiom();
                dialog.cancel();
            }
        });
        // Assigned after the listeners are built but before show, so any click finds this dialog
        // in the field.
        dialog = new Dialog(FeedBackActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window down by the full display height. With full width and wrap-content
        // height, this places the dialog along the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        // Tapping outside the dialog also dismisses it, the same as the cancel button.
        dialog.show();
    }

    //检查相机权限
    private void checkCameraPerssiom() {
        // Asks for the camera permission at runtime and takes a photo only once it is granted.
        AndPermission.with(FeedBackActivity.this)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //拍照
                        takePhotoNoCompress();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    // On denial nothing happens: no photo is taken and no message is shown.
                    @Override
                    public void onAction(List<String> permissions) {
                        //权限拒绝
                    }
                })
                .start();
    }

    /**
     * 拍照获取原图地址 无需压缩，使用原图片
     */
    public void takePhotoNoCompress() {
        // Launches the camera only when some app can handle the capture intent. Otherwise the tap
        // does nothing.
        Intent takePictureIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // The current time in milliseconds plus .jpg gives each capture a new file in the
            // external storage root.
            String fileName = System.currentTimeMillis() + ".jpg";
            file =new File(Environment.getExternalStorageDirectory(),fileName);
            // Saved so that onSaveInstanceState can keep it and onActivityResult can load the
            // preview from it.
            mCurrentPhotoPath =file.getAbsolutePath();
            Uri fileUri = FileProvider7.getUriForFile(this,file);
            // EXTRA_OUTPUT makes the camera write the full image into this file, so the result
            // Intent carries no image data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照完成后的结果返回
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // Picks the first hidden slot. Slots are never hidden again here, so they fill as 1,
            // 2, 3, 4, and SHOW_WHICH_PIC records the slot chosen.
            if (ivFeedBackPhoto1.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 1;
                ivFeedBackPhoto1.setVisibility(View.VISIBLE);
                // Memory and disk caching are off, so the preview is decoded fresh from the file
                // each time.
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto1);
                feedBackPhotoList1.add(mCurrentPhotoPath);
            } else if (ivFeedBackPhoto2.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 2;
                ivFeedBackPhoto2.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto2);
                feedBackPhotoList1.add(mCurrentPhotoPath);
            } else if (ivFeedBackPhoto3.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 3;
                ivFeedBackPhoto3.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto3);
                feedBackPhotoList1.add(mCurrentPhotoPath);
            } else if (ivFeedBackPhoto4.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 4;
                ivFeedBackPhoto4.setVisibility(View.VISIBLE);
                // Filling the fourth slot also hides the add button, which caps the form at four
                // photos.
                ivAddFeedBackBtn.setVisibility(View.GONE);
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto4);
                feedBackPhotoList1.add(mCurrentPhotoPath);
            }
            // Uploads the file field that takePhotoNoCompress created, using the slot number
            // chosen above.
            startUpLoadImage(file);
        } else if (requestCode == PHOTORESOULT && data != null) {
            if (ivFeedBackPhoto1.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 1;
                ivFeedBackPhoto1.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto1);
                // Stores the content URI as a string rather than a file path, so the viewer list
                // can mix paths and URIs.
                feedBackPhotoList1.add((data.getData().toString()));
            } else if (ivFeedBackPhoto2.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 2;
                ivFeedBackPhoto2.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto2);
                feedBackPhotoList1.add((data.getData().toString()));
            } else if (ivFeedBackPhoto3.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 3;
                ivFeedBackPhoto3.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto3);
                feedBackPhotoList1.add((data.getData().toString()));
            } else if (ivFeedBackPhoto4.getVisibility() == View.GONE) {
                SHOW_WHICH_PIC = 4;
                ivFeedBackPhoto4.setVisibility(View.VISIBLE);
                ivAddFeedBackBtn.setVisibility(View.GONE);
                Glide.with(this)
                        .load(data.getData())
                        .placeholder(R.mipmap.ic_defalt_qcode)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivFeedBackPhoto4);
                feedBackPhotoList1.add((data.getData().toString()));
            }
            // This local variable shadows the field. AppUtil.uri2File turns the picked URI into a
            // File for upload.
            File file = AppUtil.uri2File(data, FeedBackActivity.this);
            startUpLoadImage(file);
        }
    }
    /**
     * One handler per slot. A no-argument Handler binds to the creating thread's looper, which is
     * the main thread here, so list appends and the submit tap run on the same thread.
     */
    private Handler upLoadImageHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 carries the uploaded image URL as a String in obj; any other what
                // value is ignored.
                case 0:
                    upLoadImageUrl1 = (String) msg.obj;
                    feedBackPhotoList.add(upLoadImageUrl1);
                    break;
            }
        }
    };
    //上传图片到BOS后返回的地址
    private String upLoadImageUrl1;
    /**
     * Each field holds the last URL delivered for its slot, set only by that slot's handler.
     */
    private String upLoadImageUrl2;
    private String upLoadImageUrl3;
    private String upLoadImageUrl4;
    /**
     * Same as the slot 1 handler, for slot 2; the handlers for slots 3 and 4 below follow the same
     * pattern.
     */
    private Handler upLoadImageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    upLoadImageUrl2 = (String) msg.obj;
                    feedBackPhotoList.add(upLoadImageUrl2);
                    break;
            }
        }
    };
    private Handler upLoadImageHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    upLoadImageUrl3 = (String) msg.obj;
                    feedBackPhotoList.add(upLoadImageUrl3);
                    break;
            }
        }
    };
    private Handler upLoadImageHandler4= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    upLoadImageUrl4 = (String) msg.obj;
                    feedBackPhotoList.add(upLoadImageUrl4);
                    break;
            }
        }
    };
    /**
     * Starts one upload for the slot in SHOW_WHICH_PIC, so that value must be set before the call.
     * Each branch differs only in the slot name in the key, the handler and the slot number.
     */
    private void startUpLoadImage(File file) {
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        if (SHOW_WHICH_PIC == 1) {
            String uploadBuakName;
            // Falls back to the stored "melvorixUid" when guide details are not loaded. The key
            // then starts with an empty string if nothing is stored.
            if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {//导游信息还没有加载
                String melvorixUid = AppUtil.getString(FeedBackActivity.this, "melvorixUid", "");
                // The key has the shape of a user id, then feed_back_photo1, then a random UUID.
                // The UUID keeps keys distinct even when the same slot uploads again.
                uploadBuakName = melvorixUid + "feed_back_photo1" + UUID.randomUUID();
            } else {//信息加载完成
                // Uses the guide id from the loaded guide details in place of the stored uid.
                uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "feed_back_photo1" + UUID.randomUUID();
            }
            // The slot number goes both to latestOnly, with the shared serial array, and to init.
            // The file, key, activity and a fixed name complete the setup.
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler1, upLoadSerials, 1), 1, file, uploadBuakName, FeedBackActivity.this, "westripdriver");
        } else if (SHOW_WHICH_PIC == 2) {
            String uploadBuakName;
            if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {//导游信息还没有加载
                String melvorixUid = AppUtil.getString(FeedBackActivity.this, "melvorixUid", "");
                uploadBuakName = melvorixUid + "feed_back_photo2" + UUID.randomUUID();
            } else {//信息加载完成
                uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "feed_back_photo2" + UUID.randomUUID();
            }
            // Slot 2 setup, routed to the second handler.
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler2, upLoadSerials, 2), 2, file, uploadBuakName, FeedBackActivity.this, "westripdriver");
        } else if (SHOW_WHICH_PIC == 3) {
            String uploadBuakName;
            if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {//导游信息还没有加载
                String melvorixUid = AppUtil.getString(FeedBackActivity.this, "melvorixUid", "");
                uploadBuakName = melvorixUid + "feed_back_photo3" + UUID.randomUUID();
            } else {//信息加载完成
                uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "feed_back_photo3" + UUID.randomUUID();
            }
            // Slot 3 setup, routed to the third handler.
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler3, upLoadSerials, 3), 3, file, uploadBuakName, FeedBackActivity.this, "westripdriver");
        } else if (SHOW_WHICH_PIC == 4) {
            String uploadBuakName;
            if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {//导游信息还没有加载
                String melvorixUid = AppUtil.getString(FeedBackActivity.this, "melvorixUid", "");
                uploadBuakName = melvorixUid + "feed_back_photo4" + UUID.randomUUID();
            } else {//信息加载完成
                uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "feed_back_photo4" + UUID.randomUUID();
            }
            // Slot 4 setup, routed to the fourth handler.
            bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler4, upLoadSerials, 4), 4, file, uploadBuakName, FeedBackActivity.this, "westripdriver");
        }
        // Runs after init in every case, because SHOW_WHICH_PIC is always 1 to 4.
        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[5];
}
