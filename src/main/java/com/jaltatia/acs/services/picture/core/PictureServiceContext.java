/*
 * Static gateway that looks up beans by name through AcsContext and logs each request at fine
 * level.
 */
package com.jaltatia.acs.services.picture.core;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

public final class PictureServiceContext {
    private static final Logger LOGGER = LoggerManager.getLogger(PictureServiceContext.class.getName());



    /**
     * Not instantiable, only static access.
     */
    private PictureServiceContext() {
    }

    /**
     * Synchronized on the class, so concurrent lookups run one at a time; the name is passed
     * unchanged to AcsContext.getBean.
     */
    public synchronized static Object getBean(String forClass) {
        LOGGER.fine("applicationContext   getBean  .Creating.."+ forClass);
        return AcsContext.getBean(forClass);
    }
}
