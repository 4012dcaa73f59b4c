package com.wellebex.armo.sdk.common.busi.goldidea;

import com.wellebex.armo.sdk.common.busi.DataPacket;

/**
 * Stand-in for the maker's SDK: the client info query (function 710108). The reply's row holds
 * fund_account and client_level.
 */
public class GoldIdeaClientInfoQuery extends DataPacket {
	public GoldIdeaClientInfoQuery() {
		super(710108);
	}

	public GoldIdeaClientInfoQuery(byte[] body) {
		super(710108, body);
	}

	public void setFundAccount(String fundAccount) {
		setInfoByParam("fund_account", fundAccount);
	}
}
