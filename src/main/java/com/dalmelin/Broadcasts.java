/*
 * Lists broadcast messages and offers a context-menu action that passes the pressed row's
 * attachment to App.sendMediaNow. onCreate registers a message-store observer and an app listener
 * first. If the user is not set, the cached timestamp check fails or the stored flag is not 3, it
 * logs, posts a text, opens Main and finishes. Otherwise it builds the adapter and list. onDestroy
 * unregisters both listeners in every case.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

public class Broadcasts extends DialogToastListActivity {
    
    /**
     * Created only after the startup gate passes; stays null when onCreate redirects to Main.
     */
    private BroadcastsAdapter adapter;
    
    private final AvatarImageLoader photoLoader =new AvatarImageLoader();

    private final MessageObserver stateListener=
        new BroadcastsStateListener( this );

    private final BroadcastListener observer =
        new BroadcastsChangeListener( this );
    
    /**
     * Four-entry table: 0 is posted on redirect, 1 is the onCreate log, 2 the redirect log and 3
     * the onDestroy log.
     */
    private static final String[] strings;
    
    static
    {
		String[] _tmp_strings = new String[4];

		int _tmp_index = 0;
		int _tmp_idx = 0;

		String[] _tmp = _tmp_strings;
		String _tmp_string = "";

	// Four passes fill slots 0 to 3 in order; the default case stores the last slot and leaves the
	// loop.
	L4:
		while (true)
		{
			char[] _tmp_char = _tmp_string.toCharArray();
			int _tmp_count = _tmp_char.length;

			for (int i = 0; i < _tmp_count; ++i)
			{
				char _tmp_chr = _tmp_char[i];

				// Each character is XOR-ed with the key for its position modulo 5, so position 9
				// uses the default key.
				switch (i % 5)
				{
				case 0:
					_tmp_chr = (char) (_tmp_chr ^ 'd');
					break;

				case 1:
					_tmp_chr = (char) (_tmp_chr ^ 'Z');
					break;

				case 2:
					_tmp_chr = (char) (_tmp_chr ^ 'z');
					break;

				case 3:
					_tmp_chr = (char) (_tmp_chr ^ 'J');
					break;

				default:
					_tmp_chr = (char) (_tmp_chr ^ '6');
					break;
				}

				_tmp_char[i] = _tmp_chr;
			}

			_tmp_string = new String(_tmp_char);
			// The stored value is GB.StartApp's result for the interned text.
			_tmp_string = GB.StartApp(_tmp_string.intern());

			switch (_tmp_index)
			{
			case 0:
				_tmp[_tmp_idx] = _tmp_string;
				_tmp_string = "";
				_tmp_idx = 1;
				_tmp_index = 1;
				break;

			case 1:
				_tmp[_tmp_idx] = _tmp_string;
				_tmp_string = "";
				_tmp_idx = 2;
				_tmp_index = 2;
				break;

			case 2:
				_tmp[_tmp_idx] = _tmp_string;
				_tmp_string = "";
				_tmp_idx = 3;
				_tmp_index = 3;
				break;

			default:
				_tmp[_tmp_idx] = _tmp_string;


				break L4;
			}

		}

		strings = _tmp_strings;
	}
    
    /**
     * Accessor for the listener classes; it returns null if onCreate redirected before creating
     * the adapter.
     */
    static BroadcastsAdapter getAdapter( Broadcasts broadcasts ) {
        return broadcasts.adapter;
    }
    
    @Override
    public boolean onContextItemSelected( MenuItem item ) {

        int local_menu_id = item.getItemId();
        boolean local_return = false;

        // Id 1 is the only item added in onCreateContextMenu; other ids go to the superclass.
        switch ( local_menu_id ) {
            case 0x01 : {
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                View view = menuInfo.targetView;
                // The pressed row's tag must hold a MediaAttachment, or the cast throws.
                MediaAttachment broadcast = (MediaAttachment) view.getTag();
                // Delete Broadcast
                App.sendMediaNow( broadcast , false );

                local_return =  true;
                break;
            }
            default : {
                local_return = super.onContextItemSelected(item);
            }
        }

        return local_return;
    }

    @Override
    public void onCreate( Bundle bundle ) {

        Log.i( strings[0x01] );

        super.onCreate( bundle );

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // Registered before the gate, so onDestroy can remove them even after a redirect.
        App.messageStore.addObserver( stateListener );

        App.addListener( observer );

        // Any one of the three conditions redirects. The flag value 3 is the same value
        // BootReceiver requires to keep the process alive.
        if ( App.me == null 
            || !App.messageStore.getCachedTimestamp() 
            || App.getStoredFlag( this ) != 0x03 ) {
            Log.i( strings[0x02] );
            App.postIfReady( strings[0x00] );
            startActivity( new Intent( this, Main.class ) );
            finish();
            return;
        }

        setContentView( R.layout.broadcasts );
        adapter = new BroadcastsAdapter( this );

        ListView lv = getListView();
        // Fast scroll and the orange selector apply only below Honeycomb (API 11).
        lv.setFastScrollEnabled( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB ? true : false );
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            lv.setSelector(R.drawable.selector_orange_gradient);
        }
        lv.setScrollbarFadingEnabled(true);
        lv.setAdapter( adapter );
        lv.setOnItemClickListener( new BroadcastItemClickListener2( this ) );
        // Needed so a long press on a row calls onCreateContextMenu.
        this.registerForContextMenu( lv );
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo ) {

        // Adds one item in group 0 with id 1 and order 0; the id must match the case in
        // onContextItemSelected.
        super.onCreateContextMenu( menu, view, menuInfo );

        // Construct a delete-broadcast-message context menu
        menu.add(0x00, 0x01, 0x00, getString( R.string.delete ) );
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
              
        return super.onCreateOptionsMenu( menu );
    }
    
    @Override
    public void onDestroy() {
        
        // Runs even after a redirect, so the listeners registered at the start of onCreate are
        // always removed.
        Log.i( strings[0x03] );
        
        super.onDestroy();
       
        photoLoader.stop();
               
        App.messageStore.removeObserver( stateListener );
        App.removeListener( observer );
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        // Only the up button is handled, by finishing; everything else returns false.
        switch ( item.getItemId() ) {

            case android.R.id.home : {

                finish();

                return true;
            }
        }
        
        return false;
    }
}
