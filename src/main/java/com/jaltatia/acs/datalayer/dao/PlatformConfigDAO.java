/*
 * Stores PlatformConfig entries: list them all, save one, or delete one by platform ID; each call
 * may throw CEException.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.common.PlatformConfig;
import com.jaltatia.acs.exceptions.CEException;

import java.util.List;

public interface PlatformConfigDAO {

	public List<PlatformConfig> getAllPlatforms() throws CEException;
	
	public void savePlatform(PlatformConfig platformConfig) throws CEException;
	
	public void deletePlatform(String platformId) throws CEException;
	
}
