/*
 * Runs the ACS discovery and contacts REST resources inside an in-memory Jersey
 * ApplicationHandler, with no HTTP server. Each call builds a ContainerRequest with a fixed
 * security context for the seed user carol and applies it. The result comes back as one string:
 * the status, a space, then the body. One-time setup creates the schema and configures the seed
 * directory and its attribute mappings. It also loads one replicated System Manager user and sets
 * the service flags before the application is built. All calls share one application and one bound
 * servlet request, whose session keeps its attributes across calls. Most tests make the discovery
 * call before their contacts calls.
 */
package com.jaltatia.acs.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.common.AcsJsonProvider;
import com.jaltatia.acs.datalayer.dao.CreateSearchDAO;
import com.jaltatia.acs.drs.symmetric.dao.SmgrDAOImpl;
import com.jaltatia.acs.drs.symmetric.filter.TransformLoadDataTask;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.acs.exceptions.JsonFormatExceptionMapper;
import com.jaltatia.acs.exceptions.ServiceExceptionMapper;
import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.acs.services.contacts.rest.ws.resource.ContactResource;
import com.jaltatia.acs.services.discovery.rest.ws.filter.VersionsFilter;
import com.jaltatia.acs.services.discovery.rest.ws.provider.ResourceDiscoveryExceptionMapper;
import com.jaltatia.acs.services.discovery.rest.ws.resource.RootResource;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraSnapshot;
import com.jaltatia.cas.directory.search.DirectoryDataProviderTest;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.notification.longpoll.jersey.LongPollManager;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;
import com.jaltatia.cas.usersync.UserSyncService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.SecurityContext;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ContainerResponse;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The ACS discovery and contacts resources in a Jersey application wired by {@link AcsBinder}, as the
 * program's ResourceConfig registers them, against the Cassandra of the project's scripts with the
 * schema the program's start creates.
 */
class AcsBinderTest {

    /**
     * Id under which the attribute mappings are filed; each mapping also carries it.
     */
    private static final String DIR_ID = "seed-ldap";

    /** a user of the seed directory */
    private static final String USER = "carol@example.com";

    private static final String LAST_NAME_OF_BOB = "Baker";

    /**
     * Random per run, so the added contact differs from any left by earlier runs.
     */
    private static final String CONTACT_EMAIL = "bea." + UUID.randomUUID() + "@example.com";

    /**
     * Built once in createApplication and used by every call through call and apply.
     */
    private static ApplicationHandler application;

    @BeforeAll
    static void createApplication() throws Exception {
        new CasSchemaUpgradeListener().contextInitialized(null);
        // The directory, its mappings and the replicated user are put in place before the flags
        // are set and the application is built.
        configureDirectory();
        loadSmgrUser();
        // set by the DRS status audit once System Manager data is replicated
        AADSServiceFlags.setIntialDRSStatusFlag(true);
        AADSServiceFlags.setSmAadsAssociationFlag(true);
        // set by the OpenLDAP connection audit (config/install.properties INCLUDE_OPENLDAP=y)
        AADSServiceFlags.setOpenLdapConnectionStatusFlag(true);
        // Leaves Jackson's own exception mappers out, so that errors such as the malformed body
        // below are answered by the mappers registered here.
        ResourceConfig config = new ResourceConfig();
        config.register(JacksonFeature.withoutExceptionMappers());
        // AcsBinder puts the program's bindings on this config before the resources, filter,
        // provider and mappers are registered.
        new AcsBinder().registerWith(config);
        config.register(ContactResource.class);
        config.register(RootResource.class);
        config.register(VersionsFilter.class);
        config.register(AcsJsonProvider.class);
        config.register(ServiceExceptionMapper.class);
        config.register(JsonFormatExceptionMapper.class);
        config.register(ResourceDiscoveryExceptionMapper.class);
        // what the servlet container gives the resources
        config.register(new AbstractBinder() {
            @Override
            protected void configure() {
                // One request instance is bound for all calls, so every call sees the same session
                // and its attributes.
                bind(servletRequest()).to(HttpServletRequest.class);
            }
        });
        // Built once; apply then runs each request through the filters and resources on this JVM.
        application = new ApplicationHandler(config);
    }

    @Test
    void discoveryListsTheContactServicesOfTheUser() throws Exception {
        // The Accept header carries the versioned resources.v7 media type; the answer must list
        // the self contacts path for bsid b1 and the user's address.
        String answer = call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        assertTrue(answer.startsWith("200 "), answer);
        assertTrue(answer.contains("/bsid/b1/resources/contacts/users/self"), answer);
        assertTrue(answer.contains(USER), answer);
    }

    @Test
    void addedContactIsReadBackAndAnUnknownOneIsNotFound() throws Exception {
        call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        String added = call("POST", "bsid/b1/resources/contacts/", "application/vnd.jaltatia.acs.contact.v2+json",
                "{\"userEmail\":\"" + USER + "\",\"contacts\":[{\"surName\":{\"value\":\"Binder\"},"
                        + "\"givenName\":{\"value\":\"Bea\"},"
                        + "\"emailAddresses\":[{\"value\":\"" + CONTACT_EMAIL + "\",\"type\":\"WORK\"}]}]}");
        // Either 200 or 201 counts as a successful creation.
        assertTrue(added.startsWith("200 ") || added.startsWith("201 "), added);
        String listed = call("GET", "bsid/b1/resources/contacts/users/self",
                "application/vnd.jaltatia.acs.contacts.v3+json", null);
        assertTrue(listed.startsWith("200 ") && listed.contains(CONTACT_EMAIL), listed);
        // Id 987654321 is not expected to exist; the assertion expects 400 with error code
        // 3000001, not 404.
        String unknown = call("GET", "bsid/b1/resources/contacts/987654321",
                "application/vnd.jaltatia.acs.contact.v2+json", null);
        assertTrue(unknown.startsWith("400 ") && unknown.contains("\"errorCode\":\"3000001\""), unknown);
    }

    @Test
    void updatedContactIsChangedAndDeletedOneIsGone() throws Exception {
        call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        String email = "dan." + UUID.randomUUID() + "@example.com";
        String added = call("POST", "bsid/b1/resources/contacts/", "application/vnd.jaltatia.acs.contact.v2+json",
                "{\"userEmail\":\"" + USER + "\",\"contacts\":[{\"surName\":{\"value\":\"Dane\"},"
                        + "\"emailAddresses\":[{\"value\":\"" + email + "\",\"type\":\"WORK\"}]}]}");
        // Captures the digits of the "id":{"value":"..."} in the POST answer; that id is used for
        // both the PUT and the DELETE.
        Matcher id = Pattern.compile("\"id\":\\{\"value\":\"(\\d+)\"").matcher(added);
        assertTrue(id.find(), added);
        // Sends the same contact with its id and a new given name, Dora, which the answer must
        // then contain.
        String updated = call("PUT", "bsid/b1/resources/contacts/", "application/vnd.jaltatia.acs.contact.v2+json",
                "{\"userEmail\":\"" + USER + "\",\"contacts\":[{\"id\":{\"value\":\"" + id.group(1) + "\"},"
                        + "\"surName\":{\"value\":\"Dane\"},\"givenName\":{\"value\":\"Dora\"},"
                        + "\"emailAddresses\":[{\"value\":\"" + email + "\",\"type\":\"WORK\"}]}]}");
        assertTrue(updated.startsWith("200 ") && updated.contains("Dora"), updated);
        String deleted = call("DELETE", "bsid/b1/resources/contacts/" + id.group(1),
                "application/vnd.jaltatia.acs.contact.v2+json", null);
        // Either 200 or 204 counts as a successful deletion.
        assertTrue(deleted.startsWith("200 ") || deleted.startsWith("204 "), deleted);
        String listed = call("GET", "bsid/b1/resources/contacts/users/self",
                "application/vnd.jaltatia.acs.contacts.v3+json", null);
        // The listing must still succeed and must no longer contain the deleted address.
        assertTrue(listed.startsWith("200 ") && !listed.contains(email), listed);
    }

    @Test
    void createdContactGroupIsListed() throws Exception {
        call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        // The first 8 characters of a UUID make the group name distinct across runs.
        String group = "Team " + UUID.randomUUID().toString().substring(0, 8);
        String created = call("POST", "bsid/b1/resources/contacts/groups/users/", "application/json",
                "{\"groupName\":\"" + group + "\",\"groupOwnerUserId\":\"" + USER + "\"}");
        assertTrue(created.startsWith("200 ") || created.startsWith("201 "), created);
        String listed = call("GET", "bsid/b1/resources/contacts/groups/users/self/",
                "application/vnd.jaltatia.acs.contactgroups.v2+json", null);
        assertTrue(listed.startsWith("200 ") && listed.contains(group), listed);
    }

    @Test
    void directorySearchFindsADirectoryUserByName() throws Exception {
        call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        // The criterion takes the form field,value, here LastName,Baker, and searchDirectory=true
        // asks for a search of the directory.
        String found = call("GET", "bsid/b1/resources/contacts/users/self?searchDirectory=true&searchCriteria=LastName,"
                + LAST_NAME_OF_BOB, "application/vnd.jaltatia.acs.contacts.v3+json", null);
        assertTrue(found.startsWith("200 ") && found.contains("bob@example.com"), found);
    }

    @Test
    void quickSearchFindsADirectoryUserByHandle() throws Exception {
        // the directory's users reach the quick search cache through the user synchronization
        new UserSyncService("ACS", StoresHolder.getConfigurationStore(), null).doSync();
        call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        // Each criterion is tagged with a correlationId; HANDLE is matched against Bob's address,
        // and the answer must carry his surname.
        String found = call("POST", "bsid/b1/resources/contacts/users/self/quicksearchessync",
                "application/vnd.jaltatia.acs.contacts.v2+json",
                "{\"searchCriteria\":[{\"correlationId\":\"1\",\"criteria\":{\"HANDLE\":\"bob@example.com\"}}]}");
        assertTrue(found.startsWith("200 ") && found.contains("Baker"), found);
    }

    @Test
    void asyncSearchCompletes() throws Exception {
        call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        // Creates a search and returns its searchId; the state is then read from storage until it
        // completes.
        String created = call("POST", "bsid/b1/resources/contacts/users/self/searches?searchDirectory=true",
                "application/vnd.jaltatia.acs.searchresult.v3+json",
                "{\"searchCriteria\":[\"LastName," + LAST_NAME_OF_BOB + "\"],\"fields\":[],\"maxResults\":10}");
        // The searchId is made of word characters and hyphens.
        Matcher searchId = Pattern.compile("\"searchId\":\"([\\w-]+)\"").matcher(created);
        assertTrue(created.startsWith("200 ") && searchId.find(), created);
        // Reads the search DAO from AcsContext to see the stored state directly, not through the
        // REST answer.
        CreateSearchDAO searches = (CreateSearchDAO) AcsContext.getBean("searchDAO");
        String state = null;
        // Up to 100 tries 200 ms apart gives the search about 20 seconds to reach COMPLETED.
        for (int i = 0; i < 100 && !"COMPLETED".equals(state); i++) {
            Thread.sleep(200);
            state = searches.findSearchDetailsByEmailAndId(USER, searchId.group(1)).getSearchState();
        }
        assertEquals("COMPLETED", state);
    }

    @Test
    void malformedBodyGetsTheJsonFormatError() throws Exception {
        // The body stops after the colon, so JSON parsing fails and the answer must carry error
        // code 400000035.
        String answer = call("POST", "bsid/b1/resources/contacts/", "application/vnd.jaltatia.acs.contact.v2+json",
                "{\"userEmail\": ");
        assertTrue(answer.startsWith("400 ") && answer.contains("\"errorCode\":\"400000035\""), answer);
    }

    @Test
    void clusterNotificationWakesTheLongPollOnTheContactsOfItsUser() throws Exception {
        call("GET", "resources/?bsid=b1", "application/vnd.jaltatia.acs.resources.v7+json", null);
        String contacts = "bsid/b1/resources/contacts/users/self";
        String accept = "application/vnd.jaltatia.acs.contacts.v3+json";
        // The entity tag of a first plain GET stands for the current contacts; sending it back as
        // If-None-Match with a 60 long-poll timeout makes the second GET wait, and the test
        // expects it still pending after 500 ms.
        EntityTag held = application.apply(request("GET", contacts, accept, null), new ByteArrayOutputStream()).get()
                .getEntityTag();
        ContainerRequest poll = request("GET", contacts, accept, null);
        poll.header("If-None-Match", held.toString());
        poll.header(LongPollManager.REQUEST_TIMEOUT_HEADER, "60");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // apply returns a Future, so this request keeps waiting while the notification is posted
        // below.
        Future<ContainerResponse> waiting = application.apply(poll, out);
        Thread.sleep(500);
        assertFalse(waiting.isDone());
        // Notifies identifier carol, the local part of the user's address, with an update action;
        // the held poll must then end with 200 within 10 seconds and its body must mention
        // contacts.
        String notified = call("POST", "notifier/notify", "application/json",
                "[{\"notificationIdentifier\":\"carol\",\"contents\":{\"action\":\"update\"}}]");
        assertTrue(notified.startsWith("200 "), notified);
        assertEquals(200, waiting.get(10, TimeUnit.SECONDS).getStatus());
        assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("contacts"), out.toString());
    }

    /**
     * The initial DRS sync from System Manager, which contacts wait for: the seed user 101 of
     * scripts/postgres.sh reaches the staging data.
     */
    private static void loadSmgrUser() throws Exception {
        // Sets the DAO in DaoHolder, which the next steps read back.
        DaoHolder.setSmgrDao(new SmgrDAOImpl());
        DataSource dataSource = ConnectionPoolImpl.getInstance().getDataSource();
        try (Connection connection = dataSource.getConnection()) {
            // Stages System Manager user 101 with action ADD in the intermediate data, using a
            // connection closed by the try block.
            DaoHolder.getSmgrDao().insertDrsCsuserIntermediateData(connection, Collections.singletonList("101"), 1, "ADD");
        }
        // A dedicated AuditManager for the task; its scheduler is stopped in finally, even when
        // the task throws.
        AuditManager auditManager = new AuditManager();
        try {
            // run is called directly on this thread, so the transform finishes before setup
            // continues.
            new TransformLoadDataTask("TransformLoadDataTask", auditManager, dataSource).run();
        } finally {
            auditManager.stopScheduler();
        }
    }

    /** The directory of scripts/ldap.sh, as the administrator configures it, searched for contacts. */
    private static void configureDirectory() throws Exception {
        DirectoryDataProviderTest.saveSeedDirectory();
        // Maps contact fields to the directory's attributes: EmailAddress to mail, Givenname to
        // givenName, Surname to sn, Displayname to displayName, BusinessPhone to telephoneNumber
        // and MobilePhone to mobile.
        StoresHolder.getLdapAttrMappingsStore().updateAttribute(DIR_ID, Arrays.asList(
                new LdapAttribute("EmailAddress", "mail", true, DIR_ID),
                new LdapAttribute("Givenname", "givenName", true, DIR_ID),
                new LdapAttribute("Surname", "sn", true, DIR_ID),
                new LdapAttribute("Displayname", "displayName", true, DIR_ID),
                new LdapAttribute("BusinessPhone", "telephoneNumber", true, DIR_ID),
                new LdapAttribute("MobilePhone", "mobile", true, DIR_ID)));
        DirectoryInfraSnapshot.forget();
    }

    /**
     * Blocks on the Future and returns the status and the UTF-8 body joined by a space, for
     * example "200 {...}", so tests check the prefix.
     */
    private static String call(String method, String path, String accept, String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ContainerResponse response = application.apply(request(method, path, accept, body), out).get();
        return response.getStatus() + " " + out.toString(StandardCharsets.UTF_8.name());
    }

    private static ContainerRequest request(String method, String path, String accept, String body) {
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/acs/"),
                URI.create("http://localhost/acs/" + path), method, securityContext(), new MapPropertiesDelegate(),
                null);
        request.header("Accept", accept);
        request.header("Host", "localhost:8443");
        // A JSON Content-Type and an entity stream are set only when there is a body; GET and
        // DELETE pass null.
        if (body != null) {
            request.header("Content-Type", "application/json");
            request.setEntityStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        }
        return request;
    }

    private static SecurityContext securityContext() {
        // Every request runs as USER in the USERS role; the context reports a secure connection
        // with BASIC authentication.
        Principal user = new UserInfo(USER, "999", null, Collections.singleton("USERS"), true);
        return new SecurityContext() {
            @Override
            public Principal getUserPrincipal() {
                return user;
            }

            @Override
            public boolean isUserInRole(String role) {
                return "USERS".equals(role);
            }

            @Override
            public boolean isSecure() {
                return true;
            }

            @Override
            public String getAuthenticationScheme() {
                return SecurityContext.BASIC_AUTH;
            }
        };
    }

    /** A request whose session keeps its attributes; the rest answers as a request without data. */
    private static HttpServletRequest servletRequest() {
        // The session's attribute store; because the request is bound once, attributes set in one
        // call are seen by all later calls.
        Map<String, Object> attributes = new ConcurrentHashMap<>();
        HttpSession session = (HttpSession) Proxy.newProxyInstance(AcsBinderTest.class.getClassLoader(),
                new Class<?>[] { HttpSession.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getAttribute":
                        return attributes.get(args[0]);
                    case "setAttribute":
                        attributes.put((String) args[0], args[1]);
                        return null;
                    case "getMaxInactiveInterval":
                        // A fixed 1800-second inactive interval and a fixed session id.
                        return 1800;
                    case "getId":
                        return "session-1";
                    default:
                        return defaultValue(method.getReturnType());
                    }
                });
        return (HttpServletRequest) Proxy.newProxyInstance(AcsBinderTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getSession")) {
                        return session;
                    }
                    return defaultValue(method.getReturnType());
                });
    }

    /**
     * Returns false, 0 or 0L for boolean, int and long return types, because a proxy handler that
     * returns null for a primitive return type makes the call fail with NullPointerException;
     * every other type gets null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        return null;
    }
}
