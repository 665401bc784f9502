package com.jaltatia.cas.stores.cassandra.utils;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * This class contains static helper methods for clearing Cassandra tables.
 */
public class DataStoreUtils {
    private static final String SYSTEM_SCHEMA = "system_schema";
    private static final String COLUMNS = "columns";
    private static final String KEY_SPACE_NAME = "keyspace_name";
    private static final String COLUMN_NAME = "column_name";
    private static final String TABLE_NAME = "table_name";
    private static final String KIND = "kind";
    private static final String PARTITION_KEY = "partition_key";
    /**
     * Largest number of key values placed in one IN clause of a DELETE.
     */
    private static final int SPLIT_FACTOR = 100;

    private static final Logger LOGGER = LoggerManager.getLogger(DataStoreUtils.class.getName());

    private DataStoreUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * This method clears the provided table by the TRUNCATE statement and if this fails it tries to delete manually rows of the
     * given table.
     *
     * @param keySpace      keyspace name
     * @param columnFamily  table name in the keyspace
     * @param sessionFactory sessionFactory
     * @throws CommonDataStoreException             on failure of the method
     */
    public static void truncateOrDeleteAllRowsInTable(final String keySpace, final String columnFamily,
                                                      final SessionFactory sessionFactory) throws CommonDataStoreException {

        // Only a CommonDataStoreException from TRUNCATE leads to the manual fallback. A
        // RuntimeException from it propagates unchanged.
        final Statement truncate = QueryBuilder.truncate(keySpace, columnFamily);
        try {
            sessionFactory.execute(truncate);
        } catch (final CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to clear the table ", columnFamily, " in the keyspace ", keySpace,
                    " by TRUNCATE statement. Will try to clear munually... ");

            try {
                // A CommonDataStoreException from the fallback reaches the caller as it is. Only a
                // RuntimeException is wrapped.
                deleteAllRowsInTable(keySpace, columnFamily, SYSTEM_SCHEMA, COLUMNS, sessionFactory, SPLIT_FACTOR);
            } catch (final RuntimeException ex) {
                throw new CommonDataStoreException("Runtime exception during clearing the table " + columnFamily);
            }
        }
    }

    /**
     * This method clears the provided table by the TRUNCATE statement and if this fails it tries to delete manually rows of the
     * given table. This method takes another parameter PrintStream to print the log to the provided PrintStream.
     *
     * @param keySpace      keyspace name
     * @param columnFamily  table name in the keyspace
     * @param sessionFactory sessionFactory
     * @param ps            PrintStream
     * @throws CommonDataStoreException             on failure of the method
     */
    public static void truncateOrDeleteAllRowsInTable(final String keySpace, final String columnFamily,
                                                      final SessionFactory sessionFactory, final PrintStream ps) throws CommonDataStoreException {
        final Statement truncate = QueryBuilder.truncate(keySpace, columnFamily);
        try {
            sessionFactory.execute(truncate);
        } catch (final CommonDataStoreException e) {
            // ps is used only on failure, so it is not touched when TRUNCATE succeeds.
            ps.println("Unable to clear the table " + columnFamily + " in the keyspace " + keySpace +
                    " by TRUNCATE statement. Will try to clear munually... ");
            try {
                deleteAllRowsInTable(keySpace, columnFamily, SYSTEM_SCHEMA, COLUMNS, sessionFactory, SPLIT_FACTOR);
            } catch (final RuntimeException ex) {
                ps.println("Unable to delete all entries in " + keySpace + "." + columnFamily + " RuntimeException: " + ex);
                throw new CommonDataStoreException("Runtime exception during clearing the table " + columnFamily);
            }
        }
    }

    /**
     * This method deletes all rows of the given table manually, by the values of its partition key columns.
     *
     * @param keySpace            keyspace name
     * @param columnFamily        CF name
     * @param systemKeySpace      system keyspace of given platform
     * @param systemColumnFamily  CF table containing all columns with primary key used in given platform
     * @param sessionFactory      sessionFactory
     * @param splitFactor         maximum number of primary key values deleted by one statement; if there are more values,
     *                            they are split into chunks of this size which are deleted separately
     * @throws CommonDataStoreException on failure of the method
     */
    public static void deleteAllRowsInTable(final String keySpace, final String columnFamily, final String systemKeySpace,
                                      final String systemColumnFamily, final SessionFactory sessionFactory, final int splitFactor)
            throws CommonDataStoreException {
        LOGGER.logBuilderFinest("Starting deleting all rows in the table ", columnFamily, " manually. Split factor = ", splitFactor);
        // if this statement fails it will throw an CommonDataStoreException to the caller
        final List<Row> results = sessionFactory.execute((QueryBuilder.select(COLUMN_NAME).from(systemKeySpace, systemColumnFamily)
                .allowFiltering().where(QueryBuilder.eq(KEY_SPACE_NAME, keySpace.toLowerCase()))
                .and(QueryBuilder.eq(TABLE_NAME, columnFamily.toLowerCase())).and(QueryBuilder.eq(KIND, PARTITION_KEY)))).all();
        // Names are lowercased above because system_schema stores unquoted names in lower case. If
        // no row matches, the list of keys is empty and get(0) below throws an exception which is
        // wrapped by the callers above.
        // Brackets and quotes are stripped, then the text is split on commas, so ["id", "ts"]
        // becomes [id, ts] and a plain id stays one element.
        final List<String> listOfKeys = results.stream().map(r -> r.getString("column_name"))
                .flatMap(keys -> Arrays.stream(keys.replace("[", "").replace("]", "").replace("\"", "")
                        .trim().split("\\s*,\\s*")))
                .collect(Collectors.toList());
        LOGGER.logBuilderFinest("Keys of the table: ", listOfKeys);
        // With a single partition key column, rows are deleted by the values of this column only.
        final String key = listOfKeys.get(0);
        if (listOfKeys.size() > 1) {
            deleteByPartitionKeys(keySpace, columnFamily, listOfKeys, sessionFactory);
            LOGGER.logBuilderFinest("Deleting finished.");
            return;
        }
        // all() loads every page of the key column into memory at once.
        final List<Row> rowsWithPrimaryKey = sessionFactory.execute((QueryBuilder.select(key).from(keySpace, columnFamily))).all();
        LOGGER.logBuilderFinest("Count of rows for deleting: ", rowsWithPrimaryKey.size());
        // Rows of the same partition share this value, so distinct() makes each value be deleted
        // only once.
        final List<?> primaryKeyList = rowsWithPrimaryKey.stream().map(r -> r.getObject(key)).distinct().collect(Collectors.toList());
        LOGGER.logBuilderFinest("Unique values of primary key: ", primaryKeyList.size());

        if (primaryKeyList.size() <= splitFactor) {
            sessionFactory.execute(QueryBuilder.delete().from(keySpace, columnFamily)
                    .where(QueryBuilder.in(key, primaryKeyList.toArray())));
        } else {
            // splitFactor must be at least 1, or start never advances. For example, 250 values
            // with a split factor of 100 give deletes for [0,100), [100,200) and [200,250).
            for (int start = 0; start < primaryKeyList.size(); start += splitFactor) {
                final int end = Math.min(start + splitFactor, primaryKeyList.size());
                sessionFactory.execute(QueryBuilder.delete().from(keySpace, columnFamily)
                        .where(QueryBuilder.in(key, primaryKeyList.subList(start, end).toArray())));
            }
        }
        LOGGER.logBuilderFinest("Deleting finished.");
    }

    private static void deleteByPartitionKeys(final String keySpace, final String columnFamily, final List<String> keyColumns,
                                              final SessionFactory sessionFactory) throws CommonDataStoreException {
        final List<Row> rows = sessionFactory.execute(QueryBuilder.select(keyColumns.toArray(new String[0]))
                .from(keySpace, columnFamily)).all();
        final List<List<Object>> partitions = rows.stream()
                .map(r -> keyColumns.stream().map(r::getObject).collect(Collectors.toList()))
                .distinct().collect(Collectors.toList());
        for (final List<Object> values : partitions) {
            final Delete.Where where = QueryBuilder.delete().from(keySpace, columnFamily).where();
            for (int i = 0; i < keyColumns.size(); i++) {
                where.and(QueryBuilder.eq(keyColumns.get(i), values.get(i)));
            }
            sessionFactory.execute(where);
        }
    }
}
