/*
 * Runs the launch screen: it gets storage permission, asks the server whether a newer build
 * exists, optionally downloads and installs it, then sends the user to the guide pages, login,
 * home or an application-status screen. Control moves only through callbacks. The storage grant
 * starts checkUpdate, and the no-update, error, dismissed-dialog and finished-download outcomes
 * lead to isLogin, which posts a delayed message to closeHandler. closeHandler asks for phone and
 * location permissions, loads the guide profile when a login token is stored, then postJushMessage
 * reports the device and hands off to jumpPage or the login page. Fields such as updateUrl,
 * version, upDataInfoBean, deviceIMEI and lngAndLat carry data between these asynchronous steps,
 * so an earlier step must set them before a later one reads them.
 */
package com.melvorix.driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.LoadingPageGalleryAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.application.MelvorixDriverApplication;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.bean.UpDataInfoBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogHavaTitleSingleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.view.MyGallery;
import com.white.progressview.HorizontalProgressView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work runs on the main thread through OkGo callbacks and two Handlers. Each startActivity to
 * another app screen is followed by finish(), so pressing back there does not return to this
 * splash.
 */
public class SplashPageActivity extends BaseActivity {

    private static final String TAG = "SplashPageActivity";
    /**
     * Request code passed to the unknown-sources settings screen, so onActivityResult can tell
     * when the user comes back from it.
     */
    public static int INSTALL_PACKAGES_REQUEST_CODE = 100;

    /**
     * Bundles from the launching intent, null when absent; jumpPage forwards the non-null ones to
     * the home page.
     */
    private Bundle pickUpOrder;
    private Bundle cancleOrder;
    private Bundle reflushMessageList;
    private Bundle wallet;
    private Bundle captainPush;
    private String userToken;
    private Gson gson;
    /**
     * Result of the last successful update check. downLoadApkHandler reads forceUpdate from it,
     * which works because a download can only start after checkUpdate has filled it.
     */
    private UpDataInfoBean upDataInfoBean;
    private AlertDialog alertDialog;
    /**
     * Copied from upDataInfoBean before the dialog is shown, because getInstallPermission and
     * onActivityResult take no arguments and read these fields to start the download.
     */
    private String updateUrl;
    private String version;
    private HorizontalProgressView downLoadProgress;
    private RelativeLayout downLoadAppLayout;
    /**
     * Total size from the latest progress report. It is zero until the first report, and the
     * handler skips the percentage while it is not positive, which avoids dividing by zero.
     */
    private long fileLength;
    /**
     * Starts as the planned target path; after a successful download it is replaced by the file
     * the callback returns, and that file is given to the installer.
     */
    private File saveApkFile;
    /**
     * Its visibility also acts as a "download running" flag: the update dialog's dismiss listener
     * only continues to isLogin while this overlay is GONE.
     */
    private RelativeLayout rlDownLoadPopLayout;
    private MyGallery guideGallery;
    private LoadingPageGalleryAdapter guideGalleryAdapter;
    private ImageView loadingIv;
    /**
     * Empty until the user has tapped the last guide page, which stores a marker; isLogin and
     * initView both branch on it.
     */
    private String firstInstall;
    /**
     * Filled only in the permission-granted branches of closeHandler. Elsewhere they may still be
     * null when passed on as intent extras.
     */
    private String deviceIMEI;
    public String lngAndLat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_page);
        // serializeNulls only changes serialization; here the instance is used just for fromJson
        // in checkUpdate.
        gson = new GsonBuilder().serializeNulls().create();
        // Keys as read here; jumpPage forwards each bundle that is present.
        pickUpOrder = getIntent().getBundleExtra("pickUpOrder");
        cancleOrder = getIntent().getBundleExtra("cancleOrder");
        reflushMessageList = getIntent().getBundleExtra("ReflushMessageList");
        wallet = getIntent().getBundleExtra("wallet");
        captainPush = getIntent().getBundleExtra("captainPush");

        // initView must run first, because later callbacks use the overlay and progress views it
        // looks up, and the dismiss listener reads the overlay visibility.
        initView();
        checkWreiteFilePerssion();
    }

    /**
     * Shows the custom update dialog. updateType "1" is optional, meaning the cancel control is
     * visible and tapping outside closes it. "2" is forced: there is no cancel control and back or
     * outside taps are ignored. Any other value leaves the dialog defaults. updateUrl and version
     * are not read here; the fields are used instead.
     */
    private void showUpdateDialog(String updateType, String updateUrl, String version, String desc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.transparentFrameWindowStyle);
        alertDialog = builder.create();
        View view = View.inflate(this, R.layout.item_update_verstion_layout, null);
        // show() comes before setContentView so the custom layout replaces the default content
        // that AlertDialog builds when it is first shown.
        alertDialog.show();
        alertDialog.setContentView(view);
        RelativeLayout rlCancleUpdateLayout = (RelativeLayout) view.findViewById(R.id.rl_cancle_update_layout);
        if (updateType.equals("1")) {
            rlCancleUpdateLayout.setVisibility(View.VISIBLE);
            alertDialog.setCanceledOnTouchOutside(true);
        } else if (updateType.equals("2")) {
            rlCancleUpdateLayout.setVisibility(View.GONE);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }

        rlCancleUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing triggers the dismiss listener below, which continues to isLogin
                // because no download overlay is showing.
                alertDialog.dismiss();
            }
        });
        TextView tvUpdateDesc = (TextView) view.findViewById(R.id.tv_update_desc);
        tvUpdateDesc.setText(desc);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getInstallPermission runs before dismiss. When it starts a download, the overlay
                // is already visible by the time the dismiss listener runs, so the login flow is
                // held back until the download ends.
                getInstallPermission();
                alertDialog.dismiss();
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A visible overlay means a download is in progress. Its success or error path
                // then takes over the call to isLogin.
                if (rlDownLoadPopLayout.getVisibility() == View.GONE) {
                    isLogin();
                }
            }
        });
    }

    /**
     * On API 26 and later, installing an APK needs the per-app "install unknown apps" grant.
     * Without it, the user is sent to settings and onActivityResult retries the download. On older
     * versions the download starts at once.
     */
    private void getInstallPermission() {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                startDownLoadApp(updateUrl, version);
            } else {
                //请求安装未知应用来源的权限
               Toast.makeText(SplashPageActivity.this,"未开启安装应用权限",Toast.LENGTH_SHORT).show();
                // This call is only reached inside the SDK 26 check, which satisfies its
                // RequiresApi(O) annotation.
                startInstallPermissionSettingActivity();
            }
        } else {
            startDownLoadApp(updateUrl, version);
        }
    }

    /**
     * Requests storage write permission through AndPermission. A grant starts the update check. A
     * denial shows a dialog whose button calls this method again, so the launch flow cannot go
     * further until the permission is granted.
     */
    private void checkWreiteFilePerssion() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // checkUpdate runs once for each matching entry in the granted list. With
                        // a single requested permission that is at most once.
                        for (int i = 0; i < permissions.size(); i++) {
                            if (permissions.get(i).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                checkUpdate();
                            }
                        }
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                for (int i = 0; i < permissions.size(); i++) {
                    if (permissions.get(i).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        new AlertDialogHavaTitleSingleBtnUtil(SplashPageActivity.this).seTitle("授权失败").
                                seContent("为保证正常使用体验，请为应用授权").setCancelText("重新授权")
                                .show().cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                            @Override
                            public void click() {
                                checkWreiteFilePerssion();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Asks the update endpoint whether this version is current. Parse errors, non-200 codes,
     * network errors and "no update" all fall back to isLogin. An available update opens the
     * optional or forced dialog.
     */
    private void checkUpdate() {
        // The request is sent when the device is online or userToken is still empty. userToken is
        // only assigned inside isLogin, so the else branch needs the device to be offline and a
        // token already read.
        if (AppUtil.isOnline(this) || TextUtils.isEmpty(userToken)) {
            // The current app version goes in the query, so the server answers relative to the
            // installed build.
            OkGo.<String>get(BaseAPI.baseurl3 + "version/v1.0/updateInfo?type=102" + "&version=" + AppUtil.getVersion(this))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(body);
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    upDataInfoBean = gson.fromJson(data.toString(), UpDataInfoBean.class);
                                    // The outer else already means isUpdate is true, so the inner
                                    // check always passes; forceUpdate alone picks dialog type "1"
                                    // or "2".
                                    if (!upDataInfoBean.isUpdate) {
                                        isLogin();
                                    } else {
                                        if (upDataInfoBean.isUpdate) {
                                            if (!upDataInfoBean.forceUpdate) {
                                                // If the activity is finishing or destroyed, no
                                                // dialog is shown and nothing further happens, so
                                                // the flow stops here.
                                                if (!SplashPageActivity.this.isFinishing()
                                                        && !SplashPageActivity.this.isDestroyed()) {
                                                    updateUrl = upDataInfoBean.updateUrl;
                                                    version = upDataInfoBean.version;
                                                    showUpdateDialog("1", updateUrl, version,upDataInfoBean.desc);
                                                }
                                            } else if (upDataInfoBean.forceUpdate) {
                                                if (!SplashPageActivity.this.isFinishing()
                                                        && !SplashPageActivity.this.isDestroyed()) {
                                                    updateUrl = upDataInfoBean.updateUrl;
                                                    version = upDataInfoBean.version;
                                                    showUpdateDialog("2",upDataInfoBean.updateUrl,upDataInfoBean.version,upDataInfoBean.desc);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A non-200 code skips updating and goes on with login
                                    // routing.
                                    isLogin();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                isLogin();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            isLogin();
                        }
                    });
        } else {
            // Offline path: goes straight to the login page without calling isLogin or the profile
            // request.
            Intent intent = new Intent(this, LoginPageActivity.class);
            intent.putExtra("deviceIMEI", deviceIMEI);
            intent.putExtra("lngAndLat", lngAndLat);
            startActivity(intent);
            finish();
        }
    }

    private void startDownLoadApp(String updateUrl, String version) {
        // Only this file's name is handed to FileCallback. For example, version "3.2" gives the
        // name "westripdriver3.2.apk".
        saveApkFile = new File("sdcard/download/westripdriver" + version + ".apk");
        // The overlay is made visible before the request starts. It blocks touches (see initView)
        // and tells the dialog's dismiss listener not to call isLogin.
        downLoadAppLayout.setVisibility(View.VISIBLE);
        rlDownLoadPopLayout.setVisibility(View.VISIBLE);
        OkGo.<File>get(updateUrl)
                .execute(new FileCallback(saveApkFile.getName()) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.e("下载安装包成功", "成功");
                        saveApkFile = response.body();
                        // The install step is posted to downLoadApkHandler, so the view changes
                        // and the installer call run in its handleMessage.
                        downLoadApkHandler.sendMessage(downLoadApkHandler.obtainMessage(1));
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        Log.e("下载安装包进度", progress.currentSize + "   " + progress.totalSize);
                        // fileLength is set before the message is sent, so the handler divides by
                        // the total from this same report.
                        fileLength = progress.totalSize;
                        // currentSize is boxed to a Long as the message object; the handler
                        // unboxes it with a long cast.
                        downLoadApkHandler.sendMessage(downLoadApkHandler.obtainMessage(0, progress.currentSize));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // On failure the overlay is hidden and the normal login routing continues,
                        // so a failed update does not block startup.
                        downLoadAppLayout.setVisibility(View.GONE);
                        rlDownLoadPopLayout.setVisibility(View.GONE);
                        isLogin();
                    }
                });
    }

    /**
     * Message 0 updates the progress bar and message 1 hides the overlay and launches the
     * installer. The handler is created on the main thread, so its view changes run there.
     */
    private Handler downLoadApkHandler = new Handler() {
        Uri fileUri;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    long curPercent = (long) msg.obj;
                    if (fileLength > 0) {
                        // Multiplying before dividing keeps integer precision. For example,
                        // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                        int percent = (int) (100 * curPercent / fileLength);
                        downLoadProgress.setProgress(percent);
                        System.out.println("===>：：： " + percent + "  " + fileLength);
                    }
                    break;
                case 1:
                    downLoadAppLayout.setVisibility(View.GONE);
                    rlDownLoadPopLayout.setVisibility(View.GONE);
                    // Hands the downloaded APK to AndPermission's installer flow.
                    AndPermission.with(SplashPageActivity.this)
                            .install()
                            .file(saveApkFile)
                            .start();
                    // For a forced update the screen stays here after starting the install and
                    // does not route onward.
                    if (!upDataInfoBean.forceUpdate) {
                        isLogin();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the unknown-sources settings screen on API 26+ are handled; other
        // request codes are ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            if (requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                // The grant is checked again on return, because the settings screen's result code
                // does not say whether the user enabled it.
                if (b) {
                    startDownLoadApp(updateUrl, version);
                }else {
                    // After this toast no further step is started from here.
                    Toast.makeText(SplashPageActivity.this,"为获取应用内更新权限，请去相应的应用市场内更新应用",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads the stored login token and picks closeHandler message 1 (logged in) or 0 (guide
     * already seen). If both the token and firstInstall are empty, no message is sent and the
     * guide gallery stays on screen until its last page is tapped.
     */
    private void isLogin() {
        userToken = AppUtil.getString(this, "userToken", "");
        if (!TextUtils.isEmpty(userToken)) {
            // Routing is delayed by 800 ms through closeHandler instead of running at once.
            closeHandler.sendEmptyMessageDelayed(1, 800);
        } else if (!TextUtils.isEmpty(firstInstall)) {
            closeHandler.sendEmptyMessageDelayed(0, 800);
        }
    }

    /**
     * Message 0 handles a user who is not logged in; message 1 handles a stored token. Both ask
     * for phone-state and location permissions, but a denial still proceeds, only without IMEI and
     * location data.
     */
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://未登录
                    AndPermission.with(SplashPageActivity.this)
                            .runtime()
                            .permission("android.permission.READ_PHONE_STATE",
                                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // A stored push registration ID means device info was already
                                    // reported on an earlier launch, so the login page opens
                                    // directly. postJushMessage stores that ID whenever it runs.
                                    String registrationId = AppUtil.getString(SplashPageActivity.this, "RegistrationID", "");
                                    if (TextUtils.isEmpty(registrationId)) {
                                        deviceIMEI = AppUtil.getDeviceIMEI(SplashPageActivity.this);
                                        lngAndLat = AppUtil.getLngAndLat(SplashPageActivity.this, locationListener);
                                        // With a null profile, postJushMessage reports status "0"
                                        // and then opens the login page itself.
                                        postJushMessage(null, deviceIMEI, lngAndLat);
                                    } else {
                                        //未登录
                                        Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                        intent.putExtra("deviceIMEI", deviceIMEI);
                                        intent.putExtra("lngAndLat", lngAndLat);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    String registrationId = AppUtil.getString(SplashPageActivity.this, "RegistrationID", "");
                                    if (TextUtils.isEmpty(registrationId)) {
                                        // Permission was denied, so the IMEI and location are
                                        // reported as empty strings.
                                        postJushMessage(null, "", "");
                                    } else {
                                        //未登录
                                        Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                        intent.putExtra("deviceIMEI", deviceIMEI);
                                        intent.putExtra("lngAndLat", lngAndLat);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            })
                            .start();
                    break;
                case 1://已登录
                    AndPermission.with(SplashPageActivity.this)
                            .runtime()
                            .permission("android.permission.READ_PHONE_STATE",
                                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // IMEI and location are read before the request, so the
                                    // callback can report them and pass them on.
                                    deviceIMEI = AppUtil.getDeviceIMEI(SplashPageActivity.this);
                                    lngAndLat = AppUtil.getLngAndLat(SplashPageActivity.this, locationListener);
                                    // Checks the stored token by loading the guide profile. Any
                                    // non-200 code, JSON error or network error sends the user to
                                    // the login page.
                                    OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo")
                                            .headers("Authorization", "Bearer " + userToken)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    String body = response.body();
                                                    Logger.e(body);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(body);
                                                        int code = jsonObject.getInt("code");
                                                        // getString throws JSONException when "desc" is
                                                        // missing, which sends a response without it to the
                                                        // login page even when the code is 200.
                                                        String desc = jsonObject.getString("desc");
                                                        //已登陆
                                                        if (code == 200) {
                                                            // The raw profile JSON is saved under "saveUserinfo"
                                                            // before parsing.
                                                            AppUtil.putString(SplashPageActivity.this, "saveUserinfo", body);
                                                            GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);
                                                            // Reports the device with status "1" and the guide's
                                                            // fields, then routes through jumpPage.
                                                            postJushMessage(guideDetailInfoBean, deviceIMEI, lngAndLat);
                                                            // This local holds the stored chat token and shadows
                                                            // the field, which still holds the login token.
                                                            String userToken = AppUtil.getString(SplashPageActivity.this, "rongYunUserToken", "");
                                                            if (TextUtils.isEmpty(userToken)) {
                                                                // The chat user is registered only when no chat
                                                                // token is stored yet.
                                                                connectRC(guideDetailInfoBean);
                                                            }
                                                        } else {
                                                            //未登录
                                                            Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                                            intent.putExtra("deviceIMEI", deviceIMEI);
                                                            intent.putExtra("lngAndLat", lngAndLat);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                                        intent.putExtra("deviceIMEI", deviceIMEI);
                                                        intent.putExtra("lngAndLat", lngAndLat);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onError(Response<String> response) {
                                                    // Code -1 adds a network hint toast; every error
                                                    // code still leads to the login page.
                                                    if (response.code() == -1) {
                                                        Toast.makeText(SplashPageActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                                    }
                                                    //未登录
                                                    Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                                    intent.putExtra("deviceIMEI", deviceIMEI);
                                                    intent.putExtra("lngAndLat", lngAndLat);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                }
                            }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Denied branch: the same profile request and routing, but
                            // postJushMessage gets empty IMEI and location.
                            OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo")
                                    .headers("Authorization", "Bearer " + userToken)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String body = response.body();
                                            try {
                                                JSONObject jsonObject = new JSONObject(body);
                                                int code = jsonObject.getInt("code");
                                                String desc = jsonObject.getString("desc");
                                                //已登陆
                                                if (code == 200) {
                                                    AppUtil.putString(SplashPageActivity.this, "saveUserinfo", body);
                                                    GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);
                                                    postJushMessage(guideDetailInfoBean, "", "");
                                                    String userToken = AppUtil.getString(SplashPageActivity.this, "rongYunUserToken", "");
                                                    if (TextUtils.isEmpty(userToken)) {
                                                        connectRC(guideDetailInfoBean);
                                                    }
                                                } else {
                                                    //未登录
                                                    Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                                    intent.putExtra("deviceIMEI", deviceIMEI);
                                                    intent.putExtra("lngAndLat", lngAndLat);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                                intent.putExtra("deviceIMEI", deviceIMEI);
                                                intent.putExtra("lngAndLat", lngAndLat);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            if (response.code() == -1) {
                                                Toast.makeText(SplashPageActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                                            }
                                            //未登录
                                            Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                                            intent.putExtra("deviceIMEI", deviceIMEI);
                                            intent.putExtra("lngAndLat", lngAndLat);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                        }
                    })
                            .start();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        rlDownLoadPopLayout = (RelativeLayout) findViewById(R.id.rl_down_load_pop_layout);
        // Returning true consumes every touch on the download overlay, so views beneath it cannot
        // be used while it shows.
        rlDownLoadPopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        downLoadProgress = (HorizontalProgressView) findViewById(R.id.down_load_progress);
        downLoadAppLayout = (RelativeLayout) findViewById(R.id.down_load_pop_layout);
        guideGallery = (MyGallery) findViewById(R.id.guide_gallery);
        loadingIv = (ImageView) findViewById(R.id.loading_iv);
        guideGalleryAdapter = new LoadingPageGalleryAdapter(this);
        guideGallery.setAdapter(guideGalleryAdapter);
        guideGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps on any page but the last do nothing.
                boolean isLast = guideGalleryAdapter.isLast(position);
                if (isLast) {
                    // Stores the marker that makes later launches skip the gallery and lets
                    // isLogin route a logged-out user.
                    AppUtil.putString(SplashPageActivity.this, "firstInstall", "firstInstall");
                    //未登录
                    Intent intent = new Intent(SplashPageActivity.this, LoginPageActivity.class);
                    intent.putExtra("deviceIMEI", deviceIMEI);
                    intent.putExtra("lngAndLat", lngAndLat);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // An empty value means the guide has not been completed: the gallery is shown instead of
        // the loading image.
        firstInstall = AppUtil.getString(SplashPageActivity.this, "firstInstall", "");
        if (TextUtils.isEmpty(firstInstall)) {
            guideGallery.setVisibility(View.VISIBLE);
            loadingIv.setVisibility(View.GONE);
        } else {
            guideGallery.setVisibility(View.GONE);
            loadingIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passed to AppUtil.getLngAndLat. Each callback has an empty body, so location updates
     * delivered to it change nothing here.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onLocationChanged(Location location) {
        }
    };

    /**
     * Reports push registration and device details to the message service, then navigates. A null
     * profile sends status "0" and opens the login page; a profile sends status "1" with the
     * user's id, name, phone and area code and routes through jumpPage.
     */
    public void postJushMessage(GuideDetailInfoBean guideDetailInfoBean, String deviceIMEI, String lngAndLat) {
        // The registration ID is stored first, so on later launches closeHandler's logged-out
        // branch goes straight to login instead of reporting again.
        AppUtil.putString(SplashPageActivity.this, "RegistrationID", JPushInterface.getRegistrationID(this));
        Map<String, String> params = new HashMap<>();
        params.put("appType", "2");
        params.put("appVersion", AppUtil.getVersion(SplashPageActivity.this));
        params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(SplashPageActivity.this));
        params.put("phoneBrandName", AppUtil.getDeviceBrand());
        params.put("phoneImei", deviceIMEI);
        params.put("phoneSystem", "2");
        params.put("phoneSystemVersion", AppUtil.getSystemVersion());
        params.put("poi", lngAndLat);
        if (guideDetailInfoBean == null) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
            params.put("userAreacode", guideDetailInfoBean.guide.areaCode);
            params.put("userId", "" + guideDetailInfoBean.guide.guideId);
            params.put("userName", "" + guideDetailInfoBean.guide.name);
            params.put("userPhone", "" + guideDetailInfoBean.guide.mobile);
        }
        JSONObject jsonObject = new JSONObject(params);
        // The report is not waited on: both callbacks ignore the response, and navigation below
        // starts right after enqueueing.
        OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/info")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
        if (guideDetailInfoBean != null) {
            jumpPage(guideDetailInfoBean);
        } else {
            //未登录
            Intent intent = new Intent(this, LoginPageActivity.class);
            intent.putExtra("deviceIMEI", deviceIMEI);
            intent.putExtra("lngAndLat", lngAndLat);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Routes a loaded profile by auditInfo.auditStatus: 3 goes to the home page or the
     * captain-application state page, 0 goes to the first application step, and any other value
     * goes to the application-state page. When the bean or auditInfo is null it does nothing and
     * the splash stays open.
     */
    private void jumpPage(GuideDetailInfoBean guideDetailInfoBean) {
        if (guideDetailInfoBean != null && guideDetailInfoBean.auditInfo != null) {
            // Publishes the profile in the static GuideDetailInfo.mCurrentGuideDetailInfo for the
            // screens opened below.
            GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;
            AppUtil.getString(SplashPageActivity.this, GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "knownUserStatusChange", "");
            if (guideDetailInfoBean.auditInfo.auditStatus == 3) {
                //车队长身份未确认时进入申请车队长状态页，否则进入首页
                if (guideDetailInfoBean.captain != null && !guideDetailInfoBean.captain.captainConfirm) {
                    Intent intent = new Intent(SplashPageActivity.this, BecomeCarLeaderApplyStateActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashPageActivity.this, HomePageActivity.class);
                    if (pickUpOrder != null) {
                        intent.putExtra("pickUpOrder", pickUpOrder);
                    }
                    if (cancleOrder != null) {
                        intent.putExtra("cancleOrder", cancleOrder);
                    }
                    if (wallet != null) {
                        intent.putExtra("wallet", wallet);
                    }
                    // The bundle was read under "ReflushMessageList" but is forwarded under
                    // "reflushMessageList".
                    if (reflushMessageList != null) {
                        intent.putExtra("reflushMessageList", reflushMessageList);
                    }
                    if (!TextUtils.isEmpty(lngAndLat)) {
                        intent.putExtra("lngAndLat", lngAndLat);
                    }
                    if (captainPush != null) {
                        intent.putExtra("captainPush", captainPush);
                    }
                    startActivity(intent);
                }
                finish();
            } else if (guideDetailInfoBean.auditInfo.auditStatus == 0) {
                //进入导游申请流程第一步页面
                Intent intent = new Intent(SplashPageActivity.this, StepOneInformationActivity.class);
                intent.putExtra("hideBlackBtn", "hideBlackBtn");
                startActivity(intent);
                finish();
            } else {
                //其他审核状态进入申请状态页
                Intent intent = new Intent(SplashPageActivity.this, ApplyStateActivity.class);
                // The status number is passed as a string, for example auditStatus 2 becomes the
                // extra "2".
                intent.putExtra("auditStatus", "" + guideDetailInfoBean.auditInfo.auditStatus);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Registers the guide's name and avatar with the chat backend, using the login token read
     * fresh from storage. On code 200 with a "data" field it stores the returned chat token and
     * connects. Other replies and network errors leave the chat unconnected, with no retry.
     */
    public void connectRC(GuideDetailInfoBean guideDetailInfoBean){
        Map<String, String> params = new HashMap<>();
        params.put("userType","2");
        params.put("channelId","1000");
        params.put("userName",guideDetailInfoBean.guide.name);
        params.put("userPortrait",guideDetailInfoBean.guide.avatar);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(BaseAPI.baseurl5+"/mcenter/im/v1.0/a/user/register")
                .headers("Authorization","Bearer "+AppUtil.getString(SplashPageActivity.this,"userToken",""))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            if(code == 200){
                                if(jsonObject.has("data")){
                                    String data = jsonObject.getString("data");
                                    // "data" is read as a string and parsed again to get its
                                    // "token" field.
                                    String token = new JSONObject(data).getString("token");
                                    Log.e("登录时获取融云token",token);
                                    // Storing the token makes closeHandler skip registration on
                                    // later launches.
                                    AppUtil.putString(SplashPageActivity.this,"rongYunUserToken",token);
                                    connect(token);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void connect(String token) {
        // Connects only in the main process, whose name equals the package name, so other
        // processes of the app do not open a second chat connection.
        if (getApplicationInfo().packageName.equals(MelvorixDriverApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userid) {
                    Log.e("连接融云成功",userid);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Failures are only logged; the stored token is kept, so later launches will
                    // not register again.
                    Log.e("连接融云失败", errorCode.getValue() + "");
                }
            });
        }
    }
}
