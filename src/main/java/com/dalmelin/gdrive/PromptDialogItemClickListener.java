/*
 * View click handler bound to a fixed index: it passes that index to the fragment listener's
 * onDone and then dismisses the dialog fragment.
 */
package com.dalmelin.gdrive;

import android.view.View;

class PromptDialogItemClickListener implements View.OnClickListener {
    final PromptDialogFragment fragment;
    final int index;
    
    PromptDialogItemClickListener(PromptDialogFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onClick(View v) {
        fragment.listener.onDone(index);
        fragment.dismiss();
    }
}
