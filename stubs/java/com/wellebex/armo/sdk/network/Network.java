package com.wellebex.armo.sdk.network;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.DataPacket;

/**
 * Stand-in for the maker's SDK: the network. The reply, an INetworkEvent, reaches the handler's
 * looper as a message's obj.
 */
public class Network {
	public static void send(DataPacket request, Handler handler) {
		handler.obtainMessage(request.getFunctionId(), TradingServer.answer(request)).sendToTarget();
	}
}
