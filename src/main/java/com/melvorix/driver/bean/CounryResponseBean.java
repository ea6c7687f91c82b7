package com.melvorix.driver.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CounryResponseBean {
    /**
     * The countries of the last successful parse, kept so the country picker need not ask again;
     * null until then.
     */
    public static ArrayList<CountryBean> mCountryBeans;

    /**
     * Reads the countries from the "data" array of the whole reply (fresh or cached). A missing or
     * malformed body gives an empty list, never null, and leaves mCountryBeans as it was.
     */
    public static ArrayList<CountryBean> parse2CountryBean(String json) {
        ArrayList<CountryBean> countryBeans = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return countryBeans;
        }
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                ArrayList<CountryBean> list = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<CountryBean>>() {
                        }.getType());
                if (list != null) {
                    countryBeans = list;
                    mCountryBeans = list;
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return countryBeans;
    }
}
