/*
 * Tests the device settings fetch from end to end. Each test publishes global settings through
 * GlobalResource and builds an AutoCfgResource with the shared perf peg and a new overload
 * controller. It then calls getSettings with an anonymous secure context, a Jersey request from
 * the request helper and a fixed user agent. The returned entity is settings text made of SET
 * lines, and the tests look for exact line sequences in it. publishAndFetch refreshes the global
 * cache before fetching and removes the globals afterwards.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.audit.perf.ACSPerfPegSingleton;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.SplitDnsData;

import java.net.URI;
import java.security.Principal;
import java.util.Collections;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ContainerRequest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Device fetch: a device gets the merged settings text with an ETag and a 304 when it already has
 * it; global settings are published through the global resource first.
 */
class AutoCfgResourceTest {

    /**
     * Security context with no user and no roles that reports a secure connection. It is passed as
     * the caller on every fetch.
     */
    private static final SecurityContext ANONYMOUS = new SecurityContext() {
        @Override
        public Principal getUserPrincipal() {
            return null;
        }

        @Override
        public boolean isUserInRole(String role) {
            return false;
        }

        @Override
        public boolean isSecure() {
            return true;
        }

        @Override
        public String getAuthenticationScheme() {
            return null;
        }
    };

    /**
     * Every fetch uses the same user agent, so the two fetches in the ETag test differ only in
     * If-None-Match.
     */
    private static final String USER_AGENT = "Jaltatia Communicator 3.0 (Android 12)";

    @BeforeAll
    static void ready() throws Exception {
        AutoCfgTestSchema.create();
        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
    }

    @Test
    void deviceGetsPublishedSettingsWithEtag() throws WSException {
        new GlobalResource().updateGlobals(Collections.singletonMap("global_settings",
                Collections.singletonList(new Attribute("SUPPORTEMAIL", "help@example.com", true))));

        AutoCfgResource resource = new AutoCfgResource(ACSPerfPegSingleton.getACSPerfPeg(),
                new OverloadControllerService(ACSPerfPegSingleton.getACSPerfPeg()));
        // request(null) sends no If-None-Match, so the full settings text comes back with status
        // 200.
        Response first = resource.getSettings(ANONYMOUS, request(null), USER_AGENT);
        assertEquals(200, first.getStatus());
        assertTrue(String.valueOf(first.getEntity()).contains("SET SUPPORTEMAIL help@example.com\n"),
                String.valueOf(first.getEntity()));

        // The first response's ETag is sent back as If-None-Match. Nothing was published between
        // the two calls, so the second fetch gets 304.
        String etag = first.getEntityTag().toString();
        assertEquals(304, resource.getSettings(ANONYMOUS, request(etag), USER_AGENT).getStatus());
        new GlobalResource().deleteGlobals();
    }

    @Test
    void compressedIpv6SipControllerGivesItsProxyPortAndTransport() throws WSException {
        // One string holds a compressed IPv6 address, port 5061 and transport tls. The expected
        // text splits it into the proxy address, the port, and SIPSECURE 1 for tls.
        String text = publishAndFetch("SIP_CONTROLLER_LIST", "2001:db8::10:5061;transport=tls");
        assertTrue(text.contains("SET SIPPROXYSRVR 2001:db8::10\nSET SIPPORT 5061\nSET SIPSECURE 1\n"), text);
    }

    @Test
    void splitDnsReplacesTheMappedAddressOnly() throws WSException {
        new DnsMappingResource().saveDnsMappingData(Collections.singletonList(new SplitDnsData("10.0.0.1", "sm.example.com")));
        try {
            String text = publishAndFetch("TRUSTCERTS", "http://10.0.0.1/certs/10-0-0-1.pem");
            // Only the host in the URL is replaced. The 10-0-0-1 inside the file name stays as it
            // is.
            assertTrue(text.contains("SET TRUSTCERTS http://sm.example.com/certs/10-0-0-1.pem\n"), text);
        } finally {
            new DnsMappingResource().saveDnsMappingData(Collections.singletonList(new SplitDnsData("10.0.0.1", "")));
        }
    }

    /**
     * Publishes one global setting, lets the cache take it as the settings audit does, and returns
     * the settings text a device gets.
     */
    private static String publishAndFetch(String name, String value) throws WSException {
        new GlobalResource().updateGlobals(Collections.singletonMap("global_settings",
                Collections.<Attribute>singletonList(new Attribute(name, value, true))));
        try {
            // Refreshing the global scope does here what a settings audit run does, so the fetch
            // sees the value just published.
            AutoCfgServiceContext.getSettingsCache().refresh(SettingScope.GLOBAL);
            AutoCfgResource resource = new AutoCfgResource(ACSPerfPegSingleton.getACSPerfPeg(),
                    new OverloadControllerService(ACSPerfPegSingleton.getACSPerfPeg()));
            return String.valueOf(resource.getSettings(ANONYMOUS, request(null), USER_AGENT).getEntity());
        } finally {
            new GlobalResource().deleteGlobals();
            AutoCfgServiceContext.getSettingsCache().refresh(SettingScope.GLOBAL);
        }
    }

    /**
     * Builds a GET on the configurations path at localhost and adds If-None-Match only when an
     * ETag is given.
     */
    private static ContainerRequest request(String ifNoneMatch) {
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/resources/configurations/"), "GET", null, new MapPropertiesDelegate(), null);
        if (ifNoneMatch != null) {
            request.header("If-None-Match", ifNoneMatch);
        }
        return request;
    }
}
