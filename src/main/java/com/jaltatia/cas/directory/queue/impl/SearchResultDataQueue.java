/*
 * Passes batches of search results between threads through one unbounded linked blocking queue:
 * producers enqueue copies at once, and consumers wait up to a timeout for the next batch.
 */
package com.jaltatia.cas.directory.queue.impl;

import com.jaltatia.cas.directory.queue.DataQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An unbounded, thread-safe DataQueue (put never has to wait).
 */
public class SearchResultDataQueue implements DataQueue
{
    private final LinkedBlockingQueue<List<Object>> queue = new LinkedBlockingQueue<>();

    @Override
    public void put(List<? extends Object> batch) throws InterruptedException
    {
        // Copying the batch keeps later changes to the producer's list out of the queued batch; an
        // empty batch is still enqueued and serves as the end marker.
        queue.put(new ArrayList<Object>(batch));
    }

    @Override
    public List<Object> poll(long timeout, TimeUnit unit) throws InterruptedException
    {
        // Null means only that the timeout passed, not that the producer finished.
        return queue.poll(timeout, unit);
    }

    @Override
    public String toString()
    {
        return "SearchResultDataQueue [batches=" + queue.size() + "]";
    }
}
