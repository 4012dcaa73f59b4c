package com.wellebex.armo.sdk.common.busi.goldidea;

import com.wellebex.armo.sdk.common.busi.DataPacket;

/**
 * Stand-in for the maker's SDK: the product rates query (function 710115), a row per product.
 */
public class GoldIdeaProdRateQuery extends DataPacket {
	public GoldIdeaProdRateQuery() {
		super(710115);
	}

	public GoldIdeaProdRateQuery(byte[] body) {
		super(710115, body);
	}

	public String getPdtId() {
		return getInfoByParam("pdt_id");
	}

	public String getRate() {
		return getInfoByParam("rate");
	}
}
