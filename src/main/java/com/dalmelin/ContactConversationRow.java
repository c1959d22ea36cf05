/*
 * Equal to any StringHolder2 with the same non-null value and hashed by that value; with a null
 * value it equals nothing, not even itself.
 */
package com.dalmelin;

/** A row of the chat list: the chat of a jid (its name, its last message). */
class ContactConversationRow extends StringHolder2 {
    ContactConversationRow(String jid) {
        super(jid);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringHolder2 && value != null && value.equals(((StringHolder2) o).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
