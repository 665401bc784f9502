package com.jaltatia.cas.upgrade;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.NoOpUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.jaltatia.cas.versionstore.VersionStore;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Brings the schema of one application up to date from the step lists its stores declare.
 * <p>
 * The lists run in the order they were added. List n goes from schema version "n.0" to "n.1"; a
 * no-op step joins "n.1" to "n+1.0", so the intermediate versions a list builds from its
 * starting version never meet those the previous list built from its resulting version. The
 * first list starts at the root (no stored version). The target schema version is the end of
 * the last list, so a list added later runs alone on an installation that already ran the others,
 * and a run with nothing new runs no step.
 */
public class SchemaUpgrade {

    /**
     * A store's upgrade step factory, for example {@code TrustedHostsStore::createInitialUpgradeSteps}.
     */
    public interface StepList {
        Iterable<UpgradeStep> create(SessionFactory sessionFactory, String startingVersion, String resultingVersion);
    }

    private final String application;
    private final SessionFactory sessionFactory;
    private final List<StepList> stepLists = new ArrayList<>();

    public SchemaUpgrade(String application, SessionFactory sessionFactory) {
        this.application = application;
        this.sessionFactory = sessionFactory;
    }

    public SchemaUpgrade add(StepList stepList) {
        stepLists.add(stepList);
        return this;
    }

    /**
     * Runs the steps not yet recorded for the application in the version store.
     *
     * @param outputStream where the steps report what they do
     * @param applicationVersion the version of the running application, logged with the schema version
     * @throws UpgradeException when a step fails; the steps before it stay recorded
     */
    public void run(PrintStream outputStream, String applicationVersion) throws UpgradeException {
        Upgrade upgrade = new Upgrade(new VersionStore(sessionFactory));
        String targetSchemaVersion = build(upgrade);
        upgrade.runUpgrade(outputStream, application, applicationVersion, targetSchemaVersion);
    }

    /**
     * Adds every step to the upgrade and returns the target schema version.
     */
    String build(Upgrade upgrade) {
        String previousVersion = "";
        for (int i = 1; i <= stepLists.size(); i++) {
            String startingVersion = i + ".0";
            String resultingVersion = i + ".1";
            if (i > 1) {
                upgrade.addUpgradeStep(new NoOpUpgradeStep(previousVersion, startingVersion));
            } else {
                startingVersion = "";
            }
            upgrade.addUpgradeSteps(stepLists.get(i - 1).create(sessionFactory, startingVersion, resultingVersion));
            previousVersion = resultingVersion;
        }
        return previousVersion;
    }
}
