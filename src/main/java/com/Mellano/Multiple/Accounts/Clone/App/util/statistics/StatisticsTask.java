/*
 * Base for queued statistics items; when trySend returns true, the manager drops the task.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.statistics;

/**
 * 统计任务，trySend返回是否发送成功
 */
public abstract class StatisticsTask {

	public StatisticsTask()  {}

	public abstract boolean trySend();
}
