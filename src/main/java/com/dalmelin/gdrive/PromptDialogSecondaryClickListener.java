/*
 * View click handler that sends its fixed index to the fragment listener's onStep, then dismisses
 * the fragment, so the listener runs before dismissal.
 */
package com.dalmelin.gdrive;

import android.view.View;

class PromptDialogSecondaryClickListener implements View.OnClickListener {
    final PromptDialogFragment fragment;
    final int index;
    
    PromptDialogSecondaryClickListener(PromptDialogFragment fragment, int i) {
        this.fragment = fragment;
        this.index = i;
    }
    
    @Override
    public void onClick(View v) {
        fragment.listener.onStep(index);
        fragment.dismiss();
    }
}
