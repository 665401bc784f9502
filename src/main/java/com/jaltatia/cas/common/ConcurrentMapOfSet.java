package com.jaltatia.cas.common;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A concurrent map from a key to a set of values, where values are added one at a time and the
 * whole set is taken out at once.
 */
public class ConcurrentMapOfSet<K, V> {

    private final ConcurrentHashMap<K, Set<V>> map = new ConcurrentHashMap<>();

    public void addToSet(K key, V value) {
        map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(value);
    }

    /**
     * Removes the key and returns its values; an empty set when the key has none.
     */
    public Set<V> claimAndRemoveValueSet(K key) {
        Set<V> values = map.remove(key);
        return values == null ? Collections.emptySet() : values;
    }

    public Set<K> keySet() {
        return map.keySet();
    }
}
