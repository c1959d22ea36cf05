/*
 * Starts an image picker for one attachment slot of DescribeProblemActivity. A click builds an
 * intent over MediaStore's internal images with a type filter and wraps it in a chooser. When the
 * slot already holds an attachment, it also adds one extra intent to the chooser. The request code
 * is index+1, so each slot gets its own code; slot 0, for example, uses code 1.
 */
package com.dalmelin;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.gb.atnfas.GB;

class ImagePickClickListener implements View.OnClickListener {
    /**
     * Four intent strings, filled by the static block in slot order 0, 1, 2, 3 as caseTrigger
     * moves through -1, 0, 1, 2.
     */
    private static final String[] strings;
    static {
        String[] rawParts = new String[4];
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
                // Each character is XORed with a key that cycles every five characters, chosen by
                // the index mod 5.
                switch (i % 5) {
                    case 0: keyChar = 102; break;
                    case 1: keyChar = 4; break;
                    case 2: keyChar = 40; break;
                    case 3: keyChar = 53; break;
                    default: keyChar = 22; break;
                }
                decryptedChars[i] = (char) (keyChar ^ currentChar);
            }
            String decryptedString = GB.StartApp(new String(decryptedChars).intern());
            switch (caseTrigger) {
                case 0:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 2;
                    stringsArrayRef = rawParts;
                    caseTrigger = 1;
                    continue;
                case 1:
                    rawParts[outerIdx] = decryptedString;
                    outerIdx = 3;
                    stringsArrayRef = rawParts;
                    builtString = "";
                    caseTrigger = 2;
                    continue;
                case 2:
                    rawParts[outerIdx] = decryptedString;
                    strings = stringsArrayRef;
                    break;
                default:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 1;
                    stringsArrayRef = rawParts;
                    caseTrigger = 0;
                    continue;
            }
            break;
        }
    }

    final DescribeProblemActivity activity;
    final int index;

    ImagePickClickListener(DescribeProblemActivity describeProblemActivity, int i) {
        this.activity = describeProblemActivity;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(strings[3], MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType(strings[2]);
        Intent chooser = Intent.createChooser(intent, null);
        // Only a slot that already holds an attachment gets the extra option, passed as a
        // one-element intent array under the chooser extra.
        if (DescribeProblemActivity.getAttachmentUris(activity)[index] != null) {
            Intent[] extraIntents = new Intent[1];
            extraIntents[0] = new Intent(strings[0], null);
            chooser.putExtra(strings[1], extraIntents);
        }
        // The code is offset by one, so slot 0 does not use request code 0.
        activity.startActivityForResult(chooser, index + 1);
    }
}
