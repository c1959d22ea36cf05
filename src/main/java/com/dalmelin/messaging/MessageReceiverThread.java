/*
 * Runs a connection's read loop on its own named thread and reports how the loop ended to a
 * MessageEventListener. run calls Connection.readNext until it returns false, and a clean end asks
 * the listener to sync. A ProtocolException3 or IOException asks it to retry instead, and also to
 * sync when Flags.debug is set. When App.logLevel is 3 or more, a protocol failure is rethrown as
 * a RuntimeException; the outer catch still reports the retry before letting it escape.
 */
package com.dalmelin.messaging;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.protocol.Connection;
import com.dalmelin.protocol.ProtocolException3;
import com.lanvedor.util.Log;

import java.io.IOException;

final class MessageReceiverThread extends Thread {

    private final MessageEventListener handler;
    private final Connection connection;

    /**
     * Twelve strings built at class load, used for the thread name and log text.
     */
    private static final String[] lookupStrings;
    static{
        // Each pass fills the next slot: stage -1 stores index 0 and moves to stage 0, which
        // stores index 1, and so on until stage 10 stores index 11 and publishes the array.
        String[] target=new String[12];
        byte stage=-1;
        String[] result=target;
        int index=0;
        decode:
        while(true) {
            char[] chars=((String)"").toCharArray();
            int length=chars.length;
            int position=0;
            while(true) {
                // Once every character is processed, the text is passed through GB.StartApp and
                // stored. The break after the switch starts a new pass with a fresh copy of the
                // characters.
                if(length<=position) {
                    String plain=new String(chars);
                    String decoded=GB.StartApp(plain.intern());
                    switch(stage) {
                        case 0:
                            target[index]=decoded;
                            index=2;
                            target=result;
                            stage=1;
                            break;
                        case 1:
                            target[index]=decoded;
                            index=3;
                            target=result;
                            stage=2;
                            break;
                        case 2:
                            target[index]=decoded;
                            index=4;
                            target=result;
                            stage=3;
                            break;
                        case 3:
                            target[index]=decoded;
                            index=5;
                            target=result;
                            stage=4;
                            break;
                        case 4:
                            target[index]=decoded;
                            index=6;
                            target=result;
                            stage=5;
                            break;
                        case 5:
                            target[index]=decoded;
                            index=7;
                            target=result;
                            stage=6;
                            break;
                        case 6:
                            target[index]=decoded;
                            index=8;
                            target=result;
                            stage=7;
                            break;
                        case 7:
                            target[index]=decoded;
                            index=9;
                            target=result;
                            stage=8;
                            break;
                        case 8:
                            target[index]=decoded;
                            index=10;
                            target=result;
                            stage=9;
                            break;
                        case 9:
                            target[index]=decoded;
                            index=11;
                            target=result;
                            stage=10;
                            break;
                        case 10:
                            target[index]=decoded;
                            lookupStrings=result;
                            break decode;
                        default:
                            target[index]=decoded;
                            index=1;
                            target=result;
                            stage=0;
                    }
                    break;
                }

                char current=chars[position];
                byte key;
                // The key comes from position % 5 among five constants, so position 6 uses the
                // case-1 key.
                switch(position%5) {
                    case 0:
                        key=76;
                        break;
                    case 1:
                        key=39;
                        break;
                    case 2:
                        key=77;
                        break;
                    case 3:
                        key=99;
                        break;
                    default:
                        key=14;
                }

                chars[position]=(char)(key^current);
                ++position;
            }
        }
    }

    public MessageReceiverThread(MessageEventListener handler, Connection connection) {
        // The thread takes lookupStrings[0] as its name; class initialization has filled the array
        // before any constructor runs.
        super(lookupStrings[0]);
        this.handler = handler;
        this.connection = connection;
    }

    public void run() {
        boolean debug = Flags.debug;
        // Failures caught by the inner handlers only set flags, so that their reports run after
        // the try and apart from the outer catch.
        boolean protocolFailure = false;
        boolean ioFailure = false;

        try {
            try {
                // readNext does all the work, and a false return is the only clean way out of the
                // loop.
                while(this.connection.readNext()) {

                }
            } catch(ProtocolException3 e) {
                Log.i(lookupStrings[4] + e.getCode());
                Log.logInfoException(lookupStrings[6], e);
                // At high log levels the failure is surfaced as an unchecked exception instead of
                // being absorbed.
                if(App.logLevel >= 3) {
                    throw new RuntimeException(e);
                }
                protocolFailure = true;
            } catch(IOException e) {
                Log.logInfoException(lookupStrings[7], e);
                ioFailure = true;
            }
        } catch(Throwable t) {
            // Any failure escaping the read loop or its handlers still reports the retry before propagating
            Log.i(lookupStrings[11]);
            this.handler.requestRetry();
            if(debug) {
                Log.i(lookupStrings[1]);
                this.handler.requestSync();
            }
            // The original throwable is rethrown unchanged after the listener has been told.
            throw t;
        }

        // A protocol failure and an I/O failure are handled the same way: retry always, sync only
        // in debug, then stop.
        if(protocolFailure) {
            Log.i(lookupStrings[5]);
            this.handler.requestRetry();
            if(debug) {
                Log.i(lookupStrings[8]);
                this.handler.requestSync();
            }
            return;
        }

        if(ioFailure) {
            Log.i(lookupStrings[10]);
            this.handler.requestRetry();
            if(debug) {
                Log.i(lookupStrings[3]);
                this.handler.requestSync();
            }
            return;
        }

        // Only the clean end skips requestRetry.
        Log.i(lookupStrings[9]);
        this.handler.requestSync();
    }
}
