/*
 * Main or signal line selector for the MACD, RVI and Stochastic calls.
 */
package com.telledor;

public enum MACDIndicatorLines {
	MODE_MAIN(0), MODE_SIGNAL(1);

	public final int val;

	MACDIndicatorLines(int val) {
		this.val = val;
	}
}
