/*
 * Counts successful and failed download requests with two LongAdder counters, so concurrent
 * request threads can increment them without locks. The getters return the current sums, and there
 * is no reset.
 */
package com.jaltatia.acs.audit.perf;

import java.io.Serializable;
import java.util.concurrent.atomic.LongAdder;

public class WebDeploymentDownloadsPerfPeg implements Serializable {

    private static final long serialVersionUID = 3276564501619969067L;
    private final LongAdder pegRequestSuccess = new LongAdder();
    private final LongAdder pegRequestFailed = new LongAdder();

    public void pegRequestSuccess() {
        pegRequestSuccess.increment();
    }

    public void pegRequestFailed() {
        pegRequestFailed.increment();
    }

    public long getRequestSuccess() {
        return pegRequestSuccess.sum();
    }

    public long getRequestFailed() {
        return pegRequestFailed.sum();
    }

    @Override
    public String toString() {
        // Uses sum(), so the text shows each counter as it reads at call time, with each counter
        // read separately.
        return "WebDeploymentDownloadsPerfPeg [pegRequestSuccess=" + pegRequestSuccess.sum() + ", pegRequestFailed=" + pegRequestFailed.sum() + "]";
    }
}
