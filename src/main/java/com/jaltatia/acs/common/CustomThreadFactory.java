package com.jaltatia.acs.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads with the given prefix followed by a running number.
 */
public class CustomThreadFactory implements ThreadFactory {

    private final String prefix;

    private final AtomicInteger count = new AtomicInteger();

    public CustomThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, prefix + count.getAndIncrement());
    }
}
