/*
 * Pairs a Conversation with a flag saying whether the reference may be used. requireConversation
 * and get hand out the conversation only when isValid is true and otherwise throw an
 * AssertionError carrying the message decoded at class load. isSet simply reports the flag.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public final class ConversationRef
{
    private static final String errorMessage;
    private final Conversation conversation;
    private final boolean valid;
    
    // The message is stored XOR-masked with a five-value key and then passed through GB.StartApp.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        errorMessage = GB.StartApp(new String(chars).intern());
    }
    
    public ConversationRef(final Conversation conversation, final boolean valid) {
        this.conversation = conversation;
        this.valid = valid;
    }
    
    /**
     * Static accessor that ignores the valid flag and returns the stored conversation even for an
     * unset reference. It dereferences its argument, so passing null throws NullPointerException.
     */
    static Conversation getConversation(final ConversationRef conversationRef) {
        return conversationRef.conversation;
    }
    
    public Conversation requireConversation() {
        if (this.isValid()) {
            return this.conversation;
        }
        throw new AssertionError(ConversationRef.errorMessage);
    }
    
    public boolean isValid() {
        return this.valid;
    }

    /** Whether a chat is open (the name the location and notification code use). */
    public boolean isSet() {
        return this.isValid();
    }

    public Conversation get() {
        return this.requireConversation();
    }
}
