/*
 * MT4Exception.forCode returns this type for error code 64, with the message set.
 */
package com.telledor;

public class ErrAccountDisabled extends MT4Exception {
}
