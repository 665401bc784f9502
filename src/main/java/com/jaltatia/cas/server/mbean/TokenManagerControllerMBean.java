package com.jaltatia.cas.server.mbean;

/**
 * Interface to implement decoding of authorization tokens.
 */
public interface TokenManagerControllerMBean {

    /**
     * Get the calling number from an authorization token.
     *
     * @param token the authorization token
     * @return the decoded value
     * @throws Exception if the token cannot be decoded.
     */
    public Object getCallingNumber(String token) throws Exception;

}
