package com.jaltatia.acs.ivew.service.sync;

import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.calmelio.icm.xmlapi.extensions.bindings.TerminalType;

import java.util.ArrayList;
import java.util.List;

/**
 * Search index of the iView 9.0 users.
 */
public interface IViewLuceneDao {

    /**
     * The iView user with the e-mail address within the organization (member) id; a null member
     * id searches every organization. Null when no user matches.
     */
    IViewSearchResult searchUserByMemberIdAndEmail(String memberId, String email) throws CommonDataStoreException;

    /**
     * Identifies one iView user: the organization (member) id and the user id within it.
     */
    class IViewSearchResult {
        private final String memberId;
        private final String userId;

        public IViewSearchResult(String memberId, String userId) {
            this.memberId = memberId;
            this.userId = userId;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getUserId() {
            return userId;
        }
    }

    /**
     * The iView users and terminals a search found.
     */
    class IViewSearchResponse {
        private final List<UpsUserType> users;
        private final List<TerminalType> terminals;

        public IViewSearchResponse(List<UpsUserType> users, List<TerminalType> terminals) {
            this.users = new ArrayList<>(users);
            this.terminals = new ArrayList<>(terminals);
        }

        public List<UpsUserType> getUsers() {
            return new ArrayList<>(users);
        }

        public List<TerminalType> getTerminals() {
            return new ArrayList<>(terminals);
        }
    }
}
