package com.jaltatia.cas.session.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.session.filter.BrowserSessionCookieResponseFilter;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

/**
 * Refreshing leaves the user's HTTP session as it is; invalidating ends it and expires the session
 * cookies, also through the per browser session path.
 */
class HTTPSessionMgmtResourceTest {

    private final AtomicBoolean invalidated = new AtomicBoolean();
    private final AtomicBoolean sessionCreated = new AtomicBoolean();

    @Test
    void sessionIsRefreshedThenInvalidated() {
        HttpServletRequest request = request(session());

        assertEquals(200, new HTTPSessionMgmtResource(request).refreshSession().getStatus());
        assertFalse(invalidated.get());

        Response response = new BrowserSessionMgmtResource(request).invalidateSession();
        assertEquals(200, response.getStatus());
        assertTrue(invalidated.get());
        List<Object> cookies = response.getHeaders().get("Set-Cookie");
        assertEquals(3, cookies.size());
        assertTrue(cookies.get(0).toString().startsWith("JSESSIONID=deleted;"));
        assertFalse(sessionCreated.get());
    }

    @Test
    void cookiePathEndsAfterTheBrowserSessionId() {
        assertEquals("/acs/resources/bsid/42/",
                BrowserSessionCookieResponseFilter.getCustomCookiePathFromPath("/acs/resources/bsid/42/session"));
        assertEquals(null, BrowserSessionCookieResponseFilter.getCustomCookiePathFromPath("/acs/resources/session"));
    }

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
                        if (args == null || Boolean.TRUE.equals(args[0])) {
                            sessionCreated.set(true);
                        }
                        return session;
                    }
                    return null;
                });
    }
}
