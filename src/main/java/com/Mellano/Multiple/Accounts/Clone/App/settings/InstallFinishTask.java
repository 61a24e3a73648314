/*
 * Completion step of InstallTask. It merges the installed apps into the manager's list with
 * installed entries sorted first, persists the list, and then calls the listener's onChanged if
 * one is set.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import java.util.ArrayList;

final class InstallFinishTask implements Runnable {
    final InstallTask installTask;
    final ArrayList installedList;

    InstallFinishTask(InstallTask installTask, ArrayList installedList) {
        this.installTask = installTask;
        this.installedList = installedList;
    }

    @Override
    public final void run() {
        this.installTask.owner.updateList(this.installedList, false, true);
        this.installTask.owner.saveToDisk();
        if (this.installTask.owner.listener != null) {
            this.installTask.owner.listener.onChanged();
        }
    }
}
