/*
 * Keeps the recorded members of each auto-assigned LDAP group in step with the group's directory
 * membership, and stages the new members who are not licensed yet. processAutoAssignGroup reads
 * the first company, its groups and the members already recorded for them. For each group it
 * queries the directory and builds a key for each member. Members it has not seen before are
 * staged (unless already licensed) and saved, and recorded users missing from the directory are
 * deleted. stagingUser builds the staged record from the member's directory attributes and the
 * group's licences, language and time zone, and value resolves one attribute through the
 * directory's label-to-attribute map.
 */
package com.jaltatia.acs.services.zangcfg.core;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.common.UUIDUtils;
import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLanguage;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesGroupUser;
import com.jaltatia.acs.datalayer.common.SpacesPhoneData;
import com.jaltatia.acs.datalayer.common.SpacesStagingLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.dao.SpacesAutoAssignGroupDAO;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.common.LdapUserData;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Automatic Spaces licences for the members of the registered LDAP groups. Each pass compares the
 * members a group has in its directory with the members recorded for it: a new member who holds no
 * Spaces licence yet is staged, with the group's licences, language and time zone, in the batch of
 * this pass, and recorded; a member who left the group is no longer recorded.
 */
public class AutoAssignGroupSpaces {

    private static final Logger LOGGER = LoggerManager.getLogger(AutoAssignGroupSpaces.class.getName());

    /**
     * Used both as a requested label and as the key that finds the directory's own e-mail
     * attribute name for each server.
     */
    private static final String EMAIL_LABEL = "EmailAddress";

    /** The attribute labels read from a member's directory entry. */
    private static final Map<String, String> MEMBER_LABELS = new LinkedHashMap<>();

    static {
        // Each label is mapped to itself, and the LinkedHashMap keeps them in this order when
        // passed to getDirectoryLdapGroupUsers.
        for (String label : new String[] { EMAIL_LABEL, "Givenname", "Surname", "Displayname", "BusinessPhone",
                "MobilePhone" }) {
            MEMBER_LABELS.put(label, label);
        }
    }

    /**
     * Runs one pass for the first company only; any directory, data store or I/O failure is logged
     * and rethrown as CEException Error_CE_9001, and changes already made for earlier groups stay.
     */
    public void processAutoAssignGroup() throws CEException {
        ZangConfigDAO zangConfigDAO = SpacesCfgServiceContext.getZangConfigDAO();
        String companyId = zangConfigDAO.getFirstCompanyID();
        // With no company or no registered groups the pass ends without touching the directory.
        if (companyId == null) {
            return;
        }
        SpacesAutoAssignGroupDAO groupDAO = (SpacesAutoAssignGroupDAO) AcsContext.getBean("spacesAutoAssignGroupDAO");
        List<SpacesAutoAssignLDAPGrpLicenseInfo> groups = groupDAO.getAutoAssignLdapGroupsLicense(companyId);
        if (CommonUtils.isCollectionNullOrEmpty(groups)) {
            return;
        }
        // Keys are e-mail addresses of users who already hold a Spaces licence; the check below
        // uses the address exactly as the directory returns it.
        Map<String, String> licensedUsers = zangConfigDAO.spacesUserEmailToIdMap(companyId);
        // Snapshot of every group/server/e-mail key recorded before this pass, taken once for all
        // groups.
        Set<String> recorded = new HashSet<>();
        for (SpacesGroupUser user : groupDAO.getLdapGrpAllUsers(companyId)) {
            recorded.add(key(user.getLdapGroupdDn(), user.getLdapServerId(), user.getEmailAddress()));
        }
        // A single batch id is shared by every user staged in this pass.
        long batchId = UUIDUtils.getUUID();
        DirectoryInfraProvider infra = DirectoryInfraProvider.getInstance();
        try {
            for (SpacesAutoAssignLDAPGrpLicenseInfo group : groups) {
                String groupDn = group.getLdapGrpdn();
                String serverId = group.getLdapServerId();
                // If the directory has no attribute mapped to the e-mail label, every member is
                // skipped, memberKeys stays empty and the removal loop below drops every user
                // recorded for this group.
                String emailAttribute = infra.getResultAttributesMapForADirectory(serverId).get(EMAIL_LABEL);
                String directoryName = infra.getServerDirNameForId(serverId);
                // The result is keyed by directory name, falling back to the server id when the
                // server has no name; a missing entry yields no members.
                List<LdapUserData> members = SpacesCfgServiceContext.getDirectoryProvider()
                        .getDirectoryLdapGroupUsers(groupDn, 0, MEMBER_LABELS)
                        .getOrDefault(directoryName == null ? serverId : directoryName, Collections.emptyList());
                Set<String> memberKeys = new HashSet<>();
                for (LdapUserData member : members) {
                    String email = emailAttribute == null ? null : member.getAttributes().get(emailAttribute);
                    if (CommonUtils.isStringNullOrEmpty(email)) {
                        continue;
                    }
                    // Every member with an address counts as present, whether or not it was
                    // recorded before.
                    String memberKey = key(groupDn, serverId, email);
                    memberKeys.add(memberKey);
                    if (recorded.contains(memberKey)) {
                        continue;
                    }
                    // Already licensed members are recorded but not staged again.
                    if (!licensedUsers.containsKey(email)) {
                        zangConfigDAO.saveUsersInfoToStaging(stagingUser(batchId, companyId, email, member, group));
                    }
                    groupDAO.saveUser(new SpacesGroupUser(companyId, groupDn, serverId, email));
                }
                // Re-reads the company's recorded users, so users saved above are seen too; only
                // those of this group and server whose key the directory no longer lists are
                // deleted. Example: recorded a@x and b@x, directory now lists A@x and c@x: A@x
                // matches a@x, c@x is staged and saved, b@x is deleted.
                for (SpacesGroupUser user : groupDAO.getLdapGrpAllUsers(companyId)) {
                    if (groupDn.equals(user.getLdapGroupdDn()) && serverId.equals(user.getLdapServerId())
                            && !memberKeys.contains(key(groupDn, serverId, user.getEmailAddress()))) {
                        groupDAO.deleteUser(companyId, groupDn, user.getEmailAddress(), serverId);
                    }
                }
            }
        } catch (DirectoryException | CommonDataStoreException | IOException e) {
            LOGGER.logException(e, "Auto assignment of the LDAP group users failed: ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Auto assignment of the LDAP group users failed", e);
        }
    }

    /**
     * Lower-cases the address so case differences do not split one member, and maps a null address
     * to an empty one; key("cn=g", "s1", "Ann@X") gives "cn=g\ns1\nann@x". The newline separates
     * the parts.
     */
    private static String key(String groupDn, String serverId, String email) {
        return groupDn + '\n' + serverId + '\n' + (email == null ? "" : email.toLowerCase());
    }

    /**
     * Builds the staged user with status STATUS_TO_BE_PROCESSED, the current time as timestamp and
     * the batch id of the pass.
     */
    private static SpacesStagingUsersInfo stagingUser(long batchId, String companyId, String email, LdapUserData member,
            SpacesAutoAssignLDAPGrpLicenseInfo group) throws IOException {
        Map<String, String> infraAttributes = DirectoryInfraProvider.getInstance()
                .getResultAttributesMapForADirectory(group.getLdapServerId());
        List<SpacesPhoneData> phones = new ArrayList<>();
        // Business phone is tried before mobile, and the first number found is primary; with only
        // a mobile number, the mobile one is primary.
        for (String label : new String[] { "BusinessPhone", "MobilePhone" }) {
            String attribute = infraAttributes.get(label);
            String number = attribute == null ? null : member.getAttributes().get(attribute);
            if (!CommonUtils.isStringNullOrEmpty(number)) {
                SpacesPhoneData phone = new SpacesPhoneData();
                phone.setType(LDAPConstants.phoneTypeMap.get(label));
                phone.setPhoneNumber(number);
                phone.setPrimary(phones.isEmpty());
                phones.add(phone);
            }
        }
        List<SpacesAutoAssignLanguage> languages = group.getLanguages();
        // Only the group's first language is staged, or null when it has none.
        String language = CommonUtils.isCollectionNullOrEmpty(languages) ? null : languages.get(0).getLanguageCode();
        SpacesStagingUsersInfo user = new SpacesStagingUsersInfo(batchId, email, companyId,
                value(member, infraAttributes, "Givenname"), value(member, infraAttributes, "Surname"),
                value(member, infraAttributes, "Displayname"), PojoMapper.toJson(phones, false), language,
                group.getTimezone(), group.getLdapGrpdn(), SpacesConstants.STATUS_TO_BE_PROCESSED,
                System.currentTimeMillis(), group.getLdapServerId());
        List<SpacesStagingLicenseInfo> licences = new ArrayList<>();
        // Each licence of the group becomes one staged licence with its product type, service type
        // and expiration.
        for (SpacesAutoAssignLicenseInfo licence : group.getLdapGrpLicenseInfo()) {
            licences.add(new SpacesStagingLicenseInfo(licence.getProductType(), licence.getServiceType(),
                    licence.getExpiration()));
        }
        user.setStagingLicenseInfo(licences);
        user.setStatusMessage("");
        return user;
    }

    /**
     * Returns null when the directory maps no attribute to the label or the member lacks it.
     */
    private static String value(LdapUserData member, Map<String, String> infraAttributes, String label) {
        String attribute = infraAttributes.get(label);
        return attribute == null ? null : member.getAttributes().get(attribute);
    }
}
