package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.domain.Address;
import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.domain.EndPointData;
import com.jaltatia.acs.domain.HandleData;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.helper.QueryExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.UDTValue;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Implementation of PersonDAO interface.
 */
public class PersonDAOImpl extends ACSAbstractCassandraDataStore implements PersonDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(PersonDAOImpl.class.getName());


    /**
     * This function traverses through the fields of Person-Object and
     * adds the field name, value to the 'Name-Value' Lists respectively.
     *
     */
    private void prepareNameValueLists(Person person,
                                       List<String> columns,
                                       List<Object> values,
                                       List<List<Object>> nonStrictIndexValuesLists,
                                       List<List<Object>> strictIndexValuesLists,
                                       QueryExecutor executeOrRollBack) {

        // Returns without adding anything if the person or any list is null, or if either id is
        // negative. Callers then get empty lists rather than an exception, so check the lists
        // before building a query from them.
        if (person == null || columns == null || values == null || nonStrictIndexValuesLists == null || strictIndexValuesLists == null
                || person.getPersonID() < 0 || person.getOwnerUserID() < 0) {
            return;
        }

        //For Query on Persons table
        columns.add("pId");
        // columns and values are parallel lists matched by index. Every helper below must add to
        // both or to neither, or each later value lands under the wrong column.
        values.add(person.getPersonID());

        columns.add("ouId");
        values.add(person.getOwnerUserID());

        columns.add("photoUrl");
        // A null photo URL is stored as an empty string rather than null.
        values.add((person.getPhotoURL() != null) ? person.getPhotoURL() : "");

        // empId is left out of the column list when null instead of being written as null. Most
        // other fields in this method are written even when null.
        if (person.getEmployeeId() != null) {
            columns.add("empId");
            values.add(person.getEmployeeId());
        }

        columns.add("photoId");
        values.add(person.getPhotoID());

        columns.add("mgrNm");
        values.add(person.getManagerName());

        columns.add("cntSrc");
        values.add(person.getContactSrc());

        columns.add("lstModTm");
        values.add(person.getLastModifiedTime());

        columns.add("readyToMerge");
        // This changes the caller's Person: readyToMerge is forced to true on every call, whatever
        // it held before.
        person.setReadyToMerge(true);
        values.add(person.isReadyToMerge());

        LOGGER.logBuilderFine("Now creating data set for index table inserts");

        //Set the name values
        prepareNameValueListsForName(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);
        //Create the netIDs List
        prepareNameValueListsForNetIDs(person, columns, values, strictIndexValuesLists);
        //Create list for other information
        prepareNameValueListsForOtherAttributes(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        prepareNameValueListForPPMAttributes(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        prepareNameValueListForNewFields(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        // None of the helpers above add to nonStrictIndexValuesLists, so every non-strict index
        // entry comes from this call. The netID helper fills only the strict index list.
        addNonStrinctIndexValues(person, nonStrictIndexValuesLists, executeOrRollBack);

    }


    private void addNonStrinctIndexValues(Person person, List<List<Object>> nonStrictIndexValuesLists,
                                          QueryExecutor executeOrRollBack) {
        /*
         * Add Source index before checking if contact search is enabled or not
         */
        if (!CommonUtils.isStringNullOrEmpty(person.getContactSrc())) {
            // The source index is added whenever contactSrc is non-empty, even when local contact
            // search is disabled.
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.SOURCE.name(), person.getContactSrc() != null ? Collections.singletonList(person.getContactSrc()) : null, person.getPersonID(), false, null, executeOrRollBack);
        }

        // The name, department, city, alias, phone and netID indexes exist only while local
        // contact search is enabled. Fields passed with true and a matching _REV type are indexed
        // under both types, and string values are accent-stripped and normalized first.
        if (AADSUtils.isLocalContactSearchApiEnabled()) {
            /**
             * Adding index per field in the person object.
             *
             */
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.FIRSTNAME.name(), CommonUtils.stripAccentsAndNormalize(person.getFirstName()), person.getPersonID(), true, PersonIndexType.FIRSTNAME_REV.name(), executeOrRollBack);
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.LASTNAME.name(), CommonUtils.stripAccentsAndNormalize(person.getLastName()), person.getPersonID(), true, PersonIndexType.LASTNAME_REV.name(), executeOrRollBack);

            LOGGER.logBuilderFinest("Adding additional index types");

            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.DEPARTMENT.name(), CommonUtils.stripAccentsAndNormalize(person.getDepartment()), person.getPersonID(), true, PersonIndexType.DEPARTMENT_REV.name(), executeOrRollBack);
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.CITY.name(), CommonUtils.stripAccentsAndNormalize(person.getCity()), person.getPersonID(), true, PersonIndexType.CITY_REV.name(), executeOrRollBack);
            addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.ALIAS.name(), CommonUtils.stripAccentsAndNormalize(person.getPpmAlias()), person.getPersonID(), true, PersonIndexType.ALIAS_REV.name(), executeOrRollBack);
            if (!CommonUtils.isCollectionNullOrEmpty(person.getContactPhoneData())) {
                person.getContactPhoneData().forEach(phoneData -> {
                    LOGGER.logBuilderFinest("adding perons get contact phone data to persons index for id ", person.getPersonID(), " phone data ", phoneData.getPhoneNumber());
                    // Contact phone numbers are indexed as stored, without
                    // stripAccentsAndNormalize. NetID phone values below are normalized, so the
                    // same number can reach PHONENUMBER in two forms.
                    addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.PHONENUMBER.name(), phoneData.getPhoneNumber() != null ? Collections.singletonList(phoneData.getPhoneNumber()) : null, person.getPersonID(), true, PersonIndexType.PHONENUMBER_REV.name(), executeOrRollBack);
                });
            }
            // getNetIDs() is iterated without a null check, so with search enabled a Person must
            // carry a non-null netID collection or this throws NullPointerException.
            for (NetID n : person.getNetIDs()) {
                if (n.getValue() != null) {
                    addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.NETIDVALUE.name(), CommonUtils.stripAccentsAndNormalize(n.getValue()), person.getPersonID(), true, PersonIndexType.NETIDVALUE_REV.name(), executeOrRollBack);

                    // Category 2 values are also indexed as EMAIL, trimmed and lower-cased with
                    // the default locale and with no reverse entry. Category 1 values also go to
                    // PHONENUMBER with a reverse entry. Any other category gets only NETIDVALUE.
                    if (2 == n.getCategory()) {
                        addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.EMAIL.name(), CommonUtils.stripAccentsAndNormalize(n.getValue().trim().toLowerCase(Locale.getDefault())), person.getPersonID(), false, null, executeOrRollBack);
                    } else if (1 == n.getCategory()) {
                        addIndexToIndexValueLists(nonStrictIndexValuesLists, person.getOwnerUserID(), PersonIndexType.PHONENUMBER.name(), CommonUtils.stripAccentsAndNormalize(n.getValue()), person.getPersonID(), true, PersonIndexType.PHONENUMBER_REV.name(), executeOrRollBack);
                    }
                }
            }
        }
    }

    private void prepareNameValueListForNewFields(Person person,
                                                  List<String> columns,
                                                  List<Object> values,
                                                  List<List<Object>> nonStrictIndexValuesLists,
                                                  QueryExecutor executeOrRollBack) {
        // Every column in this method is added on each call, so null fields are written as null
        // rather than omitted.
        columns.add("aliasGivenName");
        values.add(person.getAliasGivenName());

        columns.add("aliasSurName");
        values.add(person.getAliasSurName());

        columns.add("location");
        values.add(person.getLocation());

        columns.add("city");
        values.add(person.getCity());

        columns.add("state");
        values.add(person.getState());

        columns.add("country");
        values.add(person.getCountry());

        columns.add("postalCode");
        values.add(person.getPostalCode());

        columns.add("asciiGivenName");
        values.add(person.getAsciiGivenName());

        columns.add("asciiSurName");
        values.add(person.getAsciiSurName());

        columns.add("instantConnection");
        values.add(person.isInstantConnection());

        columns.add("isPrivate");
        values.add(person.isPrivate());

        columns.add("favourite");
        values.add(person.isFavourite());

        columns.add("rank");
        values.add(person.getRank());

        columns.add("custom1");
        values.add(person.getCustom1());

        columns.add("custom2");
        values.add(person.getCustom2());

        columns.add("custom3");
        values.add(person.getCustom3());

        columns.add("cscontactId");
        values.add(person.getCsContactId());

        columns.add("wrkRmNo");
        values.add(person.getWorkRoomNo());

        columns.add("st");
        values.add(person.getStreetAddress());
    }

    private void prepareNameValueListForPPMAttributes(Person person,
                                                      List<String> columns,
                                                      List<Object> values,
                                                      List<List<Object>> nonStrictIndexValuesLists,
                                                      QueryExecutor executeOrRollBack) {
        // Order of the three calls sets the order of the parallel lists: PPM columns first, then
        // endptdata, then contactPhonedata.
        populateColumnsAndValues(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);
        transformEndPointDataToJson(person, columns, values);
        transformContactPhoneDataToJson(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);
    }

    private void transformContactPhoneDataToJson(Person person, List<String> columns,
                                                 List<Object> values,
                                                 List<List<Object>> nonStrictIndexValuesLists,
                                                 QueryExecutor executeOrRollBack) {
        if (!CommonUtils.isCollectionNullOrEmpty(person.getContactPhoneData())) {
            // contactPhonedata is always added. It holds null for a null or empty list, and also
            // null when serialization fails, since the exception is only logged.
            columns.add("contactPhonedata");
            String json = null;
            try {
                json = PojoMapper.toJson(person.getContactPhoneData(), false);
            } catch (JsonMappingException e) {
                LOGGER.warn(e);
            } catch (JsonGenerationException e) {
                LOGGER.warn(e);
            } catch (IOException e) {
                LOGGER.warn(e);
            }
            values.add(json);
        } else {
            columns.add("contactPhonedata");
            values.add(null);
        }
    }

    private void transformEndPointDataToJson(Person person,
                                             List<String> columns,
                                             List<Object> values) {
        if (!CommonUtils.isCollectionNullOrEmpty(person.getEndPointDataList())) {
            // Unlike contactPhonedata, endptdata is left out entirely when the list is null or
            // empty. A serialization failure still adds the column with a null value.
            columns.add("endptdata");
            String json = null;
            try {
                json = PojoMapper.toJson(person.getEndPointDataList(), false);
            } catch (JsonMappingException e) {
                LOGGER.warn(e);
            } catch (JsonGenerationException e) {
                LOGGER.warn(e);
            } catch (IOException e) {
                LOGGER.warn(e);
            }
            values.add(json);
        }
    }

    private void populateColumnsAndValues(Person person,
                                          List<String> columns,
                                          List<Object> values,
                                          List<List<Object>> nonStrictIndexValuesLists,
                                          QueryExecutor executeOrRollBack) {
        addPPMDetailsToColumnsAndValues(person, columns, values, nonStrictIndexValuesLists, executeOrRollBack);

        // Null optional fields are skipped instead of written. isBuddy, ppmAlias, videoCapable and
        // contactIdentifier after them are always added.
        if (person.getEndpointDisplayName() != null) {
            columns.add("endptDisplayNm");
            values.add(person.getEndpointDisplayName());
        }

        if (person.getPreferredLanguage() != null) {
            columns.add("perfLang");
            values.add(person.getPreferredLanguage());
        }

        if (person.getImHandle() != null) {
            columns.add("imHandle");
            values.add(person.getImHandle());
        }

        if (person.getSipUserName() != null) {
            columns.add("sipUserName");
            values.add(person.getSipUserName());
        }

        if (person.getSipUserPassword() != null) {
            columns.add("sipUserPassword");
            values.add(person.getSipUserPassword());
        }

        columns.add("isBuddy");
        values.add(person.getIsBuddy());

        columns.add("ppmAlias");
        values.add(person.getPpmAlias());

        columns.add("videoCapable");
        values.add(person.isPpmVideoCapable());

        columns.add("contactIdentifier");
        values.add(person.getContactIdentifier());
    }

    private void addPPMDetailsToColumnsAndValues(Person person,
                                                 List<String> columns,
                                                 List<Object> values,
                                                 List<List<Object>> nonStrictIndexValuesLists,
                                                 QueryExecutor executeOrRollBack) {
        // Each PPM field is added only when non-null, so a null value never appears under these
        // columns.
        if (person.getPpmAddress() != null) {
            columns.add("ppmAddr");
            values.add(person.getPpmAddress());
        }
        if (person.getPpmGroup() != null) {
            columns.add("group");
            values.add(person.getPpmGroup());
        }

        if (person.getPpmParentGroup() != null) {
            columns.add("parentGroup");
            values.add(person.getPpmParentGroup());
        }
        if (person.getPpmNotes() != null) {
            columns.add("notes");
            values.add(person.getPpmNotes());
        }
    }

    private void prepareNameValueListsForName(Person person,
                                              List<String> columns,
                                              List<Object> values,
                                              List<List<Object>> nonStrictIndexValuesLists,
                                              QueryExecutor executeOrRollBack) {
        if (person.getFirstName() != null) {
            String value = person.getFirstName();

            columns.add("fNm");
            values.add(value);
        }

        if (person.getMiddleName() != null) {
            columns.add("mNm");
            values.add(person.getMiddleName());
        }

        if (person.getLastName() != null) {
            columns.add("lNm");
            values.add(person.getLastName());
        }

        /**
         * adding native support
         *
         */

        if (null != person.getFirstNameNative()) {
            columns.add("fNmNative");
            values.add(person.getFirstNameNative());
        }

        if (null != person.getLastNameNative()) {
            columns.add("lNmNative");
            values.add(person.getLastNameNative());
        }

    }

    private void prepareNameValueListsForNetIDs(Person person,
                                                List<String> columns,
                                                List<Object> netIDsData,
                                                List<List<Object>> strictIndexValuesLists) {
        if (person.getNetIDs() != null) {
            // The netIDs column appears only when the collection is non-null. A serialization
            // failure adds it with a null value.
            columns.add("netIDs");
            String json = null;
            try {
                json = PojoMapper.toJson(person.getNetIDs(), false);
            } catch (JsonMappingException e) {
                LOGGER.warn(e);
            } catch (JsonGenerationException e) {
                LOGGER.warn(e);
            } catch (IOException e) {
                LOGGER.warn(e);
            }
            netIDsData.add(json);
            // One strict index row is added per netID that has a value: [ownerUserID, value,
            // [personID]]. The value is not normalized, unlike the NETIDVALUE entries. For
            // example, owner 7, person 42 and value "a@b" give [7, "a@b", [42]].
            for (NetID n : person.getNetIDs()) {
                if (n.getValue() != null) {
                    strictIndexValuesLists.add(Arrays.asList(person.getOwnerUserID(), n.getValue(), Arrays.asList(person.getPersonID())));
                }
            }
        }

    }

    private void prepareNameValueListsForOtherAttributes(Person person,
                                                         List<String> columns,
                                                         List<Object> values,
                                                         List<List<Object>> nonStrictIndexValuesLists,
                                                         QueryExecutor executeOrRollBack) {
        // Both sizes should match here if the earlier helpers kept the lists aligned.
        LOGGER.logBuilderFinest("Column size: ", columns.size(), " Values size: ", values.size());
        // company name
        if (null != person.getCompanyName()) {
            columns.add("co");
            values.add(person.getCompanyName());
        }

        // title
        if (null != person.getTitle()) {
            columns.add("title");
            values.add(person.getTitle());
        }

        // department
        if (null != person.getDepartment()) {
            columns.add("dept");
            values.add(person.getDepartment());
        }
    }


    /**
     * This method populates Person object with the data from the Resultset.
     *
     * @return instance of Person Object.
     */
    private Person processPersonRow(Row row) throws CEException {
        // Scalar columns are copied first, then the JSON columns. A JSON column that fails to
        // parse leaves that field null instead of failing the whole row.
        Person p = new Person();
        populatePersonData(row, p);
        //LastModified Time
        Date lstMdTm = row.getTimestamp("lstModTm");
        // The column may be empty; only set the time when present
        if (lstMdTm != null) {
            // Converts the driver's Date into java.sql.Timestamp carrying the same millisecond
            // value.
            p.setLastModifiedTime(new Timestamp(lstMdTm.getTime()));
        }
        transformNetIdsFromJson(row, p);
        transformContactPhoneFromJson(row, p);
        transformEndPointDataFromJson(row, p);
        return p;
    }

    private void populateAddress(Row row, Person p) {
        // Entries whose UDT value is null are dropped. A null map leaves the Person's addresses
        // unset.
        Map<String, UDTValue> addrUDTMap = row.getMap("addresses", String.class, UDTValue.class);
        if (null != addrUDTMap) {
            Map<String, Address> addressMap = new HashMap<>();
            for (Map.Entry<String, UDTValue> entryUDTValue : addrUDTMap.entrySet()) {
                if (null != entryUDTValue.getValue()) {
                    addressMap.put(entryUDTValue.getKey(), new Address(entryUDTValue.getValue()));
                }
            }
            p.setAddresses(addressMap);
        }
    }

    private void populateHandles(Row row, Person p) {
        Map<String, UDTValue> handlesUDTMap = row.getMap("handles", String.class, UDTValue.class);
        if (null != handlesUDTMap) {
            // Null UDT values are filtered out first because Collectors.toMap rejects null values.
            // Keys come from a map, so toMap cannot hit a duplicate key.
            Map<String, HandleData> handlesMap = handlesUDTMap.entrySet().stream()
                    .filter(e -> e.getValue() != null)
                    .collect(Collectors.toMap(e -> e.getKey(), e -> new HandleData(e.getValue())));
            p.setHandles(handlesMap);
        }
    }

    private void transformNetIdsFromJson(Row row,
                                         Person p) {
        // A parse failure is only logged, and setNetIDs then receives null. The Person ends up
        // with no netIDs rather than the read failing.
        if (row.getString("netIDs") != null) {
            Set<NetID> netIDs = null;
            try {
                netIDs = PojoMapper.fromJson(row.getString("netIDs"), new TypeReference<Set<NetID>>() {
                });
            } catch (JsonMappingException e) {
                LOGGER.error("Exception while unmarshalling Person object", e);
            } catch (JsonGenerationException e) {
                LOGGER.error("Exception while unmarshalling Person object", e);
            } catch (IOException e) {
                LOGGER.error("Exception while unmarshalling Person object", e);
            }
            p.setNetIDs(netIDs);
        }
    }

    private void transformContactPhoneFromJson(Row row,
                                               Person p) {
        // As with netIDs, unparseable JSON yields a null list and an error log, not an exception.
        if (row.getString("contactPhonedata") != null) {
            List<ContactPhoneData> contactPhoneData = null;
            try {
                contactPhoneData = PojoMapper.fromJson(row.getString("contactPhonedata"), new TypeReference<List<ContactPhoneData>>() {
                });
            } catch (JsonMappingException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (JsonGenerationException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (IOException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            }
            p.setContactPhoneData(contactPhoneData);
        }
    }

    private void transformEndPointDataFromJson(Row row,
                                               Person p) {
        // As with netIDs, unparseable JSON yields a null list and an error log, not an exception.
        if (row.getString("endptdata") != null) {
            List<EndPointData> endPointData = null;
            try {
                endPointData = PojoMapper.fromJson(row.getString("endptdata"), new TypeReference<List<EndPointData>>() {
                });
            } catch (JsonMappingException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (JsonGenerationException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            } catch (IOException e) {
                String msg = "Exception while unmarshalling Person object";
                LOGGER.error(msg, e);
            }
            p.setEndPointDataList(endPointData);
        }
    }


    private void populatePersonData(Row row,
                                    Person p) throws CEException {
        // The DataStax driver's getLong and getBool return 0 and false for a null column, so a
        // missing id or flag reads back as 0 or false.
        p.setPersonID(row.getLong("pId"));
        p.setOwnerUserID(row.getLong("ouId"));
        p.setFirstName(row.getString("fNm"));
        p.setMiddleName(row.getString("mNm"));
        p.setLastName(row.getString("lNm"));
        p.setPhotoURL(row.getString("photoUrl"));
        p.setEmployeeId(row.getString("empId"));
        p.setManagerName(row.getString("mgrNm"));
        p.setContactSrc(row.getString("cntSrc"));
        p.setContactIdentifier(row.getString("contactIdentifier"));
        p.setIsBuddy(row.getBool("isBuddy"));
        p.setPpmParentGroup(row.getString("parentGroup"));
        p.setPpmGroup(row.getString("group"));
        p.setPpmAlias(row.getString("ppmAlias"));
        p.setPpmVideoCapable(row.getBool("videoCapable"));
        p.setPpmAddress(row.getString("ppmAddr"));
        p.setPreferredLanguage(row.getString("perfLang"));
        p.setImHandle(row.getString("imHandle"));
        // The single notes column fills both ppmNotes and notes. The write path stores only
        // ppmNotes under that column.
        p.setPpmNotes(row.getString("notes"));
        p.setNotes(row.getString("notes"));
        p.setEndpointDisplayName(row.getString("endptDisplayNm"));
        p.setSipUserName(row.getString("sipUserName"));
        p.setSipUserPassword(row.getString("sipUserPassword"));
        p.setReadyToMerge(row.getBool("readyToMerge"));
        p.setFieldTimeStamp(row.getString("fieldTimeStamp"));
        p.setCompanyName(row.getString("co"));
        p.setTitle(row.getString("title"));

        p.setFirstNameNative(row.getString("fNmNative"));
        p.setLastNameNative(row.getString("lNmNative"));
        p.setDepartment(row.getString("dept"));

        p.setCity(row.getString("city"));

        populateNewPersonFields(p, row);
    }


}
