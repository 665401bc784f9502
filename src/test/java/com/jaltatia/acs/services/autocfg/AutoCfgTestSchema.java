package com.jaltatia.acs.services.autocfg;

import com.jaltatia.acs.datalayer.dao.impl.AgentConfigurationDaoImpl;
import com.jaltatia.acs.datalayer.dao.impl.AutoCfgParmsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ConfigurationsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.DynamicConfigMetadataDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.PlatformConfigDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SIPUserConfigurationDaoImpl;
import com.jaltatia.acs.datalayer.dao.impl.SettingsExceptionsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SplitDnsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.StaticProviderDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SyncTimeDAOImpl;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.UpgradeStep;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: creates, in the Cassandra of the project's scripts, the tables of the stores the
 * auto-configuration service uses, by running those stores' own upgrade steps. Every step checks
 * for what it creates, so running them again (or after the program's own upgrade) changes nothing.
 * The steps are run in passes until none fails, since a column step needs its table first.
 */
public final class AutoCfgTestSchema {

    /** ConfigurationStore makes the CAS_Common_Data keyspace that IViewDataStore's table needs */
    private static final Class<?>[] STORES = { ConfigurationStore.class, AutoCfgParmsDAOImpl.class,
            StaticProviderDAOImpl.class, ConfigurationsDAOImpl.class, SyncTimeDAOImpl.class, SettingsExceptionsDAOImpl.class,
            PlatformConfigDAOImpl.class, SIPUserConfigurationDaoImpl.class, AgentConfigurationDaoImpl.class,
            SplitDnsDAOImpl.class, DynamicConfigMetadataDAOImpl.class, IViewDataStore.class };

    private static boolean created = false;

    private AutoCfgTestSchema() {
    }

    public static synchronized void create() throws Exception {
        if (created) {
            return;
        }
        SessionFactory sessionFactory = new SessionFactory();
        List<UpgradeStep> pending = new ArrayList<>();
        for (Class<?> store : STORES) {
            for (Method method : store.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers())
                        && parameters.length == 3 && parameters[0] == SessionFactory.class
                        && parameters[1] == String.class && parameters[2] == String.class) {
                    Object steps = method.invoke(null, sessionFactory, "test_a", "test_b");
                    if (steps instanceof UpgradeStep) {
                        pending.add((UpgradeStep) steps);
                    } else if (steps instanceof Iterable) {
                        ((Iterable<?>) steps).forEach(step -> pending.add((UpgradeStep) step));
                    }
                }
            }
        }
        PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
        Exception last = null;
        for (int pass = 0; pass < 4 && !pending.isEmpty(); pass++) {
            List<UpgradeStep> failed = new ArrayList<>();
            for (UpgradeStep step : pending) {
                try {
                    step.runUpgrade(quiet);
                } catch (Exception e) {
                    failed.add(step);
                    last = e;
                }
            }
            pending.clear();
            pending.addAll(failed);
        }
        if (!pending.isEmpty()) {
            throw last;
        }
        created = true;
    }
}
