/*
 * Runs the crypt tool in a child JVM, because the tool ends its process, and checks the keygen,
 * encrypt, decrypt round trip on one property of a temporary properties file. The child gets this
 * JVM's class path and install directory, plus a log directory and key file inside the test's
 * temporary folder, so the keys keygen makes are the ones the later commands use. The combined
 * output of every run is appended to one log that is echoed after each command, and the child's
 * exit code is the result.
 */
package com.jaltatia.cas.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The crypt tool as its script runs it (it ends its process), against the Cassandra of the
 * project's scripts, with its own key file.
 */
class CommonCryptoCliToolTest {

    /**
     * An instance field, so each test method gets its own folder holding the properties file, the
     * key file and the log.
     */
    @TempDir
    Path dir;

    /** the keys go to the configuration table */
    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("crypt-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void keysMadeByKeygenEncryptAndDecryptAPropertyValue() throws Exception {
        Path file = dir.resolve("settings.properties");
        // Two properties are written: only secret is encrypted, and user is checked at the end to
        // show the other entries stay as written.
        Files.write(file, Arrays.asList("user=admin", "secret=hello world"), StandardCharsets.UTF_8);

        assertEquals(0, crypt("keygen"));
        assertEquals(0, crypt("encrypt", file.toString(), "secret"));
        String encrypted = PropertiesUtils.loadProperties(file.toString()).getProperty("secret");
        assertNotEquals("hello world", encrypted);
        // The encrypted value must differ from the plain one and be written in the ENC( form.
        assertTrue(encrypted.startsWith("ENC("), encrypted);

        assertEquals(0, crypt("decrypt", file.toString(), "secret"));
        assertEquals("hello world", PropertiesUtils.loadProperties(file.toString()).getProperty("secret"));
        assertEquals("admin", PropertiesUtils.loadProperties(file.toString()).getProperty("user"));
    }

    private int crypt(String... args) throws IOException, InterruptedException {
        // Uses the java binary of the running JVM, so the child runs on the same Java as the test.
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dcom.jaltatia.aem.install.dir=" + System.getProperty("com.jaltatia.aem.install.dir"),
                "-Dcom.jaltatia.cas.log.dir=" + dir,
                "-Dcom.jaltatia.cas.security.keys.file=" + dir.resolve("cas-keys.json"),
                "-Dcom.jaltatia.encryption.enabled=Yes",
                CommonCryptoCliTool.class.getName()));
        command.addAll(Arrays.asList(args));
        File log = dir.resolve("crypt.log").toFile();
        // Standard error is merged into standard output and appended to the log, so it keeps the
        // output of every command in the order they ran.
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        // waitFor blocks until the child exits; its status is the code the tool ended its process
        // with.
        int exitCode = process.waitFor();
        System.out.println(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        return exitCode;
    }
}
