package com.jaltatia.cas.filetransfer.service.resource;

import com.jaltatia.cas.filetransfer.common.FileTransferMetadata;
import com.jaltatia.cas.filetransfer.service.FileTransferException;
import com.jaltatia.cas.filetransfer.service.FileTransferService;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.InputStream;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Receives the files another cluster server pushes to this one (see FileTransferClusterClient) and
 * stores them where the named file transfer registration says.
 */
@RolesAllowed("SERVERTOSERVER")
@Path(FileTransferResource.FILE_TRANSFER_PATH)
public class FileTransferResource {

    public static final String FILE_TRANSFER_PATH = "filetransfer";

    private static final Logger LOGGER = LoggerManager.getLogger(FileTransferResource.class.getName());

    private final FileTransferService fileTransferService;

    @Inject
    public FileTransferResource(FileTransferService fileTransferService) {
        this.fileTransferService = fileTransferService;
    }

    /**
     * @return 204 when the file is stored, 500 with the reason when it is not
     */
    @PUT
    @Path("{registration}/{filename}")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    public Response receiveFile(@PathParam("registration") String registration, @PathParam("filename") String filename,
            InputStream content) {
        FileTransferMetadata metadata = new FileTransferMetadata(registration, filename);
        try {
            fileTransferService.receiveFile(metadata, content);
            return Response.noContent().build();
        } catch (FileTransferException e) {
            LOGGER.logException(e, "Unable to receive ", metadata);
            return Response.serverError().entity(e.getMessage()).build();
        }
    }

    /**
     * Adds this resource to the application, receiving for the registrations of the given service.
     */
    public static void registerWithApplication(ResourceConfig config, final FileTransferService fileTransferService) {
        config.register(new AbstractBinder() {
            @Override
            protected void configure() {
                bind(fileTransferService).to(FileTransferService.class);
            }
        });
        config.register(FileTransferResource.class);
    }
}
