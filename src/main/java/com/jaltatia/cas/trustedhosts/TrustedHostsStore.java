/*
 * Keeps trusted host names in a Cassandra table whose only column, host, is the column every query
 * filters on. The constructor prepares one statement per operation. Each public method binds its
 * arguments and runs that statement through executeBase. A modify is a delete of the old name
 * followed by an insert of the new one, not a single update. Reads turn rows into HostDataObject
 * values collected in a sorted TreeSet. createInitialUpgradeSteps supplies the schema step that
 * creates the table.
 */
package com.jaltatia.cas.trustedhosts;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class TrustedHostsStore extends AbstractCassandraDataStoreBase {
	
    /**
     * The statements below and the upgrade step that creates the table all use this keyspace and
     * table, so a change here affects both.
     */
    protected static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String TRUSTED_NODES_COLUMN_FAMILY = "trusted_hosts";
    private static final String HOST = "host";

	private static final Logger LOGGER = LoggerManager.getLogger(TrustedHostsStore.class.getName());

	private final CassandraPreparedStatement addHostPreparedStatement;
	/**
	 * Deletes every row whose host appears in one bound list; only deleteAllHosts uses it.
	 */
	private final CassandraPreparedStatement deleteHosts;
	private final CassandraPreparedStatement deleteHostPreparedStatement;
	private final CassandraPreparedStatement getHostPreparedStatement;
	private final CassandraPreparedStatement getAllHostsPreparedStatement;
    
    public TrustedHostsStore() {
        // Builds its own SessionFactory, which is how TrustedHostsServiceFactory creates the
        // store.
        this(new SessionFactory());
    }
    
    public TrustedHostsStore(final SessionFactory sessionFactory) {
        super(sessionFactory);
        
        // The statements are built once per store and reused, with each bind marker filled in at
        // execution time.
        this.addHostPreparedStatement = 
                new CassandraPreparedStatement(
                        sessionFactory,
                        insertInto(KEY_SPACE, TRUSTED_NODES_COLUMN_FAMILY)
                        .value(HOST, bindMarker()));
        
        // The single marker inside IN takes a whole list of names as one bound value.
        this.deleteHosts = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete()
                .from(KEY_SPACE, TRUSTED_NODES_COLUMN_FAMILY)
                .where(QueryBuilder.in(HOST,bindMarker())));
        this.deleteHostPreparedStatement = 
                new CassandraPreparedStatement(
                        sessionFactory,
                        QueryBuilder.delete()
                        .from(KEY_SPACE, TRUSTED_NODES_COLUMN_FAMILY)
                        .where(eq(HOST, bindMarker())));
        
        this.getHostPreparedStatement = 
                new CassandraPreparedStatement(
                        sessionFactory,
                        select().from(KEY_SPACE, TRUSTED_NODES_COLUMN_FAMILY)
                        .where(eq(HOST, bindMarker())));

        // Has no WHERE clause, so it reads every row in the table.
        this.getAllHostsPreparedStatement = new CassandraPreparedStatement(
        		sessionFactory,
        		select().all().from(KEY_SPACE, TRUSTED_NODES_COLUMN_FAMILY)
        		);
    }
    
    /**
     * @param host - the host to add
     * @throws CommonDataStoreException
     * 
     */
    public void addHost(HostDataObject host) throws CommonDataStoreException {
        executeBase(this.addHostPreparedStatement,
                host.getName());
    }
    
    public void modifyHost(final String hostName, final HostDataObject newHost) throws CommonDataStoreException {
        // The delete and the insert run as separate statements, so an exception from the insert
        // leaves the old name already removed. A null old name skips the delete, and the call acts
        // as a plain insert.
        if (hostName!=null) {
            executeBase(this.deleteHostPreparedStatement, hostName);
        } else {
            LOGGER.info("existing hostname is null, skipping");
        }
        // A null new host or a null name skips the insert, so with a valid old name the call acts
        // as a delete.
        if (newHost!=null && newHost.getName()!=null) {
            executeBase(this.addHostPreparedStatement, newHost.getName()); 
        } else {
            LOGGER.info("hostname is null, skipping");
        }        
    }
    
    public void deleteHost(String hostName) throws CommonDataStoreException {
        executeBase(this.deleteHostPreparedStatement,
                hostName);
    } 
    
    /**
     * Removes all the hosts in one Cassandra instruction.
     * @throws CommonDataStoreException
     */
    public void deleteAllHosts() throws CommonDataStoreException {
        // Reads every host first, then removes them all with one statement; for hosts {a, b} this
        // binds the list [a, b] to the IN marker.
        Set<HostDataObject> hosts = getAllHosts();
        // An empty table returns early, so the IN query never runs with an empty list.
        if(!hosts.isEmpty()) {
            List<String> hostsArray = new ArrayList<>();
            for(HostDataObject host : hosts) {
                hostsArray.add(host.getName());
            }
            executeBase(this.deleteHosts,
                    hostsArray);
        }
    }
    
    public HostDataObject getHost(String hostName) throws CommonDataStoreException {
        // one() returns the first row or null when no row matches, and null is passed on to the
        // caller as the result.
        Row foundHost = executeBase(this.getHostPreparedStatement,
                hostName).one();
        return foundHost==null ? null : readHosts(foundHost);
    }
    
    public Set<HostDataObject> getAllHosts() throws CommonDataStoreException {
        List<Row> hosts = executeBase(
        		this.getAllHostsPreparedStatement).all();
		// The TreeSet sorts hosts by HostDataObject's natural ordering and keeps only one of any
		// hosts that compare as equal.
		return hosts.stream().map(row -> readHosts(row)).collect(Collectors
				.toCollection(() -> new TreeSet<HostDataObject>()));
    }
    
    /**
     * Builds the object from the host column alone, since that is the only column the table
     * defines.
     */
    private HostDataObject readHosts(final Row hostRow) {
        return new HostDataObject(hostRow.getString(HOST));
    }
    
	/**
	 * Returns a list holding one AddTableUpgradeStep, which creates the table with a single text
	 * column, host, when moving from startingVersion to resultingVersion.
	 */
	public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
			String startingVersion, String resultingVersion) {
		final List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

		upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, KEY_SPACE,
				TRUSTED_NODES_COLUMN_FAMILY, Arrays.asList(new ColumnDefinition(HOST, DataType.text())),
				Arrays.asList(HOST)));

		return upgradeSteps;
	}    
}
