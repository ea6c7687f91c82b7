// Stand-in for OkGo 3.x com.lzy.okgo.model.Response: what a callback receives. code() is the HTTP
// status, or -1 when no server answered; body() is the converted body of a 2xx reply, else null.
package com.lzy.okgo.model;

public final class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    public Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }
}
