/*
 * SearchView close listener that always returns true, which tells SearchView to skip its default
 * clearing and collapsing.
 */
package com.dalmelin;

class WebImageSearchCloseListener
    implements android.support.v7.widget.SearchView.OnCloseListener
{

    final WebImagePicker picker;

    WebImageSearchCloseListener(WebImagePicker webimagepicker)
    {
        picker = webimagepicker;
    }

    @Override
    public boolean onClose()
    {
        return true;
    }
}
