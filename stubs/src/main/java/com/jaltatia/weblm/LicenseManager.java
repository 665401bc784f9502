/*
 * Stand-in for the licence server client library (outside product, not available here).
 * Client of one licence server URL: every call is a request to that server, whose answer is
 * turned into products, features and renewal results, or into a LicenseException when the
 * server refuses or cannot be reached.
 */
package com.jaltatia.weblm;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class LicenseManager {

    private final String serverUrl;
    private final LicenseServerConnection connection;
    private String acquirerName;

    public LicenseManager(String serverUrl, int timeoutPeriod, String trustedCertPropsFile) throws LicenseException {
        this.serverUrl = serverUrl;
        this.connection = new LicenseServerConnection(serverUrl, timeoutPeriod, trustedCertPropsFile);
    }

    public String getServerURL() {
        return serverUrl;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public LicensedProduct getProduct(String productName) throws LicenseException {
        Map<String, String> request = request("getProduct");
        request.put("product", productName);
        Properties answer = connection.send(request);
        return new LicensedProduct(answer.getProperty("name", productName), answer.getProperty("displayName"),
                answer.getProperty("version"), LicenseServerConnection.intValue(answer, "countedLicenseTimeout"));
    }

    public LicensedFeature getFeature(String productName, String featureName) throws LicenseException {
        Map<String, String> request = request("getFeature");
        request.put("product", productName);
        request.put("feature", featureName);
        return new LicensedFeature(this, productName, connection.send(request));
    }

    public LicensedFeature getTypeIIIFeature(String productName, String featureName, String productId,
            String releaseNumber) throws LicenseException {
        Map<String, String> request = request("getFeature");
        request.put("product", productName);
        request.put("feature", featureName);
        request.put("productId", productId);
        request.put("release", releaseNumber);
        return new LicensedFeature(this, productName, connection.send(request));
    }

    public RenewAllStatusManager renewAllLicenses() throws LicenseException {
        return new RenewAllStatusManager(connection.send(request("renewAll")));
    }

    public void freeAll() throws LicenseException {
        connection.send(request("freeAll"));
    }

    Properties send(Map<String, String> request) throws LicenseException {
        return connection.send(request);
    }

    Map<String, String> request(String operation) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("request", operation);
        request.put("acquirer", acquirerName);
        return request;
    }
}
