/*
 * Drives a MultipleContactPicker's search box on each text change. It first updates the text
 * direction. Non-empty text is tokenized into a pending selection, the contacts are filtered by
 * it, the clear button is shown and searching is set true. Empty text clears the selection, hides
 * the button, refreshes the full list and sets searching false.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// Referenced classes of package com.dalmelin:
//            MultipleContactPicker, LayoutUtils, MessageSender, DialogToastActivity

class ContactSearchWatcher
    implements TextWatcher
{

    final MultipleContactPicker picker;

    ContactSearchWatcher(MultipleContactPicker multiplecontactpicker)
    {
        picker = multiplecontactpicker;
    }

    /**
     * Only onTextChanged reacts; the before and after hooks do nothing.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The direction is updated for both empty and non-empty text.
        LayoutUtils.updateDirection(MultipleContactPicker.getSearchEditText(picker), charsequence);
        if(charsequence.length() > 0)
        {
            // The token list is stored on the picker and then read back, so the filter uses
            // exactly the stored selection.
            MultipleContactPicker.setPendingSelection(picker, MessageSender.tokenize(charsequence.toString()));
            MultipleContactPicker.callFilterContacts(picker, MultipleContactPicker.getPendingSelection(picker));
            MultipleContactPicker.getClearSearchButton(picker).setVisibility(View.VISIBLE);
            MultipleContactPicker.setSearching(picker, true);
            // With debugMode off the method ends here, after the searching branch.
            if(!DialogToastActivity.debugMode)
                return;
        }
        // Empty-text path: the pending selection is set to null before the full list is refreshed.
        MultipleContactPicker.setPendingSelection(picker, null);
        MultipleContactPicker.getClearSearchButton(picker).setVisibility(View.GONE);
        MultipleContactPicker.callRefreshContacts(picker);
        MultipleContactPicker.setSearching(picker, false);
    }
}
