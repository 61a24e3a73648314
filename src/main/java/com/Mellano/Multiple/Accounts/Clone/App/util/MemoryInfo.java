/*
 * Reads MemTotal from /proc/meminfo and converts kB to whole MB. For example, "MemTotal: 3854320
 * kB" gives 3854320 / 1024 = 3763.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.text.TextUtils;

import com.ludashi.framework.utils.FileHelper;

public final class MemoryInfo {

    public static int getTotalMemoryMb() {
        long res = 0L;
        String line = "";
        try {
            if (!TextUtils.isEmpty(line = FileHelper.findLine("/proc/meminfo", "MemTotal:"))) {
                res = Long.parseLong(line.substring(line.indexOf(':') + 1, line.indexOf("kB")).trim());
            }
        } catch (Throwable e) {
        }
        // A missing line or any parse failure leaves res at 0, so the result is 0.
        return (int) (res / 1024);
    }
}
