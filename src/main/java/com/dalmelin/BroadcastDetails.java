/*
 * Shows one broadcast message: a list of its recipients, a preview row of the message, and a
 * per-recipient action dialog. onCreate registers a message-store observer and an app listener,
 * which onDestroy removes. It then looks up the broadcast by a Token built from an intent extra
 * and finishes early if the intent, the attachment or its url is missing. The package-level static
 * accessors let helper listener and adapter classes read the private fields, set the chosen
 * recipient and run handleAction. The dialog with id 3 is built from the recipient stored through
 * setContact.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.wallpaper.WallpaperHelper;
import com.lanvedor.fieldstats.CallFromUi;
import com.lanvedor.util.Log;

import java.util.ArrayList;

public class BroadcastDetails extends DialogToastActivity {
    
    /**
     * Loaded in onCreate; its url is the source of the recipients array.
     */
    private MediaAttachment broadcastChat;
    
    /**
     * Split from broadcastChat.url in onCreate; its length drives the title and the divider text.
     */
    private String[] recipients;
    
    private BroadcastRecipientAdapter adapter;
    
    private final AvatarImageLoader photoLoader = new AvatarImageLoader();
    
    /**
     * Recipient the action dialog 3 is built for; while it is null, dialog 3 falls back to the
     * superclass.
     */
    private ContactRecord contact;
    
    private final MessageObserver stateListener = new BroadcastDetailsListener(
            this);

    private final BroadcastListener observer = new BroadcastDetailsObserver(
            this);
    
    /**
     * Four-entry table: 0 is the onDestroy log text, 1 the onCreate log text, 2 the intent extra
     * key and 3 the first Token argument.
     */
    private static final String[] strings;
    
    static
    {
		String[] _tmp_strings = new String[4];

		int _tmp_index = 0;
		int _tmp_idx = 0;

		String[] _tmp = _tmp_strings;
		String _tmp_string = "";

	// Four passes; _tmp_index picks the next slot 0, 1, 2, and the default case stores slot 3 and
	// exits, after which the array is published.
	L4:
		while (true)
		{
			char[] _tmp_char = _tmp_string.toCharArray();
			int _tmp_count = _tmp_char.length;

			for (int i = 0; i < _tmp_count; ++i)
			{
				char _tmp_chr = _tmp_char[i];

				// The XOR key is chosen by character position modulo 5, for example position 6
				// uses the case 1 key.
				switch (i % 5)
				{
				case 0:
					_tmp_chr = (char) (_tmp_chr ^ '~');
					break;

				case 1:
					_tmp_chr = (char) (_tmp_chr ^ '*');
					break;

				case 2:
					_tmp_chr = (char) (_tmp_chr ^ '2');
					break;

				case 3:
					_tmp_chr = (char) (_tmp_chr ^ '\'');
					break;

				default:
					_tmp_chr = (char) (_tmp_chr ^ 'v');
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
     * Returns the same contact so the caller can use it in one expression.
     */
    static ContactRecord setContact( BroadcastDetails details, ContactRecord contact ) {
        details.contact = contact;
        return contact;
    }
    
    /**
     * Bridge that lets helper classes reach the private handleAction; its result is always true.
     */
    static boolean performAction( BroadcastDetails details, ContactRecord conversationContact, int action ) {
        return details.handleAction( conversationContact, action );
    }
    
    /**
     * The action codes match the identifiers built in onCreateDialog: 0 opens contact info, 1
     * opens the conversation, and 4 starts a voice call. Any other code does nothing but still
     * returns true.
     */
    private boolean handleAction( ContactRecord conversationContact, int action ) {
        
        switch ( action ) {
            
            case 0x00: {
                // Opening contact info is skipped when there is no address, even if code 0 arrives
                // from another caller.
                if ( conversationContact.address != null )
                    ContactInfo.open( conversationContact, this );
                
                break;
            }
            case 0x01: {
                startActivity( Conversation.createIntent( conversationContact ) );
                break;
            }
            case 0x04: {
                App.startVoipCall( conversationContact, this,
                    CallFromUi.ANDROID_BROADCAST_DETAILS, false );
            }
        }
        
        return true;
    }
    
    /**
     * These accessors return null if read before onCreate assigns the fields, or after onCreate
     * finished early.
     */
    static String[] getRecipients( BroadcastDetails details ) {
        return details.recipients;
    }
    
    static BroadcastRecipientAdapter getAdapter( BroadcastDetails details ) {
        return details.adapter;
    }
    
    static AvatarImageLoader getPhotoLoader( BroadcastDetails details ) {
        return details.photoLoader;
    }
    
    static MediaAttachment getBroadcastChat( BroadcastDetails details ) {
        return details.broadcastChat;
    }
    
    static ContactRecord getContact( BroadcastDetails details ) {
        return details.contact;
    }
    
    @Override
    public void onCreate( Bundle bundle ) {
        
        super.onCreate( bundle );
        
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        
        setContentView( R.layout.broadcast_details );

        Log.i( strings[1] );
        
        // Both are registered before the intent checks, so onDestroy removes them even when the
        // activity finishes early.
        App.messageStore.addObserver( stateListener );
        App.addListener( observer );
        
        final Intent intent = getIntent();
        
        if ( intent == null ) {
            finish();
        } else {
            String chatGuid = intent.getStringExtra( strings[2] );
            
            // A null result from the lookup makes the activity finish.
            broadcastChat = App.messageStore.findAttachment( new Token( strings[3], true, chatGuid ) );
            
            // A null url also finishes the activity, because recipients is derived from it.
            if (broadcastChat == null || broadcastChat.url == null ) {
                finish();
            } else {
                recipients = broadcastChat.url.split( "" );
                
                ListView listView = (ListView) findViewById( android.R.id.list );
                adapter = new BroadcastRecipientAdapter( this, this );
                
                listView.setAdapter( adapter );
                listView.setOnItemClickListener( new BroadcastItemClickListener( this ) );
                
                // Picks the plural form for the count and fills the count in. For 3 recipients,
                // the quantity string for 3 is chosen and formatted with 3.
                getSupportActionBar().setTitle( String.format( App.appConfig
                        .getQuantityString( R.plurals.broadcast_to_n_contacts,
                                recipients.length ), recipients.length ) );
                
                ( (TextView) findViewById( R.id.broadcast_details_divider ))
                        .setText( getString( R.string.broadcast_recipients_list,
                                recipients.length ));
                
                // The row is prepared before being attached, so its children exist when child 1 is
                // adjusted below.
                ConversationRow preview = Conversation.createRow( this, broadcastChat );
                
                preview.prepare();
                
                ViewGroup layout = (ViewGroup) findViewById( R.id.conversation_row_center );
                
                // After attaching, child 1's layout params get zero side margins and its
                // right-alignment rule switched off with 0. The cast to RelativeLayout params
                // requires that child to be inside a RelativeLayout.
                layout.addView( preview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
                
                ( (LayoutParams) preview.getChildAt( 0x01 )
                        .getLayoutParams() ).rightMargin = 0x00;
                
                ( (LayoutParams) preview.getChildAt( 0x01 )
                        .getLayoutParams() ).leftMargin = 0x00;
                
                ( (LayoutParams) preview.getChildAt( 0x01 )
                        .getLayoutParams() ).addRule(
                        RelativeLayout.ALIGN_PARENT_RIGHT, 0x00 );
                
                // When a wallpaper exists, it is wrapped in BroadcastPreviewDrawable as the holder
                // background; otherwise the holder keeps its background.
                Drawable wallpaper = WallpaperHelper.loadWallpaper( this );
                
                if (wallpaper != null ) {
                    View holder = findViewById( R.id.conversation_row_holder );
                    
                    holder.setBackgroundDrawable( new BroadcastPreviewDrawable( this,
                            wallpaper, holder ) );
                }
                
                View host = findViewById( R.id.conversation_row_holder );
                
                // UNSPECIFIED mode lets the layout report the height it wants, regardless of the
                // size values passed.
                int fullWidth = MeasureSpec.makeMeasureSpec( android.view.ViewGroup
                        .LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED );
                
                int fullHeight = MeasureSpec.makeMeasureSpec( LayoutParams.WRAP_CONTENT,
                        MeasureSpec.UNSPECIFIED );
                
                layout.measure( fullWidth, fullHeight );
                
                int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
                // Caps the preview at half the display, e.g. 1920 px gives 960. A taller preview
                // forces the holder to full width and exactly 960 px high.
                int toBeDisplayed = displayHeight / 0x02;
                
                if ( layout.getMeasuredHeight() > toBeDisplayed ) {
                    host.setLayoutParams( new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, toBeDisplayed ) );
                }
            }
        }
    }
    
    @Override
    protected Dialog onCreateDialog( int index ) {
        
        Dialog dialog = null;

        switch ( index )
        {
            // Builds parallel lists where label i maps to identifier i for the click listener.
            // Message (1) and call (4) always appear, and view (0) is added only with an address,
            // e.g. no address gives [1, 4].
            case 0x03:
            {
                if ( contact != null )
                {
                    ArrayList < String > transient_actions = new ArrayList < String >();
                    ArrayList < Integer > transient_identifiers = new ArrayList < Integer >();

                    transient_actions.add( getString( R.string.message_contact_name, contact.getNameForDisplay() ) );
                    transient_identifiers.add( 0x01 );
                    transient_actions.add( getString(R.string.call_contact_name, contact.getNameForDisplay() ) );
                    transient_identifiers.add( 0x04 ); // Call type

                    if ( contact.address != null )
                    {
                        transient_actions.add( getString( R.string.view_contact_name, contact.getNameForDisplay() ) );
                        transient_identifiers.add( 0x00 ); // View contact
                    }

                    String[] actions = new String[ transient_actions.size() ];
                    transient_actions.toArray( actions );
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder( this );
                    
                    builder.setItems( actions, new BroadcastRecipientClickListener( this, transient_identifiers ) );
                    
                    AlertDialog alert = builder.create();
                    
                    // Cancelling is routed to a dedicated listener, and the title bar is dropped
                    // before the dialog is shown.
                    alert.setOnCancelListener(new BroadcastDetailsCancelListener( this ) );
                    alert.requestWindowFeature( Window.FEATURE_NO_TITLE );
                    
                    dialog = alert;
                    
                } else {
                    
                    // Without a chosen recipient, id 3 is left to the superclass.
                    dialog = super.onCreateDialog( index );
                }
                break;
            }
            default:
            {
                dialog = super.onCreateDialog( index );
                break;
            }
        }
        
        return dialog;
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        
        // No menu of its own; the superclass decides.
        return super.onCreateOptionsMenu( menu );
    }
    
    @Override
    public void onDestroy() {
        
        // Undoes onCreate: stops the photo loader and unregisters both listeners.
        Log.i( strings[0] );
        
        super.onDestroy();
        
        photoLoader.stop();
        
        App.messageStore.removeObserver( stateListener );
        App.removeListener(observer);
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        
        // Only the up button is handled, by closing the screen. Other items return false without
        // consulting the superclass.
        switch ( item.getItemId() ) {
            
            case android.R.id.home: {
                
                finish();
                
                return true;
            }
        }
        
        return false;
    }
    
}
