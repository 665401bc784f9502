package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getServerInfoRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCURequestType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getServerInfoRequestType")
@XmlRootElement(name = "Get_ServerInfo_Request")
public class GetServerInfoRequest
    extends MCURequestType
{


}
