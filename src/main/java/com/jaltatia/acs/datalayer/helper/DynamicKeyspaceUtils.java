/*
 * Converts the AADS AsmInstance list into the SM AsmInstance type. Only the instance id and
 * management host name are copied, and fixed values fill the other two constructor arguments.
 */
package com.jaltatia.acs.datalayer.helper;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.drs.common.AsmInstance;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Collection of static utility methods to be used for Dynamic Keyspace support in AADS
 * 
 */
public class DynamicKeyspaceUtils {

    private static final Logger LOGGER = LoggerManager.getLogger(DynamicKeyspaceUtils.class.getName());

    private DynamicKeyspaceUtils() {
    }

    /**
     * Converts the AsmInstance list of AADS to AsmInstance list used in SM.
     */
    public static List<com.jaltatia.asm.datamgr.objectapi.AsmInstance> convertAADSToSMAsmInstanceList(
            List<AsmInstance> asmInstances) {

        List<com.jaltatia.asm.datamgr.objectapi.AsmInstance> asmInstancesSM = null;

        // A null or empty input fails fast, so the method never returns null or an empty list.
        if (CommonUtils.isCollectionNullOrEmpty(asmInstances)) {
            throw new IllegalArgumentException("asmInstances cannot be null or empty...");
        } else {
            LOGGER.logBuilderFine("DynamicKeyspaceUtils : convertAADSToSMAsmInstanceList : asmInstances ",
                    asmInstances);
            // Example: an instance with id 7 and host h1 becomes the SM instance (7, 0L, "h1",
            // false). The result keeps the input order.
            asmInstancesSM = asmInstances
                                         .stream()
                                         .map(instance -> new com.jaltatia.asm.datamgr.objectapi.AsmInstance(instance
                                                                                                                 .getAsmInstanceId(),
                                                 0L, instance.getMgmtAccessPointHostName(), false))
                                         .collect(Collectors.toList());
            LOGGER.logBuilderFine("DynamicKeyspaceUtils : convertAADSToSMAsmInstanceList : return asmInstancesSM ",
                    asmInstancesSM);
        }
        return asmInstancesSM;
    }
}
