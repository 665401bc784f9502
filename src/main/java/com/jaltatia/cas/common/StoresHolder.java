/*
 * Hands out one shared instance of each platform store and data-access object, each built lazily
 * by the holder-class idiom. A nested class's static INSTANCE is set only when its getter first
 * touches that class, and the JVM runs that class initialization once and under a lock, so
 * concurrent first calls all get the same object. Every store except the configuration cache is
 * built on the single SessionFactory from SessionFactoryInit; the cache instead wraps the shared
 * ConfigurationStore. No call order is needed, and a store that is never requested is never built.
 */
package com.jaltatia.cas.common;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.SystemPropertyDAOImpl;
import com.jaltatia.cas.datastore.TlsConfigurationDAOImpl;
import com.jaltatia.cas.directory.picture.store.PictureMetaDataStore;
import com.jaltatia.cas.phonenumber.dao.DeletedUserStore;
import com.jaltatia.cas.phonenumber.dao.EmailDnStore;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;
import com.jaltatia.cas.phonenumber.dao.impl.PhoneNumberStoreImpl;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

/**
 * Shared instances of the platform stores, all on one {@link SessionFactory}; each is created
 * on first use.
 */
public final class StoresHolder {

    /**
     * Nothing outside the other holders reads this, so the session factory is created just before
     * whichever store is requested first, and every later store reuses it.
     */
    private static final class SessionFactoryInit {
        private static final SessionFactory INSTANCE = new SessionFactory();
    }

    private static final class ConfigurationStoreInit {
        private static final ConfigurationStore INSTANCE = new ConfigurationStore(SessionFactoryInit.INSTANCE);
    }

    /**
     * Initializing this holder also initializes ConfigurationStoreInit, so the cache wraps the
     * same store object that getConfigurationStore returns.
     */
    private static final class ConfigurationCacheInit {
        private static final ConfigurationCache INSTANCE = new ConfigurationCache(ConfigurationStoreInit.INSTANCE);
    }

    private static final class TlsConfigurationDAOInit {
        private static final TlsConfigurationDAOImpl INSTANCE = new TlsConfigurationDAOImpl(SessionFactoryInit.INSTANCE);
    }

    private static final class SystemPropertyDAOInit {
        private static final SystemPropertyDAOImpl INSTANCE = new SystemPropertyDAOImpl(SessionFactoryInit.INSTANCE);
    }

    private static final class LdapAttrMappingsStoreInit {
        private static final LdapAttributeMappingsDataStore INSTANCE =
                new LdapAttributeMappingsDataStore(SessionFactoryInit.INSTANCE);
    }

    private static final class HandleDataStoreInit {
        private static final HandleStore INSTANCE = new HandleStore(SessionFactoryInit.INSTANCE);
    }

    private static final class EmailToDNStoreInit {
        private static final EmailDnStore INSTANCE = new EmailDnStore(SessionFactoryInit.INSTANCE);
    }

    /**
     * The object is a PhoneNumberStoreImpl, but callers get it only through the PhoneNumberStore
     * type that getPhoneNumberDataStore declares.
     */
    private static final class PhoneNumberDataStoreInit {
        private static final PhoneNumberStore INSTANCE = new PhoneNumberStoreImpl(SessionFactoryInit.INSTANCE);
    }

    private static final class DeletedUserStoreInit {
        private static final DeletedUserStore INSTANCE = new DeletedUserStore(SessionFactoryInit.INSTANCE);
    }

    private static final class PersonalInformationStoreInit {
        private static final PersonalInformationStore INSTANCE = new PersonalInformationStore(SessionFactoryInit.INSTANCE);
    }

    private static final class PictureMetaDataStoreInit {
        private static final PictureMetaDataStore INSTANCE = new PictureMetaDataStore(SessionFactoryInit.INSTANCE);
    }

    private StoresHolder() {
    }

    /**
     * If a store's constructor throws, its holder class fails to initialize and is not retried:
     * the first call to that getter gets ExceptionInInitializerError, and every later call gets
     * NoClassDefFoundError.
     */
    public static ConfigurationStore getConfigurationStore() {
        return ConfigurationStoreInit.INSTANCE;
    }

    public static ConfigurationCache getConfigurationCache() {
        return ConfigurationCacheInit.INSTANCE;
    }

    public static TlsConfigurationDAOImpl getTlsConfigurationDAO() {
        return TlsConfigurationDAOInit.INSTANCE;
    }

    public static SystemPropertyDAOImpl getSystemPropertyDAO() {
        return SystemPropertyDAOInit.INSTANCE;
    }

    public static LdapAttributeMappingsDataStore getLdapAttrMappingsStore() {
        return LdapAttrMappingsStoreInit.INSTANCE;
    }

    public static HandleStore getHandleDataStore() {
        return HandleDataStoreInit.INSTANCE;
    }

    public static EmailDnStore getEmailToDNStore() {
        return EmailToDNStoreInit.INSTANCE;
    }

    public static PhoneNumberStore getPhoneNumberDataStore() {
        return PhoneNumberDataStoreInit.INSTANCE;
    }

    public static DeletedUserStore getDeletedUserStore() {
        return DeletedUserStoreInit.INSTANCE;
    }

    public static PersonalInformationStore getPersonalInformationStore() {
        return PersonalInformationStoreInit.INSTANCE;
    }

    public static PictureMetaDataStore getPictureMetaDataStore() {
        return PictureMetaDataStoreInit.INSTANCE;
    }
}
