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
import com.jaltatia.cas.common.CommonUtils;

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

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to Implement entry point logic of Data extraction, transformation and loading .
 */
public class TransformLoadDataTask extends AbstractAudit {

    private static final Log LOGGER = LogFactory.getLog(TransformLoadDataTask.class);
    private final DataSource dataSource;
    /**
     * Kept across runs of this instance. It holds the status read just before the last write, not
     * the value written.
     */
    private String drsSyncStatus;

    public TransformLoadDataTask(final String auditName, final AuditManager auditManager, final DataSource dataSource) {
        super(auditName, auditManager);
        this.dataSource = dataSource;
    }

    @Override
    protected long getNextAuditDelay(final Date auditTime) throws AuditDelayException {
        return SymmetricConstants.AUDIT_DELAY;
    }

    @Override
    protected void runAudit() {
        LOGGER.debug("TransformLoadDataTask started..");
        PreparedStatement stmt = null;
        Connection connection = null;
        // The staging table is checked once per run, before any batch. The same flag is passed to
        // every updateUsers call in this run, even if staging rows appear meanwhile.
        boolean isTableEmpty = false;
        try {
            connection = dataSource.getConnection();
            stmt = connection.prepareStatement("SELECT 1 FROM public.aads_staging_data  LIMIT 1");
            final ResultSet resultSet = stmt.executeQuery();
            if (!resultSet.next()) {
                isTableEmpty = true;
            }
            // The first statement is closed before the variable is reused, so the finally block
            // only has to close the second.
            CommonUtils.closeSafely(stmt);
            stmt = connection.prepareStatement("select id, csuserid, operationtype from public.drs_csuser_intermediate_data order by id limit ?");
            stmt.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
            int count;
            // Rows are processed in id order. Consecutive rows of the same kind are grouped, and a
            // change of kind flushes the group collected so far. The grouping maps are keyed by
            // row id, so a repeated csuserid survives until doDatabaseQuery.
            do {
                long lastRow = 0;
                count = 0;
                final ResultSet rs = stmt.executeQuery();
                final Map<Long, String> csuserObjectMapForAddUpdate = new LinkedHashMap<>();
                final Map<Long, String> csuserObjectMapForDel = new LinkedHashMap<>();
                OperationType operationType;
                String csuserid;
                long id;
                while (rs.next()) {
                    operationType = OperationType.getValueOf(rs.getString("operationtype"));
                    csuserid = rs.getString("csuserid");
                    id = rs.getLong("id");
                    checkOperationAndAddToMap(id, csuserid, csuserObjectMapForAddUpdate, csuserObjectMapForDel, operationType, isTableEmpty, connection);
                    lastRow = id;
                    count++;
                }
                // At most one map is non-empty here, because checkOperationAndAddToMap clears one
                // map when it starts the other.
                if (!csuserObjectMapForAddUpdate.isEmpty()) {
                    doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.ADD, isTableEmpty, connection);
                } else if (!csuserObjectMapForDel.isEmpty()) {
                    doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.DELETE, isTableEmpty, connection);
                } else {
                    LOGGER.debug("Add and Delete maps are empty.");
                }
                // lastRow stays 0 only on an empty result. Rows are deleted only after all groups
                // are applied. A failure leaves the whole batch, including groups already flushed,
                // to be read again on the next run.
                if (lastRow != 0) {
                    DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection, "delete from public.drs_csuser_intermediate_data where id <= ?");
                } else {
                    LOGGER.debug("No more users updated.");
                }
            } while (count % SymmetricConstants.QUERY_LIMIT_VALUE == 0 && count != 0);
            // Runs only after the intermediate table is drained. Its failures are logged inside
            // and do not clear the health flag.
            updateSyncStatus(connection);
            LOGGER.debug("TransformLoadDataTask completed execution.");
            AADSDRSHealthStatus.setDrsHealthOK(true);
        } catch (final PGDataStoreException exception) {
            LOGGER.error("Error saving the data " + ExceptionUtils.getFullStackTrace(exception));
            AADSDRSHealthStatus.setDrsHealthOK(false);
        } catch (final SQLException sqlException) {
            DrsUtil.handleSqlError(sqlException);
        } catch (final RuntimeException exception) {
            LOGGER.error("Runtime Exception in TransformLoadDataTask. " + ExceptionUtils.getFullStackTrace(exception));
            AADSDRSHealthStatus.setDrsHealthOK(false);
        } finally {
            CommonUtils.closeSafely(connection);
            CommonUtils.closeSafely(stmt);
        }
    }

    /**
     * Marks the DRS sync status as completed, unless the last known status is already completed.
     * 
     * @param connection
     */
    private void updateSyncStatus(Connection connection) {
        try {
            // Example: on the first run the field is null, so the current status is read and
            // COMPLETED is written. The second run sees the previously read status, reads
            // COMPLETED, and writes again. Later runs skip both calls.
            if (!"COMPLETED".equalsIgnoreCase(drsSyncStatus)) {
                drsSyncStatus = DaoHolder.getSmgrDao().findCurrentDRSStatus(connection);
                DaoHolder.getSmgrDao().updateSyncStatus("COMPLETED", connection);
            }
        } catch (PGDataStoreException exception) {
            LOGGER.error("Not able to update the AADS sync status  " + ExceptionUtils.getFullStackTrace(exception));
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
     * @param isTableEmpty
     * @param connection
     * @throws SQLException
     * @throws PGDataStoreException
     */
    private void checkOperationAndAddToMap(final long id, final String csuserid, Map<Long, String> csuserObjectMapForAddUpdate,
                    Map<Long, String> csuserObjectMapForDel, final OperationType operationType, boolean isTableEmpty,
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
                LOGGER.debug("delete map not empty, so execute query.");
                // Pending deletes are applied before this add starts a new group, so a delete
                // queued earlier is never applied after a later add.
                doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.DELETE, isTableEmpty, connection);
                csuserObjectMapForAddUpdate.put(id, csuserid);
                csuserObjectMapForDel.clear();
            }
        } else {
            LOGGER.debug("Operation is DELETE");
            if (csuserObjectMapForAddUpdate.isEmpty()) {
                LOGGER.debug("No ADD/ UPDATE operation, so simply add to map");
                csuserObjectMapForDel.put(id, csuserid);
            } else {
                LOGGER.debug("add map not empty, so execute query.");
                // Pending adds are applied before this delete starts a new group, so their order
                // relative to the delete is kept.
                doDatabaseQuery(csuserObjectMapForAddUpdate, csuserObjectMapForDel, OperationType.ADD, isTableEmpty, connection);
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
     * @param isTableEmpty
     * @param connection
     * @throws PGDataStoreException
     */
    private void doDatabaseQuery(Map<Long, String> csuserObjectMapForAddUpdate, Map<Long, String> csuserObjectMapForDel,
                    final OperationType operationType, boolean isTableEmpty, final Connection connection)
                    throws PGDataStoreException {
        Set<String> csuserSet;
        // Only ADD selects the add map, and the other map is ignored. A HashSet sends each
        // csuserid once and does not keep row order.
        if (operationType == OperationType.ADD) {
            LOGGER.info(", total size of partition is " + csuserObjectMapForAddUpdate.size());
            csuserSet = new HashSet<>(csuserObjectMapForAddUpdate.values());
            LOGGER.info("Updating " + csuserSet.size() + " users.");
            DaoHolder.getSmgrDao().updateUsers(csuserSet, isTableEmpty, connection);
        } else {
            csuserSet = new HashSet<>(csuserObjectMapForDel.values());
            LOGGER.info("Deleting the batch the users  , total size of partition is " + csuserSet.size());
            LOGGER.info("Deleting " + csuserSet.size() + " users.");
            DaoHolder.getSmgrDao().deleteUsers(csuserSet, connection);
        }

    }
}
