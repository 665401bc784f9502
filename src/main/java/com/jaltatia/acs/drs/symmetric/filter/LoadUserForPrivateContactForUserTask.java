/*
 * Turns rows of drs_cs_private_contact_user_intermediate_data into contact update records for
 * affected users. Each pass reads at most QUERY_LIMIT_VALUE rows by ascending id and gathers the
 * distinct csuserid values. It passes them to the same findUpdatedUserForContact lookup the
 * contact task uses, saves the result, and deletes the batch up to its highest id. Passes continue
 * while batches are full. The run marks DRS health OK when it ends normally and bad on a caught
 * error.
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
 * An audit task whose work is runAudit and whose spacing comes from getNextAuditDelay.
 */
public class LoadUserForPrivateContactForUserTask extends AbstractAudit{

	private static final Log LOGGER = LogFactory.getLog(LoadUserForPrivateContactForUserTask.class);

	/**
	 * The only state; it supplies one connection per run, used for every batch.
	 */
	private final DataSource dataSource;

	/**
	 * The id and audit manager go to AbstractAudit; the data source is kept for runAudit.
	 */
	public LoadUserForPrivateContactForUserTask(String id, AuditManager auditManager, DataSource dataSource) {
		super(id, auditManager);
		this.dataSource = dataSource;
	}

	/**
	 * The delay does not depend on the given date.
	 */
	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		return SymmetricConstants.AUDIT_DELAY;
	}

	@Override
	protected void runAudit() {
		LOGGER.debug("LoadUserForPrivateContactForUserTask started.. ");
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("select id, csuserid from public.drs_cs_private_contact_user_intermediate_data order by id limit ?")){
			statement.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
			boolean rowExistsInTable = true;
			while (rowExistsInTable) {
				int rowCount = 0;
				ResultSet rs = statement.executeQuery();
				// The set removes repeated csuserid values in the batch and keeps their first-seen
				// order.
				Set<String> csuserIdSet = new LinkedHashSet<>();
				// Because rows are sorted by id, this ends as the batch's largest id.
				long lastRow = 0L;
				while(rs.next()) {
					csuserIdSet.add(rs.getString("csuserid"));
					lastRow = rs.getLong("id");
					rowCount++;
				}
				// The set is empty exactly when the batch had no rows, so the lookup, insert and
				// delete are skipped.
				if (!csuserIdSet.isEmpty()){
					// The csuserid values are passed to findUpdatedUserForContact, the same DAO
					// method LoadUserForContactTask calls with cspersonid values.
					Set<UserIdObjectForContact> userIdObjects = DaoHolder.getSmgrDao().findUpdatedUserForContact(csuserIdSet, connection);
					LOGGER.info("The number of users updated for private contact changes is " + userIdObjects.size());
					DaoHolder.getSmgrDao().insertContactUpdateUserInfo(userIdObjects, connection);
					// Deleting id <= lastRow clears the processed batch in one statement after the
					// insert has returned; a failure earlier leaves it for a retry.
					DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection,
							"delete from public.drs_cs_private_contact_user_intermediate_data where id <= ?");
					LOGGER.warn("AADS process complete for private contact updates"+userIdObjects.size());
				} else {
					LOGGER.debug("No private contact changes found for any user.");
				}
				// True only when the batch filled the limit. With a limit of 100, 300 rows take
				// passes of 100, 100, 100 and then 0 before stopping.
				if ((rowCount % SymmetricConstants.QUERY_LIMIT_VALUE == 0) && rowCount != 0) {
					rowExistsInTable = true; //loop if there are more than LIMIT_VALUE records, else finish
				} else {
					rowExistsInTable = false;
					AADSDRSHealthStatus.setDrsHealthOK(true);
				}
			}
		} catch (SQLException e) {
			// Any SQL error stops the run, and DrsUtil handles it.
			DrsUtil.handleSqlError(e);
		} catch (PGDataStoreException e) {
			// A DAO store failure stops the run and marks health bad, and the current batch stays
			// queued.
			LOGGER.error("Error while updating users private contact info "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		} catch (RuntimeException e) {
			LOGGER.error("Runtime Exception in LoadUserForPrivateContactForUserTask "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		}
	}

}
