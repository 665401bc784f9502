package com.jaltatia.cas.common.mapcache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A concurrent map whose entries expire a time to live (milliseconds) after they were put, or,
 * when touchOnAccess is set, after they were last read. Expired entries are not returned, and
 * a task on the given scheduler removes them every reaper interval (milliseconds).
 */
public class ConcurrentMapCache<K, V> {

    private static final class Entry<V> {
        private final V value;
        private volatile long lastTouched;

        private Entry(V value, long now) {
            this.value = value;
            this.lastTouched = now;
        }
    }

    private final ConcurrentHashMap<K, Entry<V>> map = new ConcurrentHashMap<>();
    private final long timeToLive;
    private final boolean touchOnAccess;

    /**
     * A cache whose entries live on while they are read.
     */
    public ConcurrentMapCache(long timeToLive, ScheduledExecutorService scheduler, long reaperInterval) {
        this(timeToLive, scheduler, reaperInterval, true);
    }

    public ConcurrentMapCache(long timeToLive, ScheduledExecutorService scheduler, long reaperInterval,
            boolean touchOnAccess) {
        this.timeToLive = timeToLive;
        this.touchOnAccess = touchOnAccess;
        scheduler.scheduleWithFixedDelay(this::removeExpired, reaperInterval, reaperInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * @return the value, or null when there is none or it has expired
     */
    public V get(K key) {
        long now = System.currentTimeMillis();
        Entry<V> entry = map.get(key);
        if (entry == null || isExpired(entry, now)) {
            return null;
        }
        if (touchOnAccess) {
            entry.lastTouched = now;
        }
        return entry.value;
    }

    public void put(K key, V value) {
        map.put(key, new Entry<>(value, System.currentTimeMillis()));
    }

    /**
     * @return the live value already stored, or null when the given value was stored
     */
    public V putIfAbsent(K key, V value) {
        long now = System.currentTimeMillis();
        Entry<V> fresh = new Entry<>(value, now);
        Entry<V> current = map.compute(key, (k, old) -> old == null || isExpired(old, now) ? fresh : old);
        return current == fresh ? null : current.value;
    }

    private boolean isExpired(Entry<V> entry, long now) {
        return now - entry.lastTouched > timeToLive;
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        map.values().removeIf(entry -> isExpired(entry, now));
    }
}
