/*
 * Stores and reads platform configuration rows in the Cassandra table acs.platform_configuration,
 * all under the one fixed system_id value SYSTEM_ID_VALUE. The constructor prepares three
 * statements once: select by system id, insert, and delete by system id plus platform name. The
 * read, save and delete methods bind values to these statements through executeBase. Two static
 * factories build schema upgrade steps: one creates the table and inserts five default platforms
 * as a chain, and the other adds the user agent identifier column. Data-store failures in the
 * instance methods are logged and rethrown as CEException with Error_CE_9001.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.PlatformConfig;
import com.jaltatia.acs.datalayer.dao.PlatformConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.InsertInitialValuesUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class PlatformConfigDAOImpl extends AbstractCassandraDataStoreBase implements PlatformConfigDAO {
   private static final Logger LOGGER       = LoggerManager.getLogger( PlatformConfigDAOImpl.class.getName() );

   //Table column names
   public static final String SYSTEM_ID = "system_id";
   /**
    * Every select, insert and delete here binds this same system_id, so all platforms share one
    * partition and getAllPlatforms returns every saved platform.
    */
   public static final String SYSTEM_ID_VALUE = "AADS";
   public static final String PLATFORM_NAME = "platform_name";
   public static final String USER_DEFINED = "user_defined";
   public static final String UPDATED_TIMESTAMP = "updated_ts";
   /**
    * The table built by createPlatformConfigTableWithDefaultValues lacks this column; only
    * addUserAgentIdentifierColumn adds it, yet both the select and the insert statements name it.
    */
   public static final String UNIQUE_USER_AGENT_IDENTIFIER = "unique_user_agent_identifier";


   private CassandraPreparedStatement getAllPlatforms;
   private CassandraPreparedStatement insertPlatform;
   private CassandraPreparedStatement deletePlatform;

   public PlatformConfigDAOImpl(SessionFactory sessionFactory) {
       super(sessionFactory);
       initPreparedStatements(sessionFactory);
   }

   /**
    * The statements are built in the constructor so every prepared field is set before any DAO
    * method runs; the order of bind markers fixes the order of values passed to executeBase.
    */
   private void initPreparedStatements(SessionFactory sessionFactory){
       getAllPlatforms = new CassandraPreparedStatement(sessionFactory,
               QueryBuilder.select(PLATFORM_NAME, USER_DEFINED ,UNIQUE_USER_AGENT_IDENTIFIER).from( "acs", "platform_configuration" )
                       .where(QueryBuilder.eq(SYSTEM_ID, QueryBuilder.bindMarker())));

       // Values bind in the order system id, platform name, user defined, user agent identifier,
       // timestamp, which savePlatform follows. A Cassandra INSERT overwrites an existing row with
       // the same key, so saving a known platform name replaces it.
       insertPlatform = new CassandraPreparedStatement(sessionFactory,
               QueryBuilder.insertInto("acs", "platform_configuration")
                       .value(SYSTEM_ID, QueryBuilder.bindMarker())
                       .value(PLATFORM_NAME, QueryBuilder.bindMarker())
                       .value(USER_DEFINED, QueryBuilder.bindMarker())
                       .value(UNIQUE_USER_AGENT_IDENTIFIER,QueryBuilder.bindMarker())
                       .value(UPDATED_TIMESTAMP, QueryBuilder.bindMarker()));

       // Both key columns are bound, so at most one platform row is removed per call.
       deletePlatform = new CassandraPreparedStatement(sessionFactory,
               QueryBuilder.delete().from("acs", "platform_configuration")
                       .where(QueryBuilder.eq(SYSTEM_ID, QueryBuilder.bindMarker()))
                       .and(QueryBuilder.eq(PLATFORM_NAME, QueryBuilder.bindMarker())));
   }

   /**
    * Builds a sequence of upgrade steps to setup our table and populate it with default values.
    *
    * @param sessionFactory
    * @param from
    * @param to
    * @return
    */
   public static Iterable<UpgradeStep> createPlatformConfigTableWithDefaultValues(SessionFactory sessionFactory,
                                                                               String from, String to) {
       // The steps form a version chain: from to to_a, to_a to to_b, and so on through to_e to to.
       // For example, to = "2.0" gives intermediate versions 2.0_a through 2.0_e, and the last
       // step ends at 2.0. The table is created with system_id and platform_name as key columns.
       List<UpgradeStep> upgradeSteps = new LinkedList<>();
       upgradeSteps.add(new AddTableUpgradeStep(sessionFactory,from, to + "_a", "acs", "platform_configuration",
               Arrays.asList(new ColumnDefinition(SYSTEM_ID), new ColumnDefinition(PLATFORM_NAME),
                       new ColumnDefinition(USER_DEFINED, DataType.cboolean()),
                       new ColumnDefinition(UPDATED_TIMESTAMP, DataType.bigint())), Arrays.asList(SYSTEM_ID, PLATFORM_NAME)));
       // Each System.currentTimeMillis() here is evaluated when the step list is built, not when
       // the step later runs.
       upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory, to + "_a",to + "_b", "acs", "platform_configuration",
               new String[]{SYSTEM_ID, PLATFORM_NAME, USER_DEFINED, UPDATED_TIMESTAMP}, new Object[]{SYSTEM_ID_VALUE, "iOS", false, System.currentTimeMillis()}));
       upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,to + "_b",to + "_c", "acs", "platform_configuration",
               new String[]{SYSTEM_ID, PLATFORM_NAME, USER_DEFINED, UPDATED_TIMESTAMP}, new Object[]{SYSTEM_ID_VALUE, "Android", false, System.currentTimeMillis()}));
       upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,to + "_c",to + "_d","acs", "platform_configuration",
               new String[]{SYSTEM_ID, PLATFORM_NAME, USER_DEFINED, UPDATED_TIMESTAMP}, new Object[]{SYSTEM_ID_VALUE, "Windows", false, System.currentTimeMillis()}));
       upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,to + "_d",to + "_e","acs", "platform_configuration",
               new String[]{SYSTEM_ID, PLATFORM_NAME, USER_DEFINED, UPDATED_TIMESTAMP}, new Object[]{SYSTEM_ID_VALUE, "Mac", false, System.currentTimeMillis()}));
       upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,to + "_e",to,"acs", "platform_configuration",
               new String[]{SYSTEM_ID, PLATFORM_NAME, USER_DEFINED, UPDATED_TIMESTAMP}, new Object[]{SYSTEM_ID_VALUE, "Jaltatia Vantage", false, System.currentTimeMillis()}));
       return upgradeSteps;
   }

    /**
     * Builds a sequence of upgrade steps to add a new column for unique user agent identifier in the platform table.
     *
     * @param sessionFactory
     * @param from
     * @param to
     * @return
     */
    public static Collection<UpgradeStep> addUserAgentIdentifierColumn(SessionFactory sessionFactory, String from, String to) {
        // A single step that moves the schema version straight from from to to.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, from, to, "acs", "platform_configuration",
                          new ColumnDefinition(UNIQUE_USER_AGENT_IDENTIFIER, DataType.text())));
        return upgradeSteps;
    }

   @Override
   public List<PlatformConfig> getAllPlatforms() throws CEException {
       // The list starts empty and stays empty when the result set is null or has no rows.
       List<PlatformConfig> platforms = new ArrayList<>();
       try {
           ResultSet rs = executeBase( getAllPlatforms, SYSTEM_ID_VALUE);

           if(rs != null){
               for(Row row : rs){
                   PlatformConfig platform = new PlatformConfig();
                   platform.setPlatformName(row.getString(PLATFORM_NAME));
                   platform.setUserDefined(row.getBool(USER_DEFINED));
                   // Rows written before the user agent column was filled come back with a null
                   // identifier here.
                   platform.setUniqueUserAgentIdentifier(row.getString(UNIQUE_USER_AGENT_IDENTIFIER));
                   platforms.add(platform);
               }
           }

           return platforms;
       }
       catch (CommonDataStoreException e) {
           LOGGER.logBuilderError( e, "Failed to get all configured platforms...", e);
           throw new CEException(Error_CE.Error_CE_9001, " Exception occurred getting all configured platforms...", e);
       }
   }

   @Override
   public void savePlatform(PlatformConfig config) throws CEException {
       // A null config is rejected before any statement runs, with an unchecked exception rather
       // than CEException.
       if(config == null){
           throw new IllegalArgumentException("Platform configuration cannot be null...");
       }

       try {
           // updated_ts is always stamped with this JVM's clock at save time; the caller cannot
           // supply it.
           executeBase( insertPlatform,
                   SYSTEM_ID_VALUE,
                   config.getPlatformName(),
                   config.isUserDefined(),
                   config.getUniqueUserAgentIdentifier(),
                   System.currentTimeMillis() );
       }
       catch (CommonDataStoreException e) {
           LOGGER.logException(e, "Failed to save platform info ", e );
           throw new CEException(Error_CE.Error_CE_9001, "Failed to save platform info...", e);
       }
   }

   @Override
   public void deletePlatform(String platformName) throws CEException {
       // A null or empty name fails fast, so the delete statement never binds an empty key.
       if(CommonUtils.isStringNullOrEmpty(platformName)){
           throw new IllegalArgumentException("Platform name cannot be null or empty...");
       }

       try {
           executeBase( deletePlatform,
                   SYSTEM_ID_VALUE,
                   platformName);
       }
       catch (CommonDataStoreException e) {
           // Deleting a name that has no row still succeeds in Cassandra, so this path is reached
           // only on a data-store failure.
           LOGGER.logException(e, "Failed to delete platform info ", e );
           throw new CEException(Error_CE.Error_CE_9001, "Failed to delete platform info...", e);
       }
   }
}
