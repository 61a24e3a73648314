/*
 * Background job that installs each chosen app into the virtual space and then queues
 * InstallFinishTask with the apps that succeeded. Apps already flagged isSystem are passed through
 * without reinstalling, and apps whose install fails are left out of the result list.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

final class InstallTask implements Runnable {
    final VirtualAppManager owner;
    final List<AppInfo> apps;
    InstallTask(VirtualAppManager owner, List<AppInfo> appList) {
        this.owner = owner;
        this.apps = appList;
    }

    @Override
    public final void run() {
        ArrayList installedList = new ArrayList();
        for (AppInfo appInfo : this.apps) {
            if (appInfo.isSystem) {
                installedList.add(appInfo);
            } else if (VirtualCore.get().installPackage(appInfo.getSourcePath(), 104).isSuccess) {
                // Setting the flag lets InstalledFirstComparator sort this entry first, and stops
                // refreshRecommended from treating it as a pending recommendation.
                appInfo.isSystem = true;
                StatisticsManager.getInstance().sendStatistics("install_vapp", appInfo.packageInfo.packageName,false);
                installedList.add(appInfo);
            }
        }
        ThreadUtil.runOnUiThread(new InstallFinishTask(this, installedList));
    }
}
