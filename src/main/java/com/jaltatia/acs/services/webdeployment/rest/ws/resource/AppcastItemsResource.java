/*
 * Serves the admin REST endpoints for Sparkle appcast items: adding, updating, deleting and
 * listing items, plus download statistics. Add and update requests are first wrapped as a
 * ManagedItem. Each then passes through validate, an existence check in the DAO keyed by type, OS
 * and version, saveItem and finally an audit event. In saveItem, a Mac zip URL is unpacked so that
 * each zip entry becomes its own item. Any other URL is checked for a unique file name and saved
 * as a single item. All instances share one DAO fetched at class load. Each request also uses the
 * injected file saver service, and the security context supplies the principal for audit events.
 */
package com.jaltatia.acs.services.webdeployment.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.datalayer.common.ManagedItem;
import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SparkleOS;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.webdeployment.core.WebDeploymentFileSaverService;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.acs.webdeployment.data.Enclosure;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.DateTimeUtils;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Administration of Sparkle appcast items.
 */
@RolesAllowed({
        "ADMIN",
        "AUDITOR",
        "SERVERTOSERVER"
})
@Path("admin/resources/webdeployment/items")
public class AppcastItemsResource {

    private static final Logger LOGGER = LoggerManager.getLogger(AppcastItemsResource.class.getName());
    // Receives the create, update and delete events, each tagged with the principal taken from
    // securityContext.
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    // Used with matches(), so the whole string must be digit groups joined by dots, with at least
    // two groups. For example, "7.1" and "10.15.3" pass, while "7", "7.1." and "v7.1" fail.
    private static final String REGEX_VERSION = "(?!\\.)(\\d+(\\.\\d+)+)(?![\\d\\.])";
    // Sent with ERROR_CE_4035 when a Mac zip item is saved before its zip file exists in the file
    // store.
    private static final String STR_ZIP_FILE_NOT_UPLOADED = "The corresponding zip file is not uploaded yet. Please upload before saving.";

    // Prepended to titles on the untyped JSON routes and quoted in the invalid-type error message.
    static final String JALTATIA_COMMUNICATOR_CLIENT = "Jaltatia Communicator";

    private final static String DOWNLOAD_URL_PATTERN = "(?:(?:https?):\\/.)[a-z0-9]";

    // Fetched once from the bootstrap bean registry and shared by every request; all reads and
    // writes through it use locale "en".
    private static final ClientDeploymentDAOImpl clientDeploymentDAO = (ClientDeploymentDAOImpl) WebdeploymentBootStrap.getBean("ClientDeploymentDAOImpl");

    // Supplies file name normalization, file lookups, installer storage and download URL building
    // for saveItem, processZip and the name checks.
    private final WebDeploymentFileSaverService fileSaverService;

    // Only used to resolve the principal recorded in audit events.
    @Context
    private SecurityContext securityContext;

    @Inject
    public AppcastItemsResource(WebDeploymentFileSaverService fileSaverService) {
        this.fileSaverService = fileSaverService;
    }

    // Updates an existing item sent as plain JSON; the item must already exist for its type, OS
    // and version.
    @RolesAllowed({"ADMIN", "SERVERTOSERVER"})
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void updateItem(Item item) throws WSException {
        // The legacy JSON route has no type field, so it is fixed to JALTATIA_COMMUNICATOR_CLIENT.
        // Passing true makes saveItem prefix the title.
        updateItem(new ManagedItem(item, AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString()), true);
    }

    // Versioned update route: the ManagedItem carries its own type, and the title is stored
    // exactly as sent.
    @RolesAllowed({"ADMIN", "SERVERTOSERVER"})
    @PUT
    @Consumes("application/vnd.jaltatia.acs.webdeployment.items.v1+json")
    @Produces(MediaType.APPLICATION_JSON)
    public void updateItemV1(ManagedItem item) throws WSException {
        updateItem(item, false);
    }

    // The order matters: validation guarantees a non-null enclosure and a resolved type before the
    // DAO lookup uses them. The audit event is written only after saveItem returns, so a failed
    // save leaves no update event.
    private void updateItem(ManagedItem item, boolean useLegacySignature) throws WSException {
        LOGGER.logBuilderFinest("Received PUT request in updateItem.");
        AppcastType appcastType = null;
        try {
            // validate an input item
            appcastType = validate(item);
        } catch (CEException e) {
            // Every validation problem becomes a 400 response carrying the error code and detail
            // from the CEException.
            throw new WSException(Response.Status.BAD_REQUEST, e.getErrorCe(), e.getErrorDetail(), e);
        }
        // check that the item exists
        Item appCastItem = item.getItem();
        try {
            // The key is type, OS and version only, so the title, URL and description may all
            // change in an update.
            if (clientDeploymentDAO.getItem("en", appcastType, appCastItem.getEnclosure().getOs(), appCastItem.getEnclosure().getVersion()) == null) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000001,
                        "Nothing to update. Item with such version and platform is not found.");
            }
        } catch (CEException e) {
            // Errors from the lookup itself are reported as 500, unlike validation errors.
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }

        // everything seems ok then start item saving
        saveItem(item, useLegacySignature, true);
        // log item update
        AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.WD_ITEM_UPDATE, SecurityUtils.getPrincipal(securityContext), appCastItem.getTitle(),
                appCastItem.getEnclosure().getOs(), appCastItem.getEnclosure().getVersion(), appCastItem.getEnclosure().getUrl(), null));
        LOGGER.logBuilderFinest("Item with title ", appCastItem.getTitle(),
                ", os ", appCastItem.getEnclosure().getOs(), " and version ", appCastItem.getEnclosure().getVersion(),
                " was updated successfully.");
    }

    // Adds an item sent as plain JSON, wrapped the same way as on the untyped update route.
    @RolesAllowed({"ADMIN", "SERVERTOSERVER"})
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void addItem(Item item) throws WSException {
        addItem(new ManagedItem(item, AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString()), true);
    }

    @RolesAllowed({"ADMIN", "SERVERTOSERVER"})
    @POST
    @Consumes("application/vnd.jaltatia.acs.webdeployment.items.v1+json")
    @Produces(MediaType.APPLICATION_JSON)
    public void addItemV1(ManagedItem item) throws WSException {
        addItem(item, false);
    }

    // Mirrors the private updateItem, but requires that no item with the same type, OS and version
    // exists yet.
    private void addItem(ManagedItem item, boolean useLegacySignature) throws WSException {
        LOGGER.logBuilderFinest("Received POST request in addItem.");
        AppcastType appcastType = null;
        // validate an input item
        try {
            appcastType = validate(item);
        } catch (CEException e) {
            throw new WSException(Response.Status.BAD_REQUEST, e.getErrorCe(), e.getErrorDetail(), e);
        }
        // check that the item exists so the version to add should not exists
        Item appCastItem = item.getItem();
        try {
            // Uses the same lookup key as the update path; a non-null result means a duplicate.
            if (clientDeploymentDAO.getItem("en", appcastType, appCastItem.getEnclosure().getOs(), appCastItem.getEnclosure().getVersion()) != null) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000001,
                        "Unable to add item since another item for the same type, version and platform already exists.");
            }
        } catch (CEException e) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
        // everything seem ok start adding the item
        saveItem(item, useLegacySignature, false);
        // log item add
        AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.WD_ITEM_CREATE, SecurityUtils.getPrincipal(securityContext), appCastItem.getTitle(),
                appCastItem.getEnclosure().getOs(), appCastItem.getEnclosure().getVersion(), appCastItem.getEnclosure().getUrl(), null));
        LOGGER.logBuilderFinest("Item with title ", appCastItem.getTitle(),
                ", os ", appCastItem.getEnclosure().getOs(), " and version ", appCastItem.getEnclosure().getVersion(),
                " was added successfully.");
    }

    // Fills the server-set fields, then picks one of two routes. A Mac zip is unpacked into one
    // item per entry; anything else is saved as a single item. isEdit selects which file-name
    // uniqueness rule applies.
    private void saveItem(ManagedItem item, boolean useLegacySignature, final boolean isEdit) throws WSException {
        // Whatever MIME type the client sent is overwritten for every saved item.
        item.getItem().getEnclosure().setType("application/octet-stream");

        if (useLegacySignature) {
            // Runs after validation, so the stored title becomes, for example, "Jaltatia Communicator
            // 7.1" for an input title of "7.1".
            item.getItem().setTitle(JALTATIA_COMMUNICATOR_CLIENT + " " + item.getItem().getTitle());
        }

        // The publication date is reset to the current UTC time on both add and update.
        item.getItem().setPubDate(DateTimeUtils.getUtcDateTimeAsString());

        String[] splitedString = item.getItem().getEnclosure().getUrl().split("/");
        String filename = fileSaverService.replaceRestrictedSymbols(splitedString[splitedString.length - 1]);

        // Both conditions are needed: a .zip URL with any other OS takes the else branch, which
        // skips the name checks and saves the item as sent.
        if (item.getItem().getEnclosure().getUrl().endsWith(".zip") && item.getItem().getEnclosure().getOs().equals(SparkleOS.MAC_OS.toString())) {
            // The zip must already be in the file store under its normalized name; otherwise the
            // save is refused with 400.
            if (fileSaverService.checkFileExists(filename)) {
                // All entry names are checked before any entry is unpacked, so a collision stops
                // the save before anything is written.
                validateZipFile(filename, isEdit, item.getItem().getEnclosure().getVersion());
                processZip(item, filename);
            } else {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4035, STR_ZIP_FILE_NOT_UPLOADED);
            }
        } else {
            try {
                // Only non-zip URLs are checked for duplicate file names here.
                if (!item.getItem().getEnclosure().getUrl().endsWith(".zip")) {
                    // Uniqueness is always checked against JALTATIA_COMMUNICATOR_CLIENT items,
                    // whatever type the item being saved has.
                    List<Item> items = clientDeploymentDAO.getAppcastData(AppcastType.JALTATIA_COMMUNICATOR_CLIENT, "en", true).getChannel().getItem();
                    // On add, any item with the same file name is a conflict. On edit, only an
                    // item with a different OS or version counts, so an item may keep its own URL.
                    if (!isEdit) {
                        if (checkIfAppCastItemExists(items, filename)) {
                            throw new WSException(Error_CE.ERROR_CE_4037, "An appcast item already exists with the same file name.");
                        }
                    } else {
                        if (checkIfDifferentAppCastItemExistsWithSameFileName(items, item)) {
                            throw new WSException(Error_CE.ERROR_CE_4038, "A different appcast item already exists with the same file name.");
                        }
                    }
                }
                // The DAO takes a list, so the single item is wrapped.
                clientDeploymentDAO.saveAppcastData(Collections.singletonList(item));
            } catch (CEException e) {
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
            }
        }
    }

    // Turns each zip entry into its own appcast item, copied from the submitted one. Entries whose
    // names lack "sparkle" (case-insensitive) are switched to MAC_OS_FRESH; the rest keep MAC_OS.
    // For example, "Client-sparkle.zip" stays MAC_OS, while "Client.dmg" becomes MAC_OS_FRESH.
    private void processZip(ManagedItem item, String filename) throws WSException {
        List<ManagedItem> newItems;
        newItems = new ArrayList<>();
        // Reopens the stored zip, which validateZipFile has already read and closed.
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(fileSaverService.getFile(filename)))) {
            ZipEntry entry = zipIn.getNextEntry();
            ManagedItem dest;
            while (entry != null) {
                // Each entry gets its own copy, so per-entry changes to OS, URL, title and length
                // don't leak into the other entries.
                dest = ClientDeploymentDAOImpl.copyItem(item);
                if(!StringUtils.containsIgnoreCase(entry.getName(), "sparkle")) {
                    dest.getItem().getEnclosure().setOs(SparkleOS.MAC_OS_FRESH.toString());
                }
                // The list holds the same reference, so the setters that follow are still
                // reflected in the saved item.
                newItems.add(dest);
                // The stream is handed over while positioned at the current entry, together with
                // that entry's enclosure.
                fileSaverService.saveInstallerFile(zipIn, entry.getName(), dest.getItem().getEnclosure());
                // Length is the entry's own size, read after the entry has been passed to
                // saveInstallerFile.
                dest.getItem().getEnclosure().setLength(String.valueOf(entry.getSize()));
                // The entry name replaces the title, so any legacy "Jaltatia Communicator " prefix is
                // lost for unpacked items. The URL is rebuilt from the normalized entry name, not
                // taken from the zip URL.
                dest.getItem().setTitle(entry.getName());
                dest.getItem().getEnclosure().setUrl(fileSaverService.getFileUrl(fileSaverService.replaceRestrictedSymbols(entry.getName())));
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
            zipIn.close();
            // The DAO write happens once, after every entry is processed; an exception inside the
            // loop reaches the catch before anything is saved to the DAO.
            clientDeploymentDAO.saveAppcastData(newItems);
        } catch (CommonDataStoreException | IOException | CEException e) {
            // Store, I/O and DAO failures all map to ERROR_CE_3000009, with the exception message
            // as detail.
            LOGGER.logException(e, "Unable to save file as zip :", item.getItem().getEnclosure().getUrl(), ", execption:", e);
            throw new WSException(Error_CE.ERROR_CE_3000009, e.getMessage(), e);
        }
    }

    /**
     * Validates the newly uploaded zip file so that the check for uniqueness of file name present in zip gets checked.
     * @param fileName
     * @param isEdit true when the zip item of this version is being updated
     * @param version the version of the zip item
     * @throws WSException
     */
    private void validateZipFile(final String fileName, final boolean isEdit, final String version) throws WSException {
        // Rejects the zip if any entry name matches the file name at the end of an existing item's
        // URL.
        LOGGER.logBuilderFinest("Validating zip file : ", fileName);
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(fileSaverService.getFile(fileName)))) {
                ZipEntry entry = zipIn.getNextEntry();
            // Only JALTATIA_COMMUNICATOR_CLIENT items are compared, whatever the type of the item
            // being saved.
            List<Item> items = clientDeploymentDAO.getAppcastData(AppcastType.JALTATIA_COMMUNICATOR_CLIENT, "en", true).getChannel().getItem();
            if (isEdit) {
                // On edit the Mac items of this version, saved earlier from the zip's entries, are
                // the ones being replaced, so their file names are no conflict.
                items.removeIf(existing -> existing.getEnclosure().getVersion().equalsIgnoreCase(version)
                        && !existing.getEnclosure().getOs().equalsIgnoreCase(SparkleOS.WINDOWS.toString()));
            }
            // The flag is set and tested in the same pass, so the first colliding entry ends the
            // scan with ERROR_CE_4036.
            boolean invalidFile = false;
                while (entry != null) {
                    if (checkIfAppCastItemExists(items, entry.getName())) {
                        invalidFile = true;
                    }
                    zipIn.closeEntry();

                    if (invalidFile) {
                        throw new WSException(Error_CE.ERROR_CE_4036, "The uploaded zip file contains a file name which is already saved as app cast item.");
                    }

                    entry = zipIn.getNextEntry();
                }
        } catch (IOException | CEException e) {
            // Errors while reading the zip or loading items map to ERROR_CE_3000009.
            LOGGER.logException(e, "Unable to validate the uploaded zip file contents : ", fileName, ", exception: ", e);
            throw new WSException(Error_CE.ERROR_CE_3000009, e.getMessage(), e);
        }
    }

    /**
     * Verifies if file name for the uploaded zip entry matches with the file name of any existing app cast item.
     * @param items
     * @param fileName
     * @return
     */
    private boolean checkIfAppCastItemExists(final List<Item> items, final String fileName) {
        // Compares both the raw and the normalized name against the last path segment of each
        // existing URL, so a match on either form counts. The comparison is case-sensitive, and an
        // empty or null name always yields false.
        LOGGER.logBuilderFinest("Check if app cast item exists with the filename : ", fileName);
        boolean exists = false;
        if (!CommonUtils.isStringNullOrEmpty(fileName)) {
            // fileName normalized
            String normalizedFileNameSaved = fileSaverService.replaceRestrictedSymbols(fileName);
            LOGGER.logBuilderFinest("Normalized file name of item being saved : ", normalizedFileNameSaved);
            for (Item item : items) {
                String existingItemURLFileName = FilenameUtils.getName(item.getEnclosure().getUrl());
                LOGGER.logBuilderFinest("Existing app cast item file name  : ", existingItemURLFileName);
                if (normalizedFileNameSaved.equals(existingItemURLFileName) || fileName.equals(existingItemURLFileName)) {
                    LOGGER.logBuilderFinest("Found existing app cast item with the same file name as in the uploaded zip file");
                    // Returns at the first match; the remaining items are not scanned.
                    return true;
                }
            }
        }
        // Reached only when nothing matched or the name was empty, so the result here is false.
        LOGGER.logBuilderFinest("Returning value : ", exists);
        return exists;
    }

    /**
     * Checks if different item exists with the same file name.
     * @param items
     * @param managedItem
     * @return
     */
    private boolean checkIfDifferentAppCastItemExistsWithSameFileName(final List<Item> items, final ManagedItem managedItem) {
        // Used only on edit. A same-named item conflicts only if its OS or version differs,
        // case-insensitively, because a match on both means it is the item being edited.
        LOGGER.finest("Check if different app cast item exists with the same filename ");
        boolean exists = false;
        String[] splitedString = managedItem.getItem().getEnclosure().getUrl().split("/");
        // Unlike checkIfAppCastItemExists, the raw URL segment is never compared here; both
        // compared names come from the normalized one.
        final String fileName = fileSaverService.replaceRestrictedSymbols(splitedString[splitedString.length - 1]);
        final String os = managedItem.getItem().getEnclosure().getOs();
        final String version = managedItem.getItem().getEnclosure().getVersion();
        if (!CommonUtils.isStringNullOrEmpty(fileName)) {
            // fileName normalized
            String normalizedFileNameSaved = fileSaverService.replaceRestrictedSymbols(fileName);
            LOGGER.logBuilderFinest("Normalized file name of item being saved : ", normalizedFileNameSaved);
            for (Item item : items) {
                String existingItemURLFileName = FilenameUtils.getName(item.getEnclosure().getUrl());
                LOGGER.logBuilderFinest("Existing app cast item file name  : ", existingItemURLFileName);
                if (normalizedFileNameSaved.equals(existingItemURLFileName) || fileName.equals(existingItemURLFileName)) {
                    String existingOs = item.getEnclosure().getOs();
                    String existingVersion = item.getEnclosure().getVersion();
                    // For example, editing MAC_OS 7.1 when MAC_OS 7.1 already has the same file
                    // name is allowed, but a WINDOWS 7.1 item with that name is a conflict.
                    if(!(existingOs.equalsIgnoreCase(os) && existingVersion.equalsIgnoreCase(version))) {
                        LOGGER.logBuilderFinest("Found another app cast item with the same file name : ", fileName);
                        return true;
                    }
                }
            }
        }
        LOGGER.logBuilderFinest("Returning value : ", exists);
        return exists;
    }

    /**
     * Validates an input item.
     *
     * @param managedItem
     * @throws CEException
     */
    private AppcastType validate(ManagedItem managedItem) throws CEException {
        // Structural nulls fail at once, because every later check dereferences the item and its
        // enclosure.
        if (managedItem == null || managedItem.getItem() == null || managedItem.getItem().getEnclosure() == null) {
            throw new CEException(Error_CE.ERROR_CE_3000001, "Validation failed. Sparkle appcast item format is not correct. " +
                    "Either item itself or enclosure is null.");
        }

        // Problems are collected so one response lists them all. Each starts with a space and they
        // are joined by commas. For example, a missing title and description give "Validation
        // failed. Please, provide a title for the appcast item, a description for the appcast
        // item."
        List<String> errors = new ArrayList<>();

        // Returns null only after adding an error, so the result is non-null whenever validate
        // returns normally.
        AppcastType appcastType = validateType(managedItem.getType(), errors);

        Item item = managedItem.getItem();
        if (CommonUtils.isStringNullOrEmpty(item.getTitle())) {
            errors.add(" a title for the appcast item");
        }
        if (CommonUtils.isStringNullOrEmpty(item.getDescription())) {
            errors.add(" a description for the appcast item");
        }
        // The minimum OS version is optional and is checked against REGEX_VERSION only when
        // present.
        if (!CommonUtils.isStringNullOrEmpty(item.getMinimumSystemVersion())) {
            Pattern pattern = Pattern.compile(REGEX_VERSION);
            if (!pattern.matcher(item.getMinimumSystemVersion()).matches()) {
                errors.add(" a valid minimum OS version for the appcast item");
            }
        }

        validateEnclosure(errors, item.getEnclosure());

        if (!errors.isEmpty()) {
            throw new CEException(Error_CE.ERROR_CE_3000001, "Validation failed. Please, provide" +
                    String.join(",", errors) + ".");
        }

        return appcastType;
    }

    private void validateEnclosure(List<String> errors, Enclosure enclosure) {
        if (CommonUtils.isStringNullOrEmpty(enclosure.getVersion())) {
            errors.add(" a version for the appcast item");
        } else {
            Pattern pattern = Pattern.compile(REGEX_VERSION);
            if (!pattern.matcher(enclosure.getVersion()).matches()) {
                errors.add(" a valid version for the appcast item");
            }
        }
        this.validateOS(enclosure, errors);
        if (CommonUtils.isStringNullOrEmpty(enclosure.getUrl())) {
            errors.add(" an URL to the download link");
        } else if (!enclosure.getUrl().startsWith("http://") && !enclosure.getUrl().startsWith("https://")) {
            errors.add(" a valid URL to the download link");
        }
    }

    // The OS must equal the string form of MAC_OS, WINDOWS or MAC_OS_FRESH exactly, including
    // case.
    private void validateOS(Enclosure enclosure, List<String> errors) {
        if (CommonUtils.isStringNullOrEmpty(enclosure.getOs())) {
            errors.add(" an OS type for the appcast item");
        } else if (!enclosure.getOs().equals(SparkleOS.MAC_OS.toString()) && !enclosure.getOs().equals(SparkleOS.WINDOWS.toString()) && !enclosure.getOs().equals(SparkleOS.MAC_OS_FRESH.toString())) {
            errors.add(" a correct OS type (only " + SparkleOS.MAC_OS.toString() + ", " +
                    SparkleOS.WINDOWS.toString() + " and " + SparkleOS.MAC_OS_FRESH.toString() + " are supported)");
        }
    }

    // Adds an error and returns null for an empty or unknown type; otherwise it returns the parsed
    // AppcastType.
    private AppcastType validateType(String type, List<String> errors) {
        if (CommonUtils.isStringNullOrEmpty(type)) {
            errors.add(" a type for the appcast item");
        } else {
            try {
                return AppcastType.fromString(type);
            } catch (IllegalArgumentException e) {
                // The message names only JALTATIA_COMMUNICATOR_CLIENT as the accepted type.
                errors.add(" a correct type (only " + JALTATIA_COMMUNICATOR_CLIENT + " are supported)");
                LOGGER.logBuilderError("Invalid type is provided: ", type, ". ", e);
            }
        }
        return null;
    }

    @RolesAllowed({"ADMIN", "SERVERTOSERVER"})
    @DELETE
    @Path("/{os}/{version}")
    @Produces(MediaType.APPLICATION_JSON)
    public void deleteItem(@PathParam("os") String os, @PathParam("version") String version) throws WSException {
        LOGGER.logBuilderFinest("Received DELETE request in deleteItem for default Jaltatia Communicator client: os = ", os, "; version = ", version);
        // The two-segment route always targets JALTATIA_COMMUNICATOR_CLIENT.
        deleteItem(AppcastType.JALTATIA_COMMUNICATOR_CLIENT, os, version);
    }

    @RolesAllowed({"ADMIN", "SERVERTOSERVER"})
    @DELETE
    @Path("/{appType}/{os}/{version}")
    @Produces(MediaType.APPLICATION_JSON)
    public void deleteItem(@PathParam("appType") String appType, @PathParam("os") String os, @PathParam("version") String version) throws WSException {
        // An unknown type is rejected with 400 before the DAO is called.
        LOGGER.logBuilderFinest("Received DELETE request in deleteItem: type = ", appType, "; os = ", os, "; version = ", version);
        AppcastType type;
        try {
            type = AppcastType.fromString(appType);
        } catch (IllegalArgumentException e) {
            LOGGER.error("Invalid type is specified: " + appType, e);
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000001, "Invalid type is specified: " + appType, e);
        }
        deleteItem(type, os, version);
    }

    // No existence check is made here. The audit event records the OS and version but not the
    // type.
    private void deleteItem(AppcastType appType, String os, String version) throws WSException {
        try {
            // The DAO takes the version before the OS, the reverse of the path order.
            clientDeploymentDAO.deleteAppcastData("en", appType, version, os);
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.WD_ITEM_DELETE, SecurityUtils.getPrincipal(securityContext), os, version, null, null, null));
            LOGGER.logBuilderFine("Appcast item for ", appType, " OS ", os, " version ", version, " was deleted successfully");
        } catch (CEException e) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    // Plain JSON listing: it holds JALTATIA_COMMUNICATOR_CLIENT items only and has no type field.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public List<Item> getItems() throws WSException {
        LOGGER.logBuilderFinest("Received GET request in getItems.");
        try {
            // Returns only JALTATIA_COMMUNICATOR_CLIENT items, including the Sparkle-specific fields
            // of Item.
            return clientDeploymentDAO.getAppcastData(AppcastType.JALTATIA_COMMUNICATOR_CLIENT, "en", true).getChannel().getItem();
        } catch (CEException e) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    // Any store failure is reported as 500 with ERROR_CE_3000009.
    @GET
    @Path("statistic")
    @Produces(MediaType.APPLICATION_JSON)
    public ClientDeploymentDAOImpl.DownloadStatistic[] getDownloadCount() throws WSException {
        try {
            return clientDeploymentDAO.getDownloadStatistic();
        } catch (CommonDataStoreException e) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009,
                    "Unable to get download count ", e);
        }
    }

    // Concatenates the managed items of every AppcastType in enum order. A DAO failure for any
    // single type fails the whole request with 500.
    @GET
    @Produces("application/vnd.jaltatia.acs.webdeployment.items.v1+json")
    public List<ManagedItem> getItemsV1() throws WSException {
        LOGGER.logBuilderFinest("Received GET request in getItemsV1.");
        try {
            List<ManagedItem> result = new ArrayList<>();
            for (AppcastType appType : AppcastType.values()) {
                result.addAll(clientDeploymentDAO.getManagedItemData(appType, "en"));
            }
            return result;
        } catch (CEException e) {
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }
}
