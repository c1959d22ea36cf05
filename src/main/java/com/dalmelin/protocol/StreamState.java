package com.dalmelin.protocol;

/**
 * State flags of a jid, optionally tied to a node
 */
public class StreamState {
	/** node the jid was taken from, if any */
	public Token node;
	public String jid;
	public boolean visible;
	public long lastActive;
	public boolean archived;
	public boolean muted;
	public int unreadCount;
	public int version;
	public boolean pinned;
	
	/** Creates snapshot taking the jid from the node, with a version */
	public StreamState(Token node, boolean visible, boolean archived, long lastActive,
			boolean muted, int unreadCount, int version, boolean pinned) {
		this.node = node;
		this.jid = node.label;
		this.visible = visible;
		this.lastActive = lastActive;
		this.archived = archived;
		this.muted = muted;
		this.unreadCount = unreadCount;
		this.version = version;
		this.pinned = pinned;
	}
	
	/** Creates snapshot from a jid, without node or version */
	public StreamState(String jid, boolean visible, boolean archived, long lastActive,
			boolean muted, int unreadCount, boolean pinned) {
		this.jid = jid;
		this.visible = visible;
		this.lastActive = lastActive;
		this.archived = archived;
		this.muted = muted;
		this.unreadCount = unreadCount;
		this.pinned = pinned;
	}
}
