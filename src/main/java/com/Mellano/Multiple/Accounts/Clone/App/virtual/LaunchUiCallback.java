package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ThreadUtils;

final class LaunchUiCallback extends VirtualCore.UiCallback {
    final LaunchTask task;

    LaunchUiCallback(LaunchTask task) {
        this.task = task;
    }

    @Override
    public final void onAppOpened(String s, int i) {
        // The package name and int are ignored. Success is handed to the UI thread.
        ThreadUtils.runOnUiThread(new LaunchOpenedTask(this));
    }
}
