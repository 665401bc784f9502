/*
 * Serves the bulk-import REST endpoints of the auto-configuration service. The 46xxsettings call
 * parses an uploaded settings file against optional JSON conditions. It puts the parsed name/value
 * pairs onto new copies of a default configuration and returns that configuration along with the
 * names it could not place. The two start calls hand raw import text, from a multipart file or
 * from the body, to the shared bulk import executor, and audit the start only after the executor
 * accepts it. The GET call asks the same executor for progress. Class-level roles also let
 * auditors and maintenance users read, but every POST is limited to ADMIN and SERVICEADMIN.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_3000001;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.bulkimport.BulkImportStatusData;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.acs.services.autocfg.util.StaticDataParseUtils;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * <pre>
 * Implementation of the BulkImport group of REST API Calls for auto configuration
 * </pre>
 */
@RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE"})
@Path("admin/resources/configurations/bulkimport/")
@CheckIfAutoConfigServiceReady
public class BulkImportResource {

    private static final Logger LOGGER = LoggerManager.getLogger(BulkImportResource.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    // Both limits come from JVM system properties when they are set; otherwise ERRORS_LIMIT is 10
    // and FILE_SIZE_LIMIT is 1024 * 1024 * 5 = 5,242,880 bytes.
    private static final int ERRORS_LIMIT = Integer.getInteger("com.jaltatia.acs.autoconfiguration.ui.errors_limit", 10);
    private static final int FILE_SIZE_LIMIT = Integer.getInteger("com.jaltatia.acs.autoconfiguration.ui.file_size_limit", 1024 * 1024 * 5);

    public static final String IMPORT_FILE_PARM = "import_file";
    public static final String IMPORT_46XXSETTINGS_RESOURCE = "46xxsettings";
    public static final String CONDITIONS_PARM = "conditions";
    public static final String ERRORS_LIST_NODE = "errors_list";
    private static final String CONTENT_LENGTH = "Content-Length";

    private static final ObjectMapper OBJECT_MAPPER = AADSUtils.getObjectMapper();
    // Jackson type token so the conditions JSON is read as a map of strings rather than an untyped
    // map.
    private static final TypeReference<Map<String, String>> MAP_REF = new TypeReference<Map<String, String>>() {};

    // Default value for the conditions form part, so a request without that part parses to an
    // empty conditions map.
    private static final String EMPTY_MAP_JSON = "{}";

    private static final String STR_NOTHING_WAS_PARSED = "Nothing was parsed. Check the file and try again";

    // Injected by JAX-RS for each request and read only to get the principal recorded in audit
    // events.
    @Context
    private SecurityContext securityContext;

    /**
     * @param input - input File {@link InputStream}
     * @param fileDetails - input File details {@link FormDataContentDisposition}
     * @param conditionsMapInJsonForm - conditions map in Json form
     * @param fileSize - size of the input file, which is set by Content-Length header
     * @return {@link Response}
     * @throws WSException - is thrown when the operation cannot be performed
     */
    @RolesAllowed({"ADMIN", "SERVICEADMIN"})
    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    @Path(IMPORT_46XXSETTINGS_RESOURCE)
    public Response import46xxsetting(@FormDataParam(IMPORT_FILE_PARM) InputStream input,
                                      @FormDataParam(IMPORT_FILE_PARM) FormDataContentDisposition fileDetails,
                                      @FormDataParam(CONDITIONS_PARM) @DefaultValue(EMPTY_MAP_JSON) String conditionsMapInJsonForm,
                                      @HeaderParam(CONTENT_LENGTH) Integer fileSize) throws WSException {

        LOGGER.logBuilderFine("import46xxsetting received POST request", fileDetails.getFileName());

        // Only the Content-Length header value is checked: when the header is absent the value is
        // null and no limit applies here. Example: 6,000,000 > 5,242,880, so the request is
        // rejected with 400 before any parsing.
        if (fileSize != null && fileSize > FILE_SIZE_LIMIT) {
            LOGGER.logBuilderError("The input file is too large. Size is ", fileSize, " and limit is ", FILE_SIZE_LIMIT, " bytes");
            throw new WSException(Status.BAD_REQUEST, ERROR_CE_3000001, "The input file is too large. Size is " + fileSize + " but the limit is "
                    + FILE_SIZE_LIMIT + " bytes");
        }

        try {
            // A malformed conditions string makes readValue throw an IOException (Jackson's parse
            // errors extend it), which ends in the same 400 response as a file parse failure.
            Map<String, String> conditions = OBJECT_MAPPER.readValue(conditionsMapInJsonForm, MAP_REF);
            Map<String, String> fileData = StaticDataParseUtils.parseConditions(input, conditions);
            LOGGER.logBuilderFinest("Loaded content: ", fileData);
            // An empty result means no setting was recovered from the file, so the call fails with
            // 400 instead of returning an untouched default configuration.
            if (fileData.isEmpty()) {
                LOGGER.logBuilderWarn(STR_NOTHING_WAS_PARSED);
                throw new WSException(Status.BAD_REQUEST, ERROR_CE_3000001, STR_NOTHING_WAS_PARSED);
            }
            Map<String, Object> file = fillConfiguration(fileData, fileDetails.getFileName());
            return Response.ok().entity(file).build();
        } catch (IOException e) {
            // IOException from the conditions JSON or the file parsing maps to 400 with the
            // exception message, while CEException from building the default configuration maps to
            // 500 with its own error code and detail.
            LOGGER.logException(e, "Exception occurred on parsing the file ", fileDetails, " - ", e);
            throw new WSException(Status.BAD_REQUEST, ERROR_CE_3000001, e.getMessage());
        } catch (CEException cee) {
            LOGGER.logException(cee, "Cannot create Default Configuration");
            throw new WSException(Status.INTERNAL_SERVER_ERROR, cee.getErrorCe(), cee.getErrorDetail(), cee);
        }
    }

    // Each parsed key is matched by name against all seven setting scopes. Every match takes the
    // parsed value and is marked included, and keys with no match go to the errors list. Example:
    // a key found once in user and once in group settings gives counter 2 and is logged as
    // recognized; a key found nowhere gives counter 0 and comes back as an Attribute with that
    // name and value. The import audit event is written only after the response map is built.
    private Map<String, Object> fillConfiguration(Map<String, String> fileData, String fileName) throws CEException {
        Map<String, String> errorsList = new HashMap<>();
        ConfigurationSettings cfg = ConfigurationsResource.createDefaultConfiguration();

        // Each scope array is replaced before the loop, so the setValue and setIncluded calls
        // below change new Attribute objects built from the defaults rather than the ones
        // createDefaultConfiguration returned.
        cfg.setUserSettings(deepCopyAdminScope(cfg.getUserSettings()));
        cfg.setGroupSettings(deepCopyAdminScope(cfg.getGroupSettings()));
        cfg.setPlatformSettings(deepCopyAdminScope(cfg.getPlatformSettings()));
        cfg.setGlobalSettings(deepCopyAdminScope(cfg.getGlobalSettings()));
        cfg.setExceptionSettings(deepCopyAdminScope(cfg.getExceptionSettings()));
        cfg.setPhoneModelSettings(deepCopyAdminScope(cfg.getPhoneModelSettings()));
        cfg.setMacAddressSettings(deepCopyAdminScope(cfg.getMacAddressSettings()));
        fileData.forEach((key, value) -> {
            int counter = 0;
            counter += processAdminScope(cfg.getUserSettings(), key, value);
            counter += processAdminScope(cfg.getGroupSettings(), key, value);
            counter += processAdminScope(cfg.getPlatformSettings(), key, value);
            counter += processAdminScope(cfg.getGlobalSettings(), key, value);
            counter += processAdminScope(cfg.getExceptionSettings(), key, value);
            counter += processAdminScope(cfg.getPhoneModelSettings(), key, value);
            counter += processAdminScope(cfg.getMacAddressSettings(), key, value);
            if (counter == 0) {
                LOGGER.logBuilderWarn("Attribute ", key, " is not recognized by the service.");
                // Keys of fileData are unique, so each unrecognized key enters the errors list
                // once, with its parsed value.
                errorsList.putIfAbsent(key, value);
            } else {
                LOGGER.logBuilderFine("Attribute ", key, " is recognized ", counter, " time(s)");
            }
        });
        Map<String, Object> response = new HashMap<>();
        response.put("configuration_settings", cfg);
        response.put(ERRORS_LIST_NODE, errorsList.entrySet().stream().map(entry -> new Attribute(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList()));
        AUDIT_LOGGER.logEvent(
                new LogEvent(EventCodes.AUTOCFG_46XX_SETTINGS_IMPORT_UPDATE,
                             SecurityUtils.getPrincipal(securityContext),
                             fileName,
                             null,
                             null,
                             null,
                             null));
        return response;
    }

    // Returns a new array of the same length and order, each element a new Attribute built from
    // the original.
    private Attribute[] deepCopyAdminScope(Attribute[] attributes) {
        return Stream.of(attributes).map(a -> new Attribute(a)).toArray(s -> new Attribute[s]);
    }

    // Counts the attributes in one scope whose name equals the key exactly (Objects.equals, so
    // case-sensitive). It sets each matching attribute's value and included flag, storing a null
    // value as an empty string. A result of 0 from every scope is what puts the key on the errors
    // list.
    private int processAdminScope(Attribute[] attributes, String key, String value) {
        int counter = 0;
        for (Attribute entry : attributes) {
            if (Objects.equals(key, entry.getName())) {
                entry.setValue(value != null ? value : "");
                entry.setIncluded(true);
                counter++;
            }
        }
        return counter;
    }

    /**
     * Starts Bulk Import operation by sending input file containing configuration settings and new phones.
     * File will be read and passed to BulkImportExecutor.
     *
     * @param input       input File {@link InputStream}
     * @param fileDetails input File details {@link FormDataContentDisposition}
     * @throws WSException - is thrown when the operation cannot be performed
     */
    @RolesAllowed({"ADMIN", "SERVICEADMIN"})
    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces({MediaType.APPLICATION_JSON})
    public void startImportFile(@FormDataParam(IMPORT_FILE_PARM) InputStream input,
                                @FormDataParam(IMPORT_FILE_PARM) FormDataContentDisposition fileDetails) throws WSException {

        String fileName = fileDetails.getFileName();
        LOGGER.logBuilderFine("Received POST request in startImportFile: ", fileName);

        // The whole upload is read into one string before the executor sees it; a read failure
        // ends the request with 400.
        String fileContent = readBulkImportFile(fileName, input);
        LOGGER.logBuilderFinest("Bulk import file content: ", fileContent);

        // If the executor refuses the data, the WSException from startImport skips the audit event
        // below, so only accepted imports are audited as started.
        startImport(fileContent);

        AUDIT_LOGGER.logEvent(
                new LogEvent(EventCodes.AUTOCFG_BULK_IMPORT_FILE_STARTED,
                        SecurityUtils.getPrincipal(securityContext),
                        fileName,
                        null,
                        null,
                        null,
                        null));
    }

    /**
     * Starts Bulk Import operation by reading data from body.
     * Body will be passed to BulkImportExecutor.
     *
     * @param data input data in text form
     * @throws WSException - is thrown when the operation cannot be performed
     */
    @RolesAllowed({"ADMIN", "SERVICEADMIN"})
    @POST
    @Consumes("text/plain")
    @Produces({MediaType.APPLICATION_JSON})
    public void startImportText(String data) throws WSException {
        LOGGER.logBuilderFine("Received POST request in startImportText: ", data);

        startImport(data);

        // Same path as the file upload without the file read; the audit event carries no file name
        // because the data came from the body.
        AUDIT_LOGGER.logEvent(
                new LogEvent(EventCodes.AUTOCFG_BULK_IMPORT_TEXT_STARTED,
                        SecurityUtils.getPrincipal(securityContext),
                        null,
                        null,
                        null,
                        null,
                        null));
    }

    /**
     * Returns status of Bulk Import operation.
     *
     * @return {@link Response} with the Bulk Import status
     */
    @Produces({MediaType.APPLICATION_JSON})
    @GET
    public Response getImportStatus() {
        LOGGER.logBuilderFine("Bulk Import status requested...");
        // Status is fetched from the executor on each call, and the configured errors limit
        // (default 10) is passed through unchanged.
        final BulkImportStatusData status = AutoCfgServiceContext.getBulkImportExecutor().getStatus(ERRORS_LIMIT);
        return Response.ok().entity(status).build();
    }

    /**
     * Read input bulk import file into String
     *
     * @param name - the name of import file
     * @param input - input File {@link InputStream}
     * @return string representation of input file
     */
    @SuppressWarnings("squid:S2095")
    private String readBulkImportFile(final String name, final InputStream input) throws WSException {
        // Decodes as UTF-8 and rebuilds the text line by line with the platform line separator, so
        // CR LF, LF or CR endings all become that separator, and one also follows the last line.
        // Example: "a\r\nb" on a Linux host gives "a\nb\n"; an empty stream gives an empty string.
        StringBuilder builder = new StringBuilder();
        // Try-with-resources closes the reader and, through it, the request input stream, on both
        // success and failure.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {

            String line = br.readLine();
            while (line != null) {

                builder.append(line);
                builder.append(System.lineSeparator());

                line = br.readLine();
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Exception occurred while trying to read import file ", name);
            throw new WSException(Status.BAD_REQUEST, ERROR_CE_3000001, e.getMessage());
        }
        return builder.toString();
    }
    
    /**
     * @param dataToImport records to import
     * @throws WSException - is thrown when the import cannot be started
     */
    private void startImport(final String dataToImport) throws WSException {
        try {
            // Any CEException from execute becomes a 403 FORBIDDEN with the same error code and
            // detail, which both start endpoints let propagate to the client.
            AutoCfgServiceContext.getBulkImportExecutor().execute(dataToImport);
        } catch (final CEException e) {
            throw new WSException(Status.FORBIDDEN, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }
}
