/*
 * MT4Exception.forCode returns this type for error code 135, with the message set.
 */
package com.telledor;

public class ErrPriceChanged extends MT4Exception {
}
