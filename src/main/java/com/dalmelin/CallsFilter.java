/*
 * Filters the call list of a CallsFragment by typed text and pushes the result back into the
 * fragment. The Android Filter framework runs performFiltering on a worker thread and
 * publishResults on the UI thread. performFiltering copies the fragment's full list and drops each
 * CallLogGroup whose contact does not match the split query terms. publishResults stores the list,
 * the filter text and the terms in the fragment, refreshes its empty state and visible-call
 * tracking, and tells the adapter to redraw.
 */
package com.dalmelin;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.ListIterator;

class CallsFilter extends Filter
{

    private CallsFilter(CallsFragment callsfragment)
    {
        super();
        fragment = callsfragment;
    }

    /**
     * The second argument is ignored; this constructor only delegates to the private one.
     */
    CallsFilter(CallsFragment callsfragment, Object marker)
    {
        this(callsfragment);
    }

    @Override
    protected android.widget.Filter.FilterResults performFiltering(CharSequence charsequence)
    {
        boolean debugMode = DialogToastActivity.debugMode;
        android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
        ArrayList calls;
        if(!TextUtils.isEmpty(charsequence)){
        	// Filtering works on a copy, so removing groups leaves the fragment's full list
        	// untouched.
        	calls = new ArrayList(CallsFragment.getCallsList(fragment));
            ArrayList terms = MessageStore.splitQueryTerms(charsequence.toString());
            ListIterator listiterator = calls.listIterator();
            while (listiterator.hasNext())
            {
                if (!((CallLogGroup) listiterator.next()).getContact().matchesTerms(terms))
                {
                    listiterator.remove();
                }
                // In debugMode only the first group is checked, and the result is then replaced by
                // the full list.
                if (debugMode)
                {
                    break;
                }
            }
            if (debugMode)
            {
                calls = CallsFragment.getCallsList(fragment);
            }
        }
        else
        {
            // An empty or null query returns the full list itself, not a copy.
            calls = CallsFragment.getCallsList(fragment);
        }
        filterresults.values = calls;
        filterresults.count = calls.size();
        return filterresults;
    }

    @Override
    protected void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults)
    {
        CallsFragment.setCalls(fragment, (ArrayList)filterresults.values);
        // Falls back to the full list when the results carried no list.
        if (CallsFragment.getCalls(fragment) == null)
        {
            CallsFragment.setCalls(fragment, CallsFragment.getCallsList(fragment));
        }
        CallsFragment.setFilterText(fragment, charsequence);
        CallsFragment.setFilteredCalls(fragment, MessageStore.splitQueryTerms(charsequence == null ? null : charsequence.toString()));
        CallsFragment.updateEmptyStateFor(fragment);
        CallsFragment.trackVisibleCallsFor(fragment);
        CallsFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    final CallsFragment fragment;
}
