/*
 * Holds the shared paging state for iterators that read the rows under one row key through a
 * prepared statement, and leaves hasNext and next to subclasses. Subclasses read the fixed query
 * inputs through the getters and keep their cursor in startIndex, rowList and resultSize. These
 * three fields are mutable and unsynchronized, so one iterator should stay on one thread. The
 * starting cursor depends only on the descending flag given to the constructor.
 */
package com.jaltatia.cas.stores.cassandra;

import com.datastax.driver.core.Row;

import java.util.List;

public abstract class AbstractBinaryProtocolRowIterator {
	private final AbstractCassandraDataStoreBase dataStore;
	private final CassandraPreparedStatement statement;
	private final String rowKey;
	private final String orderByIdentifier;
	private final int rowLimit;
	private String startIndex = "";
	private List<Row> rowList;
	/**
	 * rowList stays null and resultSize stays 0 until a subclass sets them, so subclasses must
	 * handle the state before their first fetch.
	 */
	private int resultSize;

	public AbstractBinaryProtocolRowIterator(AbstractCassandraDataStoreBase dataStore,
			CassandraPreparedStatement statement, String rowKey, String orderByIdentifier, int rowLimit,
			boolean descending) {
		this.dataStore = dataStore;
		this.statement = statement;
		this.rowLimit = rowLimit;
		this.rowKey = rowKey;
		this.orderByIdentifier = orderByIdentifier;

		// In descending order, start from a key that sorts after the ordinary keys.
		if (descending) {
			startIndex = "~";
		}
	}

	public abstract boolean hasNext() throws CommonDataStoreException;

	public abstract Row next();

	protected CassandraPreparedStatement getPreparedStatement() throws CommonDataStoreException {
		return this.statement;
	}

	protected String getRowKey() {
		return rowKey;
	}

	protected AbstractCassandraDataStoreBase getDataStore() {
		return dataStore;
	}

	protected String getOrderByIdentifier() {
		return orderByIdentifier;
	}

	protected int getRowLimit() {
		return rowLimit;
	}

	protected String getStartIndex() {
		return startIndex;
	}

	/**
	 * Only subclasses move the cursor; the constructor's choice of "" or "~" holds until they do.
	 */
	protected void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}

	protected List<Row> getRowList() {
		return rowList;
	}

	protected void setRowList(List<Row> rowList) {
		this.rowList = rowList;
	}

	protected int getResultSize() {
		return resultSize;
	}

	protected void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

}
