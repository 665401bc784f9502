/*
 * Declares the contract for the user picture service: scaling image bytes to a requested size,
 * fetching user pictures and their etags, saving and deleting pictures, toggling photo upload and
 * reporting the picture source type. Pictures move in and out as byte arrays keyed by a unique
 * user ID, and failures surface as PictureServiceException or CEException. The interface holds no
 * state of its own; the cache cleared by resetSourceTypeCache and selected by the cachedValue flag
 * of getFirstSourceType belongs to the implementation.
 */
package com.jaltatia.acs.services.picture.core;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.picture.core.exceptions.PictureServiceException;
import com.jaltatia.cas.directory.domain.UserPicture;

import java.util.List;
import java.util.Map;

public interface PictureService {
    public static final String PICTURE_SVC = "pictureService";

    public byte[] scaleImage(byte[] data, int scale, int reqFormat);

    public int getScaleFactor(String scale);

    public Map<String, UserPicture> getUserPictureMapBySource(List<String> uids, String customDataSource);

    public String getUserPictureEtag(String uniqID);

    public byte[] getUserPicture(String uniqID) throws PictureServiceException;

    public byte[] getPictureBytes(Map<String, UserPicture> userPicMap, String uniqID) throws PictureServiceException;

    public void savePhotoUploadEnabled(boolean enabled) throws CEException;

    public void resetSourceTypeCache();

    public PictureSourceType getFirstSourceType();

    public boolean isPhotoUploadEnabled();

    public PictureSourceType getFirstSourceType(boolean cachedValue);

    public void deleteUserPicture(String userid, String pictURL) throws PictureServiceException;

    public void updatePictureUrlForUser(String userId, boolean isInitial, boolean deleteflag) throws CEException;

    public byte[] searchPictureInDirectory(String url) throws CEException;

    public void saveUserPictureData(String uniqID, byte[] data) throws CEException;

    public void deleteAllCustomPictures();
}
