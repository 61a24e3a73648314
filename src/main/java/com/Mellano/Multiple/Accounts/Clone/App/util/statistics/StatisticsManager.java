/*
 * Queues statistics tasks and sends them on a single background thread with retry. The send
 * methods check their arguments, wrap them in NormalStatisticsTask objects and add them to tasks.
 * schedule submits run to the single-thread executor unless a pass is already running or the queue
 * is empty. run sends the queue and then always posts a delayed StatisticsRunner, which calls
 * schedule again if tasks remain. This forms a retry loop whose delay grows on failure.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.statistics;

import android.text.TextUtils;

import com.ludashi.framework.utils.ThreadUtil;
import com.ludashi.framework.utils.log.LogUtil;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计管理
 */
public final class StatisticsManager implements Runnable {
	
	private static StatisticsManager instance;

	/**
	 * Synchronized so that concurrent first calls create one manager and one executor.
	 */
	public static synchronized StatisticsManager getInstance() {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	private StatisticsManager() {
		tasks = new CopyOnWriteArrayList<>();
		running = false;
		executor = Executors.newSingleThreadExecutor();
	}
	
	public final void sendStatistics(String type, String action ,boolean recordResult) {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
			LogUtil.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
		} else {
			LogUtil.debug(TAG, "send type", type + " action :" + action);
			NormalStatisticsTask statisticsTask = new NormalStatisticsTask(action, type ,recordResult);
			addTask(statisticsTask);
		}
	}

	/**
	 * All three arguments are required, and tasks queued here never record their result.
	 */
	public final void sendStatisticsWithExtra(String type, String action , String extra) {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action) || TextUtils.isEmpty(extra)) {
			LogUtil.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
		} else {
			LogUtil.debug(TAG, "send type", type + " action :" + action);
			NormalStatisticsTask statisticsTask = new NormalStatisticsTask(action, type , extra , false);
			addTask(statisticsTask);
		}
	}

	private void addTask(NormalStatisticsTask task) {
		tasks.add(task);
		schedule();
	}

	/**
	 * Adds a result-recording task unless one with the same action, type and extra is already
	 * queued. On a duplicate or an empty argument it logs and still calls schedule, so the
	 * existing queue is pushed.
	 */
	public final void sendOnce(String type, String action ,String extra){
		boolean upload = true;
		if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(extra)){
			for (int i = 0; i < tasks.size(); i++){
				NormalStatisticsTask task = (NormalStatisticsTask)tasks.get(i);
				// 相同的任务已在队列中则不再重复添加
				if(task.getAction().equals(action) && task.getType().equals(type) && extra.equals(task.getExtra())){
					upload = false;
					break;
				}
			}

			if(upload){
				LogUtil.debug(TAG, "send type", type + " action :" + action);
				NormalStatisticsTask statisticsTask = new NormalStatisticsTask(action, type , extra , true);
				addTask(statisticsTask);
				return;
			}
		}
		LogUtil.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
		schedule();
	}

	/**
	 * Queues the event like sendStatistics; it goes out on a run of the queue after a delay.
	 */
	public final void sendDelay(String type, String action, boolean recordResult) {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
			LogUtil.error(TAG, "sendDelay error!!, type:" + type + " action:" + action);
		} else {
			tasks.add(new NormalStatisticsTask(action, type, recordResult));
			// Unlike addTask, this does not call schedule now; after 5000 ms the runner calls it
			// if the queue is still non-empty.
			ThreadUtil.runDelayed(new StatisticsRunner(this), 5000L);
		}
	}

	/**
	 * Set only inside run, so schedule calls made before a pass starts can still submit; the
	 * single-thread executor runs such passes one after another.
	 */
	private volatile boolean running;

	/**
	 * Back-off accumulator in milliseconds, read and written only by run.
	 */
	private long delay;

	/**
	 * Package-visible so StatisticsRunner can check it. The copy-on-write list lets processTasks
	 * iterate a snapshot while the send methods add tasks and successful ones are removed.
	 */
	CopyOnWriteArrayList tasks;

	private ExecutorService executor;

	static final String TAG = "Statistics";

	final void schedule() {
		if (!running) {
			if (tasks.isEmpty()) {
				LogUtil.debug(TAG, new Object[]{ "type list is empty." });
			} else {
				executor.execute(this);
			}
		} else {
			LogUtil.debug(TAG, "work thread already started.", Integer.valueOf(tasks.size()));
		}
	}

	@Override
	public final void run() {
		LogUtil.debug(TAG, "start work thread", Long.valueOf(Thread.currentThread().getId()), Integer.valueOf(tasks.size()));
		running = true;
		// A second pass picks up tasks added during the first pass, but only if the first pass
		// sent everything.
		boolean result = processTasks();
		if (result && !tasks.isEmpty()) {
			result = processTasks();
		}
		if (result) {
			delay = 0L;
		}
		StatisticsRunner runner = new StatisticsRunner(this);
		// 失败时每次延长5分钟，最长2小时
		long nextDelay = 7200000L;
		if (result) {
			nextDelay = 5L;
		} else {
			delay += 300000L;
			if (delay < 7200000L) {
				nextDelay = delay;
			}
		}
		// A pass is rescheduled after every run; the runner does nothing once the queue is empty,
		// which is where the loop stops.
		ThreadUtil.runDelayed(runner, nextDelay);
		running = false;
		LogUtil.debug(TAG, "end work thread", Long.valueOf(Thread.currentThread().getId()), Integer.valueOf(tasks.size()), Boolean.valueOf(result));
	}

	/**
	 * Tries every task in the snapshot. Successes are removed and failures stay queued for the
	 * next pass. The result is true only if nothing failed, which includes an empty list.
	 */
	private boolean processTasks() {
		boolean allSuccess = true;
		Iterator iterator = tasks.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			StatisticsTask task = (StatisticsTask) iterator.next();
			if (task.trySend()) {
				tasks.remove(task);
			} else {
				allSuccess = false;
			}
		} while (true);
		return allSuccess;
	}

}
