package com.jaltatia.cas.datastore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * For tests that configure a directory: {@link DirectoryInfraProvider} keeps the directories it read for a
 * minute in the one test JVM, so an earlier test (a login, a contact search) may have read them before the
 * directory was saved. Dropping what it read makes its next call read the saved directory.
 */
public final class DirectoryInfraSnapshot {

    private DirectoryInfraSnapshot() {
    }

    public static void forget() throws ReflectiveOperationException {
        Class<?> snapshotClass = Class.forName(DirectoryInfraProvider.class.getName() + "$Snapshot");
        Constructor<?> unread = snapshotClass.getDeclaredConstructor(List.class, Map.class, long.class);
        unread.setAccessible(true);
        Field snapshot = DirectoryInfraProvider.class.getDeclaredField("snapshot");
        snapshot.setAccessible(true);
        DirectoryInfraProvider provider = DirectoryInfraProvider.getInstance();
        synchronized (provider) {
            snapshot.set(provider, unread.newInstance(Collections.emptyList(), Collections.emptyMap(), 0L));
        }
    }
}
