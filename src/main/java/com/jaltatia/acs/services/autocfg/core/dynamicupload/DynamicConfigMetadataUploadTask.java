package com.jaltatia.acs.services.autocfg.core.dynamicupload;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.DynamicConfigSettings;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.dao.impl.ConfigurationsDAOImpl;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationPropertyCategory;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.util.CfgParamValidator;
import com.jaltatia.acs.services.autocfg.util.SavedConfigurationSettings;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class DynamicConfigMetadataUploadTask implements Callable<Boolean> {

    private static final Logger LOGGER = LoggerManager.getLogger(DynamicConfigMetadataUploadTask.class.getName());

    /**
     * The path is resolved once, at class load. If scripts.dir is unset, string concatenation
     * makes the path start with "null".
     */
    private static final String DYNAMIC_CONFIG_METADATA_FILE = System.getProperty("scripts.dir") + File.separator + "dynamicConfigUpload.txt";
    /**
     * A name must start with a letter, followed by letters, digits or underscores. For example,
     * "sipPort_2" passes, while "2port", "_port" and "sip-port" fail.
     */
    private static final Pattern ACCEPTABLE_NAME = Pattern.compile("^[a-zA-Z][A-Za-z0-9_]*$");
    private static final String STR_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME = "Dynamic Setting cannot be stored since the name ";
    private static final String STR_NAME_IS_EMPTY = " is empty";
    private static final String STR_CONTAINS_SPECIAL_CHAR = " contains a special character or starts with a number/underscore";

    private static final String STR_VALUE_IS = "Value ";
    private static final String STR_DESC_IS = "Description ";
    private static final String STR_CATEGORY = "Category ";
    private static final String STR_FOR_SETTING = " for setting ";
    private static final String STR_IS_INVALID = " is invalid. ";
    private static final String STR_CATEGORY_SHOULD_BE = "Category can only be ";

    private static final String STR_INVALID_VERSION = "Version cannot be "+ ConfigurationProperty.DEFAULT_VERSION +" for property ";
    private static final String STR_INVALID_VERSION_EXISTING = "Version cannot be less than "+ ConfigurationProperty.DEFAULT_VERSION +" as static setting already exists with same name : ";


    private static final ObjectMapper OBJECT_MAPPER = AADSUtils.getObjectMapper();

    /**
     * All file reads and error messages go through this method, so a subclass can point the task
     * at another file.
     */
    public String getDynamicConfigFile() {
        return DYNAMIC_CONFIG_METADATA_FILE;
    }

    @Override
    public Boolean call() throws CEException {
        FileInputStream inputStream = null;
        try {
            LOGGER.logBuilderFine("Dynamic Config File upload task started....");
            inputStream = new FileInputStream(getDynamicConfigFile());
            // Jackson returns null here only for a literal JSON null. An empty file or malformed
            // content throws an IOException instead, which is handled below.
            DynamicConfigSettings dynamicSettings = OBJECT_MAPPER.readValue(inputStream, DynamicConfigSettings.class);
            LOGGER.logBuilderFinest("Dynamic settings found in file : ", dynamicSettings);

            if (null != dynamicSettings) {
                final DynamicConfigSetting[] dynamicConfigParams = dynamicSettings.getSettings();
                final List<CfgCustomAttribute> customSettings = AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable();
                // Every setting is validated before anything is saved. A single bad entry aborts
                // the whole upload with nothing written.
                validateDynamicConfig(dynamicConfigParams, customSettings);

                List<DynamicConfigSetting> updatedSettings = AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().saveDynamicConfigMetadata(dynamicConfigParams);
                // Existing test configurations are rewritten before the empty check below. This
                // happens even when the save reports no new or updated settings.
                enrichAllTestConfigurations(updatedSettings);

                if (CommonUtils.isCollectionNotNullOrEmpty(updatedSettings)) {
                    // The schema is built from the saved settings first, then the metadata is
                    // reloaded, then the upload timestamp is recorded. All three run only when
                    // something changed.
                    AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().createDynamicPublishingSchema(updatedSettings);
                    AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().reloadDynamicConfigMetadata();
                    AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().updateDynamicConfigFileUploadTimestamp();
                } else {
                    LOGGER.logBuilderWarn("Dynamic Config File Upload had no new/updated settings. Skipping updations");
                }
            } else {
                LOGGER.logBuilderWarn("No contents read from the dynamic settings upload file");
            }
        } catch (FileNotFoundException e) {
            LOGGER.logException(e, "Dynamic Config Upload file was not found : ", getDynamicConfigFile());
            throw new CEException("Dynamic Config Upload file was not found :" + getDynamicConfigFile(), e);
        } catch (IOException e) {
            LOGGER.logException(e, "Unable to process the input file during dynamic config file upload :", getDynamicConfigFile());
            throw new CEException(Error_CE.ERROR_CE_4053, "Processing of file failed due to invalid format. ", e);
        } catch (CEException e) {
            LOGGER.logException(e, "Exception while processing dynamic config file upload : ", e);
            throw e;
        } finally {
            CommonUtils.closeSafely(inputStream);
        }
        return true;
    }

    /**
     * Method that enriches all existing test configurations with new config metadata
     *
     * @param dynamicSettingsList: provides the list of new settings to be merged with existing data
     * @throws CEException : in case existing test configuration data cannot be read
     */
    private void enrichAllTestConfigurations(List<DynamicConfigSetting> dynamicSettingsList) throws CEException {
        // Every saved configuration gets the same seven attribute groups merged and is then
        // written back. Configurations with a null or empty JSON are skipped.
        ConfigurationsDAOImpl cfgDAO = AutoCfgServiceContext.getCfgProviderDAO();
        List<String> names = cfgDAO.getNames();
        if (CommonUtils.isCollectionNotNullOrEmpty(names)) {
            try {
                for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
                    String testConfigName = iterator.next();
                    String json = cfgDAO.getConfiguration(testConfigName);
                    if (!CommonUtils.isStringNullOrEmpty(json)) {
                        SavedConfigurationSettings configuration = OBJECT_MAPPER.readValue(json, SavedConfigurationSettings.class);

                        Attribute[] macAddressAttributes = enrichAttributes(configuration.getConfigurationSettings().getMacAddressSettings(), dynamicSettingsList);
                        configuration.getConfigurationSettings().setMacAddressSettings(macAddressAttributes);

                        Attribute[] phoneModelAttribtues = enrichAttributes(configuration.getConfigurationSettings().getPhoneModelSettings(), dynamicSettingsList);
                        configuration.getConfigurationSettings().setPhoneModelSettings(phoneModelAttribtues);

                        Attribute[] exceptionAttributes = enrichAttributes(configuration.getConfigurationSettings().getExceptionSettings(), dynamicSettingsList);
                        configuration.getConfigurationSettings().setExceptionSettings(exceptionAttributes);

                        Attribute[] platformAttributes = enrichAttributes(configuration.getConfigurationSettings().getPlatformSettings(), dynamicSettingsList);
                        configuration.getConfigurationSettings().setPlatformSettings(platformAttributes);

                        Attribute[] userAttributes = enrichAttributes(configuration.getConfigurationSettings().getUserSettings(), dynamicSettingsList);
                        configuration.getConfigurationSettings().setUserSettings(userAttributes);

                        Attribute[] groupAttributes = enrichAttributes(configuration.getConfigurationSettings().getGroupSettings(), dynamicSettingsList);
                        configuration.getConfigurationSettings().setGroupSettings(groupAttributes);

                        Attribute[] globalAttributes = enrichAttributes(configuration.getConfigurationSettings().getGlobalSettings(), dynamicSettingsList);
                        configuration.getConfigurationSettings().setGlobalSettings(globalAttributes);

                        cfgDAO.setConfiguration(testConfigName, OBJECT_MAPPER.writeValueAsString(configuration));
                    }
                }
            } catch (IOException e) {
                LOGGER.logException(e, "Unable to read and process existing test configuration. ", e);
                throw new CEException(Error_CE.ERROR_CE_3000009, "Unable to read and process existing test configuration.", e);
            }
        }
    }

    /**
     * Method that takes in existing attributes from test configuration and merges them with new dynamic settings.
     *
     * @param attributes          : list of attributes from existing test configuration
     * @param dynamicSettingsList : list of new/updated dynamic settings
     * @return : new list of enriched attributes
     */
    private Attribute[] enrichAttributes(final Attribute[] attributes, List<DynamicConfigSetting> dynamicSettingsList) {
        // Attributes are keyed by name. Two attributes with the same name make Collectors.toMap
        // throw IllegalStateException, and a null array throws before any merge.
        Map<String, Attribute> attributesMap = Arrays.stream(attributes).collect(Collectors.toMap(Attribute::getName, Function.identity()));
        dynamicSettingsList.forEach(attr -> {
            // The arguments are evaluated before put, so the lookup still sees the old entry. An
            // existing attribute keeps its included flag, and a brand-new one starts excluded.
            // Name, value and category always come from the dynamic setting.
            Attribute attribute = attributesMap.put(attr.getName(), new Attribute(attr.getName(), attr.getDefaultValue(), attr.getCategory(), attributesMap.containsKey(attr.getName())? attributesMap.get(attr.getName()).getIncluded(): false));
        });

        // The result does not keep the input order, because Collectors.toMap makes no ordering
        // guarantee.
        return attributesMap.values().toArray(new Attribute[0]);
    }

    /**
     * Method to perform validation checks on the Dynamic config attributes provided in the upload file. If it fails for
     * any of the checks, then the upload is completely aborted.
     *
     * @param dynamicConfigParams : dynamic config settings provided for upload
     * @param customSettings      : custom settings defined within 'global' attributes
     * @throws CEException thrown in case any of the validations fail
     */
    private void validateDynamicConfig(final DynamicConfigSetting[] dynamicConfigParams, List<CfgCustomAttribute> customSettings) throws CEException {
        for (DynamicConfigSetting setting : dynamicConfigParams) {
            // shouldn't allow blank, null and names with special characters
            if (CommonUtils.isStringNullOrEmpty(setting.getName())) {
                LOGGER.logBuilderError(STR_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME, STR_NAME_IS_EMPTY);
                throw new CEException(Error_CE.ERROR_CE_2000001, STR_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME + STR_NAME_IS_EMPTY);
            } else if (!ACCEPTABLE_NAME.matcher(setting.getName()).matches()) {
                LOGGER.logBuilderError(STR_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME, setting.getName(), STR_CONTAINS_SPECIAL_CHAR);
                throw new CEException(Error_CE.ERROR_CE_2000001, STR_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME + setting.getName() + STR_CONTAINS_SPECIAL_CHAR);
            }
            // check if setting already exists as a custom setting
            boolean duplicateWithCustom = customSettings.stream().anyMatch(attr->setting.getName().equalsIgnoreCase(attr.getName()));
            if(duplicateWithCustom) {
                LOGGER.logBuilderError("Dynamic Setting cannot be stored since a setting with name ", setting.getName(), " already exists as a custom setting.");
                throw new CEException(Error_CE.ERROR_CE_2000001, "Dynamic Setting cannot be stored since a setting with name " + setting.getName() + " already exists as a custom setting.");
            }

            // validate version of config
            validateConfigVersion(setting);

            // validate the default value for the setting
            validateConfigDefaultValue(setting);

            // check that description is provided ... it CAN be blank
            validateConfigDescription(setting);

            validateConfigCategory(setting);
        }
    }

    /**
     * Method to validate that if the 'category' of the dynamic config parameter is specified, then it is a valid one and one that
     * the system supports; i.e. PASSWORD
     *
     * @param setting : setting for which the category is being validated
     * @throws CEException exception is thrown in case the category is not one of the supported one.
     */
    private void validateConfigCategory(DynamicConfigSetting setting) throws CEException {
        String category = setting.getCategory();
        // An empty category skips both checks. The type is then not restricted at all.
        if (!CommonUtils.isStringNullOrEmpty(category)) {
            // PASSWORD is the only category accepted, and the match ignores case.
            if(!category.equalsIgnoreCase(ConfigurationPropertyCategory.PASSWORD.name())){
                LOGGER.logBuilderWarn("Dynamic config file upload : category is invalid : setting name : ", setting.getName());
                throw new CEException(Error_CE.ERROR_CE_2000001, STR_CATEGORY + category + STR_FOR_SETTING + setting.getName() + STR_IS_INVALID + STR_CATEGORY_SHOULD_BE + ConfigurationPropertyCategory.PASSWORD.name());
            }
            // The type "string" is also matched without regard to case.
            if(!CommonUtils.isStringNullOrEmpty(setting.getType()) && !setting.getType().equalsIgnoreCase("string")){
                throw new CEException(Error_CE.ERROR_CE_2000001, "If category is PASSWORD, then 'Type' can only be either String or empty");
            }
        }
    }

    /**
     * Method to validate the default value of a config parameter
     *
     * @param setting : setting which is being validated for pattern checks or the values are empty.
     * @throws CEException exception is thrown in case the default value of the setting fails validation.
     */
    private void validateConfigDefaultValue(DynamicConfigSetting setting) throws CEException {
        String defaultValue = setting.getDefaultValue();
        String patternString = CfgParamValidator.getPatternFromDynamicConfig(setting);
        // Checking is skipped when the default value is empty or no pattern applies.
        if (!CommonUtils.isStringNullOrEmpty(defaultValue) && !patternString.isEmpty()) {
            // check against pattern for the type if it is provided....
            if (!Pattern.compile(patternString, Pattern.CASE_INSENSITIVE).matcher(defaultValue).matches()) {
                LOGGER.logBuilderWarn(STR_VALUE_IS + defaultValue + STR_FOR_SETTING + setting.getName() + STR_IS_INVALID);
                throw new CEException(Error_CE.ERROR_CE_2000001, STR_VALUE_IS + defaultValue + STR_FOR_SETTING + setting.getName() + STR_IS_INVALID);
            }
        }
        // This is logged at fine level whether or not a check was applied.
        LOGGER.logBuilderFine("No validation check being applied for setting name : ", setting.getName(), " defaultValue : ", setting.getDefaultValue(), " pattern : ", patternString);
    }

    /**
     * Method to validate the description parameters. It needs to be mandatory for a setting.
     *
     * @param setting : setting when having description not present
     * @throws CEException app specific exception is thrown if description is not provided.
     */
    private void validateConfigDescription(DynamicConfigSetting setting) throws CEException {
        String description = setting.getDescription();
        // Only null is rejected. An empty description is accepted.
        if (null == description) {
            LOGGER.logBuilderWarn("Dynamic config file upload : description cannot be null : setting name : ", setting.getName());
            throw new CEException(Error_CE.ERROR_CE_2000001, STR_DESC_IS + description + STR_FOR_SETTING + setting.getName() + STR_IS_INVALID);
        }
    }

    /**
     * Method to validate the setting version
     * @param setting : dynamic config setting
     * @throws CEException thrown if version is not valid
     */
    private void validateConfigVersion(DynamicConfigSetting setting) throws CEException {

        //default version not allowed for properties
        if(setting.getVersion() == ConfigurationProperty.DEFAULT_VERSION) {
            throw new CEException(Error_CE.ERROR_CE_2000001, STR_INVALID_VERSION + setting.getName());
        }

        //for names that already exist as static properties, the version cannot be lower than the default version
        if (ConfigurationProperty.getEnums().contains(setting.getName()) && setting.getVersion() < ConfigurationProperty.DEFAULT_VERSION) {
            throw new CEException(Error_CE.ERROR_CE_2000001, STR_INVALID_VERSION_EXISTING + setting.getName());
        }
    }
}
