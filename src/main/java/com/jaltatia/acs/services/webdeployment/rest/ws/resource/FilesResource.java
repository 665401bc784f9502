/*
 * Serves installer downloads and accepts installer uploads for web deployment, with all file work
 * handed to the injected file saver service. A download request is checked by name and, unless it
 * is one of two fixed installer alias names, must name an existing file. On an OTT deployment an
 * alias is answered with a temporary redirect to the URL of the first item whose OS matches. Every
 * other download returns an empty 200 carrying a header that makes nginx serve the file itself. An
 * upload is saved and then written to the audit log.
 */
package com.jaltatia.acs.services.webdeployment.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SparkleOS;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.webdeployment.core.WebDeploymentFileSaverService;
import com.jaltatia.acs.services.webdeployment.rest.ws.messages.TransferMessageDTO;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.InputStream;
import java.net.URI;
import java.util.Collection;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * FilesResource - REST Service to upload/download 'big' files.
 */
@Path("resources/webdeployment/")
@PermitAll
public class FilesResource {

    /**
     * The multipart part name that both the upload stream and its content disposition are read
     * from.
     */
    public static final String FILE_FIELD = "fileToUpload";

    private static final Logger LOGGER = LoggerManager.getLogger(FilesResource.class.getName());

	/**
	 * Must match the {filename} placeholder in the download path template, or the parameter is
	 * never bound.
	 */
	private static final String FILE_NAME_PARM = "filename";
    
    /**
     * Value of this HTTP-header triggers nginx in internal redirect to download a static file.
     */
    private static final String X_ACCEL_REDIRECT = "X-Accel-Redirect";

    /**
     * Base address for internal download with nginx.
     */
    private static final String INTERNAL_NGINX_RESOURCE = "/acs/internal/webdeployment/downloads/";

    /**
     * Alias name that asks for the current Windows installer and skips the file existence check.
     */
    private static final String WINDOWS_LATEST_INSTALLER = "equinoxforwindowsinstaller";
    
    /**
     * Alias name for the current Mac installer, handled the same way as the Windows alias.
     */
    private static final String MAC_LATEST_INSTALLER = "equinoxformacinstaller";

    /** AUDIT_LOGGER */
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    private final WebDeploymentFileSaverService fileSaverService;

    /**
     * Injected by JAX-RS and used only to find the principal for the upload audit entry.
     */
    @Context
    private SecurityContext securityContext;

    @Context
    private HttpServletRequest servletRequest;

    @Inject
    public FilesResource(WebDeploymentFileSaverService fileSaverService) {
        this.fileSaverService = fileSaverService;
    }

    @GET
    @RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE"})
    @Path(value = "upload")
    @Produces({MediaType.APPLICATION_JSON})
    public Response getDownloadBaseAddress() throws WSException {
        try {
        	String address = fileSaverService.getDownloadBaseAddress();
        	return Response.ok(address).build();
        } catch (CommonDataStoreException e) {
        	// A data store failure is logged here and reported to the client as a 500 with a fixed
        	// message.
        	LOGGER.logBuilderError("Cannot compose resource URL ", e);
        	throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4020, "Cannot compose resource URL:");
        }

    }

    /**
     * Download file with the specified name.
     *
     * @param filename file name
     * @param headers  HTTP headers
     * @return Download file.
     */
    @GET
    @Path("downloads/{filename}")
    @Produces({MediaType.APPLICATION_OCTET_STREAM})
    public Response getFile(@PathParam(FILE_NAME_PARM) String filename,
            @Context HttpHeaders headers, @QueryParam("upgrade") boolean isUpgrade) throws WSException {
        // Runs before any other step, so if the service rejects the name no lookup, redirect or
        // tracking takes place.
        fileSaverService.validateFileName(filename);

        boolean isLatestWin = WINDOWS_LATEST_INSTALLER.equals(filename);
        boolean isLatestMac = MAC_LATEST_INSTALLER.equals(filename);
        // The alias names stand for no stored file, so only real names are checked. For example
        // "equinoxforwindowsinstaller" skips the check, while an unknown "foo.msi" gets a 404.
        if (!isLatestWin && !isLatestMac && !fileSaverService.checkFileExists(filename)) {
            throw new WebApplicationException(Response.Status.NOT_FOUND);
        }

        List<String> requestHeader = headers.getRequestHeader("User-Agent");
        // Marks the request as coming from the desktop client when any User-Agent value contains
        // the client marker. A missing header counts as not from the client.
        boolean isRequestFromEquinoxClient = requestHeader != null && requestHeader.stream().anyMatch(s -> s.contains("Jaltatia Equinox"));
        // May be null when the proxy did not set the header, and it is passed on unchanged for
        // download tracking.
        String clientIp = headers.getHeaderString("x-real-ip");
        
        // Outside OTT, or for a non-alias name, the request goes straight to tracking and the
        // nginx redirect below.
        if (AADSUtils.isOTTDeployment() && (isLatestWin || isLatestMac)) {  
            List<Item> allItems = 		fileSaverService.findAllItems();
            
            if (allItems.isEmpty()) {
                throw new WebApplicationException(Response.Status.NOT_FOUND);	
            }
            Item itemToRedirect = null;
             //find the item matching the requested OS
            for (Item item : allItems) {
                // Items are checked in list order and the first one whose OS matches the requested
                // alias wins.
                String os = item.getEnclosure().getOs();
                if (os.equals(SparkleOS.MAC_OS_FRESH.getValue()) && isLatestMac) {
                    itemToRedirect = item;
                    break;
                }
                if (os.equals(SparkleOS.WINDOWS.getValue()) && isLatestWin) {
                    itemToRedirect = item;
                    break;
                }
            }
            // If no item matches the OS, control falls through and nginx is asked to serve the
            // alias name as a plain file.
            if (itemToRedirect != null) {
                String url = itemToRedirect.getEnclosure().getUrl();
                try {
                    // The URL is escaped so that characters such as spaces do not make URI.create
                    // fail. The client gets a 307, and this path returns before trackDownload, so
                    // such redirects are not counted.
                    return Response.temporaryRedirect(URI.create(URIUtil.encodePathQuery(url))).build();
                } catch (URIException e) {
                    throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, 
                    		Error_CE.ERROR_CE_0000000, "Unable to parse url" + url , e);
                }
            }
        }
        if (servletRequest.getMethod().equals("GET")) {
            // The download counts as an upgrade if the query flag is set or the request comes from
            // the client.
            fileSaverService.trackDownload(filename, (isUpgrade || isRequestFromEquinoxClient), clientIp);
        }
        // The body is empty; nginx swaps in the file from its internal location, e.g. "setup.exe"
        // maps to /acs/internal/webdeployment/downloads/setup.exe.
        return Response.ok()
                .header(X_ACCEL_REDIRECT, INTERNAL_NGINX_RESOURCE + filename)
                .build();
    }

    /**
     * Upload a file. For every successfully processed file there 
     * will be an element in Response.
     *
     * @param input                byte stream of the file
     * @param fileDisposition file data
     * @return transfer report
     * @throws WSException
     */
    @RolesAllowed({"ADMIN", "SERVICEADMIN", "SERVERTOSERVER" })
    @POST
    @Path(value = "upload")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces({MediaType.APPLICATION_JSON})
    public Response uploadFile(@FormDataParam(FILE_FIELD) InputStream input,
            @FormDataParam(FILE_FIELD) FormDataContentDisposition fileDisposition) throws WSException {

        String filename = fileDisposition.getFileName();

        LOGGER.logBuilderFine("uploadFile is invoked with filename ", filename);

        // The service checks the name before anything is saved; if it throws, nothing is stored
        // and nothing is audited.
        fileSaverService.validateFileExists(filename);
        
        Collection<TransferMessageDTO> report = fileSaverService.saveInstallerFile(input, filename);

        // The audit entry is written only after saveInstallerFile returns, so a failed save leaves
        // no upload event.
        AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.WD_UPLOAD_FILE,
                SecurityUtils.getPrincipal(securityContext),
                filename, null, null, null, null));

        return Response.ok(report, MediaType.APPLICATION_JSON).build();
    }
}
