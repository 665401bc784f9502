package com.jaltatia.acs.datalayer.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The order of appcast items, newest first as the feed lists them.
 */
class VersionItemTest {

    @Test
    void higherVersionSortsHigher() {
        // a part with a leading zero
        assertTrue(new VersionItem(null, "windows", "1.08.0").compareTo(new VersionItem(null, "windows", "1.7.0")) > 0);
        assertTrue(new VersionItem(null, "windows", "1.010.0").compareTo(new VersionItem(null, "windows", "1.9.0")) > 0);
        // a version with a prefix
        assertTrue(new VersionItem(null, "windows", "v2.0").compareTo(new VersionItem(null, "windows", "1.5")) > 0);
    }
}
