package com.jaltatia.cas.login;

import java.security.acl.Group;

import javax.security.auth.login.LoginException;

import org.jboss.logging.Logger;
import org.jboss.security.SimpleGroup;
import org.jboss.security.auth.spi.UsernamePasswordLoginModule;

/**
 * Login module to check server certificates.
 *
 */
public class ServerLoginModule extends UsernamePasswordLoginModule {
    
    private static final Logger LOGGER = Logger.getLogger(ServerLoginModule.class);
    private transient SimpleGroup userRoles = new SimpleGroup("Roles");
    private boolean certificateAuthorized = false;

    /*
     * @see 
     * org.jboss.security.auth.spi.UsernamePasswordLoginModule#validatePassword(java.lang.String, java.lang.String) 
     */
    @Override
    protected boolean validatePassword (String inputPassword, String expectedPassword) {
        if (inputPassword.startsWith("cert:")) {            
            certificateAuthorized = true;
            // getUsername is the name the caller gave; it must equal a cluster server's FQDN.
            return ServerAndLdapLoginModule.validateToken(getUsername(), inputPassword.substring("cert:".length()));
        }
        // Only the certificate path is accepted here. The expected password is never consulted.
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
                userRoles.addMember(super.createIdentity(ServerAndLdapLoginModule.SERVERTOSERVER));
            } catch (Exception e) {
                LOGGER.error("Could not add server-to-server role to user", e);
            }
        }
        // A group is always returned; it is empty unless the certificate path ran and the role was
        // added.
        return new Group[]{userRoles};

    }

    /*
     * @see 
     * org.jboss.security.auth.spi.UsernamePasswordLoginModule#getUsersPassword() 
     */
    @Override
    protected String getUsersPassword() throws LoginException {
        return ""; //DO NOT DELETE This needs to return an empty string, to proceed to validatePassword;
        
    }
}
