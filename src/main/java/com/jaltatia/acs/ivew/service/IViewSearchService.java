package com.jaltatia.acs.ivew.service;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDaoImpl;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.common.dto.IViewVersions;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;
import com.calmelio.icm.xmlapi.extensions.bindings.TerminalType;
import com.calmelio.icm.xmlapi.extensions.bindings.UserType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads and changes users, virtual rooms and terminals on the iView 9.0 server through its XML
 * service (MCU_XML_API documents sent by HTTP POST to the URL of the system property
 * com.jaltatia.iview.xmlservice.url), and searches the iView users of the local index.
 */
public class IViewSearchService {

    private static final Logger LOGGER = LoggerManager.getLogger(IViewSearchService.class.getName());

    public static final String SERVICE_URL_PROPERTY = "com.jaltatia.iview.xmlservice.url";
    private static final int TIMEOUT_MS = Integer.getInteger("com.jaltatia.acs.iview.xmlservice.timeout", 10000);
    private static final int PARTICIPANT_ID_DIGITS = 8;

    private final IViewDataStore iViewCfg;
    private final IViewLuceneDaoImpl iViewDao;
    private final SecureRandom random = new SecureRandom();

    public IViewSearchService(IViewDataStore iViewCfg, IViewLuceneDaoImpl iViewDao) {
        this.iViewCfg = iViewCfg;
        this.iViewDao = iViewDao;
    }

    /**
     * True in a CONF deployment when iView 9.0 is the configured version and its XML service has
     * an address.
     */
    public boolean isServiceEnabled() {
        try {
            return AADSUtils.isOTTDeployment() && IViewVersions.VERSION_9_0.toString()
                    .equalsIgnoreCase(iViewCfg.getParameter(IViewParms.IVIEW_VERSION.name()))
                    && !CommonUtils.isStringNullOrEmpty(System.getProperty(SERVICE_URL_PROPERTY));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot read the iView version", e);
            return false;
        }
    }

    /**
     * The user with its virtual rooms, as the server has it now; null when it has no such user.
     */
    public UpsUserType searchUserWithVR(String memberId, String userId) throws CEException {
        Element user = getUserElement(memberId, userId);
        return user == null ? null : IViewXml.unmarshal(user, UpsUserType.class);
    }

    /**
     * The user with its virtual rooms; null when the server has no such user.
     */
    public UserType getUser(String memberId, String userId) throws CEException {
        Element user = getUserElement(memberId, userId);
        return user == null ? null : IViewXml.unmarshal(user, UserType.class);
    }

    public List<TerminalType> searchTerminalById(String memberId, String terminalId) throws CEException {
        Element request = IViewXml.newRequest("Get_Terminal_Request");
        IViewXml.append(request, "MemberId", memberId);
        IViewXml.append(request, "TerminalId", terminalId);
        return terminals(send(request, Error_CE.ERROR_CE_8001));
    }

    /**
     * The number the terminal is dialed with.
     */
    public static String getTerminalNumber(TerminalType terminal) {
        return IViewXml.text(IViewXml.toElement(terminal, "Terminal"), "TerminalNumber");
    }

    /**
     * Changes the user's location, time zone, default virtual room, voice prompt language and
     * delegated users; the values that are null stay as they are.
     */
    public void updateUser(UserType user, String memberId, String locationId, String timeZoneId,
            String defaultVirtualRoomId, String voicePromptLanguage, List<UpsUserType.DelegatedUser> delegatedUsers)
            throws CEException {
        Element request = IViewXml.newRequest("Modify_User_Request");
        Element changed = IViewXml.append(request, "User", null);
        IViewXml.append(changed, "MemberId", memberId);
        IViewXml.append(changed, "UserId", IViewXml.text(IViewXml.toElement(user, "User"), "UserId"));
        appendIfSet(changed, "LocationId", locationId);
        appendIfSet(changed, "TimeZoneId", timeZoneId);
        appendIfSet(changed, "DefaultVirtualRoomId", defaultVirtualRoomId);
        appendIfSet(changed, "VoicePromptLanguage", voicePromptLanguage);
        if (delegatedUsers != null) {
            for (UpsUserType.DelegatedUser delegatedUser : delegatedUsers) {
                IViewXml.marshal(delegatedUser, "DelegatedUser", changed);
            }
        }
        send(request, Error_CE.ERROR_CE_4029);
    }

    /**
     * Writes the virtual room's settings under the room id, marking it the user's default room or
     * not.
     */
    public void updateVirtualRoom(String memberId, String virtualRoomId, boolean isDefault,
            VirtualRoomXmlType virtualRoom) throws CEException {
        Element request = IViewXml.newRequest("Modify_Virtual_Room_Request");
        IViewXml.append(request, "MemberId", memberId);
        Element room = IViewXml.marshal(virtualRoom, "VirtualRoom", request);
        setChild(room, "VirtualRoomId", virtualRoomId);
        setChild(room, "Default", String.valueOf(isDefault));
        send(request, Error_CE.ERROR_CE_4029);
    }

    /**
     * Gives the user a new random participant id.
     */
    public ResetParticipantIdResponse resetParticipantId(String memberId, String userId) throws CEException {
        StringBuilder participantId = new StringBuilder();
        participantId.append(1 + random.nextInt(9));
        for (int i = 1; i < PARTICIPANT_ID_DIGITS; i++) {
            participantId.append(random.nextInt(10));
        }
        Element request = IViewXml.newRequest("Modify_User_Request");
        Element changed = IViewXml.append(request, "User", null);
        IViewXml.append(changed, "MemberId", memberId);
        IViewXml.append(changed, "UserId", userId);
        IViewXml.append(changed, "ParticipantId", participantId.toString());
        send(request, Error_CE.ERROR_CE_4029);
        return new ResetParticipantIdResponse(participantId.toString());
    }

    /**
     * The indexed users of the organization that match the users criteria and the server's
     * terminals that match the terminals criteria (by name or number); at most maxResults of
     * each.
     */
    public IViewLuceneDao.IViewSearchResponse search(TopLevelCriteria usersCriteria,
            TopLevelCriteria terminalsCriteria, String memberId, int maxResults) throws CEException {
        List<UpsUserType> users;
        try {
            users = usersCriteria.isEmpty() ? Collections.emptyList()
                    : iViewDao.searchUsers(usersCriteria, memberId, maxResults);
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.ERROR_CE_8001, "Cannot search the iView users", e);
        }
        List<TerminalType> terminals = new ArrayList<>();
        for (SearchCriteria criterion : terminalsCriteria.getOrCriteriaList()) {
            Element request = IViewXml.newRequest("Get_Terminal_Request");
            IViewXml.append(request, "MemberId", memberId);
            IViewXml.append(request, "NameOrNumber", criterion.getAttributeValue());
            for (TerminalType terminal : terminals(send(request, Error_CE.ERROR_CE_8001))) {
                if (terminals.size() < maxResults) {
                    terminals.add(terminal);
                }
            }
        }
        return new IViewLuceneDao.IViewSearchResponse(users, terminals);
    }

    /**
     * The answer to a participant id reset: the new participant id.
     */
    public static class ResetParticipantIdResponse {
        private final String participantId;

        public ResetParticipantIdResponse(String participantId) {
            this.participantId = participantId;
        }

        public String getParticipantId() {
            return participantId;
        }
    }

    private Element getUserElement(String memberId, String userId) throws CEException {
        Element request = IViewXml.newRequest("Get_User_Request");
        IViewXml.append(request, "MemberId", memberId);
        IViewXml.append(request, "UserId", userId);
        IViewXml.append(request, "Detailed", "true");
        return IViewXml.child(send(request, Error_CE.ERROR_CE_8001), "User");
    }

    private static List<TerminalType> terminals(Element response) {
        List<TerminalType> terminals = new ArrayList<>();
        for (Element terminal : IViewXml.children(response, "Terminal")) {
            terminals.add(IViewXml.unmarshal(terminal, TerminalType.class));
        }
        return terminals;
    }

    private static void appendIfSet(Element parent, String name, String value) {
        if (value != null) {
            IViewXml.append(parent, name, value);
        }
    }

    private static void setChild(Element parent, String name, String value) {
        Element existing = IViewXml.child(parent, name);
        if (existing == null) {
            IViewXml.append(parent, name, value);
        } else {
            existing.setTextContent(value);
        }
    }

    /**
     * Sends the request and returns the response element; a refused request or an unreachable
     * server gives a CEException with the error code.
     */
    private Element send(Element request, Error_CE error) throws CEException {
        String serviceUrl = System.getProperty(SERVICE_URL_PROPERTY);
        if (CommonUtils.isStringNullOrEmpty(serviceUrl)) {
            throw new CEException(error, "The iView XML service is not configured (" + SERVICE_URL_PROPERTY + ")");
        }
        byte[] body = IViewXml.serialize(request).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serviceUrl.trim()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new CEException(error, "The iView XML service answered HTTP " + status);
            }
            Element response;
            try (InputStream in = connection.getInputStream()) {
                response = IViewXml.message(new String(readAll(in), StandardCharsets.UTF_8));
            }
            String returnValue = response == null ? null : IViewXml.text(response, "ReturnValue");
            LOGGER.logBuilderFinest(request.getTagName(), " answered ", returnValue);
            if (!IViewXml.OK.equals(returnValue)) {
                throw new CEException(error, "iView refused " + request.getTagName() + ": " + returnValue);
            }
            return response;
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.logException(e, "Cannot reach the iView XML service ", serviceUrl, e);
            throw new CEException(error, "Cannot reach the iView XML service", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }
}
