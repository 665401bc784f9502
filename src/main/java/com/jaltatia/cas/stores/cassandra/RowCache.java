package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.logger.Logger;
import com.datastax.driver.core.ColumnDefinitions;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Cache for all column data. 
 * Executes Statement periodically.
 * All result data is cached by lower-case column name with the value's driver type
 * for simple lookup mechanism.
 * 
 */
public class RowCache implements CassandraRow {
    /**
     * Keys are lower-cased column names. Values are the boxed driver types stored by processDef. A
     * concurrent map lets callers read while the refresh thread writes. It cannot hold null, which
     * is why null columns are removed instead of stored.
     */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();
    private final Logger logger;
    private final Statement stmt;
    private final SessionFactory sessionFactory;
    private final ScheduledExecutorService scheduledExecutorService;
    private final long period;
    /**
     * Volatile so a caller sees flags written by another thread. initialized supports the unlocked
     * check in inited. updateDone is written by the refresh thread and read by callers.
     */
    private volatile boolean initialized;
    private volatile boolean updateDone;
    
    /**
     * Constructor.
     * @param stmt Statement to execute
     * @param logger Logger to use for logging
     * @param threadName name of executor thread
     * @param period how often (in seconds) to run statement to refresh data
     * @param sessionFactory session factory used to execute the statement
     */
    public RowCache(Statement stmt, Logger logger, String threadName, long period, SessionFactory sessionFactory) {
        // A single worker thread means refreshes never overlap.
        this(stmt, logger, new ScheduledThreadPoolExecutor(1, new CasThreadFactory(threadName)), period, sessionFactory);
    }
    
    /**
     * Constructor.
     * 
     * @param stmt Statement to execute
     * @param logger Logger to use for logging
     * @param scheduledExecutorService executor running the periodic refresh
     * @param period how often (in seconds) to run statement to refresh data
     * @param sessionFactory session factory used to execute the statement
     */
    public RowCache(Statement stmt, Logger logger, ScheduledExecutorService scheduledExecutorService, long period, SessionFactory sessionFactory) {
        this.stmt = stmt;
        this.logger = logger;
        this.scheduledExecutorService = scheduledExecutorService;
        this.period = period;
        this.sessionFactory = sessionFactory;
    }

    @Override
    public String getStringColumn(String column, String defaultValue) throws CommonDataStoreException {
        inited(column);
        // Lookup is case-insensitive: "UserName" and "username" read the same entry.
        return (String) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public int getIntColumn(String column, int defaultValue) throws CommonDataStoreException {
        inited(column);
        // A missing column returns the boxed default. A column cached with another type, such as a
        // BIGINT read here, throws ClassCastException.
        return (Integer) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public boolean getBooleanColumn(String column, boolean defaultValue) throws CommonDataStoreException {
        inited(column);
        return (Boolean) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public BigInteger getVarintColumn(String column, BigInteger defaultValue) throws CommonDataStoreException {
        inited(column);
        return (BigInteger) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public long getBigintColumn(String column, long defaultValue) throws CommonDataStoreException {
        inited(column);
        return (Long) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public Date getDateColumn(String column, Date defaultValue) throws CommonDataStoreException {
        inited(column);
        return (Date) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public float getFloatColumn(String column, float defaultValue) throws CommonDataStoreException {
        inited(column);
        return (Float) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public double getDoubleColumn(String column, double defaultValue) throws CommonDataStoreException {
        inited(column);
        return (Double) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public BigDecimal getDecimalColumn(String column, BigDecimal defaultValue) throws CommonDataStoreException {
        inited(column);
        return (BigDecimal) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public UUID getUUIDColumn(String column, UUID defaultValue) throws CommonDataStoreException {
        inited(column);
        return (UUID) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    @Override
    public InetAddress getInetColumn(String column, InetAddress defaultValue) throws CommonDataStoreException {
        inited(column);
        return (InetAddress) cache.getOrDefault(column.toLowerCase(Locale.ROOT), defaultValue);
    }

    /**
     * All simple get methods checks the initialization state with this simple method.
     * The first call initializes the cache and starts the refreshing task using scheduledExecutorService.
     * 
     * <p>This method throws an exception if no update has succeeded yet.</p>
     * 
     * @param column Column name to get with calling thread.
     * @throws CommonDataStoreException if simple get method called and no valid data was initialized.
     */
    private void inited(String column) throws CommonDataStoreException {
        // Unlocked fast path; initialize rechecks under the lock.
        if (!initialized) {
            initialize();
        }
        // Throws until one refresh has stored a row. Once true it never resets, so later failed
        // refreshes leave the last good values in place.
        if (!updateDone) {
            throw new CommonDataStoreException("Cache unitialized. Unable to get value for " + column);
        }
    }
    
    /**
     * Executes the first update run and schedules the periodic refresh.
     * Multiple calls can be made but only the first call does anything.
     */
    private synchronized void initialize() {
        if (!initialized) {
            // The first refresh runs on the caller's thread so the first get can succeed. If it
            // fails, initialized still becomes true, and gets throw until a scheduled run
            // succeeds, up to period seconds later.
            update(); //try asap first run
            // Fixed delay: each run starts period seconds after the previous one ends. update
            // catches data store and runtime exceptions, so one failure does not cancel later
            // runs.
            scheduledExecutorService.scheduleWithFixedDelay(() -> update(), period, period, TimeUnit.SECONDS);
            // Set last: if scheduling throws, for example when period is not positive, initialized
            // stays false and the next get retries.
            initialized = true;
        }
    }
    
    private void update() {
        try {
            logger.fine("Updating RowCache");
            
            Row one = sessionFactory.execute(stmt).one();
            // An empty result leaves the cache and updateDone as they were.
            if (one == null) {
                logger.warn("No data found!");
                return;
            }

            // Entries are replaced one at a time, so a reader can see a mix of old and new values
            // during a refresh. Columns missing from this result keep their earlier values.
            for (ColumnDefinitions.Definition def : one.getColumnDefinitions()) {
                processDef(def, one);
            }
            
            // Reached only when every column was processed. An exception part way through leaves
            // some columns updated and updateDone unchanged.
            updateDone = true;
            logger.fine("RowCache updated");
        } catch (CommonDataStoreException | RuntimeException ex) {
            logger.logException(ex, "Unable to update cache: ", ex.getMessage());
        }
    }
    
    private void processDef(ColumnDefinitions.Definition def, Row one) {
        String name = def.getName().toLowerCase(Locale.ROOT);
        // Removing the entry makes getters return their default instead of a stale value.
        if (one.isNull(name)) {
            cache.remove(name);
            logger.logBuilderFinest("Ignoring null field ", name);
            return;
        }
        // Each case stores the boxed type its getter casts to. TIMESTAMP becomes Date, TIMEUUID
        // becomes UUID, and the three text types become String.
        switch (def.getType().getName()) {
            case VARCHAR:
            case TEXT:
            case ASCII:
                cache.put(name, one.getString(name));
                break;
            case INT:
                cache.put(name, one.getInt(name));
                break;
            case BOOLEAN:
                cache.put(name, one.getBool(name));
                break;
            case VARINT:
                cache.put(name, one.getVarint(name));
                break;
            case BIGINT:
                cache.put(name, one.getLong(name));
                break;
            case TIMESTAMP:
                cache.put(name, one.getTimestamp(name));
                break;
            case FLOAT:
                cache.put(name, one.getFloat(name));
                break;
            case DOUBLE:
                cache.put(name, one.getDouble(name));
                break;
            case DECIMAL:
                cache.put(name, one.getDecimal(name));
                break;
            case UUID:
            case TIMEUUID:
                cache.put(name, one.getUUID(name));
                break;
            case INET:
                cache.put(name, one.getInet(name));
                break;
            default:
                // Unhandled types, such as collections, are not cached. A value cached earlier
                // under that name is left as it was.
                logger.logBuilderWarn("Ignoring ", name, " type: ", def.getType().getName());
        }
    }    
}
