/*
 * Ordered, growable list of search hits behind add, size and isEmpty. Iteration hands out the
 * list's own iterator, so calling its remove changes the results.
 */
package com.jaltatia.cas.directory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The entries a directory search returned, in the order the server sent them.
 */
public class DirectoryResults implements Iterable<ResultObject>
{
    private final List<ResultObject> results = new ArrayList<>();

    /**
     * Null is accepted and stored like any other entry.
     */
    public void add(ResultObject result)
    {
        results.add(result);
    }

    @Override
    public Iterator<ResultObject> iterator()
    {
        return results.iterator();
    }

    public int size()
    {
        return results.size();
    }

    public boolean isEmpty()
    {
        return results.isEmpty();
    }

    @Override
    public String toString()
    {
        return "DirectoryResults " + results;
    }
}
