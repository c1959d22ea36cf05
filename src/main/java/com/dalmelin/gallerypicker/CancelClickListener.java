/*
 * Closes the preview with result code 2, setting the result before finish so the caller receives
 * it.
 */
package com.dalmelin.gallerypicker;

import android.view.View;

class CancelClickListener
        implements View.OnClickListener
{
    final ImagePreview preview;

    CancelClickListener(ImagePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public void onClick(View view)
    {
        this.preview.setResult(2);
        this.preview.finish();
    }
}
