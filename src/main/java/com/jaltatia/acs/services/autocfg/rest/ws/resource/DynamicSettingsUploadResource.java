/*
 * Accepts a multipart upload of dynamic settings, writes it to one fixed file under the scripts
 * directory, then runs DynamicConfigMetadataUploadExecutor. Both steps run while a class-wide lock
 * is held, so concurrent uploads are handled one at a time. A file that cannot be opened gives a
 * 400 response. Other I/O failures, runtime failures and processor CEExceptions give a 500
 * carrying the exception's message. An audit event naming the caller is recorded only after both
 * steps return normally, followed by an empty 200 response.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.dynamicupload.DynamicConfigMetadataUploadExecutor;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.io.IOUtils;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * REST WS resource method handling creation of dynamic settings file, its uploading to the server and execution
 */
@Path("admin/resources/configurations/dynamicsettings/")
@CheckIfAutoConfigServiceReady
public class DynamicSettingsUploadResource {

    private static final Logger LOGGER = LoggerManager.getLogger(DynamicSettingsUploadResource.class.getName());
    /**
     * Built once when the class loads, so every upload overwrites this same file. If scripts.dir
     * is unset, string concatenation makes the path begin with the text "null".
     */
    private static final String FILE_PATH =
            System.getProperty("scripts.dir") + File.separator + "dynamicConfigUpload.txt";
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    /** Guards writing and processing of the shared upload file. */
    private static final Object UPLOAD_LOCK = new Object();

    /**
     * Injected by JAX-RS; read only to get the caller's principal for the audit event.
     */
    @Context
    private SecurityContext securityContext;

    /**
     * WS method saving the uploaded file on the server and then starting the file processor which will parse the file
     * content and store it into the DB
     *
     * @param input
     *            InputStream with the uploaded file
     * @return {@link Response}
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @POST
    @Path("upload")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public Response uploadDynamicSettingsToServer(@FormDataParam("upload_file") InputStream input)
            throws WSException {
        OutputStream outputStream = null;
        ByteArrayInputStream inputStream = null;
        File file = null;
        try {
            file = new File(FILE_PATH);
            LOGGER.logBuilderFinest("Starting upload of dynamic settings file...", file);
            // The lock is static, so it serialises requests across all resource instances. Because
            // it spans both the copy and the processor run, another upload cannot truncate and
            // rewrite the file until the current one has been processed.
            synchronized (UPLOAD_LOCK) {
                // Opening a FileOutputStream truncates any earlier upload. If the file cannot be
                // created or opened, this throws FileNotFoundException, which the first catch
                // turns into a 400.
                outputStream = new FileOutputStream(file);
                // Copies the entire uploaded stream into the file. An empty upload leaves an empty
                // file that is still handed to the processor.
                IOUtils.copy(input, outputStream);
                LOGGER.logBuilderFinest("File: ", file,
                        " succesfully saved to server. Will trigger file processor logic now.");

                triggerFileProcessor();
            }

            // Reached only after the lock is released and the processor has returned without
            // throwing.
            LOGGER.logBuilderFinest("File processor completed successfully.");
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException because it is a subclass. It
            // is the only failure reported as a client error (400, ERROR_CE_3000001).
            LOGGER.logException(e, "File ", file, " not found at the desired location", e);
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000001, e.getMessage());
        } catch (IOException e) {
            LOGGER.logException(e, "IOException occurred while uploading dynamic settings file to the server.",
                    e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009, e.getMessage());
        } catch (RuntimeException e) {
            // Runtime exceptions from the copy or the processor are also wrapped, so the caller
            // gets a 500 with ERROR_CE_3000009.
            LOGGER.logException(e, "Runtime occurred while uploading dynamic settings file to the server.", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009, e.getMessage());
        } finally {
            // Runs on success and on every failure path, closing the file stream whether or not
            // processing succeeded.
            LOGGER.logBuilderFinest("Closing all resources in finally.");
            CommonUtils.closeSafely(outputStream);
            CommonUtils.closeSafely(inputStream);
        }

        // Reached only when no exception left the try block, so a failed upload produces no audit
        // record.
        AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_DYNAMIC_SETTINGS_IMPORT_UPDATE,
                SecurityUtils.getPrincipal(securityContext), null, null, null, null, null));

        return Response.ok().build();
    }

    /**
     * Wrapper around DynamicConfigMetadataUploadExecutor#execute() method which handles CEException if it is thrown and
     * wraps it into the WSException
     *
     * @throws WSException
     */
    private void triggerFileProcessor() throws WSException {
        // Converts the processor's checked CEException into the WSException this resource
        // declares: status 500 and ERROR_CE_3000009, carrying the processor's message.
        try {
            DynamicConfigMetadataUploadExecutor.execute();
        } catch (CEException e) {
            LOGGER.logException(e, "Exception occurred in file processor task.", e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009, e.getMessage());
        }
    }
}
