package com.jaltatia.acs.datalayer.dao.impl;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;

import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.PersonIndex;
import com.jaltatia.acs.domain.PersonIndexStrictMatch;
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
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.AlterTableWithCachePropertyStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.CopyTableDataUpgradeStep;
import com.jaltatia.cas.upgrade.step.DropIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Data access for person data in the "acs" keyspace. This covers the Persons table, addressed by
 * pid and contact source, and its Persons_Index, Persons_Index_Strict_Match and
 * Persons_ReadyToMerge tables. It also holds static builders of schema upgrade steps for these
 * tables.
 */
public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO
{
   private static final Logger LOGGER =LoggerManager.getLogger(PersonDAOImpl.class.getName());

   /**
    * The order must match the values array built in insertStmtReadyToMerge: cntSrc, ouId, pId.
    */
   private static final String[] READY_TO_MERGE_COLUMNS = {"cntSrc", "ouId", "pId"};
	   
   private CassandraPreparedStatement selectCntSrcByPidStmt;
   private CassandraPreparedStatement selectCSContactIdByPidAndContactSrcStmt;
   private CassandraPreparedStatement selectePersonByIdAndSourceStmt;
   
   private CassandraPreparedStatement selectPpmDataByPersonId;
   /**
    * Used for getting back the rows from Persons_Index table based on ouID and 
    * one of the various index types. 
    */
   private CassandraPreparedStatement selectPersonsIndexRowOnUserIdAndAllIdxTypes;



   /**
    * {@inheritDoc}
    */
   @Override
   public void insertAttributeInIndex(long personID, long ownerUserID, String attributeName,
      String attributeValue,String cntsrc) throws CEException
   {
      final QueryExecutor executeOrRollBack = new QueryExecutorImpl(super.getSessionFactory());
      // Persons stores the DEPARTMENT attribute in its "dept" column and every other attribute in
      // a column named exactly as attributeName. The Persons_Index rows below still use
      // attributeName unchanged as idxtype.
      final String personTableIdentiFier = attributeName.equals(PersonIndexType.DEPARTMENT.toString()) ? "dept" : attributeName;
      RegularStatement queryForSelect = QueryBuilder.select(personTableIdentiFier).from("acs", "Persons")
            .where(eq("pid", personID)).and(eq("cntsrc", cntsrc));
      // Only the first row with a non-empty current value queues a revert update. If the column is
      // null or empty in every row, no revert is queued for it.
      try {
         Iterator<Row> itr = executeBase(queryForSelect).iterator();
         while (itr.hasNext()) {
            Row r = itr.next();
            String resultValue = r.getString(personTableIdentiFier);
            if (!CommonUtils.isStringNullOrEmpty(resultValue)) {
                RegularStatement revertQuery  = QueryBuilder.update("acs", "Persons").with(QueryBuilder.set(personTableIdentiFier, resultValue))
                        .where(QueryBuilder.eq("pid", personID)).and(QueryBuilder.eq("cntsrc",
                        cntsrc));
                executeOrRollBack.addForCleanUp(revertQuery);
               break;
            }
         }
      }
      catch (CommonDataStoreException e) {
         LOGGER.logBuilderError("Error in query  - ", queryForSelect.getQueryString());
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }

      
      LOGGER.logBuilderFiner( "Insert reverse query for the city/dept");

      RegularStatement queryForUpdate = QueryBuilder.update("acs", "Persons").with(QueryBuilder.set(personTableIdentiFier, attributeValue))
                              .where(QueryBuilder.eq("pid", personID)).and(QueryBuilder.eq("cntsrc",
 cntsrc));
      try {
         // The Persons column is updated before any index row is written, and its revert was
         // queued first.
         executeOrRollBack.execute(queryForUpdate);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
               

      LOGGER.logBuilderFiner("Update person  query - ", queryForUpdate);

      
      RegularStatement insert =
            QueryBuilder.insertInto("acs", "Persons_Index").value("ouid", ownerUserID)
                  .value("idxtype", attributeName)
                  .value("idxval", attributeValue.toLowerCase())
                  .value("pid", personID);

      try {
         executeOrRollBack.execute(insert);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      RegularStatement deleteQuery  = QueryBuilder.delete().from("acs", "Persons_Index")
            .where(eq("pId", personID))
            .and(eq("ouId", ownerUserID))
            .and(eq("idxtype", attributeName))
            .and(eq("idxval", attributeValue.toLowerCase()));
      // The delete is queued only after its insert has succeeded, so cleanup never targets a row
      // that was not written. The reverse entry below follows the same pattern.
      executeOrRollBack.addForCleanUp(deleteQuery);
            
      LOGGER.logBuilderFiner("Insert query for the city/dept", insert);

      // The reverse entry is the value reversed and then lowercased, stored under idxtype with
      // "_REV" appended. For example, attribute "city" with value "Boston" is stored as idxtype
      // "city_REV" and idxval "notsob".
      RegularStatement insertreverse =
            QueryBuilder.insertInto("acs", "Persons_Index").value("ouid", ownerUserID)
                  .value("idxtype", attributeName + "_REV")
                  .value("idxval",new StringBuilder(attributeValue).reverse().toString().toLowerCase())
                  .value("pid", personID);
      try {
         executeOrRollBack.execute(insertreverse);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      deleteQuery  = QueryBuilder.delete().from("acs", "Persons_Index")
            .where(eq("pId", personID))
            .and(eq("ouId", ownerUserID))
            .and(eq("idxtype", attributeName + "_REV"))
            .and(eq("idxval", new StringBuilder(attributeValue).reverse().toString().toLowerCase()));
      executeOrRollBack.addForCleanUp(deleteQuery);

     
   }
 

   /**
    * {@inheritDoc}
    */
   @Override
   public void deleteAttributeFromIndex(long personID, long ownerUserID, String attributeName, String attributeValue) throws CEException
   {
      final QueryExecutor executeOrRollBack = new QueryExecutorImpl(super.getSessionFactory());
      RegularStatement query =
            QueryBuilder.delete().from("acs", "Persons_Index")
                  .where(eq("pId", personID)).and(eq("ouId", ownerUserID))
                  .and(eq("idxType", attributeName))
                  .and(eq("idxVal", attributeValue.toLowerCase()));

      try {
         executeOrRollBack.execute(query);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      final  RegularStatement insertQuery = QueryBuilder.insertInto("acs", "Persons_Index")
                     .value("ouId", ownerUserID)
                     .value("idxType", attributeName)
                     .value("idxVal", attributeValue.toLowerCase())
                     .value("pId", personID);
      executeOrRollBack.addForCleanUp(insertQuery);
     
      RegularStatement queryForReverse = QueryBuilder.delete().from("acs", "Persons_Index")
            .where(eq("pId", personID))
            .and(eq("ouId", ownerUserID))
            .and(eq("idxType", attributeName + "_REV"))
            .and(eq("idxVal",  new StringBuilder(attributeValue).reverse().toString().toLowerCase()));
     
      try {
         executeOrRollBack.execute(queryForReverse);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
      }
      final  RegularStatement insertReverseQuery = QueryBuilder.insertInto("acs", "Persons_Index")
            .value("ouId", ownerUserID)
            .value("idxType",  attributeName + "_REV")
            .value("idxVal",new StringBuilder(attributeValue).reverse().toString().toLowerCase())
            .value("pId", personID);
      executeOrRollBack.addForCleanUp(insertReverseQuery);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void updateCSContactId(long personID, String csContactId,long userId) throws CEException
   {
      LOGGER.logBuilderFine("Updating CSContactId for personID : ",personID," and csContactId : ",csContactId);
      /* read the contact sources of all person rows with this person id */
      List<String> cntSrcs = new ArrayList<String>();
      ResultSet rs;
      try {
         rs = super.executeBase(selectCntSrcByPidStmt,personID);
         for (Row r : rs) {
            String src = r.getString("cntSrc");
            if (! CommonUtils.isStringNullOrEmpty(src)) {
               cntSrcs.add(src);
            }
         }
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving the contactSrc", e);
      }
      // One executor spans every contact source, so revert statements from earlier sources stay
      // registered on it when a later source fails.
      QueryExecutor executeOrRollBack = new QueryExecutorImpl(super.getSessionFactory());
      /* Update the person object */
      for (String cntSrc : cntSrcs) {
         // This is reset for each source. When no row has a non-empty value, it ends as whatever
         // the last row held (possibly null or empty), and that is what the mapping update
         // receives.
         String oldCsContactId = null;
         try {
            LOGGER.logBuilderFine("Query to find contact id : ",selectCSContactIdByPidAndContactSrcStmt.getQueryString(),
                  " personID-", personID, " cntSrc- ", cntSrc);
            Iterator<Row> itr = executeBase(selectCSContactIdByPidAndContactSrcStmt, personID, cntSrc).iterator();
            while (itr.hasNext()) {
               Row r = itr.next();
               oldCsContactId = r.getString("cscontactId");
               if (!CommonUtils.isStringNullOrEmpty(oldCsContactId)) {
                     RegularStatement revertQuery  = QueryBuilder.update("acs", "Persons")
                           .with(QueryBuilder.set("cscontactId", oldCsContactId))
                           .where(QueryBuilder.eq("pid", personID)).and(QueryBuilder.eq("cntSrc",
                           cntSrc));
                  executeOrRollBack.addForCleanUp(revertQuery);
                  break;
               }
            }
         }
         catch (CommonDataStoreException e) {
             throw new CEException(Error_CE.Error_CE_9001, "Query to update the contact id failed", e);
         }
             
         RegularStatement queryForUpdate = QueryBuilder
               .update("acs", "Persons").with(QueryBuilder.set("cscontactId", csContactId))
               .where(QueryBuilder.eq("pId", personID))
               .and(QueryBuilder.eq("cntSrc", cntSrc));

         LOGGER.logBuilderFine( "Query to update the csContactId : ",queryForUpdate);
         try {
            executeOrRollBack.execute(queryForUpdate);
         }
         catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Error in selecting person information ", e);
         }
 
         // Passing the shared executor lets the mapping-table work register its statements
         // alongside the Persons updates.
         updateCsContactIdMappingTable(userId,csContactId,personID,oldCsContactId,executeOrRollBack);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Person getPersonByIdAndSource(Long pid, String source) throws CEException
   {
      Person person = null;
      // A null pid or empty source returns null without querying, the same result as when no row
      // matches.
      if(pid == null || CommonUtils.isStringNullOrEmpty(source)){  
         LOGGER.warn ("Unable to get Person with null pid/source");
         return null;
      }
      try {
         LOGGER.logBuilderFiner("getPersonByIdAndSource: query - ", selectePersonByIdAndSourceStmt.getQueryString(), " pid-", pid, 
            " source-",source);
         
         ResultSet rs = executeBase(selectePersonByIdAndSourceStmt, pid, source);
         // Only the first row is used if several match.
         Row row = rs.one();
         person = (row == null)?null:processPersonRow(row);
      }
      catch (CommonDataStoreException e) {
         throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving person(s) data", e);
      }
      
      return person;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<PersonIndex> fetchPersonIndexData(Long userId) throws CommonDataStoreException, CEException
   {
 
      ResultSet rs = null;
      List<Row> resultList = new ArrayList<Row>();
      // One query runs per entry in INDEX_TYPES, and rows are concatenated in INDEX_TYPES order. A
      // null result set for a type is skipped.
      for (Object idxType : INDEX_TYPES) {
         rs = executeBase(selectPersonsIndexRowOnUserIdAndAllIdxTypes, userId, idxType);
         if (rs != null) {
            Iterator<Row> iterator = rs.iterator();
            while (iterator.hasNext()) {
               resultList.add(iterator.next());
            }
         }
      }
      if (CommonUtils.isCollectionNotNullOrEmpty(resultList)) {
         return super.rowsToObjects(resultList, resultList.size(),
               (row) -> convertPersonIndexRowToObject((Row) row), null);

      }
      // Finding no rows across all types is reported by throwing, not by returning an empty list.
      throw new CommonDataStoreException("No Person Found");
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<PersonIndexStrictMatch> fetchPersonIndexStrictMatchData(Long userId) throws CommonDataStoreException, CEException
   {
     
      Statement query;
      ResultSet rs = null;
      List<Row> resultList = new ArrayList<Row>();
      query = QueryBuilder.select().columns("idxVal", "ouId",
            "idxType", "pId")
            .from("acs", "Persons_Index_Strict_Match").where(QueryBuilder.eq("ouId", userId));
      rs = executeBase(query);

      // Only a null result set raises ERROR_CE_4408. A result with no rows goes on to
      // rowsToObjects with size zero.
      if (rs != null) {
         Iterator<Row> iterator = rs.iterator();
         while (iterator.hasNext()) {
            resultList.add(iterator.next());
         }
      }
      else {
         throw new CEException(Error_CE.ERROR_CE_4408, "No Person Found");
      }

      return super.rowsToObjects(resultList, resultList.size(),
            (row) -> convertPersonIndexStrictMatchRowToObject((Row) row), null);
   }   
   
   
   /**
    * Two steps are chained through the intermediate version resultingVersion + "_a": the new table
    * is created first, then the "readyToMerge" index on Persons is dropped. Going from "S" to "R",
    * the chain is "S" to "R_a" to "R". All three columns form the key, so each (cntSrc, ouId, pId)
    * appears at most once.
    */
   public static Collection<UpgradeStep> addReadyToMergeIndexTable(SessionFactory sessionFactory,
         String startingVersion, String resultingVersion) {

      List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
      upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
            "acs", "Persons_ReadyToMerge",
            Arrays.asList(new ColumnDefinition("cntSrc", DataType.text()),
                          new ColumnDefinition("ouId", DataType.bigint()),
                          new ColumnDefinition("pId", DataType.bigint())),
            Arrays.asList(
                  "cntSrc","ouId","pId")));
      upgradeSteps.add(new DropIndexUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs", "Persons",
         "readyToMerge","persons_readytomerge_idx"));
      return upgradeSteps;
   }

   private RegularStatement insertStmtReadyToMerge(Person p){
      Object[] values = new Object[] { p.getContactSrc(),
                                       p.getOwnerUserID(),
                                       p.getPersonID()};
      RegularStatement insertStmt = QueryBuilder
            .insertInto("acs", "Persons_ReadyToMerge")
            .values(READY_TO_MERGE_COLUMNS, values);
      LOGGER.logBuilderFinest(" insertStmtReadyToMerge : Query :", insertStmt.getQueryString());
      return insertStmt;
   }

   /**
    * This matches all three key columns, so it removes at most the single row written by
    * insertStmtReadyToMerge for the same person.
    */
   private RegularStatement deleteStmtReadyToMerge(Person p)
   {
      RegularStatement delStmt = QueryBuilder.delete().from("acs", "Persons_ReadyToMerge")
                                             .where(eq("cntSrc", p.getContactSrc()))
                                             .and(eq("ouId", p.getOwnerUserID()))
                                             .and(eq("pId", p.getPersonID()));
      LOGGER.logBuilderFinest(" deleteStmtReadyToMerge : Query :", delStmt.getQueryString());
      return delStmt;
   }
   
   /**
    * converts the Cassandra row object to person index object
    *
    * @param row
    *           - Row object fetched from Cassandra
    * @return - PersonIndex object
    * @throws CEException 
    */
   private PersonIndex convertPersonIndexRowToObject(Row row) throws CEException
   {
      PersonIndex personIndex = new PersonIndex();
      personIndex.setIndexType(row.getString("idxType"));
      personIndex.setIndexValue(row.getString("idxVal"));
      // The driver's getLong yields 0 for a null column, so a missing ouId or pId becomes 0 rather
      // than an error.
      personIndex.setOwnerUserId(row.getLong("ouId"));
      personIndex.setPersonId(row.getLong("pId"));
      return personIndex;
   }

   /**
    * converts the Cassandra row object to person index strict match object
    *
    * @param row
    *           - Row object fetched from Cassandra
    * @return - PersonIndexStrictMatch object
    * @throws CEException 
    */
   private PersonIndexStrictMatch convertPersonIndexStrictMatchRowToObject(Row row) throws CEException
   {
      PersonIndexStrictMatch personIndexStrictMatch = new PersonIndexStrictMatch();
      personIndexStrictMatch.setIndexType(row.getString("idxType"));
      personIndexStrictMatch.setIndexValue(row.getString("idxVal"));
      personIndexStrictMatch.setOwnerUserId(row.getLong("ouId"));
      // pId is read as a set of longs here, unlike Persons_Index where it is a single bigint. The
      // driver returns an empty set for a null column.
      personIndexStrictMatch.setPersonId(row.getSet("pId", Long.class));
      return personIndexStrictMatch;
   }
   /**
    * Alters the person tables to use NONE as their cache property.
    * 
    * @param sessionFactory
    * @param startingVersion
    * @param resultingVersion
    * @return the upgrade steps, in the order they are to run
    */
   public static Collection<UpgradeStep> removeTableKeyCacheProperty(SessionFactory sessionFactory,
                                                                     String startingVersion,
                                                                     String resultingVersion) {

      // Each table is altered in its own step, chained through "_a", "_b" and "_c", so the four
      // steps run in the listed order.
      Collection<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
      //Persons
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, startingVersion, resultingVersion + "_a",
                                                          "acs", "Persons", "NONE", "NONE"));
      //Persons_Index
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                                                          "acs", "Persons_Index", "NONE", "NONE"));
      //Persons_Index_Strict_Match
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
                                                          "acs", "Persons_Index_Strict_Match", "NONE", "NONE"));
      //Persons_ReadyToMerge
      upgradeSteps.add(new AlterTableWithCachePropertyStep(sessionFactory, resultingVersion + "_c", resultingVersion,
                                                          "acs", "Persons_ReadyToMerge", "NONE", "NONE"));
      return upgradeSteps;
   }
   
   
   /**
    * The upgrade steps in this function rebuild Persons_Index so that its primary key
    * becomes ((ouid), idxType, idxVal, pId).
    * 
    * The steps are to be executed in the given order,
    * Please do not change the order of the upgrade steps unless you fully understand the implications
    * 
    *  1. Persons_Index_old is created and all data in Persons_Index is copied to it
    *  2. The old Persons_Index table is dropped
    *  3. Persons_Index is created with the new primary key
    *  4. The data is copied back into the new table
    * 
    * */
   public static Collection<UpgradeStep> upgradePersonIndex(SessionFactory sessionFactory,
                  String startingVersion, String resultingVersion) {
      // Versions run from startingVersion through "_a", "_b", "_c" and "_d" to resultingVersion,
      // one suffix per step, so each step starts where the previous one ended.
      List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
      // Passed as the first key element, this makes ouId and idxType together the partition key of
      // Persons_Index_old. The rebuilt table below partitions on ouid alone.
      String compositeKey = " ( ouId , idxType ) ";
      upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
            "Persons_Index_old",
            Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),
                          new ColumnDefinition("idxType", DataType.varchar()),
                          new ColumnDefinition("idxVal", DataType.varchar()),
                          new ColumnDefinition("pId", DataType.bigint())),
            Arrays.asList(compositeKey, "idxVal", "pId")));

      upgradeSteps.add(new CopyTableDataUpgradeStep(sessionFactory, "acs", "acs", "Persons_Index",
         "Persons_Index_old", resultingVersion + "_a", resultingVersion + "_b", 0L));

      upgradeSteps.add(new PersonIndexDropUpgrade(sessionFactory, resultingVersion + "_b", resultingVersion + "_c"));

      upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
            "Persons_Index",
            Arrays.asList(new ColumnDefinition("ouId", DataType.bigint()),
                          new ColumnDefinition("idxType", DataType.varchar()),
                          new ColumnDefinition("idxVal", DataType.varchar()),
                          new ColumnDefinition("pId", DataType.bigint())),
            Arrays.asList("(ouid)", "idxType",
                  "idxVal", "pId")));
      upgradeSteps.add(new PersonIndexCopyUpgrade(sessionFactory, resultingVersion + "_d", resultingVersion));
      return upgradeSteps;
   }
   
   
   public static Collection<UpgradeStep> addPPMDataColumntoPersonTable(SessionFactory sessionFactory,
                  String startingVersion, String resultingVersion) {
      List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

       upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                     "Persons",  (new ColumnDefinition("ppmdata"))));

      return upgradeSteps;
   }
   
   /**
    * Returns the first non-empty ppmdata among the rows for this person and source. Null or empty
    * values are skipped, and null is returned when none qualifies.
    */
   @Override
   public  String getPpmData(Long personId,String cntSrc) throws CEException {
      String ppmData = null;
      try {
         LOGGER.logBuilderFine("Query to find ppm data :  ", selectPpmDataByPersonId.getQueryString(),
                " personID-", personId, " cntSrc- ", cntSrc);
         Iterator<Row> itr = executeBase(selectPpmDataByPersonId, personId, cntSrc).iterator();
         while (itr.hasNext()) {
            Row r = itr.next();
            ppmData = r.getString("ppmdata");
            if (! CommonUtils.isStringNullOrEmpty(ppmData)) {
              return ppmData;
            }
         }
      }
      catch (CommonDataStoreException e) {
          throw new CEException(Error_CE.Error_CE_9001, "Query to get the ppm data failed", e);
      }

      return null;
      
      
   }
   
}
