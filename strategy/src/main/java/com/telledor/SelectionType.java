/*
 * Tells orderSelect whether its index is a position or a ticket.
 */
package com.telledor;

public enum SelectionType {
	SELECT_BY_POS(0), SELECT_BY_TICKET(1);

	public final int val;

	SelectionType(int val) {
		this.val = val;
	}
}
