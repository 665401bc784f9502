package com.jaltatia.acs.gdpr.logmanagement;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Log file names that the log encryption leaves as they are. A name here is the part of the file name
 * before "log.", the way LogEncryptionAudit splits it; nothing in the program adds a name to it.
 */
public final class LogFileManager {

    public static final Set<String> IGNOREFILESET = Collections.unmodifiableSet(new HashSet<String>());

    private LogFileManager() {
    }
}
