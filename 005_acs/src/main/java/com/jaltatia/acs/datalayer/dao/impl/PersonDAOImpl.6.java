package com.jaltatia.acs.datalayer.dao.impl;

import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.UserIdToPersonId;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.Address;
import com.jaltatia.acs.domain.HandleData;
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
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddUDTTypeColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddUDTTypeUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UDTTypeColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.UDTValue;
import com.datastax.driver.core.UserType;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
   * Read once at class load; defaults to 20 when the property is absent or not an integer. Each id
   * is still queried on its own, so this only groups the loop. For example, 45 ids give batches of
   * 20, 20 and 5.
   */
  private static final int BATCH_SIZE =
      Integer.getInteger("com.jaltatia.acs.person.batch.size", 20);

  private CassandraPreparedStatement insertLdapDataToPersonTblStmt;
  private CassandraPreparedStatement selectPidOnlyByContactIdentifierStmt;
  private CassandraPreparedStatement selectProgramStatusStmt;
  private CassandraPreparedStatement insertProgramStatusStmt;
  private CassandraPreparedStatement deleteReadyToMergeBySrcUserStmt;
  private CassandraPreparedStatement updateReadyToMergeWithPidStmt;
  private CassandraPreparedStatement insertIntoContactIdentifierMappingTable;
  private CassandraPreparedStatement selectPersonsFromContactIdentifierMappingTable;
 
  /**
   * Maps each idxVal to one entry per matching row. Rows with a null or empty pId set are skipped,
   * and identifiers with no usable row get no key. The first store error aborts the call and
   * discards partial results.
   */
  @Override
  public Map<String, List<UserIdToPersonId>> findPersonIdByIdxValueByIndentiFier(
      Set<String> personIdentifier) throws CEException {
    Map<String, List<UserIdToPersonId>> pIdMap = new HashMap<>();
    List<List<String>> listOfBatches =
        Lists.partition(new ArrayList<>(personIdentifier), BATCH_SIZE);
    for (List<String> indentifiers : listOfBatches) {
      for (String idxval : indentifiers) {
        RegularStatement query = select()
            .column("idxVal")
            .column("pId")
            .column("ouId")
            .from(
                "acs",
                "Persons_Index_Strict_Match")
            .where(eq(
                "idxVal", idxval));
        try {
          executeBase(query).forEach(
              (r) -> {
                Set<Long> pidSet =
                    r.getSet("pId",
                        Long.class);
                // The driver returns 0 when ouId is null.
                Long ouid = r.getLong("ouId");
                if (CommonUtils.isCollectionNotNullOrEmpty(pidSet)) {
                  String idxVal =
                      r.getString("idxVal");
                  UserIdToPersonId userIdToPersonId =
                      new UserIdToPersonId(ouid, pidSet);
                    pIdMap
                        .computeIfAbsent(idxVal,
                            k -> new ArrayList<UserIdToPersonId>()).add(userIdToPersonId);
                }
              });
        } catch (CommonDataStoreException e) {
          throw new CEException(Error_CE.Error_CE_9001,
              "Error while retrieving person(s) data", e);
        }
      }
    }
    return pIdMap;
  }  
   @Override
public void savePersonOnlyForLdap(List<Person> persons, Map<Long, Long> personIdToUserIdMap) throws CEException {
      
        for (Person person : persons) {
            LOGGER.logBuilderInfo(new Object[] { "Person to be updated in db",person});
           
            // Only persons whose owner user ID is present and greater than zero are written. The
            // null check comes first because comparing a null Long with > would throw on unboxing.
            if(personIdToUserIdMap.get(person.getPersonID())!=null && personIdToUserIdMap.get(person.getPersonID())>0){
            // This mutates the caller's Person objects before they are saved.
            person.setReadyToMerge(true);
            person.setOwnerUserID(personIdToUserIdMap.get(person.getPersonID()));
            // This runs outside the try below, so its failures are not caught here.
            updateReadyToMergeData(person, new QueryExecutorImpl(super.getSessionFactory()));
            // A JSON or store failure is only logged and the loop goes on with the next person. If
            // the person insert fails after the mapping insert succeeded, the mapping row remains.
            try {
              executeBase(insertIntoContactIdentifierMappingTable,
                      person.getContactIdentifier(),
                      person.getOwnerUserID(),
                      person.getContactSrc(),
                      person.getPersonID());
              executeBase(
                      insertLdapDataToPersonTblStmt,
                      person.getPersonID(), person.getContactSrc(), person.getContactIdentifier(), person.getManagerName(),
                      person.isReadyToMerge(), person.getOwnerUserID(), person.getPhotoURL(), person.getLocation(),
                      person.getCity(), person.getDepartment(), person.getCountry(),
                      PojoMapper.toJson(person.getContactPhoneData(), false), PojoMapper.toJson(person.getNetIDs(), false),
                      person.getState(), person.getPostalCode(), person.getCompanyName());
            } catch (IOException | CommonDataStoreException e) {
              LOGGER.logBuilderError(new Object[]{ e});            
            }
            }else{
            LOGGER.logBuilderInfo(new Object[] { "The owner user ID is null or zero so not saving in person table" ,personIdToUserIdMap.get(person.getPersonID())});
            }
        }
  }
  

  /**
   * Deletes run for every source first, then flags are set per pid. Store errors are logged, not
   * thrown. A failure inside one source's pid list skips that source's remaining pids but not
   * other sources.
   */
  @Override
  public void resetReadyToMergeStatus(long userId, Set<String> sources, Map<String, List<Long>> sourcePidMap, boolean flag) throws CEException {
    for (String source : sources) {
      try {
        LOGGER.logBuilderFinest(new Object[] { "Query for ready to reset merge flag ", deleteReadyToMergeBySrcUserStmt.getQueryString(), "source : ", source, "user : ", userId });
        executeBase(deleteReadyToMergeBySrcUserStmt, source, userId);
      } catch (CommonDataStoreException e) {
        LOGGER.logBuilderError(new Object[] { e });
      }
    }
    for (Map.Entry<String, List<Long>> entry : sourcePidMap.entrySet()) {
      try {
        for (Long pid : entry.getValue()) {
          LOGGER.logBuilderFinest(new Object[]{"Query for update to reset merge flag ",updateReadyToMergeWithPidStmt.getQueryString(),"source : ",entry.getKey()," pid  : ",pid});
          // Argument order flag, pid, source must match the prepared statement's placeholders.
          executeBase(updateReadyToMergeWithPidStmt, flag, pid, entry.getKey());
        }
      } catch (CommonDataStoreException e) {
        LOGGER.logBuilderError(new Object[]{e});
      }
    }
  }

  /**
   * Returns the union across all sources, with duplicates removed by the set. An empty sources
   * list gives an empty set, and any store error aborts the call.
   */
  @Override
  public Set<Long> getReadyToMergePersonIds(Long userId, List<String> sources) throws CEException {
    Set<Long> readyToMergePersonIds = new HashSet<>();
    try {
      for (String source : sources) {
        RegularStatement query =
            select("pId")
                .from("acs", "Persons_ReadyToMerge")
                .where(eq("ouId", userId))
                .and(eq("cntSrc", source));
        LOGGER.logBuilderFinest(new Object[] { "Query to get PersonIds for merge : ", query });
        for (Row row : executeBase(query)) {
          readyToMergePersonIds.add(row.getLong("pId"));
        }
      }
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Exception while fetching the ready to merge PIds", e);
    }    
    LOGGER.logBuilderFinest(new Object[] { "Number of Person ids for merge: ", readyToMergePersonIds.size() });
    return readyToMergePersonIds;
  }

  @Override
  public String getProgramStatus(String programName) throws CEException {
    String mergeStatus = null;
    try {
      // Only the first row is read; no row yields null.
      Row row = executeBase(selectProgramStatusStmt, programName).one();
      if (null != row) {
        mergeStatus = row.getString("st");
      }
      return mergeStatus;
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Exception occurred while getting the Program Status", e);
    }
  }

  @Override
  public void setProgramStatus(String programName, String status) throws CEException {
    try {
      executeBase(insertProgramStatusStmt, programName, status);
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Exception occurred while setting the Program Status", e);
    }
  }

  /**
   * Returns null, not an empty list, when no pId is found. The deprecated lookup is tried only
   * when the mapping table gives nothing.
   */
  @Override
  public List<Person> findPersonsByContactIdentifier(String contactIdentifier)
      throws CEException {
    List<Person> persons = null;
    Set<Long> pIds = new HashSet<>();
    try {      
      for (Row row : executeBase(
          selectPersonsFromContactIdentifierMappingTable, contactIdentifier)) {
        pIds.add(row.getLong("pId"));
      }  
      if(CommonUtils.isCollectionNullOrEmpty(pIds)){
        pIds=getPidsByContactIdentifier(contactIdentifier);
      }
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Error while retrieving person(s) data", e);
    }
    if (CommonUtils.isCollectionNotNullOrEmpty(pIds)) {
      persons = (List<Person>) get(pIds);
      LOGGER.logBuilderFiner(new Object[] { "findPersonByContactIdentifier: contactIdentifier-", contactIdentifier, " : result size-" + persons.size() });
    }
    return persons;
  }
  
  @Deprecated
  private Set<Long> getPidsByContactIdentifier(String contactIdentifier) throws CEException {
    LOGGER.logBuilderFiner(new Object[] { "Stating in dao: query -findPersonIdsByContactIdentifier ", contactIdentifier });
    Set<Long> pIds = new HashSet<>();
    try {                  
      LOGGER.logBuilderFiner(new Object[] { "findPersonIdsByContactIdentifier: query - ",selectPidOnlyByContactIdentifierStmt.getQueryString(),
                                            " contactIdentifier : ",contactIdentifier });
      for (Row r : executeBase(selectPidOnlyByContactIdentifierStmt, contactIdentifier)) {
        pIds.add(r.getLong("pId"));
      }   
      return pIds;
    } catch (CommonDataStoreException e) {
      throw new CEException(Error_CE.Error_CE_9001,
          "Error while retrieving person(s) data", e);
    } 
  }

  @Override
  public Map<Long, Long> getPersonToUserIdMap(Collection<Long> keys) throws CEException {
      Map<Long, Long> personIdToUserIdMap = new HashMap<>();
      List<List<Long>> listOfBatches = Lists.partition(new ArrayList<Long>(keys), BATCH_SIZE);        
      for (List<Long> personsList : listOfBatches) {
        for(Long pid:personsList){
          RegularStatement query =
              select("pId","ouId")
                  .from("acs", "Persons")
                  .where(eq("pId", pid));
          try {
            for (Row r : executeBase(query)) {
              // Column 0 is pId and column 1 is ouId, matching the select order above, so
              // reordering the select changes these meanings. Persons rows are keyed by pId and
              // cntSrc, so one pId can return several rows; the first row with a positive ouId
              // wins and later rows for that pId are skipped.
              if(!personIdToUserIdMap.containsKey(r.getLong(0)) && r.getLong(1)>0){
                LOGGER.logBuilderFine(new Object[]{" pId :- ", r.getLong(0)," userId : - ",r.getLong(1)});
                personIdToUserIdMap.put(r.getLong(0), r.getLong(1));
              }else{
                LOGGER.logBuilderFine(new Object[]{"Either userId already set for person id:-",r.getLong(0)," or userId is zero:- " ,r.getLong(1)});
              }
            }
          } catch (CommonDataStoreException e) {
        throw new CEException(Error_CE.Error_CE_9001,
            "Exception while fetching userid for person ids", e);
          }
        }
      }
          return personIdToUserIdMap;
        }
  
  public static UpgradeStep addRankColumntoPersonTable(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    return new AddColumnUpgradeStep(sessionFactory, startingVersion,
        resultingVersion, "acs", "Persons",
        new ColumnDefinition("rank",
            DataType.cdouble()));
  }
  
  /**
   * Three columns are added in a chain, start to _a to _b to resultingVersion, so each step's
   * resulting version must equal the next step's starting version.
   */
  public static Collection<UpgradeStep> addCustomColumntoPersonTable(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps
        .add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
            resultingVersion + "_a", "acs", "Persons",
            new ColumnDefinition("custom1",
                DataType.text())));
    upgradeSteps
        .add(new AddColumnUpgradeStep(sessionFactory, resultingVersion
            + "_a", resultingVersion + "_b", "acs", "Persons",
            new ColumnDefinition("custom2",
                DataType.text())));
    upgradeSteps
    .add(new AddColumnUpgradeStep(sessionFactory, resultingVersion
        + "_b", resultingVersion, "acs", "Persons",
        new ColumnDefinition("custom3",
            DataType.text())));
    return upgradeSteps;
  }
  
  /**
   * Order matters: the keyspace must exist before the UDT types, and both types must exist before
   * the columns that use frozen<addressdata> and frozen<handledata>. The versions chain from
   * startingVersion through _a, _b, _c and _d to resultingVersion.
   */
  public static Collection<UpgradeStep> addUDTTypeColumnToPersonTable(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    // Create a keyspace to have the UDT types and add UDT types
    upgradeSteps
        .add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));
    
    // This step takes the field list before the version pair, unlike the column steps.
    upgradeSteps
    .add(new AddUDTTypeUpgradeStep(sessionFactory, "acs", "addressdata",
        Arrays.asList(
            new ColumnDefinition("addressId", DataType.bigint()),
            new ColumnDefinition("streetAddress", DataType.text()),
            new ColumnDefinition("company", DataType.text()),
            new ColumnDefinition("location", DataType.text()),
            new ColumnDefinition("city", DataType.text()),
            new ColumnDefinition("state", DataType.text()),
            new ColumnDefinition("country", DataType.text()),
            new ColumnDefinition("postalCode", DataType.text()),
            new ColumnDefinition("department", DataType.text()),
            new ColumnDefinition("workRoomNo", DataType.text()),
            new ColumnDefinition("serviceData", 
                DataType.map(DataType.text(), DataType.text())))
            ,resultingVersion + "_a", resultingVersion + "_b"));
    
    upgradeSteps
    .add(new AddUDTTypeUpgradeStep(sessionFactory, "acs", "handledata",
        Arrays.asList(
            new ColumnDefinition("handleId", DataType.bigint()),
            new ColumnDefinition("category", DataType.text()),
            new ColumnDefinition("type", DataType.text()),
            new ColumnDefinition("label1", DataType.text()),
            new ColumnDefinition("label2", DataType.text()),
            new ColumnDefinition("speedEnbl", DataType.cboolean()),
            new ColumnDefinition("endpointData", 
                DataType.map(DataType.text(), DataType.text())),
            new ColumnDefinition("serviceData", 
                DataType.map(DataType.text(), DataType.text())))
            ,resultingVersion + "_b", resultingVersion + "_c"));
    
    // Cassandra requires a UDT used as a collection value to be frozen, so each map entry is
    // rewritten as a whole.
    upgradeSteps
    .add(new AddUDTTypeColumnUpgradeStep(sessionFactory,
          resultingVersion + "_c", resultingVersion + "_d","acs",
        "Persons",
        new UDTTypeColumnDefinition("addresses",
            "map<text, frozen<addressdata>>")));
    
    upgradeSteps
    .add(new AddUDTTypeColumnUpgradeStep(sessionFactory,
        resultingVersion + "_d", resultingVersion,"acs", 
        "Persons",
        new UDTTypeColumnDefinition("handles",
            "map<text, frozen<handledata>>")));
    
    return upgradeSteps;
  }  
  
  private void saveAddress(Map<String, Address> addresses,
      QueryExecutor executeOrRollBack, Person person) throws CEException {
    try {
      // With a null map nothing is written and no cleanup is registered. Null entries are skipped,
      // so an all-null map writes an empty addresses value.
      if (null != addresses) {
        UserType userType = getSessionFactory().getUserType("acs",
            "addressdata");
        Map<String, UDTValue> addressesMap = new HashMap<>();
        addresses.entrySet().forEach(addrEntry -> {
          Address address = addrEntry.getValue();
          if (null != address) {
            UDTValue addressUDTVal = userType.newValue();
            address.populateUDTValue(addressUDTVal);
            addressesMap.put(addrEntry.getKey(), addressUDTVal);
          }else {
            LOGGER.logBuilderInfo(new Object[] { " Null address for person ", person.getPersonID(), " key ", addrEntry.getKey() });
          }          
        });
        String[] columns =
            {"pId", "cntSrc",
                "addresses"};
        Object[] values = {person.getPersonID(), person.getContactSrc() , addressesMap};
        executeOrRollBack.execute(QueryBuilder
            .insertInto("acs", "Persons")
            .values(columns, values));
        // Cleanup is registered only after the insert succeeds. It deletes the whole row for this
        // pId and cntSrc, not just the addresses column.
        executeOrRollBack.addForCleanUp(QueryBuilder
            .delete()
            .from("acs", "Persons")
            .where(eq("pId",person.getPersonID()))
            .and(eq("cntSrc", person.getContactSrc())));       
      }
    } catch (CommonDataStoreException e) {
      LOGGER.logException(e, new Object[] { "Exception occured in saveAddress method" });
      throw new CEException(Error_CE.Error_CE_9001, "Exception while inserting the addresses column data for person id :" + person.getPersonID() ,e);
    }
  }
  
  private void saveHandles(Map<String, HandleData> handles,
      QueryExecutor executeOrRollBack, Person person) throws CEException {
    try {
      // Same rules as saveAddress: a null map writes nothing, null entries are skipped, and the
      // cleanup removes the whole row.
      if (null != handles) {
        UserType userType = getSessionFactory().getUserType("acs",
            "handledata");
        Map<String, UDTValue> handlesMap = new HashMap<>();
        LOGGER.logBuilderFine(new Object[] { " Size of handles map : ", handles.size() });
        handles.entrySet().forEach(handleEntry -> {
          HandleData handle = handleEntry.getValue();
          if (null != handle) {
            UDTValue handleUDTVal = userType.newValue();
            handle.populateUDTValue(handleUDTVal);
            handlesMap.put(handleEntry.getKey(), handleUDTVal);
          }
          else {
            LOGGER.logBuilderInfo(new Object[] { " Null handle for person ", person.getPersonID(), " key ", handleEntry.getKey() });
          }          
        });
        String[] columns =
            {"pId", "cntSrc",
                "handles"};
        Object[] values = {person.getPersonID(), person.getContactSrc(), handlesMap};
        executeOrRollBack.execute(QueryBuilder
            .insertInto("acs", "Persons")
            .values(columns, values));
        executeOrRollBack.addForCleanUp(QueryBuilder
            .delete()
            .from("acs", "Persons")
            .where(eq("pId",person.getPersonID()))
            .and(eq("cntSrc", person.getContactSrc())));   
      }
    } catch (CommonDataStoreException e) {
      LOGGER.logException(e, new Object[] { "Exception occured in saveAddress method" });
      throw new CEException(Error_CE.Error_CE_9001, "Exception while inserting the handles column data for person id :" + person.getPersonID() ,e);
    }
  }
  
  /**
   * The index is added in the second step because it needs the column from the first step to
   * exist.
   */
  public static Collection<UpgradeStep> addCSContactIDColumn(
      SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps
        .add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
            resultingVersion + "_a", "acs", "Persons",
            new ColumnDefinition("cscontactId",
                DataType.text())));
    upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs", 
        "Persons", "cscontactId"));
    return upgradeSteps;
  }
  
  /**
   * A pid of 0 means no mapping row. The fallback is tried when either no pid was found or get
   * returned null, and it ignores userId.
   */
  @Override
  public Person findPersonByCSContactId(Long userId, String csContactId)
      throws CEException {
    Long pid = getPidByCsContactIdAndUserId(userId, csContactId);
    Person person = (pid == 0) ? null : get(pid);
    LOGGER.logBuilderFine(new Object[] {
        (null == person) ? "Could not find person in CsContactIdFromMappings table based on csContactId:- "
                             + csContactId
                         : " person id:" + person.getPersonID() });
    if (null == person) {
      person = findPersonByCsContactIdOld(csContactId);
    }
    return person;
  }
  
  @Deprecated
  private Person findPersonByCsContactIdOld(String csContactId) throws CEException {
    Long pid = getPidByCsContactIdOld(csContactId);
    Person person = (pid == 0) ? null : get(pid);
    LOGGER.logBuilderFine(new Object[] { (null == person) ? "Could not find person based on csContactId:- " + csContactId
                                                           : " person id:" + person.getPersonID() });
    return person;
  }

}
