/*
 * Plain, unsynchronized tally of read, succeeded and failed items: read is set outright, while
 * success and failure only count up from zero.
 */
package com.jaltatia.acs.services.autocfg.core.bulkimport;

public class ImportStatus {
    private int read;
    private int success;
    private int failure;

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getSuccess() {
        return success;
    }

    public void incrementSuccess() {
        this.success++;
    }

    public int getFailure() {
        return failure;
    }

    public void incrementFailure() {
        this.failure++;
    }
}
