/*
 * Resolves, loads, scales and maintains user pictures. Picture metadata is read per source
 * (directory or ACS) from a shared metadata store. The source tried first comes from the
 * top-ranked source name held by the photo DAO, and the other source is the fallback. Picture
 * bytes are then fetched through the picture saver, using the picture id and key from that
 * metadata. Enabling or disabling photo upload rewrites the source ranks and clears a one-minute
 * cache of the top source, which isPhotoUploadEnabled reads. Other paths search the configured
 * LDAP directories for raw picture bytes, save them under the directory source, and keep the
 * user's stored photo URL in step.
 */
package com.jaltatia.acs.services.picture.core.impl;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.PersonPhotoDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.ldap.util.LdapUtils;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.picture.core.PictureService;
import com.jaltatia.acs.services.picture.core.PictureServiceConstants;
import com.jaltatia.acs.services.picture.core.PictureSourceType;
import com.jaltatia.acs.services.picture.core.exceptions.PictureServiceException;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.uuid.cache.EmailToUUIDCache;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.directory.domain.LDAPUserDetails;
import com.jaltatia.cas.directory.domain.UserPicture;
import com.jaltatia.cas.directory.picture.saver.PictureSaver;
import com.jaltatia.cas.directory.picture.store.PictureMetaDataStore;
import com.jaltatia.cas.directory.util.PictureStoreUtil;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.naming.NamingException;

import org.apache.commons.lang3.StringUtils;

/**
 * <code>PictureServiceImpl</code> class realizes the <code>PictureService</code>
 */
public final class PictureServiceImpl implements PictureService {

    /**
     * Logger object for contact picture service.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(PictureServiceImpl.class.getName());

    /** Cache key for PictureSourceType */
    private static final String FIRST_PICTURE_SOURCE_TYPE = "FIRST_PICTURE_SOURCE_TYPE";

    /** static map for size */
    private static final Map<String, Integer> scaleMap = new HashMap<>(6);

    /**
     * Static, so all instances share one metadata store, taken from StoresHolder when the class
     * loads; getUserPictureMapBySource and deleteAllCustomPictures both go through it.
     */
    private static PictureMetaDataStore pictureMetaDataStore = StoresHolder.getPictureMetaDataStore();

    static {
        // The six size names are the only keys getScaleFactor can resolve; any other name has no
        // entry here.
        scaleMap.put("xsmall", PictureServiceConstants.XSMALL_PX);
        scaleMap.put("small", PictureServiceConstants.SMALL_PX);
        scaleMap.put("medium", PictureServiceConstants.MEDIUM_PX);
        scaleMap.put("large", PictureServiceConstants.LARGE_PX);
        scaleMap.put("xlarge", PictureServiceConstants.XLARGE_PX);
        scaleMap.put("xxlarge", PictureServiceConstants.XXLARGE_PX);
    }

    private UserDAO userDAO;

    private PersonPhotoDAO personPhotoDAO;

    /**
     * Standard picture saver to be used by this
     * service
     */
    private PictureSaver pictureSaver = PictureStoreUtil.getInstance().getPictureSaver();

    /**
     * Only ever holds the key FIRST_PICTURE_SOURCE_TYPE. The entry expires one minute after it is
     * written, so a rank change made elsewhere is seen within a minute, or at once after
     * resetSourceTypeCache.
     */
    private Cache<String, PictureSourceType> pictureSourceCache = CacheBuilder.newBuilder().expireAfterWrite(
            1, TimeUnit.MINUTES).build();

    /**
     * userDao reads and saves user records and their photo URL; personPhotoDao reads and writes
     * the picture source ranks.
     */
    public PictureServiceImpl(final UserDAO userDao, final PersonPhotoDAO personPhotoDao) {
        this.userDAO = userDao;
        this.personPhotoDAO = personPhotoDao;
    }

    @Override
    public byte[] scaleImage(final byte[] imageStream, final int width, final int height) {


        LOGGER.logBuilderFiner("In scaleImage", width, height);

        // Null input and a non-positive width or height both give null rather than the original
        // bytes; only an IO failure further down falls back to the input.
        if (imageStream == null) {
            LOGGER.logBuilderFine("In scaleImage byte stream is null");
            return null;
        }
        if (width <= 0 || height <= 0) {
            LOGGER.logBuilderFine("In scaleImage invalid height or width");
            return null;
        }

        byte[] scaleBytes;
        try {
            // ImageIO.read returns null when no registered reader recognizes the bytes, which the
            // next check turns into a null result.
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(imageStream));

            if (img == null) {
                LOGGER.error("Image Stream is Invalid ");
                return null;
            }

            LOGGER.logBuilderFiner("BufferedImage is ", img, img.getHeight(), img.getHeight());

            // The requested size is used as given and the aspect ratio is not kept, so a 200x100
            // picture scaled to 50x50 is squashed to a square.
            int scaledWidth = width;
            int scaledHeight = height;

            LOGGER.logBuilderFiner("In scaleImage new modified params", scaledWidth, scaledHeight);

            Image scaledImage = img.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_FAST);
            // TYPE_INT_RGB has no alpha channel, so the result carries no transparency.
            BufferedImage imageBuff = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = imageBuff.createGraphics();

            g.drawImage(scaledImage, 0, 0, scaledWidth, scaledHeight, null);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            // The result is re-encoded as JPEG whatever format the input bytes were in.
            ImageIO.write(imageBuff, "jpg", buffer);

            scaleBytes = buffer.toByteArray();
            g.dispose();

        } catch (IOException e) {
            // Any IOException from reading or writing ends here, and the caller gets back the
            // unscaled input bytes.
            LOGGER.error("IO Exception while scaling image, returning original image", e);
            scaleBytes = imageStream; //Default to non transformed image.
        }

        return scaleBytes;
    }

    @Override
    public int getScaleFactor(final String size) {
        // The Integer from the map is unboxed to int, so a size not in scaleMap, such as "tiny",
        // throws NullPointerException instead of returning a value.
        return scaleMap.get(size);
    }

    @Override
    public Map<String, UserPicture> getUserPictureMapBySource(final List<String> userIdList, final String pictureSrc) {
        LOGGER.logBuilderFine(" getUserPictureMapBySource ", userIdList, "  ", pictureSrc);

        Map<String, UserPicture> userPictureMap = null;
        try {
            // Any exception from the store is logged and swallowed, so the caller gets null;
            // callers in this class treat null like an empty map through isMapNullOrEmpty.
            userPictureMap = pictureMetaDataStore.findUserPicturesByUserIdAndSource(userIdList, pictureSrc);
        } catch (Exception e) {
            LOGGER.error("No  picture found for the user " + userIdList, e);
        }
        return userPictureMap;
    }

    public void setPictureSaver(final PictureSaver pictureSaver) {
        this.pictureSaver = pictureSaver;
    }

    @Override
    public String getUserPictureEtag(final String userId) {

        String etagDB = null;
        PictureSourceType srcType = getFirstSourceType();

        Map<String, UserPicture> pictureMap = null;
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userId);
        // Uses the same fallback order as getUserPictureMap, but asks the DAO directly rather than
        // the cache. When the top source is EXCHANGELOCAL, neither branch runs and the etag stays
        // null.
        if (srcType == PictureSourceType.DIRECTORY) {
            pictureMap = getUserPictureMapBySource(userIdList, PictureSourceType.DIRECTORY.toString());
            if (!AADSUtils.isOTTDeployment() && CommonUtils.isMapNullOrEmpty(pictureMap)) {
                pictureMap = getUserPictureMapBySource(userIdList, PictureSourceType.ACS.toString());
            }
        } else if (srcType == PictureSourceType.ACS) {
            pictureMap = getUserPictureMapBySource(userIdList, PictureSourceType.ACS.toString());
            if (CommonUtils.isMapNullOrEmpty(pictureMap)) {
                pictureMap = getUserPictureMapBySource(userIdList, PictureSourceType.DIRECTORY.toString());
            }
        }

        if (null != pictureMap && !pictureMap.isEmpty()) {
            etagDB = pictureMap.get(userId.toLowerCase(Locale.getDefault())).getEtag();
        }


        LOGGER.logBuilderFine(" Etag returned is ", etagDB);

        return etagDB;
    }

    @Override
    public byte[] getUserPicture(final String userId) throws PictureServiceException {

        LOGGER.logBuilderFiner("getPicture ", userId);

        Map<String, UserPicture> pictureMap = null;
        byte[] picBytes = null;

        // Source ranking and fallback are settled in getUserPictureMap; only when it finds
        // metadata are the bytes read from the store.
        pictureMap = getUserPictureMap(userId);

        if (!CommonUtils.isMapNullOrEmpty(pictureMap)) {
            LOGGER.logBuilderFiner("Picture map is set ", pictureMap);
            picBytes = getPictureBytes(pictureMap, userId);
        }

        return picBytes;
    }

    @Override
    public byte[] getPictureBytes(final Map<String, UserPicture> pictureMap, final String userId) throws PictureServiceException {

        ByteArrayOutputStream bOutStream = null;
        byte[] picBytes = null;

        if (!CommonUtils.isMapNullOrEmpty(pictureMap)) {

            // The picture id and the symmetric key the saver needs both come from the entry stored
            // under the lower-cased user id.
            String userPicId = pictureMap.get(userId.toLowerCase(Locale.getDefault())).getPictureID();
            byte[] key = pictureMap.get(userId.toLowerCase(Locale.getDefault())).getSymmKey();

            LOGGER.logBuilderFiner("getPicture  userPicId", userPicId);
            try {

                bOutStream = new ByteArrayOutputStream();
                // The saver writes the picture into the in-memory stream. Any exception is wrapped
                // in PictureServiceException, and the stream is closed in finally on both paths.
                pictureSaver.getPictureFromStore(userPicId, bOutStream, key);
                picBytes = bOutStream.toByteArray();
            } catch (Exception enf) {
                LOGGER.error("Exception in get image  ", enf);
                throw new PictureServiceException("Exception in getImage", enf);
            } finally {
                CommonUtils.closeSafely(bOutStream);
            }
        }
        return picBytes;
    }

    @Override
    public void savePhotoUploadEnabled(final boolean photouploadEnabled) throws CEException {
        // The ranks are rewritten only when the stored top source differs from the one requested,
        // so repeating a call leaves both the database and the cache alone.
        String topRankedPictureSrcName = personPhotoDAO.getTopRankedPictureSrcName();
        if (photouploadEnabled) {
            if (!PictureSourceType.ACS.toString().equalsIgnoreCase(topRankedPictureSrcName)) {
                LOGGER.logBuilderInfo("Trying to rewrite saved highest picture rank to ACS, current rank is", topRankedPictureSrcName);
                // Enabling upload stores ACS as rank 1 and DIRECTORY as rank 2, with EXCHANGELOCAL
                // kept third. The cache is then cleared so isPhotoUploadEnabled sees the change
                // without waiting for expiry.
                personPhotoDAO.saveUpdatePictureSrcRank(PictureSourceType.ACS.toString(), 1);
                personPhotoDAO.saveUpdatePictureSrcRank(PictureSourceType.DIRECTORY.toString(), 2);
                personPhotoDAO.saveUpdatePictureSrcRank(PictureSourceType.EXCHANGELOCAL.toString(), 3);
                resetSourceTypeCache();
            } else {
                LOGGER.logBuilderInfo("Photo upload is enabled, but source is ", PictureSourceType.ACS.toString(),
                        " value in the database left unchanged");
            }
        } else {
            // Disabling upload also rewrites the ranks when the current top is EXCHANGELOCAL, ACS
            // or null, putting DIRECTORY first and ACS second.
            if (!PictureSourceType.DIRECTORY.toString().equalsIgnoreCase(topRankedPictureSrcName)) {
                LOGGER.logBuilderInfo("Trying to rewrite saved highest picture rank to DIRECTORY, current rank is",
                        topRankedPictureSrcName);
                personPhotoDAO.saveUpdatePictureSrcRank(PictureSourceType.DIRECTORY.toString(), 1);
                personPhotoDAO.saveUpdatePictureSrcRank(PictureSourceType.ACS.toString(), 2);
                personPhotoDAO.saveUpdatePictureSrcRank(PictureSourceType.EXCHANGELOCAL.toString(), 3);
                resetSourceTypeCache();
            } else {
                LOGGER.logBuilderInfo("Photo upload is disabled, but source is ", PictureSourceType.DIRECTORY.toString(),
                        " value in the database left unchanged");
            }
        }

    }

    @Override
    public void resetSourceTypeCache() {
        // Empties the one-minute source cache, so the next getFirstSourceType(true) reads the rank
        // from the DAO again.
        pictureSourceCache.invalidateAll();
    }

    @Override
    public PictureSourceType getFirstSourceType() {
        LOGGER.logBuilderFine(" getFirstSourceType");

        PictureSourceType srcType;

        // Queries the DAO on every call and matches without regard to case, so "acs" gives ACS. A
        // null name and any unrecognized name both fall back to DIRECTORY.
        String src = personPhotoDAO.getTopRankedPictureSrcName();
        if (src == null) {
            LOGGER.error("Exception in gettint src rank. Returning Directory ");
            srcType = PictureSourceType.DIRECTORY;
        } else if (src.equalsIgnoreCase(PictureSourceType.ACS.toString())) {
            srcType = PictureSourceType.ACS;
        } else if (src.equalsIgnoreCase(PictureSourceType.EXCHANGELOCAL.toString())) {
            srcType = PictureSourceType.EXCHANGELOCAL;
        } else {
            srcType = PictureSourceType.DIRECTORY;
        }
        return srcType;
    }

    @Override
    public PictureSourceType getFirstSourceType(final boolean useCache) {
        if (useCache) {
            // Cache-aside lookup: on a miss the value is read from the DAO and stored, so later
            // calls within the minute skip the DAO.
            PictureSourceType valueFromCache = pictureSourceCache.getIfPresent(FIRST_PICTURE_SOURCE_TYPE);

            if (valueFromCache == null) {
                valueFromCache = getFirstSourceType();
                pictureSourceCache.put(FIRST_PICTURE_SOURCE_TYPE, valueFromCache);
            }
            return valueFromCache;
        } else {
            return getFirstSourceType();
        }
    }

    @Override
    public boolean isPhotoUploadEnabled() {
        // Reads the cached source, so the answer can lag a rank change made elsewhere by up to a
        // minute unless resetSourceTypeCache has run.
        return PictureSourceType.ACS.equals(getFirstSourceType(true));
    }

    
    @Override
    public void deleteUserPicture(String userId, String type) throws PictureServiceException {
        LOGGER.logBuilderFiner("In deleteUserPicture  ", userId);

        try {
            // Only CommonDataStoreException is wrapped as PictureServiceException; the type string
            // is passed to the saver unchanged.
            pictureSaver.deleteUserPicture(userId, type);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to delete user picture", e);
            throw new PictureServiceException("Unable to delete user picture", e);
        }

    }


    /**
     * Gets the user picture metadata from the top ranked source, falling back to the other source
     *
     * @param userId
     * @return picMetaDataMap
     */
    public Map<String, UserPicture> getUserPictureMap(final String userId) {

        LOGGER.logBuilderFiner(" getUserPictureMap  ", userId);

        // The empty map is replaced in the DIRECTORY and ACS branches only. When the top source is
        // EXCHANGELOCAL it stays empty, and getUserPicture then returns null.
        Map<String, UserPicture> pictureMap = new HashMap<>();

        PictureSourceType srcType = getFirstSourceType();

        if (srcType == PictureSourceType.DIRECTORY) {
            pictureMap = getPictureFromDir(userId);
            // In an OTT deployment the ACS fallback is skipped when the directory is ranked first.
            // When ACS is ranked first, the directory fallback always applies.
            if (CommonUtils.isMapNullOrEmpty(pictureMap) && !AADSUtils.isOTTDeployment()) {
                pictureMap = getPictureFromAcs(userId);
            }

        } else if (srcType == PictureSourceType.ACS) {
            pictureMap = getPictureFromAcs(userId);
            if (CommonUtils.isMapNullOrEmpty(pictureMap)) {
                pictureMap = getPictureFromDir(userId);
            }
        }

        LOGGER.logBuilderFine(" PictureMap is ", pictureMap);
        return pictureMap;
    }

    /**
     * Looks up the user's picture metadata stored for the directory source.
     *
     * @param userId
     * @return pictureMap
     */
    private Map<String, UserPicture> getPictureFromDir(final String userId) {
        Map<String, UserPicture> pictureMap = null;
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userId);

        pictureMap = getUserPictureMapBySource(userIdList, PictureSourceType.DIRECTORY.toString());
        if (CommonUtils.isMapNullOrEmpty(pictureMap)) {
            LOGGER.logBuilderFiner("No picture in Directory  checking ACS ");
        }
        return pictureMap;
    }

    /**
     * Looks up the user's picture metadata stored for the ACS source.
     *
     * @param userId
     * @return pictureMap
     */
    private Map<String, UserPicture> getPictureFromAcs(final String userId) {
        Map<String, UserPicture> pictureMap = null;
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userId);
        pictureMap = getUserPictureMapBySource(userIdList, PictureSourceType.ACS.toString());
        if (CommonUtils.isMapNullOrEmpty(pictureMap)) {
            LOGGER.logBuilderFiner("No picture in ACS and Directory ");
        }
        return pictureMap;
    }

    /**
     * Sets the picture URL property in user entity in DB.
     *
     * @param userEmailOrUUID
     *            the user email to set PictureURL for.
     * @param isAcsPictureExists
     *            true to set the picture url if it is not yet set - otherwise the picture url is cleared.
     * @param checkInDirectoryBeforeDeletion
     *            if set to true, then the picture url is cleared only if no directory picture is stored for the user
     * @throws CEException
     */
    @Override
    public void updatePictureUrlForUser(final String userEmailOrUUID, final boolean isAcsPictureExists, final boolean checkInDirectoryBeforeDeletion)
            throws CEException {
        // Starts as the email and may be replaced by the user's UUID below, so the picture URL is
        // built from the UUID whenever one is known.
        String userEmail = userEmailOrUUID;

        // An unknown user is logged and the method returns without saving anything.
        User user = userDAO.findUserByEmailAddresses(userEmail);
        if (user == null) {
            LOGGER.logBuilderWarn("Trying to delete picture for non-existing user with email:", userEmailOrUUID);
            return;
        }
        // With no ACS picture, the URL is either cleared at once or cleared only when the store
        // holds no directory picture. Either way the user is saved at the end, even if nothing
        // changed.
        if (!isAcsPictureExists) {
            if (checkInDirectoryBeforeDeletion) {
                checkPictureInLdap(userEmail, user);
            } else {
                user.setPhotoURL("");
            }
        } else {
            // An existing non-empty URL is kept, and the method returns without saving.
            if (StringUtils.isNotEmpty(user.getPhotoURL()))
                return;
            try {
                HandleStore handleStore = (HandleStore) AcsContext.getApplicationContext().getBean("handleStoreDAO");
                // The UUID is looked up in the cache first and then in the handle store. A UUID
                // found there is cached under the lower-cased email, so the next lookup for that
                // email skips the store.
                String uuid = EmailToUUIDCache.getInstance().findEntryInCache(userEmail);
                LOGGER.logBuilderWarn("Finding the UUID ", uuid);
                if (uuid == null) {
                    uuid = handleStore.findUUIDForEmail(userEmail);
                }
                if (uuid != null) {
                    EmailToUUIDCache.getInstance().addEntriesToCache(
                            Collections.singletonMap(userEmail.toLowerCase(Locale.getDefault()), uuid));
                    userEmail = uuid;
                }

                user.setPhotoURL(LdapUtils.getPictureUrl(userEmail));
            } catch (CommonDataStoreException e) {
                throw new CEException(Error_CE.ERROR_CE_3000009, e);
            }
        }

        userDAO.saveUser(user, false);
    }

    /**
     * Clears the user's picture url if no directory picture is stored for the user.
     *
     * @param userEmail
     * @param user
     */
    private void checkPictureInLdap(final String userEmail, final User user) {
        // The URL is cleared only when the lookup succeeds and returns an empty map; a null result
        // from a store error leaves it as is. The email is passed as given, without lower-casing.
        Map<String, UserPicture> userPictures = getUserPictureMapBySource(Collections.singletonList(userEmail),
                PictureSourceType.DIRECTORY.toString());
        if (userPictures != null && userPictures.isEmpty()) {
            user.setPhotoURL("");
        }
    }

    @Override
    public byte[] searchPictureInDirectory(final String userEmail) throws CEException {
        LOGGER.logBuilderFinest("Searching picture in directory for user ", userEmail);

        try {
            DirectoryInfraProvider dirInfra = DirectoryInfraProvider.getInstance();
            Map<String, DirectoryService> dirServiceMap = dirInfra.getDirectoryServiceMap();
            // Directories are tried in the sorted configuration order, and the first one that
            // yields a picture value ends the search.
            List<ServerConfigParams> serverConfigParams = dirInfra.getSortedServerConfigurations();
            DirectoryService directoryService;

            for (ServerConfigParams configParam : serverConfigParams) {
                String serverId = configParam.getServerId();
                LOGGER.logBuilderFinest("directoryId: ", serverId);

                if (!CommonUtils.isStringNullOrEmpty(serverId)) {
                    directoryService = dirServiceMap.get(serverId);
                    if (directoryService != null) {
                        // Maps the logical names "EmailAddress" and "PictureURL" to this
                        // directory's attribute names. The search below requests every mapped
                        // attribute and at most one entry.
                        Map<String, String> attributesMap = dirInfra.getResultAttributesMapForADirectory(serverId);

                        String emailAttribute = attributesMap.get("EmailAddress");
                        String pictureAttribute = attributesMap.get("PictureURL");

                        // The email is escaped for use in an LDAP filter before being placed into
                        // a simple "attribute=value" filter.
                        String filter = DirectoryUtils.buildSimpleFilter(emailAttribute, "=",
                                DirectoryUtils.addEscapeForLDAPFilter(userEmail, true));
                        DirectoryResults results = directoryService.search(filter, null,
                                attributesMap.values().toArray(new String[0]), 1);

                        if (results == null || results.size() == 0) {
                            LOGGER.logBuilderFinest("User ", userEmail, " not found on directory ", serverId);
                            continue;
                        }

                        // Only the first matching entry is examined.
                        ResultObject object = results.iterator().next();
                        List<?> pictureAttrValue = object.getAttributeValues(pictureAttribute);
                        if (CommonUtils.isCollectionNullOrEmpty(pictureAttrValue)) {
                            LOGGER.logBuilderFinest("Picture not found in Directory ", serverId);
                            continue;
                        }

                        LOGGER.logBuilderFinest("Picture found in directory ", serverId);
                        // Returns as soon as a directory has a picture value, even if that value
                        // is not binary and getPictureObject yields null; later directories are
                        // then never queried.
                        return getPictureObject(pictureAttrValue);
                    } else {
                        LOGGER.logBuilderFinest("Directory service not found for directory ID: ", serverId);
                    }
                } else {
                    LOGGER.logBuilderFinest("Directory id is null, continue with next directory.");
                }
            }
        } catch (IOException | NamingException e) {
            // An IOException or NamingException from any directory stops the whole search and is
            // rethrown as CEException.
            LOGGER.logException(e, "Failed to search picture in LDAP for user ", userEmail, e);
            throw new CEException(Error_CE.ERROR_CE_3000009, "Failed to search picture in LDAP for user " + userEmail, e);
        }
        // Reached when no directory has the user or a picture attribute value.
        return null;
    }

    /**
     * Returns the first attribute value if it holds binary picture data, otherwise null.
     */
    private byte[] getPictureObject(final List<?> pictureAttrValue) {
        // Only the first value is used; a non-binary value, such as a string, gives null.
        Object pictureVal = pictureAttrValue.get(0);
        if (pictureVal != null && pictureVal instanceof byte[]) {
            return (byte[]) pictureVal;
        }

        return null;
    }

    @Override
    public void saveUserPictureData(final String userEmail, final byte[] pictureValue) throws CEException {
        try {

            // A null or zero-length picture is ignored without error.
            if (pictureValue != null && pictureValue.length > 0) {
                LDAPUserDetails ldapUserDetails = new LDAPUserDetails();
                // The email is lower-cased, matching the lower-cased keys that the lookups in this
                // class use, and the picture is saved under the DIRECTORY source.
                ldapUserDetails.setUserMailId(userEmail.toLowerCase(Locale.getDefault()));
                ldapUserDetails.setPictureData(pictureValue);
                pictureSaver.savePictureData(ldapUserDetails, "DIRECTORY", true);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save picture in database for user ", userEmail, e);
            throw new CEException(Error_CE.ERROR_CE_3000009, "Failed to save picture in database for user " + userEmail, e);
        }
    }

    @Override
public void deleteAllCustomPictures() {
    // Removes the stored ACS-source pictures for every user; users' photo URLs are not changed
    // here.
    pictureMetaDataStore.deleteAllPicturesBySource(PictureSourceType.ACS.toString());
    }
}
