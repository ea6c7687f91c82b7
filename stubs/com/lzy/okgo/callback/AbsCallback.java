// Stand-in for OkGo 3.x com.lzy.okgo.callback.AbsCallback: the callback execute() takes.
// convertResponse runs on the request's background thread; the others on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Turns a 2xx reply into the body handed to onSuccess (background thread). */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
