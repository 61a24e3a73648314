/*
 * Handles the result of installing one app into the virtual space for a clicked grid item. On
 * success it logs an install_vapp statistic, hides the open tips, sets isSystem on the AppInfo,
 * shows the item's recommend badge, re-sorts the list and passes the app to MainActivity. On
 * failure it hides the tips and shows a toast with the app's label.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.view.View;
import android.widget.Toast;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class AppInstallListener implements com.Mellano.Multiple.Accounts.Clone.App.virtual.VirtualAppManager.InstallCallback {
    final AppItemClickListener clickListener;
    final AppInfo appInfo;
    final View view;

    AppInstallListener(AppItemClickListener clickListener, AppInfo appInfo, View view) {
        this.clickListener = clickListener;
        this.appInfo = appInfo;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        StatisticsManager.getInstance().sendStatistics("install_vapp", appInfo.packageInfo.packageName, false);
        clickListener.activity.hideOpenTips();
        appInfo.isSystem = true;
        view.findViewById(R.id.iv_recommend).setVisibility(View.VISIBLE);
        // This is the settings-package VirtualAppManager, not the virtual-package one whose
        // InstallCallback this class implements.
        VirtualAppManager.getInstance().sortInstalledFirst();
        MainActivity.onAppInstalled(clickListener.activity, appInfo);
    }

    @Override
    public void onFailure() {
        clickListener.activity.hideOpenTips();
        Toast.makeText(clickListener.activity, String.format(clickListener.activity.getString(R.string.app_install_failed), appInfo.label), Toast.LENGTH_SHORT).show();
    }
}
