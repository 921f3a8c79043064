/*
 * MT4Exception.forCode returns this type for error code 147, with the message set.
 */
package com.telledor;

public class ErrTradeExpirationDenied extends MT4Exception {
}
