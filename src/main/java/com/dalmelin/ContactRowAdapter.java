/*
 * Fills contact picker rows from ContactRecord items. getView reuses or inflates a row, loads the
 * contact's photo through the BlockList's photo loader, and sets the name label in bold. It then
 * shows the contact's number in the status line, formatted in international style. A static
 * three-entry string table, built once at class load, supplies the inflater service name, the
 * parse region and the warning prefix.
 */
package com.dalmelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.List;

class ContactRowAdapter
  extends ArrayAdapter<ContactRecord>
{
  /**
   * Filled before any instance exists; getView reads index 2 as the system service name, index 0
   * as the default parse region and index 1 as the log prefix.
   */
  private static final String[] strings = decodeObfuscatedStrings();

  // Builds the string table by unmasking each entry with a repeating XOR key
  private static String[] decodeObfuscatedStrings() {
  	String[] decodedStrings = new String[3];
  	String encoded = "";
      String[] stringArray = decodedStrings;
      int inner = 0;
      int outer = -1;
      for (;;) {
          char[] charArray = encoded.toCharArray();
          int length = charArray.length;
          int k = 0;
          // The key repeats every five characters, picked by k % 5, so characters 0, 5 and 10 all
          // use the first key.
          for (int i = length; i > k; k++) {
              char c = charArray[k];
              switch (k % 5) {
                  case 0: {
                      charArray[k] = (char) (c ^ 0x3E);
                  } break;
                  case 1: {
                      charArray[k] = (char) (c ^ 0x2E);
                  } break;
                  case 2: {
                      charArray[k] = (char) (c ^ 0x34);
                  } break;
                  case 3: {
                      charArray[k] = (char) (c ^ 0x57);
                  } break;
              default:
                  charArray[k] = (char) (c ^ 0x22);
              }
          }
          String decoded = new String(charArray);

  		decoded = GB.StartApp(decoded.intern());
      // outer starts at -1, so the default branch fills slot 0 first, case 0 fills slot 1, and
      // case 1 fills slot 2 and returns; three passes fill the whole table.
      switch(outer){
  		case 0 : {
            decodedStrings[inner] = decoded;
  			inner = 2;
  			stringArray = decodedStrings;
  			encoded = "";
  			outer = 1;
  		}	break;
  		case 1 : {
            decodedStrings[inner] = decoded;
            stringArray = decodedStrings;
  			return stringArray;
  		}
  		default : {
            decodedStrings[inner] = decoded;
  			encoded = "";
  			inner = 1;
  			stringArray = decodedStrings;
  			outer = 0;
  		}
      }
      }
  }
  /**
   * Owning list screen, used only to reach its shared photo loader for each row.
   */
  final BlockList blockList;
  
  public ContactRowAdapter(BlockList blockList, Context context, int resource, List<ContactRecord> contacts)
  {
    super(context, resource, contacts);
    this.blockList = blockList;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
	boolean debugMode = DialogToastActivity.debugMode;
    ContactRecord contact = (ContactRecord)getItem(position);
    // A recycled row is reused unchanged; only a fresh row is inflated, so hiding the phone-type
    // view happens once per row rather than on every bind.
    boolean isNull=convertView == null;
    LinearLayout layout;
    if (isNull)
    {
      layout = new LinearLayout(getContext());
      LayoutUtils.inflate((LayoutInflater)getContext().getSystemService(strings[2]), R.layout.contact_picker_row, layout, true);
      layout.findViewById(R.id.contactpicker_row_phone_type).setVisibility(View.GONE);
      if (debugMode) {
        layout = (LinearLayout)convertView;
      }
    }
    else
    {
      layout = (LinearLayout)convertView;
    }
    ImageView photoView = (ImageView)layout.findViewById(R.id.contactpicker_row_photo);
    // Photo loading goes through one loader owned by the BlockList, so all rows share it rather
    // than each creating its own.
    BlockList.getPhotoLoader(this.blockList).display(contact, photoView);
    TextEmojiLabel nameLabel = (TextEmojiLabel)layout.findViewById(R.id.contactpicker_row_name);
    Typography.applyBoldFont(nameLabel);
    nameLabel.setContact(contact);
    TextView statusView = (TextView)layout.findViewById(R.id.contactpicker_row_status);
    Typography.applyRegularFont(statusView);
    // Starts from the normalized id; if parsing or formatting throws, the warning is logged and
    // this unformatted value is what the row shows.
    String number = contact.getNormalizedJid();
    try
    {
      com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
      // strings[0] is the default region, used only when the number carries no country code of its
      // own.
      number = phoneUtil.format(phoneUtil.parse(number, strings[0]), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }
    catch (Exception exception)
    {
      Log.warnWithException(strings[1] + number, exception);
    }
    statusView.setText(number);
    return layout;
  }
  
 }
