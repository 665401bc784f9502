package com.jaltatia.acs.datalayer.dao.impl;
import static com.jaltatia.acs.enums.ConfigurationProperty.*;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Static factory methods that build ordered lists of upgrade steps which add configuration columns
 * to the user, group, global, platform, phone model and MAC address settings tables.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

    /**
     * Ten chained steps add one column each to user_settings_data, moving the schema from previous
     * to current through the labels current+"_a" to current+"_i". For example, previous "1.0" and
     * current "2.0" give "1.0"→"2.0_a", "2.0_a"→"2.0_b", …, "2.0_i"→"2.0".
     */
    public static Collection<UpgradeStep> addCloudSettingsOnUser(SessionFactory sessionFactory, String previous,
            String current) {
        // The list keeps insertion order, and the steps must stay in that order because each
        // step's source label is the previous step's target label.
        List<UpgradeStep> steps = new LinkedList<>();

        // Only the first step starts at previous. If previous equals current, this step's source
        // is the same label as the last step's target.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_ACCOUNTS_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "user_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_SPACES_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "user_settings_data",
                new ColumnDefinition(ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "user_settings_data",
                new ColumnDefinition(DIR_CONTACT_RESOLUTION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "user_settings_data",
                new ColumnDefinition(PSTN_VM_NUM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "user_settings_data",
                new ColumnDefinition(RECEIVE_ONLY_SHARING_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "user_settings_data",
                new ColumnDefinition(SIMULTANEOUS_REGISTRATIONS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current + "_h", "acs", "user_settings_data",
                new ColumnDefinition(SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_h", current + "_i", "acs", "user_settings_data",
                new ColumnDefinition(ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
        // The last step ends at current rather than a suffixed label, so callers see only the
        // previous→current transition. A step appended after it would need this target changed to
        // a new intermediate label.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_i", current, "acs", "user_settings_data",
                new ColumnDefinition(EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
        return steps;
    }

    /**
     * This builds the same ten columns in the same order as addCloudSettingsOnUser, but on
     * platform_settings_data. Both methods use the same label scheme, so calling both with the
     * same previous and current produces two chains with identical labels.
     */
    public static Collection<UpgradeStep> addCloudSettingsOnPlatform(SessionFactory sessionFactory, String previous,
            String current) {
        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "platform_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_ACCOUNTS_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "platform_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_SPACES_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "platform_settings_data",
                new ColumnDefinition(ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(DIR_CONTACT_RESOLUTION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "platform_settings_data",
                new ColumnDefinition(PSTN_VM_NUM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "platform_settings_data",
                new ColumnDefinition(RECEIVE_ONLY_SHARING_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "platform_settings_data",
                new ColumnDefinition(SIMULTANEOUS_REGISTRATIONS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current + "_h", "acs", "platform_settings_data",
                new ColumnDefinition(SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_h", current + "_i", "acs", "platform_settings_data",
                new ColumnDefinition(ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_i", current, "acs", "platform_settings_data",
                new ColumnDefinition(EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
        return steps;
    }

    /**
     * This is a single step with no intermediate labels, because only one column is added.
     */
    public static UpgradeStep addSettingsCheckIntervalOnGlobal(SessionFactory sessionFactory, String previous,
            String current) {
        return new AddColumnUpgradeStep(sessionFactory, previous, current, "acs", "global_settings_data",
                new ColumnDefinition(SETTINGS_CHECK_INTERVAL.name()));
    }

    /**
     * Creates the upgrade steps that add the AppCast, unified portal SSO, RTP port, BFCP port and AADS URL
     * settings on the global settings table.
     */
    public static Collection<UpgradeStep> addPortalOttSettingsOnGlobal(SessionFactory sessionFactory, String previous, String current) {

        List<UpgradeStep> steps = new LinkedList<>();

        // Seven steps use the intermediate labels _a to _f. Inserting a column in the middle means
        // relabeling every later step so the chain stays unbroken.
        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "global_settings_data",
                new ColumnDefinition(APPCAST_CHECK_INTERVAL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "global_settings_data",
                new ColumnDefinition(UNIFIED_PORTAL_SSO.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "global_settings_data",
                new ColumnDefinition(RTP_PORT_LOW.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "global_settings_data",
                new ColumnDefinition(RTP_PORT_RANGE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "global_settings_data",
                new ColumnDefinition(BFCP_UDP_MINIMUM_PORT.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "global_settings_data",
                new ColumnDefinition(BFCP_UDP_MAXIMUM_PORT.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_f", current, "acs", "global_settings_data",
                new ColumnDefinition(AADS_URL.name())));
        return steps;
    }

    /**
     * Adds the configuration setting FORWARD_ERROR_CORRECTION on the user, group, global and platform levels.
     * @return Upgrade steps for the new setting FORWARD_ERROR_CORRECTION
     */
    public static Collection<UpgradeStep> updateEnableFECSetting(SessionFactory sessionFactory, String previous, String current) {
        // Each step adds the same column to a different table, in the order user, group, global,
        // platform. With previous "1.0" and current "2.0", the four steps run
        // "1.0"→"2.0_a"→"2.0_b"→"2.0_c"→"2.0".
        List<UpgradeStep> steps = new LinkedList<>();
        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a",
                "acs", "user_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b",
                "acs", "group_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c",
                "acs", "global_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current,
                "acs", "platform_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));

        return steps;
    }

    /**
     * Static provider to bulk add the client certificate settings.
     *
     * @return steps
     */
    public static Iterable<UpgradeStep> addClientCertSettings(SessionFactory sessionFactory, String previous, String current) {
        // All four tables get PKCS12URL first, then all four get PKCS12PASSWORD, giving eight
        // steps chained through the labels _a to _g.
        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "global_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        // This continues from label _d, which the platform PKCS12URL step ends on. The password
        // columns keep the same table order as the URL columns.
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "user_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "group_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "global_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_g", current, "acs", "platform_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));

        return steps;
    }

    /**
     * Static provider to add the TRUST_STORE setting on the user, group, global and platform levels.
     *
     * @return steps
     */
    public static Iterable<UpgradeStep> addPrivateTrustStoreFallBackSetting(SessionFactory sessionFactory, String previous, String current) {

        List<UpgradeStep> steps = new LinkedList<>();
        // There are four steps, one per table, and they use the labels _a to _c between previous
        // and current.
        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "global_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current, "acs", "platform_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));

        return steps;
    }

    /**
     * Adds the AADS_URL setting to the user, group and platform levels only;
     * the global level gets it in addPortalOttSettingsOnGlobal.
     *
     * @return steps
     */
    public static Iterable<UpgradeStep> addAADSUrlSetting(SessionFactory sessionFactory, String previous, String current) {

        List<UpgradeStep> steps = new LinkedList<>();
        // There are three steps, so only _a and _b are used as intermediate labels before the
        // chain ends at current.
        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(AADS_URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(AADS_URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current, "acs", "platform_settings_data",
                new ColumnDefinition(AADS_URL.name())));

        return steps;
    }

    /**
     * This adds EC500_CALL_EXTENSION_DELAY and then TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL, each
     * to global, group, user and platform in that order. The eight steps use the labels _a to _g.
     */
    public static Iterable<UpgradeStep> addApplePushNotificationSettings(SessionFactory sessionFactory, String previous, String current) {

        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "global_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "user_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        // The second setting's chain picks up at label _d, where the platform step for the first
        // setting ends.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "global_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "group_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "user_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current, "acs", "platform_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));

        return steps;
    }

    /**
     * Each of the two settings is added to six tables, giving twelve steps chained through the
     * labels _a to _k. Unlike the other methods, this one also covers phone_model_settings_data
     * and mac_address_settings_data.
     */
    public static Iterable<UpgradeStep> addPushNotificationEnabledSettings(SessionFactory sessionFactory, String previous, String current) {

        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "global_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "user_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        // These two extra tables come after the four settings levels for each setting, and the
        // telephony group repeats that same table order.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "phone_model_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "mac_address_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));

        // TELEPHONY_PUSH_NOTIFICATION_ENABLED starts from label _f, where the mac_address step for
        // ESM_PUSH_NOTIFICATION_ENABLED ends.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "global_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current + "_h", "acs", "group_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_h", current + "_i", "acs", "user_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_i", current + "_j", "acs", "platform_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_j", current + "_k", "acs", "phone_model_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        // Only this final step targets current, so the chain closes after all twelve column
        // additions.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_k", current, "acs", "mac_address_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        return steps;
    }

}
