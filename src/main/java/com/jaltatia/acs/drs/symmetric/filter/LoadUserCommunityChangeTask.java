/*
 * Moves user community changes out of drs_user_community_intermediate_data, reading rows in id
 * order in batches of at most QUERY_LIMIT_VALUE and handling each row on its own. For each row it
 * decodes the new and old asm instance id sets from JSON, finds the users of the row's commprofile
 * id, and saves them with both sets. It then deletes the row. All of this uses one connection held
 * for the whole run. A row that fails is logged, marks DRS health bad and stays in the table. The
 * task queries again only after a full batch with no failures. getNextAuditDelay gives a fixed
 * pause between runs.
 */
package com.jaltatia.acs.drs.symmetric.filter;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.drs.symmetric.common.SymmetricConstants;
import com.jaltatia.acs.drs.symmetric.common.UserCommunityInfo;
import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;
import com.jaltatia.acs.drs.symmetric.healthcheck.AADSDRSHealthStatus;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.acs.drs.symmetric.util.DrsUtil;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads user community changes from drs_user_community_intermediate_data and
 * saves the affected users with their old and new asm instance ids
 * 
 */
public class LoadUserCommunityChangeTask extends AbstractAudit {

	/** The logger */
	private static final Log LOGGER = LogFactory
			.getLog(LoadUserCommunityChangeTask.class);

	/**
	 * Jackson type token, made as an anonymous subclass so the generic Set<Long> is kept at
	 * runtime; it tells PojoMapper.fromJson to read each JSON column as a set of longs.
	 */
	private static final TypeReference<Set<Long>> TYPE_REF = new TypeReference<Set<Long>>(){/*Empty TypeReference adapter*/};

	/** The data source */
	private final DataSource dataSource;

	/**
	 * The data source is the task's only state; each run takes one connection from it, and
	 * try-with-resources closes that connection when the run ends.
	 */
	public LoadUserCommunityChangeTask(String id, AuditManager auditManager,
			DataSource dataSource) {
		super(id, auditManager);
		this.dataSource = dataSource;
	}

	/**
	 * The date argument is ignored, so every run is followed by the same
	 * SymmetricConstants.AUDIT_DELAY.
	 */
	@Override
	protected long getNextAuditDelay(Date date)
			throws AuditDelayException {
		return SymmetricConstants.AUDIT_DELAY;
	}

	
	/**
	 * Do the actual work
	 */
	@Override
	protected void runAudit() {
		LOGGER.debug("LoadUserCommunityChangeTask started");
		// The connection and statement live across all batches of this run and are closed even
		// when an exception leaves the loop.
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("select id, asmcommprofileid, newusercommunityid, oldusercommunityid, newasminstanceids, oldasminstanceids from public.drs_user_community_intermediate_data order by id limit ?")){
			// The limit is bound once and stays bound for every re-execution of the statement
			// below.
			statement.setLong(1, SymmetricConstants.QUERY_LIMIT_VALUE);
			boolean recordExistsInTable = true;
			// rowFailed is never reset during a run, so one failed row in any batch stops the run
			// from reporting healthy at the end.
			boolean rowFailed = false;
			while (recordExistsInTable) {
				int rowCount = 0;
				// Each pass runs the same query again; because handled rows were deleted, it
				// returns the lowest ids still in the table, failed rows included.
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					long id = rs.getLong("id");
					try {
						// An SQLException while reading the row is not caught by this try, so it
						// ends the whole run through the outer handler.
						final UserCommunityInfo userCommunityInfo = populateUserCommunityInfoObject(rs);
						//find the user ids for which the user community/commprofile id is updated
						final List<Long> userList =  DaoHolder.getSmgrDao().findUserIdsForUserCommunity(connection, userCommunityInfo.getAsmComprofileId());
						// Lookup, insert and delete run in this order on the shared connection,
						// and the row is deleted by its own id only after its users are saved; a
						// throw before the delete leaves the row in the table.
						LOGGER.debug("User id list for which the user community is changed :=  "+userList);
						//save these user ids with the old and new asm instance ids
						DaoHolder.getSmgrDao().insertUserIdsForUserCommunity(connection, userList, 
								userCommunityInfo.getNewAsmInstanceIds(), userCommunityInfo.getOldAsmInstanceIds());
						LOGGER.debug("Old and new user community data is saved");
						//remove row from drs_user_community_intermediate_data once it is processed
						DaoHolder.getSmgrDao().deleteProcessedRowFromIntermediateTable(id, connection, 
								"delete from public.drs_user_community_intermediate_data where id = ?");
						// Only rows that were fully saved and deleted are counted.
						rowCount++;
					} catch (PGDataStoreException | RuntimeException e) {
						LOGGER.error("Error saving the data "+ExceptionUtils.getFullStackTrace(e));
						AADSDRSHealthStatus.setDrsHealthOK(false);
						rowFailed = true;
					} catch (IOException e) {
						LOGGER.error("Exception while parsing JSON string: "+ ExceptionUtils.getFullStackTrace(e));
						AADSDRSHealthStatus.setDrsHealthOK(false);
						rowFailed = true;
					}
				}
				//loop if there are more than QUERY_LIMIT_VALUE records from last statement, else finish
				if ((rowCount % SymmetricConstants.QUERY_LIMIT_VALUE == 0) && rowCount != 0) {
					recordExistsInTable = true; 
				} else {
					LOGGER.debug("User community task completed.");
					recordExistsInTable = false;
					// Health is set back to OK only if no row failed in the whole run; otherwise
					// the false set in the catch remains.
					if (!rowFailed) {
						AADSDRSHealthStatus.setDrsHealthOK(true);
					}
				}
			}
		} catch (SQLException e) {
			// A failed connection, query or row read ends the whole run, and DrsUtil handles the
			// error.
			DrsUtil.handleSqlError(e);
		} catch (RuntimeException e) {
			// Runtime errors outside the per-row try abort the run and mark health bad.
			LOGGER.error("Runtime Exception in LoadUserCommunityChangeTask: "+ ExceptionUtils.getFullStackTrace(e));
			AADSDRSHealthStatus.setDrsHealthOK(false);
		}
	}

	/**
	 * Builds the value object for the current row from the commprofile id and the two asm instance
	 * id sets decoded with TYPE_REF. Malformed JSON surfaces as IOException to the per-row
	 * handler.
	 */
	private UserCommunityInfo populateUserCommunityInfoObject(ResultSet rs) throws SQLException, IOException {
		final UserCommunityInfo object = new UserCommunityInfo();
		object.setAsmComprofileId(rs.getLong("asmcommprofileid"));
		Set<Long> newAsmInstanceIds = PojoMapper.fromJson(rs.getString("newAsmInstanceIds"),TYPE_REF);
		Set<Long> oldAsmInstanceIds = PojoMapper.fromJson(rs.getString("oldAsmInstanceIds"),TYPE_REF);
		object.setNewAsmInstanceIds(newAsmInstanceIds);
		object.setOldAsmInstanceIds(oldAsmInstanceIds);
		return object;
	}


}
