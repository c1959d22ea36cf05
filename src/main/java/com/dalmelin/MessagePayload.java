/*
 * A mutable holder for message data with all fields public. One constructor fills owner and
 * target; the other fills owner, url, data and flag. Any field a constructor does not set keeps
 * its Java default (0, null or false) until a caller assigns it.
 */
package com.dalmelin;

public class MessagePayload
{

    public int kind;
    public String key;
    public MessageOwner owner;
    public MessageTarget target;
    public byte[] data;

    public String url;

    public int status;
    public String description;
    public String label;

    public boolean flag;

    public MessagePayload(MessageOwner owner, MessageTarget target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    public MessagePayload(MessageOwner owner, String url, byte[] data, boolean flag) {
        super();
        this.owner = owner;
        this.url = url;
        this.data = data;
        this.flag = flag;
    }
}
