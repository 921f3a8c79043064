/*
 * MT4Exception.forCode returns this type for error code 148, with the message set.
 */
package com.telledor;

public class ErrTradeTooManyOrders extends MT4Exception {
}
