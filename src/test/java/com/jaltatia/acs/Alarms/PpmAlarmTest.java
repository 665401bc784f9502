/*
 * Raises the PPM connection alarm by replacing the audit's HTTP client with one that always
 * answers 503. The test checks the alarm after a single audit run and clears it before and after,
 * so the alarm state does not leak between runs.
 */
package com.jaltatia.acs.Alarms;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Alarm;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.junit.jupiter.api.Test;

/**
 * The PPM connection alarm, checked against the PPM_URL of smgr.properties.
 */
class PpmAlarmTest
{
    @Test
    void errorStatusOfThePpmServiceRaisesTheAlarm()
    {
        Alarm alarm = new Alarm(EventCodes.PPM_CONN_ALARM_RAISE, EventCodes.PPM_CONN_ALARM_CLEAR);
        // Clears any earlier raised state, so the later assertion reflects only this audit run.
        alarm.clear();
        PpmAlarm audit = new PpmAlarm(alarm, new AuditManager(1));
        // the service answers, but with 503 Service Unavailable
        audit.setHttpClient(new HttpClient()
        {
            @Override
            public int executeMethod(HttpMethod method)
            {
                // Every request gets status 503 without any network call.
                return 503;
            }
        });
        try
        {
            audit.runAudit();
            assertTrue(alarm.isAlarmRaised());
        }
        finally
        {
            // Clears the alarm even when the assertion fails.
            alarm.clear();
        }
    }
}
