package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.servercommunication.ServerCommunicationException;

/**
 *  Certificate Revocation Service
 *
 */
public interface CertificateRevocationService {

    /**
     * Trigger Certificate Revocation Audit Services
     *
     * @throws ServerCommunicationException
     */
    void triggerCertRevocationAudit() throws ServerCommunicationException;



}
