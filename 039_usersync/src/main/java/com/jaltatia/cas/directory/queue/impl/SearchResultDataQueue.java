package com.jaltatia.cas.directory.queue.impl;

import com.jaltatia.cas.directory.queue.DataQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An unbounded, thread-safe DataQueue.
 */
public class SearchResultDataQueue implements DataQueue
{
    private final LinkedBlockingQueue<List<Object>> queue = new LinkedBlockingQueue<>();

    @Override
    public void put(List<? extends Object> batch)
    {
        queue.add(new ArrayList<Object>(batch));
    }

    @Override
    public List<Object> poll(long timeout, TimeUnit unit) throws InterruptedException
    {
        return queue.poll(timeout, unit);
    }

    @Override
    public String toString()
    {
        return "SearchResultDataQueue [batches=" + queue.size() + "]";
    }
}
