/*
 * Carries the four string values of one auto-assigned licence. They are set once in the
 * constructor and read back through getters, and there are no setters, so changing a value needs a
 * new instance.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * A licence assigned to the users of an auto-assigned LDAP group
 * (acs.spaces_ldapgrp_autoassign_license_info).
 */
public class SpacesAutoAssignLicenseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productTypeId;
    private String productType;
    private String serviceType;
    /**
     * The expiration is kept as a string and not parsed, so its format is whatever the caller
     * supplied.
     */
    private String expiration;

    public SpacesAutoAssignLicenseInfo(String productTypeId, String productType, String serviceType, String expiration) {
        this.productTypeId = productTypeId;
        this.productType = productType;
        this.serviceType = serviceType;
        this.expiration = expiration;
    }

    public String getProductTypeId() {
        return productTypeId;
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
