package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;

/**
 * The registered IRetrofitService: each retrofit it makes sends its calls to the given base URL.
 */
public class RetrofitService implements IRetrofitService {
    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        // A new Retrofit for each call, so services made for different base URLs never share one.
        Retrofit retrofit = new Retrofit(baseUrl);
        return new IRetrofit() {
            @Override
            public <T> T create(Class<T> service) {
                return retrofit.create(service);
            }
        };
    }
}
