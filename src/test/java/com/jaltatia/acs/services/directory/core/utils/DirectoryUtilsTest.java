/*
 * Checks buildFilter against a two-entry map from search field names to LDAP attribute names.
 * Mapped criteria become an OR of prefix matches, special characters are escaped, unmapped fields
 * are dropped, and a search with nothing mapped gives null.
 */
package com.jaltatia.acs.services.directory.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A contact search becomes one LDAP filter per directory, built from the directory's own
 * attribute names; user input cannot add filter syntax.
 */
class DirectoryUtilsTest {

    /**
     * Only Givenname and Surname are mapped, so a Pager criterion has no attribute to become.
     */
    private static Map<String, String> attributes() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Givenname", "givenName");
        attributes.put("Surname", "sn");
        return attributes;
    }

    @Test
    void criteriaBecomeAnEscapedPrefixFilterOfMappedAttributes() {
        TopLevelCriteria criteria = new TopLevelCriteria();
        criteria.addOrCriteria("Givenname", "a(n*");
        criteria.addOrCriteria("Surname", "lee");
        criteria.addOrCriteria("Pager", "1");

        // Escaped as in RFC 4515: '(' becomes \28 and '*' becomes \2a, so a typed star is matched
        // literally and only the appended trailing star is a wildcard; Pager is absent from the
        // filter.
        assertEquals("(|(givenName=a\\28n\\2a*)(sn=lee*))", DirectoryUtils.buildFilter(criteria, attributes(), false));
    }

    @Test
    void noMappedCriterionGivesNoFilter() {
        TopLevelCriteria criteria = new TopLevelCriteria();
        criteria.addOrCriteria("Pager", "1");

        // Null rather than an empty filter, so a caller must handle the case where no criterion
        // maps.
        assertNull(DirectoryUtils.buildFilter(criteria, attributes(), true));
    }
}
