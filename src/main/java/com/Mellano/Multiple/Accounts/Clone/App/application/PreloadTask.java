package com.Mellano.Multiple.Accounts.Clone.App.application;

import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;

final class PreloadTask
    implements Runnable
{
    final SuperBoostApplication app;

    PreloadTask(SuperBoostApplication superboostapplication)
    {
        app = superboostapplication;
    }

    @Override
    public final void run()
    {
        VirtualAppManager.getInstance();
    }
}
