/*
 * Keeps an in-memory map of notification services, keyed by application and service, each with its
 * callbacks and a derived capability set, and keeps the service store in step with it. Registering
 * a service replaces any entry with the same pair and schedules an immediate store refresh. Each
 * refresh writes every current registration with a TTL and then schedules the next run, sooner
 * after a failure. All scheduling goes through one pending task, so a new schedule cancels the
 * previous one. Callback lookups read the map directly and throw ServiceUnregisteredException for
 * unknown pairs.
 */
package com.jaltatia.cas.notification.registry;

import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.Pair;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.ClientToServerNotificationCallback;
import com.jaltatia.cas.notification.client.ResourceStateCallback;
import com.jaltatia.cas.notification.client.SubscriptionValidationCallback;
import com.jaltatia.cas.notification.stores.ServiceDefinition;
import com.jaltatia.cas.notification.stores.ServiceRegistration;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Tracks the registered notification services and their callbacks, and periodically refreshes
 * the service registrations in the service store.
 */
public class NotificationServiceRegistry
{
    /**
     * A service definition extended with the callbacks a local service supplied. The capabilities
     * passed to the parent are derived from which optional callbacks are present.
     */
    private static class NotificationServiceRegistration extends ServiceDefinition
    {
        private final SubscriptionValidationCallback validationCallback;
        private final ResourceStateCallback resourceStateCallback;
        private final ClientToServerNotificationCallback clientToServerCallback;

        private NotificationServiceRegistration(String application, String service, String version,
                                                SubscriptionValidationCallback validationCallback,
                                                ResourceStateCallback resourceStateCallback,
                                                ClientToServerNotificationCallback clientToServerCallback)
        {
            super(application, service, version, createCapabilitiesSet(resourceStateCallback,
                                                                       clientToServerCallback));
            this.validationCallback = validationCallback;
            this.resourceStateCallback = resourceStateCallback;
            this.clientToServerCallback = clientToServerCallback;
        }

        public SubscriptionValidationCallback getValidationCallback()
        {
            return validationCallback;
        }

        public SubscriptionValidationCallback getExternalSubscriptionValidationCallback()
        {
            return validationCallback;
        }

        public ResourceStateCallback getResourceStateCallback()
        {
            return resourceStateCallback;
        }

        public ClientToServerNotificationCallback getClientToServerCallback()
        {
            return clientToServerCallback;
        }
    }

    /**
     * A single reusable task that runs one store refresh. It is non-static so it can call the
     * enclosing registry's subscribeToServices.
     */
    private class NotificationServiceRefreshRunnable implements Runnable
    {
        @Override
        public void run()
        {
            subscribeToServices();
        }
    }

    // Default TTL of 24 hours (in seconds)
    private static final int SERVICE_TTL =
        Integer.getInteger("com.jaltatia.cas.notification.service.registrationTTL", (int) TimeUnit.HOURS.toSeconds(24));
    /**
     * Refreshes before the TTL lapses so entries stay alive. With the default 86400-second TTL
     * this is 86400 * 3 / 4 = 64800 seconds, evaluated left to right in int arithmetic.
     */
    private static final int RETRY_DELAY_ON_SUCCESS = SERVICE_TTL * 3/4;
    /**
     * Seconds to wait before retrying after a failed refresh: 60, unless the system property holds
     * another integer.
     */
    private static final int RETRY_DELAY_ON_FAILURE =
        Integer.getInteger("com.jaltatia.cas.notification.service.registrationRetryDelayOnError", 60);

    private static final Logger LOGGER = LoggerManager.getLogger(NotificationServiceRegistry.class.getName());

    /**
     * Runs the refresh tasks. The public constructor gives it one thread, so refreshes run one at
     * a time on that thread.
     */
    private final ScheduledExecutorService executor;
    private final NotificationServiceRefreshRunnable refreshRunnable = new NotificationServiceRefreshRunnable();

    /**
     * Keyed by application and service only, so version is not part of the key and re-registering
     * a pair replaces its entry.
     */
    private final ConcurrentMap<Pair<String, String>, NotificationServiceRegistration> registrations;
    private final ServiceRegistration serviceStore;
    private final String serverUUID;
    private final String serverURI;
    /**
     * The most recently scheduled refresh. It is read and replaced only inside the synchronized
     * scheduleRefreshTask.
     */
    private ScheduledFuture<?> pendingTask;

    public NotificationServiceRegistry(ServiceRegistration serviceRegistration, String serverUUID, String serverURI)
    {
        this(serviceRegistration, new ScheduledThreadPoolExecutor(1, new CasThreadFactory("Notification service registry")), serverUUID, serverURI);
    }

    /**
     * Takes the concrete executor type because the remove-on-cancel policy below can only be set
     * on ScheduledThreadPoolExecutor.
     */
    protected NotificationServiceRegistry(ServiceRegistration serviceStore, ScheduledThreadPoolExecutor executor, String serverUUID, String serverURI)
    {
        this.serviceStore = serviceStore;
        this.executor = executor;
        this.serverUUID = serverUUID;
        this.serverURI = serverURI;
        registrations = new ConcurrentHashMap<>();
        executor.setRemoveOnCancelPolicy(true); //remove re-subscription scheduled runnables that are canceled when scheduling a new run
    }

    public synchronized void registerService(String application, String service, String version,
                                             SubscriptionValidationCallback validationCallback,
                                             ResourceStateCallback resourceStateCallback,
                                             ClientToServerNotificationCallback clientToServerCallback)
    {
        // Capabilities are fixed here, at registration time, from which callbacks are non-null.
        NotificationServiceRegistration value = new NotificationServiceRegistration(application, service, version,
                                                                                    validationCallback, resourceStateCallback,
                                                                                    clientToServerCallback);
        LOGGER.logBuilderFine("Registering application:", application, " service:", service,
            " with serverUUID: ", serverUUID, " serverURI:", serverURI);
        registrations.put(new Pair<>(application, service), value);
        // A delay of 0 cancels any pending refresh. Several quick registrations can therefore
        // collapse into fewer store writes, and each write covers the whole map.
        scheduleRefreshTask(0); // Refresh the service store immediately
    }

    /**
     * Runs on the executor thread. Holding the registry lock keeps registerService from
     * rescheduling while a refresh is in progress.
     */
    private synchronized void subscribeToServices()
    {
        try
        {
            // Passes the map's live values view, so every registration the store sees while
            // iterating is written with the same TTL, server UUID and URI.
            serviceStore.registerServices(registrations.values(), serverUUID, serverURI, SERVICE_TTL);
            LOGGER.logBuilderFine("Successful refresh of notification service registrations; next refresh in ",
                RETRY_DELAY_ON_SUCCESS, " seconds.");
            // Each outcome schedules exactly one next run, which keeps the refresh cycle going.
            scheduleRefreshTask(RETRY_DELAY_ON_SUCCESS);
        }
        catch (CommonDataStoreException e)
        {
            LOGGER.logException(e, "Datastore error when refreshing notification service registrations; retrying in ",
                RETRY_DELAY_ON_FAILURE, " seconds.");
            scheduleRefreshTask(RETRY_DELAY_ON_FAILURE);
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions are caught as well because one escaping a one-shot scheduled task
            // would end the cycle with nothing rescheduled.
            LOGGER.error("Runtime exception when registering notification services!", e);
            scheduleRefreshTask(RETRY_DELAY_ON_FAILURE);
        }
    }

    /**
     * Replaces the single pending refresh. cancel(false) lets a refresh that is already running
     * finish, and the new task starts after the given number of seconds.
     */
    private synchronized void scheduleRefreshTask(int delay)
    {
        if (pendingTask != null)
        {
            pendingTask.cancel(false);
        }
        pendingTask = executor.schedule(refreshRunnable, delay, TimeUnit.SECONDS);
    }

    public SubscriptionValidationCallback getValidationCallback(String application, String service)
        throws ServiceUnregisteredException
    {
        return getNotificationServiceRegistration(application, service).getValidationCallback();
    }

    public SubscriptionValidationCallback getExternalSubscriptionValidationCallback(String application, String service)
        throws ServiceUnregisteredException
    {
        return getNotificationServiceRegistration(application, service).getExternalSubscriptionValidationCallback();
    }

    public ResourceStateCallback getResourceStateCallback(String application, String service)
        throws ServiceUnregisteredException
    {
        return getNotificationServiceRegistration(application, service).getResourceStateCallback();
    }

    public ClientToServerNotificationCallback getClientToServerNotificationCallback(String application, String service)
        throws ServiceUnregisteredException
    {
        return getNotificationServiceRegistration(application, service).getClientToServerCallback();
    }

    private NotificationServiceRegistration getNotificationServiceRegistration(String application, String service)
        throws ServiceUnregisteredException
    {
        // The lookup is lock-free on the concurrent map, so callbacks can be fetched while a
        // refresh holds the registry lock. An unknown pair throws instead of returning null.
        NotificationServiceRegistration registration = registrations.get(new Pair<>(application, service));
        if (registration == null)
        {
            throw new ServiceUnregisteredException(application, service);
        }
        return registration;
    }

    /**
     * Create a collection of the capabilities supported by this service
     */
    private static Collection<String> createCapabilitiesSet(ResourceStateCallback resourceStateCallback,
                                                            ClientToServerNotificationCallback clientToServerCallback)
    {
        // Static because it runs inside the nested class's super call. With both optional
        // callbacks null the set holds only subscribe and unsubscribe. With both present it also
        // holds getState and notify. The validation callback never affects the set.
        Set<String> capabilities = new HashSet<>();
        capabilities.add("subscribe");
        capabilities.add("unsubscribe");
        if (resourceStateCallback != null)
        {
            capabilities.add("getState");
        }
        if (clientToServerCallback != null)
        {
            capabilities.add("notify");
        }
        return capabilities;
    }
}
