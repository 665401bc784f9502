package com.jaltatia.cas.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads it makes after the given name and a running number, for example
 * "ACWDBulkImport-0", "ACWDBulkImport-1".
 */
public class CasThreadFactory implements ThreadFactory {

    private final String threadName;

    private final AtomicInteger count = new AtomicInteger();

    public CasThreadFactory(String threadName) {
        this.threadName = threadName + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, threadName + count.getAndIncrement());
    }
}
