package com.jaltatia.cas.ac.client.reflect;

/**
 * Marks the presenters and views that the console creates from their class names (see
 * ReflectionFactory).
 */
public interface Reflection {
}
