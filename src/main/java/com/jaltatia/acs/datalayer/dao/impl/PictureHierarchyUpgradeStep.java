/*
 * Seeds acs.Picture_hierarchy as a schema upgrade step, writing ranks 1, 2 and 3 for the
 * DIRECTORY, ACS and EXCHANGELOCAL sources. Each insert takes its consistency level from the
 * session factory before it runs. Rank 1 is the source that PersonPhotoDAOImpl reads as its
 * default picture source. The rollback only prints messages and leaves the rows in place.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;

/**
 * PictureHierarchyUpgradeStep Implementation
 */
public class PictureHierarchyUpgradeStep extends UpgradeStep {

	/**
	 * Used both to choose each statement's consistency level and to execute it.
	 */
	private final SessionFactory sessionFactory;
	
	/**
	 * Rank values written by runUpgrade; rank 1 is the one read as the top-ranked source.
	 */
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	
	public PictureHierarchyUpgradeStep(SessionFactory sessionFactory, String startingVersion,
			String resultingVersion) {
		super(startingVersion, resultingVersion);
		
		this.sessionFactory = sessionFactory;
	}

	@Override
	public boolean canBeRolledBack() {		
		return true;
	}

	@Override
	public void runUpgrade(PrintStream printStream) throws UpgradeException {
		printStream.println("Generating initial Picture Hierarchy values");
		
		try {
		    
		    // Inserts keyed on the rank overwrite any existing row, so rerunning the step rewrites
		    // the same three rows rather than adding more.
		    RegularStatement statement1 = QueryBuilder.insertInto("acs"
		                    ,"Picture_hierarchy").value("pictureSrcRank"
		                    , ONE)
		                .value("pictureSrcName", "DIRECTORY");
		    statement1.setConsistencyLevel(sessionFactory.getConsistencyLevel(statement1));
            sessionFactory.execute(statement1);
			
		    RegularStatement statement2 = QueryBuilder.insertInto("acs"
                    ,"Picture_hierarchy").value("pictureSrcRank"
                    , TWO)
                .value("pictureSrcName", "ACS");
		    statement2.setConsistencyLevel(sessionFactory.getConsistencyLevel(statement2));
            sessionFactory.execute(statement2);
 
            RegularStatement statement3 = QueryBuilder.insertInto("acs"
                    ,"Picture_hierarchy").value("pictureSrcRank"
                    , THREE)
                .value("pictureSrcName", "EXCHANGELOCAL");
            statement3.setConsistencyLevel(sessionFactory.getConsistencyLevel(statement3));
            sessionFactory.execute(statement3);
        } catch (CommonDataStoreException e) {
			// If a later insert fails, the earlier rows stay written; the failure is rethrown as
			// UpgradeException with its cause.
			throw new UpgradeException("Could not generate initial Picture Hierarchy values.", e);
		}
		printStream.println("  - Added initial Picture Hierarchy.");
	}

	@Override
	public void runRollback(PrintStream printStream) throws UpgradeException {
		printStream.println("Rolling back initial Picture Hierarchy values setup");
		printStream.println("  - Nothing to do.");
	}

}
