/*
 * Turns directory search results into one record per user, splitting each entry into text
 * attributes, one binary photo and a mail address. The static builder fills new instances
 * directly, and the getters and setters expose the same three fields to other callers.
 */
package com.jaltatia.cas.directory.domain;

import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.ResultObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user read from a directory: its text attributes, its mail address and its photo.
 */
public class LDAPUserDetails
{
    private Map<String, List<String>> resultMap = new HashMap<>();
    private byte[] pictureData;
    private String userMailId;

    /**
     * Builds one LDAPUserDetails per result. The picture attribute's binary value becomes the
     * picture data and is left out of the result map; the first value of the e-mail attribute
     * becomes the mail id.
     */
    public static List<LDAPUserDetails> buildLdapUserDetails(DirectoryResults results, String pictureAttribute, String emailAttribute)
    {
        // Sized to the result count because each result yields exactly one user, even a result
        // with no attributes.
        List<LDAPUserDetails> details = new ArrayList<>(results.size());
        for (ResultObject result : results)
        {
            LDAPUserDetails user = new LDAPUserDetails();
            for (String key : result.getAttributeKeys())
            {
                // Matched ignoring case. Only the first value is taken, and a non-binary value is
                // dropped, but the key is still kept out of the map either way.
                if (key.equalsIgnoreCase(pictureAttribute))
                {
                    Object picture = result.getAttributeValueAtIndex(key, 0);
                    if (picture instanceof byte[])
                    {
                        user.setPictureData((byte[]) picture);
                    }
                    continue;
                }
                List<String> values = new ArrayList<>();
                for (Object value : result.getAttributeValues(key))
                {
                    // Binary values of other attributes are dropped, so a key whose values are all
                    // binary maps to an empty list rather than being absent.
                    if (!(value instanceof byte[]))
                    {
                        values.add(String.valueOf(value));
                    }
                }
                user.resultMap.put(key, values);
            }
            if (emailAttribute != null)
            {
                // Looked up with the exact key given, unlike the picture attribute; the mail
                // attribute also stays in the result map.
                Object mail = result.getAttributeValueAtIndex(emailAttribute, 0);
                if (mail != null)
                {
                    user.setUserMailId(String.valueOf(mail));
                }
            }
            details.add(user);
        }
        return details;
    }

    public Map<String, List<String>> getResultMap()
    {
        return resultMap;
    }

    public byte[] getPictureData()
    {
        return pictureData;
    }

    public void setPictureData(byte[] pictureData)
    {
        this.pictureData = pictureData;
    }

    public String getUserMailId()
    {
        return userMailId;
    }

    public void setUserMailId(String userMailId)
    {
        this.userMailId = userMailId;
    }

    @Override
    public String toString()
    {
        // Prints the picture's byte count, not its bytes.
        return "LDAPUserDetails [userMailId=" + userMailId + ", resultMap=" + resultMap + ", pictureBytes="
                + (pictureData == null ? 0 : pictureData.length) + "]";
    }
}
