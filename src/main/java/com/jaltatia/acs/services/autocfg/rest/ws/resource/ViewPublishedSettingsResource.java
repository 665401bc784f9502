/*
 * Serves read-only REST endpoints that return published auto-configuration settings for one
 * category value (group, user, platform, exception location, phone model, MAC address, global), or
 * for every published value at once. Each endpoint calls a private loader. The loader reads stored
 * settings through a DAO from AutoCfgServiceContext and turns them into Attribute lists, returning
 * an empty list when nothing is stored. The endpoint then passes the list through
 * AutoCfgUtils.maskPasswords, orders included settings first and fills the matching slot of a new
 * ConfigurationSettings. CEExceptions from the data layer become WSExceptions with status 500, and
 * user lookups first check the directory for the user.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.DataStoreException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

/**
 * Access is limited to the ADMIN, SERVICEADMIN and AUDITOR roles, and every endpoint path below is
 * resolved relative to admin/resources/configurations/category/.
 */
@RolesAllowed({"ADMIN", "SERVICEADMIN", "AUDITOR"})
@Path("admin/resources/configurations/category/")
@CheckIfAutoConfigServiceReady
/**
 * This service is responsible for retrieving published category values and their configuration settings
 */
public class ViewPublishedSettingsResource {

   private static final Logger LOGGER = LoggerManager.getLogger(ViewPublishedSettingsResource.class.getName());
   // The anonymous subclass keeps the full generic type List<Attribute> at runtime, which type
   // erasure would otherwise lose, so a JSON array parses into Attribute objects rather than
   // generic maps.
   private static final TypeReference<List<Attribute>> TYPE_REF = new TypeReference<List<Attribute>>() {
   };

   /**
    * For a given category e.g. User or Group, this endpoint will return all it's published values
    *
    * @param categoryType the category type, e.g. User or Group
    * @return the published category values
    * @throws WSException
    */
   @Path("publishedvalues")
   @GET
   public Response getPublishedCategoryValueByCategoryType(@QueryParam("type") String categoryType) throws WSException {
      LOGGER.logBuilderFinest("Retrieving published category values for category type - ", categoryType);
      try {
         // The category type goes to the DAO as given, with no check here; getAllPublishedSettings
         // makes the same call with fixed category names.
         List<String> publishedCategoryValues = AutoCfgServiceContext.getStaticProviderDAO().getPublishedValuesForCategory(categoryType);
         // Sorts the DAO's list in place in natural, case-sensitive String order, so uppercase
         // initials come first: [beta, Alpha, alpha] becomes [Alpha, alpha, beta].
         Collections.sort(publishedCategoryValues);
         return Response.ok(publishedCategoryValues).build();
      } catch (CEException e) {
         // Only CEException is caught; its error code and detail are carried into a 500 response,
         // and unlike the other endpoints nothing is logged here.
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }

   /**
    * @param groupName
    *       the group to be queried
    *
    * @return The Configuration Settings for the specified group
    *
    * @throws WSException
    */
   @Path("group/publishedsettings")
   @GET
   public Response getPublishedSettingsByGroup(@QueryParam("name") String groupName) throws WSException {
      try {
         ConfigurationSettings settings = new ConfigurationSettings();
         // Pipeline shared by the single-value endpoints: load the Attribute list, mask passwords,
         // order included settings first, then copy into an array in the group slot, leaving the
         // other slots of the new ConfigurationSettings unset. A group with no stored settings
         // gives an empty array, not an error.
         settings.setGroupSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getGroupSettings(groupName), false)).toArray(new Attribute[0]));
         return Response.ok(settings).build();
      } catch (CEException e) {
         LOGGER.logException(e, "Error retrieving published settings for group - ", groupName, e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }

   /**
    * @param username
    *       the user to be queried
    *
    * @return The Configuration Settings for the specified user
    *
    * @throws WSException
    */
   @Path("user/publishedsettings")
   @GET
   public Response getPublishedSettingsByUser(@QueryParam("name") String username) throws WSException {

      // Runs before the try because it throws WSException itself: a user with no directory entry
      // gives 400, a directory failure gives 500, and in both cases no settings are read.
      checkUserExists(username);
      try {
         ConfigurationSettings settings = new ConfigurationSettings();
         // Same pipeline as the group endpoint, filling only the user slot.
         settings.setUserSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getUserSettings(username), false)).toArray(new Attribute[0]));
         return Response.ok(settings).build();
      } catch (CEException e) {
         LOGGER.logException(e, "Error retrieving published settings for user - ", username, e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
                e.getErrorDetail());
      }
   }

   /**
    *
    * @param platform
    *       the platform to be queried
    *
    * @return The Configuration Settings for the specified platform
    *
    * @throws WSException
    */
   @Path("platform/publishedsettings")
   @GET
   public Response getPublishedSettingsByPlatform(@QueryParam("name") String platform) throws WSException {

      try {
         ConfigurationSettings settings = new ConfigurationSettings();
         // A platform with no stored record, or a record with null properties, yields an empty
         // platform array.
         settings.setPlatformSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getPlatformSettings(platform), false)).toArray(new Attribute[0]));
         return Response.ok(settings).build();
      } catch (CEException e) {
         LOGGER.logException(e, "Error retrieving published settings for platform - ", platform, e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }

   /**
    * @param exception
    *       the exception condition to be queried
    *
    * @return The Configuration Settings for the specified exception condition
    *
    * @throws WSException
    */
   @Path("exceptions/publishedsettings")
   @GET
   public Response getPublishedSettingsByExceptions(@QueryParam("name") String exception) throws WSException {

      try {
         ConfigurationSettings settings = new ConfigurationSettings();
         // The name is a home location; getExceptionSettings returns an empty list for a null or
         // empty name without querying anything.
         settings.setExceptionSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getExceptionSettings(exception), false)).toArray(
                new Attribute[0]));
         return Response.ok(settings).build();
      } catch (CEException e) {
         LOGGER.logException(e, "Error retrieving published settings for exception condition - ", exception, e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }

   /**
    * @return The Configuration Settings for specified global category
    *
    * @throws WSException
    */
   @Path("global/publishedsettings")
   @GET
   public Response getGlobalPublishedSettings() throws WSException {

      try {
         ConfigurationSettings settings = new ConfigurationSettings();
         // Global settings take no parameter; they come from one fixed record and include custom
         // properties after the standard ones.
         settings.setGlobalSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getGlobalSettings(), false)).toArray(new Attribute[0]));
         return Response.ok(settings).build();
      } catch (CEException e) {
         LOGGER.logException(e, "Error retrieving published settings for Global category - ", e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }

   /**
    * @param phoneModel
    *       the phone model to be queried
    *
    * @return The Configuration Settings for the specified phone model
    *
    * @throws WSException
    */
   @Path("phonemodel/publishedsettings")
   @GET
   public Response getPhoneModelPublishedSettings(@QueryParam("name") String phoneModel) throws WSException {

      try {
         ConfigurationSettings settings = new ConfigurationSettings();
         // Fills only the phone model slot; an unknown model gives an empty array.
         settings.setPhoneModelSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getPhoneModelSettings(phoneModel), false)).toArray(new Attribute[0]));
         return Response.ok(settings).build();
      } catch (CEException e) {
         LOGGER.logException(e, "Error retrieving published settings for Global category - ", e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }
   /**
    * @param phoneMac
    *       the phone MAC address to be queried
    *
    * @return The Configuration Settings for the specified MAC address
    *
    * @throws WSException
    */
   @Path("macaddress/publishedsettings")
   @GET
   public Response getPhoneMacPublishedSettings(@QueryParam("name") String phoneMac) throws WSException {

      try {
         ConfigurationSettings settings = new ConfigurationSettings();
         // Fills only the MAC address slot; the address is passed to the DAO exactly as received.
         settings.setMacAddressSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getPhoneMacSettings(phoneMac), false)).toArray(new Attribute[0]));
         return Response.ok(settings).build();
      } catch (CEException e) {
         LOGGER.logException(e, "Error retrieving published settings for Global category - ", e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }

   /**
    * @return The Configuration Settings of every published category value, keyed by category
    *
    * @throws WSException
    */
   @Path("all/publishedsettings")
   @GET
   public Response getAllPublishedSettings() throws WSException {

      try {
         // All six value lists are fetched up front with fixed category names, and these same
         // names become the outer keys of the response map; Global is added separately at the end.
         List<String> publishedCategoryValuesForGroup = AutoCfgServiceContext.getStaticProviderDAO().getPublishedValuesForCategory("Group");
         List<String> publishedCategoryValuesForUser = AutoCfgServiceContext.getStaticProviderDAO().getPublishedValuesForCategory("User");
         List<String> publishedCategoryValuesForPlatform = AutoCfgServiceContext.getStaticProviderDAO().getPublishedValuesForCategory("Platform");
         List<String> publishedCategoryValuesForExceptions = AutoCfgServiceContext.getStaticProviderDAO().getPublishedValuesForCategory("Exceptions");
         List<String> publishedCategoryValuesForPhoneModel = AutoCfgServiceContext.getStaticProviderDAO().getPublishedValuesForCategory("Phone Model");
         List<String> publishedCategoryValuesForPhoneMac = AutoCfgServiceContext.getStaticProviderDAO().getPublishedValuesForCategory("Mac Address");
         // Outer key is the category name, inner key the published value; a HashMap gives no
         // defined order, so clients cannot rely on key order in the JSON.
         Map<String, Map<String, ConfigurationSettings>> configMap = new HashMap<String, Map<String,ConfigurationSettings>>();

         for (String group : publishedCategoryValuesForGroup) {
            ConfigurationSettings settings = new ConfigurationSettings();
            settings.setGroupSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getGroupSettings(group), false)).toArray(new Attribute[0]));
            // computeIfAbsent creates the inner map only when a category's first value arrives, so
            // a category with no published values is absent from the response rather than an empty
            // object; a repeated value name overwrites the earlier entry.
            configMap.computeIfAbsent("Group", k -> new HashMap<String, ConfigurationSettings>()).put(group, settings);
         }
         for (String user : publishedCategoryValuesForUser) {
            // Uses the boolean check instead of checkUserExists, so a user missing from the
            // directory, or a directory error, skips only that user with a warning instead of
            // failing the whole response.
            if (checkIfUserExists(user)) {
               ConfigurationSettings settings = new ConfigurationSettings();
               settings.setUserSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getUserSettings(user), false)).toArray(new Attribute[0]));
               configMap.computeIfAbsent("User", k -> new HashMap<String, ConfigurationSettings>()).put(user, settings);
            } else {
               LOGGER.logBuilderWarn("Published settings could not be fetched as the user was not found : ", user);
            }
         }
         for (String exception : publishedCategoryValuesForExceptions) {
            ConfigurationSettings settings = new ConfigurationSettings();
            settings.setExceptionSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getExceptionSettings(exception), false)).toArray(
                   new Attribute[0]));
            // Keyed by home location name, the same value the exceptions endpoint takes as its
            // name parameter.
            configMap.computeIfAbsent("Exceptions", k -> new HashMap<String, ConfigurationSettings>()).put(exception, settings);
         }
         for (String platform : publishedCategoryValuesForPlatform) {
            ConfigurationSettings settings = new ConfigurationSettings();
            settings.setPlatformSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getPlatformSettings(platform), false)).toArray(new Attribute[0]));
            configMap.computeIfAbsent("Platform", k -> new HashMap<String, ConfigurationSettings>()).put(platform, settings);
         }
         for (String phoneModel : publishedCategoryValuesForPhoneModel) {
            ConfigurationSettings settings = new ConfigurationSettings();
            settings.setPhoneModelSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getPhoneModelSettings(phoneModel), false)).toArray(new Attribute[0]));
            configMap.computeIfAbsent("Phone Model", k -> new HashMap<String, ConfigurationSettings>()).put(phoneModel, settings);
         }
         for (String phoneMac : publishedCategoryValuesForPhoneMac) {
            ConfigurationSettings settings = new ConfigurationSettings();
            settings.setMacAddressSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getPhoneMacSettings(phoneMac), false)).toArray(new Attribute[0]));
            configMap.computeIfAbsent("Mac Address", k -> new HashMap<String, ConfigurationSettings>()).put(phoneMac, settings);
         }
         ConfigurationSettings settings = new ConfigurationSettings();
         settings.setGlobalSettings(getSortedSettingsList(AutoCfgUtils.maskPasswords(getGlobalSettings(), false)).toArray(new Attribute[0]));
         // Global is always present, holding one entry under the key global; when no global record
         // exists its settings array is empty.
         configMap.computeIfAbsent("Global", k -> new HashMap<String, ConfigurationSettings>()).put("global", settings);
         return Response.ok(configMap).build();

      } catch (CEException e) {
         // A CEException from any category aborts the whole call, and the partly built map is
         // discarded.
         LOGGER.logException(e, "Error retrieving all the published settings - ", e);
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
               e.getErrorDetail());
      }
   }
   /**
    * @return the published global settings, including custom properties
    * @throws CEException
    */
   private List<Attribute> getGlobalSettings() throws CEException {
      List<Attribute> results;
      // Global settings live in a single record looked up by the fixed file name
      // globalsettings.txt.
      AutoConfigGlobalSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getGlobalSettingsByFilename("globalsettings.txt");
      // A record whose properties are null is treated like a missing record, and its custom
      // properties are then not read either.
      if (settings != null && (settings.getProperties() != null)) {
         results = AutoCfgUtils.extractSettings(settings.getProperties());
         // Custom properties are appended after the standard ones, each with its own include flag
         // and the category ConfigurationProperty gives for its key; the later sort moves excluded
         // ones behind included ones but keeps this relative order.
         for (Map.Entry<String, AutoConfigSetting> attr : settings.getCustomProperties().entrySet()) {
            results.add(new Attribute(attr.getKey(), attr.getValue().getValue(), ConfigurationProperty.getCategory(attr.getKey()),
                  attr.getValue().isInclude()));
         }
      } else {
         LOGGER.fine("Global settings were not found in the database");
         // Collections.emptyList is shared and immutable, so callers must not add to the returned
         // list.
         results = Collections.<Attribute>emptyList();
      }
      return results;
   }

   /**
    *
    * @param location the home location whose exception rule is read
    * @return the exception settings for the location
    * @throws CEException
    */
   private List<Attribute> getExceptionSettings(String location) throws CEException {
      String data = null;
      List<Attribute> exceptionSettings;

      // A null or empty location skips the lookup, leaving data null, so control falls through to
      // the not-found return below.
      if (!CommonUtils.isStringNullOrEmpty(location)) {
         // Exception settings are stored as a JSON rule in the exception DAO, keyed by SMGR, Home
         // Location and the location, not in the static provider DAO the other loaders use.
         data = AutoCfgServiceContext.getExcProviderDAO().getRule("SMGR", "Home Location", location);
      }
      if (!CommonUtils.isStringNullOrEmpty(data)) {
         try {
            exceptionSettings = PojoMapper.fromJson(data, TYPE_REF);
            // A null parse result falls through to the not-found log and the empty list.
            if (exceptionSettings != null) {
               // Drops every parsed attribute whose name the helper classifies as TYPE_NONE, so
               // only recognised exception fields are returned; a rule whose fields are all
               // unrecognised becomes an empty list.
               exceptionSettings.removeIf(attr ->
                      StaticProviderDAOImplHelper.isCorrectSettingsExceptionField(attr.getName()) == StaticProviderDAOImplHelper.FieldTypes.TYPE_NONE
               );
               return exceptionSettings;
            }

         } catch (IOException e) {
            LOGGER.logException(e, "Cannot retrieve exception settings for ", "Home Location", "=", location,
                  " due to JSON parsing error");
            // A parse failure becomes CEException with Error_CE_9002, which the endpoints turn
            // into a 500 response carrying this message.
            throw new CEException(Error_CE.Error_CE_9002,
                  "Cannot retrieve exception settings for Home Location=" + location + " due to JSON parsing error");
         }
      }
      LOGGER.logBuilderFine("Exception settings were not found in the database for - ", "Home Location", "=", location);
      return Collections.<Attribute>emptyList();
   }

   private List<Attribute> getPlatformSettings(String platform) throws CEException {
      List<Attribute> results;

      // The platform name is passed unchecked; a null record and a record with null properties
      // both count as not found.
      AutoConfigPlatformSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getPlatformSettings(platform);
      if (settings != null && (settings.getProperties() != null )) {
         results = AutoCfgUtils.extractSettings(settings.getProperties());
      } else {
         LOGGER.logBuilderFine("Platform settings were not found in the database for platform - ", platform);
         results = Collections.<Attribute>emptyList();
      }
      return results;
   }

   private List<Attribute> getUserSettings(String username) throws CEException {
      List<Attribute> results;

      // Looked up by username alone; directory existence is checked separately by the callers, not
      // here.
      AutoConfigUserSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getUserSettingsByUsername(username);
      if (settings != null && (settings.getProperties() != null)) {
         results = AutoCfgUtils.extractSettings(settings.getProperties());
      } else {
         LOGGER.logBuilderFine("User settings were not found in the database for user - ", username);
         results = Collections.<Attribute>emptyList();
      }
      return results;
   }

   private List<Attribute> getGroupSettings(String groupName) throws CEException {
      List<Attribute> results;
      // Same null handling as the other loaders, but the log line omits the group name.
      AutoConfigGroupSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getGroupSettingsByGroup(groupName);
      if (settings != null && (settings.getProperties() != null)) {
         results = AutoCfgUtils.extractSettings(settings.getProperties());
      } else {
         LOGGER.fine("Group settings were not found in the database");
         results = Collections.<Attribute>emptyList();
      }

      return results;
   }

   private boolean checkIfUserExists(String userName) {
      try {
         // An empty lookup result counts as a missing user, the same condition checkUserExists
         // reports as missing SMGRLoginname and EmailAddress.
         if (AutoCfgServiceContext.getDrsDAO().findSmgrLoginNameAndEmail(userName).isEmpty()) {
            return false;
         } else {
            return true;
         }
      } catch (DataStoreException e) {
         // Directory errors are logged and reported as false, so the bulk listing treats the user
         // as missing rather than failing.
         LOGGER.logException(e, "An error occurred on validating username: ", e.getMessage());
         return false;
      }
   }

   private void checkUserExists(String userName) throws WSException {
      try {
         if (AutoCfgServiceContext.getDrsDAO().findSmgrLoginNameAndEmail(userName).isEmpty()) {
            // A user without the directory attributes is a client error, so the request ends with
            // 400 and ERROR_CE_4005 before any settings are read.
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4005,
                  "The user " + userName + " is configured with missing SMGRLoginname and EmailAddress" +
                        " attributes on Directory Server.");
         }
      } catch (DataStoreException e) {
         LOGGER.logException(e, "An error occurred on validating username: ", e.getMessage());
         // A directory failure is reported as 500 with ERROR_CE_8001 and the store's message,
         // separate from the 400 for a user without entries.
         throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001,
               e.getMessage());
      }
   }
   private List<Attribute> getPhoneModelSettings(String phoneModel) throws CEException {
      List<Attribute> results;

      // An unknown phone model, or a record without properties, gives an empty list rather than an
      // exception.
      final AutoConfigPhoneModelSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getPhoneModelSettingsByPhoneModel(phoneModel);
      if (settings != null && (settings.getProperties() != null )) {
         results = AutoCfgUtils.extractSettings(settings.getProperties());
      } else {
         LOGGER.logBuilderFine("Phone model settings were not found in the database for phone model - ", phoneModel);
         results = Collections.<Attribute>emptyList();
      }

      return results;
   }
   private List<Attribute> getPhoneMacSettings(String phoneMac) throws CEException {
      List<Attribute> results;

      // The MAC address is used as given, so the DAO's own matching decides whether differently
      // formatted addresses find the same record.
      final AutoConfigMacAddressSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getPhoneMacSettingsByMacAddress(phoneMac);
      if (settings != null && (settings.getProperties() != null )) {
         results = AutoCfgUtils.extractSettings(settings.getProperties());
      } else {
         LOGGER.logBuilderFine("Mac address settings were not found in the database for address - ", phoneMac);
         results = Collections.<Attribute>emptyList();
      }

      return results;
   }
   
   // Orders included settings before excluded ones
   private List<Attribute> getSortedSettingsList(List<Attribute> settingsList) {
      // Collections.sort is stable, so the comparator only moves excluded settings behind included
      // ones and keeps the loader's order within each group: [a off, b on, c off, d on] becomes
      // [b, d, a, c].
      Collections.sort(settingsList, new Comparator<Attribute>() {
         @Override
         public int compare(Attribute o1, Attribute o2) {
            // Arguments are swapped so true ranks before false; Boolean.compare(o1, o2) would put
            // excluded settings first.
            return Boolean.compare(o2.getIncluded(), o1.getIncluded());
         }
      });
      // The list is sorted in place and the same instance is returned, so the caller's list is
      // reordered and must support sorting.
      return settingsList;
   }
}
