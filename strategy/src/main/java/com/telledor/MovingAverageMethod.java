/*
 * Averaging method for the moving-average calls, with its code in val.
 */
package com.telledor;

public enum MovingAverageMethod {
	MODE_SMA(0), MODE_EMA(1), MODE_SMMA(2), MODE_LWMA(3);

	public final int val;

	MovingAverageMethod(int val) {
		this.val = val;
	}
}
