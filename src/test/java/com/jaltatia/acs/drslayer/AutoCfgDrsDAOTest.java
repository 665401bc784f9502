/*
 * Tests how AutoCfgDrsDAO reads a user's rows from public.aads_user_settings_data in the database
 * reached through ConnectionPoolImpl. One SIP row for LOGIN is inserted before all tests and
 * deleted after all of them. Both tests read that shared row. The second test adds its own rows:
 * one for an earlier owner and an smtp row for LOGIN. It removes them in a finally block so the
 * shared row stays. Every statement goes through execute, which binds a login to the statement's
 * only placeholder.
 */
package com.jaltatia.acs.drslayer;

import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraSnapshot;
import com.jaltatia.cas.directory.search.DirectoryDataProviderTest;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.drs.dao.util.CommAddrHandleType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * SMGR account data of a user from the DRS store (the PostgreSQL of the project's scripts): the
 * SIP handle is taken only when its number of digits is the group's handle length.
 */
class AutoCfgDrsDAOTest {

    /**
     * The execute(String) overload binds this login, so the shared row and the class-wide delete
     * are both keyed on it.
     */
    private static final String LOGIN = "drs-test";

    @BeforeAll
    static void addSmgrUser() throws Exception {
        // The user part of the handle, 4711, has four digits. The first test's handle length of 4
        // accepts it and a length of 5 rejects it. The test expects sipsecure true to come back as
        // "1".
        execute("INSERT INTO public.aads_user_settings_data(loginname, handle, handletype, domainname, credential, isdeleted, "
                + "esm_fqdnoripaddr, sipserver, sipport, sipsecure, sip_controller_list) "
                + "VALUES (?, '4711@sip.example.com', 'sip', 'sip.example.com', 'ha1', false, 'esm.example.com', "
                + "'10.0.0.5', 5061, true, '10.0.0.5:5061;transport=tls')");
    }

    @AfterAll
    static void removeSmgrUser() throws Exception {
        // Deletes every row of LOGIN, whatever its handletype.
        execute("DELETE FROM public.aads_user_settings_data WHERE loginname = ?");
    }

    @Test
    void sipHandleOfTheGroupLengthIsTaken() throws Exception {
        AutoCfgDrsDAO dao = new AutoCfgDrsDAO(new DrsStorageInMemory());
        // The result maps each login to its settings. With length 4 the handle's four-digit user
        // part comes back as SIPUSERNAME.
        Map<String, String> settings = dao.getAllUsersSMGRSettings(LOGIN, null, CommAddrHandleType.JALTATIA_SIP, 4, true, true)
                .get(LOGIN);
        assertEquals("4711", settings.get("SIPUSERNAME"));
        assertEquals("1", settings.get("SIPSECURE"));
        assertEquals("esm.example.com", settings.get("ESMSRVRADDRESS"));

        // Length 5 does not match the four digits of 4711, so no SIP details are returned.
        assertTrue(dao.getSIPDetails(LOGIN, null, CommAddrHandleType.JALTATIA_SIP, 5).isEmpty());
    }

    /** The extension moved from an earlier owner, whose SIP handle row is marked deleted. */
    @Test
    void movedSipExtensionGivesItsNewOwner() throws Exception {
        // Maps mail and uid on the seed directory so that an e-mail handle from the table can be
        // turned into a uid.
        String directory = DirectoryDataProviderTest.saveSeedDirectory().getServerId();
        StoresHolder.getLdapAttrMappingsStore().updateAttribute(directory, Arrays.asList(
                new LdapAttribute("EmailAddress", "mail", true, directory), new LdapAttribute("LogonAttribute", "uid", true, directory)));
        // Forgets the snapshot after the mapping change, as configureDirectory in the LDAP sync
        // test also does.
        DirectoryInfraSnapshot.forget();
        String oldOwner = "drs-earlier";
        // LOGIN holds bob's mail, and the earlier owner holds alice's mail plus the same SIP
        // handle marked deleted. Expecting "bob" therefore means the deleted row must not decide
        // the owner.
        execute("INSERT INTO public.aads_user_settings_data(loginname, handle, handletype, isdeleted) "
                + "VALUES (?, 'bob@example.com', 'smtp', false)");
        execute("INSERT INTO public.aads_user_settings_data(loginname, handle, handletype, isdeleted) "
                + "VALUES (?, '4711@sip.example.com', 'sip', true)", oldOwner);
        execute("INSERT INTO public.aads_user_settings_data(loginname, handle, handletype, isdeleted) "
                + "VALUES (?, 'alice@example.com', 'smtp', false)", oldOwner);
        try {
            assertEquals("bob", new AutoCfgDrsDAO(new DrsStorageInMemory()).searchUidBySipExtension("4711"));
        } finally {
            // Removes every earlier-owner row but only LOGIN's smtp row. This keeps the SIP row
            // from addSmgrUser for the other test.
            execute("DELETE FROM public.aads_user_settings_data WHERE loginname = ?", oldOwner);
            execute("DELETE FROM public.aads_user_settings_data WHERE loginname = ? AND handletype = 'smtp'");
        }
    }

    private static void execute(String sql) throws Exception {
        execute(sql, LOGIN);
    }

    /**
     * The statement must have exactly one placeholder, the login. The statement is closed by
     * try-with-resources, and the connection goes back to the pool in finally even when the update
     * fails.
     */
    private static void execute(String sql, String login) throws Exception {
        Connection connection = ConnectionPoolImpl.getInstance().getConnection();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, login);
            statement.executeUpdate();
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }
}
