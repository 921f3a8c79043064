/*
 * Chart period passed to the market-data calls; val holds its code, and PERIOD_H1 is 60.
 */
package com.telledor;

public enum Timeframe {
	PERIOD_M1(1), PERIOD_M5(5), PERIOD_M15(15), PERIOD_M30(30), PERIOD_H1(60), PERIOD_H4(240), PERIOD_D1(1440),
	PERIOD_W1(10080), PERIOD_MN1(43200);

	public final int val;

	Timeframe(int val) {
		this.val = val;
	}
}
