/*
 * Answers the install id and the server-side device id by asking the analytics agent on each call;
 * the single shared instance holds no state of its own.
 */
package com.bytedance.ttgame.framework.module.applog;

import com.ss.android.common.applog.TeaAgent;

/**
 * The ids the analytics service was given at registration.
 */
public class AppLogContext {
    private static final AppLogContext INSTANCE = new AppLogContext();

    public static AppLogContext getInstance() {
        return INSTANCE;
    }

    public String getInstallId() {
        return TeaAgent.getInstallId();
    }

    public String getServerDeviceId() {
        return TeaAgent.getServerDeviceId();
    }
}
