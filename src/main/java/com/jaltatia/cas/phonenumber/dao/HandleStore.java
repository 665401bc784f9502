/*
 * Keeps a Cassandra search cache of the users of each contact source. replaceSourceEntries stores
 * each user as JSON in cache_handle_data under (source_id, source_key). It also writes a lookup
 * row in cache_handle_data_index for every exact handle, every handle prefix, and every prefix of
 * each name and name word. It further writes a name row keyed by normalized DN and gives a random
 * unique id to each e-mail address not seen before. The find methods turn a query into a single
 * index key, read the matching lookup rows and load each referenced user through getEntry. Every
 * key passes through normalize, so matching ignores case and surrounding spaces.
 */
package com.jaltatia.cas.phonenumber.dao;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.common.LdapHandleDetails;
import com.jaltatia.cas.phonenumber.dao.common.PhoneNumberType;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.phonenumber.dao.common.UserNameData;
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
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The quick search cache of the users of each contact source (CAS_Common_Data): one row per user
 * in cache_handle_data, lookup rows by handle, handle prefix and name prefix in
 * cache_handle_data_index, names by DN in cache_name_data, and the unique id of each e-mail address
 * in email_unique_id_lookup / email_unique_id_mapping. Phone number lookups are in
 * PhoneNumberStore.
 */
public class HandleStore extends AbstractCassandraDataStoreBase
{
    private static final Logger LOGGER = LoggerManager.getLogger(HandleStore.class.getName());

    /**
     * These are package-visible so that EmailDnStore can prepare its own query on the same index
     * table and columns.
     */
    static final String KEYSPACE = "CAS_Common_Data";
    static final String HANDLE_DATA = "cache_handle_data";
    static final String HANDLE_INDEX = "cache_handle_data_index";
    static final String NAME_DATA = "cache_name_data";
    static final String EMAIL_ID_LOOKUP = "email_unique_id_lookup";
    static final String EMAIL_ID_MAPPING = "email_unique_id_mapping";

    static final String SOURCE_ID = "source_id";
    static final String SOURCE_KEY = "source_key";
    static final String DETAILS = "details";
    static final String INDEX_KEY = "index_key";
    static final String KIND = "kind";

    /** Index key prefixes: exact handle, handle prefix, name prefix. */
    private static final String EXACT = "=";
    private static final String PREFIX = ">";
    /**
     * NAME serves both whole names and their words, and names never get an exact key, so a name
     * search is always a prefix search. The full name still matches, because the longest prefix is
     * the whole value.
     */
    private static final String NAME = "N";

    /**
     * These values fill the kind column of each lookup row. findByIndex compares them ignoring
     * case, and EmailDnStore keeps only EMAIL rows.
     */
    static final String KIND_EMAIL = "EMAIL";
    static final String KIND_IM = "IM";
    static final String KIND_SMGR = "SMGR";
    static final String KIND_NAME = "NAME";

    /**
     * Unknown JSON fields are ignored, so stored details that carry fields QuickSearchResult lacks
     * can still be read.
     */
    static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final CassandraPreparedStatement getEntryStmt;
    private final CassandraPreparedStatement getSourceEntriesStmt;
    private final CassandraPreparedStatement putEntryStmt;
    private final CassandraPreparedStatement deleteEntryStmt;
    private final CassandraPreparedStatement getIndexStmt;
    private final CassandraPreparedStatement putIndexStmt;
    private final CassandraPreparedStatement deleteIndexStmt;
    private final CassandraPreparedStatement getNameStmt;
    private final CassandraPreparedStatement putNameStmt;
    private final CassandraPreparedStatement deleteNameStmt;
    private final CassandraPreparedStatement getIdForEmailStmt;
    private final CassandraPreparedStatement getEmailForIdStmt;
    private final CassandraPreparedStatement putIdForEmailStmt;
    private final CassandraPreparedStatement putEmailForIdStmt;
    private final CassandraPreparedStatement deleteIdForEmailStmt;
    private final CassandraPreparedStatement deleteEmailForIdStmt;

    public HandleStore()
    {
        this(new SessionFactory(KEYSPACE));
    }

    public HandleStore(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        // Each statement is prepared once here, and callers pass values in the order the bind
        // markers appear.
        getEntryStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, HANDLE_DATA)
                .where(QueryBuilder.eq(SOURCE_ID, QueryBuilder.bindMarker())).and(QueryBuilder.eq(SOURCE_KEY, QueryBuilder.bindMarker())));
        getSourceEntriesStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, HANDLE_DATA)
                .where(QueryBuilder.eq(SOURCE_ID, QueryBuilder.bindMarker())));
        putEntryStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, HANDLE_DATA)
                .value(SOURCE_ID, QueryBuilder.bindMarker()).value(SOURCE_KEY, QueryBuilder.bindMarker())
                .value(DETAILS, QueryBuilder.bindMarker()));
        deleteEntryStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, HANDLE_DATA)
                .where(QueryBuilder.eq(SOURCE_ID, QueryBuilder.bindMarker())).and(QueryBuilder.eq(SOURCE_KEY, QueryBuilder.bindMarker())));
        getIndexStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, HANDLE_INDEX)
                .where(QueryBuilder.eq(INDEX_KEY, QueryBuilder.bindMarker())));
        putIndexStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, HANDLE_INDEX)
                .value(INDEX_KEY, QueryBuilder.bindMarker()).value(SOURCE_ID, QueryBuilder.bindMarker())
                .value(SOURCE_KEY, QueryBuilder.bindMarker()).value(KIND, QueryBuilder.bindMarker()));
        // A lookup row can only be deleted by its full four-column key, which is why
        // removeIndexRows needs the kind of each key as well as its text.
        deleteIndexStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, HANDLE_INDEX)
                .where(QueryBuilder.eq(INDEX_KEY, QueryBuilder.bindMarker())).and(QueryBuilder.eq(SOURCE_ID, QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq(SOURCE_KEY, QueryBuilder.bindMarker())).and(QueryBuilder.eq(KIND, QueryBuilder.bindMarker())));
        getNameStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, NAME_DATA)
                .where(QueryBuilder.eq("source_dn", QueryBuilder.bindMarker())));
        putNameStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, NAME_DATA)
                .value("source_dn", QueryBuilder.bindMarker()).value(SOURCE_ID, QueryBuilder.bindMarker())
                .value("display_name", QueryBuilder.bindMarker()).value("first_name", QueryBuilder.bindMarker())
                .value("last_name", QueryBuilder.bindMarker()));
        deleteNameStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, NAME_DATA)
                .where(QueryBuilder.eq("source_dn", QueryBuilder.bindMarker())));
        getIdForEmailStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, EMAIL_ID_LOOKUP)
                .where(QueryBuilder.eq("email", QueryBuilder.bindMarker())));
        getEmailForIdStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, EMAIL_ID_MAPPING)
                .where(QueryBuilder.eq("id", QueryBuilder.bindMarker())));
        putIdForEmailStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, EMAIL_ID_LOOKUP)
                .value("email", QueryBuilder.bindMarker()).value("id", QueryBuilder.bindMarker()));
        putEmailForIdStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, EMAIL_ID_MAPPING)
                .value("id", QueryBuilder.bindMarker()).value("email", QueryBuilder.bindMarker()));
        deleteIdForEmailStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, EMAIL_ID_LOOKUP)
                .where(QueryBuilder.eq("email", QueryBuilder.bindMarker())));
        deleteEmailForIdStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, EMAIL_ID_MAPPING)
                .where(QueryBuilder.eq("id", QueryBuilder.bindMarker())));
    }

    /**
     * Users of the given sources whose handle (e-mail, IM or SMGR login) is exactly the given one,
     * ignoring case; results follow the order of the sources.
     */
    public List<QuickSearchResult> findUsersOnHandleStrictMatch(String handle, List<String> sourceIds) throws CommonDataStoreException
    {
        return findByIndex(EXACT + normalize(handle), sourceIds, null);
    }

    /**
     * Users of the given sources with a handle of the given kind ("EMAIL", "IM", "SMGR"; all kinds
     * when empty) that starts with the criteria (prefixMatch) or equals it.
     */
    public List<QuickSearchResult> findUsersOnHandle(String criteria, List<String> sourceIds, String kind, boolean prefixMatch)
            throws CommonDataStoreException
    {
        // With prefixMatch, "ann" becomes ">ann". That matches every handle starting with ann,
        // because each prefix was stored as a row of its own.
        return findByIndex((prefixMatch ? PREFIX : EXACT) + normalize(criteria), sourceIds, kind);
    }

    /**
     * Users of the given sources with a first, last or display name (or a word of it) that starts
     * with the given name, ignoring case. The kind is not used for names.
     */
    public List<QuickSearchResult> findUsersOnName(String name, List<String> sourceIds, String kind) throws CommonDataStoreException
    {
        // The kind argument is passed on as null, so name rows are never filtered by kind.
        return findByIndex(NAME + normalize(name), sourceIds, null);
    }

    /**
     * Returns the DN of the user with the given key in the given source, or null.
     */
    public String findDnFromSourceKey(String sourceKey, String sourceId) throws CommonDataStoreException
    {
        QuickSearchResult entry = getEntry(sourceId, sourceKey);
        return entry == null ? null : entry.getDn();
    }

    /**
     * Returns the names of the users with the given DNs, by DN; DNs not cached are left out.
     */
    public Map<String, UserNameData> getNamesDataForDN(Set<String> dns) throws CommonDataStoreException
    {
        Map<String, UserNameData> names = new HashMap<>();
        for (String dn : dns)
        {
            // The lookup uses the normalized DN, but the result map keeps the caller's DN as
            // given; one() returns null when no row exists.
            Row row = executeBase(getNameStmt, normalize(dn)).one();
            if (row != null)
            {
                names.put(dn, new UserNameData(getStringColumnValue(row, SOURCE_ID, null), getStringColumnValue(row, "display_name", null),
                        getStringColumnValue(row, "first_name", null), getStringColumnValue(row, "last_name", null)));
            }
        }
        return names;
    }

    public String findUUIDForEmail(String email) throws CommonDataStoreException
    {
        // A null address skips the query and returns null; otherwise the lookup uses the
        // normalized address.
        Row row = email == null ? null : executeBase(getIdForEmailStmt, normalize(email)).one();
        return row == null ? null : getStringColumnValue(row, "id", null);
    }

    public String findEmailForUUID(String uuid) throws CommonDataStoreException
    {
        // Ids are stored as generated, so the uuid is matched without normalizing.
        Row row = uuid == null ? null : executeBase(getEmailForIdStmt, uuid).one();
        return row == null ? null : getStringColumnValue(row, "email", null);
    }

    /**
     * Returns every e-mail address with its unique id.
     */
    public Map<String, String> loadEntriesToCache() throws CommonDataStoreException
    {
        Map<String, String> entries = new HashMap<>();
        // Reads the whole lookup table in one unfiltered query. Keys are the normalized addresses
        // as stored.
        for (Row row : executeBase(QueryBuilder.select().from(KEYSPACE, EMAIL_ID_LOOKUP)))
        {
            entries.put(getStringColumnValue(row, "email", null), getStringColumnValue(row, "id", null));
        }
        return entries;
    }

    /**
     * Forgets the unique id of the e-mail address of a deleted user.
     */
    public void removeEmailToUniquIdForDeletedUsers(String email) throws CommonDataStoreException
    {
        // The id must be read before the lookup row is deleted, because the mapping row can only
        // be found through that id. When the address had no id, the mapping delete is skipped.
        String uuid = findUUIDForEmail(email);
        executeBase(deleteIdForEmailStmt, normalize(email));
        if (uuid != null)
        {
            executeBase(deleteEmailForIdStmt, uuid);
        }
    }

    /**
     * Replaces the cached users of a source by the given ones: new and changed users are written,
     * users no longer given are removed with their lookup rows. Each e-mail address gets a unique
     * id the first time it is seen.
     *
     * @return the number of users removed
     */
    public int replaceSourceEntries(String sourceId, List<QuickSearchResult> entries) throws CommonDataStoreException
    {
        // First pass: loads every cached user of the source, keyed by source key. Rows whose
        // details are null are skipped, while unreadable JSON throws and stops the whole
        // replacement.
        Map<String, QuickSearchResult> existing = new HashMap<>();
        for (Row row : executeBase(getSourceEntriesStmt, sourceId))
        {
            QuickSearchResult entry = fromJson(getStringColumnValue(row, DETAILS, null));
            if (entry != null)
            {
                existing.put(getStringColumnValue(row, SOURCE_KEY), entry);
            }
        }
        Set<String> current = new HashSet<>();
        for (QuickSearchResult entry : entries)
        {
            current.add(entry.getSourceKey());
            QuickSearchResult old = existing.get(entry.getSourceKey());
            if (old != null)
            {
                // The old lookup rows are removed before the new ones are written, so that a
                // changed handle or name leaves no stale key pointing at this user. Keys the user
                // still has are written again just below.
                removeIndexRows(old);
            }
            // The insert overwrites any earlier row with the same source key.
            executeBase(putEntryStmt, sourceId, entry.getSourceKey(), toJson(entry));
            for (List<String> key : indexKeys(entry))
            {
                // Lookup rows are written under the sourceId argument, but removeIndexRows deletes
                // them under the entry's own getSourceId. Given entries must therefore carry this
                // sourceId for their rows to be found later.
                executeBase(putIndexStmt, key.get(0), sourceId, entry.getSourceKey(), key.get(1));
            }
            if (entry.getDn() != null)
            {
                // Users without a DN get no name row.
                executeBase(putNameStmt, normalize(entry.getDn()), sourceId, entry.getDisplayName(), entry.getFirstName(), entry.getLastName());
            }
            // Only the first e-mail address gets a unique id; the second address is indexed but
            // not given one.
            assignUniqueId(entry.getLdapHandleDetails() == null ? null : entry.getLdapHandleDetails().getEmailAddress());
        }
        // Second pass: cached users of the source that are missing from the given list are removed
        // together with their lookup and name rows. Only these removals are counted.
        int removed = 0;
        for (Map.Entry<String, QuickSearchResult> old : existing.entrySet())
        {
            if (!current.contains(old.getKey()))
            {
                removeIndexRows(old.getValue());
                executeBase(deleteEntryStmt, sourceId, old.getKey());
                if (old.getValue().getDn() != null)
                {
                    // The e-mail unique id of a removed user is left in place;
                    // removeEmailToUniquIdForDeletedUsers removes it separately.
                    executeBase(deleteNameStmt, normalize(old.getValue().getDn()));
                }
                removed++;
                LOGGER.logBuilderFine("Removed cached user ", old.getValue().getDn(), " of source ", sourceId);
            }
        }
        return removed;
    }

    /**
     * Key of a directory user in the cache: a name-based UUID of its DN.
     */
    public static String getSourceKeyForDn(String dn)
    {
        // nameUUIDFromBytes gives an MD5-based type 3 UUID, so the same DN always maps to the same
        // key. After normalizing, " CN=A " and "cn=a" share one key.
        return UUID.nameUUIDFromBytes(normalize(dn).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
    }

    QuickSearchResult getEntry(String sourceId, String sourceKey) throws CommonDataStoreException
    {
        Row row = executeBase(getEntryStmt, sourceId, sourceKey).one();
        // Returns null both when no row exists and when the row's details are null.
        return row == null ? null : fromJson(getStringColumnValue(row, DETAILS, null));
    }

    /**
     * Reads the entries that the lookup rows of the given key point at, in the order of the
     * sources, skipping sources not asked for.
     */
    List<QuickSearchResult> findByIndex(String indexKey, List<String> sourceIds, String kind) throws CommonDataStoreException
    {
        // Delegates to the static form, passing this store's own index statement.
        return findByIndex(this, getIndexStmt, indexKey, sourceIds, kind);
    }

    /**
     * Being static, this can run with any store and any prepared statement that selects lookup
     * rows by index key. Sources not listed in sourceIds are dropped, and a null list gives an
     * empty result.
     */
    public static List<QuickSearchResult> findByIndex(HandleStore store, CassandraPreparedStatement indexStmt, String indexKey,
            List<String> sourceIds, String kind) throws CommonDataStoreException
    {
        // Slots are keyed in sourceIds order, so results come out grouped by source in the
        // caller's order, whatever order Cassandra returns rows in. A source listed twice keeps a
        // single slot.
        Map<String, List<QuickSearchResult>> bySource = new LinkedHashMap<>();
        if (sourceIds == null)
        {
            return new ArrayList<>();
        }
        for (String sourceId : sourceIds)
        {
            bySource.put(sourceId, new ArrayList<>());
        }
        Set<String> seen = new HashSet<>();
        for (Row row : store.executeBase(indexStmt, indexKey))
        {
            String sourceId = row.getString(SOURCE_ID);
            String sourceKey = row.getString(SOURCE_KEY);
            if (!bySource.containsKey(sourceId))
            {
                continue;
            }
            // The kind filter applies only when a non-empty kind is given and the row has a kind
            // column. The seen set drops further rows for the same user; for example, a user whose
            // EMAIL and IM handles share a prefix is returned once. Because the kind check comes
            // first, a rejected row is not marked as seen.
            if ((kind != null && !kind.isEmpty() && row.getColumnDefinitions().contains(KIND) && !kind.equalsIgnoreCase(row.getString(KIND)))
                    || !seen.add(sourceId + "|" + sourceKey))
            {
                continue;
            }
            // One read is made per matching user, and a lookup row whose user row is gone is
            // skipped.
            QuickSearchResult entry = store.getEntry(sourceId, sourceKey);
            if (entry != null)
            {
                bySource.get(sourceId).add(entry);
            }
        }
        List<QuickSearchResult> results = new ArrayList<>();
        // The per-source lists are concatenated, each keeping its users in the order their rows
        // were read.
        bySource.values().forEach(results::addAll);
        return results;
    }

    private void removeIndexRows(QuickSearchResult entry) throws CommonDataStoreException
    {
        for (List<String> key : indexKeys(entry))
        {
            // The keys are recomputed from the old entry, so they match the rows written for it,
            // as long as its fields have not changed since.
            executeBase(deleteIndexStmt, key.get(0), entry.getSourceId(), entry.getSourceKey(), key.get(1));
        }
    }

    /**
     * The lookup rows of an entry, each as (index key, kind).
     */
    private static Set<List<String>> indexKeys(QuickSearchResult entry)
    {
        // Using a set means a key shared by several fields, such as equal first and display names,
        // is written or deleted only once.
        Set<List<String>> keys = new HashSet<>();
        LdapHandleDetails handles = entry.getLdapHandleDetails();
        if (handles != null)
        {
            addHandleKeys(keys, handles.getEmailAddress(), KIND_EMAIL);
            addHandleKeys(keys, handles.getEmailAddress_1(), KIND_EMAIL);
            addHandleKeys(keys, handles.getIMHandle(), KIND_IM);
            addHandleKeys(keys, handles.getIMHandle_1(), KIND_IM);
            addHandleKeys(keys, handles.getSMGRLoginName(), KIND_SMGR);
        }
        // Each of the five name fields is indexed as a whole and word by word. So "Mary Ann" is
        // found by "mar", "mary a" and "ann".
        for (String name : Arrays.asList(entry.getFirstName(), entry.getLastName(), entry.getDisplayName(), entry.getAsciiFirstName(),
                entry.getAsciiLastName()))
        {
            if (!CommonUtils.isStringNullOrEmpty(name))
            {
                String normalized = normalize(name);
                addPrefixes(keys, NAME, normalized, KIND_NAME);
                // A one-word name splits into the name itself, and the set absorbs the duplicate
                // keys.
                for (String word : normalized.split("\\s+"))
                {
                    addPrefixes(keys, NAME, word, KIND_NAME);
                }
            }
        }
        return keys;
    }

    private static void addHandleKeys(Set<List<String>> keys, String handle, String kind)
    {
        if (!CommonUtils.isStringNullOrEmpty(handle))
        {
            String normalized = normalize(handle);
            // A handle gets its exact key plus every prefix, the full handle included under the
            // prefix marker. For example, "ab" gives "=ab", ">a" and ">ab".
            keys.add(Arrays.asList(EXACT + normalized, kind));
            addPrefixes(keys, PREFIX, normalized, kind);
        }
    }

    private static void addPrefixes(Set<List<String>> keys, String marker, String value, String kind)
    {
        // Starting at 1 means no empty-prefix key is written; a value of length n gives n keys.
        for (int i = 1; i <= value.length(); i++)
        {
            keys.add(Arrays.asList(marker + value.substring(0, i), kind));
        }
    }

    private void assignUniqueId(String email) throws CommonDataStoreException
    {
        // An id is assigned only when the address has none yet, so an address keeps its first id
        // across replacements.
        if (!CommonUtils.isStringNullOrEmpty(email) && findUUIDForEmail(email) == null)
        {
            String uuid = UUID.randomUUID().toString();
            // Both directions are written as separate statements, so findUUIDForEmail and
            // findEmailForUUID each read a single row.
            executeBase(putIdForEmailStmt, normalize(email), uuid);
            executeBase(putEmailForIdStmt, uuid, normalize(email));
        }
    }

    static String normalize(String value)
    {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    static String toJson(QuickSearchResult entry) throws CommonDataStoreException
    {
        try
        {
            return MAPPER.writeValueAsString(entry);
        }
        catch (IOException e)
        {
            throw new CommonDataStoreException("Unable to write cache entry " + entry.getSourceKey(), e);
        }
    }

    /**
     * Reads a cached user as stored in cache_handle_data.
     */
    public static QuickSearchResult readEntry(String json) throws CommonDataStoreException
    {
        return fromJson(json);
    }

    static QuickSearchResult fromJson(String json) throws CommonDataStoreException
    {
        try
        {
            // A null JSON string returns null rather than failing, while malformed JSON throws
            // CommonDataStoreException.
            return json == null ? null : MAPPER.readValue(json, QuickSearchResult.class);
        }
        catch (IOException e)
        {
            throw new CommonDataStoreException("Unable to read cache entry", e);
        }
    }

    /**
     * Creates the steps that add the quick search cache tables of this store.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion)
    {
        // Five steps are chained through the intermediate versions resultingVersion + "_a" to
        // "_d". Each step starts where the previous one ended, so the tables are created in this
        // order, and the last step ends at resultingVersion.
        List<UpgradeStep> steps = new ArrayList<>();
        steps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEYSPACE, HANDLE_DATA,
                Arrays.asList(new ColumnDefinition(SOURCE_ID, DataType.text()), new ColumnDefinition(SOURCE_KEY, DataType.text()),
                        new ColumnDefinition(DETAILS, DataType.text())),
                Arrays.asList(SOURCE_ID, SOURCE_KEY)));
        // All four columns form the key, so one index key can point at many users and kinds.
        steps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", KEYSPACE, HANDLE_INDEX,
                Arrays.asList(new ColumnDefinition(INDEX_KEY, DataType.text()), new ColumnDefinition(SOURCE_ID, DataType.text()),
                        new ColumnDefinition(SOURCE_KEY, DataType.text()), new ColumnDefinition(KIND, DataType.text())),
                Arrays.asList(INDEX_KEY, SOURCE_ID, SOURCE_KEY, KIND)));
        steps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", KEYSPACE, NAME_DATA,
                Arrays.asList(new ColumnDefinition("source_dn", DataType.text()), new ColumnDefinition(SOURCE_ID, DataType.text()),
                        new ColumnDefinition("display_name", DataType.text()), new ColumnDefinition("first_name", DataType.text()),
                        new ColumnDefinition("last_name", DataType.text())),
                Arrays.asList("source_dn")));
        steps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", KEYSPACE, EMAIL_ID_LOOKUP,
                Arrays.asList(new ColumnDefinition("email", DataType.text()), new ColumnDefinition("id", DataType.text())),
                Arrays.asList("email")));
        steps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion, KEYSPACE, EMAIL_ID_MAPPING,
                Arrays.asList(new ColumnDefinition("id", DataType.text()), new ColumnDefinition("email", DataType.text())),
                Arrays.asList("id")));
        return steps;
    }
}
