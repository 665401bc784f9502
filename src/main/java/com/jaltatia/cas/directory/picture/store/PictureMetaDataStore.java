/*
 * Reads and removes the per-user, per-source picture metadata rows that PictureSaver writes,
 * decoding the JSON column into UserPicture, and supplies the upgrade steps that create both
 * picture tables. Lookups run one keyed query per user, while removal by source scans the whole
 * table.
 */
package com.jaltatia.cas.directory.picture.store;

import com.jaltatia.cas.directory.domain.UserPicture;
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
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the picture metadata of users (CAS_Common_Data.User_Picture: userEmail, pictureSrcName,
 * userPictureDetails as JSON).
 */
public class PictureMetaDataStore extends AbstractCassandraDataStoreBase
{
    private static final Logger LOGGER = LoggerManager.getLogger(PictureMetaDataStore.class.getName());

    private static final String KEYSPACE = "cas_common_data";
    private static final String TABLE = "User_Picture";
    /**
     * Tolerates JSON fields that UserPicture does not declare.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final CassandraPreparedStatement getPictureStmt;
    private final CassandraPreparedStatement deletePictureStmt;

    public PictureMetaDataStore(SessionFactory sessionFactory)
    {
        super(sessionFactory);
        // Both statements bind the user address first, then the source name.
        getPictureStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select().from(KEYSPACE, TABLE)
                .where(QueryBuilder.eq("userEmail", QueryBuilder.bindMarker())).and(QueryBuilder.eq("pictureSrcName", QueryBuilder.bindMarker())));
        deletePictureStmt = new CassandraPreparedStatement(sessionFactory, QueryBuilder.delete().from(KEYSPACE, TABLE)
                .where(QueryBuilder.eq("userEmail", QueryBuilder.bindMarker())).and(QueryBuilder.eq("pictureSrcName", QueryBuilder.bindMarker())));
    }

    /**
     * The pictures of the given users from the given source, by user (lower case); users without
     * one are left out.
     */
    public Map<String, UserPicture> findUserPicturesByUserIdAndSource(List<String> userIds, String pictureSrc) throws CommonDataStoreException
    {
        Map<String, UserPicture> pictures = new HashMap<>();
        for (String userId : userIds)
        {
            // Lower-cased with the default locale to match how PictureSaver keys its rows; one
            // query is issued per requested user.
            Row row = executeBase(getPictureStmt, userId.toLowerCase(Locale.getDefault()), pictureSrc).one();
            if (row != null)
            {
                try
                {
                    // Keyed by the stored userEmail column, i.e. the lower-cased form, so a
                    // mixed-case id from the caller appears here only in lower case.
                    pictures.put(row.getString("userEmail"), MAPPER.readValue(row.getString("userPictureDetails"), UserPicture.class));
                }
                catch (IOException e)
                {
                    // A row whose JSON cannot be read is logged and left out, as if the user had
                    // no picture.
                    LOGGER.logException(e, "Unreadable picture details of ", userId);
                }
            }
        }
        return pictures;
    }

    /**
     * Removes the picture metadata of every user from the given source. A failure of the data
     * store is logged and ends the removal; the pictures not yet removed stay.
     */
    public void deleteAllPicturesBySource(String pictureSrc)
    {
        try
        {
            // Selects only the two key columns of every row and filters by source in Java rather
            // than in the query.
            for (Row row : executeBase(QueryBuilder.select("userEmail", "pictureSrcName").from(KEYSPACE, TABLE)))
            {
                if (pictureSrc.equals(row.getString("pictureSrcName")))
                {
                    // Deletes by the row's own stored user value, which is the exact key of that
                    // row.
                    executeBase(deletePictureStmt, row.getString("userEmail"), pictureSrc);
                }
            }
        }
        catch (CommonDataStoreException e)
        {
            LOGGER.logException(e, "Failed to delete the pictures from source ", pictureSrc);
        }
    }

    /**
     * Creates the steps that add the picture metadata table and the picture table used by
     * PictureSaver.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion)
    {
        // Two chained steps: for a resultingVersion R, the first goes from startingVersion to R_a
        // and creates User_Picture keyed by user and source, and the second goes from R_a to R and
        // creates picture_store keyed by pictureid. Both column lists must match the names
        // PictureSaver's statements use.
        return Arrays.asList(
                new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEYSPACE, TABLE,
                        Arrays.asList(new ColumnDefinition("userEmail", DataType.text()), new ColumnDefinition("pictureSrcName", DataType.text()),
                                new ColumnDefinition("userPictureDetails", DataType.text())),
                        Arrays.asList("userEmail", "pictureSrcName")),
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, KEYSPACE, "picture_store",
                        Arrays.asList(new ColumnDefinition("pictureid", DataType.text()), new ColumnDefinition("picture", DataType.blob())),
                        Arrays.asList("pictureid")));
    }
}
