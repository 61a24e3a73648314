/*
 * Job that starts a package inside VirtualCore. Success is reported later, by LaunchUiCallback,
 * when the app opens.
 */
package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;

final class LaunchTask implements Runnable {
    final VirtualAppManager manager;
    final String packageName;
    final VirtualAppManager.InstallCallback callback;


    LaunchTask(VirtualAppManager manager, String packageName, VirtualAppManager.InstallCallback callback) {
        this.manager = manager;
        this.packageName = packageName;
        this.callback = callback;
    }
    @Override
    public final void run() {
        Intent launchIntent = VirtualCore.get().getLaunchIntent(packageName, 0);
        if (launchIntent != null) {
        	// The UI callback is attached to the intent before startActivity, so it is in place
        	// when the opened event for this launch arrives.
        	VirtualCore.get().setUiCallback(launchIntent, new LaunchUiCallback(this));
            //Activity起動
            VActivityManager.get().startActivity(launchIntent, 0);
        } else if (callback != null) {
            // With no launch intent, onFailure runs here on the thread that runs this task, not
            // through the UI thread.
            callback.onFailure();
        }
    }
}
