/*
 * MT4Exception.forCode returns this type for error code 145, with the message set.
 */
package com.telledor;

public class ErrTradeModifyDenied extends MT4Exception {
}
