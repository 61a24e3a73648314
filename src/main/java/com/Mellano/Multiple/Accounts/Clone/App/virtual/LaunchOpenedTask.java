/*
 * Runnable posted when a launched app opens; it calls onSuccess on the launch task's callback when
 * one was given.
 */
package com.Mellano.Multiple.Accounts.Clone.App.virtual;

final class LaunchOpenedTask implements Runnable {
	//アプリが起動されたことをコールバックで通知する
	final LaunchUiCallback callback;

    LaunchOpenedTask(LaunchUiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.task.callback != null) {
            callback.task.callback.onSuccess();
        }
    }
}
