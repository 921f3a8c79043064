/*
 * Price source for indicator calls; each constant holds its integer code in val.
 */
package com.telledor;

public enum AppliedPrice {
	PRICE_CLOSE(0), PRICE_OPEN(1), PRICE_HIGH(2), PRICE_LOW(3), PRICE_MEDIAN(4), PRICE_TYPICAL(5),
	PRICE_WEIGHTED(6);

	public final int val;

	AppliedPrice(int val) {
		this.val = val;
	}
}
