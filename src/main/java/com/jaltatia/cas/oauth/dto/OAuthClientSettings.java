/*
 * Holds one OAuth client's configuration as thirteen plain string fields and is serializable. It
 * is filled either by the full constructor or by the no-argument constructor followed by setters.
 * Two instances are equal when all thirteen fields match, and hashCode folds the same thirteen
 * fields so it stays consistent with equals.
 */
package com.jaltatia.cas.oauth.dto;

import java.io.Serializable;

/**
 * DtO class to save OAuth clients.
 *
 */
public class OAuthClientSettings implements Serializable {

  /**
     * default serialization
     */
  private static final long serialVersionUID = -1323614787561186668L;

  /**
   * Every field may be null: neither the constructor nor the setters check or normalise input. The
   * null handling in hashCode and equals covers that case.
   */
  private String clientId;
  private String discoveryURL;
  private String issuer;
  private String authorizationURL;
  private String tokenURL;
  private String keyInfo;
  private String emailAttribute;
  private String clientSecret;
  /**
   * Stored as text rather than a boolean, so equals compares it case-sensitively. For example,
   * "true" and "TRUE" make two instances unequal even if callers read both as enabled.
   */
  private String deviceAuthEnabled;
  private String deviceAuthURL;
  private String jwksURL;
  private String clientName;
  private String proxyAddress;

  
  /**
   * Leaves every field null until the setters run. An instance built this way equals another empty
   * instance.
   */
  public OAuthClientSettings() {
  }

  /**
   * Paramterized constructor to contain OAuth client details
   * 
   * @param clientId - Client ID
   * @param discoveryURL - Discovery URL
   * @param issuer - Issuer ID URL
   * @param authURL - Authorisation endpoint URL
   * @param tokenURL - Token endpoint URL
   * @param keyInfo - Public key information
   * @param emailAttribute - Mail attribute information 
   * @param clientSecret - Client secret
   * @param deviceAuthEnabled - Indicates Device Auth is Enable ot Disable
   * @param deviceAuthURL - Device Authorize endpoint
   * @param jwksURL - Endpoint to get Public Key
   * @param clientName - Provided client name.
   * @param proxyAddress - Proxy address details
   */
  public OAuthClientSettings(String clientId, String discoveryURL, String issuer, String authURL, String tokenURL, String keyInfo, String emailAttribute,
                             String clientSecret, String deviceAuthEnabled, String deviceAuthURL, String jwksURL, String clientName, String proxyAddress) {
    // Arguments are stored in the same order as the fields are declared. The authURL parameter
    // lands in authorizationURL, so a caller passing positional values must keep the fourth
    // argument for the authorization endpoint.
    this.clientId         = clientId;
    this.discoveryURL     = discoveryURL;
    this.issuer           = issuer;
    this.authorizationURL = authURL;
    this.tokenURL         = tokenURL;
    this.keyInfo          = keyInfo;
    this.emailAttribute   = emailAttribute;
    this.clientSecret     = clientSecret;
    this.deviceAuthEnabled = deviceAuthEnabled;
    this.deviceAuthURL = deviceAuthURL;
    this.jwksURL = jwksURL;
    this.clientName = clientName;
    this.proxyAddress = proxyAddress;
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getDiscoveryURL() {
    return discoveryURL;
  }

  public void setDiscoveryURL(String discoveryURL) {
    this.discoveryURL = discoveryURL;
  }

  public String getAuthorizationURL() {
    return authorizationURL;
  }

  public String getIssuer() {
    return issuer;
  }

  public void setIssuer(String iss) {
    this.issuer = iss;
  }

  /**
   * Writes authorizationURL even though the parameter is named authURL. This mirrors the
   * constructor's naming.
   */
  public void setAuthorizationURL(String authURL) {
    this.authorizationURL = authURL;
  }

  public String getTokenURL() {
    return tokenURL;
  }

  public void setTokenURL(String tokenURL) {
    this.tokenURL = tokenURL;
  }

  public String getKeyInfo() {
    return keyInfo;
  }

  public void setKeyInfo(String keyInfo) {
    this.keyInfo = keyInfo;
  }

  public String getEmailAttribute() {
    return emailAttribute;
  }

  public void setEmailAttribute(String emailAttribute) {
    this.emailAttribute = emailAttribute;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public void setClientSecret(String secret) {
    this.clientSecret = secret;
  }

  public String getDeviceAuthEnabled() {
    return deviceAuthEnabled;
  }

  public void setDeviceAuthEnabled(String deviceAuthEnabled) {
    this.deviceAuthEnabled = deviceAuthEnabled;
  }

  public String getDeviceAuthURL() {
    return deviceAuthURL;
  }

  public void setDeviceAuthURL(String deviceAuthURL) {
    this.deviceAuthURL = deviceAuthURL;
  }

  public String getJwksURL() {
    return jwksURL;
  }

  public void setJwksURL(String jwksURL) {
    this.jwksURL = jwksURL;
  }

  public String getClientName() {
    return clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  public String getProxyAddress() {
    return proxyAddress;
  }

  public void setProxyAddress(String proxyAddress) {
    this.proxyAddress = proxyAddress;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in turn, multiplies the running value by 31 and adds that
    // field's hash, or 0 for null. Earlier fields are multiplied more times, so the order affects
    // the value. For example, swapping equal-hash values between clientId and clientSecret changes
    // the result because clientId gets one extra factor of 31. Integer overflow wraps silently,
    // which is harmless for a hash.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((authorizationURL == null) ? 0 : authorizationURL.hashCode());
    result = prime * result + ((clientId == null) ? 0 : clientId.hashCode());
    result = prime * result + ((clientSecret == null) ? 0 : clientSecret.hashCode());
    result = prime * result + ((discoveryURL == null) ? 0 : discoveryURL.hashCode());
    result = prime * result + ((emailAttribute == null) ? 0 : emailAttribute.hashCode());
    result = prime * result + ((issuer == null) ? 0 : issuer.hashCode());
    result = prime * result + ((keyInfo == null) ? 0 : keyInfo.hashCode());
    result = prime * result + ((tokenURL == null) ? 0 : tokenURL.hashCode());
    result = prime * result + ((deviceAuthEnabled == null) ? 0 : deviceAuthEnabled.hashCode());
    result = prime * result + ((deviceAuthURL == null) ? 0 : deviceAuthURL.hashCode());
    result = prime * result + ((jwksURL == null) ? 0 : jwksURL.hashCode());
    result = prime * result + ((clientName == null) ? 0 : clientName.hashCode());
    result = prime * result + ((proxyAddress == null) ? 0 : proxyAddress.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // The identity check returns early for the same object.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The getClass comparison, rather than instanceof, means an instance of any subclass is never
    // equal to a plain OAuthClientSettings. This keeps equals symmetric.
    if (getClass() != obj.getClass())
      return false;
    OAuthClientSettings other = (OAuthClientSettings) obj;
    // Each block below follows one pattern: two nulls match, a null against a value fails, and two
    // values are compared with case-sensitive String.equals. Any field added to the class needs a
    // block here and a line in hashCode, or equal objects could hash differently.
    if (authorizationURL == null) {
      if (other.authorizationURL != null)
        return false;
    } else if (!authorizationURL.equals(other.authorizationURL))
      return false;
    if (clientId == null) {
      if (other.clientId != null)
        return false;
    } else if (!clientId.equals(other.clientId))
      return false;
    if (clientSecret == null) {
      if (other.clientSecret != null)
        return false;
    } else if (!clientSecret.equals(other.clientSecret))
      return false;
    if (discoveryURL == null) {
      if (other.discoveryURL != null)
        return false;
    } else if (!discoveryURL.equals(other.discoveryURL))
      return false;
    if (emailAttribute == null) {
      if (other.emailAttribute != null)
        return false;
    } else if (!emailAttribute.equals(other.emailAttribute))
      return false;
    if (issuer == null) {
      if (other.issuer != null)
        return false;
    } else if (!issuer.equals(other.issuer))
      return false;
    if (keyInfo == null) {
      if (other.keyInfo != null)
        return false;
    } else if (!keyInfo.equals(other.keyInfo))
      return false;
    if (tokenURL == null) {
      if (other.tokenURL != null)
        return false;
    } else if (!tokenURL.equals(other.tokenURL))
      return false;
    if (deviceAuthEnabled == null) {
      if (other.deviceAuthEnabled != null)
        return false;
    } else if (!deviceAuthEnabled.equals(other.deviceAuthEnabled))
      return false;
    if (deviceAuthURL == null) {
      if (other.deviceAuthURL != null)
        return false;
    } else if (!deviceAuthURL.equals(other.deviceAuthURL))
      return false;
    if (jwksURL == null) {
      if (other.jwksURL != null)
        return false;
    } else if (!jwksURL.equals(other.jwksURL))
      return false;
    if (clientName == null) {
      if (other.clientName != null)
        return false;
    } else if (!clientName.equals(other.clientName))
      return false;
    if (proxyAddress == null) {
      if (other.proxyAddress != null)
        return false;
    } else if (!proxyAddress.equals(other.proxyAddress))
      return false;
    // Reached only after all thirteen fields matched in the fixed order above. The first mismatch
    // returns false without checking the rest.
    return true;
  }

  @Override
  public String toString() {
    // Lists the thirteen fields in declaration order, printing null for unset values, for example
    // "OAuthClientSettings [clientId=null, discoveryURL=null, ...]".
    return "OAuthClientSettings [clientId=" + clientId + ", discoveryURL=" + discoveryURL + ", issuer=" + issuer + ", authorizationURL=" + authorizationURL
           + ", tokenURL=" + tokenURL + ", keyInfo=" + keyInfo + ", emailAttribute=" + emailAttribute + ", clientSecret=" + clientSecret + ", deviceAuthEnabled=" 
           + deviceAuthEnabled + ", deviceAuthURL=" + deviceAuthURL + ", jwksURL=" + jwksURL + ", clientName=" + clientName + ", proxyAddress=" + proxyAddress
           + "]";
  } 
}
