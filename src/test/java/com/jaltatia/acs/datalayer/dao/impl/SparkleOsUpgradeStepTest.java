/*
 * Checks ClientDeploymentDAOImpl.updateOSUpgradeStep against rows inserted in their pre-upgrade
 * form. The schema is built once from the client deployment steps and the web deployment steps.
 * Each test picks a random version, then clears and fills partitions keyed by client and language.
 * It runs the step and reads rows back, either raw through os or through the deployment DAO. Its
 * partitions are deleted in finally.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The upgrade step of the appcast items' os values, run against the Cassandra of the project's
 * scripts on rows written as the release before it wrote them.
 */
class SparkleOsUpgradeStepTest {

    /**
     * Shared by the schema setup, both tests and the helpers.
     */
    private static final SessionFactory SESSION_FACTORY = new SessionFactory();

    @BeforeAll
    static void createSchema() throws Exception {
        // The single-step factories are wrapped in singleton lists so they fit add, alongside the
        // method references that already return lists of steps.
        new SchemaUpgrade("webdeployment-test", SESSION_FACTORY)
                .add(ClientDeploymentDAOImpl::createInitialUpgradeSteps)
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createPopulateChannelUpgradeStep(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createMinimumSystemVersion(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createIsCustomDownloadUrl(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createInstallerArguments(sf, from, to)))
                .add(WebDeploymentDatastore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void upgradeKeepsTheRowsOfOtherLanguagesAndClients() throws Exception {
        // A random middle part keeps this run's rows apart from rows of other runs. The final 1
        // differs from the other test's final 2.
        String version = "5." + ThreadLocalRandom.current().nextInt(1000000) + ".1";
        // the partition the step rewrites holds only rows of the release before it
        SESSION_FACTORY.execute(QueryBuilder.delete().from("acs", "client_deployment_item")
                .where(QueryBuilder.eq("client", "jaltatia communicator")).and(QueryBuilder.eq("language", "en")));
        // Only the first row lies in the client and language partition the step rewrites; the
        // French row and the other client's row are controls.
        insert("jaltatia communicator", "en", "Windows", version);
        insert("jaltatia communicator", "fr", "Windows", version);
        insert("other client", "en", "Mac", version);
        try {
            // The two strings are passed as the from and to versions.
            ClientDeploymentDAOImpl.updateOSUpgradeStep(SESSION_FACTORY, "a", "b").runUpgrade(System.out);

            // The rewritten row reads WINDOWS, while the two controls keep their mixed-case
            // values.
            assertEquals("WINDOWS", os("jaltatia communicator", "en", version));
            assertEquals("Windows", os("jaltatia communicator", "fr", version));
            assertEquals("Mac", os("other client", "en", version));
        } finally {
            // Each pair names one client and language partition written above.
            for (String[] key : new String[][] {{"jaltatia communicator", "en"}, {"jaltatia communicator", "fr"}, {"other client", "en"}}) {
                SESSION_FACTORY.execute(QueryBuilder.delete().from("acs", "client_deployment_item")
                        .where(QueryBuilder.eq("client", key[0])).and(QueryBuilder.eq("language", key[1])));
            }
        }
    }

    @Test
    void upgradeKeepsTheMinimumSystemVersion() throws Exception {
        String version = "5." + ThreadLocalRandom.current().nextInt(1000000) + ".2";
        SESSION_FACTORY.execute(QueryBuilder.delete().from("acs", "client_deployment_item")
                .where(QueryBuilder.eq("client", "jaltatia communicator")).and(QueryBuilder.eq("language", "en")));
        insert("jaltatia communicator", "en", "Mac", version);
        // The update's where clause names os along with client, language and version, so os is
        // part of the row's key. Rewriting os therefore means writing the row under a new key, and
        // the assertion below checks that this column comes along.
        SESSION_FACTORY.execute(QueryBuilder.update("acs", "client_deployment_item")
                .with(QueryBuilder.set("minimum_system_version", "10.12"))
                .where(QueryBuilder.eq("client", "jaltatia communicator")).and(QueryBuilder.eq("language", "en"))
                .and(QueryBuilder.eq("version", version)).and(QueryBuilder.eq("os", "Mac")));
        try {
            ClientDeploymentDAOImpl.updateOSUpgradeStep(SESSION_FACTORY, "a", "b").runUpgrade(System.out);

            // Read through the DAO with the os value macOS, not the Mac that was inserted, so the
            // item comes from the upgraded row.
            Item item = WebdeploymentBootStrap.getClientDeploymentDAO().getItem("en", AppcastType.JALTATIA_COMMUNICATOR_CLIENT,
                    "macOS", version);
            assertEquals("10.12", item.getMinimumSystemVersion());
        } finally {
            SESSION_FACTORY.execute(QueryBuilder.delete().from("acs", "client_deployment_item")
                    .where(QueryBuilder.eq("client", "jaltatia communicator")).and(QueryBuilder.eq("language", "en")));
        }
    }

    /**
     * Writes a row with title, description and URL filled in and no minimum system version.
     */
    private static void insert(String client, String language, String os, String version) throws Exception {
        SESSION_FACTORY.execute(QueryBuilder.insertInto("acs", "client_deployment_item")
                .values(new String[] {"client", "language", "title", "description", "url", "os", "version"},
                        new Object[] {client, language, "Client " + version, "Client", "https://127.0.0.1/acs/client.msi", os, version}));
    }

    /**
     * The os of the row of that client, language and version, or null when there is none.
     */
    private static String os(String client, String language, String version) throws Exception {
        // Filters by client, language and version but not by os. one returns the first matching
        // row, or null when none matches.
        Row row = SESSION_FACTORY.execute(QueryBuilder.select("os").from("acs", "client_deployment_item")
                .where(QueryBuilder.eq("client", client)).and(QueryBuilder.eq("language", language))
                .and(QueryBuilder.eq("version", version))).one();
        return row == null ? null : row.getString("os");
    }
}
