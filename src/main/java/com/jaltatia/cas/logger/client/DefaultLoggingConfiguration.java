/*
 * Builds in code a log4j 2 configuration with one console appender on standard output, attached to
 * the root logger at WARN.
 */
package com.jaltatia.cas.logger.client;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * The configuration installed when no appender is configured: everything from WARN up goes to the
 * console.
 */
public class DefaultLoggingConfiguration {

    private static final String APPENDER_NAME = "DefaultConsole";

    /**
     * Day, month name, year and time to milliseconds, then the level padded to five characters,
     * the thread, the logger name, the message and a newline.
     */
    private static final String PATTERN = "%d{dd MMM yyyy HH:mm:ss,SSS} %-5level [%t] %c - %m%n";

    public Configuration getDefaultConfiguration() {
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        builder.setConfigurationName("CasDefaultLogging");
        AppenderComponentBuilder console = builder.newAppender(APPENDER_NAME, "Console")
                .addAttribute("target", ConsoleAppender.Target.SYSTEM_OUT);
        console.add(builder.newLayout("PatternLayout").addAttribute("pattern", PATTERN));
        builder.add(console);
        // Only the root logger is declared, so every logger inherits WARN and writes to the
        // console through this appender reference.
        builder.add(builder.newRootLogger(Level.WARN).add(builder.newAppenderRef(APPENDER_NAME)));
        // Passing false returns the configuration without initializing it, leaving that to the
        // code that installs it.
        return builder.build(false);
    }
}
