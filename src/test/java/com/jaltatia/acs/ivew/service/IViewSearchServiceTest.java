package com.jaltatia.acs.ivew.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.sync.IViewSyncService;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.notifications.NotificationEvent;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.contacts.core.impl.ContactSearchServiceImpl;
import com.jaltatia.acs.services.contacts.notifications.SearchNotification;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;
import com.jaltatia.cas.common.DeploymentType;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Runs against the iView stand-in of scripts/iview-standin.sh (XML service on
 * http://127.0.0.1:9017/xmlservice unless -Dcom.jaltatia.iview.xmlservice.url says otherwise).
 */
class IViewSearchServiceTest {

    private final IViewSearchService service = new IViewSearchService(null, null);

    @BeforeAll
    static void pointAtStandin() {
        // A URL given on the command line is kept; the default is set only when the property is
        // absent.
        if (System.getProperty(IViewSearchService.SERVICE_URL_PROPERTY) == null) {
            System.setProperty(IViewSearchService.SERVICE_URL_PROPERTY, "http://127.0.0.1:9017/xmlservice");
        }
    }

    @Test
    void searchFindsTheUserWithItsVirtualRoom() throws Exception {
        String login = "search-" + UUID.randomUUID();
        String userId = createUser(login, "Ann", "61234");

        // Member id "999" is the MemberId that createUser writes.
        UpsUserType user = service.searchUserWithVR("999", userId);

        assertEquals("Ann", user.getFirstName());
        assertEquals(login + "@example.com", user.getEMail());
        // The first virtual room is the single one createUser adds, numbered 61234.
        assertEquals("61234", user.getVirtualRooms().get(0).getNumber());
    }

    @Test
    void roomChangeTheServerRefusesIsAnIViewUpdateError() {
        CEException refused = assertThrows(CEException.class,
                () -> service.updateVirtualRoom("999", "no-such-room", true, new VirtualRoomXmlType()));

        assertEquals(Error_CE.ERROR_CE_4029, refused.getErrorCe());
    }

    /**
     * The iView search of the contact resource finds the server's users; the iView service that the
     * user details and preferences use is off outside a CONF deployment, as its callers take it.
     */
    @Test
    void iViewSearchFindsTheServersUsersAndTheServiceIsOnOnlyInAConfDeployment() throws Exception {
        String login = "conf-" + UUID.randomUUID();
        TopLevelCriteria users = createUserOfTheProgram(login);
        DirectoryService directory = (DirectoryService) AcsContext.getBean("directoryService");
        IViewSearchService service = (IViewSearchService) AcsContext.getBean("iViewSearchService");
        String previous = StoresHolder.getConfigurationStore().getDeploymentType();
        try {
            // With no deployment type, searchIViewOnly still finds the user while isServiceEnabled
            // reports false. Only CONF turns the service on.
            setDeploymentType(null);
            assertEquals(login, directory.searchIViewOnly(users, new TopLevelCriteria(), "999", 10)
                    .getUsers().get(0).getLoginID());
            assertFalse(service.isServiceEnabled());

            setDeploymentType(DeploymentType.CONF.name());
            assertTrue(service.isServiceEnabled());
        } finally {
            // Restored even when an assertion fails, so later tests see the original type.
            setDeploymentType(previous);
        }
    }

    /**
     * The asynchronous contact search as the contact resource starts it (searchDirectory, ALL
     * criteria) in a CONF deployment: the directory finds nobody, the iView part finds the user; it
     * reaches the client with the iView provenance, and the last notification ends the search.
     */
    @Test
    void iViewPartOfTheContactSearchDeliversTheUserAndEndsTheSearch() throws Exception {
        String login = "async-" + UUID.randomUUID();
        createUserOfTheProgram(login);
        List<SearchNotification> sent = new CopyOnWriteArrayList<>();
        ContactSearchServiceImpl search = (ContactSearchServiceImpl) AcsContext.getBean("searchService");
        // Replaces the notification processor with one that only collects each notification's
        // contents. The list is a CopyOnWriteArrayList because the search delivers asynchronously
        // while this thread reads it.
        search.setNotifiationProcessor(new ACSNotificationProcessor<SearchNotification>(new ArrayList<>()) {
            @Override
            public void sendNotification(NotificationEvent<SearchNotification> event) {
                sent.add(event.getContents());
            }
        });
        String previous = StoresHolder.getConfigurationStore().getDeploymentType();
        try {
            setDeploymentType(DeploymentType.CONF.name());
            // Searches with one ALL criterion holding the login. The user should be found only by
            // the iView part, since the directory does not hold it.
            search.createSearch("alice@example.com", null, List.of(new Criteria("ALL", login)), 0,
                    new ArrayList<>(), true, false, false, false, "999", "b1", false);
            // Polls at most 100 times at 100 ms, about 10 s. It stops once a notification has
            // arrived and the latest one is not partial.
            for (int i = 0; i < 100 && (sent.isEmpty() || sent.get(sent.size() - 1).isPartialResults()); i++) {
                Thread.sleep(100);
            }
        } finally {
            // The original processor bean is put back even on failure, so other tests get real
            // notifications.
            search.setNotifiationProcessor(
                    (ACSNotificationProcessor<SearchNotification>) AcsContext.getBean("searchNotificationProcessor"));
            setDeploymentType(previous);
        }

        SearchNotification last = sent.get(sent.size() - 1);
        // The last notification must be neither partial nor announce more contacts. The collected
        // list becomes the failure message.
        assertFalse(last.isPartialResults() || last.isHasMoreContacts(), sent.toString());
        // Each notification's data is a list of Contact. Only the first e-mail of each contact is
        // compared with the created user's address.
        ContactPrimaryHandle email = sent.stream().flatMap(n -> ((List<?>) n.getData()).stream())
                .map(c -> ((Contact) c).getEmailAddresses().get(0))
                .filter(e -> e.getValue().equals(login + "@example.com"))
                .findFirst().orElseThrow(() -> new AssertionError("no iView user in " + sent));
        // The found address must carry "iView" as the type of its first provenance entry.
        assertEquals("iView", email.getProvenance().get(0).getType());
    }

    /**
     * Creates the user on the stand-in with the iView parameters stored (and the CAS and ACS schema
     * made as the program's start makes them); returns the criteria that find it by login once the
     * program's index holds it.
     */
    private static TopLevelCriteria createUserOfTheProgram(String login) throws Exception {
        // Makes the CAS and ACS schema as the program's start does. No servlet context is needed,
        // so null is passed.
        new CasSchemaUpgradeListener().contextInitialized(null);
        Map<String, String> parameters = new HashMap<>();
        parameters.put(IViewParms.IVIEW_ADDRESS.name(), "127.0.0.1");
        parameters.put(IViewParms.PORT_NUMBER.name(), "9016");
        parameters.put(IViewParms.IS_SECURED.name(), "N");
        parameters.put(IViewParms.IVIEW_VERSION.name(), "9.0");
        new IViewDataStore(new SessionFactory()).saveParameters(parameters);
        createUser(login, "Conf", "61999");
        ((IViewSyncService) AcsContext.getBean("IViewSyncService")).scheduleCacheResync();
        TopLevelCriteria users = new TopLevelCriteria();
        users.addOrCriteria("LoginID", login);
        DirectoryService directory = (DirectoryService) AcsContext.getBean("directoryService");
        // Polls for about 10 s until the index holds the user. It returns the criteria even if it
        // never does, so the caller's assertion reports the failure.
        for (int i = 0; i < 100 && directory.searchIViewOnly(users, new TopLevelCriteria(), "999", 10)
                .getUsers().isEmpty(); i++) {
            Thread.sleep(100);
        }
        return users;
    }

    /** Stores the deployment type and makes the configuration cache read it again. */
    private static void setDeploymentType(String type) throws Exception {
        StoresHolder.getConfigurationStore().setDeploymentType(type);
        // Uses reflection: the configuration cache keeps the type in a field deploymentType whose
        // holder has a boolean loaded. Setting loaded to false under the holder's monitor makes
        // the next read go back to the store.
        Field cachedType = StoresHolder.getConfigurationCache().getClass().getDeclaredField("deploymentType");
        cachedType.setAccessible(true);
        Object cached = cachedType.get(StoresHolder.getConfigurationCache());
        Field loaded = cached.getClass().getDeclaredField("loaded");
        loaded.setAccessible(true);
        synchronized (cached) {
            loaded.set(cached, false);
        }
    }

    /** Creates a user with one virtual room on the stand-in; returns its user id. */
    static String createUser(String login, String firstName, String roomNumber) throws Exception {
        // Builds the same request shape as the sync test's createUser, with one added VirtualRoom
        // holding the given number.
        Element request = IViewXml.newRequest("Create_User_Request");
        Element user = IViewXml.append(request, "User", null);
        IViewXml.append(user, "MemberId", "999");
        IViewXml.append(user, "FirstName", firstName);
        IViewXml.append(user, "LastName", "Lee");
        IViewXml.append(user, "LoginID", login);
        IViewXml.append(user, "EMail", login + "@example.com");
        IViewXml.append(IViewXml.append(user, "VirtualRoom", null), "Number", roomNumber);
        return IViewXml.text(post(request), "UserId");
    }

    static Element post(Element request) throws Exception {
        // Reads the URL from the property on every call; pointAtStandin sets the property when it
        // is absent.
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
