/*
 * Exposes the administrator's picture settings over REST. GET works out the photo upload flag from
 * the order of the picture sources, and PUT hands a new flag to PictureService to store. Auditors
 * and administrators may both read, but only administrators may save, because the method-level
 * role replaces the class-level list.
 */
package com.jaltatia.acs.services.picture.rest.ws.resource;

import com.jaltatia.acs.common.JaltatiaMediaType;
import com.jaltatia.acs.common.RESTConstants;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.picture.core.PictureService;
import com.jaltatia.acs.services.picture.core.PictureSourceType;
import com.jaltatia.acs.services.picture.rest.ws.messages.PictureServiceSettings;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The picture service settings of the administrator's picture page: whether users may upload their
 * own photos (the ACS picture source ranked first).
 */
@RolesAllowed({"ADMIN", "AUDITOR"})
@Path(RESTConstants.ADMIN_RESOURCE + "/" + RESTConstants.RESOURCES + "/" + RESTConstants.PICTURES_SETTINGS)
public class PictureSettingsResource {

    private static final Logger LOGGER = LoggerManager.getLogger(PictureSettingsResource.class.getName());

    private final PictureService pictureService;

    @Inject
    public PictureSettingsResource(PictureService pictureService) {
        this.pictureService = pictureService;
    }

    @GET
    @Produces({JaltatiaMediaType.PICTURESERVICE_JSON_V1, MediaType.APPLICATION_JSON})
    public PictureServiceSettings getSettings() {
        PictureServiceSettings settings = new PictureServiceSettings();
        // No flag is stored here: upload counts as allowed only when ACS is the first picture
        // source type, so any other first source reads as false.
        settings.setIsPhotoUploadAllowed(pictureService.getFirstSourceType(false) == PictureSourceType.ACS);
        return settings;
    }

    @PUT
    @RolesAllowed("ADMIN")
    @Consumes({JaltatiaMediaType.PICTURESERVICE_JSON_V1, MediaType.APPLICATION_JSON})
    public Response saveSettings(PictureServiceSettings settings) throws CEException {
        // The flag is logged before saving, so the line also appears when the save then fails.
        LOGGER.logBuilderInfo("Saving photo upload allowed: ", settings.getIsPhotoUploadAllowed());
        // A CEException from the service leaves the request without the 204 answer.
        pictureService.savePhotoUploadEnabled(settings.getIsPhotoUploadAllowed());
        return Response.noContent().build();
    }
}
