package com.jaltatia.acs.ivew.service.sync;

import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory search index of the iView 9.0 users, filled from the user history store on first use
 * and kept current by the synchronization with the iView server.
 */
public class IViewLuceneDaoImpl implements IViewLuceneDao {

    private static final Logger LOGGER = LoggerManager.getLogger(IViewLuceneDaoImpl.class.getName());

    private final IViewHistoryDatastoreImpl history;
    /** member id + "/" + user id -> user */
    private final Map<String, UpsUserType> users = new ConcurrentHashMap<>();
    private volatile boolean loaded;

    public IViewLuceneDaoImpl(IViewHistoryDatastoreImpl history) {
        this.history = history;
    }

    @Override
    public IViewSearchResult searchUserByMemberIdAndEmail(String memberId, String email)
            throws CommonDataStoreException {
        for (UpsUserType user : indexedUsers()) {
            if ((memberId == null || memberId.equals(user.getMemberId())) && email != null
                    && email.trim().equalsIgnoreCase(user.getEMail())) {
                return new IViewSearchResult(user.getMemberId(), user.getUserId());
            }
        }
        return null;
    }

    /**
     * The users of the organization (member) id, or of every organization for a null id, that
     * match one of the criteria's OR alternatives (each with all of its AND links); at most
     * maxResults of them.
     */
    public List<UpsUserType> searchUsers(TopLevelCriteria criteria, String memberId, int maxResults)
            throws CommonDataStoreException {
        List<UpsUserType> found = new ArrayList<>();
        for (UpsUserType user : indexedUsers()) {
            if (found.size() >= maxResults) {
                break;
            }
            if ((memberId == null || memberId.equals(user.getMemberId())) && matches(user, criteria)) {
                found.add(user);
            }
        }
        return found;
    }

    /**
     * Adds the user, or replaces the one indexed under its member id and user id.
     */
    public void index(UpsUserType user) {
        users.put(key(user.getMemberId(), user.getUserId()), user);
    }

    public void remove(String memberId, String userId) {
        users.remove(key(memberId, userId));
    }

    /**
     * Replaces the whole index with the users.
     */
    public void reindex(Collection<UpsUserType> all) {
        Map<String, UpsUserType> fresh = new HashMap<>();
        all.forEach(user -> fresh.put(key(user.getMemberId(), user.getUserId()), user));
        users.putAll(fresh);
        users.keySet().retainAll(fresh.keySet());
        loaded = true;
    }

    /**
     * The indexed users with the user id, in any organization.
     */
    public List<UpsUserType> findByUserId(String userId) throws CommonDataStoreException {
        List<UpsUserType> found = new ArrayList<>();
        for (UpsUserType user : indexedUsers()) {
            if (user.getUserId() != null && user.getUserId().equals(userId)) {
                found.add(user);
            }
        }
        return found;
    }

    private Collection<UpsUserType> indexedUsers() throws CommonDataStoreException {
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    List<UpsUserType> stored = history.getAllUpsUsers();
                    stored.forEach(user -> users.putIfAbsent(key(user.getMemberId(), user.getUserId()), user));
                    loaded = true;
                    LOGGER.logBuilderFine("iView user index loaded with ", stored.size(), " users");
                }
            }
        }
        return users.values();
    }

    private static boolean matches(UpsUserType user, TopLevelCriteria criteria) {
        for (SearchCriteria alternative : criteria.getOrCriteriaList()) {
            boolean all = true;
            for (SearchCriteria link = alternative; link != null && all; link = link.getAndCriteria()) {
                all = matches(value(user, link.getAttributeName()), link);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * A wildcard criterion matches the values starting with it, any other the equal value; case is
     * ignored, and a trailing '*' of the criterion is dropped.
     */
    private static boolean matches(String value, SearchCriteria criterion) {
        if (value == null) {
            return false;
        }
        String wanted = criterion.getAttributeValue().trim().toLowerCase();
        if (wanted.endsWith("*")) {
            wanted = wanted.substring(0, wanted.length() - 1);
        }
        String actual = value.trim().toLowerCase();
        return criterion.isWildCardSearch() ? actual.startsWith(wanted) : actual.equals(wanted);
    }

    private static String value(UpsUserType user, String field) {
        switch (field) {
            case "FirstName":
                return user.getFirstName();
            case "LastName":
                return user.getLastName();
            case "LoginID":
                return user.getLoginID();
            case "Email":
                return user.getEMail();
            case "TelephoneOffice":
                return user.getTelephoneOffice();
            case "TelephoneMobile":
                return user.getTelephoneMobile();
            case "Displayname":
                return (nullToEmpty(user.getFirstName()) + " " + nullToEmpty(user.getLastName())).trim();
            default:
                return null;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String key(String memberId, String userId) {
        return memberId + "/" + userId;
    }
}
