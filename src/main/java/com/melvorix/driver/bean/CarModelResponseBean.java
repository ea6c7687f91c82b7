/*
 * Maps the text of a car model reply to CarModelBean objects. org.json finds the "data" array, and
 * Gson reads that array's text into a typed list.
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

public class CarModelResponseBean {

    /**
     * Reads the models from the "data" array of the whole reply. A missing or malformed body gives
     * an empty list, never null.
     */
    public static ArrayList<CarModelBean> parse2CarModelBean(String json) {
        ArrayList<CarModelBean> carModelBeans = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return carModelBeans;
        }
        try {
            // A missing or non-array "data", e.g. "data":{}, makes optJSONArray return null, so
            // the empty list is returned.
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                ArrayList<CarModelBean> list = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<CarModelBean>>() {
                        }.getType());
                // The starting list is replaced only by a non-null result, which keeps the promise
                // that the caller never sees null.
                if (list != null) {
                    carModelBeans = list;
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return carModelBeans;
    }
}
