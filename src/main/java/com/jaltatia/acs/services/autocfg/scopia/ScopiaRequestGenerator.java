package com.jaltatia.acs.services.autocfg.scopia;

import com.jaltatia.acs.services.autocfg.scopia.data.GetUserRequest;
import com.jaltatia.acs.services.autocfg.scopia.data.GetVirtualRoomRequest;
import com.jaltatia.acs.services.autocfg.scopia.data.MCURequestType;
import com.jaltatia.acs.services.autocfg.scopia.data.MCUXMLAPI;
import com.jaltatia.acs.services.autocfg.scopia.data.RegUnregForAllNotificationsRequest;
import com.jaltatia.acs.services.autocfg.scopia.data.RequestType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.math.BigInteger;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is responsible for generating various requests for Scopia MCU.
 *
 */
public class ScopiaRequestGenerator {

    private static final Logger LOGGER = LoggerManager.getLogger(ScopiaRequestGenerator.class.getCanonicalName());
    /**
     * Sent as the version attribute of every request wrapper.
     */
    private static final String SCOPIA_VERSION = "8.3";
    /**
     * The first page of user results starts at index 0.
     */
    private static final BigInteger START_IDX = BigInteger.ZERO;

    private final ScopiaConnector connector;

    /**
     * Maps a virtual-room request id to the user's e-mail, so the response can be matched to its
     * user. It is concurrent because the map is exposed through getRequestIdMap. This class never
     * removes entries.
     */
    private final Map<String, String> requestIdMap = new ConcurrentHashMap<>();

    /**
     * Creates the new instance of the Scopia request generator.
     *
     * @param connector the connector that will sent requests
     */
    public ScopiaRequestGenerator(final ScopiaConnector connector) {
        this.connector = connector;
    }

    /**
     * Sends initial request to the Scopia site.
     */
    public void sendRequest() {
        LOGGER.fine("Sent the initial request using ScopiaRequestGenerator");
        sendGetUserRequest("999", START_IDX);
    }

    public Map<String, String> getRequestIdMap() {
        return requestIdMap;
    }

    /**
     * Send user details request to the Scopia site.
     *
     * @param memberId
     *            the memberId
     * @param startIdx
     *            the start index for the request
     */
    public void sendGetUserRequest(final String memberId, BigInteger startIdx) {
        LOGGER.logBuilderFine("Send user request with memberId=", memberId, ", startIdx=", startIdx);
        GetUserRequest request = new GetUserRequest();
        request.setMemberId(memberId == null ? "999" : memberId);
        request.setStartIndex(startIdx);

        connector.writeRequest(prepareRequest(request));
        // The request id is assigned inside prepareRequest, so it can only be read after that
        // call.
        String requestId = request.getRequestID();
        LOGGER.logBuilderFine("Request was send: ", requestId);
    }

    /**
     * Send GetVirtualRoomRequest to the Scopia site.
     *
     * @param userId
     *            the userId
     * @param memberId
     *            the memberId
     * @param email
     *            the e-mail of the user, stored against the request id
     */
    public void sendGetVirtRoomRequest(final String userId, final String memberId, final String email) {
        LOGGER.logBuilderInfo("Send request for user ", email);
        GetVirtualRoomRequest request = new GetVirtualRoomRequest();
        request.setUserId(userId);
        request.setMemberId(memberId == null ? "999" : memberId);

        connector.writeRequest(prepareRequest(request));
        String requestId = request.getRequestID();
        // The entry is keyed by the UUID generated in prepareRequest.
        requestIdMap.put(requestId, email);
    }

    /**
     * Registers on the Scopia site to receive different request.
     *
     */
    public void registerForNotifications() {
        LOGGER.fine("Starting to subscribe for RegUnregForAllNotificationsRequest");
        RegUnregForAllNotificationsRequest request = new RegUnregForAllNotificationsRequest();
        request.setRegister(true);
        connector.writeRequest(prepareRequest(request));
        LOGGER.fine("Registration request has been sent.");
    }

    /*
     * Prepares request for sending
     */
    private String prepareRequest(MCURequestType request) {
        MCUXMLAPI wrapper = new MCUXMLAPI();
        RequestType requestType = new RequestType();
        requestType.setAny(request);
        wrapper.setRequest(requestType);
        wrapper.setVersion(ScopiaRequestGenerator.SCOPIA_VERSION);

        // A random UUID is generated for every request. It is set before marshalling so it appears
        // in the sent XML.
        String id = UUID.randomUUID().toString();
        LOGGER.logBuilderFine("generated id ", id);
        request.setRequestID(id);

        // Returns "" if marshalling fails, and writeRequest then sends that empty string.
        return ScopiaCmcpEntityConverter.getInstance().marshal(wrapper);
    }
}
