/*
 * Turns a phone number, URI, handle or name search into Person objects grouped by person id,
 * reading the phone number and handle stores through one shared instance. In searchPhoneNumber and
 * exactSearchUserOnHandles, validateIfResultIsMissingData compares the sources that answered with
 * the precedence order and returns a sentinel. That sentinel drives fetchMissingAuraData and then
 * fetchMissingLdapData, which append rows found by login name or email. processResults then
 * filters rows by member and by the restricted-search property, and createAndMergePersons builds
 * one Person per row. Result and precedence lists are mutated in place along this path, so callers
 * pass copies where the originals must survive.
 */
package com.jaltatia.acs.services.contacts.core.search;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.directory.core.utils.DirectoryUtils;
import com.jaltatia.acs.uuid.cache.EmailToUUIDCache;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.datastore.SystemPropertyDAOImpl;
import com.jaltatia.cas.drs.common.SMGRHandleData;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;
import com.jaltatia.cas.phonenumber.dao.common.LdapHandleDetails;
import com.jaltatia.cas.phonenumber.dao.common.PhoneNumberType;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PhoneNumberSearch {

	/**
	 * Resolved once during class initialization, so the phoneNumberDAO bean must already be
	 * obtainable from AcsContext when this class is first used.
	 */
	private static final PhoneNumberStore phoneNumberDAO = (PhoneNumberStore) AcsContext.getBean("phoneNumberDAO");

	private static final Logger LOGGER = LoggerManager.getLogger(PhoneNumberSearch.class.getName());

	/**
	 * Static fields initialize in textual order, so the single instance is built after
	 * phoneNumberDAO and LOGGER but before configurationCache; building it only resolves the
	 * instance field handleStoreDAO.
	 */
	private static final PhoneNumberSearch INSTANCE = new PhoneNumberSearch();

	private final HandleStore handleStoreDAO = (HandleStore) AcsContext.getBean("handleStoreDAO");

	private static final ConfigurationCache configurationCache = StoresHolder.getConfigurationCache();
	/**
	 * Sentinels returned by validateIfResultIsMissingData; fetchMissingAuraData and
	 * fetchMissingLdapData each act only when handed their own value, and NOT_MISSING makes both
	 * do nothing.
	 */
	private static final String NOT_MISSING = "NOT_MISSING";
	private static final String AURA_MISSING = "AURA_MISSING";
	private static final String LDAP_MISSING = "LDAP_MISSING";
	/**
	 * Removed from every precedence list before the missing-data check, so no result is ever
	 * expected from this source; it is also written as the phone subtype for IVIEW rows.
	 */
	private static final String IVIEW = "IVIEW";
	/**
	 * One-element precedence list for strict matches that must hit the AURA source only.
	 */
	private static final List<String> AURALIST = Collections.singletonList("AURA");
	/**
	 * System property key read on every processResults call; only a value equal to true, ignoring
	 * case, turns on OU filtering.
	 */
	private static final String RESTRICTED_CONTACT_SEARCH = "RESTRICTED_CONTACT_SEARCH";

	private PhoneNumberSearch() {
	}

	public static PhoneNumberSearch getInstance() {
		return INSTANCE;
	}

	/**
	 * 
	 * This is exposed from service layer and implemented in the search layer.
	 * This do small processing and search for phone number exactlty or
	 * different member of rotate to member search in reverse fashion
	 * 
	 * @param searchCriteria
	 *            , Raw searchcriteria as received
	 * @param precedenceOrder
	 *            , precedence order as received
	 * @return Map of person
	 * @throws CEException
	 * @throws CommonDataStoreException
	 */
	public Map<Long, List<Person>> searchPhoneNumber(String searchCriteria, List<String> precedenceOrder,
	        String memberId, List<String> ous)
	        throws CEException, CommonDataStoreException {
		LOGGER.logBuilderFinest("Actual Search come on ", searchCriteria);
		try {
			// The missing-data check removes entries from the list it is given, so it works on a
			// copy with AURA appended: AURA data is expected in addition to the caller's sources,
			// and the caller's list stays unchanged.
			List<String> localPrecedenceOrder = new ArrayList<>(precedenceOrder);
			localPrecedenceOrder.add("AURA");
			// Anything that is not a URI is treated as a phone number and normalized; a null from
			// the normalizer means the input cannot be read as a number and is rejected with
			// ERROR_CE_4018.
			if (!CommonUtils.isURI(searchCriteria)) {
				String normalizedCriteria = CommonUtils.convertAndNormalizeAlphaNumericPhoneNumber(searchCriteria);
				if (normalizedCriteria == null) {
					throw new CEException(Error_CE.ERROR_CE_4018, "Invalid phone number input " + searchCriteria);
				}
				searchCriteria = normalizedCriteria;

				// Plain numbers of at least 10 characters are matched in reverse on their last 10
				// digits, so differing leading prefixes still match; shorter numbers and those
				// with dial-string events go to the serial lookup further down.
				if (!CommonUtils.isNumberContainsDialStringEvents(searchCriteria)
				        && searchCriteria.length() >= 10) {
					/**
					 * First try on the right most 10 digits.
					 */
					String reversePhone = CommonUtils.reverseString(searchCriteria);
					// Reversing puts the rightmost digits first, so the first 10 characters are
					// the last 10 digits backwards; for example 16135550123 reverses to
					// 32105553161 and is cut to 3210555316.
					if (reversePhone.length() >= 10)
						reversePhone = reversePhone.substring(0, 10);
					LOGGER.logBuilderFinest("Rightmost 10 digit in reverse ", reversePhone);
					List<QuickSearchResult> listOfQuickSearchResultsReverse = phoneNumberDAO
					        .findPhoneNumberDetailsInRevese(reversePhone, precedenceOrder);
					LOGGER.logBuilderFinest("Result is after search phone in reverse  ",
					        listOfQuickSearchResultsReverse.size());
					// Enrichment runs only on a non-empty first result. fetchMissingDataOnfirstDip
					// appends the extra rows to this same list and gets a fresh copy of
					// precedenceOrder because it removes entries from it. Its own returned map is
					// not used here.
					if (!listOfQuickSearchResultsReverse.isEmpty()) {
						String missingData = validateIfResultIsMissingData(listOfQuickSearchResultsReverse,
						        "", localPrecedenceOrder);
						fetchMissingDataOnfirstDip(searchCriteria, missingData, listOfQuickSearchResultsReverse,
						        new ArrayList<>(precedenceOrder), memberId, ous);
					}
					// Persons are built from the list after any enrichment, so rows appended above
					// are included.
					return processResults(searchCriteria, listOfQuickSearchResultsReverse, precedenceOrder, memberId,
					        ous);
				}

				// Serial lookup on the whole normalized string, used for numbers under 10
				// characters or carrying dial-string events; enrichment and person building then
				// follow the same steps as the reverse branch.
				List<QuickSearchResult> listOfQuickSearchResults = phoneNumberDAO
				        .findPhoneNumberDetailsInSerial(searchCriteria, precedenceOrder);
				LOGGER.logBuilderFinest("Result is after search phone in serial  ", listOfQuickSearchResults.size());
				if (!listOfQuickSearchResults.isEmpty()) {
					String missingData = validateIfResultIsMissingData(listOfQuickSearchResults, "",
					        localPrecedenceOrder);
					fetchMissingDataOnfirstDip(searchCriteria, missingData, listOfQuickSearchResults,
					        new ArrayList<>(precedenceOrder), memberId, ous);
				}
				return processResults(searchCriteria, listOfQuickSearchResults, precedenceOrder, memberId, ous);
			} else {
				// URI input skips phone normalization; the criteria is passed through
				// CommonUtils.allProtocolRemoverFromStart and then matched whole.
				searchCriteria = CommonUtils.allProtocolRemoverFromStart(searchCriteria);
				/**
				 * Strict search which will search on all the handles. This
				 * search does not break the handle on domain boundries
				 */
				List<QuickSearchResult> listOfQuickSearchResults = phoneNumberDAO.findPhoneNumberExactlyForURI(
				        searchCriteria,
				        precedenceOrder);

				// Handle store matches are merged with the phone number store matches so the
				// missing-data check sees the sources of both.
				List<QuickSearchResult> listOfQuickSearchResultsFromHandle = handleStoreDAO
				        .findUsersOnHandleStrictMatch(searchCriteria, precedenceOrder);
				listOfQuickSearchResults.addAll(listOfQuickSearchResultsFromHandle);

				if (!listOfQuickSearchResults.isEmpty()) {
					String missingData = validateIfResultIsMissingData(listOfQuickSearchResults, "",
					        localPrecedenceOrder);

					// Here the fetch receives localPrecedenceOrder itself, after the check above
					// has already removed IVIEW and, when AURA answered, every source that
					// answered.
					fetchMissingDataOnfirstDip(searchCriteria, missingData, listOfQuickSearchResults,
					        localPrecedenceOrder, memberId, ous);
				}

				return processResults(searchCriteria, listOfQuickSearchResults, precedenceOrder, memberId, ous);
			}
		} catch (IOException e) {
			// IOException can come from JSON parsing of user handles inside processResults; on
			// this path it is reported as Error_CE_4009, whereas the other entry points use
			// ERROR_CE_4018.
			throw new CEException(Error_CE.Error_CE_4009, e);
		}
	}

	/**
	 * @param searchCriteria
	 * @param precedenceOrder
	 * @param type
	 * @param memberId
	 * @return
	 * @throws CEException
	 * @throws CommonDataStoreException
	 */
	public Map<Long, List<Person>> searchUserOnHandles(String searchCriteria, List<String> precedenceOrder,
	        String type,
	        String memberId)
	        throws CEException, CommonDataStoreException {
		// Results from all normalized variants are combined with putAll, so when two variants
		// yield the same person id, the list from the later variant replaces the earlier one
		// instead of being joined.
		Map<Long, List<Person>> mapOfPerson = new HashMap<>();
		List<String> normalizedPhoneNumberList = CommonUtils.stripAccentsAndNormalize(searchCriteria);
		LOGGER.logBuilderFinest("Normalized phone ", normalizedPhoneNumberList);
		if (CommonUtils.isCollectionNullOrEmpty(normalizedPhoneNumberList)) {
			throw new CEException(Error_CE.ERROR_CE_4018, "Invalid phone number input " + searchCriteria);
		}

		for (String normalizedPhoneNumber : normalizedPhoneNumberList) {
			// Each variant is looked up twice, with the last argument true and then false, and
			// both result sets are processed together; no missing-data enrichment is done on this
			// path.
			List<QuickSearchResult> listOfQuickSearchResults = handleStoreDAO
			        .findUsersOnHandle(normalizedPhoneNumber, precedenceOrder, type, true);
			listOfQuickSearchResults
			        .addAll(handleStoreDAO.findUsersOnHandle(normalizedPhoneNumber, precedenceOrder, type, false));
			LOGGER.logBuilderFinest("Result is after search phone in serial  ", listOfQuickSearchResults.size());
			try {
				// An empty OU list is passed. So when the restricted-search property is true,
				// processResults keeps no directory rows and, with none kept, drops AURA and IVIEW
				// rows too, leaving an empty map.
				mapOfPerson.putAll(processResults(searchCriteria, listOfQuickSearchResults, precedenceOrder, memberId,
				        Collections.emptyList()));
			} catch (IOException e) {
				throw new CEException(Error_CE.ERROR_CE_4018, e);
			}
		}

		return mapOfPerson;
	}

	/**
	 * This is implemented in search layer and exposed from service interface.
	 * This is just used to search the handle or phone number exactlty on the
	 * cassandra handle store
	 * 
	 * @param searchCriteria
	 *            , Raw searchcriteria as received
	 * @param precedenceOrder
	 *            , precedence order as received
	 * @return Map of persons
	 * @throws CEException
	 * @throws CommonDataStoreException
	 */
	public Map<Long, List<Person>> exactSearchUserOnHandles(String searchCriteria, List<String> precedenceOrder,
	        String memberId, List<String> ous)
	        throws CEException, CommonDataStoreException {
		// The criteria is used as received, with no normalization, and matched strictly against
		// the handle store.
		List<QuickSearchResult> listOfQuickSearchResults = handleStoreDAO.findUsersOnHandleStrictMatch(searchCriteria,
		        precedenceOrder);

		List<String> localPrecedenceOrder = new ArrayList<>(precedenceOrder);
		localPrecedenceOrder.add("AURA");
		// On an empty result the check cannot see AURA and returns AURA_MISSING; the fetch step
		// then has no rows to cross-reference and ends by returning an empty map.
		String missingData = validateIfResultIsMissingData(listOfQuickSearchResults, "",
		        localPrecedenceOrder);
		// When every expected source answered, persons are built directly; otherwise the
		// enrichment path builds and returns them from the extended list.
		if (missingData.equals(NOT_MISSING)) {
			try {
				return processResults(searchCriteria, listOfQuickSearchResults, precedenceOrder, memberId, ous);
			} catch (IOException e) {
				throw new CEException(Error_CE.ERROR_CE_4018, e);
			}
		} else {
			return fetchMissingDataOnfirstDip(searchCriteria, missingData, listOfQuickSearchResults,
			        new ArrayList<>(precedenceOrder), memberId, ous);

		}
	}

	/**
	 * Runs the AURA fetch first, then re-checks with bypass AURA so the second check reports only
	 * whether directory sources are still missing, even when no AURA row was found. Both the check
	 * and fetchMissingLdapData remove entries from precedenceOrder, which is why callers pass a
	 * copy. Example: with precedence [DIR_A, DIR_B] and rows from DIR_A and AURA, the re-check
	 * leaves [DIR_B] and returns LDAP_MISSING. DIR_B is then queried by email or login name before
	 * persons are built.
	 */
	private Map<Long, List<Person>> fetchMissingDataOnfirstDip(String searchCriteria, String missingData,
	        List<QuickSearchResult> listOfQuickSearchResults, List<String> precedenceOrder, String memberId,
	        List<String> ous)
	        throws CommonDataStoreException, CEException {
		fetchMissingAuraData(searchCriteria, missingData, listOfQuickSearchResults, precedenceOrder, memberId);
		missingData = validateIfResultIsMissingData(listOfQuickSearchResults, "AURA",
		        precedenceOrder);
		fetchMissingLdapData(searchCriteria, missingData, listOfQuickSearchResults, precedenceOrder, memberId);

		LOGGER.logBuilderFinest("Result is after strict search on handle  ", listOfQuickSearchResults.size());
		try {
			return processResults(searchCriteria, listOfQuickSearchResults, precedenceOrder, memberId, ous);
		} catch (IOException e) {
			throw new CEException(Error_CE.ERROR_CE_4018, e);
		}
	}

	/**
	 * Acts only on LDAP_MISSING. Each directory row removes its own source from precedenceOrder
	 * and contributes both of its email addresses. An AURA row removes AURA and is
	 * cross-referenced by its source key as login name and by its smtp handles. New rows go to a
	 * side list and are appended to the caller's list once at the end, so the loop never modifies
	 * the list it iterates.
	 */
	private void fetchMissingLdapData(String searchCriteria, String missingData,
	        List<QuickSearchResult> listOfQuickSearchResults, List<String> precedenceOrder, String memberId)
	        throws CommonDataStoreException {
		List<QuickSearchResult> localQuickSearchResults = new ArrayList<>();
		if (missingData.equals(LDAP_MISSING)) {
			List<String> emailAddressForLDAPquery = new ArrayList<>();
			for (QuickSearchResult quickSearchResult : listOfQuickSearchResults) {
				if (!quickSearchResult.getSourceId().equals("AURA")) {
					LOGGER.logBuilderFine(
					        "The precedence order is removed for the ldap for which we already got results ",
					        quickSearchResult.getSourceId());
					// A source that already returned a row counts as answered, so it is not
					// queried again below.
					precedenceOrder.remove(quickSearchResult.getSourceId());
					emailAddressForLDAPquery.add(quickSearchResult.getLdapHandleDetails() != null
					        ? quickSearchResult.getLdapHandleDetails().getEmailAddress() : null);
					emailAddressForLDAPquery.add(quickSearchResult.getLdapHandleDetails() != null
					        ? quickSearchResult.getLdapHandleDetails().getEmailAddress_1() : null);
				} else {
					// For an AURA row the source key is taken as the login name to look up in the
					// directories still left in precedenceOrder.
					String smgrLoginName = quickSearchResult.getSourceKey();
					precedenceOrder.remove("AURA");
					List<QuickSearchResult> listOfQuickSearchResultsForLDAP = Collections.emptyList();
					if (!CommonUtils.isStringNullOrEmpty(smgrLoginName)) {
						LOGGER.finest(
						        "Check if the mapping from SMGR login name to any attribute on ldap exists for those"
						                + "directories which it does not exist , remove it from precedence order , it should not be queried");
						// The login-name lookup runs only if at least one remaining directory has
						// a non-empty SMGRLoginname attribute mapping.
						List<String> listOfLocalPrecedence = getPrecedenceForWhichMapingExist(precedenceOrder);
						if (!listOfLocalPrecedence.isEmpty()) {
							listOfQuickSearchResultsForLDAP = handleStoreDAO
							        .findUsersOnHandleStrictMatch(smgrLoginName, precedenceOrder);
							LOGGER.logBuilderFinest("Tried to fetch missing quick search data from ldap",
							        precedenceOrder, "  based on smgrloginname , found ",
							        listOfQuickSearchResultsForLDAP);
						} else {
							LOGGER.finest("No mapping for SMGR login name exists");
						}
					}
					LOGGER.finest("Searching ldap with email addresses from smgr");
					localQuickSearchResults
					        .addAll(getAndSearchWithEmailFromSMGRHandles(quickSearchResult, precedenceOrder));
					// The loop stops at the first AURA row whose login-name lookup found directory
					// rows, keeping that row's email-handle hits as well; later rows are not
					// visited, so their emails are not collected.
					if (!listOfQuickSearchResultsForLDAP.isEmpty()) {
						localQuickSearchResults.addAll(listOfQuickSearchResultsForLDAP);
						break;
					}

				}
			}
			// Collected emails are queried only while some directory is still left in
			// precedenceOrder; each email gets its own strict match and all hits are kept.
			if (!precedenceOrder.isEmpty() && !emailAddressForLDAPquery.isEmpty()) {
				for (String email : emailAddressForLDAPquery) {
					localQuickSearchResults.addAll(handleStoreDAO.findUsersOnHandleStrictMatch(email, precedenceOrder));
				}
			}
		}
		if (!localQuickSearchResults.isEmpty()) {
			listOfQuickSearchResults.addAll(localQuickSearchResults);
		}

	}

	/**
	 * Acts only on AURA_MISSING. For each directory row, AURA is searched strictly by the row's
	 * login name, then its primary email, then its secondary email, each step tried only if the
	 * earlier ones found nothing. The loop stops at the first row that yields any AURA match, so
	 * at most one row's matches are added. Example: if the first directory row has no login name
	 * and no emails, the second row is tried.
	 */
	private void fetchMissingAuraData(String searchCriteria, String missingData,
	        List<QuickSearchResult> listOfQuickSearchResults, List<String> precedenceOrder, String memberId)
	        throws CommonDataStoreException {
		if (missingData.equals(AURA_MISSING)) {
			List<QuickSearchResult> listOfQuickSearchResultsForAura = new ArrayList<>();

			for (QuickSearchResult quickSearchResult : listOfQuickSearchResults) {
				if (quickSearchResult.getSourceId().equals("AURA")) {
					continue;
				}
				String smgrLoginName = quickSearchResult.getLdapHandleDetails() != null
				        ? quickSearchResult.getLdapHandleDetails().getSMGRLoginName() : null;
				if (!CommonUtils.isStringNullOrEmpty(smgrLoginName)) {
					listOfQuickSearchResultsForAura.addAll(handleStoreDAO.findUsersOnHandleStrictMatch(smgrLoginName,
					        Collections.singletonList("AURA")));
					LOGGER.logBuilderFinest(
					        "Tried to fetch missing quick search data from smgr based on smgrloginname , found ",
					        listOfQuickSearchResultsForAura);
				}

				if (listOfQuickSearchResultsForAura.isEmpty()) {
					String email = quickSearchResult.getLdapHandleDetails() != null
					        ? quickSearchResult.getLdapHandleDetails().getEmailAddress() : null;
					if (!CommonUtils.isStringNullOrEmpty(email)) {
						listOfQuickSearchResultsForAura.addAll(handleStoreDAO.findUsersOnHandleStrictMatch(email,
						        AURALIST));
						LOGGER.logBuilderFinest(
						        "Tried to fetch missing quick search data from smgr based on email , found ",
						        listOfQuickSearchResultsForAura);
					}
					if (listOfQuickSearchResultsForAura.isEmpty()) {
						email = quickSearchResult.getLdapHandleDetails() != null
						        ? quickSearchResult.getLdapHandleDetails().getEmailAddress_1() : null;
						if (!CommonUtils.isStringNullOrEmpty(email)) {
							listOfQuickSearchResultsForAura.addAll(handleStoreDAO.findUsersOnHandleStrictMatch(email,
							        AURALIST));
							LOGGER.logBuilderFinest(
							        "Tried to fetch missing quick search data from smgr based on other email , found ",
							        listOfQuickSearchResultsForAura);
						}

					}
				}

				if (!listOfQuickSearchResultsForAura.isEmpty())
					break;
			}
			// Matches are appended only after the loop, because adding to the list being iterated
			// would break the for-each over it.
			if (!listOfQuickSearchResultsForAura.isEmpty())
				listOfQuickSearchResults.addAll(listOfQuickSearchResultsForAura);

		}
	}

	/**
	 * Works on a copy so sources can be removed while the original is iterated. A source is
	 * dropped when its directory's SMGRLoginname mapping has an empty value. Each listed source
	 * needs a mapping with exactly that label, otherwise Optional.get throws
	 * NoSuchElementException.
	 */
	private List<String> getPrecedenceForWhichMapingExist(List<String> precedenceOrder)
	        throws CommonDataStoreException {
		List<String> localPrecedenceList = new ArrayList<>(precedenceOrder);
		LOGGER.logBuilderFine("precedence order list ", localPrecedenceList, "directories ",
		        DirectoryInfraProvider.getInstance().getDirectoryNames());
		for (String serverId : precedenceOrder) {
			String dirId = DirectoryInfraProvider.getInstance().getServerDirIdForName(serverId);
			List<LdapAttribute> ldapAttributeList = DirectoryInfraProvider.getInstance()
			        .getAttributeMappings(dirId);
			LOGGER.logBuilderFine("The ldap attributes for dir Id ", dirId,
			        "List is ..", ldapAttributeList);

			LdapAttribute ldapAttribute = ldapAttributeList.stream().filter(lattr -> {
				return lattr.getAttrLabel().equals("SMGRLoginname");
			}).findFirst().get();
			if (CommonUtils.isStringNullOrEmpty(ldapAttribute.getAttrValue())) {
				localPrecedenceList.remove(serverId);
			}
		}
		return localPrecedenceList;
	}

	private List<QuickSearchResult> getAndSearchWithEmailFromSMGRHandles(QuickSearchResult quickSearchResult,
	        List<String> localPrecedenceOrderList)
	        throws CommonDataStoreException {
		// Rows without handle data give nothing. Only handles of type smtp with a non-empty value
		// are tried, in order; the first one whose strict match finds rows returns those rows, and
		// later handles are not searched.
		if (quickSearchResult.getSmgrDataHandleData() == null) {
			return Collections.emptyList();
		}
		for (SMGRHandleData handleData : quickSearchResult.getSmgrDataHandleData()) {
			String handleType = handleData.getHandleType();
			if (!CommonUtils.isAnyStringsNullOrEmpty(handleType, handleData.getValue())
			        && handleType.equals("smtp")) {
				List<QuickSearchResult> listOfQuickSearchResultsForLDAP = handleStoreDAO
				        .findUsersOnHandleStrictMatch(handleData.getValue(), localPrecedenceOrderList);
				LOGGER.logBuilderFinest("Tried to fetch missing quick search data from ldap", localPrecedenceOrderList,
				        "  based on email , found ", listOfQuickSearchResultsForLDAP);
				if (!listOfQuickSearchResultsForLDAP.isEmpty())
					return listOfQuickSearchResultsForLDAP;
			}

		}
		return Collections.emptyList();
	}

	/**
	 * Removes IVIEW and, on the branch where AURA is present or bypassed, every answering source
	 * from localPrecedenceOrder, so callers must not expect the list unchanged. Example with list
	 * [DIR_A, DIR_B, AURA]: rows from DIR_A, DIR_B and AURA give NOT_MISSING. Rows from DIR_A and
	 * AURA leave [DIR_B] and give LDAP_MISSING. Rows from DIR_A only give AURA_MISSING. A list
	 * still holding AURA after removal, which happens only with bypass AURA and no AURA row,
	 * counts as NOT_MISSING.
	 */
	private String validateIfResultIsMissingData(List<QuickSearchResult> listOfQuickSearchResults, String byPassCheck,
	        List<String> localPrecedenceOrder)
	        throws CommonDataStoreException {
		LOGGER.fine("Checking if the data is retrieved from all the sources...");
		localPrecedenceOrder.remove(IVIEW);
		Set<String> resultSourceList = listOfQuickSearchResults.stream().map(q -> q.getSourceId())
		        .collect(Collectors.toSet());
		LOGGER.logBuilderFinest("The sources from which results received ", resultSourceList);
		if (resultSourceList.containsAll(localPrecedenceOrder)) {
			LOGGER.fine("Data is retrieved from all the sources");
			return NOT_MISSING;
		}

		// The directory comparison is reached only when AURA data exists or the caller bypasses
		// the AURA requirement; without either, AURA_MISSING is returned whatever directories
		// answered.
		if (byPassCheck.equals("AURA")
		        || resultSourceList.contains("AURA")) {
			/**
			 * We have smgr data
			 */
			localPrecedenceOrder.removeAll(resultSourceList);
			LOGGER.logBuilderFine("Precedence order remaining", localPrecedenceOrder);
			if (localPrecedenceOrder.isEmpty()
			        || localPrecedenceOrder.contains("AURA")) {
				return NOT_MISSING;
			}
			LOGGER.logBuilderFine("Data retrieval misses ldaps data ", resultSourceList);
			return LDAP_MISSING;
		}
		// We don't have smgr data at this time
		// don't check if missing any ldap data
		LOGGER.fine("Data retrieval misses smgr data");
		return AURA_MISSING;

	}

	/**
	 * This is just used to search the handle or phone number on the cassandra
	 * handle store for all names
	 * 
	 * @param searchCriteria
	 *            , Raw searchcriteria as received
	 * @param precedenceOrder
	 *            , precedence order as received
	 * @param type
	 *            , type of searchcriteria
	 * @return Map of persons
	 * @throws CEException
	 * @throws CommonDataStoreException
	 */
	public Map<Long, List<Person>> searchUserOnNames(String searchCriteria, List<String> precedenceOrder,
	        String type,
	        String memberId)
	        throws CEException, CommonDataStoreException {
		// Same pattern as searchUserOnHandles: each normalized variant is looked up once by name,
		// and putAll lets a later variant's list replace an earlier one for the same person id.
		List<String> normalizedNameList = CommonUtils.stripAccentsAndNormalize(searchCriteria);
		LOGGER.logBuilderFinest("Normalized Name ", normalizedNameList);
		if (CommonUtils.isCollectionNullOrEmpty(normalizedNameList)) {
			throw new CEException(Error_CE.ERROR_CE_4018, "Invalid name input " + searchCriteria);
		}

		Map<Long, List<Person>> totalMap = new HashMap<>();
		for (String normalizedName : normalizedNameList) {
			List<QuickSearchResult> listOfQuickSearchResults = handleStoreDAO
			        .findUsersOnName(normalizedName, precedenceOrder, type);
			try {
				totalMap.putAll(processResults(searchCriteria, listOfQuickSearchResults, precedenceOrder, memberId,
				        Collections.emptyList()));
			} catch (IOException e) {
				throw new CEException(Error_CE.ERROR_CE_4018, e);
			}
		}
		return totalMap;
	}

	/**
	 * This will create the person from the search result object
	 * 
	 * @param listOfQuickSearchResults
	 * @param memberId
	 * @return
	 * @throws CEException
	 * @throws IOException
	 * @throws CommonDataStoreException
	 */
	private Map<Long, List<Person>> processResults(String searchCriteria,
	        List<QuickSearchResult> listOfQuickSearchResults,
	        List<String> precedenceOrder, String memberId,
	        List<String> ous)
	        throws CEException, IOException, CommonDataStoreException {

		// Null or empty input returns an empty map without reading the system property.
		Map<Long, List<Person>> mapOfPersons = new HashMap<>();
		if (!CommonUtils.isCollectionNullOrEmpty(listOfQuickSearchResults)) {
			List<QuickSearchResult> parsedResults;
			List<QuickSearchResult> parsedResultsFinal = new ArrayList<QuickSearchResult>();
			// With a memberId, IVIEW rows survive only when their source key starts with memberId
			// followed by an underscore, while rows from other sources always pass; for memberId
			// 7, key 7_abc is kept and 17_abc or 7abc are dropped.
			if (!CommonUtils.isStringNullOrEmpty(memberId)) {
				parsedResults = listOfQuickSearchResults.stream()
				        .filter(quickRes -> !ContactSource.IVIEW.toString().equals(quickRes.getSourceId())
				                || ContactSource.IVIEW.toString().equals(quickRes.getSourceId())
				                        && quickRes.getSourceKey().startsWith(memberId + "_"))
				        .collect(Collectors.toList());
			} else {
				parsedResults = listOfQuickSearchResults;
			}
			SystemPropertyDAOImpl systemPropertyDao = StoresHolder.getSystemPropertyDAO();
			String restrictedLdapSearch = systemPropertyDao
			        .getSpecificParameterValue(RESTRICTED_CONTACT_SEARCH);
			// With restricted search, a directory row is kept only if the OU extracted from its DN
			// is in ous, and AURA or IVIEW rows, matched ignoring case, are kept only when at
			// least one directory row survived. Example: with ous [sales], a sales directory row
			// plus an AURA row keeps both; if the directory row is in another OU, the map comes
			// back empty.
			if (restrictedLdapSearch != null && restrictedLdapSearch.equalsIgnoreCase("true")) {
				/**
				 * If restricted search is enabled
				 */
				List<QuickSearchResult> auraIviewResult = new ArrayList<QuickSearchResult>();
				for (QuickSearchResult result : parsedResults) {
					boolean isLdapResult = true;
					if (result.getSourceId().equalsIgnoreCase("Aura") || result.getSourceId().equalsIgnoreCase("IView")) {
						/**
						 * these elements are applicable for AURA and IVIEW source , add it to the list temporarily
						 */
						isLdapResult = false;
						auraIviewResult.add(result);

					}
					if (isLdapResult && !CommonUtils.isCollectionNullOrEmpty(ous)
					        && ous.contains(PeopleServiceUtils.extractOUFromDN(result.getDn()))) {
						/**
						 * if the result is ldap result and its dn is either present in the
						 * ous , we add in the final result.
						 */
						parsedResultsFinal.add(result);
					}
				}
				/**
				 * add aura and iview into the filtered list
				 */
				if (!parsedResultsFinal.isEmpty())
					parsedResultsFinal.addAll(auraIviewResult);
			} else {
				parsedResultsFinal = parsedResults;
			}
			// The filtered rows are turned into persons and filed into mapOfPersons.
			createAndMergePersons(parsedResultsFinal, mapOfPersons);
		}

		return mapOfPersons;
	}

	/**
	 * This method generates a Person object from a provided quick search
	 * results(with per directory field values), merges Person attributes from
	 * distinct directories and inserts ready for DRS merging Person objects to
	 * the map
	 * 
	 * @param listOfQuickSearchResults
	 *            list of quick search results(with per directory field values)
	 * @param mapOfPersons
	 *            map of persons
	 * @throws IOException
	 */
	private void createAndMergePersons(List<QuickSearchResult> listOfQuickSearchResults,
	        Map<Long, List<Person>> mapOfPersons) throws IOException {

		// Each row becomes one new Person; empty strings from the row are stored as null so unset
		// and blank names look the same.
		for (QuickSearchResult quickSearchResult : listOfQuickSearchResults) {
			LOGGER.logBuilderFinest("Quick search result received :", quickSearchResult);

			Person person = new Person();
			String firstName = CommonUtils.isStringNullOrEmpty(quickSearchResult.getFirstName()) ? null
			        : quickSearchResult.getFirstName();
			person.setFirstName(firstName);

			String lastName = CommonUtils.isStringNullOrEmpty(quickSearchResult.getLastName()) ? null
			        : quickSearchResult.getLastName();
			person.setLastName(lastName);

			String asciiGivenName = CommonUtils.isStringNullOrEmpty(quickSearchResult
			        .getAsciiFirstName()) ? null : quickSearchResult.getAsciiFirstName();
			person.setAsciiGivenName(asciiGivenName);

			String asciiSurName = CommonUtils.isStringNullOrEmpty(quickSearchResult.getAsciiLastName()) ? null
			        : quickSearchResult.getAsciiLastName();
			person.setAsciiSurName(asciiSurName);

			String displayName = CommonUtils.isStringNullOrEmpty(quickSearchResult.getDisplayName()) ? null
			        : quickSearchResult.getDisplayName();
			person.setDisplayName(displayName);

			String aliasName = CommonUtils.isStringNullOrEmpty(quickSearchResult.getAlias()) ? null
			        : quickSearchResult.getAlias();
			person.setPpmAlias(aliasName);

			// The login name set here from the directory details may later be overwritten by the
			// AURA source key or by handleLdapDetails.
			String smgrLoginNameFromLdap = quickSearchResult.getLdapHandleDetails() == null ? null
			        : quickSearchResult.getLdapHandleDetails().getSMGRLoginName();
			person.setSmgrLoginName(smgrLoginNameFromLdap);

			// A photo URL is built only for rows flagged as having a photo and carrying a primary
			// email; a datastore failure while building it is logged and the person is still
			// returned without a URL.
			if (quickSearchResult.isPhoto() && quickSearchResult.getLdapHandleDetails() != null
			        && !CommonUtils.isStringNullOrEmpty(quickSearchResult.getLdapHandleDetails().getEmailAddress())) {
				try {
					person.setPhotoURL(
					        buildPictureUri(quickSearchResult.getLdapHandleDetails().getEmailAddress()));
				} catch (CommonDataStoreException cse) {
					LOGGER.logException(cse, "Picture URL not set for person", person);
				}
			}
			// adding phone numbers
			List<PhoneNumberType> phoneNumbers = quickSearchResult.getPhoneNumbers();
			// Phone types are translated through LDAPConstants.phoneTypeMap and given a
			// source-dependent subtype; a number with an empty type keeps neither.
			if (!CommonUtils.isCollectionNullOrEmpty(phoneNumbers)) {
				List<ContactPhoneData> listContactPhoneData = new ArrayList<ContactPhoneData>();
				for (PhoneNumberType eachPhoneNumber : phoneNumbers) {
					ContactPhoneData contactPhoneData = new ContactPhoneData();
					contactPhoneData.setPhoneNumber(eachPhoneNumber.getPhoneNumber());
					if (!CommonUtils.isStringNullOrEmpty(eachPhoneNumber.getType())) {
						contactPhoneData
						        .setType(LDAPConstants.phoneTypeMap.get(eachPhoneNumber.getType()));
						setSubTypes(quickSearchResult.getSourceId(), contactPhoneData, eachPhoneNumber.getType());
					}
					listContactPhoneData.add(contactPhoneData);
				}
				LOGGER.logBuilderFinest("for source id", quickSearchResult.getSourceId(), " for src key ",
				        quickSearchResult.getSourceKey(), " setting phone numbers ", listContactPhoneData);
				person.setContactPhoneData(listContactPhoneData);
			}

			String sourceId = null != quickSearchResult.getSourceId() ? quickSearchResult.getSourceId()
			        : null;
			LOGGER.logBuilderFinest("Quick search result is for source  :", sourceId);
			LOGGER.logBuilderFinest("Quick search result source key ", quickSearchResult.getSourceKey());

			// AURA rows use the source key as login name and their handle list as NetIDs.
			if ("AURA".equals(sourceId)) {

				person.setSmgrLoginName(quickSearchResult.getSourceKey());

				List<SMGRHandleData> smgrHandleDataList = quickSearchResult.getSmgrDataHandleData();
				if (!CommonUtils.isCollectionNullOrEmpty(smgrHandleDataList))
					handleSmgrHandles(smgrHandleDataList, person);

			} else if ("USER".equals(sourceId)) {

				// USER rows carry a numeric person id in the source key; Long.parseLong throws
				// NumberFormatException on anything else, and it propagates. Their handles are
				// added to the person's existing NetID set rather than replacing it.
				person.setPersonID(Long.parseLong(quickSearchResult.getSourceKey()));

				String userHandles = quickSearchResult.getUserHandles();
				if (userHandles != null) {
					handleUserHandles(userHandles, person);
				}
			} else if (ContactSource.IVIEW.toString().equals(sourceId)) {
				// The segment after the first underscore is passed to setScopiaUserId: 7_u42 gives
				// u42, 7_u_42 gives u, and a key without an underscore sets nothing.
				String[] sourceKeyParts = quickSearchResult.getSourceKey().split("_");
				if (sourceKeyParts.length > 1){
					person.setScopiaUserId(sourceKeyParts[1]);
				}
				LdapHandleDetails ldapHandleDetails = quickSearchResult.getLdapHandleDetails();
				if (ldapHandleDetails != null) {
					handleLdapDetails(ldapHandleDetails, person);
				}

			} else {
				// Any other source is a directory name, replaced by its directory id when one is
				// known; otherwise the name is kept and an error is logged, so contactSrc may hold
				// either form.
				String tempID = DirectoryInfraProvider.getInstance().getServerDirIdForName(sourceId);
				if (!CommonUtils.isStringNullOrEmpty(tempID)) {
					sourceId = tempID;
				} else {
					LOGGER.logBuilderError("Dir ID not available for dir name ", sourceId);
				}
				LdapHandleDetails ldapHandleDetails = quickSearchResult.getLdapHandleDetails();
				if (ldapHandleDetails != null) {
					handleLdapDetails(ldapHandleDetails, person);
				}
			}
			person.setContactSrc(sourceId);

			// DirectoryUtils.computePersonId receives the map before the person is filed; the
			// person is then appended to the list under getPersonID(), and that list is created on
			// first use of the id.
			DirectoryUtils.computePersonId(person, mapOfPersons);
			List<Person> personList = mapOfPersons.computeIfAbsent(person.getPersonID(), k -> new ArrayList<Person>());
			personList.add(person);
			LOGGER.logBuilderFine("Got the persons from the storage map ", personList);

		}
	}

	/**
	 * @param sourceId
	 * @param contactPhoneData
	 * @param type
	 */
	private void setSubTypes(String sourceId, ContactPhoneData contactPhoneData, String type) {
		// Exact AURA uses the SMGR subtype map and any other source not containing IVIEW uses the
		// LDAP map, both keyed by the raw type; a source containing IVIEW gets the literal subtype
		// IVIEW, and a null source leaves the subtype unset.
		if (sourceId != null && sourceId.equals("AURA")) {
			contactPhoneData
			        .setSubType(LDAPConstants.typeToSubTypeMapForSMGR.get(type));
		} else if (sourceId != null && !sourceId.contains(IVIEW)) {
			contactPhoneData
			        .setSubType(LDAPConstants.typeToSubTypeMapForLDAP.get(type));
		} else if (sourceId != null && sourceId.contains(IVIEW)) {
			contactPhoneData.setSubType(IVIEW);
		}

	}

	/**
	 * Handle ldap details
	 * 
	 * @param ldapHandleDetails
	 * @param person
	 */
	private void handleLdapDetails(LdapHandleDetails ldapHandleDetails, Person person) {

		// Builds a new NetID set that replaces whatever the person had: primary email as type 2
		// and secondary email as type 3, both category 2, and the second IM handle as category 5,
		// type 14. The first IM handle goes to setImHandle instead of the set, and a non-empty
		// login name overrides the one set earlier.
		Set<NetID> netIds = new HashSet<> ();

		if (!CommonUtils.isStringNullOrEmpty(ldapHandleDetails.getEmailAddress())) {
			NetID netId = new NetID();
			netId.setType(2);
			netId.setCategory((byte) 2);
			netId.setValue(ldapHandleDetails.getEmailAddress());
			netIds.add(netId);
		}
		// added 2nd email
		if (!CommonUtils.isStringNullOrEmpty(ldapHandleDetails.getEmailAddress_1())) {
			NetID netId = new NetID();
			netId.setType(3);
			netId.setCategory((byte) 2);
			netId.setValue(ldapHandleDetails.getEmailAddress_1());
			netIds.add(netId);
		}
		if (!CommonUtils.isStringNullOrEmpty(ldapHandleDetails.getIMHandle())) {
			person.setImHandle(ldapHandleDetails.getIMHandle());
		}

		if (!CommonUtils.isStringNullOrEmpty(ldapHandleDetails.getIMHandle_1())) {
			NetID netId = new NetID();
			netId.setCategory((byte) 5);
			netId.setType(14);
			netId.setValue(ldapHandleDetails.getIMHandle_1());
			netIds.add(netId);
		}
		if (!CommonUtils.isStringNullOrEmpty(ldapHandleDetails.getSMGRLoginName())) {
			person.setSmgrLoginName(ldapHandleDetails.getSMGRLoginName());
		}
		person.setNetIDs(netIds);
	}

	/**
	 * This will handle the smgr handles
	 * 
	 * @param handleDataList
	 * @param person
	 */
	private void handleSmgrHandles(List<SMGRHandleData> handleDataList, Person person) {
		// Every handle becomes a type 14 NetID whose category is looked up from the handle type in
		// DConst's mapping and whose subcategory is the handle subtype; the set replaces the
		// person's NetIDs.
		Set<NetID> netIDSet = new HashSet<>();
		for (SMGRHandleData handleData : handleDataList) {
			NetID id = new NetID();
			id.setValue(handleData.getValue());
			id.setCategory((Byte) DConst.getMappingHandleTypeBidiMap().get(handleData.getHandleType()));
			id.setSubCatergory(handleData.getHandleSubType());
			id.setType(14);
			netIDSet.add(id);
		}
		person.setNetIDs(netIDSet);
	}

	/**
	 * This will handle the user handles
	 * 
	 * @param userHandles
	 * @param person
	 * @throws IOException
	 */
	private void handleUserHandles(String userHandles, Person person) throws IOException {
		// userHandles is JSON mapping a handle kind to a set of handles; a parse failure throws
		// IOException, which the public methods wrap in CEException.
		Map<String, Set<ContactPrimaryHandle>> userHandleMap = PojoMapper.fromJson(userHandles, new TypeReference<Map<String, Set<ContactPrimaryHandle>>>() {
		});

		Set<NetID> handleNetIds = person.getNetIDs();
		for (Map.Entry<String, Set<ContactPrimaryHandle>> entry : userHandleMap.entrySet()) {

			Set<ContactPrimaryHandle> userHandleSet = entry.getValue();
			for (ContactPrimaryHandle contactPrimaryHandle : userHandleSet) {
				NetID netId = new NetID();
				netId.setType(14);
				netId.setValue(contactPrimaryHandle.getValue());
				netId.setSubCatergory(
						"Work".equalsIgnoreCase(contactPrimaryHandle.getType())
								? "work"
								: "other");
				// Kind EmailAddress gives category 6 and any other kind 5; the subcategory is work
				// for type Work in any letter case, else other, so a WORK handle under
				// EmailAddress becomes category 6, work.
				netId.setCategory(entry.getKey().equals("EmailAddress")
						? (byte) 6
						: (byte) 5);
				handleNetIds.add(netId);
			}
		}

	}

	/**
	 * 
	 * @param emailAddress
	 * @return Builds and returns picture URL for a user given the email address
	 * @throws CommonDataStoreException
	 */
	private String buildPictureUri(String emailAddress) throws CommonDataStoreException {

		String restFrontEndScheme = configurationCache.getRestFrontendScheme();
		String restFrontEndHost = configurationCache.getRestFrontendHost();
		int restFrontEndPort = configurationCache.getRestFrontendPort();

		StringBuffer url = new StringBuffer();
		url.append(restFrontEndScheme);
		url.append("://");
		url.append(restFrontEndHost);
		url.append(":");
		url.append(restFrontEndPort);
		if (!url.toString().endsWith("/")) {
			url.append("/");
		}
		url.append("acs");
		url.append("/");
		url.append("bsid");
		url.append("/");
		url.append("bsidholder");
		url.append("/");
		url.append("resources");
		url.append("/");
		url.append("pictures");
		url.append("/");
		url.append("users");
		url.append("/");
		if (!CommonUtils.isStringNullOrEmpty(emailAddress)) {
			// The UUID is looked up in EmailToUUIDCache first and in the handle store only on a
			// miss; any UUID found is put in the cache keyed by the email lower-cased with the
			// default locale.
			String uuid = EmailToUUIDCache.getInstance().findEntryInCache(emailAddress);
			LOGGER.logBuilderFinest("UUID in build picture url  : ", uuid);
			if (uuid == null) {
				LOGGER.logBuilderFinest("Now taking it from database for email   : ", emailAddress);
				HandleStore handleStore = (HandleStore) AcsContext.getApplicationContext().getBean("handleStoreDAO");
				uuid = handleStore.findUUIDForEmail(emailAddress);
				LOGGER.logBuilderFinest("UUID returned from db    : ", uuid);
			}

			if (uuid != null) {
				EmailToUUIDCache.getInstance().addEntriesToCache(
				        Collections.singletonMap(emailAddress.toLowerCase(Locale.getDefault()), uuid));
				emailAddress = uuid;
			}
		}
		// With no UUID found, the email address itself ends the path.
		url.append(emailAddress);

		return url.toString();
	}
}
