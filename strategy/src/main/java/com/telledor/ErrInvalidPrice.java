/*
 * MT4Exception.forCode returns this type for error code 129, with the message set.
 */
package com.telledor;

public class ErrInvalidPrice extends MT4Exception {
}
