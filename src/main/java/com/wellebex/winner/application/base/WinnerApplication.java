/*
 * Publishes itself through a static instance in onCreate, then loads AppConfig from the
 * config.properties asset; it also owns one AccountManager that holds the signed-in account for
 * the whole process.
 */
package com.wellebex.winner.application.base;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application the host starts. On start it reads the app's settings from the config.properties
 * asset.
 */
public class WinnerApplication extends Application {
	private static WinnerApplication instance;
	private AppConfig config;
	/**
	 * Built with the object, so it exists even before onCreate runs; getInstance stays null until
	 * then.
	 */
	private final AccountManager accountManager = new AccountManager();

	public static WinnerApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try (InputStream in = getAssets().open("config.properties")) {
			config = new AppConfig(in);
		} catch (IOException e) {
			// An unreadable asset fails the app's start rather than leaving config null.
			throw new IllegalStateException("config.properties can't be read", e);
		}
	}

	public AppConfig getConfig() {
		return config;
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}
}
