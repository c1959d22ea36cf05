package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class CallsFragmentCallback implements RefreshCallback
{
    private static final String logTag;
    final CallsFragment fragment;
    
    CallsFragmentCallback(final CallsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void refresh() {
        Log.i(CallsFragmentCallback.logTag);
        CallsFragment.startLoadFor(this.fragment);
    }
    
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            int n = 0;
            char c2 = '\0';
            Label_0055: {
                switch (i % 5) {
                    case 0: {
                        c2 = '\u0006';
                        break;
                    }
                    case 1: {
                        c2 = '5';
                        break;
                    }
                    case 2: {
                        c2 = 'L';
                        break;
                    }
                    case 3: {
                        c2 = 'n';
                        break;
                    }
                    default: {
                        n = 103;
                        break Label_0055;
                    }
                }
                n = c2;
            }
            charArray[i] = (char)(n ^ c);
        }
        logTag = GB.StartApp(new String(charArray).intern());
    }
}
