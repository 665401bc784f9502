package com.jaltatia.cas.usersync;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 
 * Class is responsible for searching the results for a query present in manage users.
 * It gets data from cache if present
 *
 */
public class LDAPStagingSearchClient implements Callable<List<UserSyncDataObject>> {
	
	/**
	 * Results are only as complete as the cache. A failed read for one attribute is logged and
	 * skipped, and the remaining attributes still contribute results.
	 */
	private static final Logger LOGGER = LoggerManager.getLogger(LDAPStagingSearchClient.class.getName());
	private final List<SearchCriteria> orCriteriaList;
	private final Map<String, List<String>> attrMappings;
	private final UserSyncDataStore userSyncDataStore;
	
	LDAPStagingSearchClient(List<SearchCriteria> orCriteriaList, Map<String, List<String>> attrMappings, UserSyncDataStore userSyncDataStore) {
		this.orCriteriaList = orCriteriaList;
		this.attrMappings = attrMappings;
		this.userSyncDataStore = userSyncDataStore;
	}
	
	@Override
	public List<UserSyncDataObject> call() {
		List<Map<LDAPStagingCriteriaObject, UserSyncDataObject>> totalResultListInMap = new ArrayList<>();
		
		// Keys are mapped target attribute names, not the names used in the criteria.
		Map<String, Set<String>> sortedSearchAttributeMap = sortTheCriterias();
		
		for (Map.Entry<String, Set<String>> entry : sortedSearchAttributeMap.entrySet()) {
			try {
				Map<LDAPStagingCriteriaObject, UserSyncDataObject> dataObject = userSyncDataStore.getUsersFromLdapCache(entry.getValue(), entry.getKey());
				totalResultListInMap.add(dataObject);
			} catch (CommonDataStoreException e) {
				// The criteria for this attribute stay in orCriteriaList because no result map was
				// added for them.
				LOGGER.logBuilderError("Unable to read it from cache", e);
			}
		}
		List<UserSyncDataObject> finalResult = filterOrCriterias(totalResultListInMap); 
		LOGGER.logBuilderFine("The size of the or criteria is ",orCriteriaList.size());
		
		return finalResult;
	}

	/**
	 * This iterates over the orCriteria and checks the results received from the cache hit.
	 * If it satisfies the criteria, it will remove that current criteria from orcriteriaList
	 */
	private List<UserSyncDataObject> filterOrCriterias(List<Map<LDAPStagingCriteriaObject, UserSyncDataObject>> totalResultListInMap) {
		// Iterates over a copy because matched criteria are removed from orCriteriaList inside the
		// loop, which would otherwise break the iteration.
		List<SearchCriteria> localList = new ArrayList<>(orCriteriaList);
		
		for(SearchCriteria searchCriteria : localList) {
			for(Map<LDAPStagingCriteriaObject, UserSyncDataObject> resultMap : totalResultListInMap) {
				for(Map.Entry<LDAPStagingCriteriaObject, UserSyncDataObject> entry : resultMap.entrySet()) {
					LDAPStagingCriteriaObject stagingKeyObject = entry.getKey();
					// A criterion counts as answered when any cached key uses one of its mapped
					// target attributes and has exactly the same value (case-sensitive
					// String.equals).
					if(attrMappings.containsKey(searchCriteria.getAttributeName()) && attrMappings.get(searchCriteria.getAttributeName()).contains(stagingKeyObject.getAttributeName()) && 
							stagingKeyObject.getAttributeValue().equals(searchCriteria.getAttributeValue())) {
						LOGGER.logBuilderFine("Removing a criteria as this criteria is processed from cache", searchCriteria);
						// This changes the list passed to the constructor, so the caller is left
						// holding only the criteria the cache did not answer. SearchCriteria does
						// not override equals, so remove matches by identity.
						orCriteriaList.remove(searchCriteria);
					}
				}
			}
		}
		List<UserSyncDataObject> finalResult = new ArrayList<>();
		// Values from every map are appended in order, with no merging across maps.
		for(Map<LDAPStagingCriteriaObject, UserSyncDataObject> resultMap : totalResultListInMap) {
			for(Map.Entry<LDAPStagingCriteriaObject, UserSyncDataObject> entry : resultMap.entrySet()) {
				LOGGER.logBuilderFine("Adding results received from cache" ,entry.getValue());
				finalResult.add(entry.getValue());
			}
		}
		LOGGER.logBuilderInfo("Returning results from cache", finalResult.size());
		return finalResult;
	}

	/**
	 * This method sort the orCriteria with the attribute name and then values associated with it.
	 */
	private Map<String, Set<String>> sortTheCriterias() {
		// Values are gathered in a HashSet, so duplicate values for a target attribute collapse to
		// one cache lookup key. For example, if EmailAddress maps to [attrA, attrB] and has value
		// v, the result is {attrA:{v}, attrB:{v}}.
		Map<String, Set<String>> sortedSearchAttributeMap = new HashMap<>();
		
		for (SearchCriteria searchCriteria : orCriteriaList) {
			// Only plain, mapped OR criteria on these three attribute names are served from the cache.
			// Criteria with an AND link, without a mapping or on other names, never get a cache lookup.
			if (searchCriteria.getAndCriteria() == null && attrMappings.containsKey(searchCriteria.getAttributeName()) && 
					(searchCriteria.getAttributeName().equals("EmailAddress") || searchCriteria.getAttributeName().equals("EmailAddress-1") || 
					searchCriteria.getAttributeName().equals("LogonAttribute"))) {
				LOGGER.logBuilderFine("Target attributes in the list", searchCriteria.getAttributeName());
				List<String> targetAttrList = attrMappings.get(searchCriteria.getAttributeName());
				for (String attribute : targetAttrList) {
					if (sortedSearchAttributeMap.containsKey(attribute)) {
						sortedSearchAttributeMap.get(attribute).add(searchCriteria.getAttributeValue());
					} else {
						Set<String> attributeValueList = new HashSet<>();
						attributeValueList.add(searchCriteria.getAttributeValue());
						sortedSearchAttributeMap.put(attribute, attributeValueList);
					}
				}
			}
		}
		return sortedSearchAttributeMap;
	}
}
