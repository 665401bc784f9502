/*
 * Keeps, in a Cassandra table, which servers (by UUID and URI) subscribe to which notification
 * identifiers, and reads back every subscriber of one notification. Rows are keyed by notification
 * identifier, then server UUID, so one server holds at most one row per notification. Subscribing
 * writes a row with a TTL given in minutes, and unsubscribing deletes it by its full key. Reads
 * use a prepared statement built once in the constructor, with rows taken through an index row
 * iterator. A static helper returns the upgrade steps that create the keyspace and then the table.
 */
package com.jaltatia.cas.notification.cluster.http;

import static com.datastax.driver.core.querybuilder.QueryBuilder.asc;
import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.gt;
import static com.datastax.driver.core.querybuilder.QueryBuilder.ttl;

import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.IndexColumnFamilyRowIterator;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles the subscription of servers towards notifications. Also has a method
 * to get all subscribing servers for a given notification.
 * 
 */
public class SubscriptionStore extends AbstractCassandraDataStoreBase implements
        SubscriptionBasedTargetSelector
{
    /** name of the keyspace **/
    protected final static String KEY_SPACE = "HTTP_Notification";

    /** name of the column family/table **/
    protected static final String NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY =
            "notification_subscription";

    /** name of the column for the identifier of the notification **/
    private final static String NOTIFICATION_IDENTIFIER =
                                                                "notificationIdentifier";

    /** name of the column for the server server UUID **/
    private final static String SERVER_UUID = "serverUUID";

    /** name of the column for the server URI **/
    private final static String SERVER_URI = "serverURI";

    /** statement that selects all server subscriptions for a given notification **/
    private final CassandraPreparedStatement getSubscriptionsStatement;

    /**
     * Page size: it is both the LIMIT of the prepared select and the limit handed to the row
     * iterator.
     */
    protected final static int DEFAULT_ROW_LIMIT = 10000;

    public SubscriptionStore()
    {
        // Uses a session factory bound to the HTTP notification keyspace.
        this(new SessionFactory(KEY_SPACE));
    }

    /**
     * constructor
     * 
     * @param sessionFactory
     */
    protected SubscriptionStore(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        // Two bind markers, the notification identifier and a server UUID lower bound, with strict
        // greater-than and ascending order. Each execution returns up to 10000 subscribers after
        // the given UUID, so a read can resume after the last UUID it saw.
        getSubscriptionsStatement = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                        .select()
                        .from(NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY)
                        .where(eq(NOTIFICATION_IDENTIFIER, bindMarker()))
                        .and(gt(SERVER_UUID, bindMarker()))
                        .orderBy(asc(SERVER_UUID))
                        .limit(SubscriptionStore.DEFAULT_ROW_LIMIT));

    }

    /**
     * The TTL is converted from minutes to seconds, e.g. 5 becomes 300.
     */
    @Override
    public void subscribeNotification(String notificationIdentifier,
            String serverUUID, String serverURI, int timeToLive)
            throws CommonDataStoreException
    {
        // A Cassandra insert overwrites any existing row with the same key, so re-subscribing
        // replaces the URI and restarts the TTL. The row expires after timeToLive minutes unless
        // renewed, and a TTL of 0 means it never expires.
        executeBase(QueryBuilder.insertInto(NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY)
                .value(NOTIFICATION_IDENTIFIER, notificationIdentifier)
                .value(SERVER_UUID, serverUUID).value(SERVER_URI, serverURI)
                .using(ttl(timeToLive * 60)));
    }

    /**
     * Each identifier gets its own insert, not a batch. An empty set writes nothing. If an insert
     * throws, the earlier rows stay written and the rest are not attempted.
     */
    @Override
    public void subscribeNotification(Set<String> notificationIdentifiers,
            String serverUUID, String serverURI, int timeToLive)
            throws CommonDataStoreException
    {
        for (String notificationId : notificationIdentifiers)
        {
            executeBase(QueryBuilder.insertInto(NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY)
                    .value(NOTIFICATION_IDENTIFIER, notificationId)
                    .value(SERVER_UUID, serverUUID).value(SERVER_URI, serverURI)
                    .using(ttl(timeToLive * 60)));
        }
    }

    /**
     * Deleting by the full primary key removes only this server's row for this notification.
     */
    @Override
    public void unsubscribeNotification(String notificationIdentifier,
            String serverUUID) throws CommonDataStoreException
    {
        executeBase(QueryBuilder.delete().from(NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY)
                .where(eq(NOTIFICATION_IDENTIFIER, notificationIdentifier))
                .and(eq(SERVER_UUID, serverUUID)));
    }

    /**
     * Returns server UUID mapped to server URI. It is empty when the notification has no live
     * subscribers.
     */
    @Override
    public Map<String, String> getNotificationURIs(String notificationIdentifier)
            throws CommonDataStoreException
    {
        Map<String, String> result = new HashMap<>();
        // The iterator is given the prepared statement, the notification identifier, the UUID
        // column that orders the rows, and the page size.
        IndexColumnFamilyRowIterator rowIter = new IndexColumnFamilyRowIterator(
                this, getSubscriptionsStatement, notificationIdentifier,
                SERVER_UUID, DEFAULT_ROW_LIMIT, false);
        while (rowIter.hasNext())
        {
            Row row = rowIter.next();
            // Server UUID is part of the key within one notification, so no map entry is
            // overwritten.
            result.put(getStringColumnValue(row, SERVER_UUID),
                    getStringColumnValue(row, SERVER_URI));

        }

        return result;
    }

    /**
     * Returns two steps that must run in order: the table step starts from the version the
     * keyspace step produces. For example, with starting version "1" and resulting version "2",
     * the keyspace step goes from "1" to "2_a", and the table step goes from "2_a" to "2".
     */
    @SuppressWarnings("deprecation")
    public static Collection<UpgradeStep> createInitialUpgradeSteps(
            SessionFactory sessionFactory, String startingVersion,
            String resultingVersion)
    {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory,
                startingVersion, resultingVersion + "_a", KEY_SPACE));
        // All three columns are text. The primary key is the notification identifier followed by
        // server UUID, which is the ordering the paged select relies on.
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory,
                resultingVersion + "_a",
                resultingVersion,
                KEY_SPACE,
                NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY,
                Arrays.asList(
                        new ColumnDefinition(NOTIFICATION_IDENTIFIER, DataType
                                .text()), new ColumnDefinition(SERVER_UUID,
                                DataType.text()), new ColumnDefinition(
                                SERVER_URI, DataType.text())
                ), Arrays.asList(NOTIFICATION_IDENTIFIER, SERVER_UUID)));
        return upgradeSteps;
    }
}
