/*
 * Provides shared helpers that build Cassandra statements with the driver's QueryBuilder and run
 * them through the inherited executeBase. Reads either return the driver's ResultSet directly or
 * collect its rows into lists and maps. Writes either execute at once or, for batch insertion, are
 * only appended to a list the caller supplies. Every method takes table and column names as plain
 * strings, so subclasses decide the schema and this class only shapes the queries.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ACSAbstractCassandraDataStore extends AbstractCassandraDataStoreBase {
    private static final Logger LOGGER = LoggerManager
            .getLogger(ACSAbstractCassandraDataStore.class.getName());


    /**
     * 
     * Instantiates a new Cassandra data store.
     * 
     * @param sessionFactory
     *            the session factory
     */
    protected ACSAbstractCassandraDataStore(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Deletes the rows matching the values of two key columns.
     * 
     * @param keySpace
     * @param table
     * @param column1Name
     * @param column1Value
     * @param column2Name
     * @param column2Value
     * @throws CommonDataStoreException
     */
    protected void delete(String keySpace, String table, String column1Name, String column1Value, String column2Name, String column2Value)
            throws CommonDataStoreException {

        // Both equality conditions go into one where clause joined by and, so a single statement
        // removes only the rows that match both values.
        Statement query = QueryBuilder.delete().from(keySpace, table)
                .where(QueryBuilder.eq(column1Name, column1Value)).and(QueryBuilder.eq(column2Name, column2Value));
        executeBase(query);

    }

    /**
     * 
     * @param keySpace
     * @param table
     * @param requiredColumn1
     * @param requiredColumn2
     * @param columnName
     * @param columnValue
     * @return Map<String, String>
     * @throws CommonDataStoreException
     */
    protected Map<String, String> getStringColumnMultipleRows(String keySpace, String table, String requiredColumn1, String requiredColumn2,
                                                          String columnName, List<String> columnValue)
            throws CommonDataStoreException {

        Statement query = null;
        ResultSet result = null;

        // The map is keyed by each row's requiredColumn1 value and holds its requiredColumn2
        // value. When two rows share a key, the row read later replaces the earlier entry.
        Map<String, String> returnValueList = new HashMap<String, String>();
        // One select runs per input value, and the rows of all of them are merged into one map.
        // For example, a list of two values gives two queries; an empty list runs no query and
        // returns an empty map.
        for (String colVal : columnValue) {
            query = QueryBuilder.select(requiredColumn1, requiredColumn2).from(keySpace, table)
                    .where(QueryBuilder.eq(columnName, colVal));
            result = executeBase(query);
            if (null != result) {
                Iterator<Row> iterator = result.iterator();
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    String json = super.getStringColumnValue(row, requiredColumn2);
                    String netId = super.getStringColumnValue(row, requiredColumn1);
                    // A row whose requiredColumn2 value is null or empty is left out of the map
                    // and only logged with its requiredColumn1 value.
                    if (!CommonUtils.isStringNullOrEmpty(json)) {
                        returnValueList.put(netId,json);
                    } else {
                        LOGGER.logBuilderWarn("User json value is null or empty for netId ", netId);
                    }
                }

            }
        }

        return returnValueList;
    }

    /**
     * 
     * @param keySpace
     * @param table
     * @param requiredColumn1
     * @param columnName
     * @param columnValue
     * @return ResultSet
     * @throws CommonDataStoreException
     */
    protected ResultSet getResultOfQueryExecution(String keySpace, String table, String requiredColumn1,
                                                  String columnName, Long columnValue) 
            throws CommonDataStoreException {

        // Only one column is selected and the ResultSet goes back unread, so the caller iterates
        // it.
        Statement query = QueryBuilder.select(requiredColumn1).from(keySpace, table)
                .where(QueryBuilder.eq(columnName, columnValue));
        return executeBase(query);
    }
    
    /**
     * Writes one row by pairing the two lists by position. It returns true only when both lists
     * are non-null and non-empty; otherwise no statement runs and it returns false.
     */
    protected boolean insertObject(String columnFamily, List<String> columnNameList, List<Object> columnValueList) throws CommonDataStoreException {
    
        String[] colNames = null;
        if(columnNameList!=null && !columnNameList.isEmpty() && columnValueList!=null && !columnValueList.isEmpty() ) {
            colNames = new String[columnNameList.size()];
            // The table name is not qualified by a keyspace here. The array is sized to the name
            // list, so toArray fills it in place.
            super.executeBase(QueryBuilder.insertInto(columnFamily).values(columnNameList.toArray(colNames), columnValueList.toArray()));
            return true;
        }
        return false;

    }
    
    /**
     * Builds the insert but does not execute it. The statement is appended to the caller's list
     * for the caller to run later, for example as a batch.
     */
    protected void addObjectInsertionIntoBatch(List<RegularStatement> listOfStatement, String keyspace,
            String columnFamily, String[] columnNames, Object[] columnValues) throws CommonDataStoreException {

        // When either array is null or empty, nothing is added to the list and only a finest-level
        // log line records it.
        if (!CommonUtils.isArrayNullorEmpty(columnNames) && !CommonUtils.isArrayNullorEmpty(columnValues)) {
            listOfStatement
                    .add(QueryBuilder.insertInto(keyspace, columnFamily).values(columnNames, columnValues));
        } else {
            LOGGER.logBuilderFinest(
                    "ACSAbstractCassandraDataStore: addObjectInsertionIntoBatch : Found null or empty values",
                    columnNames, columnValues);
        }

    }
    
    /**
     * @param keyspace
     * @param columnFamily
     * @param columnNames
     * @param columnValues
     * @throws CommonDataStoreException
     */
    protected void insertObject(String keyspace, String columnFamily, String[] columnNames, Object[] columnValues)
            throws CommonDataStoreException {

        // Same guard as batch insertion, but the insert runs immediately. With a null or empty
        // array nothing is written and only a log line records it.
        if (!CommonUtils.isArrayNullorEmpty(columnNames) && !CommonUtils.isArrayNullorEmpty(columnValues)) {
            super.executeBase(QueryBuilder.insertInto(keyspace, columnFamily).values(columnNames, columnValues));
        } else {
            LOGGER.logBuilderFinest(
                    "ACSAbstractCassandraDataStore: addObjectInsertionIntoBatch : Found null or empty values",
                    columnNames, columnValues);
        }

    }
    
    /**
     * Each map entry adds an equality condition to the same where clause. With a null or empty map
     * no condition is added before the statement runs.
     */
    protected void deleteObject(String table, Map<String, Object> keyColValueMap) throws CommonDataStoreException {
        Delete.Where whereStatement = QueryBuilder.delete().from(table).where();
        if (keyColValueMap != null && !keyColValueMap.isEmpty()) {
            
            for (Map.Entry<String, Object> clause : keyColValueMap.entrySet()) {
                whereStatement.and(QueryBuilder.eq(clause.getKey(), clause.getValue()));
            }
        }
        super.executeBase(whereStatement);
    }
    
    /**
     * Same as the unqualified overload, except the table is qualified by the given keyspace.
     */
    protected void deleteObject(String keySpace,String table, Map<String, Object> keyColValueMap) throws CommonDataStoreException {

        Delete.Where whereStatement = QueryBuilder.delete().from(keySpace, table).where();
        if (keyColValueMap != null && !keyColValueMap.isEmpty()) {

            for (Map.Entry<String, Object> clause : keyColValueMap.entrySet()) {
                whereStatement.and(QueryBuilder.eq(clause.getKey(), clause.getValue()));
            }
        }
        super.executeBase(whereStatement);
    }
    
    protected List<Row> getData(String keySpace, String table, List<String> columnsToFetach,
            Map<String, Object> keyColNamesValuesMap) throws CommonDataStoreException {

        // The empty list is what the method returns when executeBase yields null.
        List<Row> resultRows = new ArrayList<Row>();
        String[] strArr = new String[columnsToFetach.size()];
       
        // Each map entry adds an equality condition to this one select. For example, the map {a=1,
        // b=2} gives a single query filtered on a = 1 and b = 2.
        Select select = QueryBuilder.select(columnsToFetach.toArray(strArr)).from(keySpace, table);
        for (Map.Entry<String, Object> clause : keyColNamesValuesMap.entrySet()) {
            select.where(QueryBuilder.eq(clause.getKey(), clause.getValue()));
        }

        ResultSet resultSet = executeBase(select);
        if (null != resultSet) {
            resultRows = resultSet.all();
        }
        return resultRows;
    }
    
    /**
     * Emulates an IN condition with one equality query per value. For example, {id=[1,2,3]} runs
     * three selects and concatenates their rows in list order. Values under different keys are
     * queried separately, not combined into one condition.
     */
    protected List<Row> getDataWithInCriteria(String keySpace, String table, List<String> columnsToFetach,
            Map<String, List<Object>> keyColNamesValuesMap) throws CommonDataStoreException {

        List<Row> resultRows = new ArrayList<Row>();
        // The same array is filled again by each toArray call inside the loop, so one allocation
        // serves every query.
        String[] strArr = new String[columnsToFetach.size()];
       
        for (Map.Entry<String, List<Object>> clause : keyColNamesValuesMap.entrySet()) {
            for (Object obj : clause.getValue()) {
                // One query per value, collecting the rows of all of them
                Select select = QueryBuilder.select(columnsToFetach.toArray(strArr)).from(keySpace, table);
                ResultSet resultSet = executeBase(select.where(QueryBuilder.eq(clause.getKey(), obj)));
                if (null != resultSet) {
                    resultRows.addAll(resultSet.all());
                }
            }
           
        }

        return resultRows;
    }
    
    /**
     * Delegates to the session factory, so the answer reflects whatever that factory reports about
     * the keyspace.
     */
    protected boolean checkIfKeyspaceExists(String keyspace) throws CommonDataStoreException {
        return getSessionFactory().keyspaceExists(keyspace);
    }
    
 
}
