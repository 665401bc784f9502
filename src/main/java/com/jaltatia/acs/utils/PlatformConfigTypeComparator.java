/*
 * Orders PlatformConfig objects by their user-defined flag, with false ranking first under
 * Boolean.compare. Two objects with the same flag compare as 0, and null arguments are rejected.
 */
package com.jaltatia.acs.utils;

import com.jaltatia.acs.common.PlatformConfig;

import java.util.Comparator;

public class PlatformConfigTypeComparator implements Comparator<PlatformConfig>
{

    @Override
    public int compare(PlatformConfig o1, PlatformConfig o2)
    {
        if(o1 == null || o2 == null)
        {
            throw new IllegalArgumentException("Input platform config objects cannot be null..");
        }
        // First it will sort out system defined configs.
        return Boolean.compare(o1.isUserDefined(), o2.isUserDefined());
    }

}
