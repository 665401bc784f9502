/*
 * Holds the six values of one allocated licence. They are fixed by the constructor and exposed
 * only through getters. The strings are not checked, so null or empty input is stored as given.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * A licence allocated to a Spaces user (acs.zang_user_license_info).
 */
public class SpacesLicenseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String allocatedLicenseId;
    private String productType;
    private String serviceType;
    private String expiration;
    private String companyId;
    /**
     * A primitive, so unlike the string fields it is never null, only true or false.
     */
    private boolean trialLicense;

    /**
     * Four String parameters sit next to each other, so a swapped argument still compiles.
     */
    public SpacesLicenseInfo(String allocatedLicenseId, String productType, String serviceType, String expiration, String companyId, boolean trialLicense) {
        this.allocatedLicenseId = allocatedLicenseId;
        this.productType = productType;
        this.serviceType = serviceType;
        this.expiration = expiration;
        this.companyId = companyId;
        this.trialLicense = trialLicense;
    }

    public String getAllocatedLicenseId() {
        return allocatedLicenseId;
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

    public String getCompanyId() {
        return companyId;
    }

    public boolean isTrialLicense() {
        return trialLicense;
    }

}
