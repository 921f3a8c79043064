/*
 * MT4Exception.forCode returns this type for error code 4105, with the message set.
 */
package com.telledor;

public class ErrNoOrderSelected extends MT4Exception {
}
