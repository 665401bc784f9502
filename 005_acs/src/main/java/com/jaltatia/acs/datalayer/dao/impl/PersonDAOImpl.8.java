package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.PersonIndex;
import com.jaltatia.acs.enums.DataIntegrityRule;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.collect.Lists;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class.getName());
	/**
	 * System property override with a default of 20. Lists.partition rejects a size of zero or
	 * less, so such a value makes every batched lookup throw.
	 */
	private static final int BATCH_SIZE = Integer.getInteger("com.jaltatia.acs.person.batch.size",20);
    private CassandraPreparedStatement selectPidByCSContactIdStmt;
    private CassandraPreparedStatement updatePpmDataByPersonId;
    private CassandraPreparedStatement updatePidInPersonsIndxStrctMatchStmt;
    private CassandraPreparedStatement selectCsContactIdFromOuidStmt;
    private CassandraPreparedStatement selectIndexStrictMatchRowOnUserId;
    private CassandraPreparedStatement selectPidFromPersonsOnPids;
    private CassandraPreparedStatement selectPersonsIndexRowOnUserIdAndAllIdxTypes;
    private CassandraPreparedStatement deletePersonIndexRow;
    private CassandraPreparedStatement deletePersonIndexStrictMatchRow;
    private CassandraPreparedStatement selectAllRowsFromPersonsOnToken;
    private CassandraPreparedStatement selectAllRowsFromPersonsIndexOnToken;
    private CassandraPreparedStatement selectPidByCsContactIdFromMappings;
    private CassandraPreparedStatement selectCsContactIdFromOuidFromCsContactIdMapping;

    @Override
    public void savePpmData(Long personId, String cntSrc, String ppmData) throws CEException {
        try {
            LOGGER.logBuilderFine("Query to update the ppmData : ", updatePpmDataByPersonId.getQueryString(), " personId : ", personId, " cntSrc : ", cntSrc, " ppmData : ", ppmData);
            Person person = getPersonByIdAndSource(personId, cntSrc);
            if (person != null) {
                // Guarded by the lookup above because a CQL UPDATE is an upsert. Without the
                // check, a missing person would gain a row holding only ppmData.
                executeBase(updatePpmDataByPersonId, ppmData, personId, cntSrc);
            } else {
                LOGGER.logBuilderInfo("PPMDataContainer update : There is no Person present for PID : ", personId, " and Source : ", cntSrc);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError(e);
            throw new CEException(Error_CE.Error_CE_9001, "Query to update the ppm data failed", e);

        }
    }


    @Override
    public Long getPidFromCsContactId(long userId, String csContactId) throws CEException {
        // A result of 0 means no mapping row was found. In that case the deprecated single-column
        // lookup is tried instead.
        Long pid = getPidByCsContactIdAndUserId(userId, csContactId);
        pid = pid == 0 ? getPidByCsContactIdOld(csContactId) : pid;
        return pid;
    }


    private Long getPidByCsContactIdAndUserId(long userId, String csContactId) throws CEException {
        LOGGER.logBuilderFiner("selectPidByCsContactIdFromMappings: query - ", selectPidByCsContactIdFromMappings.getQueryString(),
                " csContactid - ", csContactId, " ouid- ", userId);
        long pid = 0;
        try {
            Row row = executeBase(selectPidByCsContactIdFromMappings, userId, csContactId).one();
            // Returns 0 when no row matches, so the caller can treat 0 as "not found".
            pid = (null == row) ? 0 : row.getLong("pId");
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Error in query  - ", selectPidByCsContactIdFromMappings.getQueryString());
            throw new CEException(Error_CE.Error_CE_9001, "Error in geting person id  information ", e);
        }
        return pid;
    }


    @Deprecated
    private Long getPidByCsContactIdOld(String csContactId) throws CEException {
        LOGGER.logBuilderFine("Fetching the PID with csContactId : ", csContactId);
        Long pid = 0l;
        try {
            // Returns 0 when the result set is empty.
            ResultSet rs = executeBase(selectPidByCSContactIdStmt, csContactId);
            // only the first row is used
            for (Row r : rs) {
                pid = r.getLong("pId");
                break;
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Error in query  - ", selectPidByCSContactIdStmt.getQueryString());
            throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
        }
        return pid;
    }

	@Override
	public Set<String> findIndxValueForNoPid(final Set<String> personIdentifier) throws CEException {
		final Set<String> idxValues = new HashSet<>();
		// Partitioning only groups the loop. Each identifier still gets its own query, and the
		// first failure aborts with nothing returned.
		List<List<String>> listOfBatches = Lists.partition(new ArrayList<>(personIdentifier), BATCH_SIZE);
		for (final List<String> indentifiers : listOfBatches) {

			for (final String idxval : indentifiers) {
				RegularStatement query = QueryBuilder.select().column("idxVal").column("pId").from("acs", "Persons_Index_Strict_Match").where(QueryBuilder.eq("idxVal", idxval));
				try {
					final ResultSet resultSet = executeBase(query);
					resultSet.forEach(r -> {
						Set<Long> pidSet = r.getSet("pId", Long.class);
						// An index value is reported when its pId set is null or empty. Values
						// with no row at all are not reported.
						if (CommonUtils.isCollectionNullOrEmpty(pidSet)) {
							String idxVal = r.getString("idxVal");
							idxValues.add(idxVal);
						}
					});
				}catch (CommonDataStoreException e) {
					throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
				}
			}
		}
		return idxValues;
	}
	/**
	 * Builds a single upgrade step that adds an index on ouId of acs.Persons between the given
	 * versions.
	 */
	public static Collection<UpgradeStep> addUserIdIndexToPersonTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
		upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "Persons","ouId"));
		return upgradeSteps;
	}

	@Override
	public Map<String, Long> getCsContactIdPidMapForUserId(Long ouid) throws CEException {
		Map<String, Long> csContactIdPidMap = new HashMap<>();
		final String CS_CONTACT_ID = "cscontactId";
		final String PID = "pId";
		LOGGER.logBuilderFinest("query getCsContactIdPidMapForUserId : ", selectCsContactIdFromOuidFromCsContactIdMapping.getQueryString());
		try {
			ResultSet rs = executeBase(selectCsContactIdFromOuidFromCsContactIdMapping,ouid);
			for (Row r : rs) {
				String csContactId = r.getString(CS_CONTACT_ID);
				Long pid = r.getLong(PID);
				// If a csContactId appears twice, the later row overwrites the earlier one.
				csContactIdPidMap.put(csContactId,pid);
			}
		} catch (CommonDataStoreException e) {
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
		}
		// An empty map from the mapping table falls back to the deprecated lookup. That lookup may
		// also return an empty map.
		return CommonUtils.isMapNotNullOrEmpty(csContactIdPidMap) ? csContactIdPidMap : getCsCibractIdPidMapForUserIdOld(ouid);
	}

	@Deprecated
	private Map<String, Long> getCsCibractIdPidMapForUserIdOld(Long ouid) throws CEException {
		Map<String, Long> csContactIdPidMap = new HashMap<>();
		final String CS_CONTACT_ID = "cscontactId";
		final String PID = "pId";
		LOGGER.logBuilderFine("query findPersonsByIndexStrictMatch : ", selectCsContactIdFromOuidStmt.getQueryString());
		try {
			ResultSet rs = executeBase(selectCsContactIdFromOuidStmt,ouid);
			for (Row r : rs) {
				String csContactId = r.getString(CS_CONTACT_ID);
				Long pid = r.getLong(PID);
				csContactIdPidMap.put(csContactId,pid);
			}
			return csContactIdPidMap;
		} catch (CommonDataStoreException e) {
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
		}
	}

	@Override
	public void deleteRowFromStrictMatchWithoutRollBack(String idxVal, long ouid) throws CEException {
		LOGGER.logBuilderFine("Deleting rows from strict match without rollback, idxVal : ", idxVal," ouid : ", ouid);
		try {
			// An invalid ouid or a blank idxVal is only logged and ignored. No exception is
			// thrown, so callers can pass rows as they come.
			if(ouid > 0 && !CommonUtils.isStringNullOrEmpty(idxVal)) {
				executeBase(deletePersonIndexStrictMatchRow, idxVal, ouid);
			} else {
				LOGGER.logBuilderFinest("Invalid strict match row to be deleted : idxVal : " , idxVal , " ouid : ", ouid);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while delete data from strict match table", e);
		}
	}

	@Override
	public void deleteNonExistentPidsFromPersonIndex(long ouid) throws CEException {
		// Any ouid of zero or less is rejected before any query runs.
		if(ouid <= 0) {
			throw new IllegalArgumentException("ouid cannot be less than or equal to 0");
		}
		LOGGER.logBuilderFinest("Processing non existent pids from person index for ouid : " , ouid);
		final List<PersonIndex> personIndexRows = new ArrayList<>();
		final Set<Long> pids = new HashSet<>();
		try {
			// Every index row of this user is held in memory, across all index types, before any
			// delete is made.
			for(Object idxType : INDEX_TYPES) {
				for(Row row :  executeBase(selectPersonsIndexRowOnUserIdAndAllIdxTypes, ouid, idxType)) {
					if(null != row) {
						final PersonIndex personIndex = convertPersonIndexRowToObject(row);
						personIndexRows.add(personIndex);
						pids.add(personIndex.getPersonId());
					}
				}
			}
			if(CommonUtils.isCollectionNotNullOrEmpty(pids)) {
				final Set<Long> matchingPidsInPersonsTable = findMatchingPidsInPersons(pids);
				// After this, pids holds only the pids that have no row in Persons.
				pids.removeAll(matchingPidsInPersonsTable);
				for(PersonIndex personIndex : personIndexRows) {
					if(pids.contains(personIndex.getPersonId())) {
						// delete the row from person index
						deletePersonIndexRowWithoutRollback(personIndex);
					} else {
						LOGGER.logBuilderFinest("Pid exists, no need to delete the row with pid : " ,personIndex.getPersonId()," index value :",personIndex.getIndexValue());
					}
				}
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while deleting non-existent pids from the person "
							+ "index table", e);
		}
	}

	@Override
	public void deletePersonIndexRowWithoutRollback(PersonIndex personIndex) throws CEException {
		if(null == personIndex) {
			throw new IllegalArgumentException("personIndex cannot be null");
		}
		LOGGER.logBuilderFine("Deleting person index row : ", " owneruserid " , personIndex.getOwnerUserId() ,
				" indexType: ", personIndex.getIndexType(), " indexValue: ", personIndex.getIndexValue(),
				" personId: ", personIndex.getPersonId());
		try {
			// Rows with a non-positive owner or pid are logged and kept, not deleted.
			if(personIndex.getOwnerUserId() > 0 && personIndex.getPersonId() > 0) {
				executeBase(deletePersonIndexRow, personIndex.getOwnerUserId(), personIndex.getIndexType(),personIndex.getIndexValue(),personIndex.getPersonId());
			} else {
				LOGGER.logBuilderWarn("Invalid person Index row having owneruserid : " , personIndex.getOwnerUserId()," pId : ", personIndex.getPersonId());
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while deleting person index row ", e);
		}
	}

	@Override
	public List<DataIntegrityRule> runDataIntegrityChecksOnStrictMatch(long ouid, Map<Long, List<String>> pidEmailsMap)
			throws CEException {
		if(ouid <= 0) {
			throw new IllegalArgumentException("ouid cannot be less than or equal to 0");
		}
		LOGGER.logBuilderFinest("Running data integrity checks on strict match for userId : ",
				ouid," pidEmailsMap : ", pidEmailsMap);
		final Map<String, Set<Long>> idxValuePidMap = new HashMap<>();
		final Set<Long> strictMatchPids = new HashSet<>();
		final List<DataIntegrityRule> faultyUserRulesViolated = new ArrayList<>();
		boolean faultyUser = false;
		try {
			for(Row row : executeBase(selectIndexStrictMatchRowOnUserId, ouid)) {
				if(null != row) {
					// Copied so the retainAll further down trims a set this method owns. The same
					// set object is stored in idxValuePidMap.
					final Set<Long> personIds = new HashSet<>(row.getSet("pId", Long.class));
					final String idxVal = row.getString("idxVal");
					idxValuePidMap.put(idxVal, personIds);
					strictMatchPids.addAll(personIds);
					// delete corresponding idxValue row from strict match if pids set is blank
					if(CommonUtils.isCollectionNullOrEmpty(personIds)) {
						LOGGER.logBuilderFinest("Strict match row with blank pid column found, deleting immediately : " +
								"idxVal : " , idxVal , " ouid : " , ouid);
						deleteRowFromStrictMatchWithoutRollBack(idxVal, ouid);
					} else {
						// check for faulty user : RULE 3
						if(CommonUtils.isMapNotNullOrEmpty(pidEmailsMap) && !faultyUser) {
							if(personIds.size()>1) {
								LOGGER.logBuilderFine("Multiple pids found in a row of strict match..", personIds, " idxVal :" , idxVal);
								for(long pid : personIds) {
									LOGGER.logBuilderFinest("Corresponding email in map : ", pidEmailsMap.get(pid));
									// A row shared by several pids is faulty only when one of
									// those pids lists this idxVal among its own emails.
									if(pidEmailsMap.get(pid)!=null && pidEmailsMap.get(pid).contains(idxVal)) {
										faultyUserRulesViolated.add(DataIntegrityRule.RULE_3);
										faultyUser = true;
										LOGGER.logBuilderFine("User is faulty, userId : ",ouid);
										break;
									}
								}
							}
						}
					}
				}
			}
			// When no strict-match row has a pid, the orphan step is skipped. Only the empty-row
			// deletes above happen.
			if(CommonUtils.isCollectionNotNullOrEmpty(strictMatchPids)) {
				final Set<Long> matchingPidsInPersonsTable = findMatchingPidsInPersons(strictMatchPids);
				// remove matching pids from strict match pids set, so that we are left with orphan pids
				strictMatchPids.removeAll(matchingPidsInPersonsTable);
				for(Map.Entry<String, Set<Long>> entry : idxValuePidMap.entrySet()) {
					final String idxValue = entry.getKey();
					final Set<Long> pids = entry.getValue();
					final int oldSize = pids.size();
					// After this, pids holds only the orphan pids of this row. For example,
					// {1,2,3} with orphans {2} becomes {2}, and {5} with orphans {5} stays the
					// same size.
					pids.retainAll(strictMatchPids);
					final int newSize = pids.size();
					if(oldSize - newSize == 0) {
						// the set is unchanged; every pid in the row is an orphan, so the whole row goes
						deleteRowFromStrictMatchWithoutRollBack(idxValue, ouid);
					} else {
						// remove the corresponding orphan pids
						if(CommonUtils.isCollectionNotNullOrEmpty(pids)) {
							LOGGER.logBuilderFinest("removing pids from strict match where ouid : " ,
									ouid , " idxValue : " , idxValue ," pids: " , pids);
							// Bound with the orphan subset only. Pids still present in Persons are
							// never passed here.
							executeBase(updatePidInPersonsIndxStrctMatchStmt, pids, ouid, idxValue);	
						}	
					}
				}
			} else {
				LOGGER.logBuilderFinest("No pids found in the strict match table for data integrity checks");
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while processing data integrity checks on strict match table ", e);
		}
		return faultyUserRulesViolated;
	}

	/**
	 * Returns the subset of pids that have a row in Persons, found with one query per pid. Callers
	 * subtract this set to get the orphan pids. An empty input gives an empty set.
	 */
	private Set<Long> findMatchingPidsInPersons(Set<Long> pids) throws CommonDataStoreException {
		final Set<Long> matchingPidsInPersonsTable = new HashSet<>();
		if(CommonUtils.isCollectionNotNullOrEmpty(pids)) {
			List<List<Long>> listOfPidBatches = Lists.partition(new ArrayList<>(pids), BATCH_SIZE);
			for (final List<Long> pidsBatch : listOfPidBatches) {
				for(long pid : pidsBatch) {
					for(Row row : executeBase(selectPidFromPersonsOnPids, pid)) {
						matchingPidsInPersonsTable.add(row.getLong("pId"));
					}
				}
			}
		} else {
			LOGGER.logBuilderFinest("Input pids set is empty");
		}
		LOGGER.logBuilderFinest("Matching pids found in persons table: ", matchingPidsInPersonsTable);
		return matchingPidsInPersonsTable;
	}

	@Override
	public List<Person> findAllRowsOfPersonsUsingToken(List<Person> persons, long tokenId, int limit)
			throws CEException {
		if(limit <= 0) {
			throw new IllegalArgumentException("limit cannot be less than or equal to 0");
		}
		// A null accumulator is replaced. Callers must use the returned list, not their own null
		// reference.
		if(null == persons) {
			persons = new ArrayList<>();
		}
		try {
			long lastTokenId = tokenId;
			LOGGER.logBuilderFinest("findAllRowsOfPersonsUsingToken lastTokenId : " , lastTokenId);
			for(Row row : executeBase(selectAllRowsFromPersonsOnToken, tokenId, limit)) {
				Person person = new Person();
				person.setPersonID(row.getLong("pId"));
				person.setOwnerUserID(row.getLong("ouId"));
				person.setContactSrc(row.getString("cntSrc"));
				persons.add(person);
				// The cast assumes the partitioner's token value is a Long, which fits the long
				// tokenId parameter. Any other token type throws ClassCastException.
				lastTokenId = (Long) row.getPartitionKeyToken().getValue();
			}
			// keep paging from the last token read until a page brings no new rows
			if(lastTokenId != tokenId) {
				// Each further page adds a stack frame, so the recursion depth grows with the row
				// count divided by limit. Paging stops when a page is empty or ends on the token
				// it started from.
				findAllRowsOfPersonsUsingToken(persons, lastTokenId, limit);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred finding all rows from the persons table using token ", e);
		}
		return persons;
	}

	@Override
	public List<PersonIndex> findAllRowsOfPersonsIndexUsingToken(List<PersonIndex> personIndexes, long tokenId,
			 int limit) throws CEException {
		if(null == personIndexes) {
			personIndexes = new ArrayList<>();
		}
		try {
			long lastTokenId = tokenId;
			LOGGER.logBuilderFinest("findAllRowsOfPersonsIndexUsingToken lastTokenId : " , lastTokenId);
			for(Row row : executeBase(selectAllRowsFromPersonsIndexOnToken, tokenId, limit)) {
				PersonIndex personIndex = new PersonIndex();
				personIndex.setOwnerUserId(row.getLong("ouId"));
				personIndex.setIndexType(row.getString("idxType"));
				personIndex.setIndexValue(row.getString("idxVal"));
				personIndex.setPersonId(row.getLong("pId"));
				personIndexes.add(personIndex);
				// The same Long token assumption and page-by-page recursion apply here. There is
				// no check on limit in this method.
				lastTokenId = (Long) row.getPartitionKeyToken().getValue();
			}
			// keep paging from the last token read until a page brings no new rows
			if(lastTokenId != tokenId) {
				findAllRowsOfPersonsIndexUsingToken(personIndexes, lastTokenId, limit);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Exception occurred finding all rows from the persons_index table using token ", e);
		}
		return personIndexes;
	}

}
