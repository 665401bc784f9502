package com.jaltatia.acs.drs.symmetric.filter;

import com.jaltatia.acs.drs.symmetric.common.OperationType;
import com.jaltatia.acs.drs.symmetric.common.SymmetricConstants;
import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;
import com.jaltatia.acs.drs.symmetric.healthcheck.AADSDRSHealthStatus;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.acs.drs.symmetric.util.DrsUtil;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to Implement entry point logic of user settings table Data extraction,
 * transformation and loading .
 */
public class LoadUserForSettingsTask extends AbstractAudit {

    /**
     * Fixed delay between runs; the audit time passed in is not used.
     */
    private static final Log LOGGER = LogFactory.getLog(LoadUserForSettingsTask.class);
    private final DataSource dataSource;

    public LoadUserForSettingsTask(final String auditName, final AuditManager auditManager, final DataSource dataSource) {
        super(auditName, auditManager);
        this.dataSource = dataSource;
    }

    @Override
    protected long getNextAuditDelay(final Date auditTime) throws AuditDelayException {
        return SymmetricConstants.AUDIT_DELAY;
    }

    /**
     * Drains the intermediate table in batches of at most QUERY_LIMIT_VALUE rows, in id order.
     * Consecutive rows of the same kind are grouped and applied together. When the kind changes,
     * the group collected so far is flushed first, so the operations on a user take effect in the
     * order they were queued.
     */
    @Override
    protected void runAudit() {
        LOGGER.debug("LoadUserForSettingsTask started..");
        try (final Connection connection = dataSource.getConnection();
                final PreparedStatement stmt = connection.prepareStatement(
                                "select id, csuserid, operationtype from public.drs_user_settings_intermediate_data order by id limit ?")) {
            // The same statement runs again on each pass. It returns the next batch only because
            // the rows of the previous batch are deleted at the end of that pass.
            stmt.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
            int count;
            do {
                long lastRow = 0;
                count = 0;
                final ResultSet rs = stmt.executeQuery();
                // Keyed by row id, so a csuserid that repeats is kept once per row here and
                // collapses only in doDatabaseQuery.
                final Map<Long, String> csuserObjectMapForAddUpdate = new LinkedHashMap<>();
                final Map<Long, String> csuserObjectMapForDel = new LinkedHashMap<>();
                OperationType operationType;
                String csuserid;
                long id;
                while (rs.next()) {
                    operationType = OperationType.getValueOf(rs.getString("operationtype"));
                    csuserid = rs.getString("csuserid");
                    id = rs.getLong("id");
                    checkOperationAndAddToMap(id, csuserid, csuserObjectMapForAddUpdate, csuserObjectMapForDel, operationType, connection);
                    lastRow = id;
                    count++;
                }
                // At most one map is non-empty here, because checkOperationAndAddToMap clears one
                // map whenever it starts filling the other. The else-if therefore flushes only the
                // trailing group.
                if (!csuserObjectMapForAddUpdate.isEmpty()) {
                    LOGGER.debug("Some ADD/UPDATE operations left for user settings, so execute them.");
                    doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.ADD, connection);
                } else if (!csuserObjectMapForDel.isEmpty()) {
                    LOGGER.debug("Some DELETE operations left for user settings, so execute them.");
                    doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.DELETE, connection);
                } else {
                    LOGGER.trace("Add and Delete maps are empty.");
                }
                LOGGER.debug("All operations are done with this result, now delete the processed rows from user settings intermediate table.");
                // lastRow stays 0 only when the query returned no rows. Rows are deleted only
                // after every group of the batch has been applied. If applying throws, nothing is
                // deleted, and the whole batch is read again on the next run, including groups
                // already flushed.
                if (lastRow != 0) {
                    LOGGER.debug("Last row is " + lastRow + ". Will delete id <= " + lastRow);
                    DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection, "delete from public.drs_user_settings_intermediate_data where id <= ?");
                } else {
                    LOGGER.debug("No more users updated.");
                }
            } while (count % SymmetricConstants.QUERY_LIMIT_VALUE == 0 && count != 0);
            LOGGER.debug("LoadUserForSettingsTask completed execution.");
            // Reached only after the table is drained without error. SQL errors go to
            // DrsUtil.handleSqlError and do not set this flag here.
            AADSDRSHealthStatus.setDrsHealthOK(true);
        } catch (final SQLException e) {
            DrsUtil.handleSqlError(e);
        } catch (final PGDataStoreException | RuntimeException e) {
            LOGGER.error("Failed to run audit in LoadUserForSettingsTask. ", e);
            AADSDRSHealthStatus.setDrsHealthOK(false);
        }
    }

    /**
     * Keep adding the csusers to one single map, as soon as there is an operation which should execute the current values in map
     * like for example, we need to delete 100 rows now add one delete csuser and we have delete 80 more rows, the last delete happened after
     * the first 100 row delete and it was an add so we don't need to add these new rows, hence once we have hit the new add operation
     * whatever is in map is done but anything after that needs to go into add map.
     * 
     * @param id
     * @param csuserid
     * @param csuserObjectMapForAddUpdate
     * @param csuserObjectMapForDel
     * @param operationType
     * @param connection
     * @throws SQLException
     * @throws PGDataStoreException
     */
    private void checkOperationAndAddToMap(final long id, final String csuserid, Map<Long, String> csuserObjectMapForAddUpdate,
                    Map<Long, String> csuserObjectMapForDel, final OperationType operationType,
                    final Connection connection)
                    throws SQLException,
                    PGDataStoreException {
        // UPDATE is handled like ADD. Any other operation type goes into the delete group.
        if (operationType == OperationType.ADD || operationType == OperationType.UPDATE) {
            LOGGER.debug("Operation is ADD or UPDATE");
            if (csuserObjectMapForDel.isEmpty()) {
                LOGGER.debug("No delete operation, so simply add to map");
                csuserObjectMapForAddUpdate.put(id, csuserid);
            } else {
                LOGGER.debug("Delete map not empty, so execute query.");
                // Pending deletes are applied before this add starts a new group, so a delete
                // queued earlier is never applied after a later add.
                doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.DELETE, connection);
                csuserObjectMapForAddUpdate.put(id, csuserid);
                csuserObjectMapForDel.clear();
            }
        } else {
            LOGGER.debug("Operation is DELETE");
            if (csuserObjectMapForAddUpdate.isEmpty()) {
                LOGGER.debug("No ADD/ UPDATE operation, so simply add to map");
                csuserObjectMapForDel.put(id, csuserid);
            } else {
                LOGGER.debug("Add map not empty, so execute query.");
                // Pending adds are applied before this delete starts a new group, so their order
                // relative to the delete is kept.
                doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.ADD, connection);
                csuserObjectMapForDel.put(id, csuserid);
                csuserObjectMapForAddUpdate.clear();
            }
        }
    }

    /**
     * Method to perform the operation based on what currently is there in the maps. Since there are maps with ADD and DELETE operations,
     * based on the operation type we will execute add or delete on which type.
     * 
     * @param csuserObjectMapForAddUpdate
     * @param csuserObjectMapForDel
     * @param operationType
     * @param connection
     * @throws PGDataStoreException
     */
    private void doDatabaseQuery(Map<Long, String> csuserObjectMapForAddUpdate, Map<Long, String> csuserObjectMapForDel,
                    final OperationType operationType, final Connection connection)
                    throws PGDataStoreException {
        Set<String> csuserSet;
        // Only ADD selects the add map, and the other map is ignored. Values are copied into a
        // HashSet, so a csuserid that occurs in several rows is sent once, and row order is not
        // kept.
        if (operationType == OperationType.ADD) {
            LOGGER.info(", total size of partition is " + csuserObjectMapForAddUpdate.size());
            csuserSet = new HashSet<>(csuserObjectMapForAddUpdate.values());
            LOGGER.info("Updating user settings for " + csuserSet.size() + " users.");
            DaoHolder.getSmgrDao().updateUserSettings(csuserSet, connection);
        } else {
            csuserSet = new HashSet<>(csuserObjectMapForDel.values());
            LOGGER.info("Deleting user settings for " + csuserSet.size() + " users.");
            DaoHolder.getSmgrDao().deleteUserSettings(csuserSet, connection);
        }

    }
}
