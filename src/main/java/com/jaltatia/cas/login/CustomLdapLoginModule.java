package com.jaltatia.cas.login;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewFactory;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

import org.jboss.security.auth.spi.LdapExtLoginModule;

/**
 * Custom ldap login module that does more than the JBossSecurity implementation ldap login module. It performs
 * the following tasks before calling the JBossSecurity implementation of Ldap login module.<BR>
 * <OL>
 * <LI> resolves placeholders in the baseCtxDN and rolesCtxDN properties of Ldap configurations with the realm
 *   portion of the user principal, and uses the user portion of the principal as the user name.
 *  </LI> 
 * <LI> gives a user whose email address is known to iView a {@link UserInfo} principal, named by its login
 *   name, with its iView member and user ids (the principal the REST resources read them from), ahead of the
 *   plain one.
 * </LI>
 * </OL>
 */
public class CustomLdapLoginModule extends LdapExtLoginModule {

    // LDAP configurations properties that perform customized behavior before future call to the implementation classes
    private static final String BASE_CTX_DN = "baseCtxDN";
    private static final String ROLES_CTX_DN = "rolesCtxDN";
    
    // User Id portion of the incoming principal, set once the principal has been split into user and realm
    private String effectiveUserId = null;

    @Override
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        // Copy the options so that they can be modified later on in preProcessOptions.
        Map modifiableOptions = new HashMap();
        // Each module gets its own map, so the DNs rewritten in preProcessOptions never reach the
        // map that was passed in.
        modifiableOptions.putAll(options);
        super.initialize(subject, callbackHandler, sharedState, modifiableOptions);
    }

    @Override
    protected boolean validatePassword(String inputPassword, String expectedPassword) {     
        // Runs before the LDAP check so it uses the resolved DNs and the user part of the
        // principal.
        preProcessOptions();
        return super.validatePassword(inputPassword, expectedPassword);
    }

    @Override
    protected Group[] getRoleSets() throws LoginException {
        // Also runs here so the role search sees resolved DNs even if validatePassword did not run
        // first.
        preProcessOptions();
        return super.getRoleSets();
    }  
   
       
    @Override
    public boolean commit() throws LoginException {
        boolean committed = super.commit();
        if (committed) {
            UserInfo userInfo = getIViewUserInfo(getIdentity().getName());
            if (userInfo != null) {
                // The realm takes the first user principal of the subject, so the UserInfo goes first.
                Set<Principal> principals = subject.getPrincipals();
                principals.remove(getIdentity());
                principals.add(userInfo);
                principals.add(getIdentity());
            }
        }
        return committed;
    }

    /**
     * @return the iView identity of the user with this login name, or null when its email address is
     *         not known to iView or cannot be looked up
     */
    private UserInfo getIViewUserInfo(String loginName) {
        try {
            String email = ((UserServiceIface) AcsContext.getBean("userService")).getUserAddressFromPrincipal(loginName);
            IViewLuceneDao.IViewSearchResult iViewUser = IViewFactory.getIViewDao().searchUserByMemberIdAndEmail(null, email);
            if (iViewUser == null) {
                return null;
            }
            Set<String> roles = new HashSet<String>();
            for (Group group : subject.getPrincipals(Group.class)) {
                if ("Roles".equals(group.getName())) {
                    for (Principal member : Collections.list(group.members())) {
                        roles.add(member.getName());
                    }
                }
            }
            return new UserInfo(loginName, iViewUser.getMemberId(), iViewUser.getUserId(), roles, false);
        } catch (CEException | CommonDataStoreException | RuntimeException e) {
            log.debug("No iView identity for " + loginName, e);
            return null;
        }
    }

    @Override
    protected String getUsername() {
        // An empty effective id counts as unset.
        if (effectiveUserId != null && !effectiveUserId.isEmpty()) {
            return effectiveUserId;
        }
        return super.getUsername();
    }
    
    /**
     * Preprocess the LDAP configuration options baseCtxDN and rolesCtxDN with the placeholder that may require custom processing
     */
    private void preProcessOptions() {
        
        // Without a placeholder in either DN the options are left as configured and
        // effectiveUserId stays null, so getUsername keeps returning the full principal.
        if (!DirectoryUtils.isBaseDNWithPlaceHolder((String) options.get(BASE_CTX_DN))
                        && !DirectoryUtils.isBaseDNWithPlaceHolder((String) options.get(ROLES_CTX_DN))) {
            return;
        }                
        // This calls super on purpose: it must read the full principal, not the user part this
        // class's getUsername returns once effectiveUserId is set.
        String principal = super.getUsername();
        String userAndRealm[] = DirectoryUtils.parseUserAndRealmFromPrincipal(principal);
        // Only a principal that splits into exactly two parts is used; otherwise the DNs and the
        // user name stay as they were.
        if (userAndRealm.length == 2) {
            effectiveUserId = userAndRealm[0];
            options.put(BASE_CTX_DN, DirectoryUtils.getEffectiveBaseDN((String)options.get(BASE_CTX_DN), userAndRealm[1]));
            options.put(ROLES_CTX_DN, DirectoryUtils.getEffectiveBaseDN((String)options.get(ROLES_CTX_DN), userAndRealm[1]));
            log.debug("Effective user Id: " + effectiveUserId + ", effective baseCtxDN: " + (String)options.get(BASE_CTX_DN)
                            + ", effective rolesCtxDN: " + (String)options.get(ROLES_CTX_DN));
        } else {
            log.debug("Unable to get user and realm by parsing the principal " + principal);
        }        
    }
}
