/*
 * Static helpers that read, write and query java.util.Properties files on disk, logging I/O
 * failures instead of throwing them. loadProperties returns its CustomProperties even when reading
 * fails, and the write methods overwrite the whole file from the given object.
 * updateValueInProperties chains a load, one setProperty and updateProperties. The getters trim
 * the key before lookup and can substitute a default.
 */
package com.jaltatia.cas.common.file;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class PropertiesUtils {
	private final static Logger LOGGER = LoggerManager.getLogger(PropertiesUtils.class.getName());

	private PropertiesUtils() {
	}

	/**
	 * Callers cannot tell a missing or unreadable file from an empty one: each failure is logged
	 * and the same object is returned with whatever was loaded, which for a missing file is
	 * nothing from disk.
	 */
	public static Properties loadProperties(final String filename) {
		Properties properties = new CustomProperties();
		try (FileInputStream fileInputStream = new FileInputStream(filename);) {
			properties.load(fileInputStream);
		} catch (final FileNotFoundException e) {
			LOGGER.logException(e, filename, " not found in directory", e.getMessage());
		} catch (final IOException e) {
			LOGGER.logException(e, filename, " could not be loaded", e.getMessage());
		} catch (RuntimeException e) {
			LOGGER.logException(e, "RuntimeException reading properties: ", filename, e.getMessage());
		}
		return properties;
	}

	public static void updateProperties(final String filename, final Properties properties) {
		try (FileOutputStream fileOutputStream = new FileOutputStream(filename);) {
			properties.store(fileOutputStream, null);
		} catch (final FileNotFoundException e) {
			LOGGER.logException(e, filename, " not found in directory", e.getMessage());
		} catch (final IOException e) {
			LOGGER.logException(e, filename, " could not be updated", e.getMessage());
		}
	}

	/**
	 * Updates the properties file preserves the updated property which value
	 * contains unicode characters
	 */
	public static void updatePropertiesWithUnicode(final String filename, final Properties properties) {
		// store(Writer) writes characters unescaped in FileWriter's default charset, which is what
		// sets this apart from updateProperties.
		try (FileWriter fileWriter = new FileWriter(filename);) {
			properties.store(fileWriter, null);
		} catch (final FileNotFoundException e) {
			LOGGER.logException(e, filename, " not found in directory", e.getMessage());
		} catch (final IOException e) {
			LOGGER.logException(e, filename, " could not be updated", e.getMessage());
		}
	}

	public static String getPropertyByName(final Properties prop, final String propName) {
		// A null propName throws NullPointerException; surrounding spaces in the key are dropped,
		// so " key " finds key.
		return prop.getProperty(propName.trim());
	}

	public static String getStringProperty(final Properties properties, final String propertyKey,
			final String defaultValue) {
		final String property = PropertiesUtils.getPropertyByName(properties, propertyKey);
		return CommonUtils.isStringNullOrEmpty(property) ? defaultValue : property;
	}

	/**
	 * Replaces the whole file with only this key changed. If an existing file cannot be read, the
	 * failure is logged and the file is left untouched.
	 */
	public static void updateValueInProperties(final String propertiesPath, final String key, final String value) {
		Properties properties = new CustomProperties();
		// A file that does not exist yet is treated as empty, so the call creates it holding only
		// this key.
		if (new File(propertiesPath).exists()) {
			try (FileInputStream fileInputStream = new FileInputStream(propertiesPath);) {
				properties.load(fileInputStream);
			} catch (final IOException | RuntimeException e) {
				LOGGER.logException(e, propertiesPath, " could not be loaded", e.getMessage());
				return;
			}
		}
		properties.setProperty(key, value);
		updateProperties(propertiesPath, properties);
	}
}
