/*
 * Builds a user record either from a domain User through the constructor or field by field through
 * setters, and JAXB binds it by field access to a UserDetails element. The constructor always
 * copies the picture and name fields. It copies the login, password, presence, native name,
 * language and collection fields only when detailed is true. The list setters wrap their input in
 * read-only views and turn null into an empty list, while the constructor stores the User's lists
 * as they are.
 */
package com.jaltatia.acs.services.userService.rest.ws.message;

import com.jaltatia.acs.domain.ConferenceDetails;
import com.jaltatia.acs.domain.Preference;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.domain.UserHandle;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "UserDetails")
@JsonRootName(value = "UserDetails")
public class UserDetails implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across field additions.
     * Changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3888088710209122002L;

    @XmlElement(name = "pictureUrl")
    private String pictureUrl;

    @XmlElement(name = "smgrLoginName")
    private String smgrLoginName;

    @XmlElement(name = "smExtension")
    private String smExtension;

    @XmlElement(name = "smPassword")
    private String smPassword;

    @XmlElement(name = "presenceServer")
    private String presenceServer;

    @XmlElement(name = "displayName")
    private String displayName;

    @XmlElement(name = "givenName")
    private String givenName;

    @XmlElement(name = "nativeGivenName")
    private String nativeGivenName;

    @XmlElement(name = "surname")
    private String surname;

    @XmlElement(name = "nativeSurname")
    private String nativeSurname;

    @XmlElement(name = "language")
    private String language;

    @XmlElement(name = "userId")
    private String userId;

    @XmlElement(name = "userTimeZone")
    private String userTimeZone;

    @XmlElement(name = "officePhoneNumber")
    private String officePhoneNumber;

    @XmlElement(name = "conferencing")
    private Conferencing conferencing;

    /**
     * Has no annotation, but field access binds every non-static, non-transient field, so it still
     * maps to an element named voicePromptLanguage. The constructor never sets it.
     */
    private String voicePromptLanguage;

    @XmlElementWrapper(name = "mobilePhoneNumbers")
    @XmlElement(name = "mobilePhoneNumber")
    private List<String> mobilePhoneNumbers;

    @XmlElementWrapper(name = "handles")
    @XmlElement(name = "handle")
    private List<UserHandle> handles;

    @XmlElementWrapper(name = "preferences")
    @XmlElement(name = "preference")
    private List<Preference> preferences;

    /**
     * With no wrapper annotation, each entry is written as its own conferenceDetails element
     * directly under the root. Handles and preferences, by contrast, sit inside a wrapper element.
     */
    @XmlElement
    private List<ConferenceDetails> conferenceDetails;

    /**
     * Not copied from a flag on the User but derived in the constructor from whether the login
     * name is non-empty. Field access also binds it as an element named isSmgrUser.
     */
    private boolean isSmgrUser;


    /**
     * Needed by JAXB and other frameworks that create the object first and then fill it. Every
     * field starts as null or false.
     */
    public UserDetails() {
    }

    /**
     * u must not be null, since it is dereferenced at once. With detailed false, only the picture,
     * the names and the smgr flag are filled, and everything else stays null.
     */
    public UserDetails(User u, boolean detailed) {
        pictureUrl = u.getPhotoURL();
        surname = u.getLastName();
        givenName = u.getFirstName();
        displayName = u.getFullName();
        // StringUtils.isNotEmpty is true for any non-null string of length one or more: null and
        // "" give false, while " " gives true.
        isSmgrUser = StringUtils.isNotEmpty(u.getSmgrLoginName());
        if (detailed) {
            smgrLoginName = u.getSmgrLoginName();
            smExtension = u.getSmExtension();
            smPassword = u.getSmPassword();
            presenceServer = u.getPresenceServer();
            nativeGivenName = u.getNativeGivenName();
            nativeSurname = u.getNativeLastname();
            language = u.getLanguage();
            
            // Handles are taken even when the list is empty, so an empty list stays empty instead
            // of becoming null.
            if (u.getHandles() != null)  {
                handles = u.getHandles();
            }
            
            // Empty conference details and preferences are skipped, leaving the field null. Their
            // getters still report them as empty lists.
            if ((u.getConferenceDetails() != null) && (!u.getConferenceDetails().isEmpty())) {
                conferenceDetails = u.getConferenceDetails();
            }
            
            if ((u.getPreferences() != null) && (!u.getPreferences().isEmpty())) {
                preferences = u.getPreferences();
            }

            if (u.getCellPhoneNumbers() != null) {
                // Arrays.asList gives a fixed-size list backed by the User's array. Changes to
                // that array's entries show through here, and adding to the list throws.
                mobilePhoneNumbers = Arrays.asList(u.getCellPhoneNumbers());
            }
        }        
    }
    
    
    public boolean isSmgrUser() {
        return isSmgrUser;
    }

    
    public void setSmgrUser(boolean smgrUser) {
        isSmgrUser = smgrUser;
    }

    
    public String getVoicePromptLanguage() {
        return voicePromptLanguage;
    }

  
    public void setVoicePromptLanguage(String voicePromptLanguage) {
        this.voicePromptLanguage = voicePromptLanguage;
    }


    public String getSmgrLoginName() {
        return smgrLoginName;
    }


    public void setSmgrLoginName(String smgrLoginName) {
        this.smgrLoginName = smgrLoginName;
    }


    public String getSmExtension() {
        return smExtension;
    }


    public void setSmExtension(String smExtension) {
        this.smExtension = smExtension;
    }

 
    public String getSmPassword() {
        return smPassword;
    }

  
    public void setSmPassword(String smPassword) {
        this.smPassword = smPassword;
    }

    
    public String getSurname() {
        return surname;
    }

    
    public void setSurname(String surname) {
        this.surname = surname;
    }


    public String getPictureUrl() {
        return pictureUrl;
    }

    
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
    
    
    /**
     * Unlike the other list getters, this returns null, not an empty list, when handles were never
     * set. The read-only view still reflects later changes to the underlying list.
     */
    public List<UserHandle> getHandles() {
        return handles != null ? Collections.unmodifiableList(handles) : null;
    }

   
    public void setHandles(List<UserHandle> handles) {
        // Null becomes an empty list here, so after setHandles(null) the getter returns an empty
        // list, not null.
        this.handles = handles != null ? Collections.unmodifiableList(handles) : Collections.<UserHandle>emptyList();
    }


    public List<ConferenceDetails> getConferenceDetails() {
        // Each call wraps the stored list in a new read-only view. Callers get
        // UnsupportedOperationException if they try to change it, but the view tracks the list it
        // wraps.
        return conferenceDetails != null ? Collections.unmodifiableList(conferenceDetails) : Collections.<ConferenceDetails>emptyList();
    }

   
    public void setConferenceDetails(List<ConferenceDetails> conferenceDetails) {
        this.conferenceDetails = conferenceDetails != null ? Collections.unmodifiableList(conferenceDetails) : Collections.<ConferenceDetails>emptyList();
    }


    public String getPresenceServer() {
        return presenceServer;
    }


    public void setPresenceServer(String presenceServer) {
        this.presenceServer = presenceServer;
    }


    public String getDisplayName() {
        return displayName;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public String getGivenName() {
        return givenName;
    }


    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }


    public String getNativeGivenName() {
        return nativeGivenName;
    }


    public void setNativeGivenName(String nativeGivenName) {
        this.nativeGivenName = nativeGivenName;
    }


    public String getNativeSurname() {
        return nativeSurname;
    }


    public void setNativeSurname(String nativeSurname) {
        this.nativeSurname = nativeSurname;
    }


    public String getLanguage() {
        return language;
    }


    public void setLanguage(String language) {
        this.language = language;
    }


    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getUserTimeZone() {
        return userTimeZone;
    }


    public void setUserTimeZone(String userTimeZone) {
        this.userTimeZone = userTimeZone;
    }


    public String getOfficePhoneNumber() {
        return officePhoneNumber;
    }


    public void setOfficePhoneNumber(String officePhoneNumber) {
        this.officePhoneNumber = officePhoneNumber;
    }


    public Conferencing getConferencing() {
        return conferencing;
    }


    public void setConferencing(Conferencing conferencing) {
        this.conferencing = conferencing;
    }

    
    public List<Preference> getPreferences() {
        return preferences != null ? Collections.unmodifiableList(preferences) : Collections.<Preference>emptyList();
    }

 
    public void setPreferences(List<Preference> preferences) {
        this.preferences = preferences != null ? Collections.unmodifiableList(preferences) : Collections.<Preference>emptyList();
    }

  
    public List<String> getMobilePhoneNumbers() {
        return mobilePhoneNumbers != null ? Collections.unmodifiableList(mobilePhoneNumbers) : Collections.<String>emptyList();
    }

  
    public void setMobilePhoneNumbers(List<String> mobilePhoneNumbers) {
        // The view wraps the caller's list without copying it, so changes the caller later makes
        // to that list appear in this object.
        this.mobilePhoneNumbers = mobilePhoneNumbers != null ? Collections.unmodifiableList(mobilePhoneNumbers) : Collections.<String>emptyList();
    }

    /**
     * Lists most fields, quoting strings so a null prints as 'null'. smPassword,
     * officePhoneNumber, voicePromptLanguage and the smgr flag are left out.
     */
    @Override
    public String toString() {
        return "UserDetails{" +
                "pictureUrl='" + pictureUrl + '\'' +
                ", smgrLoginName='" + smgrLoginName + '\'' +
                ", smExtension='" + smExtension + '\'' +
                ", presenceServer='" + presenceServer + '\'' +
                ", displayName='" + displayName + '\'' +
                ", givenName='" + givenName + '\'' +
                ", nativeGivenName='" + nativeGivenName + '\'' +
                ", surname='" + surname + '\'' +
                ", nativeSurname='" + nativeSurname + '\'' +
                ", language='" + language + '\'' +
                ", userId='" + userId + '\'' +
                ", userTimeZone='" + userTimeZone + '\'' +
                ", conferencing=" + conferencing +
                ", mobilePhoneNumbers=" + mobilePhoneNumbers +
                ", handles=" + handles +
                ", preferences=" + preferences +
                ", conferenceDetails=" + conferenceDetails +
                '}';
    }
    
    
}
