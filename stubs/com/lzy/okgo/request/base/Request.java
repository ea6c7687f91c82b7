// Stand-in for OkGo 3.x com.lzy.okgo.request.base.Request: what GetRequest and PostRequest share
// (url, headers, tag, execute). Each subclass builds its own okhttp3 request. T only names the body type
// the caller expects.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Headers;

public abstract class Request<T> {

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request.Builder newBuilder();

    /**
     * Sends the request; the callback's own type decides what onSuccess gets, so a request made
     * without a type witness (OkGo.get(url), T inferred as Object) still takes a StringCallback.
     */
    public <C> void execute(AbsCallback<C> callback) {
        okhttp3.Request request = newBuilder().url(url).headers(headers.build()).tag(tag).build();
        OkGo.getInstance().execute(request, callback);
    }
}
