/*
 * Unchecked exception reporting a key with no mapped function, naming the key in its message.
 */
package com.norsato.utils.commons.rx.exception;

public class NoMappedFunctionException extends RuntimeException{
    public NoMappedFunctionException(Object key) {
        super("no function mapped to the key : " + key);
    }
}
