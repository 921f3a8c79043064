/*
 * MT4Exception.forCode returns this type for error code 4110, with the message set.
 */
package com.telledor;

public class ErrLongsNotAllowed extends MT4Exception {
}
