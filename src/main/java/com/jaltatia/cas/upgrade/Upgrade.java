package com.jaltatia.cas.upgrade;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.jaltatia.cas.upgrade.step.VersionTransition;
import com.jaltatia.cas.versionstore.VersionStore;
import com.jaltatia.cas.versionstore.VersionStoreException;

import java.io.PrintStream;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * The top level class that runs the upgrade and rollback process.
 * </p>
 * Steps are stored in sets, we then construct linked data about the steps that map between versions.
 * </p>
 * i.e.
 * <pre>
 *      A ----- STEP1 ----→ B -+--- STEP2 ----+→ D
 *                             |               |
 *         E ←----------------+               +→ F
 *         |                                   |
 *         +-----------→ C ----------------- STEP3
 * </pre>
 */
public class Upgrade {
    /**
     * Steps form a directed graph keyed by version string. The empty (or null) version is the
     * root, the state before any step has run.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(Upgrade.class.getName());

    /**
     * The suffix of error messages used when exiting the upgrade process without making changes.
     */
    private static final String EXITING_WITHOUT_CHANGES = "; exiting without changes.";
    /**
     * The delimiter between the major version and  patch version in the application version.
     */
    private static final String PATCH_DELIMITER = System.getProperty("com.jaltatia.cas.upgrade.patch.delimiter", ":");
    /**
     *  indicate is the migrationTool running on upgrade mode.
     */
    public static final String IS_UPGRADE_MODE = System.getProperty("com.jaltatia.cas.upgradeMode", "n");
    
    
    /**
     * represent all the upgrade steps added to this upgrade.
     */
    private final Set<VersionTransition> stepLibrary = new HashSet<>();

    /**
     * This map is used to find the next transition from a certain version during upgrade.
     */
    private final Map<String, Set<VersionTransition>> upgradeTransitionMap = new HashMap<>();

    /**
     * This map is used to find the previous transition from a certain version during rollback.  Note, that this
     * only includes transitions which can be rolled back {@link UpgradeStep#canBeRolledBack()}.
     */
    private final Map<String, Set<VersionTransition>> rollbackTransitionMap = new HashMap<>();

    private final VersionStore versionStore;

    public Upgrade() {
        this(new VersionStore());
    }

    public Upgrade(VersionStore versionStore) {
        this.versionStore = versionStore;
    }

    /**
     * Each step is always added to the upgrade map, but added to the rollback map only when
     * canBeRolledBack() is true. A rollback path can therefore pass only through steps that
     * declare a rollback.
     */
    public void addUpgradeStep(UpgradeStep upgradeStep) {
        stepLibrary.add(upgradeStep);
        addTransitionToMapHelper(upgradeStep, upgradeTransitionMap);
        if (upgradeStep.canBeRolledBack()) {
            addTransitionToMapHelper(upgradeStep.getRollbackTransition(), rollbackTransitionMap);
        }
    }

    public void addUpgradeSteps(Iterable<UpgradeStep> upgradeSteps) {
        for (UpgradeStep upgradeStep : upgradeSteps) {
            this.addUpgradeStep(upgradeStep);
        }
    }

    /**
     * Several transitions may share a starting version; that is how the graph branches. The set
     * for a version is created when the first transition from it is added.
     */
    private Set<VersionTransition> addTransitionToMapHelper(VersionTransition step, Map<String, Set<VersionTransition>> transitionMap) {
        // put the steps in data-structures that map incoming version to outgoing versions
        Set<VersionTransition> transitionMapSet = transitionMap.get(step.getStartingVersion());
        if (transitionMapSet == null) {
            transitionMapSet = new HashSet<>();
            transitionMap.put(step.getStartingVersion(), transitionMapSet);
        }
        transitionMapSet.add(step);
        return transitionMapSet;
    }

    /**
     * Update the database to a new version
     *
     * @param outputStream the output for logging to the command line
     * @param application the name of the application to store its schema version
     * @param targetApplicationVersionWithPatch the target version of the application including major version
     * @param targetSchemaVersion the target schema version of the application
     * @throws com.jaltatia.cas.upgrade.UpgradeException in case of problem upgrade fail
     */
    public void runUpgrade(PrintStream outputStream, String application, String targetApplicationVersionWithPatch,
                           String targetSchemaVersion) throws UpgradeException {
        // The schema path is driven by targetSchemaVersion. The unpatched application version is
        // used only as the key of the version log entry. With the default ":" delimiter,
        // "1.0.1:122" becomes "1.0.1".
        String targetApplicationVersion = getUnpatchedVersionNumber(targetApplicationVersionWithPatch);
        outputStream.println("Upgrading application " + application + " to application version " + targetApplicationVersion +
                " patched version " + targetApplicationVersionWithPatch + " schema version " + targetSchemaVersion);
        
        // The current version is read before anything is written, so a read failure leaves the
        // store untouched.
        String currentVersion = getCurrentVersion(outputStream, application);

        if (findShortestPath(currentVersion, targetSchemaVersion, false) == null) {
            String errorMessage = "No path found between " + getDisplayVersion(currentVersion) + " and " + getDisplayVersion(targetSchemaVersion);
            outputStream.println(errorMessage + EXITING_WITHOUT_CHANGES);
            throw new UpgradeException(errorMessage);
        }

        // add an entry corresponding to the targetApplicationVersion so it exists during the upgrade process
        try {
            // The log entry is written before any step runs. If this write fails, no step has
            // executed.
            versionStore.addVersionLogEntry(application, targetApplicationVersion, targetSchemaVersion);
        }
        catch (VersionStoreException ex) {
            String message = "Failed to store previous version " + currentVersion + " due to : " +
                    ex.getDetailedMessage() + EXITING_WITHOUT_CHANGES;
            outputStream.println(message);
            throw new UpgradeException("Failed to store previous version " + currentVersion + " for application " + application, ex);
        }

        // The path runs from the stored schema version to targetSchemaVersion, using only upgrade
        // transitions.
        runTransition(outputStream, application, currentVersion, targetSchemaVersion, false);
    }

    /**
     * Extract the major version number only.  For example, given "1.0.1:122" this should return "1.0.1".
     * @param targetApplicationVersionWithPatch the full version name (with patch info, if any)
     * @return the unpatched-version-number
     */
    private String getUnpatchedVersionNumber(String targetApplicationVersionWithPatch) {
        // Only the first delimiter counts: "1.0.1:122:3" becomes "1.0.1". An empty delimiter makes
        // indexOf return 0, so the result is empty.
        int patchPosition = targetApplicationVersionWithPatch.indexOf(PATCH_DELIMITER);
        return (patchPosition == -1) ? targetApplicationVersionWithPatch : targetApplicationVersionWithPatch.substring(0, patchPosition);
    }

    /**
     * Rollback a database to a previous version of the application
     *
     * @param outputStream the output for logging to the command line
     * @param application the name of the application to store its schema version
     * @param targetApplicationVersionWithPatch the target version of the application including running number
     * @throws com.jaltatia.cas.upgrade.UpgradeException in case of problem upgrade fail
     */
    public void runRollback(PrintStream outputStream, String application, String targetApplicationVersionWithPatch) throws UpgradeException {
        String targetApplicationVersion = getUnpatchedVersionNumber(targetApplicationVersionWithPatch);
        outputStream.println("Rolling back application " + application + " to application version " + targetApplicationVersion + " patched version " + targetApplicationVersionWithPatch);

        String currentVersion = getCurrentVersion(outputStream, application);

        // The previous schema version is taken from the log entry keyed by the unpatched
        // application version.
        String targetSchemaVersion;
        try {
            // we look up the previous schema version BEFORE we make any changes to it.
            targetSchemaVersion = versionStore.getPreviousSchemaVersion(application, targetApplicationVersion);
        }
        catch (VersionStoreException ex) {
            String message = "Failed to retrieve previous version due to : " +
                    ex.getDetailedMessage() + EXITING_WITHOUT_CHANGES;
            outputStream.println(message);
            throw new UpgradeException("Failed to retrieve previous version for application " + application, ex);
        }

        // Null or empty means no log entry exists for that application version. The rollback then
        // stops before any step runs.
        if (!CommonUtils.isStringNullOrEmpty(targetSchemaVersion)) {
            outputStream.println("Rolling back to previous schema version " + targetSchemaVersion);
            runTransition(outputStream, application, currentVersion, targetSchemaVersion, true);
        }
        else {
            String errorMessage = "Cannot rollback application " + application + "; no version stored for application version " +
                                   targetApplicationVersion + ".";
            outputStream.println(errorMessage);
            throw new UpgradeException(errorMessage);
        }
    }

    /**
     * The whole plan is printed before any step executes. If no path exists, nothing is changed.
     * An empty path (already at the target) prints "Executing 0 steps." and changes nothing.
     */
    private void runTransition(PrintStream outputStream, String application, String currentVersion, String targetVersion, boolean
            isRollback) throws UpgradeException {

        // work out how many steps it will take to get to where we want to be
        Deque<VersionTransition> transitionPath = findShortestPath(currentVersion, targetVersion, isRollback);
        // Null means the target is unreachable. An empty deque means current and target are equal.
        if (transitionPath != null) {
            outputStream.println("Found path between " + getDisplayVersion(currentVersion) + " and "
                    + getDisplayVersion(targetVersion) + ":");
            int displayStep = 1;
            for (VersionTransition transition : transitionPath) {
                outputStream.print(displayStep++);
                outputStream.println(": Step from " + getDisplayVersion(transition.getStartingVersion()) + " to " +
                        getDisplayVersion(transition.getResultingVersion()));
            }
            outputStream.println("Executing " + transitionPath.size() + " steps.");

            // now run through each step
            try {
                int executionStep = 1;
                for (VersionTransition transition : transitionPath) {
                    outputStream.print(executionStep++);
                    outputStream.println(": Transitioning from " + getDisplayVersion(transition.getStartingVersion()) + " to " +
                            getDisplayVersion(transition.getResultingVersion()) + "...");
                    transition.runTransition(outputStream);
                    outputStream.println("Transition successful, updating new version to " + getDisplayVersion(transition.getResultingVersion()));
                    // The version is stored after each successful step, not once at the end. If a
                    // later step fails, the stored version is the last completed step, and a rerun
                    // starts from there.
                    updateVersion(application, transition.getResultingVersion());
                }
            }
            catch (UpgradeException exc) {
                // Steps completed before the failure stay applied and recorded; the exception is
                // only rethrown.
                outputStream.println("Transition failed : " + exc.getMessage());
                throw exc;
            }
        }
        else {
            String errorMessage = "No path found between " + getDisplayVersion(currentVersion) + " and " + getDisplayVersion(targetVersion);
            outputStream.println(errorMessage + EXITING_WITHOUT_CHANGES);
            throw new UpgradeException(errorMessage);
        }
    }

    private String getDisplayVersion(String version) {
        // An empty version is shown as "the root", matching getCurrentVersion's result when
        // nothing is stored.
        return CommonUtils.isStringNullOrEmpty(version) ? "the root" : "'" + version + "'";
    }

    /**
     * A simple recursive function that searches the version transition map for the shortest path between
     * the current version and the target version.
     */
    protected Deque<VersionTransition> findShortestPath(String currentVersion, String targetVersion, boolean
            isRollback) {
        // this is the case where the current version and target version are the same; here we return
        // an empty LinkedList so that the caller doesn't have to check for null values
        if (currentVersion.equals(targetVersion)) {
            // The empty path is a new mutable list, so callers can iterate or add to it without a
            // null check.
            return new LinkedList<>();
        }
        else {
            Map<String, Set<VersionTransition>> transitionMap;
            if (!isRollback)
                transitionMap = upgradeTransitionMap;
            else
                transitionMap = rollbackTransitionMap;
            // The search starts with no visited versions. currentVersion must not be null, because
            // equals is called on it above.
            return findShortestPath(transitionMap, Collections.emptySet(), currentVersion, targetVersion);
        }
    }

    /**
     * Depth-first search over every branch, returning a new deque ordered from the first step to
     * the last, or null when targetVersion is unreachable. The cost grows with the number of
     * branches, since every acyclic path is explored.
     */
    private Deque<VersionTransition> findShortestPath(Map<String, Set<VersionTransition>> transitionMap, Set<String>
            previousVersions, String currentVersion, String targetVersion) {

        // what transitions may be considered from the current version
        Set<VersionTransition> transitionsToConsider = transitionMap.get(currentVersion);
        if (transitionsToConsider != null) {
            // if we find a step that solves the problem immediately, return this step
            for (VersionTransition transition : transitionsToConsider) {
                // A one-step path cannot be beaten, so it is returned without recursing.
                if (targetVersion.equals(transition.getResultingVersion())) {
                    Deque<VersionTransition> path = new LinkedList<>();
                    path.addFirst(transition);
                    return path;
                }
            }

            // keep track of the versions we have previously been to (to avoid cyles)
            Set<String> newPreviousVersions = new HashSet<>(previousVersions);
            newPreviousVersions.add(currentVersion);

            // otherwise, recurse for each path, looking for n+1 path steps
            Deque<VersionTransition> currentBestPath = null;
            for (VersionTransition transition : transitionsToConsider) {
                // avoid cycles
                if (!previousVersions.contains(transition.getResultingVersion())) {
                    Deque<VersionTransition> pathFromNode = findShortestPath(transitionMap, newPreviousVersions,
                            transition.getResultingVersion(), targetVersion);
                    if (pathFromNode != null) {
                        // Prepending keeps the path ordered from currentVersion toward the target.
                        pathFromNode.addFirst(transition);
                        // The strict comparison keeps the first path found among equal lengths.
                        // Which one that is depends on HashSet iteration order.
                        if ((currentBestPath == null) || (currentBestPath.size() > pathFromNode.size())) {
                            currentBestPath = pathFromNode;
                        }
                    }
                }
                else {
                    LOGGER.logBuilderWarn("Detected a cycle between stage ", currentVersion, " and stage ",
                            transition.getResultingVersion());
                }
            }
            return currentBestPath;
        }
        else {
            LOGGER.logBuilderFine("Node ", currentVersion, " is a leaf node, no paths to anywhere, cannot reach ",
                    targetVersion, " from it.");
            // Null tells the caller this branch cannot reach the target.
            return null;
        }
    }

    private String getCurrentVersion(PrintStream outputStream, String application) throws UpgradeException {
        String currentVersion;
        try {
            // This runs before every read of the version, on both upgrade and rollback.
            versionStore.createKeyspaceAndColumnFamily();
            currentVersion = versionStore.getSchemaVersion(application);
        } catch (VersionStoreException ex) {
            String message = "Failed to retrieve current version : " +
                    ex.getDetailedMessage() + EXITING_WITHOUT_CHANGES;
            outputStream.println(message);
            throw new UpgradeException("Could not determine current version for application " + application, ex);
        }
        // The property is read here at call time rather than taken from IS_UPGRADE_MODE. With "y"
        // (any case), an empty stored version aborts before anything is written. Otherwise the
        // path starts from the root.
        if (currentVersion.isEmpty()){
            // in upgrade mode a stored current version is required
            String isUpgrade = System.getProperty("com.jaltatia.cas.upgradeMode");
            if("y".equalsIgnoreCase(isUpgrade)){
                throw new UpgradeException("Current version not found, cancel upgrade");
            }
            outputStream.println("Current version not found, starting from root.");
        }
        else {
            outputStream.println("Found current version: " + currentVersion);
        }
        return currentVersion;
    }

    private void updateVersion(String application, String resultingVersion) throws UpgradeException {
        try {
            // Failure here stops the run; earlier steps remain recorded.
            versionStore.setSchemaVersion(application, resultingVersion);
        }
        catch (VersionStoreException ex) {
            throw new UpgradeException("Could not update version for application " + application + " to " + resultingVersion, ex);
        }
    }

}
