// Stand-in for the analytics SDK, which is not served: each event goes to the log with its params,
// and the ids a registration would assign are made once per process.
package com.ss.android.common.applog;

import android.util.Log;

import org.json.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

public class TeaAgent {
    private static final String TAG = "TeaAgent";
    private static final String SERVER_DEVICE_ID = String.valueOf(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));
    private static final String INSTALL_ID = String.valueOf(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));

    public static void onEvent(String event, JSONObject params) {
        Log.i(TAG, event + " " + params);
    }

    public static String getServerDeviceId() {
        return SERVER_DEVICE_ID;
    }

    public static String getInstallId() {
        return INSTALL_ID;
    }
}
