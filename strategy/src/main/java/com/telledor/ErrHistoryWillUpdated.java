/*
 * MT4Exception.forCode returns this type for error code 4066, with the message set.
 */
package com.telledor;

public class ErrHistoryWillUpdated extends MT4Exception {
}
