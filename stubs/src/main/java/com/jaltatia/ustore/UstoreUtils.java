/*
 * Stand-in for the Session Manager user store library (outside product, not available here).
 * Finds the user store keyspace of a user from the Session Manager instances serving that user.
 */
package com.jaltatia.ustore;

import java.util.List;
import java.util.stream.Collectors;

import com.jaltatia.asm.datamgr.dao.cassandra.UserStoreKeyspace;
import com.jaltatia.asm.datamgr.objectapi.AsmInstance;

public final class UstoreUtils {

    private UstoreUtils() {
    }

    public static String getUserScopedKeyspaceName(List<AsmInstance> asmInstances) {
        return UserStoreKeyspace.buildName(asmInstances.stream().map(AsmInstance::getId).collect(Collectors.toList()));
    }
}
