/*
 * Helpers that attach voice-player scroll callbacks to a conversation ListView and read the
 * monotonic clock; the message for the exception thrown when the list cannot take callbacks is
 * built once, at class load.
 */
package com.dalmelin;

import android.os.SystemClock;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.dalmelin.observablelistview.ObservableListView;
import com.dalmelin.observablelistview.ScrollListenable;

public class ListViewScrollHelper {
    /**
     * Set once by the static block below and used as the IllegalArgumentException message in
     * setScrollListener.
     */
    private static final String ERROR_MESSAGE;


    /**
     * Milliseconds since boot, counting deep sleep, so the value is unaffected by changes to the
     * wall clock.
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * A list that is not ScrollListenable is silently skipped, unlike setScrollListener, which
     * throws.
     */
    public static void addScrollListener(ListView mConversationListView, VoicePlayer player) {
        if(mConversationListView instanceof ScrollListenable) {
            ((ScrollListenable)mConversationListView).addScrollListener(new ObservableListListener2(player));
        }
    }



    /**
     * Only an ObservableListView can take the callbacks; any other ListView throws
     * IllegalArgumentException.
     */
    public static void setScrollListener(ListView mConversationListView, VoicePlayer player){
        if(mConversationListView instanceof ObservableListView){
            ((ObservableListView)mConversationListView).setScrollCallbacks(new ObservableListListener(player));
        }else{
            throw new IllegalArgumentException(ERROR_MESSAGE);
        }
    }

    // Decodes the error message used when the list view is not observable.
    static {
        String x = "";
        char k[] = x.toCharArray();
        int k3 = k.length;
        int k2 = 0;

        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is passed through GB.StartApp.
        while(k3 > k2) {
            char c = k[k2];
            int g;
            switch(k2 % 5) {
                case 0:
                    g = 111;
                    break;
                case 1:
                    g = 82;
                    break;
                case 2:
                    g = 84;
                    break;
                case 3:
                    g = 62;
                    break;
                default:
                    g = 76;
            }

            k[k2] = (char)(g ^ c);
            ++k2;
        }

        x = new String(k);
        ERROR_MESSAGE = GB.StartApp(x.intern());

    }

}
