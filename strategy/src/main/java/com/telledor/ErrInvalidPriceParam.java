/*
 * MT4Exception.forCode returns this type for error code 4107, with the message set.
 */
package com.telledor;

public class ErrInvalidPriceParam extends MT4Exception {
}
