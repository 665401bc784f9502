/*
 * Stand-in for java.security.acl.Group, which JDK 14 removed. It is not part of the build's sources:
 * stubs/patch-java.base/build.sh compiles it into java.base, and the JVM loads it with
 * --patch-module java.base=<run dir>/patch-java.base --add-exports java.base/java.security.acl=ALL-UNNAMED.
 * The login modules of com.jaltatia.cas.login and the PicketBox library they extend use this interface for role groups.
 * Written from the interface's published API (JDK 11): a principal that holds other principals.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal {

    /**
     * Adds the member; returns false if it was already a member.
     */
    boolean addMember(Principal user);

    /**
     * Removes the member; returns false if it was not a member.
     */
    boolean removeMember(Principal user);

    /**
     * Tells whether the principal is a member of this group, directly or through a member group.
     */
    boolean isMember(Principal member);

    /**
     * The members of this group.
     */
    Enumeration<? extends Principal> members();
}
