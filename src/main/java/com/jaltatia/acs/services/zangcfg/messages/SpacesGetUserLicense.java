/*
 * Jackson binding of one entry of a Spaces user's licenses array: the allocated licence id, the
 * service and product type, the product type id, the expiration and a trial flag.
 */
package com.jaltatia.acs.services.zangcfg.messages;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A licence allocated to a Spaces user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpacesGetUserLicense {

    @JsonProperty("allocated_license_id")
    private String allocatedLicenseId;
    @JsonProperty("service_type")
    private String licenseServiceType;
    @JsonProperty("product_type")
    private String licenseProductType;
    @JsonProperty("product_type_id")
    private String licenseProductTypeId;
    /**
     * The expiration is kept as raw text; no date parsing happens here.
     */
    @JsonProperty("expiration")
    private String licenseExpiration;
    /**
     * False when the JSON omits trial.
     */
    @JsonProperty("trial")
    private boolean trial;

    public String getAllocatedLicenseId() {
        return allocatedLicenseId;
    }

    public String getLicenseServiceType() {
        return licenseServiceType;
    }

    public String getLicenseProductType() {
        return licenseProductType;
    }

    public String getLicenseProductTypeId() {
        return licenseProductTypeId;
    }

    public String getLicenseExpiration() {
        return licenseExpiration;
    }

    public boolean isTrial() {
        return trial;
    }
}
