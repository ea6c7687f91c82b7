// Stand-in for OkGo 3.x com.lzy.okgo.request.PostRequest: an HTTP POST whose body is the JSON given
// to upJson (an empty body when none was given).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> headers(String key, String value) {
        headers.set(key, value);
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        return upJson(jsonObject.toString());
    }

    @Override
    protected okhttp3.Request.Builder newBuilder() {
        RequestBody body = json == null ? RequestBody.create(null, new byte[0]) : RequestBody.create(JSON, json);
        return new okhttp3.Request.Builder().post(body);
    }
}
