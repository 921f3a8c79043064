/*
 * MT4Exception.forCode returns this type for error code 131, with the message set.
 */
package com.telledor;

public class ErrInvalidTradeVolume extends MT4Exception {
}
