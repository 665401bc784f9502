/*
 * Binds the Send_Message_Response XML document; it declares no fields, so its content is exactly
 * what MCUResponseType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendMessageResponseType")
@XmlRootElement(name = "Send_Message_Response")
public class SendMessageResponse
    extends MCUResponseType
{

}
