package com.jaltatia.cas.cli;

/**
 * Memory usage of one memory type (heap or non-heap), in bytes.
 */
public class MemoryUsageDetail {

    private final long init;
    private final long used;
    private final long committed;
    private final long max;
    private final String type;

    public MemoryUsageDetail(long init, long used, long committed, long max, String type) {
        this.init = init;
        this.used = used;
        this.committed = committed;
        this.max = max;
        this.type = type;
    }

    /**
     * Get the initial size.
     * @return bytes, or -1 if undefined
     */
    public long getInit() {
        return init;
    }

    /**
     * Get the used size.
     * @return bytes
     */
    public long getUsed() {
        return used;
    }

    /**
     * Get the committed size.
     * @return bytes
     */
    public long getCommitted() {
        return committed;
    }

    /**
     * Get the maximum size.
     * @return bytes, or -1 if undefined
     */
    public long getMax() {
        return max;
    }

    /**
     * Get the memory type.
     * @return the memory attribute name
     */
    public String getType() {
        return type;
    }
}
