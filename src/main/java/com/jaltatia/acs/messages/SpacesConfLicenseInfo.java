/*
 * Serializable holder of one licensed product of a company: its company and product ids, the
 * product type name, and the list of its service types with their counts.
 */
package com.jaltatia.acs.messages;


import java.io.Serializable;
import java.util.List;

/**
 * A licence product of a Spaces company with its service types.
 */
public class SpacesConfLicenseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String companyId;
    private String productTypeId;
    private String productType;
    /**
     * Null until set; through its getter and setter the property is named zangConfLicenseServType.
     */
    private List<SpacesConfLicenseServiceType> zangConfLicenseServType;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public List<SpacesConfLicenseServiceType> getZangConfLicenseServType() {
        return zangConfLicenseServType;
    }

    public void setZangConfLicenseServType(List<SpacesConfLicenseServiceType> zangConfLicenseServType) {
        this.zangConfLicenseServType = zangConfLicenseServType;
    }

}
