/*
 * Saves one user that carries a batch id and one that does not through the service. It then checks
 * that the first user sits alone in its batch and the second is staged under a different batch of
 * the test company. Setup upgrades the schema, skips the class where a company already exists,
 * creates keys in a temporary directory and saves the test company. Teardown removes the Spaces
 * configuration only while it still holds that company.
 */
package com.jaltatia.aads.oamp.server.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console's Add/Update Users screen saving users to the Spaces staging tables, against the
 * Cassandra of the project's scripts.
 */
class AddUpdateUsersLicenseServiceImplTest {

    private static final String COMPANY = "company-staging";

    private static ZangConfigDAO zangConfigDAO;

    @TempDir
    static Path keys;

    @BeforeAll
    static void configure() throws Exception {
        // Called directly with no event, so the tables exist before the DAO is used.
        new CasSchemaUpgradeListener().contextInitialized(null);
        zangConfigDAO = SpacesCfgServiceContext.getZangConfigDAO();
        // the test erases the Spaces tables afterwards, so it runs only where no company is configured
        assumeTrue(zangConfigDAO.getFirstCompanyID() == null);
        // the Spaces secret is saved encrypted, as in the program, with keys of the test's own
        System.setProperty("com.jaltatia.cas.security.keys.file", keys.resolve("cas-keys.json").toString());
        // Must follow the property above, so the keys go into the temporary file.
        new SecurityServiceAdapter().generateKeys();
        ZangConfiguration company = new ZangConfiguration();
        company.setCompanyId(COMPANY);
        company.setCompanyName("Example");
        company.setZangURI("127.0.0.1:9443");
        company.setZangAPIKey("key");
        company.setZangAPIKeySecret("secret");
        company.setDomains(new String[] { "example.com" });
        zangConfigDAO.save(company);
    }

    @AfterAll
    static void eraseSpacesData() throws Exception {
        // zangConfigDAO is null when setup failed before assigning it, and the company check keeps
        // another configuration from being erased.
        if (zangConfigDAO != null && COMPANY.equals(zangConfigDAO.getFirstCompanyID())) {
            zangConfigDAO.deleteZangConfiguration();
        }
        System.clearProperty("com.jaltatia.cas.security.keys.file");
    }

    @Test
    void anEditedUserAndANewOneAreStagedEachInItsOwnBatch() throws Exception {
        // A random batch id, so rows from earlier runs do not fall into this batch.
        long editedBatch = Math.abs(UUID.randomUUID().getMostSignificantBits());
        StagingUsersDto edited = new StagingUsersDto();
        edited.setEmail("edited-" + UUID.randomUUID() + "@example.com");
        edited.setBatchId(editedBatch);
        StagingUsersDto added = new StagingUsersDto();
        // No batch id is set, which leaves the choice of batch to the service.
        added.setEmail("added-" + UUID.randomUUID() + "@example.com");

        new AddUpdateUsersLicenseServiceImpl().saveUsersToZangStaging(Arrays.asList(edited, added));

        List<String> inEditedBatch = zangConfigDAO.getAllStagingUserInfoForBatch(editedBatch).stream()
                .map(SpacesStagingUsersInfo::getEmail).collect(Collectors.toList());
        // Exact list equality proves that the edited batch holds only the edited user.
        assertEquals(Arrays.asList(edited.getEmail()), inEditedBatch);
        // Exactly one matching row means the added user was staged once, and outside the edited
        // user's batch.
        assertEquals(1, zangConfigDAO.getUsersInfoFromStagingTable(COMPANY).stream()
                .filter(user -> user.getEmail().equals(added.getEmail()) && user.getBatchId() != editedBatch).count());
    }
}
