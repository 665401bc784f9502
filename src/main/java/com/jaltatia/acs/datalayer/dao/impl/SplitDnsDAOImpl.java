/*
 * Stores and reads a mapping from IP address to FQDN in one Cassandra table whose primary key is
 * the IP column. The constructor prepares a single insert statement once and reuses it for every
 * saved entry, while reads and deletes are built as fresh statements on each call.
 * saveSplitDNSData sends each map entry either to that insert or, when the FQDN is blank, to
 * removeSplitDNSData, so one call can both write and delete rows. Store failures are logged and
 * rethrown as CEException with code 9001, and createInitialUpgradeSteps supplies the schema steps
 * that must have run before any of these methods work.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.SplitDnsDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.BindMarker;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Data access methods for split DNS data. Entries are stored in the Cassandra table
 * "autocfg_split_dns" of the "acs" keyspace, keyed by IP address, with the FQDN as value.
 */
public class SplitDnsDAOImpl extends ACSAbstractCassandraDataStore implements SplitDnsDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(SplitDnsDAOImpl.class.getName());
    
    /**
     * Table and column names shared by the statements below and by the schema built in
     * createInitialUpgradeSteps; changing one without the other points queries at columns that do
     * not exist.
     */
    public static final String SPLIT_DNS_TABLE_NAME = "autocfg_split_dns";
    public static final String IP_COLUMN_NAME = "ip";
    public static final String FQDN_COLUMN_NAME = "fqdn";

    public static final String LOG_ERRMSG_SAVE_SPLIT_DNS_DATA = "Error while saving split DNS data.";
    public static final String LOG_ERRMSG_GET_FQDN = "Error while retrieving FQDN for IP address.";
    private static final String LOG_ERRMSG_GET_SPLIT_DNS_DATA = "Error while retrieving split DNS data.";
    private static final String LOG_ERRMSG_REMOVE = "Error while removing split DNS data.";
    
    
    /**
     * Prepared once per DAO instance; its two bind markers take the FQDN first and the IP second,
     * so every executeBase call on it must pass values in that order.
     */
    private final CassandraPreparedStatement updateDnsEntriesStmt;

    public SplitDnsDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        this.updateDnsEntriesStmt = new CassandraPreparedStatement(
                getSessionFactory(),
                QueryBuilder.insertInto("acs", SPLIT_DNS_TABLE_NAME)
                    .values(new String[] {FQDN_COLUMN_NAME, IP_COLUMN_NAME}, 
                            new BindMarker[] {QueryBuilder.bindMarker(), QueryBuilder.bindMarker()}));
    }
    
    /**
     * Returns two steps chained by version: the keyspace step runs from startingVersion to
     * resultingVersion plus "_a", and the table step from there to resultingVersion, so with "1.0"
     * and "2.0" they run 1.0 to 2.0_a, then 2.0_a to 2.0. The table has text columns ip and fqdn,
     * with ip as the only key column.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs",
                SPLIT_DNS_TABLE_NAME,
                Arrays.asList(new ColumnDefinition(IP_COLUMN_NAME, DataType.text()), new ColumnDefinition(FQDN_COLUMN_NAME,
                            DataType.text())), Collections.singletonList(IP_COLUMN_NAME)));
        return upgradeSteps;
    }
    
    /* (non-Javadoc)
     * @see com.jaltatia.acs.datalayer.dao.SplitDnsDAO#saveSplitDNSData(java.util.Map)
     */
    @Override
    public void saveSplitDNSData(final Map<String, String> data) throws CEException {
        // A null or empty map only logs a warning and returns without touching the store.
        if (!CommonUtils.isMapNullOrEmpty(data)) {
            try {
                // Entries are written one at a time in the map's iteration order; if one write
                // fails, the entries already handled stay written and the rest are skipped.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String ip = entry.getKey();
                    String fqdn  = entry.getValue();
                    // Rows are keyed by IP, so an entry with a blank IP cannot address a row; it
                    // is skipped with a fine-level log.
                    if (StringUtils.isBlank(ip)) {
                        LOGGER.logBuilderFine(LOG_ERRMSG_SAVE_SPLIT_DNS_DATA, 
                                " One of provided IP addresses is blank. Respective FQDN is ", fqdn);
                        continue;
                    }
                    // A blank FQDN means delete: the row for this IP is removed rather than
                    // storing an empty value. removeSplitDNSData throws CEException itself, which
                    // this catch block does not intercept, so that exception propagates unchanged.
                    if (StringUtils.isBlank(fqdn)) {
                        LOGGER.logBuilderFine(LOG_ERRMSG_SAVE_SPLIT_DNS_DATA, " IP ", ip, " has blank value. It will be removed from DB");
                        this.removeSplitDNSData(ip);
                        continue;
                    }
                    // A Cassandra insert overwrites any existing row with the same key, so saving
                    // an IP that is already stored replaces its FQDN.
                    executeBase(updateDnsEntriesStmt, fqdn, ip);
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, LOG_ERRMSG_SAVE_SPLIT_DNS_DATA);
                throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SAVE_SPLIT_DNS_DATA, e);
            }
        } else {
            LOGGER.logBuilderWarn("Failed to save split DNS data: the data is null or empty.");
        }
    }

    /* (non-Javadoc)
     * @see com.jaltatia.acs.datalayer.dao.SplitDnsDAO#getSplitDNSData()
     */
    @Override
    public Map<String, String> getSplitDNSData() throws CEException {
        try {
            // Each row becomes one map entry keyed by IP; because IP is the table key, no entry
            // overwrites another, and an empty table yields an empty map.
            Map<String, String> splitDnsData = new HashMap<>();
            Statement query = QueryBuilder.select().all()
                    .from("acs", SPLIT_DNS_TABLE_NAME);
            for (Row r : executeBase(query)) {
                splitDnsData.put(r.getString(IP_COLUMN_NAME),
                        r.getString(FQDN_COLUMN_NAME));
            }
            return splitDnsData;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read split dns data from the database. ", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_SPLIT_DNS_DATA, e);
        }
    }

    /* (non-Javadoc)
     * @see com.jaltatia.acs.datalayer.dao.SplitDnsDAO#getFQDN(java.lang.String)
     */
    @Override
    public String getFQDN(String ip) throws CEException {
        try {
            // Selects by the key column, so at most one row matches; one() takes that row and the
            // helper reads its FQDN column.
            Statement query = QueryBuilder.select()
                    .from("acs", SPLIT_DNS_TABLE_NAME)
                    .where(QueryBuilder.eq(IP_COLUMN_NAME, ip));
            Row row = executeBase(query).one();
            return getStringColumnValue(row, FQDN_COLUMN_NAME);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read FQDN for ip ", ip, " from the database.", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_FQDN, e);
        }
    }

    /* (non-Javadoc)
     * @see com.jaltatia.acs.datalayer.dao.SplitDnsDAO#removeSplitDNSData(java.lang.String)
     */
    @Override
    public void removeSplitDNSData(String ip) throws CEException {
        try {
            // Removes the whole row for the given IP.
            Statement query = QueryBuilder.delete()
                    .from("acs", SPLIT_DNS_TABLE_NAME)
                    .where(QueryBuilder.eq(IP_COLUMN_NAME, ip));
            executeBase(query);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to remove record for ip ", ip, " from the database.", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_REMOVE, e);
        }
    }

}
