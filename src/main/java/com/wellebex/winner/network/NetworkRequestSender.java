package com.wellebex.winner.network;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.DataPacket;
import com.wellebex.armo.sdk.network.Network;

/**
 * Sends requests through the SDK's network; the reply reaches the handler.
 */
public class NetworkRequestSender {
	public static void sendRequest(DataPacket request, Handler handler) {
		Network.send(request, handler);
	}
}
