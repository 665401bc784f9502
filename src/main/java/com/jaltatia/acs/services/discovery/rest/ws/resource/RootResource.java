/*
 * Answers resource-discovery GET requests with a ResourceDiscoveryEntity that maps each resource
 * name to HTTP verbs, and each verb to named ServiceReference entries holding URLs, limits and
 * media types. Every versioned endpoint, chosen by the client's Accept media type, delegates to
 * generateResources. That method checks availability and overload, stores a browser session id in
 * the HTTP session, registers or refreshes the caller as a user, and calls one fill method picked
 * by version. The fill methods build every URL through the generateUrl helpers, which take the
 * scheme from configuration and the host and port from either the reverse proxy or configuration.
 * Contact groups, search capabilities, timing pegs and the Content-Type header are applied after
 * the main fill.
 */
package com.jaltatia.acs.services.discovery.rest.ws.resource;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.datalayer.common.PPMSyncStatus;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.discovery.rest.ws.object.ContactGroupResourceLimits;
import com.jaltatia.acs.services.discovery.rest.ws.object.ContactsResourceLimits;
import com.jaltatia.acs.services.discovery.rest.ws.object.ResourceDiscoveryEntity;
import com.jaltatia.acs.services.discovery.rest.ws.object.ResourceDiscoveryLimits;
import com.jaltatia.acs.services.discovery.rest.ws.object.ServiceReference;
import com.jaltatia.acs.services.picture.core.PictureService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.acs.utils.AadsServiceChecker;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.acs.uuid.cache.EmailToUUIDCache;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.DeploymentType;
import com.jaltatia.cas.common.dto.JaltatiaRequestTimeout;
import com.jaltatia.cas.common.dto.SessionManagementReference;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.ConfigurationProvider;
import com.jaltatia.cas.directory.searchmanager.ThreadManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.NotificationClient;
import com.jaltatia.cas.notification.client.NotificationURIException;
import com.jaltatia.cas.notification.common.ProxyHostConfigurationProvider;
import com.jaltatia.cas.notification.longpoll.jersey.LongPollManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.session.filter.BrowserSessionCookieResponseFilter;
import com.jaltatia.cas.session.provider.ProxyHostInfo;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * Resource discovery: a {@code GET} returns a {@link ResourceDiscoveryEntity} with the service URLs
 * and media types available for the requested resources version.
 */
@Path("resources/")
public class RootResource {

    private static final Logger LOGGER = LoggerManager.getLogger(RootResource.class.getName());
    /**
     * Port placed into the web deployment URL when AADSServiceFlags reports the alternative web
     * deployment port as enabled. In that case it replaces both the reverse-proxy port and the
     * configured front-end port; the host still follows the usual proxy rule.
     */
    private static final int ALTERNATIVE_WEB_DEPLOYMENT_PORT = 8442;
    /**
     * Verb names used as keys of each resource's outer map. Each resource maps a verb to a map
     * from operation name to ServiceReference, so a client reads, for example, contacts then POST
     * then performQuickSearch to find the quick search URL.
     */
    private static final String HTTP_DELETE = "DELETE";
    private static final String HTTP_POST = "POST";
    private static final String HTTP_GET = "GET";
    private static final String HTTP_PUT = "PUT";
    private static final String HTTP_PATCH = "PATCH";

    /**
     * Query string appended to both notification channel URIs in the V5 to V9 fill paths. The V1
     * to V4 paths build their notification URIs through buildNotificationServiceUrls, which
     * appends nothing.
     */
    private static final String AASENABLED = "?aasenabled=true";

    /**
     * Template prefix of every session-scoped URL. generateUrl binds {bsid} first and the next
     * template, such as {userEmail}, second, in the order the values are passed. Example: bsid abc
     * and address self on GET_CONTACTS_BASE_PATH give /bsid/abc/resources/contacts/users/self
     * under the request's base URI.
     */
    private static final String BSID_PATH = "/bsid/{bsid}/";
    /**
     * The session management URL has only the {bsid} slot, so the address that fill methods pass
     * alongside it fills no template in this path.
     */
    private static final String HTTP_SESSION_MGMT_PATH = BSID_PATH + "session";

    /**
     * Query parameters for ACS proxy API to fetch Agent Configs
     */
    private static final String AGENT_ID_QUERY_PARAM = "?agentId";

    /**
     * Holds a parameter name only, with no value. It is appended to the already built /getConfig
     * URL, so the published SIP user URL ends in ?sipHandle, just as the agent URL ends in
     * ?agentId.
     */
    private static final String SIP_HANDLE_QUERY_PARAM = "?sipHandle";

    /**
     * ACS API paths
     */
    private static final String MODIFY_CONTACTS_BASE_PATH = BSID_PATH + "resources/contacts";
    /**
     * The slot after {bsid} in these user-scoped paths takes the address argument of generateUrl.
     * generateResources sets that argument to the literal self, so the caller's email does not
     * appear in these URLs.
     */
    private static final String GET_CONTACTS_BASE_PATH = BSID_PATH + "resources/contacts/users/{userEmail}";
    private static final String GET_CONTACT_BASE_PATH = BSID_PATH + "resources/contacts/{contactIdentifier}";
    private static final String UNIFIED_SEARCH_CONTACTS = BSID_PATH + "resources/contacts/users/{userEmail}/searches";
    private static final String CORPORATE_CONTACTS = BSID_PATH + "resources/contacts/users/{userEmail}/searches/corporatecontact";
    private static final String AGENT_SEARCHES = BSID_PATH + "resources/contacts/users/{userEmail}/searches/agent";
    private static final String VDN_SEARCHES = BSID_PATH + "resources/contacts/users/{userEmail}/vdnsearches";
    private static final String VDN_SEARCHES_SYNC = BSID_PATH + "resources/contacts/users/{userEmail}/vdnsearchessync";
    private static final String IVIEW_CONTACT_SEARCH = BSID_PATH + "resources/contacts/users/{userEmail}/searches/iview";
    private static final String QUICK_SEARCH_CONTACTS = BSID_PATH + "resources/contacts/users/{userEmail}/quicksearches";
    private static final String SEARCH_DIRECTORY_BASE_PATH = BSID_PATH + "resources/directory";
    private static final String PICTURES_BASE_PATH = BSID_PATH + "resources/pictures";
    private static final String PICTURES_GET_PATH = BSID_PATH + "resources/pictures/users/{userEmail}";
    private static final String USER_DETAILS_BASE_PATH = BSID_PATH + "resources/userdetails/{userEmail}";
    private static final String USER_DETAILS_RESET_PARTICIPANT_ID = BSID_PATH + "resources/userdetails/reset-participant-id";
    private static final String ADD_USER_PREFERENCES_BASE_PATH = BSID_PATH + "resources/userdetails/{userEmail}/preferences";
    /**
     * These paths lack BSID_PATH. The web deployment URL is built by
     * generateWebDeploymentUrlWithoutBSID, and the admin agent and SIP user URLs by the
     * three-argument generateUrl; neither binds a browser session id.
     */
    private static final String WEBDEPLOYMENT_BASE_PATH = "resources/webdeployment";
    private static final String AGENTINFO_BASE_PATH = "admin/resources/configurations/agents";
    /**
     * Both config lookups add /getConfig to their base path. The V9 fill appends the matching
     * query parameter name to the built string afterwards.
     */
    private static final String GET_AGENT_CONFIG = AGENTINFO_BASE_PATH + "/getConfig";
    private static final String SIP_USER_CONFIG_BASE_PATH = "admin/resources/configurations/sipusers";
    private static final String GET_SIP_USER_CONFIG = SIP_USER_CONFIG_BASE_PATH + "/getConfig";

    /**
     * Reverse-proxy host and port. It is read only when isUseReverseProxyHost holds, and that
     * check also requires this field and its host to be non-null.
     */
    private final ProxyHostInfo proxyHostInfo;

    /**
     * Base paths for contact groups
     */
    private static final String CONTACT_GROUPS_BASE_PATH = BSID_PATH + "resources/contacts/groups/users";
    /**
     * Create, delete and rename share the plain groups/users path, while get and the member
     * operations use the /self path. Clients tell the published references apart by verb key and
     * operation name, not by URL.
     */
    public static final String CREATE_CONTACT_GROUP_PATH = CONTACT_GROUPS_BASE_PATH;
    private static final String ADD_MEMBERS_TO_CONTACT_GROUPS_PATH = CONTACT_GROUPS_BASE_PATH + "/self";
    private static final String DELETE_CONTACT_GROUPS_PATH = CONTACT_GROUPS_BASE_PATH;
    private static final String DELETE_MEMBERS_FROM_CONTACT_GROUPS_PATH = CONTACT_GROUPS_BASE_PATH + "/self";
    private static final String RENAME_CONTACT_GROUPS_PATH = CONTACT_GROUPS_BASE_PATH;
    private static final String GET_CONTACT_GROUPS_PATH = CONTACT_GROUPS_BASE_PATH + "/self";

    /**
     * Supplies the front-end scheme, host and port, the reverse-proxy switch and the deployment
     * type. It is also the default ConfigurationProvider handed to the notification client in
     * buildNotificationServiceUrls.
     */
    private final ConfigurationCache configurationCache;

    /**
     * Consulted once per discovery request, for AADS_SERVICE_DISCOVERY, before any session or user
     * work is done.
     */
    private final OverloadControllerService overloadControllerService;
    private final PictureService pictureService;
    /**
     * Builds the websocket and SSE channel URIs, each bound to the browser session id.
     */
    private NotificationClient notificationClient;
    /**
     * Looks up, registers and re-registers users, resolves principals to addresses and runs the
     * PPM contact sync.
     */
    private UserServiceIface userService;
    /**
     * Counts discovery successes, failures, process time and slow requests.
     */
    private ACSPerfPeg acsPerfPeg;
    /**
     * Request-scoped servlet request. It supplies the HTTP session used to store the bsid and the
     * inactive interval reported in session management.
     */
    private HttpServletRequest servletRequest;
    /**
     * Provides the availability and overload reactions and the AADS-install and CSA-deployment
     * tests that decide which resources are published.
     */
    private final AadsServiceChecker aadsServiceChecker;
    /**
     * Fallback source for the email-to-UUID lookup in getUUIDFromEmail when the cache has no
     * entry.
     */
    private final HandleStore handleStore;

    /**
     * Literal passed as the address argument when contact-group write URLs are built. generateUrl
     * runs it through URLEncoder like any address, which turns its braces into %7B and %7D.
     */
    public static final String GROUP = "{group}";
    /**
     * Operation-name keys inside the V9 admin resources. Save, bulk get and delete map to the base
     * agents or sipusers reference, while the single-config get maps to the /getConfig URL
     * carrying its query parameter name.
     */
    public static final String SAVE_AGENTS_CONFIGS = "saveAgentsConfigs";
    public static final String GET_AGENTS_CONFIGS = "getAgentsConfigs";
    public static final String GET_AGENT_CONFIGS = "getAgentConfigs";
    public static final String DELETE_AGENTS_CONFIGS = "deleteAgentsConfigs";
    /**
     * Top-level resource names under which the V9 agent and SIP user configuration maps are
     * published.
     */
    public static final String ADMIN_AGENT_CONFIGURATIONS = "adminAgentConfigurations";
    public static final String SAVE_SIP_USERS_CONFIGS = "saveSIPUsersConfigs";
    public static final String GET_SIP_USERS_CONFIGS = "getSIPUsersConfigs";
    public static final String GET_SIP_USER_CONFIGS = "getSIPUserConfigs";
    public static final String DELETE_SIP_USERS_CONFIGS = "deleteSIPUsersConfigs";
    public static final String ADMIN_SIP_USERS_CONFIGURATIONS = "adminSIPUsersConfigurations";

    /**
     * Constructor.
     * 
     * @param pictureService An instance of {@link PictureService}
     */
    @Inject
    public RootResource(@Context PictureService pictureService, @Context UserServiceIface userService,
                        @Context NotificationClient notificationClient, @Context ConfigurationCache configurationCache,
                        @Context HttpServletRequest servletRequest,
                        @Context ACSPerfPeg acsPerfPeg, @Context OverloadControllerService overloadControllerService,
                        @Context AadsServiceChecker aadsServiceChecker,
                        @Context HandleStore handleStore,
                        @Context ProxyHostInfo proxyHostInfo) {

        // No collaborator is called here, so construction does no remote or store work; every
        // check and lookup runs per request in generateResources.
        this.pictureService = pictureService;
        this.notificationClient = notificationClient;
        this.userService = userService;

        this.configurationCache = configurationCache;
        this.servletRequest = servletRequest;

        this.acsPerfPeg = acsPerfPeg;
        this.overloadControllerService = overloadControllerService;

        this.aadsServiceChecker = aadsServiceChecker;
        this.handleStore = handleStore;
        this.proxyHostInfo = proxyHostInfo;

    }

    /**
     * Discovery versions served by this resource. generateResources switches on the constant and,
     * for every constant except V1, writes the constant's contentType as the response Content-Type
     * header. For example, V2 is sent as application/vnd.jaltatia.acs.resources.v2+json.
     */
    public enum AcsResourcesVersion {

        V1("application/vnd.jaltatia.acs.resources.v1+json"),
        V2("application/vnd.jaltatia.acs.resources.v2+json"),
        V3("application/vnd.jaltatia.acs.resources.v3+json"),
        V4("application/vnd.jaltatia.acs.resources.v4+json"),
        V5("application/vnd.jaltatia.acs.resources.v5+json"),
        V6("application/vnd.jaltatia.acs.resources.v6+json"),
        V7("application/vnd.jaltatia.acs.resources.v7+json"),
        V8("application/vnd.jaltatia.acs.resources.v8+json"),
        V9("application/vnd.jaltatia.acs.resources.v9+json");

        private final String contentType;

        private AcsResourcesVersion(String contentType) {
            this.contentType = contentType;
        }

        public String getContentType() {
            return this.contentType;
        }
    }

    @GET
    @Produces("application/vnd.jaltatia.acs.resources.v1+json")
    public Response getResourcesV1(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {

        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V1, browserSessionId);
    }

    @GET
    @Produces({
            "application/vnd.jaltatia.acs.resources.v3+json",
            "application/vnd.jaltatia.acs.resources.v3+xml",
            "application/vnd.jaltatia.acs.error.v3+json",
            "application/vnd.jaltatia.acs.error.v3+xml"
    })
    public Response getResourcesV3(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {

        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V3, browserSessionId);
    }

    /**
     * Lists the v2 JSON resources type together with the v1 XML and v1 error types. The V2
     * constant has no case of its own in generateResources, so it runs the default branch, which
     * passes false for CSA trimming and keeps the contact methods on CSA deployments.
     */
    @GET
    @Produces({
            "application/vnd.jaltatia.acs.resources.v2+json",
            "application/vnd.jaltatia.acs.resources.v1+xml",
            "application/vnd.jaltatia.acs.error.v1+json",
            "application/vnd.jaltatia.acs.error.v1+xml"
    })
    public Response getResourcesV2(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {

        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V2, browserSessionId);
    }

    @GET
    @Produces({
            "application/vnd.jaltatia.acs.resources.v4+json",
            "application/vnd.jaltatia.acs.resources.v4+xml",
            "application/vnd.jaltatia.acs.error.v4+json",
            "application/vnd.jaltatia.acs.error.v4+xml"
    })
    public Response getResourcesV4(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {

        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V4, browserSessionId);
    }

    @GET
    @Produces({
            "application/vnd.jaltatia.acs.resources.v5+json",
            "application/vnd.jaltatia.acs.resources.v5+xml",
            "application/vnd.jaltatia.acs.error.v5+json",
            "application/vnd.jaltatia.acs.error.v5+xml"
    })
    public Response getResourcesV5(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {
        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V5, browserSessionId);
    }

    /**
     * V6 to V9 each declare only their JSON resources type, with no XML or error types.
     */
    @GET
    @Produces({"application/vnd.jaltatia.acs.resources.v6+json"})

    public Response getResourcesV6(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {
        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V6, browserSessionId);
    }

    @GET
    @Produces({"application/vnd.jaltatia.acs.resources.v7+json"})
    public Response getResourcesV7(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {
        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V7, browserSessionId);
    }

    @GET
    @Produces({"application/vnd.jaltatia.acs.resources.v8+json"})
    public Response getResourcesV8(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {
        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V8, browserSessionId);
    }

    @GET
    @Produces({"application/vnd.jaltatia.acs.resources.v9+json"})
    public Response getResourcesV9(@Context SecurityContext securityContext, @Context UriInfo uriInfo,
                                   @QueryParam("bsid") String browserSessionId) throws WSException {
        return generateResources(securityContext, uriInfo, AcsResourcesVersion.V9, browserSessionId);
    }

    /**
     * Runs one whole discovery: gates, session id, caller lookup, optional user registration,
     * entity filling by version, search capabilities and metrics. The failure peg is hit here only
     * for user registration errors. A WSException from principal lookup or from a fill or URL
     * helper propagates out unchanged.
     */
    private Response generateResources(SecurityContext securityContext, UriInfo uriInfo, AcsResourcesVersion version,
                                       String browserSessionId) throws WSException {
        // Both gates run before the session id is stored or any user is touched, so a refused
        // request leaves no session attribute and creates no user. If handleOverLoadCondition
        // returns normally, processing continues as usual.
        this.aadsServiceChecker.checkServiceAvalabilty();
        if (this.overloadControllerService.isOverloaded(AcsServices.AADS_SERVICE_DISCOVERY)) {
            LOGGER.logBuilderFiner("Resource Discovery Service Overloaded . Returning 503");
            this.aadsServiceChecker.handleOverLoadCondition();
        }

        // A client-supplied bsid is reused as given. Otherwise generateBrowserSessionId returns a
        // random UUID string, so each call made without bsid publishes a fresh set of URLs.
        String bsid = browserSessionId != null ? browserSessionId : generateBrowserSessionId();
        // Must run before the fill methods. getSession() here creates the HTTP session when none
        // exists, and every fill method later calls getSession(false).getMaxInactiveInterval(),
        // which needs that session to exist.
        setBrowserSessionIdInSession(uriInfo, bsid);
        // Timing starts after the gates and session setup. respTime therefore covers principal
        // lookup, registration, filling and search capabilities.
        long startTime = System.currentTimeMillis();
        // The map holds one entry from directory id to address, and a UserInfo principal yields
        // the NO-DIR-ID key. Only the first key in iteration order is read. An empty map would
        // make next() throw NoSuchElementException.
        Map<String, String> map = getUserAddressMapFromPrincipal(securityContext);
        String directoryId = map.keySet().iterator().next();
        String userAddress = map.get(directoryId);
        userAddress = StringUtils.strip(userAddress);
        LOGGER.logBuilderFinest("generateResources: userAddress : ", userAddress, " directoryId: ", directoryId);
        // On CSA deployments no user is looked up or created; the document is still built for the
        // address.
        boolean isCsaDeployment = this.aadsServiceChecker.isCsaDeployment();

        if (!isCsaDeployment) {
            try {
                // A missing user is added with the directory id unless the key is the NO-DIR-ID
                // marker, and then gets a contact sync. An existing user goes through handleUser,
                // which decides whether to re-register.
                User user = this.userService.findUserBasedOnEmailAddress(userAddress);
                if (null == user) {
                    LOGGER.logBuilderInfo("Adding user with: ", userAddress);
                    if (!directoryId.equals("NO-DIR-ID")) {
                        user = this.userService.addUser(userAddress, directoryId);
                    } else {
                        user = this.userService.addUser(userAddress);
                    }

                    // Only a newly created user starts a PPM sync on this branch; for an existing
                    // user, handleUser decides.
                    executePPMSyncAsync(user);
                } else {
                    if (!directoryId.equals("NO-DIR-ID")) {
                        handleUser(userAddress, directoryId, user);
                    } else {
                        handleUser(userAddress, user);
                    }
                }
            } catch (CEException e) {
                // A registration CEException is pegged as a discovery failure and rethrown as a
                // 500 with ERROR_CE_4031, keeping the cause. No entity is built in that case.
                LOGGER.logBuilderError("User registration failed with email : ", userAddress);
                this.acsPerfPeg.pegServiceDiscoveryRequestFailed();

                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4031, "User registration failed",
                        e);
            }
        }
        // From here on, selfEmail keeps the real address for fillSelf and the picture UUID lookup.
        // userAddress becomes the literal self, which every user-scoped URL then carries in place
        // of the email.
        String selfEmail = userAddress;
        userAddress = "self";

        // Timeouts, limits and self are set before the version branch. The fill methods then
        // install resources and session management, and the contact-group fills add to the
        // installed resources map.
        ResourceDiscoveryEntity resourceDiscoveryEntity = new ResourceDiscoveryEntity(version);

        fillJaltatiaRequestTimeout(resourceDiscoveryEntity);
        fillGlobalLimits(resourceDiscoveryEntity);
        fillSelf(selfEmail, resourceDiscoveryEntity);
        // V1 publishes plain URLs. V2 (default) and V3 share the v1 media types and differ only in
        // CSA trimming. V4 adds v1 contact groups, V5 and V6 use the v1 and v2 media types, and V7
        // to V9 use the versioned fill. Contact groups are left out on CSA deployments.
        switch (version) {
            case V1:
                fillResourcesForV1(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail);
                // V1 to V5 and the default branch set photo upload to disabled. V6 to V9 never
                // call the setter, so the entity keeps its own value.
                resourceDiscoveryEntity.setPhotoUploadEnabled(false);
                break;
            case V3:
                fillResourcesWithSupportedMediaTypes(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail, true);
                resourceDiscoveryEntity.setPhotoUploadEnabled(false);
                break;
            case V4:
                fillResourcesWithSupportedMediaTypes(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail, true);
                // The contact-group fill runs after the main fill because that fill passes a newly
                // built resources map to setResources. Running it first would have its
                // contactGroups entry replaced.
                if (!this.aadsServiceChecker.isCsaDeployment()) {
                    fillResourcesForContactGroups(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail);
                }
                resourceDiscoveryEntity.setPhotoUploadEnabled(false);
                break;
            case V5:
                LOGGER.finest("using version 5");
                fillResourcesWithSupportedMediaTypesV5(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail, true);
                if (!this.aadsServiceChecker.isCsaDeployment()) {
                    fillResourcesForContactGroupsv5(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail);
                }
                resourceDiscoveryEntity.setPhotoUploadEnabled(false);
                break;
            case V6:
                fillResourcesWithSupportedMediaTypesV5(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail, true);
                if (!this.aadsServiceChecker.isCsaDeployment()) {
                    fillResourcesForContactGroupsv5(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail);
                }
                break;
            case V7:
            case V8:
            case V9:
                fillResourcesWithSupportedMediaTypesWithVersion(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity,
                        selfEmail, true, version);
                if (!this.aadsServiceChecker.isCsaDeployment()) {
                    fillResourcesForContactGroupsv7(uriInfo, userAddress, bsid, resourceDiscoveryEntity);
                }
                break;
            default:
                fillResourcesWithSupportedMediaTypes(uriInfo, userAddress, bsid, securityContext, resourceDiscoveryEntity, selfEmail, false);
                resourceDiscoveryEntity.setPhotoUploadEnabled(false);
                break;
        }

        // Runs for every version after the branch. It clears and refills the capabilities list,
        // and it logs its errors rather than throwing them, so it cannot fail the request.
        fillSearchCapabilities(resourceDiscoveryEntity, version);

        // respTime is in milliseconds from currentTimeMillis. Example: a request taking longer
        // than DConst.SERVICE_DISCOVERY_RESPONSE_THRESHHOLD pegs the above-threshold counter in
        // addition to the process time. Success is pegged only here, after every fill step has
        // returned.
        long respTime = System.currentTimeMillis() - startTime;
        if (respTime > DConst.SERVICE_DISCOVERY_RESPONSE_THRESHHOLD) {
            this.acsPerfPeg.pegServiceDiscoveryRequestProcessTimeAboveThreshold();
        }

        LOGGER.logBuilderFinest("RootResource : ", " respTime : ", respTime, " StartTime : ", startTime);
        this.acsPerfPeg.pegServiceDiscoveryRequestProcessTime(respTime);
        this.acsPerfPeg.pegServiceDiscoveryRequestSuccess();
        Response.ResponseBuilder entity = Response.ok().entity(resourceDiscoveryEntity);

        // V1 gets no explicit header, so the type negotiated from @Produces applies. Every other
        // version sends its enum content type, so V4 responds with
        // application/vnd.jaltatia.acs.resources.v4+json.
        if (resourceDiscoveryEntity.getVersion() != AcsResourcesVersion.V1) {
            entity.header("Content-Type", resourceDiscoveryEntity.getVersion().getContentType());

        }

        return entity.build();
    }

    /**
     * Publishes contactGroups for V7 to V9 with v1 to v3 media types: GET getContactGroup on the
     * /self path, POST addUpdateContactGroup with the group limits, DELETE deleteContactGroup and
     * PUT renameContactGroup. It reads the map via getResources and writes it back, so it must
     * follow the fill that installed that map.
     */
    private void fillResourcesForContactGroupsv7(UriInfo uriInfo, String userAddress, String browserSessionId,
                                                 ResourceDiscoveryEntity resourceDiscoveryEntity) throws WSException {
        LOGGER.logBuilderFine("In fillResourcesForContactGroups");
        Map<String, Map<String, ServiceReference>> contactsGroupResourceMethods = new HashMap<>();
        Map<String, ServiceReference> getMethodsForContactGroups = new HashMap<>();
        // The GET URL binds the caller's address, which is self, after the bsid. The write
        // operations pass GROUP in that position instead.
        ServiceReference getContactGroupsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, GET_CONTACT_GROUPS_PATH,
                browserSessionId), null,
                Arrays.asList("application/vnd.jaltatia.acs.contactgroups.v1+json",
                        "application/vnd.jaltatia.acs.contactgroups.v2+json",
                        "application/vnd.jaltatia.acs.contactgroups.v3+json"));
        getMethodsForContactGroups.put("getContactGroup", getContactGroupsMethodReference);
        contactsGroupResourceMethods.put(HTTP_GET, getMethodsForContactGroups);

        // Filling contact groups resource limits
        ContactGroupResourceLimits limits = new ContactGroupResourceLimits();
        // The same three DConst group limits are published in every contact-group version; only
        // the media-type lists differ between the V4, V5 and V7 fills.
        limits.setMaxContactGroupNameLength(BigInteger.valueOf(DConst.MAX_CONTACT_GROUP_NAME_LENGTH));
        limits.setMaxNumberContactGroups(BigInteger.valueOf(DConst.MAX_NUMBER_CONTACT_GROUPS));
        limits.setMaxNumberContactsPerGroup(BigInteger.valueOf(DConst.MAX_NUMBER_CONTACTS_PER_GROUP));

        Map<String, ServiceReference> postMethodsForContactGroups = new HashMap<>();
        ServiceReference createGroupMethodReference = new ServiceReference(generateUrl(GROUP, uriInfo,
                CREATE_CONTACT_GROUP_PATH, browserSessionId), limits,
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json",
                        "application/vnd.jaltatia.acs.contactgroup.v2+json",
                        "application/vnd.jaltatia.acs.contactgroup.v3+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json",
                        "application/vnd.jaltatia.acs.contactgroup.v2+json",
                        "application/vnd.jaltatia.acs.contactgroup.v3+json"));
        // addUpdateContactGroup is the only contact-group reference that carries a limits object;
        // the others pass media-type lists or null.
        postMethodsForContactGroups.put("addUpdateContactGroup", createGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_POST, postMethodsForContactGroups);

        Map<String, ServiceReference> deleteMethodsForContactGroups = new HashMap<>();
        // Delete passes its media types only in the first list, with null for the second. Rename
        // fills both lists with the same v1 to v3 group types.
        ServiceReference deleteGroupMethodReference = new ServiceReference(generateUrl(GROUP, uriInfo, DELETE_CONTACT_GROUPS_PATH,
                browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json",
                "application/vnd.jaltatia.acs.contactgroup.v2+json",
                "application/vnd.jaltatia.acs.contactgroup.v3+json"), null);
        deleteMethodsForContactGroups.put("deleteContactGroup", deleteGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_DELETE, deleteMethodsForContactGroups);

        Map<String, ServiceReference> renameGroupMethodsForContactGroups = new HashMap<>();
        ServiceReference renameGroupMethodReference = new ServiceReference(
                generateUrl(GROUP, uriInfo, RENAME_CONTACT_GROUPS_PATH,
                        browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json",
                "application/vnd.jaltatia.acs.contactgroup.v2+json",
                "application/vnd.jaltatia.acs.contactgroup.v3+json"), Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json",
                "application/vnd.jaltatia.acs.contactgroup.v2+json",
                "application/vnd.jaltatia.acs.contactgroup.v3+json"));
        renameGroupMethodsForContactGroups.put("renameContactGroup", renameGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_PUT, renameGroupMethodsForContactGroups);

        // Adds contactGroups to the existing resources map and passes the same map back through
        // setResources.
        Map<String, Object> resources = resourceDiscoveryEntity.getResources();
        resources.put("contactGroups", contactsGroupResourceMethods);
        resourceDiscoveryEntity.setResources(resources);

    }

    /**
     * Fills in the body portion of the resources for resources versions 7 to 9.
     */
    private void fillResourcesWithSupportedMediaTypesWithVersion(UriInfo uriInfo, String userAddress, String browserSessionId,
                                                                 SecurityContext securityContext, ResourceDiscoveryEntity resourceDiscoveryEntity,
                                                                 String selfEmail, boolean removeUnavailableUrlsOnCsa, AcsResourcesVersion version)
            throws WSException {
        // Builds a new resources map, which setResources at the end installs in the entity.
        // skipContactsMethods is true only when the caller asked for CSA trimming and the
        // deployment is CSA; generateResources always asks for it on this path.
        Map<String, Object> resources = new HashMap<>();
        boolean skipContactsMethods = removeUnavailableUrlsOnCsa && this.aadsServiceChecker.isCsaDeployment();

        // Contacts
        Map<String, Map<String, ServiceReference>> contactsResourceMethods = new HashMap<>();
        Map<String, ServiceReference> getMethodsForContacts = new HashMap<>();
        // getContacts advertises 15 results per page and 250 in total. The limits object is built
        // even on CSA, where getContacts is left out and the object is not published.
        ContactsResourceLimits limits = new ContactsResourceLimits();
        limits.setMaxSearchResultsPerPage(BigInteger.valueOf(15L));
        limits.setMaxSearchResultsTotal(BigInteger.valueOf(250L));

        if (!skipContactsMethods) {
            ServiceReference getContactsMethodReference = new ServiceReference(
                    generateUrl(userAddress, uriInfo, GET_CONTACTS_BASE_PATH, browserSessionId), limits, null,
                    Arrays.asList("application/vnd.jaltatia.acs.contacts.v1+json", "application/vnd.jaltatia.acs.contacts.v2+json",
                            "application/vnd.jaltatia.acs.contacts.v3+json"));
            getMethodsForContacts.put("getContacts", getContactsMethodReference);

            // The contactIdentifier slot receives the placeholder text {contactId}. URLEncoder
            // turns it into %7BcontactId%7D, and buildFromEncoded keeps that encoding in the
            // published URL.
            ServiceReference getContactMethodReference = new ServiceReference(
                    generateUrl("{contactId}", uriInfo, GET_CONTACT_BASE_PATH, browserSessionId), null,
                    Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json", "application/vnd.jaltatia.acs.contact.v2+json",
                            "application/vnd.jaltatia.acs.contact.v3+json"));
            getMethodsForContacts.put("getContact", getContactMethodReference);
        }

        // IView contact search
        ContactsResourceLimits iviewLimits = new ContactsResourceLimits();
        iviewLimits.setMaxSearchResultsTotal(BigInteger.valueOf(300L));
        ServiceReference getContactsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, IVIEW_CONTACT_SEARCH, browserSessionId), iviewLimits, null,
                Arrays.asList("application/vnd.jaltatia.acs.contacts.v1+json", "application/vnd.jaltatia.acs.contacts.v2+json",
                        "application/vnd.jaltatia.acs.searchresult-iview.v3+json"));
        getMethodsForContacts.put("searchIViewContacts", getContactsMethodReference);

        contactsResourceMethods.put(HTTP_GET, getMethodsForContacts);

        // One reference serves both POST addUpdateContact and PUT updateContact, since both target
        // MODIFY_CONTACTS_BASE_PATH with the same contact types in both lists.
        ServiceReference modifyContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, MODIFY_CONTACTS_BASE_PATH,
                browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json", "application/vnd.jaltatia.acs.contact.v2+json",
                "application/vnd.jaltatia.acs.contact.v3+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json", "application/vnd.jaltatia.acs.contact.v2+json",
                        "application/vnd.jaltatia.acs.contact.v3+json"));

        Map<String, ServiceReference> postMethodsForContacts = new HashMap<>();

        // Unified Search Contacts
        ContactsResourceLimits unifiedSearchlimits = new ContactsResourceLimits();
        // Unified search allows 300 results in total. The V8/V9 corporate contact and agent
        // searches reuse this same object, so a change here changes all three published limits.
        unifiedSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(300L));

        ServiceReference unifiedSearchContactsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, UNIFIED_SEARCH_CONTACTS, browserSessionId), unifiedSearchlimits,
                Arrays.asList("application/vnd.jaltatia.acs.search.v1+json", "application/vnd.jaltatia.acs.search.v2+json",
                        "application/vnd.jaltatia.acs.search.v3+json"),
                Arrays.asList("application/vnd.jaltatia.acs.searchresult.v1+json", "application/vnd.jaltatia.acs.searchresult.v2+json",
                        "application/vnd.jaltatia.acs.searchresult.v3+json"));

        // Quick Search Contacts
        ContactsResourceLimits quickSearchlimits = new ContactsResourceLimits();
        // Quick search allows 100 results in total, and both VDN searches reuse this object.
        quickSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(100L));

        ServiceReference quickSearchContactsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, QUICK_SEARCH_CONTACTS, browserSessionId), quickSearchlimits,
                Arrays.asList("application/vnd.jaltatia.acs.quicksearch.v1+json", "application/vnd.jaltatia.acs.quicksearch.v2+json",
                        "application/vnd.jaltatia.acs.quicksearch.v3+json"),
                Arrays.asList("application/vnd.jaltatia.acs.quicksearchresult.v1+json", "application/vnd.jaltatia.acs.quicksearchresult.v2+json",
                        "application/vnd.jaltatia.acs.quicksearchresult.v3+json"));

        // On CSA only the search operations remain under POST; addUpdateContact, the PUT verb and
        // deleteContact are all omitted.
        if (!skipContactsMethods) {
            postMethodsForContacts.put("addUpdateContact", modifyContactsMethodReference);
        }

        postMethodsForContacts.put("performUnifiedSearch", unifiedSearchContactsMethodReference);
        postMethodsForContacts.put("performQuickSearch", quickSearchContactsMethodReference);

        // V8 and V9 add four search operations on their own paths to the POST map; V7 publishes
        // none of them.
        if (version.equals(AcsResourcesVersion.V8) || version.equals(AcsResourcesVersion.V9)) {
            // Corporate Contact Search
            ServiceReference corporateContactMethodReference = new ServiceReference(
                    generateUrl(userAddress, uriInfo, CORPORATE_CONTACTS, browserSessionId),
                    unifiedSearchlimits,
                    Arrays.asList("application/vnd.jaltatia.acs.corporatecontactsearch.v1+json"),
                    Arrays.asList("application/vnd.jaltatia.acs.corporatecontactsearchresult.v1+json"));

            // Agent Search
            ServiceReference agentSearchMethodReference = new ServiceReference(
                    generateUrl(userAddress, uriInfo, AGENT_SEARCHES, browserSessionId),
                    unifiedSearchlimits,
                    Arrays.asList("application/vnd.jaltatia.acs.agentsearch.v1+json"),
                    Arrays.asList("application/vnd.jaltatia.acs.agentsearchresult.v1+json"));

            // VDN Search
            ServiceReference vdnSearchMethodReference = new ServiceReference(
                    generateUrl(userAddress, uriInfo, VDN_SEARCHES, browserSessionId),
                    quickSearchlimits,
                    Arrays.asList("application/vnd.jaltatia.acs.vdnsearch.v1+json"),
                    Arrays.asList("application/vnd.jaltatia.acs.vdnsearchresult.v1+json"));

            // VDN Search Synchronously
            ServiceReference vdnSearchSyncMethodReference = new ServiceReference(
                    generateUrl(userAddress, uriInfo, VDN_SEARCHES_SYNC, browserSessionId),
                    quickSearchlimits,
                    Arrays.asList("application/vnd.jaltatia.acs.vdnsearch.v1+json"),
                    Arrays.asList("application/vnd.jaltatia.acs.vdnsearchresult.v1+json"));

            // The four new operations sit in the same POST map as the unified and quick searches,
            // beside addUpdateContact when it is present.
            postMethodsForContacts.put("corporateContactSearch", corporateContactMethodReference);
            postMethodsForContacts.put("agentSearch", agentSearchMethodReference);
            postMethodsForContacts.put("vdnSearch", vdnSearchMethodReference);
            postMethodsForContacts.put("vdnSearchSync", vdnSearchSyncMethodReference);

            // Only V9 publishes the admin agent and SIP user configuration resources. They are
            // built by the three-argument generateUrl, so their URLs carry no bsid.
            if (version.equals(AcsResourcesVersion.V9)) {
                //AgentInfo Resource Methods
                final Map<String, Map<String, ServiceReference>> agentsResourceMethods = new HashMap<>();
                final Map<String, ServiceReference> postMethodsForAgents = new HashMap<>();
                // One reference on the base agents path is reused for POST save, GET bulk get and
                // DELETE. Only the single-agent get uses the separate /getConfig URL.
                final ServiceReference addAgentsInfoMethodReference =
                        new ServiceReference(generateUrl(userAddress, uriInfo, AGENTINFO_BASE_PATH),
                                Arrays.asList("application/vnd.jaltatia.ads.agents.v1+json"),
                                Arrays.asList("application/vnd.jaltatia.ads.agents.v1+json", "application/vnd.jaltatia.acs.error.v1+json"));
                postMethodsForAgents.put(SAVE_AGENTS_CONFIGS, addAgentsInfoMethodReference);
                agentsResourceMethods.put(HTTP_POST, postMethodsForAgents);

                Map<String, ServiceReference> getMethodsForAgents = new HashMap<>();
                getMethodsForAgents.put(GET_AGENTS_CONFIGS, addAgentsInfoMethodReference);
                // The query name is appended to the finished string, so the URL ends in
                // /getConfig?agentId with no value and no encoding step.
                final ServiceReference addGetAgentsInfoMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, GET_AGENT_CONFIG) +
                        AGENT_ID_QUERY_PARAM,
                        Arrays.asList("application/vnd.jaltatia.ads.agents.v1+json"), Arrays.asList("application/vnd.jaltatia.ads.agents.v1+json",
                        "application/vnd.jaltatia.acs.error.v1+json"));
                getMethodsForAgents.put(GET_AGENT_CONFIGS, addGetAgentsInfoMethodReference);
                agentsResourceMethods.put(HTTP_GET, getMethodsForAgents);

                Map<String, ServiceReference> deleteMethodsForAgents = new HashMap<>();
                deleteMethodsForAgents.put(DELETE_AGENTS_CONFIGS, addAgentsInfoMethodReference);
                agentsResourceMethods.put(HTTP_DELETE, deleteMethodsForAgents);

                // Added directly to resources beside contacts, not nested under it.
                resources.put(ADMIN_AGENT_CONFIGURATIONS, agentsResourceMethods);


                //SIPUserConfig Resource Methods
                final Map<String, Map<String, ServiceReference>> sipUserConfigResourceMethods = new HashMap<>();
                // Mirrors the agent block: one base sipusers reference for save, bulk get and
                // delete, plus /getConfig?sipHandle for a single user.
                final Map<String, ServiceReference> postMethodsForSIPUserConfig = new HashMap<>();

                final ServiceReference addSIPUserConfigMethodReference =
                        new ServiceReference(generateUrl(userAddress, uriInfo, SIP_USER_CONFIG_BASE_PATH),
                                Arrays.asList("application/vnd.jaltatia.ads.sipusers.v1+json"),
                                Arrays.asList("application/vnd.jaltatia.ads.sipusers.v1+json", "application/vnd.jaltatia.acs.error.v1+json"));
                postMethodsForSIPUserConfig.put(SAVE_SIP_USERS_CONFIGS, addSIPUserConfigMethodReference);
                sipUserConfigResourceMethods.put(HTTP_POST, postMethodsForSIPUserConfig);

                final Map<String, ServiceReference> getMethodsForSIPUsersConfig = new HashMap<>();
                getMethodsForSIPUsersConfig.put(GET_SIP_USERS_CONFIGS, addSIPUserConfigMethodReference);

                final ServiceReference addGetSIPUserConfigMethodReference =
                        new ServiceReference(generateUrl(userAddress, uriInfo,
                                GET_SIP_USER_CONFIG) + SIP_HANDLE_QUERY_PARAM,
                                Arrays.asList("application/vnd.jaltatia.ads.sipusers.v1+json"), Arrays.asList("application/vnd.jaltatia.ads.sipusers.v1+json",
                                "application/vnd.jaltatia.acs.error.v1+json"));
                getMethodsForSIPUsersConfig.put(GET_SIP_USER_CONFIGS, addGetSIPUserConfigMethodReference);
                sipUserConfigResourceMethods.put(HTTP_GET, getMethodsForSIPUsersConfig);

                final Map<String, ServiceReference> deleteMethodsForSIPUsersConfig = new HashMap<>();
                deleteMethodsForSIPUsersConfig.put(DELETE_SIP_USERS_CONFIGS, addSIPUserConfigMethodReference);
                sipUserConfigResourceMethods.put(HTTP_DELETE, deleteMethodsForSIPUsersConfig);

                resources.put(ADMIN_SIP_USERS_CONFIGURATIONS, sipUserConfigResourceMethods);

            }
        }

        // On CSA the PUT verb key is absent altogether rather than present with an empty map.
        // DELETE always exists, because cancelSearch is added in every case.
        contactsResourceMethods.put(HTTP_POST, postMethodsForContacts);
        if (!skipContactsMethods) {
            contactsResourceMethods.put(HTTP_PUT, Collections.singletonMap("updateContact",
                    modifyContactsMethodReference));
        }

        // Delete contact and cancel search
        ServiceReference deleteContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, MODIFY_CONTACTS_BASE_PATH,
                browserSessionId), null,
                Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json", "application/vnd.jaltatia.acs.contact.v2+json",
                        "application/vnd.jaltatia.acs.contact.v3+json"));
        // deleteContact uses the modify path with a null first list and the contact types second.
        // It is added only when contact methods are kept.
        Map<String, ServiceReference> deleteMethodsForContacts = new HashMap<>();
        if (!skipContactsMethods) {
            deleteMethodsForContacts.put("deleteContact", deleteContactsMethodReference);
        }
        // cancelSearch shares the unified search URL and is distinguished from
        // performUnifiedSearch only by the DELETE verb.
        ServiceReference cancelSearchServiceReference = new ServiceReference(generateUrl(userAddress, uriInfo, UNIFIED_SEARCH_CONTACTS,
                browserSessionId), null,
                Arrays.asList("application/vnd.jaltatia.acs.searchresult.v1+json", "application/vnd.jaltatia.acs.searchresult.v2+json",
                        "application/vnd.jaltatia.acs.searchresult.v3+json"));
        deleteMethodsForContacts.put("cancelSearch", cancelSearchServiceReference);

        contactsResourceMethods.put(HTTP_DELETE, deleteMethodsForContacts);

        resources.put("contacts", contactsResourceMethods);

        // Directory
        if (aadsServiceChecker.isAADSInstall() || this.aadsServiceChecker.isCsaDeployment()) {
            // No directory resource on AADS installs or CSA deployments
        } else {
            // Reached only when the install is neither AADS nor CSA, whatever
            // removeUnavailableUrlsOnCsa says. Directory search lists the v2 and v3 directory
            // types in both lists.
            Map<String, Map<String, ServiceReference>> directoryResourceMethods = new HashMap<>();
            Map<String, ServiceReference> directoryMethods = Collections.singletonMap("searchDirectory",
                    new ServiceReference(generateUrl(userAddress, uriInfo, SEARCH_DIRECTORY_BASE_PATH, browserSessionId), Arrays.asList(
                            "application/vnd.jaltatia.acs.directory.v2+json", "application/vnd.jaltatia.acs.directory.v3+json"),
                            Arrays.asList("application/vnd.jaltatia.acs.directory.v2+json", "application/vnd.jaltatia.acs.directory.v3+json")));
            directoryResourceMethods.put(HTTP_POST, directoryMethods);

            resources.put("directory", directoryResourceMethods);
        }

        // Pictures
        Map<String, Map<String, ServiceReference>> picturesResourceMethods = new HashMap<>();

        // The picture GET URL carries the caller's UUID, or the email itself when none is found,
        // in the userEmail slot. Upload and delete use self instead. A store error during the
        // lookup fails the whole discovery.
        String uuid = getUUIDFromEmail(selfEmail);


        // GET lists image/jpeg plus three picture-service types without a +json suffix. Upload
        // lists multipart/form-data first and +json picture-service types second.
        ServiceReference getPictureMethodReference = new ServiceReference(generateUrl(uuid, uriInfo, PICTURES_GET_PATH, browserSessionId),
                null, Arrays.asList("image/jpeg",
                "application/vnd.jaltatia.acs.pictureservice.v1",
                "application/vnd.jaltatia.acs.pictureservice.v2",
                "application/vnd.jaltatia.acs.pictureservice.v3"));


        Map<String, ServiceReference> getUserPictureMethod = Collections.singletonMap("getUserPicture",
                getPictureMethodReference);
        picturesResourceMethods.put(HTTP_GET, getUserPictureMethod);

        // Upload and delete share the self URL but are separate references with different
        // media-type lists.
        ServiceReference uploadUserPictureReference = new ServiceReference(generateUrl("self", uriInfo, PICTURES_GET_PATH, browserSessionId),
                Arrays.asList("multipart/form-data"), Arrays.asList(
                "application/vnd.jaltatia.acs.pictureservice.v1+json",
                "application/vnd.jaltatia.acs.pictureservice.v2+json",
                "application/vnd.jaltatia.acs.pictureservice.v3+json"));
        Map<String, ServiceReference> uploadUserPictureMethod = Collections.singletonMap("uploadUserPicture",
                uploadUserPictureReference);
        picturesResourceMethods.put(HTTP_POST, uploadUserPictureMethod);

        ServiceReference deleteUserPictureReference = new ServiceReference(generateUrl("self", uriInfo, PICTURES_GET_PATH, browserSessionId),
                null, Arrays.asList("application/vnd.jaltatia.acs.pictureservice.v1", "application/vnd.jaltatia.acs.pictureservice.v2",
                "application/vnd.jaltatia.acs.pictureservice.v3"));
        Map<String, ServiceReference> deleteUserPictureMethod = Collections.singletonMap("deleteUserPicture",
                deleteUserPictureReference);
        picturesResourceMethods.put(HTTP_DELETE, deleteUserPictureMethod);

        resources.put("pictures", picturesResourceMethods);

        // User
        Map<String, Map<String, ServiceReference>> userResourceMethods = new HashMap<>();
        ServiceReference getUserDetailsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, USER_DETAILS_BASE_PATH, browserSessionId), null,
                Arrays.asList("application/vnd.jaltatia.acs.userdetails.v2+json",
                        "application/vnd.jaltatia.acs.userdetails.v3+json",
                        "application/vnd.jaltatia.acs.userdetails.v4+json"));
        Map<String, ServiceReference> getUserDetailsMethod = Collections.singletonMap("getUserDetails",
                getUserDetailsMethodReference);
        userResourceMethods.put(HTTP_GET, getUserDetailsMethod);

        ServiceReference addUserPreferencesMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, ADD_USER_PREFERENCES_BASE_PATH, browserSessionId),
                Arrays.asList("application/vnd.jaltatia.acs.preferences.v1+json",
                        "application/vnd.jaltatia.acs.preferences.v2+json",
                        "application/vnd.jaltatia.acs.preferences.v3+json"),
                Arrays.asList("application/vnd.jaltatia.acs.preferences.v1+json",
                        "application/vnd.jaltatia.acs.preferences.v2+json",
                        "application/vnd.jaltatia.acs.preferences.v3+json"));
        // V7 to V9 publish resetParticipantId next to addUserPreferences under POST. Its first
        // list is an empty ArrayList rather than null, and its second holds the reset response
        // type.
        Map<String, ServiceReference> addUserPreferencesMethod = new HashMap<>();
        addUserPreferencesMethod.put("addUserPreferences", addUserPreferencesMethodReference);
        addUserPreferencesMethod.put("resetParticipantId",
                new ServiceReference(generateUrl(userAddress, uriInfo, USER_DETAILS_RESET_PARTICIPANT_ID, browserSessionId),
                        new ArrayList<>(),
                        Arrays.asList("application/vnd.jaltatia.acs.reset-user-id-response.v1+json")));
        userResourceMethods.put(HTTP_POST, addUserPreferencesMethod);

        resources.put("user", userResourceMethods);

        // WebDeployment
        Map<String, Map<String, ServiceReference>> webDeploymentResourceMethods = new HashMap<>();
        // Built without bsid and possibly on the alternative port, so this URL is the same for
        // every browser session. Both listed types are XML.
        ServiceReference webdeployment = new ServiceReference(generateWebDeploymentUrlWithoutBSID(userAddress, uriInfo,
                WEBDEPLOYMENT_BASE_PATH), null, Arrays.asList("application/vnd.jaltatia.acs.webdeployment.v1+xml",
                "application/vnd.jaltatia.acs.webdeployment.v2+xml"));
        Map<String, ServiceReference> webDeploymentMethod = Collections.singletonMap("webdeployment",
                webdeployment);

        webDeploymentResourceMethods.put(HTTP_GET, webDeploymentMethod);

        resources.put("webdeployment", webDeploymentResourceMethods);

        // Notification
        Map<String, ServiceReference> notificationResourceMethods = new HashMap<>();
        // This path calls the notification client without a ConfigurationProvider and appends
        // ?aasenabled=true, unlike buildNotificationServiceUrls, which passes a provider and
        // appends nothing. The references list notification command and result types v1 to v3.
        ServiceReference wsNotificationMethodReference = null;
        ServiceReference sseNotificationMethodReference = null;

        try {
            wsNotificationMethodReference = new ServiceReference(this.notificationClient.getNotificationChannelWebsocketURI(browserSessionId)
                    + AASENABLED,
                    Arrays.asList("application/vnd.jaltatia.notification.command.v1+json",
                            "application/vnd.jaltatia.notification.command.v2+json",
                            "application/vnd.jaltatia.notification.command.v3+json"),
                    Arrays.asList("application/vnd.jaltatia.notification.result.v1+json",
                            "application/vnd.jaltatia.notification.result.v2+json",
                            "application/vnd.jaltatia.notification.result.v3+json"));


            sseNotificationMethodReference = new ServiceReference(notificationClient.getNotificationChannelHTTPURI(browserSessionId)
                    + AASENABLED, Arrays.asList(
                    "application/vnd.jaltatia.notification.command.v1+json",
                    "application/vnd.jaltatia.notification.command.v2+json",
                    "application/vnd.jaltatia.notification.command.v3+json"),
                    Arrays.asList(
                            "application/vnd.jaltatia.notification.result.v1+json",
                            "application/vnd.jaltatia.notification.result.v2+json",
                            "application/vnd.jaltatia.notification.result.v3+json"));
        } catch (NotificationURIException ex) {
            // A failure to obtain either URI aborts the whole discovery with a 500
            // ERROR_CE_3000000, so a partial notification entry is never published.
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000000, "Unable to get Notification resource  ", ex);
        }
        notificationResourceMethods.put("websocket", wsNotificationMethodReference);
        notificationResourceMethods.put("sse", sseNotificationMethodReference);

        resources.put("notification", notificationResourceMethods);

        // Installs this new map in the entity, which is why the V7 contact-group fill has to run
        // afterwards.
        resourceDiscoveryEntity.setResources(resources);

        // Carries the principal name, the bsid-scoped session URL and the inactive interval of the
        // session created in setBrowserSessionIdInSession. getSession(false) does not create a
        // session.
        resourceDiscoveryEntity
                .setSessionManagement(new SessionManagementReference(securityContext.getUserPrincipal().getName(),
                        generateUrl(userAddress, uriInfo, HTTP_SESSION_MGMT_PATH, browserSessionId), this.servletRequest.getSession(
                                false).getMaxInactiveInterval()));
    }

    /**
     * V4 variant of the contact-group resource. It publishes the same operations, paths and limits
     * as the V7 variant but lists only v1 group types, and it extends the map installed by
     * fillResourcesWithSupportedMediaTypes.
     */
    private void fillResourcesForContactGroups(UriInfo uriInfo, String userAddress, String browserSessionId,
                                               SecurityContext securityContext, ResourceDiscoveryEntity resourceDiscoveryEntity,
                                               String selfEmail)
            throws WSException {

        LOGGER.logBuilderFine("In fillResourcesForContactGroups");
        Map<String, Map<String, ServiceReference>> contactsGroupResourceMethods = new HashMap<>();
        Map<String, ServiceReference> getMethodsForContactGroups = new HashMap<>();
        ServiceReference getContactGroupsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, GET_CONTACT_GROUPS_PATH,
                browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.contactgroups.v1+json"));
        getMethodsForContactGroups.put("getContactGroup", getContactGroupsMethodReference);
        contactsGroupResourceMethods.put(HTTP_GET, getMethodsForContactGroups);

        // Filling contact groups resource limits
        ContactGroupResourceLimits limits = new ContactGroupResourceLimits();
        limits.setMaxContactGroupNameLength(BigInteger.valueOf(DConst.MAX_CONTACT_GROUP_NAME_LENGTH));
        limits.setMaxNumberContactGroups(BigInteger.valueOf(DConst.MAX_NUMBER_CONTACT_GROUPS));
        limits.setMaxNumberContactsPerGroup(BigInteger.valueOf(DConst.MAX_NUMBER_CONTACTS_PER_GROUP));
        Map<String, ServiceReference> postMethodsForContactGroups = new HashMap<>();
        ServiceReference createGroupMethodReference = new ServiceReference(generateUrl(GROUP, uriInfo,
                CREATE_CONTACT_GROUP_PATH, browserSessionId), limits,
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json"));
        postMethodsForContactGroups.put("addUpdateContactGroup", createGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_POST, postMethodsForContactGroups);

        Map<String, ServiceReference> deleteMethodsForContactGroups = new HashMap<>();
        ServiceReference deleteGroupMethodReference = new ServiceReference(generateUrl(GROUP, uriInfo, DELETE_CONTACT_GROUPS_PATH,
                browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json"), null);
        deleteMethodsForContactGroups.put("deleteContactGroup", deleteGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_DELETE, deleteMethodsForContactGroups);

        Map<String, ServiceReference> renameGroupMethodsForContactGroups = new HashMap<>();
        ServiceReference renameGroupMethodReference = new ServiceReference(generateUrl(GROUP, uriInfo, RENAME_CONTACT_GROUPS_PATH,
                browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json"));
        renameGroupMethodsForContactGroups.put("renameContactGroup", renameGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_PUT, renameGroupMethodsForContactGroups);

        Map<String, Object> resources = resourceDiscoveryEntity.getResources();
        resources.put("contactGroups", contactsGroupResourceMethods);

        resourceDiscoveryEntity.setResources(resources);

    }

    /**
     * V5 and V6 variant of the contact-group resource. It lists v1 and v2 group types and is
     * otherwise built like the V4 and V7 fills, including the read-modify-write of the resources
     * map.
     */
    private void fillResourcesForContactGroupsv5(UriInfo uriInfo, String userAddress, String browserSessionId,
                                                 SecurityContext securityContext, ResourceDiscoveryEntity resourceDiscoveryEntity,
                                                 String selfEmail)
            throws WSException {

        LOGGER.logBuilderFine("In fillResourcesForContactGroups");
        Map<String, Map<String, ServiceReference>> contactsGroupResourceMethods = new HashMap<>();
        Map<String, ServiceReference> getMethodsForContactGroups = new HashMap<>();
        ServiceReference getContactGroupsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, GET_CONTACT_GROUPS_PATH,
                browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.contactgroups.v1+json",
                "application/vnd.jaltatia.acs.contactgroups.v2+json"));
        getMethodsForContactGroups.put("getContactGroup", getContactGroupsMethodReference);
        contactsGroupResourceMethods.put(HTTP_GET, getMethodsForContactGroups);

        // Filling contact groups resource limits
        ContactGroupResourceLimits limits = new ContactGroupResourceLimits();
        limits.setMaxContactGroupNameLength(BigInteger.valueOf(DConst.MAX_CONTACT_GROUP_NAME_LENGTH));
        limits.setMaxNumberContactGroups(BigInteger.valueOf(DConst.MAX_NUMBER_CONTACT_GROUPS));
        limits.setMaxNumberContactsPerGroup(BigInteger.valueOf(DConst.MAX_NUMBER_CONTACTS_PER_GROUP));
        Map<String, ServiceReference> postMethodsForContactGroups = new HashMap<>();
        ServiceReference createGroupMethodReference = new ServiceReference(generateUrl(GROUP, uriInfo,
                CREATE_CONTACT_GROUP_PATH, browserSessionId), limits,
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json", "application/vnd.jaltatia.acs.contactgroup.v2+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json", "application/vnd.jaltatia.acs.contactgroup.v2+json"));
        postMethodsForContactGroups.put("addUpdateContactGroup", createGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_POST, postMethodsForContactGroups);

        Map<String, ServiceReference> deleteMethodsForContactGroups = new HashMap<>();
        ServiceReference deleteGroupMethodReference = new ServiceReference(generateUrl(GROUP, uriInfo, DELETE_CONTACT_GROUPS_PATH,
                browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json",
                "application/vnd.jaltatia.acs.contactgroup.v2+json"), null);
        deleteMethodsForContactGroups.put("deleteContactGroup", deleteGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_DELETE, deleteMethodsForContactGroups);

        Map<String, ServiceReference> renameGroupMethodsForContactGroups = new HashMap<>();
        ServiceReference renameGroupMethodReference = new ServiceReference(
                generateUrl(GROUP, uriInfo, RENAME_CONTACT_GROUPS_PATH, browserSessionId),
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json", "application/vnd.jaltatia.acs.contactgroup.v2+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contactgroup.v1+json", "application/vnd.jaltatia.acs.contactgroup.v2+json"));
        renameGroupMethodsForContactGroups.put("renameContactGroup", renameGroupMethodReference);

        contactsGroupResourceMethods.put(HTTP_PUT, renameGroupMethodsForContactGroups);

        Map<String, Object> resources = resourceDiscoveryEntity.getResources();
        resources.put("contactGroups", contactsGroupResourceMethods);

        resourceDiscoveryEntity.setResources(resources);

    }

    /**
     * V1 form: references carry only URLs and, for contact searches, limits, with no media types.
     * No contact operation is filtered, and directory is dropped only on AADS installs, not on
     * CSA. Notifications come from buildNotificationServiceUrls.
     */
    private void fillResourcesForV1(UriInfo uriInfo, String userAddress, String browserSessionId, SecurityContext securityContext,
                                    ResourceDiscoveryEntity resourceDiscoveryEntity, String selfEmail) throws WSException {
        LOGGER.fine("Add resources to RD response...");
        Map<String, Object> resources = new HashMap<>();
        // Contacts
        Map<String, Map<String, ServiceReference>> contactsResourceMethods = new HashMap<>();

        // Same limits as later versions: 15 per page and 250 in total for getContacts, 300 for
        // unified search and 100 for quick search.
        ContactsResourceLimits limits = new ContactsResourceLimits();
        limits.setMaxSearchResultsPerPage(BigInteger.valueOf(15L));
        limits.setMaxSearchResultsTotal(BigInteger.valueOf(250L));

        ServiceReference getContactsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, GET_CONTACTS_BASE_PATH, browserSessionId), limits);
        contactsResourceMethods.put(HTTP_GET,
                Collections.singletonMap("getContacts", getContactsMethodReference));

        // The single-argument ServiceReference constructor is used for plain-URL entries here;
        // only the search references add a limits object.
        ServiceReference modifyContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                MODIFY_CONTACTS_BASE_PATH, browserSessionId));

        Map<String, ServiceReference> postMethodsForContacts = new HashMap<>();

        // Unified Search Contacts
        ContactsResourceLimits unifiedSearchlimits = new ContactsResourceLimits();
        unifiedSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(300L));

        ServiceReference unifiedSearchContactsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, UNIFIED_SEARCH_CONTACTS, browserSessionId), unifiedSearchlimits);

        // Quick Search Contacts
        ContactsResourceLimits quickSearchlimits = new ContactsResourceLimits();
        quickSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(100L));

        ServiceReference quickSearchContactsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, QUICK_SEARCH_CONTACTS, browserSessionId), quickSearchlimits);

        postMethodsForContacts.put("addUpdateContact", modifyContactsMethodReference);
        postMethodsForContacts.put("performUnifiedSearch", unifiedSearchContactsMethodReference);
        postMethodsForContacts.put("performQuickSearch", quickSearchContactsMethodReference);
        contactsResourceMethods.put(HTTP_POST, postMethodsForContacts);

        contactsResourceMethods.put(HTTP_PUT,
                Collections.singletonMap("updateContact", modifyContactsMethodReference));
        // Delete contact and cancel search
        Map<String, ServiceReference> deleteMethodsForContacts = new HashMap<>();

        // deleteContact reuses the modify reference, so POST, PUT and DELETE on contacts all point
        // at the same URL.
        deleteMethodsForContacts.put("deleteContact", modifyContactsMethodReference);
        ServiceReference cancelSearchServiceReference = new ServiceReference(generateUrl(userAddress, uriInfo, UNIFIED_SEARCH_CONTACTS,
                browserSessionId));
        deleteMethodsForContacts.put("cancelSearch", cancelSearchServiceReference);

        contactsResourceMethods.put(HTTP_DELETE, deleteMethodsForContacts);

        resources.put("contacts", contactsResourceMethods);

        // Directory
        if (aadsServiceChecker.isAADSInstall()) {
            // We are skipping directory resource
        } else {
            Map<String, Map<String, ServiceReference>> directoryResourceMethods = new HashMap<>();
            Map<String, ServiceReference> directoryMethods = Collections.singletonMap("searchDirectory",
                    new ServiceReference(generateUrl(userAddress, uriInfo, SEARCH_DIRECTORY_BASE_PATH, browserSessionId)));
            directoryResourceMethods.put(HTTP_POST, directoryMethods);

            resources.put("directory", directoryResourceMethods);
        }

        // Resolved before the pictures block; a handle store failure ends the V1 fill with a
        // WSException.
        String uuid = getUUIDFromEmail(selfEmail);


        // Pictures
        Map<String, Map<String, ServiceReference>> picturesResourceMethods = new HashMap<>();
        ServiceReference getPictureMethodReference = new ServiceReference(generateUrl(uuid, uriInfo, PICTURES_GET_PATH, browserSessionId));
        Map<String, ServiceReference> getUserPictureMethod = Collections.singletonMap("getUserPicture",
                getPictureMethodReference);
        picturesResourceMethods.put(HTTP_GET, getUserPictureMethod);

        // Upload and delete share one reference on the self URL, while GET uses the UUID URL.
        ServiceReference uploadUserPictureReference = new ServiceReference(generateUrl("self", uriInfo, PICTURES_GET_PATH, browserSessionId));
        Map<String, ServiceReference> uploadUserPictureMethod = Collections.singletonMap("uploadUserPicture",
                uploadUserPictureReference);
        picturesResourceMethods.put(HTTP_POST, uploadUserPictureMethod);

        Map<String, ServiceReference> deleteUserPictureMethod = Collections.singletonMap("deleteUserPicture",
                uploadUserPictureReference);
        picturesResourceMethods.put(HTTP_DELETE, deleteUserPictureMethod);

        resources.put("pictures", picturesResourceMethods);

        // User
        Map<String, Map<String, ServiceReference>> userResourceMethods = new HashMap<>();
        ServiceReference getUserDetailsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, USER_DETAILS_BASE_PATH, browserSessionId));
        Map<String, ServiceReference> getUserDetailsMethod = Collections.singletonMap("getUserDetails",
                getUserDetailsMethodReference);
        userResourceMethods.put(HTTP_GET, getUserDetailsMethod);

        ServiceReference addUserPreferencesMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                ADD_USER_PREFERENCES_BASE_PATH, browserSessionId));
        Map<String, ServiceReference> addUserPreferencesMethod = Collections.singletonMap(
                "addUserPreferences", addUserPreferencesMethodReference);
        userResourceMethods.put(HTTP_POST, addUserPreferencesMethod);

        resources.put("user", userResourceMethods);

        // WebDeployment
        Map<String, Map<String, ServiceReference>> webDeploymentResourceMethods = new HashMap<>();
        ServiceReference webdeployment = new ServiceReference(generateWebDeploymentUrlWithoutBSID(userAddress, uriInfo,
                WEBDEPLOYMENT_BASE_PATH));
        Map<String, ServiceReference> webDeploymentMethod = Collections.singletonMap(
                "webdeployment", webdeployment);

        webDeploymentResourceMethods.put(HTTP_GET, webDeploymentMethod);

        resources.put("webdeployment", webDeploymentResourceMethods);

        // Notification
        final Map<String, ServiceReference> notificationResourceMethods = buildNotificationServiceUrls(browserSessionId);

        // The channel URIs come from buildNotificationServiceUrls, which hands the client a
        // proxy-based provider when reverse proxying is enabled.
        resources.put("notification", notificationResourceMethods);

        resourceDiscoveryEntity.setResources(resources);
        resourceDiscoveryEntity
                .setSessionManagement(new SessionManagementReference(securityContext.getUserPrincipal().getName(),
                        generateUrl(userAddress, uriInfo, HTTP_SESSION_MGMT_PATH, browserSessionId), this.servletRequest.getSession(
                                false).getMaxInactiveInterval()));
    }

    /**
     * Refreshes an existing user when no directory id applies. An empty SM login name re-registers
     * the user and starts a PPM sync for the returned user. A set login name with the NEW sync
     * marker re-registers without syncing; otherwise nothing is written. A CEException from
     * addUser propagates to generateResources.
     */
    private void handleUser(String userAddress, User user) throws CEException {
        String smgrLoginName = user.getSmgrLoginName();
        if (CommonUtils.isStringNullOrEmpty(smgrLoginName)) {
            LOGGER.logBuilderInfo("smgrLoginName : is empty so trying to add user again.");
            User updatedUser = this.userService.addUser(userAddress);
            LOGGER.logBuilderFinest("Updated User : ", updatedUser);
            executePPMSyncAsync(updatedUser);
        } else {
            // Compares the stored last DRS sync time with the value of PPMSyncStatus.NEW. On a
            // match addUser runs again, its returned user is discarded, and unlike the empty-login
            // case no PPM sync is started.
            if (PPMSyncStatus.NEW.getValue() == user.getLastDrsSyncTime()) {
                LOGGER.logBuilderWarn("As last DRS sync time is 0 for user - ", userAddress, "Calling register user again");
                this.userService.addUser(userAddress);
            }
            LOGGER.logBuilderFinest("smgrLoginName is set so do not re-register user and do not call ppm sync.");
        }

    }

    /**
     * Makes the same decisions as the two-argument handleUser, but every re-registration passes
     * the directory id to addUser.
     */
    private void handleUser(String userAddress, String dirId, User user) throws CEException {
        String smgrLoginName = user.getSmgrLoginName();
        if (CommonUtils.isStringNullOrEmpty(smgrLoginName)) {
            LOGGER.logBuilderInfo("smgrLoginName : is empty so trying to add user again.");
            User updatedUser = this.userService.addUser(userAddress, dirId);
            LOGGER.logBuilderFinest("Updated User : ", updatedUser);
            executePPMSyncAsync(updatedUser);
        } else {
            if (PPMSyncStatus.NEW.getValue() == user.getLastDrsSyncTime()) {
                LOGGER.logBuilderWarn("As last DRS sync time is 0 for user - ", userAddress, " calling register user again");
                this.userService.addUser(userAddress, dirId);
            }
            LOGGER.logBuilderFinest("smgrLoginName is set so do not re-register user and do not call ppm sync.");
        }

    }

    private String getUserAddressFromPrincipal(SecurityContext securityContext) throws WSException {
        if (securityContext.getUserPrincipal() instanceof UserInfo) {
            return ((UserInfo) securityContext.getUserPrincipal()).getEmail();
        }

        String principal = SecurityUtils.getPrincipal(securityContext);
        if (CommonUtils.isStringNullOrEmpty(principal)) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_2000001,
                    "Cannot get the user's address if the user is null or empty");
        } else {
            try {
                return this.userService.getUserAddressFromPrincipal(principal);
            } catch (CEException e) {
                LOGGER.error("Failed to Identify the User", e);
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4004, "Failed to Identify the User");
            }
        }
    }

    /**
     * Resolves the caller to a one-entry map from directory id to address. A UserInfo principal
     * short-circuits to its email under NO-DIR-ID. Any other principal name goes to the user
     * service. A null or empty name, or a lookup CEException, becomes a 500 WSException; the
     * CEException is logged but not attached as cause.
     */
    private Map<String, String> getUserAddressMapFromPrincipal(SecurityContext securityContext) throws WSException {
        if (securityContext.getUserPrincipal() instanceof UserInfo) {
            return Collections.singletonMap("NO-DIR-ID", ((UserInfo) securityContext.getUserPrincipal()).getEmail());
        }

        String principal = SecurityUtils.getPrincipal(securityContext);
        if (CommonUtils.isStringNullOrEmpty(principal)) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_2000001,
                    "Cannot get the user's address if the user is null or empty");
        } else {
            try {
                return this.userService.getUserAddressMapFromPrincipal(principal);
            } catch (CEException e) {
                LOGGER.error("Failed to Identify the User", e);
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4004, "Failed to Identify the User");
            }
        }
    }

    /**
     * Minimum and maximum come from LongPollManager constants, and the recommended value is fixed
     * at 120. The same three values are sent for every version.
     */
    private void fillJaltatiaRequestTimeout(ResourceDiscoveryEntity resourceDiscoveryEntity) {
        JaltatiaRequestTimeout jaltatiaRequestTimeout = new JaltatiaRequestTimeout();
        jaltatiaRequestTimeout.setMinimum(BigInteger.valueOf(LongPollManager.MIN_REQUEST_TIMEOUT));
        jaltatiaRequestTimeout.setMaximum(BigInteger.valueOf(LongPollManager.MAX_REQUEST_TIMEOUT));
        jaltatiaRequestTimeout.setRecommended(BigInteger.valueOf(120));
        resourceDiscoveryEntity.setJaltatiaRequestTimeout(jaltatiaRequestTimeout);
    }

    /**
     * Fills in the body portion of the resources; with removeUnavailableUrlsOnCsa set, the contact
     * methods are left out on CSA deployments.
     */
    private void fillResourcesWithSupportedMediaTypes(UriInfo uriInfo, String userAddress, String browserSessionId,
                                                      SecurityContext securityContext, ResourceDiscoveryEntity resourceDiscoveryEntity, String selfEmail, boolean removeUnavailableUrlsOnCsa)
            throws WSException {

        // Used by V2, V3 and V4. Every reference lists only v1 media types, except getUserDetails,
        // whose second list also includes v2. skipContactsMethods is decided exactly as in the
        // versioned fill.
        LOGGER.fine("Add V2+ resources to RD response...");
        Map<String, Object> resources = new HashMap<>();

        boolean skipContactsMethods = removeUnavailableUrlsOnCsa && this.aadsServiceChecker.isCsaDeployment();

        // Contacts
        Map<String, Map<String, ServiceReference>> contactsResourceMethods = new HashMap<>();
        Map<String, ServiceReference> getMethodsForContacts = new HashMap<>();
        ContactsResourceLimits limits = new ContactsResourceLimits();
        limits.setMaxSearchResultsPerPage(BigInteger.valueOf(15L));
        limits.setMaxSearchResultsTotal(BigInteger.valueOf(250L));

        if (!skipContactsMethods) {
            ServiceReference getContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                    GET_CONTACTS_BASE_PATH, browserSessionId), limits, null, Arrays.asList("application/vnd.jaltatia.acs.contacts.v1+json"));
            getMethodsForContacts.put("getContacts", getContactsMethodReference);

            ServiceReference getContactMethodReference = new ServiceReference(generateUrl("{contactId}", uriInfo, GET_CONTACT_BASE_PATH,
                    browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json"));
            getMethodsForContacts.put("getContact", getContactMethodReference);
        }

        // IView contact search
        ContactsResourceLimits iviewLimits = new ContactsResourceLimits();
        iviewLimits.setMaxSearchResultsTotal(BigInteger.valueOf(300L));
        ServiceReference getContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, IVIEW_CONTACT_SEARCH,
                browserSessionId), iviewLimits, null, Arrays.asList("application/vnd.jaltatia.acs.contacts.v1+json"));
        getMethodsForContacts.put("searchIViewContacts", getContactsMethodReference);

        contactsResourceMethods.put(HTTP_GET, getMethodsForContacts);

        ServiceReference modifyContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                MODIFY_CONTACTS_BASE_PATH, browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json"));

        Map<String, ServiceReference> postMethodsForContacts = new HashMap<>();

        // Unified Search Contacts
        ContactsResourceLimits unifiedSearchlimits = new ContactsResourceLimits();
        unifiedSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(300L));

        ServiceReference unifiedSearchContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                UNIFIED_SEARCH_CONTACTS, browserSessionId), unifiedSearchlimits, Arrays.asList("application/vnd.jaltatia.acs.search.v1+json"),
                Arrays.asList("application/vnd.jaltatia.acs.searchresult.v1+json"));

        // Quick Search Contacts
        ContactsResourceLimits quickSearchlimits = new ContactsResourceLimits();
        quickSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(100L));

        ServiceReference quickSearchContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, QUICK_SEARCH_CONTACTS,
                browserSessionId), quickSearchlimits, Arrays.asList("application/vnd.jaltatia.acs.quicksearch.v1+json"),
                Arrays.asList("application/vnd.jaltatia.acs.quicksearchresult.v1+json"));

        if (!skipContactsMethods) {
            postMethodsForContacts.put("addUpdateContact", modifyContactsMethodReference);
        }

        postMethodsForContacts.put("performUnifiedSearch", unifiedSearchContactsMethodReference);
        postMethodsForContacts.put("performQuickSearch", quickSearchContactsMethodReference);
        contactsResourceMethods.put(HTTP_POST, postMethodsForContacts);

        if (!skipContactsMethods) {
            contactsResourceMethods.put(HTTP_PUT, Collections.singletonMap("updateContact",
                    modifyContactsMethodReference));
        }

        // Delete contact and cancel search
        ServiceReference deleteContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, MODIFY_CONTACTS_BASE_PATH,
                browserSessionId));
        // Here deleteContact carries no media types, while cancelSearch lists the v1 search-result
        // type.
        Map<String, ServiceReference> deleteMethodsForContacts = new HashMap<>();
        if (!skipContactsMethods) {
            deleteMethodsForContacts.put("deleteContact", deleteContactsMethodReference);
        }

        ServiceReference cancelSearchServiceReference = new ServiceReference(generateUrl(userAddress, uriInfo, UNIFIED_SEARCH_CONTACTS,
                browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.searchresult.v1+json"));
        deleteMethodsForContacts.put("cancelSearch", cancelSearchServiceReference);

        contactsResourceMethods.put(HTTP_DELETE, deleteMethodsForContacts);

        resources.put("contacts", contactsResourceMethods);

        // Directory
        if (aadsServiceChecker.isAADSInstall() || this.aadsServiceChecker.isCsaDeployment()) {
            // No directory resource on AADS installs or CSA deployments
        } else {
            Map<String, Map<String, ServiceReference>> directoryResourceMethods = new HashMap<>();
            Map<String, ServiceReference> directoryMethods = Collections.singletonMap("searchDirectory",
                    new ServiceReference(generateUrl(userAddress, uriInfo, SEARCH_DIRECTORY_BASE_PATH, browserSessionId), Arrays
                            .asList("application/vnd.jaltatia.acs.directory.v1+json"), Arrays.asList("application/vnd.jaltatia.acs.directory.v1+json")));
            directoryResourceMethods.put(HTTP_POST, directoryMethods);

            resources.put("directory", directoryResourceMethods);
        }

        Map<String, Map<String, ServiceReference>> picturesResourceMethods = new HashMap<>();

        String uuid = getUUIDFromEmail(selfEmail);


        // getUserPicture lists image/jpeg only, and deleteUserPicture below lists no media types
        // at all.
        ServiceReference getPictureMethodReference = new ServiceReference(generateUrl(uuid, uriInfo, PICTURES_GET_PATH, browserSessionId), null, Arrays.asList("image/jpeg"));
        Map<String, ServiceReference> getUserPictureMethod = Collections.singletonMap("getUserPicture",
                getPictureMethodReference);
        picturesResourceMethods.put(HTTP_GET, getUserPictureMethod);

        ServiceReference uploadUserPictureReference = new ServiceReference(generateUrl("self", uriInfo, PICTURES_GET_PATH, browserSessionId), Arrays.asList("multipart/form-data"), Arrays.asList("application/vnd.jaltatia.acs.pictureservice.v1+json"));
        Map<String, ServiceReference> uploadUserPictureMethod = Collections.singletonMap("uploadUserPicture",
                uploadUserPictureReference);
        picturesResourceMethods.put(HTTP_POST, uploadUserPictureMethod);

        ServiceReference deleteUserPictureReference = new ServiceReference(generateUrl("self", uriInfo, PICTURES_GET_PATH, browserSessionId));
        Map<String, ServiceReference> deleteUserPictureMethod = Collections.singletonMap("deleteUserPicture",
                deleteUserPictureReference);
        picturesResourceMethods.put(HTTP_DELETE, deleteUserPictureMethod);

        resources.put("pictures", picturesResourceMethods);

        // User
        Map<String, Map<String, ServiceReference>> userResourceMethods = new HashMap<>();
        ServiceReference getUserDetailsMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, USER_DETAILS_BASE_PATH, browserSessionId),
                Arrays.asList("application/vnd.jaltatia.acs.userdetails.v1+json"), Arrays.asList(
                        "application/vnd.jaltatia.acs.userdetails.v1+json", "application/vnd.jaltatia.acs.userdetails.v2+json"));
        Map<String, ServiceReference> getUserDetailsMethod = Collections.singletonMap("getUserDetails",
                getUserDetailsMethodReference);
        userResourceMethods.put(HTTP_GET, getUserDetailsMethod);

        ServiceReference addUserPreferencesMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                ADD_USER_PREFERENCES_BASE_PATH, browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.preferences.v1+json"),
                Arrays.asList("application/vnd.jaltatia.acs.preferences.v1+json"));
        Map<String, ServiceReference> addUserPreferencesMethod = Collections.singletonMap(
                "addUserPreferences", addUserPreferencesMethodReference);
        userResourceMethods.put(HTTP_POST, addUserPreferencesMethod);

        resources.put("user", userResourceMethods);

        // WebDeployment
        Map<String, Map<String, ServiceReference>> webDeploymentResourceMethods = new HashMap<>();
        ServiceReference webdeployment = new ServiceReference(generateWebDeploymentUrlWithoutBSID(userAddress, uriInfo,
                WEBDEPLOYMENT_BASE_PATH));
        Map<String, ServiceReference> webDeploymentMethod = Collections.singletonMap(
                "webdeployment", webdeployment);

        webDeploymentResourceMethods.put(HTTP_GET, webDeploymentMethod);

        resources.put("webdeployment", webDeploymentResourceMethods);

        // Notification
        final Map<String, ServiceReference> notificationResourceMethods = buildNotificationServiceUrls(browserSessionId);

        resources.put("notification", notificationResourceMethods);

        resourceDiscoveryEntity.setResources(resources);

        resourceDiscoveryEntity
                .setSessionManagement(new SessionManagementReference(securityContext.getUserPrincipal().getName(),
                        generateUrl(userAddress, uriInfo, HTTP_SESSION_MGMT_PATH, browserSessionId), this.servletRequest.getSession(
                                false).getMaxInactiveInterval()));
    }

    /**
     * Builds the websocket and SSE references for V1 to V4 with no media types and no query
     * string. When reverse proxying is enabled, the notification client receives a
     * ProxyHostConfigurationProvider over proxyHostInfo instead of the configuration cache. A
     * NotificationURIException for either URI becomes a 500 and no map is returned.
     */
    private Map<String, ServiceReference> buildNotificationServiceUrls(String browserSessionId) throws WSException {
        final Map<String, ServiceReference> notificationResourceMethods = new HashMap<>();
        ServiceReference wsNotificationMethodReference = null;
        ServiceReference sseNotificationMethodReference = null;
        // Only the local variable is swapped; the configurationCache field stays unchanged for the
        // rest of the request.
        ConfigurationProvider configurationCache = this.configurationCache;

        if (this.isUseReverseProxyHost()) {
            configurationCache = new ProxyHostConfigurationProvider(this.proxyHostInfo);
        }
        try {
            wsNotificationMethodReference = new ServiceReference(
                    this.notificationClient.getNotificationChannelWebsocketURI(browserSessionId, configurationCache));

            sseNotificationMethodReference = new ServiceReference(
                    this.notificationClient.getNotificationChannelHTTPURI(browserSessionId, configurationCache));
        } catch (NotificationURIException ex) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000000, "Unable to get Notification resource  ", ex);
        }
        notificationResourceMethods.put("websocket", wsNotificationMethodReference);
        notificationResourceMethods.put("sse", sseNotificationMethodReference);
        return notificationResourceMethods;
    }

    /**
     * Used by V5 and V6. The structure matches the other media-type fills, with v1 and v2 types
     * throughout, directory v2 only, getUserDetails v2 and v3, a single XML web deployment type,
     * and notification URIs taken without a provider plus ?aasenabled=true.
     */
    private void fillResourcesWithSupportedMediaTypesV5(UriInfo uriInfo, String userAddress, String browserSessionId,
                                                        SecurityContext securityContext, ResourceDiscoveryEntity resourceDiscoveryEntity,
                                                        String selfEmail, boolean removeUnavailableUrlsOnCsa) throws WSException {
        Map<String, Object> resources = new HashMap<>();

        boolean skipContactsMethods = removeUnavailableUrlsOnCsa && this.aadsServiceChecker.isCsaDeployment();

        // Contacts
        Map<String, Map<String, ServiceReference>> contactsResourceMethods = new HashMap<>();
        Map<String, ServiceReference> getMethodsForContacts = new HashMap<>();
        ContactsResourceLimits limits = new ContactsResourceLimits();
        limits.setMaxSearchResultsPerPage(BigInteger.valueOf(15L));
        limits.setMaxSearchResultsTotal(BigInteger.valueOf(250L));

        if (!skipContactsMethods) {
            ServiceReference getContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                    GET_CONTACTS_BASE_PATH, browserSessionId), limits, null, Arrays.asList("application/vnd.jaltatia.acs.contacts.v1+json",
                    "application/vnd.jaltatia.acs.contacts.v2+json"));
            getMethodsForContacts.put("getContacts", getContactsMethodReference);

            ServiceReference getContactMethodReference = new ServiceReference(generateUrl("{contactId}", uriInfo, GET_CONTACT_BASE_PATH,
                    browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json",
                    "application/vnd.jaltatia.acs.contact.v2+json"));
            getMethodsForContacts.put("getContact", getContactMethodReference);
        }

        // IView contact search
        ContactsResourceLimits iviewLimits = new ContactsResourceLimits();
        iviewLimits.setMaxSearchResultsTotal(BigInteger.valueOf(300L));
        ServiceReference getContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, IVIEW_CONTACT_SEARCH,
                browserSessionId), iviewLimits, null, Arrays.asList("application/vnd.jaltatia.acs.contacts.v1+json",
                "application/vnd.jaltatia.acs.contacts.v2+json"));
        getMethodsForContacts.put("searchIViewContacts", getContactsMethodReference);

        contactsResourceMethods.put(HTTP_GET, getMethodsForContacts);

        ServiceReference modifyContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, MODIFY_CONTACTS_BASE_PATH,
                browserSessionId), Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json", "application/vnd.jaltatia.acs.contact.v2+json"),
                Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json", "application/vnd.jaltatia.acs.contact.v2+json"));

        Map<String, ServiceReference> postMethodsForContacts = new HashMap<>();

        // Unified Search Contacts
        ContactsResourceLimits unifiedSearchlimits = new ContactsResourceLimits();
        unifiedSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(300L));

        ServiceReference unifiedSearchContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo,
                UNIFIED_SEARCH_CONTACTS, browserSessionId), unifiedSearchlimits, Arrays.asList("application/vnd.jaltatia.acs.search.v1+json",
                "application/vnd.jaltatia.acs.search.v2+json"), Arrays.asList("application/vnd.jaltatia.acs.searchresult.v1+json",
                "application/vnd.jaltatia.acs.searchresult.v2+json"));

        // Quick Search Contacts
        ContactsResourceLimits quickSearchlimits = new ContactsResourceLimits();
        quickSearchlimits.setMaxSearchResultsTotal(BigInteger.valueOf(100L));

        ServiceReference quickSearchContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, QUICK_SEARCH_CONTACTS,
                browserSessionId), quickSearchlimits, Arrays.asList("application/vnd.jaltatia.acs.quicksearch.v1+json",
                "application/vnd.jaltatia.acs.quicksearch.v2+json"),
                Arrays.asList("application/vnd.jaltatia.acs.quicksearchresult.v1+json", "application/vnd.jaltatia.acs.quicksearchresult.v2+json"));

        if (!skipContactsMethods) {
            postMethodsForContacts.put("addUpdateContact", modifyContactsMethodReference);
        }

        postMethodsForContacts.put("performUnifiedSearch", unifiedSearchContactsMethodReference);
        postMethodsForContacts.put("performQuickSearch", quickSearchContactsMethodReference);
        contactsResourceMethods.put(HTTP_POST, postMethodsForContacts);

        if (!skipContactsMethods) {
            contactsResourceMethods.put(HTTP_PUT, Collections.singletonMap("updateContact",
                    modifyContactsMethodReference));
        }

        // Delete contact and cancel search
        ServiceReference deleteContactsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, MODIFY_CONTACTS_BASE_PATH,
                browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.contact.v1+json", "application/vnd.jaltatia.acs.contact.v2+json"));
        Map<String, ServiceReference> deleteMethodsForContacts = new HashMap<>();
        if (!skipContactsMethods) {
            deleteMethodsForContacts.put("deleteContact", deleteContactsMethodReference);
        }
        ServiceReference cancelSearchServiceReference = new ServiceReference(generateUrl(userAddress, uriInfo, UNIFIED_SEARCH_CONTACTS,
                browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.searchresult.v1+json",
                "application/vnd.jaltatia.acs.searchresult.v2+json"));
        deleteMethodsForContacts.put("cancelSearch", cancelSearchServiceReference);

        contactsResourceMethods.put(HTTP_DELETE, deleteMethodsForContacts);

        resources.put("contacts", contactsResourceMethods);

        // Directory
        if (aadsServiceChecker.isAADSInstall() || this.aadsServiceChecker.isCsaDeployment()) {
            // No directory resource on AADS installs or CSA deployments
        } else {
            Map<String, Map<String, ServiceReference>> directoryResourceMethods = new HashMap<>();
            // Directory search lists only the v2 directory type here, while the versioned fill
            // lists v2 and v3.
            Map<String, ServiceReference> directoryMethods = Collections.singletonMap("searchDirectory",
                    new ServiceReference(generateUrl(userAddress, uriInfo, SEARCH_DIRECTORY_BASE_PATH, browserSessionId), Arrays.asList(
                            "application/vnd.jaltatia.acs.directory.v2+json"), Arrays.asList("application/vnd.jaltatia.acs.directory.v2+json")));
            directoryResourceMethods.put(HTTP_POST, directoryMethods);

            resources.put("directory", directoryResourceMethods);
        }

        // Pictures
        Map<String, Map<String, ServiceReference>> picturesResourceMethods = new HashMap<>();

        String uuid = getUUIDFromEmail(selfEmail);

        ServiceReference getPictureMethodReference =
                new ServiceReference(generateUrl(uuid, uriInfo, PICTURES_GET_PATH, browserSessionId), null,
                        Arrays.asList("image/jpeg", "application/vnd.jaltatia.acs.pictureservice.v1",
                                "application/vnd.jaltatia.acs.pictureservice.v2"));
        Map<String, ServiceReference> getUserPictureMethod = Collections.singletonMap("getUserPicture",
                getPictureMethodReference);
        picturesResourceMethods.put(HTTP_GET, getUserPictureMethod);

        ServiceReference uploadUserPictureReference =
                new ServiceReference(generateUrl("self", uriInfo, PICTURES_GET_PATH, browserSessionId),
                        Arrays.asList("multipart/form-data"),
                        Arrays.asList("application/vnd.jaltatia.acs.pictureservice.v1+json", "application/vnd.jaltatia.acs.pictureservice.v2+json"));
        Map<String, ServiceReference> uploadUserPictureMethod = Collections.singletonMap("uploadUserPicture",
                uploadUserPictureReference);
        picturesResourceMethods.put(HTTP_POST, uploadUserPictureMethod);

        ServiceReference deleteUserPictureReference = new ServiceReference(generateUrl("self", uriInfo, PICTURES_GET_PATH, browserSessionId),
                null, Arrays.asList("application/vnd.jaltatia.acs.pictureservice.v1", "application/vnd.jaltatia.acs.pictureservice.v2"));
        Map<String, ServiceReference> deleteUserPictureMethod = Collections.singletonMap("deleteUserPicture",
                deleteUserPictureReference);
        picturesResourceMethods.put(HTTP_DELETE, deleteUserPictureMethod);

        resources.put("pictures", picturesResourceMethods);

        // User
        Map<String, Map<String, ServiceReference>> userResourceMethods = new HashMap<>();
        ServiceReference getUserDetailsMethodReference = new ServiceReference(generateUrl(userAddress, uriInfo, USER_DETAILS_BASE_PATH,
                browserSessionId), null, Arrays.asList("application/vnd.jaltatia.acs.userdetails.v2+json",
                "application/vnd.jaltatia.acs.userdetails.v3+json"));
        Map<String, ServiceReference> getUserDetailsMethod = Collections.singletonMap("getUserDetails",
                getUserDetailsMethodReference);
        userResourceMethods.put(HTTP_GET, getUserDetailsMethod);

        ServiceReference addUserPreferencesMethodReference = new ServiceReference(
                generateUrl(userAddress, uriInfo, ADD_USER_PREFERENCES_BASE_PATH, browserSessionId),
                Arrays.asList("application/vnd.jaltatia.acs.preferences.v1+json", "application/vnd.jaltatia.acs.preferences.v2+json"),
                Arrays.asList("application/vnd.jaltatia.acs.preferences.v1+json", "application/vnd.jaltatia.acs.preferences.v2+json"));
        Map<String, ServiceReference> addUserPreferencesMethod = Collections.singletonMap(
                "addUserPreferences", addUserPreferencesMethodReference);
        userResourceMethods.put(HTTP_POST, addUserPreferencesMethod);

        resources.put("user", userResourceMethods);

        // WebDeployment
        Map<String, Map<String, ServiceReference>> webDeploymentResourceMethods = new HashMap<>();
        ServiceReference webdeployment = new ServiceReference(generateWebDeploymentUrlWithoutBSID(userAddress, uriInfo,
                WEBDEPLOYMENT_BASE_PATH), null, Arrays.asList("application/vnd.jaltatia.acs.webdeployment.v1+xml"));
        Map<String, ServiceReference> webDeploymentMethod = Collections.singletonMap(
                "webdeployment", webdeployment);

        webDeploymentResourceMethods.put(HTTP_GET, webDeploymentMethod);

        resources.put("webdeployment", webDeploymentResourceMethods);

        // Notification
        Map<String, ServiceReference> notificationResourceMethods = new HashMap<>();
        ServiceReference wsNotificationMethodReference = null;
        ServiceReference sseNotificationMethodReference = null;

        try {
            // Both notification references list command and result types v1 and v2. A failure on
            // either call aborts the fill with ERROR_CE_3000000.
            wsNotificationMethodReference = new ServiceReference(this.notificationClient
                    .getNotificationChannelWebsocketURI(browserSessionId) + AASENABLED,
                    Arrays.asList("application/vnd.jaltatia.notification.command.v1+json", "application/vnd.jaltatia.notification.command.v2+json"),
                    Arrays.asList("application/vnd.jaltatia.notification.result.v1+json", "application/vnd.jaltatia.notification.result.v2+json"));

            sseNotificationMethodReference = new ServiceReference(this.notificationClient.getNotificationChannelHTTPURI(browserSessionId)
                    + AASENABLED, Arrays.asList("application/vnd.jaltatia.notification.command.v1+json",
                    "application/vnd.jaltatia.notification.command.v2+json"),
                    Arrays.asList("application/vnd.jaltatia.notification.result.v1+json",
                            "application/vnd.jaltatia.notification.result.v2+json"));
        } catch (NotificationURIException ex) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000000, "Unable to get Notification resource  ", ex);
        }
        notificationResourceMethods.put("websocket", wsNotificationMethodReference);
        notificationResourceMethods.put("sse", sseNotificationMethodReference);

        resources.put("notification", notificationResourceMethods);

        resourceDiscoveryEntity.setResources(resources);
        resourceDiscoveryEntity
                .setSessionManagement(new SessionManagementReference(securityContext.getUserPrincipal().getName(),
                        generateUrl(userAddress, uriInfo, HTTP_SESSION_MGMT_PATH, browserSessionId), this.servletRequest.getSession(
                                false).getMaxInactiveInterval()));
    }

    /**
     * Populate search capabilities for ACS.
     *
     * @param resourceDiscoveryEntity the Discovery Entity
     * @param version ACS version from mediatype
     */
    private void fillSearchCapabilities(ResourceDiscoveryEntity resourceDiscoveryEntity, AcsResourcesVersion version) {
        // The entity's list is cleared first, so deployments that are neither AADS nor CONF get an
        // empty list and a repeated call adds no duplicates.
        try {
            final List<String> searchCapabilities = resourceDiscoveryEntity.getContactSearchCapabilities();
            searchCapabilities.clear();

            // The CONF comparison ignores case. Example: V8 on an AADS install with an
            // iViewSearchService bean yields enhancedSearch, corporateContactSearch, agentSearch,
            // vdnSearch and terminal, whereas V3 there yields only terminal.
            if (aadsServiceChecker.isAADSInstall() || DeploymentType.CONF.toString().equalsIgnoreCase(this.configurationCache.getDeploymentType())) {
                final Object obj = AcsContext.getBean("iViewSearchService");
                LOGGER.info("Comparing the versions " + version.equals(AcsResourcesVersion.V4));
                if (version.equals(AcsResourcesVersion.V4) || version.equals(AcsResourcesVersion.V5) ||
                        version.equals(AcsResourcesVersion.V6) || version.equals(AcsResourcesVersion.V7) ||
                        version.equals(AcsResourcesVersion.V8) || version.equals(AcsResourcesVersion.V9)) {
                    searchCapabilities.add("enhancedSearch");
                }

                if (version.equals(AcsResourcesVersion.V8) || version.equals(AcsResourcesVersion.V9)) {
                    searchCapabilities.add("corporateContactSearch");
                    searchCapabilities.add("agentSearch");
                    searchCapabilities.add("vdnSearch");
                }

                if (obj != null) {
                    searchCapabilities.add("terminal");
                }
            }
        } catch (RuntimeException | CommonDataStoreException ex) {
            // A RuntimeException, such as one from getBean, and a CommonDataStoreException from
            // reading the deployment type are logged and swallowed. Entries added before the
            // failure stay in the list.
            LOGGER.logException(ex, "Error occured during filling search capabilities: ", ex.getMessage());
        }
    }

    /**
     * Installs a default-constructed ResourceDiscoveryLimits, so whatever defaults that class
     * holds apply to every version.
     */
    private void fillGlobalLimits(ResourceDiscoveryEntity resourceDiscoveryEntity) {
        LOGGER.fine("Add global limits to RD response...");
        resourceDiscoveryEntity.setLimits(new ResourceDiscoveryLimits());
    }

    /**
     * self holds the real email, not the literal self used inside the URLs.
     */
    private void fillSelf(String selfEmail, ResourceDiscoveryEntity resourceDiscoveryEntity) {
        LOGGER.fine("Add self to RD response...");
        resourceDiscoveryEntity.setSelf(selfEmail);
    }

    private String generateUrl(String userAddress, UriInfo uriInfo, String path, String browserSessionId) throws WSException {
        try {
            final String host = this.isUseReverseProxyHost() ? this.proxyHostInfo.getHost() : this.configurationCache.getRestFrontendHost();
            final int port = this.isUseReverseProxyHost() ? this.proxyHostInfo.getPort() : this.configurationCache.getRestFrontendPort();
            UriBuilder builder = uriInfo.getBaseUriBuilder();
            // The base URI builder keeps the request's application base path, while scheme, host
            // and port are overwritten. URLs therefore point at the configured or proxied front
            // end rather than the address the request arrived on.
            builder.scheme(this.configurationCache.getRestFrontendScheme());
            builder.host(host);
            builder.port(port);
            builder.path(path);
            // A null address binds only the bsid, through build, which encodes the value itself.
            if (userAddress == null) {
                return builder.build(browserSessionId).toString();
            } else {
                return builder
                        .buildFromEncoded(URLEncoder.encode(browserSessionId, "UTF-8"), URLEncoder.encode(userAddress, "UTF-8")).toString();
            }
        } catch (IllegalArgumentException | CommonDataStoreException | UnsupportedEncodingException e) {
            LOGGER.logException(e, "Error generating URL for RD response: ", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000000, e.getMessage(), e);
        }
    }

    /**
     * True only when the configuration enables reverse proxying and proxyHostInfo and its host are
     * both non-null. A missing proxy host falls back to the configured front end even with the
     * switch on.
     */
    private boolean isUseReverseProxyHost() {
        return this.configurationCache.getUseReverseProxyHost()
                && this.proxyHostInfo != null
                && this.proxyHostInfo.getHost() != null;
    }

    private String generateUrl(String userAddress, String groupName, UriInfo uriInfo, String path, String browserSessionId) throws WSException {
        try {
            UriBuilder builder = uriInfo.getBaseUriBuilder();
            builder.scheme(this.configurationCache.getRestFrontendScheme());
            builder.host(this.configurationCache.getRestFrontendHost());
            builder.port(this.configurationCache.getRestFrontendPort());
            builder.path(path);
            if (userAddress == null) {
                return builder.build(browserSessionId).toString();
            } else {
                return builder.buildFromEncoded(URLEncoder.encode(browserSessionId, "UTF-8"), URLEncoder.encode(userAddress, "UTF-8"),
                        URLEncoder.encode(groupName, "UTF-8")).toString();

            }
        } catch (IllegalArgumentException | CommonDataStoreException | UnsupportedEncodingException e) {
            LOGGER.logException(e, "Error generating URL for RD response: ", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000000, e.getMessage(), e);
        }
    }

    /**
     * Builds like generateUrl but binds no bsid. When the alternative web-deployment flag is on,
     * the port is ALTERNATIVE_WEB_DEPLOYMENT_PORT whatever the proxy or configured port, while the
     * host still follows the proxy rule.
     */
    private String generateWebDeploymentUrlWithoutBSID(String userAddress, UriInfo uriInfo, String path) throws WSException {
        try {
            final String host = this.isUseReverseProxyHost() ? this.proxyHostInfo.getHost() : this.configurationCache.getRestFrontendHost();
            final int port = this.isUseReverseProxyHost() ? this.proxyHostInfo.getPort() : this.configurationCache.getRestFrontendPort();

            UriBuilder builder = uriInfo.getBaseUriBuilder();
            builder.scheme(this.configurationCache.getRestFrontendScheme());
            builder.host(host);
            // The flag is read on each call, so switching it changes the next discovery response
            // without a restart of this class.
            builder.port(AADSServiceFlags.isAlternativeWebDeploymentPortEnabled() ? ALTERNATIVE_WEB_DEPLOYMENT_PORT : port);
            builder.path(path);
            if (userAddress == null) {
                return builder.build().toString();
            } else {
                return builder.buildFromEncoded(URLEncoder.encode(userAddress, "UTF-8")).toString();
            }
        } catch (IllegalArgumentException | CommonDataStoreException | UnsupportedEncodingException e) {
            LOGGER.logException(e, "Error generating URL for RD response: ", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000000, e.getMessage(), e);
        }
    }

    /**
     * Only users with an SM profile are synced. The sync runs on the ThreadManager, so the
     * discovery response does not wait for it, and a failure inside the task is not seen by this
     * request. The user id is read when the task runs.
     */
    private void executePPMSyncAsync(final User user) {
        if (user.hasSMProfile()) {
            // Get contacts asynchronously so it doesn't block the get resources REST API
            ThreadManager.getInstance().executeRunnable(() -> RootResource.this.userService.syncUserContactsWithPPM(user.getUserID()));
        } else {
            LOGGER.warn("User does not have SM profile so not calling PPM sync to pull the contacts.");
        }
    }

    /**
     * Each call returns a new random UUID string. The method is protected, so a subclass can
     * supply its own id.
     */
    protected String generateBrowserSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Stores the bsid and a cookie path that BrowserSessionCookieResponseFilter builds from it as
     * session attributes; neither attribute is read in this class. getSession() creates a session
     * when none exists.
     */
    private void setBrowserSessionIdInSession(UriInfo uriInfo, String browserSessionId) {
        HttpSession session = this.servletRequest.getSession();

        if (session != null) {
            session.setAttribute("X-Custom-Session-Path",
                    BrowserSessionCookieResponseFilter.createBrowserSessionIdCookiePath(uriInfo, browserSessionId));
            session.setAttribute("bsid", browserSessionId);
        } else {
            LOGGER.logBuilderFine("Not setting browser session ID path for as there is no session");
        }
    }

    private String getUUIDFromEmail(String selfEmail) throws WSException {
        String uuid = EmailToUUIDCache.getInstance().findEntryInCache(selfEmail);
        LOGGER.logBuilderFine("Entry for email", selfEmail, " in cache is ", uuid);
        if (CommonUtils.isStringNullOrEmpty(uuid)) {
            try {
                uuid = handleStore.findUUIDForEmail(selfEmail);
            } catch (CommonDataStoreException e) {
                throw new WSException(Error_CE.ERROR_CE_0000000, "Unable to get UUID for email  " + selfEmail, e);
            }
            if (uuid == null) {
                uuid = selfEmail;
            } else {
                // Only a UUID actually found in the store is cached; the email fallback is
                // recomputed on every later miss.
                EmailToUUIDCache.getInstance().addEntriesToCache(Collections.singletonMap(selfEmail.toLowerCase(Locale.getDefault()), uuid));
            }

        }
        return uuid;
    }

    /**
     * Follows the same scheme, host and port rules as the bsid variant but binds only the address.
     * It serves the V9 admin configuration URLs, whose query parameter names the caller appends.
     */
    private String generateUrl(String userAddress, UriInfo uriInfo, String path) throws WSException {
        try {
            final String host = this.isUseReverseProxyHost() ? this.proxyHostInfo.getHost() : this.configurationCache.getRestFrontendHost();

            final int port = this.isUseReverseProxyHost() ? this.proxyHostInfo.getPort() : this.configurationCache.getRestFrontendPort();

            UriBuilder builder = uriInfo.getBaseUriBuilder();
            builder.scheme(this.configurationCache.getRestFrontendScheme());
            builder.host(host);
            builder.port(port);
            builder.path(path);

            // With a null address the path is built as is. Otherwise the URLEncoder-encoded
            // address fills the first template in the path.
            if (userAddress == null) {
                return builder.build().toString();
            } else {
                return builder.buildFromEncoded(URLEncoder.encode(userAddress, "UTF-8")).toString();
            }
        } catch (IllegalArgumentException | CommonDataStoreException | UnsupportedEncodingException e) {
            LOGGER.logException(e, "Error generating URL for RD response: ", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000000, e.getMessage(), e);
        }
    }

}
