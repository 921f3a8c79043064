/*
 * MT4Exception.forCode returns this type for error code 132, with the message set.
 */
package com.telledor;

public class ErrMarketClosed extends MT4Exception {
}
