/*
 * Log4j 2 plugin whose only effect is on the RollingFileManager it is given at initialization. It
 * never asks for a rollover itself, so rollovers come from other policies configured alongside it.
 */
package com.jaltatia.cas.log4j;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.rolling.AbstractTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Triggering policy that configures RollingFileManager to rename the file on
 * rollover even if it is empty
 */
@Plugin(name = "RenameEmptyFilesTriggeringPolicy", category = "Core", printObject = true)
public class RenameEmptyFilesTriggeringPolicy extends AbstractTriggeringPolicy {

    @Override
    public void initialize(final RollingFileManager manager) {
        StatusLogger.getLogger().debug("Setting renameEmptyFiles to true");
        manager.setRenameEmptyFiles(true);
    }

    @Override
    public boolean isTriggeringEvent(final LogEvent event) {
        // Returning false for every event leaves the timing of rollovers entirely to other
        // triggering policies.
        return false;
    }

    @Override
    public String toString() {
        return "RenameEmptyFilesTriggeringPolicy";
    }

    @PluginFactory
    public static RenameEmptyFilesTriggeringPolicy createPolicy() {
        return new RenameEmptyFilesTriggeringPolicy();
    }
}
