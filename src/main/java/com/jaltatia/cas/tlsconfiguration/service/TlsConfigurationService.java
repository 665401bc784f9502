package com.jaltatia.cas.tlsconfiguration.service;

/**
 * Interface defines methods to interact with service that applies
 * tls config changes.
 */
public interface TlsConfigurationService {
    /**
     * Initiate changing of minimum tls version.
     *
     * @param tlsConfigVersion minimum tls version
     * @throws TLSConfigServiceException error while initiating tls config update process
     */
    void changeTLSConfigVersion (String tlsConfigVersion) throws TLSConfigServiceException;
}
