/*
 * Checks that saving a split DNS table with several bad entries fails with a bad-request
 * WSException. Its detail names each problem: the malformed IP, the repeated IP and the malformed
 * host name.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.SplitDnsData;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Split DNS: a table with a malformed IP, a repeated IP or a malformed FQDN is refused as a whole.
 */
class DnsMappingResourceTest {

    @Test
    void malformedAndRepeatedEntriesAreRefused() {
        List<SplitDnsData> data = Arrays.asList(new SplitDnsData("10.0.0.300", "a.example.com"),
                new SplitDnsData("10.0.0.1", "b.example.com"), new SplitDnsData("10.0.0.1", "bad_fqdn"));
        // The whole list goes in one call, so a single exception has to carry every problem found
        // in it.
        WSException e = assertThrows(WSException.class, () -> new DnsMappingResource().saveDnsMappingData(data));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
        assertEquals(Error_CE.ERROR_CE_2000001.getErrorCode(), e.getErrorCode());
        // Taken together, the three detail checks show that errors are collected across the whole
        // list rather than stopping at the first bad entry; the detail is printed on failure.
        assertTrue(e.getErrorDetail().contains("duplicated") && e.getErrorDetail().contains("10.0.0.1"), e.getErrorDetail());
        assertTrue(e.getErrorDetail().contains("invalid") && e.getErrorDetail().contains("10.0.0.300"), e.getErrorDetail());
        assertTrue(e.getErrorDetail().contains("bad_fqdn"), e.getErrorDetail());
    }
}
