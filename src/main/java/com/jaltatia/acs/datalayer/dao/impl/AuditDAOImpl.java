/*
 * Reads and writes audit scheduling data in three Cassandra tables of the "acs" keyspace:
 * per-audit configuration, per-audit progress state (last token id and status), and preemption
 * windows. The constructor prepares the keyed statements once and every method reuses them, except
 * getAuditStatus, which builds its query per call, and the table-wide delete. Each public method
 * turns a CommonDataStoreException into a CEException with code 9001 after logging it. The static
 * upgrade-step factory creates the same tables and seeds one configuration row, so the column
 * constants here are shared by the schema, the queries and the row mapping and must stay in step.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.AuditPreemptionWindow;
import com.jaltatia.acs.datalayer.common.AuditStatus;
import com.jaltatia.acs.datalayer.dao.AuditDAO;
import com.jaltatia.acs.domain.AuditConfiguration;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.stores.cassandra.utils.DataStoreUtils;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.InsertInitialValuesUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AuditDAOImpl extends AbstractCassandraDataStoreBase implements AuditDAO {

	
	private static final Logger                     LOGGER                            = LoggerManager.getLogger(AuditDAOImpl.class.getName());
	/**
	 * Each statement is assigned once in initPreparedStatements. Values are bound in placeholder
	 * order, so update statements take the new value first and the audit name last.
	 */
	private CassandraPreparedStatement getAuditConfiguration;
	private CassandraPreparedStatement updateIsEnabledFlag;
	private CassandraPreparedStatement getLastToken;
	private CassandraPreparedStatement updateLastToken;
	private CassandraPreparedStatement updateAuditStatus;
	private CassandraPreparedStatement savePreemptionStatistics;
	private CassandraPreparedStatement updateManualRunEnabled;
	/**
	 * Used by the name checks, which throw an unchecked IllegalArgumentException rather than the
	 * CEException the data store paths raise.
	 */
	private static final String MESSAGE_INVALID_AUDIT_NAME              = "Audit name cannot be null or empty.";
	
	//table name
	public static final String CF_AUDIT_CONFIGURATION="audit_configuration";
	/**
	 * Keyed by auditname alone; the token-id and status methods each write one column of the same
	 * row.
	 */
	public static final String CF_AUDIT_STATE="audit_state";
	/**
	 * Keyed by auditname, starttime and stoptime, so one audit can hold many windows.
	 */
	public static final String CF_AUDIT_PREEMPTION_STATISTICS="audit_preemption_statistics";

	//column names
	public static final String  AUDIT_NAME       = "auditname";
	public static final String  IS_ENABLED       = "isenabled";
	public static final String  BATCH_SIZE       = "batchsize";
	public static final String  START_TIME       = "starttime";
	public static final String  STOP_TIME        = "stoptime";
	public static final String  PREEMPTION_COUNT = "preemptioncount";
	public static final String  LAST_TOKEN_ID    = "lasttokenid";
	public static final String  STATUS           = "status";
	public static final String MAX_RUNNING_HOURS = "maxrunninghours";
	public static final String START_HOUR = "starthour";
	public static final String END_HOUR = "endhour";
	public static final String MANUAL_RUN_ENABLED = "manualrunenabled";

	/**
	 * These defaults are used only in the configuration row seeded by the upgrade steps.
	 */
	private static final int DEFAULT_AUDIT_BATCH_SIZE = 500;
	private static final int DEFAULT_MAX_RUNNING_HOURS_FOR_DATA_INTEGRITY_AUDIT = 1;

	
	/**
	 * Creates the DAO and prepares its statements.
	 *
	 * @param dataStoreSessionFactory
	 *            Data store session factory instance.
	 */
	public AuditDAOImpl(SessionFactory dataStoreSessionFactory) {
		super(dataStoreSessionFactory);
		// Prepares the statements before any DAO method can run. Most methods execute these fields
		// and would fail if they were unset.
		initPreparedStatements(dataStoreSessionFactory);
    }
	
	
	private void initPreparedStatements(SessionFactory sessionFactory) {

        // getAuditConfigurationFromRow reads columns by name, so every column it reads must also
        // appear in this select list.
        getAuditConfiguration = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select(AUDIT_NAME, IS_ENABLED, BATCH_SIZE,
                MAX_RUNNING_HOURS, START_HOUR,
                END_HOUR, MANUAL_RUN_ENABLED)
                .from("acs", CF_AUDIT_CONFIGURATION)
                .where(QueryBuilder.eq(AUDIT_NAME, QueryBuilder.bindMarker())));
		
        // A CQL UPDATE is an upsert, so setting the flag for an unknown audit name creates a row
        // holding only that column and the key.
        updateIsEnabledFlag = new CassandraPreparedStatement(sessionFactory, QueryBuilder.update("acs", CF_AUDIT_CONFIGURATION)
                .with(QueryBuilder.set(IS_ENABLED, QueryBuilder.bindMarker()))
                .where(QueryBuilder.eq(AUDIT_NAME, QueryBuilder.bindMarker())));
		
        getLastToken = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select(LAST_TOKEN_ID)
                .from("acs", CF_AUDIT_STATE)
                .where(QueryBuilder.eq(AUDIT_NAME, QueryBuilder.bindMarker())));
		
        updateLastToken = new CassandraPreparedStatement(sessionFactory, QueryBuilder.update("acs", CF_AUDIT_STATE)
                .with(QueryBuilder.set(LAST_TOKEN_ID, QueryBuilder.bindMarker()))
                .where(QueryBuilder.eq(AUDIT_NAME, QueryBuilder.bindMarker())));
		
        updateAuditStatus = new CassandraPreparedStatement(sessionFactory, QueryBuilder.update("acs", CF_AUDIT_STATE)
                .with(QueryBuilder.set(STATUS, QueryBuilder.bindMarker()))
                .where(QueryBuilder.eq(AUDIT_NAME, QueryBuilder.bindMarker())));
		
		// Because the whole row is the primary key except preemptioncount, saving the same window
		// twice overwrites its count instead of adding a row.
		savePreemptionStatistics = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto("acs",
				CF_AUDIT_PREEMPTION_STATISTICS)
				.value(AUDIT_NAME, QueryBuilder.bindMarker())
				.value(START_TIME, QueryBuilder.bindMarker())
				.value(STOP_TIME, QueryBuilder.bindMarker())
				.value(PREEMPTION_COUNT, QueryBuilder.bindMarker()));

		updateManualRunEnabled = new CassandraPreparedStatement(sessionFactory, QueryBuilder.update("acs", CF_AUDIT_CONFIGURATION)
					.with(QueryBuilder.set(MANUAL_RUN_ENABLED, QueryBuilder.bindMarker()))
					.where(QueryBuilder.eq(AUDIT_NAME, QueryBuilder.bindMarker())));
	}
	
	@Override
	public AuditConfiguration getAuditConfiguration(String auditName) throws CEException {
		if (CommonUtils.isStringNullOrEmpty(auditName)) {
			throw new IllegalArgumentException(MESSAGE_INVALID_AUDIT_NAME);
		}
		Row row = null;
		AuditConfiguration auditConfiguration = null;
		try {
			ResultSet resultSet = executeBase(getAuditConfiguration, auditName);
			// auditname is the whole primary key, so the query yields at most one row.
			row = resultSet.one();
			if (null != row) {
				auditConfiguration = getAuditConfigurationFromRow(row);			
			} else {
				// A missing audit gives a null result rather than an exception, so callers must
				// check for null.
				LOGGER.logBuilderWarn("No audit found with the name : ", auditName);
			}			
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
		
		LOGGER.logBuilderFinest("Returning audit configuration : ",auditConfiguration);

		return auditConfiguration;
	}

	@Override
	public void updateIsEnabledFlag(String auditName, boolean isEnabled) throws CEException {
		if (CommonUtils.isStringNullOrEmpty(auditName)) {
			throw new IllegalArgumentException(MESSAGE_INVALID_AUDIT_NAME);
		}
		try {
			// isEnabled fills the SET placeholder and auditName the WHERE placeholder.
			executeBase(updateIsEnabledFlag, isEnabled, auditName);
			LOGGER.logBuilderFinest("Audit isEnabled flag updated to ", isEnabled ," for audit : ", auditName);
			
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}		
	}

	
	/**
	 * The driver returns false or 0 for null boolean and int columns. A row created only by an
	 * upsert of isenabled therefore maps to batch size 0 and hours 0.
	 */
	private AuditConfiguration getAuditConfigurationFromRow(Row row) {
		AuditConfiguration auditConfiguration = new AuditConfiguration();		
		auditConfiguration.setAuditName(row.getString(AUDIT_NAME));
		auditConfiguration.setEnabled(row.getBool(IS_ENABLED));
		auditConfiguration.setBatchSize(row.getInt(BATCH_SIZE));
		auditConfiguration.setManualRunEnabled(row.getBool(MANUAL_RUN_ENABLED));
		auditConfiguration.setStartHour(row.getInt(START_HOUR));
		auditConfiguration.setEndHour(row.getInt(END_HOUR));
		auditConfiguration.setMaxRunningHours(row.getInt(MAX_RUNNING_HOURS));
		return auditConfiguration;
	}
	
	@Override
	public long getLastBatchTokenId(String auditName) throws CEException {
		
		Row row = null;
		// Stays 0 when no row exists. A row without a stored token id also reads as 0, so callers
		// cannot tell "never run" from "token 0".
		long lastTokenId = 0;		
		try {
			ResultSet resultSet = executeBase(getLastToken, auditName);
			row = resultSet.one();
			if (null != row) {
				lastTokenId = row.getLong(LAST_TOKEN_ID);		
			} else {
				LOGGER.logBuilderWarn("No audit found with the name : ",auditName);
			}	
			
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
		return lastTokenId;
	}

	@Override
	public void updateLastTokenId(String auditName, long lastTokenId) throws CEException {

		if (CommonUtils.isStringNullOrEmpty(auditName)) {
			throw new IllegalArgumentException(MESSAGE_INVALID_AUDIT_NAME);
		}
		try {
			// Like the other updates this is an upsert, so the first call for an audit creates its
			// audit_state row.
			executeBase(updateLastToken, lastTokenId, auditName);
			LOGGER.logBuilderFinest("Audit lastTokenId updated to ",lastTokenId ," for audit : ",auditName);
			
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
	}

	/**
	 * Builds four steps chained by version: startingVersion to R_a, R_a to R_b, R_b to R_c, then
	 * R_c to R. For example, with R "5.1" the table steps end at "5.1_a", "5.1_b" and "5.1_c", and
	 * the seed step ends at "5.1". The LinkedList keeps this order, which the version chain needs.
	 */
	public static Collection<UpgradeStep> createInitialUpgradeStepsForDataIntegrityAudit(SessionFactory sessionFactory, String startingVersion, String resultingVersion ) {
		
		Collection<UpgradeStep> upgradeSteps = new LinkedList<>();

		// Step for adding table audit_configuration
		AddTableUpgradeStep addAuditConfigurationTableUpgradeStep = new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
				"acs", CF_AUDIT_CONFIGURATION, 
				Arrays.asList( new ColumnDefinition(AUDIT_NAME, DataType.text()),
						new ColumnDefinition(IS_ENABLED, DataType.cboolean()),
						new ColumnDefinition(BATCH_SIZE, DataType.cint()),
						new ColumnDefinition(MAX_RUNNING_HOURS, DataType.cint()),
						new ColumnDefinition(START_HOUR, DataType.cint()),
						new ColumnDefinition(END_HOUR, DataType.cint()),
						new ColumnDefinition(MANUAL_RUN_ENABLED, DataType.cboolean())
						),
				Arrays.asList(AUDIT_NAME));
		upgradeSteps.add(addAuditConfigurationTableUpgradeStep);

		// Its starting version is the previous step's resulting version, which ties the two steps
		// in order.
		AddTableUpgradeStep addAuditStateTableUpgradeStep = new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
				"acs", CF_AUDIT_STATE,
				Arrays.asList(new ColumnDefinition(AUDIT_NAME, DataType.text()),
						new ColumnDefinition(LAST_TOKEN_ID, DataType.bigint()),
						new ColumnDefinition(STATUS, DataType.text())
						),
				Arrays.asList(AUDIT_NAME));
		upgradeSteps.add(addAuditStateTableUpgradeStep);
		
		AddTableUpgradeStep addAuditPreemptionStatisticsTableUpgradeStep = new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
				"acs", CF_AUDIT_PREEMPTION_STATISTICS,
				Arrays.asList(new ColumnDefinition(AUDIT_NAME, DataType.text()),
						new ColumnDefinition(START_TIME, DataType.timestamp()),
						new ColumnDefinition(STOP_TIME, DataType.timestamp()),
						new ColumnDefinition(PREEMPTION_COUNT, DataType.cint())
						),
				Arrays.asList(AUDIT_NAME,START_TIME,STOP_TIME));
		upgradeSteps.add(addAuditPreemptionStatisticsTableUpgradeStep);

		// Seeds one row. Positions in the name array and the value array must line up: "Contact
		// Integrity Audit", enabled, batch size 500, max running hours 1, manual run off, start
		// hour 3 and end hour 4. This order differs from the table's column order but matches its
		// own name array.
		InsertInitialValuesUpgradeStep auditConfigurationInsertInitialValuesUpgradeStep = new InsertInitialValuesUpgradeStep(sessionFactory,
				resultingVersion + "_c", resultingVersion,
				"acs", CF_AUDIT_CONFIGURATION,
				new String[] {AUDIT_NAME, IS_ENABLED,BATCH_SIZE, MAX_RUNNING_HOURS,MANUAL_RUN_ENABLED,START_HOUR,END_HOUR},
				new Object[] {"Contact Integrity Audit", true, DEFAULT_AUDIT_BATCH_SIZE, DEFAULT_MAX_RUNNING_HOURS_FOR_DATA_INTEGRITY_AUDIT, false, 3, 4});
		upgradeSteps.add(auditConfigurationInsertInitialValuesUpgradeStep);

		return upgradeSteps;
	}

	@Override
	public void updateAuditStatus(String auditName, AuditStatus auditStatus) throws CEException {
		if (CommonUtils.isStringNullOrEmpty(auditName)) {
			throw new IllegalArgumentException(MESSAGE_INVALID_AUDIT_NAME);
		}
		try {
			// The status is stored as the enum constant's name. getAuditStatus parses it back with
			// valueOf, so renaming a constant leaves stored rows that no longer parse.
			executeBase(updateAuditStatus, auditStatus.name(), auditName);
			LOGGER.logBuilderFinest("Audit status updated to ",auditStatus.name() ," for audit : ",auditName);
			
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
		
	}

	@Override
	public AuditStatus getAuditStatus(String auditName) throws CEException {
		if (CommonUtils.isStringNullOrEmpty(auditName)) {
			throw new IllegalArgumentException(MESSAGE_INVALID_AUDIT_NAME);
		}
		
		Row row = null;
		AuditStatus status = null;
		try {
			// Built per call with the audit name inlined as a value instead of through a prepared
			// statement.
			Statement statement = QueryBuilder.select(STATUS)
					.from("acs", CF_AUDIT_STATE)
					.where(QueryBuilder.eq(AUDIT_NAME, auditName));
			ResultSet resultSet = executeBase(statement);
			row = resultSet.one();
			// the row may exist with only the last token id written
			if (null != row && null != row.getString(STATUS)) {
				// valueOf throws IllegalArgumentException for text that names no constant. That
				// exception is not a CommonDataStoreException, so it escapes the catch below.
				status = AuditStatus.valueOf(row.getString(STATUS));
			} else {
				LOGGER.logBuilderFinest("No status found for the audit : ", auditName);				
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage(),"Exception while fetching audit status for audit : ", auditName);
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}

		return status;
	}

	@Override
	public void deleteAllAuditPreemptionStatistics() throws CEException {
		try {			
			// Clears the windows of every audit, not just one.
			DataStoreUtils.truncateOrDeleteAllRowsInTable("acs", CF_AUDIT_PREEMPTION_STATISTICS, getSessionFactory());
			LOGGER.logBuilderFinest("Deleted all audit preemption statistics ");				
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage(),"Exception while deleting all audit preemption statistics...");
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
	}

	@Override
	public void saveAuditPreemptionStatistics(List<AuditPreemptionWindow> auditPreemptionWindows) throws CEException {
		try {
			// Each window is a separate write, not a batch. A failure partway leaves the windows
			// already written in the table.
			for (AuditPreemptionWindow preEmptionWindow : auditPreemptionWindows) {					
				Date start = getDateFromTimestamp(preEmptionWindow.getStartTime());
				Date stop = getDateFromTimestamp(preEmptionWindow.getStopTime());
				// getDateFromTimestamp maps a zero stop time to null, so a window still open (stop
				// time 0) is skipped.
				if (stop != null) {
					executeBase(savePreemptionStatistics, preEmptionWindow.getIdentity(), start, stop, preEmptionWindow.getPreEmptionCount());
				} else {
					LOGGER.logBuilderFinest("Stop time was null, so preemption window not saved in the db", preEmptionWindow.getIdentity(), " start : ", start);
				}
				LOGGER.logBuilderFinest("Audit preemption window saved " , preEmptionWindow);

			}
			LOGGER.logBuilderFinest("Saved all audit preemption statistics ");
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage(),"Exception while saving audit preemption statistics...");
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
	}

	@Override
	public void updateManualRunEnabledFlagInDatabase(boolean enable) throws CEException {
		try {
			// Always targets the row named by the same literal that the upgrade steps seed. No
			// other audit's flag can be changed here.
			executeBase(updateManualRunEnabled, enable, "Contact Integrity Audit");
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to update manual run enabled flag in database : ",e);
			throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
		}
	}

	/**
	 * Treats 0 as unset and returns null; any other value is read as milliseconds since the epoch.
	 * For example, 1000 gives one second past the epoch, and 0 gives null.
	 */
	public Date getDateFromTimestamp(long timestamp) {
		return timestamp==0 ? null: new Date(timestamp);
	}

}
