/*
 * Runs as a periodic audit task that turns pending contact-list deletion rows into contact update
 * records for the users of those lists. runAudit pages through the intermediate table in id order
 * and maps each page's contact list ids to user objects through the DAO. It inserts those objects
 * into the contact update table and only then deletes the page's rows, repeating until a page
 * comes back short. Any DAO or runtime failure sets the shared DRS health flag to false, and a run
 * that finishes the loop sets it to true.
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

public class DeleteCsContactListMemberTask extends AbstractAudit {

	private static final Log LOGGER = LogFactory.getLog(DeleteCsContactListMemberTask.class);

	private final DataSource dataSource;

	public DeleteCsContactListMemberTask(String name, AuditManager auditManager, DataSource dataSource) {
		super(name, auditManager);
		this.dataSource = dataSource;
	}

	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		// Uses the same fixed delay between runs whatever date is passed in.
		return SymmetricConstants.AUDIT_DELAY;
	}

	/**
     * The job gets executed periodically. The logic here will do following :
     * 
     * 1. Query and pick data from drs_cs_delete_contact_list_intermediate_data, The
     * maximum number of rows fetched per run is decided by
     * SymmetricConstants.QUERY_LIMIT_VALUE and the table column by which the table is
     * ordered is id. 2. Find out the cs user ids from the contactlistids. 3.
     * Update the aads_user_contact_info table for future
     * reference by AADS
     */

	@Override
	protected void runAudit() {
		LOGGER.debug("DeleteCsContactListMemberTask started..");
		try (Connection connection = dataSource.getConnection();
				PreparedStatement stmt = connection
						.prepareStatement(
								"select id, cscontactlistid from public.drs_cs_delete_contact_list_intermediate_data order by id limit ?");) {
			stmt.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
			// The same statement runs again on each pass. Each processed page is deleted before
			// the next pass, so the statement returns the next rows in id order.
			while (true) {
				int count = 0;
				long lastRow = 0;
				ResultSet rs = stmt.executeQuery();
				Set<String> cscontactlistidSet = new LinkedHashSet<>();
				while (rs.next()) {
					cscontactlistidSet.add(rs.getString("cscontactlistid"));
					// Rows arrive in ascending id, so lastRow ends as the page's highest id.
					// Duplicate list ids collapse in the set but still count as rows for paging.
					lastRow = rs.getLong("id");
					count++;
				}
				if (!cscontactlistidSet.isEmpty()) {
					Set<UserIdObjectForContact> userIdObjects = DaoHolder.getSmgrDao()
							.findCsUserIdForContactListId(cscontactlistidSet, connection);
					LOGGER.info("The number of users updated for contact address changes is " + userIdObjects.size());
					DaoHolder.getSmgrDao().insertContactUpdateUserInfo(userIdObjects, connection);
					LOGGER.info("Insertion complete into the aads contact info table " + userIdObjects.size());
					// This delete runs after the lookup and insert, so if either throws, the
					// page's rows stay in the table and are read again on the next run. The id <=
					// lastRow bound removes the whole page in one statement.
					DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection,
							"delete from public.drs_cs_delete_contact_list_intermediate_data where id <= ?");
				} else {
					LOGGER.debug("No users updated for contact address changes");
				}
				// A full page may mean more rows remain, so the loop repeats. With a limit of 100,
				// a page of 100 rows loops again, while 37 or 0 rows stops.
				if (count % SymmetricConstants.QUERY_LIMIT_VALUE != 0 || count == 0) {
					break;
				}
			}
			LOGGER.trace("AADS process DeleteCsContactListMemberTask complete for contact changes ");
			AADSDRSHealthStatus.setDrsHealthOK(true);
		} catch (SQLException e) {
			// Unlike the other two branches, this one doesn't set the health flag here itself.
			DrsUtil.handleSqlError(e);
		} catch (PGDataStoreException e) {
			LOGGER.error("Error saving the data " + ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		} catch (RuntimeException e) {
			LOGGER.error("Runtime Exception in DeleteCsContactListMemberTask" + ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		}
	}
}
