/*
 * Parses a server response into one guide's full detail: audit and auth info, captain record,
 * guide profile and cars. parseJson2Bean reads the "data" value as a string, re-parses it as an
 * object and hands that to Gson, storing the result in a shared static field that it then returns.
 */
package com.melvorix.driver.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideDetailInfoBean {
    public AuditInfoBean auditInfo;
    public AuthinfoBean authinfo;
    public CarCaptainBean captain;
    public boolean captainCityOpen;
    public GuideInfoBean guide;
    public List<GuideCarInfoBean> guideCars;
    /**
     * Shared across calls: when "data" is missing or empty, or the JSON is malformed, the previous
     * parse result, or null, is returned.
     */
    public static GuideDetailInfoBean guideDetailInfoBean;

    public static GuideDetailInfoBean parseJson2Bean(String json) {
        Gson gson = new Gson();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject1 = new JSONObject(data);
                    guideDetailInfoBean = gson.fromJson(jsonObject1.toString(), GuideDetailInfoBean.class);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return guideDetailInfoBean;
    }
}
