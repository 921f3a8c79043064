/*
 * MT4Exception.forCode returns this type for error code 4062, with the message set.
 */
package com.telledor;

public class ErrStringParameterExpected extends MT4Exception {
}
