/*
 * A Runnable that attachBaseContext passes to ThreadUtil.runInBackground, only in the main
 * process. Its run only calls the settings-package VirtualAppManager.getInstance and drops the
 * result.
 */
package com.Mellano.Multiple.Accounts.Clone.App.application;

import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;

final class PreloadTask
    implements Runnable
{
    final SuperBoostApplication app;

    PreloadTask(SuperBoostApplication application)
    {
        app = application;
    }

    @Override
    public final void run()
    {
        VirtualAppManager.getInstance();
    }
}
