package com.jaltatia.acs.openldap.util;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;

/**
 * Turns a CSV file of users into directory entries for the local LDAP server.
 */
public final class OpenLdapUtils
{
    private static final Logger LOGGER = LoggerManager.getLogger(OpenLdapUtils.class.getName());

    private static final String PHOTO_ATTRIBUTE = "jpegPhoto";

    private static final String[] DEFAULT_OBJECT_CLASSES = { "top", "person", "organizationalPerson", "inetOrgPerson" };

    private OpenLdapUtils()
    {
    }

    /**
     * Reads the CSV: the first row names the LDAP attribute of each column, every further row is a
     * user. Each user is put in users under its DN, rdnAttribute=value,baseDN (rdnAttribute null
     * means "uid" when there is such a column, else the first column). A jpegPhoto value names an
     * image of the images map, whose bytes become the value. Users without an objectClass column
     * get inetOrgPerson. A row without an RDN value fails the conversion when failOnInvalidRow is
     * true and is skipped otherwise.
     */
    public static void convertCSVToLDIF(CSVReader reader, String baseDN, String rdnAttribute, boolean failOnInvalidRow,
            Map<String, List<Attribute>> users, Map<String, byte[]> images) throws IOException
    {
        String[] header = reader.readNext();
        if (header == null)
        {
            return;
        }
        int rdnColumn = 0;
        boolean hasObjectClass = false;
        for (int i = 0; i < header.length; i++)
        {
            header[i] = header[i].trim();
            if ((rdnAttribute == null ? "uid" : rdnAttribute).equalsIgnoreCase(header[i]))
            {
                rdnColumn = i;
            }
            hasObjectClass |= "objectClass".equalsIgnoreCase(header[i]);
        }
        String[] row;
        int line = 1;
        while ((row = reader.readNext()) != null)
        {
            line++;
            if (row.length <= rdnColumn || row[rdnColumn].trim().isEmpty())
            {
                if (failOnInvalidRow)
                {
                    throw new IOException("No " + header[rdnColumn] + " value in line " + line);
                }
                LOGGER.logBuilderWarn("Skipped line ", line, " without a ", header[rdnColumn], " value");
                continue;
            }
            List<Attribute> attributes = new ArrayList<>();
            for (int i = 0; i < header.length && i < row.length; i++)
            {
                String value = row[i].trim();
                if (value.isEmpty())
                {
                    continue;
                }
                if (PHOTO_ATTRIBUTE.equalsIgnoreCase(header[i]))
                {
                    byte[] image = images == null ? null : images.get(value);
                    if (image != null)
                    {
                        attributes.add(new BasicAttribute(header[i], image));
                    }
                    else
                    {
                        LOGGER.logBuilderWarn("No image ", value, " for line ", line);
                    }
                    continue;
                }
                attributes.add(new BasicAttribute(header[i], value));
            }
            if (!hasObjectClass)
            {
                BasicAttribute objectClass = new BasicAttribute("objectClass");
                for (String name : DEFAULT_OBJECT_CLASSES)
                {
                    objectClass.add(name);
                }
                attributes.add(objectClass);
            }
            users.put(header[rdnColumn] + "=" + escapeRdnValue(row[rdnColumn].trim()) + "," + baseDN, attributes);
        }
    }

    /**
     * Escapes the characters that have a meaning in a DN value (RFC 4514).
     */
    private static String escapeRdnValue(String value)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (",+\"\\<>;=".indexOf(c) >= 0 || (i == 0 && (c == '#' || c == ' ')) || (i == value.length() - 1 && c == ' '))
            {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
