package com.jaltatia.acs.datalayer.dao.impl;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.Address;
import com.jaltatia.acs.domain.EndPointData;
import com.jaltatia.acs.domain.HandleData;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutor;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutorImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.collect.Lists;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cassandra store for persons in the "acs" keyspace, covering the Persons, Persons_Index and
 * Persons_Index_Strict_Match tables. In save, each write is paired with an inverse statement
 * registered for cleanup on the same executor.
 */
public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {

	/** The Constant LOGGER. */
	private final static Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class
			.getName());

	/** The Constant NON_STRICT_INDEX_COLUMNS. */
	private final static String[] NON_STRICT_INDEX_COLUMNS = {"ouId", "idxType", "idxVal", "pId"};

	/**
	 * Strict-match rows have no idxType. Their pId column holds a set of person IDs: rows are
	 * inserted with a set and later changed with add and remove.
	 */
	private final static String[] STRICT_INDEX_COLUMNS = {"ouId", "idxVal", "pId"};
	
	/**
	 * batch size for persons to be fetched
	 */
	private static final int BATCH_SIZE = Integer.getInteger("com.jaltatia.acs.person.batch.size", 20);

	/** The get person stmt. */
	private CassandraPreparedStatement getPersonStmt;

	/**
	 * Bound with the person ID and the contact source, in that order.
	 */
	private CassandraPreparedStatement deletePersonIdAndSourceStmt;
	
	/** The insert in to contact identifier mapping table. */
	private CassandraPreparedStatement insertIntoContactIdentifierMappingTable;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jaltatia.acs.datalayer.dao.PersonDAO#save(java.util.Collection)
	 */
	@Override
	public void save(Collection<Person> persons) throws CEException {
		if (CommonUtils.isCollectionNullOrEmpty(persons)) {
			LOGGER.info("No person to save");
			return;
		}

		for (Person p : persons) {
			// Null entries are skipped, and the rest of the collection is still saved.
			if (null == p) {
				LOGGER.warn("Cannot save null Person");
				continue;
			}
			// Persons whose owner user ID is zero or negative are logged and skipped.
			if (0 >= p.getOwnerUserID()) {
				LOGGER.logBuilderWarn("Cannot save Person with invalid OwnerUserId with PID: ", p.getPersonID(),
						", Source : ", p.getContactSrc(), " and OUID: ", p.getOwnerUserID());
				continue;
			}

			// A new executor per person keeps each person's cleanup statements separate. A
			// CEException stops the loop, and persons earlier in the collection stay written.
			QueryExecutor executeOrRollBack = new QueryExecutorImpl(getSessionFactory());
			List<String> names = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			List<List<Object>> nonStrictIndexValuesLists = new ArrayList<List<Object>>();
			List<List<Object>> strictIndexValuesLists = new ArrayList<List<Object>>();
			String source = p.getContactSrc();
			Long pid = p.getPersonID();

			// get the existing person with pid and source
			// if exists, prepare info for delete
			Person existingPerson = getPersonByIdAndSource(pid, source);
			if (null != existingPerson) {
				LOGGER.logBuilderFinest("Existing Person is present with PID : ", pid, " and Source : ", source);
				prepareNameValueLists(existingPerson, names, values, nonStrictIndexValuesLists,
						strictIndexValuesLists, executeOrRollBack);
				// First delete already existing
				deleteExistingPerson(nonStrictIndexValuesLists, executeOrRollBack);
			}
			LOGGER.logBuilderFinest("Deleting existing person is over ");
			// Now store new person information
			names = new ArrayList<String>();
			values = new ArrayList<Object>();
			nonStrictIndexValuesLists = new ArrayList<List<Object>>();
			strictIndexValuesLists = new ArrayList<List<Object>>();
			prepareNameValueLists(p, names, values, nonStrictIndexValuesLists, strictIndexValuesLists, executeOrRollBack);
			// fieldTimeStamp is always stored as an empty string.
			String fieldTimeStampJson = "";
			names.add("fieldTimeStamp");
			values.add(fieldTimeStampJson);
			try {
				executeOrRollBack.execute(QueryBuilder
							.insertInto("acs", 
									"Persons").values(names.toArray(new String[names.size()]), values.toArray(new Object[values.size()])));
			} catch (CommonDataStoreException e1) {
				throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e1);
			}
			final RegularStatement regStatement = QueryBuilder.delete().from("acs",
					"Persons").where(QueryBuilder.eq("pId", Long.valueOf(p.getPersonID())))
					.and(QueryBuilder.eq("cntSrc", p.getContactSrc()));
			// The inverse of the insert above: it deletes the row by pId and cntSrc.
			executeOrRollBack.addForCleanUp(regStatement);
			

			LOGGER.logBuilderFinest("Adding person in index values table ");
			

			/**
			 * Add insert or delete property of ready to merge into
			 * persons_ready_to_merge cf
			 */
			updateReadyToMergeData(p, executeOrRollBack);

			LOGGER.info("index values :" + nonStrictIndexValuesLists);
			for (List<Object> indexValues : nonStrictIndexValuesLists) {
				try {
					executeOrRollBack.execute(QueryBuilder
							.insertInto("acs", 
									"Persons_Index").values(
									NON_STRICT_INDEX_COLUMNS, indexValues.toArray(new Object[indexValues.size()])));
				} catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
				}
			}

			LOGGER.logBuilderFinest("Adding data to", "persons_to_cscontactId_mappings", " table. ");

			// Old cscontact id of the existing person, if any.
			String oldCsContactId = null != existingPerson ? existingPerson.getCsContactId() : null;
			// oldCsContactId is null when no stored person was found.
			updateCsContactIdMappingTable(p.getOwnerUserID(), p.getCsContactId(),p.getPersonID(), oldCsContactId, executeOrRollBack);

			LOGGER.logBuilderFinest("Adding data to", "persons_to_contactidentifier_mappings", " table. ");

			insertIntoContactIdentifierMappingTable(p.getOwnerUserID(), p.getContactIdentifier(), p.getContactSrc(),
					p.getPersonID(), executeOrRollBack);
			
			// update the strict match index for the person's net id values
			LOGGER.logBuilderFinest("Adding persons for strict match ");
			// The existing person is passed so that values it no longer has can be taken out of
			// the strict index.
			updateBatchForStrictMatch(p, existingPerson, executeOrRollBack);
			
			// fill the address and handle data of the person
			LOGGER.logBuilderFinest("Adding persons for UDDITType ");
			// This runs after all writes, so it only changes the in-memory Person objects the
			// caller passed in.
			prepareForUDTTypeData(p);
		}
	}
	
	private void deleteExistingPerson(List<List<Object>> nonStrictIndexValuesLists, QueryExecutor queryExecutor) throws CEException {
		// Each list is in NON_STRICT_INDEX_COLUMNS order (ouId, idxType, idxVal, pId), which the
		// get(0) to get(3) calls depend on.
		for (List<Object> nonStrictIndexValues : nonStrictIndexValuesLists) {
			try {
				queryExecutor.execute(QueryBuilder
					.delete().from("acs", 
							"Persons_Index")
					.where(QueryBuilder.eq("ouId", nonStrictIndexValues.get(0)))
					.and(QueryBuilder.eq("idxType", nonStrictIndexValues.get(1)))
					.and(QueryBuilder.eq("idxVal", nonStrictIndexValues.get(2)))
					.and(QueryBuilder.eq("pId", nonStrictIndexValues.get(3))));
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
			}
			queryExecutor.addForCleanUp(
					QueryBuilder.insertInto("Persons_Index")
					.values(NON_STRICT_INDEX_COLUMNS, nonStrictIndexValues.toArray()));
		}
	}

	/**
	 * @param p
	 *            Person
	 * @param executeOrRollBack
	 *            QueryExecutor
	 * @throws CEException
	 *             - if an exception occurs during execution
	 */
	private void updateReadyToMergeData(Person p, QueryExecutor executeOrRollBack) throws CEException {

		// Each branch executes one statement and registers the opposite one for cleanup.
		if (p.isReadyToMerge()) {
			try {
				LOGGER.logBuilderFinest("Inserting data into Persons_ReadyToMerge for Contact Source :  ",
						p.getContactSrc(), " user id : ", p.getOwnerUserID(), " and person id:", p.getPersonID());
				executeOrRollBack.execute(insertStmtReadyToMerge(p));
				executeOrRollBack.addForCleanUp(deleteStmtReadyToMerge(p));
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error in inserting data into Persons_ReadyToMerge table", e);
			}
		} else {
			try {
				LOGGER.logBuilderFinest("Deleting data from  Persons_ReadyToMerge for Contact Source :  ",
						p.getContactSrc(), " user id : ", p.getOwnerUserID(), " and person id:", p.getPersonID());
				executeOrRollBack.execute(deleteStmtReadyToMerge(p));
				executeOrRollBack.addForCleanUp(insertStmtReadyToMerge(p));
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error in deleting data from Persons_ReadyToMerge table", e);
			}
		}
	}

	private void prepareForUDTTypeData(Person p) {
		prepareAddressData(p);
		prepareHandleData(p);
	}

	private void prepareHandleData(Person p) {
		if (!CommonUtils.isCollectionNullOrEmpty(p.getNetIDs())) {
			Map<String, HandleData> handlesDataMap = new HashMap<String, HandleData>();
			for (NetID netId : p.getNetIDs()) {
				// Only net IDs of type 14 become handles. They are keyed by value, so a later
				// duplicate value overwrites an earlier one. The handles map is replaced only when
				// the person has net IDs.
				if (14 == netId.getType()) {
					HandleData handle = fillHandleData(p, netId);
					handlesDataMap.put(netId.getValue(), handle);
				}
			}
			p.setHandles(handlesDataMap);
		}
	}

	private HandleData fillHandleData(Person p, NetID netId) {
		HandleData handle = new HandleData();
		handle.setType((String) DConst.getMappingHandleTypeBidiMap().getKey(netId.getCategory()));
		handle.setCategory(netId.getSubCatergory());
		Map<String, String> enPointDataMap = new HashMap<String, String>();
		// On a duplicate endpoint name the last value wins. Every handle gets its own copy of the
		// same data.
		for (EndPointData endPointData : p.getEndPointDataList()) {
			enPointDataMap.put(endPointData.getName(), endPointData.getValue());
		}
		handle.setEndpointData(enPointDataMap);
		if (null != netId.getPropertiesMap()) {
			handle.setLabel1((String) netId.getPropertiesMap().get("Label_1"));
			handle.setLabel2((String) netId.getPropertiesMap().get("Label_2"));
			// Boolean.valueOf yields false for null or any text other than "true", ignoring case.
			handle.setSpeedDialEnabled(Boolean.valueOf((String) netId.getPropertiesMap().get("SpeedDialEnable")));
		}
		return handle;
	}

	private void prepareAddressData(Person person) {
		Address address = new Address();
		address.setCity(person.getCity());
		address.setStreetAddress(person.getStreetAddress());
		address.setCompany(person.getCompanyName());
		address.setCountry(person.getCountry());
		address.setDepartment(person.getDepartment());
		address.setLocation(person.getLocation());
		address.setPostalCode(person.getPostalCode());
		address.setState(person.getState());
		address.setWorkRoomNo(person.getWorkRoomNo());
		Map<String, String> serviceData = new HashMap<String, String>();
		for (EndPointData endPointData : person.getEndPointDataList()) {
			serviceData.put(endPointData.getName(), endPointData.getValue());
		}
		address.setServiceData(serviceData);
		Map<String, Address> addressData = new HashMap<String, Address>();
		// This always replaces the person's addresses with a single "Work" entry.
		addressData.put("Work", address);
		person.setAddresses(addressData);
	}

	/**
	 * Syncs the strict-match index for each non-empty net ID value. A value with no row gets a new
	 * row. A row that lacks this person ID gets the ID appended. A row that already holds it is
	 * left alone.
	 */
	private void updateBatchForStrictMatch(Person p, Person existingPerson, QueryExecutor batch) throws CEException {
		Set<String> netIdValues = p.getNetIDValues();
		Set<String> netIdValuesForInsert = new HashSet<String>();
		Set<String> netIdValuesForUpdate = new HashSet<String>();
		
		Map<String, Set<Long>> strictIndexMap = findPersonsByIndexStrictMatch(p.getOwnerUserID(), netIdValues.toArray(new String[netIdValues.size()]), 0l, -1);
		
		for (NetID n : p.getNetIDs()) {
			if (!CommonUtils.isStringNullOrEmpty(n.getValue())) {
				if (CommonUtils.isCollectionNullOrEmpty(strictIndexMap.get(n.getValue()))) {
					netIdValuesForInsert.add(n.getValue());
				} else {
					if (!strictIndexMap.get(n.getValue()).contains(p.getPersonID())) {
						netIdValuesForUpdate.add(n.getValue());
					}
				}
			}
		}
		
		// Holds only this person's ID, so each loop over it runs once.
		Set<Long> pIdSet = new HashSet<Long>(Arrays.asList(new Long[]{Long.valueOf(p.getPersonID())}));
		Set<String> indexValuesToCheckIfPidSetIsNull = new HashSet<String>();
		for (String idxVal: netIdValuesForInsert) {
			// Values equal to "true" or "false", in any case, never get a new strict-match row.
			if (!CommonUtils.isStringNullOrEmpty(idxVal) && !idxVal.equalsIgnoreCase("true") && !idxVal.equalsIgnoreCase("false")) {
				try {
					LOGGER.logBuilderFinest("idxVal value for insert :", idxVal);
					batch.execute(QueryBuilder
						.insertInto("acs", "Persons_Index_Strict_Match").values(STRICT_INDEX_COLUMNS, new Object[]{p.getOwnerUserID(), idxVal, pIdSet}));
				} catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
				}
				for (Long pid: pIdSet) {
					batch.addForCleanUp(QueryBuilder
					.update("acs", "Persons_Index_Strict_Match")
					.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
					.and(QueryBuilder.eq("idxVal", idxVal))
					.with(QueryBuilder.remove("pId", pid)));
				}
			}
		}
		
		// Drops this person ID from strict rows for values the stored person had but the new one
		// lacks. This is skipped when either side has no net ID values, so an update that clears
		// all net IDs removes nothing here.
		if (null != existingPerson && !CommonUtils.isAnyCollectionNullOrEmpty(existingPerson.getNetIDValues(), p.getNetIDValues())) {
			for (String existingIdxval: existingPerson.getNetIDValues()) {
				if (!p.getNetIDValues().contains(existingIdxval)) {
					//remove pid from existing field
					for (Long pid: pIdSet) {
						try {
							LOGGER.logBuilderFinest("removing the pid-", pid, " for existing idxval -" , existingIdxval, " from person_index_strict_match table");
							batch.execute(QueryBuilder
							.update("acs", "Persons_Index_Strict_Match")
							.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
							.and(QueryBuilder.eq("idxVal", existingIdxval))
							.with(QueryBuilder.remove("pId", pid)));
							
							indexValuesToCheckIfPidSetIsNull.add(existingIdxval);
						} catch (CommonDataStoreException e) {
							throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
						}
						batch.addForCleanUp(QueryBuilder
								.update("acs", "Persons_Index_Strict_Match")
								.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
								.and(QueryBuilder.eq("idxVal", existingIdxval))
								.with(QueryBuilder.add("pId", pid)));
					}
				}
			}
			
			// Only values whose person ID was removed above are passed on.
			removeRowsFromPersonIndexStrixtMatchWithPidNull(p, indexValuesToCheckIfPidSetIsNull, batch);
		}
		
		for (String idxVal: netIdValuesForUpdate) {
			if (!CommonUtils.isStringNullOrEmpty(idxVal)) {
				//update --> append pid to existing field
				try {
					LOGGER.logBuilderFinest("idxVal value for update :", idxVal);
					batch.execute(QueryBuilder
						.update("acs", "Persons_Index_Strict_Match")
					.where(QueryBuilder.eq("ouId", p.getOwnerUserID()))
					.and(QueryBuilder.eq("idxVal", idxVal))
					.with(QueryBuilder.add("pId", p.getPersonID())));
				} catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001,"Error in selecting person information ",e);
				}
				
				batch.addForCleanUp(QueryBuilder
					.delete().from("acs", "Persons_Index_Strict_Match")
					.where(QueryBuilder.eq("ouId", Long.valueOf(p.getOwnerUserID())))
					.and(QueryBuilder.eq("idxVal", idxVal))
					.and(QueryBuilder.eq("pId", p.getPersonID())));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jaltatia.acs.datalayer.dao.PersonDAO#get(java.lang.Long)
	 */
	@Override
	public Person get(Long key) throws CEException {
		// A null key is logged and returns null instead of throwing.
		if (null == key) {
			LOGGER.warn("Unable to get Person with null key");
		} else
			try {
				Row row = executeBase(getPersonStmt, key).one();
				// An ID with no row yields null.
				return row == null ? null : processPersonRow(row);
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error while retrieving person(s) data", e);
			}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jaltatia.acs.datalayer.dao.PersonDAO#get(java.util.Collection)
	 */
	@Override
	public Collection<Person> get(Collection<Long> keys) throws CEException {
		List<Person> persons = new ArrayList<Person>();
		// A null or empty collection returns an empty list.
		if (CommonUtils.isCollectionNullOrEmpty(keys))
			return persons;
		
		List<List<Long>> listOfBatches = Lists.partition(new ArrayList<Long>(keys), BATCH_SIZE);
		for (List<Long> personsList : listOfBatches) {
			try {
				for(Long pid : personsList){
					RegularStatement query = QueryBuilder.select().all()
							.from("acs",
									"Persons").where(QueryBuilder.eq("pId", pid));
					LOGGER.logBuilderFine("Query to fetch Persons : ", query);
					// Every row returned for a pId is added, so one ID can contribute several
					// persons.
					for(Row r : executeBase(query)){
						Person p = processPersonRow(r);
						persons.add(p);
					}
				}
			} catch (CommonDataStoreException e) {
				throw new CEException(Error_CE.Error_CE_9001,
						"Error while retrieving person(s) data", e);
			}

		}
		return persons;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.jaltatia.acs.datalayer.dao.PersonDAO#delete(java.lang.Long)
	 */
	@Override
	public void delete(Long personId) throws CEException {
		// A single ID, even null, is wrapped in a one-element list and passed to the collection
		// delete.
		Collection<Long> personIds = new ArrayList<Long>(1);
		personIds.add(personId);
		delete(personIds);
	}

	@Override
	public void deletePersonsByIdAndSource(List<Person> persons) throws CEException {
		if (CommonUtils.isCollectionNullOrEmpty(persons)) {
			LOGGER.logBuilderFinest("deletePersonsByIdAndSource: persons list is empty, so nothing to be deleted");
			return;
		}
		for (Person person : persons) {
			// Entries with a non-positive ID or an empty source are logged and skipped, and later
			// entries are still processed.
			if (person.getPersonID() > 0 && !CommonUtils.isStringNullOrEmpty(person.getContactSrc())) {
				try {
					LOGGER.logBuilderFinest("Query to delete persons by pid and source : ", deletePersonIdAndSourceStmt.getQueryString(), " pid=", 
							person.getPersonID(), " Source = ", person.getContactSrc());
					executeBase(deletePersonIdAndSourceStmt, Long.valueOf(person.getPersonID()), person.getContactSrc());
				} catch (CommonDataStoreException e) {
					LOGGER.logException(e, "Error while deleting person data by pid and source");
					throw new CEException(Error_CE.Error_CE_9001,"Error while deleting person by pid and source", e);
				}
			} else {
				LOGGER.logBuilderInfo("deletePersonsByIdAndSource : The person id or contact source is invalid", person.getPersonID(), person.getContactSrc());
			}
		}
	}

	
}
