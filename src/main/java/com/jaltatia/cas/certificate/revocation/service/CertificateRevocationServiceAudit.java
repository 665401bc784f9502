/*
 * A periodic cluster-singleton audit that runs the verification service and then chooses how long
 * to wait before the next run. Each run calls doVerify. Afterwards getNextAuditDelay reads every
 * stored server result and records on the service whether any certificate is invalid. It then
 * checks the service's newly-added and configuration-changed flags to pick the short delay or the
 * long one. The invalid flag it records is read by the verification service on its next pass to
 * decide which servers to recheck.
 */
package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Certificate Revocation Service Audit
 *
 * Runs the certificate revocation verification on a regular basis.
 * If any stored server certificate is not valid, servers were newly added or modified, or the revocation
 * configuration changed, the next audit is scheduled after the shorter specific scenario delay.
 *
 */
public class CertificateRevocationServiceAudit extends AbstractSingletonAudit {

    /**
     * These values are read from system properties once, when the class loads, so later property
     * changes have no effect. Integer.getInteger falls back to the default when a property is
     * missing or is not a valid integer.
     */
    private static final long INITIAL_DELAY = Integer.getInteger("com.jaltatia.cas.certificaterevocationaudit.initialdelay", 120);
    private static final int WATCHER_DELAY = Integer.getInteger("com.jaltatia.cas.certificaterevocationaudit.watcherdelay", 86400);
    private static final long SPECIFIC_SCENARIO_DELAY = Integer.getInteger("com.jaltatia.cas.certificaterevocationaudit.specificscenariodelay", 120);

    private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationServiceAudit.class.getName());
    public static final String NAME = "Certificate Revocation Audit";

    private CertificateRevocationVerificationService certRevocationService;

    public CertificateRevocationServiceAudit(final SingletonHolder singletonHolder,
                                             final AuditManager auditManager,
                                             final CertificateRevocationVerificationService certRevocationService) {
        super(NAME, singletonHolder, auditManager);
        this.certRevocationService = certRevocationService;
    }

    /**
     * Run verify
     */
    @Override
    protected void runSingletonAudit() {
        LOGGER.info("Starting to run Certificate revocation audit...");
        try {
            // Store failures are logged and not rethrown. doVerify returns at once without storing
            // anything if another verification already holds its lock.
            certRevocationService.doVerify();
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Could not store the value", e);
        }
    }

    @Override
    public long getInitialDelay(final Date firstRunTime) {
        LOGGER.logBuilderInfo(NAME, "-", INITIAL_DELAY);
        return INITIAL_DELAY;
    }

    @Override
    protected long getNextAuditDelay(final Date nextRunTime) throws AuditDelayException {
        // If reading the store fails, the list stays empty and certCompCertInvalid stays false.
        // The service's invalid flag then keeps whatever value it had before.
        List<CertificateRevocationServerDto> certRevoCompDtoList = new ArrayList<CertificateRevocationServerDto>();
        boolean certCompCertInvalid = false;
        try {
            certRevoCompDtoList = getCertificateRevocationStore().getAllServers();
            // True when at least one stored server has an invalid certificate; an empty table
            // gives false.
            certCompCertInvalid = certRevoCompDtoList.stream().anyMatch(e -> e.isCertNotValid());
            certRevocationService.setServerCertificateInValid(certCompCertInvalid);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Couldnot receive the certificate revocation sever status information:", e);
        }

        LOGGER.logBuilderFinest("getNextAuditDelay is certificate invalid:", certCompCertInvalid);
        LOGGER.logBuilderFinest("getNextAuditDelay isNewlyAddedModified:", certRevocationService.isNewlyAddedModified());
        LOGGER.logBuilderFinest("getNextAuditDelay isConfigurationChanged:", certRevocationService.isConfigurationChanged());



        // Example: one stored invalid certificate gives the specific delay (120 by default) even
        // when both service flags are false. All certificates valid and both flags false gives the
        // watcher delay (86400 by default).
        if (certCompCertInvalid || certRevocationService.isNewlyAddedModified()
                || certRevocationService.isConfigurationChanged()) {
            LOGGER.logBuilderFinest("getNextAuditDelay Specific scenario delay:", SPECIFIC_SCENARIO_DELAY);
            return SPECIFIC_SCENARIO_DELAY;
        } else {
            LOGGER.logBuilderFinest("getNextAuditDelay Regular delay", WATCHER_DELAY);
            return WATCHER_DELAY;
        }
    }

    /**
     *
     * @return CertificateRevocationStore
     */
    protected CertificateRevocationStore getCertificateRevocationStore() {
        // The store is looked up through the holder on every call rather than cached.
        return CertRevocationStoreHolder.getCertificateRevocationStore();
    }
}
