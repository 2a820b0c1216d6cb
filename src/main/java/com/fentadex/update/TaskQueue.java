/*
 * Serializes tasks: each offered task is appended, and at most one QueueDrainTask on the
 * executor's pool runs them one at a time, in order. The draining flag is checked in offerTask and
 * reset by nextTask under the same lock, and it decides whether an offer must start a new worker.
 */
package com.fentadex.update;

import com.fentadex.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

class TaskQueue extends ConcurrentLinkedQueue {
	final TaskExecutor executor;
	/** A worker is draining the queue; set and cleared under this queue's lock. */
	private boolean draining;

	TaskQueue(TaskExecutor executor) {
		this.executor = executor;
	}

	public synchronized boolean offerTask(Runnable runnable) {
		super.add(runnable);
		Logger.d("网络任务队列的个数--> " + this.size());
		// a task queued while no worker drains the queue starts one
		if (!draining) {
			draining = true;
			this.executor.pool.execute(new QueueDrainTask(this, runnable));
		}
		return true;
	}

	/** The next task for the worker, or null, in which case the worker stops and the next offer starts another. */
	synchronized Runnable nextTask() {
		Runnable next = (Runnable) peek();
		draining = next != null;
		return next;
	}

	@Override
	public boolean add(Object o) {
		return this.offerTask((Runnable) o);
	}


}
