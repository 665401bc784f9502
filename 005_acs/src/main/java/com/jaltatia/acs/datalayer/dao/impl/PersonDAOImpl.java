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

/**
 * Cassandra backed access to person, person index and contact identifier mapping data.
 */
public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {

    private final static Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class.getName());

    private static final String[] NON_STRICT_INDEX_COLUMNS = {"ouId", "idxType", "idxVal", "pId"};
    /**
     * The strict-match table has no idxType, so its rows carry one column fewer than the
     * non-strict index.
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
    /**
     * Unquoted CQL identifiers are folded to lower case, so "idxval" names the same column that
     * the statements write as "idxVal".
     */
    private static final String IDXVAL = "idxval";
    private static final String IDXTYPE = "idxtype";
    private static final String[] READY_TO_MERGE_COLUMNS = {"cntSrc", "ouId", "pId"};
    /**
     * These positions follow the order of NON_STRICT_INDEX_COLUMNS (ouId, idxType, idxVal, pId).
     * Keep the two in step if either changes.
     */
    private static final int LIST_IDX_OWNERUSERID = 0;
    private static final int LIST_IDX_CN_INDEXTYPE = 1;
    private static final int LIST_IDX_CN_INDEXVALUE = 2;
    private static final int LIST_IDX_PERSONID = 3;
    private static final String DEPT = "dept";
    /**
     * Integer.getInteger falls back to 20 when the property is unset or not a valid integer, so a
     * bad value never fails class loading.
     */
    private static final int BATCH_SIZE = Integer.getInteger("com.jaltatia.acs.person.batch.size",20);
    /**
     * Every entry here also appears in INDEX_TYPES.
     */
    private static final Object[] INDEX_TYPES_FOR_SELECT = {"LASTNAME", "EMAIL", "PHONENUMBER", "NETIDVALUE", "SOURCE"};
    private static final Object[] INDEX_TYPES = {"PERSONID", "EVENTID", "CALLID", "EMAILID", "NAME", "FIRSTNAME", "LASTNAME", "EMAIL", "PHONENUMBER", "NETIDVALUE", "TEXT", "SOURCE", "NAME_REV", "FIRSTNAME_REV", "LASTNAME_REV", "EMAIL_REV", "PHONENUMBER_REV", "NETIDVALUE_REV", "TEXT_REV", "CITY", "CITY_REV", "DEPARTMENT", "DEPARTMENT_REV", "VIDEOCAPABLE", "ALIAS", "ALIAS_REV"};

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
     * All statements are prepared here, so a session that cannot prepare them fails construction,
     * not the first query.
     */
    public PersonDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        initPreparedStatements(sessionFactory);
    }

    /**
     * Each statement is prepared once per DAO and reused. Values bind in the order the markers
     * appear in each builder chain.
     */
    private void initPreparedStatements(SessionFactory sessionFactory) {
        // Exact lookup: bind ouId, idxType, idxVal in that order. This can return several pId rows
        // for one value.
        selectPidFromPersonIndexCF = new CassandraPreparedStatement(sessionFactory,
                select("pId")
                        .from("acs", "Persons_Index")
                        .where(eq("ouId", bindMarker()))
                        .and(eq("idxType", bindMarker()))
                        .and(eq("idxVal", bindMarker())));

        // Both bounds are inclusive. Bind the lower idxVal before the upper, after ouId and
        // idxType. Equal bounds match a single value, and a lower bound above the upper matches
        // nothing.
        selectPidFromPersonIndexRangeCF = new CassandraPreparedStatement(sessionFactory,
                select("pId")
                        .from("acs", "Persons_Index")
                        .where(eq("ouId", bindMarker()))
                        .and(eq("idxType", bindMarker()))
                        .and(gte("idxVal", bindMarker()))
                        .and(lte("idxVal", bindMarker())));

        // Returns every source row of the person, one per cntSrc, not a single merged record.
        getPersonStmt = new CassandraPreparedStatement(sessionFactory, select()
                .all()
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        // Removes only the given source's row. Rows for the same pId from other sources remain.
        deletePersonIdAndSourceStmt = new CassandraPreparedStatement(sessionFactory, delete()
                .from("acs", "Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        selectePersonByIdAndSourceStmt = new CassandraPreparedStatement(sessionFactory, select()
                .all()
                .from("acs", "Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // A CQL insert is an upsert. Writing an existing pId and cntSrc overwrites the listed
        // columns. Sixteen values bind in the order shown.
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

        deleteReadyToMergeStmt = new CassandraPreparedStatement(sessionFactory,
                delete().from("acs",
                        "Persons_ReadyToMerge")
                        .where(eq("cntSrc", bindMarker()))
                        .and(eq("ouId", bindMarker()))
                        .and(eq("pId", bindMarker())));

        // With no pId restriction, this clears every ready-to-merge row of the source for that
        // owner at once.
        deleteReadyToMergeBySrcUserStmt = new CassandraPreparedStatement(sessionFactory,
                delete().from("acs",
                        "Persons_ReadyToMerge")
                        .where(eq("cntSrc", bindMarker()))
                        .and(eq("ouId", bindMarker())));

        // Bind the new readyToMerge value first, then pId and cntSrc.
        updateReadyToMergeStmt = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons")
                .with(set("readyToMerge", bindMarker()))
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        updateReadyToMergeWithPidStmt = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons")
                .with(set("readyToMerge", bindMarker()))
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        selectPidOnlyByContactIdentifierStmt = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .where(eq("contactIdentifier", bindMarker())));

        // allowFiltering lets Cassandra accept a restriction on ouId and contactIdentifier that is
        // not a plain key lookup. The cost can grow with the rows it has to read.
        selectPidByUserAndContactIdentifierStmt = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .allowFiltering()
                .where(eq("ouId", bindMarker()))
                .and(eq("contactIdentifier", bindMarker())));

        selectProgramStatusStmt = new CassandraPreparedStatement(sessionFactory, select("st")
                .from("acs", "mergeProgramStatus")
                .where(eq("programName ", bindMarker())));

        insertProgramStatusStmt = new CassandraPreparedStatement(sessionFactory, insertInto("acs",
                "mergeProgramStatus")
                .value("programName ", bindMarker())
                .value("st", bindMarker()));

        selectPidByCSContactIdStmt = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .where(eq("cscontactId", bindMarker())));

        selectCntSrcByPidStmt = new CassandraPreparedStatement(sessionFactory, select("cntSrc")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        selectCSContactIdByPidAndContactSrcStmt = new CassandraPreparedStatement(sessionFactory, select("cscontactId")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        selectPpmDataByPersonId = new CassandraPreparedStatement(sessionFactory, select("ppmdata")
                .from("Persons")
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        updatePpmDataByPersonId = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons")
                .with(set("ppmdata", bindMarker()))
                .where(eq("pId", bindMarker()))
                .and(eq("cntSrc", bindMarker())));

        // removeAll takes elements out of the pId collection instead of deleting the row, so other
        // person ids indexed under the same ouId and idxVal stay. Bind the collection of ids to
        // remove first, then ouId, then idxVal.
        updatePidInPersonsIndxStrctMatchStmt = new CassandraPreparedStatement(sessionFactory, update("acs", "Persons_Index_Strict_Match")
                .with(removeAll("pId", bindMarker()))
                .where(eq("ouId", bindMarker()))
                .and(eq("idxVal", bindMarker())));

        selectIdxValAndPidFromPersonsIndexStrictMatchStmt = new CassandraPreparedStatement(sessionFactory, select("idxVal", "pId")
                .from("acs", "Persons_Index_Strict_Match")
                .where(eq("ouId", bindMarker()))
                .and(eq("idxVal", bindMarker())));

        selectCsContactIdFromOuidStmt = new CassandraPreparedStatement(sessionFactory, select("cscontactId", "pId")
                .from("acs", "Persons")
                .where(eq("ouId", bindMarker())));

        selectIndexStrictMatchRowOnUserId = new CassandraPreparedStatement(sessionFactory, select("idxVal", "pId")
                .from("acs", "Persons_Index_Strict_Match")
                .where(eq("ouId", bindMarker())));

        selectPidFromPersonsOnPids = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        // Lists every index row of one owner for a single index type. Callers go type by type to
        // cover all of them.
        selectPersonsIndexRowOnUserIdAndAllIdxTypes = new CassandraPreparedStatement(sessionFactory, select("ouId", "idxType", "idxVal", "pId")
                .from("acs", "Persons_Index")
                .where(eq("ouId", bindMarker()))
                .and(eq("idxType", bindMarker())));


        deletePersonIndexRow = new CassandraPreparedStatement(sessionFactory, delete()
                .from("acs",
                        "Persons_Index")
                .where(eq("ouId", bindMarker()))
                .and(eq("idxType", bindMarker()))
                .and(eq("idxVal", bindMarker()))
                .and(eq("pId", bindMarker())));

        // Markers bind idxVal before ouId, the reverse of the other strict-match statements. The
        // row is removed for every pId it holds.
        deletePersonIndexStrictMatchRow = new CassandraPreparedStatement(sessionFactory, delete()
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

        // Paging relies on gt over the token of the whole partition key (ouId, idxType). The limit
        // counts rows, not partitions, so a page that ends partway through a partition means the
        // next page must not start from that partition's token, or the rest of its rows are
        // skipped.
        selectAllRowsFromPersonsIndexOnToken = new CassandraPreparedStatement(sessionFactory, select(token("ouId", "idxType"), "ouId", "idxType", "idxVal", "pId")
                .from("acs",
                        "Persons_Index")
                .where(gt(token("ouId", "idxType"), bindMarker()))
                .limit(bindMarker()));

        // The strict-match table is paged by token(idxVal), so its partitions are keyed by idxVal
        // alone.
        selectAllRowsFromPersonsIndexStrictMatchOnToken = new CassandraPreparedStatement(sessionFactory, select(token("idxVal"), "idxVal", "ouId")
                .from("acs",
                        "Persons_Index_Strict_Match")
                .where(gt(token("idxVal"), bindMarker()))
                .limit(bindMarker()));

        selectAllCsContactIdsForUserId = new CassandraPreparedStatement(sessionFactory, select("cscontactId")
                .from("acs",
                        "Persons")
                .where(eq("ouId", bindMarker())));

        selectAllCsContactIdsForUserIdFromCsContactIdMapping = new CassandraPreparedStatement(sessionFactory, select("cscontactId")
                .from("acs",
                        "persons_to_cscontactId_mappings")
                .where(eq("ouId", bindMarker())));

        selectPidByCsContactIdFromMappings = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs",
                        "persons_to_cscontactId_mappings")
                .where(eq("ouId", bindMarker()))
                .and(eq("cscontactId", bindMarker())));

        // Insert is an upsert, so writing an existing ouId and cscontactId pair replaces its pId.
        insertIntoCsContactIdFromMappings = new CassandraPreparedStatement(sessionFactory, insertInto("acs",
                "persons_to_cscontactId_mappings")
                .value("ouId", bindMarker())
                .value("cscontactId", bindMarker())
                .value("pId", bindMarker()));

        selectCsContactIdFromOuidFromCsContactIdMapping = new CassandraPreparedStatement(sessionFactory, select("cscontactId", "pId")
                .from("acs", "persons_to_cscontactId_mappings")
                .where(eq("ouId", bindMarker())));

        insertIntoContactIdentifierMappingTable = new CassandraPreparedStatement(sessionFactory, insertInto("acs",
                "persons_to_contactidentifier_mappings")
                .value("contactIdentifier", bindMarker())
                .value("ouId", bindMarker())
                .value("cntSrc", bindMarker())
                .value("pId", bindMarker()));

        // Bind contactIdentifier before ouId, matching the delete below.
        selectPidByUserAndContactIdenfierFromMappingTable = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "persons_to_contactidentifier_mappings")
                .where(eq("contactIdentifier", bindMarker()))
                .and(eq("ouId", bindMarker())));

        selectPersonsFromContactIdentifierMappingTable = new CassandraPreparedStatement(sessionFactory, select("pId")
                .from("acs", "persons_to_contactidentifier_mappings")
                .where(eq("contactIdentifier", bindMarker())));

        getContactIdenfiersByPidStmt = new CassandraPreparedStatement(sessionFactory, select("contactIdentifier")
                .from("acs", "Persons")
                .where(eq("pId", bindMarker())));

        deletePidByUserAndContactIdenfierFromMappingTable = new CassandraPreparedStatement(sessionFactory, delete()
                .from("acs", "persons_to_contactidentifier_mappings")
                .where(eq("contactIdentifier", bindMarker()))
                .and(eq("ouId", bindMarker())));
    }
}
