/*
 * Reads and writes two Cassandra tables, each row carrying its deletion time in ms. Deleted users
 * are keyed by contact source and value, and deleted extensions by node IP and extension. The
 * constructor prepares the parameterized statements once, and each method passes its values in the
 * order of the markers. createInitialUpgradeSteps creates both tables in two chained upgrade
 * steps.
 */
package com.jaltatia.cas.phonenumber.dao;

import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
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
import java.util.List;
import java.util.Map;

/**
 * Users deleted from their contact source (CAS_Common_Data.deleted_users), kept until their data
 * has been removed, and the deleted phone extensions per node (deleted_cm_extensions).
 */
public class DeletedUserStore extends AbstractCassandraDataStoreBase
{
    private static final String KEYSPACE = "CAS_Common_Data";
    private static final String DELETED_USERS = "deleted_users";
    private static final String DELETED_EXTENSIONS = "deleted_cm_extensions";

    private final CassandraPreparedStatement putUserStmt;
    private final CassandraPreparedStatement deleteUserStmt;
    private final CassandraPreparedStatement getExtensionsStmt;
    private final CassandraPreparedStatement deleteExtensionStmt;

    public DeletedUserStore(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        // Cassandra inserts are upserts, so recording the same contact source and value again only
        // overwrites its deleted_time.
        putUserStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, DELETED_USERS)
                .value("contact_source", QueryBuilder.bindMarker()).value("value", QueryBuilder.bindMarker())
                .value("deleted_time", QueryBuilder.bindMarker()));
        // The delete targets one row, so both key columns are bound.
        deleteUserStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, DELETED_USERS)
                .where(QueryBuilder.eq("contact_source", QueryBuilder.bindMarker())).and(QueryBuilder.eq("value", QueryBuilder.bindMarker())));
        // Only node_ip is bound, so every extension row of that node is returned.
        getExtensionsStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, DELETED_EXTENSIONS)
                .where(QueryBuilder.eq("node_ip", QueryBuilder.bindMarker())));
        deleteExtensionStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, DELETED_EXTENSIONS)
                .where(QueryBuilder.eq("node_ip", QueryBuilder.bindMarker())).and(QueryBuilder.eq("extension", QueryBuilder.bindMarker())));
    }

    /**
     * Records the user as deleted now, unless the user carries its own time.
     */
    public void updateDeletedUsers(DeletedUser deletedUser) throws CommonDataStoreException
    {
        // getTimestamp gives a boxed value, so it is unboxed only after the null check. A null
        // timestamp becomes the current time in ms.
        long time = deletedUser.getTimestamp() == null ? System.currentTimeMillis() : deletedUser.getTimestamp();
        executeBase(putUserStmt, deletedUser.getContactSource(), deletedUser.getValue(), time);
    }

    public List<DeletedUser> getDeletedUsers() throws CommonDataStoreException
    {
        List<DeletedUser> users = new ArrayList<>();
        // This reads the whole table without a filter, and the query is built again on each call
        // rather than prepared.
        for (Row row : executeBase(QueryBuilder.select().from(KEYSPACE, DELETED_USERS)))
        {
            // The DataStax driver's getLong gives 0 for a null deleted_time.
            users.add(new DeletedUser(row.getString("value"), row.getString("contact_source"), row.getLong("deleted_time")));
        }
        return users;
    }

    public void deletedFromDeletedUserTable(DeletedUser deletedUser) throws CommonDataStoreException
    {
        // Only the row with exactly this contact source and value is removed; the deletion time
        // plays no part.
        executeBase(deleteUserStmt, deletedUser.getContactSource(), deletedUser.getValue());
    }

    /**
     * The extensions deleted on the given node, with the time each was deleted.
     */
    public Map<String, Long> getDeletedExtensonTime(String nodeIp) throws CommonDataStoreException
    {
        Map<String, Long> extensions = new HashMap<>();
        for (Row row : executeBase(getExtensionsStmt, nodeIp))
        {
            // Because node_ip and extension form the key, each extension appears once per node and
            // map keys do not collide. A null time reads as 0.
            extensions.put(row.getString("extension"), row.getLong("deleted_time"));
        }
        return extensions;
    }

    public void deleteCmExtensionEntry(String nodeIp, String extension) throws CommonDataStoreException
    {
        executeBase(deleteExtensionStmt, nodeIp, extension);
    }

    /**
     * Creates the steps that add the tables of this store.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion)
    {
        // The two steps are chained through the intermediate version resultingVersion + "_a". The
        // first goes from startingVersion to it and the second from it to resultingVersion, so
        // deleted_users is added before deleted_cm_extensions. For example, going from "1" to "2"
        // passes through "2_a".
        return Arrays.asList(
                new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEYSPACE, DELETED_USERS,
                        Arrays.asList(new ColumnDefinition("contact_source", DataType.text()), new ColumnDefinition("value", DataType.text()),
                                new ColumnDefinition("deleted_time", DataType.bigint())),
                        Arrays.asList("contact_source", "value")),
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, KEYSPACE, DELETED_EXTENSIONS,
                        Arrays.asList(new ColumnDefinition("node_ip", DataType.text()), new ColumnDefinition("extension", DataType.text()),
                                new ColumnDefinition("deleted_time", DataType.bigint())),
                        Arrays.asList("node_ip", "extension")));
    }
}
