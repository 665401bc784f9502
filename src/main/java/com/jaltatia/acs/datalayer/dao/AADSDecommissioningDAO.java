package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

/**
 * Takes only a list of UUIDs, so which records are removed depends on those identifiers alone.
 */
public interface AADSDecommissioningDAO {

	/**
	 * Deletes all records related to the list of UUIDs.
	 * @param uuidList
	 * @throws CommonDataStoreException
	 */
	public void decommissionAADS(List<String> uuidList) throws CommonDataStoreException;
}
