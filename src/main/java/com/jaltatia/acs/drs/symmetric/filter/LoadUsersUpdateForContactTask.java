/*
 * Drains a Postgres intermediate table of changed csuserids in id order, QUERY_LIMIT_VALUE rows
 * per batch, on a fixed schedule. For each batch, the distinct csuserids are matched by the DAO to
 * users in the user table, those users are inserted for the contact update, and then every
 * intermediate row with id up to the batch's last id is deleted. Batches repeat while a full batch
 * came back. SQL errors go to DrsUtil.handleSqlError; data-store or runtime failures log and mark
 * health not OK.
 */
package com.jaltatia.acs.drs.symmetric.filter;

import com.jaltatia.acs.drs.symmetric.common.SymmetricConstants;
import com.jaltatia.acs.drs.symmetric.common.UserIdObjectForContact;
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
import java.util.LinkedHashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to fetch data for contact database update and update data
 *
 */
public class LoadUsersUpdateForContactTask extends AbstractAudit {

    private static final Log LOGGER = LogFactory.getLog(LoadUsersUpdateForContactTask.class);
    private final DataSource dataSource;

    public LoadUsersUpdateForContactTask(final String auditName, final AuditManager auditManager, final DataSource dataSource) {
        super(auditName, auditManager);
        this.dataSource = dataSource;
    }

    @Override
    protected long getNextAuditDelay(final Date auditTime) throws AuditDelayException {
        // The delay is fixed and ignores auditTime.
        return SymmetricConstants.AUDIT_DELAY;
    }

    @Override
    protected void runAudit() {
        LOGGER.debug("Started LoadUsersUpdateForContactTask..");
        // The statement is prepared once and re-executed per batch; because processed rows are
        // deleted before the next execution, each run returns the next lowest ids.
        try (final Connection connection = dataSource.getConnection();
                        final PreparedStatement stmt = connection.prepareStatement(
                                        "select id, csuserid, operationtype from public.drs_csuser_for_contact_intermediate_data order by id limit ?")) {
            stmt.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
            int count;
            do {
                count = 0;
                // Since rows come ordered by id, lastRow ends as the batch's highest id.
                long lastRow = 0;
                final ResultSet rs = stmt.executeQuery();
                // Duplicate csuserids within a batch collapse here, while count still counts rows,
                // so 500 rows for 3 users give count 500 and a set of 3.
                final Set<String> dataSet = new LinkedHashSet<>();
                while (rs.next()) {
                    dataSet.add(rs.getString("csuserid"));
                    lastRow = rs.getLong("id");
                    count++;
                }
                LOGGER.debug(", total size of partition is " + dataSet.size());
                if (!dataSet.isEmpty()) {
                    /*
                     * Get the users by csuserids from user table As in contact update, we will have csuser details only for the users
                     * availabe in user table
                     */
                    final Set<UserIdObjectForContact> userObjects = DaoHolder.getSmgrDao().findUsersForContact(dataSet, connection);

                    // Inserting data for contact update
                    DaoHolder.getSmgrDao().insertContactUpdateUserInfo(userObjects, connection);
                    LOGGER.debug("Contact updatation done for " + dataSet.size() + " users.");
                    // Deleting id <= lastRow keeps rows added later with higher ids for the next
                    // batch.
                    DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection, "delete from public.drs_csuser_for_contact_intermediate_data where id <= ?");
                } else {
                    LOGGER.debug("No contact updates found.");
                }
            } while (count % SymmetricConstants.QUERY_LIMIT_VALUE == 0 && count != 0);
            // Health is set OK only after every batch completed without an exception.
            AADSDRSHealthStatus.setDrsHealthOK(true);
        } catch (final SQLException sqlException) {
            DrsUtil.handleSqlError(sqlException);
        } catch (final PGDataStoreException pgException) {
            LOGGER.error("Error saving the data " + ExceptionUtils.getFullStackTrace(pgException));
            AADSDRSHealthStatus.setDrsHealthOK(false);
        } catch (final RuntimeException runtimeException) {
            LOGGER.error("Runtime Exception in  LoadUsersUpdateForContactTask " + ExceptionUtils.getFullStackTrace(runtimeException));
            AADSDRSHealthStatus.setDrsHealthOK(false);
        }
    }
}
