package com.wellebex.winner.application.base;

import com.wellebex.winner.model.UserAccountInfo;

/**
 * Holds the account that signed in.
 */
public class AccountManager {
	private UserAccountInfo currentAccount;

	public UserAccountInfo getCurrentAccount() {
		return currentAccount;
	}

	/**
	 * Called by the sign-in.
	 */
	public void setCurrentAccount(UserAccountInfo currentAccount) {
		this.currentAccount = currentAccount;
	}
}
