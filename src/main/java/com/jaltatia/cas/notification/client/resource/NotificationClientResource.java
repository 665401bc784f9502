/*
 * Exposes server-to-server HTTP endpoints under /notificationClient/{application}/{service},
 * allowed only for the SERVERTOSERVER role. Each endpoint passes the application and service ids
 * from the path, together with the userId and resource query parameters, to the shared
 * CallbackHandler. It then turns the returned CallbackResponse into a JSON response whose status
 * depends on the callback result.
 */
package com.jaltatia.cas.notification.client.resource;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.CallbackHandler;
import com.jaltatia.cas.notification.common.CallbackResponse;
import com.jaltatia.cas.notification.common.CallbackResult;
import com.jaltatia.cas.notification.common.Notification;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Resource for managing a client's relationship with the notification server. This handles callouts for validating a subscription,
 * getting notifications from a client and getting the current state of a resource.
 */
@Path("/notificationClient/{application}/{service}")
@RolesAllowed("SERVERTOSERVER")
public class NotificationClientResource
{

  /**
   * NOTIFICATION_PATH matches the class path prefix and the suffix the remote builder appends when
   * registering; VALIDATE_PATH, RESOURCE_STATE_PATH and CLIENT_NOTIFY_PATH are the sub-paths of
   * the methods below.
   */
  public static final String NOTIFICATION_PATH = "/notificationClient";
  public static final String VALIDATE_PATH = "/validate";
  public static final String RESOURCE_STATE_PATH = "/currentState";
  public static final String CLIENT_NOTIFY_PATH = "/notify";
  public static final String VALIDATE_EXTERNAL_PATH = "/validateExternal";

  private static final Logger LOGGER = LoggerManager.getLogger(NotificationClientResource.class.getName());
  private final CallbackHandler callbackHandler;

  /**
   * The CallbackHandler is supplied by injection and used for every request.
   */
  @Inject
  public NotificationClientResource(CallbackHandler callbackHandler)
  {
    this.callbackHandler = callbackHandler;
  }

  /**
   * For example, GET .../app1/svc1/validate?userId=u&resource=r calls validate with u, app1, svc1
   * and the serialized resource r, passed on unchanged.
   */
  @GET
  @Path(VALIDATE_PATH)
  @Produces(MediaType.APPLICATION_JSON)
  public Response validate(@PathParam("application") String applicationId, @PathParam("service") String serviceId,
      @QueryParam("userId") String userId,
      @QueryParam("resource") String resourceSerialized)
  {
    return makeJerseyResponseFromCallbackResponse(callbackHandler.validate(userId, applicationId, serviceId, resourceSerialized));
  }

  @GET
  @Path(RESOURCE_STATE_PATH)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getResourceState(@PathParam("application") String applicationId, @PathParam("service") String serviceId,
      @QueryParam("userId") String userId,
      @QueryParam("resource") String resourceSerialized)
  {

    return makeJerseyResponseFromCallbackResponse(callbackHandler.getResourceState(userId, applicationId, serviceId, resourceSerialized));

  }

  /**
   * The Notification is read from the request body; the other arguments are passed on as in the
   * GET endpoints.
   */
  @POST
  @Path(CLIENT_NOTIFY_PATH)
  @Produces(MediaType.APPLICATION_JSON)
  public Response receiveNotificationFromClient(@PathParam("application") String applicationId, @PathParam("service") String serviceId,
      @QueryParam("userId") String userId,
      @QueryParam("resource") String resourceSerialized,
      Notification notification)
  {
    return makeJerseyResponseFromCallbackResponse(callbackHandler.receiveNotificationFromClient(userId, applicationId,
        serviceId, resourceSerialized, notification));
  }


  /**
   * ERROR maps to 500 and NO_SERVICE to 404; every other result is 200, and the CallbackResponse
   * is the body in each case.
   */
  private Response makeJerseyResponseFromCallbackResponse(CallbackResponse callbackResponse)
  {
    if (callbackResponse.getResult() == CallbackResult.ERROR)
    {
      return Response.serverError().entity(callbackResponse).build();
    }
    else if (callbackResponse.getResult() == CallbackResult.NO_SERVICE)
    {
      return Response.status(Response.Status.NOT_FOUND).entity(callbackResponse).build();
    }
    else
    {
      return Response.ok(callbackResponse).build();
    }
  }


  /**
   * Decodes as UTF-8 form encoding, so "%40" becomes "@" and "+" becomes a space; if the charset
   * is reported unsupported, the error is logged and the input is returned unchanged.
   */
  private String decodeUserId(String userId)
  {
    try
    {
      return URLDecoder.decode(userId, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      LOGGER.logException(e, "No UTF-8 encoding: ", e.getMessage());
      return userId;
    }
  }

}
