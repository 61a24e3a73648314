/*
 * Reports the total size, in bytes, of the primary external storage volume and returns 0 on any
 * failure.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ludashi.framework.utils.log.LogUtil;

public final class SdCardInfo {
    private static long getTotalBytes(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                StatFs stat = new StatFs(path);

                long blockSize = stat.getBlockSizeLong();

                long  blockCount = stat.getBlockCountLong();
                // Total size is block count times block size, so 1000000 blocks of 4096 bytes give
                // 4096000000.
                return blockCount * blockSize;
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    public static long getSdCardTotalBytes() {
        try {
            return getTotalBytes(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            LogUtil.log("SDCardUtils", new Object[]{e.getMessage()});
        }
        return 0;
    }
}
