package com.jaltatia.acs.services.userService.core.iface;

import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.services.userService.rest.ws.message.UserDetails;
import com.jaltatia.acs.services.userService.rest.ws.message.UserPreferences;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.ConfigurationStore;

import java.security.Principal;
import java.util.Map;

/**
 * The ACS user service: finds, registers and removes ACS users, resolves the caller of a request
 * to its address and checks what it may reach.
 */
public interface UserServiceIface {

    /**
     * Hands the service the configuration it may consult.
     */
    void setUserConfiguration(ConfigurationCache configurationCache, ConfigurationStore configurationStore);

    /**
     * @return the email address of the user the principal name belongs to
     */
    String getUserAddressFromPrincipal(String principalName) throws CEException;

    String getUserAddressFromPrincipal(Principal userPrincipal) throws CEException;

    /**
     * @return directory id to the user's address, for each directory the principal name is found in
     */
    Map<String, String> getUserAddressMapFromPrincipal(String principalName) throws CEException;

    IViewSearchService.ResetParticipantIdResponse resetParticipantId(String memberId, String userId) throws CEException;

    /**
     * @return whether the principal may act on the data of the given user
     */
    boolean isUserAuthorized(String principalName, String userEmail) throws CEException;

    boolean isUserAuthorized(Principal userPrincipal, String userEmail) throws CEException;

    UserDetails getUserDetails(String email, String memberId, boolean isDetailed) throws CEException;

    UserDetails getUserDetails(String emailAddress, String memberId, boolean isDetailed, String iViewUserId)
            throws CEException;

    void addUserPreferences(String userEmail, UserPreferences preferences) throws CEException;

    void updateIViewSettings(String memberId, String email, UserPreferences userPreferences, String iViewUserId)
            throws CEException;

    User findUserBasedOnEmailAddress(String userEmail) throws CEException;

    /**
     * Registers the user as ACS user, or updates it when already known.
     */
    User addUser(String userEmail) throws CEException;

    User addUser(String userEmail, String dirId) throws CEException;

    void deleteUser(String userEmail, String keyspace) throws CEException;

    /**
     * Sends the user's contacts to its Session Manager.
     */
    void syncUserContactsWithPPM(long userID);
}
