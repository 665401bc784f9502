/*
 * Collects counters for one service's requests: success, failed, invalid and above-threshold
 * counts, plus a running total of processing time and the number of samples in it. Each counter is
 * a LongAdder or an AtomicLong, so many request threads can update them without locks while a
 * reader sums them. getProcessTime divided by getResponseCount gives a mean. resetResponseCounters
 * clears just that pair, so the next interval starts fresh while the outcome counters keep
 * growing.
 */
package com.jaltatia.acs.audit.perf;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public class AutoCfgServicePerfPeg implements Serializable
{

    private static final long serialVersionUID = -9165419958718958970L;
    private final LongAdder pegRequestSuccess = new LongAdder();
    private final LongAdder pegRequestFailed = new LongAdder();
    private final LongAdder pegRequestInvalid = new LongAdder();
    private final LongAdder pegProcessTime = new LongAdder();
    /**
     * Counts pegProcessTime calls and moves together with the pegProcessTime total, so the two can
     * yield an average.
     */
    private final AtomicLong pegResponseTimeCount = new AtomicLong();
    private final LongAdder pegProcessTimeAboveThreshold = new LongAdder();

    public void pegRequestSuccess()
    {
        pegRequestSuccess.increment();
    }

    public void pegRequestFailed()
    {
        pegRequestFailed.increment();
    }

    public void pegRequestInvalid()
    {
        pegRequestInvalid.increment();
    }

    /**
     * Example: pegProcessTime(40) then pegProcessTime(60) gives getProcessTime 100 and
     * getResponseCount 2, a mean of 50. The two updates are separate, so a concurrent reader may
     * briefly see the count ahead of the total.
     */
    public void pegProcessTime(final long processTime)
    {
        pegResponseTimeCount.incrementAndGet();
        pegProcessTime.add(processTime);
    }

    public void pegProcessTimeAboveThreshold()
    {
        pegProcessTimeAboveThreshold.increment();
    }

    public long getRequestSuccess()
    {
        return pegRequestSuccess.sum();
    }

    public long getRequestFailed()
    {
        return pegRequestFailed.sum();
    }

    public long getRequestInvalid()
    {
        return pegRequestInvalid.sum();
    }

    public long getProcessTimeAboveThreshold()
    {
        return pegProcessTimeAboveThreshold.sum();
    }

    public long getProcessTime()
    {
        return pegProcessTime.sum();
    }

    public long getResponseCount()
    {
        return pegResponseTimeCount.get();
    }

    public void resetResponseCounters()
    {
        pegProcessTime.reset();
        pegResponseTimeCount.set(0);
    }

    @Override
    public String toString()
    {
        return "AutoCfgServicePerfPeg [pegRequestSuccess=" + pegRequestSuccess.sum() + ", pegRequestFailed="
                + pegRequestFailed.sum() + ", pegRequestInvalid=" + pegRequestInvalid.sum() + ", pegProcessTime="
                + pegProcessTime.sum() + ", pegResponseTimeCount=" + pegResponseTimeCount
                + ", pegProcessTimeAboveThreshold=" + pegProcessTimeAboveThreshold.sum() + "]";
    }

}
