/*
 * MT4Exception.forCode returns this type for error code 144, with the message set.
 */
package com.telledor;

public class ErrTradeTimeout4 extends MT4Exception {
}
