/*
 * MT4Exception.forCode returns this type for error code 4055, with the message set.
 */
package com.telledor;

public class ErrCustomIndicatorError extends MT4Exception {
}
