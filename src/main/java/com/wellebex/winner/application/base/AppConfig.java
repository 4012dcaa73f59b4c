package com.wellebex.winner.application.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's settings, loaded from the shipped config.properties.
 */
public class AppConfig {
	private final Properties values = new Properties();

	AppConfig(InputStream in) throws IOException {
		values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * @return the value, or null when the key is not set
	 */
	public String getValue(String key) {
		return values.getProperty(key);
	}

	/**
	 * Stores the value; null clears the key.
	 */
	public void setValue(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.setProperty(key, value);
		}
	}
}
