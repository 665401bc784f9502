/*
 * Maps the Delete_User_Profile_Response root element. It has no fields of its own, so its content
 * comes from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteUserProfileResponseType")
@XmlRootElement(name = "Delete_User_Profile_Response")
public class DeleteUserProfileResponse
        extends MCUResponseType {

}
