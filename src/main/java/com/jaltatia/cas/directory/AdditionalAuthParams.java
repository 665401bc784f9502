/*
 * Immutable pair of login settings that Jackson builds through the annotated constructor, matching
 * the JSON properties iwaConfig and dirAuthMiscParams.
 */
package com.jaltatia.cas.directory;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra login settings of a directory server: its integrated Windows authentication settings and
 * its role settings.
 */
public class AdditionalAuthParams
{
    private final String iwaConfig;
    private final DirectoryAuthorizationMiscParams dirAuthMiscParams;

    /**
     * Under default Jackson settings, a property missing from the JSON arrives as null, so either
     * getter may return null.
     */
    @JsonCreator
    public AdditionalAuthParams(@JsonProperty("iwaConfig") String iwaConfig,
            @JsonProperty("dirAuthMiscParams") DirectoryAuthorizationMiscParams dirAuthMiscParams)
    {
        this.iwaConfig = iwaConfig;
        this.dirAuthMiscParams = dirAuthMiscParams;
    }

    public String getIwaConfig() { return iwaConfig; }

    public DirectoryAuthorizationMiscParams getDirAuthMiscParams() { return dirAuthMiscParams; }

    @Override
    public String toString()
    {
        return "AdditionalAuthParams [iwaConfig=" + iwaConfig + ", dirAuthMiscParams=" + dirAuthMiscParams + "]";
    }
}
