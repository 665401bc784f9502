/*
 * Checks that saving an LDAP sync schedule with a bad unit or an interval over fifty-two throws a
 * WSException whose error code names the rule that failed. Each test builds its request with the
 * same helper and changes only the field under test.
 */
package com.jaltatia.acs.ldap.rest.ws.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.ldap.rest.ws.message.LdapSyncScheduleReqDto;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

/**
 * A schedule request with a bad parameter gets the resource's own error answer before anything is
 * stored.
 */
class LdapUserSyncResourceTest
{
    /**
     * Builds a schedule request from its three raw string fields: date, interval and unit.
     */
    private static LdapSyncScheduleReqDto request(String date, String interval, String unit)
    {
        LdapSyncScheduleReqDto dto = new LdapSyncScheduleReqDto();
        dto.setSyncDateString(date);
        dto.setSyncInterval(interval);
        dto.setSyncUnit(unit);
        return dto;
    }

    @Test
    void unitOtherThanHoursDaysWeeksIsRejected()
    {
        // Lower-case "days" is refused as a unit with code 6000066. In the next test, upper-case
        // "WEEKS" passes the unit check and reaches the interval check.
        WSException e = assertThrows(WSException.class,
                () -> new LdapUserSyncResource().saveLdapAuditSettings(request("2026-12-17 03", "2", "days")));

        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
        assertEquals(Error_CE.ERROR_CE_6000066.getErrorCode(), e.getErrorCode());
    }

    @Test
    void intervalAboveFiftyTwoIsRejected()
    {
        // 53 is one above the limit and the unit is valid, so the code is the interval one,
        // 6000067, not the unit one.
        WSException e = assertThrows(WSException.class,
                () -> new LdapUserSyncResource().saveLdapAuditSettings(request("2026-12-17 03", "53", "WEEKS")));

        assertEquals(Error_CE.ERROR_CE_6000067.getErrorCode(), e.getErrorCode());
    }
}
