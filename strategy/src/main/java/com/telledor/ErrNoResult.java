/*
 * MT4Exception.forCode returns this type for error code 1, with the message set.
 */
package com.telledor;

public class ErrNoResult extends MT4Exception {
}
