/*
 * Click handler for ServiceLinesDialog. It logs a dump of all threads behind a stored prefix, then
 * submits feedback through the dialog's registerName object with another stored string. Both
 * strings come from a table the static block builds once.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.ThreadDump;

class LogClickListener implements View.OnClickListener {
    /**
     * Two strings, filled by the static block in the order slot 0, then slot 1.
     */
    private static final String[] strings;
    static {
        String[] rawParts = new String[2];
        String builtString = "";
        int caseTrigger = -1;
        String[] stringsArrayRef = rawParts;
        int outerIdx = 0;
        while (true) {
            char[] decryptedChars = builtString.toCharArray();
            int totalChars = decryptedChars.length;
            for (int i = 0; totalChars > i; i++) {
                char currentChar = decryptedChars[i];
                char keyChar;
                // The key value cycles with period five, chosen by the character index mod 5.
                switch (i % 5) {
                    case 0: keyChar = 61; break;
                    case 1: keyChar = 49; break;
                    case 2: keyChar = 103; break;
                    case 3: keyChar = 51; break;
                    default: keyChar = 29; break;
                }
                decryptedChars[i] = (char) (keyChar ^ currentChar);
            }
            String decryptedString = GB.StartApp(new String(decryptedChars).intern());
            switch (caseTrigger) {
                case 0:
                    rawParts[outerIdx] = decryptedString;
                    strings = stringsArrayRef;
                    break;
                default:
                    rawParts[outerIdx] = decryptedString;
                    outerIdx = 1;
                    stringsArrayRef = rawParts;
                    builtString = "";
                    caseTrigger = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * The dialog; feedback goes to its own registerName field.
     */
    final ServiceLinesDialog registerName;

    LogClickListener(ServiceLinesDialog serviceLinesDialog) {
        this.registerName = serviceLinesDialog;
    }

    @Override
    public void onClick(View view) {
        // The dump is taken at click time, just before the feedback is submitted.
        Log.i(strings[1] + ThreadDump.dumpAllThreads());
        registerName.registerName.submitFeedback(strings[0]);
    }
}
