/*
 * MT4Exception.forCode returns this type for error code 3, with the message set.
 */
package com.telledor;

public class ErrInvalidTradeParameters extends MT4Exception {
}
