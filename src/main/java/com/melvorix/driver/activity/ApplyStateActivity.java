/*
 * Shows the driver's application review status and a contact number, and lets the driver re-edit
 * the application or sign out. onCreate reads the audit status and living city id from the
 * launching Intent, then initView builds the screen and intiData requests the contact number for
 * that city. Status "1" reveals the waiting panel, and status "2" reveals the not-passed panel,
 * which lists rejection reasons from the shared GuideDetailInfo.mCurrentGuideDetailInfo after
 * sorting them by audit step. Signing out notifies the server, clears the stored tokens and the
 * cached profile, and returns to login. The hardware back key is consumed, so only the title-bar
 * back button closes the screen.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.AuditNotPassedBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
import com.melvorix.driver.utils.AppUtil;

import io.rong.imlib.RongIMClient;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请情况页面
 */
public class ApplyStateActivity extends BaseActivity {

    /**
     * Second of two views that show the same number fetched in intiData; each copies its own text
     * when tapped.
     */
    private TextView tvWechatNumber2;
    /**
     * Audit status from the "auditStatus" extra: "1" shows the waiting layout, "2" shows the
     * not-passed layout and the reason list, and null or any other value shows neither.
     */
    private String auditStatus;
    private Gson gson;
    private TextView tvWechatNumber1;
    private RelativeLayout rlWaitApplyLayout;
    private RelativeLayout llApplyNoPassLayout;
    private LinearLayout llReasonLayout;
    /**
     * City id for the operator lookup, taken from the "liViCityId" extra and replaced in intiData
     * from the cached audit info when empty.
     */
    private String liViCityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_state_page);
        auditStatus = getIntent().getStringExtra("auditStatus");
        liViCityId = getIntent().getStringExtra("liViCityId");
        gson = new Gson();
        // initView must run before intiData, because the network callback writes into the
        // TextViews that initView looks up.
        initView();
        intiData();
    }

    /**
     * Resolves the city id, then issues an asynchronous GET for the city operator and puts the
     * returned "data" string into both number views. If the extra is absent and no audit info is
     * cached, the query carries whatever liViCityId holds; when it is null, string concatenation
     * puts the text null into the URL.
     */
    private void intiData() {
        // 未传入居住城市id时从个人信息中取
        if (TextUtils.isEmpty(liViCityId)) {
            if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null) {
                    // The empty-string prefix turns the liveCityId value into text for the query.
                    liViCityId = "" + GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.liveCityId;
                }
            }
        }
        OkGo.<String>get(BaseAPI.baseurl3 + "basicdata/v1.0/p/cityOperator?cityId=" + liViCityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject1;
                        try {
                            jsonObject1 = new JSONObject(body);
                            int code = jsonObject1.getInt("code");
                            // Only a code of 200 updates the views, and other codes leave the
                            // layout text in place. A body that is not JSON, or that lacks "code"
                            // or "data", throws JSONException, which is only printed.
                            if (code == 200) {
                                String weChatNum = jsonObject1.getString("data");
                                tvWechatNumber1.setText(weChatNum);
                                tvWechatNumber2.setText(weChatNum);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // OkGo reports -1 when no HTTP response arrived, so only that case shows
                        // the network hint, and other failures stay silent.
                        if (response.code() == -1) {
                            Toast.makeText(ApplyStateActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void initView() {
        tvWechatNumber2 = (TextView) findViewById(R.id.tv_wechat_number2);
        tvWechatNumber1 = (TextView) findViewById(R.id.tv_wechat_number1);
        // The toast is shown before the copy, and the copied text is whatever the view currently
        // holds, which may still be the layout default if the request has not succeeded.
        tvWechatNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ApplyStateActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                AppUtil.textCpy(tvWechatNumber1.getText().toString(), ApplyStateActivity.this);
            }
        });
        tvWechatNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ApplyStateActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                AppUtil.textCpy(tvWechatNumber2.getText().toString(), ApplyStateActivity.this);
            }
        });
        llReasonLayout = (LinearLayout) findViewById(R.id.ll_reason_layout);
        TextView tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        // The reason list is built only for status "2" with cached rejectTips. Each tip adds a
        // numbered heading for its step, then a row with its tip text. Steps 1 to 4 map to
        // personal basic data, identity verification, vehicle basic information and vehicle
        // verification, and any other step gets only the text row.
        if (!TextUtils.isEmpty(auditStatus)) {
            if (auditStatus.equals("2")) {
                if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
                    if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null) {
                        if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips != null) {
                            // 排序
                            Collections.sort(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips,
                                    comparator);
                            tvTips2.setText("原因如下:");
                            for (int i = 0; i < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips
                                    .size(); i++) {
                                if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips
                                        .get(i).auditInfoStep == 1) {
                                    View viewTag = View.inflate(this, R.layout.item_not_pass_tag_layout, null);
                                    TextView tvAuditNotPassTagReson = (TextView) viewTag.findViewById(R.id
                                            .tv_audit_not_pass_tag_reson);
                                    // 1 + i is added as integers before the string concatenation,
                                    // so i = 0 gives "1、" and not "10、". Numbering follows the
                                    // sorted position: tips with steps 3 and 1 come out as 1 for
                                    // personal data and 2 for vehicle information.
                                    tvAuditNotPassTagReson.setText(1 + i + "、" + "个人基本资料");
                                    llReasonLayout.addView(viewTag);
                                } else if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips
                                        .get(i).auditInfoStep == 2) {
                                    View viewTag = View.inflate(this, R.layout.item_not_pass_tag_layout, null);
                                    TextView tvAuditNotPassTagReson = (TextView) viewTag.findViewById(R.id
                                            .tv_audit_not_pass_tag_reson);
                                    tvAuditNotPassTagReson.setText(1 + i + "、" + "身份信息认证");
                                    llReasonLayout.addView(viewTag);
                                } else if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips
                                        .get(i).auditInfoStep == 3) {
                                    View viewTag = View.inflate(this, R.layout.item_not_pass_tag_layout, null);
                                    TextView tvAuditNotPassTagReson = (TextView) viewTag.findViewById(R.id
                                            .tv_audit_not_pass_tag_reson);
                                    tvAuditNotPassTagReson.setText(1 + i + "、" + "车辆基本信息");
                                    llReasonLayout.addView(viewTag);
                                } else if (GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.rejectTips
                                        .get(i).auditInfoStep == 4) {
                                    View viewTag = View.inflate(this, R.layout.item_not_pass_tag_layout, null);
                                    TextView tvAuditNotPassTagReson = (TextView) viewTag.findViewById(R.id
                                            .tv_audit_not_pass_tag_reson);
                                    tvAuditNotPassTagReson.setText(1 + i + "、" + "车辆信息认证");
                                    llReasonLayout.addView(viewTag);
                                }
                                // This text row is added for every tip, whether or not a heading
                                // was added above it.
                                View view = View.inflate(this, R.layout.item_audit_not_pass_layout, null);
                                TextView tvAuditNotPassReson = (TextView) view.findViewById(R.id
                                        .tv_audit_not_pass_reson);
                                tvAuditNotPassReson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo
                                        .rejectTips
                                        .get(i).rejectTip);
                                llReasonLayout.addView(view);
                            }
                        }
                    }
                }
            }
        }
        TextView tvChangeInfo = (TextView) findViewById(R.id.tv_change_info);
        tvChangeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens step one with the "auditNotPassed" marker. This screen is not finished, so
                // it stays underneath.
                Intent intent = new Intent(ApplyStateActivity.this, StepOneInformationActivity.class);
                intent.putExtra("auditNotPassed", "auditNotPassed");
                startActivity(intent);
            }
        });
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only way out of the screen, because onKeyDown swallows the hardware
                // back key.
                finish();
            }
        });
        TextView tvSwitchAccountNumber = (TextView) findViewById(R.id.tv_switch_account_number);
        tvSwitchAccountNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialogNoTitleDoubleBtnUtil(ApplyStateActivity.this)
                        .setConfirmBtnText("确定")
                        .confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                            @Override
                            public void click() {
                                // Describes the app and device to the exit endpoint, with status
                                // "0" and the JPush registration id.
                                Map<String, String> params = new HashMap<>();
                                params.put("appType", "2");
                                params.put("appVersion", AppUtil.getVersion(ApplyStateActivity.this));
                                params.put("jiguangRegistrationId", JPushInterface.getRegistrationID
                                        (ApplyStateActivity.this));
                                params.put("phoneBrandName", AppUtil.getDeviceBrand());
                                params.put("phoneSystem", "2");
                                params.put("phoneSystemVersion", AppUtil.getSystemVersion());
                                params.put("status", "0");
                                JSONObject jsonObject = new JSONObject(params);
                                // The Authorization header is built here, before userToken is
                                // cleared below. Moving the clearing earlier would send an empty
                                // bearer token.
                                PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit")
                                        .headers("Authorization", "Bearer " + AppUtil.getString
                                                (ApplyStateActivity.this, "userToken", ""));
                                // The exit call is asynchronous and both callbacks ignore the
                                // outcome, so the local sign-out below proceeds without waiting
                                // for it.
                                postRequest.upJson(jsonObject)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                            }
                                        });
                                // Signs out of Rong IM, drops the cached profile, and blanks both
                                // stored tokens before the login screen is opened.
                                RongIMClient.getInstance().logout();
                                GuideDetailInfo.mCurrentGuideDetailInfo = null;
                                AppUtil.putString(ApplyStateActivity.this, "rongYunUserToken", "");
                                AppUtil.putString(ApplyStateActivity.this, "userToken", "");
                                startActivity(new Intent(ApplyStateActivity.this, LoginPageActivity.class));
                                // Every activity in AppUtil.activityList is finished except
                                // LoginPageActivity instances, so a login screen that is already
                                // tracked survives the loop.
                                for (Activity activity : AppUtil.activityList) {
                                    if (!(activity instanceof LoginPageActivity)) {
                                        activity.finish();
                                    }
                                }
                            }
                        })
                        .setCancelText("取消")
                        .cancelBtnOnclickListener(new DialogConfirmBtnClick() {
                            // Cancel does nothing beyond whatever the dialog utility does itself
                            // on a button press.
                            @Override
                            public void click() {

                            }
                        })
                        .seContent("确定退出当前账号?")
                        .show();
            }
        });
        rlWaitApplyLayout = (RelativeLayout) findViewById(R.id.rl_wait_apply_layout);
        llApplyNoPassLayout = (RelativeLayout) findViewById(R.id.ll_apply_no_pass_layout);
        // Toggles panel visibility from the same auditStatus. For any other status, both panels
        // keep their layout visibility.
        if (!TextUtils.isEmpty(auditStatus)) {
            if (auditStatus.equals("1")) {
                rlWaitApplyLayout.setVisibility(View.VISIBLE);
            } else if (auditStatus.equals("2")) {
                llApplyNoPassLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Orders tips by ascending auditInfoStep: steps 4 and 2 give 4 - 2 = 2, so the step-4 tip goes
     * after the step-2 tip. Equal steps return 0, and because Collections.sort is stable, tips for
     * the same step keep their original order.
     */
    Comparator<AuditNotPassedBean> comparator = new Comparator<AuditNotPassedBean>() {
        public int compare(AuditNotPassedBean s1, AuditNotPassedBean s2) {
            if (s1.auditInfoStep != s2.auditInfoStep) {
                return s1.auditInfoStep - s2.auditInfoStep;
            } else {
                return 0;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the screen cannot be left with it, and every
        // other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
