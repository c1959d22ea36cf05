package com.dalmelin.protocol;

/**
 * Exception that may carry a code string besides its message.
 */
public class ProtocolException3 extends Exception {
    private static final long serialVersionUID = 1L;
    String code;

    public ProtocolException3() {
    }
    public ProtocolException3(String message) {
        super(message);
    }
    public ProtocolException3(String message, String code) {
        super(message);
        this.code = code;
    }

    /**
     * Return the code, or null if none was given
     */
    public String getCode() {
        return code;
    }
}
