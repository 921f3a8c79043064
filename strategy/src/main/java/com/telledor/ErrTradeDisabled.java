/*
 * MT4Exception.forCode returns this type for error code 133, with the message set.
 */
package com.telledor;

public class ErrTradeDisabled extends MT4Exception {
}
