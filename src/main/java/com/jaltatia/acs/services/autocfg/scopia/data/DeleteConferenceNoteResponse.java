/*
 * Maps the Delete_Conference_Note_Response root element. It declares no fields of its own, so all
 * it carries comes from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteConferenceNoteResponseType")
@XmlRootElement(name = "Delete_Conference_Note_Response")
public class DeleteConferenceNoteResponse
        extends MCUResponseType {

}
