/*
 * Reads a JSON response envelope: code and desc go into static fields, and the data object is
 * turned into a UserInfoBean by Gson, which is cached statically and returned.
 */
package com.melvorix.driver.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean {

    /**
     * Static, so each call overwrites them for all callers, and Gson skips static fields by
     * default.
     */
    public static int code; //接口返回状态码
    public static String desc; //返回描述
    public AuthinfoBean authinfo; //司导信息
    public GuideBean guide; //司机信息

    /**
     * If a later call has no data or throws, the previous instance is returned, or null if none
     * was ever parsed.
     */
    private static UserInfoBean userInfoBean;

    public static UserInfoBean parseJson2Bean(String userInfoJson) {
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(userInfoJson);
            // A missing key throws JSONException, so code may already be updated when desc is not.
            code = jsonObject.getInt("code");
            desc = jsonObject.getString("desc");
            if (jsonObject.has("data")) {
                String dataJsonStr = jsonObject.getString("data");
                if (!TextUtils.isEmpty(dataJsonStr)) {
                    JSONObject jObject = new JSONObject(dataJsonStr);
                    userInfoBean = gson.fromJson(jObject.toString(), UserInfoBean.class);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfoBean;
    }
}
