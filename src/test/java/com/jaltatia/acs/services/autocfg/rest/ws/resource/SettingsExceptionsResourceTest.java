/*
 * Checks that the settings exceptions listing combines sources loaded from a constant parameters
 * file with home locations read from the database. A user row with location Test Site is inserted
 * before the tests and deleted after them. Both steps go through the execute helper, which binds
 * the login as the statement's one parameter.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Settings exceptions: the sources come from the constant parameters, the SMGR home locations from
 * the DRS store (the PostgreSQL of the project's scripts).
 */
class SettingsExceptionsResourceTest {

    /**
     * The cleanup deletes by this login, so it removes the row the setup inserted.
     */
    private static final String LOGIN = "exceptions-test";

    @BeforeAll
    static void addSmgrUser() throws Exception {
        execute("INSERT INTO public.aads_user_settings_data(loginname, handle, handletype, isdeleted, location) "
                + "VALUES (?, 'exceptions@example.com', 'smtp', false, 'Test Site')");
    }

    @AfterAll
    static void removeSmgrUser() throws Exception {
        execute("DELETE FROM public.aads_user_settings_data WHERE loginname = ?");
    }

    @Test
    @SuppressWarnings("unchecked")
    void sourcesListTheSmgrHomeLocations() throws Exception {
        // Loads the constant parameters from the test classpath before the listing is requested,
        // since the sources come from them.
        AutoCfgServiceContext.getDrsStorageInMemory().setConstantParms(
                getClass().getClassLoader().getResourceAsStream("constant-parms.xml"));

        // The entity maps each source to its fields, and each field to its list of values.
        Map<String, Map<String, List<String>>> sources =
                (Map<String, Map<String, List<String>>>) new SettingsExceptionsResource().getExceptions().getEntity();
        // Looks for the inserted row's location under SMGR and Home Location; the map is printed
        // on failure.
        assertTrue(sources.get("SMGR").get("Home Location").contains("Test Site"), String.valueOf(sources));
        assertTrue(sources.containsKey("LDAP"), String.valueOf(sources));
    }

    private static void execute(String sql) throws Exception {
        // The connection comes from the shared pool and is handed back in finally, even when the
        // statement fails; the try closes only the statement.
        Connection connection = ConnectionPoolImpl.getInstance().getConnection();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, LOGIN);
            statement.executeUpdate();
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }
}
