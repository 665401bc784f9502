/*
 * Serves a user's picture over REST under a browser-session path: GET returns the stored bytes,
 * optionally scaled, with etag and 304 handling; DELETE removes the ACS-sourced picture; POST
 * saves a multipart upload. GET turns the identifier (self, a UUID looked up in the handle store,
 * or an email) into a lowercase id, then checks availability, overload and license. If no etag is
 * stored, it fetches the picture from the directory. Delete and upload first pass
 * checkAuthorization, change the stored picture, and then update the user's picture URL. They ask
 * for a directory check only for non-local principals.
 */
package com.jaltatia.acs.services.picture.rest.ws.resource;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.LicenseFeature;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.picture.core.PictureService;
import com.jaltatia.acs.services.picture.core.PictureServiceConstants;
import com.jaltatia.acs.services.picture.core.PictureSourceType;
import com.jaltatia.acs.services.picture.core.exceptions.PictureServiceException;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.csrf.filter.ValidateCSRFToken;
import com.jaltatia.cas.directory.util.PictureStoreUtil;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Principal;
import java.util.Locale;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * The class-level CSRF annotation covers every handler here, and the bsid segment is also passed
 * into the constructor.
 */
@Path("bsid/{bsid}/resources/pictures")
@ValidateCSRFToken
public class PictureResource {

    /**
     * The system property is in kilobytes (default from ACSConstants) and is multiplied by 1024,
     * so a value of 512 gives 524288 bytes. It is read once at class load.
     */
    private static final long MAX_ALLOWED_PICTURE_SIZE= 1024L*Long.getLong("com.jaltatia.acs.service.picture.max-allowed-picture-size-kb",
                                                        ACSConstants.DEFAULT_UPLOAD_PICTURE_LIMIT_KB );

    /**
     * Read by isResourceModified and by the upload Content-Length check.
     */
    @Context
    private HttpHeaders headers;
    private static final Logger LOGGER=LoggerManager.getLogger(PictureResource.class.getName());
    private static final String JPEG_IMAGE_TYPE= "image/jpeg";
    private static final String USER_EMAIL         = "user-emailId";
    private static final String UNABLE_TO_SAVE_PICTURE_FOR_USER = "Unable to save picture for user ";
    private PictureService pictureService;
    private UserServiceIface userService;
    private ACSPerfPeg acsPerfPeg;
    private final OverloadControllerService overloadControllerService;
    private final String browserSessionId;
    /**
     * Looked up by name from the application context each time an instance is built, so the
     * context must be initialized before any request reaches this resource.
     */
    private final HandleStore handleStore = (HandleStore) AcsContext.getApplicationContext().getBean("handleStoreDAO");

    @Inject
    public PictureResource(PictureService pictureService,
                           @Context ACSPerfPeg acsPerfPeg,
                           @Context OverloadControllerService overloadControllerService,
                           @Context UserServiceIface userService,
                           @PathParam("bsid") String browserSessionId) {
        this.userService = userService;
        this.pictureService=pictureService;
        this.acsPerfPeg=acsPerfPeg;
        this.overloadControllerService = overloadControllerService;
        this.browserSessionId = browserSessionId;
    }
    
    @GET
    @Path ( "/users/{user-emailId}" )
    @Produces({JPEG_IMAGE_TYPE,"application/vnd.jaltatia.acs.pictureservice.v1",
        "application/vnd.jaltatia.acs.pictureservice.v2", "application/vnd.jaltatia.acs.pictureservice.v3"})
    public Response getUserPicture(@PathParam ( "user-emailId" )String email,
                                   @QueryParam("size")String size,
                                   @Context SecurityContext securityContext) throws WSException {
        boolean isScale=false;
        int scaleFactor = 0;
        String userId = null;
        // Self resolves to the caller's own address, which needs an authenticated principal; a
        // CEException here becomes 401.
        if (email.equals("self")){
            try {
                email = userService.getUserAddressFromPrincipal(securityContext.getUserPrincipal().getName());
            } catch (CEException e) {
                LOGGER.logException(e, "Authorization Exception: ", e);
                acsPerfPeg.pegPictureServiceGetPictureRequestInvalid();
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002, "UnAuthorised Request: ");
            }
        } else if (!email.contains("@")){
            // identifier is a UUID, resolve it to the user's email
            try {
                LOGGER.logBuilderFine("Finding email for UUID for getPicture ",email);
                // The result goes to userId, which skips the lowercasing below. If the store
                // returns null, the raw UUID is lowercased and used instead, and a store exception
                // becomes 404.
                userId = handleStore.findEmailForUUID(email);
                LOGGER.logBuilderFine("Email found for UUID is ", userId);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Exception in get image  ", e);
                acsPerfPeg.pegPictureServiceGetPictureRequestFailed();
                throw new WSException(Response.Status.NOT_FOUND, Error_CE.ERROR_CE_0000000, "The User Image was not found ",e);
            }
        }

        if(userId == null){
            userId = email.toLowerCase(Locale.getDefault());
        }

        LOGGER.logBuilderFine("In get user image for ", userId, " size ", size);

        // These checks come after identifier resolution but before any picture store access.
        AADSUtils.checkServiceAvalabilty();
        checkOverload();

        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

        long startTime = System.currentTimeMillis ();
        // A null etag is taken to mean nothing is stored under this id yet.
        String mappedEtag=pictureService.getUserPictureEtag(userId);
        LOGGER.logBuilderFine("mappedEtag ", mappedEtag);

        // On a directory hit the bytes are saved so later requests find them; a miss returns 404
        // at once. mappedEtag is not reassigned after the save, so in this request both the
        // If-None-Match comparison and the ETag header use null.
        if(mappedEtag==null){
            try {
                LOGGER.logBuilderFinest("Mapped etag is null, fetching from LDAP");
                byte [] pictureValueFromLDAP =  this.pictureService.searchPictureInDirectory(userId);
                if(pictureValueFromLDAP == null){
                    acsPerfPeg.pegPictureServiceGetPictureRequestFailed();
                    LOGGER.error("Picture not found, returning 404 for " + userId);
                    return Response.status(Response.Status.NOT_FOUND).build();
                }else{
                    pictureService.saveUserPictureData(userId,pictureValueFromLDAP);
                }
            } catch (CEException e) {
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009,"Error while get image on server ", e);
            }
        }
        // A matching If-None-Match returns 304 before any picture bytes are loaded. It still
        // records timing and counts as a success.
        if (!isResourceModified(mappedEtag)) {
            LOGGER.fine("Resource not modified returning 304 ");
            setResourcePegs(startTime);
            acsPerfPeg.pegPictureServiceGetPictureRequestSuccess();
            return Response
                    .status(Response.Status.NOT_MODIFIED).build();
        }

        Response resp;
        try{
            // With no valid size, scaleFactor stays 0 and isScale false, so the original bytes are
            // returned.
            if(isImageScalable(size)){
                isScale=true;
                scaleFactor=pictureService.getScaleFactor(size);
            }
            LOGGER.logBuilderFine("scaleFactor ", scaleFactor, " isScale ", isScale);
            // The same factor is passed as both width and height.
            StreamingOutput so=getStreamOutput(isScale,userId,scaleFactor, scaleFactor);
            if(so!=null){
                LOGGER.finest("Before returning binary image data");
                resp=Response.ok().entity(so).header(HttpHeaders.ETAG, mappedEtag).build();
            }else{
                LOGGER.logBuilderFinest("The User Image was not found ",email);
                resp=Response.status(Response.Status.NOT_FOUND).build();
            }
            setResourcePegs(startTime);
            acsPerfPeg.pegPictureServiceGetPictureRequestSuccess();
        }catch(Exception enf){
            LOGGER.error("Exception in get image  " ,  enf);
            acsPerfPeg.pegPictureServiceGetPictureRequestFailed();
            throw new WSException(Response.Status.NOT_FOUND, Error_CE.ERROR_CE_0000000, "The User Image was not found ",enf);
        }
        return resp;
    }

    /**
     * Checks the get-picture service key only, and only getUserPicture calls this.
     */
    private void checkOverload() throws WSException {
        if (overloadControllerService.isOverloaded(AcsServices.PICTURE_SERVICE_GET_PICTURE)) {
            LOGGER.finer( "PICTURE_SERVICE_GET_PICTURE Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition ();
        }
    }
    
    private boolean isImageScalable(String size){
        boolean isScalable=false;
        // Null, empty or unlisted sizes mean no scaling. Matching uses equals against
        // PictureServiceConstants.getScaleList(), so it is exact.
        if(!CommonUtils.isStringNullOrEmpty(size)&&PictureServiceConstants.getScaleList().contains(size)){
            isScalable=true;
        }else{
            LOGGER.logBuilderFinest("Image is not scalable as the scale param is invalid : ",size);
        }
        return isScalable;
        
    }

    private void setResourcePegs(long startTime) {
        // Timing starts just before the etag lookup, so identifier resolution and the checks are
        // excluded. For example, a start of 1000 ms and a current time of 1350 ms give 350 ms,
        // which is pegged above-threshold only if it exceeds DConst.PICSVC_GET_RESPONSE_THRESHHOLD
        // and always recorded as process time and in the named bin.
        long respTime=System.currentTimeMillis ()-startTime;

        if (respTime > DConst.PICSVC_GET_RESPONSE_THRESHHOLD) {
            acsPerfPeg.pegPictureServiceGetPictureProcessTimeAboveThreshold();
        }
        acsPerfPeg.pegPictureServiceGetPictureProcessTime(respTime);
        acsPerfPeg.pegBinMs(respTime,"PictureServiceGetPicture");
    }
    
    /**
     * Returns null when the service has no bytes for the user, and the caller turns that into 404.
     * Loading and scaling happen here, before the response starts, so their failures reach the
     * caller's catch rather than occurring during streaming.
     */
    private StreamingOutput getStreamOutput(boolean isScale,String userId,int widthInt,int heightInt)
            throws  PictureServiceException {
        StreamingOutput so=null;
        byte[] picByteStream  = null;
        picByteStream  = pictureService.getUserPicture(userId);
        if(picByteStream  !=null){
            if(isScale){
                picByteStream  =pictureService.scaleImage(picByteStream , widthInt,heightInt);
            }
            // The array must be effectively final for the anonymous StreamingOutput to capture it.
            final byte[] picByteStreamFinal =  picByteStream;
            so = new StreamingOutput() {
                public void write(OutputStream out) throws IOException {
                    out.write(picByteStreamFinal);
                    out.flush();
                    out.close();
                }
            };
        }

        return so;
    }

    /**
     * Returns false only when If-None-Match is present and its first value equals the stored etag
     * as one raw string. A header listing several etags, or a weak W/ form, matches only if it is
     * identical to the stored value. A null stored etag never matches. If-Modified-Since is logged
     * and ignored, and missing headers count as modified.
     */
    private boolean isResourceModified(String eTagFromDB){
        boolean isResModified=true;
        MultivaluedMap<String, String> httpReqHeadersMap = null;
        if (headers != null) {
            httpReqHeadersMap = headers.getRequestHeaders();
        }
        if(null!=httpReqHeadersMap && !httpReqHeadersMap.isEmpty()){
            if(httpReqHeadersMap.containsKey(HttpHeaders.IF_NONE_MATCH)){
                String eTAG = httpReqHeadersMap.get(HttpHeaders.IF_NONE_MATCH).get(0);
                if(eTAG.equals(eTagFromDB)){
                    LOGGER.finest("Etags matched.No changes in the resource");
                    isResModified=false;
                }else{
                    LOGGER.finest("Etag doesnt match");
                }
            }else if(httpReqHeadersMap.containsKey(HttpHeaders.IF_MODIFIED_SINCE)){
                LOGGER.finest("IF_MODIFIED_SINCE not supported");
            }

        }else{
            LOGGER.finest("Unable to retieve HTTP Headers....Resource Modfied");
        }
        LOGGER.logBuilderFinest("Resource Modfied is ",isResModified);
        return isResModified;
    }



    /**
     * Two DELETE handlers share this path, and the runtime picks between them by the request's
     * accepted media types. This void one answers 204 No Content, as JAX-RS does for void methods.
     * The ACS-sourced picture is deleted first, then the picture URL is updated with false.
     */
    @DELETE
    @Path ( "/users/{user-emailId}" )
    public void deleteUserPicture(@PathParam ( USER_EMAIL )String userEmail,@Context SecurityContext securityContext)
    		    throws WSException {
        userEmail = checkAuthorization(userEmail, securityContext);
        try {
            pictureService.deleteUserPicture(userEmail,PictureSourceType.ACS.toString());
            // The directory is consulted during the URL update only for non-local UserInfo
            // principals.
            boolean isNeedCheckPictureInDirectory = isNeedToCheckPictureInDirectory(securityContext);
            this.pictureService.updatePictureUrlForUser(userEmail, false, isNeedCheckPictureInDirectory);
        } catch (PictureServiceException | CEException e) {
            LOGGER.logException ( e, UNABLE_TO_SAVE_PICTURE_FOR_USER, userEmail);
            throw new WSException ( Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009, "Unable to delete picture for user ");
        }
    }

    /**
     * Same steps as deleteUserPicture but returns 200. It is chosen when the client accepts one of
     * the vendor media types.
     */
    @DELETE
    @Path ( "/users/{user-emailId}" )
    @Produces({"application/vnd.jaltatia.acs.pictureservice.v1",
        "application/vnd.jaltatia.acs.pictureservice.v2", "application/vnd.jaltatia.acs.pictureservice.v3"})
    public Response deleteUserPictureV1(@PathParam ( USER_EMAIL )String userEmail,@Context SecurityContext securityContext)
            throws WSException {
        userEmail = checkAuthorization(userEmail, securityContext);
        try {
            pictureService.deleteUserPicture(userEmail, PictureSourceType.ACS.toString());
            boolean isNeedCheckPictureInDirectory = isNeedToCheckPictureInDirectory(securityContext);
            pictureService.updatePictureUrlForUser(userEmail, false, isNeedCheckPictureInDirectory);
        } catch (PictureServiceException | CEException e) {
            LOGGER.logException ( e, UNABLE_TO_SAVE_PICTURE_FOR_USER, userEmail);
            throw new WSException ( Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009, "Unable to delete picture for user ");
        }
        return Response.ok().build();
    }


    /**
     * For self, returns the principal's address. Otherwise it returns the given value unchanged,
     * and not lowercased, after isUserAuthorized. That call's return value is not used, so only a
     * thrown CEException denies access. Either failure pegs an unauthorized counter and becomes
     * 401.
     */
    private String checkAuthorization(String userEmail,SecurityContext securityContext) throws WSException {
       try {
       if ( ! userEmail.equals("self")){
                   userService.isUserAuthorized(securityContext.getUserPrincipal(), userEmail);
               } else {
                   userEmail = userService.getUserAddressFromPrincipal(securityContext.getUserPrincipal().getName());
               }
               return userEmail;
           } catch (CEException e) {
                LOGGER.logException(e, "Authorization Exception: ", e);
                acsPerfPeg.pegContactServiceGetContactsRequestUnAuthorized();
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002, "UnAuthorised Request: ");
           }
    }


    /**
     * The steps run in this order: upload-enabled check (else 400), authorization, null checks,
     * size limit, save, then URL update with true.
     */
    @POST
    @Path("/users/{user-emailId}")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces({"application/vnd.jaltatia.acs.pictureservice.v1+json",
        "application/vnd.jaltatia.acs.pictureservice.v2+json",
        MediaType.APPLICATION_JSON,
        "application/vnd.jaltatia.acs.error.v1+json"})
    public Response uploadContactPicture(@FormDataParam("image") InputStream uploadedInputStream,
                                         @FormDataParam("image") FormDataContentDisposition picDetail,
                                         @PathParam(USER_EMAIL) String userEmail,@Context SecurityContext securityContext)
            throws WSException {
        if (pictureService.isPhotoUploadEnabled()) {

            userEmail = checkAuthorization(userEmail, securityContext);

            LOGGER.logBuilderFinest("uploadContactPicture : started - uploader user id ", userEmail);
            // The stream is null when the multipart body has no image part.
            if (uploadedInputStream == null) {
            	throw new WSException ( Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000003,"Image file stream  should be provided as input data " );
            }

            if (userEmail == null) {
            	throw new WSException ( Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000003,"User Email\tshould be provided as input data " );
            }
            
            
            // getLength() is the whole request's Content-Length, multipart boundaries and other
            // parts included. It is -1 when unknown, and then no limit applies here. For example,
            // with a 524288-byte limit, a 600000-byte request is rejected with 400.
            if(headers.getLength()!=-1 && headers.getLength() > MAX_ALLOWED_PICTURE_SIZE) {
                throw new WSException ( Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000014,"The max allowed image size is "+MAX_ALLOWED_PICTURE_SIZE+" bytes" );
            }
         

        	try {
	            // The stream goes straight to the PictureStoreUtil saver, not through
	            // pictureService, and is tagged with the ACS source type.
	            PictureStoreUtil.getInstance().getPictureSaver().savePictureData(userEmail, uploadedInputStream,PictureSourceType.ACS.toString());
	            boolean isNeedCheckPictureInDirectory = isNeedToCheckPictureInDirectory(securityContext);
	            this.pictureService.updatePictureUrlForUser(userEmail, true, isNeedCheckPictureInDirectory);
            } catch (CommonDataStoreException|CEException e) {
                LOGGER.logException ( e, UNABLE_TO_SAVE_PICTURE_FOR_USER, userEmail);
                throw new WSException ( Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009, "Unable to save picture for user ");
            } 

       } else {
       	// Checked before authorization, so a disabled feature answers 400 even to unauthorized
       	// callers.
       	throw new WSException ( Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4033, "Photo uploading is disabled" );
      }           
        
        return Response.ok().build();
    }

    private boolean isNeedToCheckPictureInDirectory(SecurityContext securityContext) {
        // we should not check photo in case of locally authenticated user
        Principal principal = securityContext.getUserPrincipal();
        // A principal that is not UserInfo, or is null, gives false, since instanceof is false for
        // both.
        return principal instanceof UserInfo && !((UserInfo) principal).isLocalUser();
    }


}
