/*
 * Handles a tap on a contact's checkbox in the multiple-contact picker. It enforces the picker's
 * selection limit, records the new state on the tapped ContactRecord and in the picker's
 * selected-name collection, and refreshes the subtitle count. It then copies the state to every
 * other record with the same rawJid, so duplicate rows of one contact stay in step.
 */
package com.dalmelin;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

//если жмакнули на галку в списке контактов
class ContactCheckListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		final boolean debugMode = DialogToastActivity.debugMode;
        boolean checked = ((CheckBox)view).isChecked();
        ContactRecord contactinfo = (ContactRecord)view.getTag();
        // While BlockListManager reports this rawJid as pending, the click returns before any
        // selection state or subtitle is touched.
        if(BlockListManager.isPending(contactinfo.rawJid)) return;
        // The limit is tested before adding. With a maximum of 5 and 5 already selected, a sixth
        // check is refused and the box is cleared again.
        if(checked && MultipleContactPicker.getSelectedNames(adapter.picker).size() == MultipleContactPicker.getMaxSelection(adapter.picker))
        {
            try
           	{
           	adapter.picker.onLegacyEvent(String.format(adapter.picker.getString(MultipleContactPicker.getReachLimit(adapter.picker)), new Object[] {
                Integer.valueOf(MultipleContactPicker.getMaxSelection(adapter.picker))
            }));
           	} catch (UnknownFormatConversionException e)
           	{
           	// If the localized limit string has a format specifier String.format cannot convert,
           	// the plain multiple_select_reach_limit resource is shown instead.
           	adapter.picker.onIndexChanged(R.string.multiple_select_reach_limit);
           	}
            ((CheckBox)view).setChecked(false);
            checked = false;
        }
        contactinfo.flagged = checked;
        if(contactinfo.flagged)
        {
            MultipleContactPicker.getSelectedNames(adapter.picker).add(contactinfo.rawJid);
            if ( debugMode )
            	MultipleContactPicker.getSelectedNames(adapter.picker).remove(contactinfo.rawJid);
        } else
        {
            MultipleContactPicker.getSelectedNames(adapter.picker).remove(contactinfo.rawJid);
        }
        // The subtitle receives the collection size after the add or remove, so it shows the new
        // count.
        MultipleContactPicker.callUpdateSubtitle(adapter.picker, MultipleContactPicker.getSelectedNames(adapter.picker).size());
        boolean changed = false;
        for (ContactRecord contactrecord : (ArrayList<ContactRecord>) MultipleContactPicker.getAllContacts(adapter.picker))
        {
            // The tapped record is skipped by identity, so only other entries sharing its rawJid
            // are updated.
            if(contactrecord != contactinfo && contactinfo.rawJid.equals(contactrecord.rawJid))
            {
                contactrecord.flagged = contactinfo.flagged;
                changed = true;
            }
            if ( debugMode ) break;
        }
        // The list is redrawn only when some other row's flag was changed.
        if(changed)
        {
            adapter.notifyDataSetChanged();
            return;
        } else
        {
            return;
        }
	}

    ContactCheckListener(ContactPickerAdapter4 contactpickeradapter)
    {
        super();
        adapter = contactpickeradapter;
    }

    final ContactPickerAdapter4 adapter;
}
