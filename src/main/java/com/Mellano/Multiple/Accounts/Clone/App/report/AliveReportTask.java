/*
 * Timer job that reports the service_alive event with today's formatted date, but only while no
 * alive report has succeeded yet on the current calendar day.
 */
package com.Mellano.Multiple.Accounts.Clone.App.report;

import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.ludashi.framework.utils.DateUtils;

import java.util.Date;
import java.util.TimerTask;

final class AliveReportTask extends TimerTask {
    final ReportScheduler owner;

    AliveReportTask(ReportScheduler scheduler) {
        owner = scheduler;
    }

    @Override
    public final void run() {
        if (ReportScheduler.isNewDay()) {
            String date = DateUtils.formatDate(new Date());
            StatisticsManager.getInstance().sendOnce("service_alive", "service", date);
        }
    }
}
