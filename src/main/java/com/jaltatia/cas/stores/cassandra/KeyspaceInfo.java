package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.datastax.driver.core.KeyspaceMetadata;

/**
 * Represents metadata particular to a keyspace.
 * <p/>
 */
public class KeyspaceInfo {
    /**
     * Used when the replication map has no "replication_factor" entry, such as a map with
     * per-data-center entries, or when the entry is not a number.
     */
    private static final int DEFAULT_KEY_SPACE_REPLICATION_FACTOR = 1;

    private static final Logger LOGGER = LoggerManager.getLogger(KeyspaceInfo.class.getName());

    private final String name;
    private final String strategy;
    private final int replicationFactor;

    /**
     * Constructor.
     * @param name name of the keyspace.
     * @param strategy keyspace's replication strategy.
     * @param replicationFactor keyspace's replication factor.
     */
    public KeyspaceInfo(String name, String strategy, int replicationFactor) {
        this.name = name;
        this.strategy = strategy;
        this.replicationFactor = replicationFactor;
    }

    /**
     * Constructor.
     * @param keyspaceMetadata {@link KeyspaceMetadata} to use for creating this instance.
     */
    protected KeyspaceInfo(KeyspaceMetadata keyspaceMetadata) {
        // The strategy is the replication map's "class" entry and is null if that entry is absent.
        this(keyspaceMetadata.getName(),
                keyspaceMetadata.getReplication().get("class"),
                getReplicationFactorFromMetadata(keyspaceMetadata));
    }

    /**
     * Gets a keyspace's replication factor from a keyspace's metadata.
     * @param keyspaceMetadata metadata containing the replication factor.
     * @return replication factor property found in metadata; otherwise {@link #DEFAULT_KEY_SPACE_REPLICATION_FACTOR}.
     */
    private static int getReplicationFactorFromMetadata(KeyspaceMetadata keyspaceMetadata) {
        String replicationFactorStr = keyspaceMetadata.getReplication().get("replication_factor");
        try {
            // For example, "3" gives 3, a missing entry gives 1, and "three" is logged and gives
            // 1.
            return replicationFactorStr == null ? DEFAULT_KEY_SPACE_REPLICATION_FACTOR :
                    Integer.parseInt(replicationFactorStr);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "Non-numeric replication factor ", replicationFactorStr, " on keyspace ",
                                keyspaceMetadata.getName(), "; defaulting to ", DEFAULT_KEY_SPACE_REPLICATION_FACTOR, ".");
            return DEFAULT_KEY_SPACE_REPLICATION_FACTOR;
        }
    }

    public String getName() {
        return name;
    }
    public String getStrategy() {
        return strategy;
    }
    public int getReplicationFactor() {
        return replicationFactor;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the name is hashed, matching equals. Strategy and replication factor are ignored,
        // so two instances for one keyspace with different factors are equal.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison: a subclass instance never equals a KeyspaceInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        KeyspaceInfo other = (KeyspaceInfo) obj;
        // Two null names count as equal.
        return CommonUtils.equalsOrBothNull(this.name, other.name);
    }

    @Override
    public String toString() {
        return "KeyspaceInfo [name=" + name + ", strategy=" + strategy + ", replicationFactor=" + replicationFactor + "]";
    }
}
