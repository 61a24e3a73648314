// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

public final class PackageUtils {
    private static final Pattern PACKAGE_NAME =
            Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");

    private PackageUtils() {
    }

    public static boolean isInstalled(String packageName) {
        Context ctx = ContextHolder.getContext();
        if (ctx == null || packageName == null) {
            return false;
        }
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Non-empty and at least two dot-separated segments, each starting with a letter. */
    public static boolean isValidPackage(String name) {
        return name != null && !name.isEmpty() && PACKAGE_NAME.matcher(name).matches();
    }
}
