/*
 * MT4Exception.forCode returns this type for error code 141, with the message set.
 */
package com.telledor;

public class ErrTooManyRequests extends MT4Exception {
}
