/*
 * Makes a fresh retrofit for a base URL; callers look it up through ServiceManager.
 */
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofitService {
    IRetrofit createNewRetrofit(String baseUrl);
}
