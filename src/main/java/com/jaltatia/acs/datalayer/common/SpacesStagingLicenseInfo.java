/*
 * Holds three strings of a requested licence, set only by the constructor and read through
 * getters. Unlike the allocated form, it has no licence id, company or trial flag.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * A licence requested for a staged Spaces user (acs.zang_user_staging_license_info).
 */
public class SpacesStagingLicenseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productType;
    private String serviceType;
    private String expiration;

    /**
     * Nothing is validated, so null strings are stored as given.
     */
    public SpacesStagingLicenseInfo(String productType, String serviceType, String expiration) {
        this.productType = productType;
        this.serviceType = serviceType;
        this.expiration = expiration;
    }

    public String getProductType() {
        return productType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getExpiration() {
        return expiration;
    }

}
