/*
 * Loads, caches and reads an XML configuration file of service items, product and card texts and
 * protocols, and keeps product rates and client info that arrive from the network. On the "xnzq"
 * app type, the constructor may start a download of golden_idea.xml and always sends a
 * product-rate query. Both replies go to a GoldenIdeaHandler, which writes the file and fills the
 * shared fields pdtRates, configElement and clientInfoQuery. The file is parsed lazily by
 * loadConfig. The getters return null or "" until loadConfig has built configElement, so
 * loadConfig must run first.
 */
package com.wellebex.winner.goldenidea;

import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.goldidea.GoldIdeaClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.goldidea.GoldIdeaProdRateQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.goldenidea.GoldenIdeaItem;
import com.wellebex.winner.model.UserAccountInfo;
import com.wellebex.winner.network.FileDownloader;
import com.wellebex.winner.network.NetworkRequestSender;
import com.wellebex.winner.storage.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoldenIdeaConfig {
	private File configFile = null;
	/**
	 * Root element of the parsed file. Null means it is not parsed yet, or that the handler has
	 * dropped it after a new download, so the next loadConfig parses again.
	 */
	Element configElement = null;
	// 产品评级
	Map<String, String> pdtRates = new HashMap<String, String>();
	private String selectedProduct;
	GoldIdeaClientInfoQuery clientInfoQuery;
	private static GoldenIdeaConfig instance;
	private Handler handler = new GoldenIdeaHandler(this);

	public static GoldenIdeaConfig getInstance() {
		// Creates the shared instance on the first call, which also runs the network logic in the
		// constructor exactly once through this path.
		if (instance == null) {
			instance = new GoldenIdeaConfig();
		}
		return instance;

	}

	public GoldenIdeaConfig() {
		String appType = WinnerApplication.getInstance().getConfig().getValue("app_type");
		// If the stored value is empty, a download starts only when no local file exists. If it is
		// non-empty, the value is cleared and the file is downloaded again.
		if (appType.equals("xnzq")) {
			if (TextUtils.isEmpty(WinnerApplication.getInstance().getConfig()
					.getValue("file_golden_idea"))) {
				if (!getConfigFile().exists()) {
					WinnerApplication.getInstance().getConfig().setValue("file_golden_idea", null);
					PreferenceManager.getInstance(WinnerApplication.getInstance()).remove(
							"file_golden_idea");
					FileDownloader.downloadFile("golden_idea.xml", handler);
				}
			} else {
				WinnerApplication.getInstance().getConfig().setValue("file_golden_idea", null);
				PreferenceManager.getInstance(WinnerApplication.getInstance()).remove("file_golden_idea");
				FileDownloader.downloadFile("golden_idea.xml", handler);

			}
			GoldIdeaProdRateQuery request = new GoldIdeaProdRateQuery();
			request.setInfoByParam("aa", "aa");
			NetworkRequestSender.sendRequest(request, handler);
		}
	}

	final File getConfigFile() {
		// A failed lookup leaves the field null, so the next call tries again.
		if (configFile == null) {
			try {
				configFile = WinnerApplication.getInstance().getFileStreamPath(
						"golden_idea.xml");
			} catch (Exception e) {
			}
		}

		return configFile;
	}

	public String getSelectedProduct() {
		return selectedProduct;
	}

	/**
	 * @param level
	 *            客户级别
	 * @return map key:分类名称，value：服务项目列表
	 */
	public Map<String, List<GoldenIdeaItem>> getServiceItems(int level) {
		// Returns null before loadConfig has parsed the file, or after the parse failed.
		if (configElement == null) {
			return null;
		}

		Element servicesElement = (Element) configElement.getElementsByTagName(
				"services").item(0);
		NodeList serviceEls = servicesElement.getElementsByTagName("service");
		Map<String, List<GoldenIdeaItem>> classifyMap = new HashMap<String, List<GoldenIdeaItem>>(
				serviceEls.getLength());

		for (int i = 0; i < serviceEls.getLength(); i++) {
			Element serviceEl = (Element) serviceEls.item(i);
			String classifyName = serviceEl.getAttributes().getNamedItem(
					"name").getNodeValue();
			NodeList itemEls = serviceEl.getElementsByTagName("item");
			List<GoldenIdeaItem> itemList = new ArrayList<GoldenIdeaItem>(itemEls
					.getLength());

			for (int j = 0; j < itemEls.getLength(); j++) {
				Node itemEl = itemEls.item(j);
				int minLevel = Integer.parseInt(itemEl.getAttributes()
						.getNamedItem("level").getNodeValue());
				// Keeps only items whose level attribute is at most the client level. For level 2,
				// items at levels 1 and 2 are kept and an item at level 3 is skipped.
				if (minLevel <= level) {
					GoldenIdeaItem item = new GoldenIdeaItem();
					item.title = itemEl.getAttributes().getNamedItem(
							"title").getNodeValue();
					item.star = Float.parseFloat(itemEl.getAttributes()
							.getNamedItem("star").getNodeValue());

					// The first child, usually the text node, supplies the content. With no
					// children, content keeps its default.
					Node content = itemEl.getChildNodes().item(0);
					if (content != null) {
						item.content = content.getNodeValue();
					}

					itemList.add(item);
				}
			}
			// A service with no qualifying items still gets an empty list, and a repeated service
			// name replaces the earlier list.
			classifyMap.put(classifyName, itemList);
		}

		return classifyMap;
	}

	public void setClientInfoQuery(GoldIdeaClientInfoQuery clientInfoQuery) {
		this.clientInfoQuery = clientInfoQuery;
	}

	public void setSelectedProduct(String selectedProduct) {
		this.selectedProduct = selectedProduct;
	}

	public String getRate(String productId) {
		return pdtRates.get(productId);
	}

	/**
	 * Maps "1" to "4" to the names below. Any other string gives "".
	 */
	public String getLevelName(String level) {
		if (level.equals("1")) {
			return "金玖";
		} else if (level.equals("2")) {
			return "金鼎";
		} else if (level.equals("3")) {
			return "金钻";
		} else if (level.equals("4")) {
			return "金尊";
		} else {
			return "";
		}
	}

	/**
	 * 读取配置文件信息
	 */
	public void loadConfig() {
		// Parses only once. The handler nulls configElement after writing a new file, which forces
		// a reparse here.
		if (configElement == null) {
			File file = getConfigFile();
			if (file.exists()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 禁止解析外部实体
				try {
					// Turns off external entity loading. Parsers that reject these features fall
					// through to the catch and are used without them.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// 部分解析器不支持这些特性
				}
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder;
				try {
					builder = factory.newDocumentBuilder();
					Document document = builder.parse(file);
					configElement = document.getDocumentElement();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 产品介绍
	 */
	public String getProductIntroduction() {
		if (configElement == null) {
			return "";
		}
		// Reads the text of the first introduction element under the first product element. The
		// three getters below follow the same pattern with other tag names.
		Element productEl = (Element) configElement.getElementsByTagName(
				"product").item(0);
		Node contentEl = productEl.getElementsByTagName("introduction").item(0)
				.getChildNodes().item(0);
		return contentEl.getNodeValue();
	}

	/**
	 * 产品申请
	 */
	public String getProductApply() {
		if (configElement == null) {
			return "";
		}
		Element productEl = (Element) configElement.getElementsByTagName(
				"product").item(0);
		Node contentEl = productEl.getElementsByTagName("apply").item(0)
				.getChildNodes().item(0);
		return contentEl.getNodeValue();
	}

	/**
	 * 产品使用
	 */
	public String getProductUse() {
		if (configElement == null) {
			return "";
		}
		Element productEl = (Element) configElement.getElementsByTagName(
				"product").item(0);
		Node contentEl = productEl.getElementsByTagName("use").item(0)
				.getChildNodes().item(0);
		return contentEl.getNodeValue();
	}

	/**
	 * 产品更新
	 */
	public String getProductUpdate() {
		if (configElement == null) {
			return "";
		}
		Element productEl = (Element) configElement.getElementsByTagName(
				"product").item(0);
		Node contentEl = productEl.getElementsByTagName("update").item(0)
				.getChildNodes().item(0);
		return contentEl.getNodeValue();
	}

	public String getCardIntroduction() {
		if (configElement == null) {
			return "";
		}
		// The two card getters read their first child text from under the first card element.
		Element cardEl = (Element) configElement.getElementsByTagName("card")
				.item(0);
		Node contentEl = cardEl.getElementsByTagName("introduction").item(0)
				.getChildNodes().item(0);
		return contentEl.getNodeValue();
	}

	public String getCardFeature() {
		if (configElement == null) {
			return "";
		}
		Element cardEl = (Element) configElement.getElementsByTagName("card")
				.item(0);
		Node contentEl = cardEl.getElementsByTagName("feature").item(0)
				.getChildNodes().item(0);
		return contentEl.getNodeValue();
	}

	public NodeList getProtocols() {
		if (configElement == null) {
			return null;
		}
		Element protocolsEl = (Element) configElement.getElementsByTagName(
				"protocols").item(0);
		return protocolsEl.getElementsByTagName("protocol");
	}

	public void requestClientInfo() {
		String appType = WinnerApplication.getInstance().getConfig().getValue("app_type");
		if (appType.equals("xnzq")) {
			// Sends a request only while no client info is cached. The handler's reply sets
			// clientInfoQuery, so later calls do nothing until it is set back to null.
			if (clientInfoQuery == null) {
				UserAccountInfo uai = WinnerApplication.getInstance().getAccountManager().getCurrentAccount();
				GoldIdeaClientInfoQuery request = new GoldIdeaClientInfoQuery();
				request.setFundAccount(uai.getFundAccount());
				NetworkRequestSender.sendRequest(request, handler);
			}
		}
	}

	public GoldIdeaClientInfoQuery getClientInfoQuery() {
		return clientInfoQuery;
	}

}
