/*
 * Drives the command dispatcher in-process: each test registers one runner on its CliTool, runs
 * argument arrays through run, and reads what the command printed from an in-memory buffer. The
 * schema is created once before all tests so the configuration store has its tables. Tests that
 * change a stored value read the old one first and write it back in a finally block, so the shared
 * Cassandra is left as it was found. Exit code 0 marks success, and 1 comes with the usage text.
 */
package com.jaltatia.cas.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.security.util.SecurityServiceUtil;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Commands through the dispatcher, against the Cassandra of the project's scripts
 * (config/cas-settings.properties, found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class CliToolTest {

    /**
     * JUnit 5 makes a new instance for each test method by default, so each test starts with an
     * empty buffer and a CliTool holding only the runner it adds.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The script name given here appears in the usage lines, as the contains check in the usage
     * test shows.
     */
    private final CliTool cliTool = new CliTool("clitool.sh");

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("cli-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void deploymentTypeSetIsReadBack() throws Exception {
        ConfigurationStore configStore = StoresHolder.getConfigurationStore();
        cliTool.addRunner(new DeploymentTypeRunner(configStore));
        String previous = configStore.getDeploymentType();
        try {
            assertEquals(0, run("deploymentType", "TE_CONF"));
            // Cleared between the two runs so the read-back compares only the second command's
            // output.
            out.reset();
            assertEquals(0, run("deploymentType"));
            assertEquals("TE_CONF", output().trim());
        } finally {
            configStore.setDeploymentType(previous);
        }
    }

    @Test
    void virtualIpPasswordSetIsReadBackInPlainText(@TempDir Path dir) throws Exception {
        String keyFileProperty = "com.jaltatia.cas.security.keys.file";
        String previousKeyFile = System.getProperty(keyFileProperty);
        // The key file goes to the test's temporary folder, so keys made here do not touch the key
        // file the JVM was started with.
        System.setProperty(keyFileProperty, dir.resolve("cas-keys.json").toString());
        ConfigurationStore configStore = StoresHolder.getConfigurationStore();
        SecurityServiceAdapter adapter = new SecurityServiceAdapter();
        // When keyHandshake with the stored key values returns false, new keys are generated so
        // the runner has keys for storing and reading the password.
        if (!SecurityServiceUtil.keyHandshake(configStore.getSecurityKeyValues(), adapter, null)) {
            adapter.generateKeys();
        }
        cliTool.addRunner(new ClusterVirtualIpRunner(configStore));
        String previous = configStore.getClusterIPPassword();
        try {
            assertEquals(0, run("clusterVirtualIp", "setippassword", "vip-pass"));
            out.reset();
            assertEquals(0, run("clusterVirtualIp", "getippassword"));
            assertEquals("vip-pass", output().trim());
        } finally {
            // The old password was read in plain text, so it is encrypted again before it is
            // written back; a null old value is restored as null.
            configStore.updateClusterIPPassword(previous == null ? null : adapter.encrypt(previous));
            // Restores the system property, clearing it when it was not set before the test.
            if (previousKeyFile == null) {
                System.clearProperty(keyFileProperty);
            } else {
                System.setProperty(keyFileProperty, previousKeyFile);
            }
        }
    }

    @Test
    void unknownCommandOrWrongArgumentCountPrintsTheUsage() {
        cliTool.addRunner(new DeploymentTypeRunner(StoresHolder.getConfigurationStore()));

        assertEquals(1, run("noSuchCommand"));
        assertTrue(output().startsWith("Usage:"), output());
        assertTrue(output().contains("clitool.sh deploymentType [CONF | TE_CONF | TE]"), output());

        out.reset();
        // Three arguments are more than the deploymentType usage takes, so the dispatcher falls
        // back to the usage text with exit code 1.
        assertEquals(1, run("deploymentType", "TE", "extra"));
        assertTrue(output().startsWith("Usage:"), output());
    }

    @Test
    void virtualIpClearWithoutAnAddressPrintsTheUsage() {
        cliTool.addRunner(new ClusterVirtualIpRunner(StoresHolder.getConfigurationStore()));

        // The clear subcommand needs an address after it; without one the usage is printed and 1
        // returned.
        assertEquals(1, run("clusterVirtualIp", "clear"));
        assertTrue(output().startsWith("Usage:"), output());
    }

    private int run(String... args) {
        // One autoflushing UTF-8 stream serves as both standard output and standard error, so
        // output() sees everything the command wrote, in order.
        PrintStream stream = new PrintStream(out, true, StandardCharsets.UTF_8);
        return cliTool.runCommand(args, stream, stream);
    }

    private String output() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
