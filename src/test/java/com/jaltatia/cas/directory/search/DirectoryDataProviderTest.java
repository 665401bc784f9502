/*
 * Configures the seed LDAP server as the login and contact search directory, then checks what the
 * directory code returns for the seed user: its groups as full DNs, and its mail address from the
 * license service's user search when the directory maps only some labels. saveSeedDirectory is
 * public and static so other tests can configure the same directory. It creates the needed tables
 * by running their initial upgrade steps, saves the server, and drops the cached directory
 * snapshot so the next read sees it.
 */
package com.jaltatia.cas.directory.search;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.aads.oamp.server.services.AddUpdateUsersLicenseServiceImpl;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.DirectoryInfraSnapshot;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.UpgradeStep;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The groups of a user are given by DN, the key under which group settings are published, against
 * the LDAP server of scripts/ldap.sh (seed data scripts/ldap/seed.ldif).
 */
public class DirectoryDataProviderTest
{
    /**
     * The directory id used both for the server and for its attribute mappings.
     */
    private static final String DIR_ID = "seed-ldap";

    @Test
    void groupsOfUserAreGivenByDn() throws Exception
    {
        saveSeedDirectory();

        // getAllGroupsForUser gives a map whose values are lists of groups; they are flattened
        // into one list before the check.
        List<String> groups = new DirectoryDataProvider().getAllGroupsForUser("alice").values().stream()
                .flatMap(List::stream).collect(Collectors.toList());

        assertTrue(groups.contains("cn=engineering,ou=groups,dc=example,dc=com"), groups.toString());
    }

    /** The Spaces user search asks the found users' data for labels this directory has no mapping for. */
    @Test
    void spacesUserSearchListsUsersOfADirectoryWithUnmappedLabels() throws Exception
    {
        // Runs the schema upgrade listener directly, with a null context, before the service is
        // used.
        new CasSchemaUpgradeListener().contextInitialized(null);
        AADSServiceFlags.setIntialDRSStatusFlag(true);
        saveSeedDirectory();
        // Maps only two labels, EmailAddress to mail and Displayname to displayName, so any other
        // label the search asks for has no mapping.
        StoresHolder.getLdapAttrMappingsStore().updateAttribute(DIR_ID, Arrays.asList(
                new LdapAttribute("EmailAddress", "mail", true, DIR_ID), new LdapAttribute("Displayname", "displayName", true, DIR_ID)));
        // The snapshot is dropped again after the mappings are saved, so the search reads the
        // directory as it is now stored.
        DirectoryInfraSnapshot.forget();

        String found = new AddUpdateUsersLicenseServiceImpl().searchLdapUsersWithInfo("Alice").keySet().toString();

        // The keys of the result are checked as text for the seed user's mail address.
        assertTrue(found.contains("alice@example.com"), found);
    }

    /** Configures the seed LDAP of scripts/ldap.sh as the login and contact search directory. */
    public static ServerConfigParams saveSeedDirectory() throws Exception
    {
        // Keeps an install directory given on the command line and otherwise falls back to the
        // working directory, so the session settings can be found.
        System.setProperty("com.jaltatia.aem.install.dir", System.getProperty("com.jaltatia.aem.install.dir", System.getProperty("user.dir")));
        SessionFactory sessionFactory = new SessionFactory();
        // Runs the steps from version 0 to 1 directly, creating the configuration and mapping
        // tables without a SchemaUpgrade.
        run(ConfigurationStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        run(LdapAttributeMappingsDataStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        ServerConfigParams server = new ServerConfigParams();
        server.setServerId(DIR_ID);
        server.setServerType("OpenLDAP");
        server.setFqdn("127.0.0.1");
        server.setLdapUrl(System.getProperty("ldap.url", "ldap://127.0.0.1:10389"));
        server.setBindDN("cn=admin,dc=example,dc=com");
        server.setBindCredential("secret");
        server.setBaseCtxDN("dc=example,dc=com");
        server.setUidAttrID("uid");
        server.setActiveUsersFilter("(objectClass=inetOrgPerson)");
        // Marked as both the login directory and the contact search directory, the two uses the
        // tests above rely on.
        server.setAuthDirectory(true);
        server.setContactSearchDirectory(true);
        StoresHolder.getConfigurationStore().saveServerConfigParams(server);
        // Drops what DirectoryInfraProvider read earlier, so its next read finds this server.
        DirectoryInfraSnapshot.forget();
        return server;
    }

    /**
     * Runs each step in order, writing its output to standard output; the first step that throws
     * stops the loop and fails the caller.
     */
    private static void run(Collection<UpgradeStep> steps) throws Exception
    {
        for (UpgradeStep step : steps)
        {
            step.runUpgrade(System.out);
        }
    }
}
