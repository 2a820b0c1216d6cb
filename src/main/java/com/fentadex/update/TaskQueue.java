package com.fentadex.update;

import com.fentadex.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

class TaskQueue extends ConcurrentLinkedQueue {
	final TaskExecutor executor;

	TaskQueue(TaskExecutor executor) {
		this.executor = executor;
	}

	public boolean offerTask(Runnable runnable) {
		super.add(runnable);
		Logger.d("网络任务队列的个数--> " + this.size());
		// the first queued task starts a worker that drains the queue
		if (this.size() == 1) {
			this.executor.pool.execute(new QueueDrainTask(this, runnable));
		}
		return true;
	}

	@Override
	public boolean add(Object o) {
		return this.offerTask((Runnable) o);
	}


}
