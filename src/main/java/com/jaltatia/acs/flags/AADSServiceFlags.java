/*
 * Holds process-wide boolean flags in one static map keyed by string constants, with a typed
 * getter and setter pair per flag. The static block seeds every key before any accessor can run,
 * so each getter can unbox the stored Boolean without finding a missing entry. Setters overwrite
 * in place, so the latest call wins. The map is a plain HashMap with no synchronization around
 * reads or writes.
 */
package com.jaltatia.acs.flags;

import java.util.HashMap;
import java.util.Map;

public class AADSServiceFlags
{
    /**
     * Shared by all callers in the JVM; this class only ever puts the five constant keys below
     * into it.
     */
    private static final Map<String, Boolean> aadsServiceFlags = new HashMap<String, Boolean>();
    
    public static final String CASSANDRA_MAINTENANCE_MODE = "cassandra-maintenance-flag";
    public static final String SM_AADS_ASSOCIATION_STATUS = "sm-aads-association-status-flag";
    public static final String INITIAL_DRS_STATUS = "initial-drs-status-flag";
    public static final String OPEN_LDAP_STATUS = "open-ldap-connection-status";

    public static final String ALTERNATIVE_WEB_DEPLOYMENT_PORT_ENABLED = "alternative_web_deployment_port_enabled";

    /**
     * Defaults: the association status starts true and the other four flags start false.
     */
    static
    {
        aadsServiceFlags.put(CASSANDRA_MAINTENANCE_MODE, false);
        aadsServiceFlags.put(SM_AADS_ASSOCIATION_STATUS, true);
        aadsServiceFlags.put(INITIAL_DRS_STATUS, false);
        aadsServiceFlags.put(ALTERNATIVE_WEB_DEPLOYMENT_PORT_ENABLED, false);
        aadsServiceFlags.put(OPEN_LDAP_STATUS, false);
    }

    public static boolean getCassandraMaintenanceFlag()
    {
        return aadsServiceFlags.get(CASSANDRA_MAINTENANCE_MODE).booleanValue();
    }

    public static void setCassandraMaintenanceFlag(boolean flag)
    {
        aadsServiceFlags.put(CASSANDRA_MAINTENANCE_MODE, flag);
    }
    
    public static boolean getSmAadsAssociationFlag()
    {
        return aadsServiceFlags.get(SM_AADS_ASSOCIATION_STATUS).booleanValue();
    }
    
    public static void setSmAadsAssociationFlag(boolean flag)
    {
        aadsServiceFlags.put(SM_AADS_ASSOCIATION_STATUS, flag);
    }

    public static boolean getIntialDRSStatusFlag()
    {
        return aadsServiceFlags.get(INITIAL_DRS_STATUS).booleanValue();
    }

    public static void setIntialDRSStatusFlag(boolean flag)
    {
        aadsServiceFlags.put(INITIAL_DRS_STATUS,flag);
    }

    public static void setOpenLdapConnectionStatusFlag(boolean flag)
    {
        aadsServiceFlags.put(OPEN_LDAP_STATUS,flag);
    }

    public static boolean getOpenLdapConnectionStatusFlag()
    {
        return aadsServiceFlags.get(OPEN_LDAP_STATUS).booleanValue();
    }

    /**
     Returns true if the alternative web deployment port is enabled, otherwise false.
     @return true if the alternative web deployment port is enabled, otherwise false.
     */
    public static boolean isAlternativeWebDeploymentPortEnabled()
    {
        // Relies on auto-unboxing, which has the same effect as the explicit booleanValue() calls
        // in the other getters.
        return aadsServiceFlags.get(ALTERNATIVE_WEB_DEPLOYMENT_PORT_ENABLED);
    }

    /**
     Set enabled state of the alternative web deployment port.
     @param alternativeWebDeploymentPortEnabled - boolean flag to be set.
     */
    public static void setAlternativeWebDeploymentPortEnabled(boolean alternativeWebDeploymentPortEnabled)
    {
        aadsServiceFlags.put(ALTERNATIVE_WEB_DEPLOYMENT_PORT_ENABLED, alternativeWebDeploymentPortEnabled);
    }
    
}
