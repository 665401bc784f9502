/*
 * Maps the Delete_Part_Response root element. Its content is only what MCUResponseType declares.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deletePartResponseType")
@XmlRootElement(name = "Delete_Part_Response")
public class DeletePartResponse
        extends MCUResponseType {

}
