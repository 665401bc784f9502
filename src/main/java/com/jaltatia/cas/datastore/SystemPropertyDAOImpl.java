/*
 * Reads single named string values from a Cassandra table keyed by parameter name. The class never
 * writes rows itself; createInitialUpgradeSteps only creates the empty table with the same two
 * text columns.
 */
package com.jaltatia.cas.datastore;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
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
import java.util.LinkedList;
import java.util.List;

/**
 * Named system parameters (for example RESTRICTED_CONTACT_SEARCH) in CAS_Common_Data.system_properties.
 */
public class SystemPropertyDAOImpl extends AbstractCassandraDataStoreBase {

    protected static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String SYSTEM_PROPERTIES_COLUMN_FAMILY = "system_properties";
    private static final String PARAMETER_NAME = "parameter_name";
    private static final String PARAMETER_VALUE = "parameter_value";

    private final CassandraPreparedStatement getParameter;

    /**
     * Creates a new SessionFactory rather than taking one, then delegates to the other
     * constructor.
     */
    public SystemPropertyDAOImpl() {
        this(new SessionFactory());
    }

    public SystemPropertyDAOImpl(final SessionFactory sessionFactory) {
        super(sessionFactory);
        // Prepared once per instance; its single bind marker takes the parameter name passed to
        // executeBase.
        getParameter = new CassandraPreparedStatement(sessionFactory,
                select(PARAMETER_VALUE).from(KEY_SPACE, SYSTEM_PROPERTIES_COLUMN_FAMILY)
                        .where(eq(PARAMETER_NAME, bindMarker())));
    }

    /**
     * @return the value of the parameter, or null when it is not set
     */
    public String getSpecificParameterValue(String parameterName) throws CommonDataStoreException {
        // parameter_name is the only primary key column, so at most one row returns. A missing
        // name gives null, and so does a stored null value, so callers cannot tell the two apart.
        Row row = executeBase(getParameter, parameterName).one();
        return row == null ? null : row.getString(PARAMETER_VALUE);
    }

    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // The column names and key here must match the constants the read statement uses. The step
        // moves the schema straight from startingVersion to resultingVersion.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, KEY_SPACE,
                SYSTEM_PROPERTIES_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(PARAMETER_NAME, DataType.text()),
                        new ColumnDefinition(PARAMETER_VALUE, DataType.text())),
                Arrays.asList(PARAMETER_NAME)));
        return upgradeSteps;
    }
}
