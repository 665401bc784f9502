/*
 * Correlates email addresses with stored Person and User records and fills those records from
 * directory entries and SMGR data. Person lookups query PersonDAO under a per-owner lock. When
 * creation is requested, the addresses the DAO did not return are searched in the configured
 * directories, built into Persons from the first entry found, saved and read back. User
 * registration finds a user by address, creates or refreshes it from a directory entry, overlays
 * SMGR login, SIP and CM/SM address fields, stores a directory picture for new users and saves it
 * through UserDAO. SMGR queries try login names first and fall back to email addresses, and
 * further helpers resolve manager DNs to display names, read single directory attributes and
 * register or unregister users for directory sync.
 */
package com.jaltatia.acs.datalayer.helper;

import static com.jaltatia.cas.common.CommonUtils.buildQueryConditionForSMGR;
import static com.jaltatia.cas.common.CommonUtils.isCollectionNotNullOrEmpty;
import static com.jaltatia.cas.common.CommonUtils.isCollectionNullOrEmpty;
import static com.jaltatia.cas.common.CommonUtils.isMapNotNullOrEmpty;
import static com.jaltatia.cas.common.CommonUtils.isMapNullOrEmpty;
import static com.jaltatia.cas.common.CommonUtils.isStringNullOrEmpty;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.datalayer.common.PPMSyncStatus;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.ldap.util.LdapUtils;
import com.jaltatia.acs.directoryconnection.LDAPConnector;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.SynchUtils;
import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.directory.domain.LDAPUserDetails;
import com.jaltatia.cas.directory.util.PictureStoreUtil;
import com.jaltatia.cas.drs.common.SMGRDataObject;
import com.jaltatia.cas.drs.common.SMGRHandleData;
import com.jaltatia.cas.drs.dao.DrsDAO;
import com.jaltatia.cas.drs.dao.impl.DrsDAOImpl;
import com.jaltatia.cas.drs.dao.util.DAOConstants;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.common.UserNameData;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;
import com.jaltatia.cas.usersync.UserSyncDataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * Executes the process which finds and/or updates the data of a Person into DB.
 */
public class PersonCorrelator {

    private static final Logger LOGGER = LoggerManager.getLogger(PersonCorrelator.class.getName());
    /**
     * Attribute key under which transformSmgrDataToUserSyncData stores each record's login name;
     * findMailForKey reads the same key, so a lookup list of login names can match records the
     * same way a list of addresses does.
     */
    private static final String SMGR_LOGIN_NAME="smgrLoginName";

    /**
     * Audit log for NEW_USER_ADDED events, written by both handleNewUser overloads on success and,
     * with the exception attached, on failure.
     */
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    /**
     * Collaborators are fixed at construction; ldapConnector supplies the user sync client used by
     * every directory search, sync registration and unregistration in this class.
     */
    private final LDAPConnector ldapConnector;
    private final PersonDAO personDAO;
    private final UserDAO userDAO;
    /**
     * Resolves manager DNs to name data in setManagerNameInPersons.
     */
    private final HandleStore handleStoreDAO;
    /**
     * Maps a logical attribute name to a directory's own attribute name in
     * getAttributeValueFromDir.
     */
    private final LdapAttributeMappingsDataStore ldapAttrMappingsStore;

    /**
     * Static, so one instance is shared by all correlators; every SMGR query in this class goes
     * through its retrieveSMGRData.
     */
    private static final DrsDAO drsDAO = new DrsDAOImpl();

    /**
     * Takes the attribute mapping store from StoresHolder and otherwise behaves like the
     * package-private constructor.
     */
    public PersonCorrelator(UserDAO userDAO, PersonDAO personDAO, HandleStore handleStoreDAO, LDAPConnector ldapConnector) {
        this(userDAO, personDAO, handleStoreDAO, ldapConnector, StoresHolder.getLdapAttrMappingsStore());
    }

    /**
     * Accepts the mapping store directly instead of reading it from StoresHolder; no argument is
     * checked for null here.
     */
    PersonCorrelator(UserDAO userDAO, PersonDAO personDAO, HandleStore handleStoreDAO, LDAPConnector ldapConnector, LdapAttributeMappingsDataStore ldapAttrMappingsStore) {
        this.personDAO = personDAO;
        this.userDAO = userDAO;
        this.handleStoreDAO = handleStoreDAO;
        this.ldapConnector = ldapConnector;
        this.ldapAttrMappingsStore = ldapAttrMappingsStore;
    }

    /**
     * This method is called to find persons by email addresses in the given
     * directory.
     *
     * @param emailAddresses
     *
     * @param serverId
     * @return Map of email address to directory entries
     */
    private Map<String, List<UserSyncDataObject>> findPersonsInDirectoryByEmailAddresses(String[] emailAddresses, String serverId) throws CEException {

        LOGGER.finer("IN: findPersonsInDirectoryByEmailAddresses");
        // One entry per address, all filled with the same directory attribute name, so every
        // address is matched against the attribute the directory maps EmailAddress to.
        String[] attrName = new String[emailAddresses.length];
        try {
            Map<String, List<UserSyncDataObject>> result = null;

            LOGGER.logBuilderFinest("Searching in directory Id: - ", serverId);

            Map<String, String> attributesMap = DirectoryInfraProvider.getInstance().getResultAttributesMapForADirectory(serverId);
            // Returns differ by case: no attribute mappings gives an empty map, a missing
            // EmailAddress mapping leaves result null and returns null, and a search result is
            // returned as it came, empty or not; updateUser tests the result with
            // isMapNotNullOrEmpty, which covers all three.
            if (!CommonUtils.isMapNullOrEmpty(attributesMap)){
                String directorySearchField = attributesMap.get("EmailAddress");
                if (directorySearchField != null) {
                    Arrays.fill(attrName, directorySearchField);
                    result  = ldapConnector.getUserSyncClient().searchContact(emailAddresses, attrName, true, serverId, "EmailAddress");

                    if (result == null || result.size() == 0) {
                        LOGGER.logBuilderFinest("Result not found in directory - ", serverId);
                    } else {
                        LOGGER.logBuilderFinest("Result found in directory : " + result.size());
                        return result;
                    }
                }
                return result;
            } else {
                return new HashMap<>();
            }
        } catch (DataStoreException | DirectoryException | CommonDataStoreException e) {
            // Directory and data-store failures are logged with the addresses and rethrown as
            // CEException, so the caller gets no partial result.
            LOGGER.logException(e, "Exception while searching for user in directory for email addresses : ", emailAddresses, " attrName : ", attrName);
            throw new CEException("Exception while searching for user in directory : ", e);
        }
    }

    /**
     * This method is called to find persons by search criteria in all
     * configured and active directories.
     *
     * @param emailAddresses
     * @return Map of email address to directory entries
     */
    private Map<String, List<UserSyncDataObject>> findPersonsInDirectoryByEmailAddresses(String[] emailAddresses) throws CEException {

        LOGGER.finer("IN: findPersonsInDirectoryByEmailAddresses");
        String[] attrName = new String[emailAddresses.length];
        try {
            Map<String, List<UserSyncDataObject>> result = null;

            // Search in all active and configured sources
            List<ServerConfigParams> configParams = DirectoryInfraProvider.getInstance().getAuthServerConfigurationWithChildConfig();
            // Directories are chosen by the domains getDomainFromUserInput derives from the
            // addresses: a domain with its own configurations uses those, any other domain falls
            // back to the full list from getAuthServerConfigurationWithChildConfig. Example: for
            // one mapped domain and one unmapped domain, the set holds the mapped domain's servers
            // plus every configured server.
            Map<String, List<ServerConfigParams>> domainToServerConfigMap = DirectoryInfraProvider.getInstance().getAuthServerConfigToDomainMap(false);
            Set<String> userDomainList = DirectoryInfraProvider.getInstance().getDomainFromUserInput(emailAddresses);
            // A set, so a server reached through several domains is searched once; HashSet
            // iteration order is not defined, so when several directories hold matches, which one
            // answers first is not fixed.
            Set<ServerConfigParams> completeAuthServerSet = new HashSet<>();
            for (String userDomain : userDomainList) {
                LOGGER.logBuilderFinest("User domain: ", userDomain);
                completeAuthServerSet.addAll(domainToServerConfigMap.getOrDefault(userDomain, configParams));
            }
            LOGGER.logBuilderFinest("Auth server configuration after filtering - ", completeAuthServerSet);

            // Stops at the first directory whose search returns a non-empty map; later directories
            // are not searched even if some addresses were absent from that first result.
            for (ServerConfigParams config : completeAuthServerSet) {

                Map<String, String> attributesMap = DirectoryInfraProvider.getInstance().getResultAttributesMapForADirectory(config.getServerId());
                if (!CommonUtils.isMapNullOrEmpty(attributesMap)){
                    String directorySearchField = attributesMap.get("EmailAddress");

                    // A directory without an EmailAddress mapping cannot be searched by address
                    // and is skipped.
                    if (directorySearchField == null) {
                        continue;
                    }

                    Arrays.fill(attrName, directorySearchField);
                    result = ldapConnector.getUserSyncClient().searchContact(emailAddresses, attrName, true, config.getServerId(), "EmailAddress");

                    if (result == null || result.size() == 0) {
                        LOGGER.logBuilderFinest("Result not found in directory - ", config.getServerId());
                    } else {
                        LOGGER.info("Result size returned : " + result.size());
                        return result;
                    }
                }
            }
            // No directory matched: this overload returns an empty map, never null.
            return new HashMap<>();
        } catch (DataStoreException | DirectoryException | CommonDataStoreException e) {
            LOGGER.logException(e, "Exception while searching for user in directory for email addresses : ", emailAddresses, " attrName : ", attrName);
            throw new CEException("Exception while searching for user in directory : ", e);
        }
    }

    /**
     * this method is called to find the Person for the particular email
     * addresses.
     *
     * @param ownerUserID
     * @param emailAddress
     * @param create
     * @return Person
     * @throws CEException
     */
    public Person findPersonByEmailAddress(long ownerUserID, String emailAddress, boolean create) throws CEException {
        // Delegates with a one-element list and picks the entry stored under the same string; null
        // when the map is empty or holds no entry under that exact key.
        Map<String, Person> pMap =
                findPersonsByEmailAddresses(ownerUserID, Arrays.asList(emailAddress), create);
        LOGGER.logBuilderFiner(": findPersonByEmailAddress  Map<String, Person> pMap :  = ",pMap);
        return isMapNullOrEmpty(pMap) ? null : pMap.get(emailAddress);
    }

    /**
     * Find Person object based on Email Address and Contact Source.
     *
     * @param ownerUserID
     * @param emailAddress
     * @param create
     * @param source
     * @return
     * @throws CEException
     */
    public Person findPersonByEmailAddressAndSource(long ownerUserID, String emailAddress, boolean create,
                                                    ContactSource source) throws CEException {
        // Same as findPersonByEmailAddress, except the given source is stamped on any Person
        // created from a directory entry.
        Map<String, Person> pMap =
                findPersonsByEmailAddressesAndSource(ownerUserID, Arrays.asList(emailAddress), create, source);
        return isMapNullOrEmpty(pMap) ? null : pMap.get(emailAddress);
    }

    /**
     * this method is called to find the Persons for the particular email
     * addresses.
     *
     * @param ownerUserID
     * @param emailAddresses
     * @param create
     * @return Map of email address to Person
     */
    public Map<String, Person> findPersonsByEmailAddresses(long ownerUserID, List<String> emailAddresses, boolean create)
            throws CEException {

        // Null or empty input returns an empty map without touching the DAO or taking the owner
        // lock.
        if (isCollectionNullOrEmpty(emailAddresses)) {
            return new HashMap<>(0);
        }

        // Seeds a map of address to null; the nulls mark addresses with no Person yet, later
        // replaced by Persons built from directory entries.
        Map<String, Person> emailPersonMap = new HashMap<>();
        for (String emailAdd : emailAddresses) {
            emailPersonMap.put(emailAdd, null);
        }

        // update is false, so addresses already stored are left untouched and only missing ones go
        // through creation. They are built from directory entries, so DIRECTORY is their source.
        return findPersonsByEmailAddresses(ownerUserID, emailPersonMap, create, false, ContactSource.DIRECTORY);
    }

    /**
     * Find persons for given collection of email addresses and a
     * person source
     *
     * @param ownerUserID
     *            : User Id
     * @param emailAddresses
     *            : Collection of email addresses
     * @param create
     *            : Create the person if not found correspond to email address
     * @param source
     *            : Person's source
     * @return : Map of email address to person
     * @throws CEException
     */
    public Map<String, Person> findPersonsByEmailAddressesAndSource(long ownerUserID, List<String> emailAddresses,
                                                                    boolean create, ContactSource source) throws CEException {

        // As in findPersonsByEmailAddresses, the address list becomes a map of address to null,
        // and creation runs with update false, so addresses already stored are left alone.
        if (isCollectionNullOrEmpty(emailAddresses)) {
            return new HashMap<>(0);
        }

        Map<String, Person> emailPersonMap = new HashMap<>();
        for (String emailAdd : emailAddresses) {
            emailPersonMap.put(emailAdd, null);
        }

        return findPersonsByEmailAddresses(ownerUserID, emailPersonMap, create, false, source);
    }

    /**
     * this method is called to find the Persons for the particular email
     * addresses.
     *
     * @param ownerUserID
     * @param emailPersonMap
     * @param create
     * @param update
     * @return Map of email address to Person
     */
    public Map<String, Person> findPersonsByEmailAddresses(long ownerUserID, Map<String, Person> emailPersonMap,
                                                           boolean create, boolean update, ContactSource source) throws CEException {

        LOGGER.finer("IN: findPersonIDsByEmailAddresses(..)");
        Map<String, Person> resultMap = null;
        // A null or empty map skips the lookup entirely and yields an empty map.
        if (!CommonUtils.isMapNullOrEmpty(emailPersonMap)) {

            // Holds the lock object returned for this owner across the lookup, the directory
            // search and the save, so two calls sharing that lock cannot interleave and both
            // create the same addresses.
            synchronized (SynchUtils.getUserLock(ownerUserID)) {
                String[] emailArray = emailPersonMap.keySet().toArray(new String[emailPersonMap.size()]);
                try {
                    // resultMap holds the stored Persons keyed by address; on a DAO failure it
                    // stays null, which both skips creation and makes the method return an empty
                    // map.
                    resultMap = personDAO.findPersonsByEmailAddresses(ownerUserID, emailArray);
                    LOGGER.logBuilderFiner(
                            "resultMap : Map<String, Person> findPersonsByEmailAddresses(long ownerUserID, Map<String, Person> emailPersonMap, boolean create): size-",
                            resultMap.size());
                    LOGGER.logBuilderFiner("resultMap", resultMap);
                } catch (CEException e1) {
                    LOGGER.logBuilderWarn("Error during searching person ", ownerUserID, " by email addresses : ",
                            emailArray, ": ", e1);
                }

                // Creation runs only when the DAO lookup succeeded. A null result skips the
                // directory lookup and the save entirely.
                if (create && null != resultMap) {
                    // Mutates the caller's emailPersonMap (removing stored addresses when update
                    // is false, filling in Persons) and merges the re-read Persons into resultMap.
                    createOrUpdatePersons(ownerUserID, emailPersonMap, resultMap, update, source);
                }
            }
        }

        LOGGER.finer("OUT: findPersonIDsByEmailAddresses(..)");
        // Callers get a fresh empty map rather than null when nothing was found.
        return CommonUtils.isMapNotNullOrEmpty(resultMap) ? resultMap : new HashMap<String, Person>();
    }

    /**
     * Creates Persons for the addresses the DAO did not return (with update true it also refreshes
     * existing ones) from their directory entries. Example: input a, b, c with a already stored
     * and update false: a is removed from emailPersonMap, the directory is searched for b and c,
     * only b has an entry so b gets a Person while c keeps null, all map values are saved, then b
     * and c are read back and merged into resultMap beside a.
     */
    private void createOrUpdatePersons(long ownerUserID, Map<String, Person> emailPersonMap,
                                       Map<String, Person> resultMap, boolean update, ContactSource source) throws CEException {
        // Must run before the keys are copied below, so the directory search and the save cover
        // only the remaining addresses.
        handleUpdateCandidates(emailPersonMap, resultMap.keySet(), update);

        LOGGER.finer("findPersonIDsByEmailAddresses(..):: Start - Fetch LDAP Info.");

        String[] emailAddresses = emailPersonMap.keySet().toArray(new String[emailPersonMap.size()]);
        // A CEException from the directory search propagates out of the owner lock, unlike save
        // failures, which are caught below.
        Map<String, List<UserSyncDataObject>> pInDirMap = findPersonsInDirectoryByEmailAddresses(emailAddresses);

        if (!CommonUtils.isMapNullOrEmpty(pInDirMap)) {
            LOGGER.logBuilderInfo("Size of pInDirMap map : - ", pInDirMap.size());
        }
        LOGGER.logBuilderFiner("pInDirMap-", pInDirMap);

        for (String email : emailAddresses) {
            // Addresses with no directory entry keep their current map value: null for a new
            // address, the stored Person when updating.
            if (!CommonUtils.isCollectionNullOrEmpty(pInDirMap.get(email))) {
                LOGGER.finer("pInDirMap.get(email)  is not NULL");

                // Only the first directory entry for an address is used when several match.
                UserSyncDataObject dataObject = pInDirMap.get(email).get(0);
                LOGGER.logBuilderFiner("Found person in directory for emailAddress-", email,
                        " : com.jaltatia.cas.usersync.UserSyncDataObject-", dataObject);
                updatePersonInMap(ownerUserID, emailPersonMap, source, email, dataObject);
            }
        }

        LOGGER.finer("findPersonIDsByEmailAddresses(..):: End - Fetch LDAP Info.");
        try {
            // Saves all remaining map values, then reads every remaining address back so resultMap
            // gets the stored form with its IDs.
            personDAO.save(emailPersonMap.values());

            Map<String, Person> newPersons =
                    personDAO.findPersonsByEmailAddresses(ownerUserID, emailPersonMap.keySet().toArray(new String[emailPersonMap.keySet().size()]));
            resultMap.putAll(newPersons);
        } catch (CEException e) {
            // Save or re-read failures are logged and swallowed; resultMap then holds only what
            // the first DAO lookup returned.
            LOGGER.logException(e, "Unable to store person with Id ", ownerUserID, ": ", e.getMessage());
        }
    }

    /**
     * Builds or refreshes the Person for one address from a directory entry and writes it back
     * into emailPersonMap under that address, with the given source as its contact source and the
     * given user as its owner.
     */
    private void updatePersonInMap(long ownerUserID, Map<String, Person> emailPersonMap, ContactSource source, String email, UserSyncDataObject dataObject) {
        try {
            Person person = emailPersonMap.get(email);
            // A new address gets a fresh Person stamped with the given source.
            if (person == null) {
                person = new Person();
                person.setContactSrc(source.name());
            } else {
                LOGGER.logBuilderFine("Person with Pid ", person.getPersonID(),
                        " already existing in database and exting source is - ", person.getContactSrc(),
                        " and new source is - ", source.name());
                String extingSource = person.getContactSrc();
                // When the stored source differs, a blank Person keeping only the ID replaces the
                // stored one, so fields from the old source are not carried into the directory
                // copy; with the same source, the stored object is updated in place.
                if (!extingSource.equalsIgnoreCase(source.name())) {
                    // if source name is different then update record by following way
                    long pID = person.getPersonID();
                    person = new Person();
                    person.setPersonID(pID);
                    person.setContactSrc(source.name());
                } else {
                    // if source name is same then update existing record.
                    LOGGER.logBuilderFine("Updating the same person for pid- ", person.getPersonID(),
                            " and with source - ", source);
                }
            }
            LOGGER.logBuilderFiner("emailPersonMap(before LdapUtils.copyPersonInfo):: email-", email, ", person-",
                    person);

            // A null entry leaves the map unchanged, including any replacement Person built above.
            if (dataObject != null) {
                LdapUtils.copyPersonInfo(dataObject.getAttributes(), person, null, source);
                // The DN is set only when the entry carries one; otherwise whatever the Person
                // already holds is kept.
                if (dataObject.getDn() != null) {
                    person.setDn(dataObject.getDn());
                }
                // The filled Person is put back under its address, so the save in
                // createOrUpdatePersons sees a replacement object rather than the stored one.
                person.setOwnerUserID(ownerUserID);
                emailPersonMap.put(email, person);
                LOGGER.logBuilderFiner("emailPersonMap(after LdapUtils.copyPersonInfo):: email-", email, ", person-",
                        person);
            }
        } catch (Exception e) {
            // A failure for one address is logged and swallowed, so the remaining addresses are
            // still processed and this address keeps its previous map value.
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * With update false, removes every address the DAO already knows from emailPersonMap so only
     * new ones are created; with update true the map stays whole and existing Persons are
     * refreshed too.
     */
    private void handleUpdateCandidates(Map<String, Person> emailPersonMap, Set<String> existingEmails, boolean update) {
        if (!update && !isCollectionNullOrEmpty(existingEmails) && !isMapNullOrEmpty(emailPersonMap)) {
            for (String email : existingEmails) {
                emailPersonMap.remove(email);
            }
        }
    }

    /**
     * This method is called to get the user details from SMGR
     *
     * @param emails
     *            the value to lookup by
     *
     */
    public Map<String, UserSyncDataObject> getUserFromSMGR(List<String> emails) {
        // Returns an immutable empty map when the list is empty or isAuraDecoupled reports true,
        // and null when the SMGR query fails, since that failure is only logged.
        if (emails != null && !emails.isEmpty() && !AADSUtils.isAuraDecoupled()) {
            LOGGER.logBuilderFinest("Getting Users from SMGR for emails : ", emails);

            // One query condition covers all addresses at once.
            String queryCondition = buildQueryConditionForSMGR("EmailAddress", emails);
            LOGGER.logBuilderFinest("Query Condition to get SMGR Data : ", queryCondition);
            Map<String, UserSyncDataObject> smgrUserMap = null;
            try {
                List<SMGRDataObject> smgrDataList = drsDAO.retrieveSMGRData(queryCondition);

                // Each record is keyed by the requested address its handles contain, compared
                // without case.
                smgrUserMap = transformSmgrDataToUserSyncData(emails, smgrDataList);
            } catch (CommonDataStoreException e) {
                LOGGER.warn("Error on retrieving SMGR data : ", e);
            }

            return smgrUserMap;
        } else {
            return Collections.EMPTY_MAP;
        }
    }

    /**
     * This method is called to get the user details from SMGR for any attribute name.
     *
     * @param attributeNameValueMap Map of attribute name and value
     *            the values to lookup by
     *
     */
    public Map<String, UserSyncDataObject> getUserFromSMGR(Map<String, List<String>> attributeNameValueMap) throws CEException {
        // Unlike the list overload, query failures here are rethrown as CEException with
        // Error_CE_9001.
        if (!CommonUtils.isMapNullOrEmpty(attributeNameValueMap) && !AADSUtils.isAuraDecoupled()) {
            LOGGER.logBuilderFinest("Getting Users from SMGR for emails : ", attributeNameValueMap);

            String queryCondition;
            Map<String, UserSyncDataObject> smgrUserMap = null;

            // Login names are tried first. Example: with SMGRLoginname [u1] and EmailAddress
            // [a@x], a record found for u1 ends the lookup; only when none is found does a second
            // query run for a@x.
            List<String> smgrLoginNames = attributeNameValueMap.get("SMGRLoginname");
            if (isCollectionNotNullOrEmpty(smgrLoginNames)) {
                queryCondition = buildQueryConditionForSMGR("SMGRLoginname", smgrLoginNames);
                LOGGER.logBuilderFinest("Query Condition to get SMGR Data for SMGRLoginName : ", queryCondition);
                try {
                    List<SMGRDataObject> smgrDataList = drsDAO.retrieveSMGRData(queryCondition);
                    // Keying by the login-name list works because findMailForKey also compares
                    // each record's login name.
                    smgrUserMap = transformSmgrDataToUserSyncData(smgrLoginNames, smgrDataList);
                } catch (CommonDataStoreException e) {
                    LOGGER.logException(e, "Error while fetching user data from SMGR based on smgrloginnames list : ", smgrLoginNames);
                    throw new CEException(Error_CE.Error_CE_9001, "Error while fetching user data from SMGR based on smgrloginname ", e);
                }
            } else {
                LOGGER.logBuilderFine("The SMGR login names are not found  in ", attributeNameValueMap.keySet());
            }

            // Fall back to the email addresses when nothing was found by login name
            if (isMapNullOrEmpty(smgrUserMap)) {
                List<String> emailAddresses = attributeNameValueMap.get("EmailAddress");
                if (isCollectionNotNullOrEmpty(emailAddresses)) {
                    queryCondition = buildQueryConditionForSMGR("EmailAddress", emailAddresses);
                    LOGGER.logBuilderFinest("Query Condition to get SMGR Data for EmailAddress : ", queryCondition);
                    try {
                        List<SMGRDataObject> smgrDataList = drsDAO.retrieveSMGRData(queryCondition);
                        smgrUserMap = transformSmgrDataToUserSyncData(emailAddresses, smgrDataList);
                    } catch (CommonDataStoreException e) {
                        LOGGER.logException(e, "Error while fetching user data from SMGR based on email address list : ", emailAddresses);
                        throw new CEException(Error_CE.Error_CE_9001, "Error while fetching user data from SMGR based on email address ", e);
                    }
                } else {
                    LOGGER.logBuilderFine("The email addresses are not found  in ", attributeNameValueMap.keySet());
                }
            }
            // Null when no list is usable; an empty map when the login-name query found nothing
            // and no addresses were given.
            return smgrUserMap;
        } else {
            return Collections.EMPTY_MAP;
        }
    }

    /**
     * Retrieve username and password of  user's handle..
     *
     * @param attributeNameValueMap
     * @return
     * @throws CEException
     */
    public Map<String, String> geSipUserNameDetailsFromSMGR(Map<String, List<String>> attributeNameValueMap) throws CEException {

        // Same login-name-then-address order as getUserFromSMGR(Map), but the result maps each SIP
        // username handle value to its credential.
        if (attributeNameValueMap != null && !attributeNameValueMap.isEmpty() && !AADSUtils.isAuraDecoupled()) {
            LOGGER.logBuilderFinest("Getting Users from SMGR for emails : ", attributeNameValueMap);

            String queryCondition;
            // Starts as an immutable empty map, so the address fallback runs when no login names
            // are given.
            Map<String, String> mapOfSipDetails = Collections.emptyMap();

            List<String> smgrLoginNames = attributeNameValueMap.get("SMGRLoginname");
            if (isCollectionNotNullOrEmpty(smgrLoginNames)) {
                queryCondition = buildQueryConditionForSMGR("SMGRLoginname", smgrLoginNames);
                LOGGER.logBuilderFinest("Query Condition to get SMGR Data for SMGRLoginName : ", queryCondition);
                mapOfSipDetails = executeQueryAndProcessData(queryCondition, smgrLoginNames);
            }

            // Fall back to the email addresses when nothing was found by login name
            if (isMapNullOrEmpty(mapOfSipDetails)) {
                List<String> emailAddresses = attributeNameValueMap.get("EmailAddress");
                if (isCollectionNotNullOrEmpty(emailAddresses)) {
                    queryCondition = buildQueryConditionForSMGR("EmailAddress", emailAddresses);
                    LOGGER.logBuilderFinest("Query Condition to get SMGR Data for EmailAddress : ", queryCondition);
                    mapOfSipDetails = executeQueryAndProcessData(queryCondition, emailAddresses);
                }
            }

            // On this path the result is never null; query failures reach the caller as
            // CEException from executeQueryAndProcessData.
            return mapOfSipDetails;
        } else {
            return Collections.EMPTY_MAP;
        }
    }

    /**
     * Runs one SMGR query and reduces it to SIP details; the value list is used only in the
     * failure log.
     */
    private Map<String, String> executeQueryAndProcessData(String queryCondition, List<String> emailAddresses) throws CEException {
        try {
            List<SMGRDataObject> smgrDataList = drsDAO.retrieveSMGRData(queryCondition);
            return processSMGRResultToExtractSipDetails(smgrDataList);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error while fetching user data from SMGR based on email address list : ", emailAddresses);
            throw new CEException(Error_CE.Error_CE_9001, "Error while fetching user data from SMGR based on email address ", e);
        }
    }

    /**
     * Keeps only handles whose type is sip and subtype username, mapping value to credential; a
     * value seen twice keeps the credential of the last record or handle, and records without
     * handles are logged and skipped.
     */
    private Map<String, String> processSMGRResultToExtractSipDetails(List<SMGRDataObject> smgrDataList) {
        Map<String, String> mapOfSipDetails = new HashMap<>();
        for (SMGRDataObject smgrObjectData : smgrDataList) {
            List<SMGRHandleData> listOfHandle = smgrObjectData.getHandleData();
            if (isCollectionNotNullOrEmpty(listOfHandle)) {
                for (SMGRHandleData smgrHandleData : listOfHandle) {
                    if (smgrHandleData.getHandleType() != null && "sip"
                            .equals(smgrHandleData.getHandleType())) {
                        if (smgrHandleData.getHandleSubType() != null && "username"
                                .equals(smgrHandleData.getHandleSubType())) {
                            mapOfSipDetails.put(smgrHandleData.getValue(), smgrHandleData.getCredential());
                        }
                    }
                }
            } else {
                LOGGER.logBuilderFine("No  handles found for SMGR data ", smgrObjectData);
            }
        }
        LOGGER.logBuilderFinest("The SIP Details from SMGR for doing ADD/UPDATE/DELETE contact", mapOfSipDetails.keySet());
        return mapOfSipDetails;
    }

    /**
     * Builds one UserSyncDataObject per SMGR record holding givenname, the login name and the
     * mapped handle values. Example: a record whose smtp handle equals b@x from the requested list
     * is stored under b@x, and the map ignores case on lookup, so B@X finds it too. A record
     * matching nothing goes under the key findMailForKey returns for it, and a later record under
     * the same key replaces an earlier one.
     */
    private Map<String, UserSyncDataObject> transformSmgrDataToUserSyncData(List<String> emails,
            List<SMGRDataObject> smgrDataList) {
        Map<String, UserSyncDataObject> dataObjectMap = new CaseInsensitiveMap();

        LOGGER.logBuilderFinest("All SMGR Data Object : ", smgrDataList);
        smgrDataList.stream().forEach(smgrData -> {
            Map<String, List<String>> attributes = new HashMap<>();

            List<String> firstNames = new ArrayList<>();
            firstNames.add(smgrData.getFirstName());
            attributes.put("givenname", firstNames);

            List<String> smgrLoginNameList = new ArrayList<>();
            smgrLoginNameList.add(smgrData.getSmgrLoginName());
            attributes.put(SMGR_LOGIN_NAME, smgrLoginNameList);

            // Handles are added after givenname and the login name, so a handle mapped to either
            // key overwrites that value.
            populateHandlesData(attributes, smgrData.getHandleData());

            // The record's login name also becomes the object's identifier.
            UserSyncDataObject userSyncData = new UserSyncDataObject(smgrData.getSmgrLoginName());
            userSyncData.getAttributes().putAll(attributes);

            dataObjectMap.put(findMailForKey(emails, attributes), userSyncData);
        });
        return dataObjectMap;
    }

    /**
     * Returns the first requested value, in list order, that appears among the record's smtp-type
     * values or its login name, compared without case; null when either side is empty or nothing
     * matches. Example: emails [A@x, b@x] against smtp values {a@X} gives A@x.
     */
    private String findMailForKey(List<String> emails, Map<String, List<String>> attributes) {
        LOGGER.logBuilderFinest("Search Emails : ", emails, ", in Handles ", attributes);

        // A TreeSet ordered by CASE_INSENSITIVE_ORDER makes contains ignore case.
        Set<String> smtpValues = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        if(!isCollectionNullOrEmpty(attributes.get("smtpaddress"))){
            smtpValues.addAll(attributes.get("smtpaddress"));
        }
        if(!isCollectionNullOrEmpty(attributes.get("smtp-other-address"))){
            smtpValues.addAll(attributes.get("smtp-other-address"));
        }
        if(!isCollectionNullOrEmpty(attributes.get("smtp"))){
            smtpValues.addAll(attributes.get("smtp"));
        }
        if(!isCollectionNullOrEmpty(attributes.get(SMGR_LOGIN_NAME))){
            smtpValues.addAll(attributes.get(SMGR_LOGIN_NAME));
        }

        if (isCollectionNullOrEmpty(smtpValues) || isCollectionNullOrEmpty(emails)) {
            return null;
        }
        return emails.stream().filter(smtpValues::contains).findFirst().orElse(null);
    }

    /**
     * Stores each handle under the name DRS_TO_STAGING_HANDLE_MAPPING gives for type-subtype, with
     * a blank subtype counted as other, or else under the raw type. Example: type sip with no
     * subtype looks up sip-other. Each put replaces the list, so of several handles with the same
     * key only the last value remains.
     */
    private void populateHandlesData(Map<String, List<String>> attributes, List<SMGRHandleData> handleData) {

        handleData.stream().forEach(handle -> {
            String handleType = handle.getHandleType();
            String handleSubType =
                    isStringNullOrEmpty(handle.getHandleSubType()) ? "other"
                            : handle.getHandleSubType();
            String value = handle.getValue();
            String handleModType =
                    DAOConstants.DRS_TO_STAGING_HANDLE_MAPPING.get(handleType + "-" + handleSubType);
            List<String> attVal = new ArrayList<>();
            attVal.add(value);
            if (!isStringNullOrEmpty(handleModType)) {
                attributes.put(handleModType, attVal);
            } else {
                attributes.put(handleType, attVal);
            }
        });
    }

    /**
     * This method is called to get the user details from LDAP
     *
     * @param emails
     *            the values to lookup by
     */
    public List<UserSyncDataObject> getUsersFromLDAP(List<String> emails) {
        // Returns an empty list for empty input but null when the directory search fails, since
        // that error is only logged.
        if (emails != null && !emails.isEmpty()) {

            List<UserSyncDataObject> smgrUserList = null;

            TopLevelCriteria tCriteria = new TopLevelCriteria();

            for (String email : emails) {

                SearchCriteria search = new SearchCriteria("mail", email);

                // Criteria are ORed, so one search returns entries matching any of the addresses
                // against the mail attribute.
                tCriteria.addOrCriteriaList(search);
            }

            try {
                smgrUserList = ldapConnector.getUserSyncClient().searchMultipleLDAP(tCriteria);
            } catch (CommonDataStoreException | DataStoreException | DirectoryException e1) {
                LOGGER.warn("Error on getting users data from LDAP: ", e1);
            }

            return smgrUserList;

        } else {
            return new ArrayList<UserSyncDataObject>();
        }
    }

    /**
     * Register new user into DB
     *
     * @param emailAddress
     *            , email address of User to be registered.
     * @param updateIfExists
     * @return registered user.
     * @throws CEException
     */
    public User registerUser(String emailAddress, boolean updateIfExists) throws CEException {
        // Same as the three-argument overload with isGetUserDetailsCall false, so a refreshed
        // existing user is saved.
        return registerUser(emailAddress, updateIfExists, false);
    }

    /**
     * Register new user into DB from a specific directory
     *
     * @param emailAddress
     * @param dirId
     * @param updateIfExists
     * @return registered user
     * @throws CEException
     */
    public User registerUser(String emailAddress, String dirId, boolean updateIfExists) throws CEException {
        // Same as the four-argument overload with isGetUserDetailsCall false, searching only
        // directory dirId.
        return registerUser(emailAddress, dirId, updateIfExists, false);
    }

    /**
     * Register new user into DB from a specific directory
     *
     * @param emailAddress
     * @param dirId
     * @param updateIfExists
     * @return registered user
     * @throws CEException
     */
    public User registerUser(String emailAddress, String dirId, boolean updateIfExists, boolean isGetUserDetailsCall) throws CEException {
        User user = null;
        // Blank addresses are rejected with an unchecked exception before any lookup.
        if (isStringNullOrEmpty(emailAddress)) {
            throw new IllegalArgumentException("User cannot be registered with a null or blank email address.");
        }
        try {
            LOGGER.fine("inside registerUser method.. ");
            user = userDAO.findUserByEmailAddresses(emailAddress);
            // Two conditions force a refresh of an existing user whatever updateIfExists says: no
            // SMGR login name outside an OTT deployment, or a last DRS sync time equal to
            // PPMSyncStatus.NEW, which is also moved to REPAIR before the refresh. The first check
            // wins, so a user meeting both keeps its NEW status.
            if(user!=null){
                final String smgrLoginName = user.getSmgrLoginName();
                if(isStringNullOrEmpty(smgrLoginName) && !AADSUtils.isOTTDeployment()){
                    LOGGER.logBuilderFine("SMGRLoginName not present for user :",user.getEmail());
                    updateIfExists = true;
                }
                else if(PPMSyncStatus.NEW.getValue()==user.getLastDrsSyncTime()) {
                    updateIfExists = true;
                    LOGGER.logBuilderWarn("As last DRS sync time for user - ", emailAddress,
                            "is 0 : setting to -2 for REPAIR user.");
                    user.setLastDrsSyncTime(PPMSyncStatus.REPAIR.getValue());
                }
            }

            // A new user is built, saved from the given directory and audited; an existing one is
            // refreshed only when the flag is set, and is otherwise returned as the DAO gave it.
            if (user == null) {
                LOGGER.fine("New user found .. ");
                user = handleNewUser(emailAddress, dirId, false);
            } else if (updateIfExists) {
                LOGGER.fine("User is existing user hence Audit Event NEW_USER_ADDED is not logged ");
                // userExists is true here, so no directory picture is stored for an existing user.
                updateUser(emailAddress, dirId, user, true, isGetUserDetailsCall);
            }

            return user;
        } catch (CEException e) {
            // CEExceptions are logged and rethrown; unchecked exceptions pass through without this
            // log.
            LOGGER.logException(e, e.getMessage());
            throw e;
        }

    }

    /**
     * Same flow as the dirId overload, but the directory search covers every applicable configured
     * directory instead of one.
     */
    public User registerUser(String emailAddress, boolean updateIfExists, boolean isGetUserDetailsCall) throws CEException {
        User user = null;
        if (isStringNullOrEmpty(emailAddress)) {
            throw new IllegalArgumentException("User cannot be registered with a null or blank email address.");
        }
        try {
            LOGGER.fine("inside registerUser method.. ");
            user = userDAO.findUserByEmailAddresses(emailAddress);

            if(user!=null){
                final String smgrLoginName = user.getSmgrLoginName();
                if(isStringNullOrEmpty(smgrLoginName) && !AADSUtils.isOTTDeployment()){
                    LOGGER.logBuilderFine("SMGRLoginName not present for user :",user.getEmail());
                    updateIfExists = true;
                }
                else if(PPMSyncStatus.NEW.getValue()==user.getLastDrsSyncTime()) {
                    updateIfExists = true;
                    LOGGER.logBuilderWarn("As last DRS sync time for user - ", emailAddress,
                            "is 0 : setting to -2 for REPAIR user.");
                    user.setLastDrsSyncTime(PPMSyncStatus.REPAIR.getValue());
                }
            }

            if (user == null) {
                LOGGER.fine("New user found .. ");
                user = handleNewUser(emailAddress, false);
            } else if (updateIfExists) {
                LOGGER.fine("User is existing user hence Audit Event NEW_USER_ADDED is not logged ");
                updateUser(emailAddress, user, true, isGetUserDetailsCall);
            }
            return user;
        } catch (CEException e) {
            LOGGER.logException(e, e.getMessage());
            throw e;
        }
    }

    /**
     * @param emailAddress
     * @param userExist
     * @return
     * @throws CEException
     */
    private User handleNewUser(String emailAddress, boolean userExist) throws CEException {
        try {
            // Only the address is set before updateUser fills and saves the user; registerUser
            // passes userExist false, so the directory picture is stored.
            User user = new User();
            user.setEmail(emailAddress);
            updateUser(emailAddress, user, userExist, false);

            LOGGER.info("Log the Audit Event NEW_USER_ADDED. ");
            // The audit event is logged only after updateUser returned; on failure the same event
            // is logged with the exception attached, and the exception is rethrown.
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.NEW_USER_ADDED, emailAddress, null, null, null, null, null));
            LOGGER.info("Audit Event NEW_USER_ADDED is Logged. ");
            return user;
        } catch (CEException e) {
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.NEW_USER_ADDED, emailAddress, null, null, null, null, e));
            LOGGER.error("Register User failed : " + emailAddress, e);
            throw e;
        }
    }

    /**
     * @param emailAddress
     * @param dirId
     * @param userExist
     * @return
     * @throws CEException
     */
    private User handleNewUser(String emailAddress, String dirId, boolean userExist) throws CEException {
        try {
            // Same as the other handleNewUser, with the directory search limited to dirId.
            User user = new User();
            user.setEmail(emailAddress);
            updateUser(emailAddress, dirId, user, userExist, false);

            LOGGER.info("Log the Audit Event NEW_USER_ADDED. ");
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.NEW_USER_ADDED, emailAddress, null, null, null, null, null));
            LOGGER.info("Audit Event NEW_USER_ADDED is Logged. ");
            return user;
        } catch (CEException e) {
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.NEW_USER_ADDED, emailAddress, null, null, null, null, e));
            LOGGER.error("Register User failed : " + emailAddress, e);
            throw e;
        }
    }

    /**
     * Update User's data from directory server
     * @param emailAddress
     * @param dirId
     * @param user
     * @param userExists
     * @param isGetUSerDetailCall
     * @param updateFromUserSync
     * @throws CEException
     */
    public void updateUser(String emailAddress, String dirId, User user, boolean userExists, boolean isGetUSerDetailCall, boolean updateFromUserSync) throws CEException {
        // Without a configured directory, a normal call only saves the user as it is; a detail
        // call continues to the search anyway.
        if (!DirectoryInfraProvider.getInstance().isDirectoryConfigured()
                && !isGetUSerDetailCall) {
            LOGGER.logBuilderFine(
                    "Skipping user retrieval from directory since there is no configured directory, user email",
                    emailAddress);
            saveUser(user, updateFromUserSync);
            return;
        }

        String[] emails = { emailAddress };
        // Only the given directory is searched; a null or empty result skips the merge, and the
        // user is still saved below unless this is a detail call.
        Map<String, List<UserSyncDataObject>> userMap = findPersonsInDirectoryByEmailAddresses(emails, dirId);
        if (isMapNotNullOrEmpty(userMap)) {
            // The first entry stored under the exact address string is used.
            UserSyncDataObject userSyncObj = userMap.get(emailAddress).get(0);

            Map<String, List<String>> userSyncObjAttrMap = userSyncObj.getAttributes();
            // Mappings come from the directory the entry came from, and name the directory
            // attribute that holds the SMGR login name.
            Map<String, String> attributesMap = DirectoryInfraProvider.getInstance().
                    getResultAttributesMapForADirectory(userSyncObj.getSourceDirId());
            if (!CommonUtils.isMapNullOrEmpty(attributesMap)) {
                String smgrloginNameValue = attributesMap.get("SMGRLoginname");

                LOGGER.logBuilderFinest("Mapping for smgr loginname ", smgrloginNameValue);
                try {
                    // OTT deployments skip the SMGR overlay.
                    if (!AADSUtils.isOTTDeployment()) {
                        syncAndUpdateUserWithSmgrData(emailAddress, user, userSyncObj, userSyncObjAttrMap,
                                smgrloginNameValue);
                    }

                    LOGGER.logBuilderFinest("UsersyncDataObject:: ", userSyncObj);
                    LOGGER.logBuilderFinest("Source: ", userSyncObj.getSourceDirId());

                    // A picture is stored only for users not registered before.
                    if (!userExists) {
                        LOGGER.finest("User not registered before. Retrieving picture ");
                        saveUserPictureData(userSyncObj);
                    }
                } catch (CommonDataStoreException e1) {
                    throw new CEException(Error_CE.Error_CE_9001, "Error in reading the directory configuration ", e1);
                }

                // SMGR fields are set before the directory attributes are copied into the user;
                // any failure while copying is wrapped as CEException with Error_CE_9001.
                if (CommonUtils.isMapNotNullOrEmpty(userSyncObjAttrMap)) {
                    try {
                        LdapUtils.copyPersonInfo(userSyncObjAttrMap, user, userSyncObj.getSourceDirId());
                        LdapUtils.setPictureUrl(userSyncObjAttrMap, user, userSyncObj.getSourceDirId());

                    } catch (Exception e) {
                        throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
                    }
                } else {
                    LOGGER.logBuilderWarn("No users found in ldap for email ", emailAddress);
                }
            } else {
                LOGGER.logBuilderFinest("Attribute mappings not found for directory - ", userSyncObj.getSourceDirId(),
                        ", so not able to fetch the directory data.");
            }
        }

        // Detail calls refresh the object in memory only and never persist it.
        if (!isGetUSerDetailCall) {
            saveUser(user, updateFromUserSync);
        }
    }

    /**
     * Update user's data from directory server
     * @param emailAddress
     * @param user
     * @param userExists
     * @param isGetUSerDetailCall
     * @param updateFromUserSync
     * @throws CEException
     */
    public void updateUser(String emailAddress, User user, boolean userExists, boolean isGetUSerDetailCall, boolean updateFromUserSync) throws CEException {
        // Same steps as the dirId overload, except that the search below covers every applicable
        // directory and the first one with a hit supplies the entry.
        if (!DirectoryInfraProvider.getInstance().isDirectoryConfigured()
                && !isGetUSerDetailCall) {
            LOGGER.logBuilderFine(
                    "Skipping user retrieval from directory since there is no configured directory, user email",
                    emailAddress);
            saveUser(user, updateFromUserSync);
            return;
        }

        String[] emails = { emailAddress };
        Map<String, List<UserSyncDataObject>> userMap = findPersonsInDirectoryByEmailAddresses(emails);
        if (isMapNotNullOrEmpty(userMap)) {
            UserSyncDataObject userSyncObj = userMap.get(emailAddress).get(0);

            Map<String, List<String>> userSyncObjAttrMap = userSyncObj.getAttributes();
            Map<String, String> attributesMap = DirectoryInfraProvider.getInstance().
                    getResultAttributesMapForADirectory(userSyncObj.getSourceDirId());
            if (!CommonUtils.isMapNullOrEmpty(attributesMap)) {
                String smgrloginNameValue = attributesMap.get("SMGRLoginname");

                LOGGER.logBuilderFinest("Mapping for smgr loginname ", smgrloginNameValue);
                try {
                    if (!AADSUtils.isOTTDeployment()) {
                        syncAndUpdateUserWithSmgrData(emailAddress, user, userSyncObj, userSyncObjAttrMap,
                                smgrloginNameValue);
                    }

                    LOGGER.logBuilderFinest("UsersyncDataObject:: ", userSyncObj);
                    LOGGER.logBuilderFinest("Source: ", userSyncObj.getSourceDirId());

                    if (!userExists) {
                        LOGGER.finest("User not registered before. Retrieving picture ");
                        saveUserPictureData(userSyncObj);
                    }
                } catch (CommonDataStoreException e1) {
                    throw new CEException(Error_CE.Error_CE_9001, "Error in reading the directory configuration ", e1);
                }

                if (CommonUtils.isMapNotNullOrEmpty(userSyncObjAttrMap)) {
                    try {
                        LdapUtils.copyPersonInfo(userSyncObjAttrMap, user, userSyncObj.getSourceDirId());
                        LdapUtils.setPictureUrl(userSyncObjAttrMap, user, userSyncObj.getSourceDirId());

                    } catch (Exception e) {
                        throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
                    }
                } else {
                    LOGGER.logBuilderWarn("No users found in ldap for email ", emailAddress);
                }
            } else {
                LOGGER.logBuilderFinest("Attribute mappings not found for directory - ", userSyncObj.getSourceDirId(),
                        ", so not able to fetch the directory data.");
            }
        }

        if (!isGetUSerDetailCall) {
            saveUser(user, updateFromUserSync);
        }
    }

    /**
     * Delegates with updateFromUserSync false, so saving goes through userDAO.save.
     */
    public void updateUser(String emailAddress, User user, boolean userExists, boolean isGetUSerDetailCall) throws CEException {
        updateUser(emailAddress, user, userExists, isGetUSerDetailCall,false);
    }

    /**
     * Delegates with updateFromUserSync false for the single-directory variant.
     */
    public void updateUser(String emailAddress, String dirId, User user, boolean userExists, boolean isGetUSerDetailCall) throws CEException {
        updateUser(emailAddress, dirId, user, userExists, isGetUSerDetailCall,false);
    }

    /**
     * Null users are ignored; a user without an SM profile gets NO_PPM_PROFILE as its last DRS
     * sync time before saving, and user-sync updates go through saveUser with false while all
     * others go through save.
     */
    private void saveUser(User user, boolean updateFromUserSync) throws CEException {
        if (user != null) {
            try {
                if (!user.hasSMProfile()) {
                    LOGGER.logBuilderWarn("User dones not have SM profile so setting LastDrsSyncTime to -3");
                    user.setLastDrsSyncTime(PPMSyncStatus.NO_PPM_PROFILE.getValue());
                }
                if (updateFromUserSync)
                    userDAO.saveUser(user, false);
                else
                    userDAO.save(user);
            } catch (CEException e) {
                LOGGER.logException(e, "Exception while saving user");
                throw e;
            }
        }
    }

    /**
     * Builds the SMGR lookup: the address always goes under EmailAddress, plus, under
     * SMGRLoginname, the entry's values for the directory attribute the mapping names, when it has
     * any; getUserFromSMGR then tries those login names before the address.
     */
    private void syncAndUpdateUserWithSmgrData(String emailAddress, User user, UserSyncDataObject userSyncObj,
                                               Map<String, List<String>> userSyncObjAttrMap, String smgrloginNameValue) throws CEException {
        Map<String, List<String>> emailAddressesToLookFor = new HashMap<>();
        emailAddressesToLookFor.put("EmailAddress",
                Arrays.asList(emailAddress));

        List<String> mappingValue = userSyncObj.getAttribute(smgrloginNameValue);
        if (!isCollectionNullOrEmpty(mappingValue)) {
            emailAddressesToLookFor.put("SMGRLoginname", mappingValue);
        }
        LOGGER.logBuilderFinest("Values to look for ", emailAddressesToLookFor, " map of smgr attributes ",
                userSyncObjAttrMap);
        updateUserWithSmgrData(user, emailAddressesToLookFor);
    }

    /**
     * This method saves the user picture.
     *
     * @param userSyncObj
     * @throws CommonDataStoreException
     */
    private void saveUserPictureData(UserSyncDataObject userSyncObj) throws CommonDataStoreException {
        // Reads the directory's EmailAddress and PictureURL attribute names, and stores a picture
        // only when the entry has both, its first address is not blank and its first picture value
        // is at runtime a non-empty byte array; string values are ignored.
        Map<String, String> map =
                DirectoryInfraProvider.getInstance().getResultAttributesMapForADirectory(userSyncObj.getSourceDirId());
        if (!CommonUtils.isMapNullOrEmpty(map)) {
            String emailAttr = map.get("EmailAddress");
            String pictureAttr = map.get("PictureURL");
            if (!isCollectionNullOrEmpty(userSyncObj.getAttribute(pictureAttr))
                    && !isCollectionNullOrEmpty(userSyncObj.getAttribute(emailAttr))) {
                final String userEmail = userSyncObj.getAttribute(emailAttr).get(0);
                if (!isStringNullOrEmpty(userEmail)) {
                    Object pictureVal = userSyncObj.getAttribute(pictureAttr).get(0);
                    byte[] pictureValue = null;
                    if (pictureVal instanceof byte[]) {
                        pictureValue = (byte[]) pictureVal;
                    }
                    LOGGER.logBuilderFinest("Picture value for user email ", userEmail, " is: ", pictureValue);
                    if (pictureValue != null && pictureValue.length > 0) {
                        LDAPUserDetails ldapUserDetails = new LDAPUserDetails();
                        // The address is lowercased with the default locale, and the picture is
                        // stored under source DIRECTORY.
                        ldapUserDetails.setUserMailId(userEmail.toLowerCase(Locale.getDefault()));
                        ldapUserDetails.setPictureData(pictureValue);
                        PictureStoreUtil.getInstance().getPictureSaver().savePictureData(ldapUserDetails, "DIRECTORY", true);
                    }
                }
            }
        } else {
            LOGGER.logBuilderFinest("Attribute mappings not found for directory - ", userSyncObj.getSourceDirId(),
                    ", so not able to save picture for user - ", userSyncObj.getDn());
        }
    }

    /**
     * This method update the CS specific details from smgr
     *
     * @param user
     * @param emailAddressesToLookFor
     * @throws CEException
     */
    private void updateUserWithSmgrData(User user, Map<String, List<String>> emailAddressesToLookFor)
            throws CEException {

        // A null user or an empty lookup leaves the user unchanged.
        if (user != null && !isMapNullOrEmpty(emailAddressesToLookFor)) {

            Map<String, UserSyncDataObject> map = getUserFromSMGR(emailAddressesToLookFor);

            LOGGER.logBuilderInfo("Map of user sync object is : ", map);
            UserSyncDataObject userSyncObj = null;
            // Walks the lookup lists (HashMap order of the keys, list order within each) and stops
            // at the first value that has an SMGR record.
            outer:
            for (Map.Entry<String, List<String>> values : emailAddressesToLookFor.entrySet()) {
                for (String eachEmail : values.getValue()) {
                    userSyncObj = map.get(eachEmail);
                    if (userSyncObj != null) {
                        LOGGER.logBuilderFine("SMGR Data Object is matched based on email :", eachEmail);
                        break outer;
                    }
                }
            }

            LOGGER.logBuilderFinest("User sync object ", userSyncObj, " for emails ", emailAddressesToLookFor);

            // Only these attributes are copied into the user, each only when the record has it, so
            // fields missing in SMGR keep their previous values.
            String[] attributeKeys = { "sip-username-address", "sip-username-password",
                    "uid", "givenname",
                    "cmExtension",
                    "primaryCMAddress", "secondaryCMAddress",
                    "primarySMAddress",
                    "secondarySMAddress", "csuserid" };

            if (userSyncObj != null) {
                for (String attribute : attributeKeys) {

                    if (userSyncObj.getAttribute(attribute) != null) {
                        // Only the first value of each attribute is used
                        setSmgrDataToUser(attribute, userSyncObj.getAttribute(attribute).get(0), user);
                    }
                }
            }
        }
    }


    /**
     * This method updates the User data from SMGR data
     *
     * @param attribute
     * @param value
     * @param user
     */
    private void setSmgrDataToUser(String attribute, String value, User user) {

        // Unknown attribute names fall to the default branch and change nothing.
        switch (attribute) {
            case "sip-username-address":
                LOGGER.logBuilderFine("SIP Username Address: " + value);
                user.setSmExtension(value);
                break;

            case "sip-username-password":
                LOGGER.logBuilderFine("SIP Username Password received");
                user.setSmPassword(value);
                break;

            case "uid":
                LOGGER.logBuilderFine("uid: " + value);
                user.setSmgrLoginName(value);
                break;

            case "givenname":
                LOGGER.logBuilderFine("Givenname: " + value);
                user.setGivenName(value);
                break;

            case "cmExtension":
                LOGGER.logBuilderFine("CM extension: " + value);
                user.setUserExtension(value);
                break;

            case "primaryCMAddress":
                LOGGER.logBuilderFine("Primary CM IP Address: " + value);
                user.setPrimaryCmAddress(value);
                break;

            case "secondaryCMAddress":
                LOGGER.logBuilderFine("Secondary CM IP Address: " + value);
                user.setSecondaryCmAddress(value);
                break;

            case "primarySMAddress":
                LOGGER.logBuilderFine("Primary SM Address: " + value);
                user.setPrimarySmAddress(value);
                break;

            case "secondarySMAddress":
                LOGGER.logBuilderFine("Secondary SM Address: " + value);
                user.setSecondarySmAddress(value);
                break;

            // An empty value leaves the CS user unchanged; a non-numeric one makes Long.parseLong
            // throw NumberFormatException, which no method in this class catches.
            case "csuserid":
                LOGGER.logBuilderFine("CSUserId" + value);
                if(null!=value && !value.isEmpty())
                    user.setCsUser(Long.parseLong(value));
                break;
            default:
                break;
        }
    }

    /**
     * This method update the user with custom directory attributes data.
     *
     * @param user
     * @throws CEException
     */
    public void updateUserWithDirectoryData(String dirName, String attributeName, String userEmail, User user)
            throws CEException {

        // All four arguments must be non-null, and dirName is passed on as the server id; only
        // MobilePhone is applied, each value added to the user as a cellphone net ID, while other
        // attribute names fetch values but change nothing.
        if (user != null && userEmail != null && dirName != null && attributeName != null) {
            List<String> attrValList = getAttributeValueFromDir(dirName, attributeName, userEmail);
            if (null != attrValList) {
                if (!attrValList.isEmpty() && attributeName.equalsIgnoreCase("MobilePhone")) {
                    for (String cellPhone : attrValList) {
                        user.addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_CELLPHONE, cellPhone,
                                      false);
                    }
                }
            }
        }
    }

    public List<String> getAttributeValueFromDir(String serverId, String attributeName, String userEmail)
            throws CEException {

        String attrDirName = null;
        List<String> attrValueList = null;

        LOGGER.logBuilderFiner("Dir Name:" + serverId + " Attr Name:" + attributeName + " User Email: " + userEmail);
        try {
            // Maps the logical name to the directory's attribute name; an unmapped attribute
            // returns null without searching.
            attrDirName = ldapAttrMappingsStore.getDirAttributeName(serverId, attributeName);
            if (attrDirName != null) {
                LOGGER.logBuilderFiner(
                        "Attr Name:" + attributeName + " mapped directory Attr Name: " + attrDirName);
                // The criteria carry only the address; the first entry returned supplies the
                // values.
                SearchCriteria criteria = new SearchCriteria("EmailAddress", userEmail);
                TopLevelCriteria topCriteria = new TopLevelCriteria();
                topCriteria.addOrCriteriaList(criteria);
                List<UserSyncDataObject> dirResult = ldapConnector.getUserSyncClient().searchMultipleLDAP(topCriteria);

                if (dirResult != null && !dirResult.isEmpty()) {
                    attrValueList = dirResult.get(0).getAttribute(attrDirName);
                } else {
                    LOGGER.logBuilderFine("No result return from directory for User: " + userEmail + "attribute name: "
                            + attrDirName);
                }
            }
            // Null when unmapped or nothing was found; directory errors become CEException.
            return attrValueList;

        } catch (CommonDataStoreException | DataStoreException | DirectoryException e) {
            LOGGER.logException(e, "Error while fetching attribute value from directory ");
            throw new CEException("Error while fetching attribute value from directory ", e);
        }

    }

    /**
     * Provides the SIP username to password map of the given user from SMGR.
     *
     * @param user : the user to look up
     * @return : map of SIP username to password for the given user
     */
    public Map<String, String> getUserSipHandlePasswordMap(User user) throws CEException {
        // A null user gives null; both the login name and the address are passed, so
        // geSipUserNameDetailsFromSMGR tries the login name first and the address second.
        if (user == null) {
            return null;
        }
        LOGGER.logBuilderFinest("getUserSipHandlePasswordMap : ", user.getEmail(), " And SMGRLoginname : ", user.getSmgrLoginName());
        Map<String, List<String>> attributeNameValueMap = new HashMap<>();
        attributeNameValueMap.put("SMGRLoginname", Arrays.asList(user.getSmgrLoginName()));
        attributeNameValueMap.put("EmailAddress", Arrays.asList(user.getEmail()));
        LOGGER.logBuilderFinest("attributeNameValueMap : ", attributeNameValueMap);
        return geSipUserNameDetailsFromSMGR(attributeNameValueMap);
    }

    /**
     * registerUserForSync to register an user for ldap sync
     *
     * @param keyAttributeValue : To check the ldap entry among all directories
     * @param attributeName     : ldap supported Attribute
     * @return
     */
    public boolean registerUserForSync(String keyAttributeValue, String attributeName) {
        try {
            // Builds a map from directory id to that directory's attribute name for attributeName
            // across the sorted configurations; a directory lacking the label is left out, and
            // within one directory the first matching mapping wins.
            List<ServerConfigParams> dirIdList = DirectoryInfraProvider.getInstance().getSortedServerConfigurations();
            LOGGER.logBuilderFinest("Size of dirIdList :  ", dirIdList.size());

            Map<String, String> dirAttrMap = new HashMap<>(); // key is directory id and value is attribute Name.
            for (ServerConfigParams config : dirIdList) {
                List<LdapAttribute> list = DirectoryInfraProvider.getInstance().getAttributeMappings(config.getServerId());
                if (isCollectionNotNullOrEmpty(list)) {
                    // Labels are compared with equals, so case must match exactly.
                    list.stream().filter(attr -> attr.getAttrLabel().equals(attributeName)).findFirst().ifPresent(attr -> {
                        dirAttrMap.put(config.getServerId(), attr.getAttrValue());
                    });
                } else {
                    LOGGER.logBuilderWarn("No ldap attribute list found for dir id : ", config.getServerId());
                }
            }
            LOGGER.logBuilderFinest("Size of dirAttrMap is : ", dirAttrMap.size(), " dirAttrMap has directory ids: ", dirAttrMap.keySet());
            // The sync client registers from the key value and this map; any caught failure
            // returns false instead of throwing.
            return ldapConnector.getUserSyncClient().registerUniqueUserForSync(keyAttributeValue, attributeName, dirAttrMap);
        } catch (DirectoryException | DataStoreException | CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to register user with ldap sync having key ", keyAttributeValue);
            return false;
        }
    }

    /**
     * Unregisters an user from ldap sync
     *
     * @param userId
     * @return
     */
    public boolean unRegisterUserForSync(String userId) {
        // True only when unRegisterUserForSync returned without one of the caught exceptions; such
        // failures are logged.
        boolean unregisterStatus = false;
        LOGGER.logBuilderFiner("unRegisterUserForSync : ", userId);
        try {
            ldapConnector.getUserSyncClient().unRegisterUserForSync(userId);
            unregisterStatus = true;
        } catch (DataStoreException | CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to unregister user with ldap sync having userId ", userId);
        }

        return unregisterStatus;
    }

    /**
     * Replaces each eligible Person's manager DN with the manager's display name in place and
     * returns the same list; Persons whose source is AURA or USER, or who have no manager name,
     * are left alone, and the DNs of the rest are resolved in one getNamesDataForDN call.
     */
    public List<Person> setManagerNameInPersons(List<Person> persons) throws CEException {
        try {
            if (!isCollectionNullOrEmpty(persons)) {
                LOGGER.logBuilderFinest("PersonsCorrelator : setManagerNameInPersons : persons size :", persons.size());

                // A set, so a DN shared by several persons is looked up once.
                Set<String> managerNameDNs = new HashSet<>(persons.size());

                persons.forEach(person -> {
                    if (!ContactSource.AURA.name().equals(person.getContactSrc())
                            && !ContactSource.USER.name().equals(person.getContactSrc())
                            && !isStringNullOrEmpty(person.getManagerName())) {
                        managerNameDNs.add(person.getManagerName());
                    }
                });

                if (isCollectionNotNullOrEmpty(managerNameDNs)) {
                    LOGGER.logBuilderFinest("PersonsCorrelator : setManagerNameInPersons : managerNameDNs size :",
                            managerNameDNs.size(), " : managerNameDNs : ", managerNameDNs);
                    final Map<String, UserNameData> dnNamesDataMap = handleStoreDAO.getNamesDataForDN(managerNameDNs);
                    LOGGER.logBuilderFinest("setManagerNameInPersons : dnNamesDataMap : ", dnNamesDataMap);
                    // Directory id to name, used to check that a manager comes from the same
                    // directory as the person.
                    final Map<String,String> directoriesMap = LdapUtils.getDirectories();
                    setManagerInPersons(persons, dnNamesDataMap, directoriesMap);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception while setting manager name in persons");
            throw new CEException("Exception while setting manager name in persons ", e);
        }
        LOGGER.logBuilderFinest("PersonsCorrelator : setManagerNameInPersons : Returning list of persons list :",
                isCollectionNullOrEmpty(persons) ? 0 : persons.size());
        return persons;
    }

    /**
     * Plain delegation to the DAO lookup by CS contact id for the given user.
     */
    public Person findPersonUsingCsContactId(Long userId, String csContactId) throws CEException {
        return personDAO.findPersonByCSContactId(userId, csContactId);
    }

    /**
     * Sets the manager in the given list of persons.
     * @param persons list of persons
     * @param dnNamesDataMap map contains manager name data with its DN
     * @param directoriesMap map contains Directory id with its name
     */
    private void setManagerInPersons(List<Person> persons, Map<String, UserNameData> dnNamesDataMap, Map<String, String> directoriesMap) {
        // Nothing to apply when no DN was resolved.
        if (isMapNullOrEmpty(dnNamesDataMap)) {
            LOGGER.logBuilderFinest("setManagerNameInPersons : No manager name data found for manager name DNs");
            return;
        }
        if (isCollectionNotNullOrEmpty(persons)) {
            persons.forEach(person -> {
                for (Map.Entry<String, UserNameData> entry : dnNamesDataMap.entrySet()) {
                    if (isStringNullOrEmpty(entry.getKey())) continue;
                    LOGGER.logBuilderFinest("Manager DN : ", entry.getKey());
                    LOGGER.logBuilderFinest("Directory ID : ", directoriesMap.get(entry.getValue().getSourceId()));
                    // A manager entry applies only when the person's contact source equals the
                    // name of the directory the entry came from and the DN equals the person's
                    // manager name. Example: a person with source CorpDir and manager DN cn=m gets
                    // the display name of the cn=m entry whose source id maps to CorpDir; the loop
                    // then breaks, so the replaced name is not compared again.
                    if (!person.getContactSrc().equalsIgnoreCase(ContactSource.AURA.name()) &&
                            !person.getContactSrc().equalsIgnoreCase(ContactSource.USER.name()) &&
                            person.getContactSrc().equals(directoriesMap.get(entry.getValue().getSourceId()))) {
                        if (entry.getKey().equals(person.getManagerName())) {
                            person.setManagerName(entry.getValue().getDisplayName());
                            break;
                        }
                    }
                }
            });
        }
    }
}
