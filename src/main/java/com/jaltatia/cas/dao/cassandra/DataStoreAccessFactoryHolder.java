package com.jaltatia.cas.dao.cassandra;

import com.jaltatia.cas.dao.cassandra.impl.DataStoreAccessFactoryCASImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

/**
 * Holds the one DataStoreAccessFactory for the process, chosen by the FACTORY_PROPERTY system
 * property.
 */
public class DataStoreAccessFactoryHolder {
    // <editor-fold defaultstate="collapsed" desc="Constants">
    /**
     * Logger
     */
    private final static Logger LOGGER = LoggerManager.getLogger(DataStoreAccessFactoryHolder.class.getName());
    /**
     * Fully qualified class name (e.g. com.jaltatia.module.DataAccessFactoryA) of
     * the DataStoreAccessFactory implementation to use. This property should be
     * set before accessing the DataStoreAccessFactoryHolder.getFactory() method.
     */
    public static final String FACTORY_PROPERTY = "com.jaltatia.cas.dao.cassandra.factory";
    //  </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Instance Variables">
    /**
     * The instance of the "injected" factory.
     */
    private final static DataStoreAccessFactory FACTORY = instantiateFactory();
    //  </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Constructor">
    /**
     * Prevents instantiation of this class.
     */
    protected DataStoreAccessFactoryHolder() {}
    //  </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Methods">
    /**
     * Returns the singleton instance of the DataStoreAccessFactory to use.
     * 
     * @return the singleton instance of the DataStoreAccessFactory to use.
     */
    public static DataStoreAccessFactory getFactory() {
        return FACTORY;
    }
    
    /**
     * Instantiate the DataStoreAccessFactory to use, as specified by the FACTORY_PROPERTY.
     * 
     * @return the singleton instance of the DataStoreAccessFactory to use.
     */
    private static DataStoreAccessFactory instantiateFactory() {

        // Read once, when this class is initialized, so setting the property after that has no
        // effect.
        String factoryClassName = System.getProperty(FACTORY_PROPERTY);
        LOGGER.logBuilderInfo("DataStoreAccessFactoryHolder:  factoryClassName found : " , factoryClassName);
        // A missing property falls back to the CAS implementation instead of failing.
        if (factoryClassName == null) {
            LOGGER.warn("No DAO factory selected, defaulting to CAS implementation");
            return new DataStoreAccessFactoryCASImpl();
        }
        try {
            Class<?> factoryClass = Class.forName(factoryClassName);
            // Needs an accessible no-argument constructor, and a class of the wrong type ends in
            // the ClassCastException branch. Exceptions not listed below, including ones the
            // constructor throws, escape and fail class initialization.
            return (DataStoreAccessFactory) factoryClass.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            LOGGER.logException(e, "Could not instantiate ", factoryClassName, ", defaulting to CAS implementation, due to ", e);
            return new DataStoreAccessFactoryCASImpl();
        }
    }
    //  </editor-fold>
}
