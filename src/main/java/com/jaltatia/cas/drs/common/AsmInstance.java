package com.jaltatia.cas.drs.common;

/**
 * A session manager instance serving a user's community: its id and the host name of its management
 * access point.
 */
public class AsmInstance {

    private final long asmInstanceId;
    private final String mgmtAccessPointHostName;

    public AsmInstance(long asmInstanceId, String mgmtAccessPointHostName) {
        this.asmInstanceId = asmInstanceId;
        this.mgmtAccessPointHostName = mgmtAccessPointHostName;
    }

    public long getAsmInstanceId() {
        return asmInstanceId;
    }

    public String getMgmtAccessPointHostName() {
        return mgmtAccessPointHostName;
    }

    @Override
    public String toString() {
        return "AsmInstance [asmInstanceId=" + asmInstanceId + ", mgmtAccessPointHostName=" + mgmtAccessPointHostName + "]";
    }
}
