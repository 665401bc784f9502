/*
 * Turns rows of drs_csaddress_intermediate_data into contact update records for the affected
 * users. Rows are read in id order, at most QUERY_LIMIT_VALUE per pass, and each batch's distinct
 * csaddressid values go to one user lookup. The results are saved with
 * insertContactUpdateUserInfo, and then every row up to the batch's highest id is deleted. Passes
 * repeat while batches come back full. A normal finish marks DRS health OK, and any error aborts
 * the run.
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
 * Find the users for contact address changes
 *
 */
public class LoadUserForAddressTask extends AbstractAudit {

	/** The logger */
	private static final Log LOGGER = LogFactory.getLog(LoadUserForAddressTask.class);

	/** The data source */
	private final DataSource dataSource;

	/**
	 * Each run takes one connection from this data source and holds it for all its batches.
	 */
	public LoadUserForAddressTask(String id, AuditManager auditManager, DataSource dataSource) {
		super(id, auditManager);
		this.dataSource = dataSource;
	}

	/**
	 * The same fixed delay applies whatever the date.
	 */
	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		return SymmetricConstants.AUDIT_DELAY;
	}

	@Override
	protected void runAudit() {
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("select id, csaddressid from public.drs_csaddress_intermediate_data order by id limit ?")){
			statement.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
			boolean rowExistsInTable = true;
			while (rowExistsInTable) {
				int rowCount = 0;
				// Rows arrive in ascending id order, so lastRow ends as the batch's highest id,
				// which bounds the delete below.
				long lastRow = 0L;
				ResultSet rs = statement.executeQuery();
				// LinkedHashSet drops repeated address ids in a batch and keeps first-seen order,
				// so each id goes into the lookup once.
				Set<String> csaddressSet = new LinkedHashSet<>();
				while(rs.next()) {
					csaddressSet.add(rs.getString("csaddressid"));
					lastRow = rs.getLong("id");
					rowCount++;
				}
				// The set is empty only when the query returned no rows, so nothing is looked up,
				// saved or deleted.
				if (!csaddressSet.isEmpty()) {
					Set<UserIdObjectForContact> userIdObjects = DaoHolder.getSmgrDao().findUpdatedUserForContactAddress(csaddressSet, connection);
					LOGGER.info("The number of users updated for contact address changes is " + userIdObjects.size());
					DaoHolder.getSmgrDao().insertContactUpdateUserInfo(userIdObjects, connection);
					LOGGER.info("Insertion complete into the aads contact info table " + userIdObjects.size());
					// The delete on id <= lastRow removes the whole batch in one statement and
					// runs only after the lookup and insert returned; if either throws, the batch
					// stays for the next run.
					DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(lastRow, connection,
							"delete from public.drs_csaddress_intermediate_data where id <= ?");
					LOGGER.warn("AADS process complete for contact changes: "+userIdObjects.size());
				} else {
					LOGGER.debug("No contact address changes found for any user.");
				}
				// A batch holds at most QUERY_LIMIT_VALUE rows, so this tests for a full batch.
				// With a limit of 100, 250 rows are read as 100, 100 and 50, and the run stops.
				// With exactly 200 rows, a third pass reads 0 and stops.
				if ((rowCount % SymmetricConstants.QUERY_LIMIT_VALUE == 0) && rowCount != 0) {
					rowExistsInTable = true; //loop if there are more than LIMIT_VALUE records, else finish
				} else {
					rowExistsInTable = false;
					AADSDRSHealthStatus.setDrsHealthOK(true);
				}
			}
		} catch (SQLException e) {
			// Any SQL error ends the run, and DrsUtil handles it.
			DrsUtil.handleSqlError(e);
		} catch (PGDataStoreException e) {
			// Store failures from the DAO end the run and mark health bad; rows not yet deleted
			// are read again on a later run.
			LOGGER.error("Error saving data in LoadUserForAddressTask "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		} catch ( RuntimeException e) {
			LOGGER.error("Runtime Exception in LoadUserForAddressTask "+ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		}
	}

}
