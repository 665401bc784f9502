/*
 * Stand-in for the iView/Scopia management server (outside product, not available here).
 * The server's data, kept in memory: organizations, users, virtual rooms and terminals, each held
 * as the XML element a client sent (User, VirtualRoom, Terminal, Organization). Answers one
 * MCU_XML_API request at a time and builds the User_Updated_Notification messages that tell
 * registered clients about changed users.
 */
package com.jaltatia.iview.standin;

import java.io.StringReader;
import java.io.StringWriter;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class IViewStore {

    static final String OK = "OK";
    static final String BAD_PARAMETER = "BadOrMissingParameter";
    static final String ERROR = "Error";
    static final String DEFAULT_MEMBER_ID = "999";
    private static final int DEFAULT_PAGE = 100;

    /* Child element order of each kind of record, as the clients' bindings write them. */
    private static final List<String> USER_ORDER = Arrays.asList("MemberId", "UserId", "FirstName", "LastName",
            "LoginID", "Password", "TelephoneOffice", "TelephoneMobile", "EMail", "TimeZoneId", "DefaultTerminalId",
            "LocationId", "UserProfileId", "Schedulable", "Reservable", "AllowStreaming", "AllowRecording",
            "VirtualRoom", "Proposition", "MeetingService", "AllowModerateWithoutPin", "NamedUser",
            "AllowUseOthersVirtualroom");
    private static final List<String> ROOM_ORDER = Arrays.asList("VirtualRoomId", "Name", "Number", "Description",
            "Public", "Default", "MaxParticipants", "AllowRecording");
    private static final List<String> TERMINAL_ORDER = Arrays.asList("MemberId", "TerminalId", "TerminalName",
            "Description", "Protocol", "TerminalNumber");
    private static final List<String> ORGANIZATION_ORDER = Arrays.asList("MemberId", "Name", "Status", "Alias");

    private final Document store;
    private final Map<String, Element> organizations = new LinkedHashMap<>();
    private final Map<String, Element> users = new LinkedHashMap<>();
    private final Map<String, Element> rooms = new LinkedHashMap<>();
    /* virtual room id -> id of the user owning it */
    private final Map<String, String> roomOwners = new LinkedHashMap<>();
    private final Map<String, Element> terminals = new LinkedHashMap<>();
    private final Map<String, Integer> sdcDownloads = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicLong roomNumbers = new AtomicLong(8000);
    private final AtomicLong cookies = new AtomicLong(1);
    private final List<String> pendingNotifications = new ArrayList<>();

    IViewStore() {
        store = newDocument();
        Element organization = store.createElement("Organization");
        setChild(organization, "MemberId", DEFAULT_MEMBER_ID, ORGANIZATION_ORDER);
        setChild(organization, "Name", "Default", ORGANIZATION_ORDER);
        setChild(organization, "Alias", "default", ORGANIZATION_ORDER);
        organizations.put(DEFAULT_MEMBER_ID, organization);
    }

    /** Answers one MCU_XML_API document; returns the answer document, or null when none is due. */
    synchronized String handle(String xml) {
        Document in = parse(xml);
        Element root = in.getDocumentElement();
        String version = text(root, "Version");
        Element wrapper = child(root, "Request");
        Element request = wrapper == null ? null : firstElement(wrapper);
        if (request == null) {
            return null;
        }
        String name = request.getTagName();
        Document out = newDocument();
        String responseName = name.endsWith("_Request")
                ? name.substring(0, name.length() - "_Request".length()) + "_Response" : name + "_Response";
        Element response = out.createElement(responseName);
        append(response, "RequestID", text(request, "RequestID"));
        Element returnValue = append(response, "ReturnValue", OK);
        String result;
        try {
            result = answer(name, request, response);
        } catch (RuntimeException e) {
            result = ERROR;
        }
        returnValue.setTextContent(result);
        return envelope(out, version, "Response", response);
    }

    /** Notifications produced by the last changes, removed from the queue. */
    synchronized List<String> takeNotifications() {
        List<String> taken = new ArrayList<>(pendingNotifications);
        pendingNotifications.clear();
        return taken;
    }

    private String answer(String name, Element request, Element response) {
        switch (name) {
            case "Get_User_Request":
                return getUsers(request, response);
            case "Create_User_Request":
                return createUser(request, response);
            case "Modify_User_Request":
                return modifyUser(request, response);
            case "Delete_User_Request":
                return deleteUsers(request);
            case "Get_Virtual_Room_Request":
                return getRooms(request, response);
            case "Create_Virtual_Room_Request":
                return createRoom(request, response);
            case "Modify_Virtual_Room_Request":
                return modifyRoom(request);
            case "Delete_Virtual_Room_Request":
                return deleteRoom(request);
            case "Get_Terminal_Request":
                return getTerminals(request, response);
            case "Create_Terminal_Request":
                return createTerminal(request, response);
            case "Modify_Terminal_Request":
                return modifyTerminal(request);
            case "Delete_Terminal_Request":
                return deleteTerminals(request);
            case "Get_Organization_Request":
                return getOrganizations(request, response);
            case "RegUnreg_For_All_Notifications_Request":
                return OK;
            case "SDCDownloadNotification":
                return recordDownload(request);
            default:
                return BAD_PARAMETER;
        }
    }

    /* ---------- users ---------- */

    private String getUsers(Element request, Element response) {
        String memberId = text(request, "MemberId");
        List<String> userIds = texts(request, "UserId");
        String loginId = text(request, "LoginId");
        String email = text(request, "UserEmail");
        boolean detailed = Boolean.parseBoolean(text(request, "Detailed"));
        Predicate<Element> match = user -> (memberId == null || memberId.equals(text(user, "MemberId")))
                && (userIds.isEmpty() || userIds.contains(text(user, "UserId")))
                && (loginId == null || loginId.equalsIgnoreCase(text(user, "LoginID")))
                && (email == null || email.equalsIgnoreCase(text(user, "EMail")));
        for (Element user : page(users.values(), match, request)) {
            Element copy = (Element) response.getOwnerDocument().importNode(user, true);
            if (detailed) {
                for (Element room : roomsOf(text(user, "UserId"))) {
                    insertOrdered(copy, (Element) response.getOwnerDocument().importNode(room, true), USER_ORDER);
                }
            }
            response.appendChild(copy);
        }
        return OK;
    }

    private String createUser(Element request, Element response) {
        Element sent = child(request, "User");
        if (sent == null || text(sent, "LoginID") == null) {
            return BAD_PARAMETER;
        }
        for (Element user : users.values()) {
            if (text(sent, "LoginID").equalsIgnoreCase(text(user, "LoginID"))) {
                return BAD_PARAMETER;
            }
        }
        Element user = (Element) store.importNode(sent, true);
        String userId = newId();
        setChild(user, "UserId", userId, USER_ORDER);
        if (text(user, "MemberId") == null) {
            setChild(user, "MemberId", DEFAULT_MEMBER_ID, USER_ORDER);
        }
        for (Element room : children(user, "VirtualRoom")) {
            user.removeChild(room);
            storeRoom(room, userId);
        }
        users.put(userId, user);
        append(response, "UserId", userId);
        notifyUser("CREATED", user);
        return OK;
    }

    private String modifyUser(Element request, Element response) {
        Element sent = child(request, "User");
        Element user = sent == null ? null : users.get(text(sent, "UserId"));
        if (user == null) {
            return BAD_PARAMETER;
        }
        for (Element field : children(sent, null)) {
            if ("VirtualRoom".equals(field.getTagName())) {
                Element room = rooms.get(text(field, "VirtualRoomId"));
                if (room != null) {
                    merge(room, field, ROOM_ORDER);
                }
            } else if (!"UserId".equals(field.getTagName())) {
                setChild(user, field.getTagName(), field.getTextContent(), USER_ORDER);
            }
        }
        append(response, "MemberId", text(user, "MemberId"));
        append(response, "UserId", text(user, "UserId"));
        notifyUser("UPDATED", user);
        return OK;
    }

    private String deleteUsers(Element request) {
        List<String> deleted = new ArrayList<>();
        for (String userId : texts(request, "UserId")) {
            if (users.remove(userId) != null) {
                deleted.add(userId);
                for (Element room : roomsOf(userId)) {
                    String roomId = text(room, "VirtualRoomId");
                    rooms.remove(roomId);
                    roomOwners.remove(roomId);
                }
            }
        }
        if (deleted.isEmpty()) {
            return BAD_PARAMETER;
        }
        Document out = newDocument();
        Element notification = notificationStart(out, "DELETED");
        for (String userId : deleted) {
            append(notification, "DeletedUserID", userId);
        }
        pendingNotifications.add(envelope(out, "8.3", "Notification", notification));
        return OK;
    }

    /* ---------- virtual rooms ---------- */

    private String getRooms(Element request, Element response) {
        String userId = text(request, "UserId");
        String loginId = text(request, "LoginId");
        String roomId = text(request, "VirtualRoomId");
        String roomName = text(request, "VirtualRoomName");
        String number = text(request, "DialableNumber");
        String part = text(request, "PartOfUserName");
        for (Map.Entry<String, Element> entry : rooms.entrySet()) {
            Element room = entry.getValue();
            Element owner = users.get(roomOwners.get(entry.getKey()));
            boolean match = (userId == null || owner != null && userId.equals(text(owner, "UserId")))
                    && (loginId == null || owner != null && loginId.equalsIgnoreCase(text(owner, "LoginID")))
                    && (roomId == null || roomId.equals(entry.getKey()))
                    && (roomName == null || roomName.equals(text(room, "Name")))
                    && (number == null || number.equals(text(room, "Number")))
                    && (part == null || owner != null && fullName(owner).toLowerCase().contains(part.toLowerCase()));
            if (match) {
                response.appendChild(response.getOwnerDocument().importNode(room, true));
            }
        }
        return OK;
    }

    private String createRoom(Element request, Element response) {
        Element sent = child(request, "VirtualRoom");
        if (sent == null) {
            return BAD_PARAMETER;
        }
        String ownerId = text(sent, "UserId") != null ? text(sent, "UserId") : text(sent, "OwnerId");
        if (ownerId != null && !users.containsKey(ownerId)) {
            return BAD_PARAMETER;
        }
        Element room = (Element) store.importNode(sent, true);
        String roomId = storeRoom(room, ownerId);
        append(response, "VirtualRoomeId", roomId);
        if (ownerId != null) {
            notifyUser("UPDATED", users.get(ownerId));
        }
        return OK;
    }

    private String modifyRoom(Element request) {
        Element sent = child(request, "VirtualRoom");
        Element room = sent == null ? null : rooms.get(text(sent, "VirtualRoomId"));
        if (room == null) {
            return BAD_PARAMETER;
        }
        merge(room, sent, ROOM_ORDER);
        String ownerId = roomOwners.get(text(room, "VirtualRoomId"));
        if (ownerId != null) {
            notifyUser("UPDATED", users.get(ownerId));
        }
        return OK;
    }

    private String deleteRoom(Element request) {
        String roomId = text(request, "VirtualRoomId");
        if (roomId == null || rooms.remove(roomId) == null) {
            return BAD_PARAMETER;
        }
        String ownerId = roomOwners.remove(roomId);
        if (ownerId != null && users.containsKey(ownerId)) {
            notifyUser("UPDATED", users.get(ownerId));
        }
        return OK;
    }

    private String storeRoom(Element room, String ownerId) {
        String roomId = newId();
        setChild(room, "VirtualRoomId", roomId, ROOM_ORDER);
        if (text(room, "Number") == null) {
            setChild(room, "Number", String.valueOf(roomNumbers.incrementAndGet()), ROOM_ORDER);
        }
        rooms.put(roomId, room);
        if (ownerId != null) {
            roomOwners.put(roomId, ownerId);
        }
        return roomId;
    }

    private List<Element> roomsOf(String userId) {
        List<Element> owned = new ArrayList<>();
        for (Map.Entry<String, String> entry : roomOwners.entrySet()) {
            if (entry.getValue().equals(userId) && rooms.containsKey(entry.getKey())) {
                owned.add(rooms.get(entry.getKey()));
            }
        }
        return owned;
    }

    /* ---------- terminals ---------- */

    private String getTerminals(Element request, Element response) {
        String memberId = text(request, "MemberId");
        List<String> terminalIds = texts(request, "TerminalId");
        String name = text(request, "Name");
        String number = text(request, "Number");
        String nameOrNumber = text(request, "NameOrNumber");
        Predicate<Element> match = terminal -> (memberId == null || memberId.equals(text(terminal, "MemberId")))
                && (terminalIds.isEmpty() || terminalIds.contains(text(terminal, "TerminalId")))
                && (name == null || name.equals(text(terminal, "TerminalName")))
                && (number == null || number.equals(text(terminal, "TerminalNumber")))
                && (nameOrNumber == null || nameOrNumber.equals(text(terminal, "TerminalName"))
                        || nameOrNumber.equals(text(terminal, "TerminalNumber")));
        for (Element terminal : page(terminals.values(), match, request)) {
            response.appendChild(response.getOwnerDocument().importNode(terminal, true));
        }
        return OK;
    }

    private String createTerminal(Element request, Element response) {
        Element sent = child(request, "Terminal");
        if (sent == null || text(sent, "TerminalName") == null) {
            return BAD_PARAMETER;
        }
        Element terminal = (Element) store.importNode(sent, true);
        String terminalId = newId();
        setChild(terminal, "TerminalId", terminalId, TERMINAL_ORDER);
        if (text(terminal, "MemberId") == null) {
            setChild(terminal, "MemberId", DEFAULT_MEMBER_ID, TERMINAL_ORDER);
        }
        terminals.put(terminalId, terminal);
        append(response, "TerminalId", terminalId);
        return OK;
    }

    private String modifyTerminal(Element request) {
        Element sent = child(request, "Terminal");
        Element terminal = sent == null ? null : terminals.get(text(sent, "TerminalId"));
        if (terminal == null) {
            return BAD_PARAMETER;
        }
        merge(terminal, sent, TERMINAL_ORDER);
        return OK;
    }

    private String deleteTerminals(Element request) {
        boolean removed = false;
        for (String terminalId : texts(request, "TerminalId")) {
            removed |= terminals.remove(terminalId) != null;
        }
        return removed ? OK : BAD_PARAMETER;
    }

    /* ---------- organizations and download notifications ---------- */

    private String getOrganizations(Element request, Element response) {
        String memberId = text(request, "MemberId");
        String name = text(request, "Name");
        for (Element organization : organizations.values()) {
            if ((memberId == null || memberId.equals(text(organization, "MemberId")))
                    && (name == null || name.equals(text(organization, "Name")))) {
                response.appendChild(response.getOwnerDocument().importNode(organization, true));
            }
        }
        return OK;
    }

    private String recordDownload(Element notification) {
        String key = text(notification, "ClientType") + "/" + text(notification, "OSType") + "/"
                + text(notification, "Version");
        sdcDownloads.merge(key, 1, Integer::sum);
        return OK;
    }

    /* ---------- notifications ---------- */

    private void notifyUser(String operation, Element user) {
        Document out = newDocument();
        Element notification = notificationStart(out, operation);
        Element entity = append(notification, "User", null);
        append(entity, "EntityID", text(user, "UserId"));
        append(entity, "FirstName", orEmpty(text(user, "FirstName")));
        append(entity, "LastName", orEmpty(text(user, "LastName")));
        append(entity, "EMailAddress", orEmpty(text(user, "EMail")));
        append(entity, "LoginID", orEmpty(text(user, "LoginID")));
        append(entity, "TelephoneOffice", orEmpty(text(user, "TelephoneOffice")));
        append(entity, "TelephoneMobile", orEmpty(text(user, "TelephoneMobile")));
        append(entity, "TimeZone", orEmpty(text(user, "TimeZoneId")));
        append(entity, "Role", "");
        append(entity, "RecordingPolicy", "");
        for (Element room : roomsOf(text(user, "UserId"))) {
            Element vr = append(entity, "VirtualRoom", null);
            append(vr, "EntityID", text(room, "VirtualRoomId"));
            append(vr, "Name", orEmpty(text(room, "Name")));
            append(vr, "Number", orEmpty(text(room, "Number")));
        }
        append(entity, "MaxBandwidth", "");
        append(entity, "SnapshotTimestamp", text(notification, "SnapshotTimestamp"));
        pendingNotifications.add(envelope(out, "8.3", "Notification", notification));
    }

    private Element notificationStart(Document out, String operation) {
        Element notification = out.createElement("User_Updated_Notification");
        append(notification, "Cookie", String.valueOf(cookies.getAndIncrement()));
        append(notification, "SnapshotTimestamp", Instant.now().toString());
        append(notification, "Operation", operation);
        return notification;
    }

    /* ---------- XML helpers ---------- */

    private List<Element> page(Iterable<Element> all, Predicate<Element> match, Element request) {
        List<Element> matching = new ArrayList<>();
        for (Element element : all) {
            if (match.test(element)) {
                matching.add(element);
            }
        }
        int start = text(request, "StartIndex") == null ? 0 : Integer.parseInt(text(request, "StartIndex"));
        int length = text(request, "Length") == null ? DEFAULT_PAGE : Integer.parseInt(text(request, "Length"));
        if (start >= matching.size()) {
            return Collections.emptyList();
        }
        return matching.subList(start, Math.min(matching.size(), start + length));
    }

    private String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String fullName(Element user) {
        return orEmpty(text(user, "FirstName")) + " " + orEmpty(text(user, "LastName"));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static void merge(Element target, Element changes, List<String> order) {
        for (Element field : children(changes, null)) {
            setChild(target, field.getTagName(), field.getTextContent(), order);
        }
    }

    /** Sets the text of the named child, adding it at its place in the order when missing. */
    private static void setChild(Element parent, String name, String value, List<String> order) {
        Element existing = child(parent, name);
        if (existing != null) {
            existing.setTextContent(value);
            return;
        }
        Element added = parent.getOwnerDocument().createElement(name);
        added.setTextContent(value);
        insertOrdered(parent, added, order);
    }

    private static void insertOrdered(Element parent, Element added, List<String> order) {
        int rank = order.indexOf(added.getTagName());
        for (Element sibling : children(parent, null)) {
            int siblingRank = order.indexOf(sibling.getTagName());
            if (rank >= 0 && siblingRank > rank) {
                parent.insertBefore(added, sibling);
                return;
            }
        }
        parent.appendChild(added);
    }

    private static Element append(Element parent, String name, String value) {
        Element element = parent.getOwnerDocument().createElement(name);
        if (value != null) {
            element.setTextContent(value);
        }
        parent.appendChild(element);
        return element;
    }

    static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(((Element) node).getTagName()))) {
                found.add((Element) node);
            }
        }
        return found;
    }

    private static Element firstElement(Element parent) {
        List<Element> found = children(parent, null);
        return found.isEmpty() ? null : found.get(0);
    }

    static String text(Element parent, String name) {
        Element element = child(parent, name);
        if (element == null) {
            return null;
        }
        String value = element.getTextContent().trim();
        return value.isEmpty() ? null : value;
    }

    private static List<String> texts(Element parent, String name) {
        List<String> values = new ArrayList<>();
        for (Element element : children(parent, name)) {
            values.add(element.getTextContent().trim());
        }
        return values;
    }

    private static String envelope(Document out, String version, String kind, Element content) {
        Element root = out.createElement("MCU_XML_API");
        out.appendChild(root);
        append(root, "Version", version == null ? "8.3" : version);
        append(root, kind, null).appendChild(content);
        return serialize(out);
    }

    private static DocumentBuilder builder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document newDocument() {
        return builder().newDocument();
    }

    static Document parse(String xml) {
        try {
            return builder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not an XML document: " + e.getMessage(), e);
        }
    }

    static String serialize(Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }
}
