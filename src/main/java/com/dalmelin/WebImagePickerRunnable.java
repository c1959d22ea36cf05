/*
 * Runnable that hides the given WebImagePicker's keyboard each time it runs.
 */
package com.dalmelin;

class WebImagePickerRunnable
    implements Runnable
{

    WebImagePickerRunnable(WebImagePicker webimagepicker)
    {
        picker = webimagepicker;
    }

    @Override
    public void run()
    {
        WebImagePicker.hideKeyboard(picker);
    }

    final WebImagePicker picker;
}
