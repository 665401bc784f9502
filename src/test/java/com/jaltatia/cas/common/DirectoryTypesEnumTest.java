package com.jaltatia.cas.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Checks isActiveDirectoryType: only the active directory name gives true, while another known
 * type, an unknown name and null give false without throwing.
 */
class DirectoryTypesEnumTest {

    @Test
    void onlyActiveDirectoryTypesAreActiveDirectory() {
        assertTrue(DirectoryTypesEnum.isActiveDirectoryType("activedirectory"));
        assertFalse(DirectoryTypesEnum.isActiveDirectoryType("OpenLDAP"));
        assertFalse(DirectoryTypesEnum.isActiveDirectoryType("unknown"));
        assertFalse(DirectoryTypesEnum.isActiveDirectoryType(null));
    }
}
