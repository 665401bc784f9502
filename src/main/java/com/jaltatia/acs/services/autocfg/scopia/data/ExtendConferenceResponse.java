/*
 * Binds the Extend_Conference_Response root element. The class declares no fields, so all of its
 * XML content comes from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extendConferenceResponseType")
@XmlRootElement(name = "Extend_Conference_Response")
public class ExtendConferenceResponse
    extends MCUResponseType
{
}
