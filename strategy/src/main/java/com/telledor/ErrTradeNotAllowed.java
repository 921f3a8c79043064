/*
 * MT4Exception.forCode returns this type for error code 4109, with the message set.
 */
package com.telledor;

public class ErrTradeNotAllowed extends MT4Exception {
}
