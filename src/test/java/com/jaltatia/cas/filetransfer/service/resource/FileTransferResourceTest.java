/*
 * Drives the file transfer resource through an in-memory Jersey application, with no network, by
 * building PUT requests by hand and checking both the returned status and the files written under
 * a JUnit temporary folder. Before each test a fresh service gets two registrations, one naming a
 * folder and one naming a single file, so no test depends on what another wrote through the
 * resource.
 */
package com.jaltatia.cas.filetransfer.service.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.jaltatia.cas.filetransfer.service.FileTransferRegistration;
import com.jaltatia.cas.filetransfer.service.FileTransferService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A file another cluster server pushes is stored where its registration says: in a registered
 * folder under its own name, or over a registered file; nothing is stored outside them.
 */
class FileTransferResourceTest {

    @TempDir
    Path dir;

    private ApplicationHandler application;

    @BeforeEach
    void createApplication() throws Exception {
        FileTransferService service = new FileTransferService();
        // The folder is created before it is registered while trust.jks is not created at all, so
        // the truststore PUT shows that a file registration writes its target even when it does
        // not yet exist.
        Files.createDirectory(dir.resolve("installers"));
        service.registerFileTransfer(new FileTransferRegistration("upload", dir.resolve("installers").toString()));
        service.registerFileTransfer(new FileTransferRegistration("truststore", dir.resolve("trust.jks").toString()));
        ResourceConfig config = new ResourceConfig();
        FileTransferResource.registerWithApplication(config, service);
        application = new ApplicationHandler(config);
    }

    @Test
    void pushedFilesAreStoredByRegistration() throws Exception {
        // The %20 in the request path is decoded before the name is used, so the file lands as
        // "client setup.msi"; 204 is the status of a successful call that returns no body.
        assertEquals(204, put("filetransfer/upload/client%20setup.msi", "installer"));
        // For a file registration the last path segment plays no part: a request for any-name.jks
        // overwrites trust.jks.
        assertEquals(204, put("filetransfer/truststore/any-name.jks", "store"));

        assertArrayEquals("installer".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(dir.resolve("installers/client setup.msi")));
        assertArrayEquals("store".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(dir.resolve("trust.jks")));
    }

    @Test
    void unregisteredNamesAndPathsOutsideTheFolderAreRefused() throws Exception {
        // Both an unregistered name and a ".." segment under a registered folder end in status
        // 500, not a success.
        assertEquals(500, put("filetransfer/keytab/krb5.keytab", "secret"));
        assertEquals(500, put("filetransfer/upload/..", "escape"));
        // A stored keytab would land directly in the temporary folder, which is where this looks.
        assertFalse(Files.exists(dir.resolve("krb5.keytab")));
    }

    private int put(String path, String content) throws Exception {
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/" + path), "PUT", null, new MapPropertiesDelegate(), null);
        request.header("Content-Type", MediaType.APPLICATION_OCTET_STREAM);
        request.setEntityStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return application.apply(request, new ByteArrayOutputStream()).get().getStatus();
    }
}
