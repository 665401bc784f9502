/*
 * Contract that maps a user id, or a list of ASM instance ids, to a keyspace name.
 */
package com.jaltatia.acs.datalayer.keyspace;

import com.jaltatia.acs.exceptions.CEException;

import java.util.List;

public interface KeyspaceNameResolver {
    String getKeyspaceNameFromUserId(long userId) throws CEException;

    String getKeyspaceNameFromAsmInstances(List<Long> asmInstances) throws CEException;
}
