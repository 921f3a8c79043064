/*
 * MT4Exception.forCode returns this type for error code 8, with the message set.
 */
package com.telledor;

public class ErrTooFrequentRequests extends MT4Exception {
}
