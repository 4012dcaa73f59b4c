package com.wellebex.armo.sdk.interfaces.event;

/**
 * Stand-in for the maker's SDK: a reply from the server, as the handler receives it.
 */
public interface INetworkEvent {
	int getFunctionId();

	byte[] getMessageBody();
}
