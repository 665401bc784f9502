package com.jaltatia.cas.phonenumber.dao;

import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the directory DNs of an e-mail address in the quick search cache of HandleStore.
 */
public class EmailDnStore
{
    private final HandleStore handleStore;

    private final CassandraPreparedStatement getIndexStmt;

    public EmailDnStore()
    {
        this(new SessionFactory(HandleStore.KEYSPACE));
    }

    public EmailDnStore(SessionFactory sessionFactory)
    {
        this.handleStore = new HandleStore(sessionFactory);
        this.getIndexStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select()
                .from(HandleStore.KEYSPACE, HandleStore.HANDLE_INDEX).where(QueryBuilder.eq(HandleStore.INDEX_KEY, QueryBuilder.bindMarker())));
    }

    /**
     * Returns the DNs of the cached users, of any source, that have the e-mail address; an empty
     * list when there are none.
     */
    public List<String> findDN(String email) throws CommonDataStoreException
    {
        List<String> dns = new ArrayList<>();
        for (Row row : handleStore.executeBase(getIndexStmt, "=" + HandleStore.normalize(email)))
        {
            if (!HandleStore.KIND_EMAIL.equals(row.getString(HandleStore.KIND)))
            {
                continue;
            }
            QuickSearchResult entry = handleStore.getEntry(row.getString(HandleStore.SOURCE_ID), row.getString(HandleStore.SOURCE_KEY));
            if (entry != null && entry.getDn() != null && !dns.contains(entry.getDn()))
            {
                dns.add(entry.getDn());
            }
        }
        return dns;
    }
}
