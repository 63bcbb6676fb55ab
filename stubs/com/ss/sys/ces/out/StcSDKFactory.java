// Stand-in for the risk-report SDK, which is not served: it writes what it is handed to the log.
package com.ss.sys.ces.out;

import android.util.Log;

public class StcSDKFactory {
    private static final String TAG = "StcSDKFactory";
    private static final StcSDKFactory INSTANCE = new StcSDKFactory();

    public static StcSDKFactory getInstance() {
        return INSTANCE;
    }

    public void setSession(String session) {
        Log.i(TAG, "setSession " + session);
    }

    public void reportNow(String event) {
        Log.i(TAG, "reportNow " + event);
    }
}
