package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutor;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutorImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class.getName());

    private static final String ACS_KEY_SPACE_NAME = "acs";
    private static final String PERSONS_INDEX_COL_FAMILY_NAME = "Persons_Index";
    private static final String PERSONS_INDEX_STRICT_MATCH_COL_FAMILY_NAME = "Persons_Index_Strict_Match";

    /**
     * Order must match the per-row value lists filled by prepareNameValueLists, since delete reads
     * them by position: 0 ouId, 1 idxType, 2 idxVal, 3 pId.
     */
    private static final String NON_STRICT_INDEX_COLUMNS[] = { "ouId", "idxType", "idxVal", "pId" };
    private static final String STRICT_INDEX_COLUMNS[] = { "ouId", "idxVal", "pId" };

    private CassandraPreparedStatement selectPidFromPersonIndexCF;
    private CassandraPreparedStatement selectPidFromPersonIndexRangeCF;
    private CassandraPreparedStatement updatePidInPersonsIndxStrctMatchStmt;
    private CassandraPreparedStatement selectIdxValAndPidFromPersonsIndexStrictMatchStmt;

    /**
     * Removes each person's index rows, mappings, ready-to-merge row and Persons row. Every delete
     * runs at once and is paired with an insert that recreates the removed row, registered through
     * addForCleanUp on that person's executor.
     */
    @Override
    public void delete(final Collection<Long> personIds) throws CEException {
        LOGGER.logBuilderFine("Persons for delete : ", personIds);
        // Persons are loaded first because the index values and the column values for the
        // restoring inserts are taken from the stored Person. A null result deletes nothing.
        Collection<Person> persons = get(personIds);
        if (persons != null) {
            LOGGER.logBuilderFine("persons retrieved : ", persons.size());

            for (final Person p : persons) {
                if (null == p) {
                    LOGGER.warn("Person list should not contain null value for person");
                    continue;
                }

                // One executor per person, so cleanup inserts registered for one person never mix
                // with another's.
                final QueryExecutor executeOrRollBack = new QueryExecutorImpl(
                        super.getSessionFactory());

                List<String> names = new ArrayList<>();
                List<Object> values = new ArrayList<>();
                List<List<Object>> nonStrictIndexValuesLists = new ArrayList<>();
                List<List<Object>> strictIndexValuesLists = new ArrayList<>();
                prepareNameValueLists(p, names, values, nonStrictIndexValuesLists, strictIndexValuesLists, null);
                
                for (List<Object> nonStrictIndexValues:nonStrictIndexValuesLists) {
                    try {
                        executeOrRollBack.execute(QueryBuilder.delete().from(ACS_KEY_SPACE_NAME, PERSONS_INDEX_COL_FAMILY_NAME)
                                .where(QueryBuilder.eq("ouId", nonStrictIndexValues.get(0))).and(QueryBuilder.eq("idxType", nonStrictIndexValues.get(1)))
                                .and(QueryBuilder.eq("idxVal", nonStrictIndexValues.get(2))).and(QueryBuilder.eq("pId", nonStrictIndexValues.get(3))));
                    } catch (CommonDataStoreException e) {
                        throw new CEException(
                                Error_CE.Error_CE_9001, "Error in selecting person information ", e);
                    }
                    
                    // The restoring insert is registered only after its delete has succeeded, so a
                    // failed delete leaves nothing queued for that row. Its values come from the
                    // same list as the delete, in ouId, idxType, idxVal, pId order.
                    executeOrRollBack.addForCleanUp(QueryBuilder.insertInto(ACS_KEY_SPACE_NAME,
                            PERSONS_INDEX_COL_FAMILY_NAME).values(NON_STRICT_INDEX_COLUMNS, nonStrictIndexValues.toArray(new Object[nonStrictIndexValues.size()])));
                }
                
                deleteFromPersonsIndexStrictMatch(p, executeOrRollBack);

                deleteDataFromCsContactIdMappingTable(p.getOwnerUserID(),
                        p.getCsContactId(), p.getPersonID(), executeOrRollBack);

                deleteDataFromContactIdentifierMappings(p, executeOrRollBack);

                try {
                	executeOrRollBack.execute(deleteStmtReadyToMerge(p));
                } catch (CommonDataStoreException e) {
                    throw new CEException(
                            Error_CE.Error_CE_9001,
                            "Error in Deleting data from Person_ReadyToMerge table ", e);
                }
                
                executeOrRollBack.addForCleanUp(insertStmtReadyToMerge(p));

                try {
                    executeOrRollBack.execute(QueryBuilder.delete().from(ACS_KEY_SPACE_NAME, "Persons").where(
                            QueryBuilder.eq("pId", p.getPersonID())));
                } catch (CommonDataStoreException e) {
                    throw new CEException(
                            Error_CE.Error_CE_9001, "Error in selecting person information ", e);
                }
                executeOrRollBack.addForCleanUp(QueryBuilder.insertInto(ACS_KEY_SPACE_NAME,
                        "Persons").values(names.toArray(new String[names.size()]), values.toArray(new Object[values.size()])));
            }
        }
    }

    private void deleteFromPersonsIndexStrictMatch(final Person p,
            final QueryExecutor executeOrRollBack) throws CEException {

        if (p == null) {
            LOGGER.finest("Person object is null so returning from deleteFromPersonsIndexStrictMatch method.");
            return;
        }
        Set<String> indexValues = new HashSet<>();

        for (NetID n : p.getNetIDs()) {

            // Values equal to "true" or "false" in any letter case are left out and get no
            // strict-match update.
            if(null != n && !n.getValue().equalsIgnoreCase("true") && !n.getValue().equalsIgnoreCase("false")) {
		
                try {
			indexValues.add(n.getValue());
                    // The person ID is bound as a one-element set together with owner and value.
                    executeBase(updatePidInPersonsIndxStrctMatchStmt, new Object[] { Collections.singleton(p.getPersonID()), p.getOwnerUserID(), n.getValue() });
		} catch (CommonDataStoreException e) {
			throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
		}

		executeOrRollBack.addForCleanUp(QueryBuilder
				.insertInto(ACS_KEY_SPACE_NAME, PERSONS_INDEX_STRICT_MATCH_COL_FAMILY_NAME)
				.values(STRICT_INDEX_COLUMNS, new Object[] { p.getOwnerUserID(), n.getValue(), p }));

	    }
        }
        // Runs after every net ID has been processed, so it sees the index values as they stand
        // after this person's ID was handled.
        removeRowsFromPersonIndexStrixtMatchWithPidNull(p, indexValues, executeOrRollBack);
    }

    /**
     * Deletes the whole strict-match row for each value returned by findIndxValueForNoPid. No
     * restoring insert is registered for these deletes. If one fails, the deletes before it stay
     * in place.
     */
    private void removeRowsFromPersonIndexStrixtMatchWithPidNull(Person p, Set<String> indexValues, QueryExecutor executeOrRollBack) throws CEException {
        Set<String> indxValWithNoPid = findIndxValueForNoPid(indexValues);
        if (CommonUtils.isCollectionNotNullOrEmpty(indxValWithNoPid)) {
        	try {
        		for (String idxval : indxValWithNoPid) {
        			executeOrRollBack.execute(QueryBuilder.delete()
        					.from(ACS_KEY_SPACE_NAME, PERSONS_INDEX_STRICT_MATCH_COL_FAMILY_NAME)
        					.where(QueryBuilder.eq("ouId", p.getOwnerUserID())).and(QueryBuilder.eq("idxVal", idxval)));
        		}
        	} catch (CommonDataStoreException e) {
        		throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
        	}
        }
    }

    @Override
    public void saveIndexes(final Map<Long, Person> objMap) throws CEException {
        // Always throws; indexes are not saved through this method.
        throw new UnsupportedOperationException();
    }

    @Override
    public void save(final Person obj) throws CEException {
        List<Person> persons = new ArrayList<>();
        persons.add(obj);
        save(persons);
    }


    /**
     * Returns an empty list for null or empty input, but null when no person matched.
     */
    @Override
    public List<Person> findPersons(final long ownerUserId,
            final List<NetID> netIds) throws CEException {

        if (CommonUtils.isCollectionNullOrEmpty(netIds)) {
            return new ArrayList<>(0);
        }

        LOGGER.logBuilderFiner("Start: findPersons: ownerUserId-", ownerUserId, ",netIds-", netIds);

        // Getting PID
        List<String> netIDValues = new ArrayList<>(netIds.size());
        // Null and empty values are dropped before lookup.
        for (NetID n : netIds) {
        	if (!CommonUtils.isAnyStringsNullOrEmpty(n.getValue())) {
        		netIDValues.add(n.getValue());
        	}
        }

        Map<String, Set<Long>> pIdMap = findPersonsByIndexStrictMatch(
                ownerUserId, netIDValues.toArray(new String[netIDValues.size()]), 0l, -1);

        // Duplicates are not removed, so a person found under several values is requested more
        // than once.
        List<Long> pIds = new ArrayList<>();
        for (Map.Entry<String, Set<Long>> e : pIdMap.entrySet()) {
            pIds.addAll(e.getValue());
        }

        List<Person> persons = null;
        if (!CommonUtils.isCollectionNullOrEmpty(pIds)) {
            LOGGER.logBuilderFine("Pids:: "
                    + Arrays.toString(pIds.toArray()));
            persons = (List<Person>) get(pIds);

        LOGGER.logBuilderFiner("Start: findPersons: ownerUserId-", ownerUserId, ",netIds-", netIds, "result: persons-", persons);
        }
        return persons;
    }

    @Override
    public Person findPersonByEmailAddress(final long ownerUserId,
            final String emailAddress) throws CEException {
        String[] emailAddresses = new String[1];
        emailAddresses[0] = emailAddress;
        Map<String, Person> pMap = findPersonsByEmailAddresses(ownerUserId,
                emailAddresses);
        // Matches only when the stored email or category 6 net ID equals the argument exactly,
        // case included.
        return pMap.get(emailAddress);
    }

    /**
     * Each person is stored under its email and under its category 6 net ID, so one person can
     * appear under two keys. A later person overwrites an earlier one under the same key, and a
     * null value stores the person under the null key, which HashMap accepts.
     */
    @Override
    public Map<String, Person> findPersonsByEmailAddresses(
            final long ownerUserId, final String[] emailAddresses)
            throws CEException {
        Map<String, Set<Long>> pIdMap = findPersonsByIndexStrictMatch(
                ownerUserId, emailAddresses, 0l, -1);
        
        LOGGER.logBuilderFine("PID Map : " , pIdMap);
        // Getting PID
        List<Long> pIds = new ArrayList<>();
        for (Set<Long> val : pIdMap.values()) {
            pIds.addAll(val);
        }

        // Getting persons
        List<Person> persons = (List<Person>) get(pIds);
        Map<String, Person> pMap = new HashMap<>();
        LOGGER.logBuilderFine("No. of persons from Pids : " , persons.size());
        for (Person p : persons) {
            pMap.put(p.getEmail(), p);
            pMap.put(p.getNetIDByCategory((byte) 6), p);
        }

        return pMap;
    }

    /**
     * Offset and maxCount are only logged, never applied. Only the first row per value is read.
     * The map is keyed by the stored idxVal, so two inputs that hit the same row merge into one
     * set.
     */
    private Map<String, Set<Long>> findPersonsByIndexStrictMatch(
            final long ownerUserId, String[] indexValues, final long offsetPersonId,
            final int maxCount) throws CEException {
        LOGGER.logBuilderFinest("Max Count: ", maxCount, " Offst: ", offsetPersonId);

        Map<String, Set<Long>> pIdMap = new HashMap<>();

        LOGGER.logBuilderFine("OwnerUserId : ", ownerUserId
                , " IndexValues : ", Arrays.asList(indexValues));
        // Nulls and empty strings are filtered out only when present. If none are left, an empty
        // map is returned without any query.
        if (CommonUtils.isAnyStringsNullOrEmpty(indexValues)) {
            List<String> indexValuesTempList = new ArrayList<>(Arrays.asList(indexValues));
            indexValuesTempList.removeAll(Collections.singleton(null));
            indexValuesTempList.removeAll(Collections.singleton(""));
            indexValues = indexValuesTempList.toArray(new String[indexValuesTempList.size()]);
            LOGGER.logBuilderFine("After removing blank and null from indexValues :"
                    , Arrays.asList(indexValues));
        }

        if (CommonUtils.areStringsNullOrEmpty(indexValues)) {
			return pIdMap;
		}

        for (final String idxval : indexValues) {
            String indexValue = null;
            Row row;
            try {
                row = executeBase(selectIdxValAndPidFromPersonsIndexStrictMatchStmt, new Object[] { ownerUserId, idxval }).one();
                if (row != null) {
                    indexValue = row.getString("idxVal");
                    pIdMap.computeIfAbsent(indexValue, k -> new HashSet<>())
                    	.addAll(row.getSet("pId", Long.class));
                } else {
                	LOGGER.logBuilderFinest("Returned row is null for idxval : ", idxval);
                }
            } catch (CommonDataStoreException e) {
                throw new CEException(
                        Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
            }
        }
        LOGGER.logBuilderFine("PID Map ", pIdMap);
        return pIdMap;
    }

    @Override
    public List<Long> findPersonsByIndex(final long ownerUserId,
            final PersonIndexType personIndexType, final String indexValue,
            final long offsetPersonId, final int maxCount) throws CEException {

        LOGGER.logBuilderFiner("findPersonsByIndex: ownerUserId-", ownerUserId,
                ",personIndexType-", personIndexType, ",indexValue-",
                indexValue, ",offsetPersonId-", offsetPersonId, ",maxCount-",
                maxCount);
        List<Long> pIds = new ArrayList<>();

        // Lowercasing uses the JVM default locale, so results depend on it. A null or empty value
        // is bound unchanged.
        String indexValueLowerCase = indexValue;
        if (!CommonUtils.isStringNullOrEmpty(indexValue)) {
            indexValueLowerCase = indexValue.toLowerCase(Locale.getDefault());
        }

        LOGGER.logBuilderFinest("Query to get PID from Persons_Index : " , selectPidFromPersonIndexCF.getQueryString());
        Row r;
        try {
            // All matching rows are read; offset and maxCount are only logged.
            for (Iterator<Row> ri = executeBase(selectPidFromPersonIndexCF, new Object[] { ownerUserId, personIndexType.name(), indexValueLowerCase }).iterator(); ri.hasNext();) {
                r = ri.next();
                pIds.add(r.getLong("pId"));
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(
                    Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
        }
        LOGGER.logBuilderFiner("findPersonsByIndex: ownerUserId-", ownerUserId,
                ",personIndexType-", personIndexType,
                ",indexValue-", indexValue, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount, ", result: pIds-", pIds);
        return pIds;
    }

    /**
     * Prefix search: returns an empty list for a null or empty value or a null type. Every
     * accent-stripped variant is queried, and IDs found by several variants are repeated.
     */
    private List<Long> findPersonsByIndexNonStrictMatch(final long ownerUserId,
            final PersonIndexType personIndexType, final String indexValue,
            final long offsetPersonId, final int maxCount) throws CEException {
        LOGGER.logBuilderFiner("findPersonsByIndexNonStrictMatch: ownerUserId-", ownerUserId,
                ",personIndexType-", personIndexType, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount);
        List<Long> pIds = new ArrayList<>();

        if (CommonUtils.isStringNullOrEmpty(indexValue)
                || null == personIndexType) {
            return pIds;
        }

        List<String> startNameList = CommonUtils.stripAccentsAndNormalize(indexValue.toLowerCase(Locale.getDefault()));

        Row r;
        for (String startName : startNameList) {
            // range upper bound: every value starting with startName
            String endName = startName + '\uFFFF';
            try {
                LOGGER.logBuilderFiner("findPersonsByIndexNonStrictMatch: query - ", selectPidFromPersonIndexRangeCF.getQueryString(),
                        " personIndexType -", personIndexType.name(),
                        " indexValue -", indexValue);
                for (Iterator<Row> ri = executeBase(selectPidFromPersonIndexRangeCF, new Object[] { ownerUserId,
                        personIndexType.name(), startName, endName }).iterator(); ri.hasNext();) {
                    r = ri.next();
                    pIds.add(r.getLong("pId"));
                }
            } catch (CommonDataStoreException e) {
                throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
            }
        }

        LOGGER.logBuilderFiner("findPersonsByIndexNonStrictMatch: ownerUserId-", ownerUserId,
                ",personIndexType-", personIndexType, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount, " : result size-", pIds.size());
        return pIds;
    }

    /**
     * Same as the prefix search, but each variant is matched exactly through
     * selectPidFromPersonIndexCF.
     */
    @SuppressWarnings("unused")
    private List<Long> findPersonsByExactIndexNonStrictMatch(final long ownerUserId,
            final PersonIndexType personIndexType, final String indexValue,
            final long offsetPersonId, final int maxCount) throws CEException {
        LOGGER.logBuilderFiner("findPersonsByExactIndexNonStrictMatch: ownerUserId-", ownerUserId,
                ",personIndexType-", personIndexType, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount);
        List<Long> pIds = new ArrayList<>();

        if (CommonUtils.isStringNullOrEmpty(indexValue)) {
            return pIds;
        }
        
        List<String> idxValueList = CommonUtils.stripAccentsAndNormalize(indexValue.toLowerCase(Locale.getDefault()));

        Row r;
        for (String idxVal : idxValueList) {
            try {
                LOGGER.logBuilderFiner("findPersonsByExactIndexNonStrictMatch: query - ", selectPidFromPersonIndexCF.getQueryString(),
                        " ownerUserId - ", ownerUserId, " personIndexType - ", personIndexType.name(),
                        " idxVal- ", idxVal);
                for (Iterator<Row> ri = executeBase(selectPidFromPersonIndexCF, new Object[] { ownerUserId,
                        personIndexType.name(), idxVal }).iterator(); ri.hasNext();) {
                    r = ri.next();
                    pIds.add(r.getLong("pId"));
                }
            } catch (CommonDataStoreException e) {
                throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
            }
        }

        LOGGER.logBuilderFiner("findPersonsByExactIndexNonStrictMatch: ownerUserId-", ownerUserId,
                ",personIndexType-", personIndexType, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount, " : result size-", pIds.size());
        return pIds;
    }

    @Override
    public List<Person> getPersonsBySource(final long ownerUserId,
            final ContactSource source, final long offsetPersonId,
            final int maxCount) throws CEException {

        LOGGER.logBuilderFiner("getPersonsBySource: ownerUserId-", ownerUserId,
                ",source-", source, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount);

        // Getting PID

        List<Long> pIds = findPersonsByIndex(ownerUserId,
                PersonIndexType.SOURCE, source.name(), 0l, -1);

        List<Person> persons = (List<Person>) get(pIds);

        LOGGER.logBuilderFiner("getPersonsBySource: ownerUserId-", ownerUserId,
                ",source-", source, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount, " : result size-" + persons.size());

        return persons;
    }

    @Override
    public List<Long> getPersonIdsBySource(final long ownerUserId,
            final ContactSource source, final long offsetPersonId,
            final int maxCount) throws CEException {
        LOGGER.logBuilderFiner("getPersonsBySource: ownerUserId-", ownerUserId,
                ",source-", source, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount);

        // Getting PID

        List<Long> pIds = findPersonsByIndex(ownerUserId,
                PersonIndexType.SOURCE, source.name(), 0l, -1);

        LOGGER.logBuilderFiner("getPersonIdsBySource: ownerUserId-", ownerUserId,
                ",source-", source, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount, " : result size-", pIds);
        return pIds;
    }

    @Override
    public List<Person> searchPersons(long ownerUserId,
            PersonIndexType searchType, String searchValue,
            long offsetPersonId, int maxCount) throws CEException {

        LOGGER.logBuilderFiner("searchPersons: ownerUserId-", ownerUserId,
                ",personIndexType-", searchType, ",offsetPersonId-",
                offsetPersonId, ",maxCount-", maxCount);

        // Offset and maxCount are only logged; all matches are loaded.
        List<Person> persons = (List<Person>) get(searchPersonByIds(
                ownerUserId, searchType, searchValue));

        LOGGER.logBuilderFiner("searchPersons: ownerUserId-", ownerUserId,
                ",personIndexType-", searchType, ",offsetPersonId-",
                offsetPersonId, ",maxCount-", maxCount, " : result size-", persons.size());

        return persons;
    }

    /**
     * Collects IDs into a set, so a person found by both indexes or several variants appears once.
     * A null searchType returns an empty set.
     */
    @Override
    public Set<Long> searchPersonByIds(long ownerUserId,
            PersonIndexType searchType, String searchValue) throws CEException {

        List<String> listOfStrings = CommonUtils.stripAccentsAndNormalize(searchValue);
        Set<Long> pIds = new HashSet<>();

        if (null != searchType) {
            for (String searchString:listOfStrings) {
                // search both the forward index and the reversed-value index
                String searchValueRev = new StringBuilder(searchString).reverse().toString();
                pIds.addAll(findPersonsByIndexNonStrictMatch(ownerUserId, searchType,
                        searchValue, 0L, -1));

                // An unknown "_REV" name yields a null type, and findPersonsByIndexNonStrictMatch
                // then returns nothing for it. For example, "son" reversed is "nos", which is used
                // as the prefix on the reversed-value index.
                PersonIndexType searchTypeRev = PersonIndexType.getPersonIndexType(searchType.name() + "_REV");
                pIds.addAll(findPersonsByIndexNonStrictMatch(ownerUserId, searchTypeRev, searchValueRev, 0l, -1));
            }
        }
        return pIds;
    }

}
