/*
 * Storage contract for SIP user configurations, shaped like AgentConfigurationDao: batch save and
 * delete return a SIPUsersConfigsOPDetails result without checked exceptions, while the full list,
 * the lookup by handle and the TC number lookup may throw CommonDataStoreException.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.datalayer.common.SIPUserConfig;
import com.jaltatia.acs.datalayer.common.SIPUsersConfigsOPDetails;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

public interface SIPUserConfigurationDao {
    
    public  SIPUsersConfigsOPDetails saveSIPUsersConfigs(List<SIPUserConfig> SIPUserConfig);
    
    public List<SIPUserConfig> getSIPUsersConfigsList() throws CommonDataStoreException;
    
    public SIPUserConfig getSIPUserConfigByHandle(String name) throws CommonDataStoreException;
    
    public SIPUsersConfigsOPDetails deleteSIPUsersConfigsList(List<String> names);

    public String getTCNumber(String handle) throws CommonDataStoreException;
}
