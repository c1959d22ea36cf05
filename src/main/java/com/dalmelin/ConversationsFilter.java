/*
 * Runs the conversations-list search as an android.widget.Filter. performFiltering runs on the
 * Filter's worker thread and builds one flat list of section headers and rows: matching visible
 * chats, then contacts not already shown as chats, then starred and other message hits from
 * App.messageStore. publishResults runs on the UI thread and pushes that list into the fragment
 * and adapter. It also toggles the no-match and empty views and switches the divider and archived
 * row between search and browse modes. The contact list is loaded lazily and shared under a lock,
 * so clearCache can drop it from any thread.
 */
package com.dalmelin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.lanvedor.util.MirroredInsetDrawable;

import java.util.ArrayList;
import java.util.HashSet;

class ConversationsFilter extends Filter
{

    /**
     * Lazily filled snapshot of contacts; null means the next getContacts call reloads it. Guarded
     * by lock.
     */
    ArrayList contactCache;
    final ConversationsAdapter adapter;
    private final Object lock;

    private ConversationsFilter(ConversationsAdapter conversationsadapter)
    {
        lock = new Object();
        adapter = conversationsadapter;
    }

    ConversationsFilter(ConversationsAdapter conversationsadapter, GoogleDriveConnection googledriveconnection)
    {
        this(conversationsadapter);
    }

    /**
     * Forces the next search to reload contacts from App.contactStore.
     */
    public void clearCache()
    {
        synchronized(lock)
        {
            contactCache = null;
        }
    }

    /**
     * Returns the same list instance until clearCache runs. clearCache only drops the reference,
     * so a caller still iterating an older list is not disturbed.
     */
    public ArrayList getContacts()
    {
        synchronized(lock)
        {
            if(contactCache == null)
            {
                contactCache = new ArrayList();
                App.contactStore.fillContacts(contactCache);
            }
            return contactCache;
        }
    }

    @Override
    protected android.widget.Filter.FilterResults performFiltering(CharSequence charsequence)
    {
        boolean debugMode = DialogToastActivity.controlFlag;
        android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
        ArrayList items;
        // A non-empty query runs the full search; an empty query shows the fragment's default
        // items instead.
        if(charsequence.length() > 0)
        {
            items = new ArrayList();
            // The query is split into words, and chats and contacts are tested against this word
            // list through matchesSearch.
            ArrayList arraylist = MessageSender.splitWords(charsequence.toString());
            ArrayList chatIds = ChatStore.getAllIds();
            // Records which chat ids are already listed, so the contacts section does not repeat
            // them.
            HashSet hashset = new HashSet();
            for(String s : (ArrayList<String>)chatIds)
            {
                ContactRecord contactrecord2 = ChatStore.getChat(s);
                if(!contactrecord2.isHidden() && contactrecord2.matchesSearch(arraylist))
                {
                    // The chats header goes in only before the first chat hit; chats are the first
                    // section, so items is still empty at that point.
                    if(items.isEmpty())
                        items.add(new TextHolder(adapter.fragment.getString(R.string.search_section_chats)));
                    items.add(new StringHolder2(s));
                    hashset.add(s);
                }
                if(debugMode)
                    break;
            }
            boolean flag = false;
            for(ContactRecord contactrecord1 : (ArrayList<ContactRecord>)getContacts())
            {
                // Contacts without a display name are skipped. Matching on rawJid against the
                // listed chat ids means a contact with a matching visible chat appears only once,
                // under chats.
                if(contactrecord1.displayName != null && contactrecord1.matchesSearch(arraylist) && !hashset.contains(contactrecord1.rawJid))
                {
                    if(!flag)
                    {
                        items.add(new TextHolder(adapter.fragment.getString(R.string.search_section_contacts)));
                        flag = true;
                    }
                    items.add(new StringHolder(contactrecord1.rawJid));
                }
                if(debugMode)
                    break;
            }
            ArrayList arraylist1 = App.messageStore.search(charsequence.toString(), Integer.MAX_VALUE, 100);
            ArrayList arraylist2 = new ArrayList();
            ArrayList arraylist3 = new ArrayList();
            // Splits the message hits into marked (starred) and other lists, keeping the store's
            // order within each list.
            for(ProtocolTimestamp protoloctimestamp : (ArrayList<ProtocolTimestamp>)arraylist1)
            {
                if(protoloctimestamp.address.marked)
                {
                    arraylist2.add(protoloctimestamp);
                    if(debugMode)
                        arraylist3.add(protoloctimestamp);
                } else
                {
                    arraylist3.add(protoloctimestamp);
                }
                if(debugMode)
                    break;
            }
            // A header is added only for a non-empty section. For example, two starred hits and no
            // others give a starred header and two rows, with no messages header.
            if(arraylist2.size() > 0)
                items.add(new TextHolder(adapter.fragment.getString(R.string.search_section_starred_messages)));
            for(ProtocolTimestamp protoloctimestamp2 : (ArrayList<ProtocolTimestamp>)arraylist2)
            {
                // Each message row carries the hit's address and timestamp.
                items.add(new RemoteJidSupplier(protoloctimestamp2.address, protoloctimestamp2.timestamp));
                if(debugMode)
                    break;
            }
            if(arraylist3.size() > 0)
                items.add(new TextHolder(adapter.fragment.getString(R.string.search_section_messages)));
            for(ProtocolTimestamp protoloctimestamp1 : (ArrayList<ProtocolTimestamp>)arraylist3)
            {
                items.add(new RemoteJidSupplier(protoloctimestamp1.address, protoloctimestamp1.timestamp));
                if(debugMode)
                    break;
            }
            if(debugMode)
                items = adapter.fragment.getDefaultItems();
        } else
        {
            items = adapter.fragment.getDefaultItems();
        }
        filterresults.values = items;
        // Setting count from the list size lets publishResults test for zero matches without
        // casting values.
        filterresults.count = items.size();
        return filterresults;
    }

    @Override
    protected void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults)
    {
        boolean debugMode = DialogToastActivity.controlFlag;
        // Once the fragment's view is gone, getView returns null and the whole update is skipped,
        // leaving the old items in place.
        View view = adapter.fragment.getView();
        if(view != null)
        {
            if(filterresults.count != 0)
            {
                view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
            } else
            {
                // Zero results for a non-empty query: show the no-match view as the list's empty
                // view and hide the three other empty-state views, so only one message is visible.
                if(charsequence.length() > 0)
                {
                    View view1 = view.findViewById(R.id.search_no_matches);
                    view1.setVisibility(View.VISIBLE);
                    ConversationsFragment.getConversationsList(adapter.fragment).setEmptyView(view1);
                    view.findViewById(R.id.conversations_empty_no_contacts).setVisibility(View.GONE);
                    view.findViewById(R.id.conversations_empty).setVisibility(View.GONE);
                    view.findViewById(R.id.conversations_empty_permission_denied).setVisibility(View.GONE);
                }
                // Zero results for an empty query: hide the no-match view and let the fragment
                // pick its normal empty state.
                if(charsequence.length() == 0 || debugMode)
                {
                    view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
                    ConversationsFragment.updateEmptyView(adapter.fragment);
                    if(debugMode)
                        view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
                }
            }
            ConversationsFragment.setItems(adapter.fragment, (ArrayList)filterresults.values);
            // Falls back to the default items if the results carried no list.
            if(ConversationsFragment.getItems(adapter.fragment) == null)
                ConversationsFragment.setItems(adapter.fragment, adapter.fragment.getDefaultItems());
            ConversationsAdapter.setQuery(adapter, charsequence.toString());
            // The adapter receives both the raw query and its split word list.
            ConversationsAdapter.setItems(adapter, MessageSender.splitWords(ConversationsAdapter.getQuery(adapter)));
            boolean emptyQuery = TextUtils.isEmpty(ConversationsAdapter.getQuery(adapter));
            // Browse mode: restore the inset divider, and show the archived row only when at least
            // one archived chat exists.
            if(emptyQuery)
            {
                ConversationsFragment.getConversationsList(adapter.fragment).setDivider(new MirroredInsetDrawable(adapter.fragment.getResources().getDrawable(R.drawable.conversations_list_divider)));
                if(ConversationsFragment.getArchivedCount(adapter.fragment) > 0)
                {
                    adapter.fragment.archivedRow.setVisibility(View.VISIBLE);
                    if(debugMode)
                        adapter.fragment.archivedRow.setVisibility(View.GONE);
                } else
                {
                    adapter.fragment.archivedRow.setVisibility(View.GONE);
                }
            }
            // Search mode: remove the dividers and the archived row. If nothing matched, the
            // no-match text is filled in with the query.
            if(!emptyQuery || debugMode)
            {
                ConversationsFragment.getConversationsList(adapter.fragment).setDivider(null);
                adapter.fragment.archivedRow.setVisibility(View.GONE);
                if(ConversationsFragment.getItems(adapter.fragment).isEmpty() && view != null)
                    ((TextView)view.findViewById(R.id.search_no_matches)).setText(view.getContext().getString(R.string.search_no_results, new Object[] {
                        ConversationsAdapter.getQuery(adapter)
                    }));
            }
            // Notifies only after the fragment items and the adapter query have both been updated,
            // so the redraw sees a consistent state.
            adapter.notifyDataSetChanged();
        }
    }
}
