package com.jaltatia.acs.ivew.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Runs against the iView stand-in of scripts/iview-standin.sh (XML service on
 * http://127.0.0.1:9017/xmlservice unless -Dcom.jaltatia.iview.xmlservice.url says otherwise).
 */
class IViewSearchServiceTest {

    private final IViewSearchService service = new IViewSearchService(null, null);

    @BeforeAll
    static void pointAtStandin() {
        if (System.getProperty(IViewSearchService.SERVICE_URL_PROPERTY) == null) {
            System.setProperty(IViewSearchService.SERVICE_URL_PROPERTY, "http://127.0.0.1:9017/xmlservice");
        }
    }

    @Test
    void searchFindsTheUserWithItsVirtualRoom() throws Exception {
        String login = "search-" + UUID.randomUUID();
        String userId = createUser(login, "Ann", "61234");

        UpsUserType user = service.searchUserWithVR("999", userId);

        assertEquals("Ann", user.getFirstName());
        assertEquals(login + "@example.com", user.getEMail());
        assertEquals("61234", user.getVirtualRooms().get(0).getNumber());
    }

    @Test
    void roomChangeTheServerRefusesIsAnIViewUpdateError() {
        CEException refused = assertThrows(CEException.class,
                () -> service.updateVirtualRoom("999", "no-such-room", true, new VirtualRoomXmlType()));

        assertEquals(Error_CE.ERROR_CE_4029, refused.getErrorCe());
    }

    /** Creates a user with one virtual room on the stand-in; returns its user id. */
    static String createUser(String login, String firstName, String roomNumber) throws Exception {
        Element request = IViewXml.newRequest("Create_User_Request");
        Element user = IViewXml.append(request, "User", null);
        IViewXml.append(user, "MemberId", "999");
        IViewXml.append(user, "FirstName", firstName);
        IViewXml.append(user, "LastName", "Lee");
        IViewXml.append(user, "LoginID", login);
        IViewXml.append(user, "EMail", login + "@example.com");
        IViewXml.append(IViewXml.append(user, "VirtualRoom", null), "Number", roomNumber);
        return IViewXml.text(post(request), "UserId");
    }

    static Element post(Element request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty(IViewSearchService.SERVICE_URL_PROPERTY)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(IViewXml.serialize(request).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return IViewXml.message(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
