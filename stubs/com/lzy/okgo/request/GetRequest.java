// Stand-in for OkGo 3.x com.lzy.okgo.request.GetRequest: an HTTP GET.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T> {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> headers(String key, String value) {
        headers.set(key, value);
        return this;
    }

    /** Marks the request, so that OkGo.cancelTag(tag) can cancel it. */
    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder newBuilder() {
        return new okhttp3.Request.Builder().get();
    }
}
