/*
 * Keeps the latest update result. checkForUpdate starts an UpdateInfoFetcher on a background
 * thread that fills latestVersion and updateInfo, and hasNewUpdate later decides from those fields
 * whether to offer the update. openInMarket sends the user to this app's store page.
 */
package com.Mellano.Multiple.Accounts.Clone.App.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.ludashi.framework.utils.ThreadUtil;

import java.util.concurrent.TimeUnit;

/**
 * 检测新版管理类
 */
public class UpdateManager {

    private static volatile UpdateManager instance = null;

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 新版本号
     */
    int latestVersion;

    /**
     * 更新信息
     */
    String updateInfo = "";

    /**
     * Returns at once; until the first fetch fills the notes, hasNewUpdate sees empty text and
     * returns false.
     */
    public final void checkForUpdate() {
        ThreadUtil.runInBackground(new UpdateInfoFetcher(this));
    }

    /**
     * 跳转到google play
     */
    public static void openInMarket() {
        String packageName = SuperBoostApplication.getInstance().getPackageName();

        // com.android.vending
        // start to google play
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse("market://details?id="+packageName));
            SuperBoostApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without the store app, the same intent opens the web page of the listing in whatever
            // app handles the link.
            intent.setPackage(null);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
            SuperBoostApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * 是否有新版
     */
    public final boolean hasNewUpdate() {
        if (TextUtils.isEmpty(updateInfo)) {
            return false;
        }
        if (latestVersion <= 8) {
            return false;
        }
        // Suppressed within one day of the last shown prompt; for example, a prompt 10 hours ago
        // gives 10 h < 24 h and false.
        if (System.currentTimeMillis() - AppSettings.getLastPopUpdateTime()
                < TimeUnit.DAYS.toMillis(1)) {
            return false;
        }
        return true;
    }

    public final String getUpdateInfo() {
        return updateInfo;
    }
}
