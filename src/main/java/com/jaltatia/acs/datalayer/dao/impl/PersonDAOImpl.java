/*
 * Reads and writes contact person records in the Cassandra acs keyspace, plus the lookup tables
 * that point at them: Persons_Index for exact and prefix search, Persons_Index_Strict_Match for
 * person ID sets per identifier value, Persons_ReadyToMerge, and two mapping tables keyed by
 * cscontactId and by contactIdentifier. Writes in save, delete and the attribute methods go
 * through a QueryExecutor, and each executed statement is paired with an inverse statement
 * registered through addForCleanUp. Reads turn rows into Person objects through processPersonRow,
 * and several lookups try a mapping table first and fall back to a query on Persons. Static
 * methods return ordered UpgradeStep lists whose version strings chain each step to the previous
 * one, and the token methods page through whole tables recursively.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.delete;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.gt;
import static com.datastax.driver.core.querybuilder.QueryBuilder.gte;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.lte;
import static com.datastax.driver.core.querybuilder.QueryBuilder.removeAll;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;
import static com.datastax.driver.core.querybuilder.QueryBuilder.token;
import static com.datastax.driver.core.querybuilder.QueryBuilder.update;

import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.domain.Address;
import com.jaltatia.acs.domain.EndPointData;
import com.jaltatia.acs.domain.HandleData;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutor;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutorImpl;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.collect.Lists;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.enums.ContactSource;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.utils.AADSUtils;
import com.datastax.driver.core.UDTValue;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.stream.Collectors;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.DropTableStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import java.util.LinkedList;
import com.jaltatia.acs.datalayer.common.UserIdToPersonId;
import com.jaltatia.cas.upgrade.step.AddUDTTypeColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddUDTTypeUpgradeStep;
import com.jaltatia.cas.upgrade.step.UDTTypeColumnDefinition;
import com.datastax.driver.core.UserType;
import com.jaltatia.acs.domain.PersonIndex;
import com.jaltatia.acs.domain.PersonIndexStrictMatch;
import com.jaltatia.cas.upgrade.step.AlterTableWithCachePropertyStep;
import com.jaltatia.cas.upgrade.step.CopyTableDataUpgradeStep;
import com.jaltatia.cas.upgrade.step.DropIndexUpgradeStep;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Statement;
import com.jaltatia.acs.enums.DataIntegrityRule;
import com.jaltatia.acs.datalayer.common.PersonIndexInfo;
import org.apache.commons.lang.StringUtils;

/**
 * Cassandra backed access to person, person index and contact identifier mapping data.
 */
public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {

    private final static Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class.getName());

    /**
     * Column order for Persons_Index inserts. Each tuple built by addIndexToIndexValueLists holds
     * owner ID, index type, lowercased value and person ID in exactly this order, so the two must
     * change together.
     */
    private static final String[] NON_STRICT_INDEX_COLUMNS = {"ouId", "idxType", "idxVal", "pId"};
    /**
     * Column order for the Persons_Index_Strict_Match inserts in updateBatchForStrictMatch, whose
     * value arrays give owner ID, value and a set holding the person ID in this same order;
     * idxType is not among them, so rows written this way leave it null.
     */
    private static final String[] STRICT_INDEX_COLUMNS = {"ouId", "idxVal", "pId"};
    private static final String RESULT_SIZE = " : result size-";
    private static final String EXCEPTION_UNMARSHALLING_USER_OBJECT = "Exception while unmarshalling Person object";
    private static final String LOG_ERRMSG_GETPERSON = "Error while retrieving person(s) data";
    private static final String PERSON_INDEX_TYPE = ",personIndexType-";
    private static final String OFFSET_PERSON_ID = ",offsetPersonId-";
    private static final String GET_PERSONS_BY_SOURCE_OWNER_USER_ID = "getPersonsBySource: ownerUserId-";
    private static final String MAX_COUNT = ",maxCount-";
    private static final String SOURCE = ",source-";
    private static final String IDXVAL = "idxval";
    private static final String IDXTYPE = "idxtype";
    /**
     * Column order used by insertStmtReadyToMerge, whose value array lists source, owner ID and
     * person ID to match.
     */
    private static final String[] READY_TO_MERGE_COLUMNS = {"cntSrc", "ouId", "pId"};
    /**
     * Positions inside one non-strict index tuple, matching NON_STRICT_INDEX_COLUMNS: 0 owner, 1
     * index type, 2 lowercased value, 3 person ID; deleteExistingPerson and delete read tuples by
     * these same positions.
     */
    private static final int LIST_IDX_OWNERUSERID = 0;
    private static final int LIST_IDX_CN_INDEXTYPE = 1;
    private static final int LIST_IDX_CN_INDEXVALUE = 2;
    private static final int LIST_IDX_PERSONID = 3;
    private static final String DEPT = "dept";
    /**
     * Chunk size for Lists.partition in the batched lookups, taken from a system property with 20
     * as default. Guava rejects a size of zero or less, so a non-positive property value makes
     * those methods throw IllegalArgumentException.
     */
    private static final int BATCH_SIZE = Integer.getInteger("com.jaltatia.acs.person.batch.size",20);
    /**
     * Index types read by getPersonIdsByUserId, one query per type; person IDs indexed only under
     * other types are not returned there.
     */
    private static final Object[] INDEX_TYPES_FOR_SELECT = {"LASTNAME", "EMAIL", "PHONENUMBER", "NETIDVALUE", "SOURCE"};
    /**
     * Every index type that fetchPersonIndexData and deleteNonExistentPidsFromPersonIndex visit,
     * one query each per owner. Index rows whose idxType is missing from this array are never seen
     * by those methods, so a new PersonIndexType has to be listed here for them to reach it.
     */
    private static final Object[] INDEX_TYPES = {"PERSONID", "EVENTID", "CALLID", "EMAILID", "NAME", "FIRSTNAME", "LASTNAME", "EMAIL", "PHONENUMBER", "NETIDVALUE", "TEXT", "SOURCE", "NAME_REV", "FIRSTNAME_REV", "LASTNAME_REV", "EMAIL_REV", "PHONENUMBER_REV", "NETIDVALUE_REV", "TEXT_REV", "CITY", "CITY_REV", "DEPARTMENT", "DEPARTMENT_REV", "VIDEOCAPABLE", "ALIAS", "ALIAS_REV"};

    /**
     * Statements built once in the constructor and bound per call through executeBase; the order
     * of bind markers in each builder fixes the order of the arguments its callers pass.
     */
    private CassandraPreparedStatement selectPidFromPersonIndexCF;
    private CassandraPreparedStatement selectPidFromPersonIndexRangeCF;
    private CassandraPreparedStatement getPersonStmt;
    private CassandraPreparedStatement deletePersonIdAndSourceStmt;
    private CassandraPreparedStatement insertLdapDataToPersonTblStmt;
    private CassandraPreparedStatement deleteReadyToMergeStmt;
    private CassandraPreparedStatement updateReadyToMergeStmt;
    private CassandraPreparedStatement selectPidOnlyByContactIdentifierStmt;
    private CassandraPreparedStatement selectPidByUserAndContactIdentifierStmt;
    private CassandraPreparedStatement selectProgramStatusStmt;
    private CassandraPreparedStatement insertProgramStatusStmt;
    private CassandraPreparedStatement selectPidByCSContactIdStmt;
    private CassandraPreparedStatement selectCntSrcByPidStmt;
    private CassandraPreparedStatement selectCSContactIdByPidAndContactSrcStmt;
    private CassandraPreparedStatement selectePersonByIdAndSourceStmt;
    private CassandraPreparedStatement selectPpmDataByPersonId;
    private CassandraPreparedStatement updatePpmDataByPersonId;
    private CassandraPreparedStatement deleteReadyToMergeBySrcUserStmt;
    private CassandraPreparedStatement updateReadyToMergeWithPidStmt;
    private CassandraPreparedStatement updatePidInPersonsIndxStrctMatchStmt;
    private CassandraPreparedStatement selectCsContactIdFromOuidStmt;
    private CassandraPreparedStatement selectIndexStrictMatchRowOnUserId;
    private CassandraPreparedStatement selectPidFromPersonsOnPids;
    private CassandraPreparedStatement selectPersonsIndexRowOnUserIdAndAllIdxTypes;
    private CassandraPreparedStatement deletePersonIndexRow;
    private CassandraPreparedStatement deletePersonIndexStrictMatchRow;
    private CassandraPreparedStatement selectAllRowsFromPersonsOnToken;
    private CassandraPreparedStatement selectAllRowsFromPersonsIndexOnToken;
    private CassandraPreparedStatement selectAllRowsFromPersonsIndexStrictMatchOnToken;
    private CassandraPreparedStatement selectAllCsContactIdsForUserId;
    private CassandraPreparedStatement selectIdxValAndPidFromPersonsIndexStrictMatchStmt;
    private CassandraPreparedStatement selectPidByCsContactIdFromMappings;
    private CassandraPreparedStatement insertIntoCsContactIdFromMappings;
    private CassandraPreparedStatement selectCsContactIdFromOuidFromCsContactIdMapping;
    private CassandraPreparedStatement selectAllCsContactIdsForUserIdFromCsContactIdMapping;
    private CassandraPreparedStatement insertIntoContactIdentifierMappingTable;
    private CassandraPreparedStatement selectPersonsFromContactIdentifierMappingTable;
    private CassandraPreparedStatement selectPidByUserAndContactIdenfierFromMappingTable;
    private CassandraPreparedStatement deletePidByUserAndContactIdenfierFromMappingTable;
    private CassandraPreparedStatement getContactIdenfiersByPidStmt;

    /**
     * Every prepared statement field is built during construction, so each is set before any DAO
     * method can run.
     */
    public PersonDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        initPreparedStatements(sessionFactory);
    }

    private void initPreparedStatements(SessionFactory sessionFactory) {
        // Exact lookup on owner, index type and value; callers bind the type name and a value
        // already lowercased the same way the index rows were written.
        selectPidFromPersonIndexCF = new CassandraPreparedStatement(sessionFactory,
                select("pId")
                        .from("acs", "Persons_Index")
                        .where(eq("ouId", bindMarker()))
                        .and(eq("idxType", bindMarker()))
                        .and(eq("idxVal", bindMarker())));

        // Inclusive range on idxVal within one owner and type; findPersonsByIndexNonStrictMatch
        // binds a prefix as the lower bound and that prefix followed by U+FFFF as the upper one.
        selectPidFromPersonIndexRangeCF = new CassandraPreparedStatement(sessionFactory,
                select("pId")
                        .from("acs", "Persons_Index")
                        .where(eq("ouId", bindMarker()))
                        .and(eq("idxType", bindMarker()))
                        .and(gte("idxVal", bindMarker()))
                        .and(lte("idxVal", bindMarker())));

        // Selects every source row of one person ID; callers that take only .one() get just the
        // first of them.
        getPersonStmt = new CassandraPreparedStatement(sessionFactory, select()
                .all()
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        // Deletes a single Persons row by its full key of person ID and source.
        deletePersonIdAndSourceStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete()
                .from("acs", "Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // Full-key read of one Persons row, so at most one row comes back.
        selectePersonByIdAndSourceStmt = new CassandraPreparedStatement(sessionFactory, select()
                .all()
                .from("acs", "Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // Writes only the sixteen listed columns; since a Cassandra INSERT is an upsert, columns
        // not listed keep whatever the row already held. savePersonOnlyForLdap binds values in
        // exactly this order.
        insertLdapDataToPersonTblStmt = new CassandraPreparedStatement(sessionFactory, insertInto("acs",
                "Persons")
                .value("pId", bindMarker())
                .value("cntSrc", bindMarker())
                .value("contactIdentifier", bindMarker())
                .value("mgrNm", bindMarker())
                .value("readyToMerge", bindMarker())
                .value("ouId", bindMarker())
                .value("photoUrl", bindMarker())
                .value("location", bindMarker())
                .value("city", bindMarker())
                .value("dept", bindMarker())
                .value("country", bindMarker())
                .value("contactPhonedata", bindMarker())
                .value("netIDs", bindMarker())
                .value("state", bindMarker())
                .value("postalCode", bindMarker())
                .value("co", bindMarker()));

        // Full-key delete of one ready-to-merge row; bind source, owner and person ID in that
        // order.
        deleteReadyToMergeStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete().from("acs",
                        "Persons_ReadyToMerge")
                        .where(eq("cntSrc", bindMarker()))
                        .and(eq("ouId", bindMarker()))
                        .and(eq("pId", bindMarker())));

        // Without pId in the where clause this removes every ready-to-merge row for one source and
        // owner at once.
        deleteReadyToMergeBySrcUserStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete().from("acs",
                        "Persons_ReadyToMerge")
                        .where(eq("cntSrc", bindMarker()))
                        .and(eq("ouId", bindMarker())));

        // Sets the readyToMerge flag on one Persons row; bind the flag, then person ID and source.
        updateReadyToMergeStmt = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons")
                .with(set("readyToMerge", bindMarker()))
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // resetReadyToMergeStatus binds the flag, the person ID and the source in that order.
        updateReadyToMergeWithPidStmt = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons")
                .with(set("readyToMerge", bindMarker()))
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // Reads by contactIdentifier through the secondary index created in
        // createInitialUpgradeSteps, across every owner.
        selectPidOnlyByContactIdentifierStmt = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .where(eq("contactIdentifier", bindMarker())));

        // ouId is not a key column of Persons, so this query needs ALLOW FILTERING; it serves only
        // the fallback in getPidsByUserIdAndContactIdentifier, bound owner first.
        selectPidByUserAndContactIdentifierStmt = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .allowFiltering()
                .where(eq("ouId", bindMarker()))
                .and(eq("contactIdentifier", bindMarker())));

        // The column name string carries a trailing space and has to stay identical to the one in
        // insertProgramStatusStmt and in the mergeProgramStatus table definition.
        selectProgramStatusStmt = new CassandraPreparedStatement(sessionFactory, select("st")
                .from("acs", "mergeProgramStatus")
                .where(eq("programName ", bindMarker())));

        insertProgramStatusStmt = new CassandraPreparedStatement(sessionFactory, insertInto("acs",
                "mergeProgramStatus")
                .value("programName ", bindMarker())
                .value("st", bindMarker()));

        // Lookup on the cscontactId column of Persons, which relies on the secondary index created
        // by addCSContactIDColumn; it ignores the owner.
        selectPidByCSContactIdStmt = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .where(eq("cscontactId", bindMarker())));

        // Lists the sources stored for one person ID, one row per source.
        selectCntSrcByPidStmt = new CassandraPreparedStatement(sessionFactory, select("cntSrc")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        // Full-key read of the cscontactId column for one person ID and source.
        selectCSContactIdByPidAndContactSrcStmt = new CassandraPreparedStatement(sessionFactory, select("cscontactId")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // Full-key read of the ppmdata column; bind person ID, then source.
        selectPpmDataByPersonId = new CassandraPreparedStatement(sessionFactory, select("ppmdata")
                .from("Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // A Cassandra UPDATE creates the row when none exists, which is why savePpmData loads the
        // person before binding this statement.
        updatePpmDataByPersonId = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons")
                .with(set("ppmdata", bindMarker()))
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // Removes a whole set of person IDs from one strict-match row; bind the set first, then
        // owner ID and value, as deleteFromPersonsIndexStrictMatch and
        // runDataIntegrityChecksOnStrictMatch do.
        updatePidInPersonsIndxStrctMatchStmt = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons_Index_Strict_Match")
                .with(removeAll("pId", bindMarker()))
                .where(eq("ouId", bindMarker()))
                .and(eq("idxVal", bindMarker())));

        // Reads one owner's strict-match row for a value; both key columns are bound, so at most
        // one row comes back.
        selectIdxValAndPidFromPersonsIndexStrictMatchStmt = new CassandraPreparedStatement(sessionFactory, select("idxVal", "pId")
                .from("acs", "Persons_Index_Strict_Match")
                .where(eq("ouId", bindMarker()))
                .and(eq("idxVal", bindMarker())));

        // Filters Persons by owner, relying on the ouId secondary index from
        // addUserIdIndexToPersonTable.
        selectCsContactIdFromOuidStmt = new CassandraPreparedStatement(sessionFactory, select("cscontactId", "pId")
                .from("acs", "Persons")
                .where(eq("ouId", bindMarker())));

        // Selects all of one owner's strict-match rows; ouId is not the leading key column there,
        // so this relies on the index from createIndexOnOuidInStrictMatchTable.
        selectIndexStrictMatchRowOnUserId = new CassandraPreparedStatement(sessionFactory, select("idxVal", "pId")
                .from("acs", "Persons_Index_Strict_Match")
                .where(eq("ouId", bindMarker())));

        // Existence probe used by findMatchingPidsInPersons: any row returned means the person ID
        // is present in Persons.
        selectPidFromPersonsOnPids = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        // Reads one owner's index rows of one type; callers loop over INDEX_TYPES to cover every
        // type.
        selectPersonsIndexRowOnUserIdAndAllIdxTypes = new CassandraPreparedStatement(sessionFactory, select("ouId", "idxType", "idxVal", "pId")
                .from("acs", "Persons_Index")
                .where(eq("ouId", bindMarker()))
                .and(eq("idxType", bindMarker())));


        // Full-key delete of a single index row; deletePersonIndexRowWithoutRollback binds owner,
        // type, value and person ID in that order.
        deletePersonIndexRow = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete()
                .from("acs",
                        "Persons_Index")
                .where(eq("ouId", bindMarker()))
                .and(eq("idxType", bindMarker()))
                .and(eq("idxVal", bindMarker()))
                .and(eq("pId", bindMarker())));

        // Bind order is value first, then owner ID, matching
        // deleteRowFromStrictMatchWithoutRollBack.
        deletePersonIndexStrictMatchRow = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete()
                .from("acs",
                        "Persons_Index_Strict_Match")
                .where(eq("idxVal", bindMarker()))
                .and(eq("ouId", bindMarker())));

        // Token based paging over whole tables: rows after the bound token, up to the bound limit
        selectAllRowsFromPersonsOnToken = new CassandraPreparedStatement(sessionFactory, select(token("pId"), "pId", "cntSrc", "ouId")
                .from("acs",
                        "Persons")
                .where(gt(token("pId"), bindMarker()))
                .limit(bindMarker()));

        // Paging relies on gt over the token of the partition key, ouId (upgradePersonIndex rebuilds
        // the table on ouid alone). The limit counts rows, not partitions, so a page may end
        // partway through an owner's rows.
        selectAllRowsFromPersonsIndexOnToken = new CassandraPreparedStatement(sessionFactory, select(token("ouId"), "ouId", "idxType", "idxVal", "pId")
                .from("acs",
                        "Persons_Index")
                .where(gt(token("ouId"), bindMarker()))
                .limit(bindMarker()));

        // Pages over the strict-match table by the token of idxVal, its leading key column; one
        // partition there can hold rows of several owners.
        selectAllRowsFromPersonsIndexStrictMatchOnToken = new CassandraPreparedStatement(sessionFactory, select(token("idxVal"), "idxVal", "ouId")
                .from("acs",
                        "Persons_Index_Strict_Match")
                .where(gt(token("idxVal"), bindMarker()))
                .limit(bindMarker()));

        // Reads cscontactId for every Persons row of an owner through the ouId index; only the
        // older fallback path uses it.
        selectAllCsContactIdsForUserId = new CassandraPreparedStatement(sessionFactory, select("cscontactId")
                .from("acs",
                        "Persons")
                .where(eq("ouId", bindMarker())));

        // Reads an owner's cscontactIds from the mapping table, whose key starts with ouId, so no
        // secondary index is needed.
        selectAllCsContactIdsForUserIdFromCsContactIdMapping = new CassandraPreparedStatement(sessionFactory, select("cscontactId")
                .from("acs",
                        "persons_to_cscontactId_mappings")
                .where(eq("ouId", bindMarker())));

        // Exact lookup on the mapping table's full key of owner and cscontactId, so at most one
        // person ID comes back.
        selectPidByCsContactIdFromMappings = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs",
                        "persons_to_cscontactId_mappings")
                .where(eq("ouId", bindMarker()))
                .and(eq("cscontactId", bindMarker())));

        // insertDataIntoCsConatctIdMappings logs this statement's text but builds an equivalent
        // insert inline for its executor.
        insertIntoCsContactIdFromMappings = new CassandraPreparedStatement(sessionFactory, insertInto("acs",
                "persons_to_cscontactId_mappings")
                .value("ouId", bindMarker())
                .value("cscontactId", bindMarker())
                .value("pId", bindMarker()));

        // Lists every cscontactId and its person ID for one owner from the mapping table.
        selectCsContactIdFromOuidFromCsContactIdMapping = new CassandraPreparedStatement(sessionFactory, select("cscontactId", "pId")
                .from("acs", "persons_to_cscontactId_mappings")
                .where(eq("ouId", bindMarker())));

        // Bind order is contact identifier, owner ID, source, person ID, as savePersonOnlyForLdap
        // passes them.
        insertIntoContactIdentifierMappingTable = new CassandraPreparedStatement(sessionFactory, insertInto("acs",
                "persons_to_contactidentifier_mappings")
                .value("contactIdentifier", bindMarker())
                .value("ouId", bindMarker())
                .value("cntSrc", bindMarker())
                .value("pId", bindMarker()));

        // Bind the contact identifier first and the owner ID second; findPersonByContactIdentifier
        // does so.
        selectPidByUserAndContactIdenfierFromMappingTable = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "persons_to_contactidentifier_mappings")
                .where(eq("contactIdentifier", bindMarker()))
                .and(eq("ouId", bindMarker())));

        // Binds the contact identifier alone, so mapping rows of every owner and source are
        // returned.
        selectPersonsFromContactIdentifierMappingTable = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "persons_to_contactidentifier_mappings")
                .where(eq("contactIdentifier", bindMarker())));

        // Reads contactIdentifier from every source row of one person ID.
        getContactIdenfiersByPidStmt = new CassandraPreparedStatement(sessionFactory, select("contactIdentifier")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        // Deletes by contact identifier and owner without cntSrc, so every source row under that
        // pair goes at once.
        deletePidByUserAndContactIdenfierFromMappingTable = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete()
                .from("acs", "persons_to_contactidentifier_mappings")
                .where(eq("contactIdentifier", bindMarker()))
                .and(eq("ouId", bindMarker())));
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jaltatia.acs.datalayer.dao.PersonDAO#save(java.util.Collection)
	 */
	@Override
	public void save(Collection<Person> persons) throws CEException {
		// A null or empty collection is only logged; nothing is written.
		if (CommonUtils.isCollectionNullOrEmpty(persons)) {
			LOGGER.info("No person to save");
			return;
		}

		// Each person gets its own QueryExecutor and its own chain of writes. A CEException from
		// any step ends the loop, so persons after the failing one are not saved.
		for (Person p : persons) {
			if (null == p) {
				LOGGER.warn("Cannot save null Person");
				continue;
			}
			// An owner ID of zero or below is skipped, since every index and mapping row written
			// below is keyed by owner.
			if (0 >= p.getOwnerUserID()) {
				LOGGER.logBuilderWarn("Cannot save Person with invalid OwnerUserId with PID: ", p.getPersonID(),
						", Source : ", p.getContactSrc(), " and OUID: ", p.getOwnerUserID());
				continue;
			}

			// Inverse statements for this person's writes are registered on this executor as each
			// write runs.
			QueryExecutor executeOrRollBack = new QueryExecutorImpl(getSessionFactory());
			List<String> names = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			List<List<Object>> nonStrictIndexValuesLists = new ArrayList<List<Object>>();
			List<List<Object>> strictIndexValuesLists = new ArrayList<List<Object>>();
			String source = p.getContactSrc();
			Long pid = p.getPersonID();

			// get the existing person with pid and source
			// if exists, prepare info for delete
			Person existingPerson = getPersonByIdAndSource(pid, source);
			// Only when a row for the same person ID and source already exists are its current
			// index tuples computed and those Persons_Index rows deleted, so index values dropped
			// by the update do not linger under the old text.
			if (null != existingPerson) {
				LOGGER.logBuilderFinest("Existing Person is present with PID : ", pid, " and Source : ", source);
				// Given an executor, prepareNameValueLists also registers a delete for each of the
				// old person's index tuples, and deleteExistingPerson then registers a re-insert
				// for each.
				prepareNameValueLists(existingPerson, names, values, nonStrictIndexValuesLists,
						strictIndexValuesLists, executeOrRollBack);
				// First delete already existing
				deleteExistingPerson(nonStrictIndexValuesLists, executeOrRollBack);
			}
			LOGGER.logBuilderFinest("Deleting existing person is over ");
			// Now store new person information
			names = new ArrayList<String>();
			values = new ArrayList<Object>();
			nonStrictIndexValuesLists = new ArrayList<List<Object>>();
			strictIndexValuesLists = new ArrayList<List<Object>>();
			// Besides filling the lists, prepareNameValueLists sets readyToMerge to true on p
			// itself (unless p's person ID is negative), so updateReadyToMergeData below takes its
			// insert branch.
			prepareNameValueLists(p, names, values, nonStrictIndexValuesLists, strictIndexValuesLists, executeOrRollBack);
			String fieldTimeStampJson = "";
			// fieldTimeStamp is written on every save together with the columns gathered above.
			names.add("fieldTimeStamp");
			values.add(fieldTimeStampJson);
			try {
				// One insert carries every gathered column; as an upsert it leaves untouched any
				// Persons column the lists omit, such as a name part that is now null.
				executeOrRollBack.execute(QueryBuilder
							.insertInto("acs", 
									"Persons").values(names.toArray(new String[names.size()]), values.toArray(new Object[values.size()])));
			} catch (CommonDataStoreException e1) {
				throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e1);
			}
			// Inverse of the insert: a delete by the full Persons key of person ID and source.
			final RegularStatement regStatement = QueryBuilder.delete().from("acs",
					"Persons").where(QueryBuilder.eq("pId", Long.valueOf(p.getPersonID())))
					.and(QueryBuilder.eq("cntSrc", p.getContactSrc()));
			executeOrRollBack.addForCleanUp(regStatement);
			

			LOGGER.logBuilderFinest("Adding person in index values table ");
			

			/**
			 * Add insert or delete property of ready to merge into
			 * persons_ready_to_merge cf
			 */
			updateReadyToMergeData(p, executeOrRollBack);

			// Each tuple becomes one Persons_Index insert, with NON_STRICT_INDEX_COLUMNS naming
			// its four positions.
			LOGGER.info("index values :" + nonStrictIndexValuesLists);
			for (List<Object> indexValues : nonStrictIndexValuesLists) {
				try {
					executeOrRollBack.execute(QueryBuilder
							.insertInto("acs", 
									"Persons_Index").values(
									NON_STRICT_INDEX_COLUMNS, indexValues.toArray(new Object[indexValues.size()])));
				} catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
				}
			}

			LOGGER.logBuilderFinest("Adding data to", "persons_to_cscontactId_mappings", " table. ");

			// Old cscontact id of the existing person, if any.
			String oldCsContactId = null != existingPerson ? existingPerson.getCsContactId() : null;
			// Passing the existing person's old cscontactId lets the mapping table drop its stale
			// entry when the ID changed, and restore it through the registered inverse.
			updateCsContactIdMappingTable(p.getOwnerUserID(), p.getCsContactId(),p.getPersonID(), oldCsContactId, executeOrRollBack);

			LOGGER.logBuilderFinest("Adding data to", "persons_to_contactidentifier_mappings", " table. ");

			// The helper returns without writing when the contact identifier or the source is
			// empty.
			insertIntoContactIdentifierMappingTable(p.getOwnerUserID(), p.getContactIdentifier(), p.getContactSrc(),
					p.getPersonID(), executeOrRollBack);
			
			// update the strict match index for the person's net id values
			LOGGER.logBuilderFinest("Adding persons for strict match ");
			// Compares the new net ID values with those of the existing person to insert, append
			// to or remove from strict-match rows for this person ID.
			updateBatchForStrictMatch(p, existingPerson, executeOrRollBack);
			
			// fill the address and handle data of the person
			LOGGER.logBuilderFinest("Adding persons for UDDITType ");
			// Only fills the addresses and handles maps on p in memory; nothing in this step
			// writes them to Cassandra.
			prepareForUDTTypeData(p);
		}
	}
	
	/**
	 * Deletes each old Persons_Index row by its full key, reading tuple positions 0 to 3 as owner,
	 * type, value and person ID, and registers the matching insert as its inverse.
	 */
	private void deleteExistingPerson(List<List<Object>> nonStrictIndexValuesLists, QueryExecutor queryExecutor) throws CEException {
		for (List<Object> nonStrictIndexValues : nonStrictIndexValuesLists) {
			try {
				queryExecutor.execute(QueryBuilder
					.delete().from("acs", 
							"Persons_Index")
					.where(QueryBuilder.eq("ouId", nonStrictIndexValues.get(0)))
					.and(QueryBuilder.eq("idxType", nonStrictIndexValues.get(1)))
					.and(QueryBuilder.eq("idxVal", nonStrictIndexValues.get(2)))
					.and(QueryBuilder.eq("pId", nonStrictIndexValues.get(3))));
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
			}
			queryExecutor.addForCleanUp(
					QueryBuilder.insertInto("Persons_Index")
					.values(NON_STRICT_INDEX_COLUMNS, nonStrictIndexValues.toArray()));
		}
	}

	/**
	 * @param p
	 *            Person
	 * @param executeOrRollBack
	 *            QueryExecutor
	 * @throws CEException
	 *             - if an exception occurs during execution
	 */
	private void updateReadyToMergeData(Person p, QueryExecutor executeOrRollBack) throws CEException {

		// A ready person gets its Persons_ReadyToMerge row inserted with a delete as inverse;
		// otherwise the row is deleted with an insert as inverse, so either way the table ends up
		// agreeing with the flag.
		if (p.isReadyToMerge()) {
			try {
				LOGGER.logBuilderFinest("Inserting data into Persons_ReadyToMerge for Contact Source :  ",
						p.getContactSrc(), " user id : ", p.getOwnerUserID(), " and person id:", p.getPersonID());
				executeOrRollBack.execute(insertStmtReadyToMerge(p));
				executeOrRollBack.addForCleanUp(deleteStmtReadyToMerge(p));
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error in inserting data into Persons_ReadyToMerge table", e);
			}
		} else {
			try {
				LOGGER.logBuilderFinest("Deleting data from  Persons_ReadyToMerge for Contact Source :  ",
						p.getContactSrc(), " user id : ", p.getOwnerUserID(), " and person id:", p.getPersonID());
				executeOrRollBack.execute(deleteStmtReadyToMerge(p));
				executeOrRollBack.addForCleanUp(insertStmtReadyToMerge(p));
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error in deleting data from Persons_ReadyToMerge table", e);
			}
		}
	}

	private void prepareForUDTTypeData(Person p) {
		prepareAddressData(p);
		prepareHandleData(p);
	}

	private void prepareHandleData(Person p) {
		// Only net IDs of type NETID_HANDLE become handles, keyed by net ID value, so a later net
		// ID with the same value replaces the earlier entry. With no net IDs at all the handles
		// already on the person stay as they are.
		if (!CommonUtils.isCollectionNullOrEmpty(p.getNetIDs())) {
			Map<String, HandleData> handlesDataMap = new HashMap<String, HandleData>();
			for (NetID netId : p.getNetIDs()) {
				if (DConst.NETID_HANDLE == netId.getType()) {
					HandleData handle = fillHandleData(p, netId);
					handlesDataMap.put(netId.getValue(), handle);
				}
			}
			p.setHandles(handlesDataMap);
		}
	}

	private HandleData fillHandleData(Person p, NetID netId) {
		HandleData handle = new HandleData();
		// The handle type is the key that maps to the net ID's category in DConst's bidirectional
		// map.
		handle.setType((String) DConst.getMappingHandleTypeBidiMap().getKey(netId.getCategory()));
		handle.setCategory(netId.getSubCatergory());
		Map<String, String> enPointDataMap = new HashMap<String, String>();
		// Endpoint data comes from the person rather than the net ID, so every handle of one
		// person carries the same endpoint map; a null endpoint list throws NullPointerException
		// here.
		for (EndPointData endPointData : p.getEndPointDataList()) {
			enPointDataMap.put(endPointData.getName(), endPointData.getValue());
		}
		handle.setEndpointData(enPointDataMap);
		// Labels and the speed-dial flag come from the net ID's property map; Boolean.valueOf
		// yields false for a missing or non-true value.
		if (null != netId.getPropertiesMap()) {
			handle.setLabel1(netId.getPropertiesMap().get("Label_1"));
			handle.setLabel2(netId.getPropertiesMap().get("Label_2"));
			handle.setSpeedDialEnabled(Boolean.valueOf(netId.getPropertiesMap().get("SpeedDialEnable")));
		}
		return handle;
	}

	private void prepareAddressData(Person person) {
		// Builds a single address under the key Work from the person's flat fields and replaces
		// any addresses map already on the person.
		Address address = new Address();
		address.setCity(person.getCity());
		address.setStreetAddress(person.getStreetAddress());
		address.setCompany(person.getCompanyName());
		address.setCountry(person.getCountry());
		address.setDepartment(person.getDepartment());
		address.setLocation(person.getLocation());
		address.setPostalCode(person.getPostalCode());
		address.setState(person.getState());
		address.setWorkRoomNo(person.getWorkRoomNo());
		Map<String, String> serviceData = new HashMap<String, String>();
		// Service data mirrors the endpoint data list as name to value; as with handles, the list
		// must not be null.
		for (EndPointData endPointData : person.getEndPointDataList()) {
			serviceData.put(endPointData.getName(), endPointData.getValue());
		}
		address.setServiceData(serviceData);
		Map<String, Address> addressData = new HashMap<String, Address>();
		addressData.put("Work", address);
		person.setAddresses(addressData);
	}

	private void updateBatchForStrictMatch(Person p, Person existingPerson, QueryExecutor batch) throws CEException {
		// Brings strict-match rows in line with p's net ID values. Example for person 7 going from
		// values {a, b} to {b, c}: c has no row, so c -> {7} is inserted; b's row already holds 7
		// and is left alone; a is no longer used, so 7 is removed from a's row and that row is
		// deleted if its set is now empty.
		Set<String> netIdValues = p.getNetIDValues();
		Set<String> netIdValuesForInsert = new HashSet<String>();
		Set<String> netIdValuesForUpdate = new HashSet<String>();
		
		// Reads each value's current row for this owner; a value without a row is absent from the
		// map, and a row whose set is empty maps to an empty set.
		Map<String, Set<Long>> strictIndexMap = findPersonsByIndexStrictMatch(p.getOwnerUserID(), netIdValues.toArray(new String[netIdValues.size()]), 0l, -1);
		
		// Values with no row or an empty set go to the insert list; values whose row lacks this
		// person ID go to the append list; rows already holding it need nothing.
		for (NetID n : p.getNetIDs()) {
			if (!CommonUtils.isStringNullOrEmpty(n.getValue())) {
				if (CommonUtils.isCollectionNullOrEmpty(strictIndexMap.get(n.getValue()))) {
					netIdValuesForInsert.add(n.getValue());
				} else {
					if (!strictIndexMap.get(n.getValue()).contains(p.getPersonID())) {
						netIdValuesForUpdate.add(n.getValue());
					}
				}
			}
		}
		
		// A one-element set, because the pId column is a set and an insert writes the whole set.
		Set<Long> pIdSet = new HashSet<Long>(Arrays.asList(new Long[]{Long.valueOf(p.getPersonID())}));
		Set<String> indexValuesToCheckIfPidSetIsNull = new HashSet<String>();
		for (String idxVal: netIdValuesForInsert) {
			// The literal values true and false are kept out of strict-match inserts.
			if (!CommonUtils.isStringNullOrEmpty(idxVal) && !idxVal.equalsIgnoreCase("true") && !idxVal.equalsIgnoreCase("false")) {
				try {
					LOGGER.logBuilderFinest("idxVal value for insert :", idxVal);
					batch.execute(QueryBuilder
						.insertInto("acs", "Persons_Index_Strict_Match").values(STRICT_INDEX_COLUMNS, new Object[]{p.getOwnerUserID(), idxVal, pIdSet}));
				} catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
				}
				// The inverse removes this person ID from the set rather than deleting the row.
				for (Long pid: pIdSet) {
					batch.addForCleanUp(QueryBuilder
					.update("acs", "Persons_Index_Strict_Match")
					.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
					.and(QueryBuilder.eq("idxVal", idxVal))
					.with(QueryBuilder.remove("pId", pid)));
				}
			}
		}
		
		// Removals apply only when an earlier version exists and both the old and the new value
		// sets are non-empty.
		if (null != existingPerson && !CommonUtils.isAnyCollectionNullOrEmpty(existingPerson.getNetIDValues(), p.getNetIDValues())) {
			for (String existingIdxval: existingPerson.getNetIDValues()) {
				if (!p.getNetIDValues().contains(existingIdxval)) {
					//remove pid from existing field
					for (Long pid: pIdSet) {
						try {
							LOGGER.logBuilderFinest("removing the pid-", pid, " for existing idxval -" , existingIdxval, " from person_index_strict_match table");
							batch.execute(QueryBuilder
							.update("acs", "Persons_Index_Strict_Match")
							.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
							.and(QueryBuilder.eq("idxVal", existingIdxval))
							.with(QueryBuilder.remove("pId", pid)));
							
							// Values touched here are checked afterwards so that rows whose set
							// became empty are deleted.
							indexValuesToCheckIfPidSetIsNull.add(existingIdxval);
						} catch (CommonDataStoreException e) {
							throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
						}
						batch.addForCleanUp(QueryBuilder
								.update("acs", "Persons_Index_Strict_Match")
								.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
								.and(QueryBuilder.eq("idxVal", existingIdxval))
								.with(QueryBuilder.add("pId", pid)));
					}
				}
			}
			
			// Deletes this owner's rows among those values whose person ID set is now empty, with
			// no inverse registered.
			removeRowsFromPersonIndexStrixtMatchWithPidNull(p, indexValuesToCheckIfPidSetIsNull, batch);
		}
		
		// The add operation appends this person ID to the stored set, keeping the other person IDs
		// that share the value; the inverse removes only this ID.
		for (String idxVal: netIdValuesForUpdate) {
			if (!CommonUtils.isStringNullOrEmpty(idxVal)) {
				//update --> append pid to existing field
				try {
					LOGGER.logBuilderFinest("idxVal value for update :", idxVal);
					batch.execute(QueryBuilder
						.update("acs", "Persons_Index_Strict_Match")
					.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
					.and(QueryBuilder.eq("idxVal", idxVal))
					.with(QueryBuilder.add("pId", p.getPersonID())));
				} catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
				}
				
				batch.addForCleanUp(QueryBuilder
					.update("acs", "Persons_Index_Strict_Match")
					.where(QueryBuilder.eq("ouId", Long.valueOf(p.getOwnerUserID())))
					.and(QueryBuilder.eq("idxVal", idxVal))
					.with(QueryBuilder.remove("pId", p.getPersonID())));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jaltatia.acs.datalayer.dao.PersonDAO#get(java.lang.Long)
	 */
	@Override
	public Person get(Long key) throws CEException {
		// A null key is logged and the method returns null.
		if (null == key) {
			LOGGER.warn("Unable to get Person with null key");
		} else
			try {
				// Only the first row of the person ID's partition is used, so for a person stored
				// under several sources this returns just one of them.
				Row row = executeBase(getPersonStmt, key).one();
				return row == null ? null : processPersonRow(row);
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error while retrieving person(s) data", e);
			}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jaltatia.acs.datalayer.dao.PersonDAO#get(java.util.Collection)
	 */
	@Override
	public Collection<Person> get(Collection<Long> keys) throws CEException {
		// Returns an empty list for null or empty input and otherwise one Person per Persons row,
		// so a person ID stored under two sources appears twice, and a key repeated in the input
		// is loaded again.
		List<Person> persons = new ArrayList<Person>();
		if (CommonUtils.isCollectionNullOrEmpty(keys))
			return persons;
		
		// Keys are chunked by BATCH_SIZE, but each person ID still gets its own query; any failing
		// query aborts the whole call with a CEException.
		List<List<Long>> listOfBatches = Lists.partition(new ArrayList<Long>(keys), BATCH_SIZE);
		for (List<Long> personsList : listOfBatches) {
			try {
				for(Long pid : personsList){
					RegularStatement query = QueryBuilder.select().all()
							.from("acs",
									"Persons").where(QueryBuilder.eq("pId", pid));
					LOGGER.logBuilderFine("Query to fetch Persons : ", query);
					for(Row r : executeBase(query)){
						Person p = processPersonRow(r);
						persons.add(p);
					}
				}
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error while retrieving person(s) data", e);
			}

		}
		return persons;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.jaltatia.acs.datalayer.dao.PersonDAO#delete(java.lang.Long)
	 */
	@Override
	public void delete(Long personId) throws CEException {
		// Wraps the single ID so both overloads share one delete path.
		Collection<Long> personIds = new ArrayList<Long>(1);
		personIds.add(personId);
		delete(personIds);
	}

	@Override
	public void deletePersonsByIdAndSource(List<Person> persons) throws CEException {
		if (CommonUtils.isCollectionNullOrEmpty(persons)) {
			LOGGER.logBuilderFinest("deletePersonsByIdAndSource: persons list is empty, so nothing to be deleted");
			return;
		}
		for (Person person : persons) {
			// Only entries with a positive person ID and a non-empty source are deleted; others
			// are logged. This touches the Persons row alone, leaving index and mapping rows as
			// they are.
			if (person.getPersonID() > 0 && !CommonUtils.isStringNullOrEmpty(person.getContactSrc())) {
				try {
					LOGGER.logBuilderFinest("Query to delete persons by pid and source : ", deletePersonIdAndSourceStmt.getQueryString(), " pid=", 
							person.getPersonID(), " Source = ", person.getContactSrc());
					// Executed directly with no inverse registered, so deletes already done stay
					// done if a later one fails.
					executeBase(deletePersonIdAndSourceStmt, Long.valueOf(person.getPersonID()), person.getContactSrc());
				} catch (CommonDataStoreException e) {
					LOGGER.logException(e, "Error while deleting person data by pid and source");
					throw new CEException(Error_CE.Error_CE_9001,"Error while deleting person by pid and source", e);
				}
			} else {
				LOGGER.logBuilderInfo("deletePersonsByIdAndSource : The person id or contact source is invalid", person.getPersonID(), person.getContactSrc());
			}
		}
	}

    /**
     * Keyspace and table names used by the delete path and the strict-match cleanup methods.
     */
    private static final String ACS_KEY_SPACE_NAME = "acs";
    private static final String PERSONS_INDEX_COL_FAMILY_NAME = "Persons_Index";
    private static final String PERSONS_INDEX_STRICT_MATCH_COL_FAMILY_NAME = "Persons_Index_Strict_Match";

    @Override
    public void delete(final Collection<Long> personIds) throws CEException {
        LOGGER.logBuilderFine("Persons for delete : ", personIds);
        // Persons are loaded first because every index, mapping and strict-match row to remove is
        // derived from their stored fields; get yields one Person per source row.
        Collection<Person> persons = get(personIds);
        if (persons != null) {
            LOGGER.logBuilderFine("persons retrieved : ", persons.size());

            for (final Person p : persons) {
                if (null == p) {
                    LOGGER.warn("Person list should not contain null value for person");
                    continue;
                }

                final QueryExecutor executeOrRollBack = new QueryExecutorImpl(
                        super.getSessionFactory());

                List<String> names = new ArrayList<>();
                List<Object> values = new ArrayList<>();
                List<List<Object>> nonStrictIndexValuesLists = new ArrayList<>();
                List<List<Object>> strictIndexValuesLists = new ArrayList<>();
                // A null executor makes prepareNameValueLists build the lists without registering
                // any cleanup; names and values are kept to rebuild the Persons row as an inverse
                // below.
                prepareNameValueLists(p, names, values, nonStrictIndexValuesLists, strictIndexValuesLists, null);
                
                for (List<Object> nonStrictIndexValues:nonStrictIndexValuesLists) {
                    try {
                        // Each index row is removed by its full key, with the re-insert registered
                        // as inverse.
                        executeOrRollBack.execute(QueryBuilder.delete().from(ACS_KEY_SPACE_NAME, PERSONS_INDEX_COL_FAMILY_NAME)
                                .where(QueryBuilder.eq("ouId", nonStrictIndexValues.get(0))).and(QueryBuilder.eq("idxType", nonStrictIndexValues.get(1)))
                                .and(QueryBuilder.eq("idxVal", nonStrictIndexValues.get(2))).and(QueryBuilder.eq("pId", nonStrictIndexValues.get(3))));
                    } catch (CommonDataStoreException e) {
                        throw new CEException(
                                Error_CE.Error_CE_9001, "Error in selecting person information ", e);
                    }
                    
                    executeOrRollBack.addForCleanUp(QueryBuilder.insertInto(ACS_KEY_SPACE_NAME,
                            PERSONS_INDEX_COL_FAMILY_NAME).values(NON_STRICT_INDEX_COLUMNS, nonStrictIndexValues.toArray(new Object[nonStrictIndexValues.size()])));
                }
                
                // Removes this person ID from each of its net ID rows, then deletes rows left with
                // an empty set.
                deleteFromPersonsIndexStrictMatch(p, executeOrRollBack);

                // Removes the owner's mapping for the person's cscontactId and registers its
                // re-insert; an empty cscontactId skips this.
                deleteDataFromCsContactIdMappingTable(p.getOwnerUserID(),
                        p.getCsContactId(), p.getPersonID(), executeOrRollBack);

                // Mapping rows are removed before the Persons delete because
                // deleteDataFromContactIdentifierMappings reads contact identifiers from this
                // person ID's Persons rows, which would already be gone afterwards.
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
                    // The delete names only pId, so it removes every source row of the person;
                    // when get returned several rows for one ID, later iterations find them
                    // already gone.
                    executeOrRollBack.execute(QueryBuilder.delete().from(ACS_KEY_SPACE_NAME, "Persons").where(
                            QueryBuilder.eq("pId", p.getPersonID())));
                } catch (CommonDataStoreException e) {
                    throw new CEException(
                            Error_CE.Error_CE_9001, "Error in selecting person information ", e);
                }
                // The inverse re-inserts only the columns gathered for this Person, that is, one
                // source row.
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

        // Null values and the literals true and false are skipped, the same filter the insert path
        // of updateBatchForStrictMatch applies.
        for (NetID n : p.getNetIDs()) {

            if(null != n && null != n.getValue() && !n.getValue().equalsIgnoreCase("true") && !n.getValue().equalsIgnoreCase("false")) {
		
                try {
			indexValues.add(n.getValue());
                    // The removal runs straight through executeBase, while its inverse add is
                    // still registered on the executor.
                    executeBase(updatePidInPersonsIndxStrctMatchStmt, new Object[] { Collections.singleton(p.getPersonID()), p.getOwnerUserID(), n.getValue() });
		} catch (CommonDataStoreException e) {
			throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
		}

		executeOrRollBack.addForCleanUp(QueryBuilder
				.update(ACS_KEY_SPACE_NAME, PERSONS_INDEX_STRICT_MATCH_COL_FAMILY_NAME)
				.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
				.and(QueryBuilder.eq("idxVal", n.getValue()))
				.with(QueryBuilder.add("pId", p.getPersonID())));

	    }
        }
        // The empty-row check runs once after all removals, over the set of values touched.
        removeRowsFromPersonIndexStrixtMatchWithPidNull(p, indexValues, executeOrRollBack);
    }

    /**
     * Deletes this owner's whole strict-match row for each value returned by findIndxValueForNoPid
     * when that row holds no person ID. No
     * restoring insert is registered for these deletes. If one fails, the deletes before it stay
     * in place.
     */
    private void removeRowsFromPersonIndexStrixtMatchWithPidNull(Person p, Set<String> indexValues, QueryExecutor executeOrRollBack) throws CEException {
        // findIndxValueForNoPid looks across all owners and returns a value when any owner's row
        // for it is empty, so each candidate is read again for this owner before deleting.
        Set<String> indxValWithNoPid = findIndxValueForNoPid(indexValues);
        if (CommonUtils.isCollectionNotNullOrEmpty(indxValWithNoPid)) {
        	try {
        		for (String idxval : indxValWithNoPid) {
        			Row row = executeBase(selectIdxValAndPidFromPersonsIndexStrictMatchStmt, p.getOwnerUserID(), idxval).one();
        			// A missing row, or one still holding person IDs, is left in place.
        			if (null == row || !CommonUtils.isCollectionNullOrEmpty(row.getSet("pId", Long.class))) {
        				continue;
        			}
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
        // Calling this throws UnsupportedOperationException; index rows are written only as part
        // of save.
        throw new UnsupportedOperationException();
    }

    @Override
    public void save(final Person obj) throws CEException {
        // Routes through the collection overload, where a null person is logged and skipped.
        List<Person> persons = new ArrayList<>();
        persons.add(obj);
        save(persons);
    }


    @Override
    public List<Person> findPersons(final long ownerUserId,
            final List<NetID> netIds) throws CEException {

        // Empty input yields an empty list, yet when no person ID matches the method returns null,
        // so callers have to handle both.
        if (CommonUtils.isCollectionNullOrEmpty(netIds)) {
            return new ArrayList<>(0);
        }

        LOGGER.logBuilderFiner("Start: findPersons: ownerUserId-", ownerUserId, ",netIds-", netIds);

        // Getting PID
        List<String> netIDValues = new ArrayList<>(netIds.size());
        // Net IDs with a null or empty value are dropped before the strict-match lookup.
        for (NetID n : netIds) {
        	if (!CommonUtils.isAnyStringsNullOrEmpty(n.getValue())) {
        		netIDValues.add(n.getValue());
        	}
        }

        Map<String, Set<Long>> pIdMap = findPersonsByIndexStrictMatch(
                ownerUserId, netIDValues.toArray(new String[netIDValues.size()]), 0l, -1);

        // Person IDs from all values go into one list; an ID found under several values appears
        // more than once, and get then returns its rows that many times.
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
        // Looks the map up by the exact string passed in, so a person is found only when its
        // stored email or SMTP net ID equals it character for character.
        String[] emailAddresses = new String[1];
        emailAddresses[0] = emailAddress;
        Map<String, Person> pMap = findPersonsByEmailAddresses(ownerUserId,
                emailAddresses);
        return pMap.get(emailAddress);
    }

    @Override
    public Map<String, Person> findPersonsByEmailAddresses(
            final long ownerUserId, final String[] emailAddresses)
            throws CEException {
        // Emails are matched as strict-match values under this owner; with no match the later get
        // receives an empty list and the result map is empty.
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
        // Each person is keyed twice, by its email field and by its SMTP net ID; a later person
        // with the same key replaces an earlier one, and a null email or net ID becomes the
        // HashMap's null key.
        Map<String, Person> pMap = new HashMap<>();
        LOGGER.logBuilderFine("No. of persons from Pids : " , persons.size());
        for (Person p : persons) {
            pMap.put(p.getEmail(), p);
            pMap.put(p.getNetIDByCategory(DConst.NETID_CAT_SMTP), p);
        }

        return pMap;
    }

    /**
     * Maps each value found to the union of person IDs in its strict-match row for this owner;
     * values with no row are left out of the map.
     */
    private Map<String, Set<Long>> findPersonsByIndexStrictMatch(
            final long ownerUserId, String[] indexValues, final long offsetPersonId,
            final int maxCount) throws CEException {
        LOGGER.logBuilderFinest("Max Count: ", maxCount, " Offst: ", offsetPersonId);

        Map<String, Set<Long>> pIdMap = new HashMap<>();

        LOGGER.logBuilderFine("OwnerUserId : ", ownerUserId
                , " IndexValues : ", Arrays.asList(indexValues));
        // Nulls and empty strings are stripped before querying; example: {v1, null, ""} becomes
        // {v1}. If nothing usable remains, the empty map returns without any query.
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
                    // computeIfAbsent merges into an existing entry, so a value repeated in the
                    // input adds to one set instead of replacing it.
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

        String indexValueLowerCase = indexValue;
        // Lowercasing with the default locale mirrors how addIndexToIndexValueLists stores values,
        // so the exact match can hit; a null value is bound unchanged.
        if (!CommonUtils.isStringNullOrEmpty(indexValue)) {
            indexValueLowerCase = indexValue.toLowerCase(Locale.getDefault());
        }

        LOGGER.logBuilderFinest("Query to get PID from Persons_Index : " , selectPidFromPersonIndexCF.getQueryString());
        Row r;
        try {
            // Each row adds one person ID to a list, so IDs are not deduplicated here.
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

    private List<Long> findPersonsByIndexNonStrictMatch(final long ownerUserId,
            final PersonIndexType personIndexType, final String indexValue,
            final long offsetPersonId, final int maxCount) throws CEException {
        LOGGER.logBuilderFiner("findPersonsByIndexNonStrictMatch: ownerUserId-", ownerUserId,
                ",personIndexType-", personIndexType, ",offsetPersonId-", offsetPersonId,
                ",maxCount-", maxCount);
        List<Long> pIds = new ArrayList<>();

        // An empty value or a null type returns an empty list without querying, which also covers
        // a null reverse type handed over by searchPersonByIds.
        if (CommonUtils.isStringNullOrEmpty(indexValue)
                || null == personIndexType) {
            return pIds;
        }

        // Each normalized variant of the lowercased value is searched as its own prefix, and
        // results of all variants are appended to one list.
        List<String> startNameList = CommonUtils.stripAccentsAndNormalize(indexValue.toLowerCase(Locale.getDefault()));

        Row r;
        for (String startName : startNameList) {
            // range upper bound: every value starting with startName
            String endName = startName + '\uFFFF';
            try {
                LOGGER.logBuilderFiner("findPersonsByIndexNonStrictMatch: query - ", selectPidFromPersonIndexRangeCF.getQueryString(),
                        " personIndexType -", personIndexType.name(),
                        " indexValue -", indexValue);
                // Both bounds are inclusive: for prefix smi the range runs from smi to smi
                // followed by U+FFFF, catching smith and smithers but not smj.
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
        
        // Unlike findPersonsByIndexNonStrictMatch, each normalized variant is matched exactly
        // rather than as a prefix.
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

        // The SOURCE index holds each person's source name; findPersonsByIndex lowercases the enum
        // name before matching, and get then loads every source row of each ID found.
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
        // Same lookup as getPersonsBySource without loading the Person rows.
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

        // searchPersonByIds returns a set, so a person matched by both the forward and the reverse
        // index is loaded once per stored source row.
        List<Person> persons = (List<Person>) get(searchPersonByIds(
                ownerUserId, searchType, searchValue));

        LOGGER.logBuilderFiner("searchPersons: ownerUserId-", ownerUserId,
                ",personIndexType-", searchType, ",offsetPersonId-",
                offsetPersonId, ",maxCount-", maxCount, " : result size-", persons.size());

        return persons;
    }

    @Override
    public Set<Long> searchPersonByIds(long ownerUserId,
            PersonIndexType searchType, String searchValue) throws CEException {

        // Normalization may yield several variants, and each one drives a forward and a reverse
        // lookup whose results merge into one set.
        List<String> listOfStrings = CommonUtils.stripAccentsAndNormalize(searchValue);
        Set<Long> pIds = new HashSet<>();

        // A null search type returns an empty set.
        if (null != searchType) {
            for (String searchString:listOfStrings) {
                // search both the forward index and the reversed-value index
                String searchValueRev = new StringBuilder(searchString).reverse().toString();
                pIds.addAll(findPersonsByIndexNonStrictMatch(ownerUserId, searchType,
                        searchValue, 0L, -1));

                // Reverse lookups match suffixes: the _REV index stores each value reversed, so
                // searching son, reversed to nos, finds nosnhoj, the stored form of johnson.
                PersonIndexType searchTypeRev = PersonIndexType.getPersonIndexType(searchType.name() + "_REV");
                pIds.addAll(findPersonsByIndexNonStrictMatch(ownerUserId, searchTypeRev, searchValueRev, 0l, -1));
            }
        }
        return pIds;
    }


    /**
     * This function traverses through the fields of Person-Object and
     * adds the field name, value to the 'Name-Value' Lists respectively.
     *
     */
    private void prepareNameValueLists(Person person,
                                       List<String> columns,
                                       List<Object> values,
                                       List<List<Object>> nonStrictIndexValuesLists,
                                       List<List<Object>> strictIndexValuesLists,
                                       QueryExecutor executeOrRollBack) {

        // Returns with every list untouched on null input or a negative person or owner ID; IDs of
        // zero pass.
        if (person == null || columns == null || values == null || nonStrictIndexValuesLists == null || strictIndexValuesLists == null
                || person.getPersonID() < 0 || person.getOwnerUserID() < 0) {
            return;
        }

        //For Query on Persons table
        columns.add("pId");
        // columns and values must stay aligned index by index, since callers pair them by position
        // in insertInto().values; every add to one list has a matching add to the other.
        values.add(person.getPersonID());

        columns.add("ouId");
        values.add(person.getOwnerUserID());

        columns.add("photoUrl");
        values.add((person.getPhotoURL() != null) ? person.getPhotoURL() : "");

        // Optional columns like this one are left out when null; an upsert insert then keeps the
        // stored value, whereas columns always added with a possibly null value overwrite it.
        if (person.getEmployeeId() != null) {
            columns.add("empId");
            values.add(person.getEmployeeId());
        }

        columns.add("photoId");
        values.add(person.getPhotoID());

        columns.add("mgrNm");
        values.add(person.getManagerName());

        columns.add("cntSrc");
        values.add(person.getContactSrc());

        columns.add("lstModTm");
        values.add(person.getLastModifiedTime());

        columns.add("readyToMerge");
        // Forces readyToMerge to true on the caller's Person object itself, not only in the
        // written row.
        person.setReadyToMerge(true);
        values.add(person.isReadyToMerge());

        LOGGER.logBuilderFine("Now creating data set for index table inserts");

        //Set the name values
        prepareNameValueListsForName(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);
        //Create the netIDs List
        prepareNameValueListsForNetIDs(person, columns, values, strictIndexValuesLists);
        //Create list for other information
        prepareNameValueListsForOtherAttributes(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        prepareNameValueListForPPMAttributes(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        prepareNameValueListForNewFields(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        // Index tuples are built last from the same person; the strict-match tuples were already
        // gathered by prepareNameValueListsForNetIDs.
        addNonStrinctIndexValues(person, nonStrictIndexValuesLists, executeOrRollBack);

    }


    private void addNonStrinctIndexValues(Person person, List<List<Object>> nonStrictIndexValuesLists,
                                          QueryExecutor executeOrRollBack) {
        /*
         * Add Source index before checking if contact search is enabled or not
         */
        if (!CommonUtils.isStringNullOrEmpty(person.getContactSrc())) {
            // getPersonsBySource and getPersonIdsBySource find persons only through this SOURCE
            // entry, and it gets no reversed copy.
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.SOURCE.name(), person.getContactSrc() != null ? Collections.singletonList(person.getContactSrc()) : null, person.getPersonID(), false, null, executeOrRollBack);
        }

        // All further index entries exist only while local contact search is enabled, so a person
        // saved with it off is reachable by SOURCE alone until saved again.
        if (AADSUtils.isLocalContactSearchApiEnabled()) {
            /**
             * Adding index per field in the person object.
             *
             */
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.FIRSTNAME.name(), CommonUtils.stripAccentsAndNormalize(person.getFirstName()), person.getPersonID(), true, PersonIndexType.FIRSTNAME_REV.name(), executeOrRollBack);
            // Each name-like field yields a forward entry and a reversed _REV entry per normalized
            // variant, serving prefix and suffix search.
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.LASTNAME.name(), CommonUtils.stripAccentsAndNormalize(person.getLastName()), person.getPersonID(), true, PersonIndexType.LASTNAME_REV.name(), executeOrRollBack);

            LOGGER.logBuilderFinest("Adding additional index types");

            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.DEPARTMENT.name(), CommonUtils.stripAccentsAndNormalize(person.getDepartment()), person.getPersonID(), true, PersonIndexType.DEPARTMENT_REV.name(), executeOrRollBack);
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.CITY.name(), CommonUtils.stripAccentsAndNormalize(person.getCity()), person.getPersonID(), true, PersonIndexType.CITY_REV.name(), executeOrRollBack);
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.ALIAS.name(), CommonUtils.stripAccentsAndNormalize(person.getPpmAlias()), person.getPersonID(), true, PersonIndexType.ALIAS_REV.name(), executeOrRollBack);
            // Phone numbers from contact phone data are indexed without normalization; a number
            // also present as a phone net ID produces the same tuple twice, and the second insert
            // just rewrites that row.
            if (!CommonUtils.isCollectionNullOrEmpty(person.getContactPhoneData())) {
                person.getContactPhoneData().forEach(phoneData -> {
                    LOGGER.logBuilderFinest("adding perons get contact phone data to persons index for id ", person.getPersonID(), " phone data ", phoneData.getPhoneNumber());
                    addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.PHONENUMBER.name(), phoneData.getPhoneNumber() != null ? Collections.singletonList(phoneData.getPhoneNumber()) : null, person.getPersonID(), true, PersonIndexType.PHONENUMBER_REV.name(), executeOrRollBack);
                });
            }
            for (NetID n : person.getNetIDs()) {
                if (n.getValue() != null) {
                    addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.NETIDVALUE.name(), CommonUtils.stripAccentsAndNormalize(n.getValue()), person.getPersonID(), true, PersonIndexType.NETIDVALUE_REV.name(), executeOrRollBack);

                    // Email net IDs are trimmed and lowercased, get no reverse entry, and are
                    // indexed in addition to the NETIDVALUE entries added just above.
                    if (DConst.NETID_CAT_EMAILADDRESS == n.getCategory()) {
                        addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.EMAIL.name(), CommonUtils.stripAccentsAndNormalize(n.getValue().trim().toLowerCase(Locale.getDefault())), person.getPersonID(), false, null, executeOrRollBack);
                    } else if (DConst.NETID_CAT_PHONENUMBER == n.getCategory()) {
                        addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.PHONENUMBER.name(), CommonUtils.stripAccentsAndNormalize(n.getValue()), person.getPersonID(), true, PersonIndexType.PHONENUMBER_REV.name(), executeOrRollBack);
                    }
                }
            }
        }
    }

    private void prepareNameValueListForNewFields(Person person,
                                                  List<String> columns,
                                                  List<Object> values,
                                                  List<List<Object>> nonStrictIndexValuesLists,
                                                  QueryExecutor executeOrRollBack) {
        // These columns are always written, so a null field in the object clears the stored value.
        columns.add("aliasGivenName");
        values.add(person.getAliasGivenName());

        columns.add("aliasSurName");
        values.add(person.getAliasSurName());

        columns.add("location");
        values.add(person.getLocation());

        columns.add("city");
        values.add(person.getCity());

        columns.add("state");
        values.add(person.getState());

        columns.add("country");
        values.add(person.getCountry());

        columns.add("postalCode");
        values.add(person.getPostalCode());

        columns.add("asciiGivenName");
        values.add(person.getAsciiGivenName());

        columns.add("asciiSurName");
        values.add(person.getAsciiSurName());

        columns.add("instantConnection");
        values.add(person.isInstantConnection());

        columns.add("isPrivate");
        values.add(person.isPrivate());

        columns.add("favourite");
        values.add(person.isFavourite());

        columns.add("rank");
        values.add(person.getRank());

        columns.add("custom1");
        values.add(person.getCustom1());

        columns.add("custom2");
        values.add(person.getCustom2());

        columns.add("custom3");
        values.add(person.getCustom3());

        // cscontactId also lives in the Persons row; the mapping table is maintained separately by
        // updateCsContactIdMappingTable.
        columns.add("cscontactId");
        values.add(person.getCsContactId());

        columns.add("wrkRmNo");
        values.add(person.getWorkRoomNo());

        columns.add("st");
        values.add(person.getStreetAddress());
    }

    private void prepareNameValueListForPPMAttributes(Person person,
                                                      List<String> columns,
                                                      List<Object> values,
                                                      List<List<Object>> nonStrictIndexValuesLists,
                                                      QueryExecutor executeOrRollBack) {
        // Adds the conditional PPM and communication columns, then the JSON columns for endpoint
        // data and contact phone data.
        populateColumnsAndValues(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);
        transformEndPointDataToJson(person, columns, values);
        transformContactPhoneDataToJson(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);
    }

    private void transformContactPhoneDataToJson(Person person, List<String> columns,
                                                 List<Object> values,
                                                 List<List<Object>> nonStrictIndexValuesLists,
                                                 QueryExecutor executeOrRollBack) {
        // The column is always added, null when the list is empty, so saving a person without
        // phone data clears stored phone data.
        if (!CommonUtils.isCollectionNullOrEmpty(person.getContactPhoneData())) {
            columns.add("contactPhonedata");
            String json = null;
            try {
                json = PojoMapper.toJson(person.getContactPhoneData(), false);
            } catch (JsonMappingException e) {
                LOGGER.warn(e);
            } catch (JsonGenerationException e) {
                LOGGER.warn(e);
            } catch (IOException e) {
                LOGGER.warn(e);
            }
            // A serialization failure is only logged, and null is written in place of the JSON.
            values.add(json);
        } else {
            columns.add("contactPhonedata");
            values.add(null);
        }
    }

    private void transformEndPointDataToJson(Person person,
                                             List<String> columns,
                                             List<Object> values) {
        // Unlike contact phone data, the column is omitted when the list is empty, so the stored
        // endpoint data stays as it was.
        if (!CommonUtils.isCollectionNullOrEmpty(person.getEndPointDataList())) {
            columns.add("endptdata");
            String json = null;
            try {
                json = PojoMapper.toJson(person.getEndPointDataList(), false);
            } catch (JsonMappingException e) {
                LOGGER.warn(e);
            } catch (JsonGenerationException e) {
                LOGGER.warn(e);
            } catch (IOException e) {
                LOGGER.warn(e);
            }
            values.add(json);
        }
    }

    private void populateColumnsAndValues(Person person,
                                          List<String> columns,
                                          List<Object> values,
                                          List<List<Object>> nonStrictIndexValuesLists,
                                          QueryExecutor executeOrRollBack) {
        addPPMDetailsToColumnsAndValues(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        if (person.getEndpointDisplayName() != null) {
            columns.add("endptDisplayNm");
            values.add(person.getEndpointDisplayName());
        }

        if (person.getPreferredLanguage() != null) {
            columns.add("perfLang");
            values.add(person.getPreferredLanguage());
        }

        if (person.getImHandle() != null) {
            columns.add("imHandle");
            values.add(person.getImHandle());
        }

        if (person.getSipUserName() != null) {
            columns.add("sipUserName");
            values.add(person.getSipUserName());
        }

        if (person.getSipUserPassword() != null) {
            columns.add("sipUserPassword");
            values.add(person.getSipUserPassword());
        }

        // isBuddy, ppmAlias, videoCapable and contactIdentifier are always written, even when
        // null.
        columns.add("isBuddy");
        values.add(person.getIsBuddy());

        columns.add("ppmAlias");
        values.add(person.getPpmAlias());

        columns.add("videoCapable");
        values.add(person.isPpmVideoCapable());

        // contactIdentifier is also the key of the contact identifier mapping table and of the
        // Persons secondary index used by the fallback lookups.
        columns.add("contactIdentifier");
        values.add(person.getContactIdentifier());
    }

    private void addPPMDetailsToColumnsAndValues(Person person,
                                                 List<String> columns,
                                                 List<Object> values,
                                                 List<List<Object>> nonStrictIndexValuesLists,
                                                 QueryExecutor executeOrRollBack) {
        // Each PPM field is written only when set, so clearing one in the object leaves its old
        // stored value.
        if (person.getPpmAddress() != null) {
            columns.add("ppmAddr");
            values.add(person.getPpmAddress());
        }
        if (person.getPpmGroup() != null) {
            columns.add("group");
            values.add(person.getPpmGroup());
        }

        if (person.getPpmParentGroup() != null) {
            columns.add("parentGroup");
            values.add(person.getPpmParentGroup());
        }
        if (person.getPpmNotes() != null) {
            columns.add("notes");
            values.add(person.getPpmNotes());
        }
    }

    private void prepareNameValueListsForName(Person person,
                                              List<String> columns,
                                              List<Object> values,
                                              List<List<Object>> nonStrictIndexValuesLists,
                                              QueryExecutor executeOrRollBack) {
        // Name columns are written only when non-null; their indexed copies are built separately
        // in addNonStrinctIndexValues.
        if (person.getFirstName() != null) {
            String value = person.getFirstName();

            columns.add("fNm");
            values.add(value);
        }

        if (person.getMiddleName() != null) {
            columns.add("mNm");
            values.add(person.getMiddleName());
        }

        if (person.getLastName() != null) {
            columns.add("lNm");
            values.add(person.getLastName());
        }

        /**
         * adding native support
         *
         */

        if (null != person.getFirstNameNative()) {
            columns.add("fNmNative");
            values.add(person.getFirstNameNative());
        }

        if (null != person.getLastNameNative()) {
            columns.add("lNmNative");
            values.add(person.getLastNameNative());
        }

    }

    private void prepareNameValueListsForNetIDs(Person person,
                                                List<String> columns,
                                                List<Object> netIDsData,
                                                List<List<Object>> strictIndexValuesLists) {
        // netIDsData is the same values list passed as values elsewhere, so the JSON lines up with
        // the netIDs column name added just before it.
        if (person.getNetIDs() != null) {
            columns.add("netIDs");
            String json = null;
            try {
                json = PojoMapper.toJson(person.getNetIDs(), false);
            } catch (JsonMappingException e) {
                LOGGER.warn(e);
            } catch (JsonGenerationException e) {
                LOGGER.warn(e);
            } catch (IOException e) {
                LOGGER.warn(e);
            }
            // On a serialization failure null is still added, keeping columns and values aligned.
            netIDsData.add(json);
            for (NetID n : person.getNetIDs()) {
                if (n.getValue() != null) {
                    // Each strict tuple holds owner ID, raw value and a one-element list of the
                    // person ID.
                    strictIndexValuesLists.add(Arrays.asList(person.getOwnerUserID(), n.getValue(), Arrays.asList(person.getPersonID())));
                }
            }
        }

    }

    private void prepareNameValueListsForOtherAttributes(Person person,
                                                         List<String> columns,
                                                         List<Object> values,
                                                         List<List<Object>> nonStrictIndexValuesLists,
                                                         QueryExecutor executeOrRollBack) {
        LOGGER.logBuilderFinest("Column size: ", columns.size(), " Values size: ", values.size());
        // company name
        if (null != person.getCompanyName()) {
            columns.add("co");
            values.add(person.getCompanyName());
        }

        // title
        if (null != person.getTitle()) {
            columns.add("title");
            values.add(person.getTitle());
        }

        // department
        if (null != person.getDepartment()) {
            columns.add("dept");
            values.add(person.getDepartment());
        }
    }


    /**
     * This method populates Person object with the data from the Resultset.
     *
     * @return instance of Person Object.
     */
    private Person processPersonRow(Row row) throws CEException {
        Person p = new Person();
        // Scalar columns come first; the driver reads a null boolean as false, a null bigint as 0
        // and a null double as 0.0.
        populatePersonData(row, p);
        //LastModified Time
        Date lstMdTm = row.getTimestamp("lstModTm");
        // The column may be empty; only set the time when present
        if (lstMdTm != null) {
            // The driver's Date is copied into a java.sql.Timestamp with the same millisecond
            // value.
            p.setLastModifiedTime(new Timestamp(lstMdTm.getTime()));
        }
        // JSON columns last; a column that fails to parse leaves that field null instead of
        // failing the read.
        transformNetIdsFromJson(row, p);
        transformContactPhoneFromJson(row, p);
        transformEndPointDataFromJson(row, p);
        return p;
    }

    private void populateAddress(Row row, Person p) {
        // Converts the addresses map column of UDT values into Address objects, skipping entries
        // whose value is null.
        Map<String, UDTValue> addrUDTMap = row.getMap("addresses", String.class, UDTValue.class);
        if (null != addrUDTMap) {
            Map<String, Address> addressMap = new HashMap<>();
            for (Map.Entry<String, UDTValue> entryUDTValue : addrUDTMap.entrySet()) {
                if (null != entryUDTValue.getValue()) {
                    addressMap.put(entryUDTValue.getKey(), new Address(entryUDTValue.getValue()));
                }
            }
            p.setAddresses(addressMap);
        }
    }

    private void populateHandles(Row row, Person p) {
        // Same conversion for the handles column, done with a stream; a map column cannot hold
        // duplicate keys, so toMap meets none.
        Map<String, UDTValue> handlesUDTMap = row.getMap("handles", String.class, UDTValue.class);
        if (null != handlesUDTMap) {
            Map<String, HandleData> handlesMap = handlesUDTMap.entrySet().stream()
                    .filter(e -> e.getValue() != null)
                    .collect(Collectors.toMap(e -> e.getKey(), e -> new HandleData(e.getValue())));
            p.setHandles(handlesMap);
        }
    }

    private void transformNetIdsFromJson(Row row,
                                         Person p) {
        if (row.getString("netIDs") != null) {
            Set<NetID> netIDs = null;
            try {
                // The net IDs JSON is read back into a Set of NetID.
                netIDs = PojoMapper.fromJson(row.getString("netIDs"), new TypeReference<Set<NetID>>() {
                });
            } catch (JsonMappingException e) {
                LOGGER.error("Exception while unmarshalling Person object", e);
            } catch (JsonGenerationException e) {
                LOGGER.error("Exception while unmarshalling Person object", e);
            } catch (IOException e) {
                LOGGER.error("Exception while unmarshalling Person object", e);
            }
            // On a parse failure null is set as the person's net IDs.
            p.setNetIDs(netIDs);
        }
    }

    private void transformContactPhoneFromJson(Row row,
                                               Person p) {
        if (row.getString("contactPhonedata") != null) {
            List<ContactPhoneData> contactPhoneData = null;
            try {
                contactPhoneData = PojoMapper.fromJson(row.getString("contactPhonedata"), new TypeReference<List<ContactPhoneData>>() {
                });
            } catch (JsonMappingException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (JsonGenerationException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (IOException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            }
            // Null after a parse failure, as with net IDs.
            p.setContactPhoneData(contactPhoneData);
        }
    }

    private void transformEndPointDataFromJson(Row row,
                                               Person p) {
        if (row.getString("endptdata") != null) {
            List<EndPointData> endPointData = null;
            try {
                endPointData = PojoMapper.fromJson(row.getString("endptdata"), new TypeReference<List<EndPointData>>() {
                });
            } catch (JsonMappingException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (JsonGenerationException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (IOException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            }
            // Null after a parse failure, as with net IDs.
            p.setEndPointDataList(endPointData);
        }
    }


    private void populatePersonData(Row row,
                                    Person p) throws CEException {
        p.setPersonID(row.getLong("pId"));
        // A missing ouId reads as 0, which save would later refuse as an invalid owner.
        p.setOwnerUserID(row.getLong("ouId"));
        p.setFirstName(row.getString("fNm"));
        p.setMiddleName(row.getString("mNm"));
        p.setLastName(row.getString("lNm"));
        p.setPhotoURL(row.getString("photoUrl"));
        p.setEmployeeId(row.getString("empId"));
        p.setManagerName(row.getString("mgrNm"));
        p.setContactSrc(row.getString("cntSrc"));
        p.setContactIdentifier(row.getString("contactIdentifier"));
        p.setIsBuddy(row.getBool("isBuddy"));
        p.setPpmParentGroup(row.getString("parentGroup"));
        p.setPpmGroup(row.getString("group"));
        p.setPpmAlias(row.getString("ppmAlias"));
        p.setPpmVideoCapable(row.getBool("videoCapable"));
        p.setPpmAddress(row.getString("ppmAddr"));
        p.setPreferredLanguage(row.getString("perfLang"));
        p.setImHandle(row.getString("imHandle"));
        // The notes column fills both the PPM notes and the general notes field.
        p.setPpmNotes(row.getString("notes"));
        p.setNotes(row.getString("notes"));
        p.setEndpointDisplayName(row.getString("endptDisplayNm"));
        p.setSipUserName(row.getString("sipUserName"));
        p.setSipUserPassword(row.getString("sipUserPassword"));
        p.setReadyToMerge(row.getBool("readyToMerge"));
        p.setFieldTimeStamp(row.getString("fieldTimeStamp"));
        p.setCompanyName(row.getString("co"));
        p.setTitle(row.getString("title"));

        p.setFirstNameNative(row.getString("fNmNative"));
        p.setLastNameNative(row.getString("lNmNative"));
        p.setDepartment(row.getString("dept"));

        p.setCity(row.getString("city"));

        // The columns written by prepareNameValueListForNewFields are read in a separate step.
        populateNewPersonFields(p, row);
    }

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
        // A null rank reads as 0.0.
        p.setRank(row.getDouble("rank"));
        p.setCustom1(row.getString("custom1"));
        p.setCustom2(row.getString("custom2"));
        p.setCustom3(row.getString("custom3"));
        p.setCsContactId(row.getString("cscontactId"));
        p.setWorkRoomNo(row.getString("wrkRmNo"));
        p.setStreetAddress(row.getString("st"));
    }

    /**
     * Appends one forward tuple per value, plus a reversed tuple when asked, and registers a
     * delete for each when an executor is given. Example: LASTNAME with value Smith adds (owner,
     * LASTNAME, smith, pid) and (owner, LASTNAME_REV, htims, pid). Returns the same list, or an
     * empty immutable list when there is nothing to add.
     */
    private List<List<Object>> addIndexToIndexValueLists(List<List<Object>> indexValuesLists, long ownerUserId,
            String indexType, List<String> valueList, long personId, boolean addReverseIndex, String reverseIndexType,
            QueryExecutor executeOrRollBack) {
        if (indexValuesLists == null || CommonUtils.isCollectionNullOrEmpty(valueList)) {
            return Collections.emptyList();
        }
        
        for (String indexValue : valueList) {
            // Lowercasing uses the default locale, as the lookups in findPersonsByIndex and
            // findPersonsByIndexNonStrictMatch do, so indexing and search rely on running under
            // the same locale.
            String indexValueLowerCase = indexValue.toLowerCase(Locale.getDefault());
            indexValuesLists.add(Arrays.asList(ownerUserId, indexType, indexValueLowerCase, personId));

            if (executeOrRollBack != null) {  // for rollback support
                executeOrRollBack.addForCleanUp(QueryBuilder.delete().from("Persons_Index")
                        .where(QueryBuilder.eq("ouId", Long.valueOf(ownerUserId)))
                        .and(QueryBuilder.eq("idxType", indexType))
                        .and(QueryBuilder.eq("idxVal", indexValueLowerCase)).and(QueryBuilder.eq("pId", personId)));
            }

            if (addReverseIndex && reverseIndexType != null) {
                // The reverse is taken after lowercasing, so suffix searches lowercased by
                // findPersonsByIndexNonStrictMatch meet the same form.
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

    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        // Versions chain through suffixes: with resultingVersion 7 the steps run from
        // startingVersion to 7_a, 7_a to 7_b, and so on, the last ending at 7; each step has to
        // start where the previous one ended.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
		 
		// Create a new 'acs' keyspace
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));
		// An existing Persons table is dropped before the new one is created, so its data does not
		// carry over.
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
        // The composite string makes owner and index type one key element ahead of idxVal and pId;
        // upgradePersonIndex later rebuilds the table with owner alone there. The strict-match
        // table created next is keyed with idxVal first, which the token paging over idxVal relies
        // on.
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
        // One AddColumnUpgradeStep per column, chained from startingVersion through suffixes _a to
        // _x and ending at resultingVersion; a new column needs a new link in this chain, not a
        // reused suffix.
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
        // The last step ends at resultingVersion itself, so callers see only the start and end
        // versions.
        upgradeSteps.add(new AddColumnUpgradeStep(
                sessionFactory, resultingVersion + "_x", resultingVersion, "acs", "Persons", new ColumnDefinition(
                        "favourite", DataType.cboolean())));

        return upgradeSteps;
    }

    @SuppressWarnings("javadoc")
	public static Collection<UpgradeStep> dropTablesUpgradeStep(SessionFactory sessionFactory, String startingVersion,
                String resultingVersion) {
        // Drops Persons_List in a single step from startingVersion to resultingVersion.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new DropTableStep("acs", sessionFactory, startingVersion,
                resultingVersion, "Persons_List"));

        return upgradeSteps;
    }

    @Override
    public Set<Long> getPersonIdsByUserId(Long userId) throws CEException {
        LOGGER.logBuilderFiner("Stating in dao: query - ");
        // Collects person IDs across the types in INDEX_TYPES_FOR_SELECT into a set, so a person
        // indexed under several types appears once; the first failing query aborts with a
        // CEException.
        Set<Long> pIds = new HashSet<Long>();
        for (Object idxType : INDEX_TYPES_FOR_SELECT) {
            RegularStatement query = QueryBuilder.select("pId").from("acs", "Persons_Index")
                    .where(QueryBuilder.eq("ouId", userId))
                    .and(QueryBuilder.eq("idxType", idxType));

            try {
                LOGGER.logBuilderFiner("getPersonIdsByUserId: query - ", query);
                for (Row row : executeBase(query)) {
                    pIds.add(row.getLong("pId"));
                }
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
            // The mapping table is tried first, binding the contact identifier before the owner
            // ID; only an empty result falls back to the filtered Persons query.
            for (Row row : executeBase(selectPidByUserAndContactIdenfierFromMappingTable, contactIdentifier, userId)) {
                pIds.add(row.getLong("pId"));
            }
            if (CommonUtils.isCollectionNullOrEmpty(pIds)) {
                pIds = getPidsByUserIdAndContactIdentifier(userId, contactIdentifier); // Fallback to the query on the Persons table
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
        }
        // Returns null rather than an empty list when no person ID is found.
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

            // Bind order is owner ID, then contact identifier, matching the statement's where
            // clause.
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
 
  @Override
  public Map<String, List<UserIdToPersonId>> findPersonIdByIdxValueByIndentiFier(
      Set<String> personIdentifier) throws CEException {
    // Maps each value to one UserIdToPersonId per owner whose strict-match row holds a non-empty
    // set; values without such rows are absent from the map.
    Map<String, List<UserIdToPersonId>> pIdMap = new HashMap<>();
    List<List<String>> listOfBatches =
        Lists.partition(new ArrayList<>(personIdentifier), BATCH_SIZE);
    for (List<String> indentifiers : listOfBatches) {
      for (String idxval : indentifiers) {
        // idxVal alone is bound, so the query reads one strict-match partition with the rows of
        // every owner.
        RegularStatement query = select()
            .column("idxVal")
            .column("pId")
            .column("ouId")
            .from(
                "acs",
                "Persons_Index_Strict_Match")
            .where(eq(
                "idxVal", idxval));
        try {
          executeBase(query).forEach(
              (r) -> {
                Set<Long> pidSet =
                    r.getSet("pId",
                        Long.class);
                Long ouid = r.getLong("ouId");
                if (CommonUtils.isCollectionNotNullOrEmpty(pidSet)) {
                  String idxVal =
                      r.getString("idxVal");
                  UserIdToPersonId userIdToPersonId =
                      new UserIdToPersonId(ouid, pidSet);
                    pIdMap
                        .computeIfAbsent(idxVal,
                            k -> new ArrayList<UserIdToPersonId>()).add(userIdToPersonId);
                }
              });
        } catch (CommonDataStoreException e) {
          throw new CEException(Error_CE.Error_CE_9001,
              "Error while retrieving person(s) data", e);
        }
      }
    }
    return pIdMap;
  }  
   @Override
public void savePersonOnlyForLdap(List<Person> persons, Map<Long, Long> personIdToUserIdMap) throws CEException {
      
        for (Person person : persons) {
            LOGGER.logBuilderInfo(new Object[] { "Person to be updated in db",person});
           
            // Persons whose ID has no positive owner in the map are only logged; the rest are
            // marked ready to merge and given that owner before any write.
            if(personIdToUserIdMap.get(person.getPersonID())!=null && personIdToUserIdMap.get(person.getPersonID())>0){
            person.setReadyToMerge(true);
            person.setOwnerUserID(personIdToUserIdMap.get(person.getPersonID()));
            // A fresh executor pairs the ready-to-merge insert with a delete; a CEException from
            // it stops the whole loop, unlike the failures caught below.
            updateReadyToMergeData(person, new QueryExecutorImpl(super.getSessionFactory()));
            try {
              // Mapping row first, then a partial Persons insert; columns outside the prepared
              // statement keep their stored values.
              executeBase(insertIntoContactIdentifierMappingTable,
                      person.getContactIdentifier(),
                      person.getOwnerUserID(),
                      person.getContactSrc(),
                      person.getPersonID());
              executeBase(
                      insertLdapDataToPersonTblStmt,
                      person.getPersonID(), person.getContactSrc(), person.getContactIdentifier(), person.getManagerName(),
                      person.isReadyToMerge(), person.getOwnerUserID(), person.getPhotoURL(), person.getLocation(),
                      person.getCity(), person.getDepartment(), person.getCountry(),
                      PojoMapper.toJson(person.getContactPhoneData(), false), PojoMapper.toJson(person.getNetIDs(), false),
                      person.getState(), person.getPostalCode(), person.getCompanyName());
            } catch (IOException | CommonDataStoreException e) {
              // A failure for one person is only logged, and the loop moves on to the next.
              LOGGER.logBuilderError(new Object[]{ e});            
            }
            }else{
            LOGGER.logBuilderInfo(new Object[] { "The owner user ID is null or zero so not saving in person table" ,personIdToUserIdMap.get(person.getPersonID())});
            }
        }
  }
  

  @Override
  public void resetReadyToMergeStatus(long userId, Set<String> sources, Map<String, List<Long>> sourcePidMap, boolean flag) throws CEException {
    // First clears every ready-to-merge row of this owner for each source; a failure is logged and
    // the next source still runs.
    for (String source : sources) {
      try {
        LOGGER.logBuilderFinest(new Object[] { "Query for ready to reset merge flag ", deleteReadyToMergeBySrcUserStmt.getQueryString(), "source : ", source, "user : ", userId });
        executeBase(deleteReadyToMergeBySrcUserStmt, source, userId);
      } catch (CommonDataStoreException e) {
        LOGGER.logBuilderError(new Object[] { e });
      }
    }
    // Then sets the Persons readyToMerge flag for each listed person ID and source; a failure
    // skips the rest of that source's IDs but not the other sources.
    for (Map.Entry<String, List<Long>> entry : sourcePidMap.entrySet()) {
      try {
        for (Long pid : entry.getValue()) {
          LOGGER.logBuilderFinest(new Object[]{"Query for update to reset merge flag ",updateReadyToMergeWithPidStmt.getQueryString(),"source : ",entry.getKey()," pid  : ",pid});
          executeBase(updateReadyToMergeWithPidStmt, flag, pid, entry.getKey());
        }
      } catch (CommonDataStoreException e) {
        LOGGER.logBuilderError(new Object[]{e});
      }
    }
  }

  @Override
  public Set<Long> getReadyToMergePersonIds(Long userId, List<String> sources) throws CEException {
    Set<Long> readyToMergePersonIds = new HashSet<>();
    try {
      // One query per source on the Persons_ReadyToMerge key of source and owner; results merge
      // into one set.
      for (String source : sources) {
        RegularStatement query =
            select("pId")
                .from("acs", "Persons_ReadyToMerge")
                .where(eq("ouId", userId))
                .and(eq("cntSrc", source));
        LOGGER.logBuilderFinest(new Object[] { "Query to get PersonIds for merge : ", query });
        for (Row row : executeBase(query)) {
          readyToMergePersonIds.add(row.getLong("pId"));
        }
      }
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Exception while fetching the ready to merge PIds", e);
    }    
    LOGGER.logBuilderFinest(new Object[] { "Number of Person ids for merge: ", readyToMergePersonIds.size() });
    return readyToMergePersonIds;
  }

  @Override
  public String getProgramStatus(String programName) throws CEException {
    String mergeStatus = null;
    try {
      // Returns null when no status row exists for the program.
      Row row = executeBase(selectProgramStatusStmt, programName).one();
      if (null != row) {
        mergeStatus = row.getString("st");
      }
      return mergeStatus;
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Exception occurred while getting the Program Status", e);
    }
  }

  @Override
  public void setProgramStatus(String programName, String status) throws CEException {
    try {
      // An insert, so it creates or overwrites the program's status row.
      executeBase(insertProgramStatusStmt, programName, status);
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Exception occurred while setting the Program Status", e);
    }
  }

  @Override
  public List<Person> findPersonsByContactIdentifier(String contactIdentifier)
      throws CEException {
    List<Person> persons = null;
    Set<Long> pIds = new HashSet<>();
    try {      
      // Searches across all owners; the mapping table comes first, and the Persons index on
      // contactIdentifier is used only when the mapping table has nothing.
      for (Row row : executeBase(
          selectPersonsFromContactIdentifierMappingTable, contactIdentifier)) {
        pIds.add(row.getLong("pId"));
      }  
      if(CommonUtils.isCollectionNullOrEmpty(pIds)){
        pIds=getPidsByContactIdentifier(contactIdentifier);
      }
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Error while retrieving person(s) data", e);
    }
    // Stays null when nothing matched.
    if (CommonUtils.isCollectionNotNullOrEmpty(pIds)) {
      persons = (List<Person>) get(pIds);
      LOGGER.logBuilderFiner(new Object[] { "findPersonByContactIdentifier: contactIdentifier-", contactIdentifier, " : result size-" + persons.size() });
    }
    return persons;
  }
  
  @Deprecated
  private Set<Long> getPidsByContactIdentifier(String contactIdentifier) throws CEException {
    LOGGER.logBuilderFiner(new Object[] { "Stating in dao: query -findPersonIdsByContactIdentifier ", contactIdentifier });
    Set<Long> pIds = new HashSet<>();
    try {                  
      LOGGER.logBuilderFiner(new Object[] { "findPersonIdsByContactIdentifier: query - ",selectPidOnlyByContactIdentifierStmt.getQueryString(),
                                            " contactIdentifier : ",contactIdentifier });
      // Reads through the contactIdentifier secondary index created in createInitialUpgradeSteps.
      for (Row r : executeBase(selectPidOnlyByContactIdentifierStmt, contactIdentifier)) {
        pIds.add(r.getLong("pId"));
      }   
      return pIds;
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Error while retrieving person(s) data", e);
    } 
  }

  @Override
  public Map<Long, Long> getPersonToUserIdMap(Collection<Long> keys) throws CEException {
      Map<Long, Long> personIdToUserIdMap = new HashMap<>();
      // Chunks only group the loop; each person ID is queried on its own.
      List<List<Long>> listOfBatches = Lists.partition(new ArrayList<Long>(keys), BATCH_SIZE);        
      for (List<Long> personsList : listOfBatches) {
        for(Long pid:personsList){
          RegularStatement query =
              select("pId","ouId")
                  .from("acs", "Persons")
                  .where(eq("pId", pid));
          try {
            for (Row r : executeBase(query)) {
              // Columns are read by position, 0 being pId and 1 ouId as selected; the first row
              // with a positive owner wins for each person ID, and later source rows are only
              // logged.
              if(!personIdToUserIdMap.containsKey(r.getLong(0)) && r.getLong(1)>0){
                LOGGER.logBuilderFine(new Object[]{" pId :- ", r.getLong(0)," userId : - ",r.getLong(1)});
                personIdToUserIdMap.put(r.getLong(0), r.getLong(1));
              }else{
                LOGGER.logBuilderFine(new Object[]{"Either userId already set for person id:-",r.getLong(0)," or userId is zero:- " ,r.getLong(1)});
              }
            }
          } catch (CommonDataStoreException e) {
        throw new CEException(Error_CE.Error_CE_9001,
            "Exception while fetching userid for person ids", e);
          }
        }
      }
          return personIdToUserIdMap;
        }
  
  public static UpgradeStep addRankColumntoPersonTable(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    // A single step, spanning directly from startingVersion to resultingVersion.
    return new AddColumnUpgradeStep(sessionFactory, startingVersion,
        resultingVersion, "acs", "Persons",
        new ColumnDefinition("rank",
            DataType.cdouble()));
  }
  
  public static Collection<UpgradeStep> addCustomColumntoPersonTable(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    // Three chained steps through suffixes _a and _b, ending at resultingVersion.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps
        .add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
            resultingVersion + "_a", "acs", "Persons",
            new ColumnDefinition("custom1",
                DataType.text())));
    upgradeSteps
        .add(new AddColumnUpgradeStep(sessionFactory, resultingVersion
            + "_a", resultingVersion + "_b", "acs", "Persons",
            new ColumnDefinition("custom2",
                DataType.text())));
    upgradeSteps
    .add(new AddColumnUpgradeStep(sessionFactory, resultingVersion
        + "_b", resultingVersion, "acs", "Persons",
        new ColumnDefinition("custom3",
            DataType.text())));
    return upgradeSteps;
  }
  
  public static Collection<UpgradeStep> addUDTTypeColumnToPersonTable(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    // The user types have to exist before the columns that use them, so both are created before
    // the addresses and handles map columns; the chain runs _a through _d to resultingVersion.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    // Create a keyspace to have the UDT types and add UDT types
    upgradeSteps
        .add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));
    
    // AddUDTTypeUpgradeStep takes its version arguments after the field list, unlike the other
    // steps here.
    upgradeSteps
    .add(new AddUDTTypeUpgradeStep(sessionFactory, "acs", "addressdata",
        Arrays.asList(
            new ColumnDefinition("addressId", DataType.bigint()),
            new ColumnDefinition("streetAddress", DataType.text()),
            new ColumnDefinition("company", DataType.text()),
            new ColumnDefinition("location", DataType.text()),
            new ColumnDefinition("city", DataType.text()),
            new ColumnDefinition("state", DataType.text()),
            new ColumnDefinition("country", DataType.text()),
            new ColumnDefinition("postalCode", DataType.text()),
            new ColumnDefinition("department", DataType.text()),
            new ColumnDefinition("workRoomNo", DataType.text()),
            new ColumnDefinition("serviceData", 
                DataType.map(DataType.text(), DataType.text())))
            ,resultingVersion + "_a", resultingVersion + "_b"));
    
    upgradeSteps
    .add(new AddUDTTypeUpgradeStep(sessionFactory, "acs", "handledata",
        Arrays.asList(
            new ColumnDefinition("handleId", DataType.bigint()),
            new ColumnDefinition("category", DataType.text()),
            new ColumnDefinition("type", DataType.text()),
            new ColumnDefinition("label1", DataType.text()),
            new ColumnDefinition("label2", DataType.text()),
            new ColumnDefinition("speedEnbl", DataType.cboolean()),
            new ColumnDefinition("endpointData", 
                DataType.map(DataType.text(), DataType.text())),
            new ColumnDefinition("serviceData", 
                DataType.map(DataType.text(), DataType.text())))
            ,resultingVersion + "_b", resultingVersion + "_c"));
    
    // A UDT used as a map value must be frozen in Cassandra, and the type names in these strings
    // must match those given to AddUDTTypeUpgradeStep.
    upgradeSteps
    .add(new AddUDTTypeColumnUpgradeStep(sessionFactory,
          resultingVersion + "_c", resultingVersion + "_d","acs",
        "Persons",
        new UDTTypeColumnDefinition("addresses",
            "map<text, frozen<addressdata>>")));
    
    upgradeSteps
    .add(new AddUDTTypeColumnUpgradeStep(sessionFactory,
        resultingVersion + "_d", resultingVersion,"acs", 
        "Persons",
        new UDTTypeColumnDefinition("handles",
            "map<text, frozen<handledata>>")));
    
    return upgradeSteps;
  }  
  
  /**
   * Converts each non-null Address into an addressdata UDT value and writes the map with a partial
   * insert on the Persons key; the registered inverse deletes the whole (pId, cntSrc) row.
   */
  private void saveAddress(Map<String, Address> addresses,
      QueryExecutor executeOrRollBack, Person person) throws CEException {
    try {
      if (null != addresses) {
        // The addressdata type must already exist, as created by addUDTTypeColumnToPersonTable.
        UserType userType = getSessionFactory().getUserType("acs",
            "addressdata");
        Map<String, UDTValue> addressesMap = new HashMap<>();
        addresses.entrySet().forEach(addrEntry -> {
          Address address = addrEntry.getValue();
          if (null != address) {
            UDTValue addressUDTVal = userType.newValue();
            address.populateUDTValue(addressUDTVal);
            addressesMap.put(addrEntry.getKey(), addressUDTVal);
          }else {
            LOGGER.logBuilderInfo(new Object[] { " Null address for person ", person.getPersonID(), " key ", addrEntry.getKey() });
          }          
        });
        String[] columns =
            {"pId", "cntSrc",
                "addresses"};
        Object[] values = {person.getPersonID(), person.getContactSrc() , addressesMap};
        executeOrRollBack.execute(QueryBuilder
            .insertInto("acs", "Persons")
            .values(columns, values));
        executeOrRollBack.addForCleanUp(QueryBuilder
            .delete()
            .from("acs", "Persons")
            .where(eq("pId",person.getPersonID()))
            .and(eq("cntSrc", person.getContactSrc())));       
      }
    } catch (CommonDataStoreException e) {
      LOGGER.logException(e, new Object[] { "Exception occured in saveAddress method" });
      throw new CEException(Error_CE.Error_CE_9001, "Exception while inserting the addresses column data for person id :" + person.getPersonID() ,e);
    }
  }
  
  /**
   * Same shape as saveAddress, for the handles column and the handledata type.
   */
  private void saveHandles(Map<String, HandleData> handles,
      QueryExecutor executeOrRollBack, Person person) throws CEException {
    try {
      if (null != handles) {
        UserType userType = getSessionFactory().getUserType("acs",
            "handledata");
        Map<String, UDTValue> handlesMap = new HashMap<>();
        LOGGER.logBuilderFine(new Object[] { " Size of handles map : ", handles.size() });
        handles.entrySet().forEach(handleEntry -> {
          HandleData handle = handleEntry.getValue();
          if (null != handle) {
            UDTValue handleUDTVal = userType.newValue();
            handle.populateUDTValue(handleUDTVal);
            handlesMap.put(handleEntry.getKey(), handleUDTVal);
          }
          else {
            LOGGER.logBuilderInfo(new Object[] { " Null handle for person ", person.getPersonID(), " key ", handleEntry.getKey() });
          }          
        });
        String[] columns =
            {"pId", "cntSrc",
                "handles"};
        Object[] values = {person.getPersonID(), person.getContactSrc(), handlesMap};
        executeOrRollBack.execute(QueryBuilder
            .insertInto("acs", "Persons")
            .values(columns, values));
        executeOrRollBack.addForCleanUp(QueryBuilder
            .delete()
            .from("acs", "Persons")
            .where(eq("pId",person.getPersonID()))
            .and(eq("cntSrc", person.getContactSrc())));   
      }
    } catch (CommonDataStoreException e) {
      LOGGER.logException(e, new Object[] { "Exception occured in saveAddress method" });
      throw new CEException(Error_CE.Error_CE_9001, "Exception while inserting the handles column data for person id :" + person.getPersonID() ,e);
    }
  }
  
  public static Collection<UpgradeStep> addCSContactIDColumn(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    // Adds the cscontactId column, then a secondary index on it, which the owner-less cscontactId
    // lookups depend on.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps
        .add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
            resultingVersion + "_a", "acs", "Persons",
            new ColumnDefinition("cscontactId",
                DataType.text())));
    upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs", 
        "Persons", "cscontactId"));
    return upgradeSteps;
  }
  
  @Override
  public Person findPersonByCSContactId(Long userId, String csContactId)
      throws CEException {
    // A person ID of 0 from the mapping lookup means no entry; then, or when that ID loads
    // nothing, the older lookup on Persons runs, which ignores the owner.
    Long pid = getPidByCsContactIdAndUserId(userId, csContactId);
    // get(pid) returns only the first source row of that person.
    Person person = (pid == 0) ? null : get(pid);
    LOGGER.logBuilderFine(new Object[] {
        (null == person) ? "Could not find person in CsContactIdFromMappings table based on csContactId:- "
                             + csContactId
                         : " person id:" + person.getPersonID() });
    if (null == person) {
      person = findPersonByCsContactIdOld(csContactId);
    }
    return person;
  }
  
  @Deprecated
  private Person findPersonByCsContactIdOld(String csContactId) throws CEException {
    // Returns null when no Persons row carries the ID.
    Long pid = getPidByCsContactIdOld(csContactId);
    Person person = (pid == 0) ? null : get(pid);
    LOGGER.logBuilderFine(new Object[] { (null == person) ? "Could not find person based on csContactId:- " + csContactId
                                                           : " person id:" + person.getPersonID() });
    return person;
  }



   /**
    * {@inheritDoc}
    */
   @Override
   public void insertAttributeInIndex(long personID, long ownerUserID, String attributeName,
      String attributeValue,String cntsrc) throws CEException
   {
      // Reads the current column value so its restore can be registered, then writes the new value
      // and adds forward and _REV index entries, each with a delete as inverse. For DEPARTMENT the
      // Persons column is dept; any other attribute name is used as the column name as is.
      final QueryExecutor executeOrRollBack = new QueryExecutorImpl(super.getSessionFactory());
      final String personTableIdentiFier = attributeName.equals(PersonIndexType.DEPARTMENT.toString()) ? "dept" : attributeName;
      RegularStatement queryForSelect = QueryBuilder.select(personTableIdentiFier).from("acs", "Persons")
            .where(eq("pid", personID)).and(eq("cntsrc", cntsrc));
      try {
         Iterator<Row> itr = executeBase(queryForSelect).iterator();
         // Only the first row with a non-empty value gets a restoring update; an empty or missing
         // old value registers nothing.
         while (itr.hasNext()) {
            Row r = itr.next();
            String resultValue = r.getString(personTableIdentiFier);
            if (!CommonUtils.isStringNullOrEmpty(resultValue)) {
                RegularStatement revertQuery  = QueryBuilder.update("acs", "Persons").with(QueryBuilder.set(personTableIdentiFier, resultValue))
                        .where(QueryBuilder.eq("pid", personID)).and(QueryBuilder.eq("cntsrc",
                        cntsrc));
                executeOrRollBack.addForCleanUp(revertQuery);
               break;
            }
         }
      }
      catch (CommonDataStoreException e) {
         LOGGER.logBuilderError("Error in query  - ", queryForSelect.getQueryString());
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }

      
      LOGGER.logBuilderFiner( "Insert reverse query for the city/dept");

      RegularStatement queryForUpdate = QueryBuilder.update("acs", "Persons").with(QueryBuilder.set(personTableIdentiFier, attributeValue))
                              .where(QueryBuilder.eq("pid", personID)).and(QueryBuilder.eq("cntsrc",
 cntsrc));
      try {
         executeOrRollBack.execute(queryForUpdate);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
               

      LOGGER.logBuilderFiner("Update person  query - ", queryForUpdate);

      
      // Lowercasing here takes the default locale, like addIndexToIndexValueLists.
      RegularStatement insert =
            QueryBuilder.insertInto("acs", "Persons_Index").value("ouid", ownerUserID)
                  .value("idxtype", attributeName)
                  .value("idxval", attributeValue.toLowerCase())
                  .value("pid", personID);

      try {
         executeOrRollBack.execute(insert);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      RegularStatement deleteQuery  = QueryBuilder.delete().from("acs", "Persons_Index")
            .where(eq("pId", personID))
            .and(eq("ouId", ownerUserID))
            .and(eq("idxtype", attributeName))
            .and(eq("idxval", attributeValue.toLowerCase()));
      executeOrRollBack.addForCleanUp(deleteQuery);
            
      LOGGER.logBuilderFiner("Insert query for the city/dept", insert);

      // The reverse entry reverses the raw value and then lowercases it; example: Berlin gives
      // forward berlin and reverse nilreb.
      RegularStatement insertreverse =
            QueryBuilder.insertInto("acs", "Persons_Index").value("ouid", ownerUserID)
                  .value("idxtype", attributeName + "_REV")
                  .value("idxval",new StringBuilder(attributeValue).reverse().toString().toLowerCase())
                  .value("pid", personID);
      try {
         executeOrRollBack.execute(insertreverse);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      deleteQuery  = QueryBuilder.delete().from("acs", "Persons_Index")
            .where(eq("pId", personID))
            .and(eq("ouId", ownerUserID))
            .and(eq("idxtype", attributeName + "_REV"))
            .and(eq("idxval", new StringBuilder(attributeValue).reverse().toString().toLowerCase()));
      executeOrRollBack.addForCleanUp(deleteQuery);

     
   }
 

   /**
    * {@inheritDoc}
    */
   @Override
   public void deleteAttributeFromIndex(long personID, long ownerUserID, String attributeName, String attributeValue) throws CEException
   {
      // Removes the forward and _REV index entries for the value, registering a re-insert of each;
      // the Persons column itself is left unchanged.
      final QueryExecutor executeOrRollBack = new QueryExecutorImpl(super.getSessionFactory());
      // The value is lowercased, and for the reverse entry reversed too, so it matches what
      // insertAttributeInIndex wrote.
      RegularStatement query =
            QueryBuilder.delete().from("acs", "Persons_Index")
                  .where(eq("pId", personID)).and(eq("ouId", ownerUserID))
                  .and(eq("idxType", attributeName))
                  .and(eq("idxVal", attributeValue.toLowerCase()));

      try {
         executeOrRollBack.execute(query);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      final  RegularStatement insertQuery = QueryBuilder.insertInto("acs", "Persons_Index")
                     .value("ouId", ownerUserID)
                     .value("idxType", attributeName)
                     .value("idxVal", attributeValue.toLowerCase())
                     .value("pId", personID);
      executeOrRollBack.addForCleanUp(insertQuery);
     
      RegularStatement queryForReverse = QueryBuilder.delete().from("acs", "Persons_Index")
            .where(eq("pId", personID))
            .and(eq("ouId", ownerUserID))
            .and(eq("idxType", attributeName + "_REV"))
            .and(eq("idxVal",  new StringBuilder(attributeValue).reverse().toString().toLowerCase()));
     
      try {
         executeOrRollBack.execute(queryForReverse);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      final  RegularStatement insertReverseQuery = QueryBuilder.insertInto("acs", "Persons_Index")
            .value("ouId", ownerUserID)
            .value("idxType",  attributeName + "_REV")
            .value("idxVal",new StringBuilder(attributeValue).reverse().toString().toLowerCase())
            .value("pId", personID);
      executeOrRollBack.addForCleanUp(insertReverseQuery);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void updateCSContactId(long personID, String csContactId,long userId) throws CEException
   {
      LOGGER.logBuilderFine("Updating CSContactId for personID : ",personID," and csContactId : ",csContactId);
      /* read the contact sources of all person rows with this person id */
      List<String> cntSrcs = new ArrayList<String>();
      ResultSet rs;
      try {
         // Every source row of the person receives the new cscontactId.
         rs = super.executeBase(selectCntSrcByPidStmt,personID);
         for (Row r : rs) {
            String src = r.getString("cntSrc");
            if (! CommonUtils.isStringNullOrEmpty(src)) {
               cntSrcs.add(src);
            }
         }
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving the contactSrc", e);
      }
      QueryExecutor executeOrRollBack = new QueryExecutorImpl(super.getSessionFactory());
      /* Update the person object */
      for (String cntSrc : cntSrcs) {
         // Stays null for a source that had no cscontactId, in which case the mapping update below
         // only inserts.
         String oldCsContactId = null;
         try {
            LOGGER.logBuilderFine("Query to find contact id : ",selectCSContactIdByPidAndContactSrcStmt.getQueryString(),
                  " personID-", personID, " cntSrc- ", cntSrc);
            Iterator<Row> itr = executeBase(selectCSContactIdByPidAndContactSrcStmt, personID, cntSrc).iterator();
            while (itr.hasNext()) {
               Row r = itr.next();
               oldCsContactId = r.getString("cscontactId");
               if (!CommonUtils.isStringNullOrEmpty(oldCsContactId)) {
                     // Registers an update that restores the first non-empty old value for this
                     // source.
                     RegularStatement revertQuery  = QueryBuilder.update("acs", "Persons")
                           .with(QueryBuilder.set("cscontactId", oldCsContactId))
                           .where(QueryBuilder.eq("pid", personID)).and(QueryBuilder.eq("cntSrc",
                           cntSrc));
                  executeOrRollBack.addForCleanUp(revertQuery);
                  break;
               }
            }
         }
         catch (CommonDataStoreException e) {
             throw new CEException(Error_CE.Error_CE_9001, "Query to update the contact id failed", e);
         }
             
         RegularStatement queryForUpdate = QueryBuilder
               .update("acs", "Persons").with(QueryBuilder.set("cscontactId", csContactId))
               .where(QueryBuilder.eq("pId", personID))
               .and(QueryBuilder.eq("cntSrc", cntSrc));

         LOGGER.logBuilderFine( "Query to update the csContactId : ",queryForUpdate);
         try {
            executeOrRollBack.execute(queryForUpdate);
         }
         catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
         }
 
         // Runs once per source; example: person 5 with sources A and B both holding old ID X and
         // new ID Y deletes mapping (user, X) and inserts (user, Y, 5) twice.
         updateCsContactIdMappingTable(userId,csContactId,personID,oldCsContactId,executeOrRollBack);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Person getPersonByIdAndSource(Long pid, String source) throws CEException
   {
      Person person = null;
      // A null pid or empty source returns null without a query.
      if(pid == null || CommonUtils.isStringNullOrEmpty(source)){  
         LOGGER.warn ("Unable to get Person with null pid/source");
         return null;
      }
      try {
         LOGGER.logBuilderFiner("getPersonByIdAndSource: query - ", selectePersonByIdAndSourceStmt.getQueryString(), " pid-", pid, 
            " source-",source);
         
         ResultSet rs = executeBase(selectePersonByIdAndSourceStmt, pid, source);
         // Both key columns are bound, so at most one row exists.
         Row row = rs.one();
         person = (row == null)?null:processPersonRow(row);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
      }
      
      return person;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<PersonIndex> fetchPersonIndexData(Long userId) throws CommonDataStoreException, CEException
   {
 
      ResultSet rs = null;
      List<Row> resultList = new ArrayList<Row>();
      // One query per entry of INDEX_TYPES for this owner; all rows are collected before
      // conversion.
      for (Object idxType : INDEX_TYPES) {
         rs = executeBase(selectPersonsIndexRowOnUserIdAndAllIdxTypes, userId, idxType);
         if (rs != null) {
            Iterator<Row> iterator = rs.iterator();
            while (iterator.hasNext()) {
               resultList.add(iterator.next());
            }
         }
      }
      if (CommonUtils.isCollectionNotNullOrEmpty(resultList)) {
         return super.rowsToObjects(resultList, resultList.size(),
               (row) -> convertPersonIndexRowToObject(row), null);

      }
      // Having no rows at all is signalled by throwing CommonDataStoreException rather than
      // returning an empty list.
      throw new CommonDataStoreException("No Person Found");
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<PersonIndexStrictMatch> fetchPersonIndexStrictMatchData(Long userId) throws CommonDataStoreException, CEException
   {
     
      Statement query;
      ResultSet rs = null;
      List<Row> resultList = new ArrayList<Row>();
      // Selects by ouId through the ouId index on the strict-match table; idxType comes back null
      // for rows written through STRICT_INDEX_COLUMNS.
      query = QueryBuilder.select("idxVal", "ouId",
            "idxType", "pId")
            .from("acs", "Persons_Index_Strict_Match").where(QueryBuilder.eq("ouId", userId));
      rs = executeBase(query);

      if (rs != null) {
         Iterator<Row> iterator = rs.iterator();
         while (iterator.hasNext()) {
            resultList.add(iterator.next());
         }
      }
      else {
         // This CEException applies only when executeBase returns null; an empty result gives an
         // empty list.
         throw new CEException(Error_CE.ERROR_CE_4408, "No Person Found");
      }

      return super.rowsToObjects(resultList, resultList.size(),
            (row) -> convertPersonIndexStrictMatchRowToObject(row), null);
   }   
   
   
   public static Collection<UpgradeStep> addReadyToMergeIndexTable(SessionFactory sessionFactory,
         String startingVersion, String resultingVersion) {

      List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
      // Creates Persons_ReadyToMerge keyed by source, owner and person ID, which
      // deleteReadyToMergeBySrcUserStmt and getReadyToMergePersonIds query by leading columns,
      // then drops the readyToMerge secondary index on Persons.
      upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
            "acs", "Persons_ReadyToMerge",
            Arrays.asList(new ColumnDefinition("cntSrc", DataType.text()),
                          new ColumnDefinition("ouId", DataType.bigint()),
                          new ColumnDefinition("pId", DataType.bigint())),
            Arrays.asList(
                  "cntSrc","ouId","pId")));
      upgradeSteps.add(new DropIndexUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs", "Persons",
         "readyToMerge","persons_readytomerge_idx"));
      return upgradeSteps;
   }

   /**
    * Builds, without executing, the insert that pairs with deleteStmtReadyToMerge; each serves as
    * the other's inverse.
    */
   private RegularStatement insertStmtReadyToMerge(Person p){
      Object[] values = new Object[] { p.getContactSrc(),
                                       p.getOwnerUserID(),
                                       p.getPersonID()};
      RegularStatement insertStmt = QueryBuilder
            .insertInto("acs", "Persons_ReadyToMerge")
            .values(READY_TO_MERGE_COLUMNS, values);
      LOGGER.logBuilderFinest(" insertStmtReadyToMerge : Query :", insertStmt.getQueryString());
      return insertStmt;
   }

   /**
    * Deletes by the full key, so only this person's row for this source and owner goes.
    */
   private RegularStatement deleteStmtReadyToMerge(Person p)
   {
      RegularStatement delStmt = QueryBuilder.delete().from("acs", "Persons_ReadyToMerge")
                                             .where(eq("cntSrc", p.getContactSrc()))
                                             .and(eq("ouId", p.getOwnerUserID()))
                                             .and(eq("pId", p.getPersonID()));
      LOGGER.logBuilderFinest(" deleteStmtReadyToMerge : Query :", delStmt.getQueryString());
      return delStmt;
   }
   
   /**
    * converts the Cassandra row object to person index object
    *
    * @param row
    *           - Row object fetched from Cassandra
    * @return - PersonIndex object
    * @throws CEException 
    */
   private PersonIndex convertPersonIndexRowToObject(Row row) throws CEException
   {
      PersonIndex personIndex = new PersonIndex();
      personIndex.setIndexType(row.getString("idxType"));
      personIndex.setIndexValue(row.getString("idxVal"));
      personIndex.setOwnerUserId(row.getLong("ouId"));
      personIndex.setPersonId(row.getLong("pId"));
      return personIndex;
   }

   /**
    * converts the Cassandra row object to person index strict match object
    *
    * @param row
    *           - Row object fetched from Cassandra
    * @return - PersonIndexStrictMatch object
    * @throws CEException 
    */
   private PersonIndexStrictMatch convertPersonIndexStrictMatchRowToObject(Row row) throws CEException
   {
      PersonIndexStrictMatch personIndexStrictMatch = new PersonIndexStrictMatch();
      personIndexStrictMatch.setIndexType(row.getString("idxType"));
      personIndexStrictMatch.setIndexValue(row.getString("idxVal"));
      personIndexStrictMatch.setOwnerUserId(row.getLong("ouId"));
      personIndexStrictMatch.setPersonId(row.getSet("pId", Long.class));
      return personIndexStrictMatch;
   }
   /**
    * Alters the person tables to use NONE as their cache property.
    * 
    * @param sessionFactory
    * @param startingVersion
    * @param resultingVersion
    * @return the upgrade steps, in the order they are to run
    */
   public static Collection<UpgradeStep> removeTableKeyCacheProperty(SessionFactory sessionFactory,
                                                                     String startingVersion,
                                                                     String resultingVersion) {

      // Four chained steps, Persons through Persons_ReadyToMerge, via _a, _b and _c to
      // resultingVersion.
      Collection<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
      //Persons
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, startingVersion, resultingVersion + "_a",
                                                          "acs", "Persons", "NONE", "NONE"));
      //Persons_Index
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                                                          "acs", "Persons_Index", "NONE", "NONE"));
      //Persons_Index_Strict_Match
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
                                                          "acs", "Persons_Index_Strict_Match", "NONE", "NONE"));
      //Persons_ReadyToMerge
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, resultingVersion + "_c", resultingVersion,
                                                          "acs", "Persons_ReadyToMerge", "NONE", "NONE"));
      return upgradeSteps;
   }
   
   
   /**
    * The upgrade steps in this function rebuild Persons_Index so that its primary key
    * becomes ((ouid), idxType, idxVal, pId).
    * 
    * The steps are to be executed in the given order,
    * Please do not change the order of the upgrade steps unless you fully understand the implications
    * 
    *  1. Persons_Index_old is created and all data in Persons_Index is copied to it
    *  2. The old Persons_Index table is dropped
    *  3. Persons_Index is created with the new primary key
    *  4. The data is copied back into the new table
    * 
    * */
   public static Collection<UpgradeStep> upgradePersonIndex(SessionFactory sessionFactory,
                  String startingVersion, String resultingVersion) {
      List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
      String compositeKey = " ( ouId , idxType ) ";
      // The holding table keeps the old key layout, so copied rows keep their shape.
      upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
            "Persons_Index_old",
            Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),
                          new ColumnDefinition("idxType", DataType.varchar()),
                          new ColumnDefinition("idxVal", DataType.varchar()),
                          new ColumnDefinition("pId", DataType.bigint())),
            Arrays.asList(compositeKey, "idxVal", "pId")));

      upgradeSteps.add(new CopyTableDataUpgradeStep(sessionFactory, "acs", "acs", "Persons_Index",
         "Persons_Index_old", resultingVersion + "_a", resultingVersion + "_b", 0L));

      // PersonIndexDropUpgrade and PersonIndexCopyUpgrade carry out steps 2 and 4 of the list
      // above.
      upgradeSteps.add(new PersonIndexDropUpgrade(sessionFactory, resultingVersion + "_b", resultingVersion + "_c"));

      // The new key puts ouid alone in parentheses, with idxType, idxVal and pId after it, so
      // token paging over ouId in selectAllRowsFromPersonsIndexOnToken walks whole owners.
      upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
            "Persons_Index",
            Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),
                          new ColumnDefinition("idxType", DataType.varchar()),
                          new ColumnDefinition("idxVal", DataType.varchar()),
                          new ColumnDefinition("pId", DataType.bigint())),
            Arrays.asList("(ouid)", "idxType",
                  "idxVal", "pId")));
      upgradeSteps.add(new PersonIndexCopyUpgrade(sessionFactory, resultingVersion + "_d", resultingVersion));
      return upgradeSteps;
   }
   
   
   public static Collection<UpgradeStep> addPPMDataColumntoPersonTable(SessionFactory sessionFactory,
                  String startingVersion, String resultingVersion) {
      List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

       // ColumnDefinition is built from the name alone here, leaving its type to that class.
       upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                     "Persons",  (new ColumnDefinition("ppmdata"))));

      return upgradeSteps;
   }
   
   @Override
   public  String getPpmData(Long personId,String cntSrc) throws CEException {
      String ppmData = null;
      try {
         LOGGER.logBuilderFine("Query to find ppm data :  ", selectPpmDataByPersonId.getQueryString(),
                " personID-", personId, " cntSrc- ", cntSrc);
         // Binds person ID and source, the full Persons key, so at most one row; a null or empty
         // ppmdata yields null.
         Iterator<Row> itr = executeBase(selectPpmDataByPersonId, personId, cntSrc).iterator();
         while (itr.hasNext()) {
            Row r = itr.next();
            ppmData = r.getString("ppmdata");
            if (! CommonUtils.isStringNullOrEmpty(ppmData)) {
              return ppmData;
            }
         }
      }
      catch (CommonDataStoreException e) {
          throw new CEException(Error_CE.Error_CE_9001, "Query to get the ppm data failed", e);
      }

      return null;
      
      
   }

    @Override
    public void savePpmData(Long personId, String cntSrc, String ppmData) throws CEException {
        try {
            LOGGER.logBuilderFine("Query to update the ppmData : ", updatePpmDataByPersonId.getQueryString(), " personId : ", personId, " cntSrc : ", cntSrc, " ppmData : ", ppmData);
            // The existence check matters because a Cassandra UPDATE on a missing key would create
            // a row holding only ppmdata.
            Person person = getPersonByIdAndSource(personId, cntSrc);
            if (person != null) {
                executeBase(updatePpmDataByPersonId, ppmData, personId, cntSrc);
            } else {
                LOGGER.logBuilderInfo("PPMDataContainer update : There is no Person present for PID : ", personId, " and Source : ", cntSrc);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError(e);
            throw new CEException(Error_CE.Error_CE_9001, "Query to update the ppm data failed", e);

        }
    }


    @Override
    public Long getPidFromCsContactId(long userId, String csContactId) throws CEException {
        // A 0 from the owner-scoped mapping means not found and triggers the owner-less lookup on
        // Persons; 0 from both means no match.
        Long pid = getPidByCsContactIdAndUserId(userId, csContactId);
        pid = pid == 0 ? getPidByCsContactIdOld(csContactId) : pid;
        return pid;
    }


    private Long getPidByCsContactIdAndUserId(long userId, String csContactId) throws CEException {
        LOGGER.logBuilderFiner("selectPidByCsContactIdFromMappings: query - ", selectPidByCsContactIdFromMappings.getQueryString(),
                " csContactid - ", csContactId, " ouid- ", userId);
        long pid = 0;
        try {
            Row row = executeBase(selectPidByCsContactIdFromMappings, userId, csContactId).one();
            // A missing row is reported as 0, never as null.
            pid = (null == row) ? 0 : row.getLong("pId");
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Error in query  - ", selectPidByCsContactIdFromMappings.getQueryString());
            throw new CEException(Error_CE.Error_CE_9001, "Error in geting person id  information ", e);
        }
        return pid;
    }


    @Deprecated
    private Long getPidByCsContactIdOld(String csContactId) throws CEException {
        LOGGER.logBuilderFine("Fetching the PID with csContactId : ", csContactId);
        // Stays 0 when no Persons row carries the ID.
        Long pid = 0l;
        try {
            ResultSet rs = executeBase(selectPidByCSContactIdStmt, csContactId);
            // only the first row is used
            for (Row r : rs) {
                pid = r.getLong("pId");
                break;
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Error in query  - ", selectPidByCSContactIdStmt.getQueryString());
            throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
        }
        return pid;
    }

	@Override
	public Set<String> findIndxValueForNoPid(final Set<String> personIdentifier) throws CEException {
		// Returns the values for which at least one owner's strict-match row has an empty set;
		// values whose rows all hold IDs, or which have no rows, are absent.
		final Set<String> idxValues = new HashSet<>();
		List<List<String>> listOfBatches = Lists.partition(new ArrayList<>(personIdentifier), BATCH_SIZE);
		for (final List<String> indentifiers : listOfBatches) {

			for (final String idxval : indentifiers) {
				// Binding idxVal alone reads the whole partition, with rows of all owners.
				RegularStatement query = QueryBuilder.select().column("idxVal").column("pId").from("acs", "Persons_Index_Strict_Match").where(QueryBuilder.eq("idxVal", idxval));
				try {
					final ResultSet resultSet = executeBase(query);
					resultSet.forEach(r -> {
						Set<Long> pidSet = r.getSet("pId", Long.class);
						if (CommonUtils.isCollectionNullOrEmpty(pidSet)) {
							String idxVal = r.getString("idxVal");
							idxValues.add(idxVal);
						}
					});
				}catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
				}
			}
		}
		return idxValues;
	}
	public static Collection<UpgradeStep> addUserIdIndexToPersonTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
		// Secondary index on Persons.ouId, used by the owner-wide Persons queries in the older
		// fallbacks.
		upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "Persons","ouId"));
		return upgradeSteps;
	}

	@Override
	public Map<String, Long> getCsContactIdPidMapForUserId(Long ouid) throws CEException {
		Map<String, Long> csContactIdPidMap = new HashMap<>();
		final String CS_CONTACT_ID = "cscontactId";
		final String PID = "pId";
		LOGGER.logBuilderFinest("query getCsContactIdPidMapForUserId : ", selectCsContactIdFromOuidFromCsContactIdMapping.getQueryString());
		try {
			// The mapping table's key is owner plus cscontactId, so no key repeats from this
			// source.
			ResultSet rs = executeBase(selectCsContactIdFromOuidFromCsContactIdMapping,ouid);
			for (Row r : rs) {
				String csContactId = r.getString(CS_CONTACT_ID);
				Long pid = r.getLong(PID);
				csContactIdPidMap.put(csContactId,pid);
			}
		} catch (CommonDataStoreException e) {
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
		}
		// Falls back to the Persons table only when the mapping table gave nothing for this owner.
		return CommonUtils.isMapNotNullOrEmpty(csContactIdPidMap) ? csContactIdPidMap : getCsContactIdPidMapForUserIdOld(ouid);
	}

	@Deprecated
	private Map<String, Long> getCsContactIdPidMapForUserIdOld(Long ouid) throws CEException {
		Map<String, Long> csContactIdPidMap = new HashMap<>();
		final String CS_CONTACT_ID = "cscontactId";
		final String PID = "pId";
		LOGGER.logBuilderFine("query findPersonsByIndexStrictMatch : ", selectCsContactIdFromOuidStmt.getQueryString());
		try {
			ResultSet rs = executeBase(selectCsContactIdFromOuidStmt,ouid);
			// A cscontactId found on several Persons rows keeps the last person ID read, and rows
			// without one map from a null key.
			for (Row r : rs) {
				String csContactId = r.getString(CS_CONTACT_ID);
				Long pid = r.getLong(PID);
				csContactIdPidMap.put(csContactId,pid);
			}
			return csContactIdPidMap;
		} catch (CommonDataStoreException e) {
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
		}
	}

	@Override
	public void deleteRowFromStrictMatchWithoutRollBack(String idxVal, long ouid) throws CEException {
		LOGGER.logBuilderFine("Deleting rows from strict match without rollback, idxVal : ", idxVal," ouid : ", ouid);
		try {
			// An invalid owner or empty value is logged and skipped instead of thrown; the delete
			// removes only this owner's row for the value.
			if(ouid > 0 && !CommonUtils.isStringNullOrEmpty(idxVal)) {
				executeBase(deletePersonIndexStrictMatchRow, idxVal, ouid);
			} else {
				LOGGER.logBuilderFinest("Invalid strict match row to be deleted : idxVal : " , idxVal , " ouid : ", ouid);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while delete data from strict match table", e);
		}
	}

	@Override
	public void deleteNonExistentPidsFromPersonIndex(long ouid) throws CEException {
		// Non-positive owners are rejected with IllegalArgumentException before any query.
		if(ouid <= 0) {
			throw new IllegalArgumentException("ouid cannot be less than or equal to 0");
		}
		LOGGER.logBuilderFinest("Processing non existent pids from person index for ouid : " , ouid);
		final List<PersonIndex> personIndexRows = new ArrayList<>();
		final Set<Long> pids = new HashSet<>();
		try {
			// Gathers every index row of the owner across INDEX_TYPES, plus the set of person IDs
			// they mention.
			for(Object idxType : INDEX_TYPES) {
				for(Row row :  executeBase(selectPersonsIndexRowOnUserIdAndAllIdxTypes, ouid, idxType)) {
					if(null != row) {
						final PersonIndex personIndex = convertPersonIndexRowToObject(row);
						personIndexRows.add(personIndex);
						pids.add(personIndex.getPersonId());
					}
				}
			}
			if(CommonUtils.isCollectionNotNullOrEmpty(pids)) {
				final Set<Long> matchingPidsInPersonsTable = findMatchingPidsInPersons(pids);
				// After removing IDs found in Persons, the set holds only person IDs with no
				// Persons row; example: index rows for 3, 4, 4 and 9 with Persons holding 3 and 9
				// leave {4}, and both rows for 4 are deleted.
				pids.removeAll(matchingPidsInPersonsTable);
				for(PersonIndex personIndex : personIndexRows) {
					if(pids.contains(personIndex.getPersonId())) {
						// delete the row from person index
						deletePersonIndexRowWithoutRollback(personIndex);
					} else {
						LOGGER.logBuilderFinest("Pid exists, no need to delete the row with pid : " ,personIndex.getPersonId()," index value :",personIndex.getIndexValue());
					}
				}
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while deleting non-existent pids from the person "
							+ "index table", e);
		}
	}

	@Override
	public void deletePersonIndexRowWithoutRollback(PersonIndex personIndex) throws CEException {
		// Null input raises IllegalArgumentException; non-positive IDs are only logged.
		if(null == personIndex) {
			throw new IllegalArgumentException("personIndex cannot be null");
		}
		LOGGER.logBuilderFine("Deleting person index row : ", " owneruserid " , personIndex.getOwnerUserId() ,
				" indexType: ", personIndex.getIndexType(), " indexValue: ", personIndex.getIndexValue(),
				" personId: ", personIndex.getPersonId());
		try {
			if(personIndex.getOwnerUserId() > 0 && personIndex.getPersonId() > 0) {
				executeBase(deletePersonIndexRow, personIndex.getOwnerUserId(), personIndex.getIndexType(),personIndex.getIndexValue(),personIndex.getPersonId());
			} else {
				LOGGER.logBuilderWarn("Invalid person Index row having owneruserid : " , personIndex.getOwnerUserId()," pId : ", personIndex.getPersonId());
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while deleting person index row ", e);
		}
	}

	@Override
	public List<DataIntegrityRule> runDataIntegrityChecksOnStrictMatch(long ouid, Map<Long, List<String>> pidEmailsMap)
			throws CEException {
		// Pass one reads every strict-match row of the owner, deletes rows with empty sets and
		// flags RULE_3; pass two removes person IDs that have no Persons row.
		if(ouid <= 0) {
			throw new IllegalArgumentException("ouid cannot be less than or equal to 0");
		}
		LOGGER.logBuilderFinest("Running data integrity checks on strict match for userId : ",
				ouid," pidEmailsMap : ", pidEmailsMap);
		final Map<String, Set<Long>> idxValuePidMap = new HashMap<>();
		final Set<Long> strictMatchPids = new HashSet<>();
		final List<DataIntegrityRule> faultyUserRulesViolated = new ArrayList<>();
		boolean faultyUser = false;
		try {
			for(Row row : executeBase(selectIndexStrictMatchRowOnUserId, ouid)) {
				if(null != row) {
					// A copy of the set, so retainAll below edits only this local copy.
					final Set<Long> personIds = new HashSet<>(row.getSet("pId", Long.class));
					final String idxVal = row.getString("idxVal");
					idxValuePidMap.put(idxVal, personIds);
					strictMatchPids.addAll(personIds);
					// delete corresponding idxValue row from strict match if pids set is blank
					if(CommonUtils.isCollectionNullOrEmpty(personIds)) {
						LOGGER.logBuilderFinest("Strict match row with blank pid column found, deleting immediately : " +
								"idxVal : " , idxVal , " ouid : " , ouid);
						deleteRowFromStrictMatchWithoutRollBack(idxVal, ouid);
					} else {
						// check for faulty user : RULE 3
						if(CommonUtils.isMapNotNullOrEmpty(pidEmailsMap) && !faultyUser) {
							if(personIds.size()>1) {
								LOGGER.logBuilderFine("Multiple pids found in a row of strict match..", personIds, " idxVal :" , idxVal);
								for(long pid : personIds) {
									LOGGER.logBuilderFinest("Corresponding email in map : ", pidEmailsMap.get(pid));
									// A row counts as faulty when it holds two or more person IDs
									// and one of them lists this very value among its emails in
									// pidEmailsMap; example: row x with {1, 2} where person 1's
									// emails include x.
									if(pidEmailsMap.get(pid)!=null && pidEmailsMap.get(pid).contains(idxVal)) {
										faultyUserRulesViolated.add(DataIntegrityRule.RULE_3);
										faultyUser = true;
										LOGGER.logBuilderFine("User is faulty, userId : ",ouid);
										break;
									}
								}
							}
						}
					}
				}
			}
			if(CommonUtils.isCollectionNotNullOrEmpty(strictMatchPids)) {
				final Set<Long> matchingPidsInPersonsTable = findMatchingPidsInPersons(strictMatchPids);
				// remove matching pids from strict match pids set, so that we are left with orphan pids
				strictMatchPids.removeAll(matchingPidsInPersonsTable);
				for(Map.Entry<String, Set<Long>> entry : idxValuePidMap.entrySet()) {
					final String idxValue = entry.getKey();
					final Set<Long> pids = entry.getValue();
					final int oldSize = pids.size();
					// retainAll keeps only orphans; example: row {1, 2, 3} with orphan 3 shrinks
					// from 3 to 1 entry, so only 3 is removed from the stored row; row {4} with
					// orphan 4 is unchanged and deleted whole; row {5} with no orphan empties
					// locally and needs nothing.
					pids.retainAll(strictMatchPids);
					final int newSize = pids.size();
					// Rows already deleted in pass one for an empty set also reach here, with size
					// 0 before and after, and get a second delete.
					if(oldSize - newSize == 0) {
						// the set is unchanged; every pid in the row is an orphan, so the whole row goes
						deleteRowFromStrictMatchWithoutRollBack(idxValue, ouid);
					} else {
						// remove the corresponding orphan pids
						if(CommonUtils.isCollectionNotNullOrEmpty(pids)) {
							LOGGER.logBuilderFinest("removing pids from strict match where ouid : " ,
									ouid , " idxValue : " , idxValue ," pids: " , pids);
							// Binds the orphan set, owner and value, removing just those IDs from
							// the stored set.
							executeBase(updatePidInPersonsIndxStrctMatchStmt, pids, ouid, idxValue);	
						}	
					}
				}
			} else {
				LOGGER.logBuilderFinest("No pids found in the strict match table for data integrity checks");
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while processing data integrity checks on strict match table ", e);
		}
		return faultyUserRulesViolated;
	}

	/**
	 * Returns the subset of the given person IDs that have at least one Persons row; the
	 * BATCH_SIZE chunks only group the loop, since each ID is queried alone.
	 */
	private Set<Long> findMatchingPidsInPersons(Set<Long> pids) throws CommonDataStoreException {
		final Set<Long> matchingPidsInPersonsTable = new HashSet<>();
		if(CommonUtils.isCollectionNotNullOrEmpty(pids)) {
			List<List<Long>> listOfPidBatches = Lists.partition(new ArrayList<>(pids), BATCH_SIZE);
			for (final List<Long> pidsBatch : listOfPidBatches) {
				for(long pid : pidsBatch) {
					for(Row row : executeBase(selectPidFromPersonsOnPids, pid)) {
						matchingPidsInPersonsTable.add(row.getLong("pId"));
					}
				}
			}
		} else {
			LOGGER.logBuilderFinest("Input pids set is empty");
		}
		LOGGER.logBuilderFinest("Matching pids found in persons table: ", matchingPidsInPersonsTable);
		return matchingPidsInPersonsTable;
	}

	@Override
	public List<Person> findAllRowsOfPersonsUsingToken(List<Person> persons, long tokenId, int limit)
			throws CEException {
		// Pass null and the lowest token to start; the list is filled in place across recursive
		// calls, one call per page, so the Java stack grows with the number of pages.
		if(limit <= 0) {
			throw new IllegalArgumentException("limit cannot be less than or equal to 0");
		}
		if(null == persons) {
			persons = new ArrayList<>();
		}
		try {
			long lastTokenId = tokenId;
			LOGGER.logBuilderFinest("findAllRowsOfPersonsUsingToken lastTokenId : " , lastTokenId);
			// Marks where this page's rows begin, so the trim below cannot touch rows from earlier
			// pages.
			int pageStart = persons.size();
			for(Row row : executeBase(selectAllRowsFromPersonsOnToken, tokenId, limit)) {
				Person person = new Person();
				person.setPersonID(row.getLong("pId"));
				person.setOwnerUserID(row.getLong("ouId"));
				person.setContactSrc(row.getString("cntSrc"));
				persons.add(person);
				// After the loop this holds the token of the last row read; an empty page leaves
				// it equal to tokenId and ends the recursion.
				lastTokenId = (Long) row.getPartitionKeyToken().getValue();
			}
			// keep paging from the last token read until a page brings no new rows
			if(lastTokenId != tokenId) {
				// The page may end partway through the last partition, so that partition is read again in full.
				final long lastPid = persons.get(persons.size() - 1).getPersonID();
				// Example with limit 3: a page of pid 8 plus pid 12 sources A and B, while 12 also
				// has source C past the limit; both rows for 12 are dropped and all three are
				// re-read.
				persons.subList(pageStart, persons.size()).removeIf(x -> x.getPersonID() == lastPid);
				for(Row row : executeBase(getPersonStmt, lastPid)) {
					Person person = new Person();
					person.setPersonID(row.getLong("pId"));
					person.setOwnerUserID(row.getLong("ouId"));
					person.setContactSrc(row.getString("cntSrc"));
					persons.add(person);
				}
				// The next page starts after the last token, skipping the partition just re-read
				// in full.
				findAllRowsOfPersonsUsingToken(persons, lastTokenId, limit);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred finding all rows from the persons table using token ", e);
		}
		return persons;
	}

	@Override
	public List<PersonIndex> findAllRowsOfPersonsIndexUsingToken(List<PersonIndex> personIndexes, long tokenId,
			 int limit) throws CEException {
		// Same paging as findAllRowsOfPersonsUsingToken, with the owner ID identifying the
		// partition that is re-read after each page.
		if(null == personIndexes) {
			personIndexes = new ArrayList<>();
		}
		try {
			long lastTokenId = tokenId;
			LOGGER.logBuilderFinest("findAllRowsOfPersonsIndexUsingToken lastTokenId : " , lastTokenId);
			int pageStart = personIndexes.size();
			for(Row row : executeBase(selectAllRowsFromPersonsIndexOnToken, tokenId, limit)) {
				PersonIndex personIndex = new PersonIndex();
				personIndex.setOwnerUserId(row.getLong("ouId"));
				personIndex.setIndexType(row.getString("idxType"));
				personIndex.setIndexValue(row.getString("idxVal"));
				personIndex.setPersonId(row.getLong("pId"));
				personIndexes.add(personIndex);
				lastTokenId = (Long) row.getPartitionKeyToken().getValue();
			}
			// keep paging from the last token read until a page brings no new rows
			if(lastTokenId != tokenId) {
				// The page may end partway through the last partition, so that partition is read again in full.
				final long lastOuId = personIndexes.get(personIndexes.size() - 1).getOwnerUserId();
				personIndexes.subList(pageStart, personIndexes.size()).removeIf(x -> x.getOwnerUserId() == lastOuId);
				// The full re-read brings back every index row of that owner, all types included.
				for(Row row : executeBase(QueryBuilder.select("ouId", "idxType", "idxVal", "pId").from("acs", "Persons_Index")
						.where(QueryBuilder.eq("ouId", lastOuId)))) {
					personIndexes.add(convertPersonIndexRowToObject(row));
				}
				findAllRowsOfPersonsIndexUsingToken(personIndexes, lastTokenId, limit);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred finding all rows from the persons_index table using token ", e);
		}
		return personIndexes;
	}

	@Override
	public List<PersonIndexStrictMatch> findAllRowsOfPersonsIndexStrictMatchUsingToken(List<PersonIndexStrictMatch> indexRows, long tokenId, int limit) throws CEException {

		// Pages by the token of idxVal; each entry holds only the value and owner, not the person
		// ID set.
		if (null == indexRows) {
			indexRows = new ArrayList<PersonIndexStrictMatch>();
		}
		try {
			long lastTokenId = tokenId;
			LOGGER.logBuilderFinest(new Object[] { "findAllRowsOfPersonsIndexStrictMatchUsingToken lastTokenId : ", lastTokenId });
			int pageStart = indexRows.size();
			for (Row row : executeBase(selectAllRowsFromPersonsIndexStrictMatchOnToken, tokenId, limit)) {
				PersonIndexStrictMatch personIndex = new PersonIndexStrictMatch();
				personIndex.setIndexValue(row.getString("idxVal"));
				personIndex.setOwnerUserId(row.getLong("ouId"));
				indexRows.add(personIndex);
				lastTokenId = (Long) row.getPartitionKeyToken().getValue();
			}

			if (lastTokenId != tokenId) {
				// The page may end partway through the last partition, so that partition is read again in full.
				final String lastIdxVal = indexRows.get(indexRows.size() - 1).getIndexValue();
				// This page's rows for the last value are dropped and re-read for all owners, so
				// an owner cut off by the limit is still listed.
				indexRows.subList(pageStart, indexRows.size()).removeIf(x -> lastIdxVal.equals(x.getIndexValue()));
				for (Row row : executeBase(QueryBuilder.select("idxVal", "ouId").from("acs", "Persons_Index_Strict_Match")
						.where(QueryBuilder.eq("idxVal", lastIdxVal)))) {
					PersonIndexStrictMatch personIndex = new PersonIndexStrictMatch();
					personIndex.setIndexValue(row.getString("idxVal"));
					personIndex.setOwnerUserId(row.getLong("ouId"));
					indexRows.add(personIndex);
				}
				findAllRowsOfPersonsIndexStrictMatchUsingToken(indexRows, lastTokenId, limit);
			}
			return indexRows;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while finding all rows from the persons_index table using token ", e);
		}
	}

    private void insertDataIntoCsConatctIdMappings(Long userId, String csContactId, Long pid, String oldCsContactid, QueryExecutor executeOrRollBack) throws CEException {
		// An empty new cscontactId is a no-op.
		if (CommonUtils.isStringNullOrEmpty(csContactId)) {
    		LOGGER.logBuilderInfo(new Object[] {"CsContact id is null or empty  for pid -", pid});
    		return;
    	}
    	
		try {
			LOGGER.logBuilderFinest(new Object[] {" inserting data in ","persons_to_cscontactId_mappings", " query - ", insertIntoCsContactIdFromMappings.getQueryString(),"user id- ", userId, " csContactId - ",csContactId, " pid - ",pid});
			// The insert is an upsert on owner and cscontactId, so a mapping already present is
			// repointed to this person ID.
			executeOrRollBack.execute(QueryBuilder.insertInto("acs", "persons_to_cscontactId_mappings").value("ouId", userId).value("cscontactId", csContactId).value("pId", pid));
			// Inverses: the old mapping is re-inserted when there was one, and the new mapping is
			// deleted when it differs case-insensitively from the old; example: old A, new B
			// registers insert (owner, A, pid) and delete (owner, B).
			if(!CommonUtils.isStringNullOrEmpty(oldCsContactid)) {
				executeOrRollBack.addForCleanUp(QueryBuilder.insertInto("acs", "persons_to_cscontactId_mappings").value("ouId", userId).value("cscontactId", oldCsContactid).value("pId", pid));
			}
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
    	// Equal IDs, ignoring case, only re-insert the mapping; different IDs delete the old
    	// mapping first, which does nothing when the old ID is empty.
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
    	// An empty cscontactId deletes nothing; otherwise the row goes by its full key and a
    	// re-insert with the person ID is registered as inverse.
    	if (CommonUtils.isStringNullOrEmpty(csContactId)) {
    		LOGGER.logBuilderFinest(new Object[] {"Returning without Deleting any data from ", "persons_to_cscontactId_mappings",  " table as csContactId -" ,csContactId, " is null"});
    		return;
    	}
	try {
		executeOrRollBack.execute(QueryBuilder.delete()
		                                      .from("acs", "persons_to_cscontactId_mappings")
		                                      .where(QueryBuilder.eq("ouId", userId)).and(QueryBuilder.eq("cscontactId", csContactId)));
			executeOrRollBack.addForCleanUp(QueryBuilder.insertInto("acs", "persons_to_cscontactId_mappings").value("ouId", userId).value("cscontactId", csContactId).value("pId", pid));
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred deleting data from "+"persons_to_cscontactId_mappings" +"  ", e);
		}
	
    }

    @Override
    public Set<String> getAllCsContactIdsFromPersons(long userId) throws CEException {
    	
    	// Non-positive user IDs are rejected with IllegalArgumentException.
    	if (userId <= 0) {
            throw new IllegalArgumentException("userId should be greater than 0...");
        }
    	Set<String> csContactIds = new HashSet<String>();
    	try {
    		for (Row row : executeBase(selectAllCsContactIdsForUserIdFromCsContactIdMapping, userId)) {
    			String csContactId = row.getString("cscontactId");
    			// Empty IDs are left out of the set.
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
    
    @Deprecated
    private Set<String> getAllCsContactIdsFromPersonsOld(long userId) throws CEException {

        Set<String> csContactIds = new HashSet<String>();

        LOGGER.logBuilderFine(new Object[] { "Getting all cscontact ids from persons for userId : ", userId});

        try {
            // Reads through the ouId index on Persons, one entry per source row, collapsed by the
            // set.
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

    public static Collection<UpgradeStep> createIndexOnOuidInStrictMatchTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Lets owner-only queries on Persons_Index_Strict_Match run, such as
        // selectIndexStrictMatchRowOnUserId.
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "Persons_Index_Strict_Match", "ouId"));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> addPersonMappingTables(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();

        // cscontactId mappings are keyed by owner and cscontactId, one person ID per pair; contact
        // identifier mappings by identifier, owner and source, the second table chained from _a to
        // resultingVersion.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "persons_to_cscontactId_mappings", 
				Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),new ColumnDefinition("cscontactId", DataType.text()),
				new ColumnDefinition("pId", DataType.bigint()) ), 
				Arrays.asList("ouId","cscontactId")));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a",resultingVersion , "acs", "persons_to_contactidentifier_mappings", 
				Arrays.asList(new ColumnDefinition("contactIdentifier", DataType.text()),new ColumnDefinition("ouId", DataType.bigint()),
				new ColumnDefinition("cntSrc", DataType.text()),new ColumnDefinition("pId", DataType.bigint()) ), 
				Arrays.asList("contactIdentifier","ouId", "cntSrc")));
        return upgradeSteps;
    }

    private void insertIntoContactIdentifierMappingTable(Long userId, String contactIdentifier, String cntsrc, Long pid, QueryExecutor executeOrRollBack) throws CEException {
    	// Skipped when identifier or source is empty, since both are key columns of the mapping
    	// table.
    	if (CommonUtils.isAnyStringsNullOrEmpty(contactIdentifier, cntsrc)) {
    		LOGGER.logBuilderFinest(new Object[] {"Returning without inserting any data to ", "persons_to_contactidentifier_mappings",  " table as contactIdentifier -" ,contactIdentifier, " or cntsrc ", cntsrc," is null"});
    		return;
    	}
    	
		try {
		executeOrRollBack.execute(QueryBuilder.insertInto("acs", "persons_to_contactidentifier_mappings").value("contactIdentifier", contactIdentifier).value("ouId", userId).value("cntSrc", cntsrc).value("pId", pid));
			// The inverse delete names all three key columns, removing only the row for this
			// identifier, owner and source.
			executeOrRollBack.addForCleanUp(QueryBuilder.delete().from("acs", "persons_to_contactidentifier_mappings").where(QueryBuilder.eq("contactIdentifier", contactIdentifier)).and(QueryBuilder.eq("ouId", userId)).and(QueryBuilder.eq("cntSrc", cntsrc)));
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred deleting data from "+"persons_to_cscontactId_mappings" +"  ", e);
		}
	
    }
    
    private void deleteDataFromContactIdentifierMappings(Person p, QueryExecutor executeOrRollBack) throws CEException{
		// Returns at once when this Person has no contact identifier, even if other source rows of
		// the same ID carry one.
		if (CommonUtils.isStringNullOrEmpty(p.getContactIdentifier())) {
    		LOGGER.logBuilderFinest(new Object[] {"Returning without Deleting any data from ", "persons_to_contactidentifier_mappings",  " table as contactIdentifier -" ,p.getContactIdentifier(), " is null"});
    		return;
    	}
	try {
		    // collect the contact identifiers stored for this person id
	            String indentifier = null;
	            Set<String> contactIdentifiers = new HashSet<>();
	            LOGGER.logBuilderInfo(new Object[] {"get the contactIdenfiers by query: ", getContactIdenfiersByPidStmt.getQueryString(), " for person id ", p.getPersonID()});
	            // Identifiers come from every Persons row of the ID, all sources, so this has to
	            // run while those rows still exist.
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
		    // Runs straight through executeBase with no inverse registered.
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
	RegularStatement query = QueryBuilder.select()
	                                 .column("pId")
	                                 .column("ouId")
	                                 .from("acs", "Persons_Index_Strict_Match")
	                                 .where(QueryBuilder.eq("idxVal", idxval));
	try {
	    // One PersonIndexInfo per owner row of the value, carrying the queried value and the full
	    // person ID set; Integer.MAX_VALUE is the row cap passed to rowsToObjects.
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
	    // Lists every owner with a row for the value, including rows whose person set is empty.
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
    		// Unlike get(Long), returns every source row of the person ID, each fully converted.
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
        if (limit <= 0) {
            throw new IllegalArgumentException("limit cannot be less than or equal to 0");
        }
        if (null == personIds) {
            personIds = new HashSet<>();
        }
        try {
            long lastTokenId = tokenId;
            LOGGER.logBuilderFinest(new Object[] { "findAllPersonsIdsUsingToken lastTokenId : ", lastTokenId });

            // The rest of a partition cut off by the limit is skipped by the next page, but its
            // person ID was already added because pId is the partition key.
            for (Row row : executeBase(selectAllRowsFromPersonsOnToken, tokenId, limit)) {
                personIds.add(row.getLong("pId"));
                lastTokenId = (Long) row.getPartitionKeyToken().getValue();
            }

            // Recursion ends on a page with no rows.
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
        // Builds, per person ID, the list of strict-match rows naming it, merging into the given
        // map across recursive calls.
        if (null == indexRows) {
            indexRows = new HashMap<Long, List<PersonIndexStrictMatch>>();
        }

        try {
            long lastTokenId = tokenId;
            // Reads one page of up to limit rows after tokenId into a list, so the rest of the
            // last partition can be appended.
            List<Row> rows = new ArrayList<>(executeBase(
                    QueryBuilder.select(QueryBuilder.token("idxVal"), "pId",
                            "idxVal", "ouId")
                    .from("acs", "Persons_Index_Strict_Match")
                    .where(QueryBuilder.gt(QueryBuilder.token("idxVal"), tokenId)).limit(limit)).all());
            // The page may end partway through the last partition, so the rest of its rows are read too.
            if (!rows.isEmpty()) {
                Row lastRow = rows.get(rows.size() - 1);
                // Adds the owners after the last one read in the final partition, relying on ouId
                // order inside an idxVal partition; example: a page ending at value v, owner 10,
                // fetches v's rows for owners above 10.
                rows.addAll(executeBase(QueryBuilder.select(QueryBuilder.token("idxVal"), "pId", "idxVal", "ouId")
                        .from("acs", "Persons_Index_Strict_Match")
                        .where(QueryBuilder.eq("idxVal", lastRow.getString("idxVal")))
                        .and(QueryBuilder.gt("ouId", lastRow.getLong("ouId")))).all());
            }
            for (Row row : rows) {
                Set<Long> personIdsSet = row.getSet("pId", Long.class);
                if (personIdsSet != null) {
                    // One object per row is shared by the lists of every person ID in its set, so
                    // a change made through one list shows in all.
                    PersonIndexStrictMatch indexStrictMatch = new PersonIndexStrictMatch();
                    indexStrictMatch.setIndexValue(row.getString("idxVal"));
                    indexStrictMatch.setOwnerUserId(row.getLong("ouId"));
                    indexStrictMatch.setPersonId(personIdsSet);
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
                // Appended rows share the last partition's token, so lastTokenId ends on it and
                // the next page moves past that partition.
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
