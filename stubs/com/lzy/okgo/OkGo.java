// Stand-in for OkGo 3.x (com.lzy.okgo.OkGo), which no registry here serves: the entry point the app
// calls, over the okhttp3 client it is given. Requests run on OkHttp's own threads and their callbacks
// are delivered on the Android main thread.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private static final AtomicInteger PENDING = new AtomicInteger();

    private Application context;
    private OkHttpClient okHttpClient;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Test hook, not part of the library: how many executed requests have not yet had their
     * callbacks posted to the main thread. Under Robolectric the main looper is paused, so a test
     * waits for this to drop to 0 and for the main looper to be idle.
     */
    public static int pendingRequests() {
        return PENDING.get();
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** The client set by the app; a plain one when none was set. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** Cancels the queued and running requests marked with this tag; their callbacks never run. */
    public void cancelTag(Object tag) {
        Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Sends the request on OkHttp's threads; the callback's convertResponse runs there, and
     * onSuccess or onError, then onFinish, run on the main thread. code() is -1 when no server
     * answered, the HTTP code when one answered with a non-2xx status.
     */
    public <T> void execute(Request request, final AbsCallback<T> callback) {
        PENDING.incrementAndGet();
        getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, new Response<T>(-1, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (raw.isSuccessful()) {
                        result = new Response<>(raw.code(), callback.convertResponse(raw), null);
                    } else {
                        result = new Response<>(raw.code(), null, new IOException("HTTP " + raw.code()));
                    }
                } catch (Throwable t) {
                    result = new Response<>(raw.code(), null, t);
                } finally {
                    raw.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    /**
     * Posts the callbacks to the main thread, then stops counting the request: from then on the main
     * looper holds the delivery, so a waiting test sees it as pending work there.
     */
    private <T> void deliver(final Call call, final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
        PENDING.decrementAndGet();
    }
}
