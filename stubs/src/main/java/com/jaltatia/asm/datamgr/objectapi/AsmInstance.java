/*
 * Stand-in for the Session Manager data manager library (outside product, not available here).
 * A Session Manager instance as the user store sees it.
 */
package com.jaltatia.asm.datamgr.objectapi;

public class AsmInstance {

    private final long id;
    private final long clusterId;
    private final String mgmtHostName;
    private final boolean deleted;

    public AsmInstance(long id, long clusterId, String mgmtHostName, boolean deleted) {
        this.id = id;
        this.clusterId = clusterId;
        this.mgmtHostName = mgmtHostName;
        this.deleted = deleted;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "AsmInstance [id=" + id + ", clusterId=" + clusterId + ", mgmtHostName=" + mgmtHostName
                + ", deleted=" + deleted + "]";
    }
}
