/*
 * True when the default locale's country is US; en_GB gives false.
 */
package com.bytedance.ttgame.sdk.module.utils;

import java.util.Locale;

public class I18nUtils {
    public static boolean isAmerica() {
        return Locale.US.getCountry().equals(Locale.getDefault().getCountry());
    }
}
