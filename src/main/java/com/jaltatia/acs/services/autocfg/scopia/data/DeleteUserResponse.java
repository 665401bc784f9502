/*
 * Maps the Delete_User_Response root element. Its content is only what MCUResponseType declares.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteUserResponseType")
@XmlRootElement(name = "Delete_User_Response")
public class DeleteUserResponse
        extends MCUResponseType {

}
