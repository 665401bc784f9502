/*
 * Sets one column to a given value in a single Cassandra row during an upgrade. The row is found
 * either from primary key values supplied directly, or by scanning for the first row whose non-key
 * columns hold given text values. runUpgrade checks that the target column exists, resolves the
 * key values into keysForUpdate, then runs an UPDATE with one equality per key column; the two
 * buildWhere overloads add those equalities. A missing column or no resolved key makes the step
 * log and return without writing, and rollback only prints a message.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.datastax.driver.core.querybuilder.Update;

import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class InsertValueUpgradeStep<T> extends UpgradeStep {

    private final SessionFactory sessionFactory;
    private final String keyspace;
    private final String table;
    private final String column;
    private final T value;
    /**
     * Holds exact key values used as the WHERE of the update, or used to narrow the scan when a
     * non-key filter is also set.
     */
    private final Map<String, String> keyColumnValueMap = new HashMap<>();
    /**
     * Holds non-key column values that a row must match as strings. When this map is non-empty,
     * the row's keys come from the scan rather than from keyColumnValueMap.
     */
    private final Map<String, String> nonKeyColumnValueMap = new HashMap<>();

    private InsertValueUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace,
                                  String columnFamily, Map<String, String> keyColumnValueMap,
                                  Map<String, String> nonKeyColumnValueMap, String column, T value) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        // Entries are copied into the step's own maps, so later changes to the caller's map do not
        // reach the step.
        this.keyColumnValueMap.putAll(keyColumnValueMap);
        this.nonKeyColumnValueMap.putAll(nonKeyColumnValueMap);
        this.column = column;
        this.value = value;
    }

    public InsertValueUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace, String columnFamily,
            String keyColumnName, String keyColumnValue, String column, T value) {
        this(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, Collections.singletonMap(keyColumnName, keyColumnValue), column,
                value);
    }

    public InsertValueUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace,
                                  String columnFamily, Map<String, String> keyColumnValueMap, String column, T value) {
        this(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, keyColumnValueMap, Collections.emptyMap(), column,
                        value);
    }

    /**
     * Factory for the scan mode with no key filter, so rows of the whole table are read until one
     * matches.
     */
    public static <T> InsertValueUpgradeStep<T> createWithNonKeyFilter(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
                                                                       String keyspace, String columnFamily, String nonKeyColumnName,
                                                                       String nonKeyColumnValue, String column, T value) {
        return new InsertValueUpgradeStep<>(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily,
                                        Collections.emptyMap(), Collections.singletonMap(nonKeyColumnName, nonKeyColumnValue), column,
                                        value);
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Inserting value for column " + column + " in " + keyspace + "." + table);
        try {
            if (!sessionFactory.columnExists(keyspace, table, column)) {
                printStream.println("Column not found, do nothing.");
                return;
            }
            Map<String, String> keysForUpdate = new HashMap<>();
            // When keyColumnValueMap is empty the select has no WHERE; otherwise it is restricted
            // to those key values.
            if (!nonKeyColumnValueMap.isEmpty()) {
                // find the first row matching the non-key filter and take its primary key values
                ResultSet resultSet = sessionFactory
                                .execute(keyColumnValueMap.isEmpty() ? QueryBuilder.select().all().from(keyspace, table)
                                                : buildWhere(QueryBuilder.select().all().from(keyspace, table), keyColumnValueMap));
                for(Row row: resultSet) {
                    // A row matches only when every filter column, read with getString, equals the
                    // expected value, so a null in the row never matches.
                    if (nonKeyColumnValueMap.entrySet().stream().allMatch(e -> e.getValue().equals(row.getString(e.getKey())))) {
                        // The key map takes every key column name of the table and reads its value
                        // as a string from the matched row. Only the first matching row is used.
                        keysForUpdate.putAll(sessionFactory.getTableKeyColumnNames(keyspace, table).stream()
                            .collect(Collectors.toMap(c -> c, c -> row.getString(c))));
                        break;
                    }
                }
            }else {
                keysForUpdate.putAll(keyColumnValueMap);
            }
            // This is empty when no row matched the filter, or when both maps were empty.
            if (keysForUpdate.isEmpty()) {
                printStream.println("No key values specified, do nothing.");
                return;
            }
            // With keys {id=42} the update sets column to value only in the row whose id is the
            // text 42.
            Statement updateQuery = buildWhere(QueryBuilder.update(keyspace, table), keysForUpdate).with(QueryBuilder.set(column, value));
            printStream.println("Query getting executed for insert value for column " + updateQuery);
            sessionFactory.execute(updateQuery);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not insert value for column " + column + " in " + keyspace + "." + table, e);
        }
    }

    private Select.Where buildWhere(Select select, Map<String, String> keys) {
        Select.Where where = select.where();
        // Each entry adds one equality joined by AND, and an empty map adds none.
        keys.entrySet().forEach(e -> where.and(QueryBuilder.eq(e.getKey(), e.getValue())));
        return where;
    }

    private Update.Where buildWhere(Update update, Map<String, String> keys) {
        Update.Where where = update.where();
        keys.entrySet().forEach(e -> where.and(QueryBuilder.eq(e.getKey(), e.getValue())));
        return where;
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rollback of inserting " + column + " to " + keyspace + "." + table + "; nothing to do.");
    }
}
