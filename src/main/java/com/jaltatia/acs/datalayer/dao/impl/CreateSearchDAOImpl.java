/*
 * Stores async search records (user email, search id, state) in the ACS keyspace's async_searches
 * table and reads them back, either all searches for an email or one search by email plus id. The
 * constructor builds the two read statements once and every call reuses them, while save and
 * deleteSearch build new statements on each call. All statements run through executeBase from the
 * Cassandra base class. createInitialUpgradeSteps supplies the keyspace and table, and those steps
 * must have run before any read or write here can reach the table.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.CreateSearchDAO;
import com.jaltatia.acs.domain.AsyncSearch;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;

public class CreateSearchDAOImpl extends AbstractCassandraDataStoreBase implements CreateSearchDAO{
    private static final String ASYNC_SEARCH_CF = "async_searches";
    private static final String USER_EMAIL = "userEmail";
    private static final String SEARCH_ID = "searchId";
    private static final String SEARCH_STATE = "state";
    public static final String KEY_SPACE = "ACS";
    /**
     * Caps the rows returned by the email lookup at 10000; rows beyond that are not returned.
     */
    public static final int LIMIT = 10000;

    private final CassandraPreparedStatement getSearchesByEmail;
    private final CassandraPreparedStatement getSearchesByEmailAndId;

    public CreateSearchDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        // One bind marker, filled with the email passed to executeBase.
        getSearchesByEmail = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEY_SPACE, ASYNC_SEARCH_CF).
                where(eq(USER_EMAIL, bindMarker())).limit(LIMIT));
        // Two bind markers, filled in order with email and then search id, matching the argument
        // order in findSearchDetailsByEmailAndId.
        getSearchesByEmailAndId = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEY_SPACE, ASYNC_SEARCH_CF).
                where(eq(USER_EMAIL, bindMarker())).and(eq(SEARCH_ID, bindMarker())));
    }

    @Override
    public List<AsyncSearch> findSearchDetailsByEmail(String userEmail) throws CommonDataStoreException {
        List<AsyncSearch> searches = new ArrayList<>();
        ResultSet resultSet = executeBase(getSearchesByEmail, userEmail);
        // all() loads every returned row, up to LIMIT, into memory at once.
        List<Row> rs = resultSet.all();
        for(Row row : rs){
            // The email argument is used instead of the row's column, since the query only matched
            // rows with that email.
            searches.add(createAsyncSearch(userEmail, row));
        }

        return searches;
    }

    @Override
    public AsyncSearch findSearchDetailsByEmailAndId(String userEmail, String searchId) throws CommonDataStoreException {
        Row row = getSingleRowBase(executeBase(getSearchesByEmailAndId, userEmail, searchId));
        // Unlike createAsyncSearch, the email here is read from the row itself.
        return new AsyncSearch(getStringColumnValue(row, USER_EMAIL), getStringColumnValue(row, SEARCH_ID), getStringColumnValue(row, SEARCH_STATE));
    }

    private AsyncSearch createAsyncSearch(String userEmail, Row row) {
        return new AsyncSearch(userEmail, getStringColumnValue(row, SEARCH_ID), getStringColumnValue(row, SEARCH_STATE));
    }

    @Override
    public void save(AsyncSearch search, int timeToLive) throws CommonDataStoreException {
        // A null search is ignored and nothing is written.
        if (search == null)
        {
            return;
        }

        // Cassandra inserts overwrite the values of an existing row with the same email and id, so
        // saving again replaces the state and applies the new time-to-live.
        RegularStatement statement = QueryBuilder.insertInto(KEY_SPACE, ASYNC_SEARCH_CF)
                .value(USER_EMAIL, search.getUserEmail())
                .value(SEARCH_ID, search.getSearchId())
                .value(SEARCH_STATE, search.getSearchState())
                .using(QueryBuilder.ttl(timeToLive));

        executeBase(statement);
    }

    @Override
    public void deleteSearch(String userEmail, List<String> searchIds) throws CommonDataStoreException {
        // A null email, or a null or empty id list, sends no deletes.
        if (userEmail == null || CommonUtils.isCollectionNullOrEmpty(searchIds)){
            return;
        }

        // Each id gets its own delete rather than a batch, so if one throws, the ids before it
        // stay deleted.
        for(String searchId : searchIds){
            executeBase(QueryBuilder.delete().from(KEY_SPACE, ASYNC_SEARCH_CF).
                    where(eq(USER_EMAIL, userEmail)).and(eq(SEARCH_ID, searchId)));
        }
    }

    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // The keyspace step ends at an intermediate version that the table step starts from; with
        // resultingVersion "2", the chain runs startingVersion to "2_a", then "2_a" to "2".
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",KEY_SPACE));

        // All three columns are text, and email and search id form the key list used by the
        // lookups above.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a",resultingVersion,
                KEY_SPACE,
                ASYNC_SEARCH_CF,
                Arrays.asList(new ColumnDefinition(USER_EMAIL, DataType.text()),
                        new ColumnDefinition(SEARCH_ID,DataType.text() ),
                        new ColumnDefinition(SEARCH_STATE,DataType.text() )
                ),
                Arrays.asList(USER_EMAIL, SEARCH_ID)));
        return upgradeSteps;
    }
}
