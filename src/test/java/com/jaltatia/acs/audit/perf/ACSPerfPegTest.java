/*
 * Checks that resetting the response times clears both the summed time and the sample count for
 * the modify-group and get-contact-groups requests. This starts the next averaging interval from
 * zero.
 */
package com.jaltatia.acs.audit.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The response time sums and counts that the overload controller averages over one interval.
 */
class ACSPerfPegTest
{
    @Test
    void resetResponseTimesStartsANewIntervalForModifyAndGetGroups()
    {
        ACSPerfPeg peg = new ACSPerfPeg();
        peg.pegContactGroupServiceModifyGroupRequestProcessTime(40);
        peg.pegContactGroupServiceGetContactGroupsRequestProcessTime(60);

        // After 40 and 60 have been pegged, the reset must bring all four sums and counts back to
        // 0.
        peg.resetResponseTimes();

        assertEquals(0L, peg.getPegContactGroupServiceModifyGroupRequestProcessTime());
        assertEquals(0L, peg.getPegContactGroupServiceModifyGroupRequestProcessTimeCount());
        assertEquals(0L, peg.getpegContactGroupServiceGetContactGroupsRequestProcessTime());
        assertEquals(0L, peg.getpegContactGroupServiceGetContactGroupsRequestProcessTimeCount());
    }
}
