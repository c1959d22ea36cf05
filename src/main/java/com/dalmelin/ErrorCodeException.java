/*
 * Checked exception that carries a numeric error code with its message and cause.
 */
package com.dalmelin;

public class ErrorCodeException extends Exception
{
    public final int code;
    
    public ErrorCodeException(final int code, final String message, final Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
