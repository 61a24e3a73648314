/*
 * Runnable that reports an install result to the install callback: onSuccess when the result's
 * isSuccess flag is set, onFailure otherwise.
 */
package com.Mellano.Multiple.Accounts.Clone.App.virtual;

import com.lody.virtual.remote.InstallResult;

final class InstallResultTask implements Runnable {
    final InstallTask    task;
    final InstallResult  result;

    InstallResultTask(InstallTask task, InstallResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // Relies on InstallTask posting this only when the callback is non-null.
        if (result.isSuccess) {
            this.task.callback.onSuccess();
        } else {
            this.task.callback.onFailure();
        }
    }


}
