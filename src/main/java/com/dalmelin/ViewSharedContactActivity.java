/*
 * Parses a vCard string passed in the launching Intent into a ContactLoader, then shows its name,
 * organization, photo and one row per phone, email, postal address and other record. In send mode
 * each row has a checkbox, and saving removes unchecked items before the contact is written back
 * to vCard and sent to a jid. onCreate reads the extras, parses, picks footer and title by mode,
 * resolves the photo, then calls populateRows, which fixes the row order. Each row's tag holds the
 * parsed item it shows, and saveSelectedContact relies on that tag to remove it. Static accessors
 * expose private state to the listener and task classes.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.util.Base64;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.ContactSharer;
import com.lanvedor.util.Log;

import unnamed.ContactLoader;
import unnamed.Param;
import unnamed.ParsedProperty;
import unnamed.TypeInfo;
import unnamed.VCardException;
import unnamed.VCardWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ViewSharedContactActivity extends DialogToastActivity {
   /**
    * Holds 30 entries filled once by the static initializer; the indexes serve as intent extra
    * keys, record keys, date patterns, log text and comparison values throughout the class.
    */
   private static final String[] STRINGS;
   /**
    * Recipient read from the intent and passed to App.sendVCard when the trimmed contact is sent.
    */
   private String jid;
   private LinearLayout contactInfoLayout;
   /**
    * Passed to ContactLoader.loadPhoto in send mode to fetch the photo bytes.
    */
   private String vcardSource;
   /**
    * Raw vCard text from the intent; when it is null, onCreate only shows a toast and builds no
    * rows or button listeners.
    */
   private String vcardData;
   /**
    * Stays null until onCreate parses vcardData, and stays null if parsing fails, in which case no
    * rows are built.
    */
   private ContactLoader contact = null;
   /**
    * Set from the vCard photo in onCreate, and also from other classes through setAvatar.
    */
   private Bitmap avatar = null;
   /**
    * Read and written only through the static accessors isSelectAllChecked and
    * setSelectAllChecked.
    */
   private boolean selectAllChecked = false;
   /**
    * Chosen by a boolean intent extra; it decides footer, title, icons, checkbox visibility and
    * which click listeners each row gets.
    */
   private boolean sendMode = false;
   /**
    * Both lists are replaced in onCreate by string list extras from the intent, so these initial
    * empty lists are only used before that.
    */
   private ArrayList extraNumbers = new ArrayList();
   private ArrayList extraJids = new ArrayList();
   /**
    * Set to the first stored ContactRecord found for an extra jid ending with STRINGS[25]; a
    * non-null value starts SharedContactAvatarTask.
    */
   private ContactRecord profileImage = null;
   /**
    * Stopped in onDestroy.
    */
   private AvatarImageLoader photoLoader = new AvatarImageLoader();

   // Decodes the string table.
   static {
      // Sized 30 because the state machine below writes exactly indexes 0 through 29.
      String[] table = new String[30];
      String encoded = "";
      // Starting at -1 sends the first pass to the default branch, which fills index 0 and moves
      // on to index 1 with step 0.
      int step = -1;
      // result and table refer to the same array, so every write through table lands in the array
      // later published as STRINGS.
      String[] result = table;
      int index = 0;
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         // Each pass replaces every character of encoded by XOR with a key chosen from a cycle of
         // five constants.
         for(int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            // The key repeats every five characters; for example position 7 uses the key of case
            // 2, since 7 % 5 = 2.
            switch(pos % 5) {
            case 0:
               key = 59;
               break;
            case 1:
               key = 111;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 2;
               break;
            default:
               key = 112;
               break;
            }
            chars[pos] = (char)(key ^ ch);
         }
         // The XOR result is interned and handed to GB.StartApp, and whatever that returns is what
         // gets stored.
         String decoded = GB.StartApp(new String(chars).intern());
         // Each case stores the value at the current index, resets encoded, and advances both
         // index and step by one, so case k fills index k + 1; case 28 fills index 29 and breaks
         // out of the switch.
         switch(step) {
         case 0:
            table[index] = decoded;
            encoded = "";
            index = 2;
            table = result;
            step = 1;
            continue;
         case 1:
            table[index] = decoded;
            encoded = "";
            index = 3;
            table = result;
            step = 2;
            continue;
         case 2:
            table[index] = decoded;
            encoded = "";
            index = 4;
            table = result;
            step = 3;
            continue;
         case 3:
            table[index] = decoded;
            index = 5;
            table = result;
            encoded = "";
            step = 4;
            continue;
         case 4:
            table[index] = decoded;
            index = 6;
            encoded = "";
            step = 5;
            table = result;
            continue;
         case 5:
            table[index] = decoded;
            index = 7;
            encoded = "";
            step = 6;
            table = result;
            continue;
         case 6:
            table[index] = decoded;
            index = 8;
            encoded = "";
            step = 7;
            table = result;
            continue;
         case 7:
            table[index] = decoded;
            index = 9;
            encoded = "";
            step = 8;
            table = result;
            continue;
         case 8:
            table[index] = decoded;
            index = 10;
            encoded = "";
            step = 9;
            table = result;
            continue;
         case 9:
            table[index] = decoded;
            index = 11;
            encoded = "";
            step = 10;
            table = result;
            continue;
         case 10:
            table[index] = decoded;
            index = 12;
            encoded = "";
            step = 11;
            table = result;
            continue;
         case 11:
            table[index] = decoded;
            index = 13;
            encoded = "";
            step = 12;
            table = result;
            continue;
         case 12:
            table[index] = decoded;
            index = 14;
            encoded = "";
            step = 13;
            table = result;
            continue;
         case 13:
            table[index] = decoded;
            index = 15;
            encoded = "";
            step = 14;
            table = result;
            continue;
         case 14:
            table[index] = decoded;
            index = 16;
            encoded = "";
            step = 15;
            table = result;
            continue;
         case 15:
            table[index] = decoded;
            index = 17;
            encoded = "";
            step = 16;
            table = result;
            continue;
         case 16:
            table[index] = decoded;
            index = 18;
            encoded = "";
            step = 17;
            table = result;
            continue;
         case 17:
            table[index] = decoded;
            index = 19;
            encoded = "";
            step = 18;
            table = result;
            continue;
         case 18:
            table[index] = decoded;
            index = 20;
            encoded = "";
            step = 19;
            table = result;
            continue;
         case 19:
            table[index] = decoded;
            index = 21;
            encoded = "";
            step = 20;
            table = result;
            continue;
         case 20:
            table[index] = decoded;
            index = 22;
            encoded = "";
            step = 21;
            table = result;
            continue;
         case 21:
            table[index] = decoded;
            index = 23;
            encoded = "";
            step = 22;
            table = result;
            continue;
         case 22:
            table[index] = decoded;
            index = 24;
            encoded = "";
            step = 23;
            table = result;
            continue;
         case 23:
            table[index] = decoded;
            index = 25;
            encoded = "";
            step = 24;
            table = result;
            continue;
         case 24:
            table[index] = decoded;
            index = 26;
            encoded = "";
            step = 25;
            table = result;
            continue;
         case 25:
            table[index] = decoded;
            index = 27;
            encoded = "";
            step = 26;
            table = result;
            continue;
         case 26:
            table[index] = decoded;
            index = 28;
            encoded = "";
            step = 27;
            table = result;
            continue;
         case 27:
            table[index] = decoded;
            index = 29;
            encoded = "";
            step = 28;
            table = result;
            continue;
         case 28:
            table[index] = decoded;
            break;
         default:
            table[index] = decoded;
            encoded = "";
            index = 1;
            table = result;
            step = 0;
            continue;
         }
         // Only reached from case 28, since every other branch continues the loop, so this ends
         // the loop after all 30 slots are written.
         break;
      }
      STRINGS = result;
   }

   /**
    * Returns its argument so a caller outside the class can assign the avatar and use the bitmap
    * in one expression.
    */
   static Bitmap setAvatar(ViewSharedContactActivity activity, Bitmap bitmap) {
      activity.avatar = bitmap;
      return bitmap;
   }

   /**
    * Builds one unattached row from contact_info_data, inflating through the system service named
    * STRINGS[27]; the caller adds it to contactInfoLayout. A maxLines above 1 switches the title
    * to multi-line, and callers pass 2 or 3. A null subtitle, or one matching STRINGS[29] ignoring
    * case, shows no_phone_type instead, which is how a failed getTypeLabel lookup appears. The
    * checkbox is made visible only in send mode, and every row built here contains R.id.cbx, which
    * saveSelectedContact depends on.
    */
   private LinearLayout createInfoRow(String title, String subtitle, int iconRes, int maxLines) {
      LinearLayout row = (LinearLayout)LayoutUtils.inflate((LayoutInflater)this.getSystemService(STRINGS[27]), R.layout.contact_info_data, null, true);
      TextView titleView = (TextView)row.findViewById(R.id.title_tv);
      if(maxLines > 1) {
         titleView.setMaxLines(maxLines);
         titleView.setSingleLine(false);
      }

      // A title equal to STRINGS[28] ignoring case leaves the layout's title text unchanged.
      if(!title.equalsIgnoreCase(STRINGS[28])) {
         titleView.setText(title);
      }

      TextView subtitleView = (TextView)row.findViewById(R.id.subtitle_tv);
      if(subtitle == null || subtitle.equalsIgnoreCase(STRINGS[29])) {
         subtitleView.setText(this.getResources().getString(R.string.no_phone_type));
      } else {
         subtitleView.setText(subtitle);
         if(DialogToastActivity.debugMode) {
            subtitleView.setText(this.getResources().getString(R.string.no_phone_type));
         }
      }

      ImageView iconView = (ImageView)row.findViewById(R.id.primary_action_icon);
      iconView.setImageResource(iconRes);
      if(this.sendMode) {
         row.findViewById(R.id.cbx).setVisibility(View.VISIBLE);
      }

      return row;
   }

   static ContactRecord getProfileImage(ViewSharedContactActivity activity) {
      return activity.profileImage;
   }

   /**
    * Returns null after logging when parsing throws UnsupportedEncodingException or
    * VCardException, logged as warnings, or IOException, logged as an error; onCreate treats null
    * as a parse failure.
    */
   private ContactLoader parseVCard(String vcard) {
      ContactLoader loader = null;

      try {
         loader = ContactLoader.parseVCard(vcard);
      } catch (UnsupportedEncodingException e) {
         Log.logWarningException(e);
      } catch (IOException e) {
         Log.errorException(e);
      } catch (VCardException e) {
         Log.logWarningException(e);
      }

      return loader;
   }

   /**
    * Reflectively calls a static method named STRINGS[0] taking an int on the given
    * ContactsContract kind class, treats its Integer result as a string resource id and resolves
    * it through the application. Any failure, such as a missing method, a non-Integer result or an
    * unknown resource, is logged and yields null, which createInfoRow then shows as no_phone_type.
    */
   private String getTypeLabel(Class kindClass, int type) {
      String label;
      try {
         Method method = kindClass.getMethod(STRINGS[0], new Class[]{Integer.TYPE});
         label = App.getApplication().getString(((Integer)method.invoke(null, new Object[]{Integer.valueOf(type)})).intValue());
      } catch (Exception e) {
         Log.errorException(e);
         label = null;
      }

      return label;
   }

   /**
    * Leaves the primary button visible but not clickable and hides the secondary one, so clicks
    * reach whatever listener is set on the row itself.
    */
   private void disableActionButtons(View row) {
      View primaryButton = row.findViewById(R.id.primary_action_btn);
      View secondaryButton = row.findViewById(R.id.secondary_action_btn);
      primaryButton.setClickable(false);
      secondaryButton.setVisibility(View.GONE);
      secondaryButton.setClickable(false);
   }

   static void toggleRow(ViewSharedContactActivity activity, View row) {
      activity.toggleCheckState(row);
   }

   /**
    * Sets the emoji-aware name label; the description line is hidden when empty and shown
    * otherwise. detail is not used in the code shown here.
    */
   private void setHeader(String name, String description, String detail) {
      ((TextEmojiLabel)this.findViewById(R.id.name)).setEmojiText(name);
      TextView descriptionView = (TextView)this.findViewById(R.id.description);
      if(TextUtils.isEmpty(description)) {
         descriptionView.setVisibility(View.GONE);
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      descriptionView.setText(description);
      descriptionView.setVisibility(View.VISIBLE);
   }

   /**
    * Adds rows for phones that have no jidUser, which addPhoneRows collected. A type of 0 means a
    * custom type, so phone.label is shown; other types are looked up through getTypeLabel. Outside
    * send mode the call icon is hidden and the row is not made clickable. In send mode the row
    * gets a RowClickListener2 bound to it.
    */
   private void addPlainPhoneRows(ArrayList phones) {
      boolean debug = DialogToastActivity.debugMode;
      for(Param phone : (ArrayList<Param>)phones) {
         String type;
         if(phone.type == 0) {
            type = phone.label;
         } else {
            type = this.getTypeLabel(ContactsContract.CommonDataKinds.Phone.class, phone.type);
         }

         LinearLayout row = this.createInfoRow(phone.number, type, R.drawable.ic_action_call, 2);
         this.disableActionButtons(row);
         if(!this.sendMode) {
            ((ImageView)row.findViewById(R.id.primary_action_icon)).setVisibility(View.INVISIBLE);
            Log.w(STRINGS[1]);
         }

         if(this.sendMode || debug) {
            row.setClickable(true);
            row.setOnClickListener(new RowClickListener2(this, row));
         }

         // The Param tag lets saveSelectedContact remove this phone from contact.phones if the row
         // is left unchecked.
         row.setTag(phone);
         this.contactInfoLayout.addView(row);
         if(debug) {
            break;
         }
      }
   }

   static boolean setSelectAllChecked(ViewSharedContactActivity activity, boolean checked) {
      activity.selectAllChecked = checked;
      return checked;
   }

   static Bitmap getAvatar(ViewSharedContactActivity activity) {
      return activity.avatar;
   }

   /**
    * Walks contact.entries once and builds a row for each email or postal address, told apart by
    * comparing item.type with the ContactsContract kind class. A typeCode of 0 means a custom
    * type, so item.description is shown instead of a looked-up label. Addresses fall back to
    * STRINGS[16] when item.address is null and get three title lines instead of two. Each row is
    * tagged with its TypeInfo for later removal.
    */
   private void addEmailAndAddressRows() {
      if(this.contact.entries != null) {
         for(TypeInfo item : (List<TypeInfo>)this.contact.entries) {
            if(item.type == ContactsContract.CommonDataKinds.Email.class) {
               String address = item.label;
               String type;
               if(item.typeCode == 0) {
                  type = item.description;
               } else {
                  type = this.getTypeLabel(ContactsContract.CommonDataKinds.Email.class, item.typeCode);
               }

               LinearLayout emailRow = this.createInfoRow(address, type, R.drawable.contact_email, 2);
               this.disableActionButtons(emailRow);
               emailRow.setClickable(true);
               emailRow.setOnClickListener(new SharedContactClickListener(this));
               emailRow.setTag(item);
               this.contactInfoLayout.addView(emailRow);
            }

            if(item.type == ContactsContract.CommonDataKinds.StructuredPostal.class) {
               String address = STRINGS[16];
               if(item.address != null) {
                  address = item.address.toDisplayString();
               }

               String type;
               if(item.typeCode == 0) {
                  type = item.description;
               } else {
                  type = this.getTypeLabel(ContactsContract.CommonDataKinds.StructuredPostal.class, item.typeCode);
               }

               LinearLayout addressRow = this.createInfoRow(address, type, R.drawable.contact_address, 3);
               this.disableActionButtons(addressRow);
               addressRow.setClickable(true);
               addressRow.setOnClickListener(new SharedContactClickListener2(this));
               addressRow.setTag(item);
               this.contactInfoLayout.addView(addressRow);
            }

            if(DialogToastActivity.debugMode) {
               break;
            }
         }
      }

   }

   /**
    * Flips the row's checkbox. Outside debug mode a checked box becomes unchecked and the method
    * returns, while an unchecked box becomes checked.
    */
   private void toggleCheckState(View row) {
      CheckBox checkBox = (CheckBox)row.findViewById(R.id.cbx);
      if(checkBox.isChecked()) {
         checkBox.setChecked(false);
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      checkBox.setChecked(true);
   }

   /**
    * Builds rows right away for phones that have a jidUser and collects the others, returning them
    * so populateRows can place them later. Outside send mode, the primary button gets
    * SharedContactClickListener3 and the secondary gets PhoneMessageClickListener, both bound to
    * the phone. Otherwise the buttons are disabled and the whole row gets
    * SharedContactClickListener4. A null contact.phones yields an empty list.
    */
   private ArrayList addPhoneRows() {
      boolean debug = DialogToastActivity.debugMode;
      ArrayList plainPhones = new ArrayList();
      if(this.contact.phones != null) {
         for(Param phone : (List<Param>)this.contact.phones) {
            if(phone.jidUser == null) {
               plainPhones.add(phone);
               if(!debug) {
                  continue;
               }
            }

            int iconRes;
            if(this.sendMode) {
               // The call icon is shown in send mode and the message icon in view mode.
               iconRes = R.drawable.ic_action_call;
            } else {
               iconRes = R.drawable.ic_action_message;
            }

            String number = phone.number;
            String type;
            if(phone.type == 0) {
               type = phone.label;
            } else {
               type = this.getTypeLabel(ContactsContract.CommonDataKinds.Phone.class, phone.type);
            }

            LinearLayout row = this.createInfoRow(number, type, iconRes, 2);
            View primaryButton = row.findViewById(R.id.primary_action_btn);
            ImageView secondaryButton = (ImageView)row.findViewById(R.id.secondary_action_btn);
            boolean actionsSet = false;
            if(!this.sendMode && phone.jidUser != null) {
               primaryButton.setOnClickListener(new SharedContactClickListener3(this, phone));
               // Widens the secondary button's touch area by 0.15 on each side so it is easier to
               // hit.
               secondaryButton.setOnTouchListener(new CornerTouchListener(0.15F, 0.15F, 0.15F, 0.15F));
               secondaryButton.setOnClickListener(new PhoneMessageClickListener(this, phone));
               // When actionsSet stays false, the branch below falls back to a whole-row listener.
               actionsSet = !debug;
            }

            if(!actionsSet) {
               this.disableActionButtons(row);
               row.setClickable(true);
               row.setOnClickListener(new SharedContactClickListener4(this, row));
            }

            row.setTag(phone);
            this.contactInfoLayout.addView(row);
            if(debug) {
               return plainPhones;
            }
         }
      }

      return plainPhones;
   }

   static void saveSelection(ViewSharedContactActivity activity) {
      activity.saveSelectedContact();
   }

   /**
    * Adds a row for each record in contact.recordsByType, visiting every key's list. The first
    * pass keeps only records keyed STRINGS[2], and the second pass skips records keyed STRINGS[8];
    * populateRows calls this once before and once after the plain phone rows. Each row is tagged
    * with its record for removal on save.
    */
   private void addDataRows(boolean firstPass) {
      boolean debug = DialogToastActivity.debugMode;
      if(this.contact.recordsByType != null) {
         for(String key : (Set<String>)this.contact.recordsByType.keySet()) {
            for(unnamed.ContactRecord field : (List<unnamed.ContactRecord>)this.contact.recordsByType.get(key)) {
               if(firstPass && !field.key.equals(STRINGS[2]) && !debug) {
                  continue;
               }

               if(!firstPass && field.key.equals(STRINGS[8]) && !debug) {
                  continue;
               }

               String value = field.value;
               boolean checkDate = true;
               // Records keyed STRINGS[10] are shown only when their value fully matches pattern
               // STRINGS[7], and they skip date parsing.
               if(field.key.equals(STRINGS[10])) {
                  if(!Pattern.compile(STRINGS[7]).matcher(field.value).matches() && !debug) {
                     continue;
                  }

                  checkDate = debug;
               }

               // Values keyed STRINGS[3] are parsed as dates. A value starting with STRINGS[9]
               // uses pattern STRINGS[4] and the short date format, and any other value uses
               // STRINGS[11] and the full format. SimpleDateFormat uses the default locale here.
               // On ParseException the stack trace is printed and the raw value is shown
               // unchanged.
               if(checkDate && field.key.equals(STRINGS[3])) {
                  try {
                     String pattern;
                     boolean shortDate;
                     if(value.startsWith(STRINGS[9])) {
                        pattern = STRINGS[4];
                        if(!debug) {
                           shortDate = true;
                        } else {
                           pattern = STRINGS[11];
                           shortDate = false;
                        }
                     } else {
                        pattern = STRINGS[11];
                        shortDate = false;
                     }

                     long time = new SimpleDateFormat(pattern).parse(value).getTime();
                     if(shortDate) {
                        value = com.lanvedor.util.ChatDateUtils.formatShortDate(App.getApplication(), time);
                        if(debug) {
                           value = com.lanvedor.util.ChatDateUtils.formatFullDate(App.getApplication(), time);
                        }
                     } else {
                        value = com.lanvedor.util.ChatDateUtils.formatFullDate(App.getApplication(), time);
                     }
                  } catch (ParseException e) {
                     e.printStackTrace();
                  }
               }

               // Labels come from ContactLoader.imProtocols for keys listed in protocolTypes. For
               // key STRINGS[6] the label is the record's first type, or the view_website string
               // when it has none. Other keys also use imProtocols, and a null label is shown as
               // no_phone_type by createInfoRow.
               String label;
               if(ContactLoader.protocolTypes.containsKey(field.key) && !debug) {
                  label = (String)ContactLoader.imProtocols.get(field.key);
               } else if(field.key.equals(STRINGS[6])) {
                  Object[] types = field.types.toArray();
                  if(types != null) {
                     if(types.length > 0) {
                        label = (String)field.types.toArray()[0];
                        if(debug) {
                           label = this.getResources().getString(R.string.view_website);
                        }
                     } else {
                        label = this.getResources().getString(R.string.view_website);
                     }
                  } else {
                     label = this.getResources().getString(R.string.view_website);
                  }

                  if(debug) {
                     label = (String)ContactLoader.imProtocols.get(field.key);
                  }
               } else {
                  label = (String)ContactLoader.imProtocols.get(field.key);
               }

               LinearLayout row = this.createInfoRow(value, label, R.drawable.contact_address, 3);
               ImageView iconView = (ImageView)row.findViewById(R.id.primary_action_icon);
               iconView.setVisibility(View.INVISIBLE);
               this.disableActionButtons(row);
               // Outside send mode only records keyed STRINGS[5] are clickable, through
               // ContactLinkClickListener. In send mode every record row gets
               // ViewSharedContactClickListener.
               if(!this.sendMode && field.key.equals(STRINGS[5])) {
                  row.setClickable(true);
                  row.setOnClickListener(new ContactLinkClickListener(this));
               }

               if(this.sendMode) {
                  row.setClickable(true);
                  row.setOnClickListener(new ViewSharedContactClickListener(this));
               }

               row.setTag(field);
               this.contactInfoLayout.addView(row);
               if(debug) {
                  break;
               }
            }

            if(debug) {
               return;
            }
         }
      }
   }

   static boolean isSendMode(ViewSharedContactActivity activity) {
      return activity.sendMode;
   }

   static ArrayList getExtraNumbers(ViewSharedContactActivity activity) {
      return activity.extraNumbers;
   }

   /**
    * The call order sets the on-screen order: phones with a jid, then emails and addresses, then
    * STRINGS[2] records, then phones without a jid, then the remaining records. addPhoneRows must
    * run before addPlainPhoneRows because it produces that method's list.
    */
   private void populateRows() {
      ArrayList plainPhones = this.addPhoneRows();
      this.addEmailAndAddressRows();
      this.addDataRows(true);
      this.addPlainPhoneRows(plainPhones);
      this.addDataRows(false);
   }

   // Removes every unchecked row's data from the contact, then sends the remaining vCard.
   private void saveSelectedContact() {
      boolean debug = DialogToastActivity.debugMode;
      // Every child was built by createInfoRow, so each has an R.id.cbx checkbox; the tag's type
      // decides which collection of contact the item is removed from.
      for(int i = 0; i < this.contactInfoLayout.getChildCount(); i++) {
         View child = this.contactInfoLayout.getChildAt(i);
         CheckBox checkBox = (CheckBox)child.findViewById(R.id.cbx);
         if(!checkBox.isChecked()) {
            Log.e(STRINGS[14] + i);
            // A record is removed from its key's list, and a list that becomes empty is dropped
            // from the map so no key is left with no records.
            if(child.getTag() instanceof unnamed.ContactRecord) {
               unnamed.ContactRecord tag = (unnamed.ContactRecord)child.getTag();
               List fields = (List)this.contact.recordsByType.get(tag.key);
               if(fields != null) {
                  fields.remove(tag);
                  if(fields.isEmpty()) {
                     this.contact.recordsByType.remove(tag.key);
                  }
               }

               if(!debug) {
                  continue;
               }
            }

            // Emails and addresses both live in contact.entries; the kind class only chooses which
            // log prefix is written.
            if(child.getTag() instanceof TypeInfo) {
               TypeInfo tag = (TypeInfo)child.getTag();
               this.contact.entries.remove(tag);
               boolean logged = false;
               if(tag.type == ContactsContract.CommonDataKinds.Email.class) {
                  Log.e(STRINGS[13] + child.getTag());
                  logged = !debug;
               }

               if(!logged && tag.type == ContactsContract.CommonDataKinds.StructuredPostal.class) {
                  Log.e(STRINGS[15] + child.getTag());
               }

               if(!debug) {
                  continue;
               }
            }

            // Phone tags are removed from contact.phones whether or not they had a jid.
            if(child.getTag() instanceof Param) {
               this.contact.phones.remove(child.getTag());
               Log.e(STRINGS[12] + child.getTag());
            }
         }

         if(debug) {
            break;
         }
      }

      // Serializes the remaining contact with VCardWriter and sends it to jid under the display
      // name, then returns RESULT_OK and finishes. A VCardException shows must_have_displayname
      // through onIndexChanged and leaves the activity open.
      VCardWriter writer = new VCardWriter();
      try {
         String vcard = writer.write(this, this.contact, 2);
         App.sendVCard(this.jid, this.contact.structuredName.displayName, vcard);
         this.setResult(RESULT_OK);
         this.finish();
      } catch (VCardException e) {
         Log.errorException(e);
         this.onIndexChanged(R.string.must_have_displayname);
      }
   }

   static boolean isSelectAllChecked(ViewSharedContactActivity activity) {
      return activity.selectAllChecked;
   }

   static ArrayList getExtraJids(ViewSharedContactActivity activity) {
      return activity.extraJids;
   }

   static ContactLoader getContact(ViewSharedContactActivity activity) {
      return activity.contact;
   }

   /**
    * Asks whether to add the shared contact as a new or an existing contact; the positive and
    * neutral buttons are handled by SharedContactDialogListener and
    * SharedContactDialogClickListener.
    */
   @TargetApi(11)
   protected void showAddContactDialog() {
      AlertDialog dialog = (new AlertDialog.Builder(this)).setMessage(R.string.add_contact_as_new_or_existing).setPositiveButton(R.string.new_contact, new SharedContactDialogListener(this)).setNeutralButton(R.string.existing_contact, new SharedContactDialogClickListener(this)).create();
      dialog.show();
   }

   @Override
   public void onErrorDismissed(int messageId) {
      // Only the parse-error dialog closes the activity, since onCreate built no rows when parsing
      // failed.
      if(messageId == R.string.error_parse_vcard) {
         this.finish();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch(requestCode) {
      // For request 1 with RESULT_OK, the last path segment of the returned URI is used as the
      // contact id. ContactSharer.linkContactJids then receives it with the extra numbers, the
      // extra jids and the contact's preferred value.
      case 1:
         if(resultCode == RESULT_OK) {
            String contactId = data.getData().getLastPathSegment();
            ContactSharer.linkContactJids(this.extraNumbers, this.extraJids, this.contact.getPreferredValue(), contactId, this);
         }
      default:
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      boolean debug = DialogToastActivity.debugMode;
      super.onCreate(savedInstanceState);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.setContentView(R.layout.view_shared_contact);
      this.sendMode = this.getIntent().getBooleanExtra(STRINGS[18], false);
      this.vcardData = this.getIntent().getStringExtra(STRINGS[23]);
      this.jid = this.getIntent().getStringExtra(STRINGS[22]);
      this.vcardSource = this.getIntent().getStringExtra(STRINGS[17]);
      this.extraNumbers = this.getIntent().getStringArrayListExtra(STRINGS[24]);
      this.extraJids = this.getIntent().getStringArrayListExtra(STRINGS[19]);
      // Without vCard text only a toast is shown; no rows are built and no button listeners are
      // set.
      if(this.vcardData == null) {
         Log.e(STRINGS[21]);
         App.showToastResId(this, R.string.unable_to_view_contact, 0);
      } else {
         this.contactInfoLayout = (LinearLayout)this.findViewById(R.id.contact_info_ll);
         this.contact = this.parseVCard(this.vcardData);
         // A parse failure shows the error dialog, whose dismissal finishes the activity through
         // onErrorDismissed. Setup continues meanwhile but skips everything that needs contact.
         if(this.contact == null) {
            this.onIndexChanged(R.string.error_parse_vcard);
         }

         // Send mode shows the send footer and replaces the parsed photo bytes with those loaded
         // from vcardSource; an IllegalArgumentException is logged and leaves the parsed bytes in
         // place.
         if(this.sendMode) {
            this.findViewById(R.id.footer_view).setVisibility(View.GONE);
            this.findViewById(R.id.footer_send).setVisibility(View.VISIBLE);
            if(this.contact != null) {
               try {
                  this.contact.bytes = ContactLoader.loadPhoto(this.getBaseContext(), this.vcardSource);
               } catch (IllegalArgumentException e) {
                  Log.e(STRINGS[26]);
               }
            }

            this.getSupportActionBar().setTitle(R.string.send_contact);
         }

         if(!this.sendMode || debug) {
            this.findViewById(R.id.footer_view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.footer_send).setVisibility(View.GONE);
            this.getSupportActionBar().setTitle(R.string.view_contact);
         }

         if(this.contact != null) {
            ImageView photoView = (ImageView)this.findViewById(R.id.image);
            byte[] photoBytes;
            // In view mode the photo bytes are Base64 text from the vCard and are decoded first;
            // any of the three decode exceptions is logged and leaves no photo. In send mode the
            // loaded bytes go straight to BitmapFactory.
            if(this.contact.bytes != null && this.contact.bytes.length > 0) {
               if(!this.sendMode) {
                  try {
                     photoBytes = Base64.decode(this.contact.bytes, 0);
                  } catch (ArrayIndexOutOfBoundsException e) {
                     Log.errorWithException(STRINGS[20], e);
                     photoBytes = debug ? this.contact.bytes : null;
                  } catch (StringIndexOutOfBoundsException e) {
                     Log.errorWithException(STRINGS[20], e);
                     photoBytes = debug ? this.contact.bytes : null;
                  } catch (IllegalArgumentException e) {
                     Log.errorWithException(STRINGS[20], e);
                     photoBytes = debug ? this.contact.bytes : null;
                  }
               } else {
                  photoBytes = this.contact.bytes;
               }

               if(photoBytes != null) {
                  // decodeByteArray returns null for bytes it cannot decode, which leads to the
                  // default avatar below.
                  this.avatar = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
               }
            }

            if(this.avatar == null) {
               photoView.setImageBitmap(ContactRecord.getDefaultAvatar(R.drawable.avatar_contact));
               if(debug) {
                  photoView.setImageBitmap(this.avatar);
               }
            } else {
               photoView.setImageBitmap(this.avatar);
            }

            // Tries only the first non-empty extra jid ending with STRINGS[25]; the loop stops
            // whether or not contactStore knows it. When it is known, photoLoader displays that
            // contact's picture over the vCard photo.
            for(String extraJid : (ArrayList<String>)this.extraJids) {
               if(!TextUtils.isEmpty(extraJid) && extraJid.endsWith(STRINGS[25])) {
                  ContactRecord record = App.contactStore.getContact(extraJid);
                  if(record == null) {
                     break;
                  }

                  this.profileImage = record;
                  this.photoLoader.display(record, photoView);
                  if(!debug) {
                     break;
                  }
               }

               if(debug) {
                  break;
               }
            }

            String description = null;
            String detail = null;
            // Only the first organization is used: its company becomes the header description.
            if(this.contact.organizations != null && this.contact.organizations.size() > 0) {
               description = ((ParsedProperty)this.contact.organizations.get(0)).company;
               detail = ((ParsedProperty)this.contact.organizations.get(0)).title;
            }

            this.setHeader(this.contact.structuredName.displayName, description, detail);
            this.populateRows();
            // Hides the divider under the last row so the list does not end with a separator.
            if(this.contactInfoLayout.getChildCount() > 0) {
               this.contactInfoLayout.getChildAt(this.contactInfoLayout.getChildCount() - 1).findViewById(R.id.divider).setVisibility(View.GONE);
            }
         }

         // profileImage is only set when contact parsed and a matching jid was found.
         if(this.profileImage != null) {
            AsyncExecutors.executeTask(new SharedContactAvatarTask(this), new Void[0]);
         }

         this.findViewById(R.id.add_contact_btn).setOnClickListener(new ContactShareClickListener(this));
         Button okButton = (Button)this.findViewById(R.id.ok_btn);
         // The OK button is relabeled send_button and triggers ViewSharedContactClickListener3.
         okButton.setText(R.string.send_button);
         okButton.setOnClickListener(new ViewSharedContactClickListener3(this));
         ((Button)this.findViewById(R.id.cancel_btn)).setOnClickListener(new SharedContactCloser(this));
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Returning false keeps the options menu from being shown.
      return false;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops photoLoader once the activity is destroyed.
      this.photoLoader.stop();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      // The action bar's up button simply finishes the activity.
      case android.R.id.home:
         this.finish();
         return true;
      default:
         return super.onOptionsItemSelected(item);
      }
   }
}
