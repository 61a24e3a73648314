// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils;

import android.os.SystemProperties;

public final class SystemPropUtils {
    private SystemPropUtils() {
    }

    public static String get(String key, String defaultValue) {
        try {
            return SystemProperties.get(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
