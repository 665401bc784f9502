/*
 * Helpers that turn directory, JSON and NetID data into Contact objects, and that build SOAP
 * requests for adding, updating and deleting contacts. buildPpmRequest is the main path. It
 * creates a SAAJ message and declares namespaces, then picks the body element by operation.
 * Private helpers then append the handle, old values, contact fields, phones and endpoints in a
 * fixed order before the message is serialized. While building, it records editable phone numbers
 * and the chosen work email into the supplied PpmDataContainer, and it sorts the contact's phone
 * list in place. The remaining static methods are independent conversions: LDAP attribute names
 * per search type, error-to-HTTP status mapping, generated identifiers, and parsing of SIP
 * addresses, emails and DNs.
 */
package com.jaltatia.acs.services.contacts.core.utils;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.ldap.util.LdapUtils;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.SipUserDetails;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.PpmOperations;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactHandleData;
import com.jaltatia.acs.messages.ContactPhoneData;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.EndPointData;
import com.jaltatia.acs.messages.PpmDataContainer;
import com.jaltatia.acs.utils.StringUtil;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.Response;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This is util class for People Service.
 */
public class PeopleServiceUtils {
    private static final Logger LOGGER = LoggerManager.getLogger(PeopleServiceUtils.class.getName());
    private static final int ZERO = 0;
    private static final int ONE = 1;
    /**
     * SIX caps three things: the size of the NETIDVALUE attribute array, the number of phones sent
     * per contact, and the length of the random letters in generated identifiers.
     */
    private static final int SIX = 6;
    /**
     * Prefix bound to the profile-management namespace in setSOAPEnvelope; all three operation
     * element names are created under it.
     */
    private static final String NS1 = "ns1";    
    /**
     * Case-insensitive; at each position "ou=" is tried before "o=", so extractOUFromDN finds the
     * earliest occurrence of either text.
     */
    private static Pattern OU_PATTERN = Pattern.compile("(ou=|o=)", Pattern.CASE_INSENSITIVE);


    /**
     * Method to map attribute names.
     */
    public static String[] mapAttributeNames(PersonIndexType searchType) throws CEException {
        // Returns the directory attribute names to search for a person index type, resolved
        // through LdapUtils from logical field names. Email, first, last and display name each
        // give a one-name array, and NETIDVALUE gives six phone fields. Any other type, including
        // null, gives an empty array, because all the equals checks on the constants then fail.
        String[] attrNames = null;
        int index = ZERO;
        if(PersonIndexType.EMAIL.equals(searchType)) {
            attrNames = new String[ONE];
            attrNames[index++] = LdapUtils.getDirectoryFieldName("EmailAddress");
        }
        else if(PersonIndexType.FIRSTNAME.equals(searchType)) {
            attrNames = new String[ONE];
            attrNames[index++] = LdapUtils.getDirectoryFieldName("Givenname");            
        }
        else if(PersonIndexType.LASTNAME.equals(searchType)) {
            attrNames = new String[ONE];
            attrNames[index++] = LdapUtils.getDirectoryFieldName("Surname");            
        }
        else if(PersonIndexType.NAME.equals(searchType)) {
            attrNames = new String[ONE];
            attrNames[index++] = LdapUtils.getDirectoryFieldName("Displayname");            
        }
        else if(PersonIndexType.NETIDVALUE.equals(searchType)) {
            // Array positions follow fill order: mobile, business and home, then their -1
            // variants, with index ending at 6.
            attrNames = new String[SIX];
            attrNames[index++] = LdapUtils.getDirectoryFieldName("MobilePhone");
            attrNames[index++] = LdapUtils.getDirectoryFieldName("BusinessPhone");
            attrNames[index++] = LdapUtils.getDirectoryFieldName("HomePhone");
            attrNames[index++] = LdapUtils.getDirectoryFieldName("MobilePhone-1");
            attrNames[index++] = LdapUtils.getDirectoryFieldName("BusinessPhone-1");
            attrNames[index++] = LdapUtils.getDirectoryFieldName("HomePhone-1");
        }
        else {
            attrNames = new String[ZERO];
        }        
        return attrNames;
    }

    
    
    /**
     * Method to build Contacts from Contact Details.
     * @param contactDetailsList
     * @return Contact List
     */
    public static List<Contact> buildContactFromContactDetails(List<ContactDetails> contactDetailsList){
        // Pre-sized to the input, and the list must not be null. Entries whose JSON fails to parse
        // are logged and skipped, so the result keeps input order but can be shorter than the
        // input.
        List<Contact> contactList = new ArrayList<Contact>(contactDetailsList.size());
        Contact contact ;
        for(ContactDetails contactDetails : contactDetailsList){
            try {
                String jsonContact = contactDetails.getJsonContact();                
                contact = PojoMapper.fromJson(jsonContact , Contact.class);  
                contactList.add(contact);  
                
            } catch (IOException e) {
                LOGGER.logException(e, new Object[] {"Could not convert the json to object for string : " ,contactDetails.getJsonContact()});
            }
        }
        return contactList;
    }

 
    /**
     * method is used to get phone number from SIP AOR
     */
    public String getPhoneNumberFromSIPAor(String sipPhoneNumber) {   
        // Reduces a SIP address to its user part. Plus signs and whitespace are removed first, so
        // "sip:+1 555 0100@host" becomes "sip:15550100@host", and the first branch keeps the text
        // between ':' and '@', giving "15550100". Null input returns null. A string without '@' is
        // returned with only the stripping applied.
        String phoneNumber = null;  
        
        if(sipPhoneNumber == null){
            return null;
        }
        phoneNumber = sipPhoneNumber.trim().replaceAll("[+]", "").
                                             replaceAll("\\s", "");
       
        //Removing that part of SIP AOR which contains sip protocols (like, sip:) and domain name 
        // in case if SIP AOR contains both sip protocols and domain names
        if(phoneNumber.trim().contains(":") && phoneNumber.trim().contains("@") && phoneNumber.indexOf(':') < phoneNumber.indexOf('@')){

            phoneNumber = phoneNumber.substring(phoneNumber.indexOf(':') +1,phoneNumber.indexOf('@'));
            
         //Removing that part of SIP AOR which contains domain name
        } else if( phoneNumber.trim().contains("@")){
            
            phoneNumber = phoneNumber.substring(0,phoneNumber.indexOf('@'));
        }   
        return phoneNumber;
    }
    

    /**
     * Method to build PPM request.
     */
    public static String buildPpmRequest(Contact contact, SipUserDetails sipUserDetails, PpmOperations operation, PpmDataContainer ppmDataContainer) {
        // Stays null if any step throws; every exception is caught and logged, so callers receive
        // null rather than an error.
        String request = null;
        try {

            MessageFactory factory = MessageFactory.newInstance();
            SOAPMessage message = factory.createMessage();
            SOAPPart part = message.getSOAPPart();

            // Namespaces are declared before any element is created, so the ns1 prefix is bound
            // when the body element names are made.
            SOAPEnvelope envelope = setSOAPEnvelope(part);
            boolean isUpdate = false;
            boolean isDelete = false;
            SOAPBody body = envelope.getBody();
            Name bodyName = null;
            // The operation chooses the body element name and which parts follow; delete needs
            // only the handle and the address.
            if (operation == PpmOperations.DELETE_CONTACT) {
                bodyName = envelope.createName("deleteContact", NS1, null);
                isDelete = true;
            } else if (operation == PpmOperations.ADD_CONTACT) {
                bodyName = envelope.createName("addContact", NS1, null);
            } else if (operation == PpmOperations.UPDATE_CONTACT) {
                bodyName = envelope.createName("updateContact", NS1, null);
                isUpdate = true;
            }   
            SOAPBodyElement bodyElement = body.addBodyElement(bodyName);
            if(isDelete){
                // Delete returns its own serialized message here, so no Contact node, phones or
                // endpoints are added.
                return setDeleteRequest(contact, sipUserDetails, message, bodyElement);
            }
            // For add and update, the user's SIP name goes first as Handle, ahead of the old-value
            // fields and the Contact node.
            bodyElement.addChildElement("Handle").addTextNode(sipUserDetails.getSipUserName()); 
            
            if(isUpdate){
                setUpdateRequest(contact, bodyElement);
            }
            
            // Children of Contact appear in call order: scalar fields, then ContactPhones, then
            // EndpointDataList. addContactData and addContactPhoneData also fill ppmDataContainer
            // when it is non-null.
            SOAPElement contactNode = bodyElement.addChildElement("Contact");
            addContactData(contactNode, contact, isUpdate, ppmDataContainer);
            addContactPhoneData(contactNode, contact, ppmDataContainer);			
            List<EndPointData> endpointDataList = contact.getEndPointDataList();
            addContactEndPointData(contactNode, endpointDataList);
            request = StringUtil.soapMessageToString(message);
        } catch (Exception e) {
            LOGGER.logException(e, new Object[] { "Exception in buildPpmRequest: " });
        }
        return request;
    }

	/**
	 * Writes name/value items only for entries that have both. When the list is null or empty,
	 * nothing is added, not even the list element.
	 */
	private static void addContactEndPointData(SOAPElement contactNode, List<EndPointData> endpointDataList) throws SOAPException {
	    if (endpointDataList != null && !endpointDataList.isEmpty()) {
	        SOAPElement endpoint = contactNode.addChildElement("EndpointDataList").addNamespaceDeclaration("arrayType", "ns1:EndpointData [2]");
	        for (EndPointData endPointData : endpointDataList) {
	            if (endPointData.getName() != null && endPointData.getValue() != null) {
	                SOAPElement item = endpoint.addChildElement("item");
	                item.addChildElement("Name").addTextNode(endPointData.getName());
	                item.addChildElement("Value").addTextNode(endPointData.getValue());
	            }
	        }
	    }
	}

    /**
     * OldAddress is written only when the contact carries a PPM address. OldGroupName is always
     * written and falls back to "top" when no old group is set.
     */
    private static void setUpdateRequest(Contact contact, SOAPBodyElement bodyElement) throws SOAPException {
        if(contact.getPpmAddress()!=null){
            bodyElement.addChildElement("OldAddress").addTextNode(contact.getPpmAddress().getValue());            
        }            
        if(contact.getOldGroupName()!=null){
            bodyElement.addChildElement("OldGroupName").addTextNode(contact.getOldGroupName().getValue());            
        }
        else{
            bodyElement.addChildElement("OldGroupName").addTextNode("top");
        }
    }

    /**
     * Needs a non-null PPM address on the contact, since its value is read directly. Logs the
     * handle, address and full request at fine level before returning the serialized message.
     */
    private static String setDeleteRequest(Contact contact, SipUserDetails sipUserDetails, SOAPMessage message, SOAPBodyElement bodyElement) throws SOAPException {
        bodyElement.addChildElement("Handle").addTextNode(sipUserDetails.getSipUserName()); 
        bodyElement.addChildElement("Address").addTextNode(contact.getPpmAddress().getValue());
        
        LOGGER.logBuilderFine(new Object[]{"Handle: "+sipUserDetails.getSipUserName()+" Address: "+contact.getPpmAddress().getValue()});
        
        String req = StringUtil.soapMessageToString(message);
        LOGGER.logBuilderFine(new Object[]{"delete Request is :"+req});
        return req;
    }

    /**
     * Adds xsi, xsd, the service namespace under ns1 and SOAP encoding to the envelope the part
     * already holds, then returns that envelope for body building.
     */
    private static SOAPEnvelope setSOAPEnvelope(SOAPPart part) throws SOAPException {
        SOAPEnvelope envelope = part.getEnvelope();
        envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.addNamespaceDeclaration(NS1, "http://xml.jaltatia.com/service/ProfileManagement/112004");                
        envelope.addNamespaceDeclaration("soapenc", "http://schemas.xmlsoap.org/soap/encoding/");
        return envelope;
    }


    /**
     * ContactPhones is added even when the contact has no phones, so the request always carries
     * the array element. The list is sorted in place with ContactPhoneComparator, which changes
     * the caller's order, and only the first six after sorting are written. For example, with
     * eight phones of which two are primary, both primaries plus the four best-ranked others by
     * type are sent.
     */
    private static void addContactPhoneData(SOAPElement contactNode, Contact contact, PpmDataContainer ppmDataContainer)
                    throws SOAPException {
        List<ContactPhoneData> contactPhoneList = contact.getPhoneNumberList();
        SOAPElement contactPhones = contactNode.addChildElement("ContactPhones").addNamespaceDeclaration("arrayType",
                        "ns1:ContactPhoneData[1]");
        if(!CommonUtils.isCollectionNullOrEmpty(contactPhoneList)) {
        	ContactPhoneComparator phoneComparator = new ContactPhoneComparator();
			Collections.sort(contactPhoneList,phoneComparator);  
            int count = ZERO; 
        	for (ContactPhoneData phoneData : contactPhoneList) {
        	    // at most six phone numbers are sent
        	    if (count == SIX) {
        	        break;
        	    }
        	    SOAPElement item = contactPhones.addChildElement("item");
        	    if (StringUtils.isNotBlank(phoneData.getPhoneNumber())) {
        	        item.addChildElement("PhoneNumber").addTextNode(phoneData.getPhoneNumber());
        	    }
        	    if (StringUtils.isNotBlank(phoneData.getType())) {
        	        // Type is lowercased using the default locale.
        	        item.addChildElement("Type").addTextNode(phoneData.getType().toLowerCase(Locale.getDefault()));
        	    }
        	    // Category is always written: the given value if present, else the phone number
        	    // itself when the phone is primary ("true" in any case), else empty text.
        	    if (StringUtils.isNotBlank(phoneData.getCategory())) {
                    item.addChildElement("Category").addTextNode(phoneData.getCategory());
                } else {
                    if("true".equalsIgnoreCase(phoneData.getIsPrimary())) {
                        item.addChildElement("Category").addTextNode(phoneData.getPhoneNumber());
                    } else {
                        item.addChildElement("Category").addTextNode("");
                    }
                }
        	    if (StringUtils.isNotBlank(phoneData.getSpeedDialEnabled())) {
        	        item.addChildElement("SpeedDialEnable").addTextNode(phoneData.getSpeedDialEnabled());
        	    }
        	    if (StringUtils.isNotBlank(phoneData.getLabel2())) {
        	        item.addChildElement("Label_2").addTextNode(phoneData.getLabel2());
        	    }
        	    if (StringUtils.isNotBlank(phoneData.getLabel1())) {
        	        item.addChildElement("Label_1").addTextNode(phoneData.getLabel1());
        	    }
        	    // Only editable phones among those sent are recorded, so phones beyond the sixth
        	    // never reach the container.
        	    if (null != ppmDataContainer && phoneData.isEditable()){
        	    	ppmDataContainer.addPhoneNumberToList(phoneData);
        	    }
                count++;
        	}
        }
    }


    /**
     * Writes the scalar contact fields in a fixed order: Address, Email and IM, Alias, Notes,
     * IsBuddy, ContactId on update, Group and ParentGroup, the LastName fields, the FirstName
     * fields, then PreferredLanguage.
     */
    private static void addContactData(SOAPElement contacts, Contact ppmContact, boolean isUpdate, PpmDataContainer ppmDataContainer)
                    throws SOAPException {
        if (ppmContact.getPpmAddress() != null) {
            contacts.addChildElement("Address").addTextNode(ppmContact.getPpmAddress().getValue());
        }
        addContactCommunicationDetails(contacts, ppmContact, ppmDataContainer);
        if (ppmContact.getAlias() != null) {
            contacts.addChildElement("Alias").addTextNode(ppmContact.getAlias().getValue());
        }

        if (ppmContact.getNotes() != null) {
            contacts.addChildElement("Notes").addTextNode(ppmContact.getNotes().getValue());
        }

        if (null != ppmContact.getIsBuddy() && String.valueOf(ppmContact.getIsBuddy().getValue()) != null) { 
            contacts.addChildElement("IsBuddy").addTextNode(String.valueOf(ppmContact.getIsBuddy().getValue()));
        }
        // Only update requests carry ContactId; an absent id is sent as empty text rather than
        // omitted.
        if(isUpdate) {
            LOGGER.logBuilderInfo(new Object[] {"Setting the Contact Id for Update Request :- ", ppmContact.getCsContactId() != null ? ppmContact.getCsContactId().getValue() : "" });
            contacts.addChildElement("ContactId").addTextNode(ppmContact.getCsContactId() != null ? ppmContact.getCsContactId().getValue() : "");
        }
        addContactGroupDetails(contacts, ppmContact);
        addPpmContactSurname(contacts, ppmContact);
        addPpmContactFirstName(contacts, ppmContact);
        // The preferred language is skipped when it is missing or empty.
        if(ppmContact.getPreferredLanguage() != null && !CommonUtils.isStringNullOrEmpty(ppmContact.getPreferredLanguage().getValue())) {
            contacts.addChildElement("PreferredLanguage").addTextNode(ppmContact.getPreferredLanguage().getValue());
        }
    }
    
    /**
     * Only the first email whose type is "Work", ignoring case, is sent, and the loop stops there.
     * That address is stored in the container only if it is editable. Emails of other types are
     * not written.
     */
    private static void addContactCommunicationDetails(SOAPElement contacts, Contact ppmContact, PpmDataContainer ppmDataContainer)
                    throws SOAPException {
        if(null != ppmContact.getEmailAddresses()){
            for(ContactPrimaryHandle emailAddress : ppmContact.getEmailAddresses()){
                
                if("Work".equalsIgnoreCase(emailAddress.getType())){
                    contacts.addChildElement("Email").addTextNode(emailAddress.getValue());
                    if (null != ppmDataContainer && emailAddress.isEditable()){
                        ppmDataContainer.setEmail(emailAddress);
                    }
                    break;
                }
            }
        }
        
        // IM ID
        ContactPrimaryHandle presenceHolder = ppmContact.getPresenceHolder();
        // IM comes from the presence holder and is omitted when the holder is null or its value is
        // empty.
        if(null != presenceHolder && !CommonUtils.isStringNullOrEmpty(presenceHolder.getValue())){
            contacts.addChildElement("IM").addTextNode(presenceHolder.getValue());
        }
    }



    /**
     * Both elements are always present: Group defaults to "top", and ParentGroup is left empty
     * when unset. This matches the "top" default used for OldGroupName on update.
     */
    private static void addContactGroupDetails(SOAPElement contacts, Contact ppmContact) throws SOAPException {
        if (ppmContact.getGroup() != null) {
            contacts.addChildElement("Group").addTextNode(ppmContact.getGroup().getValue());
        }
        else {
            contacts.addChildElement("Group").addTextNode("top");
        }
        if (ppmContact.getParentGroup() != null) {
            contacts.addChildElement("ParentGroup").addTextNode(ppmContact.getParentGroup().getValue());
        }
        else {
            contacts.addChildElement("ParentGroup");
        }
    }

    /**
     * FirstName and FirstNameAscii are each written only when present with a non-empty value. This
     * helper is called after the surname helper, so the LastName elements come before the
     * FirstName ones.
     */
    private static void addPpmContactFirstName(SOAPElement contacts, Contact ppmContact) throws SOAPException {
        if(ppmContact.getGivenName() != null && !CommonUtils.isStringNullOrEmpty(ppmContact.getGivenName().getValue())) {
            contacts.addChildElement("FirstName").addTextNode(ppmContact.getGivenName().getValue());
        }
        if(ppmContact.getAsciiGivenName() != null && !CommonUtils.isStringNullOrEmpty(ppmContact.getAsciiGivenName().getValue())) {
            contacts.addChildElement("FirstNameAscii").addTextNode(ppmContact.getAsciiGivenName().getValue());
        }
    }

    /**
     * Same rule as the first-name helper, applied to LastName and LastNameAscii.
     */
    private static void addPpmContactSurname(SOAPElement contacts, Contact ppmContact) throws SOAPException {
        if(ppmContact.getSurName() != null && !CommonUtils.isStringNullOrEmpty(ppmContact.getSurName().getValue())) {
            contacts.addChildElement("LastName").addTextNode(ppmContact.getSurName().getValue());
        }
        if(ppmContact.getAsciiSurName() != null && !CommonUtils.isStringNullOrEmpty(ppmContact.getAsciiSurName().getValue())) {
            contacts.addChildElement("LastNameAscii").addTextNode(ppmContact.getAsciiSurName().getValue());
        }
    }
    
    /**
     * Copies NetIDs whose type is 14 into ContactHandleData. The byte category is mapped to a name
     * with getType, and the subcategory, value and every source are copied. A null person, or one
     * without NetIDs, leaves the contact untouched. The handle list is set only when at least one
     * NetID matched.
     */
    public static void addContactHandleData(Contact contact, Person person){
        if(null != person && !CommonUtils.isCollectionNullOrEmpty(person.getNetIDs())){
            LOGGER.logBuilderFine(new Object[]{"Started adding handles"});
            List<ContactHandleData> handleDataList = new ArrayList<ContactHandleData>();
            
            for(NetID netId: person.getNetIDs()){
                LOGGER.logBuilderFine(new Object[]{"NetID Data: "+ netId.toString()});
                
                if(netId.getType() == 14){
                    ContactHandleData hData = new ContactHandleData();
                    hData.setHandleType(getType(netId.getCategory()));
                    hData.setHandleSubType(netId.getSubCatergory());
                    hData.setValue(netId.getValue());
                    
                    if(!CommonUtils.isCollectionNullOrEmpty(netId.getSources())){
                        for(Iterator<ContactSource> itr = netId.getSources().iterator(); itr.hasNext();){
                            ContactSource src = itr.next();
                            LOGGER.logBuilderFine(new Object[]{"Sources::"+src.toString()});
                            hData.addSource(src);
                        }
                    }
                    handleDataList.add(hData);
                }
            }
            
            if(!CommonUtils.isCollectionNullOrEmpty(handleDataList)){
                contact.setHandleDataList(handleDataList);
                LOGGER.logBuilderFiner(new Object[]{"Added handles: "+handleDataList.size()});
            }
            
        }
    }


    /**
     * Maps category codes 1 through 8 to handle type names; any other value, including 0 and
     * negatives, yields "HANDLE".
     */
    private static String getType(byte type) {
       String typeString = null;
       switch(type){
           case 1:
               typeString = "PHONENUMBER";
               break;
           case 2:
               typeString = "EMAILADDRESS";
               break;
           case 3:
               typeString = "IMADDRESS";
               break;
           case 4:
               typeString = "SIP";
               break;
           case 5:
               typeString = "XMPP";
               break;
           case 6:
               typeString = "SMTP";
               break;
           case 7:
               typeString = "IBM";                   
               break;
           case 8:
               typeString = "PPM_ENDPOINT";
               break;
           default:
               typeString = "HANDLE";
               break;
       }
        return typeString;
    }


    /**
     * Builds "ep__", then a random UUID without dashes (32 hex characters), "@", six random
     * letters and ".com", which is 47 characters in all, and wraps it in a ContactAttribute. Each
     * call yields a new value from the UUID and the random letters.
     */
    public static ContactAttribute generateUniqueIdentifier() {
        StringBuilder identifier = new StringBuilder();
        identifier.append("ep__");
        identifier.append(UUID.randomUUID().toString().replaceAll("-", ""));
        identifier.append("@");
        identifier.append(RandomStringUtils.randomAlphabetic(SIX));
        identifier.append(".com");
        
        LOGGER.logBuilderFine(new Object[]{"Unique Identifier generated: "+ identifier.toString()});
        
        ContactAttribute attr = new ContactAttribute();
        attr.setValue(identifier.toString());
        return attr;
    }
    
    /**
     * Error codes starting with "PPM" whose type text contains ':' take their status from the
     * number before the first colon; for example, type "404:Not found" gives NOT_FOUND.
     * Response.Status.fromStatusCode returns null for numbers it does not list, and that null is
     * returned as is. A non-numeric prefix is logged, and control falls through to the fixed
     * mapping.
     */
    public static Response.Status getHttpResponseStatus(Error_CE ce){
        // if code starts with PPM then get HTTP status code
        // from '<http Status code>:'
        if (!CommonUtils.areStringsNullOrEmpty(ce.getErrorCode(), ce.getErrorType())
                && ce.getErrorCode().startsWith("PPM") && ce.getErrorType().contains(":")) {
            try {
                return Response.Status.fromStatusCode(Integer.parseInt(ce.getErrorType().split(":", 2)[0]));
            } catch (NumberFormatException e) {
                LOGGER.logBuilderError(new Object[] { "NumberFormat Exception", e });
            }

        }
        // Fixed mapping for all other errors: the listed validation errors give BAD_REQUEST,
        // ERROR_CE_4015 gives NOT_FOUND, and the partial error gives ACCEPTED. Anything not listed
        // gives SERVICE_UNAVAILABLE.
        switch (ce) {
            case ERROR_CE_2000001:
                return Response.Status.BAD_REQUEST;
            case ERROR_CE_3000001:
            case ERROR_CE_INVALID_PUT_REQUEST:
            case ERROR_CE_400000001:
            case ERROR_CE_400000002:
            case ERROR_CE_400000003:
            case ERROR_CE_400000004:
            case ERROR_CE_400000005:
            case ERROR_CE_400000006:
            case ERROR_CE_400000007:
            case ERROR_CE_400000008:
            case ERROR_CE_400000009:
            case ERROR_CE_400000010:
            case ERROR_CE_400000011:
            case ERROR_CE_400000012:
            case ERROR_CE_400000013:
            case ERROR_CE_400000014:
            case ERROR_CE_400000015:
            case ERROR_CE_400000016:
            case ERROR_CE_400000017:
            case ERROR_CE_400000018:
            case ERROR_CE_400000020:
            case ERROR_CE_400000021:
            case ERROR_CE_400000022:
            case ERROR_CE_400000023:
            case ERROR_CE_400000024:
            case ERROR_CE_400000025:
            case ERROR_CE_400000026:
            case ERROR_CE_400000027:
            case ERROR_CE_400000028:
            case ERROR_CE_400000029:
            case ERROR_CE_400000030:
            case ERROR_CE_400000031:
            case ERROR_CE_400000032:
            case ERROR_CE_400000033:
            case ERROR_CE_400000034:
                return Response.Status.BAD_REQUEST;
            case ERROR_CE_4015:
                return Response.Status.NOT_FOUND;
            case PARTIAL_ERROR_CE_202:
                return Response.Status.ACCEPTED;
            default:
                return Response.Status.SERVICE_UNAVAILABLE;
        }
    }
    
    //Sort the Phone Numbers: primary first, then by phone type order

    static class ContactPhoneComparator implements Comparator<ContactPhoneData>{

        /**
         * Boolean.parseBoolean treats null, or anything other than "true" in any case, as false.
         * Comparing b2 to b1 puts primaries first, since false.compareTo(true) is -1. Ties fall to
         * each type's position in LDAPConstants.PHONE_TYPE_LIST; types not in the list get -1 and
         * so sort ahead of every listed type.
         */
        @Override
        public int compare(ContactPhoneData obj1, ContactPhoneData obj2) {
            Boolean b1 = Boolean.parseBoolean(obj1.getIsPrimary());
            Boolean b2 = Boolean.parseBoolean(obj2.getIsPrimary());
            
            if(b2.compareTo(b1)!=0) {
                return b2.compareTo(b1);  
            }                       
            return Integer.compare(LDAPConstants.PHONE_TYPE_LIST.indexOf(obj1.getType()), LDAPConstants.PHONE_TYPE_LIST.indexOf(obj2.getType()));
        }		
    }
    
    /**
     * Returns the text before the first '@', e.g. "ann@host" gives "ann". Input without '@' is
     * returned whole, null returns null, and input starting with '@' yields an empty string.
     */
    public static String getuserIdFromEmail(String userEmail) {
        String userId = null;
        if(userEmail != null ) {
            int index = userEmail.indexOf("@");
            if(index != -1 ) {
                userId = userEmail.substring(0, index);
            }else {
                userId = userEmail;
            }
        } 
        return userId;
    }
    
    /**
     * Returns the part of the given DN starting at its first OU or O component,
     * or an empty string if there is none.
     */
    public static String extractOUFromDN(String dn) {
        String normalizedDn;
        // dn must not be null, because Pattern.matcher throws a NullPointerException for null
        // input.
        Matcher mat = OU_PATTERN.matcher(dn);

        if (mat.find()) {
            normalizedDn = mat.group(1);
        } else {
            normalizedDn = "";
            return normalizedDn;
        }

        // The matched text is searched for again with exact case. Because the matcher found the
        // earliest case-insensitive occurrence, indexOf lands on the same position. For example,
        // "cn=Ann,OU=Sales,o=Corp" matches "OU=" at 7 and returns "OU=Sales,o=Corp".
        return dn.substring(dn.indexOf(normalizedDn));
    }
}
