/*
 * Writes given text values into columns of one Cassandra table row during an upgrade. The row's
 * key comes either straight from the key values given to the constructor, or from the first row
 * whose non-key columns match a filter, found by reading the whole table or a key-filtered part of
 * it. runUpgrade checks that every target column exists, resolves the key, reads the row, then
 * issues one UPDATE per column, optionally skipping columns that already hold a value. Values of
 * columns registered through maskColumnsInLogs appear as asterisks in log and error text, and
 * rollback only logs.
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
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;

/**
 * This class is to insert some values in columns of a table.
 * The rows to update are selected either by key column values,
 * or by matching the values of non-key columns.
 *
 * Note - when rows are selected by non-key columns without key values,
 * the whole table is read.
 */
public class InsertValuesUpgradeStep <T> extends UpgradeStep {

    private final SessionFactory sessionFactory;
    private final String keyspace;
    private final String table;
    /**
     * Equality filters on key columns, copied from the caller, so later changes to the caller's
     * map do not reach this step.
     */
    private final Map<String, String> keyColumnValueMap = new HashMap<> ();
    /**
     * Equality filters on non-key columns; when non-empty, each read row is compared against them
     * in memory.
     */
    private final Map<String, String> nonKeyColumnValueMap = new HashMap<> ();
    /**
     * Column name to the value to write; every column here must exist in the table or the step
     * writes nothing.
     */
    private final Map<String, String> columnValueMapForUpdate = new HashMap<> ();

    /**
     * Columns whose values are shown as "*****" in the output of runUpgrade and runRollback and in
     * the wrapped exception message; this changes only text, never what is written.
     */
    private Set<String> maskedColumnsForLogs = new HashSet<> ();
    
    /**
     * When true, a column is written only if its current value is null or empty; when false it is
     * always overwritten.
     */
    private final boolean updateIfNotExist;

    
    /**
     * Constructor for one key update
     * @param updateIfNotExist true if update the column only if currently missing,
     *                         if false then update a row independent of currently 
     *                         exist or not
     */
    public InsertValuesUpgradeStep(
            final SessionFactory sessionFactory,
            final String startingVersion,
            final String resultingVersion,
            final String keyspace,
            final String columnFamily,
            final String keyColumnName,
            final String keyColumnValue,
            final Map<String, String> columnValueMap,
            final boolean updateIfNotExist) {
        // Single-key form: one key column equality and no non-key filter, so the row is addressed
        // directly without reading the table.
        this(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, 
                Collections.singletonMap(keyColumnName, keyColumnValue), Collections.emptyMap(), columnValueMap,
                updateIfNotExist);
    }

    /**
     * Constructor for 1 or more keys update
     */
    public InsertValuesUpgradeStep(
            final SessionFactory sessionFactory,
            final String startingVersion,
            final String resultingVersion,
            final String keyspace,
            final String columnFamily,
            final Map<String, String> keyColumnValueMap,
            final Map<String, String> columnValueMap,
            final boolean updateIfNotExist) {
        this(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily,
                keyColumnValueMap, Collections.emptyMap(), columnValueMap, updateIfNotExist);
    }

    /**
     * Construct an upgrade step to insert values in rows that match by a non-key column
     */
    public static <T> InsertValuesUpgradeStep<T> createWithNonKeyFilter(
            final SessionFactory sessionFactory,
            final String startingVersion,
            final String resultingVersion,
            final String keyspace,
            final String columnFamily,
            final String nonKeyColumnName,
            final String nonKeyColumnValue,
            final Map<String, String> columnValueMapForUpdate,
            final boolean updateIfNotExist) {
        // No key values are passed, so runUpgrade reads the whole table to find the first row
        // whose column holds the given value.
        return new InsertValuesUpgradeStep<>(
            sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily,
            Collections.emptyMap(), Collections.singletonMap(nonKeyColumnName, nonKeyColumnValue),
            columnValueMapForUpdate, updateIfNotExist);
    }

    /**
     * All three maps are copied into this step's own maps; passing null for any of them makes
     * putAll throw NullPointerException.
     */
    private InsertValuesUpgradeStep(
        final SessionFactory sessionFactory,
        final String startingVersion,
        final String resultingVersion,
        final String keyspace,
        final String columnFamily,
        final Map<String, String> keyColumnValueMap,
        final Map<String, String> nonKeyColumnValueMap,
        final Map<String, String> columnValueMap,
        final boolean updateIfNotExist) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.keyColumnValueMap.putAll(keyColumnValueMap);
        this.nonKeyColumnValueMap.putAll(nonKeyColumnValueMap);
      this.columnValueMapForUpdate.putAll(columnValueMap);
        this.updateIfNotExist = updateIfNotExist;
    }
    /**
     * Reports true although runRollback only logs; values written by the upgrade stay in place
     * after rollback.
     */
    @Override
    public boolean canBeRolledBack() {
      return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        // Built before the try block so the catch block can quote the same masked values in its
        // exception message.
        final Map<String, String> columnValueMapForUpdateForLogs = new HashMap<> ();
        columnValueMapForUpdate.entrySet().forEach(e -> columnValueMapForUpdateForLogs.put(e.getKey(),
                maskedColumnsForLogs.contains(e.getKey())? "*****" : e.getValue()));
        printStream.println("Inserting values "+ columnValueMapForUpdateForLogs+" in "+keyspace+"."+table);
        try {
            // One missing column stops the step before any write; for example, with columns a and
            // b where b is absent, a is not written either.
            for(final Entry<String, String> col : columnValueMapForUpdate.entrySet()) {
                if (!sessionFactory.columnExists(keyspace, table, col.getKey())) {
                printStream.println("Column: " + col.getKey() + ", not found, do nothing.");
                return;
                }
            }

            final Map<String, String> keysForUpdate = new HashMap<> ();
            // Without a non-key filter, the constructor's key values are the update key and no
            // read is needed to locate the row.
            if (nonKeyColumnValueMap.isEmpty()) {
                keysForUpdate.putAll(keyColumnValueMap);
          } else {
                printStream.println("nonKeyColumnValueMap: not empty");
                // With no key values the query reads the whole table; otherwise buildWhere narrows
                // it by the key values, which are non-empty in that branch.
                final ResultSet resultSet = sessionFactory.execute(
                    keyColumnValueMap.isEmpty() ?
                        QueryBuilder.select().all().from(keyspace, table)
                        : buildWhere(QueryBuilder.select().all().from(keyspace, table),
                            keyColumnValueMap));
                for (final Row row: resultSet) {
                    // A row matches only if every filter column equals its expected value via
                    // getString; a null cell never matches because equals is called on the
                    // expected value.
                    if (nonKeyColumnValueMap.entrySet().stream()
                        .allMatch(e -> e.getValue().equals(row.getString(e.getKey())))) {
                        // The row's values for all of the table's key columns become the update
                        // key, and the loop then breaks, so at most one matching row, the first
                        // returned, is updated.
                        keysForUpdate.putAll(sessionFactory.getTableKeyColumnNames(keyspace, table).stream()
                            .collect(Collectors.toMap(c -> c, c -> row.getString(c))));
                        break;
                    }
                }
            }

            // Empty when no key values and no filter were given, or when no row matched the
            // filter.
            if (keysForUpdate.isEmpty()) {
                printStream.println("No key values specified, do nothing.");
                return;
            }
            // Reads the row by the resolved key to see its current column values; only the first
            // returned row is used.
            final Row res = sessionFactory
                .execute(buildWhere(QueryBuilder.select().from(keyspace, table), keysForUpdate)).one();
            // No existing row for these keys means nothing is written, so no new row is
            // created.
            if (res != null) {
                // Each column gets its own UPDATE carrying the full key in its WHERE clause, so a
                // failure partway leaves earlier columns already written.
                for (Entry<String, String> col : columnValueMapForUpdate.entrySet()) {
                  String existingColValue = res.getString(col.getKey());
                  // Example: with updateIfNotExist true, an existing value "x" is kept while null
                  // or "" is overwritten; with it false every column is written.
                  if (updateIfNotExist && (existingColValue != null) && !existingColValue.isEmpty()) {
                      continue; 
                  } 
                  final Update.Where updateWhere = QueryBuilder.update(keyspace, table).where();
                  keysForUpdate.entrySet().forEach(e -> updateWhere.and(eq(e.getKey(), e.getValue())));
                  Statement updateQuery =
                      updateWhere.with(QueryBuilder.set(col.getKey(), col.getValue()));
                    sessionFactory.execute(updateQuery);
                }
            }
        } catch (CommonDataStoreException e) {
            // Only CommonDataStoreException is wrapped; the message uses the masked map, so masked
            // values stay hidden here too.
            throw new UpgradeException(
                "Could not insert value for column " + columnValueMapForUpdateForLogs + " in "
          + keyspace + "." + table , e);
        }
    }

    /**
     * Appends one equality condition per map entry, joined with AND; both callers pass a non-empty
     * map, e.g. {id=7, region=eu} yields conditions id = 7 and region = eu.
     */
    private Select.Where buildWhere(final Select select, final Map<String, String> keys) {
        final Select.Where where = select.where();
        keys.entrySet().forEach(e -> where.and(eq(e.getKey(), e.getValue())));
        return where;
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
      // Masking is rebuilt the same way as in runUpgrade, so rollback output hides the same
      // columns.
      final Map<String, String> columnValueMapForUpdateForLogs = new HashMap<> ();
      columnValueMapForUpdate.entrySet().forEach(e -> columnValueMapForUpdateForLogs.put(e.getKey(),
              maskedColumnsForLogs.contains(e.getKey())? "*****" : e.getValue()));
      printStream.println("Rollback of inserting "+ columnValueMapForUpdateForLogs +" to "+keyspace+"."+
                          table + "; nothing to do.");
    }

    /**
     * Adds to the set rather than replacing it; call before runUpgrade or runRollback for the
     * masking to apply to their output.
     */
    public void maskColumnsInLogs(final Set<String> columns) {
        maskedColumnsForLogs.addAll(columns);
    }
}
