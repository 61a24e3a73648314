/*
 * Background service, started through start(). onCreate schedules the reports, runs the crash
 * upload on a background thread and registers the screen-on receiver. onDestroy unregisters that
 * receiver. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.Mellano.Multiple.Accounts.Clone.App.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.Mellano.Multiple.Accounts.Clone.App.report.ReportScheduler;
import com.Mellano.Multiple.Accounts.Clone.App.util.crash.CrashHandler2;
import com.ludashi.framework.utils.ThreadUtil;

/**
 * Background service: the daily reports, the upload of a pending crash report and the screen-on
 * insert.
 */
public class SuperBoostService extends Service {
    private final ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();

    public static void start(Context context) {
        context.startService(new Intent(context, SuperBoostService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReportScheduler.getInstance().scheduleReports();
        ThreadUtil.runInBackground(new CrashReportTask());
        // ACTION_SCREEN_ON reaches only receivers registered at runtime, so screen-on inserts
        // happen only while this service lives.
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the receiver field is final, so the object
        // unregistered is always the one registered.
        unregisterReceiver(screenOnReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static final class CrashReportTask implements Runnable {
        @Override
        public void run() {
            // Runs on the background thread started in onCreate, off the main thread.
            CrashHandler2.reportCrashes();
        }
    }
}
