/*
 * Checks the converter in both directions, through its shared instance. A get-user request wrapped
 * in an MCU_XML_API envelope is marshalled and its XML inspected. An envelope text holding a
 * virtual room response is unmarshalled and its request ID read back.
 */
package com.jaltatia.acs.services.autocfg.scopia;

import com.jaltatia.acs.services.autocfg.scopia.data.GetUserRequest;
import com.jaltatia.acs.services.autocfg.scopia.data.GetVirtualRoomResponse;
import com.jaltatia.acs.services.autocfg.scopia.data.MCUXMLAPI;
import com.jaltatia.acs.services.autocfg.scopia.data.RequestType;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The Scopia sync's messages: requests are written and responses read as MCU_XML_API envelopes
 * checked against the schema.
 */
class ScopiaCmcpEntityConverterTest {

    @Test
    void requestIsWrittenAndResponseRead() {
        MCUXMLAPI wrapper = new MCUXMLAPI();
        GetUserRequest request = new GetUserRequest();
        request.setRequestID("r1");
        request.setMemberId("999");
        RequestType body = new RequestType();
        // The request goes into the envelope's request body as its any content, and the envelope
        // carries version 8.3.
        body.setAny(request);
        wrapper.setRequest(body);
        wrapper.setVersion("8.3");

        String xml = ScopiaCmcpEntityConverter.getInstance().marshal(wrapper);
        // The expected fragment fixes the element names and the order RequestID then MemberId,
        // with no whitespace between the elements.
        assertTrue(xml.contains("<Get_User_Request><RequestID>r1</RequestID><MemberId>999</MemberId>"), xml);

        MCUXMLAPI response = ScopiaCmcpEntityConverter.getInstance().unmarshall("<MCU_XML_API><Version>"
                + "8.3" + "</Version><Response><Get_Virtual_Room_Response>"
                + "<RequestID>r1</RequestID></Get_Virtual_Room_Response></Response></MCU_XML_API>");
        // The response body's any content is cast to the concrete response type named in the XML.
        assertEquals("r1", ((GetVirtualRoomResponse) response.getResponse().getAny()).getRequestID());
    }
}
