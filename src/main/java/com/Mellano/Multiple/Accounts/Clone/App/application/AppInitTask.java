/*
 * A Runnable that SuperBoostApplication.onCreate hands to ThreadUtil.runInBackground, only in the
 * main process and only after AdManager.init has run. Its run makes three startup network-style
 * requests one after another: fetchRecommend, checkForUpdate, then requestAdConfig.
 */
package com.Mellano.Multiple.Accounts.Clone.App.application;

import com.Mellano.Multiple.Accounts.Clone.App.ad.AdManager;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.update.UpdateManager;

final class AppInitTask
    implements Runnable
{
    final SuperBoostApplication app;

    AppInitTask(SuperBoostApplication application)
    {
        app = application;
    }

    @Override
    public final void run()
    {
        VirtualAppManager.getInstance().fetchRecommend();
        UpdateManager.getInstance().checkForUpdate();
        // The instance returned here is dropped, and the static requestAdConfig is called next;
        // onCreate uses the same getInstance-then-static-call pair with AdManager.init.
        AdManager.getInstance();
        AdManager.requestAdConfig();
    }
}
