/*
 * Answers picture GET and DELETE requests without reading any picture data. Each handler builds an
 * internal path from the request URI and returns an empty 200 carrying an X-Accel-Redirect header,
 * so nginx serves that internal location itself. GET picks the etag location when the client sent
 * If-None-Match, puts an acs segment after it, copies every path segment except picturenginx, and
 * forwards only a size query parameter. DELETE uses the picture location and the same segment
 * copying, with no acs segment and no query string.
 */
package com.jaltatia.acs.services.picture.rest.ws.resource;

import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.List;
import java.util.Map;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("resources/pictures/picturenginx")
public class PictureNginxResource {
    
    /**
     * Injected per request by the JAX-RS runtime and read only by isRequestHasEtag.
     */
    @Context
    private HttpHeaders headers;    
    private static final String X_ACCEL_REDIRECT = "X-Accel-Redirect";
    protected static final String PICNGINX="picturenginx";
    private static final String NGINX_PICTURE="nginx-picture";
    private static final String NGINX_ETAG="nginx-etag";
    
    private static final Logger LOGGER = LoggerManager.getLogger (PictureNginxResource.class.getName ());
    
   
    @GET
    @Path ( "/users/{userId}" )
    public Response getPictureRedirect ( 
            @Context UriInfo uriInfo,      
            @PathParam ( "userId" ) String userId )
              throws WSException {
        LOGGER.finest("In getPictureRedirect  "+ userId);
        StringBuilder redirectPath = new StringBuilder("/");
        if(isRequestHasEtag()){
            redirectPath.append(NGINX_ETAG);
        }else{
            redirectPath.append(NGINX_PICTURE);
        }
        // Segments are relative to the application base URI and stay undecoded (false), so
        // percent-encoded characters reach nginx unchanged.
        List<PathSegment> segs=uriInfo.getPathSegments(false);
        redirectPath.append("/").append("acs");
        for(PathSegment seg:segs){
            LOGGER.finest("In getPictureRedirect  seg path is "+ seg.getPath());
            // Only the exact segment picturenginx is dropped, so the internal path mirrors the
            // public path without it.
            if(!seg.getPath().equals(PICNGINX)){
                redirectPath.append("/").append(seg.getPath());
            }
        }
        MultivaluedMap<String, String> map=uriInfo.getQueryParameters(false);
        if(CommonUtils.isMapNotNullOrEmpty(map)){
            // The ? is added whenever any query parameter exists, so a request without a usable
            // size ends with a bare ? and no parameter.
            redirectPath.append("?");
            // only the first non-empty "size" parameter is passed on
            for(Map.Entry<String, List<String>> entry:map.entrySet()){
                if("size".equalsIgnoreCase(entry.getKey())&&CommonUtils.isCollectionNotNullOrEmpty(entry.getValue())){
                    // The key is matched case-insensitively but appended as the client sent it,
                    // and only the first value is used; which spelling wins among several depends
                    // on map iteration order.
                    redirectPath.append(entry.getKey()).append("=").append(entry.getValue().get(0));
                    break;
                }
            }
        }
        LOGGER.logBuilderFinest("redirect is  ",redirectPath);
        return Response.ok().header(X_ACCEL_REDIRECT, redirectPath.toString()).build ();
    }
    
    @DELETE
    @Path ( "/users/{userId}" )
    public Response pictureDeleteRedirect ( 
            @Context UriInfo uriInfo,      
            @PathParam ( "userId" ) String userId )
              throws WSException {
        LOGGER.finest("In pictureDeleteRedirect  "+ userId);
        StringBuilder redirectPath = new StringBuilder("/").append(NGINX_PICTURE);
        List<PathSegment> segs=uriInfo.getPathSegments(false);
        for(PathSegment seg:segs){
            LOGGER.finest("In getPictureRedirect  segment path is "+ seg.getPath());
            if(!seg.getPath().equals(PICNGINX)){
                redirectPath.append("/").append(seg.getPath());
            }
        }
        LOGGER.finest("delete redirect is  "+ redirectPath);
        return Response.ok().header(X_ACCEL_REDIRECT, redirectPath.toString()).build ();
    }
    
    private boolean isRequestHasEtag(){
        boolean isRequestHasEtag=false;
        MultivaluedMap<String, String> httpReqHeadersMap=headers.getRequestHeaders();
        if(null!=httpReqHeadersMap && !httpReqHeadersMap.isEmpty()){
            // Only the presence of the header key counts; its value is never inspected, so even an
            // empty If-None-Match selects the etag location.
            if(httpReqHeadersMap.containsKey("If-None-Match")){
                isRequestHasEtag=true;
            }
        }
        LOGGER.finest("Request has Etag "+isRequestHasEtag);
        return isRequestHasEtag;
    }
    
}
