/*
 * Holds one service type of a company licence with its friendly name, licensed quantity, used
 * count and expiration text, all set through setters.
 */
package com.jaltatia.acs.messages;


import java.io.Serializable;

/**
 * One service type of a company licence (acs.zang_licenses): its quantity and how many are used.
 */
public class SpacesConfLicenseServiceType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serviceType;
    private String friendlyName;
    /**
     * Primitives default to 0, so an unset quantity or used count reads as 0, not as missing.
     */
    private int quantity;
    private int used;
    /**
     * Kept as plain text; no date parsing happens here.
     */
    private String expiration;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

}
