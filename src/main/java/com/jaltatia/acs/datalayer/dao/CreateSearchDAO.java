/*
 * Persistence contract for asynchronous search records per user: listing a user's searches, saving
 * one with a time-to-live, fetching one by user and search ID, and deleting several search IDs at
 * once.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.domain.AsyncSearch;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

public interface CreateSearchDAO {

	public List<AsyncSearch> findSearchDetailsByEmail(String userId) throws CommonDataStoreException;
	
	public void save(AsyncSearch searchDetail, int ttl) throws CommonDataStoreException;
	
	public void deleteSearch(String userId, List<String> searchIdsToDelete) throws CommonDataStoreException;
	
	public AsyncSearch findSearchDetailsByEmailAndId(String userId, String searchId) throws CommonDataStoreException;
	
}
