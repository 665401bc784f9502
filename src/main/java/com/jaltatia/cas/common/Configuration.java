package com.jaltatia.cas.common;

import java.io.File;

/**
 * Locations of the installation's settings files.
 */
public final class Configuration {

    /**
     * The installation directory; settings files live in its config folder.
     */
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");

    private Configuration() {
    }

    /**
     * The config directory with a trailing separator, so a file name can be appended directly.
     */
    public static String getConfigDir() {
        return INSTALL_DIR + File.separator + "config" + File.separator;
    }
}
