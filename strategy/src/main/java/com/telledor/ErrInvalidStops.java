/*
 * MT4Exception.forCode returns this type for error code 130, with the message set.
 */
package com.telledor;

public class ErrInvalidStops extends MT4Exception {
}
