/*
 * MT4Exception.forCode returns this type for error code 140, with the message set.
 */
package com.telledor;

public class ErrLongPositionsOnlyAllowed extends MT4Exception {
}
