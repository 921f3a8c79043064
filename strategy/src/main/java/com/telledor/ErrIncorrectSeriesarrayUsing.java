/*
 * MT4Exception.forCode returns this type for error code 4054, with the message set.
 */
package com.telledor;

public class ErrIncorrectSeriesarrayUsing extends MT4Exception {
}
