/*
 * Serializable holder for the MT4 server name, which is read through the public val field.
 */
package com.telledor;

import java.io.Serializable;

public class Broker implements Serializable {
	public final String val;

	public Broker(String val) {
		this.val = val;
	}
}
