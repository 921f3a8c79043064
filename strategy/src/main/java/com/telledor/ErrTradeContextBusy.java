/*
 * MT4Exception.forCode returns this type for error code 146, with the message set.
 */
package com.telledor;

public class ErrTradeContextBusy extends MT4Exception {
}
