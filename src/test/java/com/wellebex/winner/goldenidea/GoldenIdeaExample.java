/*
 * Signs in account 10001 and gets the shared config. It idles to handle the download and the
 * rates, then requests the client info and idles again. After loadConfig it prints the level name,
 * the service items up to that level, the product and card texts, the protocol count and each
 * product's rate.
 */
package com.wellebex.winner.goldenidea;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.goldenidea.GoldenIdeaItem;
import com.wellebex.winner.model.UserAccountInfo;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: signs in (the sign-in stand-in), runs the golden idea module as the app's screens
 * would and prints what it shows from the served data.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldenIdeaExample {
	@Test
	public void run() throws IOException {
		WinnerApplication app = (WinnerApplication) RuntimeEnvironment.getApplication();
		app.getAccountManager().setCurrentAccount(new UserAccountInfo("10001"));
		GoldenIdeaConfig config = GoldenIdeaConfig.getInstance();
		// Handles the replies that getInstance's requests posted, so the local file exists before
		// loadConfig.
		shadowOf(Looper.getMainLooper()).idle();
		config.requestClientInfo();
		shadowOf(Looper.getMainLooper()).idle();
		config.loadConfig();
		// The value is "2" for account 10001 in clients.properties, so the level shows as 金鼎 and
		// its items are printed.
		String level = config.getClientInfoQuery().getInfoByParam("client_level");
		System.out.println("Level " + level + ": " + config.getLevelName(level));
		// The level string becomes the highest level whose items are listed.
		for (Map.Entry<String, List<GoldenIdeaItem>> service : config.getServiceItems(
				Integer.parseInt(level)).entrySet()) {
			System.out.println("Service " + service.getKey());
			for (GoldenIdeaItem item : service.getValue()) {
				System.out.println("  " + item.title + " *" + item.star + ": " + item.content);
			}
		}
		System.out.println("Product: " + config.getProductIntroduction() + " / " + config.getProductApply()
				+ " / " + config.getProductUse() + " / " + config.getProductUpdate());
		System.out.println("Card: " + config.getCardIntroduction() + " / " + config.getCardFeature());
		System.out.println("Protocols: " + config.getProtocols().getLength());
		Properties rates = new Properties();
		// This reads the same rates.properties the server serves, so every printed id has a served
		// rate. The relative path assumes the project folder is the working directory.
		try (FileReader in = new FileReader("stubs/data/rates.properties")) {
			rates.load(in);
		}
		for (String productId : rates.stringPropertyNames()) {
			System.out.println("Rate of " + productId + ": " + config.getRate(productId));
		}
	}
}
