package com.wellebex.winner.network;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsFileDownPacket;

/**
 * Downloads a file from the server; the 303 reply reaches the handler.
 */
public class FileDownloader {
	public static void downloadFile(String fileName, Handler handler) {
		NetworkRequestSender.sendRequest(new MacsFileDownPacket(fileName), handler);
	}
}
