/*
 * Base class for handlers that collect string keys per batch id and then write each batch to an
 * intermediate table chosen by QueryType. processDataRow takes one column of a row and adds it to
 * the batch's set. getBatchAndEnqueue and enqueueData claim and remove a batch's set and pass it
 * to enqueue. enqueue opens a connection and calls the matching SmgrDAO insert. Claiming removes
 * the set, so collected keys are written once, and rollBack discards them instead.
 */
package com.jaltatia.acs.drs.symmetric.util;

import com.jaltatia.acs.drs.symmetric.common.OperationType;
import com.jaltatia.acs.drs.symmetric.common.QueryType;
import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;
import com.jaltatia.cas.common.ConcurrentMapOfSet;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractCommandHandler {
	private static final Log LOGGER = LogFactory.getLog(AbstractCommandHandler.class);

	/**
	 * Default per-handler store keyed by batch id. The protected helpers take a map argument, so
	 * they may work on this map or another.
	 */
	protected final ConcurrentMapOfSet<Long, String> dataMap = new ConcurrentMapOfSet<Long, String>();

	/**
	 * Synchronizes on the handler instance, not on the map passed in. Duplicate keys collapse in
	 * the set.
	 */
	protected synchronized void checkAndUpdateDataMaps(ConcurrentMapOfSet<Long, String> dataMap, long batchId, String key) {
		dataMap.addToSet(batchId, key);
	}

	protected void enqueue(Collection<?> dataSetParam, long batchId, OperationType operationType, DataSource dataSource,
			QueryType queryType) {
		LOGGER.info("Size of dataSet to be processed " + dataSetParam.size() + " and batchId is " + batchId);
		// The connection is closed after the insert or its failure.
		try (Connection connection = dataSource.getConnection();) {
			switch (queryType) {
			case USER_UPDATE:
				LOGGER.info("Inserting the data for CsUserIntermediateData for batchId - " + batchId + " with operation - "
						+ operationType.name());
				DaoHolder.getSmgrDao().insertDrsCsuserIntermediateData(connection, dataSetParam, batchId, operationType.name());
				// A user batch also goes to the contact intermediate table, but only when the
				// repair status is "COMPLETED", in any case.
				String value = DaoHolder.getSmgrDao().findCurrentDrsRepairStatus(connection);
				if ("COMPLETED".equalsIgnoreCase(value)) {
					LOGGER.info("Inserting the data for CsUserForContactIntermediateData for batchId - " + batchId);
					DaoHolder.getSmgrDao().insertDrsCsuserForContactIntermediateData(connection, dataSetParam, batchId,
							operationType.name());
				}
				break;
			case CONTACT_UPDATE:
				LOGGER.info("Inserting the data for CsContactIntermediateData for batchId - " + batchId);
				DaoHolder.getSmgrDao().insertDrsCsContactIntermediateData(connection, dataSetParam, batchId);
				break;
			case ADDRESS_UDPATE:
				LOGGER.info("Inserting the data for CsAddressIntermediateData for batchId - " + batchId);
				DaoHolder.getSmgrDao().insertDrsCsAddressIntermediateData(connection, dataSetParam, batchId);
				break;
			case PRIVATE_CONTACT_UPDATE_USER:
				LOGGER.info("Inserting the data for CsPrivateContactIntermediateData for batchId - " + batchId);
				DaoHolder.getSmgrDao().insertDrsCsPrivateContactUserIntermediateData(connection, dataSetParam, batchId);
				break;
			case CONTACT_DELETE:
				LOGGER.info("Inserting the data for CsDeleteContactIntermediateData for batchId - " + batchId);
				DaoHolder.getSmgrDao().insertDrsCsDeleteContactIntermediateData(connection, dataSetParam, batchId);
				break;
			case CONTACT_LIST_MEMBER_DELETE:
				LOGGER.info("Inserting the data for CsDeleteContactListIntermediateData for batchId - " + batchId);
				DaoHolder.getSmgrDao().insertDrsCsDeleteContactListIntermediateData(connection, dataSetParam, batchId);
				break;
			case USER_COMMUNITY_UPDATE:
				LOGGER.info("Inserting the data for UserCommunityIntermediateData for batchId - " + batchId);
				DaoHolder.getSmgrDao().insertDrsUserCommunityIntermediateData(connection, dataSetParam, batchId);
				break;
			case PRIVATE_CONTACT_UPDATE:
				LOGGER.info("Inserting the data for PrivateContactIntermediateData for batchId - " + batchId);
				DaoHolder.getSmgrDao().insertDrsCsPrivateContactIntermediateData(connection, dataSetParam, batchId);
				break;
			case USER_SETTINGS_UPDATE:
				// Written only when the system property com.jaltatia.aads.install is "yes" (any
				// case). Otherwise the batch is dropped without logging.
				if ("yes".equalsIgnoreCase(System.getProperty("com.jaltatia.aads.install"))) {
					LOGGER.info("Inserting the data for UserSettingsIntermediateData for batchId - " + batchId);
					DaoHolder.getSmgrDao().insertDrsUserSettingsIntermediateData(connection, dataSetParam, batchId,
							operationType.name());
				}
				break;
			// Gated by the same install property as USER_SETTINGS_UPDATE.
			case SIP_ENTITY_UPDATE:
				if ("yes".equalsIgnoreCase(System.getProperty("com.jaltatia.aads.install"))) {
					LOGGER.info("Inserting the data for SipEntityIntermediateData for batchId - " + batchId);
					DaoHolder.getSmgrDao().insertDrsSipEntityIntermediateData(connection, dataSetParam, batchId, operationType.name());
				}
				break;
			default:
				LOGGER.error("Invalid Query Type");
				// Thrown inside the try but not caught by the catches below, so it propagates
				// unwrapped.
				throw new RuntimeException("Invalid Query Type");
			}
		} catch (SQLException e) {
			// The batch has already been removed from the map. The log of the whole set is the
			// only record of it before the failure is rethrown unchecked.
			LOGGER.error("Exception occurred while getting the Connection from DataSource for batchId : " + batchId + " the data lost is "
					+ dataSetParam);
			throw new RuntimeException(e);
		} catch (PGDataStoreException e) {
			LOGGER.error("Exception occurred while inserting data for batchId : " + batchId + " the data lost is " + dataSetParam);
			throw new RuntimeException(e);
		}

	}

	protected void getBatchAndEnqueue(ConcurrentMapOfSet<Long, String> dataMap, long batchId, OperationType opType, DataSource dataSource,
			QueryType queryType) {
		// A null or empty result means there is nothing to write, and no connection is opened.
		Set<String> dataSet = dataMap.claimAndRemoveValueSet(batchId);
		if (dataSet != null && !dataSet.isEmpty()) {
			LOGGER.info("All batches processed now let AADS process the data");
			enqueue(dataSet, batchId, opType, dataSource, queryType);
		}
	}

	/**
	 * columnIndex must lie within rowData. A null cell is skipped, and a null row is only logged.
	 */
	protected void processDataRow(String[] rowData, int columnIndex, ConcurrentMapOfSet<Long, String> dataMap, long batchId) {
		if (rowData != null) {
			String value = rowData[columnIndex];
			LOGGER.info("The value of the processing column " + value);
			if (value != null) {
				checkAndUpdateDataMaps(dataMap, batchId, value);
			}
		} else {
			LOGGER.debug("There is not data from the table update on contact list member");
		}
	}

	/**
	 * Enqueues each batch id currently present, always with OperationType.ADD through enqueueData.
	 */
	public synchronized void enqueueAllData(DataSource dataSource, QueryType queryType) {
		for (Long key : dataMap.keySet()) {
			enqueueData(key, dataSource, queryType);
		}
	}

	/**
	 * Unlike getBatchAndEnqueue, the operation is fixed to ADD and the handler's own dataMap is
	 * used.
	 */
	public synchronized void enqueueData(long batchId, DataSource dataSource, QueryType queryType) {
		Set<String> dataSet = dataMap.claimAndRemoveValueSet(batchId);
		if (dataSet != null && !dataSet.isEmpty()) {
			LOGGER.info("All batches processed now  for address information , let AADS process the data");
			enqueue(dataSet, batchId, OperationType.ADD, dataSource, queryType);
		}
	}

	/**
	 * Drops the batch's keys without writing them. Unlike enqueueData, this is not synchronized.
	 */
	public void rollBack(long batchId) {
		dataMap.claimAndRemoveValueSet(batchId);

	}

}
