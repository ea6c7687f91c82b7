/*
 * Applies the same "userinfo" JSON save and restore of GuideDetailInfo.mCurrentGuideDetailInfo to
 * fragment-hosting activities, and forwards resume and pause to MobclickAgent. It restores only in
 * onRestoreInstanceState and overwrites the static even when it is already set.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;

public class BaseFragmentActivity extends FragmentActivity {
    private Gson gson;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no current record nothing is written, so the restore below finds an empty value and
        // leaves the static untouched.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
            gson = new Gson();
            String userinfo = gson.toJson(GuideDetailInfo.mCurrentGuideDetailInfo);
            outState.putString("userinfo", userinfo);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives null and an empty one gives "", and isEmpty rejects both before Gson
        // parses anything.
        String userinfo = savedInstanceState.getString("userinfo");
        if (!TextUtils.isEmpty(userinfo)) {
            gson = new Gson();
            GuideDetailInfoBean guideDetailInfoBean = gson.fromJson(userinfo, GuideDetailInfoBean.class);
            GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;

            Log.e("内存不足取出数据frgment", userinfo);
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
