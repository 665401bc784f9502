/*
 * Keeps one contact group version string per user in the table contact_group_version of keyspace
 * ACS, keyed by the userEmail column. save writes the pair with an insert, which replaces any
 * earlier version for that user. findContactGroupVersion reads it back through a select prepared
 * once in the constructor, and createContactVersionUpgradeSteps supplies the step that creates the
 * table.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.ContactGroupVersionDAO;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ContactGroupVersionDAOImpl extends AbstractCassandraDataStoreBase implements ContactGroupVersionDAO {

    private static final String CONTACT_GROUP_VERSION_CF    = "contact_group_version";

    /**
     * Both a column name and the table's only key column; it holds whatever userId the callers
     * pass.
     */
    private static final String USER_EMAIL                  = "userEmail";
    private static final String VERSION_ID                  = "version";
    public static final String KEY_SPACE  = "ACS";
    private final CassandraPreparedStatement getVersionByUser;

  public ContactGroupVersionDAOImpl(SessionFactory sessionFactory) {   
        super(sessionFactory);
        // Prepared after super(sessionFactory), with one bind marker for the user that
        // findContactGroupVersion fills.
        getVersionByUser = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().
                from(KEY_SPACE, CONTACT_GROUP_VERSION_CF)
                .where(QueryBuilder.eq(USER_EMAIL, QueryBuilder.bindMarker())));
    }

    @Override
    public void save(String userId, String version) throws CommonDataStoreException { 
    	// A null user or version makes the call a no-op; nothing is written and nothing is thrown.
    	if(userId!=null && version !=null){
    	executeBase(QueryBuilder.insertInto(KEY_SPACE, CONTACT_GROUP_VERSION_CF).
    			value(USER_EMAIL, userId).
    			value(VERSION_ID, version)
    			);
    	}
    }

    @Override
    public String findContactGroupVersion(String userId) throws CommonDataStoreException{   
    	// Runs the prepared select with userId, keeps a single row of the result and reads the
    	// version column from it.
    	Row row = getSingleRowBase(executeBase(getVersionByUser,userId));
    	  return getStringColumnValue(row, VERSION_ID);  	 
    }
    
    public static Collection<UpgradeStep> createContactVersionUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

          // Adds only the table, with userEmail as its sole key column, and no keyspace step, so
          // keyspace ACS has to exist before this step runs.
          upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, KEY_SPACE,
                CONTACT_GROUP_VERSION_CF, Arrays.asList(
                        new ColumnDefinition(USER_EMAIL, DataType.text()),
                        new ColumnDefinition(VERSION_ID, DataType.text())
                        ), Arrays.asList(USER_EMAIL)));
        return upgradeSteps;
    }
    
}
