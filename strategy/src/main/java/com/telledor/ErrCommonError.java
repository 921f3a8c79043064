/*
 * MT4Exception.forCode returns this type for error code 2, with the message set.
 */
package com.telledor;

public class ErrCommonError extends MT4Exception {
}
