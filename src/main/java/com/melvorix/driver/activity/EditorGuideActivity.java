/*
 * Lets a guide change their avatar, WeChat account and career. initView fills the screen from the
 * static GuideDetailInfo.mCurrentGuideDetailInfo and wires three rows. The avatar row opens a
 * bottom sheet that starts either the gallery picker or, once the camera permission is granted,
 * the camera, which writes to a file in external storage. onActivityResult previews the chosen
 * image and hands the file to BosUpLoadImageUtil; its result arrives on upLoadImageHandler as
 * message 0, which posts the new avatar URL. The WeChat and career rows share one input dialog and
 * POST the trimmed text to the same /gcenter/guide endpoint, updating the label and the shared
 * static record only when the server returns code 200.
 */
package com.melvorix.driver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

// 编辑导游信息
public class EditorGuideActivity extends BaseActivity
{
    /**
     * Shows the current avatar, and later the local preview of a newly picked or captured image.
     */
    private ImageView ivNewAvater;
    /**
     * Camera output file. takePhotoNoCompress sets it, and onCreate rebuilds it from the saved
     * path so the camera branch of onActivityResult can still upload it after the activity is
     * recreated.
     */
    private File file;
    /**
     * URL of the uploaded avatar, taken from the upload-complete message and sent as the avatar
     * field.
     */
    private String postHeadUrl;
    /**
     * Request code matched in onActivityResult to tell a camera result apart from a gallery
     * result.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 272;
    /**
     * Absolute path of the pending camera photo; it is saved in onSaveInstanceState so it survives
     * recreation of the activity while the camera app is open.
     */
    private String mCurrentPhotoPath;
    private TextView tvWechatName;
    public static final int PHOTORESOULT = 3;
    /**
     * Input field of the most recently shown edit dialog; each showChangeWechatDialog call
     * reassigns it, and the commit handler reads from it.
     */
    private EditText edtGuideInfo;
    /**
     * Reassigned on every showChangeWechatDialog call, so cancel and commit always dismiss the
     * dialog that was shown last.
     */
    private AlertDialog alertDialog;
    private TextView tvPosition;
    /**
     * Photo-choice sheet; each of its three buttons cancels it after acting.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The path is restored before initView so that a camera result delivered after recreation
        // still finds both the path and the file.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            // The path is null when no photo was started before the state was saved, and in that
            // case file stays unset.
            if (mCurrentPhotoPath != null) {
                file = new File(mCurrentPhotoPath);
            }
        }
        setContentView(R.layout.activity_editor_guide_page);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the path under the same key that onCreate reads back.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }


    private void initView()
    {
        // The back row only finishes the activity; nothing is left unsaved, because each dialog
        // submits its value as soon as it is committed.
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        RelativeLayout rlSelectNewHeadLayout = (RelativeLayout) findViewById(R.id.rl_select_new_head_layout);
        rlSelectNewHeadLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showPhotoDialog();
            }
        });
        ivNewAvater = (ImageView) findViewById(R.id.iv_new_avater);
        // Without the cached guide record, the avatar keeps the layout's default image.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null){
            String userHeadThumnabil = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
            // An avatar URL with no '@' is turned into a thumbnail URL using the '@w_100,h_120'
            // parameter; a URL that already contains '@' is used as it is.
            if (!userHeadThumnabil.contains("@")) {
                userHeadThumnabil = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar, "@w_100,h_120");
            }

            // Both the memory and the disk caches are skipped, so a replaced avatar at the same
            // URL is fetched fresh.
            Glide.with(this)
                    .load(userHeadThumnabil)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .placeholder(R.mipmap.head_guide_place)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivNewAvater);
        }

        RelativeLayout rlChangeWechatLayout = (RelativeLayout) findViewById(R.id.rl_change_wechat_layout);
        rlChangeWechatLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Type 1 edits the WeChat account and type 2 the career; the same dialog code
                // branches on this value.
                showChangeWechatDialog(1);
            }
        });
        tvWechatName = (TextView) findViewById(R.id.tv_wechat_name);

        RelativeLayout rlChangePositionLayout = (RelativeLayout) findViewById(R.id.rl_change_position_layout);
        rlChangePositionLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showChangeWechatDialog(2);
            }
        });

        tvPosition = (TextView) findViewById(R.id.tv_position);

        // 设置数据
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
            // Reads auditInfo.step1, whose two fields are overwritten after a successful edit.
            tvPosition.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.career);
            tvWechatName.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.wechatAccount);
        }
    }

    // 修改微信号或职业
    private void showChangeWechatDialog(final int type)
    {
        // Each call builds a new dialog and replaces alertDialog and edtGuideInfo, so the
        // listeners set below act on the dialog just shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        View view = View.inflate(this, R.layout.editor_guide_info_dialog_layout, null);
        // 先设置一个 EditText，使对话框可以弹出软键盘
        EditText editText = new EditText(this);
        alertDialog.setView(editText);
        alertDialog.show();
        // The content is swapped for the inflated layout only after show(), once the dialog window
        // exists.
        alertDialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        edtGuideInfo = (EditText) view.findViewById(R.id.edt_guide_info);
        // 禁止输入空格
        AppUtil.setEditTextInhibitInputSpace(edtGuideInfo);
        // 输入框获得焦点并开启键盘
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                AppUtil.showSoftInput(EditorGuideActivity.this, edtGuideInfo);
            }
        }, 100);


        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                alertDialog.dismiss();
            }
        });
        TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Empty or whitespace-only input shows a toast and keeps the dialog open.
                // Otherwise the dialog closes before the request is sent, so a later server error
                // appears only as a toast.
                if (type == 1){
                    if (TextUtils.isEmpty( edtGuideInfo.getText().toString().trim())){
                        Toast.makeText(EditorGuideActivity.this,"微信号不能为空",Toast.LENGTH_LONG).show();
                    }else {
                        alertDialog.dismiss();

                        // The body carries only the edited field, for example
                        // {"wechatAccount":"abc123"}; the career branch sends {"career":...} to
                        // the same endpoint.
                        Map<String, String> params = new HashMap<>();
                        final String wechatAccount = edtGuideInfo.getText().toString().trim();
                        params.put("wechatAccount",wechatAccount);

                        JSONObject jsonObject = new JSONObject(params);
                        // The bearer token comes from the stored userToken preference, or an empty
                        // string when it is absent.
                        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/guide")
                                .headers("Authorization","Bearer " + AppUtil.getString(EditorGuideActivity.this,"userToken",""))
                                .upJson(jsonObject)
                                .execute(new StringCallback()
                                {
                                    @Override
                                    public void onSuccess(Response<String> response)
                                    {
                                        // The body is parsed as JSON with an integer code and a
                                        // string desc. A body missing either one throws
                                        // JSONException, which is only printed, and nothing
                                        // changes on screen.
                                        String body = response.body();
                                        try
                                        {
                                            JSONObject jsonObject = new JSONObject(body);
                                            int code = jsonObject.getInt("code");
                                            String desc = jsonObject.getString("desc");
                                            // Only code 200 updates the label and the shared
                                            // static record, so other screens that read
                                            // mCurrentGuideDetailInfo see the new value.
                                            if (code == 200){
                                                tvWechatName.setText(wechatAccount);
                                                // 重新设置数据
                                                if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                                                    GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.wechatAccount = wechatAccount;
                                                }
                                            }else {
                                                Toast.makeText(EditorGuideActivity.this, desc, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response)
                                    {
                                        // Only a response code of -1 produces the network toast;
                                        // other error codes show nothing here.
                                        if (response.code() == -1){
                                            Toast.makeText(EditorGuideActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                    }
                }else if (type == 2){
                    // Mirrors the WeChat branch, using the career field, the tvPosition label and
                    // the career key.
                    if (TextUtils.isEmpty( edtGuideInfo.getText().toString().trim())){
                        Toast.makeText(EditorGuideActivity.this,"职业不能为空",Toast.LENGTH_LONG).show();
                    }else {
                        alertDialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        final String career = edtGuideInfo.getText().toString().trim();
                        params.put("career",career);

                        JSONObject jsonObject = new JSONObject(params);
                        OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/guide")
                                .headers("Authorization","Bearer " + AppUtil.getString(EditorGuideActivity.this,"userToken",""))
                                .upJson(jsonObject)
                                .execute(new StringCallback()
                                {
                                    @Override
                                    public void onSuccess(Response<String> response)
                                    {
                                        String body = response.body();
                                        try
                                        {
                                            JSONObject jsonObject = new JSONObject(body);
                                            int code = jsonObject.getInt("code");
                                            String desc = jsonObject.getString("desc");
                                            if (code == 200){
                                                tvPosition.setText(career);
                                                // 重新设置数据
                                                if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                                                    GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.career = career;
                                                }
                                            }else {
                                                Toast.makeText(EditorGuideActivity.this, desc, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response)
                                    {
                                        if (response.code() == -1){
                                            Toast.makeText(EditorGuideActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                }

            }
        });

        // Title and hint are set after the listeners; the listeners use the type captured when the
        // dialog was created.
        if (type == 1)
        {
            tvTitle.setText("微信号");
            edtGuideInfo.setHint("请填写常用微信号");
        }else if (type == 2){
            tvTitle.setText("职业");
            edtGuideInfo.setHint("请填写当前职业");
        }

    }


    // 请上传清晰的本人头像(选择提示对话框)
    private void showPhotoDialog()
    {
        // A new sheet is built on every call and stored in dialog, which the button handlers
        // cancel after acting.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
        Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
        Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);

        // 点击进入手机相册
        diolog_picture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // PHOTORESOULT is the request code onActivityResult checks for the gallery result.
                startActivityForResult(intent, PHOTORESOULT);

                // Cancelling right after starting the picker only closes this sheet; the picked
                // result still arrives in onActivityResult.
                dialog.cancel();
            }
        });

        // 点击取消，取消对话框
        diolog_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });

        // 点击进入相机拍照
        diolog_photo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The permission check is asynchronous, so the sheet is cancelled straight away,
                // whatever the outcome.
                checkCameraPerssiom();

                dialog.cancel();
            }
        });

        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();

        // 设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);

        // 设置对话框大小
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;

        // Using the display height as the y offset pushes the window down as far as it can go, so
        // the sheet sits at the bottom.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 设置宽度
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置高度

        // Applies the changed attributes to the window before show().
        dialog.onWindowAttributesChanged(wl);

        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 检测照相机权限
     */
    private void checkCameraPerssiom() {
        // Requests CAMERA at runtime. Only a grant starts the camera; a denial does nothing.
        AndPermission.with(EditorGuideActivity.this)
                .runtime()
                .permission("android.permission.CAMERA")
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
     * 拍照不压缩版本
     */
    public void takePhotoNoCompress()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no camera app can handle the intent, nothing happens and file and mCurrentPhotoPath
        // keep their previous values.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null)
        {
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            mCurrentPhotoPath = file.getAbsolutePath();
            // The path is stored before the camera starts so that onActivityResult and the saved
            // state can find the photo. FileProvider7 supplies the URI handed to the camera app as
            // its output target.
            Uri fileUri = FileProvider7.getUriForFile(this, file);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera result carries no image data, so the photo is read from mCurrentPhotoPath and
        // file.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO)
        {
            Glide.with(this)
                    .load(mCurrentPhotoPath)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .placeholder(R.mipmap.head_guide_place)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivNewAvater);

            startUpLoadImage(file);
        }
        else if (requestCode == PHOTORESOULT && data != null)
        {
            Glide.with(this)
                    .load(data.getData())
                    .bitmapTransform(new CropCircleTransformation(this))
                    .placeholder(R.mipmap.head_guide_place)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivNewAvater);
            // This local variable shadows the field file, so the camera file stored in the field
            // is left unchanged.
            File file = AppUtil.uri2File(data, this);
            // 开始上传图片
            startUpLoadImage(file);
        }

    }

    /**
     * Created during field initialisation on the main thread, so upload results, the follow-up
     * request and its toasts all run on the UI thread.
     */
    private Handler upLoadImageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Message 0 carries the uploaded image URL in obj; any other message code is
                // ignored.
                case 0: // 头像上传完成
                    postHeadUrl = (String) msg.obj;
                    Log.e("修改头像",postHeadUrl);

                    /**
                     * 提交新头像地址
                     */
                    Map<String, String> params = new HashMap<>();
                    // On success nothing else changes on screen, because the preview already shows
                    // the local image.
                    params.put("avatar",postHeadUrl);
                    JSONObject jsonObject = new JSONObject(params);
                    OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/guide")
                            .headers("Authorization","Bearer " + AppUtil.getString(EditorGuideActivity.this,"userToken",""))
                            .upJson(jsonObject)
                            .execute(new StringCallback()
                            {
                                @Override
                                public void onSuccess(Response<String> response)
                                {
                                    String body = response.body();
                                    try
                                    {
                                        JSONObject jsonObject = new JSONObject(body);
                                        int code = jsonObject.getInt("code");
                                        String desc = jsonObject.getString("desc");
                                        if (code != 200){
                                            Toast.makeText(EditorGuideActivity.this, desc, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response)
                                {
                                    if (response.code() == -1){
                                        Toast.makeText(EditorGuideActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    break;
            }
        }
    };

    /**
     * 开始上传图片
     * @param file
     */
    private void startUpLoadImage(File file)
    {
        // The object name is the guide id, or the stored melvorixUid when no guide detail is
        // loaded, plus "_change_user_head" and a random UUID. For example, guide 15 gives
        // "15_change_user_head" followed by 36 UUID characters, so repeated uploads do not reuse a
        // name.
        String uploadBuakName = null;
        if (GuideDetailInfo.mCurrentGuideDetailInfo == null){
            String melvorixUid = AppUtil.getString(this, "melvorixUid", "");
            uploadBuakName = melvorixUid + "_change_user_head" + java.util.UUID.randomUUID();
        }else {
            uploadBuakName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "_change_user_head" + UUID.randomUUID() ;
        }

        // Each call creates a new helper. Its messages reach upLoadImageHandler through
        // latestOnly, using slot 0 of upLoadSerials.
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        bosUpLoadImageUtil.init(BosUpLoadImageUtil.latestOnly(upLoadImageHandler, upLoadSerials, 0),0, file, uploadBuakName, this, "westripdriver");

        bosUpLoadImageUtil.upLoadImage();
    }

    /**
     * Latest upload number per slot, indexed by slot.
     */
    private final int[] upLoadSerials = new int[1];
}
