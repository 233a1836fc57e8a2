/*
 * getDefault gives every caller the same instance, so all submitted tasks share one queue, run in
 * the order they were submitted and never overlap.
 */
package com.ixbetro.components.stat;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the statistics requests one after another on a single background thread.
 */
final class QueueExe implements Executor {
	private static final QueueExe DEFAULT = new QueueExe();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stat-queue");
			// A daemon thread, so tasks still queued don't keep the process alive at exit.
			t.setDaemon(true);
			return t;
		}
	});

	static QueueExe getDefault() {
		return DEFAULT;
	}

	@Override
	public void execute(Runnable command) {
		executor.execute(command);
	}
}
