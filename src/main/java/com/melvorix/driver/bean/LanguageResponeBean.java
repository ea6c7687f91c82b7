/*
 * Parses a server response's "data" object with Gson into lists of dialects and languages, keeping
 * the result in a private static field that parse2LanguageBean returns.
 */
package com.melvorix.driver.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageResponeBean {
    public ArrayList<LocalisBean> dialects;
    public ArrayList<LanguageBean> languages;
    /**
     * Shared across calls: when "data" is missing or the JSON is malformed, the previous result,
     * or null, is returned.
     */
    private static LanguageResponeBean languageResponeBean;

    public static LanguageResponeBean parse2LanguageBean(String json) {
        Gson gson = new Gson();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                // getJSONObject throws JSONException if "data" is not an object, which ends in the
                // catch below.
                JSONObject data = jsonObject.getJSONObject("data");
                languageResponeBean = gson.fromJson(data.toString(), LanguageResponeBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return languageResponeBean;
    }
}
