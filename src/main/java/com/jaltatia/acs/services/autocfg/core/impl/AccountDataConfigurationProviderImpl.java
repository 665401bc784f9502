/*
 * Builds a map of auto-configuration properties for a user, either by querying the DRS data access
 * object or by copying fixed keys out of a settings map the caller already holds. On the query
 * path, the LDAP user name is first resolved to an SMGR login name and email. The code then asks
 * the DAO for SIP controllers, SIP details and AMM details, and getEntry picks one user's entry
 * out of each returned map. On the copy path, five extractors read keys straight from one settings
 * map into the result. getAllSmgrSettingsForUser fetches a user's full settings and adds
 * AGENT_PASSWORD and TC_NUMBER entries, the same keys the copy path reads. Data store failures are
 * rethrown as CEException with a generic error code and a message that ends in the user name.
 */
package com.jaltatia.acs.services.autocfg.core.impl;

import com.jaltatia.acs.drslayer.DrsStorageInMemory;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AccountDataConfigurationProvider;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.drs.dao.util.CommAddrHandleType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;

import java.security.Principal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no per-call state beyond the static logger. Every data source is fetched from
 * AutoCfgServiceContext's static accessors at the moment it is needed, so the instance can be
 * shared between calls.
 */
public class AccountDataConfigurationProviderImpl implements AccountDataConfigurationProvider {

    private static final Logger LOGGER = LoggerManager.getLogger(AccountDataConfigurationProviderImpl.class.getName());

    /**
     * Message prefix that the catch blocks complete by appending the login or LDAP name, giving
     * text such as "cannot execute a query to the data store. Username is jsmith".
     */
    private static final String STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE = "cannot execute a query to the "
        + "data store. Username is ";


    /**
     * Gets Account data for the user with specific userName
     *
     * @param userName
     *            the user name as in LDAP
     * @return the map of property names to their values
     */
    @Override
    public Map<String, String> getAccountDataForUserName(final String userName,
                                                         final String commAddressHandleType,
                                                         final String commAddressHandleLength,
                                                         final boolean isEsmMultisiteEnabled,
                                                         final boolean isAutoAMMLookupEnabled) throws CEException {
        LOGGER.finest("Invoke getAccountDataForUserName");
        // StringUtils.isEmpty rejects both null and "", but a name made only of spaces passes this
        // check and goes on to the login lookup.
        if (StringUtils.isEmpty(userName)) {
            LOGGER.logBuilderWarn("userName is null or empty. userName = ", userName);
            throw new CEException(Error_CE.ERROR_CE_4011, "The username was not specified");
        }

        LOGGER.logBuilderFinest(" With userName = ", userName);
        // A LinkedHashMap keeps insertion order, so callers iterate the properties in the order
        // they were added: SIP controller keys, then SIP details, then the ESM server.
        Map<String, String> properties = new LinkedHashMap<>();
        processStorageInMemory(properties);
        // Any CEException raised during the lookups propagates out of this method, so the caller
        // never receives a partly filled map.
        processDrsDao(userName, properties, commAddressHandleType, commAddressHandleLength, isEsmMultisiteEnabled,
                      isAutoAMMLookupEnabled);

        return properties;
    }

    @Override
    public Map<String, String> getAccountData(final Map<String, String> settingsFromSmgr, final Principal principal) {
        LOGGER.finest("Invoke getAccountData");
        // No data store is queried here. Every extractor checks for a null or empty settings map
        // first, so such input yields an empty properties map rather than an exception.
        Map<String, String> properties = new LinkedHashMap<>();
        processDrsDao(properties, settingsFromSmgr);
        return properties;
    }

    @Override
    public Map<String, String> getAllSmgrSettingsForUser(final String userName,
                                                         final String commAddressHandleType,
                                                         final String commAddressHandleLength,
                                                         final boolean isEsmMultisiteEnabled,
                                                         final boolean isAutoAMMLookupEnabled) throws CEException {
        // The lookup throws when it finds nothing, so the map read below is non-empty, although
        // either the login or the email value may still be null.
        final Map<String, String> loginAndEmail = findSmgrLoginNameAndEmail(userName);
        final String login = loginAndEmail.get("SMGRLoginname");
        final String email = loginAndEmail.get("EmailAddress");
        LOGGER.logBuilderFinest("isEsmMultisiteEnabled : ", isEsmMultisiteEnabled, " for user: ",
                                userName);
        LOGGER.logBuilderFinest("isAutoAMMLookupEnabled : ", isAutoAMMLookupEnabled,
                                " for user: ", userName);
        // The outer settings map is keyed by the lower-cased login, matching the key used for
        // enrichment in getAllSmgrSettings. StringUtils.lowerCase passes a null login through as
        // null, and getEntry then falls back to the email key.
        return getEntry(StringUtils.lowerCase(login), email, getAllSmgrSettings(login, email, commAddressHandleType, commAddressHandleLength,
                                                         isEsmMultisiteEnabled, isAutoAMMLookupEnabled));
    }

    /**
     * Returns the DAO's map of user identifier to that user's settings. When the inner map for the
     * lower-cased login exists, it is enriched in place with the agent password and the TC number
     * before being returned.
     */
    private Map<String, Map<String, String>> getAllSmgrSettings(final String login,
                                                                final String email,
                                                                final String commAddressHandleType,
                                                                final String commAddressHandleLength,
                                                                final boolean isEsmMultisiteEnabled,
                                                                final boolean isAutoAMMLookupEnabled)
        throws CEException {
        CommAddrHandleType type;
        try {
            type = CommAddrHandleType.getType(commAddressHandleType);
        } catch (IllegalArgumentException e) {
            LOGGER.logException(e, "Incorrect commAddressHandleType ", commAddressHandleType,
                                " provided for user with loginName ", login,
                                " - will not be able to get SIP details (SIP handle, SIP HA1, SIP domain) for the user from System Manager. ",
                                e.getMessage());
            // An unknown handle type does not stop the call: the DAO is still queried with a null
            // type, which is expected to leave out the SIP handle details. getSipParameters
            // handles the same case by returning early instead.
            type = null;
        }

        try {
            // A non-numeric handle length makes Integer.valueOf throw NumberFormatException, which
            // is an IllegalArgumentException and is not caught below, so it leaves this method
            // unwrapped. For example, "5" becomes 5, and an empty or null length becomes null.
            Map<String, Map<String, String>> retrievedSmgrSettings = AutoCfgServiceContext.getDrsDAO()
                .getAllUsersSMGRSettings(login, email, type,
                                         CommonUtils.isStringNullOrEmpty(commAddressHandleLength)
                                             ? null
                                             : Integer.valueOf(commAddressHandleLength),
                                         isEsmMultisiteEnabled,
                                         isAutoAMMLookupEnabled);
            // Lookups use the lower-cased login, so a login of "JSmith" reads the entry under
            // "jsmith". If that entry is missing, the map is returned without any enrichment.
            if (login != null && retrievedSmgrSettings.get(login.toLowerCase()) != null) {
                final String agentLoginId = retrievedSmgrSettings.get(login.toLowerCase())
                    .get("AGENT_LOGIN_ID");
                // A password is fetched only when the entry carries a non-empty agent login ID.
                // The result is written into the same inner map, so the returned structure now
                // also holds AGENT_PASSWORD.
                if (!CommonUtils.isStringNullOrEmpty(agentLoginId)) {
                    LOGGER.logBuilderInfo("Getting the password for AgentId: ", agentLoginId);
                    final String agentPassword = AutoCfgServiceContext.getAgentCfgDAO().getAgentPassword(agentLoginId);
                    retrievedSmgrSettings.get(login.toLowerCase())
                        .put("AGENT_PASSWORD", agentPassword);
                }

                final String sipUsername = retrievedSmgrSettings.get(login.toLowerCase())
                    .get("SIPUSERNAME");
                // Likewise, the TC number is looked up only for a non-empty SIP user name and
                // stored under TC_NUMBER in the same entry.
                if (!CommonUtils.isStringNullOrEmpty(sipUsername)) {
                    LOGGER.logBuilderInfo("Getting the TC_NUMBER for sip User: ", sipUsername);
                    final String tcNumber = AutoCfgServiceContext.getSipUserCfgDAO().getTCNumber(sipUsername);
                    retrievedSmgrSettings.get(login.toLowerCase())
                        .put("TC_NUMBER", tcNumber);
                }

            }
            return retrievedSmgrSettings;
        } catch (CommonDataStoreException e) {
            // Only data store failures from the main settings query are caught here and wrapped
            // with ERROR_CE_1000000.
            LOGGER.logException(e, "getAllSmgrSettings ",
                                STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE,
                                login, e);
            throw new CEException(Error_CE.ERROR_CE_1000000,
                                  STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE + login,
                                  e);
        }
    }

    /**
     * Fetches the shared in-memory storage and logs when it is absent. The properties map is left
     * untouched in both cases.
     */
    private void processStorageInMemory(final Map<String, String> properties) {
        LOGGER.logBuilderFinest("processStorageInMemory invoked with ", properties);
        DrsStorageInMemory storage = AutoCfgServiceContext.getDrsStorageInMemory();
        if (storage == null) {
            LOGGER.fine("processStorageInMemory has null in-memory storage");
        }
    }

    /**
     * Obtains properties from the DRS DAO - SIP proxies, SIP related
     * parameters and AMM details, if any
     *
     * @param ldapUserName
     *            - user name as it is in LDAP
     * @param properties
     *            - map where new properties would be added
     * @param commAddrHandleType  - type of communication address handle
     * @param commAddrHandleLength - number of digits in local extension string
     * @throws CEException if the user or the data cannot be retrieved
     */
    private void processDrsDao(final String ldapUserName, final Map<String, String> properties,
                               final String commAddrHandleType,
                               final String commAddrHandleLength,
                               final boolean isEsmMultisiteEnabled,
                               final boolean isAutoAMMLookupEnabled) throws CEException {
        LOGGER.logBuilderFine("processDrsDao invoked with the user ", ldapUserName);

        // The identifiers are resolved once and shared by all three lookups. They run in order,
        // and a CEException from any one of them stops the ones after it.
        final Map<String, String> identifiers = findSmgrLoginNameAndEmail(ldapUserName);
        getSipProxies(ldapUserName, properties, identifiers.get("SMGRLoginname"),
                      identifiers.get("EmailAddress"));
        getSipParameters(ldapUserName, properties, identifiers.get("SMGRLoginname"),
                         identifiers.get("EmailAddress"), commAddrHandleType, commAddrHandleLength);
        getAmmParameters(ldapUserName, properties, identifiers.get("SMGRLoginname"),
                         identifiers.get("EmailAddress"), isEsmMultisiteEnabled, isAutoAMMLookupEnabled);
        LOGGER.logBuilderFine("processDrsDao finished for the user ", ldapUserName);
    }

    /**
     * Copies from the caller's SMGR settings in a fixed order: controllers, SIP details, AMM
     * details, agent login, then TC number. This order only affects the order in which the
     * resulting map iterates.
     */
    private void processDrsDao(final Map<String, String> properties,
                               final Map<String, String> settingsFromSMGR) {
        getSipProxies(properties, settingsFromSMGR);
        getSipParameters(properties, settingsFromSMGR);
        getAmmParameters(properties, settingsFromSMGR);
        getAgentLoginInfo(properties, settingsFromSMGR);
        getTCNumberInfo(properties, settingsFromSMGR);
    }

    private Map<String, String> findSmgrLoginNameAndEmail(String ldapUserName) throws CEException {
        try {
            // The start time is taken before the DAO call so that the log at the end reports the
            // lookup duration in milliseconds.
            long startTime = System.currentTimeMillis();
            Map<String, String> loginAndEmailMap = AutoCfgServiceContext.getDrsDAO()
                .findSmgrLoginNameAndEmail(ldapUserName);

            LOGGER.logBuilderFine("findSMGRLoginName found ", loginAndEmailMap,
                                  " for user ", ldapUserName);

            // A null or empty result is treated as an unknown user and reported with
            // ERROR_CE_4014, the same code used when the store lookup itself fails, though the
            // message differs.
            if (CommonUtils.isMapNullOrEmpty(loginAndEmailMap)) {
                LOGGER.logBuilderWarn("findSMGRLoginName did not found SMGR name and email related to LDAP name ",
                                      ldapUserName);
                throw new CEException(Error_CE.ERROR_CE_4014, "Cannot find SMGR name and email related to user "
                    + ldapUserName);
            }

            LOGGER.logBuilderFine("Got SMGR login name and email for user ",
                                  ldapUserName, " in ", (System.currentTimeMillis() - startTime), " milliseconds.");

            return loginAndEmailMap;
        } catch (DataStoreException e) {
            LOGGER.logBuilderError("findSMGRLoginName is failed. Maybe there is a LDAP configuration mistake.", e);
            throw new CEException(Error_CE.ERROR_CE_4014,
                                  "The exception occurred during retrieving user data from the LDAP storage. Username is "
                                      + ldapUserName, e);
        }
    }

    /**
     * Queries the data store for ESM Server address details.
     *
     * @param ldapUserName         - user name as it is in LDAP
     * @param properties           - map where new properties would be added
     * @param loginName            - user login name
     * @param email                - user email
     * @param isEsmMultisiteEnabled true indicates that the ESM Multisite feature is enabled
     * @param isAutoAMMlookupEnabled true indicates that automatic AMM lookup is enabled
     * @throws CEException in case of CommonDataStoreException
     */
    private void getAmmParameters(final String ldapUserName, final Map<String, String> properties,
                                  final String loginName, final String email,
                                  final boolean isEsmMultisiteEnabled, final boolean isAutoAMMlookupEnabled)
        throws CEException {
        // With ESM multisite off, no DAO call is made and ESMSRVR is absent from the result, not
        // set to null.
        if (!isEsmMultisiteEnabled) {
            LOGGER.logBuilderFine(ConfigurationProperty.ESM_MULTISITE_ENABLED, " is off for the user ", ldapUserName);
            return;
        }

        try {
            // getEntry chooses this user's entry from the AMM details map. Only the ESM server
            // address is copied here, whereas the copy path also sets ESMPORT.
            Map<String, String> details =
                getEntry(StringUtils.lowerCase(loginName), email, AutoCfgServiceContext.getDrsDAO().getAMMDetails(loginName, email, isAutoAMMlookupEnabled));
            if (details != null) {
                properties.put(ConfigurationProperty.ESMSRVR.toString(), details.get("ESMSRVRADDRESS"));
            } else {
                LOGGER.logBuilderFiner("No AMM details found for the user ", ldapUserName);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "getAMMDetails ", STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE,
                                ldapUserName, e);
            throw new CEException(Error_CE.ERROR_CE_1000000,
                                  STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE + ldapUserName,
                                  e);
        }
    }

    /**
     * Extract ESM Server address AND IP port details from map with settings retrieved from SMGR.
     *
     * @param properties          - map where new properties would be added
     * @param smgrSettings        - map with settings retrieved from SMGR
     */
    private void getAmmParameters(final Map<String, String> properties,
                                  final Map<String, String> smgrSettings) {
        if (!CommonUtils.isMapNullOrEmpty(smgrSettings)) {
            // Keys are copied even when they are missing from the settings map. A map without
            // ESMPORTNUMBER therefore leaves ESMPORT present with a null value, which a
            // LinkedHashMap accepts.
            properties.put(ConfigurationProperty.ESMSRVR.toString(), smgrSettings.get("ESMSRVRADDRESS"));
            properties.put(ConfigurationProperty.ESMPORT.toString(), smgrSettings.get("ESMPORTNUMBER"));
        } else {
            LOGGER.logBuilderFiner("No AMM details found for the user ");
        }
    }

    /**
     * Queries the data store for presence server details.
     *
     * @param ldapUserName
     *            - user name as it is in LDAP
     * @param properties
     *            - map where new properties would be added
     * @param loginName
     *            - user login name
     * @param email
     *            - user email
     * @throws CEException
     *             in case of CommonDataStoreException
     */
    private void getPresenceParameters(final String ldapUserName, final Map<String, String> properties,
                                       final String loginName, final String email) throws CEException {
        try {
            // Picks this user's entry from the presence server details and copies the enable flag
            // and the server into properties. When no entry matches, it only logs.
            Map<String, String> details = getEntry(StringUtils.lowerCase(loginName), email,
                                                   AutoCfgServiceContext.getDrsDAO().getPresenceServerDetails(loginName, email));
            if (details != null) {
                properties.put(ConfigurationProperty.ENABLE_PRESENCE.toString(),
                               details.get("ENABLE_PRESENCE"));
                properties.put(ConfigurationProperty.PRESENCE_SERVER.toString(),
                               details.get("PRESENCE_SERVER"));
            } else {
                LOGGER.logBuilderFiner("No PRESENCE SERVER found for the user ", ldapUserName);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "getPresenceServerDetails ", STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE,
                                ldapUserName, e);
            throw new CEException(Error_CE.ERROR_CE_1000000,
                                  STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE + ldapUserName,
                                  e);
        }
    }

    /**
     * Extract presence server details from map with settings retrieved from SMGR.
     *
     * @param properties          - map where new properties would be added
     * @param smgrSettings        - map with settings retrieved from SMGR
     */
    private void getPresenceParameters(final Map<String, String> properties,
                                       final Map<String, String> smgrSettings) {
        // Like the other extractors, this copies both keys whenever the map is non-empty, so an
        // absent key becomes a null value.
        if (!CommonUtils.isMapNullOrEmpty(smgrSettings)) {
            properties.put(ConfigurationProperty.ENABLE_PRESENCE.toString(),
                           smgrSettings.get("ENABLE_PRESENCE"));
            properties.put(ConfigurationProperty.PRESENCE_SERVER.toString(),
                           smgrSettings.get("PRESENCE_SERVER"));
        } else {
            LOGGER.logBuilderFiner("No PRESENCE SERVER found for the user ");
        }
    }

    /**
     * Queries the data store for SIP parameters details.
     *
     * @param ldapUserName             - user name as it is in LDAP
     * @param properties               - map where new properties would be added
     * @param loginName                - login name
     * @param email                    - user email
     * @param commAddrHandleType       - type of communication address handle
     * @param commAddrHandleLength     - number of digits in local extension string; required for JALTATIA_SIP
     * @throws CEException in case of IllegalArgumentException or CommonDataStoreException
     */
    private void getSipParameters(final String ldapUserName, final Map<String, String> properties,
                                  final String loginName, final String email, final String commAddrHandleType, final String commAddrHandleLength)
        throws CEException {
        CommAddrHandleType type;
        try {
            // An unrecognised handle type ends this method quietly, with no SIP properties added
            // and no exception thrown. The AMM lookup that follows in processDrsDao still runs.
            type = CommAddrHandleType.getType(commAddrHandleType);
        } catch (IllegalArgumentException e) {
            LOGGER.logException(e, "Failed to get SIP parameters for user ", ldapUserName,
                                " with commAddrHandleType = ", commAddrHandleType,
                                " and commAddrHandleLength = ", commAddrHandleLength, ". ", e.getMessage());
            return;
        }

        // JALTATIA_SIP handles need a digit count. Without one the SIP properties are left out and
        // the method returns normally, so the AMM lookup after it still runs.
        if (type == CommAddrHandleType.JALTATIA_SIP && CommonUtils.isStringNullOrEmpty(commAddrHandleLength)) {
            LOGGER.logBuilderError(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH,
                                   " must be non-empty string for ", commAddrHandleType, " handle type.");
            return;
        }

        try {
            // A non-numeric length such as "abc" throws NumberFormatException inside this try
            // block. It is caught as an IllegalArgumentException and reported as ERROR_CE_1000000
            // along with data store failures.
            Map<String, String> details =
                getEntry(StringUtils.lowerCase(loginName), email, AutoCfgServiceContext.getDrsDAO()
                    .getSIPDetails(loginName, email, type,
                                   CommonUtils.isStringNullOrEmpty(commAddrHandleLength) ? null : Integer.valueOf(commAddrHandleLength)));
            // When an entry is found, all four SIP keys are written even if some are missing from
            // it, in which case their values are null.
            if (details != null) {
                properties.put(ConfigurationProperty.SIPENABLED.toString(),
                               details.get("SIPENABLED"));
                properties.put(ConfigurationProperty.SIPDOMAIN.toString(),
                               details.get("SIPDOMAIN"));
                properties.put(ConfigurationProperty.SIPUSERNAME.toString(),
                               details.get("SIPUSERNAME"));
                properties.put(ConfigurationProperty.SIPHA1.toString(),
                               details.get("SIPHA1"));
            } else {
                LOGGER.logBuilderFiner("No SIP details found for the user ", ldapUserName);
            }
        } catch (IllegalArgumentException | CommonDataStoreException e) {
            LOGGER.logException(e, "getSIPDetails ", STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE, ldapUserName,
                                e);
            throw new CEException(Error_CE.ERROR_CE_1000000,
                                  STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE + ldapUserName,
                                  e);
        }
    }

    /**
     * Extract SIP parameters from map with settings retrieved from SMGR.
     *
     * @param properties          - map where new properties would be added
     * @param smgrSettings        - map with settings retrieved from SMGR
     */
    private void getSipParameters(final Map<String, String> properties,
                                  final Map<String, String> smgrSettings) {
        if (!CommonUtils.isMapNullOrEmpty(smgrSettings)) {
            properties.put(ConfigurationProperty.SIPENABLED.toString(),
                           smgrSettings.get("SIPENABLED"));
            properties.put(ConfigurationProperty.SIPDOMAIN.toString(),
                           smgrSettings.get("SIPDOMAIN"));
            properties.put(ConfigurationProperty.SIPUSERNAME.toString(),
                           smgrSettings.get("SIPUSERNAME"));
            properties.put(ConfigurationProperty.SIPHA1.toString(),
                           smgrSettings.get("SIPHA1"));

            // PRESENCEHANDLE is copied only when the settings map contains that key, so it is
            // absent rather than null for users without one.
            if (smgrSettings.containsKey(ConfigurationProperty.PRESENCEHANDLE.toString())) {
                properties.put(ConfigurationProperty.PRESENCEHANDLE.toString(),
                        smgrSettings.get("PRESENCEHANDLE"));
            }
        } else {
            LOGGER.logBuilderFiner("No SIP details found for the user ");
        }
    }

    /**
     * Queries the data store for Sip Controller List details
     *
     * @param ldapUserName - user name as it is in LDAP
     * @param properties   - map where new properties would be added
     * @param loginName    - user login name
     * @param email        - user email
     * @throws CEException in case of CommonDataStoreException
     */
    private void getSipProxies(final String ldapUserName, final Map<String, String> properties,
                               final String loginName, final String email) throws CEException {
        try {
            // getEntry may return the first entry as a fallback, and that entry can be empty. The
            // non-empty check below treats such an entry the same as no entry at all.
            Map<String, String> details = getEntry(StringUtils.lowerCase(loginName), email,
                                                   AutoCfgServiceContext.getDrsDAO().getSipControllerList(loginName, email));
            if (!CommonUtils.isMapNullOrEmpty(details)) {
                    properties.put(ConfigurationProperty.SIP_CONTROLLER_LIST.toString(),
                                   details.get("SIP_CONTROLLER_LIST"));
                    properties.put(ConfigurationProperty.SIPPROXYSRVR.toString(),
                                   details.get("SIPPROXYSRVR"));
                    properties.put(ConfigurationProperty.SIPPORT.toString(),
                                   details.get("SIPPORT"));
                    properties.put(ConfigurationProperty.SIPSECURE.toString(),
                                   details.get("SIPSECURE"));
            } else {
                LOGGER.logBuilderFiner("No SIP settings found for the user ", ldapUserName);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "getSipControllerList ", STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE,
                                ldapUserName, e);
            throw new CEException(Error_CE.ERROR_CE_1000000,
                                  STR_CANNOT_EXECUTE_A_QUERY_TO_THE_DATA_STORE + ldapUserName,
                                  e);
        }
    }

    /**
     * Extract Sip Controller details from map with settings retrieved from SMGR.
     *
     * @param properties          - map where new properties would be added
     * @param smgrSettings        - map with settings retrieved from SMGR
     */
    private void getSipProxies(final Map<String, String> properties,
                               final Map<String, String> smgrSettings) {
        if (!CommonUtils.isMapNullOrEmpty(smgrSettings)) {
            properties.put(ConfigurationProperty.SIP_CONTROLLER_LIST.toString(),
                           smgrSettings.get("SIP_CONTROLLER_LIST"));
            properties.put(ConfigurationProperty.SIPPROXYSRVR.toString(),
                           smgrSettings.get("SIPPROXYSRVR"));
            properties.put(ConfigurationProperty.SIPPORT.toString(),
                           smgrSettings.get("SIPPORT"));
            properties.put(ConfigurationProperty.SIPSECURE.toString(),
                           smgrSettings.get("SIPSECURE"));
        } else {
            LOGGER.logBuilderFiner("No SIP settings found for the user ");
        }
    }

    private void getAgentLoginInfo(final Map<String, String> properties,
                                   final Map<String, String> smgrSettings) {
        // The agent password is copied only alongside an agent login ID. This mirrors
        // getAllSmgrSettings, which adds AGENT_PASSWORD only when a non-empty AGENT_LOGIN_ID is
        // present.
        if (!CommonUtils.isMapNullOrEmpty(smgrSettings) && smgrSettings.containsKey(
            "AGENT_LOGIN_ID")) {
            properties.put(ConfigurationProperty.AGENT_LOGIN_ID.toString(),
                           smgrSettings.get("AGENT_LOGIN_ID"));
            if (smgrSettings.containsKey("AGENT_PASSWORD")) {
                properties.put(ConfigurationProperty.AGENT_PASSWORD.toString(),
                        smgrSettings.get("AGENT_PASSWORD"));
            }
        } else {
            LOGGER.logBuilderFiner("No agent login info found for the user ");
        }
    }

    /**
     * Chooses one user's settings from a map keyed by identifier. It tries the login name first,
     * then the email, and then falls back to the first value in the map's iteration order when the
     * areStringsNullOrEmpty check on the two identifiers fails. Keys are matched exactly, so an
     * email key differing only in case is not found by email. For example, with entries {"jsmith":
     * {...}}, login "jsmith" returns that entry, while login "other" with email "a@b" ends in the
     * fallback. A null or empty map returns null.
     */
    private static Map<String, String> getEntry(final String loginName, final String email,
                                                final Map<String, Map<String, String>> entries) {
        if (!CommonUtils.isMapNullOrEmpty(entries)) {
            if (isEntryFound(entries, loginName)) {
                return entries.get(loginName);
            } else if (isEntryFound(entries, email)) {
                return entries.get(email);
            } else if (!CommonUtils.areStringsNullOrEmpty(loginName, email)) {
                // search by loginName or email failed. Try to get first one.
                return entries.values().iterator().next();
            }
        }
        return null;
    }

    /**
     * Returns false for a null or empty criterion, so no lookup under a null key happens. It also
     * returns false when the matched inner map is null or empty, so such an entry does not count
     * as a match and the next identifier is tried.
     */
    private static boolean isEntryFound(final Map<String, Map<String, String>> entries, final String criteria) {
        return !CommonUtils.isStringNullOrEmpty(criteria) && !CommonUtils.isMapNullOrEmpty(entries.get(criteria));
    }

    private void getTCNumberInfo(final Map<String, String> properties,
                                   final Map<String, String> smgrSettings) {
        // TC_NUMBER is copied only when the key is present. getAllSmgrSettings adds that key for
        // any user with a non-empty SIP user name, so its value may be whatever getTCNumber
        // returned, including null.
        if (!CommonUtils.isMapNullOrEmpty(smgrSettings) && smgrSettings.containsKey(
                "TC_NUMBER")) {
            properties.put(ConfigurationProperty.TC_NUMBER.toString(),
                           smgrSettings.get("TC_NUMBER"));
        } else {
            LOGGER.logBuilderFiner("No TC_NUMBER info found for the user ");
        }
    }

}
