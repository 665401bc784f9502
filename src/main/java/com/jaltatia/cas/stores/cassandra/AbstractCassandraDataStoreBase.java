/*
 * Gives Cassandra data stores typed column readers, single-row checks, statement execution and
 * row-to-object mapping, all routed through one SessionFactory. Column readers come in two kinds:
 * those taking a Row return a default when the row is null, lacks the column or holds null in it.
 * Those taking keyspace, table and key first run a one-column select and then apply the same
 * check. Plain statements get a consistency level from the SessionFactory or from a passed
 * strategy before they run, while prepared statements and batches are handed to the factory
 * without one being set here.
 */
package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.dao.cassandra.MissingTableCallback;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.exceptions.InvalidTypeException;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.util.concurrent.ListenableFuture;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class AbstractCassandraDataStoreBase {

	/**
	 * Shared by every execute method and passed on to subclasses through getSessionFactory.
	 */
	private final SessionFactory sessionFactory;
	protected static final String EMPTY_STRING = "";

	protected AbstractCassandraDataStoreBase(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	protected SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	/**
	 * Returns the empty string for a null row, and otherwise defers to the three-argument form,
	 * which also covers missing and null columns.
	 */
	protected String getStringColumnValue(Row row, String columnName) {
		if (row == null) {
			return EMPTY_STRING;
		}
		return getStringColumnValue(row, columnName, EMPTY_STRING);

	}

	/**
	 * Unlike the defaulting overloads, these read the column directly, so a null row throws
	 * NullPointerException and a missing column is left for the driver to reject.
	 */
	protected int getIntegerColumnValue(Row row, String columnName) {
		return row.getInt(columnName);
	}

	protected boolean getBooleanColumnValue(Row row, String columnName) {
		return row.getBool(columnName);
	}

	protected long getLongColumnValue(Row row, String columnName) {
		return row.getLong(columnName);
	}

	protected String getStringColumnValue(Row row, String columnName, String defaultValue) {
		return hasColumn(row, columnName) ? row.getString(columnName) : defaultValue;

	}

	/**
	 * defaultValue is unboxed only when the column is absent, so a null default throws
	 * NullPointerException only in that case.
	 */
	protected boolean getBooleanColumnValue(Row row, String columnName, Boolean defaultValue) {
		return hasColumn(row, columnName) ? row.getBool(columnName) : defaultValue.booleanValue();
	}

	protected int getIntegerColumnValue(Row row, String columnName, int defaultValue) {

		return hasColumn(row, columnName) ? row.getInt(columnName) : defaultValue;

	}

	protected BigInteger getBigIntColumnValue(Row row, String columnName, BigInteger defaultValue) {

		return hasColumn(row, columnName) ? row.getVarint(columnName) : defaultValue;

	}

	protected long getLongColumnValue(Row row, String columnName, long defaultValue) {
		return hasColumn(row, columnName) ? row.getLong(columnName) : defaultValue;
	}

	/**
	 * True only when the row exists, its metadata names the column and the stored value is not
	 * null; every defaulting reader depends on this check.
	 */
	protected boolean hasColumn(Row row, String columnName) {
		return row != null && row.getColumnDefinitions().contains(columnName) && !row.isNull(columnName);

	}

	protected boolean hasColumns(Row row) {
		return row != null && row.getColumnDefinitions().size() > 0;
	}

	/**
	 * Reads the whole result set. It returns false when no rows remain, the column check of the
	 * row when there is exactly one, and throws for two or more; for example, a result with 3 rows
	 * fetches all 3 before it throws.
	 */
	protected boolean hasColumnsBase(ResultSet resultSet) throws CommonDataStoreException {
		if (resultSet.isExhausted()) {
			return false;
		}
		List<Row> allResults = resultSet.all();
		if (allResults.size() == 1) {
			return hasColumns(allResults.get(0));
		}
		throw new CommonDataStoreException("result set has more than one row");
	}

	/**
	 * Follows the same one-row rule as hasColumnsBase but returns the row itself, or null when
	 * there is no row or the row has no columns.
	 */
	protected Row getSingleRowBase(ResultSet resultSet) throws CommonDataStoreException {

		List<Row> rowList = resultSet.all();

		if (rowList.isEmpty()) {
			return null;
		} else if (rowList.size() == 1) {
			return hasColumns(rowList.get(0)) ? rowList.get(0) : null;
		}
		throw new CommonDataStoreException("result set contains more than one row");
	}

	/**
	 * Also counts a row whose metadata is null as empty, which hasColumns would instead try to
	 * read.
	 */
	protected boolean isRowEmpty(Row row) {
		return row == null || row.getColumnDefinitions() == null || row.getColumnDefinitions().size() == 0;

	}

	/**
	 * Sets the consistency level on the caller's own statement object before running it, so the
	 * statement stays changed after the call.
	 */
	public ResultSet executeBase(Statement statement) throws CommonDataStoreException {
		statement.setConsistencyLevel(this.sessionFactory.getConsistencyLevel(statement));
		return this.sessionFactory.execute(statement);
	}

	public ResultSet executeBase(Statement statement, MissingTableCallback missingTableCallback) throws CommonDataStoreException {
		statement.setConsistencyLevel(this.sessionFactory.getConsistencyLevel(statement));
		return this.sessionFactory.execute(statement, missingTableCallback);
	}

	/**
	 * Unlike the Statement overloads, no consistency level is set on this path; the wrapped
	 * statement and values go straight to the factory.
	 */
	public ResultSet executeBase(CassandraPreparedStatement statement, Object... values) throws CommonDataStoreException {
		return this.sessionFactory.execute(new PreparedStatementBuilderImpl(statement, values));
	}

	/**
	 * Wraps the statement and values the same way as the synchronous form, but hands back a future
	 * instead of a ResultSet.
	 */
	public ListenableFuture<ResultSet> executeBaseAsync(CassandraPreparedStatement statement, Object... values) throws CommonDataStoreException {
		return this.sessionFactory.executeAsync(new PreparedStatementBuilderImpl(statement, values));
	}

	/**
	 * Runtime failures from the batch are rethrown as CommonDataStoreException, so callers deal
	 * with a single checked type.
	 */
	public ResultSet executeBase(BatchWithPreparedStatements batch) throws CommonDataStoreException {
		try {
			return this.sessionFactory.execute(batch);
		} catch (RuntimeException e) {
			throw new CommonDataStoreException("Unexpected error preparing statement", e);
		}
	}

	/**
	 * Lets a caller replace the factory's choice of consistency level with its own strategy.
	 */
	protected ResultSet executeBase(Statement statement, ConsistencyLevelStrategy consistencyLevelStrategy)
			throws CommonDataStoreException {
		statement.setConsistencyLevel(consistencyLevelStrategy.getConsistencyLevel(statement));
		return this.sessionFactory.execute(statement);
	}

	/**
	 * Builds SELECT columnName FROM keySpace.table WHERE keyCol = keyValue and returns the first
	 * row, or null when nothing matches.
	 */
	private Row getRow(String keySpace, String table, String keyCol, String keyValue, String columnName)
			throws CommonDataStoreException {
		Statement statement = QueryBuilder.select(columnName).from(
				keySpace, table).where(
						QueryBuilder.eq(keyCol, keyValue));
		return executeBase(statement).one();
	}

	/**
	 * Each of these column getters makes one round trip, so reading several columns of the same
	 * row this way issues one select per column.
	 */
	protected int getIntColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, int defaultValue)
			throws CommonDataStoreException {
		Row result = getRow(keySpace, table, keyCol, keyValue, columnName);
		return result != null && hasColumn(result, columnName) ? result.getInt(columnName) : defaultValue;
	}

	protected String getStringColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, String defaultValue)
			throws CommonDataStoreException {
		Row result = getRow(keySpace, table, keyCol, keyValue, columnName);
		return result != null && hasColumn(result, columnName) ? result.getString(columnName) : defaultValue;
	}

	protected Boolean getBooleanColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, Boolean defaultValue) throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getBool(columnName) : defaultValue;
	}
	
	protected long getLongColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, long defaultValue) throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getLong(columnName) : defaultValue;
	}

	protected BigInteger getVarintColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, BigInteger defaultValue)
			throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getVarint(columnName) : defaultValue;
	}

	protected Date getDateColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, Date defaultValue)
			throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getTimestamp(columnName) : defaultValue;
	}
	
	protected float getFloatColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, float defaultValue) throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getFloat(columnName) : defaultValue;
	}
	
	protected double getDoubleColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, double defaultValue) throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getDouble(columnName) : defaultValue;
	}

	protected BigDecimal getDecimalColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, BigDecimal defaultValue) throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getDecimal(columnName) : defaultValue;
	}

	protected UUID getUUIDColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, UUID defaultValue) throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getUUID(columnName) : defaultValue;
	}

	protected InetAddress getInetColumn(String keySpace, String table, String keyCol, String keyValue, String columnName, InetAddress defaultValue) throws CommonDataStoreException {
		Row row = getRow(keySpace, table, keyCol, keyValue, columnName);
		return row != null && hasColumn(row, columnName) ? row.getInet(columnName) : defaultValue;
	}

	/**
	 * Returns the default when the driver rejects the column name (IllegalArgumentException) or
	 * the column holds another CQL type (InvalidTypeException). A null row still throws, and a
	 * null value is returned as the driver reads it.
	 */
	protected int getIntRowWithDefault(Row row, String columnName, int defValue) {
		try {
			return row.getInt(columnName);
		} catch (IllegalArgumentException e) {
			return defValue;
		} catch (InvalidTypeException e) {
			return defValue;
		}
	}

	/**
	 * Appends the column and the value together and only for a non-null value, so cols and vals
	 * stay the same length with matching indexes.
	 */
	protected void addToList(List<String> cols, List<Object> vals, String col, Object val) {
		if (val != null) {
			cols.add(col);
			vals.add(val);
		}

	}

	/**
	 * Works like addToList but stores val.toString(); for example, a UUID value is added as its
	 * text form.
	 */
	protected void addToStringList(List<String> cols, List<Object> vals, String col, Object val) {
		if (val != null) {
			cols.add(col);
			vals.add(val.toString());
		}

	}

	/**
	 * Lets rowsToObjects take mappers that throw checked exceptions, which
	 * java.util.function.Function cannot declare.
	 */
	@FunctionalInterface
	public interface CheckedFunction<T, R, E extends Exception> {
		R apply(T type) throws E;
	}

	/**
	 * Maps the rows in order and drops null results and those the filter rejects; a null filter
	 * keeps them all. It stops once filterLimit objects are kept, so a limit of 2 over rows
	 * mapping to A, null, B, C returns [A, B] and never maps the row for C. Because the size check
	 * runs after adding, a limit of 0 or less still keeps the first accepted object.
	 */
	protected <R, E extends Exception> List<R> rowsToObjects(Iterable<Row> rows, int filterLimit,
			CheckedFunction<Row, R, E> rowToObject, Predicate<R> filter) throws E {
		List<R> objects = new ArrayList<>();
		for (Row row : rows) {
			R r = rowToObject.apply(row);
			if (r != null && (filter == null || filter.test(r))) {
				objects.add(r);
				if (objects.size() >= filterLimit) {
					break;
				}
			}
		}
		return objects;
	}

}
