/*
 * Lets a driver attach up to three photos of the boarding spot, upload each one through
 * BosUpLoadImageUtil, and then post the returned URLs with the order, the location and a remark.
 * paths backs a three-column grid holding picked photos (itemType 0) and, while fewer than three
 * are picked, one trailing add tile (itemType 1), and currentPicSize counts the photos. Tapping
 * the add tile requests camera and location permissions and opens Matisse, and tapping a photo
 * removes it. Upload results return through handler, which calls uploadPicInfo once the count of
 * URLs matches the photo count. A successful post finishes with upload_pic_success true, while
 * leaving through the confirmation dialog returns false.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.PickPictureAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.BosUpLoadImageUtil;
import com.melvorix.driver.viewholder.PicItem;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 指定上车点 上传至多三张图片
 */

public class AppointedBoardingLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order from the "key_order_info" extra; uploadPicInfo reads its guide name and order id, so
     * it must be present before the send button is used.
     */
    private OrderListBean.ListBean orderDetailBean;
    /**
     * Read from "key_user_id" and used here only to pick the send button label: when it is empty,
     * the label becomes the upload wording.
     */
    private String userId;
    private ArrayList<String> currentPaths;

    private ImageView ivTitleBottomLine;
    private EditText edtFeedBackContent;


    private RecyclerView rvShowPic;
    private PickPictureAdapter adapter;

    /**
     * Grid data source. Photos come first, followed by at most one add tile at the end when fewer
     * than three photos are held.
     */
    private ArrayList<PicItem> paths;
    /**
     * Request code that ties the Matisse picker result back to onActivityResult.
     */
    private final int REQUEST_CODE_CHOOSE = 1;
    private TextView mTvSendPic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清空已上传成功的图片地址
        successReturnUrls.clear();
        setContentView(R.layout.activity_appointed_boarding_location);
        Intent intent = getIntent();
        orderDetailBean = (OrderListBean.ListBean) intent.getSerializableExtra("key_order_info");
        userId = intent.getStringExtra("key_user_id");
        ivTitleBottomLine = (ImageView) findViewById(R.id.iv_title_bottom_line);
        edtFeedBackContent = (EditText) findViewById(R.id.edt_feed_back_content);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ivTitleBottomLine.setBackgroundColor(getResources().getColor(R.color.colorGreen3));
        rvShowPic = (RecyclerView) findViewById(R.id.rv_show_pic);

        // Three columns hold the three-photo maximum on a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvShowPic.setLayoutManager(layoutManager);

        paths = new ArrayList<>();
        currentPaths = new ArrayList<>();

        // 初始化添加一个数据用来增加照片
        PicItem addPicItem = new PicItem(1);
        paths.add(addPicItem);
        mTvSendPic = (TextView) findViewById(R.id.tv_send_pic);
        mTvSendPic.setOnClickListener(this);

        if (TextUtils.isEmpty(userId)) {
            mTvSendPic.setText("上传图片");
        }

        adapter = new PickPictureAdapter(this, paths);
        rvShowPic.setAdapter(adapter);

        rvShowPic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each tile a 10-pixel margin on every side.
                outRect.set(10, 10, 10, 10);
            }
        });


        adapter.setOnItemClickListener(new PickPictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PicItem item) {
                // 如果是点击了新增按钮
                if (item.itemType == 1) {
                    // Location permissions are requested together with the camera, since
                    // uploadPicInfo later reads the device position. If permission is denied,
                    // nothing happens.
                    AndPermission.with(AppointedBoardingLocationActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Matisse.from(AppointedBoardingLocationActivity.this)
                                            .choose(MimeType.ofImage(), false)
                                            .countable(true)
                                            .capture(true)
                                            .captureStrategy(new CaptureStrategy(true, "com.melvorix.driver.android7" +
                                                    ".fileprovider"))
                                            .maxSelectable(3 - currentPicSize)
                                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen
                                                    .grid_expected_size))
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(new GlideEngine())
                                            .originalEnable(false)
                                            .forResult(REQUEST_CODE_CHOOSE);

                                }
                            }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                        }
                    }).start();

                } else {
                    // 移除数据源
                    if (paths.contains(item)) {
                        paths.remove(item);
                        currentPicSize--;
                    }

                    // The send button is enabled only while at least one photo is held.
                    if (currentPicSize > 0) {
                        mTvSendPic.setEnabled(true);
                    } else {
                        mTvSendPic.setEnabled(false);
                    }
                    // 删除后未满三张且最后一项不是添加按钮时 补一个添加按钮
                    if (currentPicSize < 3) {
                        // Example: with three photos there is no add tile; removing one leaves
                        // count 2 with a photo as the last item, so a fresh add tile is appended.
                        if (1 != paths.get(paths.size() - 1).itemType) {
                            paths.add(new PicItem(1));
                        }
                    }
                    adapter.notifyDataSetChanged();

                }

            }
        });


    }

    /**
     * Number of photo items in paths, from 0 to 3. It is also the number of successful uploads the
     * handler waits for before posting.
     */
    private int currentPicSize = 0;

    /**
     * Clears earlier URLs, then starts one upload per photo item. Each upload uses a key under
     * "/driver/environment/" made of an id prefix, a fixed tag and a random UUID, so two files
     * never share a key. Results arrive asynchronously through handler.
     */
    private void upLoadImg() {
        showLoadingView();
        successReturnUrls.clear();
        BosUpLoadImageUtil bosUpLoadImageUtil = new BosUpLoadImageUtil();
        for (int i = 0; i < paths.size(); i++) {
            PicItem picItem = paths.get(i);
            if (picItem.itemType == 0) {
                File file = new File(picItem.url);
                System.out.println(file.exists());
                System.out.println(file.length());
                String bucketName;
                // Without a cached profile, the stored melvorixUid is used as the key prefix
                // instead of the guide id.
                if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
                    String melvorixUid = AppUtil.getString(this, "melvorixUid", "");
                    bucketName = melvorixUid + "guide_arrive_position_environment" + UUID.randomUUID();
                } else {
                    bucketName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId +
                            "guide_arrive_position_environment" + UUID.randomUUID();
                }
                // Each upload reports back through handler, using the what values that
                // handleMessage checks.
                bosUpLoadImageUtil.init(handler,
                        1,
                        new File(picItem.url),
                        "/driver/environment/" + bucketName,
                        AppointedBoardingLocationActivity.this,
                        "melvorix");
                bosUpLoadImageUtil.upLoadImage();

            }
        }
        // This RESULT_OK with true is set as soon as the uploads have been started, before any of
        // them has reported back.
        Intent data = new Intent();
        data.putExtra("upload_pic_success", true);
        setResult(RESULT_OK, data);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick for this request is handled; a cancelled picker leaves the grid
        // unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            Matisse.obtainResult(data);

            List<String> result = Matisse.obtainPathResult(data);

            // The trailing add tile is removed first so that new photos are appended ahead of it.
            if (paths.size() > 0) {
                if (paths.get(paths.size() - 1).itemType == 1) {
                    paths.remove(paths.size() - 1);
                }
            }

            for (int i = 0; i < result.size(); i++) {
                // Photos are added until the count reaches three, and any further results trigger
                // the toast and are dropped. Example: with two photos held and two returned, one
                // is added and the second shows the toast.
                if (currentPicSize >= 3) {
                    Toast.makeText(this, "最多添加三张图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                PicItem item = new PicItem(0, result.get(i));
                paths.add(item);
                currentPicSize++;
            }
            // 激活发布按钮
            if (currentPicSize > 0) {
                mTvSendPic.setEnabled(true);
            } else {
                mTvSendPic.setEnabled(false);
            }
            // The add tile is restored only while two or fewer photos are held, so at three the
            // grid shows exactly three photos.
            if (currentPicSize <= 2) {
                paths.add(new PicItem(1));
            }
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * URLs of finished uploads, in the order they arrived; uploadPicInfo sends them as photo1,
     * photo2 and so on.
     */
    ArrayList<String> successReturnUrls = new ArrayList<>();
    /**
     * A Handler built without a Looper binds to the creating thread's Looper, which here is the
     * main thread, so the UI can be touched in handleMessage.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // What 0 carries one uploaded URL. When the URL count equals currentPicSize, the
                // post is sent: with three photos, the third success triggers it.
                successReturnUrls.add((String) msg.obj);

                if (successReturnUrls.size() == currentPicSize) {
                    uploadPicInfo();
                }
            } else if (msg.what == 1) {

            } else if (msg.what == 2) {
                // What 2 reports a failed upload. It shows a toast and hides the loading view, and
                // no post is sent unless the URL count later reaches the photo count.
                Toast.makeText(AppointedBoardingLocationActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                hideLoadingView();
            }
        }
    };

    /**
     * Builds the JSON body from the order, the location, the photo URLs and the remark, then posts
     * it with the stored bearer token.
     */
    private void uploadPicInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("guideName", orderDetailBean.getGuideName());
        params.put("orderId", orderDetailBean.getOrderId());

        // Only the value returned by AppUtil.getLngAndLat is sent, and the listener's callbacks do
        // nothing.
        params.put("locationPoi", AppUtil.getLngAndLat(this, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        }));
        for (int i = 0; i < successReturnUrls.size(); i++) {
            // Photo keys are numbered in the order the uploads finished, which may differ from the
            // order in the grid.
            params.put("photo" + (i + 1), successReturnUrls.get(i));
        }

        params.put("locationName", "");
        params.put("remark", edtFeedBackContent.getText().toString());
        JSONObject jsonObject = new JSONObject(params);
        PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/arrival/v1.0/g/upload")
                .headers("Authorization", "Bearer " + AppUtil.getString(AppointedBoardingLocationActivity.this,
                        "userToken", ""));
        postRequest.upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success sets the true result and closes the screen. If the post does not
                        // succeed, the screen stays open.
                        Intent data = new Intent();
                        data.putExtra("upload_pic_success", true);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success and after failure, so the loading view is
                        // hidden either way.
                        super.onFinish();
                        hideLoadingView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            showConfimDialog();
        } else if (v.getId() == R.id.tv_send_pic) {
            // 调用上传图片接口
            upLoadImg();
        }
    }

    private void showConfimDialog() {
        new AlertDialogNoTitleDoubleBtnUtil(this)
                .setCancelText("取消")
                .seContent("离开本页将放弃编辑成果 是否确认？")
                .setConfirmBtnText("确认离开")
                .confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        // Confirming to leave reports upload_pic_success as false, still under
                        // RESULT_OK, so the caller reads the flag and not the result code.
                        Intent data = new Intent();
                        data.putExtra("upload_pic_success", false);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }).show().setCancelOnTouchOutside();
    }

    @Override
    public void onBackPressed() {
        showConfimDialog();
    }
}
