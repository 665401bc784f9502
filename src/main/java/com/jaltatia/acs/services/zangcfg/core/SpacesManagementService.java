/*
 * Connects the company's Spaces configuration in the data store with the Spaces REST API. Callers
 * first obtain the ZangConfiguration (getZangDetailsForCompany), whose URI and API key every
 * request uses. All requests go through send, which applies the shared timeouts and maps HTTP and
 * network failures to CEException codes, and JSON answers are parsed with readTree or PojoMapper.
 * The read methods store company licences, user licences and licensed users through ZangConfigDAO.
 * syncUsersToSpaces posts staged users and polls the resulting transaction, and the remaining
 * methods report or update the state of pending jobs and auto-assigned group users.
 */
package com.jaltatia.acs.services.zangcfg.core;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesCompanyPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesLanguageData;
import com.jaltatia.acs.datalayer.common.SpacesLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesPhoneData;
import com.jaltatia.acs.datalayer.common.SpacesStagingUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.SpacesTransactionData;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.SpacesAutoAssignGroupDAO;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SpacesSyncStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseInfo;
import com.jaltatia.acs.messages.SpacesConfLicenseServiceType;
import com.jaltatia.acs.messages.ZangConfCompanyData;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserData;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserEmail;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserLanguage;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserLicense;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserPhoneNumber;
import com.jaltatia.acs.services.zangcfg.util.ZangCfgUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.SpacesSyncForceStopStatus;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.jaltatia.cas.usersync.UserSyncService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Spaces (Zang) integration of a company: its configuration, licences and users, read from
 * the Spaces cloud REST API and kept in the ACS data store, and the state of the jobs that
 * exchange users and licences with Spaces.
 */
public class SpacesManagementService {

    private static final Logger LOGGER = LoggerManager.getLogger(SpacesManagementService.class.getName());
    /**
     * Page size for user listing, read once from a system property, 100 by default.
     */
    private static final int USERS_PAGE_SIZE = Integer.getInteger("com.jaltatia.acs.spaces.users.pagesize", 100);
    /**
     * Applied to both the connect and the read timeout of each request, in milliseconds; 30000 by
     * default.
     */
    private static final int TIMEOUT_MILLIS = Integer.getInteger("com.jaltatia.acs.spaces.timeout", 30000);
    /**
     * A job record in either of these states counts as waiting or running.
     */
    private static final List<String> RUNNING_STATES = Arrays.asList(SpacesConstants.STATUS_TO_BE_PROCESSED,
            SpacesConstants.STATUS_IN_PROGRESS);

    private final ZangConfigDAO zangConfigDAO;
    private final SpacesAutoAssignGroupDAO autoAssignGroupDAO;

    public SpacesManagementService(ZangConfigDAO zangConfigDAO, SpacesAutoAssignGroupDAO autoAssignGroupDAO) {
        this.zangConfigDAO = zangConfigDAO;
        this.autoAssignGroupDAO = autoAssignGroupDAO;
    }

    /**
     * Fails with ERROR_CE_6000008 when the company has no stored configuration, so callers never
     * get null.
     */
    public ZangConfiguration getZangDetailsForCompany(String companyId) throws CEException {
        ZangConfiguration configuration = zangConfigDAO.getZangDetails(companyId);
        if (configuration == null) {
            throw new CEException(Error_CE.ERROR_CE_6000008, "No Spaces configuration for company " + companyId);
        }
        return configuration;
    }

    /**
     * Reads the company's Spaces licences from Spaces and stores them.
     */
    public void getCompanyLicensesInfoFromSpaces(ZangConfiguration configuration) throws CEException {
        // A JSON parse failure maps to ERROR_CE_6000009; HTTP and network failures keep the codes
        // send gives them.
        JsonNode answer = readTree(get(configuration, SpacesConstants.SPACES_COMPANY_LICENSE_COUNT
                + configuration.getCompanyId() + "/" + SpacesConstants.SPACES_LICENSES + SpacesConstants.SPACES_PRODUCT_TYPE),
                Error_CE.ERROR_CE_6000009);
        SpacesConfLicenseInfo info = new SpacesConfLicenseInfo();
        info.setCompanyId(configuration.getCompanyId());
        // Missing text fields are stored as null; a missing quantity or used count is stored as 0.
        info.setProductType(answer.path("product_type").asText(null));
        info.setProductTypeId(answer.path("product_type_id").asText(null));
        List<SpacesConfLicenseServiceType> serviceTypes = new ArrayList<>();
        // Without a services array no service types are stored.
        for (JsonNode service : answer.path("services")) {
            SpacesConfLicenseServiceType serviceType = new SpacesConfLicenseServiceType();
            serviceType.setServiceType(service.path("service_type").asText(null));
            serviceType.setFriendlyName(service.path("friendly_name").asText(null));
            serviceType.setQuantity(service.path("quantity").asInt());
            serviceType.setUsed(service.path("used").asInt());
            serviceType.setExpiration(service.path("expiration").asText(null));
            serviceTypes.add(serviceType);
        }
        info.setZangConfLicenseServType(serviceTypes);
        zangConfigDAO.saveCompanyLicenseDetails(info);
    }

    public SpacesConfLicenseInfo getCompanyLicenseInfoFromDB(String companyId) throws CEException {
        return zangConfigDAO.getCompanyLicenseDetails(companyId);
    }

    /**
     * @return the company the configuration's key administers: the configured company, or the
     *         first one when none is configured yet
     */
    public ZangConfCompanyData getSpacesConfCompanyInfo(ZangConfiguration configuration) throws CEException {
        // Example: configured company c2 with Spaces listing c1 and c2 returns c2; with no company
        // configured it returns c1; with c3 configured it fails with ERROR_CE_6000010.
        List<ZangConfCompanyData> companies;
        try {
            companies = PojoMapper.fromJson(get(configuration, SpacesConstants.SPACES_COMPANY_INFO),
                    new TypeReference<List<ZangConfCompanyData>>() {
                    });
        } catch (IOException e) {
            throw new CEException(Error_CE.ERROR_CE_6000010, e.getMessage(), e);
        }
        if (CommonUtils.isCollectionNullOrEmpty(companies)) {
            throw new CEException(Error_CE.ERROR_CE_6000010, "Spaces returned no company");
        }
        for (ZangConfCompanyData company : companies) {
            if (company.getCompanyId() != null && company.getCompanyId().equals(configuration.getCompanyId())) {
                return company;
            }
        }
        if (!CommonUtils.isStringNullOrEmpty(configuration.getCompanyId())) {
            throw new CEException(Error_CE.ERROR_CE_6000010,
                    "Spaces returned no company " + configuration.getCompanyId());
        }
        return companies.get(0);
    }

    /**
     * Reads a user from Spaces and stores the licences Spaces holds for it.
     */
    public SpacesGetUserData getSpacesUserInformationAndUpdateDB(String userId, String companyId) throws CEException {
        // Fails with ERROR_CE_6000008 when the company has no configuration.
        ZangConfiguration configuration = getZangDetailsForCompany(companyId);
        SpacesGetUserData user;
        try {
            user = PojoMapper.fromJson(get(configuration, SpacesConstants.SPACES_GET_USER_INFORMATION + companyId
                    + "/" + SpacesConstants.SPACES_USERS + "/" + userId), SpacesGetUserData.class);
        } catch (IOException e) {
            throw new CEException(Error_CE.ERROR_CE_6000005, e.getMessage(), e);
        }
        // A JSON null answer leaves the user null and fails with ERROR_CE_6000007.
        if (user == null) {
            throw new CEException(Error_CE.ERROR_CE_6000007, "No user " + userId);
        }
        // All stored licences of the user are deleted before Spaces's current ones are saved, so
        // the store ends up holding exactly what Spaces returned.
        for (SpacesLicenseInfo stored : zangConfigDAO.getAllLicensesForUser(userId)) {
            zangConfigDAO.deleteUserLicenseInfo(userId, companyId, stored.getAllocatedLicenseId());
        }
        for (SpacesGetUserLicense license : user.getLicenses()) {
            zangConfigDAO.saveUserLicenseInfo(userId, companyId, new SpacesLicenseInfo(license.getAllocatedLicenseId(),
                    license.getLicenseProductType(), license.getLicenseServiceType(), license.getLicenseExpiration(),
                    companyId, license.isTrial()));
        }
        return user;
    }

    /**
     * Reads every user of the company from Spaces, page by page.
     *
     * @throws SpacesSyncStopException
     *             when a stop of the Spaces sync was asked for meanwhile
     */
    public List<SpacesGetUserData> getAllUsersFromCompany(ZangConfiguration configuration)
            throws CEException, SpacesSyncStopException {
        List<SpacesGetUserData> users = new ArrayList<>();
        // Pages count up from GETUSERS_INITIAL_PAGENUM without an upper bound; the stop request is
        // checked before each page is fetched.
        for (int page = SpacesConstants.GETUSERS_INITIAL_PAGENUM;; page++) {
            if (SpacesSyncForceStopStatus.isSpacesSyncForceStopTriggered()) {
                throw new SpacesSyncStopException();
            }
            JsonNode answer = readTree(get(configuration, SpacesConstants.SPACES_GET_USER_INFORMATION
                    + configuration.getCompanyId() + SpacesConstants.SPACES_GETUSERS_PAGES + page
                    + SpacesConstants.SPACES_GETUSERS_SIZE + USERS_PAGE_SIZE), Error_CE.ERROR_CE_6000005);
            JsonNode pageUsers = answer.path("users");
            try {
                for (JsonNode user : pageUsers) {
                    users.add(PojoMapper.fromJson(user.toString(), SpacesGetUserData.class));
                }
            } catch (IOException e) {
                throw new CEException(Error_CE.ERROR_CE_6000005, e.getMessage(), e);
            }
            // Stops at an empty page or once the collected count reaches the reported total. With
            // total 250 and page size 100, three pages give 100, 200 and 250 users. A missing
            // total reads as 0 and ends after the first page.
            if (pageUsers.size() == 0 || users.size() >= answer.path("total").asLong()) {
                return users;
            }
        }
    }

    /**
     * Sends staged users to Spaces to be added, or updated, each with the licence staged for it
     * (Essential when none is), and reads the outcome of the Spaces transaction.
     *
     * @return the outcome ({email, user_id, status, error}) of each user, by its e-mail address in
     *         lower case
     * @throws SpacesSyncStopException
     *             when a stop of the Spaces sync was asked for while waiting for the outcome
     */
    public Map<String, JsonNode> syncUsersToSpaces(ZangConfiguration configuration, List<SpacesStagingUsersInfo> users)
            throws CEException, SpacesSyncStopException {
        // Request body is one object whose SPACES_USERS array holds one entry per staged user.
        ObjectNode body = new ObjectMapper().createObjectNode();
        ArrayNode sent = body.putArray(SpacesConstants.SPACES_USERS);
        for (SpacesStagingUsersInfo user : users) {
            ObjectNode item = sent.addObject();
            item.put("email", user.getEmail());
            item.put("first_name", user.getFirstName());
            item.put("last_name", user.getLastName());
            item.put("timezone", user.getTimezone());
            item.put("language", user.getLanguage());
            ArrayNode phones = item.putArray("phone_numbers");
            // The staged phone data is parsed as a JSON array with type, phoneNumber and primary
            // fields; a parse failure maps to ERROR_CE_6000002.
            if (!CommonUtils.isStringNullOrEmpty(user.getPhoneData())) {
                for (JsonNode phone : readTree(user.getPhoneData(), Error_CE.ERROR_CE_6000002)) {
                    phones.addObject().put("type", phone.path("type").asText(null))
                            .put("phone_number", phone.path("phoneNumber").asText(null))
                            .put("primary", phone.path("primary").asBoolean());
                }
            }
            // Only the first staged licence's service type is sent.
            item.put("service_type", CommonUtils.isCollectionNullOrEmpty(user.getStagingLicenseInfo())
                    ? SpacesConstants.LICENSE_SERVICE_TYPE_ESSENTIAL
                    : user.getStagingLicenseInfo().get(0).getServiceType());
        }
        // A missing tranid reads as empty and fails with ERROR_CE_6000002.
        String tranId = readTree(send(configuration, "POST", SpacesConstants.SPACES_SYNC_USERS, body.toString()),
                Error_CE.ERROR_CE_6000002).path("tranid").asText("");
        if (tranId.isEmpty()) {
            throw new CEException(Error_CE.ERROR_CE_6000002, "Spaces answered no transaction id");
        }
        // Each round checks for completion first, then the try limit, then the stop request, then
        // sleeps. With MAX_TRIES 3 there are at most three GETs and two sleeps, and the last
        // failing round does not sleep.
        for (int tries = 1;; tries++) {
            JsonNode transaction = readTree(get(configuration, SpacesConstants.SPACES_TRANSID_SYNC_USERS + tranId),
                    Error_CE.ERROR_CE_6000003);
            if ("completed".equals(transaction.path("status").asText())) {
                Map<String, JsonNode> results = new HashMap<>();
                for (JsonNode result : transaction.path("results")) {
                    // Results without an email are keyed by the empty string. A later result with
                    // the same lower-cased address replaces an earlier one.
                    results.put(result.path("email").asText("").toLowerCase(Locale.ROOT), result);
                }
                return results;
            }
            if (tries >= SpacesConstants.MAX_TRIES) {
                throw new CEException(Error_CE.ERROR_CE_6000003, "Spaces transaction " + tranId + " not completed");
            }
            if (SpacesSyncForceStopStatus.isSpacesSyncForceStopTriggered()) {
                throw new SpacesSyncStopException();
            }
            try {
                Thread.sleep(SpacesConstants.RETRY_INTERVAL);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before reporting the interruption as
                // ERROR_CE_6000003.
                Thread.currentThread().interrupt();
                throw new CEException(Error_CE.ERROR_CE_6000003, "Interrupted waiting for transaction " + tranId, e);
            }
        }
    }

    /**
     * Reads a user and its licences from Spaces and records the user among the company's licensed
     * users. The names, group and directory come from the staged user that Spaces was asked to
     * provision, else they stay as recorded (a user new to this server takes its names from Spaces).
     *
     * @param staged
     *            the staged user, or null for a user read from Spaces alone
     */
    public void recordLicensedUser(String userId, String companyId, SpacesStagingUsersInfo staged) throws CEException {
        // Refreshes the user's stored licences from Spaces before the user record is written; its
        // failures propagate unchanged.
        SpacesGetUserData spacesUser = getSpacesUserInformationAndUpdateDB(userId, companyId);
        List<SpacesEmailAddress> emails = new ArrayList<>();
        for (SpacesGetUserEmail email : spacesUser.getEmails()) {
            SpacesEmailAddress address = new SpacesEmailAddress();
            address.setEmail(email.getEmailId());
            address.setPrimary(email.isPrimary());
            emails.add(address);
        }
        List<SpacesPhoneData> phones = new ArrayList<>();
        for (SpacesGetUserPhoneNumber number : spacesUser.getPhoneNumbers()) {
            SpacesPhoneData phone = new SpacesPhoneData();
            phone.setType(number.getPhoneNumberType());
            phone.setPhoneNumber(number.getPhoneNumber());
            phone.setPrimary(number.isPrimary());
            phones.add(phone);
        }
        // Drops duplicate language codes and keeps Spaces's order.
        Set<String> codes = new LinkedHashSet<>();
        for (SpacesGetUserLanguage language : spacesUser.getLanguages()) {
            codes.add(language.getLanguageCode());
        }
        SpacesLanguageData languages = new SpacesLanguageData();
        languages.setLanguages(codes);
        // An existing record is updated in place, so fields not set below keep their recorded
        // values.
        SpacesUserInfo recorded = zangConfigDAO.getLicensedUserInformation(companyId, userId);
        SpacesUserInfo user = recorded != null ? recorded : new SpacesUserInfo();
        user.setZangUserId(userId);
        user.setCompanyId(companyId);
        user.setEmails(emails);
        user.setPhoneData(phones);
        user.setLanguages(languages);
        user.setTimezone(spacesUser.getTimeZone());
        user.setUpdatedTSFromZang(System.currentTimeMillis());
        // A staged user marks the record as present in LDAP and its licence as updated by this
        // server.
        if (staged != null) {
            user.setFirstName(staged.getFirstName());
            user.setLastName(staged.getLastName());
            user.setDisplayName(staged.getDisplayName());
            user.setGroupDn(staged.getGroupDn());
            user.setLdapServerId(staged.getLdapServerId());
            user.setExistsInLdap(true);
            user.setUpdatedTSFromLDAP(staged.getUpdatedTimestamp());
            user.setAadsUpdatedLicense(Boolean.TRUE);
        } else if (recorded == null) {
            if (spacesUser.getNameDetails() != null) {
                user.setFirstName(spacesUser.getNameDetails().getFirstName());
                user.setLastName(spacesUser.getNameDetails().getLastName());
            }
            for (SpacesEmailAddress address : emails) {
                try {
                    user.setExistsInLdap(user.isExistsInLdap() || ZangCfgUtils.isLdapUser(address.getEmail()));
                } catch (DirectoryException e) {
                    LOGGER.logException(e, "Could not look up in the directories: ", address.getEmail());
                }
            }
        }
        // A new record is saved with an empty status message; an existing one is updated, and for
        // a staged user its licence flag is set and its status reset to EMPTY.
        if (recorded == null) {
            user.setStatusMessage("");
            user.setAadsUpdatedLicense(staged != null);
            zangConfigDAO.saveLicensedUser(user);
        } else {
            zangConfigDAO.updateLicensedUser(user);
            if (staged != null) {
                zangConfigDAO.updateSpacesLicensedUserAADSUpdatedLicense(companyId, userId, true);
                zangConfigDAO.updateLicensedUserStatus(companyId, userId, SpacesLicensedUserStatus.EMPTY, "");
            }
        }
    }

    public boolean isLDAPSyncInProgress() throws CEException {
        return UserSyncService.isUserSyncInProgress();
    }

    public boolean isSpacesSyncInProgress() throws CEException {
        try {
            // True only when the stored last sync status equals the IN_PROGRESS name; any other
            // value, null included, gives false. Data store failures map to Error_CE_9001.
            return SpacesSyncStatus.IN_PROGRESS.name().equals(zangConfigDAO.getUserLastSyncStatus());
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    /**
     * @return whether licence updates, user deletions or licence de-allocations made on the
     *         view and manage pages still wait or run
     */
    public boolean areViewManageRecordsInProgress() throws CEException {
        // Only the first company is checked; with none, nothing is in progress.
        String companyId = zangConfigDAO.getFirstCompanyID();
        if (companyId == null) {
            return false;
        }
        List<String> states = new ArrayList<>(zangConfigDAO.getUpdateLicenseStatus(companyId));
        states.addAll(zangConfigDAO.getDeleteUserStatus(companyId));
        states.addAll(zangConfigDAO.getDeallocateLicenseStatus(companyId));
        // Licence update, user deletion and licence de-allocation statuses are pooled, and one
        // waiting or running entry is enough.
        return states.stream().anyMatch(RUNNING_STATES::contains);
    }

    /**
     * @return whether batches of users to be given licences wait or run
     */
    public boolean areAssignLicenseRecordsInProgress() throws CEException {
        // True when any pending batch exists, across all companies.
        return !CommonUtils.isCollectionNullOrEmpty(zangConfigDAO.getAllPendingBatches());
    }

    public List<SpacesCompanyPendingBatch> getAllCompaniesPendingBatches() throws CEException {
        return zangConfigDAO.getAllCompaniesPendingBatches();
    }

    public List<SpacesStagingUsersInfo> getAllStagingUserInfoForBatch(long batchId) throws CEException {
        return zangConfigDAO.getAllStagingUserInfoForBatch(batchId);
    }

    public void updateStagingUserStatus(List<SpacesStagingUsersInfo> users, SpacesStagingUserStatus status,
            String remark) throws CEException {
        zangConfigDAO.updateStagingUserStatus(users, status, remark);
    }

    public void updateLicensedUserStatus(String companyId, String userIdentity, SpacesLicensedUserStatus status,
            String remark) throws CEException {
        zangConfigDAO.updateLicensedUserStatus(companyId, userIdentity, status, remark);
    }

    public List<SpacesTransactionData> getAllPendingTransactions() throws CEException {
        return zangConfigDAO.getAllPendingTransactions();
    }

    public void deletePendingTransaction(String transactionId) throws CEException {
        zangConfigDAO.deletePendingTransaction(transactionId);
    }

    public List<SpacesAutoAssignLDAPGrpLicenseInfo> getAutoAssignLdapGroupsLicense(String companyId)
            throws CEException {
        return autoAssignGroupDAO.getAutoAssignLdapGroupsLicense(companyId);
    }

    /**
     * Removes a user from the users recorded for an auto-assigned LDAP group.
     */
    public void deleteLdapGroupUser(String companyId, String groupDn, String email, String ldapServerId)
            throws CEException {
        // Data store failures are rethrown as Error_CE_9001.
        try {
            autoAssignGroupDAO.deleteUser(companyId, groupDn, email, ldapServerId);
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    /**
     * @return the type and the provenance (rank) of the directory, as "type-provenance", or the
     *         id when no directory has it
     */
    public String getLDAPServerTypeWithProvenance(String ldapServerId) {
        // The first configuration with this server id wins; type "T" with provenance 2 gives
        // "T-2".
        for (ServerConfigParams configuration : DirectoryInfraProvider.getInstance().getServerConfigurations()) {
            if (configuration.getServerId().equals(ldapServerId)) {
                return configuration.getServerType() + "-" + configuration.getProvenance();
            }
        }
        return ldapServerId;
    }

    /**
     * A fresh mapper per call; a parse failure is reported with the error code the caller passes
     * in.
     */
    private static JsonNode readTree(String json, Error_CE error) throws CEException {
        try {
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(json);
        } catch (IOException e) {
            throw new CEException(error, e.getMessage(), e);
        }
    }

    /**
     * GET on the Spaces API of the configuration, authorized by its API key.
     */
    private static String get(ZangConfiguration configuration, String path) throws CEException {
        return send(configuration, "GET", path, null);
    }

    /**
     * A request to the Spaces API of the configuration, authorized by its API key, with a JSON
     * body unless json is null.
     */
    private static String send(ZangConfiguration configuration, String method, String path, String json)
            throws CEException {
        // The URL is SpacesConstants.PROTOCOL followed by the configured URI and the path.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(SpacesConstants.PROTOCOL + configuration.getZangURI() + path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Authorization", SpacesConstants.SPACES_API_KEY + configuration.getZangAPIKey());
            connection.setRequestProperty("Accept", "application/json");
            // Only requests with a body turn on output and declare JSON content.
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // 5xx answers map to ERROR_CE_6000004, and any other status except 200, other 2xx
            // included, maps to ERROR_CE_6000001.
            if (status >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new CEException(Error_CE.ERROR_CE_6000004, "Spaces answered " + status + " to " + path);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new CEException(Error_CE.ERROR_CE_6000001, "Spaces answered " + status + " to " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The whole body is buffered and decoded as UTF-8.
                in.transferTo(body);
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (UnknownHostException e) {
            throw new CEException(Error_CE.ERROR_CE_6000012, configuration.getZangURI(), e);
        } catch (IOException e) {
            LOGGER.logException(e, "Spaces request failed: ", path);
            throw new CEException(Error_CE.ERROR_CE_6000001, e.getMessage(), e);
        } finally {
            // The connection is released on success and on every failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
