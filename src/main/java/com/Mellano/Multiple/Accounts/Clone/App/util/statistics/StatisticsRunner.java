/*
 * Delayed callback from StatisticsManager that calls schedule only while tasks is non-empty,
 * ending the retry loop once the queue drains.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.statistics;

/**
 * 延迟后重新调度统计任务
 */
 final class StatisticsRunner implements Runnable {

	final StatisticsManager manager;

	StatisticsRunner(StatisticsManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if (!manager.tasks.isEmpty()) {
			manager.schedule();
		}
	}

}
