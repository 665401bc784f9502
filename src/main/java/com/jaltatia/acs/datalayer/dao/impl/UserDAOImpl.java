/*
 * Stores and reads user records in the Cassandra keyspace acs and keeps several tables in step.
 * Users holds one row per net id value, carrying the serialized user JSON and contact columns;
 * userid_to_user_mappings holds one JSON row per user id; user_mapping links each csuserid to a
 * user id and its sync times. Saving writes the Users rows first and then both mapping tables.
 * Reading by user id tries userid_to_user_mappings first and falls back to Users, copying any hit
 * forward. Further tables track locks, integrity audit state and queued users, and static methods
 * build the schema upgrade steps that create all of these tables.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.common.UserBatchInfo;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.common.UserDataIntegrityState;
import com.jaltatia.acs.common.UserLockStatus;
import com.jaltatia.acs.datalayer.common.FaultyUserInfo;
import com.jaltatia.acs.datalayer.common.PPMSyncStatus;
import com.jaltatia.acs.datalayer.common.UserInfo;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.domain.UserAuraProfile;
import com.jaltatia.acs.domain.UserMapping;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.LockAction;
import com.jaltatia.acs.enums.UserDataIntegrityStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutor;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutorImpl;
import com.jaltatia.cas.drs.common.AADSContactData;
import com.jaltatia.cas.drs.common.UpdatedContactData;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.AlterTableWithCachePropertyStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * Every query runs through the base class helpers (executeBase, delete, getData and the typed
 * column getters). Most public methods turn CommonDataStoreException into CEException with
 * Error_CE_9001 or Error_CE_9002. A few rethrow the store exception as is, and a few log it and
 * return a default value instead.
 */
public class UserDAOImpl extends ACSAbstractCassandraDataStore implements UserDAO {
    /**
     * Used for all diagnostic output; most query paths log at finest or fine level, so query text
     * and ids appear only when those levels are enabled.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(UserDAOImpl.class.getName());
    /**
     * Audit events go through this logger; only submitManualUsersForContactIntegrity writes to it.
     */
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    /**
     * Column added to Users by addContactAddUpdateStatusColumnInCSUser together with an index,
     * which is what lets selectUserIdByStatusStmt filter on it.
     */
    private static final String CONTACT_STATUS = "ContactStatus";
    /**
     * The synctype value under which the single nightly sync row is written and read; reads and
     * writes both use this exact string, so changing it points both at a different row.
     */
    public static final String SYNC_NAME = "nigthly_sync_audit";
    public static final String LAST_SYNC_TIME = "lastsynctime";
    public static final String SYNC_TIME = "sync_time";
    public static final String SYNC_TYPE = "synctype";
    public static final String LAST_SYNC_COUNT = "lastsynccount";
    public static final String SYNC_STATUS = "syncstatus";
    public static final String SUCCESS = "SUCCESS";
    public static final String CSUSERID = "csuserid";
    public static final String LAST_UPDATED_TIME_ON_SM = "last_updated_time_on_sm";
    public static final String USER_MAPPING = "user_mapping";
    public static final String LAST_DRS_SYNC_TM = "last_drs_sync_tm";
    private static final String CN_INTEGRITY_STATUS = "integritystatus";
    private static final String CN_STATUS_MESSAGE = "statusmessage";
    private static final String CN_RULE_ID = "rule_id";
    private static final String CN_EMAIL = "email";
    private static final String CN_LAST_UPDATED_TIMESTAMP = "lastupdatedtime";
    private static final String CN_PROCESS_NAME = "processname";
    private static final String CF_SOURCE_KEY = "sourcekey";
    /**
     * The fixed sourcekey partition for manual integrity check users; every insert, read, count
     * and delete of that table in this class uses it, so rows under any other sourcekey are never
     * seen here.
     */
    private static final String CI_ADMIN_UI_SOURCE = "AdminUI";
    /**
     * Columns fetchUserData reads for a user id; UserRowToObject reads these same names back from
     * each row, so the two lists must stay in step.
     */
    private static final String[] USER_COLUMNS = {"user_id", "Value", "net_id", CSUSERID,
            "primaryCMAddress", "secondaryCMAddress", "primarySMAddress", "secondarySMAddress", "USER"};
    /**
     * Columns fetchUserMappingData reads; UserMappingRowToObject reads all four back, so dropping
     * one here breaks that mapping.
     */
    private static final String[] USER_MAPPING_COLUMNS = {CSUSERID, LAST_DRS_SYNC_TM, LAST_UPDATED_TIME_ON_SM, "uId"};
    private static final String ID = "ID";
    /**
     * Each of these statements is built once in initPreparedStatements and reused; callers of
     * executeBase pass values in the same order as the statement's bind markers.
     */
    private CassandraPreparedStatement insertInToUserMappingCFStmt;
    private CassandraPreparedStatement getAllUserIdsStmt;
    private CassandraPreparedStatement selectUserByUserIdStmt;
    private CassandraPreparedStatement selectCSUserIdByUserIdStmt;
    private CassandraPreparedStatement selectUserIdByCSUserIdStmt;
    private CassandraPreparedStatement selectNetIDandCatgFromUserStmt;
    private CassandraPreparedStatement selectUserByNetIDandCatgStmt;
    private CassandraPreparedStatement selectUserByLastDRSSyncTmStmt;
    private CassandraPreparedStatement selectUserIdByStatusStmt;
    private CassandraPreparedStatement updateContactStatusStmt;
    private CassandraPreparedStatement lastTimeSyncAuditRunStmt;
    private CassandraPreparedStatement insertNightlyAuditSyncTmStmt;
    private CassandraPreparedStatement userAndLastDRSTimeStmt;
    private CassandraPreparedStatement selectUsersByEmail;
    private CassandraPreparedStatement selectUserIdByEmail;
    private CassandraPreparedStatement selectEmailByUserId;
    private CassandraPreparedStatement lockUserStatement;
    private CassandraPreparedStatement unlockUserStatement;
    private CassandraPreparedStatement getUserLockStatus;
    private CassandraPreparedStatement getAllLockedUsers;
    private CassandraPreparedStatement rangeSelectUsersStatement;
    private CassandraPreparedStatement selectAllUserIdsFromUsers;
    private CassandraPreparedStatement selectAllCsUserToUserIdMappings;
    private CassandraPreparedStatement deleteFromUserMapping;
    private CassandraPreparedStatement saveUserDataIntegrityStatus;
    private CassandraPreparedStatement insertFaultyUserStatus;
    private CassandraPreparedStatement deleteUserDataIntegrityStatus;
    private CassandraPreparedStatement deleteFaultyUserStatus;
    private CassandraPreparedStatement getAllForcedIntegrityCheckUsers;
    private CassandraPreparedStatement deleteForcedIntegrityCheckUsers;
    private CassandraPreparedStatement deleteManualIntegrityCheckUsers;
    private CassandraPreparedStatement getAllManualIntegrityCheckUsers;
    private CassandraPreparedStatement insertIntoUserIdToUserMappingTable;
    private CassandraPreparedStatement deleteFromUserIdToUserMappingTable;
    private CassandraPreparedStatement getUserFromUserIdToUserMappingTable;
    private CassandraPreparedStatement selectCSUserIdFromUserIdToUserMappingTable;
    private CassandraPreparedStatement getUserDataIntegrityState;
    private CassandraPreparedStatement selectUserIDByCtgry_Value;
    private CassandraPreparedStatement selectAllUserIdsOnToken;

    /**
     * Constructor
     */
    public UserDAOImpl(SessionFactory sessionFactory) {
        // The base class is set up first, then every prepared statement is built from the same
        // factory, so all statement fields are ready before any other method can run.
        super(sessionFactory);
        initPreparedStatements(sessionFactory);
    }

    /**
     * Initialize Prepared statements
     *
     * @param sessionFactory Cassandra session factory
     */
    private void initPreparedStatements(SessionFactory sessionFactory) {
        // Only lastsynctime is a bind marker; synctype, count and status are fixed, so each call
        // rewrites the one row that lastTimeSyncAuditRunStmt reads back when it is given
        // SYNC_NAME.
        this.insertNightlyAuditSyncTmStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", SYNC_TIME)
                        .value("synctype", SYNC_NAME)
                        .value("lastsynccount", 0)
                        .value("lastsynctime", QueryBuilder.bindMarker())
                        .value("syncstatus", SUCCESS)
        );
        // Full scan of user_mapping for csuserid and last_drs_sync_tm, consumed by
        // userAndLastDrsSyncTimeOfUser.
        this.userAndLastDRSTimeStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select(CSUSERID, LAST_DRS_SYNC_TM)
                        .from("acs", USER_MAPPING));
        // Reads the last sync time for one synctype; getLastSyncTime binds SYNC_NAME.
        this.lastTimeSyncAuditRunStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select(LAST_SYNC_TIME)
                        .from("acs", SYNC_TIME)
                        .where(QueryBuilder.eq(SYNC_TYPE, QueryBuilder.bindMarker()))
        );
        // The marker order is csuserid, uId, last_drs_sync_tm, last_updated_time_on_sm; saveUser
        // passes its four values in exactly this order.
        this.insertInToUserMappingCFStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", USER_MAPPING)
                        .value(CSUSERID, QueryBuilder.bindMarker())
                        .value("uId", QueryBuilder.bindMarker())
                        .value(LAST_DRS_SYNC_TM, QueryBuilder.bindMarker())
                        .value(LAST_UPDATED_TIME_ON_SM, QueryBuilder.bindMarker()));
        // Full scan of user_id over Users; a user has one row per net id value, so the same id
        // comes back several times and getAllUserIds deduplicates it.
        this.getAllUserIdsStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id")
                        .from("acs", "Users")
        );
        // Users is keyed by value and net_id, so this lookup by user_id depends on the user_id
        // index created in createInitialUpgradeSteps; callers take only the first row.
        this.selectUserByUserIdStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user")
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker()))
        );
        // Matches on the value column, the first primary key column of Users, and returns user_id;
        // getUserIdFromCtgryValue uses it.
        this.selectUserIDByCtgry_Value = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id")
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("value", QueryBuilder.bindMarker()))
        );
        // Legacy lookup of csuserid from Users by user_id, used only when userid_to_user_mappings
        // has no row.
        this.selectCSUserIdByUserIdStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select(CSUSERID)
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker()))
        );
        this.selectNetIDandCatgFromUserStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("net_id", "value", CSUSERID)
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker()))
        );
        // Addresses one Users row by its full key and binds net_id first, then value; delete(Long)
        // passes the net id string and then the value in that order.
        this.selectUserByNetIDandCatgStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user")
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("net_id", QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("value", QueryBuilder.bindMarker()))
                        .limit(1)
        );
        // Looks up uId by csuserid, the primary key of user_mapping; getUserIdByCSUserId keeps the
        // first usable row.
        this.selectUserIdByCSUserIdStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("uId")
                        .from("acs", USER_MAPPING)
                        .where(QueryBuilder.eq(CSUSERID, QueryBuilder.bindMarker()))
        );
        // Filters user_mapping on last_drs_sync_tm, which needs the index added in
        // addCSUserMappingTable; the sync status values from PPMSyncStatus are matched here.
        this.selectUserByLastDRSSyncTmStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select(CSUSERID, "uId")
                        .from("acs", USER_MAPPING)
                        .where(QueryBuilder.eq(LAST_DRS_SYNC_TM, QueryBuilder.bindMarker()))
        );
        // Filters Users on ContactStatus using its index; each user shows up once per net id row.
        this.selectUserIdByStatusStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id")
                        .from("acs", "Users")
                        .where(QueryBuilder.eq(CONTACT_STATUS, QueryBuilder.bindMarker()))
        );
        // Returns value and user JSON for every row under one value; findUsersByEmails keys its
        // result by the returned value.
        this.selectUsersByEmail = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("value", "user")
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("value", QueryBuilder.bindMarker()))
        );
        // Returns user_id for rows under one value; findUserIdsByEmail uses only the first row.
        this.selectUserIdByEmail = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id")
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("value", QueryBuilder.bindMarker()))
        );
        // Reads value and category for every row of a user so findEmailByUserId can pick the email
        // category row.
        this.selectEmailByUserId = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("value", "category")
                        .from("acs", "Users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker()))
        );
        // Marker order is the status first, then net_id, then value; setContactAddUpdateStatus
        // binds in that order.
        this.updateContactStatusStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.update("acs", "Users")
                        .with(QueryBuilder.set(CONTACT_STATUS, QueryBuilder.bindMarker()))
                        .where(QueryBuilder.eq("net_id", QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("value", QueryBuilder.bindMarker())));
        // Note: Do not change the column order
        // Note: One gotcha - stay away from reserved key words like value, type etc. if you are to use them as column
        // names. If you use them you need to do the escape using " to get it to work
        this.lockUserStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", "locked_users")
                        .value("user_id", QueryBuilder.bindMarker())
                        .value(CN_PROCESS_NAME, QueryBuilder.bindMarker()));
        //Delete from the locked users table
        this.unlockUserStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete()
                        .from("acs", "locked_users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker())));
        // Fetch the user mapping table in range
        this.rangeSelectUsersStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select(CSUSERID, "uId", QueryBuilder.token(CSUSERID))
                        .from("acs", USER_MAPPING)
                        .where(QueryBuilder.gt(QueryBuilder.token(CSUSERID), QueryBuilder.bindMarker()))
                        .limit(QueryBuilder.bindMarker()));
        //select all userids from the users table
        this.selectAllUserIdsFromUsers = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id")
                        .from("acs", "Users")
        );
        //select all csuserid to userid mapping from the user mapping table
        this.selectAllCsUserToUserIdMappings = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select(CSUSERID, "uId")
                        .from("acs", USER_MAPPING)
        );
        //delete from the user mapping table
        this.deleteFromUserMapping = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete()
                        .from("acs", USER_MAPPING)
                        .where(QueryBuilder.eq(CSUSERID, QueryBuilder.bindMarker())));

        // Insert the user data integrity status for a user into the column families
        this.saveUserDataIntegrityStatus = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", "user_data_integrity_status")
                        .value("user_id", QueryBuilder.bindMarker())
                        .value(CN_INTEGRITY_STATUS, QueryBuilder.bindMarker())
                        .value(CN_STATUS_MESSAGE, QueryBuilder.bindMarker())
                        .value(CN_LAST_UPDATED_TIMESTAMP, QueryBuilder.bindMarker()));

        // Delete the user data integrity status once it has been processed
        this.deleteUserDataIntegrityStatus = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete()
                        .from("acs", "user_data_integrity_status")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker())));

        // Insert the faulty users column family
        this.insertFaultyUserStatus = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", "faulty_users")
                        .value("user_id", QueryBuilder.bindMarker())
                        .value(CN_RULE_ID, QueryBuilder.bindMarker())
                        .value(CN_EMAIL, QueryBuilder.bindMarker())
                        .value(CN_STATUS_MESSAGE, QueryBuilder.bindMarker())
                        .value(CN_LAST_UPDATED_TIMESTAMP, QueryBuilder.bindMarker()));

        // Delete from the faulty users column family
        this.deleteFaultyUserStatus = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete()
                        .from("acs", "faulty_users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker())));

        // Get the status of a locked or unlocked user, its the reverse query to get the associated process name
        this.getUserLockStatus = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id", CN_PROCESS_NAME)
                        .from("acs", "locked_users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker())));

        //Fetch all the locked user
        this.getAllLockedUsers = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id")
                        .from("acs", "locked_users")
        );
        // Get all forced integrity check users
        this.getAllForcedIntegrityCheckUsers = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id", "userEmail")
                        .from("acs", "forced_integrity_check_users"));

        // Delete a forced integrity check user
        this.deleteForcedIntegrityCheckUsers = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete()
                        .from("acs", "forced_integrity_check_users")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker())));

        // Delete a manual integrity check user
        this.deleteManualIntegrityCheckUsers = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete()
                        .from("acs", "manual_integrity_check_users")
                        .where(QueryBuilder.eq(CF_SOURCE_KEY, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("user_id", QueryBuilder.bindMarker())));
        // Get manual integrity check Users
        this.getAllManualIntegrityCheckUsers = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id", "userEmail")
                        .from("acs", "manual_integrity_check_users")
                        .where(QueryBuilder.eq(CF_SOURCE_KEY, QueryBuilder.bindMarker())));
        // Get data integrity status for a particular user
        this.getUserDataIntegrityState = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select()
                        .from("user_data_integrity_status")
                        .where(QueryBuilder.eq("user_id", QueryBuilder.bindMarker())));
        // Writes uId, csuserid and the user JSON; an insert on an existing uId replaces those
        // columns, so saving a user again simply refreshes its row.
        this.insertIntoUserIdToUserMappingTable = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", "userid_to_user_mappings")
                        .value("uId", QueryBuilder.bindMarker())
                        .value(CSUSERID, QueryBuilder.bindMarker())
                        .value("user", QueryBuilder.bindMarker())
        );
        // Removes the whole JSON row for one uId; delete(Long) calls this outside its rollback
        // executor.
        this.deleteFromUserIdToUserMappingTable = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete()
                        .from("acs", "userid_to_user_mappings")
                        .where(QueryBuilder.eq("uId", QueryBuilder.bindMarker())));
        // The first lookup getUser makes; a missing row sends it to the legacy Users table.
        this.getUserFromUserIdToUserMappingTable = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user")
                        .from("acs", "userid_to_user_mappings")
                        .where(QueryBuilder.eq("uId", QueryBuilder.bindMarker()))
        );
        // The first csuserid lookup in getCsUserIdsByUserIdList; a miss there triggers the legacy
        // fallback.
        this.selectCSUserIdFromUserIdToUserMappingTable = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select(CSUSERID)
                        .from("acs", "userid_to_user_mappings")
                        .where(QueryBuilder.eq("uId", QueryBuilder.bindMarker()))
        );
        // Retrieve all user_id's in the users table using tokens
        this.selectAllUserIdsOnToken = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select("user_id", QueryBuilder.token("value"))
                        .from("acs", "Users")
                        .where(QueryBuilder.gt(QueryBuilder.token("value"), QueryBuilder.bindMarker()))
                        .limit(QueryBuilder.bindMarker())
        );
    }

    /**
     * Save a user
     *
     * @param user User to be persisted
     * @throws CEException
     */

    @Override
    public void save(User user) throws CEException {
        // Delegates with returnQuery false, so all writes go to the store at once and the returned
        // statement list is dropped.
        save(user, false);
    }

    /**
     * Save a user
     *
     * @param user User to be persisted
     * @throws CEException
     */
    public List<RegularStatement> save(User user, boolean returnQuery) throws CEException {
        // A null user or email fails with Error_CE_9003 before any read or write; saveUser does
        // not repeat this check.
        if (user == null || user.getEmail() == null) {
            throw new CEException(Error_CE.Error_CE_9003, "UserDAO.save: user and user.getEmail() cannot be null");
        }
        try {
            // Finds users already stored under any of the incoming net id values, skipping
            // excluded values just as writes do.
            Map<String, User> userMap = multigetByNetIDs(user.getNetIDs());

            // Clears every Users row of each matched user so values the new user no longer has do
            // not linger. Example: stored rows a and b, incoming values a and c; the lookup on a
            // finds the stored user, rows a and b are deleted, and saveUser then writes a and c.
            for (Map.Entry<String, User> objectEntry : userMap.entrySet()) {

                User userFetched = objectEntry.getValue();
                Set<NetID> localNetIdSet = userFetched.getNetIDs();
                LOGGER.logBuilderFinest("Going to delete the fetched Net Ids : ", localNetIdSet, " for user - ",
                        user.getUserID());

                for (NetID n : localNetIdSet) {
                    // These deletes run immediately even when returnQuery is true, because only
                    // the inserts built in saveUser are collected for the caller.
                    super.delete("acs", "Users", "net_id", objectEntry.getKey(), "value", n.getValue());
                }
            }
            return saveUser(user, returnQuery);
        } catch (IOException | CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
        }
    }

    /**
     * Save a user
     *
     * @param user User to be persisted
     * @throws CEException
     */
    @Override
    public List<RegularStatement> saveUser(User user, boolean returnQuery) throws CEException {
        // Writes one Users row per kept net id, then the userid_to_user_mappings row and, when
        // csUser is set, the user_mapping row.
        LOGGER.logBuilderFinest("Saving user with user ID - ", user.getUserID());
        Set<NetID> setNetIds = user.getNetIDs();
        // Without net ids nothing is written: a warning is logged and null is returned, whereas a
        // successful run returns a list that is empty unless returnQuery is true.
        if (setNetIds != null && !setNetIds.isEmpty()) {
            String jsonForUser;
            List<RegularStatement> listOfStatements = new ArrayList<>();
            try {
                // The user is serialized once, and the same JSON goes into every Users row and
                // into userid_to_user_mappings; a failure here is Error_CE_9002 and nothing has
                // been written yet.
                jsonForUser = PojoMapper.toJson(user, false);
            } catch (IOException e) {
                throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
            }
            // Phone category ids are dropped, except when they are the only ids, in which case
            // they are kept.
            setNetIds = removePhoneNumbersFromNetIds(setNetIds);
            LOGGER.logBuilderFinest("Inserting netIds: ", setNetIds, " for user - ", user.getUserID());
            for (NetID netId : setNetIds) {
                // Values flagged by AADSUtils.isNetIdToBeExcluded get no row; multigetByNetIDs
                // skips the same values, so such values are never written or looked up.
                if (AADSUtils.isNetIdToBeExcluded(netId.getValue())) {
                    LOGGER.logBuilderFinest("Net Id value ", netId, " should be excluded from the user - ",
                            user.getUserID());
                    continue;
                }

                // Every row of the user carries the same net_id string taken from user.getNetId(),
                // while value varies per net id; delete and setContactAddUpdateStatus rebuild this
                // string the same way to address the rows.
                String netIdString = String.valueOf(user.getNetId());
                List<String> columnName = new ArrayList<>();
                List<Object> columnValue = new ArrayList<>();

                // Fills the two parallel lists with sixteen column names and matching values for
                // this net id.
                populateUserColumnsData(user, jsonForUser, netId, netIdString, columnName, columnValue);

                if (CommonUtils.isCollectionNotNullOrEmpty(columnName) && CommonUtils
                        .isCollectionNotNullOrEmpty(columnValue)) {
                    String[] colNames = new String[columnName.size()];

                    // The String array is sized to the list, so toArray fills it in place and
                    // names stay aligned with the values array by index.
                    RegularStatement query = QueryBuilder.insertInto("acs", "Users")
                            .values(columnName.toArray(colNames), columnValue.toArray());

                    try {
                        LOGGER.logBuilderFinest("Query ", query);
                        // With returnQuery false the insert runs now; with true it is only
                        // collected, which is how delete(Long) obtains statements that can
                        // recreate rows it removes.
                        if (!returnQuery) {
                            super.executeBase(query);
                        } else {
                            listOfStatements.add(query);
                        }
                    } catch (CommonDataStoreException e) {
                        LOGGER.error(e.getMessage(), e);
                        // A failing insert stops the loop with Error_CE_9001; rows already written
                        // for earlier net ids of this user remain.
                        throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
                    }
                }
            }

            // The JSON mapping row is written only when executing, so the collect-only path used
            // by delete(Long) never rewrites userid_to_user_mappings.
            if (!returnQuery) {
                insertDataIntoUserIdToUserMappingTable(user.getUserID(), user.getCsUser(), jsonForUser);
            }
            // if company setting is not done in onboarding then csuser will be 0L
            // in that case skipping the mapping cfs entry
            if (user.getCsUser() != 0L) {
                // This upsert runs in both modes, including returnQuery true, and stores the
                // user's current sync times under its csUser key.
                try {
                    super.executeBase(insertInToUserMappingCFStmt, user.getCsUser(), user.getUserID(),
                            user.getLastDrsSyncTime(), user.getLastUpdatedTimeOnSm());
                } catch (CommonDataStoreException e) {
                    LOGGER.error(e.getMessage(), e);
                    throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
                }
            } else {
                LOGGER.logBuilderFine("Skip mapping for ", user);
            }
            return listOfStatements;
        } else {
            LOGGER.logBuilderWarn("Cannot save user as net Ids are empty or null ", user);
        }
        return null;
    }

    /**
     * This method removes netIds with category as PHONE ( = 1)
     *
     * @param setNetIds
     * @return map of netId
     */
    private Set<NetID> removePhoneNumbersFromNetIds(Set<NetID> setNetIds) {

        // Keeps every net id whose category is not the phone category. Example: {email, phone}
        // yields {email}; {phone} alone leaves the temporary set empty, so the original set is
        // returned with the phone id still in it.
        LOGGER.logBuilderFine("Removing phones from ", setNetIds);
        Set<NetID> tempNetIds = new HashSet<>();

        // A null or empty input skips the loop and, because the temporary set stays empty, comes
        // back unchanged.
        if (CommonUtils.isCollectionNotNullOrEmpty(setNetIds)) {
            for (NetID netId : setNetIds) {
                LOGGER.logBuilderFine("Category : ", netId.getCategory());
                if (netId.getCategory() != DConst.NETID_CAT_PHONENUMBER) {
                    tempNetIds.add(netId);
                }
            }
            LOGGER.logBuilderFine("After removal of phones : ", tempNetIds);
        }

        // Falls back to the input so that a user whose only ids are phone ids still gets rows
        // written.
        if (CommonUtils.isCollectionNotNullOrEmpty(tempNetIds)) {
            return tempNetIds;
        } else {
            return setNetIds;
        }
    }

    /**
     * This methods stores the data required to be stored in the users table
     *
     * @param user
     * @param jsonForUser
     * @param netId
     * @param netIdString
     * @param columnName
     * @param columnValue
     */
    private void populateUserColumnsData(User user, String jsonForUser, NetID netId, String netIdString,
                                         List<String> columnName, List<Object> columnValue) {
        // Names and values are added in the same order, so position i in columnName belongs to
        // position i in columnValue; any new column must be added at the same position in both
        // lists. Example: position 2 pairs value with netId.getValue().
        columnName.add("net_id");
        columnName.add("category");
        columnName.add("value");
        columnName.add("user_id");
        columnName.add("user");
        columnName.add("type");
        columnName.add("mobilityStatus");
        columnName.add("subscriptionState");
        columnName.add("subscriptionCode");
        columnName.add("hostServerAddress");
        columnName.add("primaryCMAddress");
        columnName.add("secondaryCMAddress");
        columnName.add("primarySMAddress");
        columnName.add("secondarySMAddress");
        columnName.add("userExtension");
        columnValue.add(netIdString);
        columnValue.add(netId.getCategory());
        columnValue.add(netId.getValue());
        columnValue.add(user.getUserID());
        columnValue.add(jsonForUser);
        columnValue.add(netId.getType());
        columnValue.add(user.getMobilityStatus());
        columnValue.add(user.getSubscriptionState());
        columnValue.add(user.getSubscriptionCode());
        columnValue.add(user.getHostServerAddress());
        columnValue.add(user.getPrimaryCmAddress());
        columnValue.add(user.getSecondaryCmAddress());
        columnValue.add(user.getPrimarySmAddress());
        columnValue.add(user.getSecondarySmAddress());
        columnValue.add(user.getUserExtension());
        // csuserid is always the last pair; the Users row stores the csUser value even when it is
        // 0, unlike user_mapping, which saveUser skips in that case.
        columnName.add(CSUSERID);
        columnValue.add(user.getCsUser());
    }

    /**
     * Find a list of users based on a net id
     *
     * @param netId Net id of the users
     * @return list of users
     * @throws CEException
     */
    @Override
    public List<User> findUsers(NetID netId) throws CEException {
        // Wraps the single net id in a list and uses the list lookup.
        List<NetID> netIds = new ArrayList<>(1);
        netIds.add(netId);
        return findUsers(netIds);
    }

    /**
     * Find a list of users based on a list of net ids
     *
     * @param netIds List of net ids
     * @return list of users
     * @throws CEException
     */
    @Override
    public List<User> findUsers(List<NetID> netIds) throws CEException {
        try {
            // Only the map values are returned, so users found under the same key collapse into
            // one entry.
            return new ArrayList<>(multigetByNetIDs(netIds).values());
        } catch (JsonMappingException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
        } catch (JsonGenerationException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        } catch (CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public Map<String, User> findUsersByEmails(List<String> emails) throws CEException {
        // Queries each email separately, exactly as given with no trimming or lowercasing, and
        // keys the result by the stored value; when several rows share a value, the last row's
        // JSON overwrites the earlier ones. A null list throws NullPointerException.
        Map<String, User> result = new HashMap<>();
        try {
            for (String email : emails) {
                ResultSet rs = executeBase(selectUsersByEmail, email);
                for (Row r : rs) {
                    result.put(r.getString("value"), PojoMapper.fromJson(r.getString("user"), User.class));
                }
            }
        } catch (CommonDataStoreException | IOException e) {
            // JSON and store errors both map to Error_CE_9001 here, and nothing is logged before
            // rethrowing.
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return result;
    }

    @Override
    public Long findUserIdsByEmail(String email) throws CEException {
        try {
            // Uses only the first matching row; 0L means no row exists for the email.
            Row row = executeBase(selectUserIdByEmail, email).one();
            return row == null ? 0L : row.getLong("user_id");
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public String findEmailByUserId(Long userId) throws CEException {
        String email = null;
        try {
            // Scans the user's rows through the user_id index and keeps the first row whose
            // category is the email category; null is returned when none matches.
            ResultSet rs = executeBase(selectEmailByUserId, userId);
            for (Row r : rs) {
                int category = r.getInt("category");
                // category 2 is the email address
                if (category == DConst.NETID_CAT_EMAILADDRESS) {
                    email = r.getString("value");
                    break;
                }
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return email;
    }

    @Override
    @Deprecated
    public Map<String, User> findUser(List<String> loginHandles) throws CEException {
        // Always returns null and performs no lookup.
        return null;
    }

    /**
     * Find a map of users based on a list of net ids
     *
     * @param netIDs List of net ids
     * @return map of users
     * @throws CommonDataStoreException on errors
     */
    private Map<String, User> multigetByNetIDs(Collection<NetID> netIDs) throws CommonDataStoreException, IOException {
        // Resolves net id values to parsed users with a single multi-row read of the user column.
        List<String> netIdValueList = new ArrayList<>();
        // Null or empty input returns the immutable empty map, which callers must not modify;
        // findUsers copies the values into a new list.
        if (netIDs == null || netIDs.isEmpty()) {
            return Collections.emptyMap();
        }

        for (NetID netId : netIDs) {
            if (AADSUtils.isNetIdToBeExcluded(netId.getValue())) {
                LOGGER.logBuilderFinest("Net Id value ", netId.getValue(), " should be ignored");
                continue;
            }
            netIdValueList.add(netId.getValue());
        }
        Map<String, User> userMap = new HashMap<>();
        if (!netIdValueList.isEmpty()) {
            // One base class call covers all values at once; the returned map pairs a key string
            // with the stored user JSON, and save uses each key as the net_id of the rows to
            // delete.
            Map<String, String> userStringsList = super
                    .getStringColumnMultipleRows("acs", "Users", "net_id", "user",
                            "value", netIdValueList);
            if (!userStringsList.isEmpty()) {
                for (Map.Entry<String, String> entry : userStringsList.entrySet()) {
                    // Rows whose JSON is empty are logged and left out, so such a net id yields no
                    // user.
                    if (!CommonUtils.isStringNullOrEmpty(entry.getValue())) {
                        userMap.put(entry.getKey(), PojoMapper.fromJson(entry.getValue(), User.class));
                    } else {
                        LOGGER.logBuilderInfo("user json is null or empty for netid Value - ", entry.getKey());
                    }
                }
            }
        }
        return userMap;
    }

    /**
     * Find a user by email address
     *
     * @param emailAddress emailAddress to be used
     * @return user
     */
    @Override
    public User findUserByEmailAddresses(String emailAddress) throws CEException {
        // The lookup uses the address exactly as passed; because the batch result is a
        // case-insensitive map, a different letter case still matches. null means no user was
        // found.
        List<String> emailAddresses = new ArrayList<>(1);
        emailAddresses.add(emailAddress);
        Map<String, User> map = findUserByEmailAddresses(emailAddresses);
        User result = null;
        if (map != null && map.size() > 0) {
            result = map.get(emailAddress);
        }
        return result;
    }

    /**
     * Find a map of users by email addresses list
     *
     * @param emailAddresses List of email addresses
     * @return map of user
     */
    @Override
    public Map<String, User> findUserByEmailAddresses(List<String> emailAddresses) throws CEException {
        // An empty HashMap is returned for null or empty input and when no user matches.
        Map<String, User> result = new HashMap<>(0);
        if (CommonUtils.isCollectionNotNullOrEmpty(emailAddresses)) {
            List<NetID> netIds = new ArrayList<>(emailAddresses.size());
            for (String e : emailAddresses) {
                // Each address is trimmed and lowercased with the default locale before the
                // lookup, and null entries stay null; the NetID is built with the email category
                // and type 0.
                netIds.add(new NetID(DConst.NETID_CAT_EMAILADDRESS, 0, (e == null) ? null : e.trim().toLowerCase(Locale
                        .getDefault())));
            }

            List<User> users = findUsers(netIds);
            if (users != null && !users.isEmpty()) {
                // Keys are each found user's stored email, not the requested strings, and the
                // case-insensitive map lets callers look them up in any letter case.
                result = new CaseInsensitiveMap(users.size());
                for (User u : users) {
                    result.put(u.getEmail(), u);
                }
            }
        }
        return result;
    }

    /**
     * @param userId User ID to delete
     * @return 0 on success, -1 on error
     */
    public int deleteUserUsingProc(long userId) {
        // Runs delete and reports 0 on success or -1 after logging a CEException; other runtime
        // exceptions still propagate.
        try {
            delete(userId);
            return 0;
        } catch (CEException e) {
            LOGGER.error(e.getMessage(), e);
            return -1;
        }
    }

    /**
     * Delete a user using user ID
     *
     * @param userId User ID
     * @return an integer
     */
    @Override
    public int deleteUser(long userId) throws CEException {
        // Never throws for a failed delete, since deleteUserUsingProc catches the CEException;
        // callers must check for -1.
        LOGGER.finest("deleteUser called for userId " + userId);

        int result = deleteUserUsingProc(userId);
        if (result != -1) {
            LOGGER.finest("Successfully deleted all the data for userId " + userId + "Result status :- " + result);
        } else {
            LOGGER.finest("Data Deletion is not successful for userId " + userId + "Result status :- " + result);
        }
        return result;

    }


    /**
     * Get all user ids
     *
     * @return List of user ids
     * @throws CEException
     */
    @Override
    public List<Long> getAllUserIds() throws CEException {
        // A user has one Users row per net id, so the set removes repeated ids; rows without
        // user_id read as -1 and are skipped.
        Set<Long> userSet = new HashSet<>();
        try {
            ResultSet rs = super.executeBase(getAllUserIdsStmt);
            for (Row r : rs) {
                Long uid = super.getLongColumnValue(r, "user_id", -1L);
                if (uid != -1L) {
                    userSet.add(uid);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
        }
        return new ArrayList<>(userSet);
    }

    @Override
    public void save(Collection<User> objects) throws CEException {
        // Saves users one at a time; the first failure stops the loop, and users saved before it
        // stay saved.
        for (User user : objects) {
            save(user);
        }
    }

    @Override
    public User get(Long key) throws CEException {
        // Reads through getUser, which may also copy a legacy user into the new table.
        return getUser(key);
    }

    /**
     * This method queries the new table if not found it will check in the old table also. if found in the old table it
     * will migrate it to new table.
     *
     * @param userId
     * @return
     * @throws CEException
     */
    private User getUser(Long userId) throws CEException {
        // Returns null when the user exists in neither table; any store or JSON error becomes
        // Error_CE_9002.
        User user = null;
        try {
            // userid_to_user_mappings is keyed by uId, so this is a single-row read.
            Row row = super.executeBase(this.getUserFromUserIdToUserMappingTable, userId).one();
            if (row == null) {
                LOGGER.logBuilderInfo("User with userId=", userId, " not found in new table check with old table");
                // On a miss the legacy Users row is parsed; if found, its JSON is written into the
                // new table so later reads are served by the first query.
                user = getFromOldTable(userId);
                if (null != user) { //user exists then migrate the old user
                    LOGGER.logBuilderInfo("inserting data in to new table .");
                    String userJson = PojoMapper.toJson(user, false);
                    insertDataIntoUserIdToUserMappingTable(user.getUserID(), user.getCsUser(), userJson);
                }
            } else {
                // The stored JSON is parsed directly; the Users table is not consulted when this
                // row exists.
                user = PojoMapper.fromJson(row.getString("user"), User.class);
            }
        } catch (IOException | CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
        }
        return user;
    }

    @Deprecated
    private User getFromOldTable(Long key) throws CEException {
        User user = null;
        try {
            Row row = super.executeBase(this.selectUserByUserIdStmt, key).one();
            if (row == null) {
                LOGGER.logBuilderWarn("User with userId=", key, " not found");
                return null;
            }
            // Guards against rows that lack the user column before reading it.
            if (!hasColumn(row, "user")) {
                LOGGER.logBuilderWarn("User json column is missing for user : ", key);
                return null;
            }
            user = PojoMapper.fromJson(row.getString("user"), User.class);
        } catch (IOException | CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
        }
        return user;
    }

    /**
     * This method deletes the user data. The data includes net Ids and the user_mapping entries to the user.
     *
     * @param object
     * @throws CEException
     */
    @Override
    public void delete(Long object) throws CEException {
        // Removes the user's Users rows, userid_to_user_mappings row and user_mapping row. Each
        // Users delete and each user_mapping delete runs through a QueryExecutor, and statements
        // that would recreate the removed data are queued with addForCleanUp.
        try {
            LOGGER.logBuilderFinest("Inside delete user method for user - ", object);
            Map<String, String> userMap = new HashMap<>();
            Set<Long> csUserIdSet = new HashSet<>();
            Long csUser = -1L;
            String userJson = null;
            // get may first copy a legacy user into userid_to_user_mappings; that row is deleted
            // further down.
            User user = get(object);
            if (null != user) {
                csUser = user.getCsUser();
                csUserIdSet.add(csUser);
                String netIdString = String.valueOf(user.getNetId());
                // Builds a map from each net id value to the user's net id string, which together
                // address one Users row.
                for (NetID netid : user.getNetIDs()) {
                    String value = netid.getValue();
                    //netId=-1L no need to delete this netID
                    if (!"-1L".equals(value)) {
                        userMap.put(value, netIdString);
                    }
                }
            } else {
                LOGGER.logBuilderWarn("User not found by userid");
            }

            // It is expected that for successful execution of the flows below, all the statements should either
            // commit or rollback leaving the data integrity of the system intact
            QueryExecutor executeOrRollBack = new QueryExecutorImpl(super.getSessionFactory());
            // For each row: read its JSON, delete it, then queue inserts rebuilt from that JSON.
            // An unknown user leaves this map empty, so no Users rows are touched.
            for (Map.Entry<String, String> entry : userMap.entrySet()) {
                String json = null;
                // Binds net_id and then value, matching the marker order of
                // selectUserByNetIDandCatgStmt.
                ResultSet resultSet = executeBase(selectUserByNetIDandCatgStmt, entry.getValue(), entry.getKey());
                Iterator<Row> rowItr = resultSet.iterator();
                if (rowItr.hasNext()) {
                    Row r = rowItr.next();
                    json = super.getStringColumnValue(r, "user", null);
                    // The first non-empty JSON is kept so the queued reinsert of the
                    // userid_to_user_mappings row has a user body.
                    if (CommonUtils.isStringNullOrEmpty(userJson)) {
                        userJson = json;
                    }
                }

                LOGGER.logBuilderFinest("Deleting entry from users table for value - ", entry.getKey());
                executeOrRollBack.execute(QueryBuilder.delete().from("acs", "Users")
                        .where(QueryBuilder.eq("net_id", entry.getValue()))
                        .and(QueryBuilder.eq("value", entry.getKey())));

                if (!CommonUtils.isStringNullOrEmpty(json)) {
                    List<RegularStatement> listOfStatements;
                    try {
                        // saveUser with returnQuery true only builds the Users inserts, which are
                        // queued for cleanup; it still upserts user_mapping directly when that
                        // JSON's csUser is non-zero.
                        listOfStatements = saveUser(PojoMapper.fromJson(json, User.class), true);
                        listOfStatements.forEach(executeOrRollBack::addForCleanUp);

                    } catch (NumberFormatException | IOException e) {
                        throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
                    }
                }
            }
            // This delete runs directly rather than through the executor; the insert queued next
            // recreates the row from uId, csUser and the kept JSON, and holds -1 and null when the
            // user was not found.
            deleteDataFromUserIdToUseMappingTable(object);
            executeOrRollBack.addForCleanUp(
                    QueryBuilder.insertInto("acs", "userid_to_user_mappings").value("uId", object).value(CSUSERID, csUser)
                            .value("user", userJson));
            // The set holds at most the user's single csUser and is empty when the user was not
            // found, so this loop then does nothing.
            for (Long csUserId : csUserIdSet) {
                RegularStatement statement = QueryBuilder.select().from("acs", USER_MAPPING)
                        .where(QueryBuilder.eq(CSUSERID, csUserId));
                // The rows are read before the delete so their values are still available to queue
                // a recreation.
                ResultSet resultSet = executeBase(statement);
                Iterator<Row> rowItr = resultSet.iterator();
                LOGGER.logBuilderFinest("Deleting entry from user_mapping table for csuser id - ", csUserId);
                executeOrRollBack.execute(QueryBuilder.delete().from("acs", USER_MAPPING)
                        .where(QueryBuilder.eq(CSUSERID, csUserId)));

                //add the rows to the table to roll back if data could not be deleted
                while (rowItr.hasNext()) {
                    Row r = rowItr.next();
                    long csuserId = super.getLongColumnValue(r, CSUSERID, -1L);
                    long userId = super.getLongColumnValue(r, "uId", -1L);
                    long lastDrsSyncTime = super.getLongColumnValue(r, LAST_DRS_SYNC_TM, -1L);
                    long lastUpdateTimeOnSM = super.getLongColumnValue(r, LAST_UPDATED_TIME_ON_SM, -1L);
                    // Missing columns read as -1; only the first row whose csuserid is not 0 is
                    // queued, and the loop then stops.
                    if (csuserId != 0L) {
                        String[] columns = {CSUSERID, "uId", LAST_DRS_SYNC_TM, LAST_UPDATED_TIME_ON_SM};
                        Object[] values = {csuserId, userId, lastDrsSyncTime, lastUpdateTimeOnSM};
                        executeOrRollBack.addForCleanUp(QueryBuilder.insertInto("acs", USER_MAPPING)
                                .values(columns, values));
                        break;
                    }
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
        }
    }

    /**
     * @param updatedContactData
     * @throws CEException
     */
    @Override
    public void updateSMAndCMAddress(UpdatedContactData updatedContactData) throws CEException {

        // Copies contact addresses for each csUserId onto its stored user and saves the user
        // again.
        LOGGER.logBuilderFinest("updateSMAndCMAddress called with ", updatedContactData);
        Map<String, AADSContactData> mapOfloginnameAndAADSCD = updatedContactData.getMapLoginNameAADSContactData();
        // A null or empty map ends the call without touching the store.
        if (CommonUtils.isMapNullOrEmpty(mapOfloginnameAndAADSCD)) {
            LOGGER.logBuilderWarn("Map with login name and AADS contact data is empty, skip updating SM and CM "
                    + "addresses");
            return;
        }

        Collection<AADSContactData> listOfAADSContactData = mapOfloginnameAndAADSCD.values();
        LOGGER.logBuilderFinest("Size of array aads contact data to be updated ", listOfAADSContactData.size());
        for (AADSContactData eachAADSContactData : listOfAADSContactData) {
            long csUserId = eachAADSContactData.getCsUserId();
            // 0 means user_mapping has no usable uId for this csUserId; that entry is logged and
            // skipped.
            long userId = getUserIdByCSUserId(csUserId);
            if (0L != userId) {
                User user = get(userId);
                if (user != null) {
                    user.setPrimarySmAddress(eachAADSContactData.getPrimarySMAddress());
                    user.setSecondarySmAddress(eachAADSContactData.getSecondarySMAddress());
                    user.setPrimaryCmAddress(eachAADSContactData.getPrimaryCMAddress());
                    user.setSecondaryCmAddress(eachAADSContactData.getSecondaryCMAddress());
                    // csUser is set from the contact data so the later user_mapping upsert is
                    // keyed by it.
                    user.setCsUser(csUserId);
                    // When both SM addresses are empty the DRS sync time is set to the
                    // NO_PPM_PROFILE value, which puts the user_mapping row into that state on
                    // save.
                    if (CommonUtils.isStringNullOrEmpty(eachAADSContactData.getPrimarySMAddress())
                            && CommonUtils.isStringNullOrEmpty(eachAADSContactData.getSecondarySMAddress())) {
                        user.setLastDrsSyncTime(
                                PPMSyncStatus.NO_PPM_PROFILE.getValue()); // user profile need to be updated in DRS
                    }
                    LOGGER.logBuilderFinest("saving user ", user);
                    // Calls saveUser directly, so the email check and the removal of rows under
                    // old values done in save are skipped; Users rows, userid_to_user_mappings and
                    // user_mapping are all rewritten.
                    saveUser(user, false);
                } else {
                    LOGGER.logBuilderWarn("user is null for user id  ", userId);
                }
            } else {
                LOGGER.logBuilderWarn("SMGR User may not be AADS user: csUserId :  ", csUserId);
            }

        }
    }

    @Override
    public void delete(Collection<Long> objects) throws CEException {
        for (Long key : objects) {
            delete(key);
        }
    }

    @Override
    public Collection<User> get(Collection<Long> keys) throws CEException {
        // Users that cannot be found are logged and left out, so the result can be shorter than
        // the key collection and carries no key for each user.
        List<User> userList = new ArrayList<>();
        for (Long key : keys) {
            User u = get(key);
            if (u != null) {
                userList.add(u);
            } else {
                LOGGER.logBuilderFinest("User object not found for key: ", key);
            }
        }
        return userList;
    }

    /**
     * Performs no work; the map passed in is ignored.
     */
    @Override
    public void saveIndexes(Map<Long, User> objMap) throws CEException {

    }

    /**
     * Get User Aura profile By Email Address
     * @param emailAddressList List of email addresses
     * @return a Map of email addresses and User Aura profiles
     */
    @Override
    public Map<String, UserAuraProfile> getUserAuraProfileByEmailAddress(List<String> emailAddressList) {
        // Returns null for null or empty input, but an empty map when nothing matches or the query
        // fails.
        if (CommonUtils.isCollectionNullOrEmpty(emailAddressList)) {
            return null;
        }
        List<Object> finalEmailList = new ArrayList<>(emailAddressList);
        LOGGER.logBuilderFine("email list size: ", finalEmailList.size());
        Map<String, UserAuraProfile> userAuraProfileMap = new HashMap<>(finalEmailList.size());
        // get rows from Users column family based on IN clause in CQL3 query
        List<String> columnNamesToFetach = Arrays
                .asList("value", "mobilityStatus", "subscriptionState", "subscriptionCode",
                        "hostServerAddress", "primaryCMAddress", "secondaryCMAddress", "primarySMAddress",
                        "secondarySMAddress", "userExtension", CSUSERID);
        Map<String, List<Object>> indexColNameValueMap = new HashMap<>(1);
        indexColNameValueMap.put("value", finalEmailList);
        try {
            // One IN query on value covers all emails; a value can hold several rows (one per
            // net_id), and a later row overwrites an earlier one in the result map.
            List<Row> rowList = super.getDataWithInCriteria("acs", "Users", columnNamesToFetach, indexColNameValueMap);
            if (!CommonUtils.isCollectionNullOrEmpty(rowList)) {
                LOGGER.logBuilderFine("No.of Rows returned: ", rowList.size());
                for (Row r : rowList) {
                    UserAuraProfile prof = new UserAuraProfile();
                    prof.setUserEmail(super.getStringColumnValue(r, "value"));
                    prof.setMobilityStatus(super.getStringColumnValue(r, "mobilityStatus"));
                    prof.setSubscriptionState(super.getStringColumnValue(r, "subscriptionState"));
                    prof.setSubscriptionCode(super.getStringColumnValue(r, "subscriptionCode"));
                    prof.setHostServerAddress(super.getStringColumnValue(r, "hostServerAddress"));
                    prof.setPrimaryCmAddress(super.getStringColumnValue(r, "primaryCMAddress"));
                    prof.setSecondaryCmAddress(super.getStringColumnValue(r, "secondaryCMAddress"));
                    prof.setPrimarySmAddress(super.getStringColumnValue(r, "primarySMAddress"));
                    prof.setSecondarySmAddress(super.getStringColumnValue(r, "secondarySMAddress"));
                    prof.setUserExtension(super.getStringColumnValue(r, "userExtension"));
                    prof.setCsUserId(super.getLongColumnValue(r, CSUSERID));
                    LOGGER.logBuilderFine("User Profile data : ", prof.toString());
                    userAuraProfileMap.put(super.getStringColumnValue(r, "value"), prof);
                }
            }
        } catch (CommonDataStoreException e) {
            // The error is only logged; the map built so far is returned, which is empty when the
            // query itself failed.
            LOGGER.logBuilderError("Error in getUserAuraProfileByEmailAddress: ", e);
        }
        return userAuraProfileMap;
    }

    /**
     * This method creates the initial set of upgrade steps, which need to
     * be performed to get the keyspace and column families created
     *
     * @param sessionFactory Cassandra session factory
     * @return the populated list of upgrade steps to be performed
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // Chains the steps so each starts at the previous step's version. With startingVersion S
        // and resultingVersion R they run S to R_a, R_a to R_b, R_b to R_c, R_c to R_d and R_d to
        // R, so the last step always lands on R.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // used for tracking version during upgrade process
        String version = startingVersion;
        String newVersion = null;

        // Create a keyspace
        newVersion = resultingVersion + "_a";
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, version, newVersion, "acs"));
        version = newVersion;

        // Create table 'Users'
        newVersion = resultingVersion + "_b";
        // Creates Users with primary key columns value then net_id; csuserid and ContactStatus are
        // not part of this table definition and are added by later step builders.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs",
                                                 "Users", Arrays.asList(new ColumnDefinition("net_id", DataType.text()),
                new ColumnDefinition("user_id", DataType.bigint()),
                new ColumnDefinition("category", DataType.cint()),
                new ColumnDefinition("type", DataType.cint()),
                new ColumnDefinition("value", DataType.text()),
                new ColumnDefinition("user", DataType.text()),
                new ColumnDefinition("mobilityStatus", DataType.text()),
                new ColumnDefinition("subscriptionState", DataType.text()),
                new ColumnDefinition("subscriptionCode", DataType.text()),
                new ColumnDefinition("hostServerAddress", DataType.text()),
                new ColumnDefinition("primaryCMAddress", DataType.text()),
                new ColumnDefinition("secondaryCMAddress", DataType.text()),
                new ColumnDefinition("primarySMAddress", DataType.text()),
                new ColumnDefinition("secondarySMAddress", DataType.text()),
                new ColumnDefinition("userExtension", DataType.text())), Arrays.asList("value", "net_id")));
        version = newVersion;

        // Create Index for Column 'category'
        newVersion = resultingVersion + "_c";
        // The indexes on category, type and user_id allow lookups on columns outside the primary
        // key; the user_id index backs every by-user_id query in this class.
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, version, newVersion, "acs", "Users", "category"));
        version = newVersion;

        // Create Index for Column 'type'
        newVersion = resultingVersion + "_d";
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, version, newVersion, "acs", "Users", "type"));
        version = newVersion;

        // Create Index for Column 'user_id'
        newVersion = resultingVersion;
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, version, newVersion, "acs", "Users", "user_id"));

        return upgradeSteps;
    }

    /**
     * This method creates the upgrade steps for adding CSUSERID column to the table 'Users' and SET a secondary index
     * on it
     * <br>
     *
     * @param sessionFactory Cassandra session factory
     * @param startingVersion In
     * @param resultingVersion Out
     */
    public static Collection<UpgradeStep> addCSUserIDIndexColumn(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // Two chained steps, S to R_a adding the bigint csuserid column and R_a to R indexing it;
        // the column must exist before the index step runs.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // used for tracking version during upgrade process
        String version = startingVersion;
        String newVersion = null;

        // Add a column to a table
        newVersion = resultingVersion + "_a";
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, version, newVersion, "acs", "Users",
                new ColumnDefinition(CSUSERID, DataType.bigint())));
        version = newVersion;

        // Create Index for Column 'csuserid'
        newVersion = resultingVersion;
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, version, newVersion, "acs", "Users", CSUSERID));

        return upgradeSteps;
    }

    @Override
    public long getUserIdByCSUserId(long csUserId) throws CEException {
        // Returns the first uId that is present for the csUserId, or 0 when there is none.
        LOGGER.logBuilderFine("getUserIdByCSUserId : ", csUserId);
        long userId = 0L;
        LOGGER.logBuilderFine("getUserIdByCSUserId query : ", selectUserIdByCSUserIdStmt.getQueryString(),
                " csUserId-", csUserId);
        try {
            ResultSet rs = super.executeBase(selectUserIdByCSUserIdStmt, csUserId);
            for (Row r : rs) {
                long uid = super.getLongColumnValue(r, "uId", -1L);
                if (uid != -1L) {
                    userId = uid;
                    break;
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        LOGGER.logBuilderFine("getUserIdByCSUserId exit : ", userId);
        return userId;
    }

    @Override
    public Map<Long, Long> getUserIdsByCSUserIdList(List<Long> csUserIdList) throws CEException {
        LOGGER.logBuilderFine("getUserIdsByCSUserIdList : ", csUserIdList);
        // Returns an empty map for null or empty input; otherwise each id gets its own query and
        // ids without a mapping are simply absent from the result.
        if (CommonUtils.isCollectionNullOrEmpty(csUserIdList)) {
            return new HashMap<>();
        }
        final Map<Long, Long> userIdmap = new HashMap<>();
        LOGGER.logBuilderFinest("csUserIdList size is ", csUserIdList.size());
        for (Long csuserId : csUserIdList) {
//            SELECT csuserid, uid FROM acs.user_mapping WHERE CSUSERID = 10075;
            Statement query = QueryBuilder.select(CSUSERID, "uId")
                    .from("acs", USER_MAPPING)
                    .where(QueryBuilder.eq(CSUSERID, csuserId));

            LOGGER.logBuilderFine("getUserIdsByCSUserIdList query : ", query);
            try {
                ResultSet rs = super.executeBase(query);
                rs.forEach((Row r) -> {
                    Long csUserid = super.getLongColumnValue(r, CSUSERID, -1L);
                    Long uid = super.getLongColumnValue(r, "uId", -1L);
                    if (uid != -1L && csUserid != -1L) {
                        userIdmap.put(csUserid, uid);
                    }
                });
            } catch (CommonDataStoreException e) {
                LOGGER.error(e.getMessage(), e);
                throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
            }
        }
        LOGGER.logBuilderFine("getUserIdsByCSUserIdList exit : ", userIdmap);
        return userIdmap;
    }

    @Override
    public Map<Long, Long> getCsUserIdsByUserIdList(List<Long> userIdList) throws CEException {
        // Null or empty input throws IllegalArgumentException rather than CEException.
        if (CommonUtils.isCollectionNullOrEmpty(userIdList)) {
            throw new IllegalArgumentException("UserDAOImpl: getCsUserIdsByUserIdList : userIdList cannot be null or "
                    + "empty");
        }
        final Map<Long, Long> userIdmap = new HashMap<>();
        try {
            for (Long userId : userIdList) {
                // -1 means the new table has no row, and only then is the legacy Users table
                // asked. Example: new table gives -1, legacy gives 42, so 42 is stored; a
                // new-table value of 0 is not retried and the id is left out.
                long csUserId = getCsUserIdFromUserToUserMappingTable(userId);
                if (-1L == csUserId) {
                    csUserId = getCsUserIdFromOldTable(userId);
                }
                if (csUserId > 0L) {
                    userIdmap.put(userId, csUserId);
                } else {
                    LOGGER.logBuilderFine("csUserId found as 0 for userId ", userId);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        LOGGER.logBuilderFine("getCsUserIdsByUserIdList exit : ", userIdmap);
        return userIdmap;
    }

    //This method is deprecated use the new table to get the csuserId.
    @Deprecated
    private long getCsUserIdFromOldTable(Long userId) throws CommonDataStoreException {
        // Legacy lookup through the user_id index on Users; returns -1 when there is no row or no
        // csuserid column.
        long csUserId = -1L;
        Row row = super.executeBase(selectCSUserIdByUserIdStmt, userId).one();
        if (row != null && hasColumn(row, CSUSERID)) {
            csUserId = row.getLong(CSUSERID);
        } else {
            LOGGER.logBuilderFine("No csuserid found for the userId ", userId);
        }
        return csUserId;
    }

    @Override
    public long getUserIdFromCtgryValue(String netId) throws CommonDataStoreException {
        long userId = -1L;
        LOGGER.logBuilderFine("selectUserIDByCtgry_Value ", netId);
        Row row = super.executeBase(selectUserIDByCtgry_Value, netId).one();
        if (row != null && hasColumn(row, "user_id")) {
            userId = row.getLong("user_id");
        } else {
            LOGGER.logBuilderError("userID doesn't exist");
            throw new CommonDataStoreException(Error_CE.ERROR_CE_4024.toString());
        }
        return userId;
    }

    /**
     * Returns -1 when there is no row for the uId or the row lacks csuserid; a stored 0 comes back
     * as 0.
     */
    private long getCsUserIdFromUserToUserMappingTable(Long userId) throws CommonDataStoreException {
        long csUserId = -1L;
        Row row = super.executeBase(this.selectCSUserIdFromUserIdToUserMappingTable, userId).one();
        if (row != null && hasColumn(row, CSUSERID)) {
            csUserId = row.getLong(CSUSERID);
        } else {
            LOGGER.logBuilderFine("No csuserid found for the userId ", userId);
        }
        return csUserId;
    }

    /**
     * This method creates the upgrade steps for creating the User Mapping Column Family
     *
     * @param sessionFactory  Cassandra session factory
     * @param startingVersion In
     * @param upgradeVersion  Out
     * @return the populated list of upgrade steps to be performed
     */
    public static Collection<UpgradeStep> addCSUserMappingTable(SessionFactory sessionFactory, String startingVersion,
            String upgradeVersion) {
        // Three chained steps: ensure the acs keyspace, create user_mapping keyed by csuserid,
        // then index last_drs_sync_tm, which the sync-status queries filter on.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        String newVersion;
        String version = startingVersion;
        newVersion = upgradeVersion + "_a";
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, version, newVersion, "acs"));
        version = newVersion;

        newVersion = upgradeVersion + "_b";
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs", "user_mapping",
                                                 Arrays.asList(new ColumnDefinition(CSUSERID, DataType.bigint()),
                new ColumnDefinition("uId", DataType.bigint()),
                new ColumnDefinition(LAST_DRS_SYNC_TM, DataType.bigint())), Arrays.asList(CSUSERID)));
        version = newVersion;

        newVersion = upgradeVersion;
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, version, newVersion, "acs", "user_mapping",
                LAST_DRS_SYNC_TM));

        return upgradeSteps;
    }

    @Override
    public Map<Long, Long> getNewlyAddUsers() throws CEException {
        // getNewlyAddUsers, getFailedUsers and getNighlyRepairUsers differ only in the
        // PPMSyncStatus value they match.
        return getUsersBasedOnDrsSyncTime(PPMSyncStatus.NEW.getValue());
    }

    @Override
    public Map<Long, Long> getFailedUsers() throws CEException {
        return getUsersBasedOnDrsSyncTime(PPMSyncStatus.FAILED.getValue());
    }

    @Override
    public Map<Long, Long> getNighlyRepairUsers() throws CEException {
        return getUsersBasedOnDrsSyncTime(PPMSyncStatus.REPAIR.getValue());
    }

    private Map<Long, Long> getUsersBasedOnDrsSyncTime(long drsSyncTime) throws CEException {

        final Map<Long, Long> userMap = new HashMap<>();
        final Statement statement = QueryBuilder.select(CSUSERID, "uId")
                .from("acs", USER_MAPPING)
                .where(QueryBuilder.eq(LAST_DRS_SYNC_TM, drsSyncTime));
        LOGGER.logBuilderFinest("getUsersBasedOnDrsSyncTime query : ", selectUserByLastDRSSyncTmStmt.getQueryString(),
                " drsSyncTime-", drsSyncTime);
        try {
            // Returns a map from csuserid to uId; rows where either column reads as -1 are left
            // out.
            ResultSet rs = super.executeBase(selectUserByLastDRSSyncTmStmt, drsSyncTime);
            for (Row r : rs) {
                Long csUserid = super.getLongColumnValue(r, CSUSERID, -1L);
                Long uid = super.getLongColumnValue(r, "uId", -1L);
                if (uid != -1L) {
                    if (csUserid != -1L) {
                        userMap.put(csUserid, uid);
                    }
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        LOGGER.logBuilderFine("getUsersBasedOnDrsSyncTime exit : ", userMap);
        return userMap;
    }

    /**
     * This method create upgrade steps for adding ContactStatus Columns, which states the contact status of user while
     * information fetched from contact server
     *
     * @param sessionFactory  Cassandra session factory
     * @param startingVersion Old version of DB
     * @param upgradeVersion  New version of DB
     * @return upgrade steps for adding a new column
     */
    public static Collection<UpgradeStep> addContactAddUpdateStatusColumnInCSUser(
            SessionFactory sessionFactory, String startingVersion, String upgradeVersion) {
        // Adds the ContactStatus column and then indexes it, chained S to R_a to R; the index is
        // what the status filter query needs.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        String version = startingVersion;
        String newVersion;
        newVersion = upgradeVersion + "_a";
        upgradeSteps.add(
                new AddColumnUpgradeStep(sessionFactory, version, newVersion, "acs", "Users", new ColumnDefinition(
                        CONTACT_STATUS)));
        version = newVersion;
        newVersion = upgradeVersion;
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, version, newVersion, "acs", "Users", CONTACT_STATUS));

        return upgradeSteps;
    }

    /**
     * This method create upgrade steps for adding column to save user_mapping synctime on SM side, so that it can be
     * compare with actual last time it's info has been updated on SM or not
     *
     * @param sessionFactory  Cassandra session factory
     * @param startingVersion Old version of DB
     * @param upgradeVersion  New version of DB
     * @return upgrade steps for adding a new column
     */
    public static Collection<UpgradeStep> addLastSyncTimeOnSMSideColumnInUserMapping(SessionFactory sessionFactory,
            String startingVersion, String upgradeVersion) {
        // A single step from the starting version straight to upgradeVersion adds the bigint
        // last_updated_time_on_sm column that saveUser writes.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        String version = startingVersion;
        String newVersion;
        newVersion = upgradeVersion;
        upgradeSteps.add(
                new AddColumnUpgradeStep(sessionFactory, version, newVersion, "acs", USER_MAPPING, new ColumnDefinition(
                        LAST_UPDATED_TIME_ON_SM, DataType.bigint())));

        return upgradeSteps;
    }

    @Override
    public List<Long> getUserIdForFailedUser(String status) throws CEException {
        // A user matches once per net id row carrying the status, so a set removes repeats before
        // the list is returned.
        Set<Long> userIds = new HashSet<>();
        try {
            LOGGER.logBuilderFinest("selectUserIdByStatusStmt query : ", selectUserIdByStatusStmt.getQueryString(),
                    " status-", status);
            ResultSet resultSet = executeBase(selectUserIdByStatusStmt, status);
            for (Row row : resultSet) {
                if (row != null && hasColumn(row, "user_id")) {
                    userIds.add(row.getLong("user_id"));
                } else {
                    LOGGER.logBuilderWarn("No User_id present");
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return Lists.newArrayList(userIds);
    }

    @Override
    public void setContactAddUpdateStatus(Long userId, String status) throws CEException {
        // Writes the status into every Users row of the user, using the same net_id string
        // saveUser writes, so the update lands on the existing rows; an unknown user is only
        // logged.
        try {
            LOGGER.logBuilderFine("Query to get netId : ", selectNetIDandCatgFromUserStmt.getQueryString());
            User user = get(userId);
            if (null != user) {
                String netIdString = String.valueOf(user.getNetId());
                for (NetID netid : user.getNetIDs()) {
                    executeBase(updateContactStatusStmt, status, netIdString, netid.getValue());
                }
            } else {
                LOGGER.logBuilderWarn("No User  present");
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public boolean checkIfUserKeyspaceExists(String keyspace) throws CEException {
        // Delegates to the base class and wraps its store error as Error_CE_9001.
        boolean result = false;
        try {
            LOGGER.logBuilderFinest("checkIfUserKeyspaceExists : keyspace : ", keyspace);
            result = super.checkIfKeyspaceExists(keyspace);
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return result;
    }

    @Override
    public long getLastSyncTime() {
        // Returns 0 when no sync row exists or the query fails; the error is logged, not thrown.
        long lastSyncTime = 0L;
        ResultSet rs;
        try {
            rs = executeBase(lastTimeSyncAuditRunStmt, SYNC_NAME);
            if (rs != null) {
                Row row = rs.one();
                if (row != null) {
                    lastSyncTime = row.getLong(LAST_SYNC_TIME);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER
                    .logException(e, " last sync audit query to cassandra failed ! ");
        }

        LOGGER.logBuilderFinest("last sync time returned for nightly audit is ", lastSyncTime);
        return lastSyncTime;
    }

    @Override
    public void setLastSyncTime(long currentSyncTime) {
        try {
            executeBase(insertNightlyAuditSyncTmStmt, currentSyncTime);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, " last sync audit failed to save current time! ");
        }
        LOGGER.logBuilderFinest("last sync time stored for nightly audit is ", currentSyncTime);
    }

    @Override
    public Map<Long, Long> getCSUserIdAlongWithTimeModifiedOnSMSide(List<Long> csUserIds)
            throws CommonDataStoreException {
        // One query per csUserId; a null last_updated_time_on_sm reads as 0 because the driver's
        // getLong returns 0 for null, and a null list throws NullPointerException.
        Map<Long, Long> mapOfCSUserAndTime = new HashMap<>();
        for (Long csuserId : csUserIds) {
            Statement statement = QueryBuilder.select(CSUSERID, LAST_UPDATED_TIME_ON_SM)
                    .from("acs", USER_MAPPING)
                    .where(QueryBuilder.eq(CSUSERID, csuserId));
            ResultSet rs = executeBase(statement);
            for (Row row : rs) {
                long csuserid = row.getLong(CSUSERID);
                long lastUpdatedTimeOnSM = row.getLong(LAST_UPDATED_TIME_ON_SM);
                mapOfCSUserAndTime.put(csuserid, lastUpdatedTimeOnSM);
            }
        }
        LOGGER.logBuilderFinest("Map of user found in AADS cassabdra user_mapping is ", mapOfCSUserAndTime);
        return mapOfCSUserAndTime;
    }

    @Override
    public Map<Long, List<Long>> userAndLastDrsSyncTimeOfUser() throws CommonDataStoreException {
        // Groups csuserids by their DRS sync time; the TreeMap keeps times in ascending order.
        // Example: rows (10, 5), (11, 5), (12, 7) give {5: [10, 11], 7: [12]}.
        Map<Long, List<Long>> userAndSyncTime = new TreeMap<>();
        ResultSet resultSet = executeBase(userAndLastDRSTimeStmt);
        for (Row row : resultSet) {
            long csuserid = row.getLong(CSUSERID);
            long lastUpdatedTimeOnDRS = row.getLong(LAST_DRS_SYNC_TM);
            List<Long> csuserids = userAndSyncTime.get(lastUpdatedTimeOnDRS);
            // A list is created the first time a sync time is seen and then added to for later
            // rows with the same time.
            if (CommonUtils.isCollectionNullOrEmpty(csuserids)) {
                csuserids = new ArrayList<>();
                userAndSyncTime.put(lastUpdatedTimeOnDRS, csuserids);
            }
            csuserids.add(csuserid);
        }
        return userAndSyncTime;
    }

    @Override
    public List<User> fetchUserData(String emailAddress) throws CEException, CommonDataStoreException {
        List<String> columnsToFetch = Collections.singletonList("user_id");
        Map<String, Object> keyColNamesValuesMap = Collections.singletonMap("Value", emailAddress);
        long userId = 0L;

        List<Row> resultUserIdList = super.getData("acs", "Users", columnsToFetch, keyColNamesValuesMap);

        if (!CommonUtils.isCollectionNullOrEmpty(resultUserIdList)) {
            // Only the first row's user_id is used; if no row matches at either step,
            // ERROR_CE_4408 is thrown.
            userId = resultUserIdList.get(0).getLong("user_id");
            keyColNamesValuesMap = Collections.singletonMap("user_id", userId);
            //fetch data from Users table on the basis of fetched userId
            List<Row> resultList = getData("acs", "Users", Arrays.asList(USER_COLUMNS), keyColNamesValuesMap);
            if (!CommonUtils.isCollectionNullOrEmpty(resultList)) {
                return super.rowsToObjects(resultList, resultList.size(), (row) -> UserRowToObject(row), null);
            } else {
                throw new CEException(Error_CE.ERROR_CE_4408, "No such User Found");
            }
        } else {
            throw new CEException(Error_CE.ERROR_CE_4408, "No such User Found");
        }
    }

    @Override
    public List<UserMapping> fetchUserMappingData(long csUserId) throws CEException, CommonDataStoreException {
        Map<String, Object> keyColNamesValuesMap = new HashMap<>();
        keyColNamesValuesMap.put(CSUSERID, csUserId);
        List<Row> resultList = getData("acs", "user_mapping", Arrays.asList(USER_MAPPING_COLUMNS), keyColNamesValuesMap);
        return super.rowsToObjects(resultList, resultList.size(), (row) -> UserMappingRowToObject(row), null);
    }

    /**
     * Builds a User from the raw row without parsing the JSON, which is kept as a string; null
     * numeric columns read as 0 through the driver.
     */
    public User UserRowToObject(Row row) throws CEException {
        User user = new User();
        user.setUserID(row.getLong("user_id"));
        user.setPrimaryCmAddress(row.getString("primaryCMAddress"));
        user.setPrimarySmAddress(row.getString("primarySMAddress"));
        user.setSecondaryCmAddress(row.getString("secondaryCMAddress"));
        user.setSecondarySmAddress(row.getString("secondarySMAddress"));
        user.setCsUser(row.getLong(CSUSERID));
        user.setDBNetId(row.getString("net_id"));
        user.setValue(row.getString("Value"));
        user.setUserJson(row.getString("USER"));
        return user;
    }

    /**
     * Null numeric columns read as 0, so a missing sync time is indistinguishable from 0.
     */
    public UserMapping UserMappingRowToObject(Row row) throws CEException {
        UserMapping userMapping = new UserMapping();
        userMapping.setCSUserId(row.getLong(CSUSERID));
        userMapping.setLastDrsSyncTime(row.getLong(LAST_DRS_SYNC_TM));
        userMapping.setLastUpdatedTimeOnSM(row.getLong(LAST_UPDATED_TIME_ON_SM));
        userMapping.setUserId(row.getLong("uId"));
        return userMapping;
    }

    /**
     * This method creates the upgrade step for removing cache property of 'User' and 'user_mapping' Column Families
     *
     * @param sessionFactory  Cassandra session factory
     * @param startingVersion In
     * @param upgradeVersion  Out
     * @return the populated list of upgrade steps to be performed
     */
    public static Collection<UpgradeStep> removeTableKeyCacheProperty(SessionFactory sessionFactory,
            String startingVersion, String upgradeVersion) {

        // Two chained steps, S to R_a for Users and R_a to R for user_mapping, each passing NONE
        // for both cache settings.
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();

        // used for tracking version during upgrade process
        String version = startingVersion;
        String newVersion = null;

        // ------------------------------------------------------------
        // Remove cache property from table

        newVersion = upgradeVersion + "_a";
        upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, version, newVersion, "acs", "Users",
                "NONE", "NONE"));
        version = newVersion;

        newVersion = upgradeVersion;
        upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, version, newVersion, "acs", USER_MAPPING,
                "NONE", "NONE"));

        return upgradeSteps;
    }

    @Override
    public void updateUserLockStatus(long userId, String processName, LockAction action) throws CEException {
        // Rejects user id 0 only. LOCK inserts or replaces the row, so locking again overwrites
        // the process name; UNLOCK deletes the row whatever process locked it.
        if (userId == 0L) {
            throw new IllegalArgumentException("userId cannot be 0");
        }
        LOGGER.logBuilderFine("Updating user lock status : userId ", userId, " processName : ", processName,
                " lock action : ", action.name());
        try {
            switch (action) {
                case LOCK:
                    executeBase(lockUserStatement, userId, processName);
                    break;
                case UNLOCK:
                    executeBase(unlockUserStatement, userId);
                    break;
                default:
                    LOGGER.logBuilderInfo("Unknown locking action ", action.name());
                    break;
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public UserLockStatus getUserLockStatus(long userId) throws CEException {
        if (userId == 0L) {
            throw new IllegalArgumentException("userId cannot be 0");
        }
        UserLockStatus lockStatus = new UserLockStatus();
        try {
            Row row = executeBase(getUserLockStatus, userId).one();
            if (null != row) {
                lockStatus.setUserId(row.getLong("user_id"));
                lockStatus.setProcessName(row.getString(CN_PROCESS_NAME));
                lockStatus.setLocked(true);
            } else {
                lockStatus.setUserId(userId);
                lockStatus.setLocked(false);
                LOGGER.logBuilderFinest("User is not locked by any process");
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        if (!CommonUtils.isStringNullOrEmpty(lockStatus.getProcessName())) {
            LOGGER.logBuilderFinest("User locked by process name (null if not locked) : ", lockStatus.getProcessName());
        }
        return lockStatus;
    }

    @Override
    public Set<Long> getAllLockedUserIds() throws CEException {
        LOGGER.finest("Fetching all locked userIds from the DB...");
        Set<Long> lockedUserIds = new HashSet<>();
        try {
            for (Row row : executeBase(getAllLockedUsers)) {
                if (null != row) {
                    lockedUserIds.add(row.getLong("user_id"));
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        LOGGER.logBuilderFinest("Returning locked user Ids : ", lockedUserIds);
        return lockedUserIds;
    }

    @Override
    public List<UserBatchInfo> findUserBatch(long tokenId, int batchSize) throws CEException {
        if (batchSize == 0) {
            throw new IllegalArgumentException("batchSize cannot be zero");
        }
        List<UserBatchInfo> userBatches = new ArrayList<>();
        try {
            for (Row row : executeBase(rangeSelectUsersStatement, tokenId, batchSize)) {
                if (null != row) {
                    UserBatchInfo userBatchInfo = new UserBatchInfo();
                    userBatchInfo.setCsUserId(row.getLong(CSUSERID));
                    // The token comes from the token column selected in the statement, and its
                    // value is cast to Long, so the cluster's tokens must be Long values.
                    userBatchInfo.setTokenId((Long) row.getPartitionKeyToken().getValue());
                    userBatchInfo.setUserId(row.getLong("uId"));
                    userBatches.add(userBatchInfo);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return userBatches;
    }

    @Override
    public void deleteRowsFromUserMapping(Set<Long> csUserIds) throws CEException {
        try {
            if (CommonUtils.isCollectionNotNullOrEmpty(csUserIds)) {
                LOGGER.logBuilderFine("Deleting rows from user mapping with csUserIds : ", csUserIds);
                for (Long id : csUserIds) {
                    executeBase(deleteFromUserMapping, id);
                }
            } else {
                LOGGER.logBuilderFinest("No user mapping row to be deleted as input is null or empty...");
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public Set<Long> fetchAllUserIdsfromUsers() throws CEException {
        LOGGER.finest("Fetching all userIds from the users table...");
        Set<Long> userIds = new HashSet<>();
        Set<String> userRowkeys = new HashSet<>();
        try {
            for (Row row : executeBase(QueryBuilder.select("value")
                    .distinct()
                    .from("acs", "Users"))) {
                userRowkeys.add(row.getString("value"));
            }

            if (CommonUtils.isCollectionNotNullOrEmpty(userRowkeys)) {
                for (Row row : executeBase(selectAllUserIdsFromUsers)) {
                    if (null != row) {
                        userIds.add(row.getLong("user_id"));
                    }
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return userIds;
    }

    @Override
    public Map<Long, Long> fetchCsUserToUserIdMap() throws CEException {
        LOGGER.finest("Fetching map of csUserId and userId from the mapping table");
        Map<Long, Long> map = new HashMap<>();
        try {
            for (Row row : executeBase(selectAllCsUserToUserIdMappings)) {
                if (null != row) {
                    map.put(row.getLong(CSUSERID), row.getLong("uId"));
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return map;
    }

    @Override
    public void saveUserDataIntegrityState(long userId, UserDataIntegrityStatus status, String statusMessage)
            throws CEException {
        if (userId <= 0L) {
            throw new IllegalArgumentException("userId should be greater than 0...");
        }
        LOGGER.logBuilderFinest("Saving user data integrity status for userId : ", userId, " status : ",
                status.name(), " message : ", statusMessage);
        try {
            executeBase(saveUserDataIntegrityStatus, userId, status.name(), statusMessage,
                    System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public void saveFaultyUserStatus(long userId, int ruleId, String email, String statusMessage) throws CEException {
        if (userId <= 0L) {
            throw new IllegalArgumentException("userId should be greater than 0...");
        }
        try {
            if (!CommonUtils.isStringNullOrEmpty(email)) {
                LOGGER.logBuilderFinest("Saving faulty user status, userId : ", userId, " ruleId : ", ruleId,
                     " email: ", email, " statusMessage : ", statusMessage);
                executeBase(insertFaultyUserStatus, userId, ruleId, email, statusMessage,
                            System.currentTimeMillis());
            } else {
                LOGGER.logBuilderFinest("Faulty user won't be saved in the DB since email is null ", userId, " ruleId: ",
                    ruleId);

            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while saving a faulty user: ", userId, " ruleId : ",
                    ruleId, " email: ", email, " message: ", statusMessage);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    /**
     * This method creates the initial set of upgrade steps for column families related to
     * data integrity audit, which need to be performed to get the column families created
     *
     * @param sessionFactory
     *            Cassandra session factory
     * @return the populated list of upgrade steps to be performed
     */
    public static Collection<UpgradeStep> createInitialUpgradeStepsForDataIntegrityAudit(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // Four chained steps, S to R_a to R_b to R_c to R, creating locked_users,
        // user_data_integrity_status, faulty_users keyed by user_id and rule_id, and
        // forced_integrity_check_users.
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();
        String version = startingVersion;
        String newVersion = null;

        newVersion = resultingVersion + "_a";
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs", "locked_users", Arrays
                                                         .asList(new ColumnDefinition("user_id", DataType.bigint()),
                                                                 new ColumnDefinition(CN_PROCESS_NAME,
                                                                                      DataType.text())),
                                                 Arrays.asList("user_id")));
        version = newVersion;

        newVersion = resultingVersion + "_b";
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs", "user_data_integrity_status",
                                                 Arrays.asList(new ColumnDefinition("user_id", DataType.bigint()),
                        new ColumnDefinition(CN_INTEGRITY_STATUS, DataType.text()),
                        new ColumnDefinition(CN_STATUS_MESSAGE, DataType.text()),
                        new ColumnDefinition(CN_LAST_UPDATED_TIMESTAMP, DataType.bigint())), Arrays.asList("user_id")));
        version = newVersion;

        newVersion = resultingVersion + "_c";
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs", "faulty_users",
                                                 Arrays.asList(new ColumnDefinition("user_id", DataType.bigint()),
                        new ColumnDefinition(CN_RULE_ID, DataType.cint()),
                        new ColumnDefinition(CN_STATUS_MESSAGE, DataType.text()),
                        new ColumnDefinition(CN_LAST_UPDATED_TIMESTAMP, DataType.bigint())),
                Arrays.asList("user_id", CN_RULE_ID)));
        version = newVersion;

        newVersion = resultingVersion;
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs", "forced_integrity_check_users",
                Arrays.asList(new ColumnDefinition("user_id", DataType.bigint()),
                        new ColumnDefinition("userEmail")),
                Arrays.asList("user_id")));

        return upgradeSteps;
    }

    /**
     * This method creates the upgrade steps for creating the 'manual_integrity_check_users' column family
     *<br>
     * Details:<br>
     * Add the required table for manually submitting users for integrity check<br>
     *
     * @param sessionFactory
     *            Cassandra session factory
     * @param startingVersion
     *            In
     * @param upgradeVersion
     *            Out
     * @return the populated list of upgrade steps to be performed
     */
    public static Collection<UpgradeStep> createManualIntegrityCheckUsersTable(SessionFactory sessionFactory,
            String startingVersion, String upgradeVersion) {
        // A single step creates manual_integrity_check_users keyed by sourcekey then user_id, so
        // the AdminUI reads and deletes address one sourcekey value.
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();
        String version = startingVersion;
        String newVersion = null;
        newVersion = upgradeVersion;
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs", "manual_integrity_check_users",
                Arrays.asList(new ColumnDefinition(CF_SOURCE_KEY, DataType.text()),
                        new ColumnDefinition("user_id", DataType.bigint()),
                        new ColumnDefinition("userEmail", DataType.text())), Arrays.asList(CF_SOURCE_KEY, "user_id")));


        return upgradeSteps;
    }

    /**
     * This method add new column to add email address for faulty users in 'faulty_users' column family<br>
     *<br>
     * Details:<br>
     * Add new column for email address for the faulty users<br>
     *
     * @param sessionFactory
     *            Cassandra session factory
     * @param startingVersion
     *            In
     * @param upgradeVersion
     *            Out
     * @return the populated list of upgrade steps to be performed
     */
    public static Collection<UpgradeStep> createEmailInFaultyUsersTable(SessionFactory sessionFactory,
            String startingVersion, String upgradeVersion) {
        // Adds the email column to faulty_users in one step; insertFaultyUserStatus and
        // getFaultyUsersInfo read and write that column.
        Collection<UpgradeStep> upgradeSteps = new LinkedList<>();
        String newVersion = upgradeVersion;
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, newVersion, "acs", "faulty_users",
                new ColumnDefinition(CN_EMAIL, DataType.text())));
        return upgradeSteps;
    }

    @Override
    public void resetUserDataIntegrityStatus(long userId) throws CEException {
        if (userId <= 0L) {
            throw new IllegalArgumentException("userId should be greater than 0...");
        }
        LOGGER.logBuilderFinest("Resetting the data integrity status for the userId : ", userId);
        try {
            executeBase(deleteUserDataIntegrityStatus, userId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while delete user data integrity status : ", userId);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public void resetFaultyUserStatus(long userId) throws CEException {
        if (userId <= 0L) {
            throw new IllegalArgumentException("userId should be greater than 0...");
        }
        LOGGER.logBuilderFinest("Resetting the faulty user status for the userId : ", userId);
        try {
            executeBase(deleteFaultyUserStatus, userId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while delete faulty user : ", userId);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public List<FaultyUserInfo> getFaultyUsersInfo() throws CEException {
        LOGGER.finest("Fetching all faulty users info...");
        List<FaultyUserInfo> faultyUsers = new ArrayList<>();
        try {
            //SELECT user_id, rule_id, email, statusmessage, lastupdatedtime from acs.faulty_users;
            Statement statement = QueryBuilder.select("user_id", CN_RULE_ID, CN_EMAIL, CN_STATUS_MESSAGE,
                    CN_LAST_UPDATED_TIMESTAMP)
                    .from("acs", "faulty_users");
            for (Row row : executeBase(statement)) {
                FaultyUserInfo faultyUserInfo = new FaultyUserInfo();
                faultyUserInfo.setUserId(row.getLong("user_id"));
                faultyUserInfo.setRuleId(row.getInt(CN_RULE_ID));
                faultyUserInfo.setEmail(row.getString(CN_EMAIL));
                faultyUserInfo.setStatusMessage(row.getString(CN_STATUS_MESSAGE));
                faultyUserInfo.setLastUpdatedTime(row.getLong(CN_LAST_UPDATED_TIMESTAMP));
                faultyUsers.add(faultyUserInfo);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while fetching faulty users info : ");
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return faultyUsers;
    }

    @Override
    public List<UserInfo> getAllForcedIntegrityCheckUsers() throws CEException {
        LOGGER.finest("Fetching all forced integrity check users... ");
        List<UserInfo> users = new ArrayList<>();
        try {
            //Select user_id, userEmail from acs.forced_integrity_check_users;
            ResultSet resultSet = executeBase(getAllForcedIntegrityCheckUsers);
            for (Row row : resultSet) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(row.getLong("user_id"));
                userInfo.setEmailAddress(row.getString("userEmail"));
                users.add(userInfo);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while fetching all forced integrity check users : ");
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        return users;
    }

    @Override
    public List<UserInfo> getAllManualIntegrityCheckUsers() throws CEException {
        LOGGER.finest("Fetching all manually submitted users for integrity check... ");
        List<UserInfo> users = new ArrayList<>();

        try {
            //Ex: Select user_id, userEmail from acs.manual_integrity_check_users where sourcekey = 'AdminUI';
            ResultSet resultSet = executeBase(getAllManualIntegrityCheckUsers, CI_ADMIN_UI_SOURCE);
            for (Row row : resultSet) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(row.getLong("user_id"));
                userInfo.setEmailAddress(row.getString("userEmail"));
                users.add(userInfo);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while fetching all manual integrity check users : ");
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        LOGGER.logBuilderFinest("Returning manual contact integrity check users : ", users);
        return users;
    }

    @Override
    public void deleteForcedIntegrityCheckUsers(Set<Long> userIds) throws CEException {
        try {
            if (CommonUtils.isCollectionNotNullOrEmpty(userIds)) {
                LOGGER.logBuilderFine("Deleting forced integrity check users : ", userIds);
                for (Long userId : userIds) {
                    // Ex: Delete from forced_integrity_check_users where user_id = 2334;
                    executeBase(deleteForcedIntegrityCheckUsers, userId);
                }
            } else {
                LOGGER.logBuilderFinest("No forced integrity check users to be deleted as input list is empty "
                        + "or null");
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public void deleteManualIntegrityCheckUsers(Set<Long> userIds) throws CEException {
        try {
            if (CommonUtils.isCollectionNotNullOrEmpty(userIds)) {
                LOGGER.logBuilderFine("Deleting manual integrity check users : ", userIds);
                for (Long userId : userIds) {
                    // Ex: Delete from manual_integrity_check_users where sourcekey = 'AdminUI' and user_id = 2334;
                    executeBase(deleteManualIntegrityCheckUsers, CI_ADMIN_UI_SOURCE, userId);
                }
            } else {
                LOGGER.logBuilderFinest("No manual integrity check users to be deleted as input list is "
                        + "empty or null");
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    @Override
    public int getManualContactIntegrityUsersCount() throws CEException {
        LOGGER.finest("Fetching current row count from forced_integrity_check_users table.");
        try {
            int rowCount = 0;
            for (Row row : executeBase(getAllManualIntegrityCheckUsers, CI_ADMIN_UI_SOURCE)) {
                if (row != null && !CommonUtils.isStringNullOrEmpty(row.getString("userEmail"))) {
                    rowCount++;
                }
            }
            LOGGER.logBuilderFinest("Fetched row count from manual_integrity_check_users table - ", rowCount);
            return rowCount;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to retrieve current row count from "
                    + "manual_integrity_check_users table : ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Unable to retrieve current row count from "
                    + "manual_integrity_check_users table.");
        }
    }

    @Override
    public void submitUsersForContactIntegrity(List<User> userList) throws CEException {
        try {
            LOGGER.logBuilderFinest("User list submitted for Contact Integrity - ", userList);
            //insert into acs.forced_integrity_check_users(user_id, userEmail)
            String[] columns = {"user_id", "userEmail"};
            for (User user : userList) {
                if (user != null) {
                    if (!CommonUtils.isStringNullOrEmpty(user.getEmail()) && user.getUserID() > 0L) {
                        Object[] values = new Object[]{user.getUserID(), user.getEmail()};
                        executeBase(QueryBuilder.insertInto("acs", "forced_integrity_check_users")
                                .values(columns, values));
                    } else {
                        LOGGER.logBuilderFinest("Useremail or userid is invalid for the submitted user - ",
                                user.getEmail(), " ", user.getUserID());
                    }
                } else {
                    LOGGER.finest("User object is null");
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save users to force contact integrity audit : ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save users to force contact integrity audit.");
        }
    }

    @Override
    public void submitManualUsersForContactIntegrity(List<User> userList) throws CEException {

        if (CommonUtils.isCollectionNullOrEmpty(userList)) {
            LOGGER.logBuilderFine("userList is null or empty, nothing to be submitted for integrity checks");
            return;
        }

        try {
            LOGGER.logBuilderFinest("User list submitted for Contact Integrity - ", userList);
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.MANUAL_CI_TRIGGER,
                    null, "Manual CI", "trigger", null, userList.size(), null));
            //acs.manual_integrity_check_users(sourcekey, user_id, userEmail)
            String[] columns = {CF_SOURCE_KEY, "user_id", "userEmail"};
            for (User user : userList) {
                if (user != null) {
                    if (!CommonUtils.isStringNullOrEmpty(user.getEmail()) && user.getUserID() > 0L) {
                        Object[] values = new Object[]{CI_ADMIN_UI_SOURCE, user.getUserID(), user.getEmail()};
                        executeBase(QueryBuilder.insertInto("acs", "manual_integrity_check_users")
                                .values(columns, values));
                    } else {
                        LOGGER.logBuilderFinest("Useremail or userid is invalid for the submitted user - ",
                                user.getEmail(), " ", user.getUserID());
                    }
                } else {
                    LOGGER.finest("User object is null");
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save users for manual contact integrity checks : ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save users for manual contact integrity checks .");
        }
    }

    public static Collection<UpgradeStep> addUserIdMappingTable(SessionFactory sessionFactory,
            String startingVersion, String upgradeVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        String newVersion;
        String version = startingVersion;
        newVersion = upgradeVersion;
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, version, newVersion, "acs", "userid_to_user_mappings",
                Arrays.asList(new ColumnDefinition("uId", DataType.bigint()),
                        new ColumnDefinition(CSUSERID, DataType.bigint()), new ColumnDefinition("user", DataType.text())),
                Arrays.asList("uId")));

        return upgradeSteps;
    }

    /**
     * this method insert user data into userIdMappings table
     *
     * @param userId
     * @param csUserId
     * @param userJson
     * @throws CEException CEException
     */
    private void insertDataIntoUserIdToUserMappingTable(Long userId, Long csUserId, String userJson)
            throws CEException {
        // The insert replaces any existing row for the uId; a store failure becomes Error_CE_9001.
        try {
            LOGGER.logBuilderFinest("saving  users data into userIdToUserMappings table userId: ", userId,
                    " csUserId : ", csUserId, " and user json");
            super.executeBase(insertIntoUserIdToUserMappingTable, userId, csUserId, userJson);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while saving  data into userIdToUserMappings table userId: ",
                    userId, " csUserId : ",
                    csUserId, " and user jason data: ", e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
    }

    /**
     * This method deletes the user data from the userid_to_user_mappings table on the basis of userId.
     *
     * @param userId
     * @throws CEException
     */
    @Override
    public void deleteDataFromUserIdToUseMappingTable(Long userId) throws CEException {
        // Removes the row for the uId; a store failure becomes Error_CE_9001.
        try {
            LOGGER.logBuilderInfo("Deleting the data from userIdToUserMappings: ", userId);
            super.executeBase(deleteFromUserIdToUserMappingTable, userId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(),
                    "Exception while deleting  data from userIdToUserMappings table userId: ", userId, e);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }

    }

    @Override
    public UserDataIntegrityState getUserDataIntegrityState(long userId) throws CEException {
        LOGGER.logBuilderFine("Fetching user data integrity processing state : ", userId);
        UserDataIntegrityState state = null;
        try {
            // The statement names the table without a keyspace, so it resolves against the
            // session's current keyspace.
            Iterator<Row> rowIterator = executeBase(getUserDataIntegrityState, userId).iterator();
            if (rowIterator.hasNext()) {
                Row row = rowIterator.next();

                state = new UserDataIntegrityState();
                state.setUserId(userId);
                state.setStatus(getUserDataIntegrityStatus(row.getString(CN_INTEGRITY_STATUS)));
                state.setLastUpdatedTimestamp(row.getLong(CN_LAST_UPDATED_TIMESTAMP));
                state.setStatusMessage(row.getString(CN_STATUS_MESSAGE));
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage(), "Exception while fetching user's data integrity status : ", userId);
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        LOGGER.logBuilderFinest("Returning user data integrity state for userId : ", userId, " state : ",
                state);
        return state;
    }

    /**
     * Maps the stored enum names back to values; an unrecognized string gives null, and a null
     * string throws NullPointerException from the switch.
     */
    private UserDataIntegrityStatus getUserDataIntegrityStatus(String status) {

        switch (status) {
            case "STARTED":
                return UserDataIntegrityStatus.STARTED;
            case "PROCESSED":
                return UserDataIntegrityStatus.PROCESSED;
            case "FAILED":
                return UserDataIntegrityStatus.FAILED;
            default:
                LOGGER.logBuilderFinest("User data integrity status unknown : ", status);
                return null;
        }
    }

    @Override
    public Map<Long, String> getUsers() throws CommonDataStoreException {
        Map<Long, String> userIdToEmailMap = new HashMap<>();
        long longTokenValue = Long.MIN_VALUE;
        while (longTokenValue != 0) {
            LOGGER.logBuilderInfo("Long value token  ", longTokenValue);
            RegularStatement stmt = QueryBuilder
                    .select("user_id", QueryBuilder.token("Value"), "Value", "Category")
                    .from("acs", "Users")
                    .where(QueryBuilder.gte(QueryBuilder.token("Value"), longTokenValue))
                    .limit(1000);
            LOGGER.logBuilderInfo("Query ", stmt.getQueryString());
            LOGGER.logBuilderInfo("Current token for query ", longTokenValue);
            int index = 0;
            for (Row row : executeBase(stmt)) {
                index++;
                int category = super.getIntegerColumnValue(row, "Category");
                // category 2 is the email address
                if (category == DConst.NETID_CAT_EMAILADDRESS) {
                    long user_id = super.getLongColumnValue(row, "user_id");
                    String email = super.getStringColumnValue(row, "Value", null);
                    userIdToEmailMap.put(user_id, email);
                }
                // Column 1 is the token selected in the query, so the next page starts at the
                // token of the last row read.
                longTokenValue = row.getLong(1);
                LOGGER.logBuilderFinest("Token value in process for user table ", longTokenValue);
            }
            // A short page ends the loop. Example, with one row per Value: 1500 rows give a first
            // page of 1000, then a second of 501 including the repeated row, and 501 is under
            // 1000, so the loop stops.
            if (index < 1000) {
                longTokenValue = 0;
            }
        }
        LOGGER.logBuilderInfo("Size of the cache returning ", userIdToEmailMap.size());
        return userIdToEmailMap;
    }

    /**
     * Retrieves User IDs from the Users table using token and limit.
     *
     * @param userIds The between call set of user ids to collate new ids into.
     * @param tokenId Initial token to start query at.
     * @param limit Max number of rows to return.
     * @return Set of user ids collated in this method call / and queries.
     *
     * @throws CEException if error returning users from cassandra.
     */
    @Override
    public Set<Long> getAllUserIds(Set<Long> userIds, long tokenId, int limit) throws CEException {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit cannot be less than or equal to 0");
        }
        if (null == userIds) {
            userIds = new HashSet<>();
        }
        try {
            long lastTokenId = tokenId;
            LOGGER.logBuilderFinest("getAllUserIds lastTokenId : ", lastTokenId);
            ResultSet rs = executeBase(selectAllUserIdsOnToken, tokenId, limit);
            for (Row row : rs) {
                userIds.add(row.getLong("user_id"));
                lastTokenId = (Long) row.getPartitionKeyToken().getValue();
            }
            // Recursion continues while a page returns rows. Example: limit 2 and tokens a, b, c:
            // the first call reads a and b, the next call starts after b and reads c, and the call
            // after c reads nothing and stops.
            if (lastTokenId != tokenId) {
                getAllUserIds(userIds, lastTokenId, limit);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001,
                    "Exception occurred finding all rows from the userstable using token ", e);
        }
        return userIds;
    }

}
