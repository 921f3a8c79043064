/*
 * Ichimoku line selector for iIchimoku, with codes 1 to 5 in val.
 */
package com.telledor;

public enum IchimokuSource {
	MODE_TENKANSEN(1), MODE_KIJUNSEN(2), MODE_SENKOUSPANA(3), MODE_SENKOUSPANB(4), MODE_CHINKOUSPAN(5);

	public final int val;

	IchimokuSource(int val) {
		this.val = val;
	}
}
