package com.jaltatia.acs.drs.symmetric.filter;

import com.jaltatia.acs.drs.symmetric.common.SymmetricConstants;
import com.jaltatia.acs.drs.symmetric.common.UserIdObjectForContact;
import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;
import com.jaltatia.acs.drs.symmetric.healthcheck.AADSDRSHealthStatus;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Periodic audit, rescheduled after SymmetricConstants.AUDIT_DELAY each run, that records users
 * whose contacts were deleted.
 */
public class DeleteCsContactHandlerTask extends AbstractAudit {

	private static final Log LOGGER = LogFactory.getLog(DeleteCsContactHandlerTask.class);
	private final DataSource dataSource;

	public DeleteCsContactHandlerTask(String name, AuditManager auditManager, DataSource dataSource) {
		super(name, auditManager);
		this.dataSource = dataSource;
	}

	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		return SymmetricConstants.AUDIT_DELAY;
	}

   /**
     * The job gets executed periodically. The logic here will do following :
     * 
     * 1. Query and pick data from drs_cs_delete_contact_intermediate_data, The
     * maximum number of rows fetched per run is decided by
     * SymmetricConstants.QUERY_LIMIT_VALUE and the table column by which the table is
     * ordered is id. 2. Find out the csuseris from the fetched rows. 3. Update
     * the aads_user_contact_info table with lastUpdatedTime for future reference
     * by AADS
     */

	@Override
	protected void runAudit() {
		LOGGER.debug("DeleteCsContactHandlerTask started..");
		try (Connection connection = dataSource.getConnection();
				PreparedStatement stmt = connection
						.prepareStatement(
								"select id, csuserid from public.drs_cs_delete_contact_intermediate_data order by id limit ?");) {
			stmt.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
			// The same query is re-run each pass. Progress depends on the processed rows being
			// deleted before the next pass.
			while (true) {
				int count = 0;
				long lastRow = 0;
				ResultSet rs = stmt.executeQuery();
				Set<String> dataSet = new LinkedHashSet<>();
				while (rs.next()) {
					// Repeated csuserid values across rows collapse into one entry. Since rows
					// come ordered by id, lastRow ends as the highest id read.
					dataSet.add(rs.getString("csuserid"));
					lastRow = rs.getLong("id");
					count++;
				}
				if (!dataSet.isEmpty()) {
					try {
						// One timestamp is shared by every user in the batch.
						Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
						Set<UserIdObjectForContact> userObjects = new HashSet<>();
						for (String userId : dataSet) {
							UserIdObjectForContact dataObject = new UserIdObjectForContact();
							dataObject.setLastUpdateTime(timeStamp);
							// A non-numeric or null csuserid throws NumberFormatException, caught
							// below as a RuntimeException. Then nothing is deleted and the rows
							// stay in the table.
							dataObject.setUserId(Long.parseLong(userId));
							userObjects.add(dataObject);
						}
						DaoHolder.getSmgrDao().insertContactUpdateUserInfo(userObjects, connection);
						LOGGER.info("Number of users for which contact is deleted  " + userObjects.size());
						// Runs only after the insert succeeds, so intermediate rows are removed
						// only once their users are recorded.
						DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection,
								"delete from public.drs_cs_delete_contact_intermediate_data where id <= ?");
					} catch (PGDataStoreException  | RuntimeException e) {
						AADSDRSHealthStatus.setDrsHealthOK(false);
						LOGGER.error("Error saving the data " + ExceptionUtils.getFullStackTrace(e));
						return;
					}
				} else {
					LOGGER.debug("No user found for which contact is deleted ");
				}
				// Only a full page can leave rows behind. With a limit of 500, fetching 500 rows
				// loops again, while 499 or 0 ends the run.
				if (count % SymmetricConstants.QUERY_LIMIT_VALUE != 0 || count == 0) {
					break;
				}
			}
			LOGGER.debug("DeleteCsContactHandlerTask completed.");
			/* if no any exception happens in one time run consider it success */
			AADSDRSHealthStatus.setDrsHealthOK(true);
		} catch (SQLException e) {
			// A "No suitable driver" error leaves the health status unchanged; any other
			// SQLException marks it not OK.
			if(!CommonUtils.isStringNullOrEmpty(e.getMessage()) && e.getMessage().contains("No suitable driver")){
				// This is possibly because the drs is not enabled and database is not initialized.
				; //ignore this error
			} else {
				AADSDRSHealthStatus.setDrsHealthOK(false);
				LOGGER.error("SQLException in DeleteCsContactHandlerTask." + ExceptionUtils.getFullStackTrace(e));
			}
		} catch (RuntimeException e) {
			AADSDRSHealthStatus.setDrsHealthOK(false);
			LOGGER.error("Runtime Exception in DeleteCsContactHandlerTask." + ExceptionUtils.getFullStackTrace(e));
		}
	}
}
