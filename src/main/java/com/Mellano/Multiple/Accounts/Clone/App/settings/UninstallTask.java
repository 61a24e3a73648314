/*
 * Removes the app at a list position from the manager and from the virtual space, remembers
 * removed recommendations, then refreshes and persists the list and reports the uninstall. For an
 * out-of-range position getApp returns null, so nothing happens.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class UninstallTask implements Runnable {
    final VirtualAppManager owner;
    final int position;
    UninstallTask(VirtualAppManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        AppInfo appInfo = this.owner.getApp(position);
        if (appInfo != null) {
            appInfo.isSystem = false;
            this.owner.removeEntry(appInfo);
            // Recording the package in deletedRecommendApps keeps ParseRecommendTask from offering
            // it again. The map reaches storage only through saveCache.
            if (appInfo.isRecommended) {
                this.owner.deletedRecommendApps.put(appInfo.packageInfo.packageName, appInfo.packageInfo.packageName);
            }
            com.Mellano.Multiple.Accounts.Clone.App.virtual.VirtualAppManager.uninstallApp(appInfo.packageInfo.packageName);
            this.owner.updateList(null, false, false);
            this.owner.saveToDisk();
            StatisticsManager.getInstance().sendStatistics("uninstall_vapp", appInfo.packageInfo.packageName,false);
        }
    }
}
