/*
 * Imports auto-configuration settings from semicolon-separated text in two phases. The first phase
 * reads each row and dispatches it on its first column (the category). It checks the row's format,
 * that the target exists and that the setting is valid, then collects accepted values into
 * per-category maps; rejected lines are recorded in the status object. Only when no line failed
 * and the SIP handle check on the collected group settings passes are the maps written to storage,
 * one category after another, stopping at the first storage error. The status object also receives
 * counts, the failure message and the completion time, and every map and lookup cache belongs to
 * one instance, so each import needs a new task.
 */
package com.jaltatia.acs.services.autocfg.core.bulkimport;

import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_0000000;
import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_2000001;
import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_4017;
import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_4024;
import static com.jaltatia.acs.enums.Error_CE.ERROR_CE_4045;
import static com.jaltatia.acs.enums.Error_CE.Error_CE_9002;

import au.com.bytecode.opencsv.CSVReader;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.dao.impl.StaticProviderDAOImpl;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.PhoneModelGroupIdMapping;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.services.autocfg.util.CSVReaderTrim;
import com.jaltatia.acs.services.autocfg.util.CfgParamValidator;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.drs.dao.util.CommAddrHandleType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * One instance holds all collected settings and lookup caches for a single import run; nothing
 * here is reset, so reusing an instance would mix the data of two runs.
 */
class BulkImportTask implements Runnable {

    private static final Logger LOGGER = LoggerManager.getLogger(BulkImportTask.class.getName());

    /**
     * Column separator and quote character handed to the CSV reader; a value that itself contains
     * a semicolon must be quoted.
     */
    private static final char SEMICOLON_SEPARATOR = ';';
    private static final char QUOTE = '"';

    /**
     * Column positions in an EXCEPTION row, where column 0 is the category:
     * EXCEPTION;source;condition name;condition value;setting name;setting value.
     */
    private static final int EXCEPTION_SOURCE_NAME_INDEX = 1;
    private static final int EXCEPTION_CONDITION_NAME_INDEX = 2;
    private static final int EXCEPTION_CONDITION_VALUE_INDEX = 3;
    private static final int EXCEPTION_SETTING_NAME_INDEX = 4;
    private static final int EXCEPTION_SETTING_VALUE_INDEX = 5;

    /**
     * Column positions in a GLOBAL row, which has no target column: GLOBAL;setting name;setting
     * value.
     */
    private static final int GLOBAL_SETTING_NAME_INDEX = 1;
    private static final int GLOBAL_SETTING_VALUE_INDEX = 2;

    /**
     * Column positions shared by the four-column categories (USER, GROUP, PLATFORM, PHONEMODEL,
     * MACADDRESS), where column 1 is the target such as the user id or group DN.
     */
    private static final int SETTING_NAME_INDEX = 2;
    private static final int SETTING_VALUE_INDEX = 3;

    /**
     * Exact field counts, including the category column, that parseLine demands for each category;
     * a row with more or fewer fields is rejected as a format error.
     */
    private static final int GLOBAL_CATEGORY_RECORD_LENGTH = 3;
    private static final int USER_CATEGORY_RECORD_LENGTH = 4;
    private static final int GROUP_CATEGORY_RECORD_LENGTH = 4;
    private static final int PLATFORM_CATEGORY_RECORD_LENGTH = 4;
    private static final int EXCEPTION_CATEGORY_RECORD_LENGTH = 6;
    private static final int PHONE_MODEL_CATEGORY_RECORD_LENGTH = 4;
    private static final int MAC_ADDRESS_CATEGORY_RECORD_LENGTH = 4;

    private static final String STR_SECONDS = " seconds";
    private static final String STR_DELETE = "DELETE";

    /**
     * Shared progress and result holder: validation reports invalid lines into it, and the update
     * phase stores per-category read and success counters in it.
     */
    private final BulkImportStatusData status;
    /**
     * Target (user id, group DN, platform, phone model or MAC) to setting name to value.
     * Insertion-ordered maps make storage updates follow the order in which targets first appear
     * in the input.
     */
    private final Map<String, Map<String, String>> userMap = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> groupMap = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> platformMap = new LinkedHashMap<>();
    private final Map<String, String> globalMap = new LinkedHashMap<>();
    /**
     * Custom GLOBAL settings, keyed by the upper-cased setting name so that names differing only
     * in case count as duplicates.
     */
    private final Map<String, String> globalCustomSettingsMap = new LinkedHashMap<>();
    /**
     * Four levels of nesting: source, then condition name, then condition value, then setting name
     * to value; each distinct (source, name, value) triple becomes one stored rule.
     */
    private final Map<String, Map<String, Map<String, Map<String, String>>>> exceptionMap = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> phoneModelMap = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> phoneMacMap = new LinkedHashMap<>();

    private String dataToImport;
    /**
     * Accepted raw rows per category name; the constructor creates a list for all seven
     * categories.
     */
    private Map<String, List<String[]>> operations = new HashMap<>();

    /**
     * Per-run cache of user lookups: user id to either the found marker or the failure detail of
     * the first lookup, so each user is queried at most once per import.
     */
    private final Map<String, String> usersCache = new HashMap<>();

    private final Map<String, String> groupsCache = new HashMap<>();

    /**
     * Marker stored in the user and group caches for a target that was found; any other cached
     * string is a failure detail to rethrow.
     */
    private static final String EXISTS_IN_LDAP = "";
    /**
     * Jackson type token used to read a stored exception rule back as a list of Attribute.
     */
    private static final TypeReference<List<Attribute>> TYPE_REF = new TypeReference<List<Attribute>>() {};
    private static final String DELETE_ACTION = "DELETE";
    /**
     * Message template for a setting given twice for the same target; the %s receives a
     * description of the scope, setting and target.
     */
    private static final String VALUE_ALREADY_PROVIDED = "Value for %s was already provided in one of the previous lines.";

    /**
     * Both dependencies are resolved once, when the class is initialised, so the service context
     * must already be usable by then.
     */
    private static final StaticConfigurationProvider PROVIDER =
            AutoCfgServiceContext.getInstance().getStaticConfigurationProvider();

    private static final StaticProviderDAOImpl STATIC_PROVIDER_DAO = AutoCfgServiceContext.getStaticProviderDAO();

    /**
     * Creating all seven lists up front lets parseLine call operations.get(category) without a
     * null check.
     */
    public BulkImportTask(String dataToImport, BulkImportStatusData status) {
        this.dataToImport = dataToImport;
        this.status = status;
        operations.put("GLOBAL", new ArrayList<>());
        operations.put("PLATFORM", new ArrayList<>());
        operations.put("GROUP", new ArrayList<>());
        operations.put("USER", new ArrayList<>());
        operations.put("EXCEPTION", new ArrayList<>());
        operations.put("PHONEMODEL", new ArrayList<>());
        operations.put("MACADDRESS", new ArrayList<>());
    }

    @Override
    public void run() {
        // Validation must finish first: it fills the maps that both the SIP handle check and
        // updateDB read.
        try {
            validate(dataToImport);
            // updateDB runs only when no line failed validation and the group SIP handle check
            // passes, so one bad line prevents every write.
            if (!status.isFailed() && validateSIPHandleVirtualSettings()) {
                updateDB();
            }
        } catch (RuntimeException e) {
            LOGGER.logException(e, e.getClass().getCanonicalName(), " occurred during bulk import operation. Message: ",
                e.getMessage(), ". Stacktrace: ", ExceptionUtils.getFullStackTrace(e));
            status.setFailed("Unexpected error occurred: " + e.getMessage());
        } finally {
            // Runs on every path so that the caller can always see a completion time. Elapsed time
            // uses integer division, e.g. 12,500 ms between start and completion is logged as 12
            // seconds.
            status.setCompletedTime(Calendar.getInstance().getTime());
            LOGGER.info("Bulk Import process completed in "
                + (status.getCompletedTime().getTime() - status.getStartedTime().getTime()) / 1000 + STR_SECONDS);
        }
    }

    /**
     * Rejects the import when any group in the input would end up with the JALTATIA_SIP handle
     * type but no handle length, looking at both imported and stored values; the failing groups
     * are listed in the status message.
     */
    private boolean validateSIPHandleVirtualSettings() {
        List<String> failedGroups = new ArrayList<>();
        try {
            for (Entry<String, Map<String, String>> entry : groupMap.entrySet()) {
                checkSIPHandleVirtualSettingsForGroup(entry.getKey(), entry.getValue(), failedGroups);
            }
            if (failedGroups.isEmpty()) {
                return true;
            }
            status.setFailed(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE + " for group(s) " +
                    String.join(", ", failedGroups) + " will be " + CommAddrHandleType.JALTATIA_SIP.getType()
                    + " but " + ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH
                    + " will be null/empty.");
            return false;
        } catch (CEException e) {
            LOGGER.logException(e, e.getErrorDetail());
            status.setFailed(e.getErrorDetail());
            return false;
        }
    }

    /**
     * Adds the group to failedGroups when its effective COMM_ADDR_HANDLE_TYPE equals the
     * JALTATIA_SIP type and its effective COMM_ADDR_HANDLE_LENGTH is null or empty.
     */
    private void checkSIPHandleVirtualSettingsForGroup(String group, Map<String, String> settings,
                                                       List<String> failedGroups) throws CEException {
        AutoConfigGroupSettings groupSettings = STATIC_PROVIDER_DAO.getGroupSettingsByGroup(group);
        AutoConfigSetting typeFromDB = null;
        AutoConfigSetting valueFromDB = null;
        if (groupSettings != null ) {
            typeFromDB = groupSettings.getProperty(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE);
            valueFromDB = groupSettings.getProperty(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH);
        }
        // An imported value takes priority over the stored one, and the stored value is used only
        // when the import does not name that setting. Example: stored type SIP with length 5,
        // import sets length to DELETE; after handleDeletedSettings the imported length is an
        // empty string, getOrDefault returns it, and the group fails the check.
        String type = settings.getOrDefault(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE.name(), typeFromDB == null ? null : typeFromDB.getValue());
        String value = settings.getOrDefault(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH.name(), valueFromDB == null ? null : valueFromDB.getValue());
        if (CommAddrHandleType.JALTATIA_SIP.getType().equals(type)
                && CommonUtils.isStringNullOrEmpty(value)) {
            failedGroups.add(group);
        }
    }

    /**
     * On empty input the import fails at once; otherwise every line is parsed, and problems are
     * recorded in status instead of being thrown.
     */
    private void validate(String data) {
        LOGGER.finest("Started validation of bulk import data...");
        if (CommonUtils.isStringNullOrEmpty(data)) {
            LOGGER.error("Bulk Import input data is empty.");
            status.setFailed("Nothing to import. Please specify an input data.");
        } else {
            List<CfgCustomAttribute> customSettings;
            try {
                // Custom GLOBAL settings are loaded once per run and passed to every GLOBAL
                // validation; if they cannot be read, no line is parsed.
                customSettings = STATIC_PROVIDER_DAO.getCustomSettingsFromGlobalTable();
            } catch (CEException e) {
                LOGGER.logException(e, "Cannot retrieve custom GLOBAL settings due to a DB error ", e);
                status.setFailed(e.getErrorDetail());
                return;
            }
            Reader inputReader = new StringReader(data);
            // CSVReaderTrim is the project's reader subclass, built with the semicolon separator
            // and double-quote character; try-with-resources closes it along with the underlying
            // StringReader.
            try (CSVReader reader = new CSVReaderTrim(inputReader, SEMICOLON_SEPARATOR, QUOTE)) {
                validateEntry(reader, customSettings);
            } catch (IOException e) {
                LOGGER.logException(e, e.getClass(), " occurred while tried to parse bulk import data: ", e.getMessage());
                status.setFailed(e.getMessage());
            }
        }
        LOGGER.logBuilderFine("Completed validation of bulk import data.");
    }

    /**
     * Reads every row, skips blank and comment rows, and validates the rest. Afterwards it fails
     * the status if any line was invalid, reporting both the read and invalid counts.
     */
    private void validateEntry(CSVReader reader, List<CfgCustomAttribute> customSettings) throws IOException {
        String[] entry;
        int lineNumber = 0;
        while ((entry = reader.readNext()) != null) {
            // The counter rises before the skip check, so reported line numbers match physical
            // lines in the input even when blank or comment lines come before them.
            ++lineNumber;
            if (isEmpty(entry)) {
                continue;
            }
            validateEntry(entry, lineNumber, customSettings);
        }

        // The read count includes the skipped blank and comment lines; e.g. 5 lines with 1 comment
        // gives 5 read.
        status.setEntriesRead(lineNumber);
        if (status.getInvalidEntriesNumber() > 0) {
            LOGGER.logBuilderError("Input data validation failed. ", status.getEntriesRead(), " lines were read. ",
                status.getInvalidEntriesNumber(), " lines are not passed the validation.");
            status.setFailed(String.format("Input data validation failed. %s line(s) were read. %s line(s) are not passed the validation.",
                status.getEntriesRead(), status.getInvalidEntriesNumber()));
        }
    }

    /**
     * True for a line whose only field is empty, or whose first field starts with "##". Because &&
     * binds tighter than ||, the two conditions are evaluated separately.
     */
    private boolean isEmpty(String[] entry) {
        return entry.length == 1 && entry[0].isEmpty() || entry.length > 0 && entry[0].startsWith("##");
    }

    /**
     * The category match ignores case because the first field is upper-cased, so "global" and
     * "Global" both reach validateGlobals.
     */
    private void validateEntry(String[] entry, int lineNumber, List<CfgCustomAttribute> customSettings) {
        switch (entry[0].toUpperCase()) {
        case "GLOBAL":
            validateGlobals(entry, lineNumber, customSettings);
            break;
        case "PLATFORM":
            validatePlatforms(entry, lineNumber);
            break;
        case "GROUP":
            validateGroups(entry, lineNumber);
            break;
        case "USER":
            validateUsers(entry, lineNumber);
            break;
        case "EXCEPTION":
            validateExceptions(entry, lineNumber);
            break;
        case "PHONEMODEL":
            validatePhoneModel(entry, lineNumber);
            break;
        case "MACADDRESS":
            validateMacAddress(entry, lineNumber);
            break;
        default:
            validateDefault(entry, lineNumber);
            break;
        }
    }

    /**
     * Lines with fewer than 3 fields get a generic format message; longer lines are reported as
     * having an unsupported category. Either way they count as one invalid entry.
     */
    private void validateDefault(String[] entry, int lineNumber) {
        if (entry.length < 3) {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                "The line is in incorrect format. Please correct the line format according to Bulk Import format description on the page.");
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                String.format("Category %s is not supported. Supported categories are: GLOBAL, GROUP, USER, PLATFORM, PHONEMODEL and EXCEPTION.",
                    entry[0].toUpperCase()));
        }
        status.incrementInvalidEntriesNumber();
    }

    /**
     * Checks field count first and the content second. A format failure is reported here; content
     * errors are reported inside verifyGlobalContent. The other validate methods follow the same
     * pattern for their category.
     */
    private void validateGlobals(String[] entry, int lineNumber, List<CfgCustomAttribute> customSettings) {
        boolean parsed = parseLine(entry, operations.get("GLOBAL"), GLOBAL_CATEGORY_RECORD_LENGTH);
        if (parsed) {
            verifyGlobalContent(entry, lineNumber, customSettings);
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                "Format validation failed for the line. Format for the GLOBAL category should be:"
                    + " GLOBAL;setting_name;setting_value or DELETE.");
            status.incrementInvalidEntriesNumber();
        }
    }

    private void validatePlatforms(String[] entry, int lineNumber) {
        boolean parsed = parseLine(entry, operations.get("PLATFORM"), PLATFORM_CATEGORY_RECORD_LENGTH);
        if (parsed) {
            verifyPlatformContent(entry, lineNumber);
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                "Format validation failed for the line. Format for the PLATFORM category should be:"
                    + " PLATFORM;platform_name;setting_name;setting_value or DELETE.");
            status.incrementInvalidEntriesNumber();
        }
    }

    private void validateGroups(String[] entry, int lineNumber) {
        boolean parsed = parseLine(entry, operations.get("GROUP"), GROUP_CATEGORY_RECORD_LENGTH);
        if (parsed) {
            verifyGroupContent(entry, lineNumber);
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                "Format validation failed for the line. Format for the GROUP category should be:"
                    + " GROUP;DN_group;setting_name;setting_value or DELETE.");
            status.incrementInvalidEntriesNumber();
        }
    }

    private void validateUsers(String[] entry, int lineNumber) {
        boolean parsed = parseLine(entry, operations.get("USER"), USER_CATEGORY_RECORD_LENGTH);
        if (parsed) {
            verifyUserContent(entry, lineNumber);
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                "Format validation failed for the line. Format for the USER category should be:"
                    + " USER;user_id;setting_name;setting_value or DELETE.");
            status.incrementInvalidEntriesNumber();
        }
    }

    private void validateExceptions(String[] entry, int lineNumber) {
        boolean parsed = parseLine(entry, operations.get("EXCEPTION"), EXCEPTION_CATEGORY_RECORD_LENGTH);
        if (parsed) {
            verifyExceptionContent(entry, lineNumber);
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                "Format validation failed for the line. Format for the EXCEPTION category should be:"
                    + " EXCEPTION;source;condition_name;condition_value;setting_name;setting_value or DELETE.");
            status.incrementInvalidEntriesNumber();
        }
    }

    private void validatePhoneModel(String[] entry, int lineNumber) {
        boolean parsed = parseLine(entry, operations.get("PHONEMODEL"), PHONE_MODEL_CATEGORY_RECORD_LENGTH);
        if (parsed) {
            verifyPhoneModelContent(entry, lineNumber);
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                    "Format validation failed for the line. Format for the PHONEMODEL category should be:"
                            + " PHONEMODEL;phonemodel;setting_name;setting_value or DELETE.");
            status.incrementInvalidEntriesNumber();
        }
    }

    private void validateMacAddress(String[] entry, int lineNumber) {
        boolean parsed = parseLine(entry, operations.get("MACADDRESS"), MAC_ADDRESS_CATEGORY_RECORD_LENGTH);
        if (parsed) {
            verifyMacAddressContent(entry, lineNumber);
        } else {
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                    "Format validation failed for the line. Format for the MACADDRESS category should be:"
                            + " MACADDRESS;macaddress;setting_name;setting_value or DELETE.");
            status.incrementInvalidEntriesNumber();
        }
    }

    /**
     * Accepts a row only when its field count equals the category's length and no field is null or
     * empty. Because empty fields are rejected, removing a setting has to be written as DELETE.
     * Accepted rows are appended to the category's operations list.
     */
    private boolean parseLine(String[] entry, List<String[]> operation, int length) {
        boolean parsed = length == entry.length && Stream.of(entry).noneMatch(CommonUtils::isStringNullOrEmpty);
        if (parsed) {
            operation.add(entry);
        }
        return parsed;
    }

    /**
     * Clears a DELETE value, validates the setting against the GLOBAL scope and the custom
     * settings, and stores it in the custom or regular global map according to the field type the
     * validator returns.
     */
    private void verifyGlobalContent(String[] entry, int lineNumber, List<CfgCustomAttribute> customSettings) {
        // This runs before validation, so the validator receives an empty value for a deletion
        // request, not the word DELETE.
        handleDeletedSettings(entry, GLOBAL_SETTING_VALUE_INDEX);
        try {
            StaticProviderDAOImplHelper.FieldTypes type =
                    CfgParamValidator.validateSetting(SettingScope.GLOBAL, entry[GLOBAL_SETTING_NAME_INDEX], entry[GLOBAL_SETTING_VALUE_INDEX], customSettings);

            // Only settings the validator classifies as TYPE_CUSTOM_SETTINGS_LIST go into the
            // case-insensitive custom map; all others go into globalMap, whose keys are
            // case-sensitive.
            if (type == StaticProviderDAOImplHelper.FieldTypes.TYPE_CUSTOM_SETTINGS_LIST) {
                verifyDuplicateAndCollectGlobalCustomSetting(entry);
            } else {
                verifyDuplicateAndCollectGlobalSetting(entry);
            }
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurred while verified GLOBAL content: ", e.getErrorDetail());
            status.incrementInvalidEntriesNumber();
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
        }
    }

    /**
     * Steps run in order and stop at the first CEException: group existence, DELETE clearing,
     * setting validation, duplicate check. An unknown group is reported before any problem with
     * the setting itself.
     */
    private void verifyGroupContent(String[] entry, int lineNumber) {
        try {
            checkGroupExists(entry[1]);
            handleDeletedSettings(entry, SETTING_VALUE_INDEX);
            CfgParamValidator.validateSetting(SettingScope.GROUP, entry[SETTING_NAME_INDEX], entry[SETTING_VALUE_INDEX], Collections.emptyList());
            verifyDuplicateAndCollectSetting(entry, groupMap, "GROUP");
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurred while verified GROUP content: ", e.getErrorDetail());
            status.incrementInvalidEntriesNumber();
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
        }
    }

    /**
     * Records the value under entry[1] and the setting name. Throws if that target already has a
     * value for the setting; the first value is kept.
     */
    private void verifyDuplicateAndCollectSetting(String[] entry, Map<String, Map<String, String>> categoryMap,
                                                  String category) throws CEException {
        // putIfAbsent returns the earlier value for a key already present. Example:
        // "GROUP;cn=a;X;1" then "GROUP;cn=a;X;2" stores X=1 for cn=a, and the second line is
        // rejected as a duplicate.
        if (categoryMap.computeIfAbsent(entry[1], k -> new LinkedHashMap<>()).putIfAbsent(entry[SETTING_NAME_INDEX], entry[SETTING_VALUE_INDEX])
            != null) {
            throw new CEException(ERROR_CE_2000001,
                String.format(VALUE_ALREADY_PROVIDED,
                    category.toUpperCase() + " setting " + entry[SETTING_NAME_INDEX] + " for " + category.toLowerCase()
                        + " " + entry[1]));
        }
    }

    /**
     * Exact-case duplicate check on the GLOBAL setting name; the first value wins.
     */
    private void verifyDuplicateAndCollectGlobalSetting(String[] entry) throws CEException {
        if (globalMap.putIfAbsent(entry[1], entry[2]) != null) {
            throw new CEException(ERROR_CE_2000001,
                    String.format(VALUE_ALREADY_PROVIDED, "GLOBAL setting " + entry[1]));
        }
    }

    /**
     * The name is upper-cased before the check, so "foo" and "FOO" on two lines count as a
     * duplicate.
     */
    private void verifyDuplicateAndCollectGlobalCustomSetting(String[] entry) throws CEException {
        if (globalCustomSettingsMap.putIfAbsent(entry[1].toUpperCase(), entry[2]) != null) {
            throw new CEException(ERROR_CE_2000001,
                    String.format(VALUE_ALREADY_PROVIDED, "GLOBAL setting " + entry[1]));
        }
    }

    /**
     * Builds the nested source, condition name and condition value maps as needed; a setting
     * repeated for the same triple is rejected with the full condition in the message.
     */
    private void verifyDuplicateAndCollectExceptionSetting(String[] entry) throws CEException {
        if (exceptionMap.computeIfAbsent(entry[1], k -> new LinkedHashMap<>())
            .computeIfAbsent(entry[2], k -> new LinkedHashMap<>())
            .computeIfAbsent(entry[3], k -> new LinkedHashMap<>())
            .putIfAbsent(entry[EXCEPTION_SETTING_NAME_INDEX], entry[EXCEPTION_SETTING_VALUE_INDEX]) != null) {
            throw new CEException(ERROR_CE_2000001,
                String.format(VALUE_ALREADY_PROVIDED, "EXCEPTION setting " + entry[EXCEPTION_SETTING_NAME_INDEX]
                    + " for source " + entry[EXCEPTION_SOURCE_NAME_INDEX]
                    + " for condition \"" + entry[EXCEPTION_CONDITION_NAME_INDEX] + " = " + entry[EXCEPTION_CONDITION_VALUE_INDEX] + "\""));
        }
    }

    /**
     * Looks the group up in the per-run cache first. An unseen group is checked in the directory
     * and cached with the found marker or the failure detail. A cached failure is rethrown as
     * ERROR_CE_4017 with the same detail, so every line for a missing group is reported without a
     * new lookup.
     */
    private void checkGroupExists(String group) throws CEException {
        String reason = groupsCache.get(group);
        if (Objects.isNull(reason)) {
            // There's no such group in the cache at all (null reason)
            try {
                LOGGER.logBuilderFinest("Group ", group, " is not found in the group cache. Will try to find the group in LDAP.");
                checkGroupExistsInLDAP(group);
                groupsCache.put(group, EXISTS_IN_LDAP);
                LOGGER.logBuilderFinest("Added group ", group, " into the group cache (with empty reason)");
            } catch (CEException e) {
                // The failure is cached before rethrowing so later lines for the same group reuse
                // the detail.
                groupsCache.put(group, e.getErrorDetail());
                LOGGER.logBuilderFinest("Group ", group, " was not found in ldap. Added group into the group cache with failure reason.");
                throw e;
            }
        } else if (!EXISTS_IN_LDAP.equals(reason)) {
            // Group is cached with a non-empty failure reason.
            LOGGER.logBuilderFinest("Group cache contains group ", group,
                    " with non-null and non-empty failure reason. Rethrow CEException with the same reason.");
            throw new CEException(ERROR_CE_4017, reason);
        } else {
            // Empty reason means the group was found earlier.
            // Nothing to do in this case
            LOGGER.logBuilderFinest("Group cache contains group ", group, " with empty failure message. This means that group was found on LDAP successfully.");
        }
    }


    /**
     * Throws ERROR_CE_4017 when AutoCfgUtils reports that the DN is absent, and wraps a
     * DirectoryException into the same error code.
     */
    private void checkGroupExistsInLDAP(String dnGroup) throws CEException {
        try {
            if (!AutoCfgUtils.checkGroupExists(dnGroup)) {
                LOGGER.logBuilderInfo("Cannot find the group's DN on Directory Server - ", dnGroup);
                throw new CEException(ERROR_CE_4017,
                    String.format("Cannot find group %s on the Directory Server.", dnGroup));
            }
        } catch (DirectoryException e) {
            LOGGER.logException(e, "An error occurred on validating group name on Directory service: ", e.getMessage());
            throw new CEException(ERROR_CE_4017, String
                .format("Exception occurred while trying to find group %s on the Directory Server: %s", dnGroup, e.getMessage()), e);
        }
    }

    /**
     * A platform line is invalid if the platform name cannot be converted, if the conversion
     * lookup fails, or if the setting fails validation or is a duplicate. Each case adds one
     * invalid entry.
     */
    private void verifyPlatformContent(String[] entry, int lineNumber) {
        String platform = entry[1];
        String platformName = null;
        try {
            // A null or empty converted name means the platform is not supported. The converted
            // name is used only for this check; the map key stays the name as written in the
            // input.
            platformName = AutoCfgUtils.convertPlatform(platform);
            if (CommonUtils.isStringNullOrEmpty(platformName)) {
                LOGGER.logBuilderInfo("Platform ", platform, " is not supported.");
                status.incrementInvalidEntriesNumber();
                status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                    String.format("Platform %s is not supported.", platform));
            } else {
                String settingName = entry[2];
                handleDeletedSettings(entry, 3);
                try {
                    CfgParamValidator.validateSetting(SettingScope.PLATFORM, settingName, entry[3], Collections.emptyList());
                    verifyDuplicateAndCollectSetting(entry, platformMap, "PLATFORM");
                } catch (CEException e) {
                    LOGGER.logException(e, "Error occurred while verifying PLATFORM content: ", e.getErrorDetail());
                    status.incrementInvalidEntriesNumber();
                    status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
                }
            }
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurred while fetching supported platform information: ", e.getErrorDetail());
            status.incrementInvalidEntriesNumber();
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
        }
    }

    /**
     * The phone model must convert to a supported name and must have a current phone group id
     * mapping before its setting is validated and collected.
     */
    private void verifyPhoneModelContent(String[] entry, int lineNumber) {
        String phoneModel = entry[1];
        // An unsupported model is reported along with the list of supported phone models.
        if (CommonUtils.isStringNullOrEmpty(AutoCfgUtils.convertPhoneModel(phoneModel))) {
            LOGGER.logBuilderInfo("Phone model ", phoneModel, " is not supported.");
            status.incrementInvalidEntriesNumber();
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR),
                    String.format("Phone model %s is not supported. Supported phone models are:%s", phoneModel, AutoCfgUtils.SUPPORTED_PHONE_MODELS_LIST));
        } else {
            try {
                PhoneModelGroupIdMapping mapping = AutoCfgServiceContext.getCfgProviderDAO()
                                                        .getPhoneModelToPhoneGroupIdMapping(phoneModel);
                // No mapping, or a current group id of -1, is rejected with ERROR_CE_4045, and the
                // message tells the user to map the group id first.
                if (null == mapping || mapping.getCurrentPhoneGroupId() == -1) {
                    throw new CEException(ERROR_CE_4045,
                            "Group ID mapping for phone model '" + phoneModel +
                                    "' does not exist. Please go to the 'Device Settings' page to map the group id.");
                }
                handleDeletedSettings(entry, 3);
                CfgParamValidator.validateSetting(SettingScope.PHONE_MODEL, entry[2], entry[3], Collections.emptyList());
                verifyDuplicateAndCollectSetting(entry, phoneModelMap, "PHONEMODEL");
            } catch (CEException e) {
                LOGGER.logException(e, "Error occurred while verifying PHONEMODEL content: ", e.getErrorDetail());
                status.incrementInvalidEntriesNumber();
                status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
            }
        }
   }

   /**
    * MAC addresses have no existence or format check of their own here; only the setting is
    * validated and checked for duplicates.
    */
   private void verifyMacAddressContent(String[] entry, int lineNumber) {
       try {
           handleDeletedSettings(entry, 3);
           CfgParamValidator.validateSetting(SettingScope.MAC_ADDRESS, entry[2], entry[3], Collections.emptyList());
           verifyDuplicateAndCollectSetting(entry, phoneMacMap, "MACADDRESS");
       } catch (CEException e) {
           LOGGER.logException(e, "Error occurred while verifying MACADDRESS content: ", e.getErrorDetail());
           status.incrementInvalidEntriesNumber();
           status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
       }
   }

    /**
     * Exception rows are checked in this order: deployment mode, source, condition name, condition
     * value, DELETE clearing, setting validation, duplicates. The first failure becomes the line's
     * single reported error.
     */
    private void verifyExceptionContent(String[] entry, int lineNumber) {
        try {
            // When AADSUtils reports decoupled mode, every EXCEPTION line is rejected, whatever
            // its content.
            if (AADSUtils.isAuraDecoupled()) {
                LOGGER.logBuilderWarn("Exception level settings are not supported for AURA decoupled AADS.");
                throw new CEException(ERROR_CE_2000001, "Exception level settings are not supported for AURA decoupled AADS.");
            }
            verifyExceptionSource(entry[EXCEPTION_SOURCE_NAME_INDEX]);
            verifyExceptionConditionName(entry[EXCEPTION_CONDITION_NAME_INDEX]);
            verifyExceptionConditionValue(entry[EXCEPTION_CONDITION_VALUE_INDEX]);
            handleDeletedSettings(entry, EXCEPTION_SETTING_VALUE_INDEX);
            CfgParamValidator.validateSetting(SettingScope.EXCEPTION, entry[EXCEPTION_SETTING_NAME_INDEX],
                entry[EXCEPTION_SETTING_VALUE_INDEX], Collections.emptyList());
            verifyDuplicateAndCollectExceptionSetting(entry);
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurred while verified EXCEPTION content: ", e.getErrorDetail());
            status.incrementInvalidEntriesNumber();
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
        }
    }

    /**
     * Accepts only the source "SMGR", compared without regard to case.
     */
    private void verifyExceptionSource(String source) throws CEException {
        if (!"SMGR".equalsIgnoreCase(source.toUpperCase())) {
            LOGGER.logBuilderInfo("Source ", source, " is not supported for Exceptions. Supported sources are: ",
                "SMGR");
            throw new CEException(ERROR_CE_2000001,
                String.format("Source %s is not supported for Exceptions. Supported sources are: %s.", source,
                    "SMGR"));
        }
    }

    /**
     * The condition name must be exactly "Home Location"; this comparison is case-sensitive,
     * unlike the source check.
     */
    private void verifyExceptionConditionName(String conditionName) throws CEException {
        if (!"Home Location".equals(conditionName)) {
            LOGGER.logBuilderInfo("Exception (condition name) ", conditionName, " is not supported. Supported Exceptions are: ",
                "Home Location");
            throw new CEException(ERROR_CE_2000001, String.format("Exception %s is not supported. Supported Exceptions are: %s.",
                conditionName, "Home Location"));
        }
    }

    /**
     * The condition value must be one of the home locations known to the DRS DAO.
     */
    private void verifyExceptionConditionValue(String conditionValue) throws CEException {
        if (!isLocationExists(conditionValue)) {
            LOGGER.logBuilderInfo("Home location ", conditionValue, " is not found on SMGR. Cannot import Exception for this location.");
            throw new CEException(ERROR_CE_2000001,
                String.format("Location %s is not found on the System Manager. Cannot import Exception.", conditionValue));
        }
    }

    /**
     * Returns false for an empty location. The home location list is fetched again for each call,
     * because this class does not cache it.
     */
    private boolean isLocationExists(String location) throws CEException {
        if (CommonUtils.isStringNullOrEmpty(location)) {
            LOGGER.fine("Location is empty.");
            return false;
        }
        try {
            // The match is exact and case-sensitive, using List.contains on the returned
            // locations.
            return AutoCfgServiceContext.getDrsDAO().getSMGRHomeLocations().contains(location);
        } catch (CommonDataStoreException e) {
            throw new CEException(ERROR_CE_0000000,
                String.format("Exception occurred while tried to retrieve list of SMGR home locations: %s", e.getMessage()), e);
        }
    }

    /**
     * Same step order as verifyGroupContent: the user must exist before the setting is validated
     * and collected.
     */
    private void verifyUserContent(String[] entry, int lineNumber) {
        try {
            checkUserExists(entry[1]);
            handleDeletedSettings(entry, SETTING_VALUE_INDEX);
            CfgParamValidator.validateSetting(SettingScope.USER, entry[SETTING_NAME_INDEX], entry[SETTING_VALUE_INDEX], Collections.emptyList());
            verifyDuplicateAndCollectSetting(entry, userMap, "USER");
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurred while verified USER content: ", e.getErrorDetail());
            status.incrementInvalidEntriesNumber();
            status.reportInvalidEntry(lineNumber, StringUtils.join(entry, SEMICOLON_SEPARATOR), e.getErrorDetail());
        }
    }

    /**
     * Changes the row array in place. The same array is already held in the operations list, so it
     * sees the cleared value too. Values other than exactly "DELETE" are left unchanged.
     */
    private void handleDeletedSettings(String[] entry, int valueIndex) {
        if (DELETE_ACTION.equals(entry[valueIndex])) {
            entry[valueIndex] = "";
        }
    }

    /**
     * Same caching scheme as checkGroupExists, but a cached failure is rethrown as ERROR_CE_4024.
     */
    private void checkUserExists(String userId) throws CEException {
        String reason = usersCache.get(userId);
        if (Objects.isNull(reason)) {
            // There's no such user in the cache at all (null)
            try {
                LOGGER.logBuilderFinest("User ", userId, " is not found in the users cache. Will try to find the user in LDAP.");
                findSmgrLoginName(userId);
                usersCache.put(userId, EXISTS_IN_LDAP);
                LOGGER.logBuilderFinest("Added user ", userId, " into the users cache (with empty reason)");
            } catch (CEException e) {
                usersCache.put(userId, e.getErrorDetail());
                LOGGER.logBuilderFinest("User ", userId, " was not found in ldap. Added the user into the users cache with failure reason.");
                throw e;
            }
        } else if (!EXISTS_IN_LDAP.equals(reason)) {
            // User is cached with a non-empty failure reason.
            LOGGER.logBuilderFinest("Users cache contains user ", userId, " with non-null and non-empty failure reason. Rethrow CEException with the same reason.");
            throw new CEException(ERROR_CE_4024, reason);
        } else {
            // Empty reason means the user was found earlier.
            // Nothing to do in this case
            LOGGER.logBuilderFinest("Users cache contains user ", userId, " with empty failure message. This means that user was found on LDAP successfully.");
        }
    }

    /**
     * The user is accepted only if the DRS lookup returns a non-empty result. A DataStoreException
     * is wrapped into ERROR_CE_4024 with the user id in the message.
     */
    private void findSmgrLoginName(String userId) throws CEException {
        try {
            if (AutoCfgServiceContext.getDrsDAO().findSmgrLoginNameAndEmail(userId).isEmpty()) {
                throw new CEException(ERROR_CE_4024, String.format(
                    "The user %s cannot be imported since configured with missing SMGRLoginname and EmailAddress attributes on Directory Server.",
                    userId));
            }
        } catch (DataStoreException e) {
            LOGGER.logException(e, "An error occurred on validating username: ", e.getMessage());
            throw new CEException(ERROR_CE_4024,
                String.format("Exception occurred while tried to find user %s on the Directory Server: %s", userId, e.getMessage()), e);
        }
    }

    /**
     * Writes the categories in a fixed order: users, groups, platforms, globals, exceptions, phone
     * models, MAC addresses. A CEException stops the remaining categories, and this method does
     * not undo categories already written.
     */
    private void updateDB() {
        LOGGER.finest("updateDB is started");
        try {
            updateUserSettings();
            updateGroupSettings();
            updatePlatformSettings();
            updateGlobalSettings();
            updateExceptionSettings();
            updatePhoneModelSettings();
            updateMacAddressSettings();
            // The status becomes completed only after every category has been written.
            status.setCompleted();
        } catch (CEException e) {
            LOGGER.logException(e, "Unable to update settings in the DB. Error: ", e.getErrorDetail());
            status.setFailed(String.format("%s Please, check logs for details.", e.getErrorDetail()));
        }
        LOGGER.finest("updateDB is finished");
    }

    /**
     * The read count is the number of distinct MAC addresses. Success is counted per address, so
     * after a failure the log shows how far the loop got.
     */
    private void updateMacAddressSettings() throws CEException {
        status.setMacAddressRead(phoneMacMap.size());
        try {
            for (Entry<String, Map<String, String>> phoneMac : phoneMacMap.entrySet()) {
                PROVIDER.updateMacAddressSettings(phoneMac.getKey(), phoneMac.getValue());
                status.incrementMacAddressSuccess();
            }
        } catch (CEException e) {
            LOGGER.logException(e, String.format(
                    "Unable to update MACADDRESS settings. Error occurred: %s Cause: %s. %s mac addresses were read, %s mac addresses were imported.",
                    e.getErrorDetail(), e.getCause() != null ? e.getCause().getClass() + "  " + e.getCause().getMessage() : "",
                    status.getMacAddressRead(), status.getMacAddressSuccess()));
            throw e;
        }
    }

    /**
     * Same per-target counting as the MAC address update, applied to phone models.
     */
    private void updatePhoneModelSettings() throws CEException {
        status.setPhoneModelRead(phoneModelMap.size());
        try {
            for (Entry<String, Map<String, String>> phoneModel : phoneModelMap.entrySet()) {
                PROVIDER.updatePhoneModelSettings(phoneModel.getKey(), phoneModel.getValue());
                status.incrementPhoneModelSuccess();
            }
        } catch (CEException e) {
            LOGGER.logException(e, String.format(
                    "Unable to update PHONEMODEL settings. Error occurred: %s Cause: %s. %s phone models were read, %s phone models were imported.",
                    e.getErrorDetail(), e.getCause() != null ? e.getCause().getClass() + "  " + e.getCause().getMessage() : "",
                    status.getPhoneModelRead(), status.getPhoneModelSuccess()));
            throw e;
        }
    }

    /**
     * Writes each user's settings through the DAO directly, not through the provider. Example: 10
     * users read and a failure on the 4th gives a log of 10 read, 3 imported.
     */
    private void updateUserSettings() throws CEException {
        status.setUsersRead(userMap.size());
        try {
            for (Entry<String, Map<String, String>> user : userMap.entrySet()) {
                STATIC_PROVIDER_DAO.updateUserSettings(user.getKey(), user.getValue(), false);
                status.incrementUsersSuccess();
            }
        } catch (CEException e) {
            LOGGER.logException(e, String.format(
                "Unable to update USER settings. Error occurred: %s Cause: %s. %s users were read, %s users were imported.", e
                    .getErrorDetail(), e.getCause() != null ? e.getCause().getClass() + "  " + e.getCause().getMessage() : "",
                status.getUsersRead(), status.getUsersSuccess()));
            throw e;
        } finally {
            if (!userMap.isEmpty()) {
                AutoCfgServiceContext.getSettingsCache().refresh(SettingScope.USER);
            }
        }
    }

    /**
     * Each group is written through the provider with all of its collected settings in one call.
     */
    private void updateGroupSettings() throws CEException {
        status.setGroupsRead(groupMap.size());
        try {
            for (Entry<String, Map<String, String>> group : groupMap.entrySet()) {
                PROVIDER.updateGroupSettings(group.getKey(), group.getValue());
                status.incrementGroupsSuccess();
            }
        } catch (CEException e) {
            LOGGER.logException(e, String.format(
                "Unable to update GROUP settings. Error occurred: %s Cause: %s. %s groups were read, %s groups were imported.", e
                    .getErrorDetail(), e.getCause() != null ? e.getCause().getClass() + "  " + e.getCause().getMessage() : "",
                status.getGroupsRead(), status.getGroupsSuccess()));
            throw e;
        }
    }

    /**
     * Platforms are written under the names as given in the input, one provider call per platform.
     */
    private void updatePlatformSettings() throws CEException {
        status.setPlatformsRead(platformMap.size());
        try {
            for (Entry<String, Map<String, String>> platform : platformMap.entrySet()) {
                PROVIDER.updatePlatformSettings(platform.getKey(), platform.getValue());
                status.incrementPlatformsSuccess();
            }
        } catch (CEException e) {
            LOGGER.logException(e, String.format(
                    "Unable to update PLATFORM settings. Error occurred: %s Cause: %s. %s platforms were read, %s platforms were imported.", e
                    .getErrorDetail(), e.getCause() != null ? e.getCause().getClass() + "  " + e.getCause().getMessage() : "",
                status.getPlatformsRead(), status.getPlatformsSuccess()));
            throw e;
        }
    }

    /**
     * Both global maps are passed whole, even when empty, so global writes keep no per-setting
     * counters; the regular map is written before the custom one.
     */
    private void updateGlobalSettings() throws CEException {
        try {
            PROVIDER.updateGlobalSettings(globalMap);
            PROVIDER.updateGlobalCustomSettings(globalCustomSettingsMap);
        } catch (CEException e) {
            LOGGER.logException(e, String.format("Unable to update GLOBAL settings. Error occurred: %s Cause: %s.", e.getErrorDetail(),
                e.getCause() != null ? e.getCause().getClass() + "  " + e.getCause().getMessage() : ""));
            throw e;
        }
    }

    /**
     * Adds the read and success counters to the log message of a failed exception-rule write, then
     * rethrows.
     */
    private void updateExceptionSettings() throws CEException {
        try {
            updateExceptionSettingsInDB();
        } catch (CEException e) {
            LOGGER.logException(e, String.format(
                "Unable to update EXCEPTION settings. Error occurred: %s Cause: %s. %s exceptions were read, %s exceptions were imported.", e
                    .getErrorDetail(), e.getCause() != null ? e.getCause().getClass() + "  " + e.getCause().getMessage() : "",
                status.getExceptionsRead(), status.getExceptionsSuccess()));
            throw e;
        }
    }

    /**
     * For each (source, condition name, condition value) triple, merges the imported settings into
     * the rule already stored and writes it back. Example: stored A=1, B=2 with imported B=3 and
     * C=DELETE gives A=1, B=3, C="".
     */
    private void updateExceptionSettingsInDB() throws CEException {
        for (Entry<String, Map<String, Map<String, Map<String, String>>>> sourceEntry : exceptionMap.entrySet()) {
            Map<String, Map<String, Map<String, String>>> conditionNamesMap = sourceEntry.getValue();
            for (Entry<String, Map<String, Map<String, String>>> conditionNameEntry : conditionNamesMap.entrySet()) {
                Map<String, Map<String, String>> conditionValuesMap = conditionNameEntry.getValue();
                // The read count is the number of distinct triples. It is set once, on the first
                // condition name, because the guard sees a non-zero count afterwards; e.g. two
                // locations under "Home Location" give 2.
                if (status.getExceptionsRead() == 0) {
                    status.setExceptionsRead(exceptionMap.values().stream()
                            .flatMap(names -> names.values().stream()).mapToInt(Map::size).sum());
                }
                for (Entry<String, Map<String, String>> conditionValueEntry : conditionValuesMap.entrySet()) {
                    Map<String, String> settings = conditionValueEntry.getValue();
                    // Stored attributes whose names the import also sets are dropped here, so each
                    // imported setting replaces its stored counterpart and is not added twice.
                    List<Attribute> exceptionSettings = getNotChangedExceptionSettings(
                            sourceEntry.getKey(), conditionNameEntry.getKey(), conditionValueEntry.getKey(), settings);
                    // A value still equal to DELETE is stored as an empty string. Each attribute
                    // gets its category from ConfigurationProperty.
                    exceptionSettings.addAll(settings.entrySet().stream()
                            .map(entry -> new Attribute(entry.getKey(), DELETE_ACTION.equals(entry.getValue()) ? "" : entry.getValue(),
                                    ConfigurationProperty.getCategory(entry.getKey()), true)).collect(Collectors.toList()));
                    updateExceptionSettingsInDB(sourceEntry.getKey(), conditionNameEntry.getKey(),
                            conditionValueEntry.getKey(), exceptionSettings);
                    // Success is counted per triple after its rule has been written.
                    status.incrementExceptionsSuccess();
                }
            }
        }
    }

    /**
     * Serialises the merged attributes to JSON as an array and stores them as the rule for the
     * triple. A serialisation failure becomes Error_CE_9002.
     */
    private void updateExceptionSettingsInDB(String source, String conditionName, String conditionValue,
                                             List<Attribute> settings) throws CEException {
        try {
            PROVIDER.setRule(source, conditionName, conditionValue,
                PojoMapper.toJson(settings.stream().toArray(Attribute[]::new), false));
        } catch (IOException e) {
            LOGGER.logException(e, "Failed to convert exception settings to JSON: ", e.getMessage());
            throw new CEException(Error_CE_9002,
                String.format("Failed to convert %s to JSON: %s.", "Exception settings", e.getMessage()), e);
        }
    }

    /**
     * Returns the stored attributes that the import does not override; these are then written back
     * unchanged with the imported ones.
     */
    private List<Attribute> getNotChangedExceptionSettings(String source, String conditionName, String conditionValue,
                                                           Map<String, String> settings) throws CEException {
        return getExceptionSettingsFromDB(source, conditionName, conditionValue).stream()
                .filter(attr -> !isSettingChanged(attr, settings)).collect(Collectors.toList());
    }

    /**
     * A null or empty stored rule yields an empty list, so the merge simply writes the imported
     * settings. Unparseable JSON fails with Error_CE_9002.
     */
    private List<Attribute> getExceptionSettingsFromDB(String source, String conditionName,
                                                       String conditionValue) throws CEException {
        String rule = AutoCfgServiceContext.getExcProviderDAO().getRule(source, conditionName, conditionValue);
        List<Attribute> exceptionAttributes = new ArrayList<>();
        if (!CommonUtils.isStringNullOrEmpty(rule)) {
            try {
                exceptionAttributes = PojoMapper.fromJson(rule, TYPE_REF);
            } catch (IOException e) {
                LOGGER.logException(e, "Failed to convert exception settings from JSON: ", e.getMessage());
                throw new CEException(Error_CE_9002,
                    String.format("Failed to convert %s from JSON: %s.", "Exception settings", e.getMessage()), e);
            }
        } else {
            LOGGER.logBuilderFine("Settings were not found for SOURCE ", source, "; EXCEPTION: ", conditionName, "; CONDITION: ", conditionValue);
        }
        return exceptionAttributes;
    }

    /**
     * True when the attribute's name equals one of the imported setting names; the comparison is
     * exact and case-sensitive.
     */
    private boolean isSettingChanged(Attribute attribute, Map<String, String> settings) {
        return settings.keySet().stream().anyMatch(s -> attribute.getName().equals(s));
    }

}
