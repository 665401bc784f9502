/*
 * Mutable pair linking a login name to a locality name. Both fields start null and are stored
 * exactly as passed to the setters, with no checks.
 */
package com.jaltatia.acs.drs.symmetric.common;

/**
 * DTO object to hold locality info
 *
 */
public class SmgrAddressObject  {
    
    private String smgrLoginName;
    private String localityName;
    
    public void setSmgrLoginName(String smgrLoginName) {
        this.smgrLoginName = smgrLoginName;
    }
    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }
    public String getSmgrLoginName() {
        return smgrLoginName;
    }
    public String getLocalityName() {
        return localityName;
    }
}
