package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * A service that sets itself up when the SDK is initialised.
 */
public interface InitHook {
    /**
     * SdkCoreData.init calls this only on the ISecureService implementation, and only when that
     * implementation also implements InitHook.
     */
    void onInit(Context context, SdkConfig sdkConfig);
}
