/*
 * Lazily picks which KeyspaceNameResolver bean to use and caches it, so every later caller gets
 * that same instance. The choice is made on the first call to getKeyspaceNameResolver, using the
 * AADS install checks. The bean itself is fetched by name from AcsContext.
 */
package com.jaltatia.acs.datalayer.keyspace;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.keyspace.impl.DynamicKeyspaceNameResolver;
import com.jaltatia.acs.datalayer.keyspace.impl.StaticKeyspaceNameResolver;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

/**
 * This factory provides an instance of {@link KeyspaceNameResolver} based on
 * whether install type is AADS or not.
 */
public final class KeyspaceNameResolverFactory {
    private static final Logger LOGGER = LoggerManager.getLogger(KeyspaceNameResolverFactory.class.getName());
    private static final String DYNAMIC_KEYSPACE_NAME_RESOLVER_BEAN = "dynamicKeyspaceNameResolver";
    private static final String STATIC_KEYSPACE_NAME_RESOLVER_BEAN = "staticKeyspaceNameResolver";
    /**
     * Cached resolver. It stays null until the first getKeyspaceNameResolver call fills it and is
     * not reassigned after that.
     */
    private static KeyspaceNameResolver keyspaceNameResolver;

    private KeyspaceNameResolverFactory() {

    }

    public static KeyspaceNameResolver getKeyspaceNameResolver() {
        LOGGER.logBuilderFine("getKeyspaceNameResolver entered....");
        // The outer check skips locking once the resolver is set. The inner check, made under the
        // class lock, stops two racing first callers from both fetching a bean.
        if (null == keyspaceNameResolver) {
            synchronized (KeyspaceNameResolverFactory.class) {
                if (null == keyspaceNameResolver) {
                    // Dynamic resolution is used only for an AADS install without local Cassandra.
                    // Any other combination, including a non-AADS install, gets the static
                    // resolver. Each cast throws ClassCastException if the named bean has another
                    // type.
                    if (AADSUtils.isAADSInstall() && (!AADSUtils.isAADSLocalCassandraEnabled())) {
                        keyspaceNameResolver = (DynamicKeyspaceNameResolver)AcsContext
                                .getBean(DYNAMIC_KEYSPACE_NAME_RESOLVER_BEAN);
                    } else {
                        keyspaceNameResolver = (StaticKeyspaceNameResolver)AcsContext
                                .getBean(STATIC_KEYSPACE_NAME_RESOLVER_BEAN);
                    }
                }
            }
        }
        LOGGER.logBuilderFine("KeyspaceNameResolverFactory : returning keyspaceNameResolver ", keyspaceNameResolver);
        return keyspaceNameResolver;

    }

}
