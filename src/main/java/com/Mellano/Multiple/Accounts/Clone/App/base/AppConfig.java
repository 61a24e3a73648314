/*
 * Holds the app-wide language code and relative storage directories; the language is read once at
 * class load and is not updated if the locale changes later.
 */
package com.Mellano.Multiple.Accounts.Clone.App.base;

import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;

import java.io.File;

/**
 * App配置
 */
public final class AppConfig {
    /**
     * Requires the application instance to exist before this class is first touched.
     */
    public static String language = SuperBoostApplication.getInstance().getResources().getConfiguration().locale.getLanguage();

    static {
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
    }

    /** 存储目录的相对路径 */
    public interface StoragePaths{
        String logDir = "superboost" + File.separator + "log";
        String crashDir = "superboost" + File.separator + "crash";
        String apkDir = "superboost" + File.separator + "apk";
    }
}
