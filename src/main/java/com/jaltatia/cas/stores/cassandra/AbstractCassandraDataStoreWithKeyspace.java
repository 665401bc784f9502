/*
 * Adds batch helpers bound to one keyspace. Each helper builds an insert, counter update or delete
 * with QueryBuilder and appends it to the caller's Batch, except incrementCounter, which returns a
 * statement on its own. Nothing runs here; the caller executes the batch afterwards. The update
 * helpers compare the old and new values so that an unchanged column adds no statement, and their
 * boolean result reports whether anything was queued.
 */
package com.jaltatia.cas.stores.cassandra;

import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.querybuilder.Batch;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractCassandraDataStoreWithKeyspace extends AbstractCassandraDataStoreBase {

	private final String keyspace;
	protected static final String EMPTY_STRING = "";

	protected AbstractCassandraDataStoreWithKeyspace(String keyspace, SessionFactory sessionFactory) {
		super(sessionFactory);
		this.keyspace = keyspace;
	}

	/**
	 * Adds an insert of the key and one column only when the value is non-null, and returns
	 * whether it did; a null value is skipped rather than written as a delete.
	 */
	protected boolean addObjectInsertion(Batch batch, String keyCol, String rowKey, String columnFamily, String columnName, Object columnValue) {
		if (columnValue != null) {
			String[] cols = { keyCol, columnName };
			Object[] vals = { rowKey, columnValue };
			batch.add(QueryBuilder.insertInto(this.keyspace, columnFamily).values(cols, vals));
			return true;
		}
		return false;
	}
	
	/**
	 * Both values must be non-null; if either one is null nothing is added, so neither column is
	 * written.
	 */
	protected boolean addObjectInsertion(Batch batch, String keyCol, String rowKey, String columnFamily, String columnName, Object columnValue, String columnName2, Object columnValue2) {
		if (columnValue != null && columnValue2 != null) {
			String[] cols = { keyCol, columnName, columnName2 };
			Object[] vals = { rowKey, columnValue, columnValue2 };
			batch.add(QueryBuilder.insertInto(this.keyspace, columnFamily).values(cols, vals));
			return true;
		}
		return false;
	}


	/**
	 * Queues UPDATE ... SET columnName = columnName + increment for the row, the form that counter
	 * columns need instead of an insert.
	 */
	protected void addCounterIncrement(Batch batch, String keyCol, String rowKey, 
			String columnFamily, String columnName, long increment) {
		batch.add(QueryBuilder.update(this.keyspace, columnFamily).
				where(QueryBuilder.eq(keyCol, rowKey)).
				with(QueryBuilder.incr(columnName, increment)));
	}

	protected RegularStatement incrementCounter(String keyCol, String rowKey, 
			String columnFamily, String columnName, long increment) {
		return QueryBuilder.update(this.keyspace, columnFamily).
				where(QueryBuilder.eq(keyCol, rowKey)).
				with(QueryBuilder.incr(columnName, increment));
	}

	/**
	 * A null new value with a set old value queues a delete of that column and returns true.
	 * Unequal values insert newValue and return true. Equal values, including both null, add
	 * nothing and return false; for example, old "a" and new null queue a delete.
	 */
	protected boolean updateStringColumnValue(Batch batch, String keyCol, String rowKey, String columnFamily, String columnName,
			String oldValue, String newValue) {
		boolean userUpdated = true;
		if ((newValue == null) && (oldValue != null)) {
			batch.add(QueryBuilder.delete(columnName).from(this.keyspace, columnFamily)
					.where(QueryBuilder.eq(keyCol, rowKey)));
		} else {
			if (!StringUtils.equals(oldValue, newValue)) {
				userUpdated = addObjectInsertion(batch, keyCol, rowKey, columnFamily, columnName, newValue);
			} else {
				userUpdated = false;
			}
		}
		return userUpdated;
	}

	protected boolean updateBooleanColumnValue(Batch batch, String keyCol, String rowKey, String columnFamily,
			String columnName, boolean oldValue, boolean newValue) {
		// Primitive booleans cannot be null, so any change queues an insert, and the result is
		// just whether the two values differ.
		boolean needUpdate = oldValue != newValue;
		if (needUpdate) {
			addObjectInsertion(batch, keyCol, rowKey, columnFamily, columnName, newValue);
		}
		return needUpdate;
	}

	/**
	 * Deletes the whole row matching both the key and valueColumn = value, which Cassandra accepts
	 * only when valueColumn is part of the primary key.
	 */
	protected void addDeletionToBatch(Batch batch, String keyColumn, String keyValue, String table, String valueColumn, Object value){
		batch.add(QueryBuilder.delete().from(this.keyspace, table).where(QueryBuilder.eq(keyColumn, keyValue))
				.and(QueryBuilder.eq(valueColumn, value)));
	}



}
