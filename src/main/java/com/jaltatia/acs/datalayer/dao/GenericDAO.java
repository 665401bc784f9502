/*
 * Generic persistence contract for ParentDomain subtypes with keys of type KeyClass: save, get and
 * delete, each offered for a single item and for a collection, plus saveIndexes, which takes a map
 * from key to modified entity.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.domain.ParentDomain;
import com.jaltatia.acs.exceptions.CEException;

import java.util.Collection;
import java.util.Map;

public interface GenericDAO<KeyClass, DomainClass extends ParentDomain> {

	public void save(Collection<DomainClass> entities) throws CEException;

	public DomainClass get(KeyClass key) throws CEException;

	public Collection<DomainClass> get(Collection<KeyClass> keys) throws CEException;

	public void delete(KeyClass key) throws CEException;

	public void delete(Collection<KeyClass> keys) throws CEException;

	void saveIndexes(Map<KeyClass, DomainClass> modifiedEntitiesById) throws CEException;

	public void save(DomainClass domain) throws CEException;

}
