/*
 * Binds Get_Conference_Info_Request as a root element that adds no fields, so a request carries
 * exactly what ConfRequestType defines.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceInfoRequestType")
@XmlRootElement(name = "Get_Conference_Info_Request")
public class GetConferenceInfoRequest
        extends ConfRequestType
{


}
