/*
 * Storage contract for person pictures: user pictures looked up by a list of user IDs, optionally
 * filtered by source; per-contact pictures by user and contact ID; saving, deleting and source
 * ranking; and token-paged scans of person IDs.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.domain.PersonPhoto;
import com.jaltatia.acs.domain.UserContactPicture;
import com.jaltatia.acs.domain.UserPicture;
import com.jaltatia.acs.exceptions.CEException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface PersonPhotoDAO {
            
	public Map<String, UserPicture> findUserPicturesByUserId(List<String> userId) throws CEException;

	public Map<String, UserPicture> findUserPicturesByUserIdAndSource(List<String> userId, String source) throws CEException;

	/**
	 * The only method here that declares no checked exception.
	 */
	public String getTopRankedPictureSrcName();

	public void save(PersonPhoto personPhoto) throws CEException;

	public void saveContact(PersonPhoto personPhoto, String contactId) throws CEException;
	
	public Map<String, UserContactPicture> findUserContactPictureByUserContactId(String userId, String contactId) throws CEException;

	public Map<String, UserContactPicture> findUserContactPictureByUserContactIdAndSource(String userId, String contactId, String testSource) throws CEException;

	public void delete(String picContent, String picId, String userId) throws CEException;

	public void saveUpdatePictureSrcRank(String key, int value) throws CEException;
	
	/**
	 * Same shape as PersonDAO.findAllPersonIdsUsingToken: an accumulator set, the last person ID
	 * reached and a batch size.
	 */
	public Set<Long> getAllPersonIdsUsingToken(Set<Long> entities, long lastPersonId, int batchSize) throws CEException;

}
