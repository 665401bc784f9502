package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.acs.datalayer.dao.AuditDAO;
import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.datalayer.dao.SpacesAutoAssignGroupDAO;
import com.jaltatia.acs.datalayer.dao.SyncTimeDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.datalayer.dao.impl.AuditDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.GdprDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SpacesAutoAssignGroupDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SyncTimeDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.UserDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ZangConfigDaoImpl;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

/**
 * AADS specific DAO layer access entry point
 *
 *
 */
public final class AADSStoresHolder {

    // static purposes lazy initialization
    private static final class AcsSessionFactoryInit {
        private static final SessionFactory INSTANCE = new SessionFactory();
    }

    // static purposes lazy initialization
    private static final class UserDAOInit {
        private static final UserDAO INSTANCE = new UserDAOImpl(AcsSessionFactoryInit.INSTANCE);
    }

    // static purposes lazy initialization
    private static final class AuditDAOInit {
        private static final AuditDAO INSTANCE = new AuditDAOImpl(AcsSessionFactoryInit.INSTANCE);
    }

	private static final class SyncTimeDAOInit {
		private static final SyncTimeDAO INSTANCE = new SyncTimeDAOImpl(
				AcsSessionFactoryInit.INSTANCE);
	}

	private static final class ZangConfigDAOInit {
		private static final ZangConfigDAO INSTANCE = new ZangConfigDaoImpl(
				AcsSessionFactoryInit.INSTANCE);
	}

    private static final class SpacesAutoAssignGroupDAOInit {
        private static final SpacesAutoAssignGroupDAO INSTANCE = new SpacesAutoAssignGroupDAOImpl(AcsSessionFactoryInit.INSTANCE);
    }

    private static final class GdprDAOInit {
        private static final GdprDAO INSTANCE = new GdprDAOImpl(AcsSessionFactoryInit.INSTANCE);
    }
	/**
	 * Get shared <code>UserDAO</code> instance.
	 * 
	 * @return shared <code>UserDAO</code> instance
	 */
	public static UserDAO getUserDAO() {
		return UserDAOInit.INSTANCE;
	}

	/**
	 * Get shared <code>AuditDAO</code> instance.
	 * 
	 * @return shared <code>AuditDAO</code> instance
	 */
	public static AuditDAO getAuditDAO() {
		return AuditDAOInit.INSTANCE;
	}

	/**
	 * disallow construction
	 */
	private AADSStoresHolder() {
	}

	/**
	 * Get shared <code>SyncTimeDAO</code> instance.
	 * 
	 * @return shared <code>SyncTimeDAO</code> instance
	 */
	public static SyncTimeDAO getSyncTimeDAO() {
		return SyncTimeDAOInit.INSTANCE;
	}

	/**
	 * Get shared <code>ZangConfigDAO</code> instance.
	 * 
	 * @return shared <code>ZangConfigDAO</code> instance
	 */
	public static ZangConfigDAO getZangConfigDAO() {
		return ZangConfigDAOInit.INSTANCE;
	}

    /**
     * Get shared <code>SpacesAutoAssignGroupDAO</code> instance.
     *
     * @return shared <code>SpacesAutoAssignGroupDAO</code> instance
     */
    public static SpacesAutoAssignGroupDAO getAutoAssignGroupDAO() {
        return SpacesAutoAssignGroupDAOInit.INSTANCE;
    }

    /**
     * Get shared <code>GdprDAO</code> instance.
     *
     * @return shared <code>GdprDAO</code> instance
     */
    public static GdprDAO getGdprDAO() {
        return GdprDAOInit.INSTANCE;
    }
}
