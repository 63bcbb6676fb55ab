// Stand-in for the protection SDK, which is not served: it writes what it is handed to the log,
// builds the request headers from the device and user info it was given, and decides the emulator
// check from android.os.Build.
package com.bytedance.gameprotect;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class GameProtect {
    private static final String TAG = "GameProtect";
    private static final Map<String, String> HEADERS = new HashMap<>();

    public static void init(UserConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void addExtraInfo(Map<String, String> extra) {
        Log.i(TAG, "addExtraInfo " + extra);
    }

    public static synchronized void setDeviceInfo(String deviceId, String installId) {
        Log.i(TAG, "setDeviceInfo " + deviceId + " " + installId);
        HEADERS.put("device_id", deviceId);
        HEADERS.put("install_id", installId);
    }

    public static synchronized void setUserInfo(int aid, String uniqueId, long uid, String token) {
        Log.i(TAG, "setUserInfo " + aid + " " + uniqueId + " " + uid);
        HEADERS.put("aid", String.valueOf(aid));
        HEADERS.put("unique_id", uniqueId);
        HEADERS.put("uid", String.valueOf(uid));
        HEADERS.put("token", token);
    }

    public static synchronized Map<String, String> getHeaders() {
        return new HashMap<>(HEADERS);
    }

    public static void setPriority(int priority) {
        Log.i(TAG, "setPriority " + priority);
    }

    /** Answers on the main thread. */
    public static void isEmulator(IEmulatorCallback callback) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
        new Handler(Looper.getMainLooper()).post(() -> callback.OnSuccess(emulator, Build.MODEL));
    }
}
