/*
 * Process-wide holder of a cached thread pool. getInstance lazily creates the single instance
 * under the class lock. execute hands non-null runnables to the pool and silently drops null; the
 * TaskQueue made here uses the same pool.
 */
package com.fentadex.update;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	ExecutorService pool;
	private Timer timer;
	private static TaskExecutor instance;
	private TaskQueue queue;

	private TaskExecutor() {
		this.pool = Executors.newCachedThreadPool();
		this.timer = new Timer();
		this.queue = new TaskQueue(this);
	}

	public synchronized static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		if (runnable != null) {
			this.pool.execute(runnable);
		}

	}
}
