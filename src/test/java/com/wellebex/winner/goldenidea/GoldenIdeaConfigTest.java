/*
 * Robolectric tests of GoldenIdeaConfig. Network.send computes each reply at once from the files
 * of stubs/data, or of the folder in armo.server.dir, and posts it to the main looper. Nothing is
 * handled until idle() runs that looper, so each test constructs, idles to deliver the replies,
 * then calls loadConfig to parse the local golden_idea.xml.
 */
package com.wellebex.winner.goldenidea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.goldenidea.GoldenIdeaItem;
import com.wellebex.winner.model.UserAccountInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The golden idea module as the app joins it: WinnerApplication from the manifest, the SDK's
 * replacement and the server stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldenIdeaConfigTest {
	/**
	 * A minimal local file whose product introduction is "old", so a test can tell the old tree
	 * from the served one ("产品介绍").
	 */
	private static final String OLD_FILE = "<golden_idea><product><introduction>old</introduction>"
			+ "</product></golden_idea>";
	private WinnerApplication app;
	private File localFile;

	@Before
	public void setUp() {
		app = (WinnerApplication) RuntimeEnvironment.getApplication();
		// The private file that the config downloads into and parses.
		localFile = app.getFileStreamPath("golden_idea.xml");
	}

	@After
	public void tearDown() {
		// Cleared so that later tests read stubs/data again after the empty-folder test.
		System.clearProperty("armo.server.dir");
	}

	@Test
	public void firstUseDownloadsTheFileAndTheRates() throws IOException {
		// The shipped app_type is "xnzq"; with "other" no request goes out (see
		// otherAppTypeSendsNothing).
		assertEquals("xnzq", app.getConfig().getValue("app_type"));
		GoldenIdeaConfig config = GoldenIdeaConfig.getInstance();
		// Delivers the file download and rate replies. The missing local file is what starts the
		// download here.
		idle();
		assertEquals(served("golden_idea.xml"), read(localFile));
		assertEquals("1.5‰", config.getRate("000001"));
		assertEquals("3‰", config.getRate("000002"));
		// A product id absent from the served rates gives null.
		assertNull(config.getRate("999999"));
	}

	@Test
	public void fileSettingClearsItselfAndDownloadsOverTheOldFileAndTree() throws IOException {
		write(localFile, OLD_FILE);
		app.getConfig().setValue("file_golden_idea", "1");
		// The setting is placed both in AppConfig and in the default preferences; after the
		// download, both are cleared.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("file_golden_idea", "1").commit();
		GoldenIdeaConfig config = new GoldenIdeaConfig();
		// Parses the old file before any reply is handled, so the introduction is "old".
		config.loadConfig();
		assertEquals("old", config.getProductIntroduction());
		idle();
		assertNull(app.getConfig().getValue("file_golden_idea"));
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
				.contains("file_golden_idea"));
		assertEquals(served("golden_idea.xml"), read(localFile));
		// The download alone leaves no service items; the new content appears only after
		// loadConfig parses the file again.
		assertNull(config.getServiceItems(3));
		config.loadConfig();
		assertEquals("产品介绍", config.getProductIntroduction());
	}

	@Test
	public void localFileWithoutSettingIsKept() throws IOException {
		write(localFile, OLD_FILE);
		// A local file without the file_golden_idea setting is not downloaded over.
		new GoldenIdeaConfig();
		idle();
		assertEquals(OLD_FILE, read(localFile));
	}

	@Test
	public void emptyServedFileKeepsTheLocalFileAndTree() throws IOException {
		// A new, empty folder makes the 303 reply carry an empty file_content. The test checks
		// that the local file and the parsed tree are left as they were.
		System.setProperty("armo.server.dir", Files.createTempDirectory("empty").toString());
		write(localFile, OLD_FILE);
		app.getConfig().setValue("file_golden_idea", "1");
		GoldenIdeaConfig config = new GoldenIdeaConfig();
		config.loadConfig();
		idle();
		assertEquals(OLD_FILE, read(localFile));
		assertEquals("old", config.getProductIntroduction());
	}

	@Test
	public void otherAppTypeSendsNothing() {
		app.getConfig().setValue("app_type", "other");
		GoldenIdeaConfig config = new GoldenIdeaConfig();
		config.requestClientInfo();
		// An idle looper means no reply was posted, because Network.send posts one for every
		// request.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertFalse(localFile.exists());
	}

	@Test
	public void serviceItemsKeepTheLevelsUpToTheClients() {
		GoldenIdeaConfig config = new GoldenIdeaConfig();
		idle();
		// Null until loadConfig has parsed the file.
		assertNull(config.getServiceItems(2));
		config.loadConfig();
		// Level 2 maps each service name to its items in file order. An item without content has a
		// null content field, and star keeps fractions such as 3.5.
		Map<String, List<GoldenIdeaItem>> items = config.getServiceItems(2);
		List<GoldenIdeaItem> news = items.get("资讯");
		assertEquals(2, news.size());
		assertEquals("早评", news.get(0).title);
		assertEquals(3f, news.get(0).star, 0f);
		assertEquals("开盘要点", news.get(0).content);
		assertEquals("周报", news.get(1).title);
		List<GoldenIdeaItem> tools = items.get("工具");
		assertEquals(1, tools.size());
		assertEquals(3.5f, tools.get(0).star, 0f);
		assertNull(tools.get(0).content);
	}

	@Test
	public void productCardAndProtocolsComeFromTheLoadedFile() {
		GoldenIdeaConfig config = new GoldenIdeaConfig();
		idle();
		// Before loading, the text getters give "" and getProtocols gives null.
		assertEquals("", config.getProductIntroduction());
		assertEquals("", config.getProductApply());
		assertEquals("", config.getProductUse());
		assertEquals("", config.getProductUpdate());
		assertEquals("", config.getCardIntroduction());
		assertEquals("", config.getCardFeature());
		assertNull(config.getProtocols());
		config.loadConfig();
		assertEquals("产品介绍", config.getProductIntroduction());
		assertEquals("产品申请", config.getProductApply());
		assertEquals("产品使用", config.getProductUse());
		assertEquals("产品更新", config.getProductUpdate());
		assertEquals("会员卡介绍", config.getCardIntroduction());
		assertEquals("会员卡特点", config.getCardFeature());
		// The served file holds two protocols.
		assertEquals(2, config.getProtocols().getLength());
	}

	@Test
	public void clientInfoIsRequestedOnceForTheSignedInAccount() {
		// In the served clients.properties, account 10001 has client_level 2.
		app.getAccountManager().setCurrentAccount(new UserAccountInfo("10001"));
		GoldenIdeaConfig config = new GoldenIdeaConfig();
		config.requestClientInfo();
		idle();
		assertEquals("2", config.getClientInfoQuery().getInfoByParam("client_level"));
		config.requestClientInfo();
		// A second call sends nothing, so the reply of the first call is kept.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void levelNames() {
		GoldenIdeaConfig config = new GoldenIdeaConfig();
		assertEquals("金玖", config.getLevelName("1"));
		assertEquals("金鼎", config.getLevelName("2"));
		assertEquals("金钻", config.getLevelName("3"));
		assertEquals("金尊", config.getLevelName("4"));
		// Only the level codes 1 to 4 have names; any other code gives "".
		assertEquals("", config.getLevelName("5"));
	}

	private static void idle() {
		// Runs every queued main-looper message, which hands each posted reply to its handler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String served(String name) throws IOException {
		// The same file the server answers with, read relative to the working directory.
		return read(new File("stubs/data", name));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
