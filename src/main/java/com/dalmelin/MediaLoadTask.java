package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class MediaLoadTask implements Runnable
{
    private static final String[] strings;
    final int deliveryMode;
    final ChatMessage message;
    final String jid;
    final String tag;
    final ServerMessageHandler sender;
    
    static {
        final String[] value = new String[3];
        String s = "";
        int n = -1;
        String[] values = value;
        int n2 = 0;
    decodeLoop:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char c = charArray[i];
                char c2 = '\0';
                switch (i % 5) {
                    case 0: {
                        c2 = '\u000f';
                        break;
                    }
                    case 1: {
                        c2 = 'Q';
                        break;
                    }
                    case 2: {
                        c2 = '$';
                        break;
                    }
                    case 3: {
                        c2 = '\u0019';
                        break;
                    }
                    default: {
                        c2 = '#';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String app = GB.StartApp(new String(charArray).intern());
            switch (n) {
                default: {
                    value[n2] = app;
                    s = "";
                    n2 = 1;
                    values = value;
                    n = 0;
                    continue;
                }
                case 0: {
                    value[n2] = app;
                    s = "";
                    n2 = 2;
                    values = value;
                    n = 1;
                    continue;
                }
                case 1: {
                    value[n2] = app;
                    strings = values;
                    break decodeLoop;
                }
            }
        }
    }
    
    MediaLoadTask(final ServerMessageHandler sender, final ChatMessage message, final String jid, final int deliveryMode, final String tag) {
        this.sender = sender;
        this.message = message;
        this.jid = jid;
        this.deliveryMode = deliveryMode;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        int offset = 0;
        byte[] photoBytes = null;
        final boolean debugMode = DialogToastActivity.debugMode;
        final ChatMessage result = new ChatMessage();
        final ContactRecord contact = App.contactStore.getContact(this.message.caption);
        loadPhoto: {
            if (contact != null) {
                final File fullPhotoFile = contact.getFullPhotoFile();
                if (Integer.toString(contact.thumbPhotoVersion).equals(this.message.author)) {
                    // the requested version is already current, so no photo bytes are sent
                    result.author = this.message.author;
                    if (!debugMode) {
                        break loadPhoto;
                    }
                }
                if (contact.thumbPhotoVersion != -1 && fullPhotoFile.exists()) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(fullPhotoFile);
                        photoBytes = new byte[(int)fullPhotoFile.length()];
                        while (offset < photoBytes.length) {
                            final int read = fileInputStream.read(photoBytes, offset, photoBytes.length - offset);
                            if (read == -1 && !debugMode) {
                                break;
                            }
                            offset += read;
                            if (debugMode) {
                                break;
                            }
                        }
                    }
                    catch (IOException ex) {
                        Log.errorWithException(MediaLoadTask.strings[1] + this.message.caption + MediaLoadTask.strings[0], ex);
                        photoBytes = null;
                    }
                    finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            }
                            catch (IOException ex) {
                            }
                        }
                    }
                    result.author = Integer.toString(contact.thumbPhotoVersion);
                }
                result.thumbnailBytes = photoBytes;
            }
        }
        App.sendMessage(this.jid, result, this.deliveryMode);
        App.sendTextTo(this.jid, this.tag, MediaLoadTask.strings[2]);
    }
}
