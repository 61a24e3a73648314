/*
 * Background job that installs a package into VirtualCore and, when a callback was given, posts
 * the outcome to the UI thread through InstallResultTask.
 */
package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.ludashi.framework.utils.ThreadUtil;

final class InstallTask implements Runnable {
	//呼び出し元のマネージャ
    final VirtualAppManager manager;
    //インストール対象
    final String              packageName;
    //コールバック用オブジェクト
    final VirtualAppManager.InstallCallback callback;

    InstallTask(VirtualAppManager manager, String packageName, VirtualAppManager.InstallCallback callback) {
        this.manager = manager;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        InstallResult result = VirtualCore.get().installPackage(packageName, 104);
        // With a null callback the install still runs, and only the report is skipped.
        if (callback != null) {
            ThreadUtil.runOnUiThread(new InstallResultTask(this, result));
        }
    }
}
