/*
 * Holds one nullable Boolean saying whether photo upload is allowed. JAXB maps it to an attribute
 * of the root element, and the class can also be Java-serialized.
 */
package com.jaltatia.acs.services.picture.rest.ws.messages;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PictureServiceSettings implements Serializable {

    private static final long serialVersionUID = 8624185775655669015L;

    /**
     * Because the field is boxed, it can be left unset (null) rather than falling back to false.
     */
    @XmlAttribute
    private Boolean isPhotoUploadAllowed;

    public PictureServiceSettings() {
    }

    public Boolean getIsPhotoUploadAllowed() {
        return isPhotoUploadAllowed;
    }

    public void setIsPhotoUploadAllowed(Boolean isPhotoUploadAllowed) {
        this.isPhotoUploadAllowed = isPhotoUploadAllowed;
    }

    @Override
    public String toString() {
        return "PictureServiceSettings [isPhotoUploadAllowed=" + isPhotoUploadAllowed + "]";
    }


}
