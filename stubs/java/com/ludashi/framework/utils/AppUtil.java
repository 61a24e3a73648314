// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils;

import android.content.Context;

public final class AppUtil {
    private AppUtil() {
    }

    /** versionName of this app's package, or "" if it cannot be read. */
    public static String getVersionName() {
        Context ctx = ContextHolder.getContext();
        if (ctx == null) {
            return "";
        }
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }
}
