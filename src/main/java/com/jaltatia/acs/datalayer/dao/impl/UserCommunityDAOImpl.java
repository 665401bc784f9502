/*
 * Tracks per-user movement status rows in a Cassandra table keyed by server id, then cs user id,
 * recording status, timestamp and a row count. Four prepared statements are built once in the
 * constructor and reused: an insert and a select for whole rows, and an update and a delete that
 * each address a single row by both key parts. Each list-taking method runs one statement per
 * element in list order, so a failure stops the loop with earlier elements already applied. Errors
 * are logged and rethrown as CEException with code 9001, and the static method lists the upgrade
 * steps that create and alter the table.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.UserCommunityDAO;
import com.jaltatia.acs.domain.UserCommunityData;
import com.jaltatia.acs.domain.UserCommunityDataKey;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.AlterTableWithCachePropertyStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class UserCommunityDAOImpl extends ACSAbstractCassandraDataStore implements UserCommunityDAO {
	private static final Logger LOGGER = LoggerManager.getLogger(UserCommunityDAOImpl.class.getName());

	/**
	 * Bind markers in order: serverId, csUserId, userid, status, timestamp, rows.
	 */
	private CassandraPreparedStatement insertInToUserCommMovementCFStmt;

	/**
	 * Binds serverId only, so it returns every row stored under that server.
	 */
	private CassandraPreparedStatement selectUserCommunityDataByServerId;
	
	/**
	 * Binds serverId, then csUserId, covering the full primary key, so each execution removes at
	 * most one row.
	 */
	private CassandraPreparedStatement deleteUserCommunityDataStmt;

	/**
	 * Binds status first, then serverId and csUserId; every executeBase call on it must keep that
	 * order.
	 */
	private CassandraPreparedStatement updateUserCommunityDataStmt;

	public UserCommunityDAOImpl(SessionFactory sessionFactory) {
		super(sessionFactory);
		// Statements are prepared here, once per instance, so every DAO method can rely on these
		// fields being set.
		initPreparedStatements(sessionFactory);
	}

	private void initPreparedStatements(SessionFactory sessionFactory) {
		insertInToUserCommMovementCFStmt = new CassandraPreparedStatement(sessionFactory,
				QueryBuilder
						.insertInto("acs", "user_community_movement_status")
						.value("serverId", QueryBuilder.bindMarker())
						.value("csUserId", QueryBuilder.bindMarker())
						.value("userid", QueryBuilder.bindMarker())
						.value("status", QueryBuilder.bindMarker())
						.value("timestamp", QueryBuilder.bindMarker())
						.value("rows", QueryBuilder.bindMarker()));

		
		selectUserCommunityDataByServerId = new CassandraPreparedStatement(sessionFactory,
				QueryBuilder
						.select()
						.from("acs", "user_community_movement_status")
						.where(QueryBuilder.eq("serverId", QueryBuilder.bindMarker())));

		deleteUserCommunityDataStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder
				.delete().from("user_community_movement_status")
				.where(QueryBuilder.eq("serverId", QueryBuilder.bindMarker())).and(QueryBuilder.eq("csUserId", QueryBuilder.bindMarker())));
		
		updateUserCommunityDataStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder
				.update("acs", "user_community_movement_status")
				.with(QueryBuilder.set("status", QueryBuilder.bindMarker())).where(QueryBuilder.eq("serverId", QueryBuilder.bindMarker())).and(QueryBuilder.eq("csUserId", QueryBuilder.bindMarker())));
	}

	@Override
	public void insertUserCommunityData(final List<UserCommunityData> userCommList) throws CEException {
		try {
			// A null or empty list only logs at finest level and writes nothing.
			if (CommonUtils.isCollectionNotNullOrEmpty(userCommList)) {
				for (UserCommunityData data : userCommList) {
					LOGGER.logBuilderFinest("Query :- ", insertInToUserCommMovementCFStmt," ServerId : ",data.getServerId(), "  , csuserid : ", data.getCsuserId(), " ,  userid : ", data.getUserId(), " ,  status : ",data.getStatus() , " ,  timestamp : ", data.getTimestamp(), "  rowCount : ", data.getRowCount());
					// Arguments follow the bind marker order of the insert statement, and a row
					// with the same serverId and csUserId is overwritten, as Cassandra inserts do.
					super.executeBase(insertInToUserCommMovementCFStmt,data.getServerId(),data.getCsuserId(),data.getUserId(),data.getStatus(),data.getTimestamp(),data.getRowCount());
				}
			} else {
				LOGGER.finest("userCommList is empty");
			}
		} catch (CommonDataStoreException e) {
			LOGGER.error(e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
	}

	@Override
	public void updateUserCommunityStatus(final List<UserCommunityDataKey> keyList, final String status) throws CEException {
		try {
			if (CommonUtils.isCollectionNotNullOrEmpty(keyList)) {
				for (UserCommunityDataKey key : keyList) {
                    LOGGER.logBuilderFinest("Query :- ", updateUserCommunityDataStmt, " Status : ", status, "  , ServerId : ", key.getServerId(), " ,  csuserid : ", key.getCsuserId());
					// Every key gets the same status; a CQL update on a key with no row creates
					// that row with only the status set.
					executeBase(updateUserCommunityDataStmt, status, key.getServerId(), key.getCsuserId());
				}
			} else {
				LOGGER.finest("KeyList is empty");
			}

		} catch (Exception e) {
			// Unlike insertUserCommunityData, this catches every Exception, so runtime errors are
			// wrapped in CEException too.
			LOGGER.error(e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
	}
	
	@Override
	public void deleteUserCommunityData(final List<UserCommunityDataKey> keyList) throws CEException {
		try {
			if (CommonUtils.isCollectionNotNullOrEmpty(keyList)) {
				for (UserCommunityDataKey key : keyList) {
                    LOGGER.logBuilderFinest("Query :- ", deleteUserCommunityDataStmt, " , ServerId : ", key.getServerId(), " , csuserid : ", key.getCsuserId());
					executeBase(deleteUserCommunityDataStmt, key.getServerId(), key.getCsuserId());
				}
			} else {
				LOGGER.finest("KeyList is empty");
			}

		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
	}


	@Override
	public List<UserCommunityData> getUserCommunityDataByServerId(final String serverId) throws CEException {
		List<UserCommunityData> dataList = new ArrayList<UserCommunityData>();
		try {
			// Each returned row is mapped column by column into UserCommunityData in constructor
			// argument order; no matching rows gives an empty list.
			for (Row r : executeBase(selectUserCommunityDataByServerId, serverId)) {
				dataList.add(new UserCommunityData(super.getStringColumnValue(r, "serverId"),
						super.getLongColumnValue(r, "csUserId"), super.getLongColumnValue(r, "userid"),
						super.getStringColumnValue(r, "status"), super.getLongColumnValue(r, "timestamp"),
						super.getLongColumnValue(r, "rows")));
			}

		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
		return dataList;
	}
	
	
	/**
	 * Returns three steps chained by version suffix: keyspace from startingVersion to "_a", table
	 * from "_a" to "_b", then a cache property alter of the table from "_b" to resultingVersion.
	 * The table's primary key is serverId followed by csUserId, which the update and delete
	 * statements depend on.
	 */
	public static Collection<UpgradeStep> createUserCommunityMovementStatusTable(final SessionFactory sessionFactory, 
	        final String startingVersion, final String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));
        
        // add table user_community_movement_status table
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory,
            resultingVersion + "_a", // from version
            resultingVersion + "_b", // to version
            "acs", // Cassandra keyspace
            "user_community_movement_status", //Column Family Name
            Arrays.asList(new ColumnDefinition("serverId", DataType.text()), 
                           new ColumnDefinition("csUserId", DataType.bigint()),
                           new ColumnDefinition("userid", DataType.bigint()),
                           new ColumnDefinition("status", DataType.text()),
                           new ColumnDefinition("timestamp", DataType.bigint()),
                           new ColumnDefinition("rows", DataType.bigint())), // column metadata
            Arrays.asList("serverId", "csUserId")));

        upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory,
            resultingVersion + "_b", // from version
            resultingVersion, // to version
            "acs", // Cassandra keyspace
            "user_community_movement_status",
            "NONE",
            "NONE"));
        return upgradeSteps;
	}
}
