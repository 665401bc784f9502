/*
 * Stand-in for the licence server client library (outside product, not available here).
 * A licensed product as answered by the licence server.
 */
package com.jaltatia.weblm;

public class LicensedProduct {

    private final String name;
    private final String displayName;
    private final String version;
    private final int countedLicenseTimeout;

    LicensedProduct(String name, String displayName, String version, int countedLicenseTimeout) {
        this.name = name;
        this.displayName = displayName;
        this.version = version;
        this.countedLicenseTimeout = countedLicenseTimeout;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getVersion() {
        return version;
    }

    /** Seconds an acquired (counted) licence stays held without renewal. */
    public int getCountedLicenseTimeout() {
        return countedLicenseTimeout;
    }
}
