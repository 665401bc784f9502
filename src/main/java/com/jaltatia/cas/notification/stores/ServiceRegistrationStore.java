package com.jaltatia.cas.notification.stores;

import static com.datastax.driver.core.DataType.text;
import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.ttl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.resource.NotificationClientResource;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides methods for interacting with the service_registration column family in the notification key space to
 * control service definitions.
 */
public class ServiceRegistrationStore extends AbstractCassandraDataStoreBase implements ServiceRegistration
{

	protected static final String KEY_SPACE = "NotificationService";
	protected static final String SERVICE_REGISTRATION_COLUMN_FAMILY = "service_registration";
	protected static final String NOTIFICATION_SERVERS_COLUMN_FAMILY = "notification_servers";
	
	private static final String SERVER_UUID = "serverUUID";
	private static final String APPLICATION_SERVICE = "applicationService";
	private static final String SERVER_URI = "serverURI";
	private static final String VERSION = "serviceVersion";
	private static final String CAPABILITIES = "capabilities";
	private static final String SERVER_FQDN = "serverFqdn";
	/**
	 * Joins application and service into the applicationService key, for example "app" and "svc"
	 * become "app/svc". Reading splits on the first "/" only, so "a/b" with "c" is stored as
	 * "a/b/c" and read back as "a" and "b/c".
	 */
	private static final String SEPARATOR = "/";
	
	private final CassandraPreparedStatement getServiceRegistrationsStatement;
	private final CassandraPreparedStatement getAllRegistrationsStatement;
	private final CassandraPreparedStatement getNotificationServersStatement;
	/**
	 * Named after NotificationClientResource, so messages from this store appear under that
	 * class's logger name.
	 */
	private static final Logger LOGGER = LoggerManager.getLogger(NotificationClientResource.class.getName());

	protected static final int DEFAULT_ROW_LIMIT = 10000;
	
	/**
	 * Create a new instance of ServiceRegistrationStore.
	 */
	public ServiceRegistrationStore()
	{
		this(new SessionFactory(KEY_SPACE));
	}
	
	/**
	 * Create a new instance of ServiceRegistrationStore.
	 * 
	 * @param sessionFactory Factory for sessions to be used in all operations.
	 */
	protected ServiceRegistrationStore(SessionFactory sessionFactory)
	{
		super(sessionFactory);
		
		
		// applicationService is the second primary key column, so this lookup relies on the
		// secondary index added in createInitialUpgradeSteps. At most 10000 rows are returned.
		getServiceRegistrationsStatement = new CassandraPreparedStatement(sessionFactory,
			select()
				.from(SERVICE_REGISTRATION_COLUMN_FAMILY)
				.where(eq(APPLICATION_SERVICE, bindMarker()))
				.limit(DEFAULT_ROW_LIMIT));

		// Full scan capped at 10000 rows; registrations beyond that are not returned.
		getAllRegistrationsStatement = new CassandraPreparedStatement(sessionFactory,
				select()
					.from(SERVICE_REGISTRATION_COLUMN_FAMILY)
					.limit(DEFAULT_ROW_LIMIT));
		
		// Same 10000-row cap applies to notification_servers.
		getNotificationServersStatement = new CassandraPreparedStatement(sessionFactory, 
				select().from(NOTIFICATION_SERVERS_COLUMN_FAMILY).limit(DEFAULT_ROW_LIMIT));
	}
	
	@Override
	public void registerServices(Collection<? extends ServiceDefinition> services, String serverUUID, String serverURI,
			int timeToLive) throws CommonDataStoreException
	{
		// An empty collection returns without issuing any query.
		if (services.isEmpty())
		{
			return;
		}
		
		// Each service is a separate insert, not a batch. If one throws, services written before
		// it stay written. Re-registering the same server UUID and applicationService overwrites
		// the row and restarts its TTL, given in seconds.
		for (ServiceDefinition service : services)
		{
			executeBase(
				insertInto(SERVICE_REGISTRATION_COLUMN_FAMILY).
					value(APPLICATION_SERVICE, makeApplicationService(service.getApplication(),
						service.getService())).
					value(SERVER_UUID, serverUUID).
					value(SERVER_URI, serverURI).
					value(VERSION, service.getVersion()).
					value(CAPABILITIES, CommonUtils.getStringFromListOfStrings(service.getCapabilities())).
					using(ttl(timeToLive)));
		}
	}

	private String makeApplicationService(String application, String service)
	{
		return application + SEPARATOR + service;
	}

	@Override
	public List<ServiceLocation> getServiceDefinitions(String application, String service)
			throws CommonDataStoreException
	{
		List<ServiceLocation> result = new ArrayList<>();
		
		// The application and service in each result come from the arguments, not from the stored
		// key.
		for (Row row : executeBase(getServiceRegistrationsStatement, makeApplicationService(application, service)))
		{
			result.add(createServiceLocationFromRow(application, service, row));
		}
		
		return result;
	}

	private ServiceLocation createServiceLocationFromRow(String application, String service, Row row)
	{
		return new ServiceLocation(application, service, getStringColumnValue(row, VERSION),
			CommonUtils.getListFromString(getStringColumnValue(row, CAPABILITIES)),
			getStringColumnValue(row, SERVER_UUID), getStringColumnValue(row, SERVER_URI));
	}
	
	@Override
	public Collection<ServiceLocation> getAllServiceDefinitions() throws CommonDataStoreException
	{
		List<ServiceLocation> result = new ArrayList<>();

		for (Row row : executeBase(getAllRegistrationsStatement))
		{
			String applicationService = getStringColumnValue(row, APPLICATION_SERVICE);
			// A limit of 2 splits on the first "/" only, so "app/svc/x" gives "app" and "svc/x". A
			// value without "/" yields one element and is logged and skipped.
			String[] splitString = applicationService.split(SEPARATOR, 2);
			if (splitString.length == 2)
			{
				String application = splitString[0];
				String service = splitString[1];
				result.add(createServiceLocationFromRow(application, service, row));
			}
			else
			{
				LOGGER.logBuilderError("Invalid application-service string ", applicationService,
						" for server UUID ", getStringColumnValue(row, SERVER_UUID),
						" at URI ", getStringColumnValue(row, SERVER_URI));
			}
		}

		return result;
	}
	
	/**
	 * Registers a service notification instance into the notification servers column family
	 * 
	 * @param instance The notification service instance to register.
	 * @param timeToLive The time to live of the registration, in seconds.
	 * @throws CommonDataStoreException If a data store exception occurs.
	 */
	public void registerNotificationServiceInstance(final NotificationServiceInstance instance, int timeToLive)
			throws CommonDataStoreException
	{
		// Upsert keyed on server UUID. Repeating it refreshes the TTL, and without renewal the row
		// expires and drops out of getNotificationServers.
		executeBase(QueryBuilder.insertInto(NOTIFICATION_SERVERS_COLUMN_FAMILY).
				value(SERVER_UUID, instance.getServerUUID()).
				value(SERVER_URI, instance.getServerURI()).
				value(SERVER_FQDN, instance.getServerFqdn()).
				using(ttl(timeToLive)));
	}
	
	/**
	 * Selects all notification servers from notification service servers column family.
	 * 
	 * @return  A list of NotificationServiceInstance objects.
	 * @throws CommonDataStoreException If a data store exception occurs.
	 */
	public Collection<NotificationServiceInstance> getNotificationServers() throws CommonDataStoreException
	{
		List<NotificationServiceInstance> result = new ArrayList<>();

		for (Row row : executeBase(getNotificationServersStatement))
		{
			String serverUUID = getStringColumnValue(row, SERVER_UUID);
			String serverFQDN = getStringColumnValue(row, SERVER_FQDN);
			String serverURI = getStringColumnValue(row, SERVER_URI);
			result.add(new NotificationServiceInstance(serverUUID, serverFQDN, serverURI));
		}

		return result;
	}
	
	/**
	 * Create a collection of the initial upgrade steps for the key space and column families that will be used to
	 * upgrade the store to a given initial version.
	 * 
	 * @param sessionFactory Session factory to be used for session to use for operations.
	 * @param startingVersion Initial version of the upgrade to provide the upgrade steps for.
	 * @param resultingVersion Resulting version of the upgrade to provide the upgrade steps for.
	 * @return A collection of the initial upgrade steps for the key space and column families to upgrade the store to
	 * the given initial version.
	 */
	public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
		String startingVersion, String resultingVersion)
	{
		List<UpgradeStep> upgradeSteps = new LinkedList<>();

		// Each step's resulting version is the next step's starting version, using "_a", "_b" and
		// "_c" as intermediate states. For example, "2.0" runs
		// start→"2.0_a"→"2.0_b"→"2.0_c"→"2.0". The order must stay keyspace, table, index, then
		// sessions table.
		upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
			KEY_SPACE));
		
		// The primary key is server UUID then applicationService, so lookups by applicationService
		// alone need the index added next.
		upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
			KEY_SPACE, SERVICE_REGISTRATION_COLUMN_FAMILY,
				Arrays.asList(
				new ColumnDefinition(SERVER_UUID, text()),
				new ColumnDefinition(APPLICATION_SERVICE, text()),
				new ColumnDefinition(SERVER_URI, text()),
				new ColumnDefinition(VERSION, text()),
				new ColumnDefinition(CAPABILITIES, text())),
				Arrays.asList(SERVER_UUID, APPLICATION_SERVICE)));
		
		upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
			KEY_SPACE, SERVICE_REGISTRATION_COLUMN_FAMILY, APPLICATION_SERVICE));
		
		// The sessions table goes into the keyspace created above and ends the chain at
		// resultingVersion.
		upgradeSteps.addAll(SessionStore.createInitialUpgradeSteps(sessionFactory, resultingVersion + "_c",
			resultingVersion));
		
		return upgradeSteps;
	}
	
	/**
	 * Creates notification_servers with server UUID as the sole key. These steps do not create the
	 * keyspace, so it must already exist.
	 */
	public static Collection<UpgradeStep> createNotificationServiceTableUpgradeSteps(SessionFactory sessionFactory,
			String startingVersion, String resultingVersion)
		{
			List<UpgradeStep> upgradeSteps = new LinkedList<>();

			upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
				KEY_SPACE, NOTIFICATION_SERVERS_COLUMN_FAMILY,
					Arrays.asList(
					new ColumnDefinition(SERVER_UUID, text()),
					new ColumnDefinition(SERVER_FQDN, text()),
					new ColumnDefinition(SERVER_URI, text())),
					Arrays.asList(SERVER_UUID)));
			
			return upgradeSteps;
		}
}
