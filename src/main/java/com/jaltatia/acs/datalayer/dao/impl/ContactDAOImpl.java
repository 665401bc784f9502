/*
 * Stores and reads per-user contact rows in Cassandra tables named "contacts", each keyed by
 * userid and pid with a text value, in a keyspace found per user through the keyspace name
 * resolver. Saves gather insert statements per keyspace before any are executed, while reads map
 * rows to ContactDetails, and several reads return an empty list instead of failing when the
 * keyspace does not exist. moveUserContacts pages through one keyspace in steps of pid and copies
 * rows missing from another keyspace. Static helpers build chained upgrade steps that create the
 * keyspace and tables, and further methods read a separate "contact" table keyed by ownercsuserid
 * into SMContactDetails or counts.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.datalayer.keyspace.KeyspaceNameResolverFactory;
import com.jaltatia.acs.datalayer.keyspace.impl.ContactsSchemaKeyspaceBuilder;
import com.jaltatia.acs.domain.SMContactDetails;
import com.jaltatia.acs.domain.UserContactInfo;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.DropTableStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Statement execution, batch building and generic row fetching come from the
 * ACSAbstractCassandraDataStore base through executeBase, addObjectInsertionIntoBatch, getData and
 * rowsToObjects; this class builds the queries and handles the results.
 */
public class ContactDAOImpl extends ACSAbstractCassandraDataStore implements ContactDAO
{
	private static final Logger LOGGER = LoggerManager.getLogger(ContactDAOImpl.class.getName());
	/**
	 * Read once from the system property com.jaltatia.acs.contacts.batch.size, default 10. It only
	 * sets the chunk size in executeSaveStatements, where each statement is still run on its own,
	 * so 25 statements give chunks of 10, 10 and 5 but still 25 executions. A value of zero or
	 * less makes Guava's Lists.partition throw IllegalArgumentException.
	 */
	public static final int BATCH_SIZE = Integer.getInteger("com.jaltatia.acs.contacts.batch.size", 10);
    
	private static final String STR_KEYSPACE = " keyspace : ";
	private static final String STR_QUERY = "  Query :";
	
	/**
	 * This text is also used when logging failures in getContacts and getContactsFromTable, not
	 * only the offset query.
	 */
	private static final String STR_ERROR_GET_CONTACTS_WITH_OFFSET = "Error while executing getContactsWithOffset method for userId -  ";
	private static final String STR_NO_DATA_AVAILABLE_IN_DB_FOR_USER_ID = " No data available in DB for userId:-";

    /**
     * Page size used by moveUserContacts when reading the old keyspace.
     */
    private static final int RETURN_COUNT=500;

    /**
     * Columns requested from the SM "contact" table. SMContactRowToObject reads each of these 21
     * names from the row, so a column dropped from this list must also be dropped from that
     * method, or the row lookup fails.
     */
    private static final String[] SM_CONTACT_CF_COLUMNS = { "ownercsuserid", "id", "alias", "createddatetime", "cscontactid", "csuserid", "displaynameascii", "displaynamelocal", "favourite", "firstnameascii", "firstnamelocal",
            "isbuddy", "lastnameascii", "lastnamelocal", "manager", "notes", "pictureurl", "ppmaddress", "preferredlanguage", "primarynumber", "videocapable" };
    
    /**
     * Kept separately from the base class so the read methods can call keyspaceExists when a query
     * fails.
     */
    private final SessionFactory sessionFactory;

	public ContactDAOImpl(SessionFactory sessionFactory) {
		super(sessionFactory);
		this.sessionFactory = sessionFactory;
	}

    

    /**
     * Both maps live only for this call. userKeyspaceNameMap makes the resolver run once per
     * distinct user, and keyspaceStatementsMap groups the inserts by keyspace. Every statement is
     * built before any is executed, so a contact whose keyspace cannot be resolved is logged and
     * left out while the rest are still saved. If an execution fails, statements that already ran
     * stay written and the exception reaches the caller.
     */
    @Override
    public void save(List<ContactDetails> contacts) throws CommonDataStoreException {
    	if(!CommonUtils.isCollectionNullOrEmpty(contacts)){
    		LOGGER.logBuilderFinest("ContactDAOImpl : contacts size : ", contacts.size());
    		Map<Long,String> userKeyspaceNameMap = new HashMap<>();
    		Map<String, List<RegularStatement>> keyspaceStatementsMap = new HashMap<>();
    		// Order must match the columnValues array built in prepareSaveStatements: userid, pid,
    		// value.
    		final String[] columnNames = new String[]{"userid", "pid", "value"};
    	    for (ContactDetails contact : contacts) {
    	    	prepareSaveStatements(userKeyspaceNameMap,  keyspaceStatementsMap, columnNames, contact);
    	    }
    	    executeSaveStatements(keyspaceStatementsMap);
    	    
    	}else{
    		LOGGER.logBuilderFinest("contacts are null or empty");
    	}
    }



	/**
	 * Finds the contact's keyspace, first in the per-call cache and otherwise from the resolver,
	 * then appends one insert of (userid, pid, value) to that keyspace's list. When resolution
	 * fails, the contact is skipped and nothing is cached.
	 */
	private void prepareSaveStatements(Map<Long, String> userKeyspaceNameMap, Map<String, List<RegularStatement>> keyspaceStatementsMap,
			String[] columnNames, ContactDetails contact) throws CommonDataStoreException {
		boolean skipSavingContact = false;
		final Object[] columnValues = new Object[]{contact.getUserId(), contact.getPersonId(), contact.getJsonContact()};
		LOGGER.logBuilderFinest("ContactDAOImpl save : userId :", contact.getUserId()); 
		LOGGER.logBuilderFinest("ContactDAOImpl save : personId :", contact.getPersonId());
		String keyspace = null;
		if(userKeyspaceNameMap.containsKey(contact.getUserId())){
			keyspace = userKeyspaceNameMap.get(contact.getUserId());
		}
		else{
			try {
				keyspace = KeyspaceNameResolverFactory.getKeyspaceNameResolver().getKeyspaceNameFromUserId(contact.getUserId());
			} catch (CEException e) {
				// Any CEException sets the skip flag; ERROR_CE_4005 also logs a warning. Any
				// RuntimeException from the resolver also skips the contact.
				if(Error_CE.ERROR_CE_4005.getErrorCode().equals(e.getErrorCe().getErrorCode())){
					LOGGER.logBuilderWarn("Skipping invalid contact save for ", contact.getUserId()," : " , contact.getPersonId());
				}
				skipSavingContact = true;
				LOGGER.logException(e, "Unable to get keyspace name for the user=", contact.getUserId(), ": ", e.getMessage());
			} catch(RuntimeException e){
				LOGGER.logException(e, "Unable to get keyspace name for the user=", contact.getUserId(), ": ", e.getMessage());
				skipSavingContact = true;
			}
			// Only successful lookups are cached, so every later contact of a user whose lookup
			// failed calls the resolver again, and it is skipped again if that call fails too.
			if(!skipSavingContact){
				userKeyspaceNameMap.put(contact.getUserId(), keyspace);
			}
		}
		if(!skipSavingContact){
			List<RegularStatement>  listOfStatement =null;
			if(keyspaceStatementsMap.containsKey(keyspace)){
				listOfStatement = keyspaceStatementsMap.get(keyspace);
				super.addObjectInsertionIntoBatch(listOfStatement, keyspace, "contacts", columnNames, columnValues) ;
			}
			else{
				// The first contact for a keyspace creates its list here; later contacts take the
				// branch above and add to the same list.
				listOfStatement = keyspaceStatementsMap.computeIfAbsent(keyspace, k -> {return new ArrayList<RegularStatement>();});
				 super.addObjectInsertionIntoBatch(listOfStatement, keyspace, "contacts", columnNames, columnValues) ;
									
			}
		}
	}



	/**
	 * Keyspaces are visited in HashMap order, so their order is not defined. Each statement runs
	 * through executeBase with a ContactsSchemaKeyspaceBuilder for its keyspace. The first
	 * CommonDataStoreException ends the loop and propagates, and the statements already run are
	 * not undone.
	 */
	private void executeSaveStatements(Map<String, List<RegularStatement>> keyspaceStatementsMap) throws CommonDataStoreException {
		for (Map.Entry<String, List<RegularStatement>> entry : keyspaceStatementsMap.entrySet()) {
			LOGGER.logBuilderFinest("Batch keyspace : - ", entry.getKey());
			List<RegularStatement> listOfStatements = entry.getValue();
			LOGGER.logBuilderFinest("size of total statements : - " ,listOfStatements.size());
			// partition returns consecutive sublists of at most BATCH_SIZE; the last one holds the
			// remainder.
			List<List<RegularStatement>> listOfBatches = Lists.partition(listOfStatements, BATCH_SIZE);

			for (List<RegularStatement> eachBatch : listOfBatches) {
				for (RegularStatement s : eachBatch) {
					super.executeBase(s, new ContactsSchemaKeyspaceBuilder(entry.getKey()));
				}
			}
		}
	}



	/**
	 * Method returns the contact details associated with the userId and personId passed as arguments
	 * 
	 * @param userId
	 * @param personId
	 * @return ContactDetails, or null if no contact is found
	 */
	@Override
	public ContactDetails getContact(long userId, long personId) throws CEException
	{	
		ContactDetails contactDetails = null;
		Statement statement = null;
		try {
			// Only CommonDataStoreException is caught below, so a CEException from the resolver
			// reaches the caller unwrapped.
			String keyspace = KeyspaceNameResolverFactory.getKeyspaceNameResolver().getKeyspaceNameFromUserId(userId);

			statement = QueryBuilder.select()
					.from(keyspace, "contacts")
					.where(QueryBuilder.eq("userid", userId))
					.and(QueryBuilder.eq("pid", personId));
			// one() takes the first row or null. The filter gives both key columns, userid and
			// pid, so at most one row matches.
			Row row = super.executeBase(statement,  new ContactsSchemaKeyspaceBuilder(keyspace)).one();
            if (row != null) {
                contactDetails = buildContactDetailsFromRow(row);
            } else {
                LOGGER.logBuilderFiner(" No data available in DB for userId:-", userId, " And personId :-", personId);
            }

		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Error while executing query:- ", statement);
			throw new CEException(Error_CE.Error_CE_9001, "Exception in getting contact", e);
		} 
		return contactDetails;
	}



    /**
     * Returns null when the user has no rows. Returns an empty list when the query fails and the
     * keyspace does not exist. Throws CEException Error_CE_9001 when the keyspace exists or when
     * the existence check fails.
     */
    @Override
    public List<ContactDetails> getContacts(long userId, int limit) throws CEException {
        List<ContactDetails> contactDetails = null;
        Statement statement = null;
        String keyspace = null;
        try {
            keyspace = KeyspaceNameResolverFactory.getKeyspaceNameResolver().getKeyspaceNameFromUserId(userId);

            statement = QueryBuilder.select().from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId)).limit(limit);

            List<Row> rows = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();
            if (CommonUtils.isCollectionNotNullOrEmpty(rows)) {
                contactDetails = new ArrayList<>();
                for (Row r : rows) {
                    contactDetails.add(buildContactDetailsFromRow(r));
                }
            } else {
                LOGGER.logBuilderFiner(" No data available in DB for userId:-", userId, " with limit value - ", limit);
            }
        } catch (CommonDataStoreException e) {
            // keyspace is set here because only executeBase throws CommonDataStoreException, and
            // it runs after the resolver has succeeded.
            LOGGER.logException(e, STR_ERROR_GET_CONTACTS_WITH_OFFSET, userId, STR_QUERY, statement);
            try {
                if (sessionFactory.keyspaceExists(keyspace)) {
                    LOGGER.logBuilderFine(keyspace, " exists but encountered error while getting the contacts") ;
                    // This CEException is not caught by the inner catch, which takes only
                    // CommonDataStoreException, so it reaches the caller.
                    throw new CEException(Error_CE.Error_CE_9001, "Exception in getContacts", e);
                } else {
                    LOGGER.logBuilderFiner("Keyspace value is not present so setting the return list as empty");
                    contactDetails = Collections.emptyList();
                }
            } catch (CommonDataStoreException e1) {
                LOGGER.logException(e1, "Error while checking keyspace exists or not -  ", keyspace);
                // The query's exception e is wrapped, not e1 from the existence check; e1 is only
                // logged.
                throw new CEException(Error_CE.Error_CE_9001, "Exception in getContacts", e);
            }
        }

        return contactDetails;
    }


	/**
	 * A pid of zero or less means no offset and returns the first page. For example, offsetPid 100
	 * and limit 50 return up to 50 rows with pid greater than 100.
	 */
	@Override
	public List<ContactDetails> getContacts(long userId, long offsetPid, int limit) throws CEException {
		
        LOGGER.logBuilderFinest(" Inside getContacts method arguments passed : [ UserId :", userId, " offsetPid :  ", offsetPid, " limit : ", limit,
                " ]");

        return offsetPid > 0 ? getContactsWithOffset(userId, offsetPid, limit) : getContacts(userId, limit);
	}
	
	/**
	 * Method returns the list of contact details associated with the userId passed as argument and start
	 * from pid greater than offsetPid for the given limit size 
	 * 
	 * @param userId
	 * @param offsetPid
	 * @param limit
	 * @return
	 * @throws CEException
	 */
	@Override
	public List<ContactDetails> getContactsWithOffset(long userId, long offsetPid, int limit) throws CEException{
		// Same rules for null and empty results and the same keyspace-existence fallback as
		// getContacts(userId, limit), with the pid range added.
		List<ContactDetails> contactDetails = null;
		Statement statement = null;
		String keyspace = null;
		try {
			keyspace = KeyspaceNameResolverFactory.getKeyspaceNameResolver().getKeyspaceNameFromUserId(userId);

			// gt is strict, so the row at offsetPid is left out; passing the last pid of one page
			// gives the next page with no overlap.
			statement = QueryBuilder.select()
					.from(keyspace, "contacts")
					.where(QueryBuilder.eq("userid", userId))
					.and(QueryBuilder.gt("pid", offsetPid))
					.limit(limit);

			List<Row> rows = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();
			if(CommonUtils.isCollectionNotNullOrEmpty(rows)){
				contactDetails = new ArrayList<>();
				for (Row r : rows) {
					contactDetails.add(buildContactDetailsFromRow(r));
				}
			}else{
				LOGGER.logBuilderFiner(STR_NO_DATA_AVAILABLE_IN_DB_FOR_USER_ID, userId, " and after offsetPid:- ", offsetPid);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, STR_ERROR_GET_CONTACTS_WITH_OFFSET, userId, " and offsetPid value - " , offsetPid, STR_QUERY, statement);
			try{
				if(sessionFactory.keyspaceExists(keyspace)){
					LOGGER.logBuilderFine(keyspace, " exists but encountered error while getting the contacts") ;
					throw new CEException(Error_CE.Error_CE_9001, "Exception in getContactsWithOffset", e);
				}else{
					LOGGER.logBuilderFiner("Keyspace value is not present so setting the reuturn list as empty");
					contactDetails = Collections.emptyList();
				}
			}catch(CommonDataStoreException e1){
				LOGGER.logException(e1, "Error while checking keyspace exists or not -  ", keyspace);				
				throw new CEException(Error_CE.Error_CE_9001, "Exception in getContactsWithOffset", e);
			}
		} 

		return contactDetails;
	}
    
    /**
     * Takes the keyspace from the caller, so the resolver is not called and there is no existence
     * fallback: any query failure becomes CEException Error_CE_9001 carrying the store's message.
     * It returns null, not an empty list, when no rows remain, which is the end condition
     * moveUserContacts checks.
     */
    private List<ContactDetails> getContactsWithOffset(long userId, long offsetPid, int limit, String keyspace) throws CEException {
        List<ContactDetails> contactDetails = null;
        Statement statement = null;

        try {
            statement = QueryBuilder.select().from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId))
                    .and(QueryBuilder.gt("pid", offsetPid)).limit(limit);

            List<Row> rows = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();
            if (CommonUtils.isCollectionNullOrEmpty(rows)) {
                LOGGER.logBuilderFiner(STR_NO_DATA_AVAILABLE_IN_DB_FOR_USER_ID, userId, " and after offsetPid:- ", offsetPid);
            } else {
                contactDetails = new ArrayList<>();
                for (Row r : rows) {
                    contactDetails.add(buildContactDetailsFromRow(r));
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, STR_ERROR_GET_CONTACTS_WITH_OFFSET, userId, " and offsetPid value - ", offsetPid, STR_KEYSPACE, keyspace, STR_QUERY,
                    statement);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }

        return contactDetails;
    }
	
	/**
	 * Method converts the row to object 
	 * 
	 * @param r
	 * @return
	 */
	private ContactDetails buildContactDetailsFromRow(Row r){
		// Columns are read by name, so every query using this must select userid, pid and value;
		// the pid-only queries below read their rows directly for this reason.
		long localUserId = r.getLong("userid");
		long pid = r.getLong("pid");
		String value = r.getString("value");

		return new ContactDetails(localUserId, pid, value);
	}



	/**
	 * Two steps chained by version, with keyspace "acs" fixed. For startingVersion "1" and
	 * resultingVersion "2", the keyspace step goes 1 to 2_a and the table step goes 2_a to 2. The
	 * table's key columns are userid then pid, which is what the single-row reads and deletes here
	 * filter on.
	 */
	public static List<UpgradeStep> createInitialUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();
		//First create keyspace
		upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion+"_a", "acs"));
		//Add contacts table
		upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs", "contacts",
				Arrays.asList(new ColumnDefinition("userid" , DataType.bigint()),
						new ColumnDefinition("pid", DataType.bigint()),
						new ColumnDefinition("value", DataType.text())), Arrays.asList("userid", "pid" )));
		return upgradeSteps;
		
	}



	/**
	 * Removes one row by its full key. Resolver failures propagate as they are, and store failures
	 * become Error_CE_9001.
	 */
	@Override
	public void deletContact(long userId, long personId) throws CEException {
		Statement statement = null;
		try {
			String keyspace = KeyspaceNameResolverFactory.getKeyspaceNameResolver().getKeyspaceNameFromUserId(userId);
			statement = QueryBuilder.delete()
					.from(keyspace, "contacts")
					.where(QueryBuilder.eq("userid", userId))
					.and(QueryBuilder.eq("pid", personId));
			super.executeBase(statement,  new ContactsSchemaKeyspaceBuilder(keyspace));
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Error while executing delete query:- for userid:- ", userId, " And person id: ", personId, " Preparedstmt :", statement);
			throw new CEException(Error_CE.Error_CE_9001, "Exception in deleting contact", e);
		} 
		
	}



	/**
	 * Drops "contacts" from the "acs" keyspace, then creates the same table in each listed
	 * keyspace, each step starting where the previous one ended.
	 */
	public static Iterable<UpgradeStep> AADSInitialUpgradeSteps(SessionFactory acsSessionFactory, String startingVersion, String resultingVersion, List<String> keyspaceList) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();
		
		int i =0;
		upgradeSteps.add(new DropTableStep("acs", acsSessionFactory, startingVersion, startingVersion+"_"+ ++i , "contacts"));

		// one table creation step per keyspace; the last one ends at resultingVersion
		for (String keyspace : keyspaceList) {
			String sVersion = startingVersion+"_"+i;
			// i counts the steps so far. For startingVersion "s" and three keyspaces: drop s to
			// s_1, then s_1 to s_2, then s_2 to s_3, and the third sees 3 < 3 false and ends at
			// resultingVersion. With one keyspace the step goes s_1 to resultingVersion; with an
			// empty list the chain ends at s_1.
			String rVersion = i < keyspaceList.size() ? startingVersion+"_"+ ++i : resultingVersion;
			upgradeSteps.add(new AddTableUpgradeStep(acsSessionFactory, sVersion , rVersion, keyspace, "contacts",
					Arrays.asList(new ColumnDefinition("userid", DataType.bigint()),
							new ColumnDefinition("pid", DataType.bigint()),
							new ColumnDefinition("value", DataType.text())), Arrays.asList("userid", "pid")));
		}

		return upgradeSteps;
	}



    /**
     * Loads the pids already in newKeyspace once, then reads oldKeyspace in pages of RETURN_COUNT,
     * each page starting after the last pid of the previous one, and inserts only contacts whose
     * pid is not yet present. Rows in oldKeyspace are left in place. The first page asks for pid
     * greater than 0.
     */
    @Override
    public void moveUserContacts(long userId, String oldKeyspace, String newKeyspace) throws CEException {
        LOGGER.logBuilderFinest("ContactDAOImpl : moveUserContacts entered : userId : ", userId, " oldkeyspace : ", oldKeyspace, " newKeyspace : ",
                newKeyspace);
        long offsetPid = 0;

        List<ContactDetails> contacts = null;
        List<ContactDetails> filteredContacts = null;

        try {
            Set<Long> existingPersonIds = getExistingPersonIdsFromUserId(userId, newKeyspace);

            do {
                contacts = getContactsWithOffset(userId, offsetPid, RETURN_COUNT, oldKeyspace);

                if (!CommonUtils.isCollectionNullOrEmpty(contacts)) {
                    // The last row's pid becomes the next offset, so paging depends on rows coming
                    // back in ascending pid order.
                    ContactDetails c = contacts.get(contacts.size() - 1);
                    if (null != c) {
                        offsetPid = c.getPersonId();
                    } else {
                        LOGGER.info("Contact Detail object is null.");
                    }

                    filteredContacts = filterContacts(contacts, existingPersonIds);
                    processSave(filteredContacts, newKeyspace);
                }
            } while (!CommonUtils.isCollectionNullOrEmpty(contacts));
        } catch (CommonDataStoreException e) {
            // A CEException from the paging query or processSave is not caught here and passes
            // through; only store exceptions are wrapped.
            LOGGER.logException(e, "Error while moving contacts : ", contacts);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }



    /**
     * With an empty set the same list instance is returned without copying; otherwise a new list
     * keeps the contacts whose pid is not in the set. For example, page pids {1, 2, 3} with
     * existing {2} give {1, 3}.
     */
    private List<ContactDetails> filterContacts(List<ContactDetails> contacts, Set<Long> personIds) {
        LOGGER.logBuilderFinest("ContactDAOImpl : filterContacts method entered : contacts : ", contacts, " personIds : ", personIds);

        List<ContactDetails> filteredContacts = personIds.isEmpty() ? contacts
                : contacts.stream().filter((contact) -> (!personIds.contains(contact.getPersonId()))).collect(Collectors.toList());
        LOGGER.logBuilderFinest("ContactDAOImpl : filterContacts method exit : filteredContacts : ", filteredContacts);

        return filteredContacts;
    }



    /**
     * Reads only pid for every row of the user, with no limit, so the whole set is held in memory.
     * The exception is logged and rethrown as it is, and moveUserContacts wraps it.
     */
    private Set<Long> getExistingPersonIdsFromUserId(long userId, String keyspace) throws CommonDataStoreException {
        Statement statement = null;
        Set<Long> personIds = new HashSet<>();
        try {
            statement = QueryBuilder.select("pid").from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId));
            List<Row> rows = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();

            if (!CommonUtils.isCollectionNullOrEmpty(rows)) {
                for (Row r : rows) {
                    personIds.add(r.getLong("pid"));
                }

            }

            return personIds;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error while getting existing person ids a user : ", userId, " keyspace : ", keyspace, "  Statement : ", statement);
            throw e;
        }

    }

    /**
     * Deleting on userid alone removes every row for the user in that keyspace with one statement.
     */
    @Override
    public void deleteAllContacts(long userId, String keyspace) throws CEException {
        LOGGER.logBuilderFinest("ContactDAOImpl : deleteAllContacts for userId : ", userId, " in keyspace : ", keyspace);
        Statement statement = null;

        try {
            statement = QueryBuilder.delete().from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId));

            super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error while deleting all contacts for a user : ", userId, " keyspace : ", keyspace, "  Statement : ", statement);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    /**
     * Resolver and delete failures both arrive as CEException. They are logged again here with the
     * keyspace, which is still null if resolution failed, and then rethrown.
     */
    @Override
    public void deleteAllContacts(long userId) throws CEException {
        LOGGER.logBuilderFinest("ContactDAOImpl : deleteAllContacts for userId : ", userId);
        String keyspace = null;

        try {

            keyspace = KeyspaceNameResolverFactory.getKeyspaceNameResolver().getKeyspaceNameFromUserId(userId);
            deleteAllContacts(userId, keyspace);
        } catch (CEException e) {
            LOGGER.logException(e, "Error while deleting contacts for a user : ", userId, " keyspace : ", keyspace);
            throw e;
        }
    }

    /**
     * Inserts each contact with its own statement into newKeyspace, with no batching. A Cassandra
     * insert overwrites any row with the same key, which is why moveUserContacts filters out pids
     * already in the target before calling this.
     */
    private void processSave(List<ContactDetails> contacts, String newKeyspace) throws CommonDataStoreException, CEException {
        LOGGER.logBuilderFinest("ContactDAOImpl : processSave method entered with contacts : ", contacts, " new keyspace : ", newKeyspace);

        if (!CommonUtils.isCollectionNullOrEmpty(contacts)) {
            final String[] columnNames = new String[] { "userid", "pid", "value" };
            Object[] columnValues;
            for (ContactDetails contact : contacts) {
                columnValues = new Object[] { contact.getUserId(), contact.getPersonId(), contact.getJsonContact() };
                if (!CommonUtils.isArrayNullorEmpty(columnValues)) {
                    Statement query = QueryBuilder.insertInto(newKeyspace, "contacts").values(columnNames, columnValues);                           
                    super.executeBase(query, new ContactsSchemaKeyspaceBuilder(newKeyspace));

                }
            }
        } else {
            LOGGER.logBuilderFinest("Contacts are null or empty");
        }

    }

    /**
     * Returns an empty set when the user has no rows. Both resolver and store failures are
     * rewrapped as Error_CE_9001 with the cause's message.
     */
    @Override
    public Set<Long> getExistingPersonIdsFromUserId(long userId) throws CEException {
        Statement statement = null;
        Set<Long> personIds = new HashSet<>();
        String keyspace = null;

        try {
            keyspace = KeyspaceNameResolverFactory.getKeyspaceNameResolver().getKeyspaceNameFromUserId(userId);
            statement = QueryBuilder.select("pid").from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId));
            List<Row> allRows = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();

            if (CommonUtils.isCollectionNotNullOrEmpty(allRows)) {
                for (Row r : allRows) {
                    personIds.add(r.getLong("pid"));
                }
            }

            return personIds;
        } catch (CEException | CommonDataStoreException e) {
            LOGGER.logException(e, "Error while getting existing person ids a user : ", userId, " keyspace : ", keyspace, "  Statement : ",
                    statement);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }

    }


    
    /**
     * Works like getContacts(userId, limit) but takes the keyspace from the caller: null for no
     * rows, an empty list when the query fails in a keyspace that does not exist, and CEException
     * otherwise.
     */
    @Override
    public List<ContactDetails> getContactsFromTable(long userId, String keyspace, int limit) throws CEException {
        List<ContactDetails> contactDetails = null;
        Statement statement = null;
       
        try {
            statement = QueryBuilder.select().from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId)).limit(limit);

            List<Row> rows = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();
            if (CommonUtils.isCollectionNotNullOrEmpty(rows)) {
                contactDetails = new ArrayList<>();
                for (Row r : rows) {
                    contactDetails.add(buildContactDetailsFromRow(r));
                }
            } else {
                LOGGER.logBuilderFiner(" No data available in DB for userId:-", userId, " with limit value - ", limit);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, STR_ERROR_GET_CONTACTS_WITH_OFFSET, userId,  STR_QUERY, statement);
            try {
                if (sessionFactory.keyspaceExists(keyspace)) {
                    LOGGER.logBuilderFine(keyspace, " exists but encountered error while getting the contacts");
                    throw new CEException(Error_CE.Error_CE_9001, "Exception in getContacts", e);
                } else {
                    LOGGER.logBuilderFiner("Keyspace value is not present so setting the return list as empty");
                    contactDetails = Collections.emptyList();
                }
            } catch (CommonDataStoreException e1) {
                LOGGER.logException(e1, "Error while checking keyspace exists or not -  ", keyspace);
                throw new CEException(Error_CE.Error_CE_9001, "Exception in getContacts", e);
            }
        }

        return contactDetails;
    }


    /**
     * Reads the SM "contact" table for the owner through the base class getData and maps each row
     * with SMContactRowToObject. Store failures propagate as CommonDataStoreException, unwrapped.
     */
    @Override
    public List<SMContactDetails> fetchContactDataFromSMTable(long csUserId, String keyspace) throws CEException, CommonDataStoreException {

        List<String> columnsToFetch = Arrays.asList(SM_CONTACT_CF_COLUMNS);
        Map<String, Object> keyColNamesValuesMap = new HashMap<>();
        keyColNamesValuesMap.put("ownercsuserid", csUserId);
        
        List<Row> resultList = getData(keyspace, "contact", columnsToFetch, keyColNamesValuesMap);

        return rowsToObjects(resultList, resultList.size(), row -> SMContactRowToObject(row), null);
    }


    /**
     * Both counts come from loading every matching row and taking the list size. A null keyspace
     * throws NullPointerException at the equalsIgnoreCase check, outside the store catch.
     */
    @Override
    public UserContactInfo getUserContactInfo(long userId, long csUserId, String keyspace) throws CEException {
        UserContactInfo userContactInfo = new UserContactInfo();
        
        try {
            Map<String, Object> keyColNamesValuesMap = Collections.singletonMap("ownercsuserid", csUserId);
            
            // the SM contact table is only read for keyspaces other than "acs"
            if (!keyspace.equalsIgnoreCase("acs")) {
                List<Row> smContactList = getData(keyspace, "contact", Arrays.asList(SM_CONTACT_CF_COLUMNS), keyColNamesValuesMap);
                userContactInfo.setSMContactsCount(smContactList.size());
            }
            
            Statement statement = QueryBuilder.select().from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId));
            List<Row> aadsContactList = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();
            
            userContactInfo.setUserId(userId);
            userContactInfo.setCsUserId(csUserId);
            // The AADS count is the number of rows in "contacts" for userId in the same keyspace.
            userContactInfo.setAADSContactsCount(aadsContactList.size());
            userContactInfo.setKeyspace(keyspace);

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while getting user contact info ", e);
        }
        return userContactInfo;
    }

    
    /**
     * Selects only the key columns and counts the rows on the client side.
     */
    @Override
    public int getUserContactCount(long userId, long csUserId, String keyspace) throws CEException {

        List<Row> aadsContactList = null;
        try {
            Statement statement = QueryBuilder.select("userid", "pid").from(keyspace, "contacts").where(QueryBuilder.eq("userid", userId));
            aadsContactList = super.executeBase(statement, new ContactsSchemaKeyspaceBuilder(keyspace)).all();
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while getting user contact data count ", e);
        }
        return aadsContactList.size();
    }
    
    
    
    /**
     * Input checks throw unchecked IllegalArgumentException before any query runs, not
     * CEException. The query uses the executeBase overload without a schema builder and iterates
     * the result directly. Rows with a null id are skipped, and ids are stored as UUID strings, so
     * duplicates collapse in the set.
     */
    @Override
    public Set<String> getAllCsContactIdsFromSMTable(long csUserId, String keyspace) throws CEException {
    	if(csUserId <=0){
    		throw new IllegalArgumentException("userId should be greater than 0....");
    	}
    	
    	if(CommonUtils.isStringNullOrEmpty(keyspace)){
    		throw new IllegalArgumentException("keyspace cannot be null or empty..");
    	}
    	
    	LOGGER.logBuilderFine("Getting all csContactIds from SM table for csUserId : ", csUserId, " keyspace : ", keyspace);
    	Statement statement = null;
    	Set<String> csContactIds = new HashSet<>();
    			
    	try{
    		statement = QueryBuilder.select("id").from(keyspace, "contact").where(QueryBuilder.eq("ownercsuserid", csUserId));
    		
    		for(Row row : super.executeBase(statement)){
    			UUID id = row.getUUID("id");
    			if(null != id){
    				csContactIds.add(id.toString());
    			}
    		}
    		
    	}catch(CommonDataStoreException e){
    		LOGGER.logException(e, e.getMessage(), "statement :", statement);
    		throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while fetching cscontactids from SM table ", e);

    	}   	
    	return csContactIds;
    }
    
    
	/**
	 * Copies every column listed in SM_CONTACT_CF_COLUMNS into SMContactDetails, so the row must
	 * contain all of them. The id column is read as a UUID, and cscontactid, csuserid and
	 * ownercsuserid are read as longs.
	 */
	public SMContactDetails SMContactRowToObject(Row row) throws CEException {
		SMContactDetails smContactDetails = new SMContactDetails();
		smContactDetails.setIsBuddy(row.getBool("isbuddy"));
		smContactDetails.setIsFavorite(row.getBool("favourite"));
		smContactDetails.setSmAlias(row.getString("alias"));
		smContactDetails.setSmCreatedDateTime(row.getTimestamp("createddatetime"));
		smContactDetails.setSmCsContactId(row.getLong("cscontactid"));
		smContactDetails.setSmCsUserId(row.getLong("csuserid"));
		smContactDetails.setSmDisplayNameAscii(row.getString("displaynameascii"));
		smContactDetails.setSmDisplayNameLocal(row.getString("displaynamelocal"));
		smContactDetails.setSmFirstNameAscii(row.getString("firstnameascii"));
		smContactDetails.setSmFirstNameLocal(row.getString("firstnamelocal"));
		smContactDetails.setSmId(row.getUUID("id"));
		smContactDetails.setSmLastNameAscii(row.getString("lastnameascii"));
		smContactDetails.setSmLastNameLocal(row.getString("lastnamelocal"));
		smContactDetails.setSmManager(row.getString("manager"));
		smContactDetails.setSmNotes(row.getString("notes"));
		smContactDetails.setSmOwnerCsUserId(row.getLong("ownercsuserid"));
		smContactDetails.setSmPictureUrl(row.getString("pictureurl"));
		smContactDetails.setSmPpmAddress(row.getString("ppmaddress"));
		smContactDetails.setSmPreferredLanguage(row.getString("preferredlanguage"));
		smContactDetails.setSmPrimaryNumber(row.getString("primarynumber"));
		smContactDetails.setSmVideoCapable(row.getBool("videocapable"));
		return smContactDetails;
	}

}
