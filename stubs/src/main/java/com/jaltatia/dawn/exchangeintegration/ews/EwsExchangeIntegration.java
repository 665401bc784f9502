/*
 * Stand-in for the Exchange Web Services integration library (outside product, not available here).
 * Checks whether the configured Exchange Web Services endpoint answers. The endpoint URL comes
 * from the system property com.jaltatia.dawn.exchangeintegration.ews.url; with none set, no
 * Exchange is configured and the server is reported unreachable.
 */
package com.jaltatia.dawn.exchangeintegration.ews;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class EwsExchangeIntegration {

    public static final String EWS_URL_PROPERTY = "com.jaltatia.dawn.exchangeintegration.ews.url";
    private static final int TIMEOUT_MS = 5000;

    /**
     * Returns true when the Exchange endpoint answers an HTTP request (any status, an
     * authentication challenge included); throws when none is configured or it cannot be reached.
     */
    public boolean checkIfExchangeServerReachable() throws IOException {
        String ewsUrl = System.getProperty(EWS_URL_PROPERTY);
        if (ewsUrl == null || ewsUrl.trim().isEmpty()) {
            throw new IOException("No Exchange server is configured (" + EWS_URL_PROPERTY + " is not set)");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ewsUrl.trim()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            return connection.getResponseCode() > 0;
        } finally {
            connection.disconnect();
        }
    }
}
