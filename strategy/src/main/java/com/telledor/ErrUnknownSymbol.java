/*
 * MT4Exception.forCode returns this type for error code 4106, with the message set.
 */
package com.telledor;

public class ErrUnknownSymbol extends MT4Exception {
}
