/*
 * Integration tests of the pictures resource against a real schema. They cover upload, scaled
 * reads, ETag revalidation, deletion, the size limit and the upload switch in the picture
 * settings. Each call builds a fresh PictureResource. Its request headers are injected by
 * reflection, and its user service authorises every call. The caller is always the per-instance
 * random email, so each test works on its own user. Before all tests the class turns uploads on,
 * and afterwards it puts back the upload setting it found.
 */
package com.jaltatia.acs.services.picture.rest.ws.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.audit.perf.ACSPerfPegSingleton;
import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.picture.core.PictureService;
import com.jaltatia.acs.services.picture.core.PictureSourceType;
import com.jaltatia.acs.services.picture.rest.ws.messages.PictureServiceSettings;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.security.Principal;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ContainerRequest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A user's own picture through the pictures resource, against the Cassandra of the project's
 * scripts (config/cas-settings.properties, found through -Dcom.jaltatia.aem.install.dir=<project root>),
 * the caller being the user.
 */
class PictureResourceTest {

    /**
     * Fetched once from the application context in setup and shared by every test and by the
     * settings resources.
     */
    private static PictureService pictureService;
    /**
     * Records whether ACS was the first picture source at start; restoreRanking treats that as
     * uploads having been allowed and saves it back.
     */
    private static boolean uploadWasEnabled;

    /**
     * JUnit creates one test instance per method by default, so each test gets its own random
     * address and never sees another test's picture.
     */
    private final String email = "pic-" + UUID.randomUUID() + "@example.com";

    @BeforeAll
    static void createSchemaAndAllowUploads() throws Exception {
        // the CAS and the ACS schema (acs.picture_hierarchy), as the program's start makes them
        new CasSchemaUpgradeListener().contextInitialized(null);
        // Both DRS and OpenLDAP status flags are raised before the picture service bean is
        // fetched.
        AADSServiceFlags.setIntialDRSStatusFlag(true);
        // set by the OpenLDAP connection audit (config/install.properties INCLUDE_OPENLDAP=y)
        AADSServiceFlags.setOpenLdapConnectionStatusFlag(true);
        pictureService = (PictureService) AcsContext.getBean(PictureService.PICTURE_SVC);
        // Read before the settings change below, or the original state would be lost.
        uploadWasEnabled = pictureService.getFirstSourceType() == PictureSourceType.ACS;
        // Uploads are on for every test; the test that turns them off turns them back on in its
        // own finally.
        new PictureSettingsResource(pictureService).saveSettings(uploadAllowed(true));
    }

    @AfterAll
    static void restoreRanking() throws Exception {
        new PictureSettingsResource(pictureService).saveSettings(uploadAllowed(uploadWasEnabled));
    }

    @Test
    void uploadedPictureComesBackScaledUntilDeleted() throws Exception {
        // A 100x80 JPEG, sent with no If-None-Match and no Content-Length header (-1).
        Response upload = resource(null, -1).uploadContactPicture(new ByteArrayInputStream(picture(100, 80)), null, email,
                caller());
        assertEquals(200, upload.getStatus());

        Response small = resource(null, -1).getUserPicture(email, "xsmall", caller());
        assertEquals(200, small.getStatus());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(body(small)));
        // The xsmall picture comes back 32x32, so a 100x80 original is scaled into a square rather
        // than kept at its 5:4 proportions.
        assertEquals(32, image.getWidth());
        assertEquals(32, image.getHeight());
        String etag = small.getHeaderString(HttpHeaders.ETAG);
        assertNotNull(etag);

        // With no size given, the original comes back at its uploaded width of 100.
        assertEquals(100, ImageIO.read(new ByteArrayInputStream(body(resource(null, -1).getUserPicture(email, null, caller()))))
                .getWidth());
        // The ETag taken from the xsmall reply still matches when large is asked for, so the ETag
        // follows the stored picture and not the size variant.
        assertEquals(304, resource(etag, -1).getUserPicture(email, "large", caller()).getStatus());

        assertEquals(200, resource(null, -1).deleteUserPictureV1(email, caller()).getStatus());
        // After deletion the service reports no ETag for the user.
        assertNull(pictureService.getUserPictureEtag(email));
    }

    @Test
    void pictureOverTheSizeLimitIsRefused() throws Exception {
        // The Content-Length header says 100 KiB plus one byte (102401), while the body is only a
        // 10x10 JPEG, so the refusal comes from the declared length.
        WSException e = assertThrows(WSException.class, () -> resource(null, 100L * 1024 + 1)
                .uploadContactPicture(new ByteArrayInputStream(picture(10, 10)), null, email, caller()));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
        assertEquals(Error_CE.ERROR_CE_3000014.getErrorCode(), e.getErrorCode());
        // This test's user had no picture before, so null shows that nothing was stored by the
        // refused upload.
        assertNull(pictureService.getUserPictureEtag(email));
    }

    @Test
    void uploadIsRefusedWhileTheSettingsDisallowIt() throws Exception {
        PictureSettingsResource settings = new PictureSettingsResource(pictureService);
        // Uploads are switched off here and back on in finally, so later tests do not depend on
        // how this one ends.
        settings.saveSettings(uploadAllowed(false));
        try {
            assertFalse(settings.getSettings().getIsPhotoUploadAllowed());
            WSException e = assertThrows(WSException.class, () -> resource(null, -1)
                    .uploadContactPicture(new ByteArrayInputStream(picture(10, 10)), null, email, caller()));
            assertEquals(Error_CE.ERROR_CE_4033.getErrorCode(), e.getErrorCode());
        } finally {
            settings.saveSettings(uploadAllowed(true));
        }
    }

    private static PictureServiceSettings uploadAllowed(boolean allowed) {
        PictureServiceSettings settings = new PictureServiceSettings();
        settings.setIsPhotoUploadAllowed(allowed);
        return settings;
    }

    /**
     * Builds a resource for a single call; a null ifNoneMatch and a negative contentLength leave
     * those headers out.
     */
    private PictureResource resource(String ifNoneMatch, long contentLength) throws Exception {
        // Only isUserAuthorized is answered, always with TRUE; any other user-service call throws,
        // so an unexpected use of the service fails the test.
        UserServiceIface userService = (UserServiceIface) Proxy.newProxyInstance(UserServiceIface.class.getClassLoader(),
                new Class<?>[] {UserServiceIface.class}, (proxy, method, args) -> {
                    if ("isUserAuthorized".equals(method.getName())) {
                        return Boolean.TRUE;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        PictureResource resource = new PictureResource(pictureService, ACSPerfPegSingleton.getACSPerfPeg(),
                new OverloadControllerService(ACSPerfPegSingleton.getACSPerfPeg()), userService, "bsid");
        // Jersey's ContainerRequest also implements HttpHeaders, so it can carry the headers the
        // resource reads; the URIs and the GET method are just needed to construct it.
        ContainerRequest request = new ContainerRequest(URI.create("http://127.0.0.1/acs/"),
                URI.create("http://127.0.0.1/acs/resources/pictures/users/x"), "GET", null, new MapPropertiesDelegate(), null);
        if (ifNoneMatch != null) {
            request.header(HttpHeaders.IF_NONE_MATCH, ifNoneMatch);
        }
        if (contentLength >= 0) {
            request.header(HttpHeaders.CONTENT_LENGTH, String.valueOf(contentLength));
        }
        // Puts the request into the resource's private headers field by reflection, which is how
        // the resource sees If-None-Match and Content-Length.
        Field headers = PictureResource.class.getDeclaredField("headers");
        headers.setAccessible(true);
        headers.set(resource, request);
        return resource;
    }

    /**
     * A security context whose getUserPrincipal returns a principal named by this instance's
     * email; every other method returns null.
     */
    private SecurityContext caller() {
        Principal principal = () -> email;
        return (SecurityContext) Proxy.newProxyInstance(SecurityContext.class.getClassLoader(),
                new Class<?>[] {SecurityContext.class},
                (proxy, method, args) -> "getUserPrincipal".equals(method.getName()) ? principal : null);
    }

    /**
     * A new BufferedImage starts with all pixels zero, so this is a black RGB image, encoded as
     * JPEG bytes.
     */
    private static byte[] picture(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Picture replies carry a StreamingOutput entity, which is written into memory to get the
     * image bytes.
     */
    private static byte[] body(Response response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((StreamingOutput) response.getEntity()).write(out);
        return out.toByteArray();
    }
}
