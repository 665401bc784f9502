/*
 * Exposes REST endpoints that read, create, delete and update preferences for a user addressed by
 * email or by the literal "self", plus a reset of the caller's participant id. Most handlers
 * follow the same sequence: validate input, check the ADVANCED license, check service availability
 * and overload where applicable, authorize the caller against the target email, then delegate to
 * the injected UserServiceIface. CEException codes raised along the way are mapped to WSException
 * statuses, with ERROR_CE_0000002 always becoming 401 plus an UNAUTHORIZED_ACCESS audit event.
 * Success, failure and timing counters are recorded on the injected ACSPerfPeg.
 */
package com.jaltatia.acs.services.userService.rest.ws.resource;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.LicenseFeature;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.acs.services.userService.rest.ws.message.UserDetails;
import com.jaltatia.acs.services.userService.rest.ws.message.UserPreferences;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.csrf.filter.ValidateCSRFToken;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang3.StringUtils;

@Path("bsid/{bsid}/resources/{tenants:userdetails|tenants/[\\w\\-]+/userdetails}/")
@ValidateCSRFToken
public class UserServiceResource {
    
    private static final Logger LOGGER = LoggerManager.getLogger(UserServiceResource.class.getName());
    /**
     * Receives the UNAUTHORIZED_ACCESS events that every handler except resetParticipantId writes
     * when authorization fails.
     */
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    
    private UserServiceIface userService;
    
    private ACSPerfPeg acsPerfPeg;
    private final OverloadControllerService overloadControllerService;
    /**
     * Taken from the {bsid} path segment at construction, so each instance is bound to the session
     * of the request it serves; getUserDetails splices it into picture URLs.
     */
    private final String browserSessionId;
    
    @Inject
    public UserServiceResource(UserServiceIface userService,
                               @Context ACSPerfPeg acsPerfPeg,
                               @Context OverloadControllerService overloadControllerService,
                               @Context ConfigurationStore configurationStore,
                               @PathParam("bsid") String browserSessionId) {
        this.userService = userService;
        this.acsPerfPeg = acsPerfPeg;
        this.overloadControllerService = overloadControllerService;
        this.browserSessionId = browserSessionId;
    }
    
    @GET
    @Path("{user-emailId}")
    @Produces({ "application/vnd.jaltatia.acs.userdetails.v3+json; qs=0.9",
        "application/vnd.jaltatia.acs.userdetails.v4+json; qs=0.9"})
    public Response getUserDetailsV2(@PathParam("user-emailId") String email,
                                     @DefaultValue("false") @QueryParam("detailed") String detailed,
                                     @Context HttpHeaders headers,
                                     @Context SecurityContext securityContext) throws WSException {
        // Shares its path and HTTP method with getUserDetails; JAX-RS selects between the two by
        // the requested media type, with the v3/v4 types advertised at server quality 0.9. All
        // logic stays in the delegate.
        return getUserDetails(email, detailed, headers, securityContext);
    }
    
    @GET
    @Path("{user-emailId}")
    @Produces({ "application/vnd.jaltatia.acs.userdetails.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.userdetails.v2+json; q=1.0",
        MediaType.APPLICATION_JSON + "; q=0.9", "application/vnd.jaltatia.acs.error.v1+json" })
    public Response getUserDetails(@PathParam("user-emailId") String email,
        @DefaultValue("false") @QueryParam("detailed") String detailed,
        @Context HttpHeaders headers,
        @Context SecurityContext securityContext) throws WSException {
        
        UserDetails userDetails = null;
        
        // Rejects a null or empty email with 400 before any license, availability or authorization
        // work is done, and counts it as an invalid request.
        if (CommonUtils.isStringNullOrEmpty(email)) {
            acsPerfPeg.pegUserServiceGetUserDetailsRequestInvalid();
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_400000023,
                " Email address not provided",
                AADSUtils.prepareErrorFieldDetails("GET", "emailAddress", null, null));
        }
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);
        // The availability check is skipped in CSA deployments, but the overload check below runs
        // in both deployment types.
        if (!AADSUtils.isCsaDeployment()) {
            AADSUtils.checkServiceAvalabilty();
        }
        if (overloadControllerService.isOverloaded(AcsServices.USER_SERVICE_GET_USERDETAILS)) {
            LOGGER.logBuilderWarn("USER_SERVICE_GET_USERDETAILS Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }
        try {
            // For any literal email the caller must be authorized against that address. For "self"
            // no authorization call is made; the address is resolved from the principal's name and
            // replaces email for the rest of the method.
            if (!email.equals("self")) {
                LOGGER.logBuilderFine("User Email is not self ", email);
                userService.isUserAuthorized(securityContext.getUserPrincipal(), email);
            } else {
                LOGGER.logBuilderFine("User Email is  self ", email);
                email = userService.getUserAddressFromPrincipal(securityContext.getUserPrincipal().getName());
            }
            LOGGER.fine("Searching user data in SMGR :" + email);
            // Timing starts after authorization, so the recorded response time covers only id
            // resolution and the user lookup.
            long startTime = System.currentTimeMillis();

            // "999" is passed as the member id unless this is a CSA deployment, where it comes
            // from the security context.
            String memberId = "999";
            if(AADSUtils.isCsaDeployment()) {
                memberId = SecurityUtils.getMemberId(securityContext);
            }

            String scopiaUserId = SecurityUtils.getIViewUserId(securityContext);
            // Boolean.valueOf yields true only for "true" in any letter case; "yes", "1" or the
            // default "false" all request the non-detailed form.
            userDetails = userService.getUserDetails(email, memberId , Boolean.valueOf(detailed).booleanValue(), scopiaUserId);
            if (userDetails != null) {
                //User has logged in and a check for uniqueness is needed
                if (scopiaUserId != null) {
                    // When the caller has an IView user id, the returned record must carry the
                    // same scopiaUserId. For example, caller id "u1" against a record holding "u2"
                    // yields 500 UP_MULTIPLE_USER_WITH_SAME_EMAIL. A record without conferencing
                    // data passes unchecked.
                    if ( userDetails.getConferencing() != null && !scopiaUserId.equals(userDetails.getConferencing().getScopiaUserId())) {
                        //Multiple users with same email address
                        throw new WSException(Status.INTERNAL_SERVER_ERROR,
                             Error_CE.UP_MULTIPLE_USER_WITH_SAME_EMAIL, 
                             "There are multiple users with email " + email +
                             ", but only user with scopiaUserId " + userDetails.getConferencing().getScopiaUserId() +
                             " is allowed to login."+
                             " scopiaUserId of current user is "+scopiaUserId);
                    }
                }

                long respTime = System.currentTimeMillis() - startTime;
                // Exceeding the threshold increments a separate counter; the raw time is recorded
                // on every successful lookup.
                if (respTime > DConst.USERSVC_GETUSERDETAILS_RESPONSE_THRESHHOLD) {
                    acsPerfPeg.pegUserServiceGetUserDetailsProcessTimeAboveThreshold();
                }
                acsPerfPeg.pegUserServiceGetUserDetailsProcessTime(respTime);
                acsPerfPeg.pegUserServiceGetUserDetailsRequestSuccess();
                String pictureUrl = userDetails.getPictureUrl();
                // Picture URLs may carry the placeholder "bsidholder"; it is replaced with this
                // request's browser session id. For example, ".../bsidholder/pic" with bsid "abc"
                // becomes ".../abc/pic".
                if(null != pictureUrl && StringUtils.containsIgnoreCase(pictureUrl, "bsidholder")) {
                    pictureUrl = StringUtils.replace(pictureUrl, "bsidholder", browserSessionId);
                    userDetails.setPictureUrl(pictureUrl);
                    LOGGER.logBuilderFinest("Updating Picture URL with BSID:", pictureUrl);
                }
                // The body is serialized here as a compact JSON string, not left to a JAX-RS
                // provider.
                return getResponse(userDetails, Status.OK.getStatusCode());
            }
        } catch (CEException e) {
            LOGGER.error("Error in getUserDetails", e);
            // ERROR_CE_4030 is passed through as 503 with the service's own detail text.
            if (Error_CE.ERROR_CE_4030 == e.getErrorCe()) {
                throw new WSException(Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4030,
                    e.getErrorDetail());
            } else if (e.getErrorCe() == Error_CE.ERROR_CE_0000002) {
                acsPerfPeg.pegUserServiceGetUserDetailsRequestUnAuthorized();
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS, SecurityUtils.getPrincipal(securityContext),
                    "getUserDetails", null, email, null, null));
                throw new WSException(Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                        "User is not Authorized");
            } else {
                // Any other service error is counted as failed and reported as a generic 500,
                // hiding the original detail from the client.
                acsPerfPeg.pegUserServiceGetUserDetailsRequestFailed();
                throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009,
                        "Server Error ");
            }
        }
        // Reached only when the service returned no user details; the client gets 204 with no
        // body.
        return Response.status(Status.NO_CONTENT.getStatusCode()).build();
    }
    
    @DELETE
    @Path("{emailId}")
    @Produces({ "application/vnd.jaltatia.acs.userdetails.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.userdetails.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.userdetails.v3+json; q=1.0",
        MediaType.APPLICATION_JSON + "; q=0.9", "application/vnd.jaltatia.acs.error.v1+json" })
    public Response unregisterUser(@PathParam("emailId") String email,
        @Context SecurityContext securityContext) throws WSException {
        
        // Unlike the other handlers, deletion performs no license, availability or overload checks
        // and has no "self" alias; the path email is used as given.
        LOGGER.logBuilderFine("unregisterUser call received for user email :", email);
        
        try {
            userService.isUserAuthorized(securityContext.getUserPrincipal(), email);
            // The second argument is passed as null; deletion runs only if the authorization call
            // before it did not throw.
            userService.deleteUser(email, null);
        } catch (CEException e) {
            LOGGER.logException(e, "Error while unregistering user ", email, " : exception : ", e);
            if (e.getErrorCe() == Error_CE.ERROR_CE_0000002) {
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "unregisterUser", null, email, null, null));
                throw new WSException(Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "User is not Authorized");
            }
            throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009,
                    "Server Error ");
        }
        
        // A successful unregister returns 200 with an empty body.
        return Response.ok().build();
    }
    
    @POST
    @Path("/reset-participant-id")
    @Produces({ "application/vnd.jaltatia.acs.reset-user-id-response.v1+json" })
    public IViewSearchService.ResetParticipantIdResponse resetParticipantId(
            @Context SecurityContext securityContext) throws WSException {
                
        // Member id and IView user id are resolved as in getUserDetails, but no authorization,
        // license or overload check runs before the reset.
        String memberId = "999";
        if(AADSUtils.isCsaDeployment()) {
            memberId = SecurityUtils.getMemberId(securityContext);
        }
        
        String iViewUserId = SecurityUtils.getIViewUserId(securityContext);
        
        try {        
            // The service's response object is returned directly, so JAX-RS serializes it using
            // the declared reset-user-id-response media type.
            return userService.resetParticipantId(memberId, iViewUserId);
        } catch (CEException e) {
            LOGGER.logBuilderWarn(e, "Unable tp reset participant id for user " + iViewUserId, e.toString());
            // The CEException's own error code and detail are forwarded unchanged, with no
            // per-code mapping to an HTTP status here.
            throw new WSException(e.getErrorCe(), e.getErrorDetail());
        }
        
    } 
    
    @POST
    @Path("/{user-emailId}/preferences")
    @Consumes({ MediaType.APPLICATION_JSON, "application/vnd.jaltatia.acs.preferences.v1+json",
        "application/vnd.jaltatia.acs.preferences.v2+json", "application/vnd.jaltatia.acs.preferences.v3+json"})
    @Produces({ "application/vnd.jaltatia.acs.preferences.v1+json; q=1.0",
            "application/vnd.jaltatia.acs.preferences.v2+json; q=1.0",
            "application/vnd.jaltatia.acs.preferences.v3+json; q=1.0",
            MediaType.APPLICATION_JSON + "; q=0.9", "application/vnd.jaltatia.acs.error.v1+json" })
    public Response addUserPreferences(
        @PathParam("user-emailId") String email,
        UserPreferences userPreferences,
        @Context SecurityContext securityContext) throws WSException {
        
        try {
            // A missing body or email is rejected with 400 and counted as invalid. The WSException
            // is thrown inside the try, but the catch below handles only CEException.
            if (email == null || userPreferences == null) {
                acsPerfPeg.pegUserServiceAddUserPrefRequestInvalid();
                throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_400000024,
                    " Email address not provided User Preference not provided",
                    AADSUtils.prepareErrorFieldDetails("ADD_USER_PREFERENCE", "UserPreference", null, null));
            }
            SecurityUtils.checkLicense(LicenseFeature.ADVANCED);
            // In CSA deployments both the availability and overload checks are skipped, unlike
            // getUserDetails, where overload is always checked.
            if(!AADSUtils.isCsaDeployment()) {
                AADSUtils.checkServiceAvalabilty();
    
                if (overloadControllerService.isOverloaded(AcsServices.USER_SERVICE_ADD_USERPREF)) {
                    LOGGER.logBuilderWarn("USER_SERVICE_ADD_USERPREF Service Overloaded . Returning 503");
                    AADSUtils.handleOverLoadCondition();
                }
                
            }
            if (!email.equals("self")) {
                LOGGER.logBuilderFine("User Email is not self ", email);
                userService.isUserAuthorized(securityContext.getUserPrincipal(), email);
            } else {
                LOGGER.logBuilderFine("User Email is  self ", email);
                email = userService.getUserAddressFromPrincipal(securityContext.getUserPrincipal().getName());
            }
            LOGGER.logBuilderFine("User Email: ", email);
            long startTime = System.currentTimeMillis();
            
            // Preferences are stored through addUserPreferences only outside CSA deployments, so
            // in CSA the measured time covers almost nothing. updateIViewSettings below still runs
            // in both cases.
            if(!AADSUtils.isCsaDeployment()) {
                userService.addUserPreferences(email, userPreferences);
            }
            
            long respTime = System.currentTimeMillis() - startTime;
            acsPerfPeg.pegUserServiceAddUserPrefRequestSuccess();
            // This threshold breach increments the getUserDetails above-threshold counter, while
            // the raw time goes to the add-preference counter.
            if (respTime > DConst.USERSVC_ADDUSERPREF_RESPONSE_THRESHHOLD) {
                acsPerfPeg.pegUserServiceGetUserDetailsProcessTimeAboveThreshold();
            }
            acsPerfPeg.pegUserServiceAddUserPrefProcessTime(respTime);

            String memberId = "999";
            if(AADSUtils.isCsaDeployment()) {
                memberId = SecurityUtils.getMemberId(securityContext);
            }
            // Runs after the success counters are updated, so a CEException from this call is also
            // counted under the matching error counter in the catch.
            userService.updateIViewSettings(memberId, email, userPreferences, SecurityUtils.getIViewUserId(securityContext));
            
        } catch (CEException e) {
            LOGGER.error("Exception in addUserPreferences ", e);
            if (e.getErrorCe() == Error_CE.ERROR_CE_0000002) {
                acsPerfPeg.pegUserServiceAddUserPrefRequestUnAuthorized();
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS, SecurityUtils.getPrincipal(securityContext),
                    "addUserPreferences", null, email, null, null));
                throw new WSException(Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "User is not Authorized");
            } else if (e.getErrorCe() == Error_CE.ERROR_CE_4029) {
                acsPerfPeg.pegUserServiceAddUserPrefRequestInvalid();
                throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4029,
                    e.getErrorDetail());
            } else {
                acsPerfPeg.pegUserServiceAddUserPrefRequestFailed();
                throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    Error_CE.ERROR_CE_3000009, "Server Error ");
            }
        }
        // Returns 200 with an empty body; the stored preferences are not echoed back.
        return Response.ok().build();
    }
    
    @POST
    @Path("{emailId}")
    @Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON,
        "application/vnd.jaltatia.acs.preferences.v1+xml", "application/vnd.jaltatia.acs.userdetails.v1+json", "application/vnd.jaltatia.acs.userdetails.v2+json",
        "application/vnd.jaltatia.acs.userdetails.v3+json", "application/vnd.jaltatia.acs.preferences.v2+xml" })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/vnd.jaltatia.acs.userdetails.v3+json; q=1.0" })
    public Response addUser(@PathParam("emailId") String email,
        @Context SecurityContext securityContext) throws WSException {
        // An empty email is rejected with 400 before the try, so it is not counted or audited.
        if (CommonUtils.isStringNullOrEmpty(email)) {
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_400000023,
                " Email address not provided",
                AADSUtils.prepareErrorFieldDetails("ADD", "emailAddress", null, null));
        }
        try {
            // License and availability are checked regardless of deployment type, and
            // authorization uses SecurityUtils.getPrincipal rather than the raw user principal.
            // Only the path email reaches the service; no request body parameter is declared.
            SecurityUtils.checkLicense(LicenseFeature.ADVANCED);
            AADSUtils.checkServiceAvalabilty();
            userService.isUserAuthorized(SecurityUtils.getPrincipal(securityContext), email);
            userService.addUser(email);
        } catch (CEException ce) {
            LOGGER.error("Exception in addUser ", ce);
            if (ce.getErrorCe() == Error_CE.ERROR_CE_0000002) {
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "addUser", null, email, null, null));
                throw new WSException(Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "User is not Authorized");
            } else {
                // Every error code other than ERROR_CE_0000002 becomes a generic 500.
                throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009,
                        "Server Error ");
            }
        }
        return Response.ok().build();
    }
    
    /**
     * Serializes with PojoMapper. On IOException the error is logged and null is returned, so
     * callers must tolerate a missing string.
     */
    private String getJsonString(Object pojo, boolean prettyPrint) {
        String jsonString = null;
        try {
            jsonString = PojoMapper.toJson(pojo, prettyPrint);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return jsonString;
    }
    
    private Response getResponse(Object obj, int httpStatus) {
        
        // The status is set from the integer argument and the JSON string becomes the entity. If
        // serialization failed, the entity is null and the response carries the status with no
        // body.
        return Response.status(httpStatus).entity(getJsonString(obj, false))
            .build();
    }
}
