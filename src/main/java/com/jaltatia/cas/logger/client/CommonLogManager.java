package com.jaltatia.cas.logger.client;

import com.jaltatia.cas.logger.helper.LogRecordJDO;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;

/**
 * Hands out the CommonLogger instances and keeps the LogRecordJDO of each record key. A null key
 * stands for the record of this process instance, which also seeds every key not yet written.
 * The instance record starts with this host, process id and time zone. Records are handed out as
 * copies, so a caller changes a stored record only by writing it back.
 */
public final class CommonLogManager {

    private static final Map<String, CommonLogger> LOGGERS = new ConcurrentHashMap<>();

    private static final Map<String, LogRecordJDO> RECORDS = new ConcurrentHashMap<>();

    private static volatile LogRecordJDO instanceRecord = newInstanceRecord();

    private CommonLogManager() {
    }

    /**
     * The record of this process: its host name, process id and time zone.
     */
    private static LogRecordJDO newInstanceRecord() {
        LogRecordJDO record = new LogRecordJDO();
        try {
            record.setHostname(InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            record.setHostname("localhost");
        }
        record.setProcessId(String.valueOf(ProcessHandle.current().pid()));
        record.setTimeZone(TimeZone.getDefault());
        return record;
    }

    static CommonLogger getLogger(String aName) {
        return LOGGERS.computeIfAbsent(aName, CommonLogger::new);
    }

    static CommonLogger getLogger(String aName, UID jdoId) {
        return LOGGERS.computeIfAbsent(aName + '#' + jdoId, key -> {
            CommonLogger logger = new CommonLogger(aName);
            logger.setJDO(jdoId.toString());
            return logger;
        });
    }

    static CommonLogger getRootLogger() {
        return getLogger(LogManager.ROOT_LOGGER_NAME);
    }

    static LogRecordJDO getLogRecordJDO(String key) {
        LogRecordJDO record = key == null ? null : RECORDS.get(key);
        return (record == null ? instanceRecord : record).clone();
    }

    static void updateLogRecordJDO(String key, LogRecordJDO logRecordJDO) {
        if (key == null) {
            instanceRecord = logRecordJDO.clone();
        } else {
            RECORDS.put(key, logRecordJDO.clone());
        }
    }

    static void updateInstanceLogRecordJDO(String key, LogRecordJDO logRecordJDO) {
        instanceRecord = logRecordJDO.clone();
        if (key != null) {
            RECORDS.put(key, logRecordJDO.clone());
        }
    }
}
