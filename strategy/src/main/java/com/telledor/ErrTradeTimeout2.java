/*
 * MT4Exception.forCode returns this type for error code 142, with the message set.
 */
package com.telledor;

public class ErrTradeTimeout2 extends MT4Exception {
}
