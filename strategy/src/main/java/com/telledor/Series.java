/*
 * Series that iHighest and iLowest scan, with its integer code in val.
 */
package com.telledor;

public enum Series {
	MODE_OPEN(0), MODE_LOW(1), MODE_HIGH(2), MODE_CLOSE(3), MODE_VOLUME(4), MODE_TIME(5);

	public final int val;

	Series(int val) {
		this.val = val;
	}
}
