/*
 * Mutable serializable bean: each setter stores its value as given, with no trimming, format check
 * or null check, and each getter returns that same value, so any field may be null.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

/**
 * A communication handle of a user as System Manager holds it: address, type, sub type and
 * domain.
 */
public class UserHandle implements Serializable {

    /**
     * Fixed at 1 so that serialized handles read back across builds; changing it makes Java reject
     * handles written with the old value (InvalidClassException).
     */
    private static final long serialVersionUID = 1L;

    private String address;
    private String type;
    private String subType;
    private String domainName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
