/*
 * Schedules the app's statistics reports: a repeating alive check, a one-off resend of an alive
 * report dated at a stored failure time, and delayed app_env events for three preference flags.
 * Day boundaries come from isNewDay, which compares now with the stored time of the last
 * successful alive send.
 */
package com.Mellano.Multiple.Accounts.Clone.App.report;

import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.ludashi.framework.utils.DateUtils;

import java.util.Calendar;
import java.util.Timer;

/**
 * 上报推送任务管理类
 */
public class ReportScheduler  {

    private ReportScheduler(){

    }

    private static volatile ReportScheduler instance = null;

    public static ReportScheduler getInstance() {
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler();
                }
            }
        }
        return instance;
    }

    public final void scheduleReports() {
        /*启动5秒后检测alive事件上报，之后每5分钟轮询一次，
        当天还未成功发送时补发*/
        new Timer().schedule(new AliveReportTask(this), 5000, 5 * 60 * 1000);
        // On a new day, a stored non-zero failure timestamp triggers an alive report dated by that
        // timestamp rather than by today.
        if (isNewDay()) {
            long lastFailedNotificationTime = PrefHelper.getLong("sp_report_daily_notify_failed_timestamp");
            if (lastFailedNotificationTime != 0) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(lastFailedNotificationTime);
                String date = DateUtils.formatDate(c.getTime());
                StatisticsManager.getInstance().sendOnce("service_alive", "service", date);
            }
        }

        // true is passed as the default for each flag, so an event is queued only when its flag
        // was stored as false.
        if (!PrefHelper.getBoolean("sp_cache_report_prefix_app_update", true)) {
            StatisticsManager.getInstance().sendDelay(
                    "app_env", "app_update", true);
        }

        if (!PrefHelper.getBoolean("sp_cache_report_prefix_app_new_install", true)) {
            StatisticsManager.getInstance().sendDelay(
                    "app_env", "app_new_install", true);
        }

        if (!PrefHelper.getBoolean("sp_cache_report_prefix_app_open", true)) {
            StatisticsManager.getInstance().sendDelay(
                    "app_env", "app_open", true);
        }
    }

    /**
     * 上次成功发送alive事件的时间戳是否是一个新天
     *
     * @return true则表示是新天
     */
    static boolean isNewDay() {
        // The year and day-of-year fields are compared, in the device's default time zone.
        long lastSucceedTime = PrefHelper.getLong("sp_report_daily_notify_succ_timestamp");
        Calendar current = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastSucceedTime);
        // For example, day 40 of one year against day 40 of the next differs only in year, which
        // the second test catches; two times on the same day give false.
        return current.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR)
                || current.get(Calendar.YEAR) != last.get(Calendar.YEAR);
    }



    /**
     * Queues app_open with no flag check, unlike the flag-gated path in scheduleReports.
     */
    public static void reportAppOpen() {
        StatisticsManager.getInstance().sendDelay(
                "app_env", "app_open", true);

    }
}
