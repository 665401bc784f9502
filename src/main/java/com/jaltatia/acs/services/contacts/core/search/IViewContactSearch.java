/*
 * Builds two criteria trees for an IView contact search, one for users and one for terminals, then
 * passes both to DirectoryService.searchIView and returns its result under the key "IVIEW". User
 * criteria are gathered into an OR list and an AND list. buildSharedAnd chains the AND list into
 * one condition, and fillTopLevelUserCriteria attaches that condition to the end of every OR
 * entry. Terminal criteria are only ORed. With enhancedSearch set, only a single "Name" criterion
 * is used, and it is split into first-name and last-name forms.
 */
package com.jaltatia.acs.services.contacts.core.search;

import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewConstant;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class IViewContactSearch implements Callable<Map<String, List<? extends Object>>> {

	private static final Logger LOGGER = LoggerManager.getLogger(IViewContactSearch.class.getName());

	private final String  memberId;
	private final List<Criteria> searchCriteria;
	private final DirectoryService directoryService;
	private final SearchNotificationListener searchNotificationListener;
	private final String searchId;
	private final int maxResults;
	private final boolean enhancedSearch;    
	public IViewContactSearch(String memberId, List<Criteria> searchCriteria, DirectoryService directoryService,
			SearchNotificationListener searchNotificationListener, String searchId, int maxResults, boolean enhancedSearch) {

		this.memberId = memberId;
		this.searchCriteria = searchCriteria;
		this.directoryService = directoryService;
		this.searchNotificationListener = searchNotificationListener;
		this.searchId = searchId;
		this.maxResults = maxResults;
		this.enhancedSearch = enhancedSearch;
	}

	@Override
	public Map<String, List<? extends Object>> call() throws CEException {
		//list of search criterias for users search
		TopLevelCriteria usersTopLevelCriteria = new TopLevelCriteria();
		//list of search criterias for terminals search

		TopLevelCriteria terminalsTopLevelCriteria = new TopLevelCriteria();


		// A null or empty criteria list leaves both trees empty, yet searchIView is still called
		// with them.
		if (!CommonUtils.isCollectionNullOrEmpty(searchCriteria)){

			List<SearchCriteria> andUsersCriterias = new ArrayList<SearchCriteria>();
			List<SearchCriteria> orUsersCriterias = new ArrayList<SearchCriteria>();

			if (enhancedSearch){
				// Enhanced search handles exactly one criterion. With two or more, nothing is
				// added and only a log line records it.
				if (searchCriteria.size()==1){
					String attributeName = searchCriteria.get(0).getAttributeName();
					String attributeValue = searchCriteria.get(0).getAttributeValue();
					if (IViewConstant.getUsersearchfields().contains(attributeName)  &&  "Name".equals(attributeName)){
						if (attributeValue.contains(",")){
							handleDisplayNameWithComma(andUsersCriterias, attributeValue);
						} else {
							handleDisplayNameWithoutComma(orUsersCriterias, attributeValue);        	  
						}
					}
				} else {
					LOGGER.logBuilderInfo("EnhancedSearch cannot be applied to other search criterias like department and location in IVIEW");
				}
			} else {
				for (Criteria criteria : searchCriteria) {
					/**
					 * This criteria is for search term : Name=user
					 */
					String attributeName = criteria.getAttributeName();
					String attributeValue = criteria.getAttributeValue();

					List<String> mappedAttrubuteNames = IViewConstant.CRITERIA_MAPPER.get(attributeName);

					if (CommonUtils.isCollectionNotNullOrEmpty(mappedAttrubuteNames)){
						// Terminal fields are checked first, so an attribute listed in both field
						// sets goes only to the terminal tree.
						if (IViewConstant.getTerminalsearchfields().contains(attributeName)) {
							mappedAttrubuteNames.forEach((attr) -> {
								terminalsTopLevelCriteria.addOrCriteriaList(new SearchCriteria(attr,attributeValue));
							});
						} else if (IViewConstant.getUsersearchfields().contains(attributeName)) {
							if ("ALL".equals(attributeName)){
								//these are all OR search criterias over the mapped attributes
								mappedAttrubuteNames.forEach((attr)->{
									orUsersCriterias.add(new SearchCriteria(attr,attributeValue));	
								});
							} else if ("Displayname".equals(attributeName)){

								if (attributeValue.contains(",")){
									handleDisplayNameWithComma(andUsersCriterias, attributeValue);
								} else {

									handleDisplayNameWithoutComma(orUsersCriterias, attributeValue);        	  
								}
							} else {
								// Any other user attribute is a required match: every mapped
								// attribute with this value goes into the AND list, which later
								// ends every OR entry.
								mappedAttrubuteNames.forEach((localAttr) -> {
									/**
									 * add criterias to users and criterias list
									 */
									andUsersCriterias.add(new SearchCriteria(localAttr, attributeValue));
								});
							}
						}
					}       
				}
			}
			//shared and between alls
			SearchCriteria bigSharedAnd = buildSharedAnd(andUsersCriterias);
			//fill users top level criteria with all or criterisa
			fillTopLevelUserCriteria(usersTopLevelCriteria, orUsersCriterias, bigSharedAnd);

		}
		try {
			// After logging, the exception is rethrown unchanged, so callers see the original
			// CEException or runtime exception.
			return Collections.singletonMap("IVIEW", directoryService.searchIView(usersTopLevelCriteria,terminalsTopLevelCriteria, searchId, memberId, maxResults, searchNotificationListener));
		} catch (CEException | RuntimeException e) {
			LOGGER.logException(e, "Unable to perform contact search for searchId ", searchId, e);
			throw e;
		}
	}

	/**
	 * Adds OR alternatives for a space-separated name: the whole value as FirstName, the whole
	 * value as LastName, and, for every split point between tokens, both FirstName=left AND
	 * LastName=right and LastName=left AND FirstName=right. For "Ann Marie Lee" the split points
	 * are Ann | Marie Lee and Ann Marie | Lee, so 2 + 2×2 = 6 entries are added.
	 */
	private void handleDisplayNameWithoutComma(List<SearchCriteria> orUsersCriterias, String attributeValue) {
		SearchCriteria fullFirstNameCriteria = new SearchCriteria("FirstName", attributeValue);
		orUsersCriterias.add(fullFirstNameCriteria);

		SearchCriteria fullLastNameCriteria = new SearchCriteria("LastName", attributeValue);
		orUsersCriterias.add(fullLastNameCriteria);

		String[] tokens = attributeValue.trim().split(" ");
		for (int spaceCuttingIndex = 1; spaceCuttingIndex < tokens.length; spaceCuttingIndex++) {
			String firstPart = String.join(" ", Arrays.copyOfRange(tokens, 0, spaceCuttingIndex));
			String secondPart = String.join(" ", Arrays.copyOfRange(tokens, spaceCuttingIndex, tokens.length));
			SearchCriteria firstPartFirstAndCriteria = new SearchCriteria("FirstName", firstPart, true);
			SearchCriteria secondPartFirstAndCriteria = new SearchCriteria("LastName", secondPart, true);
			firstPartFirstAndCriteria.and(secondPartFirstAndCriteria);
			orUsersCriterias.add(firstPartFirstAndCriteria);

			SearchCriteria firstPartSecondAndCriteria = new SearchCriteria("LastName", firstPart, true);
			SearchCriteria secondPartSecondAndCriteria = new SearchCriteria("FirstName",secondPart , true);
			firstPartSecondAndCriteria.and(secondPartSecondAndCriteria);
			orUsersCriterias.add(firstPartSecondAndCriteria);
		}
	}

	/**
	 * Reads "Last, First": "Lee, Ann" gives LastName=Lee chained with FirstName=Ann. "Lee" or
	 * "Lee," gives LastName alone, because split drops trailing empty parts, and any text after a
	 * second comma is ignored.
	 */
	private void handleDisplayNameWithComma(List<SearchCriteria> andUsersCriterias, String attributeValue) {

		String[] tokens = attributeValue.trim().split(",");
		SearchCriteria lastNameCriteria = new SearchCriteria("LastName", tokens[0].trim(), false);
		if (tokens.length > 1){
			SearchCriteria firstNameCriteria = new SearchCriteria("FirstName", tokens[1].trim(), true);
			lastNameCriteria.and(firstNameCriteria);
		}
		andUsersCriterias.add(lastNameCriteria);
	}

	/**
	 * Each OR entry gets the shared AND chain attached at its own tail, so the same chain object
	 * ends every entry. With no OR entries the list is cleared and then holds only the AND chain,
	 * or stays empty when there is none.
	 */
	private void fillTopLevelUserCriteria(TopLevelCriteria usersTopLevelCriteria, List<SearchCriteria> orUsersCriterias,
			SearchCriteria bigCombinedAnd) {
		if (CommonUtils.isCollectionNotNullOrEmpty(orUsersCriterias)){
			for (SearchCriteria scrt : orUsersCriterias) {
				if (bigCombinedAnd != null){
					SearchCriteria initial = traverseCriteria(scrt);
					initial.and(bigCombinedAnd);
					usersTopLevelCriteria.addOrCriteriaList(scrt);
				} else {
					usersTopLevelCriteria.addOrCriteriaList(scrt);
				}
			}
		} else {
			usersTopLevelCriteria.getOrCriteriaList().clear();
			if (bigCombinedAnd != null){
				usersTopLevelCriteria.getOrCriteriaList().add(bigCombinedAnd);
			}
		}
	}

	/**
	 * Links the AND criteria into one chain in reverse order: for [A, B, C], B's tail is joined to
	 * A, then C's tail to B, giving C → B → A, and C is returned. An entry that already has its
	 * own chain, such as a comma name, keeps it, because the join is made at its tail. Returns
	 * null for an empty list.
	 */
	private SearchCriteria buildSharedAnd(List<SearchCriteria> andUsersCriterias) {
		SearchCriteria bigCombinedAnd = null;
		for (Iterator<SearchCriteria> iterator = andUsersCriterias.iterator(); iterator.hasNext();) {
			SearchCriteria next =  iterator.next();
			if (bigCombinedAnd == null) {
				bigCombinedAnd = next;
			} else {
				traverseCriteria(next).and(bigCombinedAnd);
				bigCombinedAnd = next;
			}
		}
		return bigCombinedAnd;
	}

	/**
	 * Follows getAndCriteria to the last node, the one place a new AND link can be added without
	 * cutting an existing chain.
	 */
	private SearchCriteria traverseCriteria(SearchCriteria scrt) {
		while(scrt.getAndCriteria() != null) {
			scrt = scrt.getAndCriteria();
		}
		return scrt;
	}

}
