/*
 * A serializable licence record. The product type is fixed by the constructor, while the service
 * type and the expiry can be changed afterwards through setters.
 */
package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;

/**
 * A licence a Spaces user holds: product, service type and expiry (0 when it does not expire).
 */
public class SpacesUserLicenseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productType;
    private String serviceType;
    /**
     * Neither constructor sets this, so it stays 0, the non-expiring value, until
     * setExpirationDate is called.
     */
    private long expirationDate;

    /**
     * Leaves both type fields null; callers fill the service type through its setter.
     */
    public SpacesUserLicenseInfo() {
    }

    public SpacesUserLicenseInfo(String productType, String serviceType) {
        this.productType = productType;
        this.serviceType = serviceType;
    }

    public String getProductType() {
        return productType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
