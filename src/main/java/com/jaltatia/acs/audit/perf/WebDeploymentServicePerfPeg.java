/*
 * Collects counters for web deployment requests: success and failure counts, an above-threshold
 * count, and a running processing-time total with its sample count. The counters are LongAdder or
 * AtomicLong, updated by concurrent request threads without locks. getProcessTime divided by
 * getResponseCount yields a mean. resetResponseCounters zeroes only that pair, so each reporting
 * interval averages its own samples.
 */
package com.jaltatia.acs.audit.perf;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public class WebDeploymentServicePerfPeg implements Serializable {

    private static final long serialVersionUID = 5276564301616869067L;
    private final LongAdder pegRequestSuccess = new LongAdder();
    private final LongAdder pegRequestFailed = new LongAdder();
    private final LongAdder pegProcessTime = new LongAdder();
    /**
     * Number of pegProcessTime calls, paired with the pegProcessTime total to form an average.
     */
    private final AtomicLong pegResponseTimeCount = new AtomicLong();
    private final LongAdder pegProcessTimeAboveThreshold = new LongAdder();

    public void pegRequestSuccess() {
        pegRequestSuccess.increment();
    }

    public void pegRequestFailed() {
        pegRequestFailed.increment();
    }

    /**
     * Example: samples of 30 and 90 leave a total of 120 and a count of 2, a mean of 60.
     */
    public void pegProcessTime(final long processTime) {
        pegResponseTimeCount.incrementAndGet();
        pegProcessTime.add(processTime);
    }

    public void pegProcessTimeAboveThreshold() {
        pegProcessTimeAboveThreshold.increment();
    }

    public long getRequestSuccess() {
        return pegRequestSuccess.sum();
    }

    public long getRequestFailed() {
        return pegRequestFailed.sum();
    }

    public long getProcessTimeAboveThreshold() {
        return pegProcessTimeAboveThreshold.sum();
    }

    public long getProcessTime() {
        return pegProcessTime.sum();
    }

    public long getResponseCount() {
        return pegResponseTimeCount.get();
    }

    /**
     * Success, failure and above-threshold counts survive the reset and keep growing.
     */
    public void resetResponseCounters() {
        pegProcessTime.reset();
        pegResponseTimeCount.set(0);
    }

    @Override
    public String toString() {
        // Concatenating the counter objects directly works because LongAdder and AtomicLong render
        // their current sum or value as text.
        return "WebDeploymentServicePerfPeg [pegRequestSuccess=" + pegRequestSuccess + ", pegRequestFailed=" + pegRequestFailed
                + ", pegProcessTime=" + pegProcessTime + ", pegResponseTimeCount=" + pegResponseTimeCount + ", pegProcessTimeAboveThreshold="
                + pegProcessTimeAboveThreshold + "]";

    }
}
