/*
 * Consumes queued Scopia XML messages and writes each user's virtual room number into that user's
 * stored configuration settings. run drains the queue while the connector is connected,
 * unmarshalling each string and dispatching it to response or notification handling. A get-user
 * response records email-to-id pairs in usersToProcess, asks the generator for each user's virtual
 * room, and requests the next page through startIdx when the page is full. Virtual-room responses
 * and created or updated notifications go through updateUser, which records id-to-email in
 * usersMap so later deletion notifications can find the email again.
 */
package com.jaltatia.acs.services.autocfg.scopia;

import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewConstant;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.scopia.data.GetUserResponse;
import com.jaltatia.acs.services.autocfg.scopia.data.GetVirtualRoomResponse;
import com.jaltatia.acs.services.autocfg.scopia.data.MCUNotificationType;
import com.jaltatia.acs.services.autocfg.scopia.data.MCUResponseType;
import com.jaltatia.acs.services.autocfg.scopia.data.MCUXMLAPI;
import com.jaltatia.acs.services.autocfg.scopia.data.UserInUserUpdatedNotificationType;
import com.jaltatia.acs.services.autocfg.scopia.data.UserType;
import com.jaltatia.acs.services.autocfg.scopia.data.UserUpdatedNotification;
import com.jaltatia.acs.services.autocfg.scopia.data.VirtualRoomInVRUpdatedNotificationType;
import com.jaltatia.acs.services.autocfg.scopia.data.VirtualRoomType;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Job ScopiaResponseProcessor loads the meeting room from the Scopia server for each user.
 */
public class ScopiaResponseProcessor implements Runnable {

    private static final Logger LOGGER = LoggerManager.getLogger(ScopiaResponseProcessor.class.getCanonicalName());

    public static final String CREATED = "CREATED";
    public static final String UPDATED = "UPDATED";
    public static final String DELETED = "DELETED";

    /**
     * Page size for get-user requests, read from a system property with a default of 100; a
     * response with exactly this many users triggers a request for the next page.
     */
    private static final Long MAX_USER_COUNT = Long.getLong(
            "com.jaltatia.acs.services.autocfg.scopia.ScopiaResponseProcessor.maxUserCount", 100L);

    /**
     * Offset of the next get-user page; processGetUserResponse advances it by MAX_USER_COUNT per
     * full page and resetIndex sets it back to 0.
     */
    private final AtomicLong startIdx = new AtomicLong(0L);

    private final ScopiaConnector connector;

    private final ScopiaRequestGenerator generator;

    /**
     * Contains data that are sent to Scopia mapping by {@link UserType#eMail} to {@link UserType#userId}
     */
    private final Map<String, String> usersToProcess = new ConcurrentHashMap<>();

    /**
     * Contains data that are processed Scopia mapping by {@link UserType#userId} to {@link UserType#eMail}
     */
    private final Map<String, String> usersMap = new ConcurrentHashMap<>();

    /**
     * Unbounded queue of raw XML strings, filled by addToQueue and drained only by run.
     */
    private final BlockingQueue<String> entities = new LinkedBlockingQueue<>();

    private static final StaticConfigurationProvider PROVIDER =
        AutoCfgServiceContext.getInstance().getStaticConfigurationProvider();

    public ScopiaResponseProcessor(ScopiaConnector connector, ScopiaRequestGenerator generator) {
        this.connector = connector;
        this.generator = generator;
    }

    /**
     * The queue has no capacity limit, so put does not wait for space; it throws
     * InterruptedException only if the calling thread is interrupted.
     */
    public void addToQueue(String xmlString) throws InterruptedException {
        entities.put(xmlString);
    }

    @Override
    public void run() {
        // The connection check runs only between messages, and take() blocks on an empty queue, so
        // after a disconnect the loop ends only when another message arrives or the thread is
        // interrupted.
        while (connector.isConnected()) {
            try {
                String xmlString = entities.take();
                if (xmlString != null) {
                    MCUXMLAPI mcuXmlApi = ScopiaCmcpEntityConverter.getInstance().unmarshall(xmlString);
                    processResponseXML(mcuXmlApi);
                }
            } catch (InterruptedException e) {
                // An interrupt while still connected is logged and the loop keeps waiting; an
                // interrupt after a disconnect ends the thread.
                if (connector.isConnected()) {
                    LOGGER.logException(e, "take() was interrupted with ", e);
                } else {
                    LOGGER.warn("Connection is inactive so we going to stop the thread");
                    break;
                }
            }
        }
    }

    private void processResponseXML(MCUXMLAPI body) {

        LOGGER.finer("Starting to process XML response");

        if (body == null) {
            LOGGER.fine("No XML received");
        } else if ( body.getResponse() != null && body.getResponse().getAny() instanceof MCUResponseType) {
            MCUResponseType type = (MCUResponseType) body.getResponse().getAny();
            processResponse(type);
        } else if (body.getNotification() != null && body.getNotification().getAny() instanceof MCUNotificationType) {
            MCUNotificationType type = (MCUNotificationType) body.getNotification().getAny();
            processNotification(type);
        } else {
            LOGGER.fine("Request received. Nothing to process");
        }
    }

    private void processGetUserResponse(GetUserResponse getUserResponse) {
        LOGGER.fine("processGetUserResponse ");
        List<UserType> users = getUserResponse.getUsers();
        LOGGER.logBuilderFinest("users.size=", users.size());

        for (UserType user : users) {
            // Users without an email or an id get no map entry and no room request; a repeated
            // email overwrites the earlier id.
            if (!CommonUtils.isStringNullOrEmpty(user.getEMail()) && !CommonUtils.isStringNullOrEmpty(user.getUserId())) {
                usersToProcess.put(user.getEMail(), user.getUserId());
                generator.sendGetVirtRoomRequest(user.getUserId(), "999", user.getEMail());
            }
        }

        LOGGER.logBuilderFinest("usersToProcess.size=", usersToProcess.size());

        // A full page means more users may follow, so request the next page
        if (MAX_USER_COUNT.intValue() == users.size()) {
            long idx = startIdx.addAndGet(MAX_USER_COUNT);
            generator.sendGetUserRequest("999", BigInteger.valueOf(idx));
        }
    }

    public boolean processGetVirtualRoomResponse(GetVirtualRoomResponse getVirtRoomResponse) {
        LOGGER.fine("processGetVirtualRoomResponse ");
        final String requestId = getVirtRoomResponse.getRequestID();
        // Removing the request id means each response is matched only once; an unknown id leaves
        // both email and userId null, and updateUser is still called with them.
        final String email = generator.getRequestIdMap().remove(requestId);
        final String userId = email != null ? usersToProcess.remove(email) : null;

        try {
            String number;
            // Only the first room's number is used; with no rooms, the proposition number or an
            // empty string is stored, so the setting is overwritten rather than kept.
            if (getVirtRoomResponse.getVirtualRooms() != null && !getVirtRoomResponse.getVirtualRooms().isEmpty()) {
                LOGGER.logBuilderFinest("Use the regular number on ", email);
                number = getVirtRoomResponse.getVirtualRooms().get(0).getNumber();
            } else {
                if (IViewConstant.PROCESS_PROPOSITION_NUMBER) {
                    LOGGER.logBuilderFinest("Use Proposition number on ", email);
                    number = getVirtRoomResponse.getProposition() != null
                            ? getVirtRoomResponse.getProposition().getNumber() : "";
                } else {
                    LOGGER.logBuilderFinest("Skip Proposition number on ", email, " since this option was disabled by the system property");
                    number = "";
                }
            }

            LOGGER.logBuilderFine("Users queue size ", usersToProcess.size());
            return updateUser(email, number, userId);
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurs during database operations", e);
        }
        return false;
    }

    /**
     * Returns true only when the email resolves to a directory uid; CEException from the lookup or
     * the save reaches the caller, which logs it and returns false.
     */
    private boolean updateUser(String email, String number, String userId) throws CEException {
        LOGGER.logBuilderFine("Received Virtual Room Number ", number, " for user ", email);
        String uid = AutoCfgServiceContext.getDrsDAO().searchUidByMail(email);

        if (!CommonUtils.isStringNullOrEmpty(uid)) {
            // Loads the current settings and changes only the virtual room property before saving,
            // so the user's other settings are written back as loaded.
            AutoConfigUserSettings user = AutoCfgUtils.convertToUserSettings(uid, PROVIDER.getUserSettings(uid));
            user.addProperty(ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM, new AutoConfigSetting(number, true));
            PROVIDER.saveNewUserSettings(user);
            // The userId-to-email entry is what deleteUserNumber later uses to find the email from
            // a deleted id.
            if (userId != null) {
                usersMap.put(userId, email);
            }
            return true;
        } else {
            LOGGER.fine("No operation were not executed since the received email is empty");
        }
        return false;
    }

    private void processResponse(MCUResponseType type) {
        if (type instanceof GetUserResponse) {
            processGetUserResponse((GetUserResponse)type);
        } else if (type instanceof GetVirtualRoomResponse) {
            // The boolean result is not used here; it matters only to direct callers of the public
            // method.
            processGetVirtualRoomResponse((GetVirtualRoomResponse)type);
        } else {
            LOGGER.fine("Nothing to process in MCUResponseType");
        }
    }

    private boolean processNotification(MCUNotificationType type) {
        LOGGER.logBuilderFine("Processed notification: ", type.getClass().getName());
        if (type instanceof UserUpdatedNotification) {
            try {
                return processUserUpdatedNotification((UserUpdatedNotification)type);
            } catch (CEException e) {
                LOGGER.logException(e, "Error occurs during update user record", e);
            }
        } else {
            LOGGER.fine("Nothing to process in MCUNotificationType");
        }
        return false;
    }

    private boolean processUserUpdatedNotification(UserUpdatedNotification type) throws CEException {
        switch (type.getOperation()) {
            // The operation string is compared with the CREATED, UPDATED and DELETED constants;
            // created and updated are handled the same way.
            case CREATED : case UPDATED : return updateUserNumber(type);
            // A DELETED notification with a null or empty id list falls through to the break and
            // returns false.
            case DELETED : {
                if (!CommonUtils.isCollectionNullOrEmpty(type.getDeletedUserIDs())) {
                    return deleteUserNumber(type.getDeletedUserIDs());
                }
            }
            break;
            // Any other operation is logged at info level and returns false.
            default: LOGGER.logBuilderInfo("Unsupported operation ", type.getOperation());
        }
        return false;
    }

    private boolean updateUserNumber(UserUpdatedNotification type) throws CEException {
        LOGGER.fine("updateUserNumber invoked");
        UserInUserUpdatedNotificationType user = type.getUser();
        // The user must have an email and at least one virtual room; only the first room's number
        // is stored, and the entity id is recorded for later deletions.
        if (user == null || CommonUtils.isStringNullOrEmpty(user.getEMailAddress()) || CommonUtils.isCollectionNullOrEmpty(user.getVirtualRooms())) {
            LOGGER.fine("User did not passed verification");
            return false;
        }
        return updateUser(
                user.getEMailAddress(), user.getVirtualRooms().get(0).getNumber(), user.getEntityID());
    }

    private boolean deleteUserNumber(List<String> userIDs) throws CEException {
        LOGGER.fine("deleteUserNumber invoked");
        boolean result = false;
        for(String id : userIDs) {
            if (id != null) {
                // Each id is looked up and removed from usersMap, and a null number is stored for
                // that email. Putting updateUser before || result makes every id processed even
                // after an earlier success, because a true result on the left would skip the call.
                result = updateUser(usersMap.remove(id), null, null) || result;
            }
        }
        if (!result) {
            LOGGER.fine("User did not removed since it did not passed verification");
        }
        return result;
    }

    /**
     * Sets the next get-user page offset back to the first page.
     */
    public void resetIndex() {
        startIdx.set(0L);
    }
}
