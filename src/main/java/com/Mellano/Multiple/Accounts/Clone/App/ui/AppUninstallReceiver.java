/*
 * Reacts to package broadcasts. When a package is removed for good, it is dropped from
 * PackageRecords and from VirtualAppManager. When a package is newly added, it is registered with
 * VirtualAppManager. Broadcasts flagged EXTRA_REPLACING, as sent during an update, are ignored in
 * both branches.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Mellano.Multiple.Accounts.Clone.App.records.PackageRecords;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;

/**
 * 处理应用卸载与安装广播
 */
public class AppUninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) &&!replacing) {
            // The package name is the scheme-specific part of the broadcast's package: URI.
            String pkg = intent.getData().getSchemeSpecificPart();
            // The records are loaded before the removal, so the removal runs on loaded data.
            PackageRecords.load();
            PackageRecords.remove(pkg);
            VirtualAppManager.getInstance().removeApp(pkg);
        }else if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)&&!replacing){
            String packageName = intent.getData().getSchemeSpecificPart();
            VirtualAppManager.getInstance().addPackage(packageName);
        }
    }
}
