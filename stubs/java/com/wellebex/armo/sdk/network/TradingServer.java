package com.wellebex.armo.sdk.network;

import com.wellebex.armo.sdk.common.busi.DataPacket;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the trading server. It answers from the files of stubs/data, or of the folder that
 * the system property armo.server.dir names (a missing file reads as empty): 303 with the named
 * file, 710115 with a row per product of rates.properties, 710108 with the row of the request's
 * fund account in clients.properties.
 */
class TradingServer {
	static DataPacket answer(DataPacket request) {
		DataPacket reply = new DataPacket(request.getFunctionId());
		try {
			if (request.getFunctionId() == 303) {
				reply.setInfoByParam("file_content", read(request.getInfoByParam("file_name")));
			} else if (request.getFunctionId() == 710115) {
				for (Map.Entry<Object, Object> rate : table("rates.properties").entrySet()) {
					reply.addRow();
					reply.setInfoByParam("pdt_id", (String) rate.getKey());
					reply.setInfoByParam("rate", (String) rate.getValue());
				}
			} else if (request.getFunctionId() == 710108) {
				String fundAccount = request.getInfoByParam("fund_account");
				String level = table("clients.properties").getProperty(fundAccount);
				if (level != null) {
					reply.setInfoByParam("fund_account", fundAccount);
					reply.setInfoByParam("client_level", level);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return reply;
	}

	private static String read(String name) throws IOException {
		File file = new File(System.getProperty("armo.server.dir", "stubs/data"), name);
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	private static Properties table(String name) throws IOException {
		Properties rows = new Properties();
		rows.load(new StringReader(read(name)));
		return rows;
	}
}
