/*
 * MT4Exception.forCode returns this type for error code 6, with the message set.
 */
package com.telledor;

public class ErrNoConnection extends MT4Exception {
}
