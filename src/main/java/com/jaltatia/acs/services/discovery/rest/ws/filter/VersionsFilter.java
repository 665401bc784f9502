package com.jaltatia.acs.services.discovery.rest.ws.filter;

import com.jaltatia.acs.common.JaltatiaMediaType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.PreMatching;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

/**
 * Runs before resource matching, so the Accept header set here takes part in choosing which
 * resource method and media type serve the request.
 */
@PreMatching
@Provider
public class VersionsFilter implements ContainerRequestFilter {


    private static final String ACS_RESOURCES = "resources";
    private static final String ACS_RESOURCES_SLASH = "resources/";
    private static final Logger LOGGER = LoggerManager.getLogger(VersionsFilter.class.getName());

    /**
     * Adds the default version to the Accept header of requests to the resources URI
     * when the request does not accept any media type.
     *
     * @param requestContext
     * @throws IOException
     */
    @SuppressWarnings("unused")
    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        try {
            String path = requestContext.getUriInfo().getPath();
            // Only paths ending in "resources" or "resources/" are touched; every other request
            // passes through unchanged.
            if (!(path.endsWith(ACS_RESOURCES) || path.endsWith(ACS_RESOURCES_SLASH)))
                return;

            // acs resources request can have header with several media types('Accept: application/json, application/xml' for
            //example)
            // Request can not be changed, but headers map is mutable and we can add extra accepted media type .

            MultivaluedMap<String, String> headers = requestContext.getHeaders();
            List<String> accepts = headers.get("accept");

            // No Accept header at all gets the default version.
            if (accepts == null) {
                addDefaultVersion(headers);
                return;
            }

            // Each header value may list several types separated by commas; empty pieces are
            // dropped, so "application/json," yields one entry and "" yields none.
            List<String> acceptsFromRequest = new ArrayList<>(4);
            for (String oneAccept : accepts) {
                for (String oneTypeFromRequest : oneAccept.split(",")) {
                    if(!oneTypeFromRequest.isEmpty()) {
                        acceptsFromRequest.add(oneTypeFromRequest);
                    }
                }
            }

            if (!acceptsFromRequest.isEmpty()) {
                return;
            }

            //we have no acs format acceptance, so we will request only latest format
            addDefaultVersion(headers);
        } catch(RuntimeException e) {
            // Failures are logged and swallowed, so the request continues with its headers as they
            // were.
            LOGGER.fine("Unable to select Accept version", e);
        }
    }

    private void addDefaultVersion(MultivaluedMap<String, String> headers) {
        // Replaces the whole Accept list with the single v7 JSON type rather than appending to it.
        headers.put("accept", Collections.singletonList(JaltatiaMediaType.ROOT_RESOURCES_DEFAULT_VERSION));
    }
}
