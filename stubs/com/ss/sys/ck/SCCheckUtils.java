// Stand-in for the check-code SDK, which is not served: a plain dialog with a verify and a close
// button in place of the check-code page; what it is handed goes to the log.
package com.ss.sys.ck;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class SCCheckUtils {
    private static final String TAG = "SCCheckUtils";

    public static SCCheckUtils getInstance(Activity activity, String code, int appId, String appName,
                                           String installId, String deviceId, String channel) {
        Log.i(TAG, "getInstance " + code + " " + appId + " " + appName + " " + installId + " " + deviceId + " " + channel);
        return new SCCheckUtils();
    }

    public void popupCheckCode(Activity activity, String sessionKey, int sceneId, SCCheckListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Check code, scene " + sceneId)
                .setPositiveButton("Verify", (dialog, which) -> listener.dialogOnResult(true, sessionKey))
                .setNegativeButton("Close", (dialog, which) -> listener.dialogOnClose(which))
                .show();
        listener.dialogOnReady();
    }
}
