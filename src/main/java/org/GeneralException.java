/*
 * Plain checked exception with an optional message, adding no fields beyond a public static
 * counter.
 */
package org;

public class GeneralException extends Exception {

    public static int count = 0;

    private static final long serialVersionUID = -8114699256840851439L;

    public GeneralException() {
        super();
    }

    public GeneralException(String message) {
        super(message);
    }
}
