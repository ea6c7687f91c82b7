package com.melvorix.driver.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandsResponseBean {
    /**
     * The brands of the last successful parse, kept so the brand picker need not ask again; null
     * until then.
     */
    public static ArrayList<CarBrandsBean> mCarBrandsBeans;

    /**
     * Reads the brands from the "data" array of the whole reply. A missing or malformed body gives
     * an empty list, never null, and leaves mCarBrandsBeans as it was.
     */
    public static ArrayList<CarBrandsBean> parse2CarBrandsBean(String json) {
        ArrayList<CarBrandsBean> carBrandsBeans = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return carBrandsBeans;
        }
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                ArrayList<CarBrandsBean> list = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<CarBrandsBean>>() {
                        }.getType());
                if (list != null) {
                    carBrandsBeans = list;
                    mCarBrandsBeans = list;
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return carBrandsBeans;
    }
}
