/*
 * Each user of a contact source gets one row per non-empty personal value, keyed by source key,
 * source id and the value itself, plus one row linking its lower-cased e-mail address to its
 * source key. The constructor prepares every statement once, and all later calls share them. The
 * arguments passed to executeBase must follow each statement's bind-marker order. Saving writes
 * the values and the mapping, with or without a TTL. The read and delete methods work from the
 * e-mail mapping back to a user's values, or scan every stored value at once.
 * createInitialUpgradeSteps creates both tables through an intermediate schema version.
 */
package com.jaltatia.cas.phonenumber.dao;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.phonenumber.dao.common.PersonalInformationDetails;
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

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The personal data values of the users of each contact source
 * (CAS_Common_Data.personal_information, by source key and source) and the source keys of each
 * e-mail address (personal_information_mapping), so that a deleted user's data can be found.
 */
public class PersonalInformationStore extends AbstractCassandraDataStoreBase
{
    /**
     * The keyspace and table names are shared by the prepared statements, the full-table scan and
     * the upgrade steps, so changing one changes both what is created and what is read.
     */
    private static final String KEYSPACE = "CAS_Common_Data";
    private static final String INFORMATION = "personal_information";
    private static final String MAPPING = "personal_information_mapping";

    private final CassandraPreparedStatement putValueStmt;
    private final CassandraPreparedStatement putValueWithTtlStmt;
    private final CassandraPreparedStatement putMappingStmt;
    private final CassandraPreparedStatement putMappingWithTtlStmt;
    private final CassandraPreparedStatement getValuesStmt;
    private final CassandraPreparedStatement deleteValuesStmt;
    private final CassandraPreparedStatement getMappingStmt;
    private final CassandraPreparedStatement deleteMappingStmt;

    public PersonalInformationStore(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        // The markers bind source_key, source_id and attribute in that order. The upgrade step
        // makes all three the primary key, so saving the same value twice overwrites one row
        // rather than adding a second.
        putValueStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, INFORMATION)
                .value("source_key", QueryBuilder.bindMarker()).value("source_id", QueryBuilder.bindMarker())
                .value("attribute", QueryBuilder.bindMarker()));
        // The TTL marker comes after the three column values, so ttlSeconds must be the fourth
        // argument.
        putValueWithTtlStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, INFORMATION)
                .value("source_key", QueryBuilder.bindMarker()).value("source_id", QueryBuilder.bindMarker())
                .value("attribute", QueryBuilder.bindMarker()).using(QueryBuilder.ttl(QueryBuilder.bindMarker())));
        // Both columns form the primary key, so one e-mail address can map to several source keys,
        // and repeats collapse into one row.
        putMappingStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, MAPPING)
                .value("email", QueryBuilder.bindMarker()).value("source_key", QueryBuilder.bindMarker()));
        putMappingWithTtlStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, MAPPING)
                .value("email", QueryBuilder.bindMarker()).value("source_key", QueryBuilder.bindMarker())
                .using(QueryBuilder.ttl(QueryBuilder.bindMarker())));
        // Matches on the first two key columns and returns every attribute row of that user.
        getValuesStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, INFORMATION)
                .where(QueryBuilder.eq("source_key", QueryBuilder.bindMarker())).and(QueryBuilder.eq("source_id", QueryBuilder.bindMarker())));
        deleteValuesStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, INFORMATION)
                .where(QueryBuilder.eq("source_key", QueryBuilder.bindMarker())).and(QueryBuilder.eq("source_id", QueryBuilder.bindMarker())));
        getMappingStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, MAPPING)
                .where(QueryBuilder.eq("email", QueryBuilder.bindMarker())));
        // Binds the e-mail first and then the source key, so only the one mapping row for that
        // pair is removed.
        deleteMappingStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, MAPPING)
                .where(QueryBuilder.eq("email", QueryBuilder.bindMarker())).and(QueryBuilder.eq("source_key", QueryBuilder.bindMarker())));
    }

    /**
     * Stores the values of each user, and its e-mail address mapping when it has one.
     *
     * @param ttlSeconds time to live of the rows, or a negative value to keep them
     */
    public void savePersonalInformationAttributes(List<PersonalInformationDetails> details, int ttlSeconds) throws CommonDataStoreException
    {
        for (PersonalInformationDetails detail : details)
        {
            for (String value : detail.getPersonalAttributes())
            {
                // Null or empty values are skipped, so they never produce a row.
                if (CommonUtils.isStringNullOrEmpty(value))
                {
                    continue;
                }
                // Only a positive TTL takes the expiring insert: 0 and -1 both store rows with no
                // expiry.
                if (ttlSeconds > 0)
                {
                    executeBase(putValueWithTtlStmt, detail.getSourceKey(), detail.getContactSource(), value, ttlSeconds);
                }
                else
                {
                    executeBase(putValueStmt, detail.getSourceKey(), detail.getContactSource(), value);
                }
            }
            // The mapping is written once per detail, after its values, and only when the e-mail
            // is non-empty.
            if (!CommonUtils.isStringNullOrEmpty(detail.getEmail()))
            {
                // Lower-casing with Locale.ROOT matches the lookup and delete methods below, so
                // stored and queried addresses compare equal whatever the default locale.
                String email = detail.getEmail().toLowerCase(Locale.ROOT);
                if (ttlSeconds > 0)
                {
                    executeBase(putMappingWithTtlStmt, email, detail.getSourceKey(), ttlSeconds);
                }
                else
                {
                    executeBase(putMappingStmt, email, detail.getSourceKey());
                }
            }
        }
    }

    /**
     * Every stored personal data value, in lower case: the log anonymisation looks up each log token
     * in lower case.
     */
    public Set<String> getEntriesFromPersonalInformatinTable() throws CommonDataStoreException
    {
        Set<String> values = new HashSet<>();
        // An unfiltered scan of the whole value table; values that differ only in case collapse in
        // the set, e.g. "Smith" and "SMITH" give the single entry "smith".
        for (Row row : executeBase(QueryBuilder.select("attribute").from(KEYSPACE, INFORMATION)))
        {
            values.add(row.getString("attribute").toLowerCase(Locale.ROOT));
        }
        return values;
    }

    /**
     * The source keys stored for the e-mail address.
     */
    public Set<String> getPersonalInformationMappingOnEmail(String email) throws CommonDataStoreException
    {
        Set<String> keys = new HashSet<>();
        // A null e-mail is looked up as the empty string, which the save method never stores, so
        // the result is an empty set.
        for (Row row : executeBase(getMappingStmt, email == null ? "" : email.toLowerCase(Locale.ROOT)))
        {
            keys.add(row.getString("source_key"));
        }
        return keys;
    }

    /**
     * The values stored for the user with the given key in the given source.
     */
    public Set<String> findPersonalInformationOnSourceKeyandSourceId(String sourceKey, String sourceId) throws CommonDataStoreException
    {
        Set<String> values = new HashSet<>();
        // Unlike the full scan, these values come back as stored, without lower-casing.
        for (Row row : executeBase(getValuesStmt, sourceKey, sourceId))
        {
            values.add(row.getString("attribute"));
        }
        return values;
    }

    /**
     * Removes every value row of that user but leaves its e-mail mapping row, which
     * deletePersonalInformationFromMappingTable removes.
     */
    public void deletePersonalInformationOnSourceKey(String sourceKey, String sourceId) throws CommonDataStoreException
    {
        executeBase(deleteValuesStmt, sourceKey, sourceId);
    }

    public void deletePersonalInformationFromMappingTable(String email, String sourceKey) throws CommonDataStoreException
    {
        // The e-mail is lower-cased the same way as in the save method, so the delete targets the
        // row that was written.
        executeBase(deleteMappingStmt, email == null ? "" : email.toLowerCase(Locale.ROOT), sourceKey);
    }

    /**
     * Creates the steps that add the tables of this store.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion)
    {
        // The two steps chain through resultingVersion + "_a": starting at "3" with a result of
        // "4", the value table is added going from 3 to 4_a and the mapping table going from 4_a
        // to 4.
        return Arrays.asList(
                new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEYSPACE, INFORMATION,
                        Arrays.asList(new ColumnDefinition("source_key", DataType.text()), new ColumnDefinition("source_id", DataType.text()),
                                new ColumnDefinition("attribute", DataType.text())),
                        Arrays.asList("source_key", "source_id", "attribute")),
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, KEYSPACE, MAPPING,
                        Arrays.asList(new ColumnDefinition("email", DataType.text()), new ColumnDefinition("source_key", DataType.text())),
                        Arrays.asList("email", "source_key")));
    }
}
