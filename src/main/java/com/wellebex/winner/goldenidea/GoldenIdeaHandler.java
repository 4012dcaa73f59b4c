/*
 * Handles the network replies for GoldenIdeaConfig and dispatches them by function ID. A
 * downloaded file is saved to the config file and the parsed tree is dropped. Product-rate rows go
 * into the owner's rate map. A client-info reply is stored on the owner.
 */
package com.wellebex.winner.goldenidea;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.armo.sdk.common.busi.goldidea.GoldIdeaClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.goldidea.GoldIdeaProdRateQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsFileDownPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class GoldenIdeaHandler extends Handler {
	final GoldenIdeaConfig owner;

	GoldenIdeaHandler(GoldenIdeaConfig owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null && msg.obj instanceof INetworkEvent) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event.getFunctionId() == 303) {
				MacsFileDownPacket packet = new MacsFileDownPacket(
						event.getMessageBody());
				String xml = packet.getFileContent();

				if (!TextUtils.isEmpty(xml)) {
					File goldenIdeaFile = owner.getConfigFile();
					// Creates the file if needed. If creation fails the reference becomes null,
					// and the write and invalidation are skipped.
					if (!goldenIdeaFile.exists()) {
						try {
							goldenIdeaFile.createNewFile();
						} catch (IOException e1) {
							goldenIdeaFile = null;
						}
					}

					if (goldenIdeaFile != null) {
						// FileWriter replaces any earlier content of the file.
						try (FileWriter writer = new FileWriter(goldenIdeaFile)) {
							writer.write(xml);
							writer.flush();
						} catch (Exception e) {
							Log.i("GoldenIdeaConfig", "save failed");
						}

						// 置空后下次读取时重新解析golden_idea.xml
						if (owner.configElement != null) {
							owner.configElement = null;
						}
					}
				}

			} else if (710115 == event.getFunctionId()) {
				GoldIdeaProdRateQuery rate = new GoldIdeaProdRateQuery(
						event.getMessageBody());
				// Puts the row cursor before the first row so nextRow walks all rows.
				rate.beforeFirst();
				while (rate.nextRow()) {
					// Stores each rate as text with a per-mille sign appended.
					owner.pdtRates.put(rate.getPdtId(), rate.getRate() + "‰");
				}
			} else if (710108 == event.getFunctionId()) {
				// Caching this makes requestClientInfo stop sending queries.
				owner.clientInfoQuery = new GoldIdeaClientInfoQuery(
						event.getMessageBody());
			}
		}

	}

}
