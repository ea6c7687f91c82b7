/*
 * Keeps the current guide detail record alive across activity recreation. It writes the static
 * GuideDetailInfo.mCurrentGuideDetailInfo to the saved-state bundle as JSON under the "userinfo"
 * key, and reads it back in onCreate and in onRestoreInstanceState. Each instance is also listed
 * in AppUtil.activityList from onCreate until onDestroy. Resume and pause are forwarded to Umeng's
 * MobclickAgent, and a loading dialog is created on demand for subclasses to show and hide.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.melvorix.driver.R;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

public class BaseActivity extends Activity {
    /**
     * Looked up right after the no-network layout is set in onCreate; findViewById needs that
     * layout to be inflated first.
     */
    private RelativeLayout rlNoNetLayout;
    /**
     * Stays null until the first showLoadingView call, which is why hideLoadingView checks for
     * null.
     */
    protected LoadingDialogUtil loadingDialogUtil;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is non-null only when the activity is being recreated. Restoring here, before
        // the subclass body of onCreate runs, means subclasses already see the restored record.
        if (savedInstanceState != null) {
            String userinfo = savedInstanceState.getString("userinfo");
            if (!TextUtils.isEmpty(userinfo)) {
                gson = new Gson();
                GuideDetailInfoBean guideDetailInfoBean = gson.fromJson(userinfo, GuideDetailInfoBean.class);
                GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;

                Log.e("内存不足取出数据", userinfo);
            }

        }

        // Paired with the removal in onDestroy, so the list holds only activities that have not
        // been destroyed.
        AppUtil.activityList.add(this);

        setContentView(R.layout.activity_no_net_layout);
        rlNoNetLayout = findViewById(R.id.rl_no_net_layout);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key is written only when a record exists; otherwise it is absent and the isEmpty
        // check in onCreate skips parsing.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
            gson = new Gson();
            String userinfo = gson.toJson(GuideDetailInfo.mCurrentGuideDetailInfo);
            outState.putString("userinfo", userinfo);


            Log.e("内存不足时保存数据", userinfo);
        }
        super.onSaveInstanceState(outState);

    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Parses only when the static is still null, so a record already restored in onCreate is
        // not replaced.
        if (GuideDetailInfo.mCurrentGuideDetailInfo == null) {
            Gson gson = new Gson();
            GuideDetailInfoBean bean = gson.fromJson(savedInstanceState.getString("userinfo", ""), GuideDetailInfoBean.class);
            GuideDetailInfo.mCurrentGuideDetailInfo = bean;
        }
    }

    /**
     * One dialog per activity, created on first use and reused by later calls.
     */
    protected void showLoadingView() {
        if (loadingDialogUtil == null) {
            loadingDialogUtil = new LoadingDialogUtil(this);
        }
        loadingDialogUtil.show();
    }

    protected void hideLoadingView() {
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismiss();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog before the activity is unregistered; this is a no-op if the dialog
        // was never created.
        hideLoadingView();
        AppUtil.activityList.remove(this);
    }
}
