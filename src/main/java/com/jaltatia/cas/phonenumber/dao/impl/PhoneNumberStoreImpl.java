/*
 * Stores phone number lookup rows and a per-source last load time. Each lookup prefixes its query
 * with "S", "R" or "U", reads the matching rows from the phone index, and passes them with the
 * wanted source ids to HandleStore.findByIndex, which returns the users. Replacing a source first
 * removes the keys derived from that source's current cache_handle_data entries, then writes the
 * keys of the new entries. The handle store shares this store's session factory.
 */
package com.jaltatia.cas.phonenumber.dao.impl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;
import com.jaltatia.cas.phonenumber.dao.common.PhoneNumberType;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Phone number lookup rows of the quick search cache (CAS_Common_Data.cache_phone_number_index:
 * "S" + each leading part of a number, "R" + each leading part of the reversed number, "U" + a URI)
 * and the time each source was last loaded (cache_phone_number_last_sync). The users themselves
 * are read from HandleStore.
 */
public class PhoneNumberStoreImpl extends AbstractCassandraDataStoreBase implements PhoneNumberStore
{
    private static final String KEYSPACE = "CAS_Common_Data";
    private static final String PHONE_INDEX = "cache_phone_number_index";
    private static final String LAST_SYNC = "cache_phone_number_last_sync";

    private final HandleStore handleStore;
    private final CassandraPreparedStatement getIndexStmt;
    private final CassandraPreparedStatement putIndexStmt;
    private final CassandraPreparedStatement deleteIndexStmt;
    private final CassandraPreparedStatement putLastSyncStmt;
    private final CassandraPreparedStatement getSourceEntriesStmt;

    /**
     * Builds its own SessionFactory for the keyspace.
     */
    public PhoneNumberStoreImpl()
    {
        this(new SessionFactory(KEYSPACE));
    }

    public PhoneNumberStoreImpl(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        handleStore = new HandleStore(sessionFactory);
        // Selects by index_key alone, so every source and user filed under that key is returned.
        getIndexStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, PHONE_INDEX)
                .where(QueryBuilder.eq("index_key", QueryBuilder.bindMarker())));
        putIndexStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, PHONE_INDEX)
                .value("index_key", QueryBuilder.bindMarker()).value("source_id", QueryBuilder.bindMarker())
                .value("source_key", QueryBuilder.bindMarker()));
        // All three key columns must be bound, so only the row of that one user in that one source
        // is deleted.
        deleteIndexStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, PHONE_INDEX)
                .where(QueryBuilder.eq("index_key", QueryBuilder.bindMarker())).and(QueryBuilder.eq("source_id", QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq("source_key", QueryBuilder.bindMarker())));
        // Reads cache_handle_data directly and uses only its source_key and details columns.
        getSourceEntriesStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, "cache_handle_data")
                .where(QueryBuilder.eq("source_id", QueryBuilder.bindMarker())));
        putLastSyncStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, LAST_SYNC)
                .value("source_id", QueryBuilder.bindMarker()).value("last_sync_time", QueryBuilder.bindMarker()));
    }

    @Override
    public List<QuickSearchResult> findPhoneNumberDetailsInSerial(String phoneNumber, List<String> sourceIds) throws CommonDataStoreException
    {
        // The digits are used as given, with no normalizing. A stored number "4155550100" has the
        // keys "S4" through "S4155550100", so a query of "415" finds it.
        return find("S" + phoneNumber, sourceIds);
    }

    @Override
    public List<QuickSearchResult> findPhoneNumberDetailsInRevese(String reversedPhoneNumber, List<String> sourceIds)
            throws CommonDataStoreException
    {
        // The caller reverses the digits: a number ending in "0100" has the key "R0010", so a
        // query of "0010" finds it.
        return find("R" + reversedPhoneNumber, sourceIds);
    }

    @Override
    public List<QuickSearchResult> findPhoneNumberExactlyForURI(String uri, List<String> sourceIds) throws CommonDataStoreException
    {
        // The URI is lower-cased but not otherwise changed, and null becomes the bare key "U".
        return find("U" + (uri == null ? "" : uri.toLowerCase(Locale.ROOT)), sourceIds);
    }

    @Override
    public Map<String, Long> getAllDirectoriesLastSyncTime() throws CommonDataStoreException
    {
        Map<String, Long> times = new HashMap<>();
        for (Row row : executeBase(QueryBuilder.select().from(KEYSPACE, LAST_SYNC)))
        {
            times.put(row.getString("source_id"), row.getLong("last_sync_time"));
        }
        return times;
    }

    @Override
    public void replaceSourceNumbers(String sourceId, List<QuickSearchResult> entries) throws CommonDataStoreException
    {
        // The source key comes from the row's column; the parsed details entry is used only to
        // derive the old keys.
        for (Row row : executeBase(getSourceEntriesStmt, sourceId))
        {
            String sourceKey = row.getString("source_key");
            // If the parsed entry is null, indexKeys returns no keys, so nothing is deleted for
            // that row.
            QuickSearchResult old = HandleStore.readEntry(row.getString("details"));
            for (String key : indexKeys(old))
            {
                executeBase(deleteIndexStmt, key, sourceId, sourceKey);
            }
        }
        // Deletes run before inserts, so a number a user keeps is deleted and then written again
        // rather than lost.
        for (QuickSearchResult entry : entries)
        {
            for (String key : indexKeys(entry))
            {
                executeBase(putIndexStmt, key, sourceId, entry.getSourceKey());
            }
        }
    }

    @Override
    public void setLastSyncTime(String sourceId, long lastSyncTime) throws CommonDataStoreException
    {
        // source_id is the only key column, so each call overwrites that source's single row.
        executeBase(putLastSyncStmt, sourceId, lastSyncTime);
    }

    private List<QuickSearchResult> find(String indexKey, List<String> sourceIds) throws CommonDataStoreException
    {
        return HandleStore.findByIndex(handleStore, getIndexStmt, indexKey, sourceIds, null);
    }

    /**
     * Collecting into a set means prefixes shared by several numbers of the same user are written
     * only once.
     */
    private static Set<String> indexKeys(QuickSearchResult entry)
    {
        Set<String> keys = new HashSet<>();
        if (entry == null || entry.getPhoneNumbers() == null)
        {
            return keys;
        }
        for (PhoneNumberType number : entry.getPhoneNumbers())
        {
            String value = number.getPhoneNumber();
            if (CommonUtils.isStringNullOrEmpty(value))
            {
                continue;
            }
            // A URI gets a single "U" key with its protocol removed, and no digit prefixes.
            if (CommonUtils.isURI(value))
            {
                keys.add("U" + CommonUtils.allProtocolRemoverFromStart(value));
                continue;
            }
            String normalized = CommonUtils.convertAndNormalizeAlphaNumericPhoneNumber(value);
            if (CommonUtils.isStringNullOrEmpty(normalized))
            {
                continue;
            }
            String reversed = CommonUtils.reverseString(normalized);
            // Two keys are made per digit: "123" gives S1, S12, S123 and R3, R32, R321.
            for (int i = 1; i <= normalized.length(); i++)
            {
                keys.add("S" + normalized.substring(0, i));
                keys.add("R" + reversed.substring(0, i));
            }
        }
        return keys;
    }

    /**
     * Creates the steps that add the phone number lookup and last sync tables.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion)
    {
        // The steps chain through resultingVersion + "_a", so the index table is added before the
        // last sync table.
        List<UpgradeStep> steps = new ArrayList<>();
        steps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEYSPACE, PHONE_INDEX,
                Arrays.asList(new ColumnDefinition("index_key", DataType.text()), new ColumnDefinition("source_id", DataType.text()),
                        new ColumnDefinition("source_key", DataType.text())),
                Arrays.asList("index_key", "source_id", "source_key")));
        steps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, KEYSPACE, LAST_SYNC,
                Arrays.asList(new ColumnDefinition("source_id", DataType.text()), new ColumnDefinition("last_sync_time", DataType.bigint())),
                Arrays.asList("source_id")));
        return steps;
    }
}
