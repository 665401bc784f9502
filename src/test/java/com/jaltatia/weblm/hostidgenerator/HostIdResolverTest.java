package com.jaltatia.weblm.hostidgenerator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HostIdResolverTest {

    @Test
    void hostIdIsHexDigitsOnThisUnixSystem() throws Exception {
        String hostId = HostIdResolver.resolveHostId();

        // The hostid command gives 8 hex digits, the MAC address fallback 12.
        assertTrue(hostId.matches("[0-9A-F]{8}|[0-9A-F]{12}"), hostId);
    }
}
