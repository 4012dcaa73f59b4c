/*
 * Holds one fund account, fixed at construction; AccountManager keeps it as the signed-in account.
 */
package com.wellebex.winner.model;

/**
 * A signed-in account.
 */
public class UserAccountInfo {
	private final String fundAccount;

	public UserAccountInfo(String fundAccount) {
		this.fundAccount = fundAccount;
	}

	public String getFundAccount() {
		return fundAccount;
	}
}
