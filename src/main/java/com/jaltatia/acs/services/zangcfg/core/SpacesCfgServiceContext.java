/*
 * Looks up the Spaces configuration services by bean name in the ACS application context, on every
 * call, and casts them to their types.
 */
package com.jaltatia.acs.services.zangcfg.core;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.SpacesAuraSettingsDAO;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.cas.directory.search.DirectoryDataProvider;

/**
 * The services of the Spaces configuration, as the ACS application context declares them
 * (spacescfg-context.xml).
 */
public final class SpacesCfgServiceContext {

    /**
     * Only static accessors; no instances.
     */
    private SpacesCfgServiceContext() {
    }

    public static ZangConfigDAO getZangConfigDAO() {
        return (ZangConfigDAO) AcsContext.getBean("zangConfigDAO");
    }

    public static SpacesAuraSettingsDAO getSpacesAuraSettingsDAO() {
        return (SpacesAuraSettingsDAO) AcsContext.getBean("spacesAuraSettingsDAO");
    }

    public static SpacesManagementService getSpacesManagementService() {
        return (SpacesManagementService) AcsContext.getBean("spacesManagementService");
    }

    public static DirectoryDataProvider getDirectoryProvider() {
        return (DirectoryDataProvider) AcsContext.getBean("directoryProvider");
    }
}
