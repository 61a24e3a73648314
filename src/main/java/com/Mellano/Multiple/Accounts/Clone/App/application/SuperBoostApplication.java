/*
 * Sets up every process of the app in two stages. attachBaseContext runs first: it queues the
 * preload task (main process only), gets the virtual-package VirtualAppManager, starts the virtual
 * core and initializes the process flags. onCreate then stores the static instance and does work
 * that depends on process type. The main and service processes get ContextHolder and the crash
 * handler. Only the main process gets logging, the install and update statistics, and the
 * background AppInitTask. Every process gets the manager's initialize call, the service start and
 * ad initialization.
 */
package com.Mellano.Multiple.Accounts.Clone.App.application;

import android.app.Application;
import android.content.Context;

import com.Mellano.Multiple.Accounts.Clone.App.ad.AdManager;
import com.Mellano.Multiple.Accounts.Clone.App.virtual.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.service.SuperBoostService;
import com.Mellano.Multiple.Accounts.Clone.App.util.ProcessType;
import com.Mellano.Multiple.Accounts.Clone.App.util.crash.CrashHandler2;
import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.ludashi.framework.utils.ContextHolder;
import com.ludashi.framework.utils.ThreadUtil;
import com.ludashi.framework.utils.log.LevelPrinter;
import com.ludashi.framework.utils.log.LogConfig;
import com.ludashi.framework.utils.log.LogPrinter;
import com.ludashi.framework.utils.log.SimplePrinter;

public class SuperBoostApplication extends Application
{
    /**
     * Set only in onCreate, so it stays null during attachBaseContext and until onCreate runs.
     */
    private static SuperBoostApplication instance;

    public static SuperBoostApplication getInstance()
    {
        return instance;
    }

    /**
     * Dereferences the static instance, so a call made before onCreate sets it throws
     * NullPointerException.
     */
    public static Context getAppContext()
    {
        return getInstance().getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
        // The preload task runs through ThreadUtil while the rest of attachBaseContext carries on.
        if (ProcessType.isMainProcess())
            ThreadUtil.runInBackground(new PreloadTask(this));
        VirtualAppManager.getInstance();
        VirtualAppManager.startVirtualCore(context);
        // The process flags are initialized after the virtual core has started.
        ProcessType.initProcessFlags();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before the other setup steps, so code they reach can already use getInstance
        // and getAppContext.
        instance = this;
        if (ProcessType.isServiceProcess() || ProcessType.isMainProcess())
            ContextHolder.init(this);
        VirtualAppManager.getInstance().initialize();
        // The handler is fetched in every process, but lines below install it only in the main and
        // service processes. Other processes keep the default uncaught-exception handler they
        // already have.
        CrashHandler2 crashHandler = CrashHandler2.getInstance();
        if (ProcessType.isMainProcess() || ProcessType.isServiceProcess())
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Runs in every process that reaches onCreate, not just the main one.
        SuperBoostService.start(this);
        if (ProcessType.isMainProcess())
        {
            // Logging is rebuilt from scratch in a fixed order. First reset, then the tag, then
            // the printers (the last one is set to ERROR level), then apply, and start last.
            LogConfig.reset();
            LogConfig.setTag("superboost");
            LogConfig.addPrinter(new LogPrinter.Builder());
            LogConfig.addDefaultPrinter();
            LogConfig.addPrinter(new SimplePrinter.Builder());
            LogConfig.addPrinter(new LevelPrinter.Builder(LogConfig.Level.ERROR));
            LogConfig.apply();
            LogConfig.start();
        }
        if (ProcessType.isMainProcess())
        {
            // report the first install and each version update once
            if (!PrefHelper.getBoolean("sp_app_new_install", false, "sp_app_file"))
            {
                // A fresh install also writes 8 to sp_app_update. That makes the check below read
                // 8, so the same launch does not also report an update.
                StatisticsManager.getInstance().sendStatistics("app_env", "app_new_install", true);
                PrefHelper.putBoolean("sp_app_new_install", true, "sp_app_file");
                PrefHelper.putInt("sp_app_update", 8, "sp_app_file");
                PrefHelper.putLong("sp_app_install_time", System.currentTimeMillis(), "sp_app_file");
            }
            // Worked example: a stored value of 5 from an earlier build gives 5 < 8, so app_update
            // is sent once and 8 is stored. On the next launch 8 < 8 is false and nothing is sent.
            // A missing key reads as 0.
            if (PrefHelper.getInt("sp_app_update", 0, "sp_app_file") < 8)
            {
                StatisticsManager.getInstance().sendStatistics("app_env", "app_update", true);
                PrefHelper.putInt("sp_app_update", 8, "sp_app_file");
                PrefHelper.putLong("sp_app_last_update_time", System.currentTimeMillis(), "sp_app_file");
            }
        }
        // Ad initialization runs in every process and always gets this Application.
        AdManager.getInstance();
        AdManager.init(this);
        // The recommend fetch, update check and ad config request run only in the main process, after
        // AdManager.init.
        if (ProcessType.isMainProcess())
            ThreadUtil.runInBackground(new AppInitTask(this));
    }
}
