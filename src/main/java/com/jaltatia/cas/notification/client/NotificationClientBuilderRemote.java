/*
 * Collects the collaborators a NotificationClient needs and passes itself to the
 * NotificationClient constructor in build(). Setters store caller-supplied overrides. The
 * protected getters fill any field that is still null with a default on first call and cache it,
 * so later calls return the same object. Defaults are shared across dependents: one
 * ServiceRegistrationStore feeds both the service registry and the external forwarder, and one
 * authentication token and one hostname verifier feed both the HTTP sender and the external
 * forwarder. Setters therefore need to run before any getter that depends on them, because objects
 * already built keep the earlier value.
 */
package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.datastore.ConfigurationProvider;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationPerfPegs;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationPerfPegsNoOp;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationReceiver;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationSender;
import com.jaltatia.cas.notification.registry.NotificationServiceRegistry;
import com.jaltatia.cas.notification.stores.NotificationSubscriptionStore;
import com.jaltatia.cas.notification.stores.ServiceRegistrationStore;
import com.jaltatia.cas.notification.subscription.SubscriptionHandler;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;

import javax.net.ssl.HostnameVerifier;

/**
 * Builder for the {@link NotificationClient}
 */
public class NotificationClientBuilderRemote extends NotificationClientBuilder
{

  /**
   * Identity and base address of this server, fixed at construction; the URI is the prefix of the
   * callback address given to the service registry.
   */
  private final String serverUUID;
  private final String serverURI;

  /**
   * Left null unless set, in which case getAuthenticationToken generates a token and stores it
   * here.
   */
  private String authenticationToken;

  private ServiceRegistrationStore serviceRegistrationStore;
  private NotificationServiceRegistry notificationServiceRegistry;
  private CallbackHandler callbackHandler;
  private NotificationServiceForwarder notificationServiceForwarder;
  private HTTPNotificationSender httpSender;
  private HostnameVerifier hostnameVerifier;
  private SubscriptionHandler subscriptionHandler;
  private HTTPNotificationReceiver httpNotificationReceiver;
  private HTTPNotificationPerfPegs httpNotificationPerfPegs;
  private ConfigurationStore configurationStore;
  private ConfigurationProvider configurationProvider;
  private ExternalNotificationForwarder externalNotificationForwarder;

  /**
   * Private, so instances come only from builder(); the UUID and URI are stored as given.
   */
  private NotificationClientBuilderRemote(String serverUUID,
                                          String serverURI)
  {
    this.serverUUID = serverUUID;
    this.serverURI = serverURI;
  }

  /**
   * Static method to begin building the {@link NotificationClientBuilderRemote}
   *
   * @param serverUUID
   * @param serverURI
   * @return a {@link NotificationClientBuilderRemote} instance
   */
  public static NotificationClientBuilderRemote builder(String serverUUID,
                                                        String serverURI)
  {
    return new NotificationClientBuilderRemote(serverUUID, serverURI);
  }

  @Override
  public NotificationClient build()
  {
    // Passes the builder itself rather than ready-made collaborators; no getter is called here, so
    // no default has been created at this point.
    return new NotificationClient(this);
  }

  public NotificationClientBuilderRemote configurationProvider(ConfigurationProvider configurationProvider)
  {
    this.configurationProvider = configurationProvider;
    return this;
  }

  public NotificationClientBuilderRemote configurationStore(ConfigurationStore configurationStore)
  {
    this.configurationStore = configurationStore;
    return this;
  }

  public NotificationClientBuilderRemote notificationServiceRegistry(NotificationServiceRegistry notificationServiceRegistry)
  {
    this.notificationServiceRegistry = notificationServiceRegistry;
    return this;
  }

  public NotificationClientBuilderRemote notificationServiceForwarder(NotificationServiceForwarder forwarder)
  {
    notificationServiceForwarder = forwarder;
    return this;
  }

  public NotificationClientBuilderRemote authenticationToken(String authenticationToken)
  {
    this.authenticationToken = authenticationToken;
    return this;
  }

  public NotificationClientBuilderRemote httpNotificationReceiver(HTTPNotificationReceiver httpNotificationReceiver)
  {
    this.httpNotificationReceiver = httpNotificationReceiver;
    return this;
  }

  public NotificationClientBuilderRemote httpNotificationPerfPegs(HTTPNotificationPerfPegs httpNotificationPerfPegs)
  {
    this.httpNotificationPerfPegs = httpNotificationPerfPegs;
    return this;
  }

  public NotificationClientBuilderRemote subscriptionHandler(SubscriptionHandler subscriptionHandler)
  {
    this.subscriptionHandler = subscriptionHandler;
    return this;
  }

  @Override
  protected ConfigurationProvider getConfigurationProvider()
  {
    // With no provider set, the configuration store also serves as the provider, and both getters
    // then return the same object.
    if (configurationProvider == null)
    {
      configurationProvider = getConfigurationStore();
    }
    return configurationProvider;
  }

  @Override
  protected CallbackHandler getCallbackHandler()
  {
    if (callbackHandler == null)
    {
      // The handler is built around the registry from getNotificationServiceRegistry, which
      // creates that registry and its store first if needed.
      callbackHandler = new CallbackHandler(getNotificationServiceRegistry());
    }
    return callbackHandler;
  }

  @Override
  protected NotificationServiceForwarder getNotificationServiceForwarder()
  {
    if (notificationServiceForwarder == null)
    {
      // Creating the default forwarder pulls in the subscription handler, the HTTP sender and the
      // external forwarder, and through them the token, the hostname verifier and the perf pegs.
      notificationServiceForwarder = new SubscriptionBasedNotificationServiceForwarder(getSubscriptionHandler(), getHTTPSender(), getExternalNotificationForwarder());
    }
    return notificationServiceForwarder;
  }

  @Override
  protected NotificationServiceRegistry getNotificationServiceRegistry()
  {
    if (notificationServiceRegistry == null)
    {
      // The callback address is the server URI with "/notificationClient" appended, the same
      // prefix as NotificationClientResource.NOTIFICATION_PATH; a URI "X" becomes
      // "X/notificationClient", and a URI ending in a slash gives a double slash.
      notificationServiceRegistry = new NotificationServiceRegistry(getServiceRegistrationStore(), getServerUUID(),
          getServerURI() + "/notificationClient");
    }
    return notificationServiceRegistry;
  }

  protected String getServerUUID()
  {
    return serverUUID;
  }

  protected String getServerURI()
  {
    return serverURI;
  }

  protected ServiceRegistrationStore getServiceRegistrationStore()
  {
    if (serviceRegistrationStore == null)
    {
      // Created once and shared; the registry and the external forwarder both take this instance.
      serviceRegistrationStore = new ServiceRegistrationStore();
    }
    return serviceRegistrationStore;
  }

  protected ConfigurationStore getConfigurationStore()
  {
    if (configurationStore == null)
    {
      configurationStore = new ConfigurationStore();
    }
    return configurationStore;
  }

  protected HostnameVerifier getHostnameVerifier()
  {
    if (hostnameVerifier == null)
    {
      // The verifier comes from the configuration store, so a store set through
      // configurationStore(...) decides it.
      hostnameVerifier = getConfigurationStore().getHostnameVerifier();
    }
    return hostnameVerifier;
  }

  protected String getAuthenticationToken()
  {
    if (authenticationToken == null)
    {
      // Generated once and cached, so the HTTP sender and the external forwarder present the same
      // token.
      authenticationToken = ClusterStore.generateAuthenticationToken();
    }
    return authenticationToken;
  }

  protected HTTPNotificationSender getHTTPSender()
  {
    if (httpSender == null)
    {
      // The sender is identified by this server's UUID and the local FQDN constant, and receives
      // whatever getHttpNotificationReceiver returns.
      httpSender = new HTTPNotificationSender(getServerUUID(), ClusterConstants.LOCAL_FQDN, getAuthenticationToken(), getHttpNotificationReceiver(),
          getHostnameVerifier(), getHttpNotificationPerfPegs());
    }
    return httpSender;
  }

  protected ExternalNotificationForwarder getExternalNotificationForwarder()
  {
    if (externalNotificationForwarder == null)
    {
      // Uses the same registration store as the registry, and builds its own HTTP communication
      // factory from the local FQDN, the shared token and the hostname verifier.
      externalNotificationForwarder = new ExternalNotificationForwarderRemote(getServiceRegistrationStore(), new HTTPServerCommunicationFactory(
          ClusterConstants.LOCAL_FQDN, getAuthenticationToken(), getHostnameVerifier(), true));
    }
    return externalNotificationForwarder;
  }

  protected HTTPNotificationPerfPegs getHttpNotificationPerfPegs()
  {
    if (httpNotificationPerfPegs == null)
    {
      // Defaults to a no-op implementation when none was set.
      httpNotificationPerfPegs = new HTTPNotificationPerfPegsNoOp();
    }
    return httpNotificationPerfPegs;
  }

  protected HTTPNotificationReceiver getHttpNotificationReceiver()
  {
    // No default is created here; the result is whatever httpNotificationReceiver(...) set, or
    // null.
    return httpNotificationReceiver;
  }

  protected SubscriptionHandler getSubscriptionHandler()
  {
    if (subscriptionHandler == null)
    {
      // Defaults to a new NotificationSubscriptionStore, used as the SubscriptionHandler.
      subscriptionHandler = new NotificationSubscriptionStore();
    }
    return subscriptionHandler;
  }

}
