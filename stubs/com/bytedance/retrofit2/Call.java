// Stand-in for the unserved com.bytedance.retrofit2 library (see Retrofit).
package com.bytedance.retrofit2;

public interface Call<T> {
    void enqueue(Callback<T> callback);
}
