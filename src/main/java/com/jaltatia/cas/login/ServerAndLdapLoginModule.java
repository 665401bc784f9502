/*
 * Authenticates a caller either against LDAP or as a cluster server, picking the path from a
 * prefix on the password. Passwords starting with "ldap:" lose the prefix and go to the inherited
 * LDAP check. Passwords starting with "cert:" are hashed and matched against the stored tokens of
 * the cluster servers. validatePassword must run before getRoleSets, because the flag it sets
 * decides the roles. A certificate login gets only the SERVERTOSERVER role, while an LDAP login
 * keeps the inherited LDAP roles.
 */
package com.jaltatia.cas.login;

import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.InitializationException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.security.acl.Group;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.login.LoginException;

import org.jboss.logging.Logger;
import org.jboss.security.SimpleGroup;

/**
 * Login module to check server certificates.
 *
 */
public class ServerAndLdapLoginModule extends CustomLdapLoginModule {
    
    protected static final String SERVERTOSERVER = "SERVERTOSERVER";
    private static final Logger LOGGER = Logger.getLogger(ServerAndLdapLoginModule.class);
    /**
     * Set on the "cert:" path before the token is checked, so it records which path was taken
     * rather than whether the check passed.
     */
    private boolean certificateAuthorized = false; 
    /**
     * Returned as the only role group on the certificate path; its "Roles" name is the group name
     * read for role membership.
     */
    private transient SimpleGroup userRoles = new SimpleGroup("Roles");
    /**
     * Cluster store interface.
     */
    protected static final ClusterStore CLUSTER_STORE = new ClusterStore();

    /*
     * @see 
     * org.jboss.security.auth.spi.UsernamePasswordLoginModule#validatePassword(java.lang.String, java.lang.String) 
     */
    @Override
    protected boolean validatePassword (String inputPassword, String expectedPassword) {
        // For example, "ldap:secret" becomes "secret" before the LDAP check.
        if (inputPassword.startsWith("ldap:")) {
            return super.validatePassword(inputPassword.substring("ldap:".length()), 
                                          expectedPassword);            
        } else if (inputPassword.startsWith("cert:")) {            
            certificateAuthorized = true;
            // The caller's user name must equal a cluster server's FQDN for this to pass.
            return validateToken(getUsername(), inputPassword.substring("cert:".length()));
        } else { // Shouldn't ever get here
            LOGGER.error("Password received by login module without appropriate preprocessing.");
            return false;
        }
       
    }

    /**
     * Checks whether the token is valid or not.
     * @param username The user name.
     * @param password The password.
     * @return True if the password is valid; otherwise false.
     */
    protected static boolean validateToken(String username, String password) {
        try {
            Set<ClusterServer> clusterServers = CLUSTER_STORE.getAllClusterServers();

            // Stored tokens are compared in hashed form, so the received token is hashed once here
            // before the scan.
            String receivedAuthenticationToken = CommonUtils.getHash(password);
            Iterator<ClusterServer> iterator = clusterServers.iterator();
            while (iterator.hasNext()) {
                ClusterServer cl = iterator.next();
                // Returns on the first server that matches both name and token.
                if (username.equals(cl.getServerFqdn()) && receivedAuthenticationToken.equals(cl.getAuthenticationToken())) {
                    return true;
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.error("Could not retrieve server list to validate certificate.", e);
        } catch (InitializationException e) {
            LOGGER.error("Could not initialize hash method.", e);
        }
        // Store or hash failures are logged and denied, the same as a token that matches no
        // server.
        return false;       
    }

    /*
     * @see 
     * org.jboss.security.auth.spi.UsernamePasswordLoginModule#getRoleSets() 
     */
    @Override
    protected Group[] getRoleSets() throws LoginException {
        if (certificateAuthorized) {
            //If login/password presented in the headers were a valid combination for a server, it has the SERVERTOSERVER role.
            try {
                // If creating the role fails, the error is logged and the group is still returned,
                // possibly without the role.
                userRoles.addMember(super.createIdentity(SERVERTOSERVER));
            } catch (Exception e) {
                LOGGER.error("Could not add server-to-server role to user", e);
            }
            return new Group[]{userRoles};
        } else {
            return super.getRoleSets();
        }

    }
}
