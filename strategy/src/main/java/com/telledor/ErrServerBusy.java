/*
 * MT4Exception.forCode returns this type for error code 4, with the message set.
 */
package com.telledor;

public class ErrServerBusy extends MT4Exception {
}
