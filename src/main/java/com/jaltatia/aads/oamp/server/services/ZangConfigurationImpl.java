/*
 * Serves the administration UI's Spaces (Zang) configuration calls as a GWT remote servlet. It
 * saves, reads, disables and deletes the stored company configuration, sets the periodic user-sync
 * audit schedule, and starts or stops a user sync. Stored configuration goes through the
 * ZangConfigDAO from getZangConfigDao. Live company, license and sync-state queries go through the
 * SpacesManagementService from getSpacesManagementService. Methods that look up a company use the
 * first company ID the DAO reports. Sync start and stop are forwarded over HTTP to the cluster
 * node holding the singleton-services token, and disabling, deleting and schedule changes are
 * written to the audit log.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.common.SpacesLicenseInformation;
import com.jaltatia.aads.oamp.client.common.ZangConfigurationDto;
import com.jaltatia.aads.oamp.client.messages.ZangConfigurationMessage;
import com.jaltatia.aads.oamp.client.requests.ZangConfigurationService;
import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.SpacesAuraSettingsDAO;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.LdapNumInSync;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseInfo;
import com.jaltatia.acs.messages.SpacesConfLicenseServiceType;
import com.jaltatia.acs.messages.ZangConfCompanyData;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.acs.services.zangcfg.core.SpacesManagementService;
import com.jaltatia.acs.services.zangcfg.util.SpacesManagementUtils;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.ac.common.UnauthorizedOperationException;
import com.jaltatia.cas.ac.server.AuthorizationService;
import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.service.client.ClusterServiceClient;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.UserSyncResponseStatus;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.oamp.common.dto.LdapAuditDto;
import com.jaltatia.cas.oamp.server.services.CasServiceImpl;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationFactory;
import com.jaltatia.cas.servercommunication.ServerCommunicationPoster;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncResponse;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The server side implementation of Zang Configuration service
 *
 */
public class ZangConfigurationImpl extends RemoteServiceServlet implements ZangConfigurationService {
    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigurationImpl.class.getName());
    private static final long serialVersionUID = 1L;
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    /**
     * One authorization service is shared by all requests; forceSync and stopSync use it to
     * require an admin before touching any store or the network.
     */
    private static final AuthorizationService AUTH_SVC = new AuthorizationService();
    /**
     * Path on the cluster service that starts a Spaces user sync; the stop path below appends
     * /stop to it, so the two paths always share this prefix.
     */
    private static final String SPACES_USERSYNC_PATH_FRAGMENT = "/acs/spaces/usersync";
    private static final String STOP_SPACES_USERSYNC_PATH_FRAGMENT = SPACES_USERSYNC_PATH_FRAGMENT + "/stop";
    /**
     * Looked up once when the class loads; it keys the certificate revocation entries that
     * getZangConfiguration reads and deleteZangConfiguration removes.
     */
    private static final String SPACES_COMPONENT = CertRevocationStoreHolder.getCertificateRevocationStore().getSpacesComponent();

    /** Used to kick off an "immediate" forced sync of Spaces user/license records. 
     * It fire-and-forget: the sync may not be immediate. */
    @Override
    public Boolean forceSync() throws CommonServerException {
        LOGGER.logBuilderFine("Force Spaces user sync");
        try {
            // Runs first, so an unauthorized caller fails with UnauthorizedOperationException,
            // rethrown below as CommonServerException, before any store or network access happens.
            AUTH_SVC.authorizeAdminOperation(getThreadLocalRequest());
            final ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
            final ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();
            // The sync is started on whichever cluster node currently holds the singleton-services
            // token, which need not be the node serving this request.
            final String serverId = clusterStore.getSingletonToken("CAS singleton services");
            final ClusterServer clusterServer = clusterStore.getClusterServer(serverId);

            // construct URL using hostname from cluster info and local port number
            final String requestURL = ClusterServiceClient.CLUSTER_SERVICE_SCHEME + "://" + clusterServer.getServerFqdn() + ":"
                    + ClusterServiceClient.CLUSTER_SERVICE_PORT + SPACES_USERSYNC_PATH_FRAGMENT;
            // The factory identifies this node by its local FQDN, authenticates with the CAS token
            // and checks the peer host name with the configured hostname verifier.
            final ServerCommunicationFactory factory =
                    new HTTPServerCommunicationFactory(ClusterConstants.LOCAL_FQDN, CasServiceImpl.getAuthenticationToken()
                            , configStore.getHostnameVerifier(), true);
            final ServerCommunicationPoster<Object, UserSyncResponse> poster =
                    factory.getPoster(requestURL, Object.class, UserSyncResponse.class);
            // Posts with no body; the URL path alone selects the action on the peer.
            final UserSyncResponse response = poster.post(null);
            if (null == response) {
                throw new CommonServerException("Failed to generate response for executing Force Ldap Sync");
            }
            // Returns true only when the peer reports IN_PROGRESS; any other status gives false
            // rather than an exception, while a null reply is treated as a failure.
            return response.getStatus() == UserSyncResponseStatus.IN_PROGRESS;

        } catch (final CommonDataStoreException | ServerCommunicationException | UnauthorizedOperationException e) {
            LOGGER.logException(e, "Exception while trying to force a user synchronization");
            throw new CommonServerException(e);
        }
    }

    /** Try to stop a currently-running Spaces sync job (best effort) */
    @Override
    public Boolean stopSync() throws CommonServerException {
        LOGGER.logBuilderFine("Stop Spaces user sync");
        try {
            // Same admin check and singleton-node lookup as forceSync; only the request path and
            // the accepted statuses differ.
            AUTH_SVC.authorizeAdminOperation(getThreadLocalRequest());
            final ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
            final ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();
            final String serverId = clusterStore.getSingletonToken("CAS singleton services");
            final ClusterServer clusterServer = clusterStore.getClusterServer(serverId);

            // construct URL using hostname from cluster info and local port number
            final String requestURL = ClusterServiceClient.CLUSTER_SERVICE_SCHEME + "://" + clusterServer.getServerFqdn() + ":"
                    + ClusterServiceClient.CLUSTER_SERVICE_PORT + STOP_SPACES_USERSYNC_PATH_FRAGMENT;
            final ServerCommunicationFactory factory =
                    new HTTPServerCommunicationFactory(ClusterConstants.LOCAL_FQDN, CasServiceImpl.getAuthenticationToken()
                            , configStore.getHostnameVerifier(), true);
            final ServerCommunicationPoster<Object, UserSyncResponse> poster =
                    factory.getPoster(requestURL, Object.class, UserSyncResponse.class);
            final UserSyncResponse response = poster.post(null);
            if (null == response) {
                throw new CommonServerException("Failed to generate response for executing stop Ldap Sync");
            }
            // Both STOPPING and STOPPED count as success, so a stop that has been accepted but has
            // not yet finished still returns true.
            return response.getStatus() == UserSyncResponseStatus.STOPPING || response.getStatus() == UserSyncResponseStatus.STOPPED;

        } catch (final CommonDataStoreException | ServerCommunicationException | UnauthorizedOperationException e) {
            LOGGER.logException(e, "Exception while trying to stop a user synchronization", e);
            throw new CommonServerException("Failure trying to stop Spaces user synchronization "+e.getMessage(), e);
        }
    }

    /** Saves new Zang configuration information received from the client UI
     * @param details ZangConfigurationDto */
    @Override
    public ZangConfigurationDto submitZangConfiguration(ZangConfigurationDto details) throws CommonServerException {
        LOGGER.logBuilderFine("Save Zang Configuration details: ", details);
        // Set only when no company was stored before this save, so the certificate revocation
        // audit runs only for a first configuration.
        boolean triggerCertRevAudit = false;
        // Runs outside the try block, so its CommonServerException reaches the client unwrapped.
        // When integration is off it rejects partly filled fields, so the test below sees either
        // all-blank or all-filled values.
        validateZangParameters(details); //validation
        String firstZangConfigured = null;
        ZangConfigDAO zangConfigDao = getZangConfigDao();
        try {
            LOGGER.logBuilderFine("Getting Zang Configuration first Company...");
            // A null or blank result means nothing is configured yet; this value decides both the
            // delete in the clear path and the company-change check below.
            firstZangConfigured = zangConfigDao.getFirstCompanyID();
            ZangConfiguration zangDetails = new ZangConfiguration();

            // integration disabled and all fields empty: remove the existing configuration and return
            if(!details.isEnableZangIntegretion() && details.getZangURI().trim().isEmpty() &&
                    details.getZangAPIKey().trim().isEmpty() && details.getZangAPIKeySecret().trim().isEmpty()) {
                // With nothing stored, the disable-and-clear request saves nothing and only
                // empties the domains in the returned DTO.
                if(firstZangConfigured!=null && !firstZangConfigured.trim().equals("")) {
                    zangConfigDao.delete(firstZangConfigured);//Company with ID already exists
                }
                // Returns the caller's own DTO with its domains emptied; status and license fields
                // are left exactly as the client sent them.
                details.setDomains(new String[]{});
                return details;
            }

            // Replaces the secret with clear text when the security adapter reports it as
            // encrypted. Both the Spaces lookup and the record passed to save therefore use the
            // decrypted value.
            details = checkEncryptedSecret(details);
            //get company id and domain from Zang
            final ZangConfCompanyData compData = getZangConfCompanyInfo(details);

            // Domains come from the company data Spaces returns, not from the client; the client's
            // domain list is overwritten with these further down.
            final List<String> domains = getZangConfCompanyDomains(compData);
            zangDetails.setCompanyId(compData.getCompanyId());
            zangDetails.setDomains(domains.stream().toArray(String[]::new));
            zangDetails.setCompanyName(compData.getCompanyName());
            // Nothing is saved unless Spaces returned a non-blank company ID; the exception is
            // caught at the end of the method and wrapped again with its message.
            if(zangDetails.getCompanyId() == null || zangDetails.getCompanyId().trim().equals("")) {
                final CommonServerException ex = new CommonServerException("Cannot save Spaces Configuration, invalid values");
                LOGGER.logException(ex, ex);
                throw ex;
            }
            //Company already exists but Point to another company, 
            //Cannot allow to change ZangURI and Company, delete the configuration and create new one
            if(firstZangConfigured != null && !firstZangConfigured.trim().equals("")) {
                // Case-insensitive comparison. A different URI or key pair may be saved for the
                // same company, but switching to another company is refused until the stored one
                // is deleted.
                if(!zangDetails.getCompanyId().equalsIgnoreCase(firstZangConfigured)) {
                    final CommonServerException ex = new CommonServerException("Cannot save Spaces Configuration, Company ID changed. "
                            + "Either you should delete existing configuration or use correct configuration for same Company ID");
                    LOGGER.logException(ex, ex);
                    throw ex;
                }
                // An existing company gets 0 here, while a first configuration gets the current
                // time in milliseconds.
                zangDetails.setCreatedTimeStamp(0L);
            } else {
                triggerCertRevAudit = true;
                zangDetails.setCreatedTimeStamp(System.currentTimeMillis());
            }

            // Values are trimmed before saving, so surrounding spaces typed in the UI do not reach
            // the store.
            zangDetails.setZangURI(details.getZangURI().trim());
            zangDetails.setZangAPIKey(details.getZangAPIKey().trim());
            zangDetails.setZangAPIKeySecret(details.getZangAPIKeySecret().trim());
            zangDetails.setEnableSynch(details.isEnableSynch());
            zangDetails.setEnableZangIntegration(details.isEnableZangIntegretion());
            zangDetails.setLdapNumInSync(details.getLdapNumInSync());

            LOGGER.logBuilderFinest("Saving Zang configuration...", zangDetails.toString());
            // Keeps the object the DAO returns; the company ID and the fields echoed back to the
            // client come from it rather than from the request.
            zangDetails = zangConfigDao.save(zangDetails); //save zang details

            final String companyId = zangDetails.getCompanyId();

            // Reloads the company through the management service so the status and message
            // reported below come from the saved record.
            final ZangConfiguration zangConfDetails = getSpacesManagementService().getZangDetailsForCompany(companyId);

            //get license Informtion from Spaces using getCompanyDetails
            getSpacesManagementService().getCompanyLicensesInfoFromSpaces(zangConfDetails);
            // The company ID was checked non-blank above, so getLicenseInfo returns a list here
            // rather than null; it runs after the Spaces license refresh on the previous call.
            final List<SpacesLicenseInformation> licenseInformation = getLicenseInfo(companyId);

            details.setDomains(zangDetails.getDomains());
            details.setZangURI(zangDetails.getZangURI());
            details.setZangAPIKey(zangDetails.getZangAPIKey());
            details.setZangAPIKeySecret(zangDetails.getZangAPIKeySecret());
            details.setEnableSynch(zangDetails.isEnableSynch());
            details.setEnableZangIntegretion(zangDetails.isEnableZangIntegration());
            details.setZangAPICompanyName(zangDetails.getCompanyName());
            // Status text comes from the reloaded record only while integration is enabled; a
            // saved but disabled configuration reports NONE with an empty message.
            if (zangDetails.isEnableZangIntegration()) {
                details.setStatus(zangConfDetails.getStatus().name());
                details.setStatusMessage(zangConfDetails.getStatusMessage());
            } else {//if Zang Is Disabled status should be none.
                details.setStatus("NONE");
                details.setStatusMessage("");
            }

            details.setLicenseInformation(licenseInformation);
            details.setLdapNumInSync(zangDetails.getLdapNumInSync());
            
            if (triggerCertRevAudit) {
                CasServiceImpl.triggerCertRevocationAudit(); //CAS audit for certificate revocation status check
            }

            return details;
        } catch (final CEException | CommonServerException e) {
            LOGGER.logException(e, "Failed to save Zang Configuration", e);
            // Data-layer and Spaces failures reach the client as one CommonServerException whose
            // message carries the cause's localized text.
            throw new CommonServerException("Failed to save Zang Configuration as "+e.getLocalizedMessage(), e);
        }

    }

    /**
     * Check whether the client secret is encrypted.
     *
     * If the client secret is encrypted, decrypt it and
     * return clear text.
     *
     * @param details ZangConfigurationDto for which decryption is needed
     *
     * @return ZangConfigurationDto with decrypted secret
     * @throws CommonServerException in case of decryption failure in client secret
     */
    public ZangConfigurationDto checkEncryptedSecret(final ZangConfigurationDto details) throws CommonServerException {
        // A new adapter per call; an unencrypted secret is returned untouched, and in both cases
        // the same DTO instance is changed in place and returned.
        final SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
        try {
            if (securityServiceAdapter.isEncrypted(details.getZangAPIKeySecret())) {
                details.setZangAPIKeySecret(securityServiceAdapter.decrypt(details.getZangAPIKeySecret()));
            }
            return details;
        } catch (SecurityServiceException e) {
            LOGGER.logException(e, "Failed to decrypt client secret:", e.getMessage());
            throw new CommonServerException("Failed to decrypt client secret:", e);
        }
    }

    /** Returns the current synchronization audit settings.
     * @return start date, interval, last sync status and status time */
    @Override
    public LdapAuditDto getZangAuditSettings() throws CommonServerException {
        LOGGER.logBuilderFine("getZangAuditSettings configuration...");
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        try {
            // Each DAO getter is called twice, once for these log lines and once for the DTO, so
            // logged and returned values come from separate reads.
            LOGGER.logBuilderFinest("zangConfigDao.getUserSyncStartDate() ..." + zangConfigDao.getUserSyncStartDate());
            LOGGER.logBuilderFinest("zangConfigDao.getUserSyncAuditInterval() ..." + zangConfigDao.getUserSyncAuditInterval());
            LOGGER.logBuilderFinest("zangConfigDao.getUserLastSyncStatus()..." + zangConfigDao.getUserLastSyncStatus());
            LOGGER.logBuilderFinest("zangConfigDao.getUserSyncStatusTime()..." + zangConfigDao.getUserSyncStatusTime());
            // Argument order is start date, interval, last sync status and status time;
            // calculateNextAudit reads only the first two.
            return new LdapAuditDto(zangConfigDao.getUserSyncStartDate(), zangConfigDao.getUserSyncAuditInterval(),
                    zangConfigDao.getUserLastSyncStatus(), zangConfigDao.getUserSyncStatusTime());
        } catch (final CommonDataStoreException e) {
            LOGGER.logException(e, "Exception while retrieving Zang Synch audit settings");
            throw new CommonServerException(e);
        }
    }

    /** Saves the continuous synchronization rate.
     * @param synchDetails start date and interval in hours */
    @Override
    public LdapAuditDto setZangAuditSettings(final LdapAuditDto synchDetails) throws CommonServerException {
        LOGGER.logBuilderFine("Save Zang sync parameters: ", synchDetails);
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        // A negative interval skips persistence and auditing entirely. Zero is stored, and
        // calculateNextAudit then reports a next run time of 0 when the start date is past.
        if (synchDetails.getSyncInterval() >= 0) {
            final String user = getThreadLocalRequest().getRemoteUser();
            // Built before the try block so that the failure audit event can report the requested
            // values as well.
            final String newSettings = "UserSyncAuditInterval=" + synchDetails.getSyncInterval() + ", UserSyncStartDate=" + synchDetails.getStartDate();
            LOGGER.logBuilderFine("newSettings configuration...", newSettings);
            // Stays null in the failure event if reading the current values is what throws.
            String oldSettings = null;
            try {
                oldSettings = "UserSyncAuditInterval=" + zangConfigDao.getUserSyncAuditInterval() + ", UserSyncStartDate=" + zangConfigDao.getUserSyncStartDate();
                LOGGER.logBuilderFine("oldSettings configuration...", oldSettings);
                zangConfigDao.setUserSyncAuditInterval(synchDetails.getSyncInterval());
                zangConfigDao.setUserSyncStartDate(synchDetails.getStartDate());
                // A success event follows both setters; a CommonDataStoreException from any read
                // or write instead logs the same event code with the error text and rethrows.
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.ZANG_AUDIT_CONFIG_UPDATED, user, null, null, oldSettings,
                        newSettings, null));
            } catch (final CommonDataStoreException e) {
                LOGGER.logException(e, "Exception while trying to persist Zang sync interval: ", e.getMessage());
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.ZANG_AUDIT_CONFIG_UPDATED, user, null, null, oldSettings,
                        newSettings, e.getMessage()));
                throw new CommonServerException(e);
            }
        }
        // else don't update - preserve old (disabled) state.

        // Return an actual next-run time to the caller, so they don't have to calculate it.
        return calculateNextAudit();
    }

    /** calculates the time to the next execution of the Audit process */
    private LdapAuditDto calculateNextAudit() throws CommonServerException {
        final long nowMs = System.currentTimeMillis();
        final LdapAuditDto audit = getZangAuditSettings();
        final long start = audit.getStartDate();
        // Hours to milliseconds in long arithmetic because of 3600L; for example 4 hours gives
        // 14,400,000 ms.
        final long auditIntervalMsec = audit.getSyncInterval() * 3600L * 1000;

        long delay = start - nowMs; //  >= 0 if start is in the future
        if (delay < 0) { // need to determine when occurrence next is after now
            if (auditIntervalMsec != 0) {
                // Java's % keeps the sign of the dividend, so adding one interval moves to the
                // next run after now. Example: start 10 h ago with a 4 h interval gives -10 h % 4
                // h = -2 h, so delay = 2 h, which is start plus 12 h.
                delay = auditIntervalMsec + delay % auditIntervalMsec; // this is >=0 and < auditIntervalMsec
            } else {
                // With no interval and a past start there is no later run; nowMs + delay then
                // comes out as 0, and that is the start date returned.
                delay = -nowMs;
            }
        }
        // Only date and interval are filled in; the date is the next run time, not the stored
        // start date.
        final LdapAuditDto nextAudit = new LdapAuditDto(nowMs + delay, audit.getSyncInterval());
        LOGGER.logBuilderFiner("CalculateNextAudit(): "+ nextAudit);

        return nextAudit;
    }

    /** Validates the zang details */
    private void validateZangParameters(final ZangConfigurationDto params) throws CommonServerException {
        final String zangUri = params.getZangURI();
        // With integration on, URI, key and secret must each be non-null and non-blank; the first
        // missing one decides the message.
        if (params.isEnableZangIntegretion()) {
            if (zangUri == null || zangUri.trim().isEmpty()) {
                LOGGER.logBuilderError("zangUri entry cannot be empty");
                throw new CommonServerException("zangUri entry cannot be empty");
            }
            if (params.getZangAPIKey() == null || params.getZangAPIKey().trim().isEmpty()) {
                LOGGER.logBuilderError("ZangAPIKey entry cannot be empty");
                throw new CommonServerException("ZangAPIKey entry cannot be empty");
            }
            if (params.getZangAPIKeySecret() == null || params.getZangAPIKeySecret().trim().isEmpty()) {
                LOGGER.logBuilderError("ZangAPIKeySecret entry cannot be empty");
                throw new CommonServerException("ZangAPIKeySecret entry cannot be empty");
            }

        } else if ((zangUri.trim().isEmpty() || params.getZangAPIKey().trim().isEmpty() || params.getZangAPIKeySecret().trim().isEmpty())
                &&  !((zangUri.trim().isEmpty() & params.getZangAPIKey().trim().isEmpty() & params.getZangAPIKeySecret().trim().isEmpty()))) {
            // Reached with integration off when some fields are blank and others are not, for
            // example URI filled but key and secret blank. All blank (clear) and all filled (save
            // while disabled) both pass; the single & evaluates every trim.
            LOGGER.logBuilderError("ZangConfigurationServiceimpl ", ZangConfigurationMessage.INSTANCE.emptyFieldsRequired());
            throw new CommonServerException("ZangConfigurationServiceimpl " +
                    ZangConfigurationMessage.INSTANCE.emptyFieldsRequired());
        }
    }

    /** Fetches and returns the existing Zang configuration of CE */
    @Override
    public ZangConfigurationDto getZangConfiguration() throws CommonServerException {
        // Starts empty; if no company is stored, the client receives this blank DTO.
        final ZangConfigurationDto details = new ZangConfigurationDto();
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        final SpacesAuraSettingsDAO spacesAuraSettingsDAO = SpacesCfgServiceContext.getSpacesAuraSettingsDAO();
        try {
            final String companyID = zangConfigDao.getFirstCompanyID();
            final SpacesManagementService spacesMgmtService = getSpacesManagementService();
            // This first block only asks Spaces to refresh the company's status and licenses;
            // nothing from it is copied into the DTO, and a CEException here is logged and ignored
            // so that stored values are still returned.
            final ZangConfiguration zangConfDetails = spacesMgmtService.getZangDetailsForCompany(companyID);
            //get license Information from Spaces using getCompanyDetails
            spacesMgmtService.getCompanyLicensesInfoFromSpaces(zangConfDetails);

        } catch (final CEException e) { 
            //Not set the status and spaces license info if fetching from Spaces fails
            LOGGER.logException(e, "Failed to get Existing Spaces Configuration", e);
        }

        try {
            // The company ID is read again because the earlier variable is scoped to the first try
            // block.
            final String firstZangConfigured = zangConfigDao.getFirstCompanyID();
            if(firstZangConfigured!=null && !firstZangConfigured.trim().equals("")) {
                // The secret returned is the one from getZangDetailsWithEncryptedKey;
                // submitZangConfiguration decrypts any secret the security adapter recognizes as
                // encrypted, so either form can be resubmitted.
                final ZangConfiguration zangConfig = zangConfigDao.getZangDetailsWithEncryptedKey(firstZangConfigured);
                // License info is read before the null check on the record, so a failure here
                // aborts the call even when no record is found.
                final List<SpacesLicenseInformation> spacesLicenseInfo = getLicenseInfo(firstZangConfigured);
                if(zangConfig!=null) {
                    details.setDomains(zangConfig.getDomains());
                    details.setZangURI(zangConfig.getZangURI());
                    details.setZangAPIKey(zangConfig.getZangAPIKey());
                    details.setZangAPIKeySecret(zangConfig.getZangAPIKeySecret());
                    details.setEnableSynch(zangConfig.isEnableSynch());
                    details.setEnableZangIntegretion(zangConfig.isEnableZangIntegration());
                    details.setZangAPICompanyName(zangConfig.getCompanyName());
                    if (zangConfig.isEnableZangIntegration()) {
                        //check certificate status only if Spaces integration is enabled
                        final List<CertificateRevocationServerDto> certRevDetails = CertRevocationStoreHolder.getCertificateRevocationStore().
                                getByServer(SPACES_COMPONENT);

                        // Only the first revocation entry for the Spaces component is checked; a
                        // null or empty list falls through to the stored status.
                        if(!CommonUtils.isCollectionNullOrEmpty(certRevDetails) && certRevDetails.get(0).isCertNotValid()) {
                            details.setStatus("OFFLINE");
                            details.setStatusMessage("Spaces Certificate is revoked or not valid.");
                        } else {
                            details.setStatus(zangConfig.getStatus().name());
                            details.setStatusMessage(zangConfig.getStatusMessage());
                        }

                    } else {//if Zang Is Disabled status should be none.
                        details.setStatus("NONE");
                        details.setStatusMessage("");
                    }
                    details.setLicenseInformation(spacesLicenseInfo);
                    details.setSpacesGWConfigured(spacesAuraSettingsDAO.isSpacesAuraConfigured());
                    // A stored null LdapNumInSync is reported as BOTH.
                    details.setLdapNumInSync(zangConfig.getLdapNumInSync() != null ? zangConfig.getLdapNumInSync() : LdapNumInSync.BOTH.name());
                }
            }
            LOGGER.logBuilderFiner("Existing Spaces Configuration", details);
            return details;
        } catch (final CEException e) {
            LOGGER.logException(e, "Failed to get Existing Spaces Configuration", e);
            throw new CommonServerException("Failed to get Existing Spaces Configuration", e);
        } catch (final CommonDataStoreException e) {
            // Raised by the certificate revocation store lookup; reported with its own message,
            // separate from configuration read failures.
            LOGGER.logException(e, "Unable to fetch Spaces Cert Revocation Status", e.getMessage());
            throw new CommonServerException("Unable to fetch Spaces Cert Revocation Status", e);
        }

    }

    /** Fetches the data about the Zang company being configured */
    private ZangConfCompanyData getZangConfCompanyInfo(
            final ZangConfigurationDto details) throws CommonServerException, CEException {
        // Built from the request's URI and keys only; the company ID is filled in below just when
        // the key pair matches the stored one.
        final ZangConfiguration zangDetails = new ZangConfiguration();
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        // setting details
        zangDetails.setZangURI(details.getZangURI());
        zangDetails.setZangAPIKey(details.getZangAPIKey());
        zangDetails.setZangAPIKeySecret(details.getZangAPIKeySecret());
        
        final String firstZangConfigured = zangConfigDao.getFirstCompanyID();
	if(firstZangConfigured!=null) {
            final ZangConfiguration existingdetails = zangConfigDao.getZangDetails(firstZangConfigured);
            // Key and secret must both equal the stored values exactly, case and spaces included,
            // for the stored company ID to be sent along; otherwise no company ID is set on the
            // request.
            if(details.getZangAPIKeySecret().equals(existingdetails.getZangAPIKeySecret()) &&
                    details.getZangAPIKey().equals(existingdetails.getZangAPIKey())) {
		zangDetails.setCompanyId(firstZangConfigured);
            }
	}
        try {
            // A CEException from this Spaces lookup becomes CommonServerException, while one from
            // the DAO calls above propagates as CEException to the caller.
            return getSpacesManagementService().getSpacesConfCompanyInfo(zangDetails);
        } catch (final CEException e) {
            throw new CommonServerException(e);
        }
    }

    /** Fetches the data about the domains in the Zang company being configured */
    private List<String> getZangConfCompanyDomains(
            final ZangConfCompanyData compData) throws CommonServerException {
        try {
            return SpacesManagementUtils.getZangConfCompanyDomains(compData);
        } catch (final CEException e) {
            // Uses the error detail as the message, so the client sees the CEException's detail
            // text rather than its default message.
            throw new CommonServerException(e.getErrorDetail(), e);
        }
    }

    /**
     * Turns integration off for the stored company when okToDisable is true and echoes the flag
     * back; with false it does nothing and returns false. Before and after snapshots of the record
     * go into the audit event so it shows the change.
     */
    @Override
    public Boolean disableZangIntegration(final boolean okToDisable) throws CommonServerException {
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        final String user = getThreadLocalRequest().getRemoteUser();
        ZangConfiguration existingConfig = null;
        ZangConfiguration newConfig = null;
	try {
            if (okToDisable) {
                final String companyId = zangConfigDao.getFirstCompanyID();
                existingConfig = zangConfigDao.getZangDetailsWithEncryptedKey(companyId);
                zangConfigDao.disableZangConfiguration();
                newConfig = zangConfigDao.getZangDetailsWithEncryptedKey(companyId);
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.ZANG_AUDIT_CONFIG_DISABLED, user, null, null,
                        existingConfig, newConfig, null));
            }
        } catch (final CEException e) {
            LOGGER.logException(e, "Failed to delete Existing Zang Configuration", e);
            // The failure event carries whichever snapshots were read before the error, or null
            // for those that were not.
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.ZANG_AUDIT_CONFIG_DISABLED, user, null, null,
                        existingConfig, newConfig, e.getMessage()));
            throw new CommonServerException("Failed to delete Existing Zang Configuration", e);
        }
        return okToDisable;
    }

    /** 
     * Indicates if a Zang company has been configured. 
     *
     * @return true if a Zang company has been configured, else false
     * @throws CommonServerException if a configured Zang company ID cannot be retrieved
     */
    @Override
    public boolean isZangConfigured() throws CommonServerException {
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        try {
            final String firstCompanyId = zangConfigDao.getFirstCompanyID();
            if (CommonUtils.isStringNullOrEmpty(firstCompanyId)) {
                return false;
            }
            final ZangConfiguration existingConfig = zangConfigDao.getZangDetailsWithEncryptedKey(firstCompanyId);
            // True only when a company ID exists and its stored record has integration enabled; a
            // saved but disabled configuration counts as not configured.
            return existingConfig.isEnableZangIntegration();
        } catch (final CEException e) {
            LOGGER.logException(e, "Failed to check if Spaces is configured ", e);
            throw new CommonServerException("Failed to check if Spaces is configured ", e);
        }
    }

    /** Delete the configured Spaces org in CE as well as deleting the configuration.
     * @return ZangConfigurationDto updated w/ deletion details and disable state */
    @Override
    public ZangConfigurationDto deleteZangConfiguration() throws CommonServerException {
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        final SpacesAuraSettingsDAO spacesAuraSettingsDAO = SpacesCfgServiceContext.getSpacesAuraSettingsDAO();
        final String user = getThreadLocalRequest().getRemoteUser();
        ZangConfiguration existingConfig = null;
        try {
            // The record is read before deletion so the audit event can carry the removed
            // configuration.
            final String companyId = zangConfigDao.getFirstCompanyID();
            existingConfig = zangConfigDao.getZangDetailsWithEncryptedKey(companyId);
            // Takes no company ID; the first-company lookup above only supplies the audit
            // snapshot.
            zangConfigDao.deleteZangConfiguration();
            // The returned DTO describes the cleared state; URI, keys and status are left at the
            // DTO's defaults.
            final ZangConfigurationDto zangConfigurationDto = new ZangConfigurationDto();
            zangConfigurationDto.setEnableSynch(false);
            zangConfigurationDto.setEnableZangIntegretion(false);
            zangConfigurationDto.setDomains(new String[]{});
            zangConfigurationDto.setZangAPICompanyName(null);
            zangConfigurationDto.setLicenseInformation(new ArrayList<>());
            // Aura settings are removed along with the configuration, but only when some are
            // stored.
            if(spacesAuraSettingsDAO.isSpacesAuraConfigured()) {
                spacesAuraSettingsDAO.deleteSpacesAuraInformation();
            }
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.ZANG_AUDIT_CONFIG_DELETED, user, null, null, existingConfig, null, null));
            // Spaces certificate revocation entries are removed after the audit event has been
            // logged.
            CertRevocationStoreHolder.getCertificateRevocationStore().deleteByServer(SPACES_COMPONENT);
            return zangConfigurationDto;
        } catch (final CEException | CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete Existing Zang Configuration", e);
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.ZANG_AUDIT_CONFIG_DELETED, user, null, null, existingConfig, null, e.getMessage()));
            throw new CommonServerException("Failed to delete Existing Zang Configuration", e);
        }
    }

    /** This method fetches the companyName of Zang
     * @return companyName */
    @Override
    public String getCompanyNames() throws CommonServerException {
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        String companyName = null;
        try {
            final List<String> companyNames = zangConfigDao.getAllCompaniesName();
            if (!CommonUtils.isCollectionNullOrEmpty(companyNames)) {
                // Only the first name is returned; a null or empty list yields null.
                companyName = companyNames.get(0);
            }
            return companyName;
        } catch (final CEException e) {
            LOGGER.logException(e, "Failed to get the company name ", e);
            throw new CommonServerException("Failed to get the company name ", e);
        }
    }

    /** This method fetches the getZangLicense Information  from ACS database
     * @param companyId the Spaces company ID
     * @return SpacesLicenseInformation
     * @throws CommonServerException */
    public List<SpacesLicenseInformation> getLicenseInfo(final String companyId)
            throws CommonServerException {
        final ZangConfigDAO zangConfigDao = getZangConfigDao();
        try {
            SpacesConfLicenseInfo licenseInfo = null;
            List<SpacesLicenseInformation> licenseInformation = null;
            // A null or empty company ID returns null rather than an empty list.
            if (!CommonUtils.isStringNullOrEmpty(companyId)) {
                licenseInfo = zangConfigDao.getCompanyLicenseDetails(companyId);
                final List<SpacesConfLicenseServiceType> spacesConfLicenseTypeList = licenseInfo
                        .getZangConfLicenseServType();
                licenseInformation = new ArrayList<SpacesLicenseInformation>();
                for (final SpacesConfLicenseServiceType licenseServiceType : spacesConfLicenseTypeList) {
                    // Remaining seats are quantity minus used; for example 10 bought and 3 used
                    // gives the string "7".
                    final int count = licenseServiceType.getQuantity() - licenseServiceType.getUsed();
                    // Entries whose friendly name is Essential, in any letter case, are left out
                    // of the result.
                    if(!licenseServiceType.getFriendlyName().equalsIgnoreCase("Essential")) {
                        SpacesLicenseInformation info = null; 
                        // A missing or empty expiration is reported as 0.
                        if (CommonUtils.isStringNullOrEmpty(licenseServiceType.getExpiration())) {
                            info = new SpacesLicenseInformation(licenseServiceType.getFriendlyName(),
                                    0L, String.valueOf(count));
                        } else {
                            // The pattern has no zone, so the expiration is read in the JVM
                            // default time zone; text that does not match throws ParseException,
                            // which fails the whole list.
                            final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            final Date date = dateFormat.parse(licenseServiceType.getExpiration());
                            info = new SpacesLicenseInformation(licenseServiceType.getFriendlyName(),
                                date.getTime(), String.valueOf(count));
                        }
                        licenseInformation.add(info);
                    }
                }
            }
            return licenseInformation;
        } catch (final CEException | ParseException e) {
            LOGGER.logException(e, " Failed to get the LicenseInformation ", e);
            throw new CommonServerException(" Failed to get the License Information ", e);
        }
    }

    /**
     * This method checks if any ldap sync/check license records for Spaces
     * @return true if any of the ldap sync or view manage or assign License records for spaces running
     */
    @Override
    public boolean checkIfAnySyncRunning() throws CommonServerException {
        try {
            LOGGER.logBuilderFiner("Checking if LDAPSync, isSpacesSync, AssignLicenseRecords or viewManageRecords are in process");
            // Four checks in order, stopping at the first true one; each fetches the management
            // service again.
            if(getSpacesManagementService().isLDAPSyncInProgress() || getSpacesManagementService().isSpacesSyncInProgress() ||
                    getSpacesManagementService().areViewManageRecordsInProgress() || getSpacesManagementService().areAssignLicenseRecordsInProgress())  {
                return true;
            }
            return false;

        } catch (final CEException e) {
            // Logs both the exception and its cause before wrapping it for the client.
            LOGGER.error("Failed to check if any Sync/Audit running", e);
            LOGGER.logException(e.getCause(), "Failed to check if any Sync/Audit running", e.getMessage());
            throw new CommonServerException("Failed to check if any Sync/Audit running", e);
        }
    }

    /**
     * This method checks whether Spaces sync process is currently in process
     * @return true if Spaces sync is currently in process 
     */
    @Override
    public boolean checkIfSpacesSyncRunning() throws CommonServerException {
        try {
            LOGGER.logBuilderFiner("Checking if Spaces sync is in process");
            // Checks only the Spaces sync, unlike checkIfAnySyncRunning, which also covers LDAP
            // sync and license record jobs.
            return getSpacesManagementService().isSpacesSyncInProgress();

        } catch (final CEException e) {
            LOGGER.logException(e.getCause(), "Failed to check if Spaces Sync/Audit running", e.getMessage());
            throw new CommonServerException("Failed to check if Spaces Sync/Audit running", e);
        }

    }


    /**
     * returns the instance of ZangConfigDAO
     * @return ZangConfigDAO
     */
    public ZangConfigDAO getZangConfigDao() {
        // Fetched on each call rather than cached in a field, so every method gets whatever DAO
        // the holder currently supplies.
        return AADSStoresHolder.getZangConfigDAO();
    }

    /**
     * Retrieves the instance of the spaces management service.
     * 
     * @return the SpacesManagementService
     */
    public SpacesManagementService getSpacesManagementService() {
        // Also fetched on each call; methods that call it several times, such as
        // checkIfAnySyncRunning, repeat the lookup.
        return SpacesCfgServiceContext.getSpacesManagementService();

    }

}
