/*
 * Finds application users who no longer resolve in any directory source and records them as
 * deleted users, together with the contacts they own that no longer resolve, then clears the
 * user-sync staging table. deleteUsers loads each user id and email and strict-matches the email
 * against the merge precedence sources other than AURA and iView. When nothing matches, it writes
 * one deleted-user record tagged with the first source that has a server directory id. Whatever
 * the match result, deletePersons then checks that user's contacts one by one, and the staging
 * table is emptied only after every user has been processed.
 */
package com.jaltatia.acs.gdpr.usermgmt;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.contacts.merge.core.MergeExecutor;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.DeletedUserStore;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncDataStore;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeleteInactiveUsers {

	private static final Logger LOGGER = LoggerManager.getLogger(DeleteInactiveUsers.class.getName());

	private final UserDAO userDAO = (UserDAO) AcsContext.getBean("userDAO");
	
	private final MergeExecutor mergeExecutor = (MergeExecutor) AcsContext.getBean("mergeExecutor");
	
	private final HandleStore handleStore =	(HandleStore) AcsContext.getBean("handleStoreDAO");
	
	private final PersonDAO personDAO = (PersonDAO) AcsContext.getBean("personDAO");

	public void deleteUsers() throws CommonDataStoreException, CEException {
		
		// Placeholder only: a read failure is logged and rethrown, so the loop never runs over
		// this empty map.
		Map<Long, String> userMap = Collections.emptyMap();
		
		try {
			userMap = userDAO.getUsers();
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, new Object[] { " Unable to read users from database ", e});
			throw e;
		} 	 

		List<String> precedenceOrder = mergeExecutor.getPrecedenceOrder();
		// List.remove(Object) drops only the first exact, case-sensitive match of each name, so
		// the strict match below searches just the remaining sources.
		precedenceOrder.remove("AURA");
		precedenceOrder.remove("iView");
		
			for (Map.Entry<Long, String> entry : userMap.entrySet()) {
				
				String email = entry.getValue();
				List<QuickSearchResult> results = handleStore.findUsersOnHandleStrictMatch(email, precedenceOrder);
				LOGGER.info("Processing the deleted users  ");
				
				long userId = entry.getKey();
							
				// An empty result means the email resolved in none of the searched sources; the
				// record takes the first source in precedence order that is not USER and maps to a
				// directory id, and the break keeps it to one record per user.
				if(results.isEmpty()) {
					for(String source : precedenceOrder) {
						if(source.equals("AURA") || source.equals("iView") || source.equalsIgnoreCase("USER")) {
							continue;
						}
						String dirId = DirectoryInfraProvider.getInstance().getServerDirIdForName(source);
						if(dirId != null) {
							DeletedUser deletedUser = new DeletedUser(email, dirId, null);
							DeletedUserStore deletedUserStore = StoresHolder.getDeletedUserStore();
							deletedUserStore.updateDeletedUsers(deletedUser);
							LOGGER.logBuilderFine(new Object[] { "The deleted user is " , deletedUser});
							break;
						} 				
					}
				} else {
					LOGGER.logBuilderFine(new Object[] { "The deleted user is present on LDAP so should not be deleted " , email});
				}
				
				LOGGER.logBuilderFine(new Object[] { "Now start deleting the persons for made by the user " });
				// Runs for found and missing users alike, so contacts are checked even when their
				// owner still exists.
				deletePersons(userId);			
			}
			
			// Delete all the users from UserSyncstore
			UserSyncDataStore userSyncDataStore = (UserSyncDataStore) AcsContext.getBean("userSyncDAO");
			// Thrown after the loop, so deleted-user records written above are kept even when the
			// staging table is not cleared.
			if (null == userSyncDataStore) {
				throw new CommonDataStoreException("USerSyncDataStore Bean is Null");
			}
			
			// Now get the list of users from user_sync_staging table to be deleted
			LOGGER.logBuilderFine(new Object[] { "Now get the list of users from user_sync_staging table to be deleted"});
			Map <String, String> users = userSyncDataStore.getUsers();
			
			// Now do a hard delete of the users on user_sync_staging for upgrade
			LOGGER.logBuilderFine(new Object[] { "Now do a hard delete of the users on user_sync_staging for upgrade"});
			// Every entry returned by getUsers is passed at once, so the staging rows read here
			// are removed whether or not they matched a user processed above.
			userSyncDataStore.deleteUser(users);		
	}
	
	/**
	 * Builds one list of the user's contacts: AURA ones first, then those indexed under each
	 * directory source's id in precedence order, then iView ones. Each non-USER contact whose
	 * email no longer strict-matches on its own source is recorded as deleted. The AURA list
	 * returned by the DAO is appended to in place, so it must be mutable.
	 */
	private void deletePersons(long userId) throws CEException, CommonDataStoreException {
		
		List<String> precedenceOrder = mergeExecutor.getPrecedenceOrder();
		List<Person> auraPersonList = personDAO.getPersonsBySource(userId, ContactSource.AURA, 0, -1);
		
		for(String source : precedenceOrder) {
			// AURA, iView and USER are compared ignoring case here, and USER also after trimming;
			// AURA and iView contacts are loaded by their own calls before and after this loop.
			if(source != null && !source.equalsIgnoreCase("AURA") &&
					!source.equalsIgnoreCase("iView") && !source.trim().equalsIgnoreCase("USER")) {
				
				String dirId = DirectoryInfraProvider.getInstance().getServerDirIdForName(source);
				if(dirId != null) {
					auraPersonList.addAll(personDAO.get(personDAO.findPersonsByIndex(userId, PersonIndexType.SOURCE,
							dirId, 0, -1)));
				}
			}	
		}
		
		auraPersonList.addAll(personDAO.getPersonsBySource(userId, ContactSource.IVIEW, 0, -1));
						
		for(Person person : auraPersonList) { 
			String email = person.getEmail();
			String source = person.getContactSrc();
			if(source != null && !source.trim().equalsIgnoreCase("USER")) {
				String dirId;
				// AURA and iView contacts are searched under their own source name; for any other
				// source, the stored contact source is treated as a directory id and mapped back
				// to its server directory name, the same name form that deleteUsers passes to the
				// handle store.
				if(source.equalsIgnoreCase("AURA") || source.equalsIgnoreCase("iView")) {
					dirId = source;
				} else {					
					LOGGER.logBuilderInfo(new Object[] { "The data source is " , source });
					dirId = DirectoryInfraProvider.getInstance().getServerDirNameForId(source);
				}
				
				List<QuickSearchResult> result = handleStore.findUsersOnHandleStrictMatch(email, Collections.singletonList(dirId));
				
				if(result.isEmpty()) {
					// The record keeps the contact's raw source value, which is a directory id for
					// directory contacts, not the name used in the search.
					DeletedUser deletedPerson = new DeletedUser(email, source, null);
					DeletedUserStore deletedUserStore = StoresHolder.getDeletedUserStore();
					deletedUserStore.updateDeletedUsers(deletedPerson);
					LOGGER.logBuilderFine(new Object[] { "The person is deleted now " , deletedPerson});
				} else
					LOGGER.logBuilderFine(new Object[] { "The person is " , email , " exists on source  ", source});
			}
			
		}
	}
	
}
