/*
 * Storage contract for agent configuration records: batch save and delete by ID list report
 * through an AgentsConfigsOpDetails result instead of a checked exception, while lookups of the
 * full list, a single record by ID and an agent's password may throw CommonDataStoreException.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.datalayer.common.AgentInfo;
import com.jaltatia.acs.datalayer.common.AgentsConfigsOpDetails;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

public interface AgentConfigurationDao {
    
    public  AgentsConfigsOpDetails saveAgentsConfigs(List<AgentInfo> agentInfos);
    
    public String getAgentPassword(String agentId) throws CommonDataStoreException;
    
    public List<AgentInfo> getAgentConfigList() throws CommonDataStoreException;
    
    public AgentsConfigsOpDetails deleteAgentsConfigs(List<String> agentIds);
    
    public AgentInfo getAgentConfigById(String id) throws CommonDataStoreException;

}
