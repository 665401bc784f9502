package com.jaltatia.acs.services.directory.core.utils;

import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.drs.common.SMGRDataObject;
import com.jaltatia.cas.drs.common.SMGRHandleData;
import com.jaltatia.cas.drs.common.SmgrPhoneNumbersObject;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;
import com.calmelio.icm.xmlapi.extensions.bindings.TerminalType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the directory contact search: LDAP filters from search criteria, persons from
 * directory entries, System Manager users and iView users and terminals, and the person id that
 * ties the records of one person together.
 */
public final class DirectoryUtils {

    /**
     * Attribute labels whose values are phone numbers, with the phone type they give.
     */
    private static final String[][] PHONE_LABELS = { { "BusinessPhone", "work" }, { "MobilePhone", "mobile" },
            { "HomePhone", "home" } };

    private DirectoryUtils() {
    }

    /**
     * Gives the person the id of a person already found with one of its email addresses, so the
     * records of one person merge into one contact. Other persons keep their own id.
     */
    public static void computePersonId(Person person, Map<Long, List<Person>> personsById) {
        String email = person.getEmail();
        if (CommonUtils.isStringNullOrEmpty(email)) {
            return;
        }
        for (Map.Entry<Long, List<Person>> entry : personsById.entrySet()) {
            for (Person known : entry.getValue()) {
                if (email.equalsIgnoreCase(known.getEmail())) {
                    person.setPersonID(entry.getKey());
                    return;
                }
            }
        }
    }

    /**
     * The LDAP filter of the criteria in one directory: the OR of the criteria, each the AND of
     * its chain. Criteria on labels the directory does not map are left out.
     *
     * @param attributes
     *            label to LDAP attribute of the directory
     * @return the filter, or null when no criterion can be searched in the directory
     */
    public static String buildFilter(TopLevelCriteria criteria, Map<String, String> attributes, boolean exactMatch) {
        if (attributes == null || criteria == null) {
            return null;
        }
        List<String> orFilters = new ArrayList<>();
        for (SearchCriteria orCriteria : criteria.getOrCriteriaList()) {
            List<String> andFilters = new ArrayList<>();
            boolean complete = true;
            for (SearchCriteria c = orCriteria; c != null; c = c.getAndCriteria()) {
                String attribute = attributes.get(c.getAttributeName());
                if (CommonUtils.isStringNullOrEmpty(attribute)) {
                    complete = false;
                    break;
                }
                String value = com.jaltatia.cas.directory.DirectoryUtils.addEscapeForLDAPFilter(c.getAttributeValue(), true);
                if (!exactMatch) {
                    value = value + "*";
                }
                andFilters.add(com.jaltatia.cas.directory.DirectoryUtils.buildSimpleFilter(attribute, "=", value));
            }
            if (complete && !andFilters.isEmpty()) {
                orFilters.add(andFilters.size() == 1 ? andFilters.get(0)
                        : com.jaltatia.cas.directory.DirectoryUtils.buildAndOrFilter(true, andFilters));
            }
        }
        if (orFilters.isEmpty()) {
            return null;
        }
        return orFilters.size() == 1 ? orFilters.get(0)
                : com.jaltatia.cas.directory.DirectoryUtils.buildAndOrFilter(false, orFilters);
    }

    /**
     * The person a directory entry describes, as a record of that directory.
     */
    public static Person toPerson(ResultObject result, Map<String, String> attributes, String directoryId) {
        Person person = new Person();
        person.setContactSrc(directoryId);
        person.setContactIdentifier(result.getDn());
        person.setDn(result.getDn());
        person.setFirstName(value(result, attributes, "Givenname"));
        person.setLastName(value(result, attributes, "Surname"));
        person.setDisplayName(value(result, attributes, "Displayname"));
        person.setDepartment(value(result, attributes, "Department"));
        person.setLocation(value(result, attributes, "Location"));
        person.setCity(value(result, attributes, "City"));
        person.setWorkRoomNo(value(result, attributes, "WorkRoomNumber"));
        person.setCompanyName(value(result, attributes, "CompanyName"));
        person.setStreetAddress(value(result, attributes, "StreetAddress"));
        person.setState(value(result, attributes, "State"));
        person.setPostalCode(value(result, attributes, "PostalCode"));
        person.setCountry(value(result, attributes, "Country"));
        String manager = value(result, attributes, "ManagerName");
        if (manager != null) {
            person.setManagerName(manager);
        }
        String email = value(result, attributes, "EmailAddress");
        if (email != null) {
            person.addNetID(new NetID(DConst.NETID_CAT_EMAILADDRESS, "work", DConst.NETID_WORKEMAIL, email,
                    ContactSource.DIRECTORY, null), false);
        }
        String imHandle = value(result, attributes, "IMHandle");
        if (imHandle != null) {
            person.addNetID(new NetID(DConst.NETID_CAT_IMADDRESS, "work", DConst.NETID_HANDLE, imHandle,
                    ContactSource.DIRECTORY, null), false);
        }
        List<ContactPhoneData> phones = new ArrayList<>();
        for (String[] phoneLabel : PHONE_LABELS) {
            String number = value(result, attributes, phoneLabel[0]);
            if (number != null) {
                phones.add(new ContactPhoneData(number, phoneLabel[1]));
            }
        }
        person.setContactPhoneData(phones);
        return person;
    }

    /**
     * The person a System Manager user describes, as a record of the AURA source.
     */
    public static Person toPerson(SMGRDataObject data) {
        Person person = new Person();
        person.setContactSrc(ContactSource.AURA.name());
        person.setContactIdentifier(data.getSmgrLoginName());
        person.setFirstName(data.getFirstName());
        person.setLastName(data.getLastName());
        person.setDisplayName(data.getDisplayName());
        for (SMGRHandleData handle : data.getHandleData()) {
            if ("smtp".equals(handle.getHandleType()) && !CommonUtils.isStringNullOrEmpty(handle.getValue())) {
                person.addNetID(new NetID(DConst.NETID_CAT_EMAILADDRESS, "work", DConst.NETID_WORKEMAIL,
                        handle.getValue(), ContactSource.AURA, null), false);
            }
        }
        List<ContactPhoneData> phones = new ArrayList<>();
        for (SmgrPhoneNumbersObject numbers : data.getPhoneNumberList()) {
            addPhone(phones, numbers.getWorkPhone(), "work");
            addPhone(phones, numbers.getMobilePhone(), "mobile");
            addPhone(phones, numbers.getHomePhone(), "home");
            addPhone(phones, numbers.getFaxNumber(), "fax");
            addPhone(phones, numbers.getPager(), "pager");
        }
        person.setContactPhoneData(phones);
        return person;
    }

    /**
     * The person an iView user describes, as a record of the IVIEW source.
     */
    public static Person toPerson(UpsUserType user) {
        Person person = new Person();
        person.setContactSrc(ContactSource.IVIEW.name());
        person.setScopiaUserId(user.getUserId());
        person.setFirstName(user.getFirstName());
        person.setLastName(user.getLastName());
        if (!CommonUtils.isStringNullOrEmpty(user.getEMail())) {
            person.addNetID(new NetID(DConst.NETID_CAT_EMAILADDRESS, "work", DConst.NETID_WORKEMAIL, user.getEMail(),
                    ContactSource.IVIEW, null), false);
        }
        List<ContactPhoneData> phones = new ArrayList<>();
        addPhone(phones, user.getTelephoneOffice(), "work");
        addPhone(phones, user.getTelephoneMobile(), "mobile");
        person.setContactPhoneData(phones);
        return person;
    }

    /**
     * The person an iView terminal describes, as a terminal record of the IVIEW source.
     */
    public static Person toPerson(TerminalType terminal) {
        Person person = new Person();
        person.setContactSrc(ContactSource.IVIEW.name());
        person.setIViewTerminal(true);
        person.setTerminalName(terminal.getTerminalName());
        person.setTerminalNumber(IViewSearchService.getTerminalNumber(terminal));
        return person;
    }

    private static void addPhone(List<ContactPhoneData> phones, String number, String type) {
        if (!CommonUtils.isStringNullOrEmpty(number)) {
            phones.add(new ContactPhoneData(number, type));
        }
    }

    private static String value(ResultObject result, Map<String, String> attributes, String label) {
        String attribute = attributes.get(label);
        if (attribute == null) {
            return null;
        }
        List<String> values = result.getAttributeValues(attribute);
        return values == null || values.isEmpty() || CommonUtils.isStringNullOrEmpty(values.get(0)) ? null
                : values.get(0);
    }
}
