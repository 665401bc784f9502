package com.jaltatia.cas.login;

import java.security.Principal;
import java.security.acl.Group;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.JAASRealm;

/**
 * Tomcat's JAAS realm for the login modules of this package. They put a user's roles into the
 * Subject as the members of a group named "Roles" (for example SERVERTOSERVER, or the user's LDAP
 * groups), and Tomcat's JAASRealm would take that group as one role named "Roles". This realm gives
 * the members' names as the roles. Tomcat creates realms from its own class path, so this class is
 * put into Tomcat's lib folder.
 */
public class RolesGroupJAASRealm extends JAASRealm {

    private static final String ROLES_GROUP = "Roles";

    @Override
    protected Principal createPrincipal(String username, Subject subject, LoginContext loginContext) {
        Principal principal = super.createPrincipal(username, subject, loginContext);
        // Without a user principal the login is refused, as in JAASRealm.
        if (!(principal instanceof GenericPrincipal)) {
            return principal;
        }
        List<String> roles = new ArrayList<>();
        for (Group group : subject.getPrincipals(Group.class)) {
            if (ROLES_GROUP.equals(group.getName())) {
                for (Principal member : Collections.list(group.members())) {
                    roles.add(member.getName());
                }
            }
        }
        GenericPrincipal genericPrincipal = (GenericPrincipal) principal;
        return new GenericPrincipal(genericPrincipal.getName(), null, roles, genericPrincipal.getUserPrincipal(),
                loginContext);
    }
}
