package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class StaticProviderDAOImpl extends CfgDAOImpl {

	private static final Logger LOGGER = LoggerManager.getLogger(StaticProviderDAOImpl.class.getName());
	
	private static final ObjectMapper MAPPER = AADSUtils.getObjectMapper();

	private static final TypeReference<List<CfgCustomAttribute>> TYPE_REFERENCE = new TypeReference<List<CfgCustomAttribute>>() {};

	public void saveNewUserSettings(List<AutoConfigUserSettings> dataList) throws CEException {
		List<String> names = new ArrayList<>();
		names.add("userid");
		names.add("group");
		// The column order is userid, group, then each user setting in getSettings() order. It
		// must match the order in which prepareUserSettingsValues appends values, or values land
		// in the wrong columns.
		names.addAll(AutoConfigUserSettings.getSettings().stream().map(GenericConfigurationProperty::getName)
				.collect(Collectors.toList()));
		String[] namesArr = names.toArray(new String[names.size()]);
		Insert insert = null;
		try {
			// Each row is its own insert, with no batch. If a later row fails, the earlier rows
			// stay written. An empty list writes nothing and leaves the last-modified time
			// unchanged.
			for (AutoConfigUserSettings data : dataList) {
				List<Object> values = new ArrayList<>();

				StaticProviderDAOImplHelper.prepareUserSettingsValues(data, values);
				// insert the values
				insert = QueryBuilder.insertInto("acs",
						"user_settings_data").values(namesArr,
								values.toArray(new Object[values.size()]));
				executeBase(insert);
				// The USER last-modified time is refreshed once per saved row, not once per call.
				updateLastModifiedTime(SettingScope.USER, System.currentTimeMillis());
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			// The insert here is the statement that failed, or null if the failure came before any
			// insert was built.
			throw new CEException(Error_CE.Error_CE_9001, "Error while saving USER settings data: "
					+ (insert != null ? insert.getQueryString() : "") + ". Exception occurred: " + e + " "
					+ (e.getCause() != null ? e.getCause() : ""), e);
		}

	}

	public AutoConfigUserSettings getUserSettingsByUsername(String userName) throws CEException {

		// Null and empty names are both rejected with 4005 before any query runs.
		if (StringUtils.isEmpty(userName)) {
			LOGGER.logBuilderError("Cannot retrieve USER settings for empty username");
			throw new CEException(Error_CE.ERROR_CE_4005, "Cannot retrieve USER settings for empty username");
		}
		
		AutoConfigUserSettings settings = null;
		Statement query = QueryBuilder.select().from("acs",
				"user_settings_data")
				.where(QueryBuilder.eq("userid", userName.toLowerCase()));
		try {
			Row row = executeBase(query).one();
			if (row != null) {
				settings = StaticProviderDAOImplHelper.processUserSettingsRow(row);
			}
			return settings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving user settings data:" + query, e);
		}

	}

	public void deleteUserSettings(String userName) throws CEException {

		if (StringUtils.isEmpty(userName)) {
			LOGGER.logBuilderError("Cannot remove USER settings for empty username");
			throw new CEException(Error_CE.ERROR_CE_4005, "Cannot remove USER settings for empty username");
		}
		
		Statement delete = QueryBuilder.delete().from("acs",
				"user_settings_data")
				.where(QueryBuilder.eq("userid", userName.toLowerCase()));

		executeStatement(delete);
		// Unlike the other scopes, the USER timestamp on delete also carries the user name, passed
		// in the case the caller gave.
		updateLastModifiedTime(SettingScope.USER, userName, System.currentTimeMillis());
	}

	public void saveNewGlobalSettings(AutoConfigGlobalSettings data, List<CfgCustomAttribute> customAttributes)
			throws CEException {
		// The arrays hold the filename first, every fixed global setting next, and custom_settings
		// last. For example, 3 fixed settings give 5 slots: 0 filename, 1 to 3 settings, 4
		// custom_settings.
		int numberSavedAttributes = 1 + AutoConfigGlobalSettings.getSettings().size() + 1; // 1 is for filename and last for custom_settings;
		String[] names = new String[numberSavedAttributes];
		String[] values = new String[numberSavedAttributes];
		names[0] = "filename";
		values[0] = data.getFilename();
		int index = 1;
		for (GenericConfigurationProperty attr : AutoConfigGlobalSettings.getSettings()) {
			names[index] = attr.getName();
			try {
				AutoConfigSetting property = data.getProperty(attr);
				// The index only advances after a successful conversion. After the loop it
				// therefore points at the last slot, which custom_settings fills. A null property
				// is stored as a null column.
				values[index++] = property != null ? PojoMapper.toJson(property, false) : null;
			} catch (IOException e) {
				LOGGER.logException(e, new Object[]{"Cannot save the Global attribute " + attr.getName()
						+ " due to a JSON convertation error"});
				throw new CEException(Error_CE.Error_CE_9002,
						"Cannot save the Global attribute " + attr.getName() + " due to a JSON convertation error", e);
			}
		}
		names[index] = "custom_settings";
		try {
			values[index] = MAPPER.writeValueAsString(customAttributes);
		} catch (JsonProcessingException e) {
			LOGGER.logException(e, new Object[]{"Cannot save the custom global settings list " + customAttributes
					+ " due to a JSON convertation error"});
			throw new CEException(Error_CE.Error_CE_9002, "Cannot save the custom global settings list "
					+ customAttributes + " due to a JSON convertation error", e);
		}
		
		Insert insert = QueryBuilder.insertInto("acs",
				"global_settings_data").values(names, values);
		executeStatement(insert);
		updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());

	}

	/**
	 * Shorthand for converting with meta info switched on.
	 */
	private Object convertValue(Object value, StaticProviderDAOImplHelper.FieldTypes type) throws CEException {
		return convertValue(value, type, Boolean.TRUE);
	}

	private Object convertValue(Object value, StaticProviderDAOImplHelper.FieldTypes type, boolean withMetaInfo)
			throws CEException {
		switch (type) {
		case TYPE_RAW_STRING:
			return value;
		case TYPE_JSON_STRING:
			return convertJsonStringType(value, type, withMetaInfo);
		case TYPE_LIST:
			return convertListType(value, type);
		default:
			LOGGER.logBuilderError("Value ", value, " has unsupported type ", type.name());
			throw new CEException(Error_CE.ERROR_CE_2000001, "Value " + value + " has unsupported type " + type.name());
		}
	}

	private String convertJsonStringType(Object value, StaticProviderDAOImplHelper.FieldTypes type,
			boolean withMetaInfo) throws CEException {
		try {
			// The value must be a String; any other type fails the cast with ClassCastException
			// before JSON conversion starts.
			return PojoMapper.toJson(new AutoConfigSetting((String) value, withMetaInfo), false);
		} catch (IOException e) {
			LOGGER.logBuilderError("Failed to convert value ", value, " with type ", type.name(), " into JSON string.");
			throw new CEException(Error_CE.Error_CE_9002, "Exception occurred while tried to convert value " + value
					+ " with type " + type.name() + " into JSON string: " + e.getMessage(), e);
		}
	}

	private String convertListType(Object list, StaticProviderDAOImplHelper.FieldTypes type) throws CEException {
		try {
			return PojoMapper.toJson(list, false);
		} catch (IOException e) {
			LOGGER.logBuilderError("Failed to convert value ", list, " with type ", type.name(), " into JSON string.");
			throw new CEException(Error_CE.Error_CE_9002, "Exception occurred while tried to convert value " + list
					+ " with type " + type.name() + " into JSON string: " + e.getMessage(), e);
		}
	}

	public AutoConfigGlobalSettings getGlobalSettingsByFilename(String filename) throws CEException {

		Statement query = QueryBuilder.select().from("acs",
				"global_settings_data").where(QueryBuilder.eq("filename", filename));

		try {
			Row row = executeBase(query).one();
			// A missing filename returns null rather than throwing.
			if (row == null) {
				return null;
			}
			AutoConfigGlobalSettings result = StaticProviderDAOImplHelper.processGlobalSettingsRow(row);
			String data = getStringColumnValue(row, "custom_settings");
			// An empty custom_settings value means there are no custom attributes. Each stored
			// attribute is added after the fixed settings, keeping its included flag.
			if (!data.isEmpty()) {
				List<CfgCustomAttribute> customSettingsList = MAPPER.readValue(data, TYPE_REFERENCE);
				customSettingsList.forEach(attr -> result.addCustomProperty(attr.getName(),
						new AutoConfigSetting(attr.getValue(), attr.getIncluded())));
			}
			return result;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving global settings data:" + query, e);
		} catch (IOException e) {
			LOGGER.logException(e, new Object[]{"Cannot get the custom global settings list ",
					" due to a JSON convertation error"});
			throw new CEException(Error_CE.Error_CE_9002,
					"Cannot get the custom global settings list " + " due to a JSON convertation error", e);
		}

	}

	public void deleteGlobalSettings(String filename) throws CEException {
		// Unlike the user delete, no empty-name check is made here.
		Statement delete = QueryBuilder.delete().from("acs",
				"global_settings_data").where(QueryBuilder.eq("filename", filename));

		executeStatement(delete);
		updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());
	}

	public void saveNewGroupSettings(List<AutoConfigGroupSettings> dataList) throws CEException {
		List<String> names_list = new ArrayList<>();
		// The column order is group, then each group setting. It must match
		// prepareGroupSettingsValues.
		names_list.addAll(Collections.singletonList("group"));
		names_list.addAll(AutoConfigGroupSettings.getSettings().stream().map(GenericConfigurationProperty::getName)
				.collect(Collectors.toList()));
		String[] namesArr = names_list.toArray(new String[names_list.size()]);
		Insert insert = null;
		try {
			for (AutoConfigGroupSettings data : dataList) {
				List<Object> values = new ArrayList<>();

				StaticProviderDAOImplHelper.prepareGroupSettingsValues(data, values);
				// insert the values
				insert = QueryBuilder.insertInto("acs",
						"group_settings_data").values(namesArr,
								values.toArray(new Object[values.size()]));
				executeBase(insert);
				// Refreshed per saved row, as in saveNewUserSettings.
				updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while saving group settings data: "
					+ (insert != null ? insert.getQueryString() : "") + ". Exception occurred: " + e + " "
					+ (e.getCause() != null ? e.getCause() : ""), e);
		}

	}

	public void saveNewGroupSettings(AutoConfigGroupSettings data) throws CEException {
		List<Object> values = new ArrayList<>();

		StaticProviderDAOImplHelper.prepareGroupSettingsValues(data, values);

		final StringBuilder namesStr = new StringBuilder();
		final StringBuilder queryStr = new StringBuilder();
		AutoConfigGroupSettings.getSettings().forEach(attr -> {
			namesStr.append(',').append(attr.getName());
			queryStr.append(",?");
		});

		// The CQL is built by hand, so the placeholder count must equal the values count. For
		// settings a and b this gives "INSERT INTO acs.group_settings_data (group ,a,b)  VALUES (?
		// ,?,?);". The group value must come first in the list that prepareGroupSettingsValues
		// fills.
		CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
				String.format("INSERT INTO %s.%s (%s %s)  VALUES (? %s);",
						"acs", "group_settings_data",
						"group", namesStr.toString(), queryStr.toString()));

		executeStatement(insert, values.toArray(new Object[values.size()]));
		updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());

	}

	public AutoConfigGroupSettings getGroupSettingsByGroup(String group) throws CEException {
		AutoConfigGroupSettings settings = null;
		Statement query = QueryBuilder.select().from("acs",
				"group_settings_data").where(QueryBuilder.eq("group", group));
		try {
			Row row = executeBase(query).one();

			// On an exact-match miss, every group key is read and compared case-insensitively. The
			// first key that matches is used, so each miss costs a full scan of the group column
			// plus one more lookup.
			if (row == null) {
				// In case no settings found for provided group (case sensitive)
				// search for the group case insensitively
				LOGGER.logBuilderFinest("Searching group with case insensitive -", group);
				String matchedGroup = null;
				query = QueryBuilder.select("group").from("acs", "group_settings_data");
				for (Iterator<Row> iter = executeBase(query).iterator(); iter.hasNext();) {
					String tmpGroup = iter.next().getString(0);
					if (group.equalsIgnoreCase(tmpGroup)) {
						matchedGroup = tmpGroup;
						break;
					}
				}

				if (matchedGroup != null) {
					LOGGER.logBuilderFinest("Matched group -", matchedGroup);
					// This re-queries with the stored spelling, because the partition key lookup
					// itself is case sensitive.
					query = QueryBuilder.select().from(
							"acs", "group_settings_data")
							.where(QueryBuilder.eq("group", matchedGroup));
					row = executeBase(query).one();
					if (row != null) {
						settings = StaticProviderDAOImplHelper.processGroupSettingsRow(row);
					}
				}
				return settings;
			}

			settings = StaticProviderDAOImplHelper.processGroupSettingsRow(row);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			// The query in this message is whichever statement was running last, which may be the
			// scan or the re-query.
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving group settings data:" + query + ". Exception occurred: " + e + " "
							+ (e.getCause() != null ? e.getCause() : ""),
					e);
		}

		return settings;
	}

	public List<AutoConfigGroupSettings> getAllGroupSettings() throws CEException {
		try {
			// DISTINCT on the key column returns each group once. The loop below then runs one
			// more query per group, so the query count grows with the number of groups.
			Statement query = QueryBuilder.select("group").distinct()
					.from("acs", "group_settings_data");
			List<String> groupSettingsKey = new ArrayList<>();
			for (Row row : executeBase(query)) {
				groupSettingsKey.add(row.getString("group"));
			}

			List<AutoConfigGroupSettings> groupSettings = new ArrayList<>();
			if (CommonUtils.isCollectionNotNullOrEmpty(groupSettingsKey)) {
				for (String group : groupSettingsKey) {
					Statement selectByGroup = QueryBuilder.select().from("acs",
							"group_settings_data").where(QueryBuilder.eq("group", group));
					Iterable<Row> rs = executeBase(selectByGroup);
					// Integer.MAX_VALUE means no row limit is applied.
					groupSettings.addAll(rowsToObjects(rs, Integer.MAX_VALUE,
							StaticProviderDAOImplHelper::processGroupSettingsRow, null));
				}
			}

			return groupSettings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving group settings data:" + ". Exception occurred: " + e, e);
		}
	}

	public List<AutoConfigUserSettings> getAllUserSettings() throws CEException {
		// The same two-step read as getAllGroupSettings: distinct user ids first, then one query
		// per id.
		Statement query = QueryBuilder.select("userid").distinct()
				.from("acs", "user_settings_data");
		try {
			List<String> userSettingsKey = new ArrayList<>();
			for (Row row : executeBase(query)) {
				userSettingsKey.add(row.getString("userid"));
			}

			List<AutoConfigUserSettings> userSettings = new ArrayList<>();
			if (CommonUtils.isCollectionNotNullOrEmpty(userSettingsKey)) {
				for (String userid : userSettingsKey) {
					Statement selectByUserid = QueryBuilder.select().from("acs",
							"user_settings_data")
							.where(QueryBuilder.eq("userid", userid));
					Iterable<Row> rs = executeBase(selectByUserid);
					userSettings.addAll(rowsToObjects(rs, Integer.MAX_VALUE,
							StaticProviderDAOImplHelper::processUserSettingsRow, null));
				}
			}

			return userSettings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving user settings data:" + ". Exception occurred: " + e, e);
		}
	}

	public List<AutoConfigPlatformSettings> getAllPlatformSettings() throws CEException {
		Statement query = QueryBuilder.select().from("acs",
				"platform_settings_data");
		try {
			Iterable<Row> rs = executeBase(query);
			// A single full-table read with no row limit.
			return rowsToObjects(rs, Integer.MAX_VALUE, StaticProviderDAOImplHelper::processPlatformSettingsRow, null);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving platform settings data:" + query
					+ ". Exception occurred: " + e, e);
		}
	}

	public List<AutoConfigPhoneModelSettings> getAllPhoneModelSettings() throws CEException {
		Statement query = QueryBuilder.select().from("acs",
				"phone_model_settings_data");
		try {
			Iterable<Row> rs = executeBase(query);
			return rowsToObjects(rs, Integer.MAX_VALUE, StaticProviderDAOImplHelper::processPhoneModelSettingsRow,
					null);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving phonemodel settings data:" + query
					+ ". Exception occurred: " + e, e);
		}
	}

	public List<AutoConfigMacAddressSettings> getAllMacAddressSettings() throws CEException {
		Statement query = QueryBuilder.select().from("acs",
				"mac_address_settings_data");
		try {
			Iterable<Row> rs = executeBase(query);
			return rowsToObjects(rs, Integer.MAX_VALUE, StaticProviderDAOImplHelper::processMacAddressSettingsRow,
					null);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving macaddress settings data:" + query
					+ ". Exception occurred: " + e, e);
		}
	}

	public AutoConfigPhoneModelSettings getPhoneModelSettingsByPhoneModel(String phoneModel) throws CEException {
		AutoConfigPhoneModelSettings settings = null;
		try {
			Statement query = QueryBuilder.select().from("acs",
					"phone_model_settings_data").where(QueryBuilder.eq("phonemodel", phoneModel));
			Row row = executeBase(query).one();

			if (row != null) {
				settings = StaticProviderDAOImplHelper.processPhoneModelSettingsRow(row);
			}

			return settings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving phonemodel settings data for phone model" + " - " + phoneModel
							+ ". Exception occurred: " + e,
					e);
		}
	}

	public AutoConfigMacAddressSettings getPhoneMacSettingsByMacAddress(String macAddress) throws CEException {
		AutoConfigMacAddressSettings settings = null;
		try {
			Statement query = QueryBuilder.select().from("acs",
					"mac_address_settings_data").where(QueryBuilder.eq("macaddress", macAddress));
			Row row = executeBase(query).one();
			if (row != null) {
				settings = StaticProviderDAOImplHelper.processMacAddressSettingsRow(row);
			}

			return settings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving settings data for mac address" + " - " + macAddress
							+ ". Exception occurred: " + e,
					e);
		}
	}

	public void deleteGroupSettings(String group) throws CEException {
		Statement delete = QueryBuilder.delete().from("acs",
				"group_settings_data").where(QueryBuilder.eq("group", group));

		executeStatement(delete);
		updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());
	}

	public void saveNewPhoneModelSettings(AutoConfigPhoneModelSettings data) throws CEException {
		List<Object> values = new ArrayList<>();

		StaticProviderDAOImplHelper.preparePhoneModelSettingsValues(data, values);

		final StringBuilder namesStr = new StringBuilder();
		final StringBuilder queryStr = new StringBuilder();
		AutoConfigPhoneModelSettings.getSettings().forEach(attr -> {
			namesStr.append(',').append(attr.getName());
			queryStr.append(",?");
		});

		// Built the same way as the group insert. The first placeholder is phonemodel, followed by
		// one placeholder per phone model setting in getSettings() order.
		CassandraPreparedStatement stmt = new CassandraPreparedStatement(super.getSessionFactory(),
				String.format("INSERT INTO %s.%s  (%s %s) VALUES (? %s);",
						"acs",
						"phone_model_settings_data", "phonemodel", namesStr.toString(),
						queryStr.toString()));
		executeStatement(stmt, values.toArray(new Object[values.size()]));
		// The PHONE_MODEL timestamp is scoped to this phone model.
		updateLastModifiedTime(SettingScope.PHONE_MODEL, data.getPhoneModel(), System.currentTimeMillis());
	}

	public void deletePhoneModelSettings(String phoneModel) throws CEException {
		// Deleting an absent phone model still updates its last-modified time.
		LOGGER.logBuilderFinest("Deleting published settings for phone model - ", phoneModel);
		executeStatement(QueryBuilder.delete()
				.from("acs", "phone_model_settings_data")
				.where(QueryBuilder.eq("phonemodel", phoneModel)));
		updateLastModifiedTime(SettingScope.PHONE_MODEL, phoneModel, System.currentTimeMillis());
	}

	
}
