/*
 * Builds the account settings screen for the signed-in guide. initView fills the phone, version
 * and account-status rows from the static GuideDetailInfo.mCurrentGuideDetailInfo and wires each
 * row to its own screen. The exit row asks for confirmation and then reports the exit to the
 * message service with device details. Only after a 200 reply does it tear the session down: it
 * logs out of the IM client, clears the stored tokens and the withdraw password, drops the cached
 * guide info, finishes the open activities and starts the login page. A failed or unparsable reply
 * clears nothing.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private TextView tvPhoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        // initView must run after setContentView, because every findViewById in it reads the
        // layout set just above.
        initView();
    }

    private void initView() {
         tvPhoneNumber = findViewById(R.id.tv_phone_number);
        // Without cached guide info the phone row keeps its layout default. Otherwise it reads
        // "+areaCode mobile", so areaCode 1 and mobile 5550100 give "+1 5550100".
        if(GuideDetailInfo.mCurrentGuideDetailInfo != null){
            tvPhoneNumber.setText("+"+GuideDetailInfo.mCurrentGuideDetailInfo.guide.areaCode+" "+GuideDetailInfo.mCurrentGuideDetailInfo.guide.mobile);
        }



        RelativeLayout rlChangePhoneLayout = findViewById(R.id.rl_change_phone_layout);
        rlChangePhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this,ChangePhoneActivity.class);
                startActivity(intent);
            }
        });

        TextView tvVersionCode = findViewById(R.id.tv_version_code);
        // The version string from AppUtil.getVersion is shown after the version label and "v". The
        // same value is sent as appVersion when logging out.
        tvVersionCode.setText("版本 v"+AppUtil.getVersion(this));

        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout rlChangePasswordLayout = findViewById(R.id.rl_change_password_layout);
        rlChangePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingActivity.this,ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout rlFeedbackLayout = findViewById(R.id.rl_feedback_layout);
        rlFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent intent = new Intent(SettingActivity.this,FeedBackActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout layout = findViewById(R.id.rl_version_layout);


        RelativeLayout rlAboutLayout = findViewById(R.id.rl_about_layout);
        rlAboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
                intent.putExtra("protocolType","2");
                startActivity(intent);

            }
        });


        TextView tvExit = findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button runs the whole logout. The cancel handler below is empty, so
                // cancelling leaves the session untouched.
                new AlertDialogNoTitleDoubleBtnUtil(SettingActivity.this).setConfirmBtnText("确定").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {

                        // This is the body of the exit report: the app and device fields, the
                        // JPush registration id and status "0". All values are strings because the
                        // map is turned into a JSON object as it is.
                        Map<String, String> params = new HashMap<>();
                        params.put("appType", "2");
                        params.put("appVersion", AppUtil.getVersion(SettingActivity.this));
                        params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(SettingActivity.this));
                        params.put("phoneBrandName", AppUtil.getDeviceBrand());
                        params.put("phoneSystem", "2");
                        params.put("phoneSystemVersion", AppUtil.getSystemVersion());
                        params.put("status", "0");

                        JSONObject jsonObject = new JSONObject((params));
                        // The stored userToken is read here, before the success branch clears it,
                        // and is sent as a Bearer header.
                        OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit")
                                .upJson(jsonObject)
                                .headers("Authorization", "Bearer "+AppUtil.getString(SettingActivity.this,"userToken",""))

                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(final Response<String> response) {

                                        String data = response.body();

                                        try {

                                            // The reply must be JSON with an integer code. A
                                            // missing or non-numeric code throws JSONException,
                                            // which is only logged, so the user stays signed in.
                                            JSONObject jsonObject = new JSONObject(data);
                                            int code = jsonObject.getInt("code");

                                            // Only code 200 signs out. The steps keep this order
                                            // so the withdraw-password key can still be built from
                                            // guideId before the cached guide info is set to null.
                                            if (code == 200) {

                                                //登出融云
                                                RongIMClient.getInstance().logout();
                                                //清空用户 token
                                                AppUtil.putString(SettingActivity.this, "userToken", "");
                                                //清空融云 token
                                                AppUtil.putString(SettingActivity.this, "rongYunUserToken", "");
                                                //清空保存的提现密码
                                                if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                                                    // The withdraw password is stored per guide under
                                                    // guideId followed by "withDrawPassword", so guideId
                                                    // 42 gives the key "42withDrawPassword".
                                                    AppUtil.putString(SettingActivity.this, GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId+"withDrawPassword", "");
                                                }

                                                GuideDetailInfo.mCurrentGuideDetailInfo = null;
                                                // Only the first entry of closeHomeActivityList is
                                                // finished, and then the whole list is emptied.
                                                if (AppUtil.closeHomeActivityList != null && AppUtil.closeHomeActivityList.size() > 0) {
                                                    AppUtil.closeHomeActivityList.get(0).finish();
                                                    AppUtil.closeHomeActivityList.clear();
                                                }
                                                //跳到登录页
                                                startActivity(new Intent(SettingActivity.this, LoginPageActivity.class));
                                                // The login page is started before this loop. The
                                                // instanceof test keeps any LoginPageActivity in
                                                // activityList alive, while every other listed
                                                // activity is finished, this one included if it is
                                                // listed.
                                                for (Activity activity : AppUtil.activityList) {
                                                    if (!(activity instanceof LoginPageActivity)) {
                                                        activity.finish();
                                                    }
                                                }

                                            } else {
                                                // A reply other than 200 shows the same
                                                // check-network toast as a connection failure, and
                                                // no state is cleared.
                                                Toast.makeText(SettingActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);

                                        // Only response code -1 shows the check-network toast.
                                        // Other errors end with no message, and the session stays
                                        // intact.
                                        if (response.code() == -1) {
                                            Toast.makeText(SettingActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                }).setCancelText("取消").cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {

                    }
                }).seContent("确定退出当前账号?").show();

            }
        });

    // For the account status text, status 1 gives the enabled label. Any other status gives the
    // banned label, followed by " 至" and disableEndTime when that is non-null, so status 0 with
    // end time T gives "封禁 至T". Without guide info the text stays empty.
    StringBuilder sb = new StringBuilder();
    if (GuideDetailInfo.mCurrentGuideDetailInfo != null
            && GuideDetailInfo.mCurrentGuideDetailInfo.guide != null) {
        if (GuideDetailInfo.mCurrentGuideDetailInfo.guide.status == 1) {
            sb.append("启用");
        } else {
            sb.append("封禁");
            sb.append(GuideDetailInfo.mCurrentGuideDetailInfo.guide.disableEndTime == null ? "" : " 至" + GuideDetailInfo.mCurrentGuideDetailInfo.guide.disableEndTime);
        }
    }
        TextView tvAccountStatus = findViewById(R.id.tv_account_status);
        tvAccountStatus.setText(sb.toString());

    }


}
