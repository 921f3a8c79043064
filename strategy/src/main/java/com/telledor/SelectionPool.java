/*
 * Chooses open trades or history for orderSelect; val holds the code.
 */
package com.telledor;

public enum SelectionPool {
	MODE_TRADES(0), MODE_HISTORY(1);

	public final int val;

	SelectionPool(int val) {
		this.val = val;
	}
}
