/*
 * MT4Exception.forCode returns this type for error code 5, with the message set.
 */
package com.telledor;

public class ErrOldVersion extends MT4Exception {
}
