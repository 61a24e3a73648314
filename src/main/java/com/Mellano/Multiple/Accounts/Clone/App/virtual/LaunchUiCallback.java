/*
 * VirtualCore UI callback for one launch. When the app opens, it queues success for the launch's
 * callback and broadcasts the package that opened.
 */
package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import android.content.Context;
import android.content.Intent;

import com.Mellano.Multiple.Accounts.Clone.App.MainActivity;
import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ThreadUtil;

final class LaunchUiCallback extends VirtualCore.UiCallback {
    final LaunchTask task;

    LaunchUiCallback(LaunchTask task) {
        this.task = task;
    }

    @Override
    public final void onAppOpened(String packageName, int userId) {
        // Success is handed to the UI thread, and the home screen learns which clone opened.
        ThreadUtil.runOnUiThread(new LaunchOpenedTask(this));
        Context context = SuperBoostApplication.getInstance();
        // setPackage limits the broadcast to this app's own package, and receivers read the
        // package from the pkg_name extra.
        context.sendBroadcast(new Intent(MainActivity.onResumeAction).putExtra("pkg_name", packageName).setPackage(context.getPackageName()));
    }
}
