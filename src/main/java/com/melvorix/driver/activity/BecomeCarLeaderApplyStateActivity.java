/*
 * Shows the result of a fleet-captain application and lets the user act on it. On every resume it
 * fetches the guide's profile, stores the raw reply and a parsed copy in the shared
 * GuideDetailInfo.mCurrentGuideDetailInfo, and switches the layout by the captain audit status: 1
 * pending, 2 rejected with a reason, 3 approved. It also looks up a contact number for the live
 * city, and when launched with a captainPush extra it posts an exit record. The carLeaderStatus
 * field, set only on approval, decides whether the change-info button reopens the application form
 * or logs the user out and returns to the login page.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 申请审核中页面
public class BecomeCarLeaderApplyStateActivity extends BaseActivity {

    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    @BindView(R.id.tv_tips2)
    TextView tvTips2;
    @BindView(R.id.tv_wechat_number2)
    TextView tvWechatNumber2;
    @BindView(R.id.tv_change_info)
    TextView tvChangeInfo;
    @BindView(R.id.ll_apply_no_pass_layout)
    RelativeLayout llApplyNoPassLayout;
    @BindView(R.id.ll_reason_layout)
    LinearLayout llReasonLayout;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rl_bottom_layout)
    RelativeLayout rlBottomLayout;
    /**
     * City id taken from the cached audit info and sent as the cityId query parameter of the
     * cityOperator request.
     */
    private String liViCityId;
    /**
     * Intent extra; only its emptiness is checked, and when non-empty every onResume posts the
     * exit record.
     */
    private String captainPush;
    /**
     * Null until a reply reports status 3; once set to "3", the tv_change_info click takes the
     * logout branch instead of opening BecameCarLeaderActivity.
     */
    private String carLeaderStatus;
    /**
     * Reason view added for the last rejected reply, kept so the next resume can remove it before
     * adding a fresh one.
     */
    private View reasonTagView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_car_leader_apply_state_page);
        captainPush= getIntent().getStringExtra("captainPush");
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog is created on each resume; onSuccess and onError both dismiss it when the
        // request ends.
        final LoadingDialogUtil loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();

        // With no stored token this is the empty string, so the header becomes just "Bearer ".
        String userToken = AppUtil.getString(this, "userToken", "");
        OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo")
                .headers("Authorization", "Bearer " + userToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The no-content placeholder is hidden as soon as any reply arrives,
                        // including a non-200 one.
                        rlNoContent.setVisibility(View.GONE);
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            String desc = jsonObject.getString("desc");
                            if (code == 200) {
                                // The raw body is saved under "saveUserinfo", then the parsed bean
                                // replaces the shared current info that the status checks below,
                                // the city lookup and the logout path read.
                                AppUtil.putString(BecomeCarLeaderApplyStateActivity.this, "saveUserinfo", body);

                                GuideDetailInfoBean guideDetailInfoBean=GuideDetailInfoBean.parseJson2Bean(body);
                                GuideDetailInfo.mCurrentGuideDetailInfo=guideDetailInfoBean;
                                // 根据车队长审核状态展示页面：1 审核中 2 审核未通过 3 审核通过
                                if(GuideDetailInfo.mCurrentGuideDetailInfo!=null&&GuideDetailInfo.mCurrentGuideDetailInfo.captain!=null
                                        &&!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus())){
                                    // Status 1 keeps the pending layout and only hides the back
                                    // button, the second tip and the change-info button, so the
                                    // page offers no way to leave or resubmit.
                                    if (GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("1")){
                                        // 展示页面
                                        backBtn.setVisibility(View.GONE);
                                        tvTips2.setVisibility(View.GONE);
                                        tvChangeInfo.setVisibility(View.GONE);
                                    }else if (GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("2")){
                                        // 审核未通过，展示原因页面
                                        backBtn.setVisibility(View.GONE);
                                        titleTv.setText("审核结果");
                                        llApplyNoPassLayout.setVisibility(View.VISIBLE);
                                        tvTips.setText("           很遗憾，您提交的资料未能通过审核，请补充车队资质然后重新提交。");
                                        // Re-checks the same chain before reading the reject
                                        // reason; when the reason is empty, no reason view is
                                        // added.
                                        if (GuideDetailInfo.mCurrentGuideDetailInfo!=null&&GuideDetailInfo.mCurrentGuideDetailInfo.captain!=null
                                                &&!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getAuditRejectReason())){
                                            // onResume runs on every return to this page, so the
                                            // previous reason view is removed first; without this
                                            // each resume would stack another copy.
                                            if (reasonTagView != null) {
                                                llReasonLayout.removeView(reasonTagView);
                                            }
                                            View statuTagView = View.inflate(BecomeCarLeaderApplyStateActivity.this, R.layout.item_not_pass_tag_layout, null);
                                            TextView tvAuditNotPassTagReson = (TextView) statuTagView.findViewById(R.id.tv_audit_not_pass_tag_reson);
                                            tvAuditNotPassTagReson.setText(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getAuditRejectReason());
                                            llReasonLayout.addView(statuTagView);
                                            reasonTagView = statuTagView;
                                        }
                                    }else if(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("3")){
                                        backBtn.setVisibility(View.GONE);
                                        rlBottomLayout.setVisibility(View.INVISIBLE);
                                        // Setting this switches the tv_change_info button, now
                                        // labelled to return to login, onto the logout branch in
                                        // onViewClicked.
                                        carLeaderStatus="3";
                                        titleTv.setText("审核结果");
                                        tvTips2.setVisibility(View.GONE);
                                        tvChangeInfo.setText("返回登录");
                                        tvTips.setText("           感谢您对畅途行的认可，您提交的车队资料已通过审核，请重新登录后进入车队版。");
                                    }
                                }

                            } else {
                                // For any code other than 200 the server's desc is shown and the
                                // layout keeps its previous state.
                                Toast.makeText(BecomeCarLeaderApplyStateActivity.this, desc, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only a code of -1 produces the network toast; any other error code just
                        // dismisses the dialog.
                        if (response.code() == -1) {
                            Toast.makeText(BecomeCarLeaderApplyStateActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                        loadingDialogUtil.dismiss();
                    }
                });


        // This runs right after the guideinfo request is queued, not after its reply, so it reads
        // info cached by an earlier load; when nothing is cached yet, the contact number is not
        // fetched.
        if (GuideDetailInfo.mCurrentGuideDetailInfo!=null&&GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo!=null){
            // liveCityId is joined with an empty string to make the query value, so a value of 12
            // becomes "12".
            liViCityId=GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.liveCityId+"";
            OkGo.<String>get(BaseAPI.baseurl3+"basicdata/v1.0/p/cityOperator?cityId="+liViCityId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body=response.body();
                            try {
                                JSONObject jsonObject=new JSONObject(body);
                                int code=jsonObject.getInt("code");
                                if (code==200){
                                    // On code 200 the data field is a plain string shown as the
                                    // copyable number; other codes and parse errors leave the text
                                    // unchanged.
                                    String weChatNum= jsonObject.getString("data");
                                    tvWechatNumber2.setText(weChatNum);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }

        // When opened with captainPush, the same exit body used at logout is posted on every
        // resume and its reply is ignored; appType and phoneSystem are fixed at "2" and status at
        // "0".
        if(!TextUtils.isEmpty(captainPush)){
            Map<String, String> params = new HashMap<>();
            params.put("appType", "2");
            params.put("appVersion", (AppUtil.getVersion(this)));
            params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(this));
            params.put("phoneBrandName", AppUtil.getDeviceBrand());

            params.put("phoneSystem", "2");
            params.put("phoneSystemVersion", AppUtil.getSystemVersion());
            params.put("status", "0");
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit")
                    .upJson(jsonObject)
                    .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
        }
    }

    /**
     * ButterKnife routes all three clickable views to this one handler.
     */
    @OnClick({R.id.back_btn, R.id.tv_wechat_number2, R.id.tv_change_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_wechat_number2:
                // The toast appears before the copy; the copied text is whatever the city lookup
                // last set, or the layout's initial text.
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                AppUtil.textCpy(tvWechatNumber2.getText().toString(),this);
                break;
            case R.id.tv_change_info:
                // 这里有两种情况
                if(TextUtils.isEmpty(carLeaderStatus)){
                    Intent intent=new Intent(this, BecameCarLeaderActivity.class);
                    startActivity(intent);
                }else{
                // 返回登录
                OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/v1.0/g/captain/confirm")
                        .headers("Authorization", "Bearer " + AppUtil.getString(BecomeCarLeaderApplyStateActivity.this, "userToken", ""))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }
                        });
                    // The confirm request above is sent without waiting and its reply is ignored;
                    // this flag is stored under a key prefixed with the guide id, which needs
                    // mCurrentGuideDetailInfo and its guide to be non-null.
                    AppUtil.putString(this,GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId+"knownUserStatusChange","knownUserStatusChange");
                    Map<String, String> params = new HashMap<>();
                    params.put("appType", "2");
                    params.put("appVersion", (AppUtil.getVersion(this)));
                    params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(this));
                    params.put("phoneBrandName", AppUtil.getDeviceBrand());

                    params.put("phoneSystem", "2");
                    params.put("phoneSystemVersion", AppUtil.getSystemVersion());
                    params.put("status", "0");
                    JSONObject jsonObject = new JSONObject(params);
                    // Posts the same device exit record as onResume, with status "0".
                    OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit")
                            .upJson(jsonObject)
                            .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                }
                            });
                    // Local session teardown starts here: the RongIM connection is dropped and
                    // both stored tokens are blanked, so later reads of userToken return an empty
                    // string.
                    RongIMClient.getInstance().logout();
                AppUtil.putString(BecomeCarLeaderApplyStateActivity.this, "rongYunUserToken", "");
                AppUtil.putString(BecomeCarLeaderApplyStateActivity.this, "userToken", "");

                // The guide id is read here before the next line clears the shared info; swapping
                // the two lines would dereference null.
                AppUtil.putString(BecomeCarLeaderApplyStateActivity.this, GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "withDrawPassword", "");
                GuideDetailInfo.mCurrentGuideDetailInfo=null;
                // Only the first entry of closeHomeActivityList is finished, then the whole list
                // is emptied.
                if(AppUtil.closeHomeActivityList!=null){
                    if(AppUtil.closeHomeActivityList.size()>0){
                        AppUtil.closeHomeActivityList.get(0).finish();//关闭指定Activity
                        AppUtil.closeHomeActivityList.clear();
                    }
                }
                // Login starts before the sweep below, and the sweep skips LoginPageActivity
                // instances, so the new login page survives while each other activity in
                // activityList is finished.
                Intent i2=new Intent(this,LoginPageActivity.class);
                startActivity(i2);
                for (Activity activity : AppUtil.activityList) {
                    if(!(activity instanceof LoginPageActivity)){
                        activity.finish();//关闭指定Activity
                    }
                }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key from the default handling, so
        // the hardware back key does nothing on this page; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
