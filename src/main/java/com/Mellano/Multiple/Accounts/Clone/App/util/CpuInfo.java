/*
 * Gets an x86 processor name from a native library and shortens it. Both the raw and the cleaned
 * strings are cached in static fields, and an empty result is fetched again on the next call.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.text.TextUtils;

import com.ludashi.framework.utils.log.LogUtil;

public class CpuInfo {
    private static String cpuName;
    private static String rawCpuName;

    private static native String getIntelCpuName();

    public static String getCpuName() {
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = loadCpuName();
            if (!TextUtils.isEmpty(cpuName)) {
                // The three replacements turn "X(R) Y(TM) CPU Z1 @ 1.8GHz" into "X Y Z1". The @
                // step removes everything from the clock speed to the end.
                cpuName = cpuName.replaceFirst("\\s*\\(R\\)\\s*", " ");
                cpuName = cpuName.replaceFirst("\\s*\\(TM\\)\\s*CPU\\s*", " ");
                cpuName = cpuName.replaceFirst("\\s*@.*$", "");
            }
        }
        return cpuName;
    }

    private static String loadCpuName() {
        if (TextUtils.isEmpty(rawCpuName)) {
            try {
                // If loading the library or the native call fails, the error is only logged, and
                // rawCpuName becomes "" below.
                System.loadLibrary("cpuinfo_x86");
                rawCpuName = getIntelCpuName();
            } catch (Throwable e) {
                LogUtil.debug("cpuinfo", e);
            }
            if (!TextUtils.isEmpty(rawCpuName)) {
                rawCpuName = rawCpuName.trim();
            }else{
                rawCpuName = "";
            }
        }
        return rawCpuName;
    }
}
