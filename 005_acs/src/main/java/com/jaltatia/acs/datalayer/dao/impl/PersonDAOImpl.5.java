package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.DropTableStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {
    private static final Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class.getName());

    /**
     * These are the idxType values that getPersonIdsByUserId scans; a person indexed only under
     * other types is not returned by it. The array is Object[] because each element goes straight
     * into QueryBuilder.eq.
     */
    private static final Object[] INDEX_TYPES_FOR_SELECT = {
        "LASTNAME", "EMAIL", "PHONENUMBER", "NETIDVALUE", "SOURCE"
    };

    /**
     * Bound with userId first, then contactIdentifier.
     */
    private CassandraPreparedStatement selectPidByUserAndContactIdentifierStmt;

    /**
     * Bound with contactIdentifier first, then userId, the opposite order to the statement above.
     */
    private CassandraPreparedStatement selectPidByUserAndContactIdenfierFromMappingTable;

    /**
     * Reads columns added by the column upgrade steps. Row.getBool and getDouble return false and
     * 0.0 for null cells. Rows written before those columns existed therefore come back as false
     * or 0.0 rather than unset.
     */
    private void populateNewPersonFields(Person p, Row row) {
        // populate the new fields
        p.setAliasGivenName(row.getString("aliasGivenName"));
        p.setAliasSurName(row.getString("aliasSurName"));
        p.setLocation(row.getString("location"));
        p.setCity(row.getString("city"));
        p.setState(row.getString("state"));
        p.setCountry(row.getString("country"));
        p.setPostalCode(row.getString("postalCode"));
        p.setAsciiGivenName(row.getString("asciiGivenName"));
        p.setAsciiSurName(row.getString("asciiSurName"));
        p.setInstantConnection(row.getBool("instantConnection"));
        p.setPrivate(row.getBool("isPrivate"));
        p.setFavourite(row.getBool("favourite"));
        p.setRank(row.getDouble("rank"));
        p.setCustom1(row.getString("custom1"));
        p.setCustom2(row.getString("custom2"));
        p.setCustom3(row.getString("custom3"));
        p.setCsContactId(row.getString("cscontactId"));
        p.setWorkRoomNo(row.getString("wrkRmNo"));
        p.setStreetAddress(row.getString("st"));
    }

    /**
     * Appends Persons_Index rows of the form [ownerUserId, indexType, lowercased value, personId]
     * to indexValuesLists and returns that same list. When executeOrRollBack is given, a matching
     * delete is registered for cleanup for every row, keyed on all four primary key columns of
     * Persons_Index.
     */
    private List<List<Object>> addIndexToIndexValueLists(List<List<Object>> indexValuesLists, long ownerUserId,
            String indexType, List<String> valueList, long personId, boolean addReverseIndex, String reverseIndexType,
            QueryExecutor executeOrRollBack) {
        // A null target list, or a null or empty valueList, returns an immutable empty list
        // instead of the passed list. Callers must not add to the result or assume it is the list
        // they passed in.
        if (indexValuesLists == null || CommonUtils.isCollectionNullOrEmpty(valueList)) {
            return Collections.emptyList();
        }
        
        for (String indexValue : valueList) {
            // Values are stored lowercased with the default locale, so lookups must lowercase the
            // same way. Results can differ under locales with special case rules, such as Turkish
            // dotted and dotless i. A null entry in valueList throws NullPointerException here.
            String indexValueLowerCase = indexValue.toLowerCase(Locale.getDefault());
            indexValuesLists.add(Arrays.asList(ownerUserId, indexType, indexValueLowerCase, personId));

            if (executeOrRollBack != null) {  // for rollback support
                // The delete must use the same lowercased value written above, or the cleanup
                // would miss the row.
                executeOrRollBack.addForCleanUp(QueryBuilder.delete().from("Persons_Index")
                        .where(QueryBuilder.eq("ouId", Long.valueOf(ownerUserId)))
                        .and(QueryBuilder.eq("idxType", indexType))
                        .and(QueryBuilder.eq("idxVal", indexValueLowerCase)).and(QueryBuilder.eq("pId", personId)));
            }

            // A reverse row is written only when addReverseIndex is true and reverseIndexType is
            // non-null. A null reverseIndexType silently skips it even if the flag is set.
            if (addReverseIndex && reverseIndexType != null) {
                // The value is reversed after lowercasing, so "Smith" is stored as "htims" under
                // reverseIndexType.
                String revIndexVal = new StringBuilder(indexValueLowerCase).reverse().toString(); // reverse the string
                indexValuesLists.add(Arrays.asList(ownerUserId, reverseIndexType, revIndexVal, personId));

                if (executeOrRollBack != null) { // for rollback support
                    executeOrRollBack.addForCleanUp(QueryBuilder.delete().from("Persons_Index")
                            .where(QueryBuilder.eq("ouId", Long.valueOf(ownerUserId)))
                            .and(QueryBuilder.eq("idxType", reverseIndexType))
                            .and(QueryBuilder.eq("idxVal", revIndexVal)).and(QueryBuilder.eq("pId", personId)));
                }
            }
        }

        return indexValuesLists;
    }

    /**
     * Builds the initial schema as a chain of steps. Each step starts at the version the previous
     * one ends at, going from startingVersion through resultingVersion_a to _i and finally to
     * resultingVersion. A new step must be spliced into this chain without reusing a suffix, and
     * the last step must still end at resultingVersion.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
		 
		// Create a new 'acs' keyspace
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));
		// Persons is dropped before it is recreated below, so Persons rows that exist when this
		// chain runs do not survive it.
		upgradeSteps.add(new DropTableStep("acs", sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "Persons"));
		// Create a new 'Persons' table
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
                "acs", "Persons",
                Arrays.asList(new ColumnDefinition("pId", DataType.bigint()),
                        new ColumnDefinition("cntSrc", DataType.text()),
                        new ColumnDefinition("ouId", DataType.bigint()),
                        new ColumnDefinition("st", DataType.varchar()),
                        new ColumnDefinition("hierarchy", DataType.varchar()),
                        new ColumnDefinition("fNm", DataType.varchar()),
                        new ColumnDefinition("fNmNative", DataType.varchar()),
                        new ColumnDefinition("mNm", DataType.varchar()),
                        new ColumnDefinition("lNm", DataType.varchar()),
                        new ColumnDefinition("lNmNative", DataType.varchar()),
                        new ColumnDefinition("title", DataType.varchar()),
                        new ColumnDefinition("dept", DataType.varchar()),
                        new ColumnDefinition("co", DataType.varchar()),
                        new ColumnDefinition("empId", DataType.varchar()),
                        new ColumnDefinition("mgrNm", DataType.varchar()),
                        new ColumnDefinition("mgrId", DataType.varchar()),
                        new ColumnDefinition("hmAddr", DataType.varchar()),
                        new ColumnDefinition("wrkAddr", DataType.varchar()),
                        new ColumnDefinition("wrkRmNo", DataType.varchar()),
                        new ColumnDefinition("intro", DataType.varchar()),
                        new ColumnDefinition("notes", DataType.varchar()),
                        new ColumnDefinition("photoUrl", DataType.varchar()),
                        new ColumnDefinition("photoId", DataType.varint()),
                        new ColumnDefinition("crTm", DataType.timestamp()),
                        new ColumnDefinition("lstModTm", DataType.timestamp()),
                        new ColumnDefinition("expiry", DataType.timestamp()),
                        new ColumnDefinition("entryId", DataType.varchar()),
                        new ColumnDefinition("netIDs", DataType.varchar()),
                        new ColumnDefinition("categs", DataType.varchar()),
                        new ColumnDefinition("clngRngTn", DataType.varchar()),
                        new ColumnDefinition("cldRngTn", DataType.varchar()),
                        new ColumnDefinition("dfltCnt", DataType.cboolean()),
                        new ColumnDefinition("vipCnt", DataType.cboolean()),
                        new ColumnDefinition("trckPrsnc", DataType.cboolean()),
                        new ColumnDefinition("lbls", DataType.varchar()),
                        new ColumnDefinition("readyToMerge", DataType.cboolean()),
                        new ColumnDefinition("fieldTimeStamp", DataType.text()),
                        new ColumnDefinition("contactIdentifier", DataType.text())
                        ), Arrays.asList("pId", "cntSrc")));
		// Create a new 'Persons_Index' table
        String compositeKey = " ( ouId , idxType ) ";
        // The first key entry is the literal " ( ouId , idxType ) ", passed as a composite
        // partition key, followed by idxVal and pId. Reads must therefore give both ouId and
        // idxType by equality, which is why getPersonIdsByUserId queries once per index type.
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "Persons_Index",
                Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),
                        new ColumnDefinition("idxType", DataType.varchar()),
                        new ColumnDefinition("idxVal", DataType.varchar()),
                        new ColumnDefinition("pId", DataType.bigint())),
                        Arrays.asList(compositeKey, "idxVal", "pId")));
		// Create a new 'Persons_Index_Strict_Match' table
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "Persons_Index_Strict_Match",
                Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),
                        new ColumnDefinition("idxType", DataType.varchar()),
                        new ColumnDefinition("idxVal", DataType.varchar()),
                        new ColumnDefinition("pId", DataType.set(DataType.bigint()))),
                        Arrays.asList("idxVal", "ouId")));
		// Create an index on contactIdentifier field of 'Persons' table
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f",
                "acs", "Persons", "contactIdentifier"));
		// Create a new 'Persons_List' table
        upgradeSteps.add(new AddTableUpgradeStep(
            sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "Persons_List",
            Arrays.asList(
                    new ColumnDefinition("ouId", DataType.bigint()),
                    new ColumnDefinition("lstModTm", DataType.timestamp()),
                    new ColumnDefinition("pId", DataType.bigint())),
            Arrays.asList("ouId", "lstModTm", "pId")));
        // Create an index on pId field of 'Persons_List' table
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion + "_h",
                "acs", "Persons_List", "pId"));
        // Table for Merge Program Status
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory, resultingVersion + "_h", resultingVersion + "_i", "acs", "mergeProgramStatus",
                Arrays.asList(new ColumnDefinition("programName ", DataType.text()),
                        new ColumnDefinition("st", DataType.text())),
                        Arrays.asList("programName ")));
	  // Create an index on readyToMerge field of 'Persons' table
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_i", resultingVersion, "acs",
                "Persons", "readyToMerge"));
        return upgradeSteps;
    }

    /**
     * Adds new columns to person table using upgrade step.
     */
    @SuppressWarnings("javadoc")
	public static Collection<UpgradeStep> addColumnstoPersonTable(SessionFactory sessionFactory, String startingVersion,
                String resultingVersion) {
        // The same chaining rule as the initial steps applies. Suffixes _a to _x link each column
        // addition to the next, and only the last one ends at resultingVersion. Add a new column
        // by inserting a step before the last one and relabelling the suffixes, not by appending
        // after it.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, startingVersion, resultingVersion + "_a", "acs", "Persons",
                new ColumnDefinition("ppmAddr", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "Persons",
                new ColumnDefinition("endptDisplayNm", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "Persons",
                new ColumnDefinition("group", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "Persons",
                new ColumnDefinition("parentGroup", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "Persons",
                new ColumnDefinition("isBuddy", DataType.cboolean())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "Persons",
                new ColumnDefinition("videoCapable", DataType.cboolean())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "Persons",
                new ColumnDefinition("ppmAlias", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_g", resultingVersion + "_h", "acs", "Persons",
                new ColumnDefinition("endptdata", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_h", resultingVersion + "_i", "acs", "Persons",
                new ColumnDefinition("contactPhonedata", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_i", resultingVersion + "_j", "acs", "Persons",
                new ColumnDefinition("perfLang", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_j", resultingVersion + "_k", "acs", "Persons",
                new ColumnDefinition("imHandle", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_k", resultingVersion + "_l", "acs", "Persons",
                new ColumnDefinition("sipUserName", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_l", resultingVersion + "_m", "acs", "Persons",
                new ColumnDefinition("sipUserPassword", DataType.text())));
        // Adding new Columns
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_m", resultingVersion + "_n", "acs", "Persons",
                new ColumnDefinition("aliasGivenName", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_n", resultingVersion + "_o", "acs", "Persons",
                new ColumnDefinition("aliasSurName", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_o", resultingVersion + "_p", "acs", "Persons",
                new ColumnDefinition("location", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_p", resultingVersion + "_q", "acs", "Persons",
                new ColumnDefinition("city", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_q", resultingVersion + "_r", "acs", "Persons",
                new ColumnDefinition("state", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_r", resultingVersion + "_s", "acs", "Persons",
                new ColumnDefinition("country", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_s", resultingVersion + "_t", "acs", "Persons",
                new ColumnDefinition("postalCode", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_t", resultingVersion + "_u", "acs", "Persons",
                new ColumnDefinition("asciiGivenName", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_u", resultingVersion + "_v", "acs", "Persons",
                new ColumnDefinition("asciiSurName", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_v", resultingVersion + "_w", "acs", "Persons",
                new ColumnDefinition("instantConnection", DataType.cboolean())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_w", resultingVersion + "_x", "acs", "Persons",
                new ColumnDefinition("isPrivate", DataType.cboolean())));
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_x", resultingVersion, "acs", "Persons", new ColumnDefinition(
                        "favourite", DataType.cboolean())));

        return upgradeSteps;
    }

    @SuppressWarnings("javadoc")
	public static Collection<UpgradeStep> dropTablesUpgradeStep(SessionFactory sessionFactory, String startingVersion,
                String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // Persons_List, created in the initial steps, is dropped in a single step from
        // startingVersion to resultingVersion.
        upgradeSteps.add(new DropTableStep("acs", sessionFactory, startingVersion,
                resultingVersion, "Persons_List"));

        return upgradeSteps;
    }

    @Override
    public Set<Long> getPersonIdsByUserId(Long userId) throws CEException {
        LOGGER.logBuilderFiner("Stating in dao: query - ");
        Set<Long> pIds = new HashSet<Long>();
        // One query runs per type because idxType is part of the partition key. The set merges a
        // person found under several types into one id. A failure on any type throws and discards
        // the ids already gathered.
        for (Object idxType : INDEX_TYPES_FOR_SELECT) {
            RegularStatement query = QueryBuilder.select("pId").from("acs", "Persons_Index")
                    .where(QueryBuilder.eq("ouId", userId))
                    .and(QueryBuilder.eq("idxType", idxType));

            try {
                LOGGER.logBuilderFiner("getPersonIdsByUserId: query - ", query);
                for (Row row : executeBase(query)) {
                    pIds.add(row.getLong("pId"));
                }
                // The logged size is cumulative over the types queried so far, not the count for
                // this type alone.
                LOGGER.logBuilderInfo("getPersonIdsByUserId : result size : ", pIds.size());
            } catch (CommonDataStoreException e) {
                throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
            }
        }
        return pIds;
    }

    @Override
    public List<Person> findPersonByContactIdentifier(Long userId, String contactIdentifier) throws CEException {
        LOGGER.logBuilderFiner("Starting in findPersonByContactIdentifier :  ");
        List<Person> persons = null;
        Set<Long> pIds = new HashSet<>();
        try {
            // The argument order matches the mapping table statement. Reusing the fallback's order
            // here would bind each value to the wrong column.
            for (Row row : executeBase(selectPidByUserAndContactIdenfierFromMappingTable, contactIdentifier, userId)) {
                pIds.add(row.getLong("pId"));
            }
            if (CommonUtils.isCollectionNullOrEmpty(pIds)) {
                // The fallback runs only when the mapping table yields no ids. It throws
                // CEException itself, which passes through the catch below unwrapped.
                pIds = getPidsByUserIdAndContactIdentifier(userId, contactIdentifier); // Fallback to the query on the Persons table
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
        }
        // Returns null, not an empty list, when neither query finds an id; get is not called in
        // that case.
        if (CommonUtils.isCollectionNotNullOrEmpty(pIds)) {
            persons = (List<Person>) get(pIds);
            LOGGER.logBuilderFiner("findPersonByContactIdentifier: ownerUserId-", userId, " : result size-"
                    + persons.size());
        }
        return persons;
    }

    @Deprecated
    private Set<Long> getPidsByUserIdAndContactIdentifier(Long userId, String contactIdentifier) throws CEException {
        Set<Long> pIds = new HashSet<>();
        try {
            // executing by using the prepared statement
            LOGGER.logBuilderFiner("findPersonByContactIdentifier: query - ",
                    selectPidByUserAndContactIdentifierStmt.getQueryString(), " Userid- ", userId, " contactIdentifier- ",
                    contactIdentifier);

            // An empty result leaves the set empty rather than null, so the caller's emptiness
            // check decides whether persons are loaded.
            for (Row r : executeBase(selectPidByUserAndContactIdentifierStmt, userId, contactIdentifier)) {
                long id = r.getLong("pId");
                LOGGER.logBuilderFinest("PersonID: " + id);
                pIds.add(id);
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
        }
        return pIds;
    }

}
