/*
 * Stores one setting, the minimum TLS version, as a row of a Cassandra table keyed by config name
 * under the fixed key minimum_tls_version. Every read and write binds that key, so no other row of
 * the table is touched here. The upgrade steps create the table and then seed the row, which is
 * how a read finds a value before any update.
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
import com.jaltatia.cas.upgrade.step.InsertValueUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * The minimum TLS version of the installation, in CAS_Common_Data.tls_configuration.
 */
public class TlsConfigurationDAOImpl extends AbstractCassandraDataStoreBase {

    protected static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String TLS_CONFIGURATION_COLUMN_FAMILY = "tls_configuration";
    private static final String CONFIG_NAME = "config_name";
    private static final String TLS_VERSION = "tls_version";
    /**
     * The one row key that every read and write in this class binds.
     */
    private static final String MINIMUM_TLS_VERSION = "minimum_tls_version";
    /**
     * Written only by the upgrade step as the seed value; reads do not fall back to it.
     */
    private static final String DEFAULT_TLS_VERSION = "TLSv1.2";

    private final CassandraPreparedStatement getVersion;
    private final CassandraPreparedStatement setVersion;

    public TlsConfigurationDAOImpl() {
        this(new SessionFactory());
    }

    public TlsConfigurationDAOImpl(final SessionFactory sessionFactory) {
        super(sessionFactory);
        getVersion = new CassandraPreparedStatement(sessionFactory,
                select(TLS_VERSION).from(KEY_SPACE, TLS_CONFIGURATION_COLUMN_FAMILY).where(eq(CONFIG_NAME, bindMarker())));
        setVersion = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, TLS_CONFIGURATION_COLUMN_FAMILY).value(CONFIG_NAME, bindMarker())
                        .value(TLS_VERSION, bindMarker()));
    }

    /**
     * Reads the tls_version column of the key row. The row from one(), which is null when nothing
     * matched, goes to getStringColumnValue as it is.
     */
    public String getTlsConfigurationVersion() throws CommonDataStoreException {
        return getStringColumnValue(executeBase(getVersion, MINIMUM_TLS_VERSION).one(), TLS_VERSION);
    }

    /**
     * Writes the given string unchanged into the key row; a Cassandra insert replaces the existing
     * row rather than failing on it.
     */
    public void updateTlsConfigurationVersion(String tlsVersion) throws CommonDataStoreException {
        executeBase(setVersion, MINIMUM_TLS_VERSION, tlsVersion);
    }

    /**
     * Creates the table and stores TLSv1.2 as the initial minimum version.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // The schema moves in two steps chained through an intermediate version. With starting
        // version 5 and resulting version 6, the table step goes from 5 to 6_a and the insert step
        // goes from 6_a to 6, so the seed row is written only after the table exists.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEY_SPACE,
                TLS_CONFIGURATION_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(CONFIG_NAME, DataType.text()),
                        new ColumnDefinition(TLS_VERSION, DataType.text())),
                Arrays.asList(CONFIG_NAME)));
        upgradeSteps.add(new InsertValueUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, KEY_SPACE,
                TLS_CONFIGURATION_COLUMN_FAMILY, CONFIG_NAME, MINIMUM_TLS_VERSION, TLS_VERSION, DEFAULT_TLS_VERSION));
        return upgradeSteps;
    }
}
