package com.jaltatia.cas.directory.searchmanager;

/**
 * Tracks which parts of an asynchronous contact search have finished: the local contact search,
 * the directory search and the mappers that turn the local, SMGR and iView results into contacts.
 */
public class SearchStateTracker
{
    private boolean localContactSearchCompleted;
    private boolean directorySearchCompleted;
    private boolean smgrSearchCompleted;
    private boolean localSearchMappercompleted;
    private boolean smgrSearchMappercompleted;
    private boolean iViewSearchMappercompleted;
    private boolean directoryMapperCompleted;

    public synchronized void setLocalContactSearchCompleted(boolean completed)
    {
        localContactSearchCompleted = completed;
    }

    public synchronized void setDirectorySearchCompleted(boolean completed)
    {
        directorySearchCompleted = completed;
    }

    public synchronized void setLocalSearchMappercompleted(boolean completed)
    {
        localSearchMappercompleted = completed;
    }

    public synchronized void setSmgrSearchMappercompleted(boolean completed)
    {
        smgrSearchMappercompleted = completed;
    }

    public synchronized void setiViewSearchMappercompleted(boolean completed)
    {
        iViewSearchMappercompleted = completed;
    }

    /**
     * Records that the SMGR search has finished.
     */
    public synchronized void updateSmgrSearchStatus()
    {
        smgrSearchCompleted = true;
    }

    /**
     * The directory part is finished once every mapper has finished; a search that skips the
     * directory marks only its mappers.
     */
    public synchronized void updateDirectoryMapperStatus()
    {
        directoryMapperCompleted = localSearchMappercompleted && smgrSearchMappercompleted && iViewSearchMappercompleted;
    }

    /**
     * The search is finished once the local contact search and the directory part have finished.
     */
    public synchronized boolean isSearchCompleted()
    {
        return localContactSearchCompleted && directoryMapperCompleted;
    }

    @Override
    public synchronized String toString()
    {
        return "SearchStateTracker [localContactSearchCompleted=" + localContactSearchCompleted + ", directorySearchCompleted="
                + directorySearchCompleted + ", smgrSearchCompleted=" + smgrSearchCompleted + ", localSearchMappercompleted="
                + localSearchMappercompleted + ", smgrSearchMappercompleted=" + smgrSearchMappercompleted
                + ", iViewSearchMappercompleted=" + iViewSearchMappercompleted + ", directoryMapperCompleted=" + directoryMapperCompleted + "]";
    }
}
