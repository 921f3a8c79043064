/*
 * Line selector for the band, envelope and fractal calls, with its code in val.
 */
package com.telledor;

public enum BandsIndicatorLines {
	MODE_MAIN(0), MODE_UPPER(1), MODE_LOWER(2);

	public final int val;

	BandsIndicatorLines(int val) {
		this.val = val;
	}
}
