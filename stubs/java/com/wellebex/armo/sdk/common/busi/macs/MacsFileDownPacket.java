package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.DataPacket;

/**
 * Stand-in for the maker's SDK: the file download (function 303).
 */
public class MacsFileDownPacket extends DataPacket {
	/**
	 * A request for the named file.
	 */
	public MacsFileDownPacket(String fileName) {
		super(303);
		setInfoByParam("file_name", fileName);
	}

	public MacsFileDownPacket(byte[] body) {
		super(303, body);
	}

	public String getFileContent() {
		return getInfoByParam("file_content");
	}
}
