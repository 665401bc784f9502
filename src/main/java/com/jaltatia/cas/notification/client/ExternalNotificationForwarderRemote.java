/*
 * Forwards external notifications to one node of the notification cluster on a background thread
 * pool. sendNotificationToService only queues doSend on the executor and returns at once. doSend
 * reads the registered servers from the store and picks one, favouring the local host. It posts
 * the notification to that server's externalForward endpoint and, if that fails, retries once on a
 * randomly chosen other server. Store read errors and send errors caught here are logged and not
 * passed back to the caller.
 */
package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.common.ForwardedExternalNotification;
import com.jaltatia.cas.notification.stores.NotificationServiceInstance;
import com.jaltatia.cas.notification.stores.ServiceRegistrationStore;
import com.jaltatia.cas.servercommunication.ServerCommunicationAuthenticationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationSender;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Implementation of ExternalNotificationForwarder that accesses other nodes within the Notification service cluster.
 */
public class ExternalNotificationForwarderRemote implements ExternalNotificationForwarder {
	
	private static final Logger LOGGER = LoggerManager.getLogger(ExternalNotificationForwarderRemote.class.getName());

	/**
	 * One generator shared by all instances and forwarding threads, used only to choose among
	 * candidate servers.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * Thread count comes from a system property and falls back to 5 when the property is unset or
	 * not a valid integer.
	 */
	private final static int FORWARDER_THREAD_POOL_SIZE = Integer.getInteger("com.jaltatia.cas.external.notification.threadpool", 5);

	private final ExecutorService executor;
	private final ServiceRegistrationStore registrationStore;
	private final HTTPServerCommunicationFactory httpServerCommunicationFactory;

	public ExternalNotificationForwarderRemote(ServiceRegistrationStore registrationStore, HTTPServerCommunicationFactory httpServerCommunicationFactory) {
		this(new ScheduledThreadPoolExecutor(FORWARDER_THREAD_POOL_SIZE), registrationStore, httpServerCommunicationFactory);
	}

	/**
	 * The executor can be passed in here, so a subclass can supply its own instead of the default
	 * scheduled pool.
	 */
	protected ExternalNotificationForwarderRemote(ExecutorService executor, ServiceRegistrationStore registrationStore, HTTPServerCommunicationFactory httpServerCommunicationFactory) {
		this.executor = executor;
		this.registrationStore = registrationStore;
		this.httpServerCommunicationFactory = httpServerCommunicationFactory;
	}

	@Override
	public void sendNotificationToService(ForwardedExternalNotification externalNotificationForward) {
		// forward notification asynchronously to a node in the cluster
		executor.execute(() -> doSend(externalNotificationForward));
	}
	
	protected void doSend(ForwardedExternalNotification externalNotificationForward) {
		try {
			// The list is copied because the retry step removes the failed server, and that
			// removal must not touch the collection returned by the store.
			List<NotificationServiceInstance> servers =  new ArrayList<>(registrationStore.getNotificationServers());
			if (servers.isEmpty()) {
				LOGGER.logBuilderWarn("Unable to send notification for ", externalNotificationForward.getNotificationIdentifier(), " : no registered notification servers.");
				return;
			}

			// Example: with servers A (local) and B, the first attempt goes to A; if it fails, A
			// is removed and the retry can only pick B.
			NotificationServiceInstance selectedServer = selectFavoringLocal(servers);
			if (sendToServer(selectedServer, externalNotificationForward)) return;
			
			// With a single registered server there is no alternative, so no retry is made and at
			// most one attempt happens.
			if (servers.size() == 1) {
				LOGGER.logBuilderError("Unable to send notification for ", externalNotificationForward.getNotificationIdentifier(), " : only available host failed.");
			} else {
				// Removing the failed server stops the random retry from choosing it again, which
				// keeps the total at two attempts.
				servers.remove(selectedServer);
				selectedServer = selectAtRandom(servers);
				if (sendToServer(selectedServer, externalNotificationForward)) return;
				LOGGER.logBuilderError("Unable to send notification for ", externalNotificationForward.getNotificationIdentifier(), " : try and retry failed.");
			}
			
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Unable to send notification for identifier ", externalNotificationForward.getNotificationIdentifier(), " - ", e);
		}
	}

	private boolean sendToServer(NotificationServiceInstance selectedServer, ForwardedExternalNotification externalNotificationForward) {
		String fullURI = selectedServer.getServerURI() + "/externalForward";

		// Both exception types map to false, so doSend decides whether to retry; authentication
		// errors get their own log message but are otherwise handled the same.
		try {
			ServerCommunicationSender<ForwardedExternalNotification> httpPoster = httpServerCommunicationFactory.getSender(fullURI, ForwardedExternalNotification.class);
			httpPoster.send(externalNotificationForward);
			LOGGER.logBuilderFine("External notifications for ", externalNotificationForward.getNotificationIdentifier(), " sent to ", selectedServer.getServerFqdn());
			return true;
			
		} catch (ServerCommunicationAuthenticationException e) {
			LOGGER.logException(e, "Authentication error forwarding external notification for ", externalNotificationForward.getNotificationIdentifier(), " to ", selectedServer.getServerFqdn(), " : ", e);
			return false;

		} catch (ServerCommunicationException e) {
			LOGGER.logException(e, "Error forwarding external notification for ", externalNotificationForward.getNotificationIdentifier(), " to ", selectedServer.getServerFqdn(), " : ", e);
			return false;
		}
	}

	private NotificationServiceInstance selectFavoringLocal(List<NotificationServiceInstance> servers) {
		// A lone server is returned directly, without comparing host names.
		if (servers.size() == 1) return servers.get(0);
		for (NotificationServiceInstance server : servers) {
			// The first server whose FQDN equals the local host's wins; if none matches, the
			// choice is random.
			if (ClusterConstants.LOCAL_FQDN.equals(server.getServerFqdn())) return server;
		}
		return selectAtRandom(servers);
	}
	
	private NotificationServiceInstance selectAtRandom(List<NotificationServiceInstance> servers) {
		// nextInt(size) yields 0 to size-1. Callers never pass an empty list: doSend returns early
		// when there are no servers, and it retries only when at least two servers remained before
		// the removal.
		return servers.get(RANDOM.nextInt(servers.size()));
	}
}
