package com.jaltatia.cas.directory.queue;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hands batches of search results from a producing search task to a consuming mapper. A producer
 * puts an empty batch when it has finished.
 */
public interface DataQueue
{
    /**
     * Adds a batch, waiting for room when the queue is full.
     */
    void put(List<? extends Object> batch) throws InterruptedException;

    /**
     * Waits up to the given time for the next batch; null when none arrived.
     */
    List<Object> poll(long timeout, TimeUnit unit) throws InterruptedException;
}
