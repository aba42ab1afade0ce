/*
 * Unchecked error type; because it extends Error rather than Exception, catch (Exception e) blocks
 * do not catch it.
 */
package com.up72.exception;

public class Up72Exception extends Error {

    private static final long serialVersionUID = 1L;

    public Up72Exception() {
        super();
    }

    public Up72Exception(String msg) {
        super(msg);
    }

    public Up72Exception(Throwable cause) {
        super(cause);
    }

    public Up72Exception(String msg, Throwable cause) {
        super(msg, cause);
    }

}
