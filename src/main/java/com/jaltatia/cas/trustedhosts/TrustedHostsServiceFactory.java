/*
 * Lazily created singleton that holds one TrustedHostsService over a default TrustedHostsStore, so
 * every caller shares one service and one store.
 */
package com.jaltatia.cas.trustedhosts;

public class TrustedHostsServiceFactory {

    /**
     * The holder class is initialized only when getFactory first touches it, and Java class
     * initialization runs once.
     */
    private static class TrustedHostsServiceFactoryHolder {
        private static TrustedHostsServiceFactory defaultFactory = new TrustedHostsServiceFactory();
    }

    public static TrustedHostsServiceFactory getFactory() {
        return TrustedHostsServiceFactoryHolder.defaultFactory;
    }

    private TrustedHostsService trustedHostsService;

    private TrustedHostsServiceFactory() {
        trustedHostsService = new TrustedHostsService(new TrustedHostsStore());
    }

    public TrustedHostsService getTrustedHostsService() {
        return trustedHostsService;
    }
}
