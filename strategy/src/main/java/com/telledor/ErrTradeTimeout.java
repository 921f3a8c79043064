/*
 * MT4Exception.forCode returns this type for error code 128, with the message set.
 */
package com.telledor;

public class ErrTradeTimeout extends MT4Exception {
}
