/*
 * Shows the device's contacts as a list, lets the user filter them by search text, select several
 * at once in an action mode, unblock one from a long-press menu, and open menu actions such as
 * adding a contact, inviting friends, refreshing or opening help. onCreate opens a stats session
 * that onCreateView and onActivityCreated then use. onActivityCreated starts a background search,
 * binds an adapter to displayedContacts and attaches the click, long-click and footer views.
 * Helper objects in the package read and write the fragment's private state through static
 * accessors and call updateEmptyViews. That method picks which placeholder to show from contacts,
 * searchTask, the contacts permission and displayedContacts. onPause and onResume compare the
 * permission state so that a permission granted while paused triggers a refresh.
 */
package com.dalmelin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.MirroredInsetDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Acts as a list fragment that also receives text input through accept and onDone, and contact
 * events through onSelect, onSelectAll, onDelete, onRename and onShare.
 */
public class ContactsFragment extends ListFragment implements CharSequenceListener, DocumentPickerListener

{
	/**
	 * Loads contact avatars. onDestroy stops it, and getPhotoLoader exposes it to helpers.
	 */
	private AvatarImageLoader photoLoader;
    /**
     * Created in onActivityCreated. Any method that touches the adapter before that point would
     * meet null.
     */
    private ContactsSectionAdapter adapter;
    /**
     * Bound to the main looper, so work posted through getUiHandler runs on the UI thread
     * whichever thread constructed the fragment.
     */
    private Handler uiHandler;

    /**
     * Set once logCounts has recorded the list size, so the count is logged only once per fragment
     * instance.
     */
    private boolean countsLogged;
    private CharSequence searchQuery;
    private ArrayList searchResults;
    private VoicePlayer stats;
    /**
     * Its size drives the action mode: zero finishes the mode, and any other size becomes the
     * title.
     */
    private HashMap selectedContacts;
    private ActionMode actionMode;
    private ContactsLoadTask searchTask;
    /**
     * Whether contacts permission was held at the last onPause. It starts true, so the first
     * onResume never triggers a refresh from this check.
     */
    private boolean hadPermission;
    /**
     * The full loaded list. filterContacts synchronizes on this object while reading it, so the
     * field is final and must never be reassigned.
     */
    private final ArrayList contacts;
    private ActionMode.Callback actionModeCallback;
    /**
     * The very list instance handed to the adapter in onActivityCreated. Helpers must change its
     * contents in place, or the adapter stops seeing updates.
     */
    private ArrayList displayedContacts;
	   
    // Decodes the string table, one entry per pass
    static {
    	 // Five slots are filled, one per loop pass, and the array is then published as strings.
    	 String ActivityReflectionEngine[] =  new String[5];
         String directorComupt = "";
         String[] roulette_name = ActivityReflectionEngine;
         // State of the pass counter. -1 means nothing has been stored yet, and each branch below
         // stores into slot, moves slot on by one and advances step. At step 3 the fifth value
         // goes into slot 4 and the loop breaks.
         int step = -1;
         int slot = 0;
         
         while (true){
        	 char[] encoded = directorComupt.toCharArray();
        	 char[] charLornor = encoded;
        	 // XORs each character with one of five keys chosen by its position modulo 5, so the
        	 // key pattern repeats every five characters.
        	 for (int position = 0; charLornor.length > position; position++){
        	 char punch = charLornor[position];
        	 switch (position % 5) {
        	 case 0:
        		 punch = (char) (punch ^ 0x5);
        		 break;
        	 case 1:
        		 punch = (char) (punch ^ 0x47);
        		 break;
        	 case 2:
        		 punch = (char) (punch ^ 0x3d);
        		 break;
        	 case 3:
        		 punch = (char) (punch ^ 0x32);
        		 break;
        	 default:
        		 punch = (char) (punch ^ 0x37);
        		 break;
        	 }
        	 charLornor[position] = punch;
        	 }
        	    // The XOR result is interned and passed through GB.StartApp, and the returned
        	    // value is what gets stored.
        	    String mediacenter = GB.StartApp( new String(charLornor).intern() );
        	    if (step != -1) {
                if (step != 0) {
                    if (step != 1) {
                        if (step != 2) {
                            roulette_name[slot] = mediacenter;
                            break;
                            }
                        roulette_name[slot] = mediacenter;
                        slot = 4;
                        roulette_name = ActivityReflectionEngine;
                        directorComupt = "";
                        step = 3;
                    }
                    else {
                        roulette_name[slot] = mediacenter;
                        slot = 3;
                        roulette_name = ActivityReflectionEngine;
                        directorComupt = "";
                        step = 2;
                        }
                }
                else {
                    roulette_name[slot] = mediacenter;
                    slot = 2;
                    roulette_name = ActivityReflectionEngine;
                    directorComupt = "";
                    step = 1;
                    }
            }
            else {
                roulette_name[slot] = mediacenter;
                slot = 1;
                roulette_name = ActivityReflectionEngine;
                directorComupt = "";
                step = 0;
                }
           }
       strings = ActivityReflectionEngine;
    }
    
    public ContactsFragment()
    {
        contacts = new ArrayList();
        displayedContacts = new ArrayList();
        photoLoader = new AvatarImageLoader();
        uiHandler = new Handler(Looper.getMainLooper());
        countsLogged = false;
        hadPermission = true;
    }

    /**
     * The static accessors below let other classes in this package read, write or invoke this
     * fragment's private members. The setters return the value they just stored.
     */
    static ActionMode setActionMode(ContactsFragment contactsfragment, ActionMode actionmode) {
		contactsfragment.actionMode = actionmode;
		return contactsfragment.actionMode;
	}
	
	static ContactsLoadTask setSearchTask(ContactsFragment contactsfragment, ContactsLoadTask contactsloadtask) {
		contactsfragment.searchTask = contactsloadtask;
		return contactsfragment.searchTask;
	}
	
	
	static java.util.ArrayList filterContacts(ContactsFragment contactsfrgament, java.lang.CharSequence query)  {
	     return contactsfrgament.filterContacts(query);
	}
	
	static ArrayList setSearchResults(ContactsFragment contactsfrgament, ArrayList arrayList)  {
		contactsfrgament.searchResults = arrayList;
	     return contactsfrgament.searchResults;
	}

    /**
     * Returns a fresh list, so the caller can use the result after the lock on contacts is
     * released. A null query, or one that tokenizes to no terms, yields a copy of every contact.
     */
    private ArrayList filterContacts(CharSequence query)
    {
        boolean debugpls = DialogToastActivity.debugMode;
        ArrayList terms;
        if(query != null)
            terms = SearchTokenizer.tokenize(query.toString());
        else
            terms = null;
        // Guards against another thread changing contacts while it is being iterated.
        synchronized(contacts)
        {
            ArrayList result = new ArrayList();
            if(terms != null && !terms.isEmpty())
            {
                for(ContactRecord contactrecord : (ArrayList<ContactRecord>)contacts)
                {
                    // Contacts with no address are always excluded from a filtered result, even if
                    // their other fields would match the terms.
                    if(contactrecord.address != null && contactrecord.matchesTerms(terms))
                        result.add(contactrecord);
                    // In debug mode the loop stops after the first contact, and execution falls
                    // through to return every contact instead of the matches.
                    if(debugpls)
                        break;
                }
                if(!debugpls)
                    return result;
            }
            result.addAll(contacts);
            return result;
        }
    }
	
	static HashMap setSelectedContacts(ContactsFragment contactsfragment, HashMap selectedContacts) {
		contactsfragment.selectedContacts = selectedContacts;
		return contactsfragment.selectedContacts;
	}
	
	static void startSearch(ContactsFragment contactsfragment) {
		contactsfragment.startSearch();
	}
	
	/**
	 * Records the invite event first, then opens the SMS app. The recipient URI is strings[4]
	 * followed by the contact's number, and the body is the tell-a-friend text formatted with
	 * strings[3].
	 */
	private void inviteNonWaContact(ContactRecord contactrecord)
    {
        FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.INVITE_NON_WA_CONTACT);
        App.openSmsApp(getActivity(), Uri.parse(strings[4]+contactrecord.address.getNumber()), getString(R.string.tell_a_friend_sms, new Object[] {
            strings[3]
        }));
    }

	static HashMap getSelectedContacts(ContactsFragment contactsfragment) {
		return contactsfragment.selectedContacts;
	}
	
	/**
	 * Refuses with a toast while App.me is null. Otherwise it shows the indeterminate progress
	 * indicator and runs ContactsLoader on the background executor, passing the flag through.
	 */
	private void refreshContacts(boolean flag)
    {
		if(App.me == null) {
			App.showToastResId(getActivity(), R.string.finish_registration_first, 1);
			if(!DialogToastActivity.debugMode)
				return;
		}
        ((AppCompatActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(true);
        AsyncExecutors.execute(new ContactsLoader(this, flag));
    }

	static CharSequence setSearchQuery(ContactsFragment contactsfrgament, CharSequence mCharSequence)  {
	     contactsfrgament.searchQuery = mCharSequence;
	     return contactsfrgament.searchQuery;
	}
	
	static ArrayList getDisplayedContacts(ContactsFragment contactsfrgament)  {
	     return contactsfrgament.displayedContacts;
	}
    
    /**
     * Cancels any running search, with interruption, before starting a new one, so the field only
     * ever holds the latest task. Every call builds a new task because an AsyncTask can only be
     * executed once.
     */
    private void startSearch()
    {
        if(searchTask != null)
            searchTask.cancel(true);
        searchTask = new ContactsLoadTask(this, null);
        AsyncExecutors.executeTask(searchTask, new Void[0]);
    }
    
    /**
     * For example, a selection of 3 sets the title "3", and 1200 is formatted for the current
     * locale, such as "1,200". When the selection drops to 0, the action mode is finished instead.
     */
    private void updateActionModeTitle()
    {
        if(actionMode != null)
        {
            if(selectedContacts.size() == 0)
            {
                actionMode.finish();
                if(!DialogToastActivity.debugMode)
                    return;
            }
            actionMode.setTitle(NumberFormat.getInstance().format(selectedContacts.size()));
        }
    }
    
    static void updateActionModeTitle(ContactsFragment contactsfragment) {
		contactsfragment.updateActionModeTitle();
	}
    
    static ContactsSectionAdapter getAdapter(ContactsFragment contactsfragment) {
		return contactsfragment.adapter;
	}
    
    /**
     * Runs only once, and only while the stats session reports playing. An empty adapter logs a
     * count of 0 and releases the session. Otherwise it logs the adapter's count and attaches the
     * session as the list's scroll listener.
     */
    private void logCounts()
    {
        if(!countsLogged && stats.isPlaying())
        {
            if(adapter.isEmpty())
            {
                stats.setMode(ImpressionType.COUNT, 0);
                stats.release();
                if(DialogToastActivity.debugMode)
                {
                    stats.setMode(ImpressionType.COUNT, adapter.getCount());
                    ListViewScrollHelper.addScrollListener(getListView(), stats);
                    ListViewScrollHelper.setScrollListener(getListView(), stats);
                }
            } else
            {
                stats.setMode(ImpressionType.COUNT, adapter.getCount());
                ListViewScrollHelper.addScrollListener(getListView(), stats);
                ListViewScrollHelper.setScrollListener(getListView(), stats);
            }
            countsLogged = true;
        }
    }
    
    static void logCounts(ContactsFragment contactsfragment) {
		contactsfragment.logCounts();
	}
    
    static ArrayList getContacts(ContactsFragment contactsfragment) {
		return contactsfragment.contacts;
	}
    
    /**
     * Returns without doing anything before the view exists. With no contacts loaded, it shows the
     * progress view while a search task is set, then the permission-denied view when permission is
     * missing, and otherwise the plain empty view. With contacts loaded but none displayed, it
     * shows the no-matches text for searchQuery.
     */
    private void updateEmptyViews()
    {
    	boolean debugpls = DialogToastActivity.debugMode;
        View view = getView();
        if(view == null)
            return;
        
        //AQUI GESTIONA CUANDO NO HAY PERMISOS O ESTA VACIO 
        if(contacts.isEmpty()) {
        	
        if(searchTask != null) {
            view.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
            view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.GONE);
            view.findViewById(R.id.init_contacts_progress).setVisibility(View.VISIBLE);
            view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
            if(!debugpls) return;
        }
        	
        if(!App.hasContactPermissions(getContext())) {
            view.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
            view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.VISIBLE);
            view.findViewById(R.id.init_contacts_progress).setVisibility(View.GONE);
            view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
            if(!debugpls) return;
        }
            
        view.findViewById(R.id.contacts_empty).setVisibility(View.VISIBLE);
        view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.GONE);
        view.findViewById(R.id.init_contacts_progress).setVisibility(View.GONE);
        view.findViewById(R.id.search_no_matches).setVisibility(View.GONE);
        if(!debugpls) return;
        
        }
        //AQUI GESTIONA CUANDO NO HAY PERMISOS O ESTA VACIO FIN 
        
        if(!displayedContacts.isEmpty()) {
            return;
        } else {
        	
        view.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
        view.findViewById(R.id.contacts_empty_permission_denied).setVisibility(View.GONE);
        view.findViewById(R.id.init_contacts_progress).setVisibility(View.GONE);
        TextView textview = (TextView)view.findViewById(R.id.search_no_matches);
        textview.setVisibility(View.VISIBLE);
        // Inserts the current query into the no-matches message, for example a search for "bob"
        // shows the search_no_results text filled with "bob".
        textview.setText(view.getContext().getString(R.string.search_no_results, searchQuery));

        	return;
        }
    }
    
    private void openHelp()
    {
        Intent intent = new Intent(getActivity(), ContactPickerHelp.class);
        startActivity(intent);
    }
    
    

	static void onLegacyUpdate(ContactsFragment contactsfragment, int i) {
		contactsfragment.onLegacyUpdate(i);
	}
	
	static void inviteNonWaContact(ContactsFragment contactsfragment, ContactRecord contactrecord) {
		contactsfragment.inviteNonWaContact(contactrecord);
	}
	
	@Deprecated
    private void onLegacyUpdate(int i)
    {
    }
    
	
	static void openHelp(ContactsFragment contactsfragment) {
		contactsfragment.openHelp();
	}

	static AvatarImageLoader getPhotoLoader(ContactsFragment contactsfragment) {
		return contactsfragment.photoLoader;
	}

	static CharSequence getSearchQuery(ContactsFragment contactsfragment) {
		return contactsfragment.searchQuery;
	}

	static Handler getUiHandler(ContactsFragment contactsfragment) {
		return contactsfragment.uiHandler;
	}
	
	static ArrayList getSearchResults(ContactsFragment contactsfragment) {
		return contactsfragment.searchResults;
	}

	static void updateEmptyViews(ContactsFragment contactsfragment) {
		contactsfragment.updateEmptyViews();
	}

    /**
     * Called when text entry is complete. It restarts the background search rather than filtering
     * in place.
     */
    @Override
    public void onDone()
    {
        startSearch();
    }

    @Override
    public void accept(CharSequence charsequence)
    {
        // Hands the text to the adapter's own filter, which applies it asynchronously to the
        // adapter's data.
        adapter.getFilter().filter(charsequence);
    }

    @Override
    public void onSelect(String s)
    {
        // Looks the contact up by its id and redraws the list only if some loaded contact matches,
        // which avoids needless redraws for contacts that are not shown. onDelete and onRename
        // below follow the same pattern with different matchers.
        ContactRecord contactrecord = App.contactStore.getContact(s);
        if(ContactRecord.anyMatch(contacts, new DisplayNameMatcher(contactrecord)))
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectAll(Collection collection)
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false when an action mode is already active. The callback is created lazily and
     * reused, and the adapter is notified before the mode starts so that rows can redraw for
     * selection.
     */
    public boolean startActionMode()
    {

    	boolean result;
    	
        if(actionMode != null)
            result = false;
        else
        {
        if(actionModeCallback == null)
            actionModeCallback = new ActionModeCallback(this);
        adapter.notifyDataSetChanged();
        actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
        result = true;
        }
		
        return result;


    }

    @Override
    public void onDelete(String s)
    {
        ContactRecord contactrecord = App.contactStore.getContact(s);
        if(ContactRecord.anyMatch(contacts, new ViewStateCopier(contactrecord)))
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onRename(String s)
    {
        ContactRecord contactrecord = App.contactStore.getContact(s);
        if(ContactRecord.anyMatch(contacts, new ParticipantMatcher(contactrecord)))
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onShare(String s)
    {
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
    	
    	boolean debugpls = DialogToastActivity.debugMode;
    	
        // Opens and closes a perf marker around this method, matching the markers in onCreate and
        // onCreateView.
        stats.setMessage(PerfEvent.ON_ACTIVITY_CREATED);
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
        // The search starts before updateEmptyViews runs, so searchTask is already set at that
        // point. With no contacts yet loaded, this makes the progress view show instead of the
        // empty view.
        startSearch();
        updateEmptyViews();
        FragmentActivity activity = getActivity();
        
        GB.setActivity(activity);
        ArrayList myContacts = displayedContacts;
        
        
        adapter = new ContactsSectionAdapter(this, activity, myContacts);
        ((ContactsFragment)(this)).setListAdapter(adapter);
        ListView listView = getListView();
        Drawable drawable = getResources().getDrawable(R.drawable.conversations_list_divider);
        listView.setDivider(new MirroredInsetDrawable(drawable));
        
        GB.ColorBackContacts(listView);
        
        listView.setFastScrollEnabled(true);
        listView.setScrollbarFadingEnabled(true);
        View view = getView().findViewById(R.id.init_contacts_progress);
        view.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= 11) {
        	
        	// Scrollbar position 1 is the left side and 2 is the right. When App.enabled is true,
        	// the scrollbar moves to the left and the left and right paddings are swapped.
        	if(App.enabled) {
        
            listView.setVerticalScrollbarPosition(1);
            listView.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), listView.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), listView.getPaddingBottom());
        
           
            if(debugpls) {
            listView.setVerticalScrollbarPosition(2);
            listView.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), listView.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), listView.getPaddingBottom());
            
        }
        } else {
            listView.setVerticalScrollbarPosition(2);
            listView.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), listView.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), listView.getPaddingBottom());
        }
        
        }
        
        getView().findViewById(R.id.button_tell_a_friend).setOnClickListener(new ContactsInviteListener(this));
        listView.setTextFilterEnabled(true);
        getView().findViewById(R.id.button_open_permission_settings).setOnClickListener(new ContactsActionClickListener(this));
        
        if(Build.VERSION.SDK_INT >= 11) {
            listView.setFastScrollAlwaysVisible(true);
            listView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
            
            if(debugpls) {
            listView.setSelector(R.drawable.selector_orange_gradient); }
	    } 
        else {
	listView.setSelector(R.drawable.selector_orange_gradient);
	}
	
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new ContactsItemClickListener(this));
        listView.setOnItemLongClickListener(new ContactsLongClickListener(this));
        // Both footers are added as selectable items after the adapter is set, so the item-click
        // listener also receives clicks on them, at positions past the last contact.
        listView.addFooterView(LayoutUtils.inflate(getLayoutInflater(null), R.layout.contact_picker_tell_friends, null), null, true);
        listView.addFooterView(LayoutUtils.inflate(getLayoutInflater(null), R.layout.contact_picker_open_help, null), null, true);
        App.postContactTask(this);
        stats.removeMessage(PerfEvent.ON_ACTIVITY_CREATED);
       
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {

    	boolean result;
    	
    	// Only the unblock item is handled here. It takes the contact at the long-pressed position
    	// and calls startBlock with false for its rawJid.
    	if(menuitem.getItemId()==R.id.menuitem_unblock_contact){
        AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)menuitem.getMenuInfo();
        
        ContactRecord contactrecord = (ContactRecord)getListView().getItemAtPosition(adaptercontextmenuinfo.position);
        BlockListManager.startBlock(getActivity(), false, contactrecord.rawJid);
        result = true;
    	} else {
        result = super.onContextItemSelected(menuitem);
    	}
		
        return result;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The stats session must exist before onCreateView and onActivityCreated run, because both
        // use it unguarded. The session name comes from strings[0].
        stats = LoggerFactory.createSession(strings[0]);
        stats.stop();
        stats.setMessage(PerfEvent.ON_CREATE);
        super.onCreate(bundle);
        stats.removeMessage(PerfEvent.ON_CREATE);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)contextmenuinfo;
        ContactRecord contactrecord = (ContactRecord)((ListView)view).getItemAtPosition(adaptercontextmenuinfo.position);
        // The menu gets an unblock entry, titled with the contact's display name, only when
        // BlockListManager reports the contact as pending. For any other contact, nothing is
        // added.
        if(BlockListManager.isPending(contactrecord.rawJid))
        {
            contextmenu.add(0, R.id.menuitem_unblock_contact, 0, String.format(getString(R.string.block_list_menu_unblock), new Object[] {
                contactrecord.getDisplayName(adapter.getContext())
            }));
            super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        stats.setMessage(PerfEvent.ON_CREATE_VIEW);
        View view = HomeActivity.attachListHeader(layoutinflater.inflate(R.layout.contact_picker_list, viewgroup, false), this);
        stats.removeMessage(PerfEvent.ON_CREATE_VIEW);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cleanup pauses stats, hands the fragment to App.runJob, cancels any running search and
        // stops avatar loading, so that no background work continues after destroy.
        stats.pause();
        App.runJob(this);
        if(searchTask != null)
            searchTask.cancel(true);
        photoLoader.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) //Menu en contactos
    {
        boolean result; 
        
        if(menuitem.getItemId() == R.id.menuitem_new_contact) {
            // The intent's action comes from strings[1] and its MIME type from strings[2]. If no
            // activity can handle it, the code shows the unimplemented notice and still reports
            // the item as handled.
            Intent intent = new Intent(ContactsFragment.strings[1]);
            intent.setType(ContactsFragment.strings[2]);
            try
            {
                startActivity(intent);
                result = true;
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                App.showUnimplemented();
                result = true;
            }
        } else
        if(menuitem.getItemId() == R.id.menuitem_tell_friend) {
            FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.CONTACTS_MENU);
            App.shareWithFriends(getActivity());
            result = true;
        } else
        if(menuitem.getItemId() == R.id.menuitem_refresh) {
        	// Passes true, the same flag that onResume uses after a permission grant.
        	refreshContacts(true); 
        result = true;}
        else
        	if(menuitem.getItemId() == R.id.menuitem_contacts_help) {
            openHelp();
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuitem);
        }
        return result;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Records whether permission is held now, so onResume can tell whether it was granted
        // while the fragment was paused.
        hadPermission = App.hasContactPermissions(getContext());
        stats.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes only on a change from denied to granted. Placeholders are updated on every
        // resume either way.
        if(!hadPermission && App.hasContactPermissions(getContext()))
            refreshContacts(true);
        updateEmptyViews();
    }

    /**
     * Filled by the static initializer with five entries. Indexes 0 to 4 are read by onCreate,
     * onOptionsItemSelected and inviteNonWaContact.
     */
    private static final String[] strings;
}
