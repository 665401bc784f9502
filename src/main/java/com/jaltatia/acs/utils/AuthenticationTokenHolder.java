/*
 * Caches one ClusterStore authentication token in a static field. The token is generated lazily on
 * the first request and again whenever the cached value is null or empty.
 */
package com.jaltatia.acs.utils;

import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;

public class AuthenticationTokenHolder {
    
    private static String authToken;
    
    
        public static String getAuthToken()
        {
            if(CommonUtils.isStringNullOrEmpty(authToken))
                authToken = ClusterStore.generateAuthenticationToken();
            return authToken;
        }
}
