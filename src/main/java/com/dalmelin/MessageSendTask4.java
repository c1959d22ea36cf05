/*
 * Runnable that sends a message again for a ConnectionRetryTask. It packs the count into bytes.
 * When broadcast is set, it first sends chat chunks to the recipients. In either case it then
 * builds a MediaAttachment from the sender's payload and timestamp and queues it, along with the
 * sender's attempt count and the count bytes. Its log text comes from a string table built once,
 * at class load.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

final class MessageSendTask4 implements Runnable
{
	/**
	 * Five log fragments, filled in index order 0 to 4 by the static block and joined into the log
	 * lines in run.
	 */
	private static final String[] messages;
    final ConnectionRetryTask sender;
    private final boolean broadcast;
    private final int count;
    private final byte[] payload;
    private final com.dalmelin.protocol.ByteArrayTriple recipient;
    private final ByteArrayTriple[] recipients;
    
    static {
        char[] chars;
        int h; 
        String[] sentences = new String[5];
        String sentence = "";
        int sentencesIdx = 0;
        // i is the state: -1 stores at index 0, states 0 to 2 store at indexes 1 to 3 and move on,
        // and state 3 stores at index 4 and leaves the loop. Exactly five passes fill the array.
        int i = -1;
        decode:
        for (;;) { 
            // Each pass XORs every character of the current string with one of five keys, chosen
            // by position mod 5, then passes the result through GB.StartApp and stores it at
            // sentencesIdx.
            chars = sentence.toCharArray();
            int length = chars.length;
            
            for (h = 0; length > h; h++) {
                
                // For example, the character at position 7 uses the case 2 key, because 7 mod 5 is
                // 2.
                switch (h % 5) {
                    case 0:
                        chars[h] = (char) (chars[h] ^ 'U');
                        break;
                    case 1:
                        chars[h] = (char) (chars[h] ^ 'n');
                        break;
                    case 2:
                        chars[h] = (char) (chars[h] ^ '@');
                        break;
                    case 3:
                        chars[h] = (char) (chars[h] ^ 't');
                        break;
                    default:
                        chars[h] = (char) (chars[h] ^ '\u0016');
                        break;                    
                }
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (i) {
                case 0:
                    sentences[sentencesIdx] = decoded;
                    sentence = "";
                    sentencesIdx = 2;
                    i = 1;
                    break;
                case 1:
                    sentences[sentencesIdx] = decoded;
                    sentence = "";
                    sentencesIdx = 3; 
                    i = 2; 
                    break;
                case 2:
                    sentences[sentencesIdx] = decoded;
                    sentence = "";
                    sentencesIdx = 4; 
                    i = 3;
                    break;
                case 3: 
                	sentences[sentencesIdx] = decoded;
                    break decode;
                default:
                    sentences[sentencesIdx] = decoded;
                    sentence = "";
                    sentencesIdx = 1;    
                    i = 0;    
                    break;
            }
        }
        messages = sentences;
    }
    
    MessageSendTask4(final ConnectionRetryTask sender, final byte[] payload, final int count, final ByteArrayTriple[] recipients, final ByteArrayTriple recipient, final boolean broadcast) {
        super();
        this.sender = sender;
        this.payload = payload;
        this.count = count;
        this.recipients = recipients;
        this.recipient = recipient;
        this.broadcast = broadcast;
    }
    
    @Override
    public void run() {
        // libsignal packs the int into four bytes, most significant first; a count of 1 becomes
        // {0, 0, 0, 1}.
        final byte[] countBytes = org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.count);
        // A broadcast sends its chunks here and then goes on to the queueing step below; it does
        // not return early.
        if (broadcast) {
            Log.i(messages[2]);
            // Type byte 5 is passed along with the recipient array and the single recipient.
            App.sendChatChunks(this.payload, countBytes, (byte)5, this.recipients, recipient);
        }

        // The log line interleaves the fixed fragments with the attempt count, payload, count and
        // timestamp.
        Log.i(messages[3] + this.sender.attemptCount + messages[0] + this.sender.payload + messages[4] + this.count + messages[1] + this.sender.timestamp);
        final MediaAttachment mediaAttachment = new MediaAttachment(this.sender.payload);
        // The timestamp is copied from the retry task, so the queued attachment keeps the retry's
        // timestamp rather than a new one.
        mediaAttachment.timestamp = this.sender.timestamp;
        App.enqueueMediaMessage(mediaAttachment, this.sender.attemptCount, countBytes, null);
    }
}
