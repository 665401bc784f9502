/*
 * Keeps one process-wide context object holding an authentication token, and builds the shared
 * verification service lazily through a nested holder class. The JVM initialises that holder only
 * on the first call to getCertificateRevocationVerificationService, so the service is created once
 * and every caller gets the same object.
 */
package com.jaltatia.cas.certificate.revocation.service;

/**
 *  Holds the authentication token and the shared certificate revocation verification service.
 *
 */

public class CertificateRevocationContext {
    private static final CertificateRevocationContext INSTANCE = new CertificateRevocationContext();

    /**
     * Null until setAuthenticationToken is called. CertificateRevocationServiceImpl reads it when
     * it posts an audit request.
     */
    private String authenticationToken;

    private CertificateRevocationContext() {
    }

    /**
     * Loaded only when its INSTANCE is first read, which makes creation lazy and done once.
     */
    private static final class CertificateRevocationVerificationServiceInit {
        private static final CertificateRevocationVerificationService INSTANCE = new CertificateRevocationVerificationServiceImpl();
    }

    public static CertificateRevocationVerificationService getCertificateRevocationVerificationService() {
        return CertificateRevocationVerificationServiceInit.INSTANCE;
    }

    public static CertificateRevocationContext getInstance() {
        return INSTANCE;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(final String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }
}
