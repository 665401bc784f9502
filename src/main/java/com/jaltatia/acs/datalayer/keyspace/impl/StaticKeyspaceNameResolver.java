/*
 * Resolver that ignores its arguments and returns the fixed keyspace name "acs" for any user id or
 * ASM instance list.
 */
package com.jaltatia.acs.datalayer.keyspace.impl;

import com.jaltatia.acs.datalayer.keyspace.KeyspaceNameResolver;
import com.jaltatia.acs.exceptions.CEException;

import java.util.List;

public class StaticKeyspaceNameResolver implements KeyspaceNameResolver {
    @Override
    public String getKeyspaceNameFromUserId(long userId) throws CEException {

        return "acs";
    }

    @Override
    public String getKeyspaceNameFromAsmInstances(List<Long> asmInstances) throws CEException {

        return "acs";
    }

}
