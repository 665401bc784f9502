package com.jaltatia.acs.ivew.service.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.ivew.service.IViewXml;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.w3c.dom.Element;

/**
 * Runs against the Cassandra of the project's scripts (-Dcom.jaltatia.aem.install.dir=<project
 * root>) and the iView stand-in of scripts/iview-standin.sh (stream on 127.0.0.1:9016, XML service
 * on http://127.0.0.1:9017/xmlservice).
 */
class IViewSyncServiceImplTest {

    /**
     * One factory, made in the setup, serves the schema upgrade and every store built by the
     * tests.
     */
    private static SessionFactory sessionFactory;

    @BeforeAll
    static void createSchemaAndPointAtStandin() throws Exception {
        sessionFactory = new SessionFactory();
        // Runs the upgrade steps in the order they are added, with the configuration keyspace
        // first.
        new SchemaUpgrade("iview-sync-test", sessionFactory)
                .add(ConfigurationStore::createInitialUpgradeSteps) // the CAS_Common_Data keyspace
                .add(IViewDataStore::createInitialUpgradeSteps)
                .add(IViewHistoryDatastoreImpl::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        Map<String, String> parameters = new HashMap<>();
        parameters.put(IViewParms.IVIEW_ADDRESS.name(), "127.0.0.1");
        parameters.put(IViewParms.PORT_NUMBER.name(), "9016");
        parameters.put(IViewParms.IS_SECURED.name(), "N");
        parameters.put(IViewParms.IVIEW_VERSION.name(), "9.0");
        new IViewDataStore(sessionFactory).saveParameters(parameters);
        if (System.getProperty(IViewSearchService.SERVICE_URL_PROPERTY) == null) {
            System.setProperty(IViewSearchService.SERVICE_URL_PROPERTY, "http://127.0.0.1:9017/xmlservice");
        }
    }

    @Test
    void userChangedOnTheServerIsStored() throws Exception {
        String login = "sync-" + UUID.randomUUID();
        String userId = createUser(login);
        IViewHistoryDatastoreImpl history = new IViewHistoryDatastoreImpl(sessionFactory);
        IViewLuceneDaoImpl index = new IViewLuceneDaoImpl(history);
        IViewSyncServiceImpl sync = new IViewSyncServiceImpl(new IViewDataStore(sessionFactory), history, index);
        try {
            sync.scheduleCacheResync();
            waitFor(sync::isConnected);
            // Waits for the first load to bring the user into history, so the modification below
            // can only reach the store by following the server's changes.
            waitFor(() -> history.searchUserById("999", userId) != null);

            Element modify = IViewXml.newRequest("Modify_User_Request");
            Element user = IViewXml.append(modify, "User", null);
            IViewXml.append(user, "UserId", userId);
            IViewXml.append(user, "FirstName", "Changed");
            // The change is made only on the server. No further resync is scheduled, so the stored
            // first name changes only if the running sync picks up the modification.
            post(modify);

            waitFor(() -> "Changed".equals(history.searchUserById("999", userId).getFirstName()));
            UpsUserType stored = history.searchUserById("999", userId);
            assertEquals(login + "@example.com", stored.getEMail());
            // The index is searched by e-mail with a null member id and must give the same user id
            // as the history store.
            assertEquals(userId, index.searchUserByMemberIdAndEmail(null, login + "@example.com").getUserId());
        } finally {
            sync.stop();
        }
    }

    /** The user's page is longer than one read of the connection, which splits a character. */
    @Test
    void nonAsciiNameIsStoredIntact() throws Exception {
        // 3000 CJK characters take three bytes each in UTF-8, 9000 bytes in all. A page this long
        // arrives in several reads, and a read boundary can fall inside a character.
        String name = "山田".repeat(1500);
        String userId = createUser("sync-" + UUID.randomUUID(), name);
        IViewHistoryDatastoreImpl history = new IViewHistoryDatastoreImpl(sessionFactory);
        IViewSyncServiceImpl sync = new IViewSyncServiceImpl(new IViewDataStore(sessionFactory), history,
                new IViewLuceneDaoImpl(history));
        try {
            sync.scheduleCacheResync();
            waitFor(() -> history.searchUserById("999", userId) != null);
            // Equality shows that multi-byte sequences split across reads are joined again before
            // decoding.
            assertEquals(name, history.searchUserById("999", userId).getFirstName());
        } finally {
            sync.stop();
        }
    }

    /** With the iView parameters stored, the program's service connects when its context starts. */
    @Test
    void serviceOfTheProgramConnectsAtStart() throws Exception {
        // The context is closed by try-with-resources, which ends the beans it started.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("acs-context.xml")) {
            // getSingleton returns only an instance that already exists, so null means the bean
            // was not created when the context started.
            IViewSyncService sync = (IViewSyncService) context.getBeanFactory().getSingleton("IViewSyncService");
            assertNotNull(sync, "not created at start");
            waitFor(sync::isConnected);
        }
    }

    /**
     * 100 tries at 100 ms. The condition is checked once more in the assertion, so a condition met
     * on the last try still passes, and any exception from it fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call(), "condition not met within 10 s");
    }

    private static String createUser(String login) throws Exception {
        return createUser(login, "Original");
    }

    /**
     * Unlike the search test's createUser, no VirtualRoom is added.
     */
    private static String createUser(String login, String firstName) throws Exception {
        Element request = IViewXml.newRequest("Create_User_Request");
        Element user = IViewXml.append(request, "User", null);
        IViewXml.append(user, "MemberId", "999");
        IViewXml.append(user, "FirstName", firstName);
        IViewXml.append(user, "LastName", "Lee");
        IViewXml.append(user, "LoginID", login);
        IViewXml.append(user, "EMail", login + "@example.com");
        return IViewXml.text(post(request), "UserId");
    }

    private static Element post(Element request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty(IViewSearchService.SERVICE_URL_PROPERTY)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(IViewXml.serialize(request).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return IViewXml.message(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
