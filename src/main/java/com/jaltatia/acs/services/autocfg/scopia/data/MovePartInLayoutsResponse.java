package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for movePartInLayoutsResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "movePartInLayoutsResponseType")
@XmlRootElement(name = "Move_Part_In_Layouts_Response")
public class MovePartInLayoutsResponse
    extends MCUResponseType
{


}
