/*
 * Declares the Terminate_Conference_Request root element. It adds no fields, so its XML body is
 * whatever ConfRequestType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "terminateConferenceRequestType")
@XmlRootElement(name = "Terminate_Conference_Request")
public class TerminateConferenceRequest
    extends ConfRequestType {


}
