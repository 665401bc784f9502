/*
 * Maps the Delete_History_Conference_Response root element. It has no fields of its own, so its
 * whole content is inherited from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteHistoryConferenceResponseType")
@XmlRootElement(name = "Delete_History_Conference_Response")
public class DeleteHistoryConferenceResponse
        extends MCUResponseType {

}
