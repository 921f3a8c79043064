/*
 * MT4Exception.forCode returns this type for error code 4051, with the message set.
 */
package com.telledor;

public class ErrInvalidFunctionParamvalue extends MT4Exception {
}
