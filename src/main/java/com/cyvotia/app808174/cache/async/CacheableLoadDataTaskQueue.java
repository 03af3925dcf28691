package com.cyvotia.app808174.cache.async;

import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

/**
 * A queue that loads items.  To use this object, first invoke the start() method
 * to begin the Runner thread -- a daemon that listens for items being placed in the
 * queue to then execute in serial.
 * <br/><br/>
 * To place items in a queue, call enqueue and pass along a CacheableLoadDataTask
 * object.
 */
public final class CacheableLoadDataTaskQueue<T extends IAsyncCacheable<K>,C extends ICallback<T>,K extends Comparable<K>> {	
	
	/**
	 * Thread that executes the queued tasks one at a time
	 */
	private final class Runner extends Thread {

		/**
		 * Constructor
		 */
		public Runner() {
			super("CacheableLoadDataTaskQueue");
		}
		
		@Override
		public void run() {
			//start marker
			running = true;
			// Only this thread sets dead back to false, so isDead stays true until a new runner
			// reaches run().
			dead = false;
			// Tasks run strictly one at a time: each AsyncTask is started and then awaited with
			// get() before the next poll.
			// A runner that start() has replaced leaves the queue to the new one and exits.
			while (running && runner == this) { 
				while (runner == this && !queue.isEmpty()) {
					//get and start the AsyncTask
					CacheableLoadDataTask<T,C,K> toLoad = queue.poll();
					asynTask = new AsyncCacheableLoadTask<T,K,C>();
					
					asynTask.execute(toLoad);
					// get() blocks this thread. An interrupt or a cancellation just moves on to
					// the next queued task.
					try {
						//wait for the task to finish
						asynTask.get();						
					} catch (InterruptedException e) {
					} catch (CancellationException e2) {
					} catch (ExecutionException e1) {
						ErrorHandler.handleException(e1);
					} catch (Exception unrecoverable) {
						ErrorHandler.handleException(unrecoverable);
					}
				}
				
				if (running) {
					// The runner waits on itself, the same object that enqueue and stop lock and
					// notify, so those calls wake it; a task added since the poll loop is run first.
					synchronized(this) {
						if (running && runner == this && queue.isEmpty()) {
							try {
								this.wait();
							} catch (InterruptedException e) {
							}
						}
					}
				}
			}
			
			// This is reached after stop() clears running, or start() replaces this runner, once the
			// current task has finished. A replaced runner leaves dead to the new one.
			if (runner == this) {
				dead = true;
			}
		}
	}
	
	/**
	 * The queue
	 */
	private ConcurrentLinkedQueue<CacheableLoadDataTask<T,C,K>> queue;
	
	/**
	 * The Runner thread
	 */
	private volatile Runner runner;
	
	/**
	 * Whether the runner thread is running
	 */
	private volatile boolean running;
	
	/**
	 * Whether the runner thread has finished
	 */
	private volatile boolean dead;	
	/**
	 * This is the AsyncTask currently executing...may be null!
	 */
	private volatile AsyncCacheableLoadTask<T,K,C> asynTask;
	
	/**
	 * default constructor - actually doesn't do anything but preps the queue.
	 */
	public CacheableLoadDataTaskQueue() {
		// running becomes true only when the runner thread enters run().
		this.running = false;
		dead = false;
        //load the task queue
        queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T,C,K>>();
	}
	
	/**
	 * Places the task in the queue.
	 * Only the CacheableLoadDataTaskQueue itself can actually start the
	 * asynchronous task.
	 */
	public final boolean enqueue(CacheableLoadDataTask<T,C,K> dataLoadTask) {
		// start() must have been called first, because runner is used as the lock and would
		// otherwise be null.
		synchronized (runner) {
			boolean res = queue.add(dataLoadTask);
			runner.notifyAll();
			return res;
		}
	}
	
	/**
	 * Starts the runner thread that listens for things to be added to the queue.
	 */
	public final void start() {
		// Any previous runner is stopped first, which also discards its pending tasks. The old
		// thread finishes its current task and then exits.
		stop();
		runner = new Runner();
		// The runner is a daemon so it does not keep the process alive.
		runner.setDaemon(true);
		runner.start();
	}
	
	/**
	 * Has the queue encountered a fatal failure?
	 */
	public boolean isDead() {
		return dead;
	}
	
	/**
	 * Stop the thread that listens for new data loads.  Also disables
	 * any waiting tasks.  There could be a tasks in play that are still
	 * executing.  This method does not mean the queue will be immediately
	 * dead, just that all waiting AsyncTasks will be cancelled and no more
	 * will be added.
	 * 
	 * @see cancelLast method to cancel a task currently executing.
	 */
	public final void stop() {
		// This does nothing until a runner has set running, so a stop issued before a new thread
		// reaches run() has no effect.
		if (running) {
			synchronized (runner) {
				running = false;
				cancelAll();
				runner.notifyAll();						
			}
		}
	}
	
	/**
	 * Cancel the last task in progress.
	 */
	public final void cancelLast() {
		//cancel any currently executing task
		if (asynTask != null)
			asynTask.cancel(true);
	}
	
	/**
	 * Cancel tasks for this queue.  If a task is running, it does not immediately finish.
	 * Just make sure that no more tasks are added to wait and that all tasks that are waiting
	 * to execute are stopped.
	 */
	public final void cancelAll() {
		//remove all from queue - nobody except this queue has a reference
		queue.clear();
		// cancel(true) may interrupt the executing task. The runner's get() then throws
		// CancellationException and it continues.
		cancelLast();
	}
}
