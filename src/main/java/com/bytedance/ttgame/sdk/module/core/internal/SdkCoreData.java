/*
 * Process-wide holder of the application context and the SdkConfig that init sets; init then hands
 * both to the registered ISecureService when it is an InitHook. Readers of the context, such as
 * GameSdkConfig.getUniqueId, need init to have run first.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.BuildConfig;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

/**
 * Holds the app context and config given at init, and starts the services that hook into init.
 */
public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private Context mAppContext;
    private SdkConfig mConfig;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig config) {
        // Keeping the application context rather than the one passed in avoids holding an Activity
        // alive.
        mAppContext = context.getApplicationContext();
        mConfig = config;
        // This is the cached instance, so later getService callers see the configured service;
        // with no provider, nothing runs.
        Object secure = ServiceManager.get().getService(ISecureService.class);
        if (secure instanceof InitHook) {
            ((InitHook) secure).onInit(mAppContext, config);
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public SdkConfig getConfig() {
        return mConfig;
    }

    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public void sendLog(String event, JSONObject params) {
        TeaAgent.onEvent(event, params);
    }
}
