/*
 * Binds the Set_Part_To_BOS_Response XML document; it declares no fields, so its content is what
 * MCUResponseType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setPartToBOSResponseType")
@XmlRootElement(name = "Set_Part_To_BOS_Response")
public class SetPartToBOSResponse
    extends MCUResponseType
{


}
