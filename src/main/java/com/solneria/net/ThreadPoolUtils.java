/*
 * Holds one pool of eight daemon threads named "net" that every caller shares; tasks beyond eight
 * wait in the pool's queue.
 */
package com.solneria.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the app's network work (requests, image downloads) off the UI thread.
 */
public class ThreadPoolUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(8,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "net");
					// Daemon threads do not keep the process alive.
					t.setDaemon(true);
					return t;
				}
			});

	private ThreadPoolUtils() {
	}

	public static void execute(Runnable runnable) {
		POOL.execute(runnable);
	}
}
