/*
 * Helpers for SQL error handling and SIP protocol ranking. handleSqlError clears the DRS health
 * flag for any error except one whose message contains "No suitable driver", which is only logged
 * at debug. The health checker reports the cleared flag as FAILED on its next run.
 * getSIPProtocolOrder maps a protocol name through SIPEntityProtocol and falls back to 100 for
 * null or unknown names.
 */
package com.jaltatia.acs.drs.symmetric.util;

import com.jaltatia.acs.drs.symmetric.common.SIPEntityProtocol;
import com.jaltatia.acs.drs.symmetric.healthcheck.AADSDRSHealthStatus;
import com.jaltatia.cas.common.CommonUtils;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DrsUtil {
    private static final Log LOGGER = LogFactory.getLog(DrsUtil.class);
    private static final int DEFAULT_SIP_PROTOCOL_ORDER = 100;

    public static void handleSqlError(Exception e) {
        // A null or empty message counts as a real failure.
        if (CommonUtils.isStringNullOrEmpty(e.getMessage()) || !e.getMessage().contains("No suitable driver")) {
            AADSDRSHealthStatus.setDrsHealthOK(false);
            LOGGER.error("SQLException in DeleteCsContactHandlerTask." + ExceptionUtils.getFullStackTrace(e));
        } else {
            LOGGER.debug("Sql Excpetion caught " + e.getMessage());
        }
    }

    public static int getSIPProtocolOrder(String protocol) {
        // isValidEnum is false for null, so valueOf is never reached with a bad name.
        return EnumUtils.isValidEnum(SIPEntityProtocol.class, protocol) ? SIPEntityProtocol.valueOf(protocol).getOrder() : DEFAULT_SIP_PROTOCOL_ORDER;
    }

}
