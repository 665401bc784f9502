/*
 * Maps the Delete_History_Conference_Request root element, which carries any number of
 * ConferenceId elements, one per list entry. There is no setter, so callers fill the request
 * through the list from getConferenceIds.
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
@XmlType(name = "deleteHistoryConferenceRequestType", propOrder = {
        "conferenceIds"
})
@XmlRootElement(name = "Delete_History_Conference_Request")
public class DeleteHistoryConferenceRequest
        extends MCURequestType {

    @XmlElement(name = "ConferenceId")
    protected List<String> conferenceIds;


    // Creates the list on the first call so the result is never null, and changes made to the
    // returned list change the request.
    public List<String> getConferenceIds() {
        if (conferenceIds == null) {
            conferenceIds = new ArrayList<String>();
        }
        return conferenceIds;
    }

}
