/*
 * Reads System Manager data from PostgreSQL with plain JDBC. Each public method takes a connection
 * from the ConnectionPoolImpl singleton, runs fixed prepared statements and releases the
 * connection in its finally block, so it goes back even when a query throws. SQL and JSON errors
 * become CommonDataStoreException, except in saveFailedUser, which only logs. Both SMGR data
 * readers share readSmgrData, and the conference variant runs one more query per user on the same
 * connection.
 */
package com.jaltatia.cas.drs.dao.impl;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.cas.drs.common.AsmInstance;
import com.jaltatia.cas.drs.common.ConferenceDetails;
import com.jaltatia.cas.drs.common.SMGRDataObject;
import com.jaltatia.cas.drs.common.SMGRHandleData;
import com.jaltatia.cas.drs.common.SmgrPhoneNumbersObject;
import com.jaltatia.cas.drs.common.VDNDetails;
import com.jaltatia.cas.drs.dao.DrsDAO;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * JDBC implementation of DrsDAO on the connections of ConnectionPoolImpl.
 */
public class DrsDAOImpl implements DrsDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(DrsDAOImpl.class.getName());
    /**
     * The anonymous subclasses keep the generic element types at run time, which Jackson needs to
     * build typed lists; they hold no state, so every call shares them.
     */
    private static final TypeReference<List<SMGRHandleData>> HANDLE_LIST = new TypeReference<List<SMGRHandleData>>() {
    };
    private static final TypeReference<List<SmgrPhoneNumbersObject>> PHONE_LIST = new TypeReference<List<SmgrPhoneNumbersObject>>() {
    };
    /**
     * The caller's condition is appended after WHERE as raw SQL text, so it must be a complete
     * condition on aads_staging_data columns; nothing is bound for it.
     */
    private static final String SMGR_DATA_QUERY = "SELECT loginname, givenname, surname, givennameascii, surnameascii, displayname, "
            + "preferredlanguage, esmsrvrname, handlejson, phonejson FROM public.aads_staging_data WHERE ";
    /**
     * Reached through the user's default communication profile set: a user with several conference
     * profiles yields several rows, and one with none yields no row.
     */
    private static final String CONFERENCE_QUERY = "SELECT conf.bridge, conf.eventconfcode, conf.moderatorpin, conf.securitycode "
            + "FROM public.csuser usr JOIN public.cscommprofile cp ON cp.cscommprofilesetid = usr.defaultcommprofilesetid "
            + "JOIN public.confcommprofile conf ON conf.id = cp.id WHERE usr.loginname = ?";
    /**
     * Ordering by user id and then by the assignment's priority order is what leaves each user's
     * instances in priority order once findAsmInstances groups the rows.
     */
    private static final String ASM_INSTANCE_QUERY = "SELECT usr.id, ai.id AS asminstance_id, se.fqdnoripaddr "
            + "FROM public.csuser usr JOIN public.cscommprofile cp ON cp.cscommprofilesetid = usr.defaultcommprofilesetid "
            + "JOIN public.asmcommprofile asm ON asm.id = cp.id "
            + "JOIN public.asmusercommunityassign aua ON aua.asmusercommunity_id = asm.usercommunity_id "
            + "JOIN public.asminstance ai ON ai.id = aua.asminstance_id JOIN public.sipentity se ON se.id = ai.sipentity_id "
            + "WHERE usr.id = ANY (?) ORDER BY usr.id, aua.priorityorder";
    /**
     * Both patterns get the same lowered prefix; the name is lowered in SQL so the name match
     * ignores case, while the extension is compared as stored. LIMIT and OFFSET select one page in
     * name order.
     */
    private static final String VDN_QUERY = "SELECT name, extension FROM public.ipt_vdn "
            + "WHERE LOWER(name) LIKE ? OR extension LIKE ? ORDER BY name LIMIT ? OFFSET ?";
    /**
     * Upsert on email: a repeated failure of the same address replaces its failedtime instead of
     * adding a row, which needs a unique constraint on email.
     */
    private static final String SAVE_FAILED_USER = "INSERT INTO public.aads_failed_user_info (email, failedtime) VALUES (?, ?) "
            + "ON CONFLICT (email) DO UPDATE SET failedtime = EXCLUDED.failedtime";
    /**
     * Counts distinct users rather than rows, so a user with several staging rows counts once; the
     * time test is strictly after.
     */
    private static final String USER_COUNT_QUERY = "SELECT COUNT(DISTINCT csuser_original_id) FROM public.aads_staging_data "
            + "WHERE isdeleted = false AND aads_staging_data_update_time > ?";
    /**
     * Only whether a row exists matters, so LIMIT 1 stops at the first match.
     */
    private static final String COMMUNITY_CHANGED_QUERY = "SELECT 1 FROM public.aads_user_community_details WHERE cuserid = ? LIMIT 1";
    /**
     * With no condition or ordering, findCurrentDRSStatus reads whichever row comes first.
     */
    private static final String DRS_STATUS_QUERY = "SELECT status FROM public.aads_sync_status";

    @Override
    public List<SMGRDataObject> retrieveSMGRData(String queryCondition) throws CommonDataStoreException {
        // Starts null so the finally block can release it even when getConnection throws;
        // releaseConnection returns at once on null.
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            return readSmgrData(connection, queryCondition);
        } catch (SQLException | IOException e) {
            // IOException comes from parsing handle or phone JSON, so one malformed row fails the
            // whole call.
            throw new CommonDataStoreException("Error reading SMGR data", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }

    @Override
    public List<SMGRDataObject> retrieveSMGRDataWithConferenceDetails(String queryCondition) throws CommonDataStoreException {
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            List<SMGRDataObject> smgrDataList = readSmgrData(connection, queryCondition);
            // Prepared once and reused for every user, with only the login name changing, so 100
            // users cost one SMGR query plus 100 conference queries.
            try (PreparedStatement stmt = connection.prepareStatement(CONFERENCE_QUERY)) {
                for (SMGRDataObject smgrData : smgrDataList) {
                    stmt.setString(1, smgrData.getSmgrLoginName());
                    try (ResultSet rs = stmt.executeQuery()) {
                        while (rs.next()) {
                            ConferenceDetails conferenceDetails = new ConferenceDetails();
                            conferenceDetails.setBridge(rs.getString("bridge"));
                            conferenceDetails.setEventConfCode(rs.getString("eventconfcode"));
                            conferenceDetails.setModeratorPin(rs.getString("moderatorpin"));
                            conferenceDetails.setSecurityCode(rs.getString("securitycode"));
                            // Appends to the list the object already holds, so each user ends with
                            // as many entries as it has conference rows.
                            smgrData.getConferenceDetails().add(conferenceDetails);
                        }
                    }
                }
            }
            return smgrDataList;
        } catch (SQLException | IOException e) {
            // An error on any user discards the whole list, including users already filled.
            throw new CommonDataStoreException("Error reading SMGR data with conference details", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }

    /**
     * One object per login name in the order of the first row of each; the names and the handle and
     * phone lists come from that row, since every row of a login carries the same lists.
     */
    private List<SMGRDataObject> readSmgrData(Connection connection, String queryCondition) throws SQLException, IOException {
        LOGGER.logBuilderFinest("Reading SMGR data for condition ", queryCondition);
        // Keyed by login name so later rows of the same login are dropped, while insertion order
        // keeps logins in the order they first appear.
        Map<String, SMGRDataObject> smgrDataMap = new LinkedHashMap<>();
        try (PreparedStatement stmt = connection.prepareStatement(SMGR_DATA_QUERY + queryCondition);
                ResultSet rs = stmt.executeQuery()) {
            while (rs.next()) {
                String loginName = rs.getString("loginname");
                // Example: rows for alice, bob, alice yield two objects, alice then bob, with
                // alice built from her first row.
                if (smgrDataMap.containsKey(loginName)) {
                    continue;
                }
                SMGRDataObject smgrData = new SMGRDataObject();
                smgrData.setSmgrLoginName(loginName);
                smgrData.setFirstName(rs.getString("givenname"));
                smgrData.setLastName(rs.getString("surname"));
                smgrData.setFirstNameASCII(rs.getString("givennameascii"));
                smgrData.setLastNameASCII(rs.getString("surnameascii"));
                smgrData.setDisplayName(rs.getString("displayname"));
                smgrData.setPreferredLanguage(rs.getString("preferredlanguage"));
                smgrData.setImGateway(rs.getString("esmsrvrname"));
                String handleJson = rs.getString("handlejson");
                // A null or empty column keeps the empty list the object starts with, so a user
                // without handles or phones gets an empty list rather than null.
                if (StringUtils.isNotEmpty(handleJson)) {
                    smgrData.setHandleData(PojoMapper.fromJson(handleJson, HANDLE_LIST));
                }
                String phoneJson = rs.getString("phonejson");
                if (StringUtils.isNotEmpty(phoneJson)) {
                    smgrData.setPhoneNumberList(PojoMapper.fromJson(phoneJson, PHONE_LIST));
                }
                smgrDataMap.put(loginName, smgrData);
            }
        }
        return new ArrayList<>(smgrDataMap.values());
    }

    @Override
    public Map<Long, List<AsmInstance>> findAsmInstances(List<Long> csUserIds) throws CommonDataStoreException {
        Map<Long, List<AsmInstance>> asmInstances = new LinkedHashMap<>();
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            // The ids are bound as one bigint array to ANY (?), so a single query covers every
            // user however many ids are given; an empty id list matches no row and returns an
            // empty map.
            Array ids = connection.createArrayOf("bigint", csUserIds.toArray());
            try (PreparedStatement stmt = connection.prepareStatement(ASM_INSTANCE_QUERY)) {
                stmt.setArray(1, ids);
                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        // A user's rows arrive together and in priority order, so appending keeps
                        // that order; a user with no instance gets no key at all.
                        asmInstances.computeIfAbsent(rs.getLong("id"), k -> new ArrayList<>())
                                .add(new AsmInstance(rs.getLong("asminstance_id"), rs.getString("fqdnoripaddr")));
                    }
                }
            }
        } catch (SQLException e) {
            throw new CommonDataStoreException("Error reading ASM instances", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
        return asmInstances;
    }

    @Override
    public List<VDNDetails> retrieveVDNDetailsFromSMGR(String value, int maxResults, int offset) throws CommonDataStoreException {
        List<VDNDetails> vdnDetailsList = new ArrayList<>();
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            try (PreparedStatement stmt = connection.prepareStatement(VDN_QUERY)) {
                // The value is lowered, its LIKE wildcards are escaped, then % is added: Sales_1
                // becomes sales\_1%, matching names that start with sales_1 literally. A null
                // value throws NullPointerException here, and the connection is still released.
                String prefix = escapeLike(value.toLowerCase()) + "%";
                stmt.setString(1, prefix);
                stmt.setString(2, prefix);
                // Example: maxResults 10 with offset 20 returns the third page of ten.
                stmt.setInt(3, maxResults);
                stmt.setInt(4, offset);
                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        VDNDetails vdnDetails = new VDNDetails();
                        vdnDetails.setName(rs.getString("name"));
                        vdnDetails.setExtension(rs.getString("extension"));
                        vdnDetailsList.add(vdnDetails);
                    }
                }
            }
        } catch (SQLException e) {
            throw new CommonDataStoreException("Error reading VDN details", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
        return vdnDetailsList;
    }

    /**
     * Backslash is escaped first so the backslashes added for % and _ are not doubled;
     * PostgreSQL's LIKE treats backslash as its default escape, so 50%_a becomes 50\%\_a and
     * matches itself.
     */
    private static String escapeLike(String value) {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Failures are logged only; the caller is already handling a failed request.
     */
    @Override
    public void saveFailedUser(String email) {
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            try (PreparedStatement stmt = connection.prepareStatement(SAVE_FAILED_USER)) {
                stmt.setString(1, email);
                // failedtime is stored as epoch milliseconds from this host's clock.
                stmt.setLong(2, System.currentTimeMillis());
                stmt.executeUpdate();
            }
        } catch (SQLException e) {
            LOGGER.logException(e, "Unable to save failed user ", email);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }

    @Override
    public long getUserCount(long updatedAfter) throws CommonDataStoreException {
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            try (PreparedStatement stmt = connection.prepareStatement(USER_COUNT_QUERY)) {
                stmt.setLong(1, updatedAfter);
                try (ResultSet rs = stmt.executeQuery()) {
                    // COUNT always returns one row, so the 0 fallback only covers an empty result
                    // set.
                    return rs.next() ? rs.getLong(1) : 0L;
                }
            }
        } catch (SQLException e) {
            throw new CommonDataStoreException("Error counting SMGR users", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }

    @Override
    public boolean isUserCommunityChanged(long csUserId) throws CommonDataStoreException {
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            try (PreparedStatement stmt = connection.prepareStatement(COMMUNITY_CHANGED_QUERY)) {
                stmt.setLong(1, csUserId);
                try (ResultSet rs = stmt.executeQuery()) {
                    // True as soon as any row exists for the user; the selected value itself is
                    // ignored.
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            throw new CommonDataStoreException("Error reading user community changes", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }

    @Override
    public String findCurrentDRSStatus() throws CommonDataStoreException {
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            try (PreparedStatement stmt = connection.prepareStatement(DRS_STATUS_QUERY); ResultSet rs = stmt.executeQuery()) {
                // Only the first row is read and its status is trimmed of surrounding whitespace;
                // a null status stays null, as does an empty table.
                return rs.next() ? StringUtils.trim(rs.getString("status")) : null;
            }
        } catch (SQLException e) {
            throw new CommonDataStoreException("Error reading the DRS sync status", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }
}
