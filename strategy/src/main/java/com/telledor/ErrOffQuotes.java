/*
 * MT4Exception.forCode returns this type for error code 136, with the message set.
 */
package com.telledor;

public class ErrOffQuotes extends MT4Exception {
}
