package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GameSdkConfig {
    private static final String PREFS = "gsdk_config";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * An id made on first use and kept in the app's preferences, so it stays the same across runs.
     */
    public static synchronized String getUniqueId() {
        // Needs SdkCoreData.init first; before that the app context is null and this call throws.
        SharedPreferences prefs = SdkCoreData.getInstance().getAppContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the method is synchronized so two first callers
            // cannot make different ids.
            prefs.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}
