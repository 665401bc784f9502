package com.jaltatia.acs.utils;

import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.PathSegment;

public final class RESTUtils
{
    private static final int DEFAULT_HTTPS_PORT = 443;
    
    private RESTUtils()
    {
        super();
    }
    
    /**
     * Converts String parameter to MatrixParameter
     * 
     * @param parameter
     * @return map
     */
    public static Map<String, List<String>> getAsMatrixParameter(String parameter)
    {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        if (parameter != null)
        {
            // The string is split at every '=', and only the first two tokens are used. "a=b=c"
            // gives key "a" with value "b". "a" and "a=" give an empty map because split drops
            // trailing empty tokens.
            String[] tokens = parameter.split("=");
            if (tokens.length > 1)
            {
                List<String> list = new ArrayList<String>();
                list.add(tokens[1]);
                map.put(tokens[0], list);
                
            }
        }
        return map;
    }
    
    /**
     * Collects the matrix parameters of the PathSegment, together with its path parsed as a parameter, into a MultivaluedMap
     * 
     * @param pathSegment
     * @return
     */
    public static MultivaluedMap<String, String> getMatrixParameters(PathSegment pathSegment) throws WSException
    {
        MultivaluedMap<String, String> matrixParameters = null;
        if (pathSegment != null)
        {
            // This is the segment's own map, and it is changed in place below. A null segment
            // makes the method return null.
            matrixParameters = pathSegment.getMatrixParameters();
        }
        
        if (pathSegment != null && pathSegment.getPath() != null)
        {
            Map<String, List<String>> parameter = getAsMatrixParameter(pathSegment.getPath());
            // putAll replaces any existing list under the same key instead of adding to it.
            matrixParameters.putAll(parameter);
        }
        return matrixParameters;
    }
    
    /**
     * This method constructs the URI by concatenating rest-frontend-scheme, rest-frontend-host, rest-frontend-port
     * and passed path. The port is excluded if it is 443, and included otherwise.
     * Resulting URI - scheme://restFrontendHost/path or scheme://restFrontendHost:restFrontendPort/path<br>
     * 
     * @param path
     * @return URI
     * @throws CommonDataStoreException
     */
    public static String getResourceUri(final ConfigurationCache configurationCache, final String path)
            throws CommonDataStoreException
    {
        if (configurationCache == null)
        {
            // A missing cache gives null instead of an exception.
            return null;
        }
        StringBuilder sb = new StringBuilder().append(configurationCache.getRestFrontendScheme()).append("://")
                .append(configurationCache.getRestFrontendHost());
        int restFrontendPort = configurationCache.getRestFrontendPort();
        
        // Include restFrontendPort in URI only if it is not the default https port, 443
        if (restFrontendPort != DEFAULT_HTTPS_PORT)
        {
            sb.append(":").append(restFrontendPort);
        }
        
        // We need to append the path only if it is not null or empty.
        if (!CommonUtils.isStringNullOrEmpty(path))
        {
            // The path gets exactly one '/' before it, so a path that already starts with '/'
            // produces "//".
            sb.append("/").append(path);
        }
        return sb.toString();
    }
}
