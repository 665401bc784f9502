/*
 * Caches directory contacts in cas_common_data.cache_ldap_staging, keyed by attribute name and
 * attribute value, with the contact kept as JSON in the attributes column. The constructor
 * prepares one read and one TTL-bearing insert statement, which all later calls reuse. save turns
 * a contact into JSON and writes it; getCachedContacts queries once per map entry and parses each
 * JSON row back into a DirectoryContact. Failures in JSON conversion or in the store become
 * CEException.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.dao.CassandraCacheDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.DirectoryContact;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;

public class CassandraCacheDAOImpl extends ACSAbstractCassandraDataStore implements CassandraCacheDAO {

    private final static Logger LOGGER = LoggerManager.getLogger(CassandraCacheDAOImpl.class.getName());

    /**
     * Both statements are built once in the constructor, so the object is only usable after
     * initPreparedStatements has run.
     */
    private CassandraPreparedStatement insertIntoCache;
    private CassandraPreparedStatement readFromCache;

    private static final String CF_CACHE_LDAP_STAGING = "cache_ldap_staging";

    private static final String ATTRIBUTE_NAME = "ldap_attr_name";

    private static final String ATTRIBUTE_VALUE = "ldap_attr_value";

    private static final String ATTRIBUTES = "attributes";

    /**
     * TTL is in seconds and read once when the class loads. It comes from the system property
     * com.jaltatia.acs.directory.cache.ttl. If the property is missing or not an integer, 3600 is
     * used, which is one hour.
     */
    private static final int TTL = Integer.getInteger("com.jaltatia.acs.directory.cache.ttl", 3600);

    /**
     * Constructor
     *
     * @param sessionFactory session factory
     */
    public CassandraCacheDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        initPreparedStatements();
    }

    /**
     * Init Prepared Statements
     */
    private void initPreparedStatements() {
        // The read matches on both columns, bound per call in the order attribute name, then
        // attribute value.
        readFromCache =
                new CassandraPreparedStatement(
                        super.getSessionFactory(),
                        select().from("cas_common_data", CF_CACHE_LDAP_STAGING)
                                .where(eq(ATTRIBUTE_NAME, bindMarker()))
                                .and(eq(ATTRIBUTE_VALUE, bindMarker()))
                );

        // The TTL is part of the insert, so each save of the same name and value rewrites the row
        // and restarts its expiry time.
        insertIntoCache = new CassandraPreparedStatement(
                super.getSessionFactory(),
                QueryBuilder.insertInto("cas_common_data", CF_CACHE_LDAP_STAGING)
                        .values(new String[] {ATTRIBUTE_NAME, ATTRIBUTE_VALUE, ATTRIBUTES}, new Object[] {
                                bindMarker(), bindMarker(), bindMarker()
                        })
                        .using(QueryBuilder.ttl(TTL))
        );
    }

    /**
     * Returns cached contacts
     *
     * @param queryMap queryMap
     * @return DirectoryContact map
     * @throws CEException
     */
    @Override
    public Map<String, DirectoryContact> getCachedContacts(Map<String, String> queryMap) throws CEException {

        Map<String, DirectoryContact> contactMap = new HashMap<>();

        // The map is inverted compared with the query: the key is the attribute value and the map
        // value is the attribute name. For {"v1":"mail"} the query binds name "mail" and value
        // "v1".
        for (Map.Entry<String, String> entry : queryMap.entrySet()){
            String attributeValue = entry.getKey();
            String attributeName = entry.getValue();
            LOGGER.logBuilderFine("Trying to get the results from cache dao now for ", attributeName, " ", attributeValue);
            Iterator<Row> resultIterator;
            try {
                LOGGER.logBuilderFine("Query string...  ", readFromCache.getQueryString());
                // Arguments follow the marker order of readFromCache: name, then value.
                resultIterator = executeBase(readFromCache,attributeName, attributeValue).iterator();
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e,"Error retrieving data from cache dao ", e);
                // A store failure on any entry ends the whole call, and contacts already collected
                // are discarded.
                throw new CEException(Error_CE.Error_CE_9001, "Error coverting contact from json", e);
            }
            while (resultIterator.hasNext()) {
                LOGGER.fine("There are results in the table for this query");
                Row result = resultIterator.next();
                // The result is keyed by the stored attribute value alone, so the same value
                // cached under two attribute names yields one entry, with the later row replacing
                // the earlier.
                String contact = getStringColumnValue(result, ATTRIBUTE_VALUE, null);
                String resultData = getStringColumnValue(result, ATTRIBUTES, null);
                try {
                    // One row holding JSON that cannot be parsed fails the whole lookup.
                    contactMap.put(contact, PojoMapper.fromJson(resultData, DirectoryContact.class));
                } catch (IOException e) {
                    LOGGER.logException(e,"Error retrieving data from cache", e);
                    throw new CEException(Error_CE.Error_CE_9001, "Error coverting contact from json", e);
                }
            } }
        LOGGER.logBuilderFine("Returning from the cache dao result size .....  ", contactMap.size());
        return contactMap;
    }

    /**
     * Convert contact to JSON and save in Cassandra
     *
     * @param attributeName
     * @param address
     * @param dirContact
     * @throws CEException
     */
    @Override
    public void save(String attributeName, String address, DirectoryContact dirContact) throws CEException {
        String jsonContact;
        try {
            jsonContact = PojoMapper.toJson(dirContact, false);
            LOGGER.logBuilderFine("Contact is converted in json ", jsonContact);
        } catch (IOException e) {
            LOGGER.logBuilderWarn("Contact, which is failed to convert, is ", dirContact, " for address value ",address);
            LOGGER.logException(e,"Error conveting directory contact ", dirContact, " into json for a directory contact - ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Error conveting into json for a directory contact - " + e, e);
        }
        try {
            LOGGER.fine("Calling the execute method to save the data in cache table");
            // Binds in column order: attribute name, address as the attribute value, then the JSON
            // text.
            executeBase(insertIntoCache, attributeName, address, jsonContact);
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderWarn("Contact, which is failed to save, is ", dirContact, " for address value ",address);
            LOGGER.logException(e,"Error saving contact into cassandra - ", e);
            // Unlike the other failures in this class, this CEException is built without an
            // Error_CE code.
            throw new CEException("Error saving contact into cassandra",e);
        }
    }
}
