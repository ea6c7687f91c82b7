/*
 * Reads a city reply's text into CoutryCityBean objects. org.json selects the "data" array, and
 * Gson converts its text into a typed list.
 */
package com.melvorix.driver.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityResponseBean {

    /**
     * Reads the cities from the "data" array of the whole reply. A missing or malformed body gives
     * an empty list, never null.
     */
    public static ArrayList<CoutryCityBean> parse2CityBean(String json) {
        ArrayList<CoutryCityBean> coutryCityBeans = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return coutryCityBeans;
        }
        try {
            // With no "data" array, as in {"code":200}, optJSONArray returns null and the method
            // falls through to the empty list.
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                ArrayList<CoutryCityBean> list = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<CoutryCityBean>>() {
                        }.getType());
                if (list != null) {
                    coutryCityBeans = list;
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            // Parse failures are printed and swallowed, so an empty list is the only sign of bad
            // input.
            e.printStackTrace();
        }
        return coutryCityBeans;
    }
}
