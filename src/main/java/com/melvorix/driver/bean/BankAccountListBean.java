/*
 * Turns the raw text of a bank account reply into BankAccountBean objects. org.json picks out the
 * "data" array, and Gson maps each element to a bean by field name.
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

/**
 * Holds only the static parser; no instance is needed.
 */
public class BankAccountListBean {

    /**
     * Reads the bank accounts from the "data" array of the whole reply. A missing or malformed
     * body gives an empty list, never null.
     */
    public static ArrayList<BankAccountBean> parse2CountryBean(String json) {
        ArrayList<BankAccountBean> bankAccountBeans = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return bankAccountBeans;
        }
        try {
            // optJSONArray gives null when "data" is missing or is not an array, e.g. "data":null,
            // so such replies keep the empty list.
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                ArrayList<BankAccountBean> list = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<BankAccountBean>>() {
                        }.getType());
                if (list != null) {
                    bankAccountBeans = list;
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            // Malformed text is only logged, and the method returns the empty list it started
            // with.
            e.printStackTrace();
        }
        return bankAccountBeans;
    }
}
