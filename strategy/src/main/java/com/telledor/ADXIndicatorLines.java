/*
 * Selects which ADX line iADX reads; each constant keeps its code in val.
 */
package com.telledor;

public enum ADXIndicatorLines {
	MODE_MAIN(0), MODE_PLUSDI(1), MODE_MINUSDI(2);

	public final int val;

	ADXIndicatorLines(int val) {
		this.val = val;
	}
}
