package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.exceptions.CEException;

import java.util.Map;

/**
 * Interface with methods to access split DNS host name/fqdn conversions for spaces external communication
 * 
 */
public interface SplitDnsDAO {

    public void saveSplitDNSData(Map<String,String> hostNameFQDNMap) throws CEException;
    
    public Map<String,String> getSplitDNSData() throws CEException;
    
    /**
     * Looks up one host name. The saved map uses host names as keys and FQDNs as values.
     */
    public String getFQDN(String hostName) throws CEException;
    
    public void removeSplitDNSData(String hostName) throws CEException;
}
