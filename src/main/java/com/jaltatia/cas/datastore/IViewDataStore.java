/*
 * Keeps string name/value pairs in one Cassandra table whose primary key is the name column. The
 * constructor prepares three statements once: a read of one name, a read of the whole table and an
 * insert. Each public method runs one of them through executeBase, with bind values given in
 * marker order. A Cassandra insert replaces any row with the same key, so saving a name again
 * overwrites it. createInitialUpgradeSteps declares the table that these statements use, so the
 * column constants must match both.
 */
package com.jaltatia.cas.datastore;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;

import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The connection parameters of the video conferencing management server, by name, in
 * CAS_Common_Data.iview_config.
 */
public class IViewDataStore extends AbstractCassandraDataStoreBase {

    protected static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String IVIEW_CONFIG_COLUMN_FAMILY = "iview_config";
    private static final String NAME = "name";
    private static final String VALUE = "value";

    /**
     * Built once per instance from the session factory. Bind markers are filled by position, so
     * the argument order in each executeBase call must follow the order of the eq and value calls
     * here.
     */
    private final CassandraPreparedStatement getParameter;
    private final CassandraPreparedStatement getParameters;
    private final CassandraPreparedStatement setParameter;

    public IViewDataStore(final SessionFactory sessionFactory) {
        super(sessionFactory);
        getParameter = new CassandraPreparedStatement(sessionFactory,
                select(VALUE).from(KEY_SPACE, IVIEW_CONFIG_COLUMN_FAMILY).where(eq(NAME, bindMarker())));
        getParameters = new CassandraPreparedStatement(sessionFactory,
                select(NAME, VALUE).from(KEY_SPACE, IVIEW_CONFIG_COLUMN_FAMILY));
        setParameter = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, IVIEW_CONFIG_COLUMN_FAMILY).value(NAME, bindMarker()).value(VALUE, bindMarker()));
    }

    /**
     * @return the value, or null when the parameter is not set
     */
    public String getParameter(String name) throws CommonDataStoreException {
        // Name is the whole primary key, so at most one row can match; an unknown name gives no
        // row and one() returns null.
        Row row = executeBase(getParameter, name).one();
        return row == null ? null : row.getString(VALUE);
    }

    public Map<String, String> getParameters() throws CommonDataStoreException {
        Map<String, String> parameters = new HashMap<>();
        // Reads every row, with no limit of its own. Names are unique keys, so put never replaces
        // an earlier entry, and the HashMap keeps no row order.
        for (Row row : executeBase(getParameters)) {
            parameters.put(row.getString(NAME), row.getString(VALUE));
        }
        return parameters;
    }

    /**
     * Stores each parameter, replacing the value it had; parameters not given keep theirs.
     */
    public void saveParameters(Map<String, String> parameters) throws CommonDataStoreException {
        // Runs one insert per entry, with no batch. A failure partway leaves the earlier entries
        // written, and an empty map writes nothing.
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            executeBase(setParameter, parameter.getKey(), parameter.getValue());
        }
    }

    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, KEY_SPACE,
                IVIEW_CONFIG_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(NAME, DataType.text()), new ColumnDefinition(VALUE, DataType.text())),
                Arrays.asList(NAME)));
        return upgradeSteps;
    }
}
