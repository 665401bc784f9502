/*
 * Turns rows of drs_cscontact_intermediate_data into contact update records for the users whose
 * contacts changed. Each pass reads at most QUERY_LIMIT_VALUE rows in id order and collects the
 * distinct cspersonid values. It looks up the affected users once per batch, saves them with
 * insertContactUpdateUserInfo, and deletes the batch up to its highest id. Full batches trigger
 * another pass. A normal finish marks DRS health OK, and any exception stops the run.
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
 * 
 * Find the users for contact changes
 *
 */
public class LoadUserForContactTask extends AbstractAudit {

	/** The logger */
	private static final Log LOGGER = LogFactory.getLog(LoadUserForContactTask.class);

	/** The data source */
	private final DataSource dataSource;

	/**
	 * A connection is taken from the data source per run and closed by try-with-resources when the
	 * run ends.
	 */
	public LoadUserForContactTask(String id, AuditManager auditManager, DataSource dataSource) {
		super(id, auditManager);
		this.dataSource = dataSource;
	}

	/**
	 * The date is ignored, so every run is followed by SymmetricConstants.AUDIT_DELAY.
	 */
	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		return SymmetricConstants.AUDIT_DELAY;
	}

	@Override
	protected void runAudit() {
		LOGGER.debug("LoadUserForContactTask started.. ");
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("select id, cspersonid from public.drs_cscontact_intermediate_data order by id limit ?")){
			// The limit is bound once and reused for each pass of the loop.
			statement.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
			boolean rowExistsInTable = true;
			while (rowExistsInTable) {
				int rowCount = 0;
				ResultSet rs = statement.executeQuery();
				// Repeated person ids in a batch collapse to one entry, so the lookup gets each
				// person once.
				Set<String> personIdSet = new LinkedHashSet<>();
				// lastRow ends as the highest id in the batch because of the ascending order; it
				// is 0 only when no row came back.
				long lastRow = 0L;
				while(rs.next()) {
					personIdSet.add(rs.getString("cspersonid"));
					lastRow = rs.getLong("id");
					rowCount++;
				}
				LOGGER.debug("Person ids size: "+personIdSet.size());
				// An empty set means the batch had no rows, and nothing is written or deleted.
				if (!personIdSet.isEmpty()){
					Set<UserIdObjectForContact> userIdObjects = DaoHolder.getSmgrDao().findUpdatedUserForContact(personIdSet, connection);
					LOGGER.info("The number of users updated for contact changes is " + userIdObjects.size());
					DaoHolder.getSmgrDao().insertContactUpdateUserInfo(userIdObjects, connection);
					// Deletion runs only after the users were found and saved; id <= lastRow
					// clears the whole batch at once, while a throw before this line leaves the
					// batch for a later run.
					DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection,
							"delete from public.drs_cscontact_intermediate_data where id <= ?");
					LOGGER.warn("AADS process complete for contact changes"+userIdObjects.size());
				} else {
					LOGGER.debug("No users updated for contact changes.");
				}
				// Full batches mean more rows may remain. With a limit of 100, 100 rows run
				// another pass and 99 rows end the run; a pass that reads 0 rows also ends it.
				if ((rowCount % SymmetricConstants.QUERY_LIMIT_VALUE == 0) && rowCount != 0) {
					rowExistsInTable = true; //loop if there are more than LIMIT_VALUE records, else finish
				} else {
					rowExistsInTable = false;
					AADSDRSHealthStatus.setDrsHealthOK(true);
				}
			}
		} catch (SQLException e) {
			// SQL errors from the connection, query or DAO calls end the run, and DrsUtil handles
			// them.
			DrsUtil.handleSqlError(e);
		} catch (PGDataStoreException e) {
			// A store failure ends the run and marks health bad, and undeleted rows remain for the
			// next run.
			LOGGER.error("Error while updating contact user info "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		} catch (RuntimeException e) {
			LOGGER.error("Runtime Exception in LoadUserForContactTask "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		}
	}

}
