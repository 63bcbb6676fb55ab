/*
 * Builds implementations of request interfaces whose relative paths resolve against one retrofit's
 * base URL.
 */
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofit {
    <T> T create(Class<T> service);
}
