/*
 * Keeps one contact version string per user in the table contact_version of keyspace ACS, keyed by
 * userEmail, following the same pattern as the group version store. save inserts the pair,
 * replacing any earlier version for that user, and findContactVersion reads it through a select
 * prepared in the constructor. createInitialUpgradeSteps creates the keyspace and then the table.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.ContactVersionDAO;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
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

public class ContactVersionDAOImpl extends AbstractCassandraDataStoreBase implements ContactVersionDAO {

    private static final String CONTACT_VERSION_CF    = "contact_version";

    private static final String USER_EMAIL                  = "userEmail";
    private static final String VERSION_ID                  = "version";
    public static final String KEY_SPACE  = "ACS";
    private final CassandraPreparedStatement getVersionByUser;

    public ContactVersionDAOImpl(SessionFactory sessionFactory) {   
        super(sessionFactory);
        // Prepared once, after super(sessionFactory), with one bind marker that findContactVersion
        // fills with the user id.
        getVersionByUser = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().
                from(KEY_SPACE, CONTACT_VERSION_CF)
                .where(QueryBuilder.eq(USER_EMAIL, QueryBuilder.bindMarker())));
    }

    @Override
    public void save(String userId, String version) throws CommonDataStoreException { 
    	// A null user or version skips the insert silently.
    	if(userId!=null && version !=null){
    	executeBase(QueryBuilder.insertInto(KEY_SPACE, CONTACT_VERSION_CF).
    			value(USER_EMAIL, userId).
    			value(VERSION_ID, version)
    			);
    	}
    }

    @Override
    public String findContactVersion(String userId) throws CommonDataStoreException{   
    	// Executes the prepared select for userId, takes a single row and returns its version
    	// column.
    	Row row = getSingleRowBase(executeBase(getVersionByUser,userId));
    	  return getStringColumnValue(row, VERSION_ID);  	 
    }
    
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {

        // The keyspace step runs from startingVersion to resultingVersion with _a appended, and
        // the table step starts at that intermediate version and ends at resultingVersion; e.g.
        // 1.0 to 2.0 passes through 2.0_a.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // Install
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion+"_a",
                KEY_SPACE));
          // userEmail is the only key column, so each user keeps at most one version row.
          upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion+"_a", resultingVersion, KEY_SPACE,
                CONTACT_VERSION_CF, Arrays.asList(
                        new ColumnDefinition(USER_EMAIL, DataType.text()),
                        new ColumnDefinition(VERSION_ID, DataType.text())
                        ), Arrays.asList(USER_EMAIL)));
        return upgradeSteps;
    }
    
}
