/*
 * View click handler that sends its fixed index to the fragment listener's onProgress before it
 * dismisses the prompt dialog fragment.
 */
package com.dalmelin.gdrive;

import android.view.View;

class PromptDialogTertiaryClickListener implements View.OnClickListener {
    final PromptDialogFragment fragment;
    final int index;
    
    PromptDialogTertiaryClickListener(PromptDialogFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onClick(View v) {
        fragment.listener.onProgress(index);
        fragment.dismiss();
    }
}
