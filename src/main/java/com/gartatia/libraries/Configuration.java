package com.gartatia.libraries;

/**
 * Application configuration class. Application Configuration class, set
 * application settings, such as log, debug, etc. In use to do this the
 * configuration class is obtained, the application configuration type.
 */
public abstract class Configuration {
	/**
	 * Each field starts as false or null until some code assigns it a value.
	 */
	public static boolean IsDebug;
	public static String UploadAddress;
	public static String SQLServiceUserName;
	public static String SQLServicePassword;
	public static String SQLServiceContent;
}
