/*
 * Gives the same ordering as InstalledFirstComparator: entries with isSystem set sort ahead of the
 * rest, and all others compare equal. sortInstalledFirst uses it to regroup the list.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;

import java.util.Comparator;

final class StatusComparator implements Comparator {
    final VirtualAppManager owner;

    StatusComparator(VirtualAppManager owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo appInfo = (AppInfo) obj;
        AppInfo appInfo2 = (AppInfo) obj2;
        return appInfo.isSystem != appInfo2.isSystem ? appInfo.isSystem ? -1 : 1 : 0;
    }
}
