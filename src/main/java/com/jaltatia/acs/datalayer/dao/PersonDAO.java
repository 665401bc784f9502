package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.datalayer.common.PersonIndexInfo;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.common.UserIdToPersonId;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.PersonIndex;
import com.jaltatia.acs.domain.PersonIndexStrictMatch;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.DataIntegrityRule;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keys from GenericDAO are Long person ids. Most lookups here are also scoped by the company id
 * ouid.
 */
public interface PersonDAO extends GenericDAO<Long, Person> {

	public List<Person> findPersons(long ouid, List<NetID> netIds) throws CEException;

	/**
	 * Fetches Person record from person_index using COLLECTION unique index for given email
	 * 
	 * @param ouid
	 *            - company id
	 * @param email
	 *            - email of person
	 * @return Person with that email
	 * @throws CEException
	 */
	Person findPersonByEmailAddress(long ouid, String email) throws CEException;

	public Map<String, Person> findPersonsByEmailAddresses(long ouid, String[] emailAddressList) throws CEException;

	/**
	 * Returns at most batchSize persons, continuing after lastPersonId, which lets a caller walk a
	 * source's persons batch by batch.
	 */
	public List<Person> getPersonsBySource(long ouid, ContactSource contactSource, long lastPersonId, int batchSize) throws CEException;

	/**
	 * Pages like getPersonsBySource, but filters by index type and indexKey instead of by source.
	 */
	public List<Person> searchPersons(long ouid, PersonIndexType type, String indexKey, long lastPersonId, int batchSize) throws CEException;

	/**
	 * Takes a boxed Long ouid, unlike most methods here that take a primitive long.
	 */
	public Set<Long> getPersonIdsByUserId(Long ouid) throws CEException;

	public List<Person> findPersonByContactIdentifier(Long ouId, String contactIdentifier) throws CEException;

	/**
	 * Takes no ouid and returns the matches grouped under each index value.
	 */
	public Map<String, List<UserIdToPersonId>> findPersonIdByIdxValueByIndentiFier(Set<String> indexValues) throws CEException;

	/**
	 * pIdToOuIdMap gives the company for each person id, because the persons may span several
	 * ouids.
	 */
	public void savePersonOnlyForLdap(List<Person> personsToSave, Map<Long, Long> pIdToOuIdMap) throws CEException;
	
	/**
	 * This should be called as soon as a CDS import process starts (and ends
	 * too). Since there can be only one import/refresh at a time, we use the
	 * same process name in the calls
	 *
	 * @param processName a unique name of the current import/refresh process
	 * @param message
	 * @throws CEException
	 */
	public void setProgramStatus(String processName, String message) throws CEException;

	/**
	 * Returns the status (which is basically the last set status) of the last
	 * import process
	 *
	 *
	 * @param processName a unique name of the current import/refresh process
	 * @return null if no status is found for the given process name
	 * @throws CEException
	 */
	public String getProgramStatus(String processName) throws CEException;

	/**
	 * Returns ids only, not Person objects, for the given contact ids within one ouid.
	 */
	public Set<Long> getReadyToMergePersonIds(Long ouid, List<String> contactIds) throws CEException;

	public List<Person> findPersonsByContactIdentifier(String csContactIdExt) throws CEException;

	/**
	 * Maps each person id to the user id it belongs to. The keys come from the personIds given.
	 */
	public Map<Long, Long> getPersonToUserIdMap(Collection<Long> personIds) throws CEException;

	/**
	 * indexKeys is a single String even though the name is plural.
	 */
	public Set<Long> searchPersonByIds(long ouid, PersonIndexType indexType, String indexKeys) throws CEException;

	public Person findPersonByCSContactId(Long ouid, String contactId) throws CEException;
	
	/**
	 * Same paging as getPersonsBySource, but returns only ids.
	 */
	public List<Long> getPersonIdsBySource(long ouid, ContactSource contactSource, long lastPersonId, int batchSize) throws CEException;
	
	
	/**
	 * Given a person and an attribute, it removes that attributes from the
	 * person index.
	 * 
	 * @param ouId
	 *            of the company whose person's attribute is being removed form
	 *            person index.
	 * @param pid
	 *            of the individual whose attribute is being removed from person
	 *            index.
	 * @param identifier
	 *            (ex - name, email, business line, etc.)
	 * @param attributeValue
	 *            (ex - email address, name)
	 * @throws CEException
	 */
	public void deleteAttributeFromIndex(long ouId, long pid, String identifier, String attributeValue) throws CEException;
	
	
	/**
	 * Given a person and an attribute, it inserts that attributes into the
	 * person index.
	 * 
	 * @param ouId
	 *            of the company whose person's attribute is being inserted into
	 *            person index.
	 * @param pid
	 *            of the individual whose attribute is being inserted into
	 *            person index.
	 * @param identifier
	 *            (ex - name, email, business line, etc.)
	 * @param attributeValue
	 *            (ex - email address, name)
	 * @throws CEException
	 */
	public void insertAttributeInIndex(long ouId, long pid, String identifier, String attributeValue, String source) throws CEException;

	/**
	 * Links a contact id to the person pid within one ouid.
	 */
	public void updateCSContactId(long ouid, String contactId, long pid) throws CEException;

	public Person getPersonByIdAndSource(Long personId, String source) throws CEException;
	
	/**
	 * Each Person in the list carries both the id and the source that pick the row to remove.
	 */
	public void deletePersonsByIdAndSource(List<Person> personsToDelete) throws CEException;
	/**
	 * fetch person_index data using pid.
	 * 
	 * @param pid
	 * @return list of person index
	 * @throws CEException
	 */
	public List<PersonIndex> fetchPersonIndexData(Long pid) throws CEException, CommonDataStoreException;

	/**
	 * fetch person_index_strict_match data using pid.
	 * @param pid
	 * @return
	 * @throws CEException
	 * @throws CommonDataStoreException
	 */
	public List<PersonIndexStrictMatch> fetchPersonIndexStrictMatchData(Long pid) throws CEException, CommonDataStoreException;

	/**
	 * ppm data is kept per person id and source. savePpmData writes to the same pair.
	 */
	public String getPpmData(Long pId, String source) throws CEException;
	
	public void savePpmData(Long pId, String source, String ppmData) throws CEException;
	
	/**
	 * Clears the ready_for_merge flag of the passed person ids. If any of the person ids
	 * have the same source, then the other person ids having the same source are retrieved and 
	 * the ready_for_merge is reset. The update date of the persons is not touched.
	 * 
	 * @param ouid
	 * @param sourcesToClear
	 * @param personIdsBySource
	 * @throws CEException
	 */
	public void resetReadyToMergeStatus(long ouid, Set<String> sourcesToClear, Map<String, List<Long>> personIdsBySource, boolean hard) throws CEException;
	
	/**
	 * Looks up a single pid; the return is a boxed Long, not a primitive.
	 */
	public Long getPidFromCsContactId(long ouid, String csContactIdExt) throws CEException;

	/**
	 * Returns the index values from the input that have no pid.
	 */
	public Set<String> findIndxValueForNoPid(Set<String> indxValues) throws CEException;

	/**
	 * Covers every contact of one ouid, keyed by the contact id String.
	 */
	public Map<String, Long> getCsContactIdPidMapForUserId(Long ouid) throws CEException;
	
	/**
	 * Check for potential violations in the case of a completed merge/unmerge based on the contact ids by their person id.
	 * This check is best effort but not 100% accurate unless the entire table is scanned
	 * @param contactIdsByPersonId
	 * @return
	 * @throws CEException
	 */
	public List<DataIntegrityRule> runDataIntegrityChecksOnStrictMatch(long ouid, Map<Long, List<String>> contactIdsByPersonId) throws CEException;

	/**
	 * Scoped to a single ouId.
	 */
	public void deleteNonExistentPidsFromPersonIndex(long ouId) throws CEException;
	
	
	/**
	 * Given a contact id and ouid, it deletes all row corresponding to it from strictMatch.
	 * @param contactId
	 * @param ouId
	 * @throws CEException
	 */
	public void deleteRowFromStrictMatchWithoutRollBack(String contactId, long ouId) throws CEException;
	
	
	/**
	 * Given an instance of personIndex, it deletes that row from person index without using roll back mechanism.
	 * @param personIndex
	 * @throws CEException
	 */
	public void deletePersonIndexRowWithoutRollback(PersonIndex personIndex) throws CEException;
	
	

	/**
	 * All three token readers take a list of entities plus lastPersonId and batchSize, and return
	 * rows of the same type.
	 */
	public List<Person> findAllRowsOfPersonsUsingToken(List<Person> entities, long lastPersonId, int batchSize) throws CEException;

	public List<PersonIndex> findAllRowsOfPersonsIndexUsingToken(List<PersonIndex> entities, long lastPersonId, int batchSize) throws CEException;
	
	public List<PersonIndexStrictMatch> findAllRowsOfPersonsIndexStrictMatchUsingToken(List<PersonIndexStrictMatch> entities, long lastPersonId, int batchSize) throws CEException;

	public Set<String> getAllCsContactIdsFromPersons(long ouid) throws CEException;

	/**
	 * Searches by phrase alone, without an ouid.
	 */
	public List<PersonIndexInfo> findPersonIdsByIdxvalue(String searchPhrase) throws CEException;

	/**
	 * Returns company ids, not person ids, for the phrase.
	 */
	public List<Long> findOuidsByIdxValue(String searchPhrase) throws CEException;

	/**
	 * Searches and returns only PersonIds
	 * @param ouId
	 * @param idxType
	 * @param searchPhrase
	 * @param lastPersonId
	 * @param len
	 * @return
	 */
	public List<Long> findPersonsByIndex(long ouId, PersonIndexType idxType, String searchPhrase, long lastPersonId, int len) throws CEException;

	/**
	 * Returns a list because one person id can map to several Person rows.
	 */
	public List<Person> getPersonsWithPersonId(Long personId) throws CEException;

	/**
	 * Same token paging as the list forms, but collects ids into a Set, so duplicates collapse.
	 */
	public Set<Long> findAllPersonIdsUsingToken(Set<Long> entities, long lastPersonId, int batchSize) throws CEException;

	/**
	 * Map form of the strict-match token reader, with rows grouped by person id.
	 */
	Map<Long, List<PersonIndexStrictMatch>> findAllRowsOfPersonsIndexStrictMatchUsingToken(
			Map<Long, List<PersonIndexStrictMatch>> entities, long lastPersonId,
			int batchSize) throws CEException;


}
