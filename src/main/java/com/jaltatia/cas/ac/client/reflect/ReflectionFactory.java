package com.jaltatia.cas.ac.client.reflect;

/**
 * Creates an object of a class that implements Reflection from the class name. GWT has no
 * reflection at run time: the implementation is generated at compile time
 * (rebind.ReflectionGenerator) and knows every such class with a public no-argument constructor.
 */
public interface ReflectionFactory {

    /**
     * @return a new object of the class, or null when no such Reflection class is known
     */
    Object newInstance(String className);
}
