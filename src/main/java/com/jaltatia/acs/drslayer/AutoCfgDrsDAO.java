package com.jaltatia.acs.drslayer;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.directoryconnection.LDAPConnector;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.drs.common.SMGRHomeLocation;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.drs.dao.util.CommAddrHandleType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.jaltatia.cas.usersync.UserSyncClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the System Manager data that the auto-configuration service hands to devices. The SMGR
 * user settings are the rows of public.aads_user_settings_data that the DRS replication keeps in
 * the local PostgreSQL database (one row per user handle); the link between a directory user and
 * the SMGR user (SMGR login name, e-mail address) comes from the directory through the user sync
 * client.
 * <p>
 * Every lookup by login name and e-mail returns a map keyed by the lower-cased SMGR login name, so
 * that several matching users stay apart.
 */
public class AutoCfgDrsDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgDrsDAO.class.getName());

    private static final String SIP_HANDLE_TYPE = "sip";
    private static final String ENABLED = "1";
    private static final String DISABLED = "0";

    private static final String USER_SETTINGS_QUERY = "SELECT loginname, handle, handletype, "
            + "domainname, credential, esm_fqdnoripaddr, ps_fqdnoripaddr, sipserver, sipport, sipsecure, "
            + "sip_controller_list, location FROM public.aads_user_settings_data "
            + "WHERE isdeleted = false AND (lower(loginname) = lower(?) OR lower(handle) = lower(?)) "
            + "ORDER BY loginname";

    private static final String HOME_LOCATIONS_QUERY = "SELECT DISTINCT location FROM public.aads_user_settings_data "
            + "WHERE isdeleted = false AND location IS NOT NULL ORDER BY location";

    private static final String MAIL_BY_SIP_EXTENSION_QUERY = "SELECT handle FROM public.aads_user_settings_data "
            + "WHERE isdeleted = false AND lower(handletype) = 'smtp' AND loginname IN (SELECT loginname "
            + "FROM public.aads_user_settings_data WHERE isdeleted = false AND lower(handletype) = 'sip' AND split_part(handle, '@', 1) = ?) "
            + "ORDER BY loginname LIMIT 1";

    private final DrsStorageInMemory storage;

    public AutoCfgDrsDAO(DrsStorageInMemory storage) {
        this.storage = storage;
    }

    /**
     * SMGR login name (SMGRLoginname) and e-mail address (EmailAddress) of a directory user. An
     * unknown user gives an empty map.
     */
    public Map<String, String> findSmgrLoginNameAndEmail(String ldapUserName) throws DataStoreException {
        try {
            return getUserSyncClient().findSmgrLoginNameAndEmail(ldapUserName);
        } catch (CommonDataStoreException e) {
            throw new DataStoreException("Cannot reach the directory to find the user " + ldapUserName, e);
        }
    }

    public String searchMailByUid(String uid) throws CEException {
        try {
            return getUserSyncClient().searchMailByUid(uid);
        } catch (DataStoreException | DirectoryException | CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot find the e-mail address of the user ", uid, e);
            throw new CEException(Error_CE.Error_CE_9001, "Cannot find the e-mail address of the user " + uid, e);
        }
    }

    public String searchUidByMail(String mail) throws CEException {
        try {
            return getUserSyncClient().searchUidByMail(mail);
        } catch (DataStoreException | DirectoryException | CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot find the user with the e-mail address ", mail, e);
            throw new CEException(Error_CE.Error_CE_9001, "Cannot find the user with the e-mail address " + mail, e);
        }
    }

    /**
     * Directory user of the SMGR user owning the SIP extension, found through the user's e-mail
     * handle. Null when no such user exists.
     */
    public String searchUidBySipExtension(String sipExtension) throws CEException {
        String mail = null;
        try {
            Connection connection = getConnection();
            try (PreparedStatement statement = connection.prepareStatement(MAIL_BY_SIP_EXTENSION_QUERY)) {
                statement.setString(1, sipExtension);
                try (ResultSet rs = statement.executeQuery()) {
                    if (rs.next()) {
                        mail = rs.getString("handle");
                    }
                }
            } finally {
                ConnectionPoolImpl.getInstance().releaseConnection(connection);
            }
        } catch (SQLException | CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot find the user of the SIP extension ", sipExtension, e);
            throw new CEException(Error_CE.Error_CE_9001, "Cannot find the user of the SIP extension " + sipExtension, e);
        }
        return mail == null ? null : searchUidByMail(mail);
    }

    /**
     * The SMGR home locations known to the DRS store, as last loaded by the sync audit. They are
     * read from the store on the first call when the audit has not run yet.
     */
    public List<String> getSMGRHomeLocations() throws CommonDataStoreException {
        List<String> locations = storage.getHomeLocations();
        if (locations == null) {
            storage.setHomeLocations(loadSMGRHomeLocations());
            locations = storage.getHomeLocations();
        }
        return locations;
    }

    /**
     * Reads the distinct home locations of the SMGR users from the DRS store.
     */
    public List<String> loadSMGRHomeLocations() throws CommonDataStoreException {
        Connection connection = getConnection();
        try (PreparedStatement statement = connection.prepareStatement(HOME_LOCATIONS_QUERY);
             ResultSet rs = statement.executeQuery()) {
            List<String> locations = new ArrayList<>();
            while (rs.next()) {
                locations.add(rs.getString("location"));
            }
            return locations;
        } catch (SQLException e) {
            throw new CommonDataStoreException("Cannot read the SMGR home locations", e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }

    public Map<String, SMGRHomeLocation> getUserSMGRHomeLocation(String loginName, String email)
            throws CommonDataStoreException {
        Map<String, SMGRHomeLocation> result = new HashMap<>();
        for (Map<String, String> row : readUserRows(loginName, email)) {
            if (!CommonUtils.isStringNullOrEmpty(row.get("location"))) {
                result.putIfAbsent(row.get("loginname").toLowerCase(), new SMGRHomeLocation(row.get("location")));
            }
        }
        return result;
    }

    /**
     * SIP controller list and the first SIP proxy (server, port, TLS flag) of the user's ASM.
     */
    public Map<String, Map<String, String>> getSipControllerList(String loginName, String email)
            throws CommonDataStoreException {
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        for (Map<String, String> row : readUserRows(loginName, email)) {
            if (!CommonUtils.isStringNullOrEmpty(row.get("sip_controller_list"))) {
                result.computeIfAbsent(row.get("loginname").toLowerCase(), k -> sipProxies(row));
            }
        }
        return result;
    }

    /**
     * ESM (AMM) server of the user. Nothing is returned when automatic AMM lookup is off.
     */
    public Map<String, Map<String, String>> getAMMDetails(String loginName, String email, boolean isAutoAMMLookupEnabled)
            throws CommonDataStoreException {
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        if (!isAutoAMMLookupEnabled) {
            return result;
        }
        for (Map<String, String> row : readUserRows(loginName, email)) {
            if (!CommonUtils.isStringNullOrEmpty(row.get("esm_fqdnoripaddr"))) {
                Map<String, String> details = new HashMap<>();
                details.put("ESMSRVRADDRESS", row.get("esm_fqdnoripaddr"));
                result.putIfAbsent(row.get("loginname").toLowerCase(), details);
            }
        }
        return result;
    }

    public Map<String, Map<String, String>> getPresenceServerDetails(String loginName, String email)
            throws CommonDataStoreException {
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        for (Map<String, String> row : readUserRows(loginName, email)) {
            result.computeIfAbsent(row.get("loginname").toLowerCase(), k -> presence(row));
        }
        return result;
    }

    /**
     * SIP handle, domain and HA1 of the user. Only handles of the given handle type (SIP when none
     * is given) and, when given, of the given number of digits in the user part are taken.
     */
    public Map<String, Map<String, String>> getSIPDetails(String loginName, String email, CommAddrHandleType type,
            Integer handleLength) throws CommonDataStoreException {
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        for (Map<String, String> row : readUserRows(loginName, email)) {
            if (isMatchingSipHandle(row, type, handleLength)) {
                result.putIfAbsent(row.get("loginname").toLowerCase(), sipDetails(row));
            }
        }
        return result;
    }

    /**
     * Every SMGR setting of the user in one map: SIP proxies, SIP handle, ESM server (when ESM
     * multisite and automatic AMM lookup are on) and presence server. The inner maps are mutable.
     */
    public Map<String, Map<String, String>> getAllUsersSMGRSettings(String loginName, String email,
            CommAddrHandleType type, Integer handleLength, boolean isEsmMultisiteEnabled, boolean isAutoAMMLookupEnabled)
            throws CommonDataStoreException {
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        for (Map<String, String> row : readUserRows(loginName, email)) {
            Map<String, String> settings = result.computeIfAbsent(row.get("loginname").toLowerCase(), k -> new HashMap<>());
            if (!CommonUtils.isStringNullOrEmpty(row.get("sip_controller_list"))) {
                sipProxies(row).forEach(settings::putIfAbsent);
            }
            if (type != null && isMatchingSipHandle(row, type, handleLength)) {
                sipDetails(row).forEach(settings::putIfAbsent);
            }
            if (isEsmMultisiteEnabled && isAutoAMMLookupEnabled && !CommonUtils.isStringNullOrEmpty(row.get("esm_fqdnoripaddr"))) {
                settings.putIfAbsent("ESMSRVRADDRESS", row.get("esm_fqdnoripaddr"));
            }
            presence(row).forEach(settings::putIfAbsent);
        }
        return result;
    }

    private static boolean isMatchingSipHandle(Map<String, String> row, CommAddrHandleType type, Integer handleLength) {
        String handleType = type == null ? SIP_HANDLE_TYPE : type.getType();
        if (!handleType.equalsIgnoreCase(row.get("handletype"))) {
            return false;
        }
        String handle = row.get("handle");
        String userPart = handle == null ? "" : handle.split("@")[0];
        return handleLength == null || userPart.length() == handleLength;
    }

    private static Map<String, String> sipProxies(Map<String, String> row) {
        Map<String, String> details = new HashMap<>();
        details.put("SIP_CONTROLLER_LIST", row.get("sip_controller_list"));
        details.put("SIPPROXYSRVR", row.get("sipserver"));
        details.put("SIPPORT", row.get("sipport"));
        // PostgreSQL gives a boolean column as "t" or "f".
        String sipSecure = row.get("sipsecure");
        details.put("SIPSECURE", "t".equalsIgnoreCase(sipSecure) || "true".equalsIgnoreCase(sipSecure) ? ENABLED : DISABLED);
        return details;
    }

    private static Map<String, String> sipDetails(Map<String, String> row) {
        Map<String, String> details = new HashMap<>();
        details.put("SIPENABLED", ENABLED);
        details.put("SIPDOMAIN", row.get("domainname"));
        details.put("SIPUSERNAME", row.get("handle") == null ? null : row.get("handle").split("@")[0]);
        details.put("SIPHA1", row.get("credential"));
        return details;
    }

    private static Map<String, String> presence(Map<String, String> row) {
        Map<String, String> details = new HashMap<>();
        String presenceServer = row.get("ps_fqdnoripaddr");
        details.put("PRESENCE_SERVER", presenceServer == null ? "" : presenceServer);
        details.put("ENABLE_PRESENCE", CommonUtils.isStringNullOrEmpty(presenceServer) ? DISABLED : ENABLED);
        return details;
    }

    private List<Map<String, String>> readUserRows(String loginName, String email) throws CommonDataStoreException {
        List<Map<String, String>> rows = new ArrayList<>();
        if (CommonUtils.areStringsNullOrEmpty(loginName, email)) {
            return rows;
        }
        Connection connection = getConnection();
        try (PreparedStatement statement = connection.prepareStatement(USER_SETTINGS_QUERY)) {
            statement.setString(1, loginName);
            statement.setString(2, email);
            try (ResultSet rs = statement.executeQuery()) {
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Map<String, String> row = new HashMap<>();
                    for (int i = 1; i <= columns; i++) {
                        row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getString(i));
                    }
                    rows.add(row);
                }
            }
            LOGGER.logBuilderFinest("SMGR settings rows for ", loginName, "/", email, ": ", rows.size());
            return rows;
        } catch (SQLException e) {
            throw new CommonDataStoreException("Cannot read the SMGR settings of the user " + loginName, e);
        } finally {
            ConnectionPoolImpl.getInstance().releaseConnection(connection);
        }
    }

    private Connection getConnection() throws CommonDataStoreException {
        try {
            return ConnectionPoolImpl.getInstance().getConnection();
        } catch (SQLException e) {
            throw new CommonDataStoreException("Cannot connect to the DRS data store", e);
        }
    }

    private UserSyncClient getUserSyncClient() throws CommonDataStoreException {
        return ((LDAPConnector) AcsContext.getBean("ldapConnector")).getUserSyncClient();
    }
}
