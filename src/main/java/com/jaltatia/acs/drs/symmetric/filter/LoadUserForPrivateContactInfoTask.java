/*
 * Turns rows of drs_cs_private_contact_intermediate_data into contact update records for the users
 * behind changed private contact info. Rows are read by ascending id, at most QUERY_LIMIT_VALUE
 * per pass, and their distinct csprivatecontactinfoid values are collected. The task looks up the
 * matching users once per batch, saves them through insertContactUpdateUserInfo, and deletes the
 * batch up to its highest id. The loop continues while batches are full, and health is set OK on a
 * normal finish and bad on a caught error.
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
 * Find the users for private contact changes
 *
 */
public class LoadUserForPrivateContactInfoTask extends AbstractAudit {

	/** The logger */
	private static final Log LOGGER = LogFactory.getLog(LoadUserForPrivateContactInfoTask.class);

	/** The data source */
	private final DataSource dataSource;

	/**
	 * The id and audit manager are handed to AbstractAudit, and the data source is stored for
	 * runAudit, which opens one connection from it per run.
	 */
	public LoadUserForPrivateContactInfoTask(String id, AuditManager auditManager, DataSource dataSource) {
		super(id, auditManager);
		this.dataSource = dataSource;
	}

	/**
	 * Every run is followed by the same delay, whatever the date.
	 */
	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		return SymmetricConstants.AUDIT_DELAY;
	}

	@Override
	protected void runAudit() {
		// The connection and prepared statement are shared by all passes of this run and closed
		// automatically when it ends or throws.
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("select id, csprivatecontactinfoid from public.drs_cs_private_contact_intermediate_data order by id limit ?")){
			statement.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
			boolean rowExistsInTable = true;
			while (rowExistsInTable) {
				int rowCount = 0;
				ResultSet rs = statement.executeQuery();
				// lastRow ends as the largest id of the batch, given the ascending order, and
				// bounds the delete.
				long lastRow = 0L;
				// Duplicate info ids in a batch collapse to one, in first-seen order.
				Set<String> dataSet = new LinkedHashSet<>();
				while(rs.next()) {
					dataSet.add(rs.getString("csprivatecontactinfoid"));
					lastRow = rs.getLong("id");
					rowCount++;
				}
				// The set is empty only when the pass returned no rows; nothing is written or
				// deleted then.
				if(!dataSet.isEmpty()) {
					// All of the batch's info ids go to a single lookup of the users affected.
					Set<UserIdObjectForContact> userIdObjects = DaoHolder.getSmgrDao().findUpdatedUserForPrivateContactInfo(dataSet, connection);
					LOGGER.info("The number of users updated for private contact info changes is " + userIdObjects.size());
					DaoHolder.getSmgrDao().insertContactUpdateUserInfo(userIdObjects, connection);
					LOGGER.info("Insertion complete into the aads contact info table "+userIdObjects.size());
					// The delete runs after the insert returns and removes every row with id <=
					// lastRow, which is the whole batch; if the lookup or insert throws, the rows
					// stay.
					DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection,
							"delete from public.drs_cs_private_contact_intermediate_data where id <= ?");
				}
				// Only a batch that reached the limit can leave rows behind. With a limit of 100,
				// 100 rows start another pass, while 60 rows or 0 rows end the run.
				if ((rowCount % SymmetricConstants.QUERY_LIMIT_VALUE == 0) && rowCount != 0) {
					rowExistsInTable = true; //loop if there are more than LIMIT_VALUE records, else finish
				} else {
					rowExistsInTable = false;
					LOGGER.debug("AADS process complete for  contact updates for private contacts");
					// Health is marked OK only after a pass ends the loop without an exception.
					AADSDRSHealthStatus.setDrsHealthOK(true);
				}
			}
		} catch (SQLException e) {
			// A connection, query or DAO SQL error ends the run, and DrsUtil handles it.
			DrsUtil.handleSqlError(e);
		} catch (PGDataStoreException e) {
			// A store failure ends the run and marks health bad, and undeleted rows are read again
			// next time.
			LOGGER.error("Error saving data in LoadUserForPrivateContactInfoTask. "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		} catch (RuntimeException e) {
			LOGGER.error("Runtime Exception in LoadUserForPrivateContactInfoTask. "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		}
	}




}
