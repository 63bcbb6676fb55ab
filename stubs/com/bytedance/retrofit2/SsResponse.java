// Stand-in for the unserved com.bytedance.retrofit2 library (see Retrofit).
package com.bytedance.retrofit2;

public class SsResponse<T> {
    private final int code;
    private final T body;

    public SsResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
