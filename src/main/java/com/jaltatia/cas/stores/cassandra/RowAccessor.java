/*
 * Reads single columns of one row, picked out by keyspace, column family, key column and key,
 * through an AbstractCassandraDataStoreBase. The constructor stores these five values, and each
 * typed getter forwards them, with the requested column name and default, to the data store method
 * of the same type. Apart from the data store reference, the class holds only the row's
 * coordinates, so each call is handed to the data store.
 */
package com.jaltatia.cas.stores.cassandra;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.Date;
import java.util.UUID;

/**
 * Provides access to row data by the primary key.
 * <p/>
 */
public class RowAccessor implements CassandraRow {
    /**
     * Receives every column lookup; it is the last constructor argument even though it is declared
     * first.
     */
    private final AbstractCassandraDataStoreBase dataStore;
    private final String keySpace;
    private final String columnFamily;
    private final String keyColumn;
    /**
     * Value of keyColumn that identifies the row; it is sent together with keyColumn on every
     * lookup.
     */
    private final String key;

    /**
     * Constructor.
     * @param keySpace keyspace containing the column family.
     * @param columnFamily column family containing the row.
     * @param keyColumn primary key column.
     * @param key primary key;
     */
    public RowAccessor(String keySpace, String columnFamily, String keyColumn, String key, AbstractCassandraDataStoreBase dataStore) {
        // The constructor only assigns fields, so no data store call happens until a getter is
        // used.
        this.keySpace = keySpace;
        this.columnFamily = columnFamily;
        this.keyColumn = keyColumn;
        this.key = key;
        this.dataStore = dataStore;
    }

    @Override
    public String getStringColumn(String column, String defaultValue) throws CommonDataStoreException {
        // Every getter passes the same four row coordinates in the same order (keySpace,
        // columnFamily, keyColumn, key), followed by the column and defaultValue.
        return dataStore.getStringColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public int getIntColumn(String column, int defaultValue) throws CommonDataStoreException {
        return dataStore.getIntColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public boolean getBooleanColumn(String column, boolean defaultValue) throws CommonDataStoreException {
        return dataStore.getBooleanColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public BigInteger getVarintColumn(String column, BigInteger defaultValue) throws CommonDataStoreException {
        return dataStore.getVarintColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    /**
     * The bigint getter maps to the data store's getLongColumn, because a CQL bigint is a 64-bit
     * value read as a Java long.
     */
    @Override
    public long getBigintColumn(String column, long defaultValue) throws CommonDataStoreException {
        return dataStore.getLongColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public Date getDateColumn(String column, Date defaultValue) throws CommonDataStoreException {
        return dataStore.getDateColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public float getFloatColumn(String column, float defaultValue) throws CommonDataStoreException {
        return dataStore.getFloatColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public double getDoubleColumn(String column, double defaultValue) throws CommonDataStoreException {
        return dataStore.getDoubleColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public BigDecimal getDecimalColumn(String column,  BigDecimal defaultValue) throws CommonDataStoreException {
        return dataStore.getDecimalColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    @Override
    public UUID getUUIDColumn(String column, UUID defaultValue) throws CommonDataStoreException {
        return dataStore.getUUIDColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }

    /**
     * As in the other getters, column and defaultValue are passed through unchanged; when the
     * default is returned depends on the data store method.
     */
    @Override
    public InetAddress getInetColumn(String column, InetAddress defaultValue) throws CommonDataStoreException {
        return dataStore.getInetColumn(keySpace, columnFamily, keyColumn, key, column, defaultValue);
    }
}
