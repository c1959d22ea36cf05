package com.dalmelin.protocol;

import java.util.Vector;

public class ChatMessage {
	
	public MediaAttachment quotedMessage;
	public String remoteJid;
	public boolean fromMe;
	public String author; 
	public byte[] payload;
	public int mediaType;
	public long timestamp;
	public String url; 
	public String mimeType;
	public String mediaKey; 
	public int size;
	public Vector participants;
	public String hash;
	public int retryCount; 
	public long expiration; 
	public String caption; 
	public byte[] thumbnailBytes; 
	public String label;
	public boolean ephemeral;
	public float ratio; 
	public boolean deleted;
	public boolean starred;
	public Vector items;
	// A message as the linked sessions are told of it (see JidUtils.toUiMessage).
	public String id;
	public String messageId;
	public String jid;
	public int type;
	public String text;
	public String participant;
	public int count;
	public MediaAttachment quoted;
	// A chat as a sync with a linked session compares it (see ContactSyncTask).
	public boolean individual;
	public int mode;
	public boolean hasStatus;
	public boolean hasMessages;
	public long sequence;
	
}
