/*
 * MT4Exception.forCode returns this type for error code 65, with the message set.
 */
package com.telledor;

public class ErrInvalidAccount extends MT4Exception {
}
