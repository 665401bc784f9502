package com.jaltatia.cas.attribute.mapping;

import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores the attribute mappings of each directory server (CAS_Common_Data.ldap_attributes): which
 * directory attribute holds each of the program's attributes. The default mappings of a directory
 * type are kept in the same table under the type's name.
 */
public class LdapAttributeMappingsDataStore extends AbstractCassandraDataStoreBase
{
    private static final Logger LOGGER = LoggerManager.getLogger(LdapAttributeMappingsDataStore.class.getName());

    private static final String KEYSPACE = "CAS_Common_Data";

    private static final String TABLE = "ldap_attributes";

    private static final String SERVER_ID = "server_id";

    private static final String ATTR_LABEL = "attr_label";

    private static final String ATTR_VALUE = "attr_value";

    private static final String IS_RESULT_ATTR = "is_result_attr";

    /**
     * The default mappings (label, directory attribute) of a directory type: the standard
     * inetOrgPerson attributes.
     */
    private static final String[][] DEFAULT_MAPPINGS = { { "EmailAddress", "mail" }, { "LogonAttribute", "uid" },
            { "Givenname", "givenName" }, { "Surname", "sn" }, { "NativeGivenname", "givenName" }, { "NativeSurname", "sn" },
            { "Displayname", "displayName" }, { "BusinessPhone", "telephoneNumber" }, { "MobilePhone", "mobile" },
            { "HomePhone", "homePhone" }, { "Fax", "facsimileTelephoneNumber" }, { "Pager", "pager" },
            { "Department", "departmentNumber" }, { "City", "l" }, { "CompanyName", "o" }, { "ManagerName", "manager" },
            { "PictureURL", "jpegPhoto" }, { "SMGRLoginname", "mail" } };

    private final CassandraPreparedStatement getMappingsStmt;

    private final CassandraPreparedStatement getMappingStmt;

    private final CassandraPreparedStatement upsertMappingStmt;

    public LdapAttributeMappingsDataStore(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        getMappingsStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, TABLE)
                .where(QueryBuilder.eq(SERVER_ID, QueryBuilder.bindMarker())));
        getMappingStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, TABLE)
                .where(QueryBuilder.eq(SERVER_ID, QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq(ATTR_LABEL, QueryBuilder.bindMarker())));
        upsertMappingStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.insertInto(KEYSPACE, TABLE)
                .values(new String[] { SERVER_ID, ATTR_LABEL, ATTR_VALUE, IS_RESULT_ATTR },
                        new Object[] { QueryBuilder.bindMarker(), QueryBuilder.bindMarker(), QueryBuilder.bindMarker(),
                                QueryBuilder.bindMarker() }));
    }

    /**
     * Returns every mapping of the directory; an empty list when it has none.
     */
    public List<LdapAttribute> getAttributeMappingsForDirectory(String directoryId) throws CommonDataStoreException
    {
        List<LdapAttribute> attributes = new ArrayList<>();
        for (Row row : executeBase(getMappingsStmt, directoryId))
        {
            attributes.add(toAttribute(row));
        }
        return attributes;
    }

    /**
     * Returns the mapping of the given label, or null when the directory has none.
     */
    public LdapAttribute getAttribute(String directoryId, String attrLabel) throws CommonDataStoreException
    {
        Row row = executeBase(getMappingStmt, directoryId, attrLabel).one();
        return row == null ? null : toAttribute(row);
    }

    /**
     * Returns the directory attribute that the label maps to, or null when there is none.
     */
    public String getDirAttributeName(String directoryId, String attrLabel) throws CommonDataStoreException
    {
        LdapAttribute attribute = getAttribute(directoryId, attrLabel);
        return attribute == null || CommonUtils.isStringNullOrEmpty(attribute.getAttrValue()) ? null : attribute.getAttrValue();
    }

    /**
     * Returns the distinct, non-empty directory attributes of the result attribute mappings of the
     * directory.
     */
    public Set<String> getAttrValuesForDir(String directoryId) throws CommonDataStoreException
    {
        Set<String> values = new LinkedHashSet<>();
        for (LdapAttribute attribute : getAttributeMappingsForDirectory(directoryId))
        {
            if (attribute.isResultAttribute() && !CommonUtils.isStringNullOrEmpty(attribute.getAttrValue()))
            {
                values.add(attribute.getAttrValue());
            }
        }
        return Collections.unmodifiableSet(values);
    }

    /**
     * Adds the given mappings to the directory, replacing mappings with the same label.
     */
    public void updateAttribute(String directoryId, List<LdapAttribute> attributes) throws CommonDataStoreException
    {
        for (LdapAttribute attribute : attributes)
        {
            executeBase(upsertMappingStmt, directoryId, attribute.getAttrLabel(), attribute.getAttrValue(),
                    attribute.isResultAttribute());
            LOGGER.logBuilderFine("Attribute mapping ", attribute.getAttrLabel(), " -> ", attribute.getAttrValue(),
                    " saved for directory ", directoryId);
        }
    }

    /**
     * Writes the given mappings under the directory, replacing mappings with the same label.
     */
    public void setAttributeMappings(List<LdapAttribute> attributes, String directoryId) throws CommonDataStoreException
    {
        updateAttribute(directoryId, attributes);
    }

    /**
     * Makes sure the default mappings of the directory type are stored under its name; stored
     * mappings of the type are kept.
     */
    public void setAttributeMappingsConfig(String ldapType) throws CommonDataStoreException
    {
        if (CommonUtils.isStringNullOrEmpty(ldapType) || !getAttributeMappingsForDirectory(ldapType).isEmpty())
        {
            return;
        }
        List<LdapAttribute> defaults = new ArrayList<>(DEFAULT_MAPPINGS.length);
        for (String[] mapping : DEFAULT_MAPPINGS)
        {
            defaults.add(new LdapAttribute(mapping[0], mapping[1], true, ldapType));
        }
        updateAttribute(ldapType, defaults);
    }

    private LdapAttribute toAttribute(Row row)
    {
        return new LdapAttribute(getStringColumnValue(row, ATTR_LABEL), getStringColumnValue(row, ATTR_VALUE, null),
                getBooleanColumnValue(row, IS_RESULT_ATTR, Boolean.TRUE), getStringColumnValue(row, SERVER_ID));
    }

    /**
     * Creates the step that adds the attribute mappings table.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion)
    {
        return Collections.singletonList(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, KEYSPACE, TABLE,
                Arrays.asList(new ColumnDefinition(SERVER_ID, DataType.text()), new ColumnDefinition(ATTR_LABEL, DataType.text()),
                        new ColumnDefinition(ATTR_VALUE, DataType.text()), new ColumnDefinition(IS_RESULT_ATTR, DataType.cboolean())),
                Arrays.asList(SERVER_ID, ATTR_LABEL)));
    }
}
