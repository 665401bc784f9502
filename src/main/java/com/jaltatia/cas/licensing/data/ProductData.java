package com.jaltatia.cas.licensing.data;

import com.jaltatia.weblm.LicensedProduct;

/**
 * This class represents the descriptive and licensing information for a product
 * (server). The class and its attributes are immutable.
 */
public final class ProductData {
    private final String name;
    private final String displayName;
    private final String version;
    private final long countedLicenseTimeout;


    /**
     * Each attribute is read once here, so this object keeps a snapshot of the product as it was
     * at construction. A null product throws NullPointerException.
     */
    public ProductData(LicensedProduct product) {
        this.name = product.getName();
        this.displayName = product.getDisplayName();
        this.version = product.getVersion();
        this.countedLicenseTimeout = product.getCountedLicenseTimeout();
    }

    /*
     * Get the product's name attribute.
     */
    public String getName() {
        return name;
    }

    /*
     * Get the product's display name attribute.
     */
    public String getDisplayName() {
        return displayName;
    }

    /*
     * Get the product version attribute.
     */
    public String getVersion() {
        return version;
    }


    /**
     * Returns the counted license timeout of the product.
     *
     * @return The counted license timeout.
     */
    public long getCountedLicenseTimeout(){
        // The value is kept exactly as LicensedProduct reported it, with no unit conversion.
        return countedLicenseTimeout;
    }
}
