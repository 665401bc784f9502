package com.jaltatia.acs.services.drs.core;

import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.enums.NotificationSource;
import com.jaltatia.acs.enums.PPMSyncSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.cas.drs.common.AADSContactData;
import com.jaltatia.cas.drs.common.UpdatedContactData;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Keeps AADS users in step with their System Manager profile (PPM): copies the session manager (SM)
 * and communication manager (CM) addresses of the users from the replicated System Manager data to the
 * AADS users, and passes contact changes made by the system on to the user's contact notifications.
 * Registered as the Spring bean ppmDrsSyncService.
 */
public class PPMDrsSyncService {

    private static final Logger LOGGER = LoggerManager.getLogger(PPMDrsSyncService.class.getName());
    /**
     * Session manager addresses of the user's community, in priority order.
     */
    private static final String SM_ADDRESS_QUERY = "SELECT usr.loginname, se.fqdnoripaddr FROM public.csuser usr "
            + "JOIN public.cscommprofile cp ON cp.cscommprofilesetid = usr.defaultcommprofilesetid "
            + "JOIN public.asmcommprofile asm ON asm.id = cp.id "
            + "JOIN public.asmusercommunityassign aua ON aua.asmusercommunity_id = asm.usercommunity_id "
            + "JOIN public.asminstance ai ON ai.id = aua.asminstance_id JOIN public.sipentity se ON se.id = ai.sipentity_id "
            + "WHERE usr.id = ? AND usr.isdeleted = false ORDER BY aua.priorityorder";
    /**
     * Addresses of the communication manager holding the station of the user's CM profile.
     */
    private static final String CM_ADDRESS_QUERY = "SELECT conn.ipaddress1, conn.ipaddress2 FROM public.csuser usr "
            + "JOIN public.cscommprofile cp ON cp.cscommprofilesetid = usr.defaultcommprofilesetid AND cp.commprofiletype = 'CM' "
            + "JOIN public.cmcommprofile cm ON cm.id = cp.id JOIN public.ipt_station st ON st.id = cm.station_id "
            + "JOIN public.ipt_extension ext ON ext.id = st.extension_id JOIN public.ipt_cm_conn conn ON conn.cm_id = ext.cm_id "
            + "WHERE usr.id = ?";

    private final UserDAO userDAO;
    private final ContactService contactService;

    public PPMDrsSyncService(UserDAO userDAO, ContactService contactService) {
        this.userDAO = userDAO;
        this.contactService = contactService;
    }

    /**
     * Copies the SM and CM addresses of the given AADS users from System Manager. A user already
     * synced at or after syncTime is skipped unless force is set; users with no System Manager
     * counterpart (csuser id 0) or unknown to AADS are skipped.
     */
    public void syncPpmContacts(PPMSyncSource source, List<Long> userIds, long syncTime, boolean force)
            throws CEException, CommonDataStoreException {
        LOGGER.logBuilderFine("PPM sync requested by ", source, " for users ", userIds);
        UpdatedContactData updatedContactData = new UpdatedContactData();
        Connection connection = null;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            for (Long userId : userIds) {
                User user = userDAO.get(userId);
                if (user == null || user.getCsUser() == 0L || (!force && user.getLastDrsSyncTime() >= syncTime)) {
                    LOGGER.logBuilderFine("Skipping PPM sync of user ", userId);
                    continue;
                }
                AADSContactData contactData = new AADSContactData();
                contactData.setCsUserId(user.getCsUser());
                String loginName = readSmAddresses(connection, contactData);
                if (loginName == null) {
                    LOGGER.logBuilderFine("No System Manager profile found for user ", userId);
                    loginName = user.getEmail();
                }
                readCmAddresses(connection, contactData);
                updatedContactData.getMapLoginNameAADSContactData().put(loginName, contactData);
            }
        } catch (SQLException e) {
            throw new CommonDataStoreException("Error reading System Manager addresses", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
        userDAO.updateSMAndCMAddress(updatedContactData);
    }

    /**
     * Fills the primary and secondary SM address; returns the System Manager login name, or null when
     * the user has no session manager profile.
     */
    private String readSmAddresses(Connection connection, AADSContactData contactData) throws SQLException {
        String loginName = null;
        try (PreparedStatement stmt = connection.prepareStatement(SM_ADDRESS_QUERY)) {
            stmt.setLong(1, contactData.getCsUserId());
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    loginName = rs.getString("loginname");
                    contactData.setPrimarySMAddress(rs.getString("fqdnoripaddr"));
                }
                if (rs.next()) {
                    contactData.setSecondarySMAddress(rs.getString("fqdnoripaddr"));
                }
            }
        }
        return loginName;
    }

    private void readCmAddresses(Connection connection, AADSContactData contactData) throws SQLException {
        try (PreparedStatement stmt = connection.prepareStatement(CM_ADDRESS_QUERY)) {
            stmt.setLong(1, contactData.getCsUserId());
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    contactData.setPrimaryCMAddress(rs.getString("ipaddress1"));
                    contactData.setSecondaryCMAddress(rs.getString("ipaddress2"));
                }
            }
        }
    }

    /**
     * Records the change of the user's contact and notifies the user's subscribers of it.
     */
    public void notify(String userEmail, Contact contact, NotificationSource source, ContactNotificationAction action)
            throws CEException {
        contactService.recordAndNotifyUpdate(userEmail, contact, source, action, null);
    }
}
