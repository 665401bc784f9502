/*
 * Stand-in for the licence server client library (outside product, not available here).
 * A licensed feature as answered by the licence server; acquiring, freeing and counting its
 * licences are further requests to the same server.
 */
package com.jaltatia.weblm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class LicensedFeature {

    private static final String DATE_FORMAT = "yyyy/MM/dd";

    private final LicenseManager manager;
    private final String productName;
    private final String name;
    private final String displayName;
    private final boolean counted;
    private final String value;
    private final Date expirationDate;

    LicensedFeature(LicenseManager manager, String productName, Properties answer) throws LicenseException {
        this.manager = manager;
        this.productName = productName;
        this.name = answer.getProperty("name");
        this.displayName = answer.getProperty("displayName", name);
        this.counted = Boolean.parseBoolean(answer.getProperty("counted"));
        this.value = answer.getProperty("value");
        try {
            this.expirationDate = new SimpleDateFormat(DATE_FORMAT).parse(answer.getProperty("expirationDate"));
        } catch (ParseException | RuntimeException e) {
            throw new LicenseException(LicenseServerConnection.INVALID_RESPONSE_FROM_SERVER,
                    "Invalid or missing expirationDate for feature " + name);
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isCounted() {
        return counted;
    }

    public String getValue() {
        return value;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /** Number of licences of this feature held by all acquirers, as the server counts them now. */
    public int getNumAcquired() throws LicenseException {
        Map<String, String> request = manager.request("getNumAcquired");
        request.put("product", productName);
        request.put("feature", name);
        return LicenseServerConnection.intValue(manager.send(request), "acquired");
    }

    /** Asks for count more licences; returns the number the server granted. */
    public int acquire(int count) throws LicenseException {
        Map<String, String> request = manager.request("acquire");
        request.put("product", productName);
        request.put("feature", name);
        request.put("count", String.valueOf(count));
        return LicenseServerConnection.intValue(manager.send(request), "granted");
    }

    /** Gives back count licences; returns the number the server released. */
    public int free(int count) throws LicenseException {
        Map<String, String> request = manager.request("free");
        request.put("product", productName);
        request.put("feature", name);
        request.put("count", String.valueOf(count));
        return LicenseServerConnection.intValue(manager.send(request), "freed");
    }
}
