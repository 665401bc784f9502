/*
 * Runs one directory search as a task. It turns each criterion's attribute name into the directory
 * attribute names listed in LDAPConstants.CRITERIA_MAPPER, and ORs them all into one
 * TopLevelCriteria, each paired with that criterion's value. When at least one OR entry exists, it
 * hands that criteria to DirectoryService.searchLDAP with the search id, listener, result limit
 * and flags given at construction. When none exists, it reports the directory mappers as finished
 * on the shared SearchStateTracker instead.
 */
package com.jaltatia.acs.services.contacts.core.search;

import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.acs.services.directory.core.impl.DirectoryServiceImpl;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.directory.searchmanager.SearchStateTracker;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DirectoryContactSearchSync implements Callable<Boolean> {

	private static final Logger LOGGER = LoggerManager.getLogger(DirectoryServiceImpl.class.getName());
	private final List<Criteria> criteriaList;
	private final SearchNotificationListener searchNotificationListener;
	private final int maxResultCount;
	private final DirectoryService directoryService;
	private final String searchId;
	private final boolean isWaitForCompletion;
	private final SearchStateTracker searchStateTracker;
	private final boolean searchSmgr;
	private final String bsid;

	public DirectoryContactSearchSync(List<Criteria> criteriaList, SearchNotificationListener searchNotificationListener,
			int maxResultCount, DirectoryService directoryService, String searchId, boolean isWaitForCompletion,
			SearchStateTracker searchStateTracker, boolean searchSmgr, String bsid) {
		this.criteriaList = criteriaList;
		this.searchNotificationListener = searchNotificationListener;
		this.maxResultCount = maxResultCount;
		this.directoryService = directoryService;
		this.searchId = searchId;
		this.isWaitForCompletion = isWaitForCompletion;
		this.searchStateTracker = searchStateTracker;
		this.searchSmgr = searchSmgr;
		this.bsid = bsid;
	}

	@Override
	public Boolean call() throws Exception {
		LOGGER.logBuilderInfo("Started searching in LDAP/SMGR for criteria ", criteriaList);
		TopLevelCriteria topLevelCriteria = new TopLevelCriteria();

		// A criterion whose attribute name has no mapper entry, or an empty one, adds nothing. An
		// attribute mapped to two directory names adds two OR entries that carry the same value.
		criteriaList.stream().sequential().forEach((criteria) -> {

			String attributeName = criteria.getAttributeName();
			String attributeValue = criteria.getAttributeValue();
			List<String> criteriaStringList = LDAPConstants.CRITERIA_MAPPER.get(attributeName);
			if (!CommonUtils.isCollectionNullOrEmpty(criteriaStringList)) {
				for (String criterialocal : criteriaStringList) {
					SearchCriteria searchCriteria = new SearchCriteria(criterialocal, attributeValue);
					topLevelCriteria.addOrCriteriaList(searchCriteria);
				}
			}
		});

		LOGGER.logBuilderFinest("Toplevel criteria is for given :", topLevelCriteria);
		// Stays empty when no search runs, so the closing log then reports a size of 0.
		List<Person> listOfPersons = Collections.emptyList();
		if (!CommonUtils.isCollectionNullOrEmpty(topLevelCriteria.getOrCriteriaList())) {
			LOGGER.logBuilderFinest("The criteria for search is ", topLevelCriteria);
			// The list returned here is used only for its size in the closing log.
			listOfPersons = directoryService.searchLDAP(topLevelCriteria, searchId, false, searchSmgr, null,
					isWaitForCompletion, searchNotificationListener, maxResultCount, false, false, false, null);

		} else {
			// nothing to search: mark the directory mappers as completed
			searchStateTracker.setSmgrSearchMappercompleted(true);
			// Both flags are set before updateDirectoryMapperStatus runs, so the update sees both
			// mappers marked complete.
			searchStateTracker.setLocalSearchMappercompleted(true);
			searchStateTracker.updateDirectoryMapperStatus();
		}

		LOGGER.logBuilderInfo("Finished  searching in LDAP/SMGR for criteria ", criteriaList,
				"Fetched Person list size is ", listOfPersons.size());
		// Returns true whichever branch ran; a failure from searchLDAP propagates as an exception
		// rather than as a false result.
		return true;
	}

}
