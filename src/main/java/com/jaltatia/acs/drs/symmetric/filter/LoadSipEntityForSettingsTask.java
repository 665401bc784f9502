/*
 * Runs as a periodic audit task that carries SIP entity changes over to user settings. runAudit
 * runs a limited query over the SIP entity intermediate table in id order and passes each result
 * set to processResultSet. For each row, that method finds the users tied to the entity, marks
 * their settings updated through the DAO and deletes the row. Paging stops after a short or empty
 * page; a run with no failure sets the DRS health flag to true, and a DAO or runtime failure sets
 * it to false.
 */
package com.jaltatia.acs.drs.symmetric.filter;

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
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoadSipEntityForSettingsTask extends AbstractAudit {

    private static final Log LOGGER = LogFactory.getLog(LoadSipEntityForSettingsTask.class);

    private final DataSource dataSource;
    

    public LoadSipEntityForSettingsTask(String name, AuditManager auditManager, DataSource dataSource) {
        super(name, auditManager);
        this.dataSource = dataSource;
    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        return SymmetricConstants.AUDIT_DELAY;
    }

    /* (non-Javadoc)
     * @see com.jaltatia.cas.audit.AbstractAudit#runAudit()
     */
    @Override
    protected void runAudit() {
        LOGGER.debug("LoadSipEntityForSettingsTask started");
        try (Connection connection = dataSource.getConnection();
                PreparedStatement stmt = connection
                        .prepareStatement(
                                "select id, sipentityid, operationtype from public.drs_sipentity_settings_intermediate_data order by id limit ?");) {
            stmt.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
            int count;
            // Rows are deleted as they are processed, so each new query returns the next page.
            // Another query runs only when a page is non-empty and its count is a multiple of the
            // limit, which in practice means a full page.
            do {
                ResultSet rs = stmt.executeQuery();
                count = processResultSet(rs, connection);
            } while (count % SymmetricConstants.QUERY_LIMIT_VALUE == 0 && count != 0);
            LOGGER.trace("LoadSipEntityForSettingsTask completed.");
            AADSDRSHealthStatus.setDrsHealthOK(true);
        } catch (SQLException e) {
            DrsUtil.handleSqlError(e);
        } catch (PGDataStoreException | RuntimeException e) {
            LOGGER.error("Failed to run audit in LoadSipEntityForSettingsTask. ", e);
            AADSDRSHealthStatus.setDrsHealthOK(false);
        }
    }

    /**
     * Returns the number of rows handled. The first exception stops the loop: rows before it are
     * already deleted, while that row and later ones stay in the table for the next run.
     */
    private int processResultSet(ResultSet rs, Connection connection) throws SQLException, PGDataStoreException {
        int count = 0;
        while (rs.next()) {
            long id = rs.getLong("id");
            long entityId = rs.getLong("sipentityid");
            Set<String> usersSet = DaoHolder.getSmgrDao().findUsersForSipEntity(connection,entityId);
            // An entity with no users still has its row deleted below, so it isn't retried.
            if (!usersSet.isEmpty()) {
                LOGGER.info("Loginnames set for which the sip entity " + entityId + " is changed :=  " + usersSet);
                DaoHolder.getSmgrDao().updateUserSettings(usersSet, connection);
                LOGGER.info("Updated user settings in the aads_user_settings_data table");
            }
            // Rows are deleted one at a time, and the id <= bound also clears any lower-id rows
            // still present.
            DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(id, connection,
                    "delete from public.drs_sipentity_settings_intermediate_data where id <= ?");
            count++;
        }
        return count;
    }
}
