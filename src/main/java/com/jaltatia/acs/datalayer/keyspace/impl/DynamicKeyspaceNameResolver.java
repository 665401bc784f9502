/*
 * Resolves keyspace names from the ASM instances linked to a user. For a user id, it loads the
 * User through UserDAO and finds that user's CS user's instances via the shared DrsDAO. It then
 * converts them to the other AsmInstance type and asks UstoreUtils for the user-scoped name,
 * falling back to "acs" when none are found. For ASM instance id lists, the instance and static
 * methods both build the name with UserStoreKeyspace. They differ only in returning null versus
 * "acs" for a null or empty list.
 */
package com.jaltatia.acs.datalayer.keyspace.impl;

import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.helper.DynamicKeyspaceUtils;
import com.jaltatia.acs.datalayer.keyspace.KeyspaceNameResolver;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.asm.datamgr.dao.cassandra.UserStoreKeyspace;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.drs.common.AsmInstance;
import com.jaltatia.cas.drs.dao.DrsDAO;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.ustore.UstoreUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This resolver returns keyspace name based on AADS's AsmInstances
 */
public class DynamicKeyspaceNameResolver implements KeyspaceNameResolver {
    private static final Logger LOGGER = LoggerManager.getLogger(DynamicKeyspaceNameResolver.class.getName());
    /**
     * Fetched once when the class initialises, and shared by all instances.
     */
    private static final DrsDAO drsDAO = DirectoryInfraProvider.getInstance().getDrsDAOInstance();
    private final UserDAO userDAO;

    public DynamicKeyspaceNameResolver(UserDAO userDAO) {
        this.userDAO = userDAO;
    }

    @Override
    public String getKeyspaceNameFromUserId(long userId) throws CEException {
        // Zero and negative ids are rejected with an unchecked exception before any lookup.
        if (userId <= 0) {
            throw new IllegalArgumentException("userId cannnot be <= 0");
        }
        // Default result when the DRS lookup returns a null or empty map.
        String keyspaceName = "acs";

        LOGGER.logBuilderFinest("DynamicKeyspaceNameResolver: getKeyspaceNameFromUserId, userId :", userId);
        try {
            User user = userDAO.get(userId);

            if (user == null) {
                LOGGER.logBuilderFinest("DynamicKeyspaceNameResolver: getKeyspaceNameFromUserId, user is null");
                // An unknown user fails with ERROR_CE_4005 instead of falling back to the default
                // name.
                throw new CEException(Error_CE.ERROR_CE_4005, "No user found with the given user id : " + userId);
            }

            LOGGER.logBuilderFinest("DynamicKeyspaceNameResolver: getKeyspaceNameFromUserId, user :", user);
            // The DRS lookup is keyed by the user's CS user id, not by userId. A one-element list
            // lets the batch call serve a single user, and its sole element is the key read back
            // from the result map.
            List<Long> csUserIds = Collections.singletonList(user.getCsUser());
            Map<Long, java.util.List<AsmInstance>> userAsmInstances = drsDAO.findAsmInstances(csUserIds);

            // A non-empty map is read at the CS user id key, and the converted list decides the
            // user-scoped keyspace name.
            if (!CommonUtils.isMapNullOrEmpty(userAsmInstances)) {
                List<com.jaltatia.asm.datamgr.objectapi.AsmInstance> asmInstancesSM = DynamicKeyspaceUtils
                        .convertAADSToSMAsmInstanceList(userAsmInstances.get(csUserIds.get(0)));
                keyspaceName = UstoreUtils.getUserScopedKeyspaceName(asmInstancesSM);
            } else {
                LOGGER.logBuilderFinest(
                        "DynamicKeyspaceNameResolver: getKeyspaceNameFromUserId, UserAsmInstances found as empty or null for the userId : ",
                        userId);
            }

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            // Only CommonDataStoreException is wrapped here, so the CEException thrown for a
            // missing user passes straight out.
            throw new CEException(e.getMessage(), e);
        }
        LOGGER.logBuilderFine("DynamicKeyspaceNameResolver returning : keyspaceName : ", keyspaceName,
                " for userId : ", userId);

        return keyspaceName;
    }

    @Override
    public String getKeyspaceNameFromAsmInstances(List<Long> asmInstances) throws CEException {
        // Stays null for a null or empty list, so callers of this method must handle a null name.
        String keyspace = null;

        LOGGER.logBuilderFinest("DynamicKeyspaceNameResolver getKeyspaceNameFromAsmInstances method entered.....",
                asmInstances);

        try {
            if (!CommonUtils.isCollectionNullOrEmpty(asmInstances)) {
                keyspace = UserStoreKeyspace.buildName(asmInstances);
            } else {
                LOGGER.logBuilderFinest(
                        "DynamicKeyspaceNameResolver getKeyspaceNameFromAsmInstances : returning null as asmInstances are null or empty: ");
            }
        } catch (RuntimeException e) {
            // Any runtime failure from UserStoreKeyspace.buildName is rewrapped as the checked
            // CEException.
            LOGGER.logException(e, e.getMessage());
            throw new CEException(e.getMessage(), e);
        }

        LOGGER.logBuilderFinest("DynamicKeyspaceNameResolver getKeyspaceNameFromAsmInstances method exit, keyspace : ",
                keyspace);
        return keyspace;
    }

    /**
     * Same steps as getKeyspaceNameFromAsmInstances, but callable without an instance, and a null
     * or empty list yields "acs" instead of null.
     */
    public static String getKeyspaceFromAsmInstances(List<Long> asmInstances) throws CEException {
        String keyspace = "acs";

        LOGGER.logBuilderFinest("DynamicKeyspaceNameResolver getKeyspaceFromAsmInstances method entered.....",
                asmInstances);

        try {
            if (!CommonUtils.isCollectionNullOrEmpty(asmInstances)) {
                keyspace = UserStoreKeyspace.buildName(asmInstances);
            } else {
                LOGGER.logBuilderFinest(
                        "DynamicKeyspaceNameResolver getKeyspaceFromAsmInstances : returning null as asmInstances are null or empty: ");
            }
        } catch (RuntimeException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(e.getMessage(), e);
        }

        LOGGER.logBuilderFinest("DynamicKeyspaceNameResolver getKeyspaceFromAsmInstances method exit, keyspace : ", keyspace);
        return keyspace;
    }
}
