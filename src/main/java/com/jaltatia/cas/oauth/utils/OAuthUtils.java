package com.jaltatia.cas.oauth.utils;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * An class contains  OAUTH2 utilities.
 *
 */
public class OAuthUtils {
  private static final Logger LOGGER = LoggerManager.getLogger(OAuthUtils.class.getName());
  /**
   * Boolean.getBoolean is true only when the property reads "true", ignoring case; absent or other
   * values give false. These constants are read once at class load, so later System.setProperty
   * calls have no effect.
   */
  private static final boolean OAUTH_ENABLED = Boolean.getBoolean("com.jaltatia.cas.oauth.enabled");
  private static final String CUSTOM_CALLBACK = System.getProperty("com.jaltatia.cas.oauth.custom.callback", "com.jaltatia.equinox://callback");
  private static final String APP_TYPE = System.getProperty("com.jaltatia.cas.application.type", "");
  private static final String AUTH_APP_TYPE = System.getProperty("com.jaltatia.cas.apptype.oauth.provided", "AADS");
  private static final String RESOURCE_AUTHORIZE = System.getProperty("RESOURCE_AUTHORIZE", "/acs/resources/authorize");
  private static final String RESOURCE_CODE = System.getProperty("RESOURCE_CODE", "/acs/resources/code");
  private static final String PARAM_REDIRECT_URI = "?redirect_uri=";
  private static final String TEST_OAUTH_CALLBACK_URI = "?app_cb_uri=";
  private static final int DEFAULT_HTTPS_PORT = 443;
  private static final String OUTLOOK_CLIENT_ID = "MeetingsScheduler";
  private static final String OUTLOOK_CALLBACK_URI = "com.jaltatia.meetingsscheduler://callback";
  
  /**
   * Private constructor to avoid initialization.
   */
  private OAuthUtils() {
  }
  
  /**
   * Returns true if oauth enabled false otherwise.
   * @return
   */
  public static boolean isOAuthEnabled() {
    return OAUTH_ENABLED;
  }
  
  /**
   * Returns custom callback.
   * @return
   */
  public static String getDefaultCustomCallback(String clientId) {
    // A null or empty clientId gets the configured callback. Only a case-insensitive match on
    // OUTLOOK_CLIENT_ID returns the empty string.
    if (!CommonUtils.isStringNullOrEmpty(clientId) && clientId.equalsIgnoreCase(OUTLOOK_CLIENT_ID)) {
      return "";
    }
    return CUSTOM_CALLBACK;
  }
  
  /**
   * Returns true if oauth provided by application, false otherwise.
   * @return
   */
  public static boolean isOAuthAPIProvided() {
    // APP_TYPE defaults to empty, so this is false unless com.jaltatia.cas.application.type is set to
    // the provided type, ignoring case.
    return AUTH_APP_TYPE.equalsIgnoreCase(APP_TYPE);
  }
  
  /**
   * Build authorize endpoint URL.
   * @param scheme
   * @param fqdn
   * @param port
   * @return
   */
  public static String buildAuthorizeEndpoint(String scheme, String fqdn, int port) {
    final StringBuilder location = new StringBuilder();
    location.append(scheme).append("://").append(fqdn);
    if (port != DEFAULT_HTTPS_PORT) {
      location.append(":").append(port);
    }
    location.append(RESOURCE_AUTHORIZE).append(PARAM_REDIRECT_URI).append(scheme).append("://").append(fqdn);
    if (port != DEFAULT_HTTPS_PORT) {
      location.append(":").append(port);
    }
    location.append(RESOURCE_CODE);
    return location.toString();
  }
  
  /**
   * Build authorize endpoint URL.
   * @param strURI
   * @return
   * @throws URISyntaxException
   */
  public static String buildAuthorizeEndpoint(String strURI) throws URISyntaxException {
    final URI uri = new URI(strURI);
    // getPort returns -1 when the URI names no port; mapping that to 443 makes the result carry no
    // port.
    return buildAuthorizeEndpoint(uri.getScheme(), uri.getHost(), uri.getPort() == -1 ? DEFAULT_HTTPS_PORT : uri.getPort());
  }
  
  /**
   * Build authorize endpoint URL for test service.
   * @param scheme
   * @param fqdn
   * @param port
   * @return
   */
  public static String buildTestAuthorizeEndpoint(String scheme, String fqdn, int port) {
    final StringBuilder location = new StringBuilder();
    location.append(scheme).append("://").append(fqdn);
    if (port != DEFAULT_HTTPS_PORT) {
      location.append(":").append(port);
    }
    
    location.append(RESOURCE_AUTHORIZE).append(TEST_OAUTH_CALLBACK_URI).append(scheme).append("://").append(fqdn);
    // Unlike the callback in buildAuthorizeEndpoint, this one always carries the port, including
    // 443.
    location.append(":").append(port);
    return location.toString();
  }
}
