package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

/**
 * Provides the {@link ConsistencyLevelStrategyEnum} to use globally.
 * <p/>
 */
public class ConsistencyLevelStrategyFactory {
    private static final Logger LOGGER = LoggerManager.getLogger(ConsistencyLevelStrategyFactory.class.getName());

    private static final ConsistencyLevelStrategyEnum DEFAULT_STRATEGY = ConsistencyLevelStrategyEnum.NODE_PROBE;
    /**
     * Resolved once, when the class is initialized, so later changes to the system property have
     * no effect. LOGGER and DEFAULT_STRATEGY must be declared above this line, because static
     * fields initialize in textual order and the method reads both.
     */
    public static final ConsistencyLevelStrategyEnum FACTORY = getDefaultConsistencyLevelStrategyFactory();


    /**
     * Static holder only; never instantiated.
     */
    private ConsistencyLevelStrategyFactory() { }

    /**
     * Determine the strategy to use based on the System Property <i>com.jaltatia.cas.consistencyLevelStrategy</i>. If the value can't be recognized,
     * then log it and return the default of {@link com.jaltatia.cas.stores.cassandra.ConsistencyLevelStrategyEnum#NODE_PROBE ConsistencyLevelStrategyEnum.NODE_PROBE}.
     * @return strategy to use based on the System property
     */
    private static ConsistencyLevelStrategyEnum getDefaultConsistencyLevelStrategyFactory() {
        String configValue = System.getProperty("com.jaltatia.cas.consistencyLevelStrategy");
        if (CommonUtils.isStringNullOrEmpty(configValue)) {
            LOGGER.logBuilderInfo("Consistency level strategy defaulting to ", DEFAULT_STRATEGY);
            return DEFAULT_STRATEGY;
        }

        try {
            // Matching is exact and case-sensitive, so "node_probe" or a value with spaces logs
            // and falls back to NODE_PROBE.
            return ConsistencyLevelStrategyEnum.valueOf(configValue);
        } catch (IllegalArgumentException e) {
            LOGGER.logException(e, "Unrecognized consistency level strategy ", configValue, ", defaulting to ", DEFAULT_STRATEGY);
            return DEFAULT_STRATEGY;
        }
    }
}
