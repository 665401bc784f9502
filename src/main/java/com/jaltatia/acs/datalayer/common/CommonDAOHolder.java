/*
 * Bundles nine data-access objects into one holder, so code that needs several of them can be
 * handed a single object. They cover persons, users, person photos, contacts, contact groups,
 * contact versions, contact group versions, handles and phone numbers. Each is set once through
 * the constructor and only read back through its getter. Nothing here checks the arguments for
 * null.
 */
package com.jaltatia.acs.datalayer.common;

import com.jaltatia.acs.datalayer.dao.ContactGroupDAO;
import com.jaltatia.acs.datalayer.dao.ContactGroupVersionDAO;
import com.jaltatia.acs.datalayer.dao.ContactVersionDAO;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.PersonPhotoDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;

public class CommonDAOHolder {

	private final PersonDAO personDAO;
	private final UserDAO userDAO;
	private final PersonPhotoDAO personPhotoDAO;
	private final ContactDAO contactDAO;
	private final ContactGroupDAO contactGroupDAO;
	private final ContactVersionDAO contactVersionDAO;
	/**
	 * HandleStore and PhoneNumberStore come from a separate phone number package, while the rest
	 * come from the data layer's dao packages.
	 */
	private final HandleStore handleStoreDAO;
	private final PhoneNumberStore phoneNumberDAO;
	/**
	 * Named without the DAO suffix, but getContactGroupVersionDAO returns it.
	 */
	private final ContactGroupVersionDAO contactGroupVersion;
	public CommonDAOHolder(PersonDAO personDAO, UserDAO userDAO, PersonPhotoDAO personPhotoDAO, ContactDAO contactDAO, ContactGroupDAO contactGroupDAO, ContactVersionDAO contactVersionDAO,
			HandleStore handleStoreDAO, PhoneNumberStore phoneNumberDAO, ContactGroupVersionDAO contactGroupVersion) {
		super();
		this.personDAO = personDAO;
		this.userDAO = userDAO;
		this.personPhotoDAO = personPhotoDAO;
		this.contactDAO = contactDAO;
		this.contactGroupDAO = contactGroupDAO;
		this.contactVersionDAO = contactVersionDAO;
		this.handleStoreDAO = handleStoreDAO;
		this.phoneNumberDAO = phoneNumberDAO;
		this.contactGroupVersion = contactGroupVersion;
	}
	public PersonDAO getPersonDAO() {
		return personDAO;
	}
	public UserDAO getUserDAO() {
		return userDAO;
	}
	public PersonPhotoDAO getPersonPhotoDAO() {
		return personPhotoDAO;
	}
	public ContactDAO getContactDAO() {
		return contactDAO;
	}
	public ContactGroupDAO getContactGroupDAO() {
		return contactGroupDAO;
	}
	public ContactVersionDAO getContactVersionDAO() {
		return contactVersionDAO;
	}
	public ContactGroupVersionDAO getContactGroupVersionDAO() {
		return contactGroupVersion;
	}
	public PhoneNumberStore getPhoneNumberDAO() {
		return phoneNumberDAO;
	}
	public HandleStore getHandleStoreDAO() {
		return handleStoreDAO;
	}

}
