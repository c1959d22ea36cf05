/*
 * Codes 1 to 3, fixed per constant, are what getCode returns.
 */
package com.lanvedor.fieldstats;

/** The kind of chat a message belongs to, as the statistics report it. */
public enum ChatType {
    INDIVIDUAL(1),
    GROUP(2),
    BROADCAST(3);

    private final int code;

    ChatType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
