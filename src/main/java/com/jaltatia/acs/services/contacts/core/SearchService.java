/*
 * Defines contact search by ID. createSearch returns a search ID string, searchContacts runs a
 * search under an ID the caller already holds, and cancelSearch stops a search given the user and
 * its ID. Results are reported through the SearchNotification processor given to
 * setNotifiationProcessor. An iView search service is supplied through setiViewSearchService.
 */
package com.jaltatia.acs.services.contacts.core;

import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.contacts.notifications.SearchNotification;

import java.util.List;

public interface SearchService {
	
	public String createSearch(String userEmail, User user, List<Criteria> searchCriteria,
			int maxResult, List<String> fields, boolean searchontext, boolean quicksearch, boolean isAgent, boolean isEndpointExtensionSearch, String memberId, String bsid, boolean enhancedSearch) throws CEException;
	
	public void cancelSearch(String userEmail, String searchId) throws CEException;
	
	/**
	 * Unlike createSearch, the caller supplies both the searchId and the searchTime.
	 */
	public void searchContacts(String userEmail, User user, String searchId, List<Criteria> criterias,
			int maxResult, List<String> fields, boolean isContactSearch, boolean quicksearch, boolean isAgent, boolean isEndpointExtensionSearch, long searchTime, String memberId, String bsid, boolean enhancedSearch) throws CEException;

	public void setNotifiationProcessor(ACSNotificationProcessor<SearchNotification> acsNotifiationProcessor);

	public void setiViewSearchService(IViewSearchService iViewSearchService);

}
