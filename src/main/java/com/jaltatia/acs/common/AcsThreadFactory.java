/*
 * Names each new thread with the given prefix, a hyphen and a counter, e.g. "pool-0", "pool-1".
 */
package com.jaltatia.acs.common;

import java.util.concurrent.ThreadFactory;

public class AcsThreadFactory implements ThreadFactory {

	private final String threadName;

	private int cnt;

	public AcsThreadFactory(String threadName) {
		this.threadName = threadName + "-";
	}

	@Override
	public synchronized Thread newThread(Runnable r) {
		return new Thread(r, threadName + cnt++);
	}

}
