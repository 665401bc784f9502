/*
 * Declares the Part_Media_Chan_Operation_Response root element; it adds no fields, so all of its
 * content comes from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "partMediaChanOperationResponseType")
@XmlRootElement(name = "Part_Media_Chan_Operation_Response")
public class PartMediaChanOperationResponse
    extends MCUResponseType
{


}
