/*
 * Tests what ACSGroupUserSyncService.syncComplete does for Spaces against the LDAP and Cassandra
 * servers of the scripts. The setup makes the schema and skips the whole class when a company
 * already exists, because the teardown deletes the Spaces configuration. It then configures the
 * seed directory's mappings, generates keys into a temporary file and saves one company. The first
 * test registers an LDAP group with a licence and expects completion to record the group's members
 * and stage the same e-mails in pending batches. The second saves a licensed user and changes
 * bob's displayName in LDAP. It then runs doSync and syncComplete and expects bob among the
 * LDAP-updated users, restoring the name in finally.
 */
package com.jaltatia.acs.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpCfgDet;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpInfo;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesCompanyPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesGroupUser;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.SpacesAutoAssignGroupDAO;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.datalayer.helper.PersonCorrelator;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.datastore.DirectoryInfraSnapshot;
import com.jaltatia.cas.directory.search.DirectoryDataProviderTest;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;
import com.jaltatia.cas.usersync.UserSyncService;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the completion of an LDAP synchronization does for Spaces: automatic licences for an LDAP
 * group's members and the licensed users the directory updated, against the LDAP and Cassandra
 * servers of the project's scripts.
 */
class ACSGroupUserSyncServiceTest {

    /**
     * Server id of the seed directory, used for the mappings, the group and the licensed user.
     */
    private static final String DIR_ID = "seed-ldap";
    private static final String COMPANY = "company-autoassign";
    private static final String GROUP_DN = "cn=engineering,ou=groups,dc=example,dc=com";

    private static ZangConfigDAO zangConfigDAO;

    @TempDir
    static Path keys;

    @BeforeAll
    static void configure() throws Exception {
        new CasSchemaUpgradeListener().contextInitialized(null);
        zangConfigDAO = SpacesCfgServiceContext.getZangConfigDAO();
        // the tests erase the Spaces tables afterwards, so they run only where no company is configured
        assumeTrue(zangConfigDAO.getFirstCompanyID() == null);
        configureDirectory();
        // the Spaces secret is saved encrypted, as in the program, with keys of the test's own
        System.setProperty("com.jaltatia.cas.security.keys.file", keys.resolve("cas-keys.json").toString());
        new SecurityServiceAdapter().generateKeys();
        ZangConfiguration company = new ZangConfiguration();
        company.setCompanyId(COMPANY);
        company.setCompanyName("Example");
        company.setZangURI("127.0.0.1:9443");
        company.setZangAPIKey("key");
        company.setZangAPIKeySecret("secret");
        // The domain matches the e-mail addresses of the seed directory's users.
        company.setDomains(new String[] { "example.com" });
        zangConfigDAO.save(company);
    }

    @AfterAll
    static void eraseSpacesData() throws Exception {
        // Deletes only when the first company is this test's own. Nothing is erased when the setup
        // skipped or failed before saving.
        if (zangConfigDAO != null && COMPANY.equals(zangConfigDAO.getFirstCompanyID())) {
            zangConfigDAO.deleteZangConfiguration();
        }
        System.clearProperty("com.jaltatia.cas.security.keys.file");
    }

    @Test
    void syncCompletionStagesTheGroupMembersForTheGroupLicence() throws Exception {
        SpacesAutoAssignGroupDAO groupDAO = (SpacesAutoAssignGroupDAO) AcsContext.getBean("spacesAutoAssignGroupDAO");
        SpacesAutoAssignLDAPGrpCfgDet group = new SpacesAutoAssignLDAPGrpCfgDet();
        group.setCompanyId(COMPANY);
        group.setLdapGrpdn(GROUP_DN);
        group.setLdapServerId(DIR_ID);
        group.setLdapServerType("OpenLDAP");
        group.setLdapGrpInfo(new SpacesAutoAssignLDAPGrpInfo("engineering", "engineering", "0"));
        group.setTimezone("Europe/Paris");
        group.setLanguages(Collections.emptyList());
        group.setStatus("");
        group.setStatusMessage("");
        groupDAO.insertLDAPGrpSpacesCfgDet(group);
        // The licence is tied to the same group DN, server and company as the group row above.
        groupDAO.insertLDAPGrpSpacesCfgLicenseDet(GROUP_DN, DIR_ID, COMPANY,
                new SpacesAutoAssignLicenseInfo("100", "zangspaces", "zangspaces_business", ""));

        new ACSGroupUserSyncService("ACS", StoresHolder.getConfigurationStore(), null)
                .syncComplete(UserSyncStatus.SUCCESSFUL);

        Set<String> recorded = new TreeSet<>();
        for (SpacesGroupUser user : groupDAO.getLdapGrpAllUsers(COMPANY)) {
            recorded.add(user.getEmailAddress());
        }
        // alice and carol are the members the seed LDAP gives the engineering group.
        assertEquals(new TreeSet<>(Arrays.asList("alice@example.com", "carol@example.com")), recorded);
        // Collects staged e-mails across every pending batch of every company.
        Set<String> staged = new TreeSet<>();
        for (SpacesCompanyPendingBatch batch : zangConfigDAO.getAllCompaniesPendingBatches()) {
            for (SpacesStagingUsersInfo user : zangConfigDAO.getAllStagingUserInfoForBatch(batch.getBatchId())) {
                staged.add(user.getEmail());
            }
        }
        // Equal sets mean each recorded member was staged and nobody else was.
        assertEquals(recorded, staged);
    }

    @Test
    void syncCompletionMarksLicensedUsersTheDirectoryUpdated() throws Exception {
        SpacesUserInfo licensed = new SpacesUserInfo();
        licensed.setCompanyId(COMPANY);
        licensed.setZangUserId("spaces-bob");
        SpacesEmailAddress email = new SpacesEmailAddress();
        email.setEmail("bob@example.com");
        email.setPrimary(true);
        licensed.setEmails(Collections.singletonList(email));
        // The user belongs to a different group from the one in the first test, so only the
        // directory update can mark him.
        licensed.setGroupDn("cn=all-staff,ou=groups,dc=example,dc=com");
        licensed.setLdapServerId(DIR_ID);
        // Starts unmarked, so the assertion below shows that completion recorded the change.
        licensed.setAadsUpdatedLicense(false);
        zangConfigDAO.saveLicensedUser(licensed);
        // bob uses the ACS clients: his directory entry is followed by the synchronization
        ((PersonCorrelator) AcsContext.getBean("personCorrelator")).registerUser("bob@example.com", false);
        UserSyncService sync = new ACSGroupUserSyncService("ACS", StoresHolder.getConfigurationStore(), null);
        // Set before doSync so the synchronization sees a changed entry for bob.
        setBobsDisplayName("Bob Baker (Sales)");
        try {
            sync.doSync();

            sync.syncComplete(UserSyncStatus.SUCCESSFUL);

            // getLDAPUpdatedUsers maps the Spaces user id to the company id.
            assertEquals(COMPANY, zangConfigDAO.getLDAPUpdatedUsers().get("spaces-bob"));
        } finally {
            // Restores the seed value so later runs start from the same entry.
            setBobsDisplayName("Bob Baker");
        }
    }

    private static void setBobsDisplayName(String displayName) throws Exception {
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // The ldap.url property overrides the local server address.
        env.put(Context.PROVIDER_URL, System.getProperty("ldap.url", "ldap://127.0.0.1:10389"));
        env.put(Context.SECURITY_PRINCIPAL, "cn=admin,dc=example,dc=com");
        env.put(Context.SECURITY_CREDENTIALS, "secret");
        DirContext ldap = new InitialDirContext(env);
        try {
            // REPLACE_ATTRIBUTE leaves displayName with this single value.
            ldap.modifyAttributes("uid=bob,ou=people,dc=example,dc=com", new ModificationItem[] {
                    new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("displayName", displayName)) });
        } finally {
            ldap.close();
        }
    }

    /** The directory of scripts/ldap.sh, as the administrator configures it. */
    private static void configureDirectory() throws Exception {
        DirectoryDataProviderTest.saveSeedDirectory();
        StoresHolder.getLdapAttrMappingsStore().updateAttribute(DIR_ID, Arrays.asList(
                new LdapAttribute("EmailAddress", "mail", true, DIR_ID),
                new LdapAttribute("Givenname", "givenName", true, DIR_ID),
                new LdapAttribute("Surname", "sn", true, DIR_ID),
                new LdapAttribute("Displayname", "displayName", true, DIR_ID),
                new LdapAttribute("BusinessPhone", "telephoneNumber", true, DIR_ID),
                new LdapAttribute("MobilePhone", "mobile", true, DIR_ID)));
        // Forgets the snapshot after the mappings change, as the DRS test also does.
        DirectoryInfraSnapshot.forget();
    }
}
