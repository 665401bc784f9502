/*
 * Stand-in for the licence server client library (outside product, not available here).
 * One renewed licence holding: product, feature and the number of licences renewed.
 */
package com.jaltatia.weblm;

public class RenewAllStatus {

    private final String productName;
    private final String featureName;
    private final int renewed;

    RenewAllStatus(String productName, String featureName, int renewed) {
        this.productName = productName;
        this.featureName = featureName;
        this.renewed = renewed;
    }

    public String getFeatureName() {
        return featureName;
    }

    String getProductName() {
        return productName;
    }

    int getRenewed() {
        return renewed;
    }
}
