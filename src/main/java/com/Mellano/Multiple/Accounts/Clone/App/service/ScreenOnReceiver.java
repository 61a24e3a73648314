package com.Mellano.Multiple.Accounts.Clone.App.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Mellano.Multiple.Accounts.Clone.App.MainActivity;
import com.Mellano.Multiple.Accounts.Clone.App.ad.AdConfig;
import com.Mellano.Multiple.Accounts.Clone.App.ad.AdManager;
import com.Mellano.Multiple.Accounts.Clone.App.base.AppInstallTime;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;

import java.util.concurrent.TimeUnit;

/**
 * On screen on: the screen-on insert when it is switched on, past its new-user avoid time (in
 * days after the install) and past its interval (in minutes). The home screen is then told to
 * finish.
 */
final class ScreenOnReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        if (AppSettings.isBgScreenOnInsertAdEnabled()
                && now - AppInstallTime.getInstallTime() >= TimeUnit.DAYS.toMillis(AppSettings.getBgInsertAvoidNewUserTime())
                && now - AppSettings.getBgScreenOnInsertAdTime() >= TimeUnit.MINUTES.toMillis(AppSettings.getBgScreenOnInsertAdInterval(AdConfig.DEFAULT_INTERVAL))) {
            AdManager.getInstance().showBgScreenOnInsert(context);
            context.sendBroadcast(new Intent(MainActivity.screenOnInsertAction).setPackage(context.getPackageName()));
        }
    }
}
