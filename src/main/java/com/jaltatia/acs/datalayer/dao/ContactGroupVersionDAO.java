/*
 * Saves and looks up a contact-group version string for each process name; both calls may throw
 * CommonDataStoreException.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

public interface ContactGroupVersionDAO {

	public void save(String process, String value) throws CommonDataStoreException;

	public String findContactGroupVersion(String process) throws CommonDataStoreException;

}
