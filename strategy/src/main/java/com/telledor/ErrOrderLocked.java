/*
 * MT4Exception.forCode returns this type for error code 139, with the message set.
 */
package com.telledor;

public class ErrOrderLocked extends MT4Exception {
}
