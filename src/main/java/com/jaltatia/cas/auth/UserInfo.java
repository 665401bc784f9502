package com.jaltatia.cas.auth;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The authenticated caller of a REST request: the email or login name it logged in with (also the
 * principal name), the iView member (tenant) id and user id it belongs to, its roles, and whether it is a
 * local user rather than one from a directory.
 */
public class UserInfo implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final String email;
    private final String memberId;
    private final String scopiaUserId;
    private final Set<String> roles;
    private final boolean localUser;

    public UserInfo(String email, String memberId, String scopiaUserId, Set<String> roles, boolean localUser) {
        this.email = email;
        this.memberId = memberId;
        this.scopiaUserId = scopiaUserId;
        this.roles = roles == null ? Collections.<String>emptySet() : new HashSet<>(roles);
        this.localUser = localUser;
    }

    @Override
    public String getName() {
        return email;
    }

    public String getEmail() {
        return email;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getScopiaUserId() {
        return scopiaUserId;
    }

    /**
     * Role names compare ignoring case.
     */
    public boolean hasRole(String role) {
        return role != null && roles.stream().anyMatch(role::equalsIgnoreCase);
    }

    public boolean isLocalUser() {
        return localUser;
    }

    @Override
    public String toString() {
        return "UserInfo [email=" + email + ", memberId=" + memberId + ", scopiaUserId=" + scopiaUserId
                + ", roles=" + roles + ", localUser=" + localUser + "]";
    }
}
