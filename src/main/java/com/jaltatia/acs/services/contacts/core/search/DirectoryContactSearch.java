/*
 * Turns a list of attribute/value criteria into one OR-combined directory query and runs it as a
 * Callable task. call() first expands every criterion into directory attribute terms, then queries
 * the directory service only if at least one term exists, and finally logs how many people came
 * back. Every field is set once in the constructor and only read in call().
 */
package com.jaltatia.acs.services.contacts.core.search;

import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs one directory search for the given criteria and returns its people under the single key
 * "DIRECTORY" in an immutable map.
 */
public class DirectoryContactSearch implements Callable<Map<String, List<? extends Object>>> {

	private static final Logger LOGGER = LoggerManager.getLogger(DirectoryContactSearch.class.getName());
	/**
	 * Read in list order; each entry's name picks the directory attributes and its value becomes
	 * the value of every term it produces.
	 */
	private final List<Criteria> criteriaList;
	private final SearchNotificationListener searchNotificationListener;
	private final int maxResultCount;
	private final DirectoryService directoryService;
	private final String searchId;
	/**
	 * Forwarded unchanged to searchLDAP, like searchId, the listener, maxResultCount and
	 * userEmail.
	 */
	private final boolean isWaitForCompletion;
	private final String userEmail;

	public DirectoryContactSearch(List<Criteria> searchCriteria, SearchNotificationListener searchNotificationListener,
			int maxResultCount, DirectoryService directoryService, String searchId, boolean isWaitForCompletion,
			String userEmail) {
		this.criteriaList = searchCriteria;
		this.searchNotificationListener = searchNotificationListener;
		this.maxResultCount = maxResultCount;
		this.directoryService = directoryService;
		this.searchId = searchId;
		this.isWaitForCompletion = isWaitForCompletion;
		this.userEmail = userEmail;
	}

	@Override
	public Map<String, List<? extends Object>> call() throws Exception {
		LOGGER.logBuilderInfo("Started searching in LDAP/SMGR for criteria ", criteriaList);
		// The reference stays fixed, as the lambda below requires, while the object itself gains
		// OR terms.
		TopLevelCriteria topLevelCriteria = new TopLevelCriteria();

		// Each attribute name expands through CRITERIA_MAPPER into one or more directory
		// attributes, and every one is OR-ed into the query. Names with no mapping add nothing.
		criteriaList.stream().sequential().forEach((criteria) -> {

			String attributeName = criteria.getAttributeName();
			String attributeValue = criteria.getAttributeValue();
			List<String> criteriaStringList = LDAPConstants.CRITERIA_MAPPER.get(attributeName);
			if (!CommonUtils.isCollectionNullOrEmpty(criteriaStringList)) {
				for (String criterialocal : criteriaStringList) {
					// For example, a criterion whose name maps to two attributes, with value
					// "lee", adds two OR terms that both carry "lee".
					SearchCriteria searchCriteria = new SearchCriteria(criterialocal, attributeValue);
					topLevelCriteria.addOrCriteriaList(searchCriteria);
				}
			}
		});

		LOGGER.logBuilderFinest("Toplevel criteria is for given :", topLevelCriteria);
		// This empty default keeps the size() call and the returned map valid when the search is
		// skipped.
		List<Person> listOfPersons = Collections.emptyList();
		// If no criterion mapped, the directory service is never called and an empty list is
		// returned.
		if (!CommonUtils.isCollectionNullOrEmpty(topLevelCriteria.getOrCriteriaList())) {
			LOGGER.logBuilderFinest("The criteria for search is ", topLevelCriteria);

			listOfPersons = directoryService.searchLDAP(topLevelCriteria, searchId, false, isWaitForCompletion,
					searchNotificationListener, maxResultCount, false, userEmail);
		}
		LOGGER.logBuilderInfo("Finished  searching in LDAP/SMGR for criteria ", criteriaList,
				"Fetched Person list size is ", listOfPersons.size());
		return Collections.singletonMap("DIRECTORY", listOfPersons);
	}

}
