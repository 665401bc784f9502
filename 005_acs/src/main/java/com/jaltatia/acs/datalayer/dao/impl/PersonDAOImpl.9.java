package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.PersonIndexInfo;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.PersonIndexStrictMatch;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

// Cassandra data access for persons, person index rows and the cscontactId / contact identifier mapping tables.
public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {

	private static final Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class.getName());

    private CassandraPreparedStatement getPersonStmt;

	private CassandraPreparedStatement	selectAllRowsFromPersonsOnToken;

	private CassandraPreparedStatement	selectAllRowsFromPersonsIndexStrictMatchOnToken;

	@Override
	public List<PersonIndexStrictMatch> findAllRowsOfPersonsIndexStrictMatchUsingToken(List<PersonIndexStrictMatch> indexRows, long tokenId, int limit) throws CEException {

		// Rows accumulate into the caller's list across the recursive calls. A null list starts a
		// fresh one, and that list is the one returned.
		if (null == indexRows) {
			indexRows = new ArrayList<PersonIndexStrictMatch>();
		}
		try {
			long lastTokenId = tokenId;
			LOGGER.logBuilderFinest(new Object[] { "findAllRowsOfPersonsIndexStrictMatchUsingToken lastTokenId : ", lastTokenId });
			for (Row row : executeBase(selectAllRowsFromPersonsIndexStrictMatchOnToken, tokenId, limit)) {
				PersonIndexStrictMatch personIndex = new PersonIndexStrictMatch();
				personIndex.setIndexValue(row.getString("idxVal"));
				personIndex.setOwnerUserId(row.getLong("ouId"));
				indexRows.add(personIndex);
				// The cast requires a partitioner whose token value is a Long, as with Murmur3;
				// any other token type fails here with a ClassCastException.
				lastTokenId = (Long) row.getPartitionKeyToken().getValue();
			}

			// Paging stops only when a page returns no rows, because lastTokenId then still equals
			// tokenId. Each further page adds one recursion level, so the stack depth grows with
			// the number of pages.
			if (lastTokenId != tokenId) {
				findAllRowsOfPersonsIndexStrictMatchUsingToken(indexRows, lastTokenId, limit);
			}
			return indexRows;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while finding all rows from the persons_index table using token ", e);
		}
	}

    private void insertDataIntoCsConatctIdMappings(Long userId, String csContactId, Long pid, String oldCsContactid, QueryExecutor executeOrRollBack) throws CEException {
		// A null or empty csContactId writes nothing and registers no cleanup.
		if (CommonUtils.isStringNullOrEmpty(csContactId)) {
    		LOGGER.logBuilderInfo(new Object[] {"CsContact id is null or empty  for pid -", pid});
    		return;
    	}
    	
		try {
			LOGGER.logBuilderFinest(new Object[] {" inserting data in ","persons_to_cscontactId_mappings", " query - ", insertIntoCsContactIdFromMappings.getQueryString(),"user id- ", userId, " csContactId - ",csContactId, " pid - ",pid});
			// Key columns (ouId, cscontactId) make this an upsert, so re-inserting an existing
			// pair overwrites its pId.
			executeOrRollBack.execute(QueryBuilder.insertInto("acs", "persons_to_cscontactId_mappings").value("ouId", userId).value("cscontactId", csContactId).value("pId", pid));
			// On rollback, the mapping for the old csContactId is written back with this pid.
			if(!CommonUtils.isStringNullOrEmpty(oldCsContactid)) {
				executeOrRollBack.addForCleanUp(QueryBuilder.insertInto("acs", "persons_to_cscontactId_mappings").value("ouId", userId).value("cscontactId", oldCsContactid).value("pId", pid));
			}
			// The new row is deleted on rollback only when its id differs from the old one,
			// ignoring case. When they match, the row existed before this call and has to survive.
			if(!StringUtils.equalsIgnoreCase(csContactId, oldCsContactid)) {
				executeOrRollBack.addForCleanUp(QueryBuilder.delete().from("acs", "persons_to_cscontactId_mappings").where(QueryBuilder.eq("ouId", userId)).and(QueryBuilder.eq("cscontactId", csContactId)));
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred inserting data into "+"persons_to_cscontactId_mappings" +"  ", e);
		}
	
    }
    
    private void updateCsContactIdMappingTable(Long userId, String csContactId, Long pid, String oldCsContactId, QueryExecutor executeOrRollBack) throws CEException {
    	if (CommonUtils.isStringNullOrEmpty(csContactId)) {
    		LOGGER.logBuilderInfo(new Object[] {"CsContact id is null or empty  for pid -", pid});
    		return;
    	}
    	// An unchanged id, compared ignoring case, just overwrites its own row. A changed id first
    	// removes the old row and then inserts the new one, and the rollback actions are
    	// registered in the same order.
    	if(StringUtils.equalsIgnoreCase(csContactId, oldCsContactId)) {
    		insertDataIntoCsConatctIdMappings(userId, csContactId, pid, oldCsContactId, executeOrRollBack);
    	}
    	else {
    	deleteDataFromCsContactIdMappingTable( userId,  oldCsContactId,  pid, executeOrRollBack);
		insertDataIntoCsConatctIdMappings(userId, csContactId, pid, oldCsContactId, executeOrRollBack);
    	}
    }
    
    private void deleteDataFromCsContactIdMappingTable(Long userId, String csContactId, Long pid, QueryExecutor executeOrRollBack) throws CEException {
	
	LOGGER.logBuilderInfo(new Object[] {"Deleting data from   ", "persons_to_cscontactId_mappings",  " table as csContactId -" ,csContactId, " and pid - ",pid});
    	// An empty csContactId means no mapping was stored, so nothing is deleted and no cleanup
    	// is registered.
    	if (CommonUtils.isStringNullOrEmpty(csContactId)) {
    		LOGGER.logBuilderFinest(new Object[] {"Returning without Deleting any data from ", "persons_to_cscontactId_mappings",  " table as csContactId -" ,csContactId, " is null"});
    		return;
    	}
	try {
		executeOrRollBack.execute(QueryBuilder.delete()
		                                      .from("acs", "persons_to_cscontactId_mappings")
		                                      .where(QueryBuilder.eq("ouId", userId)).and(QueryBuilder.eq("cscontactId", csContactId)));
			// On rollback, the deleted row is recreated with the pid passed in here.
			executeOrRollBack.addForCleanUp(QueryBuilder.insertInto("acs", "persons_to_cscontactId_mappings").value("ouId", userId).value("cscontactId", csContactId).value("pId", pid));
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred deleting data from "+"persons_to_cscontactId_mappings" +"  ", e);
		}
	
    }

    @Override
    public Set<String> getAllCsContactIdsFromPersons(long userId) throws CEException {
    	
    	// Zero and negative user ids are rejected before any query runs.
    	if (userId <= 0) {
            throw new IllegalArgumentException("userId should be greater than 0...");
        }
    	Set<String> csContactIds = new HashSet<String>();
    	try {
    		for (Row row : executeBase(selectAllCsContactIdsForUserIdFromCsContactIdMapping, userId)) {
    			String csContactId = row.getString("cscontactId");
    			// Null and empty ids are left out of the result.
    			if(!CommonUtils.isStringNullOrEmpty(csContactId))
    			csContactIds.add(row.getString("cscontactId"));
    		}
    	} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while fetching all cscontactids for a user id  from Mapping table", e);
		}
    	// fall back to the persons table when the mapping table has no entries
    	csContactIds = CommonUtils.isCollectionNullOrEmpty(csContactIds) ? getAllCsContactIdsFromPersonsOld(userId) : csContactIds;

    	LOGGER.logBuilderFinest(new Object[] { "Returning all cscontactids for userid : ", userId, " cscontactids : ", csContactIds });
		return csContactIds;
        
    }
    
    /**
     * This fallback reads cscontactId from the persons table. It is used only when the mapping
     * table yields no ids for the user.
     */
    @Deprecated
    private Set<String> getAllCsContactIdsFromPersonsOld(long userId) throws CEException {

        Set<String> csContactIds = new HashSet<String>();

        LOGGER.logBuilderFine(new Object[] { "Getting all cscontact ids from persons for userId : ", userId});

        try {
            for (Row row : executeBase(selectAllCsContactIdsForUserId, userId)) {
                if (null != row) {
                    String csContactId = row.getString("cscontactId");
                    if(!CommonUtils.isStringNullOrEmpty(csContactId))
                    csContactIds.add(row.getString("cscontactId"));
                }
            }
            return csContactIds;
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while fetching all cscontactids for a user id ", e);
        }
    }

    private CassandraPreparedStatement selectAllCsContactIdsForUserId;

    private CassandraPreparedStatement insertIntoCsContactIdFromMappings;

    private CassandraPreparedStatement	selectAllCsContactIdsForUserIdFromCsContactIdMapping;

    private CassandraPreparedStatement insertIntoContactIdentifierMappingTable;

    private CassandraPreparedStatement deletePidByUserAndContactIdenfierFromMappingTable;

    private CassandraPreparedStatement getContactIdenfiersByPidStmt;

    /**
     * An index on ouId lets Persons_Index_Strict_Match be queried by owner user without its
     * partition key.
     */
    public static Collection<UpgradeStep> createIndexOnOuidInStrictMatchTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "Persons_Index_Strict_Match", "ouId"));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> addPersonMappingTables(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();

        // The two table steps are chained through an intermediate version. For example, "5"
        // becomes "5_a" when the cscontactId table is added, and "5_a" becomes "5" when the
        // contact identifier table is added. This fixes the order in which the two tables are
        // created.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "persons_to_cscontactId_mappings", 
				Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),new ColumnDefinition("cscontactId", DataType.text()),
				new ColumnDefinition("pId", DataType.bigint()) ), 
				Arrays.asList("ouId","cscontactId")));
        // Key columns (contactIdentifier, ouId, cntSrc) allow one pId per identifier, owner and
        // contact source.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a",resultingVersion , "acs", "persons_to_contactidentifier_mappings", 
				Arrays.asList(new ColumnDefinition("contactIdentifier", DataType.text()),new ColumnDefinition("ouId", DataType.bigint()),
				new ColumnDefinition("cntSrc", DataType.text()),new ColumnDefinition("pId", DataType.bigint()) ), 
				Arrays.asList("contactIdentifier","ouId", "cntSrc")));
        return upgradeSteps;
    }

    private void insertIntoContactIdentifierMappingTable(Long userId, String contactIdentifier, String cntsrc, Long pid, QueryExecutor executeOrRollBack) throws CEException {
    	// The row is written only when both contactIdentifier and cntsrc are non-empty. If either
    	// is missing, nothing is written and no cleanup is registered.
    	if (CommonUtils.isAnyStringsNullOrEmpty(contactIdentifier, cntsrc)) {
    		LOGGER.logBuilderFinest(new Object[] {"Returning without inserting any data to ", "persons_to_contactidentifier_mappings",  " table as contactIdentifier -" ,contactIdentifier, " or cntsrc ", cntsrc," is null"});
    		return;
    	}
    	
		try {
		executeOrRollBack.execute(QueryBuilder.insertInto("acs", "persons_to_contactidentifier_mappings").value("contactIdentifier", contactIdentifier).value("ouId", userId).value("cntSrc", cntsrc).value("pId", pid));
			// On rollback, the row is deleted by its full key (contactIdentifier, ouId, cntSrc).
			executeOrRollBack.addForCleanUp(QueryBuilder.delete().from("acs", "persons_to_contactidentifier_mappings").where(QueryBuilder.eq("contactIdentifier", contactIdentifier)).and(QueryBuilder.eq("ouId", userId)).and(QueryBuilder.eq("cntSrc", cntsrc)));
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred deleting data from "+"persons_to_cscontactId_mappings" +"  ", e);
		}
	
    }
    
    private void deleteDataFromContactIdentifierMappings(Person p, QueryExecutor executeOrRollBack) throws CEException{
		// The early return checks the person's own contactIdentifier, although the rows deleted
		// below are found by person id.
		if (CommonUtils.isStringNullOrEmpty(p.getContactIdentifier())) {
    		LOGGER.logBuilderFinest(new Object[] {"Returning without Deleting any data from ", "persons_to_contactidentifier_mappings",  " table as contactIdentifier -" ,p.getContactIdentifier(), " is null"});
    		return;
    	}
	try {
		    // collect the contact identifiers stored for this person id
	            String indentifier = null;
	            Set<String> contactIdentifiers = new HashSet<>();
	            LOGGER.logBuilderInfo(new Object[] {"get the contactIdenfiers by query: ", getContactIdenfiersByPidStmt.getQueryString(), " for person id ", p.getPersonID()});
	            // The identifiers are gathered into a Set, so each one is deleted only once even
	            // if several rows carry it.
	            for (Row row : executeBase(getContactIdenfiersByPidStmt, p.getPersonID())) {
	                indentifier = row.getString("contactIdentifier");
	                if (!CommonUtils.isStringNullOrEmpty(indentifier)) {
	                    contactIdentifiers.add(indentifier);
	                }
	            }
	
	    if (CommonUtils.isCollectionNotNullOrEmpty(contactIdentifiers)) {
		    // delete each contact identifier mapping of the owner user
		    for (String contactIdentifier : contactIdentifiers) {
		    LOGGER.logBuilderInfo(new Object[] {"Delete the contactIdenfier by query: ", deletePidByUserAndContactIdenfierFromMappingTable.getQueryString(), " contactIdentifier -", contactIdentifier, " for user id ", p.getOwnerUserID()});
		    // These deletes go through executeBase rather than executeOrRollBack, so no cleanup is
		    // registered for them.
		    executeBase(deletePidByUserAndContactIdenfierFromMappingTable, contactIdentifier, p.getOwnerUserID());
		    }
		}
	    } catch (CommonDataStoreException e) {
		LOGGER.logException(e, e.getMessage());
		throw new CEException(Error_CE.Error_CE_9001, "Exception occurred deleting data from "+"persons_to_cscontactId_mappings" +"  ", e);
	    }
	
    }
    
    @Override
    public List<PersonIndexInfo> findPersonIdsByIdxvalue(String idxval) throws CEException {
	// Only rows whose idxVal equals the argument are read.
	RegularStatement query = QueryBuilder.select()
	                                 .column("pId")
	                                 .column("ouId")
	                                 .from("acs", "Persons_Index_Strict_Match")
	                                 .where(QueryBuilder.eq("idxVal", idxval));
	try {
	    // Integer.MAX_VALUE places no cap on the number of rows converted. pId is a set column, so
	    // each result carries every person id for its owner.
	    return rowsToObjects(executeBase(query), Integer.MAX_VALUE,
	                         row -> new PersonIndexInfo(idxval, row.getLong("ouId"), row.getSet("pId", Long.class)),
	                         null);
	} catch (CommonDataStoreException e) {
	    LOGGER.logException(e, " Error getting pids by indexvalue ", e);
	    throw new CEException(Error_CE.Error_CE_9001, " Error getting pids by indexvalue ", e);
	}
    }
    
    @Override
    public List<Long> findOuidsByIdxValue(String idxval) throws CEException {
	List<Long> ouidList = new ArrayList<Long>();
	RegularStatement query = QueryBuilder.select()
	                                 .column("ouId")
	                                 .from("acs", "Persons_Index_Strict_Match")
	                                 .where(QueryBuilder.eq("idxVal", idxval));
	try {
	    // One ouId is added per returned row, in the order the rows arrive.
	    for (Row r : executeBase(query)) {
		Long ouid = r.getLong("ouId");
		ouidList.add(ouid);
	    }
	} catch (CommonDataStoreException e) {
	    LOGGER.logBuilderError(new Object[]{e, e.getMessage()}); 
	    throw new CEException(Error_CE.Error_CE_9001, " Error gettings ouids by indexvalue ", e);      
	}
	return ouidList;
    }

    @Override
    public List<Person> getPersonsWithPersonId(Long pid) throws CEException {
    	
    	List<Person> persons = new ArrayList<Person>();
    	try {
    		// Null rows are skipped, and an unknown pid gives an empty list.
    		for (Row row : executeBase(getPersonStmt, pid)) {
    			if (row != null) {
    				persons.add(processPersonRow(row));
    			}
    		}
    	} catch (CommonDataStoreException e) {
        	  LOGGER.logBuilderError(new Object[]{e, e.getMessage()});
        	  throw new CEException(Error_CE.Error_CE_9001," Exception occurred getting persons with personIds  ", e);
          }

        return persons;
    }

    @Override
    public Set<Long> findAllPersonIdsUsingToken(Set<Long> personIds, long tokenId, int limit) throws CEException {
        // A limit of zero or less is rejected before any query runs.
        if (limit <= 0) {
            throw new IllegalArgumentException("limit cannot be less than or equal to 0");
        }
        if (null == personIds) {
            personIds = new HashSet<>();
        }
        try {
            long lastTokenId = tokenId;
            LOGGER.logBuilderFinest(new Object[] { "findAllPersonsIdsUsingToken lastTokenId : ", lastTokenId });

            // Each page holds at most limit rows whose partition token follows tokenId. The Set
            // drops pIds that appear more than once.
            for (Row row : executeBase(selectAllRowsFromPersonsOnToken, tokenId, limit)) {
                personIds.add(row.getLong("pId"));
                lastTokenId = (Long) row.getPartitionKeyToken().getValue();
            }

            if (lastTokenId != tokenId)
                findAllPersonIdsUsingToken(personIds, lastTokenId, limit);
            return personIds;
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Exception occurred finding all rows from the persons table using token ", e);
        }

    }

    @Override
    public Map<Long, List<PersonIndexStrictMatch>> findAllRowsOfPersonsIndexStrictMatchUsingToken(
                                            Map<Long, List<PersonIndexStrictMatch>> indexRows, long tokenId, int limit)
                                            throws CEException {
        if (null == indexRows) {
            indexRows = new HashMap<Long, List<PersonIndexStrictMatch>>();
        }

        try {
            long lastTokenId = tokenId;
            // The query pages by token(idxVal), using token > tokenId, so each call continues
            // strictly after the last partition seen.
            for (Row row : executeBase(
                    QueryBuilder.select(QueryBuilder.token("idxVal"), "pId",
                            "idxVal", "ouId")
                    .from("acs", "Persons_Index_Strict_Match")
                    .where(QueryBuilder.gt(QueryBuilder.token("idxVal"), tokenId)).limit(limit))) {
                Set<Long> personIdsSet = row.getSet("pId", Long.class);
                // Rows with a null pId set are skipped but still advance lastTokenId, so paging
                // continues past them.
                if (personIdsSet != null) {
                    PersonIndexStrictMatch indexStrictMatch = new PersonIndexStrictMatch();
                    indexStrictMatch.setIndexValue(row.getString("idxVal"));
                    indexStrictMatch.setOwnerUserId(row.getLong("ouId"));
                    indexStrictMatch.setPersonId(personIdsSet);
                    // One index row is filed under every pid in its set, and the same instance is
                    // shared across those lists. For example, a row with pId {7, 9} appears in the
                    // lists for keys 7 and 9.
                    for (long l : personIdsSet) {
                        if (indexRows.get(l) != null) {
                            List<PersonIndexStrictMatch> list = indexRows.get(l);
                            list.add(indexStrictMatch);
                            indexRows.put(l, list);
                        } else {
                            List<PersonIndexStrictMatch> list = new ArrayList<PersonIndexStrictMatch>();
                            list.add(indexStrictMatch);
                            indexRows.put(l, list);
                        }
                    }
                }
                lastTokenId = (Long) row.getPartitionKeyToken().getValue();
            }

            if (lastTokenId != tokenId) {
                findAllRowsOfPersonsIndexStrictMatchUsingToken(indexRows, lastTokenId, limit);
            }
            return indexRows;
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001,
                    "Exception occurred while finding all rows from the persons_index table using token ", e);
        }

       
    }

}
