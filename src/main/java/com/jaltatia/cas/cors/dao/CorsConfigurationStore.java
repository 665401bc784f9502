/*
 * Reads and writes CORS configuration rows in the cors_configuration table of the CAS_Common_Data
 * keyspace, looked up by CORS type name, and builds the upgrade steps that create and extend that
 * table. The constructor prepares the insert, select and SameSite-update statements once, and the
 * public methods bind values into them positionally through executeBase. The static factories
 * return ordered step lists whose versions chain through an intermediate "_a" version, so each
 * step starts where the previous one ended. The SameSite default used during upgrade depends on
 * install properties read once when the class loads.
 */
package com.jaltatia.cas.cors.dao;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.InsertValueUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.BindMarker;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * CORS configuration data store implementation using the Cassandra data store.
 * Provides read, save and update functionality for the CORS configuration column family.
 */
public class CorsConfigurationStore extends AbstractCassandraDataStoreBase {

    // Logger for this class
    private static final Logger LOGGER = LoggerManager.getLogger(CorsConfigurationStore.class.getName());

    public static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String CORS_COLUMN_FAMILY = "cors_configuration";

    // Column names.
    protected static final String CORS_TYPE_COLUMN = "cors_type";
    protected static final String ENABLE_COLUMN = "enable";
    protected static final String ANY_ORIGIN_COLUMN = "any_origin";
    protected static final String ORIGINS_COLUMN = "origins";
    protected static final String SAME_SITE_COLUMN = "same_site";

    private static final String ERR_NULL_CONFIG = "Provided CORS configuration is null.";
    private static final String ERR_NULL_CONFIG_TYPE = "CORS type is null.";

    /**
     * The install directory comes from a system property with a fixed fallback, and the properties
     * file under it is loaded once in static initialization, so later edits to the file are not
     * seen.
     */
    private static final String INSTALL_DIR =
            System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + "/config/install.properties";
    private static final String SEED_NODE = "SEED_NODE";

    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);
    /**
     * A non-empty value here makes addDefaultSameSiteValue choose Lax instead of Strict.
     */
    private static final String PREV_VERSION = properties.getProperty("PREV_PRODUCT_VERSION");

    private final CassandraPreparedStatement saveCorsConfigPreparedStatement;
    private final CassandraPreparedStatement getCorsConfigPreparedStatement;
    private final CassandraPreparedStatement updateSameSite;

    /**
     * Create a new CorsConfigurationStore
     */
    public CorsConfigurationStore() {
        this(new SessionFactory());
    }

    /**
     * Create a new CorsConfigurationStore using the given SessionFactory
     *
     * @param sessionFactory
     */
    public CorsConfigurationStore(SessionFactory sessionFactory) {
        super(sessionFactory);
        // Bind markers are positional, so callers must pass type name, enable, any-origin, origins
        // and SameSite text in this column order; a Cassandra insert for an existing key
        // overwrites that row's columns.
        this.saveCorsConfigPreparedStatement = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.insertInto(KEY_SPACE, CORS_COLUMN_FAMILY)
                        .values(new String[]{CORS_TYPE_COLUMN, ENABLE_COLUMN, ANY_ORIGIN_COLUMN, ORIGINS_COLUMN, SAME_SITE_COLUMN},
                                new BindMarker[]{QueryBuilder.bindMarker(), QueryBuilder.bindMarker(), QueryBuilder.bindMarker(), QueryBuilder.bindMarker(), QueryBuilder.bindMarker()}));
        this.getCorsConfigPreparedStatement = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.select().from(KEY_SPACE, CORS_COLUMN_FAMILY)
                        .where(QueryBuilder.eq(CORS_TYPE_COLUMN, QueryBuilder.bindMarker())));
        // The SameSite value binds first and the CORS type name second, matching updateSameSite's
        // parameter order.
        this.updateSameSite = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.update(KEY_SPACE, CORS_COLUMN_FAMILY)
                        .with(QueryBuilder.set(SAME_SITE_COLUMN, QueryBuilder.bindMarker()))
                        .where(QueryBuilder.eq(CORS_TYPE_COLUMN, QueryBuilder.bindMarker())));
    }

    /**
     * Creates the table with four columns and no same_site column, then inserts the initial rows;
     * for versions X and Y the chain runs X to X_a to Y, and cors_type is the only entry in the
     * key list.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, startingVersion + "_a",
                KEY_SPACE, CORS_COLUMN_FAMILY, Arrays.asList(
                new ColumnDefinition(CORS_TYPE_COLUMN, DataType.text()),
                new ColumnDefinition(ENABLE_COLUMN, DataType.cboolean()),
                new ColumnDefinition(ANY_ORIGIN_COLUMN, DataType.cboolean()),
                new ColumnDefinition(ORIGINS_COLUMN, DataType.text())),
                Collections.singletonList(CORS_TYPE_COLUMN)));

        upgradeSteps.add(new CorsInitialValuesUpgradeStep(sessionFactory, startingVersion + "_a", resultingVersion));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> addSameSiteColumn(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Adds the column and then runs the initial-values step, chained through resultingVersion + "_a".
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEY_SPACE,
                CORS_COLUMN_FAMILY, new ColumnDefinition(SAME_SITE_COLUMN, DataType.text())));
        upgradeSteps.add(new CorsInitialValuesUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion));
        return upgradeSteps;
    }

    /**
     * Writes one default SameSite value into both the SERVICE and ADMIN rows in two chained steps,
     * startingVersion to resultingVersion + "_a" to resultingVersion. The log line records the
     * chosen value when the steps are built, not when they run.
     */
    public static Collection<UpgradeStep> addDefaultSameSiteValue(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        String sameSite;
        if (!CommonUtils.isStringNullOrEmpty(PREV_VERSION)) {
            sameSite = SameSite.LAX.value;
        } else {
            sameSite = SameSite.STRICT.value;
        }

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new InsertValueUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEY_SPACE,
                CORS_COLUMN_FAMILY, CORS_TYPE_COLUMN, "SERVICE", SAME_SITE_COLUMN, sameSite));

        upgradeSteps.add(new InsertValueUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, KEY_SPACE,
                CORS_COLUMN_FAMILY, CORS_TYPE_COLUMN, "ADMIN", SAME_SITE_COLUMN, sameSite));
        LOGGER.fine(" Inserted saneSite value : " + sameSite);
        return upgradeSteps;
    }


    /**
     * A null type is rejected before any query; when no row exists for the type, one() returns
     * null and so does this method.
     */
    public CorsConfigDO getCorsConfiguration(CorsType corsType) throws CommonDataStoreException {
        if (corsType == null) {
            throw new CommonDataStoreException(ERR_NULL_CONFIG_TYPE);
        }

        Row corsConfiguration = executeBase(getCorsConfigPreparedStatement, corsType.name()).one();
        return corsConfiguration == null ? null : convertGetCorsRowToDO(corsConfiguration);
    }

    private CorsConfigDO convertGetCorsRowToDO(Row corsRow) {
        CorsConfigDO corsConfig = new CorsConfigDO();

        // Any stored type text other than exactly "ADMIN", null included, maps to SERVICE.
        corsConfig.setCorsType(CorsType.ADMIN.name().equals(corsRow.getString(CORS_TYPE_COLUMN)) ? CorsType.ADMIN : CorsType.SERVICE);
        corsConfig.setEnable(corsRow.getBool(ENABLE_COLUMN));
        corsConfig.setAnyOriginAccess(corsRow.getBool(ANY_ORIGIN_COLUMN));
        corsConfig.setDomains(corsRow.getString(ORIGINS_COLUMN));
        // A null same_site column, as in rows written by CorsInitialValuesUpgradeStep, yields
        // null; text that matches no SameSite value makes fromValue throw
        // IllegalArgumentException.
        SameSite sameSite = corsRow.getString(SAME_SITE_COLUMN) != null ? SameSite.fromValue(corsRow.getString(SAME_SITE_COLUMN)) : null;
        corsConfig.setSameSite(sameSite);
        return corsConfig;
    }

    /**
     * Only a null object or a null type is rejected; other null fields are bound as null.
     */
    public void saveCorsConfiguration(CorsConfigDO configDO) throws CommonDataStoreException {
        if (configDO == null) {
            throw new CommonDataStoreException(ERR_NULL_CONFIG);
        } else if (configDO.getCorsType() == null) {
            throw new CommonDataStoreException(ERR_NULL_CONFIG_TYPE);
        }

        LOGGER.logBuilderFinest("Cors same site value", configDO.getSameSite());

        // The enum is stored as its display text, so SameSite.LAX is written as "Lax" and
        // fromValue reads it back case-insensitively.
        executeBase(saveCorsConfigPreparedStatement, configDO.getCorsType().name(), configDO.isEnable(),
                configDO.isAnyOriginAccess(), configDO.getDomains(), configDO.getSameSite() == null ? null : configDO.getSameSite().value);
    }

    /**
     * Neither argument is checked here; interfaceType is matched against cors_type, so it has to
     * be a type name such as "ADMIN" to update a row.
     */
    public void updateSameSite(String sameSite, String interfaceType) throws CommonDataStoreException {
        executeBase(updateSameSite, sameSite, interfaceType);
    }

}
