/*
 * Selects the Alligator or Gator line; codes start at 1 in val.
 */
package com.telledor;

public enum GatorMode {
	MODE_GATORJAW(1), MODE_GATORTEETH(2), MODE_GATORLIPS(3);

	public final int val;

	GatorMode(int val) {
		this.val = val;
	}
}
