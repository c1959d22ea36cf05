/*
 * Exposes the chat list under the names the search and mute screens use, and answers how many
 * people a chat has.
 */
package com.dalmelin;

/** The chat list ({@link ChatListManager}) as the search and mute screens name it. */
public class ChatStore extends ChatListManager {
    /** What the mute screen counts of a chat. */
    public static final class Info {
        private final String jid;

        Info(String jid) {
            this.jid = jid;
        }

        /** The number of people in the chat: the participants of a group, else one. */
        public int getSize() {
            // A group counts its participants in the message store; any other jid counts as 1.
            return JidUtils.isGroupJid(jid) ? App.messageStore.getParticipants(jid, null).size() : 1;
        }
    }

    public static boolean contains(String jid) {
        return containsEntry(jid);
    }

    /**
     * Asks the message store, not the chat list as contains does.
     */
    public static boolean hasInfo(String jid) {
        return App.messageStore.chatExists(jid);
    }

    public static Info getInfo(String jid) {
        return new Info(jid);
    }
}
