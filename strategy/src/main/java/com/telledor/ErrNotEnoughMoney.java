/*
 * MT4Exception.forCode returns this type for error code 134, with the message set.
 */
package com.telledor;

public class ErrNotEnoughMoney extends MT4Exception {
}
