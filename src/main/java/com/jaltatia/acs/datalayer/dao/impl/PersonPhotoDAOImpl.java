/*
 * Stores and reads per-user and per-contact picture metadata in Cassandra, plus a rank table that
 * picks which picture source is preferred. Each picture is serialized to JSON with PojoMapper and
 * written as one text column. User pictures are keyed by user email and source name, and contact
 * pictures also by the contact id. The plain find methods first read the source ranked 1 from
 * Picture_hierarchy and then query with it, or query without a source filter when no ranked source
 * exists. Most read paths log store and JSON errors and return empty results, while the save
 * methods and the two specific delete methods wrap store failures in CEException; static factories
 * build ordered schema upgrade and drop step chains for these tables.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.dao.PersonPhotoDAO;
import com.jaltatia.acs.domain.PersonPhoto;
import com.jaltatia.acs.domain.UserContactPicture;
import com.jaltatia.acs.domain.UserPicture;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.DropTableStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every store access goes through the inherited getData, insertObject, deleteObject and
 * executeBase helpers; the SessionFactory is handed straight to the superclass.
 */
public class PersonPhotoDAOImpl extends ACSAbstractCassandraDataStore implements PersonPhotoDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(PersonPhotoDAOImpl.class.getName());

    /**
     * Entry log text shared by both rank-driven find methods, so their entry logs read the same.
     */
    private static final String IN_FIND_USER_PICTURES_BY_USER_ID = "In findUserPicturesByUserId ";

    public PersonPhotoDAOImpl(SessionFactory sessionFactory){
        super(sessionFactory);
    }

    /**
     * Looks up the contact picture for the rank-1 source; when no rank-1 source is found,
     * pictureSrc is null and the lookup runs on user and contact alone.
     */
    public Map<String, UserContactPicture> findUserContactPictureByUserContactId(String userId, String contactId) {
        LOGGER.finest(IN_FIND_USER_PICTURES_BY_USER_ID );

        String pictureSrc = this.getTopRankedPictureSrcName();

        return findUserContactPictureByUserContactIdAndSource(userId,contactId,pictureSrc);
    }

    public Map<String, UserContactPicture> findUserContactPictureByUserContactIdAndSource(String userId, String contactId, String pictureSrc) {
        LOGGER.finest("In findUserContactPictureByUserContactIdAndSource " + userId +"  "+ contactId  +"  "+ pictureSrc );
        Map<String, UserContactPicture> pictureMap = new HashMap<String, UserContactPicture>();

        List<String> columnNames = new ArrayList<String>();
        List<Row> rows = null;
        columnNames.add("contactPictureDetails");
        Map<String, Object> keyColNameValues = new HashMap<String, Object>();
        keyColNameValues.put("userEmail",userId);
        keyColNameValues.put("personID",contactId);

        // The source joins the key only when non-empty, so a null or "" source matches any source
        // for that user and contact.
        if (pictureSrc!= null && !pictureSrc.isEmpty()) {

            keyColNameValues.put("pictureSrcName",pictureSrc);
        }

        try {
            // A store failure is logged and leaves rows null, which then yields the empty map.
            rows = super.getData("cas_common_data", "User_Contact_Picture", columnNames, keyColNameValues);
        } catch (CommonDataStoreException e1) {
            LOGGER.error(e1);
        }

        Row row;
        if (rows != null && !rows.isEmpty()) {
            // Only the first row is used; without a source filter several source rows may match
            // and the rest are ignored.
            row = rows.get(0);

            if(null != row.getString("contactPictureDetails")) {

                try {
                    pictureMap.put(userId+":"+contactId, PojoMapper.fromJson(row.getString("contactPictureDetails"), UserContactPicture.class));
                } catch (JsonMappingException e) {
                    LOGGER.error(e);
                } catch (JsonParseException e) {
                    LOGGER.error(e);
                } catch (IOException e) {
                    LOGGER.error(e);
                }
            }

        }
        return pictureMap;
    }

    /**
     * Writes one User_Contact_Picture row keyed by the photo's person email, the given contact id
     * and the photo source, with the picture details stored as JSON.
     */
    public void saveContact(PersonPhoto personPhoto, String contactId) throws CEException {
        final String USER_CONTACT_PIC_CF = "User_Contact_Picture";

        LOGGER.finest("In saveContact  before updating inde"
                + "c CF " + personPhoto.getPersonEmail() + "   " + "personPhoto.getPerPhotoId()  " + personPhoto.getPerPhotoId());

        List<String> colNameList = new ArrayList<String>();
        colNameList.add("userEmail");
        colNameList.add("personID");
        colNameList.add("pictureSrcName");
        colNameList.add("contactPictureDetails");

        UserContactPicture userContactPicture = populateUserContactPicture(personPhoto, contactId);
        LOGGER.finest("UserContactPicture: " + userContactPicture.toString());

        // Values are appended in the same order as colNameList, so each lines up with its column
        // name by position.
        List<Object> colValueList = new ArrayList<Object>();
        colValueList.add(personPhoto.getPersonEmail());
        colValueList.add(contactId);
        colValueList.add(personPhoto.getPhotoSrc());

        try {

            colValueList.add(PojoMapper.toJson(userContactPicture, true));


        } catch (JsonMappingException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (JsonGenerationException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }

        try {

            super.insertObject(USER_CONTACT_PIC_CF, colNameList, colValueList);
        } catch (CommonDataStoreException e) {

            // A store failure is logged and rethrown as CEException 9001 with the cause attached.
            LOGGER.logException(e, "Failed to insert into ", USER_CONTACT_PIC_CF);

            throw new CEException(Error_CE.Error_CE_9001, e);
        }
    }

    /**
     * A null photo is ignored without error; otherwise writes one User_Picture row keyed by person
     * email and photo source, with the details as JSON.
     */
    public void save(PersonPhoto personPhoto) throws CEException {

        if(personPhoto!=null){

            UserPicture userPicture = populateUserPicture(personPhoto);

            LOGGER.logBuilderFinest("UserPicture:: ", userPicture);
            LOGGER.logBuilderFinest("In save before updating index CF ", personPhoto.getUploadPersonId(), "personPhoto.getPerPhotoId()  "
                    , personPhoto.getPerPhotoId());

            List<String> colNameList = new ArrayList<String>();
            colNameList.add("userEmail");
            colNameList.add("pictureSrcName");
            colNameList.add("userPictureDetails");

            List<Object> colValueList = new ArrayList<Object>();
            colValueList.add(personPhoto.getPersonEmail());
            colValueList.add(personPhoto.getPhotoSrc());

            try {

                colValueList.add(PojoMapper.toJson(userPicture, true));


            } catch (JsonMappingException e) {
                LOGGER.error(e.getMessage(), e);
            } catch (JsonGenerationException e) {
                LOGGER.error(e.getMessage(), e);
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
            }

            try {
                super.insertObject("User_Picture", colNameList, colValueList);
            } catch (CommonDataStoreException e) {

                // As in saveContact, a store failure is logged and rethrown as CEException 9001.
                LOGGER.logException(e, "Failed to insert into ", "User_Picture");

                throw new CEException(Error_CE.Error_CE_9001, e);
            }
        }
    }

    /**
     * Upserts a source's rank into acs.Picture_hierarchy. Because pictureSrcRank is that table's
     * only key column, writing an existing rank replaces the source name held for it.
     */
    public void saveUpdatePictureSrcRank(String pictureSrc, int pictureSrcRank) throws CEException {
        String cols[] = { "pictureSrcName"
                , "pictureSrcRank" };

        Object vals[] = { pictureSrc, pictureSrcRank };

        try {
            super.executeBase(
                    QueryBuilder
                            .insertInto("acs",
                                    "Picture_hierarchy")
                            .values(cols, vals));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to Update Picture Src Rank into ",
                    "Picture_hierarchy");
            // The message carries the rank and source, e.g. "Unable to set rank 2 for the ACS: "
            // followed by the store error.
            throw new CEException(Error_CE.Error_CE_9001,
                    "Unable to set rank " + pictureSrcRank + " for the " + pictureSrc + ": " + e.getMessage(), e);
        }
    }

    /**
     * Returns the source name stored under rank 1, which the two plain find methods use as their
     * filter; returns null when the query fails or no rank-1 row exists.
     */
    public String getTopRankedPictureSrcName(){

        int pictureRank = 1;
        String picturesrc = null;

        List<String> columnNames = new ArrayList<String>();
        columnNames.add("pictureSrcName");
        Map<String, Object> keyColNameValues = new HashMap<String, Object>();
        keyColNameValues.put("pictureSrcRank", pictureRank);

        List<Row> rows = null;
        try {
            rows = super.getData("acs", "Picture_hierarchy", columnNames, keyColNameValues);
        } catch (CommonDataStoreException e1) {
            LOGGER.error(e1.getMessage(), e1);
        }

        Row topRankRow;
        if (rows != null && !rows.isEmpty()) {
            topRankRow = rows.get(0);

            picturesrc = topRankRow.getString("pictureSrcName");
        }

        return picturesrc;
    }


    /**
     * Dispatches on contactId: null deletes the user's own picture, and anything else deletes the
     * contact picture. Any exception, including CEException, is logged and not rethrown.
     */
    public void delete(String pictureSrc, String userId, String contactId){

        try{
            if(contactId == null){

                deleteUserPicture(pictureSrc, userId);
            }else{

                deleteUserContactPicture(pictureSrc, userId,contactId);
            }

        }catch(CEException e) {

            LOGGER.error(e.getMessage(), e);
        }catch(Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Does nothing when pictureSrc or userId is null, so no delete is issued with a partial key.
     */
    public void deleteUserPicture(String pictureSrc, String userId)
            throws CEException {

        final String USER_PIC_CF = "User_Picture";

        Map<String, Object> keyColValueMap = null;

        if ( (pictureSrc != null) && (userId != null)) {

            keyColValueMap = new HashMap<String, Object>();
            keyColValueMap.put("userEmail", userId);
            keyColValueMap.put("pictureSrcName", pictureSrc);

            try {
                super.deleteObject("cas_common_data", USER_PIC_CF, keyColValueMap);
            } catch (CommonDataStoreException e) {

                LOGGER.logException(e, "Failed to delete User Picture ", USER_PIC_CF);

                throw new CEException(Error_CE.Error_CE_9001, e);
            }
        }
    }

    /**
     * Deletes nothing unless all three key values are non-null.
     */
    public void deleteUserContactPicture(String pictureSrc, String userId, String contactId)
            throws CEException {

        final String USER_CONTACT_PIC_CF = "User_Contact_Picture";

        Map<String, Object> keyColValueMap = null;

        if ((pictureSrc != null) && (userId != null) && (contactId != null)) {

            keyColValueMap = new HashMap<String, Object>();
            keyColValueMap.put("userEmail", userId);
            keyColValueMap.put("personID", contactId);
            keyColValueMap.put("pictureSrcName", pictureSrc);

            try {
                super.deleteObject("cas_common_data", USER_CONTACT_PIC_CF, keyColValueMap);
            } catch (CommonDataStoreException e) {

                LOGGER.logException(e, "Failed to delete User Contact Picture ", USER_CONTACT_PIC_CF);

                throw new CEException(Error_CE.Error_CE_9001, e);
            }
        }
    }


    /**
     * Resolves the rank-1 source and delegates; a null source means each user's first row from any
     * source is returned.
     */
    public Map<String, UserPicture> findUserPicturesByUserId(List<String> userIdList) {
        LOGGER.finest(IN_FIND_USER_PICTURES_BY_USER_ID );

        String pictureSrc = this.getTopRankedPictureSrcName();

        LOGGER.logBuilderFinest(IN_FIND_USER_PICTURES_BY_USER_ID , userIdList, "  ", pictureSrc);

        return findUserPicturesByUserIdAndSource(userIdList, pictureSrc);
    }

    /**
     * Issues one query per user id and maps each found user email to its parsed picture. Users
     * with no row, a failed query or unparsable JSON are simply absent from the result.
     */
    public Map<String, UserPicture> findUserPicturesByUserIdAndSource(List<String> userIdList, String pictureSrc) {

        LOGGER.logBuilderFine("In findUserPicturesByUserIdAndSource ", userIdList , "  ", pictureSrc);

        Map<String, UserPicture> resultMap = new HashMap<String, UserPicture>();
        List<String> columnNames = new ArrayList<String>();
        Map<String, Object[]> keyColNameValues = new HashMap<String, Object[]>();
        columnNames.add("userEmail");
        columnNames.add("userPictureDetails");

        // The map holds only the userEmail entry, so the outer loop runs once and clause.getKey()
        // is always "userEmail".
        keyColNameValues.put("userEmail", userIdList.toArray(new String[userIdList.size()]));
        for (Map.Entry<String, Object[]> clause : keyColNameValues.entrySet()) {
            for(String userId:userIdList){

                // one query per user, so where clauses do not pile up across iterations
                Select select = QueryBuilder
                        .select(columnNames.toArray(new String[columnNames.size()]))
                        .from("cas_common_data",
                                "User_Picture");

                if (pictureSrc!= null && !pictureSrc.isEmpty()) {
                    select.where(QueryBuilder.eq(clause.getKey(), userId)).and(QueryBuilder.eq("pictureSrcName",pictureSrc));

                }else {
                    // Without a source, an IN clause over the single user id matches every source
                    // row for that user.
                    select.where(QueryBuilder.in(clause.getKey(), userId));
                }
                LOGGER.logBuilderFinest("In findUserPicturesByUserIdAndSource QueryBuilder ", select);

                Statement query = select;

                LOGGER.logBuilderFine("In findUserPicturesByUserIdAndSource Statement ", query);
                ResultSet resultSet = null;

                try {
                    resultSet = executeBase(query );
                } catch (CommonDataStoreException e1) {
                    LOGGER.error(e1.getMessage(), e1);
                }
                Row row;
                // Only the first row of each result is taken; a duplicate id in the list repeats
                // the query and overwrites the same map key.
                if (resultSet != null && !resultSet.isExhausted()) {
                    row = resultSet.one();

                    try {
                        // The key is the email read back from the row, not the loop variable.
                        resultMap.put(row.getString("userEmail"), PojoMapper.fromJson(row.getString("userPictureDetails"), UserPicture.class));
                    } catch (IOException e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                }
            }
        }
        return resultMap;
    }

    /**
     * Copies the photo's id, symmKey, etag, uploader email and source into a new UserPicture.
     * getLastModfyTime must be non-null, or getTime throws NullPointerException.
     */
    public UserPicture populateUserPicture(PersonPhoto personPhoto) {
        UserPicture userPicture = new UserPicture();

        userPicture.setPictureID(personPhoto.getPhotoId());
        userPicture.setSymmKey(personPhoto.getSymmKey());
        // The time is rebuilt as a java.sql.Timestamp from its millisecond value.
        userPicture.setLastModifiedTime(new Timestamp(personPhoto.getLastModfyTime().getTime()));
        userPicture.setEtag(personPhoto.getEtag());
        userPicture.setPersonUploaderID(personPhoto.getPersonEmail());
        userPicture.setPhotoSrc(personPhoto.getPhotoSrc());

        return userPicture;
    }

    /**
     * Performs the same copy as populateUserPicture and also sets the contact id from cId.
     */
    public UserContactPicture populateUserContactPicture(PersonPhoto personPhoto, String cId) {

        UserContactPicture userContactPicture = new UserContactPicture();

        userContactPicture.setPictureID(personPhoto.getPhotoId());
        userContactPicture.setSymmKey(personPhoto.getSymmKey());
        userContactPicture.setLastModifiedTime(new Timestamp(personPhoto.getLastModfyTime().getTime()));
        userContactPicture.setEtag(personPhoto.getEtag());
        userContactPicture.setPersonUploaderID(personPhoto.getPersonEmail());
        userContactPicture.setContactId(cId);
        userContactPicture.setPhotoSrc(personPhoto.getPhotoSrc());

        return userContactPicture;
    }

    /**
     * Collects each personID in User_Contact_Picture whose userEmail token is greater than
     * tokenId. It reads at most limit rows per query and recurses from the last token seen until a
     * query returns no rows.
     */
    @Override
    public Set<Long> getAllPersonIdsUsingToken(Set<Long> personIds, long tokenId, int limit) throws CEException {
        // limit must be positive. A null set is replaced by a new one, and the set is filled in
        // place and returned.
        if (limit <= 0) throw new IllegalArgumentException("limit cannot be less than or equal to 0");
        if(null==personIds){
            personIds = new HashSet<Long>();
        }

        try {
            long lastTokenId = tokenId;
            LOGGER.logBuilderFinest("getAllPersonIdsUsingToken lastTokenId : ", lastTokenId);

            ResultSet resultSet = executeBase(
                    QueryBuilder.select("userEmail","personID")
                            .from("cas_common_data", "User_Contact_Picture")
                            .where(QueryBuilder.gt(QueryBuilder.token("userEmail"), tokenId))
                            .limit(limit));

            for (Row row : resultSet) {
                // personID is stored as text and parsed here; a non-numeric value throws
                // NumberFormatException, which is not caught.
                personIds.add(Long.parseLong(row.getString("personID")));
                // After the loop lastTokenId holds the last row's token; e.g. tokens 5 and 9 with
                // limit 2 make the next query ask for tokens above 9.
                lastTokenId = (Long)row.getPartitionKeyToken().getValue();
            }

            // An unchanged token means the query returned no rows, which ends the recursion. The
            // recursive call's return value is unused because it adds to the same set.
            if(lastTokenId != tokenId) {
                getAllPersonIdsUsingToken(personIds, lastTokenId, limit);
            }
            return personIds;
        }catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001,
                    "Exception occurred finding all rows from the user contact picture table using token ", e);
        }
    }

    /**
     * Returns steps chained by version: startingVersion to resultingVersion_a, then _b, _c, _d and
     * finally resultingVersion. Each step starts at the previous step's result, so the list order
     * must be kept.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // The acs keyspace is added first so the following table steps have a keyspace to create
        // tables in.
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));

        // User_Contact_Picture's key columns are userEmail, personID and pictureSrcName, matching
        // the key saveContact writes and deleteUserContactPicture removes.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "acs", "User_Contact_Picture",
                Arrays.asList(new ColumnDefinition("userEmail", DataType.text()), new ColumnDefinition("personID", DataType.text()),
                        new ColumnDefinition("pictureSrcName", DataType.text()), new ColumnDefinition("contactPictureDetails", DataType.text())),
                Arrays.asList("userEmail", "personID", "pictureSrcName")));

        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
                "acs", "User_Picture",
                Arrays.asList(new ColumnDefinition("userEmail", DataType.text()), new ColumnDefinition("pictureSrcName", DataType.text()),
                        new ColumnDefinition("userPictureDetails", DataType.text())),
                Arrays.asList("userEmail", "pictureSrcName")));

        // Picture_hierarchy is keyed by the integer rank alone, so each rank holds one source
        // name.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d",
                "acs", "Picture_hierarchy",
                Arrays.asList(new ColumnDefinition("pictureSrcRank", DataType.cint()),
                        new ColumnDefinition("pictureSrcName", DataType.text())),
                Arrays.asList("pictureSrcRank")));

        // Seeding the ranks runs last, once the Picture_hierarchy table exists.
        upgradeSteps.add(new PictureHierarchyUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion));

        return upgradeSteps;

    }

    /**
     * Drops the two picture tables in two chained steps, startingVersion to resultingVersion_a to
     * resultingVersion; Picture_hierarchy is left in place.
     */
    public static Collection<UpgradeStep> createInitialUpgradeDropSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new DropTableStep("acs", sessionFactory, startingVersion, resultingVersion + "_a",
                "User_Contact_Picture"));
        upgradeSteps.add(new DropTableStep("acs", sessionFactory, resultingVersion + "_a", resultingVersion,
                "User_Picture"));

        return upgradeSteps;
    }
}
