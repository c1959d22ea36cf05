/*
 * Click handler for a WebImagePicker row whose tag holds a name. When the tag is non-null and the
 * picker has a picked uri, it scans the picker's items for a PhoneKey with that name and starts a
 * search from the first match.
 */
package com.dalmelin;

import android.view.View;

import java.util.Iterator;

/*package*/ class WebImagePickerClickListener2 implements View.OnClickListener
{
    /*package*/ final WebImagePicker picker;
    
    /*package*/ WebImagePickerClickListener2(final WebImagePicker picker) {
        this.picker = picker;
    }
    
    @Override
    public void onClick(final View view) {
        final boolean debugMode = DialogToastActivity.debugMode;
        // The tag must be a String or null, and any other type throws ClassCastException.
        final String s = (String)view.getTag();
        if (s != null && WebImagePicker.getPickedUri(this.picker) != null) {
            // In normal mode the loop returns on the first match and keeps going past items that
            // do not match, so items are checked in order until one matches or the list ends.
            final Iterator iterator = WebImagePicker.getItems(this.picker).iterator();
            while (iterator.hasNext()) {
                final PhoneKey phoneKey = (PhoneKey)iterator.next();
                if (s.equals(phoneKey.name)) {
                    WebImagePicker.startSearchFrom(this.picker, phoneKey);
                    if (!debugMode) {
                        return;
                    }
                }
                if (debugMode) {
                    return;
                }
            }
        }
    }
}
