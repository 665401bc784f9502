/*
 * Mirrors every put, remove and clear into an insertion-ordered map kept beside the Properties
 * table. It answers keys, keySet and entrySet from that mirror rather than from the hash table.
 * Each view is a copy taken under a lock, not a live view.
 */
package com.jaltatia.cas.common.file;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that keep their keys in the order they were read or added, so a settings file
 * written back keeps its layout.
 */
public class CustomProperties extends Properties {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion-ordered mirror of the table; putting an existing key again replaces its value but
     * keeps its first position, as LinkedHashMap does.
     */
    private final Map<Object, Object> order = Collections.synchronizedMap(new LinkedHashMap<>());

    @Override
    public synchronized Object put(Object key, Object value) {
        order.put(key, value);
        return super.put(key, value);
    }

    @Override
    public synchronized Object remove(Object key) {
        order.remove(key);
        return super.remove(key);
    }

    @Override
    public synchronized void clear() {
        order.clear();
        super.clear();
    }

    @Override
    public synchronized Enumeration<Object> keys() {
        return Collections.enumeration(new LinkedHashSet<>(order.keySet()));
    }

    @Override
    public Set<Object> keySet() {
        synchronized (order) {
            // A copy wrapped as unmodifiable: removing through it throws
            // UnsupportedOperationException, and later puts are not seen in it.
            return Collections.unmodifiableSet(new LinkedHashSet<>(order.keySet()));
        }
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        synchronized (order) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(new LinkedHashMap<>(order).entrySet()));
        }
    }
}
