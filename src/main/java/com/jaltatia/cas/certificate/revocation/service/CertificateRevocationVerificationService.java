package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

/**
 * Certificate Revocation Verification Service Interface
 *
 */
public interface CertificateRevocationVerificationService {

    /**
     * Performs the pre-verify and the actual certificate revocation verification. The verification is skipped
     * if another verification is already in progress.
     */
    void doVerify() throws CommonDataStoreException;

    boolean isVerifyInProgress();

    void setNewlyAddedModified(boolean newlyAddedModified);

    boolean isNewlyAddedModified();

    void setConfigurationChanged(boolean configChanged);

    boolean isConfigurationChanged();

    /**
     * Set by the audit from the stored server statuses. When true, doVerify rechecks only hosts
     * that are missing from the table or stored as not valid.
     */
    void setServerCertificateInValid(boolean certNotValid);

    boolean isAnyServerCertificateInvalid();

    void addServerForCertRevocationCheck(final ServerDetailsCertRevocationCheck serverCatWithServers);

    /**
     * Returns the categories registered through addServerForCertRevocationCheck, in the order they
     * were added.
     */
    List<ServerDetailsCertRevocationCheck> getServerCategoryWithServerList();

}
