package com.jaltatia.cas.notification.stores;

import static com.datastax.driver.core.DataType.text;
import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.ttl;

import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The session store holds mappings from notification session IDs to URLs that represent the notification service
 * instance that owns the corresponding session.
 */
public class SessionStore extends AbstractCassandraDataStoreBase
{
	protected static final String KEY_SPACE = "NotificationService";
	protected static final String SESSIONS_COLUMN_FAMILY = "sessions";
	
	private static final String SESSION_ID = "sessionId";
	private static final String SERVER_URI = "serverURI";
	
	private final CassandraPreparedStatement getSessionURLStatement;
	
	/**
	 * Create a new instance of SessionStore.
	 */
	public SessionStore()
	{
		this(new SessionFactory(KEY_SPACE));
	}
	
	/**
	 * Create a new instance of SessionStore.
	 * 
	 * @param sessionFactory Factory for sessions to be used in all operations.
	 */
	protected SessionStore(SessionFactory sessionFactory)
	{
		super(sessionFactory);
		
		// The session ID is the whole primary key, so at most one row can match; limit(1) makes
		// that explicit.
		getSessionURLStatement = new CassandraPreparedStatement(sessionFactory,
			select()
			.from(SESSIONS_COLUMN_FAMILY)
			.where(eq(SESSION_ID, bindMarker()))
			.limit(1));
	}

	/**
	 * Register a session to be available at a particular notification server.
	 * 
	 * @param sessionId The ID of the session.
	 * @param serverURI The server URI of the server where the session is located.
	 * @param timeToLive The time to live of the session, in seconds.
	 * @throws CommonDataStoreException If a data store exception occurs.
	 */
	public void registerSession(String sessionId, String serverURI, int timeToLive) throws CommonDataStoreException
	{
		// Upsert: re-registering a session ID replaces its server URI and restarts the TTL. Once
		// the TTL passes without renewal, the row is gone and lookups find nothing.
		executeBase(
			insertInto(SESSIONS_COLUMN_FAMILY)
			.value(SESSION_ID, sessionId)
			.value(SERVER_URI, serverURI)
			.using(ttl(timeToLive)));
	}
	
	/**
	 * Gets a session URL string for the given session ID.
	 * 
	 * @param sessionId The session ID to retrieve the URL for.
	 * @return The URL string that is currently registered for the given session. 
	 * @throws CommonDataStoreException If a data store exception occurs.
	 */
	public String getSessionURL(String sessionId) throws CommonDataStoreException
	{
		// one() yields null when no row matches, for example after the TTL has expired. That null
		// row goes straight to getStringColumnValue, with null as the default.
		return getStringColumnValue(executeBase(getSessionURLStatement, sessionId).one(), SERVER_URI, null);
	}

	/**
	 * Create a collection of the initial upgrade steps for the sessions column family that will be used to
	 * upgrade the store to a given initial version.
	 * 
	 * @param sessionFactory Session factory to be used for session to use for operations.
	 * @param startingVersion Initial version of the upgrade to provide the upgrade steps for.
	 * @param resultingVersion Resulting version of the upgrade to provide the upgrade steps for.
	 * @return A collection of the initial upgrade steps for the sessions column family to upgrade the store to
	 * the given initial version.
	 */
	public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
		String startingVersion, String resultingVersion)
	{
		List<UpgradeStep> upgradeSteps = new LinkedList<>();
		
		// Assumes the NotificationService keyspace exists.
		// ServiceRegistrationStore.createInitialUpgradeSteps runs this only after its keyspace
		// step.
		upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
			KEY_SPACE, SESSIONS_COLUMN_FAMILY,
				Arrays.asList(
				new ColumnDefinition(SESSION_ID, text()),
				new ColumnDefinition(SERVER_URI, text())),
				Collections.singletonList(SESSION_ID)));
		
		return upgradeSteps;
	}
}
