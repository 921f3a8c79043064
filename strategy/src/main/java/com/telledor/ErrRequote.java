/*
 * MT4Exception.forCode returns this type for error code 138, with the message set.
 */
package com.telledor;

public class ErrRequote extends MT4Exception {
}
