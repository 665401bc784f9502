/*
 * Writes an LDAP configuration to a temporary properties file and runs the validator on it for one
 * seed user, checking the success lines it prints. The role filter uses the placeholders {1} and
 * {2}, with roleAttributeID=cn set for the role attribute, and rolesCtxDN points the role search
 * at the groups branch.
 */
package com.jaltatia.cas.cli;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.directory.LdapAuthConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The checks of ldapConfiguration with a test user, against the LDAP server of scripts/ldap.sh (seed
 * data scripts/ldap/seed.ldif).
 */
class LdapParametersValidatorTest {

    /**
     * The ldap.url system property overrides the default address of the local server.
     */
    private static final String LDAP_URL = System.getProperty("ldap.url", "ldap://127.0.0.1:10389");

    @Test
    void roleFilterWithTheRoleAttributePlaceholderIsValid(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("ldap-auth.properties");
        Files.write(file, Arrays.asList("url=" + LDAP_URL, "bindDN=cn=admin,dc=example,dc=com", "bindCredential=secret",
                "baseCtxDN=dc=example,dc=com", "uidAttributeID=uid", "activeUsersFilter=(objectClass=inetOrgPerson)",
                "onlyActiveUsersFilter=(objectClass=inetOrgPerson)", "rolesCtxDN=ou=groups,dc=example,dc=com",
                "roleFilter=(&(member={1})({2}=*))", "roleAttributeID=cn", "adminRoles=ADMIN"), StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The validator writes its errors to this builder; it is appended to each assertion
        // message so a failure shows them.
        StringBuilder error = new StringBuilder();

        new LdapParametersValidator().runValidation(new LdapAuthConfiguration(file.toString()),
                new PrintStream(out, true, StandardCharsets.UTF_8), error, "bob");

        String output = out.toString(StandardCharsets.UTF_8);
        assertTrue(output.contains("Role Filter syntax validation successful"), output + error);
        assertTrue(output.contains("User bob found in the mapped roles"), output + error);
    }
}
