package com.jaltatia.cas.phonenumber.dao.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal data values (names, numbers, addresses) of one user of a contact source, kept so
 * that they can be found and removed or masked later.
 */
public class PersonalInformationDetails
{
    private final String sourceKey;
    private final String contactSource;
    private final String email;
    private final List<String> personalAttributes = new ArrayList<>();

    public PersonalInformationDetails(String sourceKey, String contactSource, String email)
    {
        this.sourceKey = sourceKey;
        this.contactSource = contactSource;
        this.email = email;
    }

    public void addPersonalAttribute(String value)
    {
        personalAttributes.add(value);
    }

    public void addAllPersonalAttribute(List<String> values)
    {
        personalAttributes.addAll(values);
    }

    public String getSourceKey() { return sourceKey; }

    public String getContactSource() { return contactSource; }

    public String getEmail() { return email; }

    public List<String> getPersonalAttributes() { return personalAttributes; }

    @Override
    public String toString()
    {
        return "PersonalInformationDetails [sourceKey=" + sourceKey + ", contactSource=" + contactSource + ", email=" + email
                + ", attributes=" + personalAttributes.size() + "]";
    }
}
