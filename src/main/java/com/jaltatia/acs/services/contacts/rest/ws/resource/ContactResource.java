/*
 * Serves JAX-RS endpoints, under a path that carries a browser session id, for reading, adding,
 * updating and deleting a user's contacts, for contact searches (criteria lists, quick, VDN,
 * agent, extension and iView) and for named contact groups. Each endpoint first runs license,
 * availability, overload and authorization gates, then resolves the user through validateUser and
 * checkUserRegistration before it calls ContactService, SearchService or DirectoryService. Read
 * paths wrap their work in LongPollDataResource subclasses and pass them to
 * requestWithNotifications, which calls the inherited longPoll with the user's notification
 * identifier; these resources expose a per-user version string and last-update date. Writes use
 * GetResource helpers whose processRequest makes the service call, sends the change notification
 * and records timing pegs. Service failures arrive as CEException and are mapped to WSException
 * with an HTTP status; 503 replies carry a random Retry-After header.
 */
package com.jaltatia.acs.services.contacts.rest.ws.resource;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.common.ContactHolder;
import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.common.GetResource;
import com.jaltatia.acs.common.RequestProcessor;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.contacts.merge.utils.ContactMergeUtils;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.helper.PersonCorrelator;
import com.jaltatia.acs.domain.Group;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.LicenseFeature;
import com.jaltatia.acs.enums.NotificationSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.ErrorFieldDetails;
import com.jaltatia.acs.exceptions.ErrorResponse;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactGroup;
import com.jaltatia.acs.messages.ContactGroupResponse;
import com.jaltatia.acs.messages.ContactGroups;
import com.jaltatia.acs.messages.ContactPhoneData;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.Contacts;
import com.jaltatia.acs.messages.DeleteGroup;
import com.jaltatia.acs.messages.RenameGroup;
import com.jaltatia.acs.messages.SearchContact;
import com.jaltatia.acs.messages.SearchResult;
import com.jaltatia.acs.messages.VDNSearchResult;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.services.contacts.core.SearchService;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.acs.services.directory.core.impl.DirectoryServiceImpl;
import com.jaltatia.acs.services.directory.rest.ws.message.SearchCriteria;
import com.jaltatia.acs.services.directory.rest.ws.message.SearchRequest;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.acs.validations.ResourceValidator;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.common.csrf.filter.ValidateCSRFToken;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.longpoll.LongPollDataResource;
import com.jaltatia.cas.notification.longpoll.LongPollFormatException;
import com.jaltatia.cas.notification.longpoll.LongPollResourceException;
import com.jaltatia.cas.notification.longpoll.jersey.LongPollManager;
import com.jaltatia.cas.notification.longpoll.jersey.LongPollRestResource;
import com.jaltatia.cas.stores.cassandra.JsonObjectConverter;
import com.jaltatia.cas.usersync.TopLevelCriteria;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import javax.annotation.security.RolesAllowed;
import javax.naming.CommunicationException;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * REST resource for contacts, contact searches and contact groups.
 */
@ValidateCSRFToken
@Path("bsid/{bsid}/resources/{tenants:contacts|tenants/[\\w\\-]+/contacts}/")
public class ContactResource extends LongPollRestResource {

    private static final Logger LOGGER = LoggerManager.getLogger(ContactResource.class.getName());
    /**
     * Audit sink for UNAUTHORIZED_ACCESS events. Authorization failures write to it, and so do
     * group name, size and count limit breaches, with the principal and the offending value.
     */
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    /**
     * Response-time limit in milliseconds used by the update-contact and search pegs. The other
     * operations compare against their own DConst thresholds; for example an update that takes 620
     * ms adds to the above-threshold counter.
     */
    private static final long CONTACT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS = 500L;

    /**
     * Read once from a system property, with 5 when the property is absent or not a number,
     * because Long.getLong falls back to the given default in both cases.
     */
    public static final Long SERVICE_UNAVAILABLE_INTERVAL = Long.getLong(
                                                                "com.jaltatia.acs.serviceunavailable.overload", 5);

    /**
     * Stays false unless one of the two test constructors sets it. When true, the group endpoints
     * skip their license, availability, overload and authorization block, though the request
     * validation still runs.
     */
    private boolean isTestInstance;
    private static final String SUCCESS = "Success";
    /**
     * Set by JAX-RS field injection or by a constructor. It is read for the
     * Jaltatia-Request-Timeout header and for the acceptable media types handed to
     * RequestProcessor.
     */
    @Context
    private HttpHeaders headers;

    /**
     * Main data access for contacts, groups, lock state, notification identifiers and the version
     * and date markers that the long-poll resources expose.
     */
    private final ContactService contactService;
    /**
     * Checks that the principal may act for a given email, and turns a principal into the user's
     * address; it also looks users up for the registration check.
     */
    private UserServiceIface userService;

    /**
     * Creates asynchronous searches for createSearch and executeSearch and returns the id that
     * goes back to the client.
     */
    private final SearchService searchService;
    private final PersonCorrelator personCorrelator;

    /**
     * Supplies the HTTP session id that is written to the logs and returned by the data resources'
     * getSessionId; getSession() creates a session when none exists yet.
     */
    @Context
    private HttpServletRequest servletRequest;
    /**
     * Performance counters. Every endpoint and helper pegs success, invalid, failed, unauthorized
     * and timing values here, so a new error path should peg the counter that matches its outcome.
     */
    private ACSPerfPeg acsPerfPeg;

    /**
     * Consulted once per endpoint with the AcsServices key for that operation; when it reports
     * overload, the endpoint calls AADSUtils.handleOverLoadCondition before it does any other
     * work.
     */
    private final OverloadControllerService overloadControllerService;

    /**
     * Value of the bsid path segment. It replaces the bsidholder placeholder in contact and
     * picture URLs and is passed along with change notifications and searches.
     */
    private String browserSessionId;

    /**
     * Shared message for group requests whose body did not deserialize to an object.
     */
    public static final String REQUEST_BODY_MISSING = " Request body missing  ";
    /**
     * Bin name under which search response times are recorded with pegBinMs;
     * ACSPERPEG_CONTACTSERVICESEARCHREQUEST is only the matching log prefix.
     */
    public static final String CONTACTSERVICESEARCHREQUEST = "ContactServiceSearchRequest";
    public static final String ACSPERPEG_CONTACTSERVICESEARCHREQUEST = "AcsPerfPeg : ContactServiceSearchRequest";
    /**
     * Log text used when the searchId map cannot be converted to JSON in executeSearch or
     * createSearch.
     */
    public static final String ERROR_JSON_CONVERSION = "Error converting search string to JSON.Returning simple string.";
    public static final String SEARCH_CRITERIA = "Search Criteria";
    public static final String INVALID_CRITERIA = "Invalid Criteria";
    public static final String INPUT_CRITERIA = "Input criteria for search ";
    public static final String INVALID_INPUT_CRITERIA = "Invalid input criteria attribute, Input criteria can be only ";

    /*
     * Constructor
     */
    public ContactResource(@Context ContactService contactService, @Context PersonCorrelator personCorrelator,
                           @Context SearchService searchService, @Context UserServiceIface userService,
                           @Context ACSPerfPeg acsPerfPeg,
                           @Context OverloadControllerService overloadControllerService,
                           @Context ConfigurationStore configurationStore,
                           @PathParam("bsid") String browserSessionId) {
        // Takes the services from @Context and the session id from the path. It leaves headers and
        // servletRequest to @Context field injection and isTestInstance at false.
        this.contactService = contactService;
        this.searchService = searchService;
        this.personCorrelator = personCorrelator;
        this.acsPerfPeg = acsPerfPeg;
        this.userService = userService;
        this.overloadControllerService = overloadControllerService;
        this.browserSessionId = browserSessionId;
    }

    /**
     * Constructor
     */
    public ContactResource(@Context ContactService contactService, @Context SearchService searchService, @Context UserServiceIface userService,
                           HttpHeaders headers, @Context PersonCorrelator personCorrelator,
                           HttpServletRequest servletRequest, @Context ACSPerfPeg acsPerfPeg,
                           @Context OverloadControllerService overloadControllerService,
                           @PathParam("bsid") String browserSessionId) {
        // Sets headers and servletRequest from arguments rather than from field injection;
        // everything else matches the first constructor, with isTestInstance left false.
        this.contactService = contactService;
        this.searchService = searchService;
        this.userService = userService;
        this.headers = headers;
        this.personCorrelator = personCorrelator;
        this.servletRequest = servletRequest;
        this.acsPerfPeg = acsPerfPeg;
        this.overloadControllerService = overloadControllerService;
        this.browserSessionId = browserSessionId;
    }

    public ContactResource(@Context ContactService contactService, @Context SearchService searchService,
                           @Context UserServiceIface userService, HttpHeaders headers,
                           @Context PersonCorrelator personCorrelator, boolean isTestInstance,
                           LongPollManager longPollManager, Request request, HttpServletRequest servletRequest,
                           @Context ACSPerfPeg acsPerfPeg,
                           @Context OverloadControllerService overloadControllerService,
                           @PathParam("bsid") String browserSessionId) {
        // Adds the isTestInstance flag, which lets the group endpoints bypass the license,
        // availability, overload and authorization block. This constructor does not call an
        // explicit super constructor.
        this.contactService = contactService;
        this.searchService = searchService;
        this.userService = userService;
        this.headers = headers;
        this.personCorrelator = personCorrelator;
        this.isTestInstance = isTestInstance;
        this.servletRequest = servletRequest;
        this.acsPerfPeg = acsPerfPeg;
        this.overloadControllerService = overloadControllerService;
        this.browserSessionId = browserSessionId;
    }

    ContactResource(@Context ContactService contactService, @Context SearchService searchService,
                    @Context UserServiceIface userService, HttpHeaders headers,
                    @Context PersonCorrelator personCorrelator, boolean isTestInstance,
                    LongPollManager longPollManager, Request request, HttpServletRequest servletRequest,
                    @Context ACSPerfPeg acsPerfPeg, @Context OverloadControllerService overloadControllerService,
                    String testParameter, @PathParam("bsid") String browserSessionId) {
        // Hands the long-poll manager, request and headers to LongPollRestResource so the
        // inherited longPoll can work outside the container. The extra testParameter gives this
        // constructor a signature distinct from the public one; its value is not read.
        super(longPollManager, request, headers);
        this.contactService = contactService;
        this.searchService = searchService;
        this.userService = userService;
        this.headers = headers;
        this.personCorrelator = personCorrelator;
        this.isTestInstance = isTestInstance;
        this.servletRequest = servletRequest;
        this.acsPerfPeg = acsPerfPeg;
        this.overloadControllerService = overloadControllerService;
        this.browserSessionId = browserSessionId;
    }

    /**
     * Get method of the resource.
     * 
     * Returns all the contacts of the user
     * 
     * @param userEmail
     *            the user email address or "self"
     * @throws WSException
     */
    @GET
    @Path("users/{userEmail}")
    @Produces({
        "application/vnd.jaltatia.acs.contacts.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contacts.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.contacts.v3+json; q=1.0",
        "application/json; q=0.9", "application/vnd.jaltatia.acs.error.v1+json"
    })
    public void getContacts(@PathParam("userEmail") String userEmail,
                            @QueryParam("predictive") boolean predictive,
                            @QueryParam("searchCriteria") List<String> searchCriteria,
                            @QueryParam("searchDirectory") boolean searchDirectory,
                            @QueryParam("after") long after,
                            @QueryParam("count") int count,
                            @Context SecurityContext securityContext, @Suspended AsyncResponse asyncResponse)
                                                                                                             throws WSException {

        // The gates run in a fixed order: license, then service availability (skipped in CSA
        // deployments), then overload. Each one can end the request before any user lookup or
        // datastore access happens.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);
        if (!AADSUtils.isCsaDeployment()) {
            LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method getContacts");
            AADSUtils.checkServiceAvalabilty();
        }
        // check LDAP overload status
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GET_CONTACTS)) {
            LOGGER.logBuilderWarn("CONTACT_SERVICE_GET_CONTACTS Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        // The searchCriteria list is never null here: JAX-RS injects an empty list for an absent
        // multi-valued query parameter, so the loop below simply does nothing.
        LOGGER.logBuilderInfo("getContacts method started");

        for (String s : searchCriteria) {
            LOGGER.logBuilderInfo("Input criteria for search   ", s);
        }

        // The result replaces userEmail, so "self" becomes the principal's address before the
        // registration lookup, the lock check and the notification identifier lookup use it.
        userEmail = validateUser(securityContext, userEmail);
        // Yields null in CSA deployments. ContactDataResource treats a null user as "sync state
        // unknown" and then never raises the not-yet-synchronized 503.
        User user = checkUserRegistration(userEmail, PegType.GET_CONTACT);

        // Only the CEException from the lock lookup is caught. The WSException built inside the
        // try passes through untouched, so a locked user gets 503 with a Retry-After header and no
        // failure peg.
        try {
            if (AADSUtils.isAADSInstall() && contactService.isUserLocked(userEmail)) {
                LOGGER.logBuilderInfo("User is currently under maintenance, so throwing 503: Service Unavailable (Retry later): ");
                Map<String, Object> headerMap = new HashMap<String, Object>();
                headerMap.put("Retry-After",
                    AADSUtils.getRetryAfterRandomNumber());
                throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
                    "503:Service Unavailable (Retry later)", headerMap);
            }
        } catch (CEException e) {
            // The service error keeps its own code, and PeopleServiceUtils picks the HTTP status
            // for it.
            acsPerfPeg.pegContactServiceGetContactsRequestFailure();
            throw new WSException(PeopleServiceUtils.getHttpResponseStatus(e.getErrorCe()),
                e.getErrorCe(), e.getErrorDetail(), e);
        }

        // Default count is 15 when none is given
        int returnResults = count <= 0 ? 15 : count;

        LOGGER.logBuilderFiner("getContacts method parameters: userEmail: ", userEmail, " predictive: ", predictive,
            " after: ", after, " count: ", returnResults, "searchCriteria : ", searchCriteria,
            "searchDirectory : ", searchDirectory, " quickSearch : ", false);

        // Only counts long-poll requests here. The header itself is read again by the inherited
        // long-poll code, not by this method.
        if (headers.getRequestHeader("Jaltatia-Request-Timeout") != null) {
            LOGGER.logBuilderFiner("Timeout Headers (Jaltatia-Request-Timeout)-",
                headers.getRequestHeader("Jaltatia-Request-Timeout"));
            acsPerfPeg.pegLongPoll();
        }

        // Passes quickSearch=false, so when criteria are present the search resource takes the
        // local or directory branch rather than the quick-search branch.
        responseGenerator(userEmail, predictive, after, returnResults, searchCriteria,
            searchDirectory, false, user, asyncResponse, browserSessionId);

    }

    /**
     * Returns the email that later calls must use: the principal's own address for "self", or the
     * given address once the principal is confirmed to be allowed to act for it.
     */
    private String validateUser(SecurityContext securityContext, String userEmail)
                                                                                  throws WSException {

        try {
            // The match is exact, so "Self" or "SELF" is treated as a literal address and goes
            // through the authorization check.
            if (!userEmail.equals("self")) {
                userService.isUserAuthorized(securityContext.getUserPrincipal(), userEmail);
            } else {
                userEmail = userService.getUserAddressFromPrincipal(securityContext.getUserPrincipal());
            }

        } catch (CEException e) {

            // handleCommunicationError always throws, so an LDAP communication failure ends as 503
            // and never reaches the 401 path below.
            if (e.getCause() instanceof CommunicationException) {
                acsPerfPeg.pegContactServiceGetContactsRequestFailure();
                handleCommunicationError(e);
            }
            
            // Map LDAP read time out exception to Service Unavailable
            if(!CommonUtils.isStringNullOrEmpty(e.getMessage()) && e.getMessage().contains("LDAP response read timed out")) {
                // Checked after the communication case, so only other CEExceptions whose message
                // mentions the LDAP read timeout become 503 instead of 401.
                throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007, "LDAP service Unavailabe: ");
            }

            LOGGER.error("Authorization Exception", e);
            acsPerfPeg.pegContactServiceGetContactsRequestUnAuthorized();
            // Every other authorization failure is audited with the principal and the requested
            // email, then reported as 401 with ERROR_CE_0000002.
            AUDIT_LOGGER
                .logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS, SecurityUtils
                    .getPrincipal(securityContext), "getContacts", null,
                    userEmail, null, null));
            throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                "UnAuthorised Request: ");
        }
        // For a non-self caller this is the address as given; the authorization call only
        // validates it and does not change it.
        return userEmail;
    }

    /**
     * Turns an LDAP communication failure into 503 ERROR_CE_4007. The randomized Retry-After value
     * presumably keeps clients from retrying all at the same moment; the method always throws.
     */
    private void handleCommunicationError(Exception e) throws WSException {
        LOGGER.error("Communication exception received from LDAP, Sending 503:Service Unavailable (Retry later): ");
        Map<String, Object> headerMap = new HashMap<String, Object>();
        headerMap.put("Retry-After",
            AADSUtils.getRetryAfterRandomNumber());
        throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
            "503:Service Unavailable (Retry later)", headerMap);
    }

    /**
     * Validate the parsing of search criteria.
     *
     * @param searchCriteriaInput
     * @param enhancedSearch
     * @return
     * @throws CEException
     */
    private static List<Criteria> validateAndParseSearchCriteria(List<String> searchCriteriaInput,
                                                                 boolean enhancedSearch,
                                                                 boolean agentSearch,
                                                                 boolean searchEndpointExtensions)
                                                                                                  throws CEException {

        // Parses entries such as ["FirstName","Smith"] into Criteria objects. Empty input is a
        // CEException, while format problems are IllegalArgumentException, which callers map
        // separately to 400 ERROR_CE_400000013.
        if (CommonUtils.isCollectionNullOrEmpty(searchCriteriaInput)) {
            throw new CEException(Error_CE.ERROR_CE_400000009, "Null searchCriteria");
        }

        // Output keeps the input order, one Criteria per entry, and is pre-sized to the input
        // count.
        final List<Criteria> searchCriteria = new ArrayList<Criteria>(searchCriteriaInput.size());

        for (String scInput : searchCriteriaInput) {

            LOGGER.logBuilderFiner("validateAndParseSearchCriteria for each search criteria "
                                   + scInput);
            // Removes brackets, double quotes, spaces and apostrophes from both ends only. For
            // example ["FirstName","Smith"] becomes FirstName","Smith, with the inner quotes left
            // for the per-part strip below.
            scInput = StringUtils.strip(scInput, "[]\" '");
            // The limit of 2 splits on the first comma only, so a value may itself contain commas:
            // ALL,Smith, Ann yields ALL and Smith, Ann.
            final String[] splitString = scInput.trim().split(",", 2);

            // An entry with no comma at all, such as FirstName, yields one part and is rejected
            // here.
            if (splitString.length != 2) {
                throw new IllegalArgumentException("Invalid Input criteria " + scInput);
            }

            // Rejects entries like ,Smith or FirstName, where one side is empty after the split.
            if (CommonUtils.isAnyStringsNullOrEmpty(splitString[0], splitString[1])) {
                throw new IllegalArgumentException("Input criteria cannot be empty.");
            }
            LOGGER.logBuilderFinest("Input criteria has valid number of arguments.");

            final List<String> spiltStringCriteria = new ArrayList<String>();
            // Strips each half again, so FirstName" becomes FirstName and "Smith becomes Smith.
            for (int index = 0; index < 2; ++index) {
                spiltStringCriteria.add(StringUtils.strip(splitString[index], "[]\" '"));
            }
            String criteriaAttribute = spiltStringCriteria.get(0);
            LOGGER.logBuilderFine("is it going to validate", criteriaAttribute);
            // Enhanced search is checked first and wins over the agent and extension flags. Its
            // list lookup is an exact, case-sensitive contains, unlike the equalsIgnoreCase
            // whitelist below.
            if (enhancedSearch) {
                if (!LDAPConstants.ENHANCED_SEARCH_CRITERIA_LIST.contains(criteriaAttribute)) {
                    throw new CEException(
                        Error_CE.ERROR_CE_400000013,
                        INVALID_INPUT_CRITERIA + "Name Location Department");
                }
            } else if (!searchEndpointExtensions && !agentSearch) {
                // Plain contact search accepts a fixed set of attribute names in any letter case,
                // for example firstname or PHONENUMBER.
                if (!criteriaAttribute.equalsIgnoreCase("PhoneNumber")
                    && !criteriaAttribute.equalsIgnoreCase("ALL")
                    && !criteriaAttribute.equalsIgnoreCase("FirstName")
                    && !criteriaAttribute.equalsIgnoreCase("LastName")
                    && !criteriaAttribute.equalsIgnoreCase("EmailAddress")
                    && !criteriaAttribute.equalsIgnoreCase("IMHandle")
                    && !criteriaAttribute.equalsIgnoreCase("Displayname")
                    && !criteriaAttribute.equalsIgnoreCase("Alias")
                    && !criteriaAttribute.equalsIgnoreCase("City")
                    && !criteriaAttribute.equalsIgnoreCase("Department")
                    && !criteriaAttribute.equalsIgnoreCase("VideoCapable")
                    && !"LoginID".equalsIgnoreCase(criteriaAttribute)
                    && !criteriaAttribute.equalsIgnoreCase("Terminal")) {
                    // The message lists every accepted attribute so that clients can correct the
                    // request.
                    throw new CEException(
                        Error_CE.ERROR_CE_400000012,
                        INVALID_INPUT_CRITERIA
                                + "PhoneNumber FirstName LastName EmailAddress IMHandle Displayname Alias City Department VideoCapable Terminal LoginID ALL");
                }
            } else if (!criteriaAttribute.equalsIgnoreCase("ALL")) {
                // Agent and extension searches accept only the ALL attribute (in any case);
                // anything else is ERROR_CE_400000013.
                throw new CEException(
                    Error_CE.ERROR_CE_400000013,
                    INVALID_INPUT_CRITERIA + "ALL");
            }
            LOGGER.logBuilderFine("Created criteria with ", criteriaAttribute, spiltStringCriteria.get(1));
            spiltStringCriteria.get(1).trim();
            // The attribute keeps the caller's letter case, for example firstname stays lowercase,
            // and the value is the stripped second half.
            final Criteria criteria = new Criteria(criteriaAttribute, spiltStringCriteria.get(1));
            searchCriteria.add(criteria);
        }

        // Every entry in the input has passed validation at this point; one bad entry fails the
        // whole list.
        return searchCriteria;
    }

    /**
     * Get method of the resource.
     * 
     * Returns the contact with the given identifier
     * 
     * @throws WSException
     */
    @GET
    @Path("{contactIdentifier}")
    @Produces({
        "application/vnd.jaltatia.acs.contact.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contact.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.contact.v3+json; q=1.0", "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json"
    })
    public Response getContact(
                               @PathParam("contactIdentifier") String contactId,
                               @Context SecurityContext securityContext) throws WSException {

        // Handles a single contact fetched by its numeric id; the owner is taken from the
        // principal, not from the path.
        LOGGER.logBuilderFine("In getContact: " + contactId);

        // Unlike getContacts, the availability check below is not skipped for CSA deployments.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

        LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method getContact");
        AADSUtils.checkServiceAvalabilty();

        // check LDAP overload status
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GET_CONTACT)) {
            LOGGER.logBuilderWarn("CONTACT_SERVICE_GET_CONTACT Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        long cId;
        try {
            // The id arrives as a String so that a non-numeric value can be answered with 400 and
            // field details. For example "12x", or a number outside the long range, is rejected
            // with ERROR_CE_400000011.
            cId = Long.parseLong(contactId);
        } catch (NumberFormatException nfe) {
            // Counted as an invalid request rather than a failure, because the client sent the bad
            // id.
            acsPerfPeg.pegContactServiceGetContactRequestInvalid();
            LOGGER.logBuilderError("NumberFormatException: " + nfe.getMessage());
            throw new WSException(
                Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000011,
                "Invalid Contactid :" + contactId,
                AADSUtils.prepareErrorFieldDetails("GET_CONTACT", "contactId", null, contactId));
        }

        // The principal name, not an email from the path, is what ContactService uses to check
        // ownership of the contact.
        String authorizedPrincipalName = SecurityUtils.getPrincipal(securityContext);

        LOGGER.logBuilderFine("getContacts method parameters: authorizedPrincipalName: ",
            authorizedPrincipalName);

        // Runs synchronously on the request thread, unlike getContacts, which goes through long
        // polling.
        GetResource resource = new GetSingleContactResource(contactService, cId,
            authorizedPrincipalName, securityContext, acsPerfPeg,
            browserSessionId);
        ((GetSingleContactResource) resource).validateRequest(cId);
        // validateRequest runs first, so a locked user gets 503 before any contact read.
        // processRequest then returns the contact with bsid already substituted into its URLs.
        Contact contact = (Contact) resource
            .processRequest();
        LOGGER.logBuilderFiner("End: getContact - ", contactId);
        // Any service error surfaced as WSException from processRequest, so only a successful read
        // reaches this point.
        return Response.ok().entity(contact).build();
    }

    /**
     * Search variant used by the quick, VDN and quick-sync endpoints. It builds a search resource
     * when the SearchRequest has criteria, and otherwise a plain contact-page resource for the
     * user.
     */
    private void responseGenerator(String userEmail, long after, Integer count, User user,
        SearchRequest searchRequest, AsyncResponse asyncResponse, boolean asyncQuickSearch, String memberId,
        StringBuilder searchIdBuilder, String bsid, boolean isvdnSearch, boolean asyncVdnSearch)
                                                                                              throws WSException {

        // Declared here and filled in the try so that a lookup failure can be turned into 500
        // before any long-poll work starts.
        String notificationIdentifier = null;
        try {
            // Keys the long poll to this user's notification channel, so changes to the user's
            // data can end a waiting request.
            notificationIdentifier = contactService.getNotificationIdentifier(userEmail);
        } catch (CEException e) {
            LOGGER.error("Error in deleteContactGroups", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
                e.getErrorDetail(), e);
        }

        LongPollDataResource resource;
        // A null SearchRequest or one with an empty criteria list falls through to
        // ContactDataResource, so quick-sync without criteria returns the normal first page of
        // contacts.
        if (searchRequest != null && !CommonUtils.isCollectionNullOrEmpty(searchRequest.getSearchCriteria())) {
            LOGGER.logBuilderFiner("Starting contact search for user Email ", userEmail,
                " owned by memberId ", memberId, " having criteria", searchRequest);
            // The two constructions differ only in the isQuickSearch and isVDNSearch flags. VDN
            // sets only isVDNSearch, everything else sets only isQuickSearch, and getResource
            // checks quick before VDN.
            if (isvdnSearch) {
                resource = new SearchContactDataResource(userEmail, count, searchRequest, false, null, false,
                    asyncQuickSearch, memberId, searchIdBuilder, bsid, true, asyncVdnSearch);
            } else {
                resource = new SearchContactDataResource(userEmail, count, searchRequest, false, null, true,
                    asyncQuickSearch, memberId, searchIdBuilder, bsid, false, asyncVdnSearch);
            }
        } else {
            // The user is passed as given; the search endpoints pass null here, which turns off
            // the not-yet-synchronized 503 in ContactDataResource.
            resource = new ContactDataResource(headers, after, userEmail, user, count, servletRequest, bsid);
        }

        // Logs only at FINER; the lookup inside can store a new last-update date when none exists
        // yet.
        logLongPollBefore(userEmail);

        // getSession() creates an HTTP session if the request has none, so this log line can
        // create one.
        LOGGER.fine("HttpSession ID: " + servletRequest.getSession().getId());
        // The data resource's getResource may run during this call; for asynchronous quick and VDN
        // searches, that run is what appends the search id to searchIdBuilder for the caller.
        requestWithNotifications(notificationIdentifier, resource, asyncResponse);
        // Still suspended means longPoll did not answer at once and is waiting on the notification
        // channel, which is counted as a long-poll wait.
        if (asyncResponse.isSuspended()) {
            acsPerfPeg.pegLongPollWait();
        }
        logLongPollAfter(userEmail);

        LOGGER.logBuilderFine("End getContacts method for user", userEmail);
    }

    /**
     * Builds the message only when FINER is enabled, because each lookup is a datastore call; a
     * failed lookup is logged rather than failing the request.
     */
    private void logLongPollBefore(String userEmail) {
        if (LOGGER.isFinerEnabled()) {
            try {
                // getLastUpdateDateImpl stores the current time when the user has no date yet, so
                // enabling FINER can initialise that date earlier than a long poll would.
                String message = "Before longpoll call:: UserEmail-LastUpdatedTime-Version: " + userEmail + "-"
                                 + getLastUpdateDateImpl(userEmail) + "-" + getVersionStringImpl(userEmail);
                LOGGER.finer(message);
            } catch (LongPollResourceException e) {
                LOGGER.finer(e);
            }
        }
    }

    /**
     * Returns the registered user for later sync checks and searches. In CSA deployments it
     * returns null without any lookup, so callers must accept a null user.
     */
    private User checkUserRegistration(String userEmail, PegType peg) throws WSException {
        if (AADSUtils.isCsaDeployment()) {
            return null;
        }
        try {
            // The lookup is by email address, so callers must pass the resolved address, not
            // "self".
            User user = userService.findUserBasedOnEmailAddress(userEmail);
            // An unknown user is a client error: the caller's invalid peg is bumped and 400
            // ERROR_CE_400000008 asks the client to run resource discovery.
            if (null == user) {
                peg.incrementPegInvalid(acsPerfPeg);
                LOGGER.error(Error_CE.ERROR_CE_400000008.getErrorCode()
                             + " User is not registered, please do resource discovery for " + userEmail);
                // This WSException is not caught by the CEException handler below, so it reaches
                // the caller as 400.
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000008,
                    "User is not registered, please do resource discovery");
            }
            return user;
        } catch (CEException e) {
            // Lookup failures bump the caller's failure peg through PegType and become 500 with
            // ERROR_CE_0000000; the original detail goes only to the log.
            peg.incrementPegFailure(acsPerfPeg);
            LOGGER.error(Error_CE.ERROR_CE_0000000.getErrorCode() + " User could not be found for " + userEmail, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_0000000,
                "User could not be found");
        }
    }

    /**
     * List variant used by getContacts. With query criteria it runs a local or directory search;
     * otherwise it pages through the user's contacts starting after the given id.
     */
    private void responseGenerator(String userEmail, Boolean predictive, long after, Integer count,
        List<String> searchCriteria, boolean searchDirectory, boolean quickSearch, User user,
        AsyncResponse asyncResponse, String bsid) throws WSException {

        String notificationIdentifier = null;
        try {
            notificationIdentifier = contactService.getNotificationIdentifier(userEmail);
        } catch (CEException e) {
            LOGGER.error("Error in deleteContactGroups", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
                e.getErrorDetail(), e);
        }

        // Stays null when no criteria are given; only the search branch parses and uses it.
        List<Criteria> criteria = null;
        LongPollDataResource resource;
        if (!CommonUtils.isCollectionNullOrEmpty(searchCriteria)) {
            try {
                // Uses plain-search rules: neither enhanced, agent nor extension, so the attribute
                // must be on the fixed whitelist.
                criteria = validateAndParseSearchCriteria(searchCriteria, false, false, false);
            } catch (IllegalArgumentException e) {
                // Both parse failures count as an invalid search, not a failed one, because the
                // client input is at fault.
                acsPerfPeg.pegContactServiceSearchContactRequestInvalid();
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000013,
                    e.getMessage(), e);
            } catch (CEException e) {
                acsPerfPeg.pegContactServiceSearchContactRequestInvalid();
                // Keeps the parser's error code, such as ERROR_CE_400000012 for an unknown
                // attribute, under a fixed message.
                throw new WSException(Response.Status.BAD_REQUEST, e.getErrorCe(),
                    "failed to parse criteria ", e);
            }
            LOGGER.logBuilderInfo("Starting contact search for user Email ", userEmail, "having criteria",
                searchCriteria);
            // The searchDirectory flag comes from the caller, which selects a directory search or
            // a search of the user's own contacts inside getResource.
            resource = new SearchContactDataResource(userEmail, count, null, searchDirectory, criteria,
                quickSearch, false, null, null, bsid, false, false);
        } else {
            // after and count drive paging: the page starts after contact id `after` and holds at
            // most `count` entries.
            resource = new ContactDataResource(headers, after, userEmail, user, count, servletRequest, bsid);
        }

        logLongPollBefore(userEmail);

        LOGGER.fine("HttpSession ID: " + servletRequest.getSession().getId());
        // Same long-poll hand-off as the search variant; search results are computed inside
        // getResource each time it runs.
        requestWithNotifications(notificationIdentifier, resource, asyncResponse);
        if (asyncResponse.isSuspended()) {
            acsPerfPeg.pegLongPollWait();
        }
        logLongPollAfter(userEmail);

        LOGGER.finer("End getContacts method");
    }

    /**
     * Mirror of logLongPollBefore, run once longPoll has returned or suspended; it has the same
     * FINER-only lookups and side effect.
     */
    private void logLongPollAfter(String userEmail) {
        if (LOGGER.isFinerEnabled()) {
            try {
                StringBuilder sb = new StringBuilder("After longpoll call:: UserEmail-LastUpdatedTime-Version: ")
                    .append(userEmail).append("-").append(getLastUpdateDateImpl(userEmail)).append("-")
                    .append(getVersionStringImpl(userEmail));
                LOGGER.finer(sb.toString());
            } catch (LongPollResourceException e) {
                LOGGER.finer(e);
            }
        }
    }

    /**
     * Static, so it carries its own references to the service and the pegs. It needs
     * validateRequest before processRequest to keep the lock check ahead of the read.
     */
    protected static class GetSingleContactResource implements GetResource {

        private final ContactService contactService;
        private final long contactId;
        private final String authorizedPrincipalName;
        private final SecurityContext securityContext;
        private final ACSPerfPeg acsPerfPeg;
        private final String bsid;

        public GetSingleContactResource(ContactService contactService, long contactId,
            String authorizedPrincipalName, SecurityContext securityContext,
            ACSPerfPeg acsPerfPeg, String bsid) {
            this.contactService = contactService;
            this.contactId = contactId;
            this.authorizedPrincipalName = authorizedPrincipalName;
            this.securityContext = securityContext;
            this.acsPerfPeg = acsPerfPeg;
            this.bsid = bsid;
        }

        /**
         * Fetches one contact on behalf of the principal, fills the browser session id into its
         * URLs, and records timing only on success.
         */
        @Override
        public Object processRequest() throws WSException {
            LOGGER.finer("Start GetSingleContactResource  processRequest");
            Contact respContact = null;
            // Wall-clock start time; the time spent substituting URLs is included in the measured
            // response time.
            long startTime = System.currentTimeMillis();
            try {
                respContact = contactService
                    .getContact(this.authorizedPrincipalName, this.contactId);
                List<Contact> contactList = new ArrayList<Contact>();
                // Wraps the single contact in a list because addBrowserSessionIdToUrls works on
                // lists; the contact is changed in place, so respContact carries the updated URLs.
                contactList.add(respContact);
                LOGGER.logBuilderWarn("Adding browser session in GetSingleContactResource");
                addBrowserSessionIdToUrls(contactList, bsid);
            } catch (CEException e) {
                // The error codes steer the pegs: ERROR_CE_0000002 is an unauthorized access and
                // is audited with the contact id, ERROR_CE_3000001 counts as invalid, and
                // everything else as a failure.
                if (e.getErrorCe() == Error_CE.ERROR_CE_0000002) {
                    acsPerfPeg.pegContactServiceGetContactRequestUnAuthorized();
                    AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                        SecurityUtils.getPrincipal(this.securityContext),
                        "getContact", null, contactId, null, null));
                } else if (e.getErrorCe() == Error_CE.ERROR_CE_3000001) {
                    acsPerfPeg.pegContactServiceGetContactRequestInvalid();
                } else {
                    acsPerfPeg.pegContactServiceGetContactRequestFailure();
                }
                // The status comes from the error code through PeopleServiceUtils, so the same
                // code gives the same HTTP status on every endpoint.
                throw new WSException(PeopleServiceUtils.getHttpResponseStatus(e.getErrorCe()),
                    e.getErrorCe(), e.getErrorDetail(), e);
            }

            long respTime = System.currentTimeMillis() - startTime;
            // Reached only on success, so slow failures never count against the threshold.
            if (respTime > DConst.CONTACTSVC_GETCONTACT_RESPONSE_THRESHHOLD) {
                acsPerfPeg.pegContactServiceGetContactRequestProcessTimeAboveThreshold();
            }
            LOGGER.logBuilderFinest("AcsPerfPeg :ContactServiceGetContact ", acsPerfPeg, " respTime : ",
                respTime, " StartTime : ", startTime);
            // Records the time under a named histogram bin as well as under the process-time
            // counter.
            acsPerfPeg.pegBinMs(respTime, "ContactServiceGetContact");
            acsPerfPeg.pegContactServiceGetContactRequestProcessTime(respTime);
            acsPerfPeg.pegContactServiceGetContactRequestSuccess();
            LOGGER.finer("End GetSingleContactResource  method");
            return respContact;
        }

        /**
         * Rejects requests for a locked user with 503 in AADS installs; other installs skip the
         * lookup entirely.
         */
        private void validateRequest(long contactId) throws WSException {
            try {
                if (AADSUtils.isAADSInstall()) {
                    boolean serviceUnavailable = false;
                    // The lock is looked up by contact id, so the service has to find the
                    // contact's owner to answer.
                    if (contactService.isUserLocked(contactId)) {
                        LOGGER.logBuilderInfo("User is currently under maintenance, so throwing 503: Service Unavailable (Retry later): ");
                        serviceUnavailable = true;
                    }
                    if (serviceUnavailable) {
                        Map<String, Object> headerMap = new HashMap<String, Object>();
                        headerMap.put("Retry-After",
                            AADSUtils.getRetryAfterRandomNumber());
                        // Not caught by the CEException handler below, so the 503 and its
                        // Retry-After reach the client unchanged.
                        throw new WSException(Response.Status.SERVICE_UNAVAILABLE,
                            Error_CE.ERROR_CE_4007, "503:Service Unavailable (Retry later)",
                            headerMap);
                    }
                }
            } catch (CEException ceEx) {
                // A failed lock lookup is counted under the getContacts failure peg and mapped to
                // a status through PeopleServiceUtils.
                acsPerfPeg.pegContactServiceGetContactsRequestFailure();
                throw new WSException(
                    PeopleServiceUtils.getHttpResponseStatus(ceEx.getErrorCe()),
                    ceEx.getErrorCe(), ceEx.getErrorDetail(), ceEx);
            }
        }
    }

    /*
     * Reads one page of contacts of the user, starting after the given contact id.
     */
    protected static class GetContactsResource implements GetResource {

        private final ContactService contactService;
        private final String userEmail;
        private final int count;
        private final long offsetContactId;
        private final ACSPerfPeg acsPerfPeg;
        private final String bsid;

        /**
         * `after` is stored as the offset contact id; the page begins after that id, so 0 starts
         * from the first contact.
         */
        public GetContactsResource(ContactService contactService, String userEmail, long after,
            int count, ACSPerfPeg acsPerfPeg, String bsid) {
            this.contactService = contactService;
            this.userEmail = userEmail;
            this.count = count;
            this.offsetContactId = after;
            this.acsPerfPeg = acsPerfPeg;
            this.bsid = bsid;
        }

        @Override
        public Object processRequest() throws WSException {

            if (LOGGER.isFinerEnabled()) {
                LOGGER.finer("GetContactsResource: processRequest");
            }

            // Start time for the timing pegs; the bsid substitution and the list trimming are
            // counted in it.
            long startTime = System.currentTimeMillis();
            // Filled only on success; on a service error the method throws before returning it.
            Contacts result = new Contacts();
            try {
                /*
                 * Read one contact more than requested to find out whether
                 * there are more results
                 */
                int modifiedCnt = count + 1;
                // Asking for one extra contact is how hasMoreResults is known without a second
                // query.
                LOGGER.logBuilderFinest("Actual count :", count, " , Modified Count :- ", modifiedCnt);

                // With count 15 the service is asked for up to 16 contacts starting after
                // offsetContactId.
                List<Contact> contactList = contactService.getContacts(this.userEmail,
                    this.offsetContactId,
                    modifiedCnt);
                // Substitution runs on every fetched contact, including the extra one that is
                // trimmed off below.
                addBrowserSessionIdToUrls(contactList, bsid);
                LOGGER.logBuilderFinest("Number of contact returned :- ",
                    contactList.size());

                int resultCnt = contactList.size();
                // Trace with count 15: 16 fetched gives resultLimit 15 and hasMoreResults true; 9
                // fetched gives 9 and false; 15 fetched gives 15 and false.
                int resultLimit = resultCnt > count ? count : resultCnt;

                LOGGER.logBuilderFinest("Final result count to be returned :",
                    resultLimit);
                // subList is a view backed by contactList, so the page shares its elements with
                // the fetched list.
                result.setContacts(contactList.subList(0, resultLimit));
                result.setUserEmail(this.userEmail);
                // More results exist only if the service returned more than count, that is, the
                // extra probe contact.
                result.setHasMoreResults(resultCnt > count);
                LOGGER.logBuilderInfo("hasMoreResults value :-  ",
                    result.isHasMoreResults());
                if (LOGGER.isFinerEnabled()) {
                    LOGGER.logBuilderFiner(
                        "GetNonPredictiveContactsResource: processRequest: result.size-",
                        result.getContacts().size());
                }
            } catch (CEException e) {
                // All service errors count as getContacts failures here; the status comes from the
                // error code.
                acsPerfPeg.pegContactServiceGetContactsRequestFailure();
                throw new WSException(PeopleServiceUtils.getHttpResponseStatus(e.getErrorCe()),
                    e.getErrorCe(),
                    e.getErrorDetail(), e);
            }

            // Timing pegs are written only on the success path.
            long respTime = System.currentTimeMillis() - startTime;
            if (respTime > DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD) {
                acsPerfPeg.pegContactServiceGetContactsRequestProcessTimeAboveThreshold();
            }
            LOGGER.logBuilderFinest("AcsPerfPeg : GetContacts",
                acsPerfPeg, " ResponseTime : ",
                respTime, " StartTime : ", startTime);
            // Recorded under its own histogram bin alongside the request-time counter.
            acsPerfPeg.pegBinMs(respTime, "ContacServiceGetContacts");
            acsPerfPeg.pegContactServiceGetContactsRequestProcessTime(respTime);
            acsPerfPeg.pegContactServiceGetContactsRequestSuccess();

            LOGGER.logBuilderFinest("List of contacts resturned: ",
                result);
            // The Contacts object carries the page, the owner email and the hasMoreResults flag.
            return result;
        }

    }

    /**
     * Non-static because it uses the enclosing resource's contactService, acsPerfPeg and version
     * and date helpers. It keeps the last non-empty page so that repeated getResource calls during
     * a long poll reuse it.
     */
    protected class ContactDataResource extends LongPollDataResource {

        /**
         * Starts as a fresh Contacts object, which counts as no cache while its list is empty;
         * after a fetch it holds the returned page.
         */
        private Contacts cachedContacts = new Contacts();
        private final String userEmail;
        private final HttpHeaders httpHeaders;
        private final Long after;
        private final Integer count;
        private Map<PersonIndexType, String> searchTypeValue;
        private Boolean searchDirectory = false;
        private final HttpServletRequest request;
        /**
         * Built lazily on the first uncached fetch unless setService supplied one first; it is
         * then kept for later fetches.
         */
        private GetResource resourceService;
        /**
         * Null in CSA deployments and for search callers, which turns off the not-yet-synchronized
         * check.
         */
        private User user;
        private final String bsid;

        /**
         * `after` and count are boxed; they are unboxed when the page reader is built, so both
         * must be non-null by then.
         */
        public ContactDataResource(HttpHeaders httpHeaders, Long after, String userEmail, User user, Integer count,
            HttpServletRequest request,
            String bsid) {
            this.httpHeaders = httpHeaders;
            this.userEmail = userEmail;
            this.count = count;
            this.request = request;
            this.after = after;
            this.user = user;
            this.bsid = bsid;
        }

        /**
         * Setting the cache to null forces the next getResource to call the service again.
         */
        public void clearDataObjectCache() {
            this.cachedContacts = null;
        }

        /**
         * Returns the cached page when it has contacts, otherwise a fresh page, and remembers what
         * it returned for the next call.
         */
        public Object getResource() throws LongPollResourceException {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("ContactDataResource: getResource");
            }

            Contacts result = null;

            // An exception here leaves the previous cache untouched, because the assignment below
            // never runs.
            result = handleNonPredictiveContacts(this.cachedContacts);

            this.cachedContacts = result;
            return result;
        }

        /**
         * Serves the cache when it is non-empty; otherwise it reads a page through resourceService
         * and applies the not-yet-synchronized rule.
         */
        private Contacts handleNonPredictiveContacts(Contacts cachedContacts)
                                                                             throws LongPollResourceException {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("ContactDataResource: Non-predictive contacts");
            }

            Contacts result;
            // A null cache, or one with an empty list, is treated the same way and leads to a
            // service read.
            if (cachedContacts != null && !cachedContacts.getContacts().isEmpty()) {

                LOGGER.logBuilderFiner("Cached contacts resturned: ",
                    cachedContacts);
                result = cachedContacts;
            } else {
                // Created only once per data resource, so later fetches reuse the same after and
                // count values.
                if (this.resourceService == null) {
                    resourceService = new GetContactsResource(contactService, this.userEmail,
                        this.after,
                        this.count, acsPerfPeg, bsid);
                }

                try {
                    // Service errors already come back as WSException; they are wrapped so that
                    // the long-poll base class can carry them.
                    result = (Contacts) this.resourceService.processRequest();
                    LOGGER.logBuilderFiner(" contacts resturned: ", result);
                } catch (WSException e) {
                    // requestWithNotifications later unwraps this and maps the inner status.
                    throw new LongPollResourceException(e);
                }
                // Contacts of the user are not yet synchronized, ask the client to retry later
                if ((this.user != null) && (this.user.getLastDrsSyncTime() == 0l)
                    && (result != null) && (result.getContacts() != null)
                    && (result.getContacts().isEmpty())) {
                    // A registered user whose last DRS sync time is 0, with an empty page, has not
                    // had contacts fetched yet, so the client is told to retry instead of seeing
                    // an empty list.
                    LOGGER.info("Throwing 503-retry header as contacts are not yet grabbed for user : "
                                + this.user.getEmail());
                    // Random Retry-After from AADSUtils; requestWithNotifications replaces this
                    // 503 with a new one that has its own Retry-After.
                    Map<String, Object> headerMap = new HashMap<String, Object>();
                    headerMap.put("Retry-After",
                        AADSUtils.getRetryAfterRandomNumber());
                    WSException exception = new WSException(Response.Status.SERVICE_UNAVAILABLE,
                        Error_CE.ERROR_CE_4007,
                        "503:Service Unavailable (Retry later)", headerMap);
                    // Thrown before getResource stores the result, so the empty page never enters
                    // the cache.
                    throw new LongPollResourceException(exception);
                }

            }
            // A non-empty result returned here becomes the cache in getResource.
            return result;
        }

        /**
         * Keyed by user email alone, so every contact resource for the same user shares one
         * version marker.
         */
        public String getVersionString() throws LongPollResourceException {
            return getVersionStringImpl(this.userEmail);
        }

        /**
         * The helper creates and stores a date the first time it finds none, so this call can
         * write to the store.
         */
        public Date getLastUpdateDate() throws LongPollResourceException {
            return getLastUpdateDateImpl(this.userEmail);
        }

        /**
         * Replaces the reader used on the next uncached fetch; without a call,
         * handleNonPredictiveContacts builds a GetContactsResource.
         */
        public void setService(GetResource resourceService) {
            this.resourceService = resourceService;
        }

        // Maximum number of entries shown in the string representation
        private static final int MAX_LEN = 10;


        /**
         * Caps the searchTypeValue entries shown at MAX_LEN, 10, so a large map does not flood the
         * log.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // The map entries go through the capped helper below; the cached contacts are printed
            // through their own toString.
            builder.append("ContactDataResource [cachedContacts=").append(this.cachedContacts).append(", userEmail=")
                .append(this.userEmail).append(", userEmail=").append(this.userEmail).append(", httpHeaders=")
                .append(this.httpHeaders).append(", count=").append(this.count).append(", searchTypeValue=")
                .append(this.searchTypeValue != null ? toString(this.searchTypeValue.entrySet(), MAX_LEN) : null)
                .append(", searchDirectory=").append(this.searchDirectory).append(']');
            return builder.toString();
        }

        /**
         * Prints at most maxLen items in brackets with no marker for the rest: 12 entries with
         * maxLen 10 print the first 10 as [a, b, ...].
         */
        private String toString(Collection<?> collection, int maxLen) {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            int i = 0;
            // The loop stops when either the iterator runs out or i reaches maxLen, so an empty
            // collection prints as [].
            for (Iterator<?> iterator = collection.iterator(); iterator.hasNext() && i < maxLen; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(iterator.next());
            }
            builder.append(']');
            return builder.toString();
        }

        /**
         * Null when the resource was built without a request; otherwise getSession() creates a
         * session if none exists.
         */
        public String getSessionId() {
            return (this.request == null) ? null : this.request.getSession().getId();
        }

    }

    /**
     * The user's entity tag serves as the long-poll version string, so a change in the tag tells
     * the poll that contacts have changed.
     */
    public String getVersionStringImpl(String userEmail) throws LongPollResourceException {
        try {
            // Looked up on every call, with no caching here.
            return contactService.getEntityTag(userEmail);
        } catch (CEException e) {
            // Wrapped whole, so requestWithNotifications can inspect its message and contents.
            throw new LongPollResourceException(e);
        }
    }

    /**
     * Group long polls use a separate version marker from contacts, so group changes and contact
     * changes are tracked on their own.
     */
    public String getVersionStringContactGroupImpl(String userEmail) throws LongPollResourceException {
        return contactService.getEntityGroupContacts(userEmail);
    }

    /**
     * Returns the user's stored last-update date and stamps the current time when there is none,
     * so later calls return that same date instead of a new "now" each time.
     */
    public Date getLastUpdateDateImpl(String userId) throws LongPollResourceException {

        try {
            Date lastUpdatedDate = contactService.getLastUpdatedDate(userId);
            // A missing date is created once; after it is stored, the next call finds it and
            // returns it unchanged.
            if (lastUpdatedDate == null) {
                lastUpdatedDate = new Date();
                contactService.setLastUpdatedDate(userId, lastUpdatedDate);
            }

            return lastUpdatedDate;
        } catch (CEException e) {
            // Keeps the service error code and detail for the status mapping in
            // requestWithNotifications.
            throw new LongPollResourceException(e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    /**
     * Same create-on-first-read rule as getLastUpdateDateImpl, but kept in the separate
     * contact-group date entry.
     */
    public Date getLastUpdateDateContactGroupImpl(String userId)
                                                                throws LongPollResourceException {

        try {
            // Reads the group date, which is independent of the contact date for the same user.
            Date lastUpdatedDate = contactService.getLastUpdatedDateContactGroup(userId);
            if (lastUpdatedDate == null) {
                lastUpdatedDate = new Date();
                contactService.setLastUpdatedDateForContactGroup(userId, lastUpdatedDate);
            }

            return lastUpdatedDate;
        } catch (CEException e) {
            throw new LongPollResourceException(e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    /**
     * Update method of the resource. Updates a single contact.
     *
     * @param contacts
     * @param securityContext
     * @return the updated contact
     * @throws WSException
     */
    @PUT
    @Produces({
        "application/vnd.jaltatia.acs.contact.v1+json; q=1.0", "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json", "application/vnd.jaltatia.acs.contact.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.contacts.v3+json; q=1.0", "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json"
    })
    public Response updateContact(Contacts contacts, @Context SecurityContext securityContext)
                                                                                             throws WSException {
        // The order is license, availability, then body shape; this endpoint has no overload check
        // of its own.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);
        LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method updateContact");
        AADSUtils.checkServiceAvalabilty();

        // Checked before anything else, so two or more contacts in the body give 400
        // ERROR_CE_400000014 even without a user email.
        if (null != contacts && !CommonUtils.isCollectionNullOrEmpty(contacts.getContacts())
            && contacts.getContacts().size() > 1) {
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000014,
                "Invalid contact input: Update contact supports only single contact to update");
        }

        // Stays null unless the add-or-update branch below succeeds.
        Contact contact = null;
        // Needs a non-empty contact list and a userEmail in the body; otherwise the request falls
        // through to the invalid peg and a 400 at the end.
        if (contacts != null && !CommonUtils.isCollectionNullOrEmpty(contacts.getContacts())
            && !CommonUtils.isStringNullOrEmpty(contacts.getUserEmail())) {
            // The owner comes from the body, with no "self" resolution, so clients must send the
            // real address.
            String userEmail = contacts.getUserEmail();
            LOGGER.logBuilderFiner("Update contact : ", contacts, " - userEmail - ", userEmail);
            try {
                // Same authorization outcome as validateUser but with update pegs: a communication
                // failure becomes 503, anything else is audited and becomes 401.
                userService.isUserAuthorized(SecurityUtils.getPrincipal(securityContext), userEmail);
            } catch (CEException e) {
                if (e.getCause() instanceof CommunicationException) {
                    acsPerfPeg.pegContactServiceUpdateRequestFailed();
                    // Always throws, so the 401 lines below are not reached for communication
                    // failures.
                    handleCommunicationError(e);
                }
                LOGGER.error("Authorization Exception", e);
                acsPerfPeg.pegContactServiceUpdateRequestUnAuthorized();
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "add/Update Contacts", null, userEmail, null,
                    null));
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "UnAuthorised Request: ");
            }

            // The returned user is not needed here; the call only enforces registration and bumps
            // the update pegs on failure.
            checkUserRegistration(userEmail, PegType.UPDATE_CONTACT);

            try {
                // isPut=true makes processUpdateRequest call updateContact. A contact without an
                // id still goes to processAddRequest, so a PUT without an id adds a contact.
                AddContactsResource resource = new AddContactsResource(contactService, userEmail,
                    contacts.getContacts().get(0), true, acsPerfPeg, browserSessionId);
                // Validated as an update, so a surname is not required.
                resource.validateRequest(contacts.getContacts().get(0), true);
                contact = (Contact) resource.processRequest();
            } catch (WSException e) {
                // A WSException from validation or processing is pegged as a failed update and
                // rethrown unchanged.
                acsPerfPeg.pegContactServiceUpdateRequestFailed();
                LOGGER.logException(e, e.getErrorDetail());
                throw e;
            } catch (Exception e) {
                acsPerfPeg.pegContactServiceUpdateRequestFailed();
                LOGGER.error("Exception: ", e);
                // Any other exception is reported as 503 SERVICE_UNAVAILABLE with ERROR_CE_0000000
                // and the exception message.
                throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_0000000,
                    "Unexpected error occurred: " + e.getMessage(), e);
            }
            LOGGER.logBuilderFiner("End: AddContact - ", contact);
            return Response.ok().entity(contact).build();
        }
        // Reached for a null body, an empty contact list or a missing userEmail.
        acsPerfPeg.pegContactServiceUpdateRequestInvalid();
        throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000015,
            "Invalid contact input: Contact list or User Email is Empty");
    }

    /**
     * Add method of the resource. Adds a single contact, or updates it when
     * the contact carries an id.
     *
     * @param contacts
     * @param securityContext
     * @return the added or updated contact
     * @throws WSException
     */
    @POST
    @Produces({
        "application/vnd.jaltatia.acs.contact.v1+json; q=1.0", "application/vnd.jaltatia.acs.contact.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.contacts.v3+json; q=1.0", "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json"
    })
    public Response addContacts(Contacts contacts, @Context SecurityContext securityContext)
                                                                                           throws WSException {
        // Same gates as updateContact; the overload bucket is then chosen by whether the contact
        // carries an id.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);
        LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method addContacts");
        AADSUtils.checkServiceAvalabilty();

        // More than one contact gives 400 ERROR_CE_400000016 before any further checks.
        if (null != contacts && !CommonUtils.isCollectionNullOrEmpty(contacts.getContacts())
            && contacts.getContacts().size() > 1) {
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000016,
                "Invalid contact input: Add contact supports only single contact to add. ");
        }

        Contact contact = null;
        // Requires a non-empty contact list and a userEmail; anything else falls through to the
        // invalid peg and 400 ERROR_CE_400000015.
        if (contacts != null && !CommonUtils.isCollectionNullOrEmpty(contacts.getContacts())
            && !CommonUtils.isStringNullOrEmpty(contacts.getUserEmail())) {
            // Exactly one contact exists at this point, so index 0 is the whole request.
            Contact c = contacts.getContacts().get(0);
            boolean isUpdateRequest = false;
            // check overload status of update or add
            if (null != c.getId() && !CommonUtils.isStringNullOrEmpty(c.getId().getValue())) {
                // An id with a non-empty value makes this an update: the update overload bucket is
                // checked and validation skips the surname rule.
                isUpdateRequest = true;
                if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_UPDATE_CONTACT)) {
                    LOGGER.logBuilderFine("CONTACT_SERVICE_UPDATE_CONTACT Service Overloaded . Returning 503");
                    AADSUtils.handleOverLoadCondition();
                }
            } else if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_ADD_CONTACT)) {
                // New contacts are throttled under the add bucket, separately from updates.
                LOGGER.logBuilderFine("CONTACT_SERVICE_ADD_CONTACT Service Overloaded . Returning 503");
                AADSUtils.handleOverLoadCondition();
            }

            // Taken from the body with no "self" resolution, as in updateContact.
            String userEmail = contacts.getUserEmail();
            LOGGER.logBuilderFiner("Add/Update contact : ", contacts, " - userEmail - ", userEmail);
            try {
                // Authorization failures are counted under the add pegs even when the contact
                // carries an id.
                userService.isUserAuthorized(SecurityUtils.getPrincipal(securityContext), userEmail);
            } catch (CEException e) {
                if (e.getCause() instanceof CommunicationException) {
                    acsPerfPeg.pegContactServiceAddRequestFailed();
                    handleCommunicationError(e);
                }
                LOGGER.error("Authorization Exception", e);
                acsPerfPeg.pegContactServiceAddRequestUnAuthorized();
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "add/Update Contacts", null, userEmail, null,
                    null));
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "UnAuthorised Request: ");
            }

            // Registration is checked after authorization, with add pegs.
            checkUserRegistration(userEmail, PegType.ADD_CONTACT);

            try {
                // isPut=false makes an id-bearing contact go through updateContacts, while a
                // contact without an id is added.
                AddContactsResource resource = new AddContactsResource(contactService, userEmail,
                    contacts.getContacts().get(0), false, acsPerfPeg, browserSessionId);
                // The flag computed above decides whether the surname is mandatory.
                resource.validateRequest(contacts.getContacts().get(0), isUpdateRequest);
                contact = (Contact) resource.processRequest();
            } catch (WSException e) {
                // Rethrown unchanged after pegging, so validation 400s, 409 conflicts and 503s
                // keep their status.
                acsPerfPeg.pegContactServiceAddRequestFailed();
                LOGGER.logException(e, e.getErrorDetail());
                throw e;
            } catch (Exception e) {
                // Other exceptions become 500 ERROR_CE_0000000, unlike updateContact, which
                // answers 503 for the same case.
                acsPerfPeg.pegContactServiceAddRequestFailed();
                LOGGER.error("Exception: ", e);
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_0000000,
                    "Unexpected error occurred: " + e.getMessage(), e);
            }
            LOGGER.logBuilderFiner("End: AddContact - ", contact);
            return Response.ok().entity(contact).build();
        }
        // Reached for a null body, an empty list or a missing userEmail.
        acsPerfPeg.pegContactServiceAddRequestInvalid();
        throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000015,
            "Invalid contact input: Contact list or User Email is Empty");
    }

    /**
     * Saves the user's email in the DRS failed-user store, but only outside CSA deployments and
     * only when the root cause was a timeout; other failures are just logged.
     */
    private static void handleFailedUsers(Exception e, String failedUserEmail) {
        LOGGER.info("Calling handle error for failedUserEmail - " + failedUserEmail);
        if (!AADSUtils.isCsaDeployment() && isRateLimitingException(e)) {
            // Uses the process-wide DirectoryInfraProvider singleton rather than an injected DAO.
            DirectoryInfraProvider.getInstance().getDrsDAOInstance().saveFailedUser(failedUserEmail);
        }
    }

    private static boolean isRateLimitingException(Exception e) {
        // Walks the cause chain to its deepest throwable; only a TimeoutException there counts as
        // rate limiting.
        return ExceptionUtils.getRootCause(e) instanceof TimeoutException;
    }

    /**
     *
     * The enum Peg type.
     */
    private enum PegType {
        /**
         * Tells checkUserRegistration which operation's counters to bump, so one helper serves all
         * nine callers.
         */
        GET_CONTACT,
        UPDATE_CONTACT,
        ADD_CONTACT,
        CREATE_ASYNC_SEARCH,
        MODIFY_CONTACTGROUP,
        ADD_CONTACTGROUP,
        DELETE_CONTACTGROUP,
        RENAME_CONTACTGROUP,
        GET_CONTACTGROUP;

        /**
         * Increment peg failure.
         *
         * @param acsPerfPeg
         *            the acs perf peg
         */
        public void incrementPegFailure(ACSPerfPeg acsPerfPeg) {
            // Maps each operation to its failure counter.
            switch (this) {
                case GET_CONTACT:
                    // Both the contact-list read and the group-list registration checks count here
                    // under the getContacts failure counter.
                    acsPerfPeg.pegContactServiceGetContactsRequestFailure();
                    break;
                case UPDATE_CONTACT:
                    acsPerfPeg.pegContactServiceUpdateRequestFailed();
                    break;
                case ADD_CONTACT:
                    acsPerfPeg.pegContactServiceAddRequestFailed();
                    break;
                case CREATE_ASYNC_SEARCH:
                    acsPerfPeg.pegContactServiceCreateAsyncSearchRequestFailed();
                    break;
                case MODIFY_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceModifyGroupRequestFailed();
                    break;
                case ADD_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceAddGroupRequestFailed();
                    break;
                case DELETE_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceDeleteGroupRequestFailed();
                    break;
                case RENAME_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceRenameGroupRequestFailed();
                    break;
                case GET_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceGetContactGroupsRequestFailed();
                    break;
                default:
                    LOGGER.logBuilderFine("Deafult Scenario : Any of GET_CONTACT", "UPDATE_CONTACT",
                        "ADD_CONTACT", "CREATE_ASYNC_SEARCH", "MODIFY_CONTACTGROUP",
                        "ADD_CONTACTGROUP", "DELETE_CONTACTGROUP",
                        "RENAME_CONTACTGROUP has not failed");
            }
        }

        /**
         * Increment peg invalid.
         *
         * @param acsPerfPeg
         *            the acs perf peg
         */
        public void incrementPegInvalid(ACSPerfPeg acsPerfPeg) {
            // Maps each operation to its invalid counter, used when the user is not registered.
            switch (this) {
                case GET_CONTACT:
                    // GET_CONTACT has no invalid counter of its own and uses the getContacts
                    // failure counter.
                    acsPerfPeg.pegContactServiceGetContactsRequestFailure();
                    break;
                case UPDATE_CONTACT:
                    acsPerfPeg.pegContactServiceUpdateRequestInvalid();
                    break;
                case ADD_CONTACT:
                    acsPerfPeg.pegContactServiceAddRequestInvalid();
                    break;
                case CREATE_ASYNC_SEARCH:
                    acsPerfPeg.pegContactServiceCreateAsyncSearchRequestInvalid();
                    break;
                case MODIFY_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceModifyGroupRequestInvalid();
                    break;
                case ADD_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
                    break;
                case DELETE_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceDeleteGroupRequestInvalid();
                    break;
                case RENAME_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceRenameGroupRequestInvalid();
                    break;
                case GET_CONTACTGROUP:
                    acsPerfPeg.pegContactGroupServiceGetContactGroupsRequestInvalid();
                    break;
                default:
                    LOGGER.logBuilderFine("Deafult Scenario : Any of GET_CONTACT", "UPDATE_CONTACT",
                        "ADD_CONTACT", "CREATE_ASYNC_SEARCH", "MODIFY_CONTACTGROUP",
                        "ADD_CONTACTGROUP", "DELETE_CONTACTGROUP",
                        "RENAME_CONTACTGROUP is valid");
            }
        }
    }

    /**
     * Handles one contact for both POST and PUT. The caller runs validateRequest first, then
     * processRequest picks add or update from the contact's id.
     */
    protected static class AddContactsResource implements GetResource, ResourceValidator {

        private final ContactService contactService;
        private final String userEmail;
        /**
         * Always a single-element list, because the service API takes lists while the endpoints
         * accept only one contact.
         */
        private final List<Contact> contacts;
        /**
         * True for PUT; it picks updateContact over updateContacts when the contact has an id.
         */
        private final boolean isPutRequest;
        private final ACSPerfPeg acsPerfPeg;
        private final String bsid;

        public AddContactsResource(ContactService contactService, String userEmail,
            Contact contact,
            boolean isPut, ACSPerfPeg acsPerfPeg, String bsid) {
            this.contactService = contactService;
            this.userEmail = userEmail;
            // singletonList is immutable, so the service receives a one-element list it cannot
            // resize.
            this.contacts = Collections.singletonList(contact);
            this.isPutRequest = isPut;
            this.acsPerfPeg = acsPerfPeg;
            this.bsid = bsid;
        }

        /**
         * The choice depends only on the contact: a non-empty id value means update, anything else
         * means add.
         */
        @Override
        public Object processRequest() throws WSException {
            Contact respContact = null;

            // decide add or update based on contact object
            Contact c = contacts.get(0);
            // A null id or an id with an empty value counts as no id.
            if (null != c.getId()
                && !CommonUtils.isStringNullOrEmpty(c.getId().getValue())) {

                // Update contact scenario
                respContact = processUpdateRequest();

            } else {
                // The add path includes the duplicate check and the ADD notification.
                respContact = processAddRequest();
            }

            return respContact;
        }

        /**
         * Runs the duplicate check, stores the contact, sends an ADD notification for this browser
         * session, then records timing only on success.
         */
        private Contact processAddRequest() throws WSException {
            long startTime = System.currentTimeMillis();
            Contact respContact;
            try {
                LOGGER.finest("Start validation of add request for email or phone number");

                // Throws 409 directly as WSException when a matching contact exists; the
                // CEException handler below does not catch it.
                checkIfContactAlreadyExists(this.userEmail, this.contacts.get(0));

                // add new contact
                respContact = contactService.addContacts(this.userEmail, this.contacts);

                // The notification carries the stored contact and bsid, which lets other sessions
                // of the same user learn about the add.
                contactService.recordAndNotifyUpdate(this.userEmail, respContact,
                    NotificationSource.USER, ContactNotificationAction.ADD, this.bsid);
            } catch (CEException e) {
                // Runs before the error mapping, so a timeout-caused failure is recorded whatever
                // status is returned.
                handleFailedUsers(e, this.userEmail);
                // A duplicate reported by the service itself (ERROR_CE_400000006) becomes 409,
                // matching the pre-check.
                if (Error_CE.ERROR_CE_400000006.getErrorCode().equalsIgnoreCase(
                    e.getErrorCe().getErrorCode())) {
                    throw new WSException(Response.Status.CONFLICT, e.getErrorCe(),
                        e.getErrorDetail(), e);

                } else {
                    // Tags the field details with ADD so the error response names the operation.
                    ErrorFieldDetails efd = e.getErrorFieldDetails();
                    if (efd != null) {
                        efd.setErrorOperation("ADD");
                    }
                    // All other errors keep their code, with the status chosen by
                    // PeopleServiceUtils, and their field details are passed along.
                    throw new WSException(
                        PeopleServiceUtils.getHttpResponseStatus(e.getErrorCe()),
                        e.getErrorCe(), e.getErrorDetail(), e, e.getErrorFieldDetails());
                }
            }

            // Compared against the DConst add threshold rather than the 500 ms constant used for
            // updates.
            long respTime = System.currentTimeMillis() - startTime;
            if (respTime > DConst.CONTACTSVC_ADDCONTACT_RESPONSE_THRESHHOLD) {
                acsPerfPeg.pegContactServiceAddRequestProcessTimeAboveThreshold();
            }
            LOGGER.logBuilderFinest("AcsPerfPeg : ", acsPerfPeg,
                " respTime : ", respTime, " StartTime : ", startTime);
            acsPerfPeg.pegContactServiceAddRequestProcessTime(respTime);
            acsPerfPeg.pegContactServiceAddRequestSuccess();

            return respContact;
        }

        /**
         * Checks that the id is numeric, updates the contact, sends an UPDATE notification and
         * records timing pegs.
         */
        private Contact processUpdateRequest() throws WSException {
            long startTime = System.currentTimeMillis();
            Contact c = contacts.get(0);
            Contact respContact;
            try {
                // commons-lang isNumeric accepts only digits, so "123" passes while "-5", "1.0"
                // and "12a" are rejected.
                if (!org.apache.commons.lang.StringUtils.isNumeric(c.getId().getValue())) {
                    // Caught by the handler below and mapped through PeopleServiceUtils with
                    // ERROR_CE_2000001.
                    throw new CEException(Error_CE.ERROR_CE_2000001,
                        "'Id' of a contact must be a value convertible to a numeric value");
                }

                // PUT uses updateContact and POST with an id uses updateContacts; both take the
                // same one-element list.
                if (this.isPutRequest) {
                    respContact = contactService.updateContact(this.userEmail, this.contacts);
                } else {
                    respContact = contactService.updateContacts(this.userEmail, this.contacts);
                }

                // Sent only after the update succeeded, with the contact the service returned.
                contactService.recordAndNotifyUpdate(this.userEmail, respContact,
                    NotificationSource.USER, ContactNotificationAction.UPDATE, this.bsid);

            } catch (CEException e) {

                // Records timeout-caused failures before the status mapping, as in the add path.
                handleFailedUsers(e, this.userEmail);
                // Duplicate email (ERROR_CE_400000006) or duplicate phone (ERROR_CE_400000007)
                // from the service becomes 409.
                if (Error_CE.ERROR_CE_400000006.getErrorCode().equalsIgnoreCase(
                    e.getErrorCe().getErrorCode())
                    || Error_CE.ERROR_CE_400000007.getErrorCode().equalsIgnoreCase(
                        e.getErrorCe().getErrorCode())) {
                    throw new WSException(Response.Status.CONFLICT, e.getErrorCe(),
                        e.getErrorDetail(), e);

                } else {
                    // Other errors are tagged with UPDATE in their field details and mapped
                    // through PeopleServiceUtils.
                    ErrorFieldDetails efd = e.getErrorFieldDetails();
                    if (efd != null) {
                        efd.setErrorOperation("UPDATE");
                    }
                    throw new WSException(
                        PeopleServiceUtils.getHttpResponseStatus(e.getErrorCe()),
                        e.getErrorCe(), e.getErrorDetail(), e, e.getErrorFieldDetails());
                }
            }

            long respTime = System.currentTimeMillis() - startTime;
            // Uses the class-wide 500 ms limit: 620 ms counts as above threshold, 480 ms does not.
            if (respTime > CONTACT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS) {
                acsPerfPeg.pegContactServiceUpdateRequestProcessTimeAboveThreshold();
            }
            LOGGER.logBuilderFine("AcsPerfPeg : ", acsPerfPeg,
                " respTime : ", respTime, " StartTime : ", startTime);
            acsPerfPeg.pegContactServiceUpdateRequestProcessTime(respTime);
            acsPerfPeg.pegContactServiceUpdateRequestSuccess();
            return respContact;
        }

        /**
         * Validate request both for add and update scenario. The boolean
         * selects the operation.
         */
        public void validateRequest(Object request, boolean isUpdateRequest) throws WSException {
            Contact contactRequest = (Contact) request;
            // The operation name goes into the field details of the errors below.
            final String operation = isUpdateRequest ? "UPDATE"
                    : "ADD";

            // The first failing rule ends validation, so later rules are never reported together
            // with an earlier failure. A missing surname stops only adds.
            if (!isUpdateRequest && !isValidSurname(contactRequest)) {
                throw new WSException(
                    Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000001,
                    "Request should have mandatory surname data.",
                    AADSUtils.prepareErrorFieldDetails(operation,
                        "surName",
                        null, ""));
            }
            // This check also removes invalid phone numbers from the contact's own list, which
            // changes the request object later stored by the service.
            if (!isMultiValuedFieldPresent(contactRequest)) {
                throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000002,
                    "Request should have valid mandatory data, either email address or phone number");
            }

            // Zero work emails pass; two or more give ERROR_CE_400000003.
            if (!isOnlySingleWorkEmailPresent(contactRequest)) {
                throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000003,
                    "Request should have only one work email");
            }

            // Zero or one primary number passes; two or more give ERROR_CE_400000004.
            if (isMoreThanOnePrimaryNumberPresent(contactRequest)) {
                throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000004,
                    "Request should have only one primary phoneNumber");
            }

            // For contact rank validations
            if (!validRankValue(contactRequest, operation)) {
                // validRankValue returns false only for a non-null rank, so getRank() is safe to
                // read here.
                throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000005,
                    "Request should contain valid rank value and in valid range",
                    AADSUtils.prepareErrorFieldDetails(operation,
                        "rank", null,
                        contactRequest.getRank().getValue()));
            }
            // Outside aura-decoupled setups, writes wait for the initial DRS sync, and until then
            // the client is told to retry.
            if (!AADSUtils.isAuraDecoupled() && !contactService.isInitialDRSSyncComplete()) {
                LOGGER.logBuilderInfo("DRS Initial sync not complete so throwing 503:Service Unavailable (Retry later): ");
                Map<String, Object> headerMap = new HashMap<String, Object>();
                headerMap.put("Retry-After",
                    AADSUtils.getRetryAfterRandomNumber());
                throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
                    "503:Service Unavailable (Retry later)", headerMap);
            }
            try {
                // AADS installs also refuse writes for a user under maintenance, looked up by the
                // owner's email.
                if (AADSUtils.isAADSInstall()) {
                    boolean serviceUnavailable = false;
                    // Looked up by email here, while the get and delete helpers look the lock up
                    // by contact id.
                    if (contactService.isUserLocked(this.userEmail)) {
                        LOGGER.logBuilderInfo("User is currently under maintenance, so throwing 503: Service Unavailable (Retry later): ");
                        serviceUnavailable = true;
                    }
                    if (serviceUnavailable) {
                        Map<String, Object> headerMap = new HashMap<String, Object>();
                        headerMap.put("Retry-After",
                            AADSUtils.getRetryAfterRandomNumber());
                        throw new WSException(Response.Status.SERVICE_UNAVAILABLE,
                            Error_CE.ERROR_CE_4007, "503:Service Unavailable (Retry later)",
                            headerMap);
                    }
                }

            } catch (CEException ceEx) {
                // A failed lock lookup keeps its error code; the status comes from
                // PeopleServiceUtils.
                throw new WSException(PeopleServiceUtils.getHttpResponseStatus(ceEx.getErrorCe()),
                    ceEx.getErrorCe(), ceEx.getErrorDetail(),
                    ceEx);
            }
        }

        /**
         * Method to check if more than one primary phone number is present in
         * given contact
         *
         * @param contactRequest
         * @return
         */
        private boolean isMoreThanOnePrimaryNumberPresent(Contact contactRequest) {

            // Counts primaries across the whole list: isPrimary "true", "TRUE" or "True" count,
            // while "yes", null or empty do not.
            int primaryCount = 0;

            // A null or empty list has no primaries and passes.
            List<ContactPhoneData> phoneNumbersList = contactRequest.getPhoneNumberList();
            if (CommonUtils.isCollectionNotNullOrEmpty(phoneNumbersList)) {
                for (ContactPhoneData phoneNumber : phoneNumbersList) {
                    String isPrimary = phoneNumber.getIsPrimary();
                    // The empty check before the comparison is redundant for equalsIgnoreCase but
                    // leaves the result unchanged.
                    if (!CommonUtils.isStringNullOrEmpty(isPrimary)
                        && "true".equalsIgnoreCase(isPrimary)) {
                        primaryCount++;
                    }
                }
                // Exactly one primary, or none at all, is allowed.
                if (primaryCount > 1) {
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * Checks whether the contact to add already exists, by email address
         * or, when no email address is given, by work phone number.
         *
         * @param userEmail
         * @param contactRequest
         * @throws CEException
         * @throws WSException
         */
        private void checkIfContactAlreadyExists(String userEmail, Contact contactRequest)
                                                                                          throws CEException, WSException {

            // Duplicates are looked up either by email or by phone, never by both, with email
            // taking precedence.
            LOGGER.logBuilderFinest("Checking if contact already exists with either email or phone number provided in add request");

            // When the contact has any email entries, the phone check is skipped entirely.
            List<ContactPrimaryHandle> emailAddresses = contactRequest.getEmailAddresses();

            // Email gets precedence over phone number,
            // only if contact has no email addresses check by phone number
            boolean chkByPhoneNumber = true;
            // A list made only of null or blank entries still counts as having emails, so an empty
            // address list is checked and the phone check is skipped.
            if (!CommonUtils.isCollectionNullOrEmpty(emailAddresses)) {
                chkByPhoneNumber = false;
                List<String> emailAddressList = new ArrayList<String>(emailAddresses.size());
                for (ContactPrimaryHandle email : emailAddresses) {
                    if (email != null && !CommonUtils.isStringNullOrEmpty(email.getValue())) {
                        emailAddressList.add(email.getValue().toLowerCase(Locale.getDefault()));
                    }

                }
                // One query covers all the addresses; a match on any one of them is a conflict.
                boolean isContactExist = contactService.checkContactExistByEmailAddress(userEmail,
                    emailAddressList);
                // Thrown as WSException 409, which passes unchanged through the CEException
                // handler in processAddRequest.
                if (isContactExist) {
                    throw new WSException(Response.Status.CONFLICT, Error_CE.ERROR_CE_400000006,
                        "Contact Already exists with one of the email address provided");
                }
            } else {
                LOGGER.logBuilderFinest("Email Address List is Empty.");
            }

            LOGGER.logBuilderInfo("Check contact already exist by phone number : chkByPhoneNumber flag is : ",
                chkByPhoneNumber);

            List<ContactPhoneData> phoneNumberList = contactRequest.getPhoneNumberList();
            // Runs only when there were no email entries and the contact has phone numbers.
            if (chkByPhoneNumber && !CommonUtils.isCollectionNullOrEmpty(phoneNumberList)) {

                // Only work phone numbers are checked
                List<NetID> netIds = new ArrayList<NetID>(phoneNumberList.size());
                for (ContactPhoneData phone : phoneNumberList) {
                    // Only numbers whose type is "Work" (any letter case) are compared; mobile or
                    // home numbers never cause a conflict.
                    if ("Work".equalsIgnoreCase(phone.getType())) {
                        NetID netId = new NetID();
                        netId.setValue(phone.getPhoneNumber());
                        netIds.add(netId);
                    }
                }
                LOGGER.logBuilderFinest("NETIDS :", netIds);
                // Called even when no number is of type Work, in which case the service receives
                // an empty list.
                boolean isContactExist = contactService.checkContactExistByPhoneNumber(userEmail,
                    netIds);

                // A phone match is reported with ERROR_CE_400000007, which the update path also
                // maps to 409.
                if (isContactExist) {
                    throw new WSException(Response.Status.CONFLICT, Error_CE.ERROR_CE_400000007,
                        "Contact Already exists with one of the phone number  provided");
                }
            } else {
                // Notes which of the two reasons skipped the phone check.
                LOGGER.logBuilderFinest(
                    chkByPhoneNumber ? "PhoneNumber List is empty"
                            : "chkByPhoneNumber is false ");
            }
        }

        /**
         * validate the rank value
         * 
         * @param contactRequest
         */
        private boolean validRankValue(Contact contactRequest, String operation) throws WSException {
            // A missing rank is allowed; a present rank must parse as a non-negative double.
            ContactAttribute rank = contactRequest.getRank();
            if (null != rank) {
                try {
                    // Parses decimals and exponents, so "3.5" and "1e3" are accepted ranks.
                    final double rankValue = Double.parseDouble(rank.getValue());
                    // "-1" fails the first test. "Infinity" parses to positive infinity and fails
                    // the second, because it exceeds Double.MAX_VALUE.
                    if ((rankValue < 0) || (rankValue > Double.MAX_VALUE)) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    // Unparseable text such as "abc" is answered here with ERROR_CE_400000010, not
                    // with the range error from validateRequest.
                    throw new WSException(
                        Response.Status.BAD_REQUEST,
                        Error_CE.ERROR_CE_400000010,
                        "Invalid Rank value",
                        AADSUtils.prepareErrorFieldDetails(operation,
                            "rank", null,
                            rank.getValue()));
                }

            }
            // Null rank and in-range values both end here.
            return true;
        }

        /**
         * Only single work email validation
         * 
         * @param contactRequest
         * @return
         */
        private boolean isOnlySingleWorkEmailPresent(Contact contactRequest) {
            // Counts entries whose value and type are both set and whose type is "work" in any
            // letter case.
            List<ContactPrimaryHandle> emailAddresses = contactRequest.getEmailAddresses();
            int workEmailCount = 0;
            if (!CommonUtils.isCollectionNullOrEmpty(emailAddresses)) {
                for (ContactPrimaryHandle emailAddress : emailAddresses) {

                    LOGGER.logBuilderFine("Email : ", emailAddress.getValue(), ", Type :",
                        emailAddress.getType());
                    // An entry with an empty value or a missing type is not counted, even if its
                    // type reads work.
                    if (!CommonUtils.isAnyStringsNullOrEmpty(emailAddress.getValue(),
                        emailAddress.getType())
                        && "work".equalsIgnoreCase(emailAddress
                            .getType())) {
                        workEmailCount++;
                    }
                }
            }
            // At most one work email; personal addresses are not limited here.
            if (workEmailCount > 1) {
                return false;
            }
            return true;
        }

        /**
         * Method to check whether email/phone number is passed in request or
         * not
         * 
         * @param request
         * @return
         */
        private boolean isMultiValuedFieldPresent(Contact request) {
            // Only the first email or the first phone number decides. The email list takes
            // precedence whenever it is non-empty and its first entry is non-null.
            boolean multivaluedFieldPresent = false;

            // With a usable email list the phone branch is never tried, so a blank first email
            // fails even when valid phones are present.
            if (!CommonUtils.isCollectionNullOrEmpty(request.getEmailAddresses())
                && null != request.getEmailAddresses().get(0)) {
                // Only the first address is checked; later addresses in the list are ignored here.
                if (!CommonUtils.isStringNullOrEmpty(request.getEmailAddresses().get(0).getValue())) {
                    multivaluedFieldPresent = true;
                    LOGGER.logBuilderFinest("Valid Email - ", request.getEmailAddresses()
                        .get(0)
                        .getValue());
                } else {
                    // Returns false without looking at phone numbers.
                    LOGGER.finest("Bad request: invalid email address is passed in request.");
                }
                // checking for phone number entries for add/Update contact
            } else if (!CommonUtils.isCollectionNullOrEmpty(request.getPhoneNumberList())
                       && null != request.getPhoneNumberList().get(0)) {

                // This is the contact's own list, not a copy, so the removal below changes the
                // request.
                List<ContactPhoneData> phoneNumbersList = request.getPhoneNumberList();
                // Drops numbers ContactMergeUtils deems invalid; if all are dropped, the list is
                // empty and the check fails.
                ContactMergeUtils.removeInvalidPhoneNumber(phoneNumbersList);

                // Checked again after the removal, because invalid numbers may have emptied the
                // list.
                if (CommonUtils.isCollectionNotNullOrEmpty(phoneNumbersList)) {
                    // The first remaining number must be non-empty for the contact to count as
                    // reachable.
                    if (!CommonUtils.isStringNullOrEmpty(phoneNumbersList.get(0).getPhoneNumber())) {
                        multivaluedFieldPresent = true;
                        LOGGER.logBuilderFinest("Valid Phonenumber - ",
                            request.getPhoneNumberList().get(0).getPhoneNumber());
                    } else {
                        LOGGER.finest("Bad request: invalid phone number is passed in request.");
                    }
                }
            } else {
                // Neither list is usable, so validateRequest answers 400 ERROR_CE_400000002.
                LOGGER.finest("Bad request: neither valid Email nor valid phone number is passed in request.");
            }
            return multivaluedFieldPresent;
        }

        /**
         * Request should have mandatory surname data
         * 
         * @param request
         * @return
         */
        private boolean isValidSurname(Contact request) {
            // Requires a surName attribute with a non-empty value; only add requests call this.
            return (null != request.getSurName() && !CommonUtils.isStringNullOrEmpty(request
                .getSurName()
                .getValue()));
        }
    }

    /**
     * Runs one of three searches each time getResource is called: quick search, VDN search, or a
     * search of the user's contacts or the directory. Nothing is cached, so every call reruns the
     * search.
     */
    protected class SearchContactDataResource extends LongPollDataResource {

        private final String userEmail;
        private final int count;
        /**
         * Null for criteria-list searches from getContacts, which use searchCriteria instead.
         */
        private SearchRequest searchRequest;
        /**
         * Checked before isVDNSearch, so quick search wins if both flags were set.
         */
        private final boolean isQuickSearch;
        private final List<Criteria> searchCriteria;
        private final boolean searchDirectory;
        /**
         * For async quick and VDN searches, getResource returns only a searchId JSON instead of
         * results.
         */
        private final boolean asynchQuickSearch;
        private final String memberId;
        /**
         * Shared with the endpoint; getResource appends the search id here so the endpoint can
         * build its reply after longPoll returns.
         */
        private final StringBuilder searchIdBuilder;
        private final String bsid;
        /**
         * Chosen by responseGenerator; never true together with isQuickSearch for the callers
         * shown.
         */
        private final boolean isVDNSearch;
        private final boolean asynchVdnSearch;

        /**
         * Paired flags select the branch: isQuickSearch with asynchQuickSearch, or isVDNSearch
         * with asynchVdnSearch; otherwise searchDirectory and searchCriteria drive a list search.
         */
        public SearchContactDataResource(String userEmail, int count,
            SearchRequest searchRequest,
            boolean searchDirectory, List<Criteria> searchCriteria, boolean isQuickSearch,
            boolean asynchQuickSearch, String memberId, StringBuilder searchIdBuilder, String bsid,
            boolean isVDNSearch, boolean asynchVdnSearch) {
            this.userEmail = userEmail;
            this.count = count;
            this.searchRequest = searchRequest;
            this.isQuickSearch = isQuickSearch;
            this.searchCriteria = searchCriteria;
            this.searchDirectory = searchDirectory;
            this.asynchQuickSearch = asynchQuickSearch;
            this.memberId = memberId;
            this.searchIdBuilder = searchIdBuilder;
            this.bsid = bsid;
            this.isVDNSearch = isVDNSearch;
            this.asynchVdnSearch = asynchVdnSearch;
        }

        public Object getResource() throws LongPollResourceException {

            LOGGER.logBuilderFiner("SearchContactDataResource: searching  contacts");
            // Start time for the timing pegs in the synchronous branches.
            long startTime = System.currentTimeMillis();
            try {
                if (this.isQuickSearch) {
                    SearchResult result = new SearchResult();

                    // Async quick search starts the search with a new id and returns at once.
                    if (this.asynchQuickSearch) {

                        // A random UUID is offered as the search id; the reply carries whatever id
                        // the service returns.
                        UUID uuid = UUID.randomUUID();
                        String searchId = uuid.toString();

                        // Member id and browser session id go along so results can later be
                        // delivered to this session.
                        result = contactService.getContacts(this.userEmail, this.count,
                            this.searchRequest,
                            searchId, this.memberId, browserSessionId);
                        // Null for callers that do not need the id back.
                        if (this.searchIdBuilder != null) {
                            this.searchIdBuilder.append(result.getSearchId());
                        }
                        // Returns a JSON object whose only key is searchId.
                        String jsonString =
                                            JsonObjectConverter.toJson(
                                                Collections.singletonMap("searchId",
                                                    result.getSearchId().toString()), false);
                        return jsonString;
                    } else {
                        // A null search id selects the synchronous mode, where the service returns
                        // the results directly.
                        result = contactService.getContacts(this.userEmail, this.count,
                            this.searchRequest, null,
                            memberId, browserSessionId);

                        // Only the synchronous branches record timing; the async branches return
                        // before this point.
                        long respTime = System.currentTimeMillis() - startTime;
                        if (respTime > CONTACT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS) {
                            acsPerfPeg.pegContactServiceSearchContactRequestProcessTimeAboveThreshold();
                        }
                        LOGGER.logBuilderFinest(
                            ACSPERPEG_CONTACTSERVICESEARCHREQUEST,
                            acsPerfPeg, " respTime : ", respTime,
                            " StartTime : ", startTime);
                        acsPerfPeg.pegBinMs(respTime,
                            CONTACTSERVICESEARCHREQUEST);
                        acsPerfPeg.pegContactServiceSearchContactRequestProcessTime(respTime);
                        acsPerfPeg.pegContactServiceSearchContactRequestSuccess();
                        // Returns the SearchResult object itself, not JSON text.
                        return result;
                    }
                }

                // VDN Search
                else if (this.isVDNSearch) {
                    LOGGER.logBuilderFinest("isVDNSearch", this.isVDNSearch);
                    // Same async versus sync split as quick search, but through executeVDNSearch.
                    if (this.asynchVdnSearch) {

                        UUID uuid = UUID.randomUUID();
                        String searchId = uuid.toString();
                        // The returned result carries the search id that is reported back to the
                        // client.
                        VDNSearchResult result = contactService.executeVDNSearch(this.userEmail, this.count,
                            this.searchRequest,
                            searchId, this.memberId, browserSessionId);
                        if (this.searchIdBuilder != null) {
                            this.searchIdBuilder.append(result.getSearchId());
                        }
                        String jsonString =
                                            JsonObjectConverter.toJson(
                                                Collections.singletonMap("searchId",
                                                    result.getSearchId().toString()), false);
                        return jsonString;
                    } else {
                        // Synchronous VDN search; it uses the same search pegs and bin as quick
                        // search.
                        VDNSearchResult result = contactService.executeVDNSearch(this.userEmail, this.count,
                            this.searchRequest, null,
                            memberId, browserSessionId);

                        long respTime = System.currentTimeMillis() - startTime;
                        if (respTime > CONTACT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS) {
                            acsPerfPeg.pegContactServiceSearchContactRequestProcessTimeAboveThreshold();
                        }
                        LOGGER.logBuilderFinest(
                            ACSPERPEG_CONTACTSERVICESEARCHREQUEST,
                            acsPerfPeg, " respTime : ", respTime,
                            " StartTime : ", startTime);
                        acsPerfPeg.pegBinMs(respTime,
                            CONTACTSERVICESEARCHREQUEST);
                        acsPerfPeg.pegContactServiceSearchContactRequestProcessTime(respTime);
                        acsPerfPeg.pegContactServiceSearchContactRequestSuccess();
                        return result;
                    }
                }

                // If the local contact search API is disabled, return 410
                else if (!this.searchDirectory) {

                    LOGGER.logBuilderInfo("Check if LocalContact Search API is enabled");
                    // Only local searches are gated; directory searches skip this check.
                    if (!AADSUtils.isLocalContactSearchApiEnabled()) {
                        LOGGER.logBuilderWarn("Local Contact Search API is disabled");
                        // Wrapped into a LongPollResourceException by the WSException handler
                        // below, without a failed peg.
                        throw new WSException(Response.Status.GONE, Error_CE.ERROR_CE_4033,
                            "API is disabled");
                    } else {
                        LOGGER.fine("Local Contact Search API is Enabled");
                    }
                }

                final Contacts result = new Contacts();
                // searchDirectory picks the source, count caps the results and searchCriteria are
                // the parsed Criteria from responseGenerator.
                List<Contact> contactList = contactService.getContacts(this.userEmail,
                    this.searchDirectory,
                    this.count, this.searchCriteria);

                // No paging flags are set; the result holds whatever the service returned.
                result.setContacts(contactList);
                result.setUserEmail(this.userEmail);
                LOGGER.logBuilderFinest("Search Contact Resource :  result.size-"
                                        + contactList.size());
                // Timing is taken after the result is built.
                long respTime = System.currentTimeMillis() - startTime;
                if (respTime > CONTACT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS) {
                    acsPerfPeg.pegContactServiceSearchContactRequestProcessTimeAboveThreshold();
                }
                LOGGER.logBuilderFinest(ACSPERPEG_CONTACTSERVICESEARCHREQUEST,
                    acsPerfPeg, " respTime : ", respTime, " StartTime : ",
                    startTime);
                acsPerfPeg.pegBinMs(respTime,
                    CONTACTSERVICESEARCHREQUEST);
                acsPerfPeg.pegContactServiceSearchContactRequestProcessTime(respTime);
                acsPerfPeg.pegContactServiceSearchContactRequestSuccess();
                // Each call returns a fresh result; nothing is cached for later polls.
                return result;
            } catch (CEException e) {
                // Service failures are counted as failed searches and keep their error code.
                acsPerfPeg.pegContactServiceSearchContactRequestFailed();
                throw new LongPollResourceException(e.getErrorCe(), e.getErrorDetail(), e);
            } catch (WSException e) {
                // Wrapped whole so requestWithNotifications can read the inner status.
                throw new LongPollResourceException(e);
            } catch (IOException e) {
                // A JSON conversion failure in the async branches becomes ERROR_CE_0000000 with
                // the IO message.
                acsPerfPeg.pegContactServiceSearchContactRequestFailed();
                throw new LongPollResourceException(Error_CE.ERROR_CE_0000000, e.getMessage(), e);
            }
        }

        /**
         * Keyed by user email, so search resources share the contact version marker of that user.
         */
        public String getVersionString() throws LongPollResourceException {
            return getVersionStringImpl(this.userEmail);
        }

        public Date getLastUpdateDate() throws LongPollResourceException {
            return getLastUpdateDateImpl(this.userEmail);
        }

        /**
         * Uses the enclosing resource's request, unlike ContactDataResource, which keeps its own.
         */
        public String getSessionId() {
            return (servletRequest == null) ? null : servletRequest.getSession().getId();
        }
    }

    /**
     * The only entry point to longPoll in this class. It turns long-poll format and resource
     * errors into WSException with fixed statuses and codes.
     */
    public void requestWithNotifications(String notificationIdentifier,
        LongPollDataResource dataResource, AsyncResponse asyncResponse)
                                                                       throws WSException {
        // The debug message is built only at FINER, because it prints the whole data resource.
        try {
            if (LOGGER.isFinerEnabled()) {
                StringBuilder sb = new StringBuilder("Calling longpoll method for notificationIdentifier-");
                sb.append(notificationIdentifier);
                sb.append(", dataResource-");
                sb.append(dataResource);
                LOGGER.finer(sb.toString());
            }
            // May answer at once or suspend asyncResponse; callers check isSuspended afterwards.
            longPoll(notificationIdentifier, dataResource, asyncResponse);

        } catch (LongPollFormatException e) {
            // Every format error is a 400; only the error code tells an out-of-range timeout apart
            // from the others.
            switch (e.getError()) {
                // Raised for a timeout value outside the allowed range and reported as
                // ERROR_CE_400000017.
                case TIMEOUT_OUT_OF_RANGE:
                    throw new WSException(
                        Response.Status.BAD_REQUEST,
                        Error_CE.ERROR_CE_400000017,
                        e.getMessage(), e);
                // Any other long-poll format error becomes ERROR_CE_400000018.
                default:
                    throw new WSException(
                        Response.Status.BAD_REQUEST,
                        Error_CE.ERROR_CE_400000018,
                        e.getMessage(), e);
            }
        } catch (LongPollResourceException e) {
            // The message checks run before the contents checks, so a message containing "1000" is
            // always 400 ERROR_CE_400000020, whatever it wraps.
            if (!CommonUtils.isStringNullOrEmpty(e.getMessage())
                && e.getMessage().contains("1000")) {
                throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000020, e.getMessage(), e);
            }

            // A message naming the ALL-only criteria rule is reported as 400 ERROR_CE_400000009.
            if (!CommonUtils.isStringNullOrEmpty(e.getMessage())
                && e.getMessage()
                    .contains("Criteria supported : ALL")) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000009,
                    e.getMessage(), e);
            }

            // Only wrapped WSExceptions get the status-specific handling; other contents fall
            // through to 500.
            if (e.getContents() instanceof WSException) {
                WSException wse = (WSException) e.getContents();

                // Statuses are compared by enum name. A wrapped 503, such as the
                // not-yet-synchronized case, is replaced by a fresh 503 with a new Retry-After.
                if (Response.Status.SERVICE_UNAVAILABLE.name().equalsIgnoreCase(
                    wse.getRespStatus().name())) {
                    Map<String, Object> headerMap = new HashMap<String, Object>();
                    headerMap.put("Retry-After",
                        AADSUtils.getRetryAfterRandomNumber());
                    throw new WSException(wse.getRespStatus(), Error_CE.ERROR_CE_4007,
                        "503:Service Unavailable (Retry later)", headerMap);
                } else if (Response.Status.FORBIDDEN.name().equalsIgnoreCase(
                    wse.getRespStatus().name())) {
                    // A wrapped 403 is answered as 410 ERROR_CE_4033 and keeps the wrapped detail.
                    throw new WSException(Response.Status.GONE, Error_CE.ERROR_CE_4033,
                        wse.getErrorDetail());
                }
            }
            // Everything else becomes 500 ERROR_CE_3000009 with the long-poll exception's message.
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR,
                Error_CE.ERROR_CE_3000009, e.getMessage(), e);
        }
    }

    /**
     * One POST handles both creating a group and changing members of an existing group, decided by
     * whether the owner already has a group of that name.
     */
    @Path("/groups/users/")
    @POST
    @Produces({ "application/vnd.jaltatia.acs.contactgroup.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contactgroup.v2+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.contactgroup.v3+json; q=1.0",
        "application/vnd.jaltatia.acs.error.v1+json",
        "application/vnd.jaltatia.acs.contactgroup.v1+xml; q=0.2",
        "application/vnd.jaltatia.acs.contactgroup.v2+xml; q=0.2", "application/xml; q=0.1",
        "application/vnd.jaltatia.acs.error.v1+xml"
    })
    public Response addContactGroups(ContactGroup contactGroup,
                                     @Context SecurityContext securityContext,
                                     @Suspended AsyncResponse asyncResponse)
                                                                            throws WSException {

        // Body validation runs before any license, availability or overload check.
        if (null == contactGroup) {
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000035, REQUEST_BODY_MISSING);
        }

        // Read before validation; a null name is caught by the check further down.
        final String groupName = contactGroup.getGroupName();
        LOGGER.fine(" Request received to add Contact Group : " + groupName);

        // An empty owner is rejected here, so the owner is non-empty for the rest of the method.
        if (CommonUtils.isStringNullOrEmpty(contactGroup.getGroupOwnerUserId())) {
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000040, " Owner userId is missing  ");
        }

        // Names containing <, >, comma or double quote are rejected with ERROR_CE_400000039, as is
        // an empty name.
        if (CommonUtils.isStringNullOrEmpty(groupName)
            || (groupName.contains("<")
                || groupName.contains(">")
                || groupName.contains(",") || groupName.contains("\""))) {
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000039, "Invalid gorup name : groupName ");
        }

        // A contact in both lists is rejected: add [a, b] with remove [b] intersects in {b} and
        // fails, while add [a] with remove [c] passes.
        if (!(contactGroup.getAddGroupMembers().isEmpty()
              && contactGroup.getRemoveGroupMembers().isEmpty())
            && !(Sets.intersection(
                new HashSet<>(contactGroup.getAddGroupMembers()),
                new HashSet<>(contactGroup.getRemoveGroupMembers()))).isEmpty()) {
            // The first half of the condition only skips the set building when both lists are
            // empty.
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000047, " Cannot add and remove same contact members in same request ");
        }

        // The owner from the body is used for the lookups, authorization and registration.
        String userEmail = contactGroup.getGroupOwnerUserId();

        // If userEmail id is blank we will set it same as that of login USER
        // PRINCIPAL name
        if (userEmail == null || userEmail.isEmpty()) {
            userEmail = securityContext.getUserPrincipal().getName();
            contactGroup.setGroupOwnerUserId(userEmail);
        }

        Set<String> groupNames;
        try {
            // The owner's existing names decide whether add rules or modify rules apply below.
            groupNames = contactService.getGroupNames(contactGroup.getGroupOwnerUserId());
        } catch (CEException e1) {
            // A failure to read the group names becomes 500 and keeps the service error code.
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestFailed();
            LOGGER.logException(e1,
                "Unexpected error occurred adding resource for contact group",
                contactGroup.getGroupName(),
                ", by ", userEmail, ": ", e1);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR,
                e1.getErrorCe(),
                "Unexpected error occurred: " + e1.getMessage(), e1);
        }
        // A null name set is handled like an existing group and goes to
        // validateModifyGroupRequest.
        if (groupNames != null && !groupNames.contains(contactGroup.getGroupName())) {
            validateAddGroupRequest(contactGroup, groupName, userEmail, securityContext);
        } else {
            // Checks the resulting member count against the per-group limit.
            validateModifyGroupRequest(contactGroup, groupName, userEmail, securityContext);
        }
        /*
         * Check for overload Status and disable Overload controller for
         * component testing framework.
         */
        if (!isTestInstance) {

            // These gates run after the add or modify validation above, and only outside test
            // instances.
            SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

            LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method addContactGroups");
            AADSUtils.checkServiceAvalabilty();

            // check LDAP overload status
            if (null != userEmail && !CommonUtils.isStringNullOrEmpty(userEmail)) {
                // Throttled under the group update bucket whenever an owner is present.
                if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_UPDATE_CONTACT)) {
                    LOGGER.logBuilderFine("CONTACT_SERVICE_UPDATE_CONTACT Service Overloaded . Returning 503");
                    AADSUtils.handleOverLoadCondition();
                }
            } else {
                if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_ADD_CONTACT)) {
                    LOGGER.logBuilderFine("CONTACT_SERVICE_ADD_CONTACT Service Overloaded . Returning 503");
                    AADSUtils.handleOverLoadCondition();
                }
            }

            try {
                // The caller must be allowed to act for the group owner.
                userService.isUserAuthorized(SecurityUtils.getPrincipal(securityContext),
                    userEmail);
            } catch (CEException e) {

                // Always throws 503 for LDAP communication failures.
                if (e.getCause() instanceof CommunicationException) {
                    handleCommunicationError(e);
                }

                // An authorization failure is counted as an invalid add, audited, and answered
                // with 401.
                this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "addContactGroups", null, userEmail, null,
                    null));
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "UnAuthorised Request: ");
            }
        }

        // Also runs for test instances, so the owner must be a registered user in every mode.
        checkUserRegistration(userEmail, PegType.ADD_CONTACTGROUP);

        // Pre-filled with the request's name, owner and added members; this object, not the one
        // the resource computes, is the body of the returned Response.
        ContactGroupResponse contactGroupResponse =
                                                    new ContactGroupResponse(
                                                        contactGroup.getGroupName(),
                                                        contactGroup.getGroupOwnerUserId(),
                                                        contactGroup.getAddGroupMembers());
        try {
            // The resource re-reads the group names when it runs to decide between create and
            // modify.
            GetResource resource =
                                   new AddUpdateContactGroupResource(contactService,
                                       contactGroup,
                                       contactGroupResponse);

            // Given the suspended asyncResponse and the client's acceptable media types, so that
            // RequestProcessor can write its own reply.
            RequestProcessor requestProcessor = new RequestProcessor(
                resource, asyncResponse, headers.getAcceptableMediaTypes());

            // Any exception from building or running the processor is caught below.
            requestProcessor.execute();

        } catch (Exception e) {
            // Unexpected errors are counted as failed adds and answered with 500 ERROR_CE_0000000.
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestFailed();
            LOGGER.logException(e,
                "Unexpected error occurred adding resource for contact group",
                contactGroup.getGroupName(),
                ", by ", userEmail, ": ", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR,
                Error_CE.ERROR_CE_0000000,
                "Unexpected error occurred: " + e.getMessage(), e);
        }

        LOGGER.fine(" End of addContact Group : ");
        // Counted as a success once the processor has run without throwing.
        this.acsPerfPeg.pegContactGroupServiceAddGroupRequestSuccess();

        return Response.ok(contactGroupResponse).build();
    }


    /**
     * Validates a request that adds a new group: the group name length, the
     * number of members to add and the total number of groups of the user.
     *
     * @param contactGroup
     * @param groupName
     * @param userEmail
     * @param securityContext
     * @throws WSException
     */
    private void validateAddGroupRequest(ContactGroup contactGroup, String groupName,
        String userEmail,
        SecurityContext securityContext) throws WSException {
        // Name length, members to add and the owner's group count are each compared with their
        // DConst limit; the first breach is audited and rejected with its own code.
        final int groupNameLength = groupName.length();
        // Counts only the members being added, since a new group starts empty.
        long groupContactsSize = contactGroup.getAddGroupMembers().size();
        // A name longer than MAX_CONTACT_GROUP_NAME_LENGTH is rejected with ERROR_CE_400000043.
        if ((groupNameLength > DConst.MAX_CONTACT_GROUP_NAME_LENGTH)) {
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                SecurityUtils.getPrincipal(securityContext), "addContactGroup invalid GroupName Length", groupName, groupNameLength, null,
                null));
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000043,
                "Bad Request: addContactGroup invalid GroupName Length");
        }

        // Too many initial members is rejected with ERROR_CE_400000044.
        if (groupContactsSize > DConst.MAX_NUMBER_CONTACTS_PER_GROUP) {
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                SecurityUtils.getPrincipal(securityContext), "addContactGroup invalid GroupContactSize", groupName, groupContactsSize,
                null,
                null));
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000044,
                "Bad Request: addContactGroup invalid GroupContactSize");
        }


        try {
            // Read again for the count limit, using the email passed in.
            Set<String> groups = contactService.getGroupNames(userEmail);
            // Greater-or-equal means an owner who already has the maximum number of groups cannot
            // add one more.
            if (groups.size() >= DConst.MAX_NUMBER_CONTACT_GROUPS) {
                this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "addContactGroup invalid totGroupSize", groupName, groups.size(),
                    null, null));
                throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000045,
                    "Bad Request: addContactGroup invalid totGroupSize");
            }
        } catch (CEException e) {
            // Only a CEException from the lookup lands here; the WSException thrown above is not
            // caught by this handler.
            String errorMsg =
                              "Could not complete the request to add group with name - "
                                      + groupName + " for user :- " + userEmail;
            LOGGER.error(errorMsg, e);
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setErrorMsg(errorMsg);
            this.acsPerfPeg.pegContactGroupServiceDeleteGroupRequestFailed();
            // A failed lookup is answered with 400 ERROR_CE_0000002.
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_0000002,
                "Bad Request: addContactGroup invalid userEmail");


        }
    }

    /**
     *
     * @param groupName
     * @param securityContext
     * @throws WSException
     */
    private void validateRenameGroupRequest(String groupName,
        SecurityContext securityContext) throws WSException {
        // Only the length of the new name is checked here; characters are checked by the caller.
        final int groupNameLength = groupName.length();
        // Uses the same length limit and error code as adding a group, and counts as an invalid
        // add.
        if (groupNameLength > DConst.MAX_CONTACT_GROUP_NAME_LENGTH) {
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                SecurityUtils.getPrincipal(securityContext), "addContactGroup invalid GroupName Length", groupName, groupNameLength, null,
                null));
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000043, "UnAuthorised Request: addContactGroup invalid GroupName Length");
        }
    }


    /**
     * Interface to delete a contact group
     * 
     * @param deleteGroup
     * @return
     * @throws WSException
     */
    @Path("/groups/users/")
    @DELETE
    @Produces({ "application/vnd.jaltatia.acs.contactgroup.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contactgroup.v2+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.contactgroup.v3+json; q=1.0",
        "application/vnd.jaltatia.acs.error.v1+json",
        "application/vnd.jaltatia.acs.contactgroup.v1+xml; q=0.2",
        "application/vnd.jaltatia.acs.contactgroup.v2+xml; q=0.2", "application/xml; q=0.1",
        "application/vnd.jaltatia.acs.error.v1+xml"
    })
    public Response deleteContactGroups(DeleteGroup deleteGroup,
                                        @Context SecurityContext securityContext)
                                                                                 throws WSException {
        // Validation, then (outside test instances) license, overload, availability and
        // authorization, then registration, an existence check and the delete.
        LOGGER.fine("Inside deleteContactGroups method: ");
        // A body that did not deserialize is counted as invalid.
        if (null == deleteGroup) {
            this.acsPerfPeg.pegContactGroupServiceDeleteGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000035, REQUEST_BODY_MISSING);
        }
        // The owner is mandatory; later checks rely on it being non-empty.
        if (CommonUtils.isStringNullOrEmpty(deleteGroup.getGroupOwnerUserId())) {
            this.acsPerfPeg.pegContactGroupServiceDeleteGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000040, " Owner userId is missing  ");
        }
        // Only null is rejected; an empty name moves on to the existence check.
        if (deleteGroup.getGroupName() == null) {
            this.acsPerfPeg.pegContactGroupServiceDeleteGroupRequestInvalid();
            throw new WSException(
                Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000041,
                " Group name to be deleted should be provided. ");
        }

        final String email = deleteGroup.getGroupOwnerUserId();
        // Test instances skip the license, overload, availability and authorization checks
        // entirely.
        if (!isTestInstance) {

            // Check if ADVANCED license exists or not
            SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

            boolean isUpdateRequest = false;
            // check overload status
            if (null != email && !CommonUtils.isStringNullOrEmpty(email)) {
                isUpdateRequest = true;
                // A non-empty owner is guaranteed at this point, so the delete-update bucket is
                // the one consulted.
                if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_DELETE_UPDATE_CONTACT)) {
                    LOGGER.logBuilderFine("CONTACT_SERVICE_GROUP_DELETE_UPDATE_CONTACT Service Overloaded . Returning 503");
                    AADSUtils.handleOverLoadCondition();
                }
            } else {
                if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_DELETE_CONTACT)) {
                    LOGGER.logBuilderFine("CONTACT_SERVICE_GROUP_DELETE_CONTACT Service Overloaded . Returning 503");
                    AADSUtils.handleOverLoadCondition();
                }
            }


            // Availability is checked after overload here, the reverse of getContacts.
            LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method deleteContactGroups");
            AADSUtils.checkServiceAvalabilty();

            // check user is authorized to delete contact of different user or
            // not.
            try {
                // The caller must be allowed to act for the owner.
                userService.isUserAuthorized(SecurityUtils.getPrincipal(securityContext), email);
            } catch (CEException e) {

                // Always throws 503 for LDAP communication failures.
                if (e.getCause() instanceof CommunicationException) {
                    handleCommunicationError(e);
                }

                LOGGER.error("Error in deleteContactGroups", e);
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "deleteContactGroups", null, email, null,
                    null));
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "UnAuthorised Request: ");
            }
        }
        // Runs for every instance type, so the owner must be registered.
        checkUserRegistration(email, PegType.DELETE_CONTACTGROUP);

        Set<String> groups = null;
        final String groupName = deleteGroup.getGroupName();
        try {
            // Existence is checked against the owner's current names before deleting.
            groups = contactService.getGroupNames(email);
            // A missing group is 400 ERROR_CE_400000022; this WSException passes through the
            // CEException handler below.
            if (groups == null || !groups.contains(groupName)) {
                final String errorMsg =
                                        "Group with name as - " + groupName
                                                + " is not found for user : " + email;
                LOGGER.error(errorMsg);
                final ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.setErrorMsg(errorMsg);
                this.acsPerfPeg.pegContactGroupServiceDeleteGroupRequestInvalid();
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_400000022,
                    errorMsg);
            }
            // Deletes by name and owner; a CEException goes to the handler below.
            contactService.deleteGroup(groupName, email);

        } catch (CEException e) {
            // Service failures return a 500 Response with an ErrorResponse body instead of
            // throwing.
            final String errorMsg =
                                    "Could not complete the request to delete group with name - "
                                            + groupName + " for user :- " + email;
            LOGGER.error(errorMsg, e);
            final ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setErrorMsg(errorMsg);
            this.acsPerfPeg.pegContactGroupServiceDeleteGroupRequestFailed();
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorResponse)
                .build();
        }
        // A successful delete answers 200 with no body.
        this.acsPerfPeg.pegContactGroupServiceDeleteGroupRequestSuccess();
        return Response.status(Response.Status.OK).build();

    }

    /**
     * Interface to rename a contact group
     * 
     * @param renameGroup
     * @return
     * @throws WSException
     */
    @Path("/groups/users/")
    @PUT
    @Produces({
        "application/vnd.jaltatia.acs.contactgroup.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contactgroup.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.contactgroup.v3+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json",
        "application/vnd.jaltatia.acs.contactgroup.v1+xml; q=0.2",
        "application/vnd.jaltatia.acs.contactgroup.v2+xml; q=0.2", "application/xml; q=0.1",
        "application/vnd.jaltatia.acs.error.v1+xml"
    })
    public Response renameContactGroup(RenameGroup renameGroup,
                                       @Context SecurityContext securityContext)
                                                                                throws WSException {
        // Validation covers body, owner, current name and new name; then the characters of the new
        // name pick between the rename path and a 401.
        if (null == renameGroup) {
            this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000035, REQUEST_BODY_MISSING);
        }
        LOGGER.logBuilderFine("Inside renameContactGroup method: New Group Name =",
            renameGroup.getNewGroupName(), " old group name ", renameGroup.getGroupName());
        // The owner is mandatory, so it is non-empty for the rest of the method.
        if (CommonUtils.isStringNullOrEmpty(renameGroup.getGroupOwnerUserId())) {
            this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000040, " Owner userId is missing  ");
        }
        // Only null is rejected; an empty current name goes on to the existence check.
        if (renameGroup.getGroupName() == null) {
            this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000041, " Current group name should be provided  ");
        }
        // A null new name is rejected with ERROR_CE_400000042.
        if (renameGroup.getNewGroupName() == null) {
            this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000042, " New group name should be provided  ");
        }
        final String newGroupName = renameGroup.getNewGroupName();
        // The same characters that are forbidden when adding a group (<, >, comma, double quote)
        // send the request to the 401 branch at the end.
        if (!(newGroupName.contains("<")
            || newGroupName.contains(">")
            || newGroupName.contains(",")
            || newGroupName.contains("\""))) {
            final String email = renameGroup.getGroupOwnerUserId();

            // Runs before the license and overload checks, so an overlong name fails even on test
            // instances.
            validateRenameGroupRequest(renameGroup.getNewGroupName(), securityContext);

            // Test instances skip license, overload, availability and authorization, as in delete.
            if (!isTestInstance) {

                // Check if ADVANCED license exists or not
                SecurityUtils.checkLicense(LicenseFeature.ADVANCED);


                // check overload status
                if (null != email && !CommonUtils.isStringNullOrEmpty(email)) {

                    // A non-empty owner is guaranteed, so the rename-update bucket is the one
                    // consulted.
                    if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_RENAME_UPDATE_CONTACT)) {
                        LOGGER.logBuilderFine("CONTACT_SERVICE_GROUP_RENAME_UPDATE_CONTACT Service Overloaded . Returning 503");
                        AADSUtils.handleOverLoadCondition();
                    }
                } else {
                    if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_RENAME_CONTACT)) {
                        LOGGER.logBuilderFine("CONTACT_SERVICE_GROUP_RENAME_CONTACT Service Overloaded . Returning 503");
                        AADSUtils.handleOverLoadCondition();
                    }
                }


                LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method renameContactGroups");
                AADSUtils.checkServiceAvalabilty();

                // verify userId is authorized to rename contactGroup or not
                try {
                    // The caller must be allowed to act for the owner.
                    userService.isUserAuthorized(SecurityUtils.getPrincipal(securityContext),
                        email);
                } catch (CEException e) {

                    if (e.getCause() instanceof CommunicationException) {
                        handleCommunicationError(e);
                    }

                    LOGGER.error("Error in renameContactGroups", e);
                    AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                        SecurityUtils.getPrincipal(securityContext), "renameContactGroups", null, email,
                        null, null));
                    throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                        "UnAuthorised Request: ");
                }
            }
            // Registration is checked for every instance type.
            checkUserRegistration(email, PegType.RENAME_CONTACTGROUP);

            final String groupName = renameGroup.getGroupName();
            try {
                // Existence of the current name is checked before renaming.
                final Set<String> groups = contactService.getGroupNames(email);
                // A missing group is 400 ERROR_CE_4017; this WSException is not caught by the
                // CEException handler below.
                if (groups == null || !groups.contains(groupName)) {
                    final String errorMsg =
                                            "Group with name as - " + groupName
                                                    + " is  not found for user : " + email;
                    LOGGER.error(errorMsg);
                    final ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMsg(errorMsg);
                    this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestInvalid();
                    throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4017,
                        errorMsg);
                }

                // The service returns the renamed group, or null when it could not create the new
                // name.
                final ContactGroupResponse cgResponse =
                                                        contactService.renameGroup(groupName,
                                                            newGroupName,
                                                            email);
                // A non-null result is returned as the 200 body.
                if (cgResponse != null) {
                    this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestSuccess();
                    return Response.ok(cgResponse).build();
                } else {
                    // A null result is answered with a 400 Response carrying an ErrorResponse,
                    // without throwing.
                    final String errorMsg =
                                            "Group with name as - " + newGroupName
                                                    + " cannot be created for user : " + email;
                    LOGGER.error(errorMsg);
                    final ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMsg(errorMsg);
                    this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestInvalid();
                    return Response.status(Response.Status.BAD_REQUEST).entity(errorResponse)
                        .build();
                }
            } catch (CEException e) {
                // Service failures return a 500 Response with an ErrorResponse body.
                final String errorMsg =
                                        "Could not complete the request to rename group with name - "
                                                + groupName + " for user :- " + email;
                LOGGER.error(errorMsg, e);
                final ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.setErrorMsg(errorMsg);
                this.acsPerfPeg.pegContactGroupServiceRenameGroupRequestFailed();
                return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorResponse)
                    .build();
            }

        } else {
            // A forbidden character in the new name is counted as an invalid add, audited with the
            // rejected name, and answered with 401 ERROR_CE_0000002.
            this.acsPerfPeg.pegContactGroupServiceAddGroupRequestInvalid();
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                SecurityUtils.getPrincipal(securityContext), "renameContactGroups", null, newGroupName, null,
                null));
            throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                "UnAuthorised Request: ");
        }

    }

    /**
     * Validates a request that modifies the members of an existing group:
     * the resulting member count must not be negative nor exceed the
     * maximum number of contacts per group.
     *
     * @param contactGroup
     * @param groupName
     * @param userEmail
     * @param securityContext
     * @throws WSException
     */
    private void validateModifyGroupRequest(ContactGroup contactGroup, String groupName, String userEmail,
        SecurityContext securityContext) throws WSException {

        // Checks the member count the group would have after the change; it does not check which
        // members are being removed.
        LOGGER.fine("ValidateModifyGroupRequest start" + groupName);

        // Both lists must be non-null, since their sizes are read without a null check.
        int addMembersCount = contactGroup.getAddGroupMembers().size();
        int removeMembersCount = contactGroup.getRemoveGroupMembers().size();

        // Called without a try, so a missing group must come back as an object with members for
        // the count below to work.
        Group existingGroup = contactService.getContactGroup(userEmail, groupName);

        // Counts the members the group holds now.
        int existingMemberCount = existingGroup.getGroupMembers().size();
        // final count
        int finalMemberCount = existingMemberCount + addMembersCount - removeMembersCount;

        // Final count = existing + add − remove. For example 10 + 5 − 2 = 13 passes, 2 + 0 − 3 =
        // −1 fails, and a total above MAX_NUMBER_CONTACTS_PER_GROUP fails.
        if ((finalMemberCount > DConst.MAX_NUMBER_CONTACTS_PER_GROUP) || finalMemberCount < 0) {
            this.acsPerfPeg.pegContactGroupServiceModifyGroupRequestInvalid();
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                SecurityUtils.getPrincipal(securityContext),
                "ModifyContactGroup invalid total Members count is " + finalMemberCount, groupName,
                finalMemberCount,
                null, null));
            // Uses the same code, ERROR_CE_400000044, as the initial-size check for new groups.
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000044,
                "UnAuthorised Request: ModifyContactGroup invalid total Members count is " + finalMemberCount);
        }

        LOGGER.fine("ValidateModifyGroupRequest finish " + groupName);
    }

    /**
     * Get list of contact groups
     * 
     * @param email
     * @param securityContext
     * @param asyncResponse
     * @throws WSException
     */
    @GET
    @Path("groups/users/{userEmail}/")
    @Produces({
        "application/vnd.jaltatia.acs.contactgroups.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contactgroups.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.contactgroups.v3+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json",
        "application/vnd.jaltatia.acs.contactgroups.v1+xml; q=0.2",
        "application/vnd.jaltatia.acs.contactgroups.v2+xml; q=0.2",
        "application/vnd.jaltatia.acs.contactgroups.v3+xml; q=0.2", "application/xml; q=0.1",
        "application/vnd.jaltatia.acs.error.v1+xml"
    })
    public void getContactGroups(@PathParam("userEmail") String email,
                                 @Context SecurityContext securityContext,
                                 @Suspended AsyncResponse asyncResponse)
                                                                        throws WSException {

        // Gates, user resolution, registration and the lock check come first; then the group list
        // is served through a long poll keyed to the user.
        LOGGER.fine("Inside getContactGroups method: ");
        // Check for License and user authorisation
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

        LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method getContact");
        // Checked for every instance type here, and again in the non-test block below.
        AADSUtils.checkServiceAvalabilty();

        // check LDAP overload status
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_GROUP_GET_CONTACT)) {
            LOGGER.logBuilderWarn("CONTACTGROUP_SERVICE_GET_CONTACTGROUPS Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        // Resolves "self" and checks authorization; the resolved address is used from here on.
        email = validateUser(securityContext, email);
        // Registration failures bump the group-read counters.
        checkUserRegistration(email, PegType.GET_CONTACTGROUP);

        LOGGER.fine(" Request received to Get List of Contact Group for the user : " + email);

        try {
            // Locked users in AADS installs get 503 with a random Retry-After.
            if (AADSUtils.isAADSInstall() && contactService.isUserLocked(email)) {
                LOGGER.logBuilderInfo("User is currently under maintenance, so throwing 503: Service Unavailable (Retry later): ");
                Map<String, Object> headerMap = new HashMap<String, Object>();
                headerMap.put("Retry-After",
                    AADSUtils.getRetryAfterRandomNumber());
                throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
                    "503:Service Unavailable (Retry later)", headerMap);
            }
        } catch (CEException e) {
            this.acsPerfPeg.pegContactGroupServiceGetContactGroupsRequestFailed();
            throw new WSException(PeopleServiceUtils.getHttpResponseStatus(e.getErrorCe()),
                e.getErrorCe(),
                e.getErrorDetail(), e);
        }

        // The timeout header is only counted here; the inherited long-poll code interprets it.
        if (headers.getRequestHeader("Jaltatia-Request-Timeout") != null) {
            LOGGER.logBuilderFiner("Timeout Headers (Jaltatia-Request-Timeout)-",
                headers.getRequestHeader("Jaltatia-Request-Timeout"));
            acsPerfPeg.pegLongPoll();
        }

        // The non-test block repeats the license and availability checks and authorizes against
        // the resolved email.
        if (!isTestInstance) {
            SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

            LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method getContactGroups");
            AADSUtils.checkServiceAvalabilty();

            try {
                // For a "self" request this checks the principal against its own resolved address.
                userService.isUserAuthorized(SecurityUtils.getPrincipal(securityContext), email);
            } catch (CEException e) {

                if (e.getCause() instanceof CommunicationException) {
                    handleCommunicationError(e);
                }

                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                    SecurityUtils.getPrincipal(securityContext), "getContactGroups", null, email, null,
                    null));
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002,
                    "UnAuthorised Request: ");
            }
        }
        // The browser session id goes to the group resource constructor.
        responseGenerator(email, asyncResponse, browserSessionId);
    }

    /**
     * Group variant: it always serves GetContactGroupsResource, with no search branch.
     */
    private void responseGenerator(String userEmail,
        AsyncResponse asyncResponse, String bsid)
                                                 throws WSException {

        String notificationIdentifier = null;
        try {
            // Groups share the user's notification channel with contacts.
            notificationIdentifier = contactService.getNotificationIdentifier(userEmail);
        } catch (CEException e) {
            LOGGER.error("Error in GetContactGroups", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
                e.getErrorDetail(), e);
        }

        LongPollDataResource resource;
        // A new resource per request; it holds only the owner and the service.
        resource =
                   new GetContactGroupsResource(contactService, userEmail,
                       bsid);

        logLongPollBefore(userEmail);

        LOGGER.fine("HttpSession ID: " + servletRequest.getSession().getId());
        // Same long-poll hand-off and wait peg as the contact variants.
        requestWithNotifications(notificationIdentifier, resource, asyncResponse);
        if (asyncResponse.isSuspended()) {
            acsPerfPeg.pegLongPollWait();
        }
        logLongPollAfter(userEmail);

        LOGGER.finer("End Get ContactGroup method");
    }

    /**
     * Serves the owner's groups as JSON text. Its version and date come from the group markers, so
     * group long polls follow group changes only.
     */
    protected class GetContactGroupsResource extends LongPollDataResource {

        private final ContactService contactService;
        /**
         * The owner's email, used for the read and for both markers.
         */
        private final String groupOwnerUserId;
        private final String bsid;

        public GetContactGroupsResource(ContactService contactService,
            String groupOwnerEmail, String bsid) {
            this.contactService = contactService;
            this.groupOwnerUserId = groupOwnerEmail;
            this.bsid = bsid;
        }

        /**
         * Each call reads the groups afresh; nothing is cached between polls.
         */
        public Object getResource() throws LongPollResourceException {
            try {
                ContactGroups groups = contactService.getContactGroups(groupOwnerUserId);

                // Success is counted before conversion, so a failed conversion counts both a
                // success and a failure.
                acsPerfPeg.pegContactGroupServiceGetContactGroupsRequestSuccess();
                // Returns a JSON string rather than the ContactGroups object.
                return JsonObjectConverter.toJson(groups, false);
            } catch (CEException e) {
                acsPerfPeg.pegContactGroupServiceGetContactGroupsRequestFailed();
                throw new LongPollResourceException(e.getErrorCe(), e.getErrorDetail(), e);
            } catch (IOException e) {
                acsPerfPeg.pegContactGroupServiceGetContactGroupsRequestFailed();
                // A conversion failure becomes ERROR_CE_4017.
                throw new LongPollResourceException(Error_CE.ERROR_CE_4017, e.getMessage(), e);
            }
        }

        /**
         * Group version marker, separate from the contact entity tag.
         */
        public String getVersionString() throws LongPollResourceException {
            return getVersionStringContactGroupImpl(groupOwnerUserId);
        }

        /**
         * Creates and stores a group date on first read if none exists.
         */
        public Date getLastUpdateDate() throws LongPollResourceException {
            return getLastUpdateDateContactGroupImpl(this.groupOwnerUserId);
        }

        /**
         * Uses the enclosing resource's servlet request.
         */
        public String getSessionId() {
            return (servletRequest == null) ? null : servletRequest.getSession().getId();
        }

    }

    /**
     * Decides at run time between creating a group and changing members, by reading the owner's
     * group names again.
     */
    protected static class AddUpdateContactGroupResource implements GetResource {

        private final ContactService contactService;

        private final ContactGroup contactGroup;

        /**
         * Starts as the endpoint's pre-filled response and is replaced by the service result.
         */
        private ContactGroupResponse cgResponse;

        public AddUpdateContactGroupResource(ContactService contactService, ContactGroup contactGroup,
            ContactGroupResponse cgResponse) {
            this.contactService = contactService;
            this.contactGroup = contactGroup;
            this.cgResponse = cgResponse;
        }

        /**
         * All service errors are mapped to 400 with their code, whatever the cause.
         */
        @Override
        public Object processRequest() throws WSException {
            try {
                // Re-reading here means the decision reflects the store when RequestProcessor
                // runs, not when validation ran.
                Set<String> groupNames = contactService.getGroupNames(contactGroup.getGroupOwnerUserId());
                // A null name set takes the modify path, matching the endpoint's validation
                // choice.
                if (groupNames != null
                    && !groupNames.contains(contactGroup.getGroupName())) {
                    // A new group cannot have members removed; such a request gets 400
                    // ERROR_CE_400000046.
                    if (!contactGroup.getRemoveGroupMembers().isEmpty()) {
                        throw new WSException(
                            Response.Status.BAD_REQUEST,
                            Error_CE.ERROR_CE_400000046,
                            "Bad Request: Cannot remove contact members from non existing contact group");
                    }
                    // Creates the group with the request's initial members.
                    cgResponse = contactService.createContactGroup(contactGroup);
                } else {

                    // Applies the add and remove lists to the existing group.
                    cgResponse = contactService.modifyContactGroupMemebers(contactGroup);
                }
            } catch (CEException e) {
                // Service failures become 400 and keep the service error code and detail.
                throw new WSException(Response.Status.BAD_REQUEST,
                    e.getErrorCe(), e.getErrorDetail(), e);
            }
            return cgResponse;

        }

    }

    /**
     * Replaces the bsidholder placeholder in each contact's contact and picture URLs with the
     * browser session id, changing the URL attributes in place.
     */
    public static void addBrowserSessionIdToUrls(List<Contact> contactList, String bsid) {
        // synchronized on contactList to make the code thread safe
        synchronized (contactList) {
            // A null or empty list is left as is.
            if (CommonUtils.isCollectionNotNullOrEmpty(contactList)) {
                for (Contact contact : contactList) {

                    ContactAttribute contactUrl = contact.getContactUrl();
                    ContactAttribute pictureUrl = contact.getPictureUrl();
                    // Needs a non-null attribute with a value that mentions the placeholder (in
                    // any case) and a non-null bsid; otherwise the URL is left unchanged.
                    if (null != contactUrl
                        && null != contact.getContactUrl().getValue()
                        && org.apache.commons.lang.StringUtils.containsIgnoreCase(contact.getContactUrl().getValue(),
                            "bsidholder") && null != bsid) {
                        // replace swaps every occurrence: with bsid abc,
                        // .../bsid/bsidholder/resources becomes .../bsid/abc/resources.
                        String contactURI =
                                            org.apache.commons.lang.StringUtils.replace(contact.getContactUrl().getValue(),
                                                "bsidholder", bsid);
                        // Written back into the same attribute object, so every holder of this
                        // contact sees the new URL.
                        contactUrl.setValue(contactURI);
                        LOGGER.logBuilderFinest(
                            "Setting contact Url:",
                            contactURI);
                    }

                    // Same rule for the picture URL.
                    if (null != pictureUrl
                        && null != contact.getPictureUrl().getValue()
                        && org.apache.commons.lang.StringUtils.containsIgnoreCase(contact.getPictureUrl().getValue(),
                            "bsidholder") && null != bsid) {
                        String pictureURI =
                                            org.apache.commons.lang.StringUtils.replace(contact.getPictureUrl().getValue(),
                                                "bsidholder", bsid);
                        pictureUrl.setValue(pictureURI);
                        LOGGER.logBuilderFinest(
                            "Setting picture Url:",
                            pictureURI);
                    }
                }
            }
        }
    }
    
    /**
     * Extension search: it shares executeSearch with agent search, allows only the ALL attribute
     * and answers with a search id.
     */
    @Path("users/{userEmail}/searches/corporatecontact")
    @POST
    @Produces({
        "application/vnd.jaltatia.acs.corporatecontactsearchresult.v1+json; q=1.0"
    })
    public Response createExtensionSearch(
                               @PathParam("userEmail") String userEmail,
                               SearchContact contactSearch,
                               @Context SecurityContext securityContext) throws WSException {

        LOGGER.logBuilderInfo("createExtensionSearch method started userEmail :",
            userEmail);

      // extensionSearch=true selects the extension flavour of createSearch.
      return executeSearch(userEmail, contactSearch, securityContext, false, true);

    }
    
    
    /**
     * Agent search: the same flow as extension search, with agentSearch=true.
     */
    @Path("users/{userEmail}/searches/agent")
    @POST
    @Produces({
        "application/vnd.jaltatia.acs.agentsearchresult.v1+json; q=1.0"
    })
    public Response createAgentSearch(
                               @PathParam("userEmail") String userEmail,
                               SearchContact contactSearch,
                               @Context SecurityContext securityContext) throws WSException {

        LOGGER.logBuilderInfo("createAgentSearch method started for userEmail :", userEmail);

       
        // agentSearch=true selects the agent flavour of createSearch.
        return executeSearch(userEmail, contactSearch, securityContext, true, false);

    }

    /**
     * @throws WSException
     *
     */
    public void validateSearchRequest(String userEmail, SearchContact contactSearch) throws WSException {
        // Shared gates for agent and extension search: license, availability unless CSA, overload,
        // then the presence checks on email and body.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);
        // CSA deployments skip availability, as in getContacts and createSearch.
        if (!AADSUtils.isCsaDeployment()) {
            LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method createCorporateSearch");
            AADSUtils.checkServiceAvalabilty();
        }
        // check LDAP overload status
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_CREATE_ASYNC_SEARCH_CONTACT)) {
            LOGGER.logBuilderWarn("CONTACT_SERVICE_CREATE_ASYNC_SEARCH_CONTACT Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        // An empty email is a 400, without any invalid peg.
        if (CommonUtils.isStringNullOrEmpty(userEmail)) {
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000015,
                "Contact list or User Email is Empty.");
        }

        // A missing body is reported as invalid search criteria.
        if (contactSearch == null) {
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000009, "Invalid Search Criteria");
        }
    }

    /**
     * @param searchCriteria
     * @throws WSException
     */
    public List<Criteria> validateSearchCriteria(List<String> searchCriteria) throws WSException {

        // Parses with agent rules, so only the ALL attribute is accepted for both agent and
        // extension searches; an empty list is a 400.
        List<Criteria> criteria = null;
        if (!CommonUtils.isCollectionNullOrEmpty(searchCriteria)) {
            try {
                // The agent flag true limits attributes to ALL.
                criteria = validateAndParseSearchCriteria(searchCriteria, false, true, false);

            } catch (IllegalArgumentException e) {
                // Format errors such as a missing comma count against the search-invalid peg.
                this.acsPerfPeg.pegContactServiceSearchContactRequestInvalid();
                throw new WSException(Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000013, e.getMessage(), e);
            } catch (CEException e) {
                // An attribute error counts against the async-search-invalid peg and puts the
                // joined criteria into the field details.
                this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestInvalid();
                throw new WSException(Response.Status.BAD_REQUEST,
                    e.getErrorCe(), e.getErrorDetail(), e,
                    AADSUtils.prepareErrorFieldDetails(
                        "SEARCH",
                        SEARCH_CRITERIA, null,
                        org.apache.commons.lang.StringUtils.join(searchCriteria, ",")));
            }
        } else {
            // Null or empty criteria get 400 ERROR_CE_400000009.
            this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000009, INVALID_CRITERIA,
                AADSUtils.prepareErrorFieldDetails(
                    "SEARCH",
                    SEARCH_CRITERIA, null,
                    org.apache.commons.lang.StringUtils.join(searchCriteria, ",")));
        }
        return criteria;
    }

    /**
     * @param searchCriteria
     * @param contactSearch
     * @return
     * @throws WSException
     */
    public int validateMaxResults(List<String> searchCriteria, SearchContact contactSearch)
                                                                                           throws WSException {
        // Returns the requested maximum when it lies within 0 to 300 inclusive; otherwise 400 with
        // the value in the field details.
        int maxResults = 0;
        if (!CommonUtils.isCollectionNullOrEmpty(searchCriteria)) {
            try {
                // A body without a value gives whatever default SearchContact holds.
                maxResults = contactSearch.getMaxResults();
                // For example 301 throws and is reported with field value "301"; 0 and 300 pass.
                validateMaxResultCountInSearchCriteria(maxResults);
            } catch (IllegalArgumentException e) {
                this.acsPerfPeg
                    .pegContactServiceCreateAsyncSearchRequestInvalid();
                // The field details name the count so the client knows which part failed.
                throw new WSException(
                    Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000013, e.getMessage(), e,
                    AADSUtils.prepareErrorFieldDetails(
                        "SEARCH",
                        "Search Criteria - Count", null,
                        Integer.toString(maxResults)));
            }
        } else {
            this.acsPerfPeg
                .pegContactServiceCreateAsyncSearchRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000009,
                INVALID_CRITERIA, AADSUtils
                .prepareErrorFieldDetails(
                    "SEARCH",
                    SEARCH_CRITERIA, null,
                    org.apache.commons.lang.StringUtils.join(searchCriteria, ",")));
        }
        return maxResults;
    }

    /**
     * Synchronous VDN search: the results come back through the long poll rather than as a search
     * id.
     */
    @Path("users/{userEmail}/vdnsearchessync")
    @POST
    @Produces({
        "application/vnd.jaltatia.acs.vdnsearchresult.v1+json; q=1.0"
    })
    public void getVDNs(SearchRequest searchRequest,
                               @PathParam("userEmail") String userEmail,
                               @QueryParam("maxResults") int maxResults,
                               @Context SecurityContext securityContext,
                               @Suspended AsyncResponse asyncResponse) throws WSException {

        LOGGER.logBuilderInfo("getVDNs search method started");
        LOGGER.logBuilderFiner(INPUT_CRITERIA,
            searchRequest);

        // License, overload and timeout-header counting, with no availability check.
        performPreRequsites();
        // Resolves "self" and authorizes; there is no registration check on this path.
        userEmail = validateUser(securityContext, userEmail);
        // A missing body is 400 ERROR_CE_2000001; correlation ids are not checked on this path.
        validateRequestBody(searchRequest);
        // isvdnSearch=true with async false selects the synchronous VDN branch; a request without
        // criteria returns the contact page instead.
        responseGenerator(userEmail, 0L, maxResults, null,
            searchRequest, asyncResponse, false, null, null, browserSessionId, true, false);
    }

    /**
     * Asynchronous VDN search: it starts the search and returns its id as JSON once the long poll
     * has run the resource.
     */
    @Path("users/{userEmail}/vdnsearches")
    @POST
    @Consumes({
        "application/vnd.jaltatia.acs.vdnsearch.v1+json; q=1.0", "application/json; q=0.9" })
    @Produces({
        "application/vnd.jaltatia.acs.vdnsearchresult.v1+json; q=1.0"
    })
    public Response getVDNsAsync(SearchRequest searchRequest,
                               @PathParam("userEmail") String userEmail,
                               @QueryParam("maxResults") int maxResults,
                               @Context SecurityContext securityContext,
                               @Suspended AsyncResponse asyncResponse) throws WSException {

        LOGGER.logBuilderInfo("get vdns search async method started");
        LOGGER.logBuilderFiner(INPUT_CRITERIA, searchRequest);

        // Resolved before the gates; outside OTT deployments it is the fixed default from the
        // helper.
        String memberId = getMemberIdFromPrincipalOrDefault(securityContext);

        performPreRequsites();

        // Receives the search id from the resource during responseGenerator.
        final StringBuilder searchIdBuilder = new StringBuilder();
        userEmail = validateUser(securityContext, userEmail);
        // Tracks the ids seen so far to catch duplicates in one request.
        final Set<String> corrleationIds = new HashSet<String>();
        validateRequestBody(searchRequest);
        // Relies on validateRequestBody above; the criteria list itself must be non-null.
        for (SearchCriteria sc : searchRequest.getSearchCriteria()) {
            // Validate request body
            final String correleationId = sc.getCorrelationId();
            // Each criterion needs a non-empty correlation id that is unique in the request: ids
            // a, b, a fail at the third entry.
            if (CommonUtils.isStringNullOrEmpty(correleationId)
                || corrleationIds.contains(correleationId)) {
                final WSException e =
                                      new WSException(Response.Status.BAD_REQUEST,
                                          Error_CE.ERROR_CE_400000025,
                                          "Please ensure that correlationId is a unique non-empty value");
                LOGGER.logException(e, "Error performing vdn search");
                throw e;
            }
            // Recorded only after the check passes, so the first occurrence is always accepted.
            corrleationIds.add(correleationId);
        }

        // isvdnSearch and async both true select the async VDN branch, which appends the id to
        // searchIdBuilder.
        responseGenerator(userEmail, 0L, maxResults, null,
            searchRequest, asyncResponse, false, memberId, searchIdBuilder, browserSessionId, true, true);
        LOGGER.logBuilderFiner("Returning json id ",
            searchIdBuilder.toString());
        String jsonString;
        try {
            // If the resource did not run during the call, the builder is still empty and the
            // reply carries an empty searchId.
            jsonString = JsonObjectConverter.toJson(
                    Collections.singletonMap("searchId",
                            searchIdBuilder.toString()), false);
        } catch (final IOException e) {
            LOGGER.logBuilderError("Error in converting json");
            throw new WSException(Error_CE.Error_CE_9002,
                    "Error in json conversion in  vdn search ", e);
        }

        // Answered as an ordinary 200 Response with the JSON text.
        return Response.ok().entity(jsonString).build();
    }
    
    /**
     * Rejects a missing body with 400 ERROR_CE_2000001 and logs it under the VDN search label.
     */
    public void validateRequestBody(SearchRequest searchRequest) throws WSException {
        if (searchRequest == null) {
            WSException e = new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_2000001,
                "Please ensure that request body is present.");
            LOGGER.logBuilderError(
                e.getMessage(),
                "Error performing vdn search");
            throw e;
        }
    }

    /**
     * @param userEmail
     * @param contactSearch
     * @param securityContext
     * @return
     * @throws WSException
     */
    public Response executeSearch(String userEmail, SearchContact contactSearch,
                                 SecurityContext securityContext,
                                 boolean agentSearch,
                                 boolean extensionSearch) throws WSException {

        // Runs the gates and presence checks before the user lookup.
        validateSearchRequest(userEmail, contactSearch);

        // Resolves "self" and authorizes the principal.
        userEmail = validateUser(securityContext, userEmail);
        // The user object goes to the search service; it is null in CSA deployments.
        User user = checkUserRegistration(userEmail, PegType.CREATE_ASYNC_SEARCH);
        List<String> searchCriteria = contactSearch.getSearchCriteria();
        // Agent rules allow only the ALL attribute.
        List<Criteria> criteria = validateSearchCriteria(searchCriteria);
        // Checked after parsing, so an attribute error is reported before a bad count.
        int maxResults = validateMaxResults(searchCriteria, contactSearch);
        long startTime = System.currentTimeMillis();
        try {
            // Resolved inside the try, though its WSException is not handled by the catches below.
            String memberId = getMemberIdFromPrincipalOrDefault(securityContext);
            String searchId = "";
            // Agent and extension flags pick the createSearch flavour; both use
            // searchDirectory=true, quickSearch=false and enhanced=false.
            if(agentSearch) {
                searchId = searchService.createSearch(userEmail, user, criteria, maxResults,
                        contactSearch.getFields(), true, false, agentSearch, false,
                        memberId, browserSessionId, false);
            } else if(extensionSearch) {
                searchId = searchService.createSearch(userEmail, user, criteria, maxResults,
                        contactSearch.getFields(), true, false, false, extensionSearch,
                        memberId, browserSessionId, false);
            }
            // The reply is a JSON object whose only key is searchId.
            final String jsonString =
                    JsonObjectConverter.toJson(Collections.singletonMap("searchId", searchId), false);
            long respTime = System.currentTimeMillis() - startTime;
            // Compared against the async-search threshold from DConst.
            if (respTime > DConst.CONTACTSVC_CREATEAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD) {
                acsPerfPeg.pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold();
            }
            LOGGER.logBuilderFinest("ContactServiceCreateAsyncSearch ",
                acsPerfPeg,
                " responseTime : ", respTime,
                " StartTime : ", startTime);
            acsPerfPeg.pegContactServiceCreateAsyncSearchRequestProcessTime(respTime);
            acsPerfPeg.pegContactServiceCreateAsyncSearchRequestSuccess();

            return Response.ok().entity(jsonString).build();

        } catch (final CEException ceEx) {
            // Service failures keep their code, with the status chosen by PeopleServiceUtils.
            this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestFailed();
            throw new WSException(
                PeopleServiceUtils.getHttpResponseStatus(ceEx.getErrorCe()),
                ceEx.getErrorCe(), ceEx.getErrorDetail(),
                ceEx);

        } catch (final IOException e) {
            // A JSON conversion failure is counted as failed and logged with
            // ERROR_JSON_CONVERSION.
            this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestFailed();
            LOGGER.logException(e, ERROR_JSON_CONVERSION);
            throw new WSException();
        }
    }
    
    /**
     * iView-only search: the principal must be a UserInfo, and the query parameters become
     * criteria that DirectoryService runs for the principal's member id.
     */
    @Path("users/{userEmail}/searches/iview")
    @GET
    @Produces({"application/vnd.jaltatia.acs.searchresult-iview.v1+json", "application/vnd.jaltatia.acs.searchresult-iview.v2+json",
            "application/vnd.jaltatia.acs.searchresult-iview.v3+json"})
    @RolesAllowed("USERS")
    public IViewLuceneDao.IViewSearchResponse searchIViewContacts(@QueryParam("loginID") String loginId,
            @QueryParam("phoneNumber") String phoneNumber,
            @QueryParam("firstName") String firstName,
            @QueryParam("lastName") String lastName,
            @QueryParam("emailAddress") String email,
            @QueryParam("terminal") String terminal,
            @QueryParam("displayname") String displayName,
            @QueryParam("all") String all,
            @QueryParam("maxResults") @DefaultValue("20") int maxResults,
            @Context SecurityContext securityContext) throws WSException {

        // Other principal types are refused before any search work.
        if (!(securityContext.getUserPrincipal() instanceof UserInfo)) {
            throw new WSException(Error_CE.ERROR_CE_2000001, "Only iView authenticated user are allowed");
        }

        // Caps at 300; the default of 20 applies when the parameter is absent, so 500 becomes 300.
        if (maxResults > 300) {
            LOGGER.logBuilderFine("maxResults from user is greater that allowed:", maxResults, ". Default value will be used:", 300);
            maxResults = 300;
        }

        // The member id of this principal limits the search scope.
        final UserInfo userPrincipal = (UserInfo) securityContext.getUserPrincipal();
        // Fetched from the application context by bean name and cast to the implementation class.
        DirectoryService directoryService = (DirectoryServiceImpl)  AcsContext.getBean("directoryService");
        // Two criteria sets: user fields and terminal id; each search mode fills at most one of
        // them.
        TopLevelCriteria usersSearchCriteria = new TopLevelCriteria();
        TopLevelCriteria terminalSearchCriteria = new TopLevelCriteria();
        // "all" takes precedence: its value is ORed across the six user fields, and the other
        // parameters are ignored.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(all)) {
            usersSearchCriteria.addOrCriteria("LoginID", all);
            usersSearchCriteria.addOrCriteria("TelephoneOffice", all);
            usersSearchCriteria.addOrCriteria("FirstName", all);
            usersSearchCriteria.addOrCriteria("LastName", all);
            usersSearchCriteria.addOrCriteria("Email", all);
            usersSearchCriteria.addOrCriteria("Displayname", all);
        }
        else if(org.apache.commons.lang.StringUtils.isNotEmpty(terminal)) {
            // Without "all", a terminal id searches terminals only.
            terminalSearchCriteria.addOrCriteria("TerminalId", terminal);
        } else {
            // Otherwise the given fields are ANDed; parameters that are absent arrive as null.
            usersSearchCriteria.addAndCriteria("LoginID", loginId);
            usersSearchCriteria.addAndCriteria("TelephoneOffice", phoneNumber);
            usersSearchCriteria.addAndCriteria("FirstName", firstName);
            usersSearchCriteria.addAndCriteria("LastName", lastName);
            usersSearchCriteria.addAndCriteria("Email", email);
            usersSearchCriteria.addAndCriteria("Displayname", displayName);
        }
        

        // Nothing to search for is a 400 listing the accepted parameters.
        if (usersSearchCriteria.isEmpty() && terminalSearchCriteria.isEmpty()) {
            throw new WSException(Error_CE.ERROR_CE_400000009,
                    "Search request missing fields to search: loginID phoneNumber firstName lastName emailAddress terminal displayname or all",
                    AADSUtils.prepareErrorFieldDetails("SEARCH_IVIEW",
                            "LoginId, PhoneNumber, FirstName, LastName, EmailAddress, terminal, displayName or all", null, null));
        }
        try {
            // The result type from the directory DAO is returned directly as the response entity.
            return directoryService.searchIViewOnly(usersSearchCriteria, terminalSearchCriteria, userPrincipal.getMemberId(), maxResults);
        } catch (CEException e) {
            // Keeps the service error code under a fixed message.
            throw new WSException(e.getErrorCe(), "Unable to perform search", e);
        }
    }
    
    /**
     * @param userEmail
     * @param searchDirectory
     * @param quickSearch
     * @param enhancedSearch
     * @param contactSearch
     * @param securityContext
     * @return
     * @throws WSException
     */
    @Path("users/{userEmail}/searches")
    @POST
    @Produces({
        "application/vnd.jaltatia.acs.searchresult.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.searchresult.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.searchresult.v3+json; q=1.0", "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json"
    })
    public Response createSearch(
                   @PathParam("userEmail") String userEmail,
                   @QueryParam("searchDirectory") boolean searchDirectory,
                   @QueryParam("quickSearch") boolean quickSearch,
                   @QueryParam("enhancedSearch") boolean enhancedSearch,
                   SearchContact contactSearch,
                   @Context SecurityContext securityContext) throws WSException {

        // General search: gates, user resolution, criteria and count validation, then creation of
        // an async search whose id is returned as JSON.
        LOGGER.logBuilderInfo("createSearch method started userEmail :",
            userEmail, "SearchContact ",
            contactSearch, "searchDirectory ",
            searchDirectory, "quickSearch ",
            quickSearch, "enhancedSearch ",
            enhancedSearch);

        // CSA deployments skip the availability check below but not the license check.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

        if (!AADSUtils.isCsaDeployment()) {
            LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method createSearch");
            AADSUtils.checkServiceAvalabilty();
        }

        // check LDAP overload status
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_CREATE_ASYNC_SEARCH_CONTACT)) {
            // Uses the same overload bucket as agent and extension searches.
            LOGGER.logBuilderWarn("CONTACT_SERVICE_CREATE_ASYNC_SEARCH_CONTACT Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        // An empty email is a 400 with no peg.
        if (CommonUtils.isStringNullOrEmpty(userEmail)) {
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000015, "Contact list or User Email is Empty.");
        }

        // A missing body is reported as invalid criteria, with no peg.
        if (contactSearch == null) {
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000009, "Invalid Search Criteria");
        }
        // Resolves "self"; authorization failures end here with 401 or 503.
        userEmail = validateUser(securityContext, userEmail);
        // The user is null in CSA deployments and is passed on to the search service.
        User user = checkUserRegistration(userEmail, PegType.CREATE_ASYNC_SEARCH);
        
        // An empty or missing list skips to the invalid-criteria 400 at the end.
        final List<String> searchCriteria = contactSearch.getSearchCriteria();
        List<Criteria> criteria = null;
        int maxResults = 0;

        if (!CommonUtils.isCollectionNullOrEmpty(searchCriteria)) {
            try {
                // enhancedSearch selects the enhanced attribute list; otherwise the plain
                // whitelist applies.
                criteria =
                           validateAndParseSearchCriteria(searchCriteria, enhancedSearch, false, false);

                // Read only after the criteria have parsed successfully.
                maxResults = contactSearch.getMaxResults();
                validateMaxResultCountInSearchCriteria(maxResults);

            } catch (IllegalArgumentException e) {
                // Covers both a format error in the criteria and an out-of-range count; in both
                // cases the field details show the count as read so far (0 when parsing failed
                // first).
                this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestInvalid();
                throw new WSException(
                    Response.Status.BAD_REQUEST,
                    Error_CE.ERROR_CE_400000013, e.getMessage(), e,
                    AADSUtils.prepareErrorFieldDetails(
                        "SEARCH",
                        "Search Criteria - Count", null,
                        Integer.toString(maxResults)));
            } catch (CEException e) {
                // An attribute error gets a fixed INVALID_CRITERIA message and the joined criteria
                // in the field details.
                this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestInvalid();
                throw new WSException(Response.Status.BAD_REQUEST,
                    e.getErrorCe(), INVALID_CRITERIA, e,
                    AADSUtils.prepareErrorFieldDetails(
                        "SEARCH",
                        SEARCH_CRITERIA, null,
                        org.apache.commons.lang.StringUtils.join(searchCriteria, ",")));
            }

            // Logs each raw criterion string, not the parsed Criteria.
            for (String s : searchCriteria) {
                LOGGER.logBuilderInfo("Input criteria for search   ", s);
            }

            long startTime = System.currentTimeMillis();
            try {
                // create the search in the search service and return its id as json
                String memberId = getMemberIdFromPrincipalOrDefault(securityContext);
                // All query flags are passed on; the agent and extension flags are false for this
                // endpoint.
                final String searchId =
                   searchService.createSearch(userEmail, user, criteria, maxResults,
                            contactSearch.getFields(), searchDirectory, quickSearch, false, false,
                            memberId, browserSessionId, enhancedSearch);

                // The reply holds only the search id; results are fetched by other calls.
                final String jsonString =
                                          JsonObjectConverter.toJson(Collections.singletonMap(
                                              "searchId", searchId), false);

                // Timing covers creating the search and building the JSON.
                long respTime = System.currentTimeMillis() - startTime;
                if (respTime > DConst.CONTACTSVC_CREATEAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD) {
                    acsPerfPeg.pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold();
                }
                LOGGER.logBuilderFinest("AcsPerfPeg :ContactServiceCreateAsyncSearch ", acsPerfPeg,
                    " respTime : ", respTime, " StartTime : ", startTime);
                acsPerfPeg.pegContactServiceCreateAsyncSearchRequestProcessTime(respTime);
                acsPerfPeg.pegContactServiceCreateAsyncSearchRequestSuccess();

                return Response.ok().entity(jsonString).build();

            } catch (final CEException ceEx) {
                this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestFailed();
                throw new WSException(
                    PeopleServiceUtils.getHttpResponseStatus(ceEx.getErrorCe()),
                    ceEx.getErrorCe(), ceEx.getErrorDetail(),
                    ceEx);

            } catch (final IOException e) {
                this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestFailed();
                LOGGER.logException(e, ERROR_JSON_CONVERSION);
                throw new WSException();
            }
        }
        // Reached only when the criteria list was null or empty.
        this.acsPerfPeg.pegContactServiceCreateAsyncSearchRequestInvalid();
        throw new WSException(Response.Status.BAD_REQUEST,
            Error_CE.ERROR_CE_400000009, INVALID_CRITERIA,
            AADSUtils.prepareErrorFieldDetails(
                "SEARCH",
                SEARCH_CRITERIA, null,
                org.apache.commons.lang.StringUtils.join(searchCriteria, ",")));
    }

    /**
     * Synchronous quick search; the results come back through the long poll.
     */
    @Path("users/{userEmail}/quicksearchessync")
    @POST
    @Produces({
        "application/vnd.jaltatia.acs.contacts.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contacts.v2+json; q=1.0",
        "application/json; q=0.9", "application/vnd.jaltatia.acs.error.v1+json"
    })
    public void getContacts(SearchRequest searchRequest,
                            @PathParam("userEmail") String userEmail,
                            @QueryParam("maxResults") int maxResults,
                            @Context SecurityContext securityContext,
                            @Suspended AsyncResponse asyncResponse) throws WSException {

        // There is no registration check and no correlation id check on this path.
        LOGGER.logBuilderInfo("getContacts quick search method started");
        LOGGER.logBuilderFiner(INPUT_CRITERIA, searchRequest);

        // License, search overload and timeout-header counting.
        performPreRequsites();
        // Resolves "self" and authorizes.
        userEmail = validateUser(securityContext, userEmail);
        // Both VDN flags false and async false select the synchronous quick branch; a request
        // without criteria gets the normal contact page.
        responseGenerator(userEmail, 0L, maxResults, null,
            searchRequest, asyncResponse, false, null, null, browserSessionId, false, false);
    }

    /**
     * Asynchronous quick search: it validates correlation ids, starts the search through the long
     * poll and returns its id as JSON.
     */
    @Path("users/{userEmail}/quicksearches")
    @POST
    @Consumes({
        "application/vnd.jaltatia.acs.quicksearch.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.quicksearch.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.quicksearch.v3+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.contacts.v1+json; q=1.0",
        "application/json; q=0.9",
        })
    @Produces({
        "application/vnd.jaltatia.acs.quicksearchresult.v1+json; q=1.0",
        
        "application/vnd.jaltatia.acs.quicksearch.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.quicksearch.v3+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.contacts.v1+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json"
    })
    public Response getQuickContacts(SearchRequest searchRequest,
                               @PathParam("userEmail") String userEmail,
                               @QueryParam("maxResults") int maxResults,
                               @Context SecurityContext securityContext,
                               @Suspended AsyncResponse asyncResponse) throws WSException {

        LOGGER.logBuilderInfo("getContacts quick search async method started");
        LOGGER.logBuilderFiner(INPUT_CRITERIA, searchRequest);

        // Resolved first; outside OTT deployments it is the fixed default.
        String memberId = getMemberIdFromPrincipalOrDefault(securityContext);

        // The same pre-checks as the synchronous quick search.
        performPreRequsites();

        // Filled by the resource during responseGenerator.
        final StringBuilder searchIdBuilder = new StringBuilder();
        userEmail = validateUser(securityContext, userEmail);
        final Set<String> corrleationIds = new HashSet<String>();
        // The body must carry a criteria list; there is no separate null check here.
        for (SearchCriteria sc : searchRequest.getSearchCriteria()) {
            // Validate request body
            final String correleationId = sc.getCorrelationId();
            // For example correlation ids x, y, x fail at the third entry with ERROR_CE_400000025.
            if (CommonUtils.isStringNullOrEmpty(correleationId)
                || corrleationIds.contains(correleationId)) {
                final WSException e =
                                      new WSException(Response.Status.BAD_REQUEST,
                                          Error_CE.ERROR_CE_400000025,
                                          "Please ensure that correlationId is a unique non-empty value");
                LOGGER.logException(e, "Error performing quick search");
                throw e;
            }
            corrleationIds.add(correleationId);
        }

        // asyncQuickSearch=true makes getResource start the search and append its id to
        // searchIdBuilder.
        responseGenerator(userEmail, 0L, maxResults, null,
            searchRequest, asyncResponse, true, memberId, searchIdBuilder, browserSessionId, false, false);
        LOGGER.logBuilderFiner("Returning json id ",
            searchIdBuilder.toString());
        String jsonString;
        try {
            // An empty builder, meaning the resource did not run during the call, gives an empty
            // searchId.
            jsonString = JsonObjectConverter.toJson(
                    Collections.singletonMap("searchId",
                            searchIdBuilder.toString()), false);
        } catch (final IOException e) {
            LOGGER.logBuilderError("Error in converting json");
            throw new WSException(Error_CE.Error_CE_9002,
                    "Error in json conversion in  quick search ", e);
        }

        // A plain 200 Response carrying the JSON text.
        return Response.ok().entity(jsonString).build();
    }

    /**
     * @throws WSException
     *
     */
    private void performPreRequsites() throws WSException {
        // Shared pre-checks for the quick and VDN endpoints; there is no availability check here.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

        // All of these share the SEARCH_CONTACT overload bucket.
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_SEARCH_CONTACT)) {
            LOGGER.logBuilderWarn("CONTACT_SERVICE_SEARCH_CONTACT Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        // Only counted; the inherited long-poll code interprets the header.
        if (headers.getRequestHeader("Jaltatia-Request-Timeout") != null) {
            LOGGER.logBuilderFiner("Timeout Headers (Jaltatia-Request-Timeout)-",
                headers.getRequestHeader("Jaltatia-Request-Timeout"));
            acsPerfPeg.pegLongPoll();
        }
    }

    /**
     * @param securityContext
     * @return the member id of the principal, or "999" outside OTT deployments
     * @throws WSException
     */
    private String getMemberIdFromPrincipalOrDefault(SecurityContext securityContext)
            throws WSException {
        return AADSUtils.isOTTDeployment() ? SecurityUtils.getMemberId(securityContext)
                                           : "999";
    }

    /**
     * @param maxResults
     */
    private void validateMaxResultCountInSearchCriteria(int maxResults) {
        // Inclusive bounds: 0 and 300 pass, while -1 and 301 throw IllegalArgumentException for
        // callers to map to 400.
        if ((maxResults >= 0)
            && (maxResults <= 300)) {
            return;
        }
        throw new IllegalArgumentException("Max Results count should be between 0-300");
    }

    /**
     * Cancels an asynchronous search.
     *
     * @param userEmail
     * @param searchId
     * @param securityContext
     * @throws WSException
     */
    @Path("users/{userEmail}/searches/{searchId}")
    @DELETE
    @Produces({
        "application/vnd.jaltatia.acs.searchresult.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.searchresult.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.searchresult.v3+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json"
    })
    public Response cancelSearch(
                                 @PathParam("userEmail") String userEmail,
                                 @PathParam("searchId") String searchId,
                                 @Context SecurityContext securityContext) throws WSException {

        // Checks availability, overload, the email and the user, then records the cancel pegs and
        // answers 200 with no body.
        LOGGER.logBuilderFiner("Start: deleteSearch - ID", searchId);

        LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method cancelSearch");
        // There is no license check on this endpoint.
        AADSUtils.checkServiceAvalabilty();
        // check LDAP overload status
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_CANCEL_ASYNC_SEARCH_CONTACT)) {
            LOGGER.logBuilderWarn("CONTACT_SERVICE_CANCEL_ASYNC_SEARCH_CONTACT Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        LOGGER.logBuilderInfo("cancelSearch method started");

        // An empty email is counted as an invalid cancel and answered with 400.
        if (CommonUtils.isStringNullOrEmpty(userEmail)) {
            this.acsPerfPeg.pegContactServiceCancelAsyncSearchRequestInvalid();
            throw new WSException(Response.Status.BAD_REQUEST,
                Error_CE.ERROR_CE_400000015, "Contact list or User Email is Empty");

        }

        // Resolves "self" and authorizes the principal against the email.
        userEmail = validateUser(securityContext, userEmail);

        long startTime = System.currentTimeMillis();
        LOGGER.logBuilderFiner("End: cancelSearch -  ID", searchId);
        long respTime = System.currentTimeMillis() - startTime;
        if (respTime > DConst.CONTACTSVC_CANCELAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD) {
            this.acsPerfPeg.pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold();
        }
        LOGGER.logBuilderFinest(
            "AcsPerfPeg : ", acsPerfPeg,
            " respTime : ", respTime, " StartTime : ", startTime);
        this.acsPerfPeg.pegContactServiceCancelAsyncSearchRequestProcessTime(respTime);
        this.acsPerfPeg.pegContactServiceCancelAsyncSearchRequestSuccess();
        return Response.ok().build();
    }

    /**
     *
     * Interface of delete contact.
     *
     * @param contactIdentifier
     * @param securityContext
     * @param asyncResponse
     * @throws WSException
     */
    @Path("{contactId}")
    @DELETE
    @Produces({
        "application/vnd.jaltatia.acs.contact.v1+json; q=1.0",
        "application/vnd.jaltatia.acs.contact.v2+json; q=1.0",
        "application/vnd.jaltatia.acs.contacts.v3+json; q=1.0",
        "application/json; q=0.9",
        "application/vnd.jaltatia.acs.error.v1+json",
        "application/vnd.jaltatia.acs.contacts.v1+xml; q=0.2", "application/xml; q=0.1",
        "application/vnd.jaltatia.acs.error.v1+xml"
    })
    public void deleteContact(
                              @PathParam("contactId") long contactIdentifier,
                              @Context SecurityContext securityContext,
                              @Suspended AsyncResponse asyncResponse) throws WSException {

        // The id is a long path parameter, so a non-numeric value is rejected by the JAX-RS
        // runtime before this method runs.
        LOGGER.logBuilderFiner("Start: deleteContact - ",
            contactIdentifier);

        // License, availability, then overload, in that order.
        SecurityUtils.checkLicense(LicenseFeature.ADVANCED);

        LOGGER.logBuilderInfo("Calling checkServiceAvalabilty from method deleteContact");
        AADSUtils.checkServiceAvalabilty();
        // check LDAP overload status
        if (overloadControllerService.isOverloaded(AcsServices.CONTACT_SERVICE_DELETE_CONTACT)) {
            LOGGER.logBuilderWarn("CONTACT_SERVICE_DELETE_CONTACT Service Overloaded . Returning 503");
            AADSUtils.handleOverLoadCondition();
        }

        // Ownership of the contact is decided from the principal, not from the path.
        final String authorizedPrincipalName = SecurityUtils.getPrincipal(securityContext);

        // The user service is passed in so that the resource can find the principal's email for
        // failed-user bookkeeping.
        GetResource resource = new DeleteContactResource(contactService, contactIdentifier,
            authorizedPrincipalName, securityContext, acsPerfPeg, userService,
            browserSessionId);
        ((DeleteContactResource) resource).validateRequest(contactIdentifier);
        // The lock check runs before the processor, so a locked user never reaches the delete.
        RequestProcessor requestProcessor = new RequestProcessor(
            resource, asyncResponse, headers.getAcceptableMediaTypes());
        requestProcessor.execute();
        LOGGER.logBuilderFiner("End: deleteContact - contactIdentifier", contactIdentifier);
    }

    /**
     * Deletes one contact on behalf of the principal, notifies other sessions when the service
     * reports what was deleted, and returns null, so there is no response body.
     */
    protected static class DeleteContactResource implements GetResource {

        private final ContactService contactService;
        private final long contactIdentifier;
        private final String authorizedPrincipalName;
        private final SecurityContext securityContext;
        private final ACSPerfPeg acsPerfPeg;
        private final String bsid;
        private final UserServiceIface userService;

        public DeleteContactResource(ContactService contactService, long contactIdentifier,
            String authorizedPrincipalName, SecurityContext securityContext,
            ACSPerfPeg acsPerfPeg, UserServiceIface userService, String bsid) {
            this.contactService = contactService;
            this.contactIdentifier = contactIdentifier;
            this.authorizedPrincipalName = authorizedPrincipalName;
            this.securityContext = securityContext;
            this.acsPerfPeg = acsPerfPeg;
            this.bsid = bsid;
            this.userService = userService;
        }

        @Override
        public Object processRequest() throws WSException {
            LOGGER.finer("Start deleteContact method");
            // Stays null if the address lookup fails, in which case handleFailedUsers receives
            // null.
            String userEmail = null;
            long startTime = System.currentTimeMillis();
            try {
                // Looked up before the delete so that the email is known if the delete then fails.
                userEmail = userService.getUserAddressFromPrincipal(authorizedPrincipalName);
                // The service checks ownership against the principal name and returns the deleted
                // contact with its owner.
                ContactHolder contactHolder =
                                              contactService
                                                  .deleteContact(this.contactIdentifier,
                                                      this.authorizedPrincipalName);
                // No notification is sent when the service returns no holder.
                if (null != contactHolder) {
                    // Notifies under the owner email from the holder, which may differ from the
                    // principal's address.
                    contactService.recordAndNotifyUpdate(contactHolder.getUseremail(),
                        contactHolder.getContact(), NotificationSource.USER,
                        ContactNotificationAction.DELETE, this.bsid);
                }

            } catch (CEException e) {
                // Pegs are chosen by error code; any other code leaves the counters untouched
                // before the rethrow.
                if (e.getErrorCe() != null) {

                    // ERROR_CE_0000002 is an unauthorized delete and is audited without an id.
                    if (e.getErrorCe() == Error_CE.ERROR_CE_0000002) {
                        this.acsPerfPeg
                            .pegContactServiceDeleteRequestUnAuthorized();
                        AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS,
                            SecurityUtils.getPrincipal(this.securityContext),
                            "deleteContact", null, null, null, null));
                    } else if (e.getErrorCe() == Error_CE.ERROR_CE_3000001) {
                        // ERROR_CE_3000001 counts as an invalid request.
                        this.acsPerfPeg
                            .pegContactServiceDeleteRequestInvalid();
                    } else if ((e.getErrorCe() == Error_CE.ERROR_CE_2000001)
                               || (e.getErrorCe() == Error_CE.PPM_CONTACT_DOES_NOT_EXIST)) {
                        this.acsPerfPeg
                            .pegContactServiceDeleteRequestFailed();
                    }
                }
                // Runs for every error, before the status mapping.
                handleFailedUsers(e, userEmail);
                // The status comes from the error code through PeopleServiceUtils.
                throw new WSException(
                    PeopleServiceUtils.getHttpResponseStatus(e.getErrorCe()),
                    e.getErrorCe(), e.getErrorDetail(), e);
            }
            // Timing pegs are recorded only for successful deletes.
            long respTime = System.currentTimeMillis() - startTime;
            if (respTime > DConst.CONTACTSVC_DELETECONTACT_RESPONSE_THRESHHOLD) {
                this.acsPerfPeg.pegContactServiceDeleteRequestProcessTimeAboveThreshold();
            }
            LOGGER.logBuilderFinest("AcsPerfPeg Contact Delete : ", acsPerfPeg,
                " respTime : ", respTime, " StartTime : ", startTime);
            this.acsPerfPeg.pegContactServiceDeleteRequestProcessTime(respTime);
            this.acsPerfPeg.pegContactServiceDeleteRequestSuccess();
            LOGGER.logBuilderFiner("End deleteContact method with id ",
                this.contactIdentifier);
            // A null result gives the client an empty response.
            return null;
        }

        /**
         * Same lock rule as GetSingleContactResource, but lookup failures count as failed deletes.
         */
        private void validateRequest(long contactId) throws WSException {

            try {
                // Only AADS installs look up the lock.
                if (AADSUtils.isAADSInstall()) {
                    boolean serviceUnavailable = false;
                    if (contactService.isUserLocked(contactId)) {
                        LOGGER.logBuilderInfo("User is currently under maintenance, so throwing 503: Service Unavailable (Retry later): ");
                        serviceUnavailable = true;
                    }
                    if (serviceUnavailable) {
                        Map<String, Object> headerMap = new HashMap<String, Object>();
                        headerMap.put("Retry-After",
                            AADSUtils.getRetryAfterRandomNumber());
                        throw new WSException(Response.Status.SERVICE_UNAVAILABLE,
                            Error_CE.ERROR_CE_4007, "503:Service Unavailable (Retry later)",
                            headerMap);
                    }
                }
            } catch (CEException ceEx) {
                // A failed lock lookup is counted as a failed delete and mapped to a status
                // through PeopleServiceUtils.
                acsPerfPeg.pegContactServiceDeleteRequestFailed();
                throw new WSException(
                    PeopleServiceUtils.getHttpResponseStatus(ceEx.getErrorCe()),
                    ceEx.getErrorCe(), ceEx.getErrorDetail(),
                    ceEx);
            }
        }
    }

}
