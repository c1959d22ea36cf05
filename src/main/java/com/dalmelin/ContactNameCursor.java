/*
 * Read-only cursor over the chat list, where row n is the n-th id from ChatListManager.getAllIds.
 * Column 0 returns that id and column 1 the contact's display name from App.contactStore. The row
 * count comes from ChatListManager.size. Every numeric getter returns zero and isNull always
 * returns false, so only string reads carry data. The two column names come from a table built at
 * class load.
 */
package com.dalmelin;

import android.content.Context;
import android.database.AbstractCursor;

import com.gb.atnfas.GB;

import java.util.ArrayList;

public class ContactNameCursor extends AbstractCursor {
    private static final String[] COLUMN_NAMES;
    private final Context context;

    public String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    /**
     * Count and ids are read fresh from ChatListManager on every call, so they can differ if the
     * list changes between reads; getString bounds-checks for that.
     */
    public int getCount() {
        return ChatListManager.size();
    }

    public double getDouble(int column) {
        return 0.0d;
    }

    public float getFloat(int column) {
        return 0.0f;
    }

    public int getInt(int column) {
        return 0;
    }

    public long getLong(int column) {
        return 0;
    }

    public short getShort(int column) {
        return (short) 0;
    }

    public boolean isNull(int column) {
        return false;
    }

    public ContactNameCursor(Context context) {
        this.context = context;
    }

    public String getString(int column) {
        String str;
        // An out-of-range position makes case 0 fall through to case 1 and then to the default,
        // giving an empty string. For example, with three ids and position 5 both size checks fail
        // and "" is returned.
        switch (column) {
            case 0:
                ArrayList allIds = ChatListManager.getAllIds();
                int position = getPosition();
                if (allIds.size() > position) {
                    str = (String) allIds.get(position);
                    break;
                }
            case 1:
                ArrayList allIds2 = ChatListManager.getAllIds();
                int position2 = getPosition();
                if (allIds2.size() > position2) {
                    // The contact returned for a listed id is dereferenced directly, so it must
                    // not be null.
                    str = App.contactStore.getContact((String) allIds2.get(position2)).getDisplayName(this.context);
                    break;
                }
            default:
                str = "";
                break;
        }
        return str;
    }

    static {
        String[] strArr = new String[2];
        String[] encoded = {"", ""};
        // Each column name is rebuilt by XORing every char with a key cycled by index modulo 5,
        // then passed through GB.StartApp.
        for (int index = 0; index < encoded.length; index++) {
            char[] toCharArray = encoded[index].toCharArray();
            for (int i = 0; toCharArray.length > i; i++) {
                char c = toCharArray[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 96;
                        break;
                }
                toCharArray[i] = (char) (key ^ c);
            }
            strArr[index] = GB.StartApp(new String(toCharArray).intern());
        }
        COLUMN_NAMES = strArr;
    }
}
