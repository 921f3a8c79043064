/*
 * MT4Exception.forCode returns this type for error code 4111, with the message set.
 */
package com.telledor;

public class ErrShortsNotAllowed extends MT4Exception {
}
