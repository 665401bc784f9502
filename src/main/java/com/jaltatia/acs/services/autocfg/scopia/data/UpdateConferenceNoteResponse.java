package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for updateConferenceNoteResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateConferenceNoteResponseType")
@XmlRootElement(name = "Update_Conference_Note_Response")
public class UpdateConferenceNoteResponse
    extends MCUResponseType
{


}
