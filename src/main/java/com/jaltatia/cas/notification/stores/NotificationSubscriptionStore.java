/*
 * Stores notification subscriptions in the notification_subscription table of the
 * NotificationService keyspace and reads them back for one notification identifier at a time. The
 * constructor prepares three statements once. Subscribe and unsubscribe calls bind them into a
 * BatchWithPreparedStatements and run it through executeBase. getSubscriptions runs the select
 * directly and turns each row into a Subscription. Data store failures surface as
 * SubscriptionException. The table is created by the step from createInitialUpgradeSteps, which
 * needs the keyspace that ServiceRegistrationStore's upgrade steps add.
 */
package com.jaltatia.cas.notification.stores;

import static com.datastax.driver.core.DataType.text;
import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.delete;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.ttl;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.subscription.Subscription;
import com.jaltatia.cas.notification.subscription.SubscriptionException;
import com.jaltatia.cas.notification.subscription.SubscriptionHandler;
import com.jaltatia.cas.notification.subscription.SubscriptionType;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.BatchWithPreparedStatements;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Provides methods for interacting with the notification subscriptions data store.
 */
public class NotificationSubscriptionStore extends AbstractCassandraDataStoreBase implements SubscriptionHandler
{
	/**
	 * Used only to report rows whose stored type no longer maps to a SubscriptionType.
	 */
	private static final Logger LOGGER = LoggerManager.getLogger(NotificationSubscriptionStore.class.getName());
	
	/**
	 * Same keyspace as ServiceRegistrationStore and SessionStore; the no-argument constructor
	 * opens its SessionFactory on it.
	 */
	protected static final String KEY_SPACE = "NotificationService";
	protected static final String NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY = "notification_subscription";
	
	/**
	 * Column names shared by the schema step and every statement, so renaming one changes the
	 * table definition and all queries together; the first three form the key list in
	 * createInitialUpgradeSteps.
	 */
	protected static final String NOTIFICATION_IDENTIFIER = "notificationIdentifier";
	protected static final String SUBSCRIPTION_TYPE = "type";
	protected static final String SUBSCRIBER_ID = "subscriberID";
	protected static final String SUBSCRIPTION_TARGET = "target";
	
	/**
	 * Prepared once per store instance and reused by every call; bind markers are filled by
	 * position, so the argument order at each call site must follow the marker order set in the
	 * constructor.
	 */
	private final CassandraPreparedStatement getSubscriptionsStatement;
	private final CassandraPreparedStatement addSubscriptionStatement;
	private final CassandraPreparedStatement deleteSubscriptionStatement;
	
	protected static final int DEFAULT_ROW_LIMIT = 10000;
	
	/**
	 * Create a new instance of NotificationSubscriptionStore.
	 */
	public NotificationSubscriptionStore()
	{
		this(new SessionFactory(KEY_SPACE));
	}
	
	/**
	 * Create a new instance of NotificationSubscriptionStore.
	 * 
	 * @param sessionFactory Factory for sessions to be used in all operations.
	 */
	protected NotificationSubscriptionStore(SessionFactory sessionFactory)
	{
		super(sessionFactory);
		
		getSubscriptionsStatement = new CassandraPreparedStatement(sessionFactory,
			select()
				.from(NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY)
				.where(eq(NOTIFICATION_IDENTIFIER, bindMarker())));
		
		// Markers in order: identifier, type, subscriber ID, target, then the TTL in seconds for
		// USING TTL, so each row expires on its own once timeToLive passes.
		addSubscriptionStatement = new CassandraPreparedStatement(sessionFactory,
			insertInto(NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY)
				.value(NOTIFICATION_IDENTIFIER, bindMarker())
				.value(SUBSCRIPTION_TYPE, bindMarker())
				.value(SUBSCRIBER_ID, bindMarker())
				.value(SUBSCRIPTION_TARGET, bindMarker())
				.using(ttl(bindMarker())));
		
		// Matches on the three key columns only; the target is not part of the match, so a
		// subscription is removed whatever target it was stored with.
		deleteSubscriptionStatement = new CassandraPreparedStatement(sessionFactory,
			delete()
				.from(NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY)
				.where(eq(NOTIFICATION_IDENTIFIER, bindMarker()))
				.and(eq(SUBSCRIPTION_TYPE, bindMarker()))
				.and(eq(SUBSCRIBER_ID, bindMarker())));
	}

	@Override
	public void subscribeNotification(Subscription subscription, int timeToLive) throws SubscriptionException
	{
		// Wrapped in a singleton set so single and bulk subscriptions share one batch path and one
		// error mapping.
		subscribeNotifications(Collections.singleton(subscription), timeToLive);
	}

	@Override
	public void subscribeNotifications(Set<Subscription> subscriptions, int timeToLive) throws SubscriptionException
	{
		try
		{
			// All inserts go into one batch that is executed once, and every subscription in the
			// set gets the same timeToLive.
			BatchWithPreparedStatements batch = new BatchWithPreparedStatements(getSessionFactory());
			
			for (Subscription subscription : subscriptions)
			{
				// The type is stored as its toString() text; addRowToResult reads it back with
				// SubscriptionType.valueOf, so toString must give the constant name for the value
				// to survive the round trip.
				batch.add(addSubscriptionStatement, subscription.getNotificationIdentifier(),
					subscription.getType().toString(), subscription.getSubscriberIdentifier(),
					subscription.getNotificationTarget(), timeToLive);
			}
			
			executeBase(batch);
		}
		catch (CommonDataStoreException e)
		{
			throw new SubscriptionException("Datastore error when adding subscriptions: " + e.getMessage(), e);
		}
	}

	@Override
	public void unsubscribeNotification(Subscription subscription) throws SubscriptionException
	{
		try
		{
			// A batch with a single statement, run through the same executeBase path as
			// subscriptions.
			BatchWithPreparedStatements batch = new BatchWithPreparedStatements(getSessionFactory());
			
			batch.add(deleteSubscriptionStatement, subscription.getNotificationIdentifier(),
				subscription.getType().toString(), subscription.getSubscriberIdentifier());
			
			executeBase(batch);
		}
		catch (CommonDataStoreException e)
		{
			throw new SubscriptionException("Datastore error when deleting a subscription: " + e.getMessage(), e);
		}
	}

	@Override
	public Set<Subscription> getSubscriptions(String notificationIdentifier) throws SubscriptionException
	{
		try
		{
			ResultSet resultSet = executeBase(getSubscriptionsStatement, notificationIdentifier);
			
			// Stays empty when no rows match; being a HashSet, it removes duplicate entries
			// according to Subscription's equals and hashCode.
			Set<Subscription> result = new HashSet<>();
			
			for (Row row : resultSet)
			{
				// A row with an unknown type is skipped inside addRowToResult instead of failing
				// the whole lookup.
				addRowToResult(result, row);
			}
			
			return result;
		}
		catch (CommonDataStoreException e)
		{
			throw new SubscriptionException("Datastore error when retrieving a subscription: " + e.getMessage(), e);
		}
	}

	private void addRowToResult(Set<Subscription> result, Row row)
	{
		try
		{
			// SubscriptionType.valueOf throws IllegalArgumentException when the stored name has no
			// matching constant, for example a type later removed from the enum. That row is then
			// left out of the result and logged.
			result.add(new Subscription(
				getStringColumnValue(row, NOTIFICATION_IDENTIFIER),
				SubscriptionType.valueOf(getStringColumnValue(row, SUBSCRIPTION_TYPE)),
				getStringColumnValue(row, SUBSCRIBER_ID),
				getStringColumnValue(row, SUBSCRIPTION_TARGET)));
		}
		catch (IllegalArgumentException e)
		{
			// The row's columns are read again here only to identify the bad entry in the log.
			LOGGER.logException(e, "Unrecognized type ", getStringColumnValue(row, SUBSCRIPTION_TYPE),
				" for notification on identifier ", getStringColumnValue(row, NOTIFICATION_IDENTIFIER),
				", subscriber ID ", getStringColumnValue(row, SUBSCRIBER_ID));
		}
	}
	
	/**
	 * Create a collection of the initial upgrade steps for the notification subscription column family
	 * that will be used to upgrade the store to a given initial version.
	 * 
	 * @param sessionFactory Session factory to be used for session to use for operations.
	 * @param startingVersion Initial version of the upgrade to provide the upgrade steps for.
	 * @param resultingVersion Resulting version of the upgrade to provide the upgrade steps for.
	 * @return A collection of the initial upgrade steps for the notification subscription column family
	 * to upgrade the store to the given initial version.
	 */
	public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
		String startingVersion, String resultingVersion)
	{
		List<UpgradeStep> upgradeSteps = new LinkedList<>();
		
		// A single step from startingVersion straight to resultingVersion. Every column is text,
		// and the last list names identifier, type and subscriber ID as the key columns, the same
		// three the delete statement matches on.
		upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, KEY_SPACE,
			NOTIFICATION_SUBSCRIPTION_COLUMN_FAMILY,
			Arrays.asList(
				new ColumnDefinition(NOTIFICATION_IDENTIFIER, text()),
				new ColumnDefinition(SUBSCRIPTION_TYPE, text()),
				new ColumnDefinition(SUBSCRIBER_ID, text()),
				new ColumnDefinition(SUBSCRIPTION_TARGET, text())),
			Arrays.asList(NOTIFICATION_IDENTIFIER, SUBSCRIPTION_TYPE, SUBSCRIBER_ID)));
		
		return upgradeSteps;
	}
}
