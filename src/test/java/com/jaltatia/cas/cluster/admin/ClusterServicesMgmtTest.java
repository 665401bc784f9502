/*
 * Checks that disabling the application interface for a server type and then syncing the LDAP
 * configuration on a node runs the stop and then the start command through the command-line tool.
 * Setup creates the configuration and cluster tables, writes a clitool.sh that appends its
 * arguments to a calls file beside it, and sets scripts.dir to that folder. The test reads the
 * calls file back to see which commands ran and in which order.
 */
package com.jaltatia.cas.cluster.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against the Cassandra of the project's scripts, with a command-line tool script in a
 * scripts folder of its own that records what it is asked to do.
 */
class ClusterServicesMgmtTest {

    @TempDir
    static Path scriptsDir;

    @BeforeAll
    static void setUp() throws Exception {
        new SchemaUpgrade("cluster-store-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        Path tool = scriptsDir.resolve("clitool.sh");
        // The script appends one line for each call, its arguments joined by spaces, to a file
        // named calls next to itself.
        Files.write(tool, Collections.singletonList("#!/bin/sh\necho \"$@\" >> \"$(dirname \"$0\")/calls\""),
                StandardCharsets.UTF_8);
        tool.toFile().setExecutable(true);
        // scripts.dir names the folder holding the script, as the class comment describes.
        System.setProperty("scripts.dir", scriptsDir.toString());
    }

    @Test
    void interfaceIsStoppedOnTheNodesOfTheTypeAndStartedAgainForTheNewConfiguration() throws Exception {
        // A random type keeps this server the only one of its type in the shared store.
        String type = "TYPE-" + UUID.randomUUID();
        // The server is registered at the local FQDN and IP address; 60 keeps it live through the
        // test, as ClusterStoreTest shows a server registered with 2 is no longer live after 3
        // seconds.
        new ClusterStore().registerServer(new ClusterServer(UUID.randomUUID().toString(), ClusterConstants.LOCAL_FQDN,
                ClusterConstants.LOCAL_IP_ADDRESS, type, "hash"), 60);
        List<String> stdout = new ArrayList<>();
        List<String> stderr = new ArrayList<>();

        assertTrue(new ClusterServicesMgmt(type).disableInterface(stdout, stderr), stderr.toString());
        assertTrue(new ClusterLdapConfigurator().syncLdapConfigOnNode(ClusterConstants.LOCAL_IP_ADDRESS, stdout, stderr, true));

        // Exactly these two lines, in this order: stop from disableInterface, then start from the
        // sync.
        assertEquals(List.of("applicationInterface stop", "applicationInterface start"),
                Files.readAllLines(scriptsDir.resolve("calls"), StandardCharsets.UTF_8));
    }
}
