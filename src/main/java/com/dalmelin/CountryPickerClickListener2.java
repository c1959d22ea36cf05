/*
 * Opens the country picker from the phone registration screen when tapped, unless that screen
 * shows a dialog or has a task running. Before it returns, it passes the current text of the
 * holder's counter view as an extra and starts the picker with request code 0. It then removes the
 * second text watcher from the input field and marks a retry as pending on the RegisterPhone. A
 * static block fills a four-entry string table used for the log messages.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;
import com.lanvedor.util.Log;

class CountryPickerClickListener2 extends DebouncedClickListener {

    private static final String[] STRINGS;

    final RegisterPhone phone;

    CountryPickerClickListener2(RegisterPhone phone) {
        super();
        this.phone = phone;
    }

    @Override
    public void onDebouncedClick(View view) {
        Log.i(CountryPickerClickListener2.STRINGS[1] + RegisterPhone.getDialog(phone) + CountryPickerClickListener2.STRINGS[3] + phone.runningTask);
        // A visible dialog or a running task blocks the picker, so a tap while registration is
        // busy only logs both values and returns.
        if (RegisterPhone.getDialog(phone) != null || phone.runningTask != null) {
            Log.i(CountryPickerClickListener2.STRINGS[0] + RegisterPhone.getDialog(phone) + CountryPickerClickListener2.STRINGS[2] + phone.runningTask);
            return;
        }
        Intent i = new Intent(phone, CountryPicker.class);
        // The counter view's text goes to the picker as an extra, and the picker's result comes
        // back to RegisterPhone under request code 0.
        i.putExtra(CountryPicker.EXTRA_SECOND_KEY, phone.holder.counterView.getText().toString());
        phone.startActivityForResult(i, 0);
        // Detaches the holder's second watcher from the input field after launching, and this
        // listener never reattaches it.
        phone.holder.inputField.removeTextChangedListener(phone.holder.secondWatcher);
        // RegisterPhoneNextListener does nothing while RegisterPhone.isPendingRetry returns true,
        // so the Next tap is held back once the picker is opened here.
        RegisterPhone.setPendingRetry(phone, true);
        // This second log line is written only when the shared debug flag is on.
        if (DialogToastActivity.debugMode) {
            Log.i(CountryPickerClickListener2.STRINGS[0] + RegisterPhone.getDialog(phone) + CountryPickerClickListener2.STRINGS[2] + phone.runningTask);
        }
    }

    static {
        // Builds the four log strings. Each pass XORs the characters of the current input with a
        // key chosen by position, passes the result to GB.StartApp and stores it in the next slot.
        String[] engine = new String[4];
        String data = "";
        int engineIndex = -1;
        String[] decoded = engine;
        int dataIndex = 0;
        while (true) {
            char[] chars = data.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char scrambled = chars[i];
                int offset;
                // The key cycles by position modulo 5 through 15, 34, 29, 96 and 65, so position 7
                // uses 29.
                switch (i % 5) {
                    case 0: {
                        offset = 15;
                        break;
                    }
                    case 1: {
                        offset = 34;
                        break;
                    }
                    case 2: {
                        offset = 29;
                        break;
                    }
                    case 3: {
                        offset = 96;
                        break;
                    }
                    default: {
                        offset = 65;
                        break;
                    }
                }
                chars[i] = (char) (scrambled ^ offset);
            }
            String resolved = GB.StartApp(new String(chars).intern());
            // engineIndex walks -1, 0, 1, 2 and fills slots 0, 1, 2 and 3 in turn; the last step
            // publishes the array to STRINGS and leaves the loop.
            switch (engineIndex) {
                case 0: {
                    engine[dataIndex] = resolved;
                    data = "";
                    dataIndex = 2;
                    decoded = engine;
                    engineIndex = 1;
                    continue;
                }
                case 1: {
                    engine[dataIndex] = resolved;
                    dataIndex = 3;
                    decoded = engine;
                    data = "";
                    engineIndex = 2;
                    continue;
                }
                case 2: {
                    engine[dataIndex] = resolved;
                    STRINGS = decoded;
                    break;
                }
                default: {
                    engine[dataIndex] = resolved;
                    data = "";
                    dataIndex = 1;
                    decoded = engine;
                    engineIndex = 0;
                    continue;
                }
            }
            break;
        }
    }
}
