/*
 * Pulls directory users that changed since the previous run from the LDAP sync client and carries
 * those changes into stored users and persons, then starts a merge and sends an update
 * notification for each affected user. runSingletonAudit drives the run in a fixed order. It reads
 * the stored sync time and fetches updated users. updateUserDetailsInAADS updates matching users
 * and indexes the entries by application uid and by dn, and markUserLdapDeleted flags users of
 * inactive entries. buildDnToPersonIdMap resolves persons to dns, and mapPersonIdToDn turns each
 * dn match into a Person to save or delete. saveSyncStatus records the time that the next run
 * starts from. The lastCheckTime and phonesMap fields are instance state that is reused from one
 * run to the next.
 */
package com.jaltatia.acs.ldap;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.contacts.merge.core.MergeProcessor;
import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.datalayer.common.PPMSyncStatus;
import com.jaltatia.acs.datalayer.common.UserIdToPersonId;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.SyncTimeDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.acs.datalayer.helper.PersonCorrelator;
import com.jaltatia.acs.directoryconnection.LDAPConnector;
import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.NotificationSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.Provenance;
import com.jaltatia.acs.services.drs.core.PPMDrsSyncService;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.UserSyncDataObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Audit body for a singleton audit: runSingletonAudit does one sync pass and getNextAuditDelay
 * gives the wait before the next one. Besides the collaborators, it holds lastCheckTime and
 * phonesMap, which keep their values between runs.
 */
public class ACSUserSync extends AbstractSingletonAudit
{

	/**
	 * Variable to hold the logger.
	 */
	private static final Logger LOGGER = LoggerManager.getLogger(ACSUserSync.class.getName());

	/**
	 * Read once when the class loads, with 1800 as the default when the system property is unset;
	 * a non-numeric property value makes Integer.valueOf throw, so the class cannot initialize.
	 */
	private static final int ACS_USER_SYNC_DELAY = Integer.valueOf(System.getProperty("com.jaltatia.acs.usersync.watcherdelay", "1800"));

	/**
	 * Overwritten at the start of every run from the stored sync time. A value of 0 means no time
	 * is stored, -1 means the read failed, and otherwise the value is reduced by the delta before
	 * it is used as the query start.
	 */
	private long lastCheckTime = 0;

	/**
	 * Spring XML files loaded by the constructor to obtain the DAOs, the correlator and the LDAP
	 * connector.
	 */
	private static final String[] APPCONTEXT = { "dao-context.xml",
	    "directoryservice-context.xml" };

	private final PersonDAO personDAO;
	private final UserDAO userDAO;
	private final PersonCorrelator personCorrelator;
	/**
	 * Bean ids looked up in the APPCONTEXT files; they must match the ids defined there, and the
	 * correlator and sync-time beans are looked up by inline literals instead.
	 */
	private static final String PERSONDAO = "personDAO";
	private static final String USERDAO = "userDAO";

		private static final String LDAPCONNECTOR = "ldapConnector";

		/**
		 * Key under which the previous sync time is read and under which each new status is saved,
		 * so both calls have to use the same string for a run to find the last one.
		 */
		private static final String ACS_USER_SYNC_TYPE = "ACS_USER_SYNC";

		/**
		 * Status stored on every path that finishes normally, including the early returns where
		 * there is nothing to sync.
		 */
		private static final String ACS_USER_SUCCESSFUL = "ACS_USER_SUCCESS";

	/**
	 * Its user sync client supplies both the directory's own last sync time and the list of
	 * updated users.
	 */
	private final LDAPConnector ldapConnector;

	/**
	 * Called once for each distinct non-zero user id that the saved and deleted persons map to.
	 */
	private final MergeProcessor mergeProcessor;

	/**
	 * SyncTimeDAO
	 */
	private final SyncTimeDAO syncTimeDAO;

	/**
	 * Reference to the Contact DAO
	 */
	private final ContactDAO contactDAO;

	/**
	 * Notified once per person-to-user mapping that has a stored contact, after the sync status is
	 * saved.
	 */
	private final PPMDrsSyncService ppmDrsSyncService;

	/**
	 * Maps the logical phone keys in a directory's attribute map to the phone type labels stored
	 * with each number. mapPersonIdToDn fills it, and because put replaces the same five keys
	 * every time, its contents stay the same across calls and runs.
	 */
	private final Map<String, String> phonesMap = new HashMap<>();

	/**
	 * ACS User Sync previous sync time difference. It is subtracted from the last check time, so that the updated
	 * users are looked up a bit before the previous sync (by default 2 min).
	 */
	private static final long ACS_USER_SYNC_PREVIOUS_DELTA_MILLI_SECONDS = Long.valueOf(System.getProperty("com.jaltatia.acs.usersync.previous.delta", "120000"));

	/**
	 * Used by buildDnToPersonIdMap to turn an email address into the dn of the matching directory
	 * entry.
	 */
	private final HandleStore handleStore;

	/**
	 * Builds a new Spring context from APPCONTEXT and takes five beans from it. The merge
	 * processor, contact DAO and sync service are passed in, and the handle store comes from
	 * StoresHolder.
	 */
	public ACSUserSync(String name, SingletonHolder singletonHolder, AuditManager auditManager,
	    MergeProcessor mergeProcessor, ContactDAO contactDAO, PPMDrsSyncService ppmDrsSyncService)
	{
		super(name, singletonHolder, auditManager);

		BeanFactory applicationContext = new ClassPathXmlApplicationContext(APPCONTEXT);
		this.personDAO = (PersonDAO) applicationContext.getBean(PERSONDAO);
		this.personCorrelator = (PersonCorrelator) applicationContext.getBean("personCorrelator");
		this.syncTimeDAO = (SyncTimeDAO) applicationContext.getBean("syncTimeDAO");
		this.ldapConnector = (LDAPConnector) applicationContext.getBean(LDAPCONNECTOR);
		this.userDAO = (UserDAO) applicationContext.getBean(USERDAO);

		this.mergeProcessor = mergeProcessor;
		this.contactDAO = contactDAO;
		this.ppmDrsSyncService = ppmDrsSyncService;
		this.handleStore = StoresHolder.getHandleDataStore();
	}

	/**
	 * One sync pass. The order of steps matters: users are updated and inactive ones flagged
	 * before persons are resolved, persons are saved or deleted before merging, and the status is
	 * saved before notifications are sent. Any exception of the caught types ends the pass without
	 * saving a status, so the next run starts again from the previous stored time.
	 */
	@Override
	protected void runSingletonAudit()
	{
		try {
			// Runs before anything is read, so if it throws one of the caught exception types, no
			// sync time or user is touched.
			AADSUtils.checkServiceAvalabilty();
			// Captured before the query and saved as this run's sync time. The next run then asks
			// for changes since this value minus the delta, which overlaps the time this run took
			// to process.
			long currentTimeForSync = System.currentTimeMillis();
			LOGGER.logBuilderWarn("Starting AcsUserSync at time ", currentTimeForSync);
			// Returns 0 when no sync time has been stored, -1 when the read failed, and the stored
			// time otherwise; the branches below choose a path by these values.
			lastCheckTime = getEarlierSyncDateValue();
			LOGGER.logBuilderWarn("lastCheckTime", lastCheckTime);

			// Get the last Update Time of the Directory.
			// On the first sync the updated users are looked up from this
			// time; later syncs use the last check time minus
			// ACS_USER_SYNC_PREVIOUS_DELTA_MILLI_SECONDS.

			long directorySyncTime = ldapConnector.getUserSyncClient().getDirectoryLastSyncTime();
			LOGGER.logBuilderWarn("DirecyorySyncLast Time run ", directorySyncTime);

			LOGGER.logBuilderInfo("ACS_USER_SYNC_PREVIOUS_DELTA_MILLI_SECONDS - ",
					ACS_USER_SYNC_PREVIOUS_DELTA_MILLI_SECONDS);
			LOGGER.logBuilderWarn("Find the updated your after  time - ", directorySyncTime);

			List<UserSyncDataObject> listOfUpdatedUsers = Collections.emptyList();
			if (0 == lastCheckTime) {

				// This means the sync was done for the first time or db was
				// reset .
				// In this case , get the users updated after the directory
				// last sync time
				if (0 == directorySyncTime) {
					saveSyncStatus(0, ACS_USER_SUCCESSFUL, currentTimeForSync, ACS_USER_SYNC_TYPE);
					LOGGER.logBuilderInfo("Returning from ACSUSerSync");
					LOGGER.logBuilderWarn("Time Taken by AcsUserSync to finish  ",
							(System.currentTimeMillis() - currentTimeForSync));
					return;
				} else {
					// First run: the directory's own last sync time becomes the start of the
					// change query.
					listOfUpdatedUsers = ldapConnector.getUserSyncClient().getUpdatedUsers(directorySyncTime);
					LOGGER.logBuilderInfo("List of updated userlist after time ", directorySyncTime, " : ",
							listOfUpdatedUsers.size());
				}

			} else if (lastCheckTime > 0) {

				// Move back by the configured delta before the last check
				// time
				lastCheckTime = (lastCheckTime - ACS_USER_SYNC_PREVIOUS_DELTA_MILLI_SECONDS);
				listOfUpdatedUsers = ldapConnector.getUserSyncClient().getUpdatedUsers(lastCheckTime);
				LOGGER.logBuilderWarn("List of updated user after time ", directorySyncTime, " : ",
						listOfUpdatedUsers.size());

			} else {

				// Returns without saving a status, so the stored time stays as it was and the next
				// run tries the same read again.
				LOGGER.warn("Could not retrieve the lastCheckTime: value is -1 ");
				return;
			}

			// Saving the current time here moves the next query window forward even though nothing
			// changed.
			if (listOfUpdatedUsers.isEmpty()) {
				LOGGER.logBuilderInfo("No user was updated since last check time of ", lastCheckTime,
						" - No need to continue the audit");
				saveSyncStatus(0, ACS_USER_SUCCESSFUL, currentTimeForSync, ACS_USER_SYNC_TYPE);
				LOGGER.logBuilderInfo("Returning from ACSUSerSync and Time Taken by AcsUserSync to finish  ",
						(System.currentTimeMillis() - currentTimeForSync));
				return;
			}
			LOGGER.logBuilderInfo("Number of updated users in LDAP ", listOfUpdatedUsers.size());

			// Both maps are filled by updateUserDetailsInAADS and sized to the number of updated
			// entries. Several entries can share one application uid or one dn, so each key holds
			// a list.
			Map<String, List<UserSyncDataObject>> appUidToUserMap = new HashMap<String, List<UserSyncDataObject>>(
					listOfUpdatedUsers.size());
			Map<String, List<UserSyncDataObject>> dnToUserMap = new HashMap<String, List<UserSyncDataObject>>(
					listOfUpdatedUsers.size());
			List<UserSyncDataObject> inactiveUsers = new ArrayList<UserSyncDataObject>();

			updateUserDetailsInAADS(listOfUpdatedUsers, appUidToUserMap, dnToUserMap, inactiveUsers);

			// Runs on the inactive entries collected in the step above, before any person work, so
			// users whose directory entry is gone are flagged even if no person maps to them.
			markUserLdapDeleted(inactiveUsers);

			LOGGER.logBuilderInfo("size of appUidToUserMap :", appUidToUserMap.size());
			// Retrieve the person IDs for each of the retrieved application
			// UIDs
			List<Person> personsForSave = new ArrayList<Person>();
			Set<Long> allPersonIds = new HashSet<Long>();
			List<Person> personsToDelete = new ArrayList<Person>();

			// Looks up, for each application uid, the user-to-person links that the person DAO
			// holds for it. Uids with no link are missing from the result, which the size checks
			// below rely on.
			Map<String, List<UserIdToPersonId>> uidToPersonIdMap = personDAO.findPersonIdByIdxValueByIndentiFier(
					appUidToUserMap.keySet());

			LOGGER.logBuilderInfo("The uid person id map has size   ", uidToPersonIdMap.size());

			Map<String, Set<Long>> dnToPersonIdMap = buildDnToPersonIdMap(uidToPersonIdMap);

			LOGGER.logBuilderInfo("The dn to person id map   size  ", dnToPersonIdMap.size());

			// With no mappings at all, the status is still saved, so the next run starts from this
			// run's time minus the delta.
			if (uidToPersonIdMap.isEmpty()) {
				LOGGER.warn("Unable to map application UIDs to any person IDs - Will skip the audit.\nUnmapped application UIDs: "
						+ appUidToUserMap.keySet());
				saveSyncStatus(0, ACS_USER_SUCCESSFUL, currentTimeForSync, ACS_USER_SYNC_TYPE);
				return;
			} else if (uidToPersonIdMap.size() != appUidToUserMap.size()) {
				Set<String> unmapped = new HashSet<>();
				unmapped.addAll(appUidToUserMap.keySet());
				unmapped.removeAll(uidToPersonIdMap.keySet());
				LOGGER.warn("Unable to map some application UIDs to any person IDs.\nUnmapped application UIDs: "
						+ unmapped);
				unmapped.clear();
			}
			// Sources passed to every merge: the AURA and USER contact sources, every configured
			// server id that is not empty, and, added later by mapPersonIdToDn, the directory id
			// of each entry that was processed.
			Set<String> sources = new HashSet<>();
			sources.add(ContactSource.AURA.name());
			sources.add(ContactSource.USER.name());

			List<ServerConfigParams> configParams = DirectoryInfraProvider.getInstance()
					.getServerConfigurations();
			for (ServerConfigParams configParam : configParams) {
				String serverId = configParam.getServerId();
				if (!CommonUtils.isStringNullOrEmpty(serverId)) {
					sources.add(serverId);
				}
			}

			LOGGER.logBuilderInfo("AcsUserSync sources : ", sources);

			// Fills personsForSave, personsToDelete and allPersonIds from the dn matches, and adds
			// directory ids to sources.
			mapPersonIdToDn(dnToPersonIdMap, dnToUserMap, personsForSave, allPersonIds, personsToDelete, sources);

			// Retrieve the user IDs that the retrieved person IDs map onto
			Map<Long, Long> personIdToUserIdMap = personDAO.getPersonToUserIdMap(allPersonIds);
			personDAO.deletePersonsByIdAndSource(personsToDelete);

			LOGGER.logBuilderInfo("size of personsForSave ", personsForSave.size(),
					" and size of personIdToUserIdMap :", personIdToUserIdMap.size());
			LOGGER.logBuilderFinest("personsForSave : [", personsForSave,
					" ] \n personIdToUserIdMap Keys [  ", personIdToUserIdMap.keySet(),
					" ] \n");

			LOGGER.logBuilderFinest("personsToDelete : ", personsToDelete);
			LOGGER.logBuilderFinest("allPersonIds : ", allPersonIds);

			// Now save the persons
			personCorrelator.setManagerNameInPersons(personsForSave);
			personDAO.savePersonOnlyForLdap(personsForSave, personIdToUserIdMap);

			// Set the readytomerge flag for each deleted person, so that it
			// is picked up by the merge.

			Set<Long> deletedPersonForMerge = new HashSet<Long>();

			if (CommonUtils.isCollectionNotNullOrEmpty(personsToDelete)) {
				for (Person person : personsToDelete) {
					deletedPersonForMerge.add(person.getPersonID());
				}
			}
			final Collection<Person> deletedPersons = personDAO.get(deletedPersonForMerge);

			if (CommonUtils.isCollectionNotNullOrEmpty(deletedPersons)) {
				LOGGER.logBuilderInfo("Size of Ldap Persons to be removed : ", personsToDelete.size());
				for (Person person : deletedPersons) {
					person.setReadyToMerge(true);
				}
				LOGGER.logBuilderFinest("AcsUserSync: Setting readytomerge flag to true in persons for deletedPersons : ",
						deletedPersons);
				personDAO.save(deletedPersons);
			} else {
				LOGGER.logBuilderWarn("AcsUserSync : no persons found for deletion : ");
			}

			// The HashSet removes duplicates, so a user reached through several persons is merged
			// once, and its size becomes the count saved with the status.
			final Set<Long> userids = new HashSet<>(personIdToUserIdMap.values());
			int noOfUpdatedUsers = 0;
			if (CommonUtils.isCollectionNotNullOrEmpty(userids)) {

				LOGGER.logBuilderInfo("Initiating Merge process... userids size : ", userids.size());
				noOfUpdatedUsers = userids.size();
				for (Long userid : userids) {
					if (0 != userid) {
						LOGGER.logBuilderFinest("Calling  processMerge method for userid : ", userid);
						// Each call gets its own ArrayList copy of sources.
						mergeProcessor.processMerge(userid, new ArrayList<>(sources));
					} else {
						LOGGER.warn("User id = 0");
					}

				}
			} else {
				LOGGER.warn("No users updated .. hence no merge is initiated.");
			}

			// Saved before the notification loop, so a failure while sending notifications does
			// not stop this run's time from being recorded.
			saveSyncStatus(noOfUpdatedUsers, ACS_USER_SUCCESSFUL, currentTimeForSync, ACS_USER_SYNC_TYPE);

			if (CommonUtils.isMapNotNullOrEmpty(personIdToUserIdMap)) {
				for (Entry<Long, Long> entry : personIdToUserIdMap.entrySet()) {
					// The key is a person id; it is passed as the person argument of
					// getExistingDBContact.
					long contactId = entry.getKey();
					long userId = entry.getValue();
					LOGGER.logBuilderInfo("Processing notification for user -  ");
					Contact contact = getExistingDBContact(userId, contactId);
					if (null != contact) {
						try {
							User user = userDAO.get(userId);
							List<ContactPrimaryHandle> emails = contact.getEmailAddresses();
							// Starts from the surname value and is replaced by the first email
							// when one exists; it is used only in the log line below.
							String contactIdentifier = contact.getSurName() != null
									? contact.getSurName().getValue()
									: null;
							if (CommonUtils.isCollectionNotNullOrEmpty(emails)) {
								contactIdentifier = emails.get(0).getValue();
							}
							LOGGER.logBuilderInfo("Processing notification for user -  ", user.getEmail(),
									" contact identifier -", contactIdentifier);
							ppmDrsSyncService.notify(user.getEmail(), contact, NotificationSource.SYSTEM,
									ContactNotificationAction.UPDATE);
						} catch (CEException e) {
							LOGGER.logException(e, "Could not process the  notificatio", e);
						}

					} else {
						LOGGER.logBuilderInfo("Contact does not exist in database contactId is - ", contactId,
								" userid - ", userId);
					}

				}
			}

			LOGGER.logBuilderWarn("Time Taken by AcsUserSync to finish  ",
					(System.currentTimeMillis() - currentTimeForSync));

		} catch (DataStoreException | CommonDataStoreException | CEException | WSException | IOException
				| RuntimeException e) {
			LOGGER.logException(e, "Error processing ACS user Sync", e);

		}

	}

	/**
	 * Builds a dn to person id map for the persons linked to each updated uid, and only for
	 * persons whose contact source is a known directory id. A person that already has a contact
	 * identifier uses it as its dn. Otherwise an email is found, either the uid itself or a
	 * directory-owned email from the person's stored contacts. That email is searched strictly in
	 * the person's directory, and the dn of each accepted result is added. Persons from other
	 * sources are not added.
	 */
	private Map<String, Set<Long>> buildDnToPersonIdMap(Map<String, List<UserIdToPersonId>> uidToPersonIdMap)
			throws CommonDataStoreException, IOException, CEException {

		Map<String, Set<Long>> dnToPidMap = new HashMap<>();

		List<String> directoryIds = DirectoryInfraProvider.getInstance()
				.getDirectoryList();

		for (Entry<String, List<UserIdToPersonId>> entry : uidToPersonIdMap.entrySet()) {
			List<UserIdToPersonId> listOfUserIdToPersonId = entry.getValue();
			LOGGER.logBuilderInfo("The processing of ACS user sync starts for ", entry.getKey());
			// A null link list yields no person ids, so personDAO.get receives an empty set.
			Set<Long> pids = (listOfUserIdToPersonId != null) ? listOfUserIdToPersonId.stream()
					.flatMap(e -> e.gePersonIdSet().stream())
					.collect(Collectors.toSet())
					: Collections.emptySet();
			List<Person> persons = (List<Person>) personDAO.get(pids);

			LOGGER.logBuilderInfo("Number of persons found are  ", persons.size());
			// If the person already has a contact identifier, use it as dn.
			// Otherwise find an email for the person and look up its dn in
			// the handle store.
			String uidValue = entry.getKey();
			for (Person person : persons) {
				String sourceOfData = person.getContactSrc();
				if (directoryIds.contains(sourceOfData)
						&& !CommonUtils.isStringNullOrEmpty(person.getContactIdentifier())) {
					LOGGER.logBuilderInfo("This entry in person has already contact identifier set , adding to dn map   ",
							person.getContactIdentifier());
					// Several persons can share one dn, so each dn maps to a set of person ids.
					dnToPidMap.computeIfAbsent(person.getContactIdentifier(), k -> new HashSet<>()).add(person.getPersonID());
				} else if (directoryIds.contains(sourceOfData)
						&& CommonUtils.isStringNullOrEmpty(person.getContactIdentifier())) {
					String email = null;
					// A uid containing '@' is used directly as the email; any other uid needs the
					// stored contacts of the users linked to this person.
					if (!uidValue.contains("@")) {
						LOGGER.logBuilderInfo("This idx value does not seem to be email so processing starts for it    ",
								uidValue);
						List<Long> userIds = extractUserIdForExactPerson(listOfUserIdToPersonId,
								person.getPersonID());
						LOGGER.logBuilderInfo("This user ids found for this person     ", userIds.size());
						// The break below leaves only the handle loop. A later user id whose
						// contact has a matching handle therefore replaces an email found for an
						// earlier one.
						for (Long userId : userIds) {
							LOGGER.logBuilderInfo("Now finding contacts for the same user and person id     ",
									person.getPersonID());
							ContactDetails contactdetails = contactDAO.getContact(userId, person.getPersonID());
							if (contactdetails != null) {
								// Contacts are stored as JSON; a null result from the mapping is
								// treated like a contact with no emails.
								Contact contact = PojoMapper.fromJson(contactdetails.getJsonContact(), Contact.class);
								List<ContactPrimaryHandle> listOfEmails = contact != null
										? contact.getEmailAddresses()
										: Collections.emptyList();
								if (CommonUtils.isCollectionNotNullOrEmpty(listOfEmails)) {
									for (ContactPrimaryHandle primaryHandle : listOfEmails) {
										if (doesHandlesBelongToSameDirectory(primaryHandle, person.getContactSrc())) {
											email = primaryHandle.getValue();
											LOGGER.logBuilderInfo("The email address for the person is     ",
													email);
											break; // may have more than one
													// email address.
										}
									}
								}
							} else {
								LOGGER.logBuilderInfo("There are no emails for this contact so no process happens ");
							}
						}

					} else {
						LOGGER.logBuilderInfo("The processing uid is already an email so processing as it is      ",
								uidValue);
						email = uidValue;
					}
					if (email != null) {
						LOGGER.logBuilderInfo("Now trying to find dn for the email  ", email);
						// The person's contact source is turned into a directory name so the
						// search can be limited to that directory; if the name is empty, no dn is
						// looked up.
						String dirId = DirectoryInfraProvider.getInstance()
								.getServerDirNameForId(person.getContactSrc());
						LOGGER.logBuilderInfo("Dir id to be used for searching   ", dirId);
						if (!CommonUtils.isStringNullOrEmpty(dirId)) {
							List<QuickSearchResult> results = handleStore.findUsersOnHandleStrictMatch(
									email, Collections.singletonList(dirId));
							for (QuickSearchResult quickResult : results) {

								// A result counts only when its LDAP details hold exactly this
								// email as the primary or the secondary address. The match uses
								// equals, so it is case-sensitive.
								if (quickResult.getLdapHandleDetails() != null
										&& (email.equals(quickResult.getLdapHandleDetails()
												.getEmailAddress())
												|| email.equals(quickResult.getLdapHandleDetails()
														.getEmailAddress_1()))) {
									// Each accepted result can add its own dn, so one person may
									// end up under more than one dn.
									String dn = handleStore.findDnFromSourceKey(
											quickResult.getSourceKey(), quickResult.getSourceId());
									if (!CommonUtils.isStringNullOrEmpty(dn)) {
										dnToPidMap.computeIfAbsent(dn, k -> new HashSet<>())
												.add(person.getPersonID());
										LOGGER.logBuilderInfo("Adding dn   ", dn,
												" for email ", email);
									} else {
										LOGGER.logBuilderInfo("Dn not found for   ", email);
									}

								} else {
									LOGGER.logBuilderInfo("This is not an email address from LDAP  ",
											email);
								}
							}
						}

					}
				}

			}
		}

		return dnToPidMap;

	}

	/**
	 * Returns true as soon as one provenance entry of type "Directory" has a domain that ends the
	 * directory name for the given source. For example, a name a.b.c matches a domain b.c or c.
	 * Returns false when the name is null or no entry matches.
	 */
	private boolean doesHandlesBelongToSameDirectory(ContactPrimaryHandle primaryHandle, String directorySource)
	{
		List<Provenance> provenanceList = primaryHandle.getProvenance();
		String dirName = DirectoryInfraProvider.getInstance()
				.getServerDirNameForId(
						directorySource);
		for (Provenance provenance : provenanceList) {
			if (provenance.getType().equals("Directory")) {
				if (dirName != null && dirName.endsWith(provenance.getDomain())) {
					LOGGER.logBuilderInfo("The person belongs to the same same directory as this handle is from ",
							dirName);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Collects the user id of every link whose person id set contains the given person, in list
	 * order. The same user id can appear more than once if it appears in several links.
	 */
	private List<Long> extractUserIdForExactPerson(List<UserIdToPersonId> listOfUserIdToPersonId, Long personId)
	{

		List<Long> userIdList = new ArrayList<Long>();

		for (UserIdToPersonId userIdToPerson : listOfUserIdToPersonId) {
			if (userIdToPerson.gePersonIdSet()
					.contains(personId)) {
				userIdList.add(Long.valueOf(userIdToPerson.getUserId()));
			}
		}
		return userIdList;
	}

	/**
	 * For each inactive entry, finds the user first by treating the application uid as an email,
	 * then by the entry's mail attribute values. A user that is found gets the LDAP_DELETED status
	 * value as its last DRS sync time and is saved.
	 */
	private void markUserLdapDeleted(List<UserSyncDataObject> inactiveUsers) throws CEException
	{
		LOGGER.logBuilderWarn("Marking -5 for all the ldap deleted Users :", inactiveUsers);
		if (CommonUtils.isCollectionNotNullOrEmpty(inactiveUsers)) {
			for (UserSyncDataObject dataObject : inactiveUsers) {
				User deletedUser = userDAO.findUserByEmailAddresses(dataObject.getAppUid());
				if (deletedUser == null) {
					Map<String, User> userEmailMap = userDAO.findUserByEmailAddresses(dataObject.getAttribute("mail"));
					if (CommonUtils.isMapNotNullOrEmpty(userEmailMap)) {
						// When several users match the mail values, the one from the last entry
						// iterated is the one flagged.
						for (Entry<String, User> emailUser : userEmailMap.entrySet()) {
							deletedUser = emailUser.getValue();
						}
					}

				}
				if (deletedUser != null) {
					deletedUser.setLastDrsSyncTime(PPMSyncStatus.LDAP_DELETED.getValue());
					userDAO.save(deletedUser);
				}
			}
		}
		LOGGER.logBuilderWarn("Dome marking -5 for all the ldap deleted users : ", inactiveUsers);
	}

	/**
	 * Adds the entry to its list under its application uid and to its list under its dn, creating
	 * a list when the key is missing. Inactive entries are also added to inactiveUsers.
	 */
	private void getAppUidToUserMapAndInactiveUsers(Map<String, List<UserSyncDataObject>> appUidToUserMap,
			Map<String, List<UserSyncDataObject>> dnToUserMap, List<UserSyncDataObject> inactiveUsers,
			UserSyncDataObject dataObject)
	{
		String appUid = dataObject.getAppUid();
		List<UserSyncDataObject> objectList = appUidToUserMap.get(appUid);
		String dn = dataObject.getDn();
		List<UserSyncDataObject> objectListother = dnToUserMap.get(dn);
		// An existing empty list is replaced by a new one, which has the same effect as creating
		// it fresh.
		if (CommonUtils.isCollectionNullOrEmpty(objectList)) {
			objectList = new ArrayList<UserSyncDataObject>();
			appUidToUserMap.put(appUid, objectList);
		}
		if (CommonUtils.isCollectionNullOrEmpty(objectListother)) {
			objectListother = new ArrayList<UserSyncDataObject>();
			dnToUserMap.put(dn, objectListother);
		}
		if (!dataObject.isActive()) {
			inactiveUsers.add(dataObject);
		}
		objectList.add(dataObject);
		objectListother.add(dataObject);
	}

	/**
	 * Works out the two email attribute names from the authentication directory's attribute map,
	 * even though entries may come from other directories. For each entry it finds the user by the
	 * first value of the primary email attribute, or failing that the secondary one, and has the
	 * correlator update that user. Every entry is then indexed, whether or not a user was found.
	 */
	private void updateUserDetailsInAADS(List<UserSyncDataObject> listOfUpdatedUsers,
			Map<String, List<UserSyncDataObject>> appUidToUserMap, Map<String, List<UserSyncDataObject>> dnToUserMap,
			List<UserSyncDataObject> inactiveUsers) throws CEException, CommonDataStoreException
	{
		final String authDirId = DirectoryInfraProvider.getInstance()
				.getAuthDirectorId();
		final Map<String, String> attributesMap = DirectoryInfraProvider.getInstance()
				.getResultAttributesMapForADirectory(authDirId);

		// For each user returned, process and store.

		String emailAttribute = null;
		String otherEmailAttribute = null;
		if (CommonUtils.isMapNotNullOrEmpty(attributesMap)) {
			emailAttribute = attributesMap.get("EmailAddress");
			otherEmailAttribute = attributesMap.get("EmailAddress-1");
		}

		for (UserSyncDataObject userSyncObject : listOfUpdatedUsers) {
			try {
				User user = null;
				String emailValue = null;

				if (emailAttribute != null) {
					LOGGER.logBuilderFine("Value of email attribute  : ", userSyncObject.getAttribute(emailAttribute));
					if (CommonUtils.isCollectionNotNullOrEmpty(userSyncObject.getAttribute(emailAttribute))) {
						emailValue = userSyncObject.getAttribute(emailAttribute)
								.get(0);
						if (emailValue != null) {
							user = userDAO.findUserByEmailAddresses(emailValue);
							LOGGER.logBuilderFinest("User found ",
									(user != null) ? user.getEmail() : null);
						}
					}

				}
				if (user == null && otherEmailAttribute != null) {
					LOGGER.logBuilderFine("Value of other email attribute  : ",
							userSyncObject.getAttribute(otherEmailAttribute));
					if (CommonUtils.isCollectionNotNullOrEmpty(userSyncObject.getAttribute(otherEmailAttribute))) {
						emailValue = userSyncObject.getAttribute(otherEmailAttribute)
								.get(0);
						if (emailValue != null) {
							user = userDAO.findUserByEmailAddresses(emailValue);
							LOGGER.logBuilderFinest("User found ",
									(user != null) ? user.getEmail() : null);
						}
					}

				}

				if (user != null) {
					personCorrelator.updateUser(emailValue, user, true, false, true);
				}
				// Runs inside the try, so an entry whose user lookup or update throws is not
				// indexed and so is not considered for persons or deletion.
				getAppUidToUserMapAndInactiveUsers(appUidToUserMap, dnToUserMap, inactiveUsers, userSyncObject);

			} catch (Exception e) {
				// The log records the attribute names, not the email values; the loop then goes on
				// with the next entry.
				LOGGER.logException(e, " User processing failed for user having email  ",
						emailAttribute, " ", otherEmailAttribute, ExceptionUtils.getStackTrace(e));
			}
		}

	}

	/**
	 * For each dn that has both person ids and updated directory entries, builds one Person per
	 * person id from each entry's attributes, using that entry's own directory attribute map.
	 * Active entries go to personsForSave and inactive ones to personsToDelete. Every id is added
	 * to allPersonIds and each directory id to sources.
	 */
	private void mapPersonIdToDn(Map<String, Set<Long>> dnToPersonIdMap,
			Map<String, List<UserSyncDataObject>> dnToUserMap, List<Person> personsForSave, Set<Long> allPersonIds,
			List<Person> personsToDelete,
			Set<String> sources)
	{
		for (Entry<String, Set<Long>> entry : dnToPersonIdMap.entrySet()) {
			String dntocheck = entry.getKey();
			LOGGER.logBuilderFine("Application UID for LDAP ", dntocheck);
			List<UserSyncDataObject> userObjectList = dnToUserMap.get(dntocheck);
			if (!CommonUtils.isCollectionNullOrEmpty(userObjectList)) {

				phonesMap.put("BusinessPhone", "work");
				phonesMap.put("Fax", "fax");
				phonesMap.put("HomePhone", "home");
				phonesMap.put("MobilePhone", "mobile");
				phonesMap.put("Pager", "pager");

				for (UserSyncDataObject userObject : userObjectList) {

					final String dnlocal = userObject.getDn();
					final String dirId = userObject.getSourceDirId();
					// Maps logical names such as EmailAddress or ManagerName to the attribute
					// names this entry's directory uses.
					final Map<String, String> attrsMap = DirectoryInfraProvider.getInstance()
							.getResultAttributesMapForADirectory(dirId);
					final List<ContactPhoneData> contactPhoneData = getContactPhoneData(userObject, attrsMap, phonesMap);
					final Set<NetID> netIds = generateNetIds(userObject, attrsMap);
					final String managerDN = getAttributeValue(userObject, attrsMap.get("ManagerName"));
					final String pictureURL = getAttributeValue(userObject, attrsMap.get("PictureURL"));
					final String location = getAttributeValue(userObject, attrsMap.get("Location"));
					final String dept = getAttributeValue(userObject, attrsMap.get("Department"));
					final String state = getAttributeValue(userObject, attrsMap.get("State"));
					final String street = getAttributeValue(userObject, attrsMap.get("StreetAddress"));
					final String country = getAttributeValue(userObject, attrsMap.get("Country"));
					final String postalCode = getAttributeValue(userObject, attrsMap.get("PostalCode"));
					final String company = getAttributeValue(userObject, attrsMap.get("CompanyName"));

					// Attribute values are read before this check, but an entry with an empty dn
					// or directory id produces no Person and adds no source.
					if (CommonUtils.isAnyStringsNullOrEmpty(dnlocal, dirId)) {
						LOGGER.logBuilderFine("Null or empty DN or directory ID found for user ", userObject,
								" - No mapping available");
						continue;
					}
					sources.add(dirId);
					for (Long personId : entry.getValue()) {
						LOGGER.logBuilderFine("For person Id  ", personId, "dn is ", dnlocal);
						Person person = new Person();
						person.setPersonID(personId);
						person.setContactSrc(dirId);
						person.setContactIdentifier(dnlocal);
						person.setManagerName(managerDN);
						person.setLocation(location);
						person.setDepartment(dept);
						person.setState(state);
						person.setStreetAddress(street);
						person.setCountry(country);
						// City and Location both take the Location attribute value.
						person.setCity(location);
						person.setPostalCode(postalCode);
						person.setContactPhoneData(contactPhoneData);
						person.setCompanyName(company);
						person.setNetIDs(netIds);
						// Each built Person is flagged ready to merge, so it is picked up by the
						// merge that runs later in the same pass.
						person.setReadyToMerge(true);

						if (CommonUtils.isStringNullOrEmpty(pictureURL)) {
							person.setPhotoURL(null);
						}

						if (userObject.isActive()) {
							personsForSave.add(person);
						} else {
							personsToDelete.add(person);
						}
						allPersonIds.add(personId);
					}
				}
			} else {
				LOGGER.logBuilderWarn("No updated user found for ", dntocheck, " - No mapping available");
			}
		}

	}

	/**
	 * For each phone key, reads the directory attribute named by attrsMap and adds every value
	 * with that key's label. For example, two MobilePhone values give two entries labelled mobile.
	 * The order of the entries follows the key order of the phones map.
	 */
	private List<ContactPhoneData> getContactPhoneData(UserSyncDataObject userObject, Map<String, String> attrsMap,
			Map<String, String> phones)
	{
		List<ContactPhoneData> contactPhoneData = new ArrayList<ContactPhoneData>();
		for (String phoneType : phones.keySet()) {
			List<String> attr = userObject.getAttribute(attrsMap.get(phoneType));
			if (attr != null && !attr.isEmpty()) {
				for (String phone : attr) {
					contactPhoneData.add(new ContactPhoneData(phone, phones.get(phoneType)));
				}
			}
		}
		return contactPhoneData;
	}

	/**
	 * Reads only the first value of each email and IM attribute and adds a NetID for each value
	 * that is not empty; both IM handles use the same type codes.
	 */
	private Set<NetID> generateNetIds(UserSyncDataObject userObject, Map<String, String> attrsMap)
	{
		Set<NetID> netIds = new HashSet<>();
		String email = getAttributeValue(userObject, attrsMap.get("EmailAddress"));
		String email1 = getAttributeValue(userObject, attrsMap.get("EmailAddress-1"));
		String imHandle = getAttributeValue(userObject, attrsMap.get("IMHandle"));
		String imHandle1 = getAttributeValue(userObject, attrsMap.get("IMHandle-1"));
		if (!CommonUtils.isStringNullOrEmpty(email)) {
			netIds.add(new NetID((byte) 2, 2, email, null)); // email address
		}
		if (!CommonUtils.isStringNullOrEmpty(email1)) {
			netIds.add(new NetID((byte) 2, 3, email1, null)); // second email address
		}
		if (!CommonUtils.isStringNullOrEmpty(imHandle)) {
			netIds.add(new NetID((byte) 5, 14, imHandle, null)); // IM handle 1
		}
		if (!CommonUtils.isStringNullOrEmpty(imHandle1)) {
			netIds.add(new NetID((byte) 5, 14, imHandle1, null)); // IM handle 2
		}

		return netIds;
	}

	/**
	 * Returns the first value of the attribute, or null when getAttribute returns null.
	 */
	private String getAttributeValue(UserSyncDataObject userObject, String attribute)
	{
		return userObject.getAttribute(attribute) != null
				? userObject.getAttribute(attribute)
						.get(0)
				: null;
	}

	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException
	{

		// The delay is fixed and does not depend on the date passed in.
		return ACS_USER_SYNC_DELAY;
	}

	/**
	 * This method uses the sync time DAO to get earlier sync time value
	 * 
	 * @return the earlier sync time, or -1 if it could not be read
	 */
	private long getEarlierSyncDateValue()
	{
		// A failed read returns -1 instead of this 0, so the caller can tell a read failure apart
		// from having no stored time.
		long earlierSyncTime = 0;
		try {
			earlierSyncTime = syncTimeDAO.findSyncTimeLongByType(ACS_USER_SYNC_TYPE);
		} catch (CommonDataStoreException e1) {
			LOGGER.logException(e1, "Error getting last ACS User Sync Time. Sync Returning 0 ", e1);
			return -1;
		}
		LOGGER.logBuilderFine("earlierSyncTime ", earlierSyncTime);
		if (earlierSyncTime == 0) {
			LOGGER.info("Last Sync time is zero. Initializing first ACS User Sync");
		}

		return earlierSyncTime;
	}

	/**
	 * Saves the status of the Sync, which includes last Sync time, last sync
	 * status , last sync Count and type of sync.
	 * 
	 * @param updatedUsers
	 * @param status
	 * @param syncTime
	 * @param syncType
	 * @throws CommonDataStoreException
	 */
	private void saveSyncStatus(long updatedUsers, String status, long syncTime, String syncType)
	        throws CommonDataStoreException
	{
		LOGGER.logBuilderWarn("saveSyncStatus", updatedUsers, ":", status, ":",

				syncTime);
		// The lastSyncTime written here is what findSyncTimeLongByType returns to the next run
		// under the same sync type.
		SyncTime t = new SyncTime();
		t.setLastSyncCount(updatedUsers);
		t.setLastSyncStatus(status.toString());
		t.setLastSyncTime(syncTime);
		t.setSyncType(syncType);
		syncTimeDAO.save(t);
	}

	/**
	 * This is a helper method to fetch existing contact from DB for given
	 * userId,personId
	 * 
	 * @param uId
	 * @param pId
	 * @return the contact, or null if none was found
	 */
	private Contact getExistingDBContact(long uId, long pId)
	{
		LOGGER.logBuilderFiner("getExistingDBContact :", uId, "personId ", pId);
		Contact contact = null;
		ContactDetails cDetails = null;

		try {
			// A CEException is only logged, and cDetails stays null, so the caller treats the
			// contact as missing.
			cDetails = contactDAO.getContact(uId, pId);
		} catch (CEException cEx) {
			LOGGER.logBuilderError("Could not get existing contact  uId : ", uId, "pId : ", pId,
					cEx);
		}

		if (null != cDetails) {
			// Wraps the single record in a list so it can go through the shared converter; a JSON
			// failure leaves that list empty and null is returned.
			List<ContactDetails> cDetailsList = new ArrayList<ContactDetails>(1);
			cDetailsList.add(cDetails);
			List<Contact> contactList = getContactFromContactDetails(cDetailsList);
			if (!CommonUtils.isCollectionNullOrEmpty(contactList)) {
				contact = contactList.get(0);
			} else {
				LOGGER.logBuilderError("Couldnt generate ContactDetails for ", uId, ", personId ",
						pId);
			}
		}

		LOGGER.logBuilderFiner("getExistingContact contactDetails: ", contact);

		return contact;
	}

	/**
	 * Converts each record's JSON into a Contact. A record that fails to convert is logged and
	 * skipped, so the result can be shorter than the input and its indexes need not line up with
	 * the input's.
	 */
	public static List<Contact> getContactFromContactDetails(List<ContactDetails> detailsList)
	{
		List<Contact> cList = new ArrayList<Contact>(detailsList.size());
		for (ContactDetails cDetails : detailsList) {
			try {
				cList.add(PojoMapper.fromJson(cDetails.getJsonContact(), Contact.class));
			} catch (IOException e) {
				LOGGER.logException(e, "Could not convert the json to object for string : ",
						cDetails.getJsonContact());
			}
		}
		return cList;
	}

}
