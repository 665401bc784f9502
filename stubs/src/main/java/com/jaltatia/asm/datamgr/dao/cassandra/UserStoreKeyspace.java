/*
 * Stand-in for the Session Manager data manager library (outside product, not available here).
 * Names the user store keyspace shared by a set of Session Manager instances: "ustore_" followed
 * by the distinct instance ids in ascending order, joined with "_" (for example ustore_3_7).
 */
package com.jaltatia.asm.datamgr.dao.cassandra;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class UserStoreKeyspace {

    private static final String PREFIX = "ustore_";
    /* Cassandra's limit on keyspace name length. */
    private static final int MAX_LENGTH = 48;

    private UserStoreKeyspace() {
    }

    public static String buildName(List<Long> asmInstanceIds) {
        if (asmInstanceIds == null || asmInstanceIds.isEmpty() || asmInstanceIds.contains(null)) {
            throw new IllegalArgumentException("Session Manager instance ids are required");
        }
        String name = PREFIX + new TreeSet<>(asmInstanceIds).stream().map(String::valueOf)
                .collect(Collectors.joining("_"));
        if (name.length() > MAX_LENGTH) {
            throw new IllegalArgumentException("Keyspace name too long for instances " + asmInstanceIds);
        }
        return name;
    }
}
