/*
 * MT4Exception.forCode returns this type for error code 4108, with the message set.
 */
package com.telledor;

public class ErrInvalidTicket extends MT4Exception {
}
