package com.jaltatia.cas.licensing.data;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the license data applied to a product (server), and its associated
 * features (capabilities).
 */
public final class LicenseData {
    private final ProductData product;
    private final Map<String, FeatureData> features;

    /**
     * Construct an object of this class.
     * @param product The product data.
     */
    public LicenseData(ProductData product) {
        this.product = product;
        // The map starts empty. getFeatures returns this same map, so callers fill it directly.
        this.features = new HashMap<>();
    }

    /**
     * Construct an object of this class.
     * @param product The product data.
     * @param features The feature data map.
     */
    public LicenseData(ProductData product, Map<String, FeatureData> features) {
        this.product = product;
        // The caller's map is copied, so its later changes do not reach this object. A null map
        // throws NullPointerException.
        this.features = new HashMap<>(features);
    }

    /**
     * Returns the product data.
     *
     * @return The product data.
     */
    public ProductData getProduct() {
        return product;
    }

    /**
     * Returns the map of all feature data.  The key is feature name, the value is feature data.
     *
     * @return The map of all feature data.
     */
    public Map<String, FeatureData> getFeatures() {
        // This is the internal map itself, not a copy. Changes made through it are seen by every
        // holder of this LicenseData.
        return features;
    }

}
