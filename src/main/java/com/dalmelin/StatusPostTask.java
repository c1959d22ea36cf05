/*
 * Runnable that updates a contact's stored timestamp and name and sends text to that jid along
 * with a string built once in the static block. Last, it posts a ProfileRefreshRunnable2 to App's
 * handler, so the refresh runs on that handler's thread.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

class StatusPostTask implements Runnable {
    /**
     * Single string fixed at class load and passed as the third argument of every App.sendTextTo
     * call from this class.
     */
    private static final String strings;
    final MessageEventHandler owner;
    final String jid;
    final long timestamp;
    final String name;
    final String text;

    // XOR-decode the obfuscated string
    static {

        char[] chars = "".toCharArray();
        int length = chars.length;
        // The XOR value is chosen by index modulo 5, so indexes 4, 9 and 14 all use the last
        // value.
        for (int index = 0; length > index; ++index) {
            char c = chars[index];
            int code;
            switch (index % 5) {
                case 0: {
                    code = 33;
                    break;
                }
                case 1: {
                    code = 56;
                    break;
                }
                case 2: {
                    code = 112;
                    break;
                }
                case 3: {
                    code = 127;
                    break;
                }
                default: {
                    code = 109;
                    break;
                }
            }
            chars[index] = (char)(code ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }

    StatusPostTask(final MessageEventHandler owner, final String jid, final long timestamp, final String name, final String text) {
        this.owner = owner;
        this.jid = jid;
        this.timestamp = timestamp;
        this.name = name;
        this.text = text;
    }

    @Override
    public void run() {
        App.contactStore.updateContact(this.jid, this.timestamp, this.name);
        // The contact is updated before the text is sent, and the refresh is posted only if both
        // calls return without throwing.
        App.sendTextTo(this.text, this.jid, strings);
        App.instance.getHandler().post(new ProfileRefreshRunnable2(this));
    }
}
