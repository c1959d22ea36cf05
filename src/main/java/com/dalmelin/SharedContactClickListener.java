package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import unnamed.TypeInfo;

class SharedContactClickListener implements View.OnClickListener {
    final ViewSharedContactActivity activity;
    private static final String[] strings;

    SharedContactClickListener(ViewSharedContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(ViewSharedContactActivity.isSendMode(this.activity)) {
            ViewSharedContactActivity.toggleRow(this.activity, view);
            if(!DialogToastActivity.debugMode) {
                return;
            }
        }

        String description = ((TypeInfo)view.getTag()).description;
        Intent intent = new Intent(SharedContactClickListener.strings[1]);
        intent.setType(SharedContactClickListener.strings[0]);
        intent.putExtra(SharedContactClickListener.strings[2], new String[]{description});
        this.activity.startActivity(intent);
    }

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        String encoded = "";
        int step = -1;
        int index = 0;
        while(true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for(int pos = 0; length > pos; ++pos) {
                chars[pos] = ((char)(chars[pos] ^ "\u0004()3\u0019".charAt(pos % 5)));
            }

            String value = GB.StartApp(new String(chars).intern());
            switch(step) {
                case 0: {
                    decoded[index] = value;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue;
                }
                case 1: {
                    decoded[index] = value;
                    break;
                }
                default: {
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
                }
            }

            break;
        }

        strings = decoded;
    }
}
