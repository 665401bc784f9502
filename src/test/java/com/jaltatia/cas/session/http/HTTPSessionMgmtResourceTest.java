/*
 * Drives the browser-session resources through Jersey's in-memory ApplicationHandler.
 * HttpServletRequest, HttpSession and, in one test, HttpServletResponse are dynamic proxies that
 * answer only the methods listed in their handlers and return null for everything else. The
 * proxies write into the test's fields whether the session was invalidated and whether a session
 * could have been created. The accept field decides the request's Accept header. The tests check
 * status codes, Set-Cookie values and the custom cookie-path header, and they also call
 * getCustomCookiePathFromPath directly.
 */
package com.jaltatia.cas.session.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.session.filter.BrowserSessionCookieResponseFilter;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ContainerResponse;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.Test;

/**
 * Through the resources as registerWithApplication joins them: refreshing leaves the user's HTTP
 * session as it is; invalidating ends it and expires the session cookies, also through the per
 * browser session path.
 */
class HTTPSessionMgmtResourceTest {

    /**
     * Set to true by the session proxy when invalidate is called.
     */
    private final AtomicBoolean invalidated = new AtomicBoolean();
    /**
     * Set to true when getSession is called with no argument or with true, the forms that may
     * create a session; the first test requires that this never happens.
     */
    private final AtomicBoolean sessionCreated = new AtomicBoolean();
    /**
     * Stays null unless a test sets it, and the request proxy returns it for the Accept header.
     */
    private String accept;

    @Test
    void sessionIsRefreshedThenInvalidated() throws Exception {
        HttpServletRequest request = request(session());
        ResourceConfig config = new ResourceConfig();
        // The binder below makes the proxy the injected HttpServletRequest, because no servlet
        // container supplies one in this in-memory setup.
        BrowserSessionMgmtResource.registerWithApplication(config);
        config.register(new AbstractBinder() {
            @Override
            protected void configure() {
                bind(request).to(HttpServletRequest.class);
            }
        });
        ApplicationHandler application = new ApplicationHandler(config);

        // GET on "session" is the refresh; it must succeed without invalidating the session.
        assertEquals(200, application.apply(request("GET", "session")).get().getStatus());
        assertFalse(invalidated.get());

        // The DELETE goes through the per browser session path with id 42, so it also exercises
        // the cookie path filter.
        ContainerResponse response = application.apply(request("DELETE", "bsid/42/session")).get();
        assertEquals(200, response.getStatus());
        assertTrue(invalidated.get());
        List<Object> cookies = response.getHeaders().get("Set-Cookie");
        // Exactly three Set-Cookie values are expected, and the first must delete JSESSIONID.
        assertEquals(3, cookies.size());
        assertTrue(cookies.get(0).toString().startsWith("JSESSIONID=deleted;"));
        // The header holds the request path cut just after the browser session id:
        // "/acs/resources/bsid/42/session" becomes "/acs/resources/bsid/42/".
        assertEquals("/acs/resources/bsid/42/",
                response.getHeaderString(BrowserSessionCookieResponseFilter.CUSTOM_SESSION_PATH_HEADER));
        // Neither request may have called getSession in a form that creates a session.
        assertFalse(sessionCreated.get());
    }

    @Test
    void sessionCookieKeepsItsExpiresUnderAVersionedAcceptWithNoPlus() throws Exception {
        // A versioned vendor type with no "+" suffix, which the cookie rewrite must handle without
        // duplicating Expires.
        accept = "application/vnd.jaltatia.acs.contacts.v3";
        HttpServletRequest request = request(session());
        // Starts with one JSESSIONID deletion cookie that already carries Path=/acs and an Expires
        // attribute.
        List<String> cookies = new ArrayList<>(List.of("JSESSIONID=deleted; Path=/acs; Expires=Thu, 01-Jan-1970 00:00:10 GMT"));
        // The response proxy ignores the header name. getHeaders returns a copy of the list, so
        // the caller can call setHeader while it iterates. setHeader replaces every value with the
        // new one, and addHeader appends.
        HttpServletResponse servletResponse = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getHeaders":
                            return new ArrayList<>(cookies);
                        case "setHeader":
                            cookies.clear();
                            cookies.add((String) args[1]);
                            return null;
                        case "addHeader":
                            cookies.add((String) args[1]);
                            return null;
                        default:
                            return null;
                    }
                });
        ResourceConfig config = new ResourceConfig();
        BrowserSessionMgmtResource.registerWithApplicationJSessionFilter(config);
        config.register(new AbstractBinder() {
            @Override
            protected void configure() {
                bind(request).to(HttpServletRequest.class);
                bind(servletResponse).to(HttpServletResponse.class);
            }
        });

        assertEquals(200, new ApplicationHandler(config).apply(request("DELETE", "bsid/42/session")).get().getStatus());
        // After the DELETE exactly one cookie remains, so the filter replaced the original rather
        // than adding another.
        assertEquals(1, cookies.size());
        assertTrue(cookies.get(0).startsWith("JSESSIONID=deleted; Path=/acs/resources/bsid/42/;"));
        // Splitting with limit -1 gives one more piece than there are matches, so one "Expires="
        // gives two pieces and the count is 1.
        assertEquals(1, cookies.get(0).split("Expires=", -1).length - 1);
    }

    private static ContainerRequest request(String method, String path) {
        return new ContainerRequest(URI.create("http://localhost/acs/resources/"),
                URI.create("http://localhost/acs/resources/" + path), method, null, new MapPropertiesDelegate(), null);
    }

    @Test
    void cookiePathEndsAfterTheBrowserSessionId() {
        assertEquals("/acs/resources/bsid/42/",
                BrowserSessionCookieResponseFilter.getCustomCookiePathFromPath("/acs/resources/bsid/42/session"));
        // A path with no bsid segment gives no custom cookie path.
        assertEquals(null, BrowserSessionCookieResponseFilter.getCustomCookiePathFromPath("/acs/resources/session"));
    }

    /**
     * getId returns "session-1" and invalidate sets the invalidated flag; every other method
     * returns null.
     */
    private HttpSession session() {
        return (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpSession.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getId":
                            return "session-1";
                        case "invalidate":
                            invalidated.set(true);
                            return null;
                        default:
                            return null;
                    }
                });
    }

    private HttpServletRequest request(HttpSession session) {
        return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getSession")) {
                        // A null args array means the no-argument getSession(), which may create a
                        // session just as getSession(true) does; getSession(false) leaves the flag
                        // alone.
                        if (args == null || Boolean.TRUE.equals(args[0])) {
                            sessionCreated.set(true);
                        }
                        return session;
                    }
                    if (method.getName().equals("getHeader") && "Accept".equals(args[0])) {
                        return accept;
                    }
                    return null;
                });
    }
}
