/*
 * Click handler for emoji cells in the picker panel. A click is ignored while the panel's popup is
 * showing, or when the cell has no codes. A modifiable emoji with no stored tone for its first
 * code opens the popup instead of being used. In other cases the emoji is recorded as used. For
 * modifiable ones, a count kept in a private preferences file decides first whether the panel also
 * shows that emoji's skin tones. String keys come from a three-entry table that is filled once
 * when the class loads.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.gb.atnfas.GB;

class EmojiClickListener implements View.OnClickListener {
    final EmojiPickerPanel panel;

    EmojiClickListener(EmojiPickerPanel emojiPickerPanel) {
        this.panel = emojiPickerPanel;
    }

    public void onClick(View v) {
        boolean debugMode = DialogToastActivity.debugMode;
        // A null popup counts as not showing, so the first click on a fresh panel gets through.
        if (EmojiPickerPanel.getPopup(this.panel) == null || !EmojiPickerPanel.getPopup(this.panel).isShowing()) {
            EmojiPicker$EmojiImageView piece = (EmojiPicker$EmojiImageView) v;
            if (EmojiPicker$EmojiImageView.getEmojiCodes(piece) != null) {
                // The preference key is the first code as a decimal string: code 9757 is looked up
                // under "9757". A missing key returns the default -1, and any negative value means
                // no tone has been chosen yet.
                if (EmojiModifierChecker.isModifiableEmoji(EmojiPicker$EmojiImageView.getEmojiCodes(piece)) && EmojiPickerPanel.getPreferences().getInt(Integer.toString(EmojiPicker$EmojiImageView.getEmojiCodes(piece)[0]), -1) < 0) {
                    EmojiPickerPanel.showPopupFor(this.panel, (EmojiPicker$EmojiImageView) v);
                    // Outside debug mode the click ends after opening the popup. In debug mode it
                    // goes on to the skin-tone and recording steps as well.
                    if (!debugMode) {
                        return;
                    }
                }
                if (EmojiModifierChecker.isModifiableEmoji(EmojiPicker$EmojiImageView.getEmojiCodes(piece))) {
                    SharedPreferences sharedPreferences = App.getApplication().getSharedPreferences(encodedStrings[1], Context.MODE_PRIVATE);
                    int timesDisplayed = sharedPreferences.getInt(encodedStrings[0], 0);
                    // Skin tones are shown only while the stored count is below 3. At 3 or more,
                    // only the use is recorded.
                    if (timesDisplayed < 3) {
                        // commit writes synchronously, and this happens before the skin-tone panel
                        // is shown.
                        sharedPreferences.edit().putInt(encodedStrings[2], timesDisplayed + 1).commit();
                        // The second argument is the second code when the emoji has more than one,
                        // else 0. For example, codes {A, B} pass B and a single code passes 0.
                        EmojiPickerPanel.showSkinTonesOf(this.panel, EmojiPicker$EmojiImageView.getEmojiCodes(piece)[0], EmojiPicker$EmojiImageView.getEmojiCodes(piece).length != 1 ? EmojiPicker$EmojiImageView.getEmojiCodes(piece)[1] : 0);
                    }
                }
                // This runs for every emoji that has codes, unless the popup branch has already
                // returned.
                EmojiPickerPanel.recordEmojiUse(this.panel, EmojiPicker$EmojiImageView.getEmojiCodes(piece));
            }
        }
    }

    private static final String[] encodedStrings;

    // Decodes the obfuscated string table.
    static {
        String[] strs = new String[3];
        int ix = 0;
        String str = "";
        // The state moves -1, 0, 1, so slots 0, 1 and 2 are filled in that order. The loop ends
        // after slot 2, once the array is assigned.
        int state = -1;
        while (true) {
            char[] cs = str.toCharArray();
            int n = 0;
            for (int csx = cs.length; csx > n; n = n + 1) {
                char c = cs[n];
                int nl;
                // Keys by position mod 5: 60, 83, 94, 17 and 104, so position 6 uses 83.
                switch (n % 5) {
                    case 0:
                        nl = 60;
                        break;
                    case 1:
                        nl = 83;
                        break;
                    case 2:
                        nl = 94;
                        break;
                    case 3:
                        nl = 17;
                        break;
                    default:
                        nl = 104;
                        break;
                }
                cs[n] = (char) (nl ^ c);
            }
            String decoded = GB.StartApp(new String(cs).intern());
            switch (state) {
                case 0:
                    strs[ix] = decoded;
                    ix = 2;
                    str = "";
                    state = 1;
                    continue;
                case 1:
                    strs[ix] = decoded;
                    encodedStrings = strs;
                    break;
                default:
                    strs[ix] = decoded;
                    ix = 1;
                    str = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
