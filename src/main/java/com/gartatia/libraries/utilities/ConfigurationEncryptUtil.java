package com.gartatia.libraries.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the hidden configuration values (service addresses, namespaces, GUIDs, upload address).
 * The settings file configuration.properties on the class path names, for an exact configured
 * value, the value to use instead; any value it does not name is used as it is.
 */
public class ConfigurationEncryptUtil {

	private static final String CONFIGURATION_FILE = "configuration.properties";

	private static Properties configuration;

	/**
	 * The value the settings file names for this exact value, otherwise the value unchanged.
	 * null stays null.
	 */
	public static String decodingConfiguration(String value) {
		if (value == null) {
			return null;
		}
		return getConfiguration().getProperty(value, value);
	}

	/**
	 * Loads the settings file once. A missing file leaves every value unchanged.
	 */
	private static synchronized Properties getConfiguration() {
		if (configuration == null) {
			Properties properties = new Properties();
			InputStream in = ConfigurationEncryptUtil.class.getClassLoader().getResourceAsStream(CONFIGURATION_FILE);
			if (in != null) {
				try {
					properties.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			configuration = properties;
		}
		return configuration;
	}
}
