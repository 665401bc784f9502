/*
 * A mutable bean for one pending batch: a numeric batch id, its company and a timestamp, each read
 * and written through a getter and setter.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * A batch of Spaces users waiting to be processed (acs.zang_pending_batches).
 */
public class SpacesPendingBatch implements Serializable {

    private static final long serialVersionUID = 1L;

    private long batchId;
    private String companyId;
    /**
     * A primitive long, so an instance that was never given a timestamp reads 0. The code does not
     * fix the unit.
     */
    private long updatedTimestamp;

    public long getBatchId() {
        return batchId;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public long getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public void setUpdatedTimestamp(long updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }

}
