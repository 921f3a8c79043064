/*
 * MT4Exception.forCode returns this type for error code 143, with the message set.
 */
package com.telledor;

public class ErrTradeTimeout3 extends MT4Exception {
}
