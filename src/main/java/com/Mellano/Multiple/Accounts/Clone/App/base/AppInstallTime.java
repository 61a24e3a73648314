/*
 * Reads the stored install timestamp from a named preference file, passing 0 as the default for
 * when nothing was stored.
 */
package com.Mellano.Multiple.Accounts.Clone.App.base;

import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;

/**
 * APP的安装时间
 */
public final class AppInstallTime {
    private static final String KEY = "sp_app_install_time";
    private static final String SP = "sp_app_file";

    /**
     * 获取安装时间
     * @return 安装时间
     */
    public static long getInstallTime(){
        return PrefHelper.getLongFromFile(KEY, 0L, SP);
    }
}
