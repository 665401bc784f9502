/*
 * Integration test that runs the Cassandra upgrade steps for each store it touches and saves one
 * OpenLDAP directory configuration with attribute mappings. It then calls UserSyncService.doSync
 * against a live LDAP server and checks the results in the handle store, the phone number store
 * and the user sync staging store. Both tests share the static server configuration and the same
 * LDAP and Cassandra data. Each test removes the entries and registrations it adds in finally
 * blocks, so a rerun or the other test starts from the seeded users.
 */
package com.jaltatia.cas.usersync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.datastore.DirectoryInfraSnapshot;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.phonenumber.dao.impl.PhoneNumberStoreImpl;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.UpgradeStep;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A user synchronization against the LDAP server of scripts/ldap.sh and the Cassandra server of
 * scripts/cassandra.sh: directory users land in the quick search cache, a user added to LDAP
 * arrives with the next sync and a removed one leaves it (its staging entry one sync later).
 */
class UserSyncServiceTest
{
    /**
     * The system property ldap.url overrides this URL. The saved directory configuration and the
     * direct JNDI connection of ldap() both use it, so the sync and the test change the same
     * server.
     */
    private static final String LDAP_URL = System.getProperty("ldap.url", "ldap://127.0.0.1:10389");
    /**
     * DIR_ID serves as the server id of the saved configuration and as the directory id for the
     * mappings, the staging registrations and every store lookup, so the test finds its own
     * results by it.
     */
    private static final String DIR_ID = "seed-ldap";
    private static final String NEW_USER_DN = "uid=erin,ou=people,dc=example,dc=com";
    /**
     * This entry exists only during syncReadsLastUpdatedTimesWithAnOffset. Its last-updated
     * attribute carries an offset.
     */
    private static final String OFFSET_USER_DN = "uid=olga,ou=people,dc=example,dc=com";

    /**
     * This is the configuration saved in configureDirectory. The offset test changes its
     * last-updated attribute, saves it, and in finally sets it back to null and saves again, so
     * the other test sees the same configuration whichever runs first.
     */
    private static ServerConfigParams server;

    @BeforeAll
    static void configureDirectory() throws Exception
    {
        // An install dir already given is kept; otherwise the working directory is used. Either
        // way the property is set before the session factory and any store is created.
        System.setProperty("com.jaltatia.aem.install.dir", System.getProperty("com.jaltatia.aem.install.dir", System.getProperty("user.dir")));
        SessionFactory sessionFactory = new SessionFactory();
        // Each run applies one store's steps between the two version strings. The three
        // UserSyncDataStore calls chain 0→1, 1→2, 2→3, each starting where the previous one ends,
        // so their order matters.
        run(ConfigurationStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        run(UserSyncDataStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        run(UserSyncDataStore.create21To30UpgradeSteps(sessionFactory, "1", "2"));
        run(UserSyncDataStore.addUserDnIndexOnUidMapTable(sessionFactory, "2", "3"));
        run(LdapAttributeMappingsDataStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        run(HandleStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        run(PhoneNumberStoreImpl.createInitialUpgradeSteps(sessionFactory, "0", "1"));

        // The directory is bound as admin and searched under dc=example,dc=com, with uid as the
        // user key. Only inetOrgPerson entries count as active users, and user() gives each entry
        // that class, so erin and olga match the filter.
        server = new ServerConfigParams();
        server.setServerId(DIR_ID);
        server.setServerType("OpenLDAP");
        server.setFqdn("127.0.0.1");
        server.setLdapUrl(LDAP_URL);
        server.setBindDN("cn=admin,dc=example,dc=com");
        server.setBindCredential("secret");
        server.setBaseCtxDN("dc=example,dc=com");
        server.setUidAttrID("uid");
        server.setActiveUsersFilter("(objectClass=inetOrgPerson)");
        server.setAuthDirectory(true);
        // as the other tests configure this directory (its configuration is kept a minute)
        server.setContactSearchDirectory(true);
        StoresHolder.getConfigurationStore().saveServerConfigParams(server);
        // The mappings tie platform names to LDAP attributes. mail becomes EmailAddress, which is
        // the handle the test searches by. telephoneNumber becomes BusinessPhone, which is what
        // the phone lookup finds.
        StoresHolder.getLdapAttrMappingsStore().updateAttribute(DIR_ID, Arrays.asList(
                new LdapAttribute("EmailAddress", "mail", true, DIR_ID), new LdapAttribute("Givenname", "givenName", true, DIR_ID),
                new LdapAttribute("Surname", "sn", true, DIR_ID), new LdapAttribute("Displayname", "displayName", true, DIR_ID),
                new LdapAttribute("BusinessPhone", "telephoneNumber", true, DIR_ID), new LdapAttribute("MobilePhone", "mobile", true, DIR_ID)));
        // Dropping the cached directory snapshot makes the next sync read the configuration just
        // saved. The offset test does the same after each save.
        DirectoryInfraSnapshot.forget();
    }

    @Test
    void syncCopiesDirectoryUsersAndFollowsAdditionsAndRemovals() throws Exception
    {
        UserSyncService service = new UserSyncService("ACS", StoresHolder.getConfigurationStore(), null);
        HandleStore handles = StoresHolder.getHandleDataStore();
        List<String> sources = Collections.singletonList(DIR_ID);

        service.doSync();
        assertEquals("SUCCESSFUL", StoresHolder.getConfigurationStore().getUserLastSyncStatus());
        List<QuickSearchResult> bob = handles.findUsersOnHandleStrictMatch("bob@example.com", sources);
        assertEquals(1, bob.size());
        assertEquals("uid=bob,ou=people,dc=example,dc=com", bob.get(0).getDn());
        // The phone store lookup takes a normalized and reversed number. The test therefore builds
        // that key from the seeded "555-0102" the same way, and exactly one match must come back
        // for the directory.
        assertEquals(1, StoresHolder.getPhoneNumberDataStore().findPhoneNumberDetailsInRevese(
                CommonUtils.reverseString(CommonUtils.convertAndNormalizeAlphaNumericPhoneNumber("555-0102")), sources).size());
        assertTrue(StoresHolder.getPhoneNumberDataStore().getAllDirectoriesLastSyncTime().containsKey(DIR_ID));

        // This is an admin JNDI connection of its own. The finally below closes it once erin is
        // destroyed.
        DirContext ldap = ldap();
        UserSyncDataStore staging = new UserSyncDataStore("ACS");
        try
        {
            // Erin is added to LDAP and also registered in staging under her mail for DIR_ID
            // before the sync. The following doSync must then make her findable by that mail.
            addUser(ldap);
            staging.registerUserForSync("erin@example.com", NEW_USER_DN, DIR_ID, "dc=example,dc=com", "EmailAddress");
            service.doSync();
            assertEquals(1, handles.findUsersOnHandleStrictMatch("erin@example.com", sources).size());
        }
        finally
        {
            // Erin is destroyed even when an assertion fails, because createSubcontext on an
            // existing DN fails and would break the next run.
            ldap.destroySubcontext(NEW_USER_DN);
            ldap.close();
        }
        try
        {
            // The time is taken just before the sync that should drop erin, and getUpdatedUsers is
            // asked for changes since it. The minus one millisecond keeps a change stamped in that
            // same millisecond in range.
            long removal = System.currentTimeMillis() - 1;
            service.doSync();
            assertTrue(handles.findUsersOnHandleStrictMatch("erin@example.com", sources).isEmpty());
            // the applications read the removal as an inactive user; the next sync removes it
            assertTrue(staging.getUpdatedUsers(removal, DIR_ID).stream()
                    .anyMatch(user -> NEW_USER_DN.equals(user.getDn()) && !user.isActive()));
            // This is the third sync after erin's removal. Her staging row must now be gone, not
            // just marked inactive.
            service.doSync();
            assertNull(staging.getUserByDirIdAndDn(DIR_ID, NEW_USER_DN));
        }
        finally
        {
            // the sync registered the user in every configured directory
            for (String dirId : DirectoryInfraProvider.getInstance().getDirectoryServiceMap().keySet())
            {
                // This runs even if an assertion above fails, so the staging store holds no erin
                // registration for the next run.
                staging.unRegisterUserForSync("erin@example.com", dirId);
            }
        }
    }

    /** A directory may give its last-updated times with an offset in place of Z. */
    @Test
    void syncReadsLastUpdatedTimesWithAnOffset() throws Exception
    {
        UserSyncService service = new UserSyncService("ACS", StoresHolder.getConfigurationStore(), null);
        UserSyncDataStore staging = new UserSyncDataStore("ACS");
        DirContext ldap = ldap();
        // carLicense is a free string attribute of inetOrgPerson. Here it holds a
        // GeneralizedTime-style value ending in +0100 rather than Z, and the directory
        // configuration names it as the last-updated time.
        server.setLastUpdatedTimeAttr("carLicense");
        StoresHolder.getConfigurationStore().saveServerConfigParams(server);
        DirectoryInfraSnapshot.forget();
        try
        {
            BasicAttributes attributes = user("olga", "Olga Ortiz", "Ortiz", "olga@example.com");
            attributes.put("carLicense", "20240131235959.0+0100");
            ldap.createSubcontext(OFFSET_USER_DN, attributes).close();
            staging.registerUserForSync("olga@example.com", OFFSET_USER_DN, DIR_ID, "dc=example,dc=com", "EmailAddress");

            service.doSync();

            // Only the status is checked. The sync must complete as SUCCESSFUL when it reads the
            // offset value.
            assertEquals("SUCCESSFUL", StoresHolder.getConfigurationStore().getUserLastSyncStatus());
        }
        finally
        {
            ldap.destroySubcontext(OFFSET_USER_DN);
            ldap.close();
            for (String dirId : DirectoryInfraProvider.getInstance().getDirectoryServiceMap().keySet())
            {
                staging.unRegisterUserForSync("olga@example.com", dirId);
            }
            // Resetting to null and forgetting the snapshot puts back the configuration that
            // configureDirectory saved.
            server.setLastUpdatedTimeAttr(null);
            StoresHolder.getConfigurationStore().saveServerConfigParams(server);
            DirectoryInfraSnapshot.forget();
        }
    }

    private static void run(Collection<UpgradeStep> steps) throws Exception
    {
        for (UpgradeStep step : steps)
        {
            step.runUpgrade(System.out);
        }
    }

    /**
     * The context uses the same admin credentials as the saved configuration. The caller must
     * close it.
     */
    private static DirContext ldap() throws Exception
    {
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, LDAP_URL);
        env.put(Context.SECURITY_PRINCIPAL, "cn=admin,dc=example,dc=com");
        env.put(Context.SECURITY_CREDENTIALS, "secret");
        return new InitialDirContext(env);
    }

    private static void addUser(DirContext ldap) throws Exception
    {
        ldap.createSubcontext(NEW_USER_DN, user("erin", "Erin Evans", "Evans", "erin@example.com")).close();
    }

    /**
     * BasicAttributes(true) makes attribute names case-insensitive. The objectClass chain up to
     * inetOrgPerson allows uid, mail and sn on the entry and makes it match the active users
     * filter. The uid value is also the RDN of the DN the caller uses.
     */
    private static BasicAttributes user(String uid, String cn, String sn, String mail)
    {
        BasicAttributes attributes = new BasicAttributes(true);
        BasicAttribute objectClass = new BasicAttribute("objectClass");
        for (String name : new String[] { "top", "person", "organizationalPerson", "inetOrgPerson" })
        {
            objectClass.add(name);
        }
        attributes.put(objectClass);
        attributes.put("uid", uid);
        attributes.put("cn", cn);
        attributes.put("sn", sn);
        attributes.put("mail", mail);
        return attributes;
    }
}
