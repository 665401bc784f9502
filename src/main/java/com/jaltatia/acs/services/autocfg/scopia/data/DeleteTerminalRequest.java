/*
 * Maps the Delete_Terminal_Request root element: a required MemberId followed by zero or more
 * TerminalId elements. The terminal list has no setter and is filled through getTerminalIds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteTerminalRequestType", propOrder = {
        "memberId",
        "terminalIds"
})
@XmlRootElement(name = "Delete_Terminal_Request")
public class DeleteTerminalRequest
        extends MCURequestType {

    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    @XmlElement(name = "TerminalId")
    protected List<String> terminalIds;


    public String getMemberId() {
        return memberId;
    }


    public void setMemberId(String value) {
        this.memberId = value;
    }


    // Creates the list lazily so callers can add IDs at once. An empty list produces no TerminalId
    // elements.
    public List<String> getTerminalIds() {
        if (terminalIds == null) {
            terminalIds = new ArrayList<String>();
        }
        return terminalIds;
    }

}
