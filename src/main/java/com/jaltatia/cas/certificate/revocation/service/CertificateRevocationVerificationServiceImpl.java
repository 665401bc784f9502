/*
 * Checks certificate revocation for registered server categories and records per-server results
 * and an overall sync status in the certificate revocation store. doVerify takes a JVM-wide lock,
 * runs the check, and stores SUCCESSFUL or FAILED unless preVerifyProcess declines the run.
 * doActualVerify clears stored results when checking has just been disabled. Otherwise it checks
 * each category's servers, deletes stored rows for hosts that are no longer listed, and blocks
 * categories that hold servers marked to be blocked. Three static flags, shared by every instance,
 * decide which servers are rechecked, and the flags that drove a pass are reset after that pass
 * succeeds.
 */
package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.common.CertRevocationServerCommunicationStatus;
import com.jaltatia.cas.common.CertificateRevocationLastSyncStatus;
import com.jaltatia.cas.common.ServerCertificateRevocationStatus;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.dto.CertificateRevocationSyncDto;
import com.jaltatia.cas.common.dto.ServerConnectionDetails;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Certificate Revocation Verification Service Implementation
 *
 */
public class CertificateRevocationVerificationServiceImpl implements CertificateRevocationVerificationService {
    private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationVerificationServiceImpl.class.getName());

    /**
     * Static, so one lock covers every instance in the JVM.
     */
    private static final AtomicBoolean verifyInProgress = new AtomicBoolean(false);
    /**
     * Returned as is by getServerCategoryWithServerList, so callers work on this same list.
     */
    private final List<ServerDetailsCertRevocationCheck>  serverCategoryWithServerList = new ArrayList<>();

    // In case of newly server added to any server category/modify the service, this flag will be set
    public static boolean NEWLY_ADDED_MODIFIED_SERVERS_ONLY = false;

    // If revocation check configuration changed then this flag will be set
    public static boolean REVOCATION_CONFIGURATION_CHANGED = false;

    // Set when any stored server certificate is not valid
    public static boolean ANY_SERVER_CERTIFICATE_NOT_VALID = false;

    public void setNewlyAddedModified(final boolean newlyAddedModified) {
        NEWLY_ADDED_MODIFIED_SERVERS_ONLY = newlyAddedModified;
    }

    public boolean isNewlyAddedModified() {
        return NEWLY_ADDED_MODIFIED_SERVERS_ONLY;
    }

    public void setConfigurationChanged(final boolean configChanged) {
        REVOCATION_CONFIGURATION_CHANGED = configChanged;
    }

    public boolean isConfigurationChanged() {
        return REVOCATION_CONFIGURATION_CHANGED;
    }

    public void setServerCertificateInValid(final boolean certNotValid) {
        ANY_SERVER_CERTIFICATE_NOT_VALID = certNotValid;
    }

    public boolean isAnyServerCertificateInvalid() {
        return ANY_SERVER_CERTIFICATE_NOT_VALID;
    }


    /**
     * Example flows: if the lock is held, nothing is stored. A normal pass stores IN_PROGRESS and
     * then SUCCESSFUL. A store or runtime failure during the pass stores FAILED, and if storing
     * FAILED also fails, that exception leaves the method. In every case the lock is released in
     * finally.
     */
    @Override
    public void doVerify() throws CommonDataStoreException {
        if (!acquireVerifyLock()) {
            LOGGER.info("Certificate revocation verification is already in progress; skipping the verification.");
            return;
        }
        try {
            if (preVerifyProcess()) {
                CertificateRevocationLastSyncStatus syncStatus = doActualVerify();
                saveCertRevocationSyncStatus(syncStatus);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Could not store the certificate revocation last verification status: ", e);
            CertificateRevocationLastSyncStatus syncStatus = CertificateRevocationLastSyncStatus.FAILED;
            saveCertRevocationSyncStatus(syncStatus);
        } catch (RuntimeException e) {
            LOGGER.logException(e, "Runtime exception while running certificate revocation: ", e);
            CertificateRevocationLastSyncStatus syncStatus = CertificateRevocationLastSyncStatus.FAILED;
            saveCertRevocationSyncStatus(syncStatus);
        } finally {
            releaseUserSyncLock();
        }
    }


    /**
     * @return true if lock was acquired, false otherwise
     */
    private boolean acquireVerifyLock() {
        // getAndSet sets the flag to true atomically and returns the old value. Only a caller that
        // saw false gets the lock; a concurrent caller sees true and is refused.
        return !verifyInProgress.getAndSet(true);
    }

    /**
     * Releases the verification lock.
     */
    public void releaseUserSyncLock() {
        // Clears the flag whoever calls it; doVerify calls it in its finally block.
        verifyInProgress.set(false);
    }

    /**
     * Override this method if you would like to have extra checks before the verification is performed.
     *
     * @return true if verification should be performed
     */
    protected boolean preVerifyProcess() {
        // A subclass that returns false makes doVerify skip both the check and every status write.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVerifyInProgress() {
        return verifyInProgress.get();
    }

    /**
     * Stores certificate revocation sync status
     *
     * @param status certificate revocation sync status
     * @throws CommonDataStoreException When the certificate revocation sync status cannot be stored.
     */
    private void saveCertRevocationSyncStatus(CertificateRevocationLastSyncStatus status) throws CommonDataStoreException {
        CertificateRevocationSyncDto certRevocationSyncDto = new CertificateRevocationSyncDto();
        certRevocationSyncDto.setLastSyncStatus(status.toString());
        // The time is wall-clock milliseconds taken when the status is saved.
        certRevocationSyncDto.setSyncStatusTime(System.currentTimeMillis());

        getCertificateRevocationStore().saveSyncStatus(certRevocationSyncDto);
    }

    /**
     * Do the actual verification process
     *
     * @throws CommonDataStoreException If runs into any issues during store access
     */
    private CertificateRevocationLastSyncStatus doActualVerify() throws CommonDataStoreException {
        // The flags are copied before any work is done. The pass uses these copies throughout, and
        // a flag is cleared at the end only if it was already set when the pass started.
        final boolean CHECK_ONLY_NEWLY_ADDED_MODIFIED_SERVER = isNewlyAddedModified();
        final boolean IS_CERT_REVOCATION_CONF_CHANGED = isConfigurationChanged();

        // Written before the configuration is read. A failure after this point leaves IN_PROGRESS
        // stored until doVerify replaces it with FAILED.
        saveCertRevocationSyncStatus(CertificateRevocationLastSyncStatus.IN_PROGRESS);

        CertificateRevocationConfigurationDto certRevocationConfigDto = getCertificateRevocationConfig();

        // Example: the configuration changed and checking is now disabled. All stored server
        // statuses are cleared, only the configuration flag is reset, and SUCCESSFUL is returned;
        // the newly-added flag keeps its value.
        if (IS_CERT_REVOCATION_CONF_CHANGED && !certRevocationConfigDto.isRevocationCheckingEnabled()) {
            // While user wants to disable the revocation check, then server satus needs to be cleared and not required
            // to do any other work.
            getCertificateRevocationStore().clearServerRevocationStatusTable();
            REVOCATION_CONFIGURATION_CHANGED = false;
            return CertificateRevocationLastSyncStatus.SUCCESSFUL;
        }

        // When checking is disabled and the configuration did not change, no server work is done
        // and the method goes straight to the flag resets and SUCCESSFUL.
        if (certRevocationConfigDto.isRevocationCheckingEnabled()) {
            LOGGER.info("Revocation check in progress...");
            //Get the list of server category with servers information
            final List<ServerDetailsCertRevocationCheck> certRevoServerCategoryList = getServerCategoryWithServerList();

            LOGGER.logBuilderFinest("Server details certificate revocation check server list size:", certRevoServerCategoryList.size());
            boolean performRunTimeBlock = false;
            final List<ServerDetailsCertRevocationCheck> performRunTimeServers = new ArrayList<>();

            for (ServerDetailsCertRevocationCheck serverDetRevocationChk : certRevoServerCategoryList) {
                // Get server category with server list information
                List<ServerConnectionDetails> serverListWithConnDet = serverDetRevocationChk.getServersConnectionDetails();

                LOGGER.logBuilderFinest("Get all the servers from server category:", serverListWithConnDet.size());

                // for each server do certificate revocation check and store the information
                for (ServerConnectionDetails serverConnDet : serverListWithConnDet) {
                    CertificateRevocationServerDto certRevocationServerDto = null;

                    LOGGER.logBuilderFinest("Processing host :", serverConnDet.getHost());

                    try {
                        // Every server gets a full check only when neither the newly-added flag
                        // nor the any-invalid flag is set. Otherwise only servers with no stored
                        // row, or with a stored invalid certificate, are checked. Example: with
                        // the invalid flag set, a host whose stored row is valid is skipped and
                        // keeps its old row.
                        if (!CHECK_ONLY_NEWLY_ADDED_MODIFIED_SERVER && !isAnyServerCertificateInvalid()) {
                            certRevocationServerDto = serverDetRevocationChk.doCertificateRevocationCheck(serverConnDet, certRevocationConfigDto);
                        } else {
                            CertificateRevocationServerDto certRevoServerDtoInTable = getCertificateRevocationStore()
                                    .getByServerAndServerFqdn(serverDetRevocationChk.getServer(), serverConnDet.getHost());
                            if (certRevoServerDtoInTable == null || certRevoServerDtoInTable.isCertNotValid()) {
                                LOGGER.logBuilderFinest("Processing only host...");
                                certRevocationServerDto = serverDetRevocationChk.doCertificateRevocationCheck(serverConnDet, certRevocationConfigDto);
                            }
                        }

                        // Null means the host was skipped, so nothing is saved for it and it
                        // cannot cause a block.
                        if (certRevocationServerDto != null) {
                            getCertificateRevocationStore().saveServerRevocationDet(certRevocationServerDto);

                            // A failed verification is still saved but never leads to a block.
                            if (certRevocationServerDto.getCertStatus().contains(ServerCertificateRevocationStatus.FAILED_TO_VERIFY)) {
                                LOGGER.logBuilderError("Failed to verify certificate revocation:", certRevocationServerDto.getServerFqdn());
                                continue;
                            }

                            // Every category that needs a block is remembered once; categories
                            // using NoRunTimeBlockUnBlockServer are ignored. Each qualifying
                            // category is blocked.
                            if (certRevocationServerDto.getServerCommStatus() != null &&
                                    certRevocationServerDto.getServerCommStatus().equals(CertRevocationServerCommunicationStatus.TO_BE_BLOCKED)
                                    && !(serverDetRevocationChk.getBlockUnBlockBehaviour() instanceof NoRunTimeBlockUnBlockServer)) {
                                 performRunTimeBlock = true;
                                 // contains uses equals, which is object identity unless
                                 // ServerDetailsCertRevocationCheck overrides it.
                                 if (!performRunTimeServers.contains(serverDetRevocationChk)) {
                                     performRunTimeServers.add(serverDetRevocationChk);
                                 }
                            }
                        }
                    } catch (CommonDataStoreException e) {
                        LOGGER.logException(e,"Could not store the certificate revocation server status in the table ", e);
                        // Rethrown, so the whole pass stops, later categories are not processed,
                        // and doVerify stores FAILED.
                        throw e;
                    }
                }

                // Runs for each category even when hosts were skipped above, so stored rows are
                // limited to the hosts listed now.
                try {
                    List<CertificateRevocationServerDto> certRevocationServerDtoList = getCertificateRevocationStore().getByServer(serverDetRevocationChk.getServer());
                    List<String> serverRevocationTableFqdnList = certRevocationServerDtoList.stream()
                            .map(CertificateRevocationServerDto::getServerFqdn).collect(Collectors.toList());
                    List<String> serverConnHostList = serverListWithConnDet.stream()
                            .map(ServerConnectionDetails::getHost).collect(Collectors.toList());
                    // Example: stored FQDNs [a, b, c] and listed hosts [a, c] leave [b], and b's
                    // row is then deleted. Matching is exact string equality.
                    serverRevocationTableFqdnList.removeAll(serverConnHostList);

                    // Remove server from table which is not added to the system
                    for (String fqdn : serverRevocationTableFqdnList) {
                        getCertificateRevocationStore().deleteByServerAndServerFqdn(serverDetRevocationChk.getServer(), fqdn);
                    }
                } catch (CommonDataStoreException e) {
                    LOGGER.logException(e, "Could not delete removed server from the table ", e);
                    throw e;
                }
            }

            //To Block unblock server
            if (performRunTimeBlock) {
                // Runs after all categories are processed, and blocks each remembered category
                // using its whole connection list.
                for (ServerDetailsCertRevocationCheck performRunTimeServer : performRunTimeServers) {
                    // Blocking happens only after every category has been checked and pruned. A
                    // runtime exception from a block stops the remaining blocks and makes doVerify
                    // store FAILED.
                    performRunTimeServerBlock(performRunTimeServer);
                }
            }
        }

        // Reached only when no exception occurred earlier, so a failed pass keeps its flags and
        // the next run repeats the same selection.
        if (CHECK_ONLY_NEWLY_ADDED_MODIFIED_SERVER) {
            setNewlyAddedModified(false);
        }

        if (IS_CERT_REVOCATION_CONF_CHANGED) {
            setConfigurationChanged(false);
        }
        return CertificateRevocationLastSyncStatus.SUCCESSFUL;
    }

    /**
     *  Add server categorywise serverconnectiondetails for Certificate Revocation Check
     * @param serverCatWithServers ServerDetailsCertRevocationCheck
     */
    public void addServerForCertRevocationCheck(final ServerDetailsCertRevocationCheck serverCatWithServers) {
        // Duplicates are not filtered, so a category added twice is checked twice in each pass.
        serverCategoryWithServerList.add(serverCatWithServers);
    }

    public List<ServerDetailsCertRevocationCheck> getServerCategoryWithServerList() {
        return serverCategoryWithServerList;
    }

    /**
     * Get the certificate revocation configuration
     *
     * @return CertificateRevocationConfigurationDto
     * @throws CommonDataStoreException when unable to get certRevocationConfig from the store
     */
    public CertificateRevocationConfigurationDto getCertificateRevocationConfig() throws CommonDataStoreException {
        try {
            return getCertificateRevocationStore().getCertificateRevocationConfig();
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get certificate revocation configuration: ", e);
            throw e;
        }
    }

    /**
     *
     * @return CertificateRevocationStore
     */
    public CertificateRevocationStore getCertificateRevocationStore() {
        // Fetched through the holder on every call rather than cached.
        return CertRevocationStoreHolder.getCertificateRevocationStore();
    }

    /**
     * Server block at runtime.
     * @param serverDetailRevocationCheck ServerDetailsCertRevocationCheck
     *
     */
    private void performRunTimeServerBlock(ServerDetailsCertRevocationCheck serverDetailRevocationCheck) throws CommonDataStoreException {
        // Blocks using the category's full connection list, including hosts whose certificates
        // were valid.
        List<ServerConnectionDetails> serverConnectionDetList = serverDetailRevocationCheck.getServersConnectionDetails();
        serverDetailRevocationCheck.getBlockUnBlockBehaviour().blockServer(serverConnectionDetList);
    }
}
