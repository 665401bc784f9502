/*
 * Persists per-agent configuration maps as JSON text in one table in the acs keyspace, keyed by
 * agent id. The constructor builds four prepared statements up front, and each DAO method reuses
 * them. On save, the password entry is encrypted through SecurityServiceAdapter before the map is
 * serialized; getAgentInfoFromRow parses the JSON back and decrypts that entry. The bulk save and
 * delete operations handle one agent at a time, record per-agent failures, and report saved and
 * failed ids together. createInitialUpgradeSteps supplies the table definition those statements
 * expect.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.AgentInfo;
import com.jaltatia.acs.datalayer.common.AgentsConfigsOpDetails;
import com.jaltatia.acs.datalayer.common.FailedAgentInfoDetails;
import com.jaltatia.acs.datalayer.dao.AgentConfigurationDao;
import com.jaltatia.acs.enums.AgentConfigurations;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Data Access Object for Agent Configurations
 * Used for managing persisted agent configurations like agent password.
 * This class encrypts and decrypts agent password via security service.
 */

public class AgentConfigurationDaoImpl extends ACSAbstractCassandraDataStore implements AgentConfigurationDao {

  private static final Logger LOGGER = LoggerManager.getLogger(AgentConfigurationDaoImpl.class.getName());
  /**
   * Table and column names shared by the prepared statements, the upgrade step and the row
   * readers; changing one changes the schema all of them assume.
   */
  public static final String AGENT_INFO_TABLE = "agent_info";
  public static final String AGENT_ID_COLUMN = "agent_id";
  public static final String AGENT_PASSWORD = "agent_password";
  public static final String AGENT_CONFIGURATIONS = "agent_configurations"; // JSON STRING


  // Cassandra Prepared Statements
  private CassandraPreparedStatement saveAgentConfigs;
  private CassandraPreparedStatement getAgentConfigs;
  private CassandraPreparedStatement getAllAgentsConfigs;
  private CassandraPreparedStatement deleteAgentConfig;

  /**
   * Constructor.
   *
   * @param sessionFactory the session factory
   */
  public AgentConfigurationDaoImpl(SessionFactory sessionFactory) {
    // The super call must come first, because the prepared statements are built from the same
    // session factory that the base class holds.
    super(sessionFactory);
    // init prepared statements.
    initPreparedStatements(sessionFactory);
  }

  /**
   * Initialize Cassandra Prepared Statements.
   */
  private void initPreparedStatements(SessionFactory sessionFactory) {

    // The bind markers take agent id first and JSON second, matching the argument order of every
    // executeBase call on this statement.
    saveAgentConfigs = new CassandraPreparedStatement(sessionFactory,
        QueryBuilder.insertInto("acs", AGENT_INFO_TABLE)
            .value(AGENT_ID_COLUMN, QueryBuilder.bindMarker())
            .value(AGENT_CONFIGURATIONS, QueryBuilder.bindMarker()));

    // This single-agent lookup is shared by getAgentPassword and getAgentConfigById.
    getAgentConfigs = new CassandraPreparedStatement(sessionFactory,
        QueryBuilder.select().from("acs", AGENT_INFO_TABLE).where(
            QueryBuilder.eq(AGENT_ID_COLUMN, QueryBuilder.bindMarker())));

    // Selects every row with no filter; getAgentConfigList iterates all of it.
    getAllAgentsConfigs = new CassandraPreparedStatement(sessionFactory,
        QueryBuilder.select().from("acs", AGENT_INFO_TABLE));
    
    deleteAgentConfig = new CassandraPreparedStatement(sessionFactory,
      QueryBuilder.delete().from("acs", AGENT_INFO_TABLE).where(
          QueryBuilder.eq(AGENT_ID_COLUMN, QueryBuilder.bindMarker())));

  }

  /**
   * Returns a single step that creates the table with two text columns and agent_id as the primary
   * key. Both version strings are passed through unchanged to the step.
   */
  public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
      String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    /**
     * CREATE COLUMN FAMILY Agent_Info. Column Family for persisting Agent Info (Configurations)
     */
    upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
        "acs", AGENT_INFO_TABLE, Arrays.asList(
            new ColumnDefinition(AGENT_ID_COLUMN, DataType.text()),
            new ColumnDefinition(AGENT_CONFIGURATIONS, DataType.text())),
        Arrays.asList(AGENT_ID_COLUMN)));
    return upgradeSteps;
  }

  /**
   * Save agents configurations.
   *
   * @param agentInfoList Agent Info list
   * @return AgentsConfigsOpDetails the agents configs details
   */
  @Override
  public AgentsConfigsOpDetails saveAgentsConfigs(List<AgentInfo> agentInfoList) {

    LOGGER.fine("Starting to save agents configs");
    List<FailedAgentInfoDetails> failedAgents = new ArrayList<>();
    List<String> savedAgents = new ArrayList<>();
    // A null or empty input list skips the loop and returns empty saved and failed lists.
    if (!CommonUtils.isCollectionNullOrEmpty(agentInfoList)) {
      for(AgentInfo agentInfo : agentInfoList) {
        // An agent with an empty id is recorded as failed under an empty id, and nothing is
        // written for it.
        if (CommonUtils.isStringNullOrEmpty(agentInfo.getAgentId())) {
          String agentId = "";
          FailedAgentInfoDetails failedAgentInfoDetails = new FailedAgentInfoDetails(agentId, 
                  "Agent Id Cannot be null or empty");
          failedAgents.add(failedAgentInfoDetails);
          continue;
        }
        try {
          String agentId = agentInfo.getAgentId();
          Map<String, String> configurations = agentInfo.getConfigurations();
          // When the configurations map is null, this empty string is what gets stored.
          // getAgentInfoFromRow later reads an empty string back as an empty map.
          String  config = "";
          if (configurations != null) {
            // Every key must appear in the supported set. For example, keys {agent_password, foo}
            // fail here if foo is unsupported, and nothing is written for that agent.
            if (!AgentConfigurations.getEnums().containsAll(configurations.keySet())) {
              FailedAgentInfoDetails failedAgentInfoDetails = new FailedAgentInfoDetails(agentId, 
                      "Invalid agent configurations, Supported configurations : " + AgentConfigurations.getEnums());
              failedAgents.add(failedAgentInfoDetails);
              continue;
            }
            // If the map has no password key, get returns null, encryptPassword turns it into an
            // empty string, and the stored JSON gains an empty password entry.
            String agentPassword = configurations.get(AgentConfigurations.AGENT_PASSWORD.toString());
            agentPassword = encryptPassword(agentPassword);
            // The value from encrypt replaces the value given before the map is serialized, so the
            // stored JSON holds only that result.
            configurations.put(AgentConfigurations.AGENT_PASSWORD.toString(), agentPassword);
            config = PojoMapper.toJson(configurations, false);
            super.executeBase(saveAgentConfigs, agentId, config);
            savedAgents.add(agentId);
            // Skips the second write below, which handles only a null configurations map.
            continue;
          }
          super.executeBase(saveAgentConfigs, agentId, config);
          savedAgents.add(agentId);
        } catch (CommonDataStoreException e) {
          LOGGER.logException(e, "Exception occurred while saving agent configs for Agent: ",
              agentInfo.getAgentId());
          String agentId = agentInfo.getAgentId();
          FailedAgentInfoDetails failedAgentInfoDetails =
              new FailedAgentInfoDetails(agentId, e.getMessage());
          failedAgents.add(failedAgentInfoDetails);
        } catch (SecurityServiceException e) {
          LOGGER.logException(e, "Exception occurred while encrypting agent password for Agent: ",
              agentInfo.getAgentId());
          String agentId = agentInfo.getAgentId();
          FailedAgentInfoDetails failedAgentInfoDetails =
              new FailedAgentInfoDetails(agentId, e.getMessage());
          failedAgents.add(failedAgentInfoDetails);
        } catch (IOException e) {
          LOGGER.logException(e,
              "Exception occurred while converting agent configs to json for Agent: ", agentInfo.getAgentId());
          String agentId = agentInfo.getAgentId();
          FailedAgentInfoDetails failedAgentInfoDetails = new FailedAgentInfoDetails(agentId, "Error occurred while converting configs to json");
          failedAgents.add(failedAgentInfoDetails);
        }
      }
    }

    return new AgentsConfigsOpDetails(savedAgents, failedAgents);
  }
  
  /**
   * Returns agent password for a given agent.
   *
   * @param agentId
   *          Agent Id
   * @return password password
   */
  @Override
  public String getAgentPassword(String agentId) throws CommonDataStoreException {
    // Returns an empty string when no row exists or the stored JSON is empty. Otherwise it returns
    // the password exactly as stored in the JSON, with no decrypt call on this path.
    String agentPassword= "";
      try {
          Row row = super.executeBase(getAgentConfigs, agentId).one();
          if (null != row) {
          agentPassword = retrieveAgentPassFromConfigs(row);
          }
      } catch (CommonDataStoreException e) {
                 LOGGER.logException(e, "Failed to get the password for Agent: ", agentId);
                 // The exception is logged and then rethrown unchanged, so callers still see the
                 // data store failure.
                 throw e;
      }
      return agentPassword;
  }

  /**
   * Returns Agent Configuration List.
   *
   * @return AgentInfo the agent config list
   */
  @Override
  public List<AgentInfo> getAgentConfigList() throws CommonDataStoreException {
    List<AgentInfo> agentconfigList = new ArrayList<>();
    try {
      // Rows for which getAgentInfoFromRow returns null are skipped. One JSON or decrypt failure
      // aborts the whole listing and surfaces as a CommonDataStoreException.
      ResultSet resultSet = super.executeBase(getAllAgentsConfigs);
      for (Row row : resultSet) {
        AgentInfo agentInfo = getAgentInfoFromRow(row);
        if (agentInfo != null) {
          agentconfigList.add(agentInfo);
        }
      }
    } catch (IOException e) {
      LOGGER.logException(e, "Exception occurred while converting json");
      throw new CommonDataStoreException(e);
    } catch (SecurityServiceException e) {
      LOGGER.logException(e, "Exception occurred while decrypting the password");
      throw new CommonDataStoreException(e);
    }
    return agentconfigList;
  }

  /**
   * Delete agents configurations.
   * Executes one delete query per agent. If one query fails, the failure is noted and the
   * remaining queries proceed.
   * @param agentIds Agent's list
   * @return AgentsConfigsOpDetails the agents configs details 
   */
  @Override
  public AgentsConfigsOpDetails deleteAgentsConfigs(List<String> agentIds) {

    // This stays null when every delete succeeds, so callers receive null rather than an empty
    // list. The other list collects the ids that were deleted.
    List<FailedAgentInfoDetails> failedAgents = null;
    List<String> savedAgents = new ArrayList<>();
      for (String agentId : agentIds) {
        {
          try {
            super.executeBase(deleteAgentConfig, agentId);
            savedAgents.add(agentId);
          
          } catch (CommonDataStoreException e) {
            if (failedAgents == null){
              failedAgents = new ArrayList<>();
            }
            FailedAgentInfoDetails failedAgentInfoDetails = new FailedAgentInfoDetails(agentId, e.getMessage());
            failedAgents.add(failedAgentInfoDetails);
          }
        }
      }
      return new AgentsConfigsOpDetails(savedAgents,failedAgents);
  }

  /**
   * Returns AgentInfo for a given agent id.
   *
   * @param id
   *          Agent Id
   * @return AgentInfo the agent info
   */
  @Override
  public AgentInfo getAgentConfigById(String id) throws CommonDataStoreException {
    AgentInfo agentInfo;
    try {
      // When no row matches, one() gives null and getAgentInfoFromRow returns null, so the method
      // returns null. A data store exception is wrapped in a new one here rather than rethrown as
      // is.
      Row row = super.executeBase(getAgentConfigs, id).one();
      agentInfo = getAgentInfoFromRow(row);
    } catch (CommonDataStoreException | SecurityServiceException | IOException e) {

      LOGGER.logException(e, "Exception occurred while getting agentConfig");
      throw new CommonDataStoreException(e);
    }
    return agentInfo;
  }

  /**
   * Parses the stored JSON into a map and returns its password entry, or null when that key is
   * absent. A parse failure is rethrown as a CommonDataStoreException.
   */
  private String retrieveAgentPassFromConfigs(Row row) throws CommonDataStoreException {
    String configJsonString = row.getString(AGENT_CONFIGURATIONS);
    if (!CommonUtils.isStringNullOrEmpty(configJsonString)) {
      Map<String, String> configurations;
      try {
        configurations = PojoMapper.fromJson(configJsonString,new TypeReference<Map<String, String>>() {});
      } catch (IOException e) {
        LOGGER.logException(e, "Exception occurred while converting json");
        throw new CommonDataStoreException(e);
      }
      return configurations.get(AgentConfigurations.AGENT_PASSWORD.toString());
    }
    return "";
  }

  /**
   * Encrypt agent password via security service.
   * @param password
   * @return encrypted password.
   * @throws SecurityServiceException
   */
  public String encryptPassword(String password)throws SecurityServiceException{

	  // Null or empty input skips the adapter entirely. Otherwise a new SecurityServiceAdapter is
	  // created on each call to do the encryption.
	  String encryptedPassword = "";


	  // Null or empty input skips encrypt and returns an empty string.
	  if(!CommonUtils.isStringNullOrEmpty(password)){

		  SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
		  encryptedPassword = securityServiceAdapter.encrypt(password);
		
	  }
	  return encryptedPassword;
  }

  /**
   * Return AgentInfo object from Row.
   * @param row
   * @return agentInfo.
   * @throws IOException
   * @throws SecurityServiceException
   */

  public AgentInfo getAgentInfoFromRow(Row row)throws IOException, SecurityServiceException{

	  AgentInfo agentInfo = null;
	  // A null row, or one that isRowEmpty reports as empty, yields null; callers such as
	  // getAgentConfigList rely on this to skip rows.
	  if(row != null && !isRowEmpty(row)){
		  String agentId = row.getString(AGENT_ID_COLUMN);
		  String agentConfig = row.getString(AGENT_CONFIGURATIONS);
		  
		  // An empty or null stored JSON string becomes an empty map, so agents saved with null
		  // configurations come back with no entries.
		  Map<String, String> configurations= CommonUtils.isStringNullOrEmpty(agentConfig) ? new HashMap<String, String>()
				  : PojoMapper.fromJson(agentConfig, new TypeReference<Map<String, String>>() {});
		  
		  // Decrypt password via security service.
		  if (configurations.containsKey(AgentConfigurations.AGENT_PASSWORD.toString())) {
			  String password = configurations.get(AgentConfigurations.AGENT_PASSWORD.toString());
			  // Empty stored passwords are left as they are; only non-empty values go through
			  // decrypt.
			  if(!CommonUtils.isStringNullOrEmpty(password)){
				  SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
				  String decryptedPass = securityServiceAdapter.decrypt(password);
				  configurations.put(AgentConfigurations.AGENT_PASSWORD.toString(),  decryptedPass);
			  }
		  }
		  // The returned map holds the decrypted password, so it is the reverse of what
		  // saveAgentsConfigs wrote.
		  agentInfo = new AgentInfo(agentId, configurations);

	  }
	  return agentInfo;
  }
}
