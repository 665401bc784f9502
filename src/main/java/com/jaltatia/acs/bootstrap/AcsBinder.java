/*
 * Connects Jersey's HK2 injection to the ACS services. configure binds Spring beans from
 * AcsContext and the stores from StoresHolder as lazily created singletons through
 * SupplierFactory. It binds the performance peg, the overload controller and a service checker as
 * ready instances, and binds ProxyHostInfo per request. registerWith must be called while the
 * resource config is built, because it registers this binder and wires the contacts' websocket
 * notification holders straight away. The static overload controller is the one object shared with
 * AcsBootStrap.
 */
package com.jaltatia.acs.bootstrap;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.audit.perf.ACSPerfPegSingleton;
import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.helper.PersonCorrelator;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.services.contacts.core.SearchService;
import com.jaltatia.acs.services.contacts.notifications.ContactsGroupWebsocketNotificationHolder;
import com.jaltatia.acs.services.contacts.notifications.GetContactsWebsocketNotificationHolder;
import com.jaltatia.acs.services.contacts.notifications.SearchWebsocketNotificationHolder;
import com.jaltatia.acs.services.picture.core.PictureService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.services.webdeployment.core.WebDeploymentFileSaverService;
import com.jaltatia.acs.utils.AadsServiceChecker;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.NotificationClient;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationRESTResource;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationReceiver;
import com.jaltatia.cas.notification.longpoll.jersey.LongPollManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.session.provider.ProxyHostInfo;
import com.jaltatia.cas.session.provider.ProxyHostInfoFactory;

import java.util.function.Supplier;

import javax.inject.Singleton;

import org.glassfish.hk2.api.Factory;
import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.process.internal.RequestScoped;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Makes the ACS services injectable (@Context / @Inject) into the REST resources and providers of
 * the Jersey application. Each Spring bean of {@link AcsContext} and each store is looked up once,
 * when it is first injected.
 */
public class AcsBinder extends AbstractBinder {

    private static final Logger LOGGER = LoggerManager.getLogger(AcsBinder.class.getName());

    /**
     * One controller for the whole application: the resources consult it and the overload audit of
     * {@link AcsBootStrap} updates it.
     */
    private static final OverloadControllerService OVERLOAD_CONTROLLER_SERVICE =
            new OverloadControllerService(ACSPerfPegSingleton.getACSPerfPeg());

    /**
     * AcsBootStrap uses this to reach the very instance that configure binds for injection, so the
     * audits and the resources share its state.
     */
    public static OverloadControllerService getOverloadControllerService() {
        return OVERLOAD_CONTROLLER_SERVICE;
    }

    /**
     * Registers this binder, the notification client's callback resources and the receiver of the
     * cluster's notifications with the application, and the contacts' websocket notification
     * services with the notification client.
     */
    public void registerWith(ResourceConfig resourceConfig) {
        // Registering the binder is what makes Jersey call configure() when the application's
        // injection is set up.
        resourceConfig.register(this);
        // These beans are fetched immediately, unlike the lazy bindings in configure, so
        // AcsContext must already be loaded when the resource config is built.
        NotificationClient notificationClient = (NotificationClient) AcsContext.getBean("notificationClient");
        notificationClient.registerWithApplication(resourceConfig);
        resourceConfig.register(HTTPNotificationRESTResource.class);
        // The same contactService instance is passed to both the contacts holder and the
        // contact-group holder; the search holder's registerService takes no service.
        ContactService contactService = (ContactService) AcsContext.getBean("contactService");
        ((GetContactsWebsocketNotificationHolder) AcsContext.getBean("getContactsWebsocketNotificationHolder"))
                .registerService(contactService);
        ((SearchWebsocketNotificationHolder) AcsContext.getBean("searchWebsocketNotificationHolder"))
                .registerService();
        ((ContactsGroupWebsocketNotificationHolder) AcsContext.getBean("contactGroupWebsocketNotificationHolder"))
                .registerService(contactService);
        LOGGER.info("ACS notification services registered");
    }

    @Override
    protected void configure() {
        // Each bindBean call maps a Spring bean name to an injectable type. If the bean has a
        // different type, the type.cast in bindBean throws ClassCastException at first injection,
        // not at startup.
        bindBean("contactService", ContactService.class);
        bindBean("searchService", SearchService.class);
        bindBean("userService", UserServiceIface.class);
        bindBean("personCorrelator", PersonCorrelator.class);
        bindBean("longPollManager", LongPollManager.class);
        bindBean("notificationClient", NotificationClient.class);
        bindBean("httpNotificationReceiver", HTTPNotificationReceiver.class);
        bindBean(PictureService.PICTURE_SVC, PictureService.class);
        // Bound as finished instances, so every injection point receives these exact objects; the
        // AadsServiceChecker is created once per binder.
        bind(ACSPerfPegSingleton.getACSPerfPeg()).to(ACSPerfPeg.class);
        bind(OVERLOAD_CONTROLLER_SERVICE).to(OverloadControllerService.class);
        bind(new AadsServiceChecker()).to(AadsServiceChecker.class);
        // The supplier runs at first injection and the singleton scope keeps its result, so
        // StoresHolder must have its stores ready before the first request that injects one.
        bindFactory(new SupplierFactory<>(StoresHolder::getConfigurationStore)).to(ConfigurationStore.class)
                .in(Singleton.class);
        bindFactory(new SupplierFactory<>(StoresHolder::getConfigurationCache)).to(ConfigurationCache.class)
                .in(Singleton.class);
        bindFactory(new SupplierFactory<>(StoresHolder::getHandleDataStore)).to(HandleStore.class)
                .in(Singleton.class);
        // A class binding in request scope: HK2 creates ProxyHostInfoFactory itself and asks it
        // for a fresh ProxyHostInfo within each request.
        bindFactory(ProxyHostInfoFactory.class).to(ProxyHostInfo.class).in(RequestScoped.class);
        // This bean comes from WebdeploymentBootStrap's context, not from AcsContext.
        bindFactory(new SupplierFactory<>(() -> (WebDeploymentFileSaverService) WebdeploymentBootStrap
                .getBean("webDeploymentFileSaverService"))).to(WebDeploymentFileSaverService.class).in(Singleton.class);
    }

    /**
     * Wraps the lookup in a supplier, so the bean is fetched and cast only when first injected and
     * then kept as a singleton.
     */
    private <T> void bindBean(String beanName, Class<T> type) {
        bindFactory(new SupplierFactory<>(() -> type.cast(AcsContext.getBean(beanName)))).to(type).in(Singleton.class);
    }

    /**
     * Provides a service on first use, from the supplier given.
     */
    private static final class SupplierFactory<T> implements Factory<T> {

        private final Supplier<T> supplier;

        SupplierFactory(Supplier<T> supplier) {
            this.supplier = supplier;
        }

        @Override
        public T provide() {
            // HK2 calls this each time it needs an instance; because every binding in configure is
            // singleton-scoped, that happens once per binding.
            return supplier.get();
        }

        /**
         * Left empty: the instances come from Spring or StoresHolder, and this factory does not
         * release them.
         */
        @Override
        public void dispose(T instance) {
        }
    }
}
