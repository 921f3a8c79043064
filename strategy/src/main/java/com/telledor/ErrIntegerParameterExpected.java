/*
 * MT4Exception.forCode returns this type for error code 4063, with the message set.
 */
package com.telledor;

public class ErrIntegerParameterExpected extends MT4Exception {
}
