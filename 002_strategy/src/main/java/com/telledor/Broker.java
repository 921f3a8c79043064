package com.telledor;

import java.io.Serializable;

/**
 * The broker's MT4 server that an account lives on.
 */
public class Broker implements Serializable {
	public final String val;

	public Broker(String val) {
		this.val = val;
	}
}
