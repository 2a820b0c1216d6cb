/*
 * Worker body for TaskQueue: runs the task it was given and removes it from the queue head. It
 * then keeps running and removing queued tasks until nextTask returns null.
 */
package com.fentadex.update;

import com.fentadex.util.Logger;

class QueueDrainTask implements Runnable {
	final TaskQueue queue;
	final Runnable task;

	QueueDrainTask(TaskQueue queue, Runnable task) {
		this.queue = queue;
		this.task = task;
	}

	@Override
	public void run() {
		this.task.run();
		this.queue.poll();
		Logger.d("网络任务队列的个数--> " + this.queue.size());
		while (true) {
			Runnable next = this.queue.nextTask();
			if (next == null) {
				return;
			}
			next.run();
			this.queue.poll();
			Logger.d("网络任务队列的个数--> " + this.queue.size());
		}
	}
}
