/*
 * Shows one contact's info screen: a list view with a header, a participant list and footer cards,
 * plus a status card, mute and notification rows and, on secondary builds, an encryption row.
 * onCreate builds the views, wires listeners and registers with App and App.messageStore, then
 * calls bindContact. bindContact reloads the contact by the intent's jid, fills the views,
 * reschedules the last-seen refresher on a main-thread handler, and replaces any running
 * ContactInfoLoadTask with a new one. Callbacks from App re-run bindContact or partial updates
 * when their jid matches this screen's, and onDestroy undoes every registration and cancels
 * pending work. Package-level static accessors give other classes in the package access to private
 * fields and methods.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UnknownFormatConversionException;

/**
 * Implements StatusCallback2 and DocumentPickerListener so App can call it back; onCreate
 * registers both roles and onDestroy unregisters them.
 */
public class ContactInfo extends ChatInfoActivity implements StatusCallback2, DocumentPickerListener {

   /**
    * Vertical LinearLayout added as a list footer; showPhoneNumbers clears and refills it on each
    * call.
    */
   private LinearLayout cardsContainer;
   /**
    * Second list footer, padded at creation by the display height; updateFooterPadding is given it
    * together with the header, the cards and the adapter.
    */
   private LinearLayout bottomPadding;
   private ListView listView;
   private View headerView;
   private View headerLayout;
   /**
    * Null until bindContact runs; some methods check for null, while updateLastSeen,
    * computeRefreshDelay, onShare and the menu actions expect it to be set.
    */
   private ContactRecord contact;
   private ParticipantAdapter adapter;
   /**
    * Bound to the main looper, so statusRefresher runs on the UI thread whichever thread posts it.
    */
   Handler handler;
   /**
    * Posted by bindContact with a delay from computeRefreshDelay; removed before each repost and
    * in onDestroy so at most one run is pending.
    */
   Runnable statusRefresher;
   /**
    * Last relative time written to the status view; updateLastSeen compares against it to skip
    * setText when the text is unchanged.
    */
   private CharSequence statusText;
   private ImageView pictureView;
   private ChatInfoLayout layout;
   private VoicePlayer lifecycleTracker;
   /**
    * Only the newest load task is kept; bindContact and onDestroy cancel the previous one.
    */
   private ContactInfoLoadTask loadTask;
   private AvatarImageLoader photoLoader;
   /**
    * Detached while updateMuteState sets the switch in code, so those changes don't reach this
    * listener.
    */
   private CompoundButton.OnCheckedChangeListener muteListener;
   /**
    * Added to App.messageStore in onCreate and removed in onDestroy.
    */
   private final MessageObserver contactListener;
   /**
    * Filled once by the static block with 28 entries; code reads them by fixed index as intent
    * actions, extra keys, a MIME type, a system service name and log text.
    */
   private static final String[] strings;

   // XOR-decodes the string table and passes each entry through GB.StartApp.
   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int position = 0; position < chars.length; position++) {
            int key;
            // The key repeats every five characters; for example position 7 gives 7 % 5 = 2 and so
            // key 80.
            switch(position % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 119;
               break;
            case 2:
               key = 80;
               break;
            case 3:
               key = 73;
               break;
            default:
               key = 110;
               break;
            }
            // XOR with the same key restores the original character, so the one loop serves both
            // ways.
            chars[position] = (char)(key ^ chars[position]);
         }
         // intern() makes equal results share one String instance before GB.StartApp receives
         // them.
         decoded[index] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;
   }


   /**
    * Static accessor so classes in the package can reach the private picture view.
    */
   static ImageView getPicture(ContactInfo info) {
      return info.pictureView;
   }

   /**
    * The ContactInfoPreDrawListener is called before the view's next draw, once layout has run.
    */
   private void waitForLayout(View view) {
      view.getViewTreeObserver().addOnPreDrawListener(new ContactInfoPreDrawListener(this, view));
   }

   static void waitForLayoutOf(ContactInfo info, View view) {
      info.waitForLayout(view);
   }

   static void showPhoneNumbersOf(ContactInfo info, ArrayList phones) {
      info.showPhoneNumbers(phones);
   }

   static void showGroupsOf(ContactInfo info, List groups) {
      info.showGroups(groups);
   }


   public ContactInfo() {
      this.photoLoader = new AvatarImageLoader();
      this.muteListener = new MuteToggleListener(this);
      this.handler = new Handler(Looper.getMainLooper());
      this.statusRefresher = new ContactInfoRefreshRunnable(this);
      this.contactListener = new ContactInfoListener(this);
   }

   /**
    * Passes null options, so the activity starts without a transition bundle.
    */
   public static void open(ContactRecord contact, Activity activity) {
      openWithTransition(contact, activity, (ActivityOptionsCompat)null);
   }

   /**
    * The intent carries the raw jid and a true boolean flag under two keys from the string table.
    */
   public static void openWithTransition(ContactRecord contact, Activity activity, ActivityOptionsCompat options) {
      Intent intent = new Intent(activity, ContactInfo.class);
      intent.putExtra(strings[20], contact.rawJid);
      intent.putExtra(strings[19], true);
      Bundle optionsBundle;
      // A null options object gives a null bundle, which ActivityCompat.startActivity treats as a
      // plain launch.
      if(options == null) {
         optionsBundle = null;
      } else {
         optionsBundle = options.toBundle();
      }

      ActivityCompat.startActivity(activity, intent, optionsBundle);
   }

   /**
    * Called with null from onCreate before any data, and later with loaded groups; the card's
    * count text is locale-formatted, e.g. 1234 shows as "1,234" in a US locale.
    */
   private void showGroups(List groups) {
      this.adapter.setParticipants(groups);
      // With no participants the card is hidden and the method returns before the count is
      // written.
      if(this.adapter.getCount() == 0) {
         this.findViewById(R.id.groups_card).setVisibility(View.GONE);
         if(!DialogToastActivity.DEBUG) {
            return;
         }
      }

      this.findViewById(R.id.groups_card).setVisibility(View.VISIBLE);
      ((TextView)this.findViewById(R.id.groups_info)).setText(NumberFormat.getInstance().format((long)this.adapter.getCount()));
   }

   static void updateLastSeenOf(ContactInfo info) {
      info.updateLastSeen();
   }

   /**
    * Rebuilds the footer cards: an optional top separator, one card holding a row per phone entry,
    * a closing separator, then a footer padding recalculation.
    */
   private void showPhoneNumbers(ArrayList phones) {
      boolean debug = DialogToastActivity.DEBUG;
      LayoutInflater inflater = (LayoutInflater)this.getBaseContext().getSystemService(strings[24]);
      // Clearing first keeps repeated calls from stacking duplicate cards.
      this.cardsContainer.removeAllViews();
      View separator;
      // The top separator appears only when the group list above has rows, with height
      // info_screen_card_spacing.
      if(this.adapter.getCount() > 0) {
         separator = new View(this);
         separator.setBackgroundResource(R.drawable.list_separator_top);
         this.cardsContainer.addView(separator, -1, this.getResources().getDimensionPixelSize(R.dimen.info_screen_card_spacing));
      }

      if(!phones.isEmpty()) {
         ViewGroup footer = (ViewGroup)LayoutUtils.inflate(inflater, R.layout.contact_info_footer, (ViewGroup)null, false);
         // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
         this.cardsContainer.addView(footer, -1, -2);
         int position = 0;

         for(ContactInfoState phone : (ArrayList<ContactInfoState>)phones) {
            View row = LayoutUtils.inflate(inflater, R.layout.contact_info_phone, (ViewGroup)null, false);
            row.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            footer.addView(row, -1, -2);
            View divider = row.findViewById(R.id.divider);
            // Only the last row hides its divider; with three phones, position 2 is the last.
            if(position == phones.size() - 1) {
               divider.setVisibility(View.GONE);
               if(debug) {
                  divider.setVisibility(View.VISIBLE);
               }
            } else {
               divider.setVisibility(View.VISIBLE);
            }

            View primaryButton = row.findViewById(R.id.primary_action_btn);
            // Without a jid the button is INVISIBLE rather than GONE, so it still takes up space
            // and the row layout stays aligned with the other rows.
            if(ContactInfoState.getJid(phone) == null) {
               primaryButton.setVisibility(View.INVISIBLE);
               if(debug) {
                  primaryButton.setVisibility(View.VISIBLE);
                  primaryButton.setOnClickListener(new OpenConversationListener(this, phone));
               }
            } else {
               primaryButton.setVisibility(View.VISIBLE);
               primaryButton.setOnClickListener(new OpenConversationListener(this, phone));
            }

            ((TextView)row.findViewById(R.id.title_tv)).setText(ContactInfoState.getDisplayName(phone));
            ((TextView)row.findViewById(R.id.subtitle_tv)).setText(ContactInfoState.getSubtitle(phone));
            row.findViewById(R.id.secondary_action_btn).setOnTouchListener(new CornerTouchListener(0.15F, 0.15F, 0.15F, 0.15F));
            row.findViewById(R.id.secondary_action_btn).setOnClickListener(new PhoneSecondaryActionListener(this, phone));
            // position counts rows so the last-row check above can compare it with phones.size() -
            // 1.
            ++position;
            if(debug) {
               break;
            }
         }

         separator = new View(this);
         separator.setBackgroundResource(R.drawable.list_separator_top);
         this.cardsContainer.addView(separator, -1, this.getResources().getDimensionPixelSize(R.dimen.card_v_padding));
      }

      // Padding is recomputed after the cards change, since the footer height depends on their
      // content.
      this.layout.updateFooterPadding(this.headerLayout, this.cardsContainer, this.bottomPadding, this.adapter);
   }

   static void updateMuteStateOf(ContactInfo info) {
      info.updateMuteState();
   }

   static ChatInfoLayout getLayout(ContactInfo info) {
      return info.layout;
   }

   static ParticipantAdapter getAdapter(ContactInfo info) {
      return info.adapter;
   }

   static VoicePlayer getTracker(ContactInfo info) {
      return info.lifecycleTracker;
   }

   static long getRefreshDelay(ContactInfo info) {
      return info.computeRefreshDelay();
   }

   /**
    * Reads the chat settings for the contact's jid; a timed setting shows the remaining time and
    * turns the switch on, otherwise the info is hidden and the switch is off.
    */
   private void updateMuteState() {
      if(this.contact != null) {
         ProfileConfig settings = ChatSettingsStore.getInstance(this).getChatSettings(this.contact.rawJid);
         TextView muteInfo = (TextView)this.findViewById(R.id.mute_info);
         SwitchCompat muteSwitch = (SwitchCompat)this.findViewById(R.id.mute_switch);
         // Removing the listener first means setChecked below doesn't fire muteListener; it is
         // reattached at the end.
         muteSwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
         if(settings.isTimed()) {
            muteInfo.setVisibility(View.VISIBLE);
            muteInfo.setText(ChatDateUtils.formatMuteUntil(this, settings.getRemainingExpiry()));
            muteSwitch.setChecked(true);
            if(DialogToastActivity.DEBUG) {
               muteInfo.setVisibility(View.GONE);
               muteSwitch.setChecked(false);
            }
         } else {
            muteInfo.setVisibility(View.GONE);
            muteSwitch.setChecked(false);
         }

         muteSwitch.setOnCheckedChangeListener(this.muteListener);
      }
   }

   static ContactRecord getContact(ContactInfo info) {
      return info.contact;
   }

   /**
    * The notifications info line shows only when the chat settings are overridden; onCreate calls
    * this, and so does onActivityResult for request 15.
    */
   private void updateNotificationsInfo() {
      if(this.contact != null) {
         ProfileConfig settings = ChatSettingsStore.getInstance(this).getChatSettings(this.contact.rawJid);
         TextView notificationsInfo = (TextView)this.findViewById(R.id.notifications_info);
         byte visibility;
         if(settings.isOverridden()) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.GONE;
         }

         notificationsInfo.setVisibility(visibility);
      }
   }

   static void bindContactOf(ContactInfo info) {
      info.bindContact();
   }

   static AvatarImageLoader getPhotoLoader(ContactInfo info) {
      return info.photoLoader;
   }

   /**
    * A timestamp of 0 means no last-seen value, so the text is cleared; otherwise the time span
    * from the local time to now is shown.
    */
   private void updateLastSeen() {
      TextView statusInfo = (TextView)this.findViewById(R.id.status_info);
      if(this.contact.timestamp != 0L) {
         try {
            // Minimum resolution 0 and flags 0 use DateUtils' defaults for relative text.
            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(App.toLocalTime(this.contact.timestamp), System.currentTimeMillis(), 0L, 0);
            if(!TextUtils.equals(this.statusText, relativeTime)) {
               this.statusText = relativeTime;
               statusInfo.setText(this.statusText);
            }
            return;
         } catch (UnknownFormatConversionException e) {
            Log.errorException(e);
            statusInfo.setText("");
            if(!DialogToastActivity.DEBUG) {
               return;
            }
         }
      }

      statusInfo.setText("");
   }

   /**
    * Tiers by time since last seen: 30 s gives 500 ms, 10 min gives 5000 ms, 2 h gives 20000 ms,
    * and a zero timestamp gives the default 60000 ms.
    */
   private long computeRefreshDelay() {
      long delay = 60000L;
      if(this.contact.timestamp != 0L) {
         long elapsed = System.currentTimeMillis() - App.toLocalTime(this.contact.timestamp);
         // A timestamp ahead of now gives a negative elapsed value, which falls into the 500 ms
         // tier.
         if(elapsed < 60000L) {
            delay = 500L;
         } else if(elapsed < 3600000L) {
            delay = 5000L;
         } else {
            delay = 20000L;
         }
      }

      return delay;
   }

   /**
    * Safe to call repeatedly: it re-reads the contact, overwrites every view it touches, keeps one
    * pending refresher and replaces the load task.
    */
   private void bindContact() {
      final boolean debug = DialogToastActivity.DEBUG;
      Log.i(strings[13]);
      // The contact is looked up from the jid in the launching intent; the result is used without
      // a null check.
      this.contact = ChatListManager.getChat(this.getIntent().getStringExtra(strings[14]));
      this.layout.setTitleText(this.contact.getDisplayName(this));
      TextView presenceView = (TextView)this.findViewById(R.id.conversation_contact_status);
      String presence = this.contact.getPresenceText();
      presenceView.setText(presence);
      byte presenceVisibility;
      // An empty or null presence text hides the view instead of leaving a blank line.
      if(TextUtils.isEmpty(presence)) {
         presenceVisibility = View.GONE;
      } else {
         presenceVisibility = View.VISIBLE;
      }

      presenceView.setVisibility(presenceVisibility);
      View statusCard = this.findViewById(R.id.status_card);
      TextEmojiLabel statusLabel = (TextEmojiLabel)statusCard.findViewById(R.id.status);
      TextView statusInfo = (TextView)statusCard.findViewById(R.id.status_info);
      View statusSeparator = statusCard.findViewById(R.id.status_separator);
      // A null pushName hides the whole status block, label, info and separator together.
      if(this.contact.pushName != null) {
         statusLabel.setVisibility(View.VISIBLE);
         statusInfo.setVisibility(View.VISIBLE);
         statusSeparator.setVisibility(View.VISIBLE);
         this.updateLastSeen();
         // removeCallbacks drops any earlier post, so repeated binds never queue two refreshers.
         this.handler.removeCallbacks(this.statusRefresher);
         // Refresh is scheduled only when there is a last-seen time to keep current.
         if(this.contact.timestamp != 0L) {
            this.handler.postDelayed(this.statusRefresher, this.computeRefreshDelay());
         }

         statusLabel.setEmojiText(this.contact.pushName);
         GB.ClickableLinks(statusLabel);
         if(debug) {
            statusLabel.setVisibility(View.GONE);
            statusInfo.setVisibility(View.GONE);
            statusSeparator.setVisibility(View.GONE);
         }
      } else {
         statusLabel.setVisibility(View.GONE);
         statusInfo.setVisibility(View.GONE);
         statusSeparator.setVisibility(View.GONE);
      }

      TextView titleView = (TextView)statusCard.findViewById(R.id.title_tv);
      TextView subtitleView = (TextView)statusCard.findViewById(R.id.subtitle_tv);
      View primaryButton = statusCard.findViewById(R.id.primary_action_btn);
      View secondaryButton = statusCard.findViewById(R.id.secondary_action_btn);
      titleView.setText(this.contact.getNormalizedJid());
      // Selectable so the user can copy the jid.
      titleView.setTextIsSelectable(true);
      subtitleView.setText(this.contact.getTypeLabel(this.getResources()));
      primaryButton.setOnClickListener(new ContactInfoClickListener(this));
      secondaryButton.setOnClickListener(new ContactInfoClickListener2(this));
      // On secondary builds the encryption row shows the encrypted or unencrypted text and icon by
      // whether the contact store allows the ALLOW policy for this jid.
      if(App.isSecondaryBuild()) {
         TextView encryptionInfo = (TextView)this.findViewById(R.id.encryption_info);
         ImageView encryptionIndicator = (ImageView)this.findViewById(R.id.encryption_indicator);
         if(App.contactStore.checkPolicy(this.contact.rawJid, ContactPolicy.ALLOW)) {
            encryptionInfo.setText(R.string.contact_info_encrypted);
            encryptionIndicator.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ee_indicator_yes)));
            if(debug) {
               encryptionInfo.setText(R.string.contact_info_unencrypted);
               encryptionIndicator.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ee_indicator_no)));
            }
         } else {
            encryptionInfo.setText(R.string.contact_info_unencrypted);
            encryptionIndicator.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ee_indicator_no)));
         }

         this.findViewById(R.id.encryption_layout).setOnClickListener(new EncryptionInfoClickListener(this));
         this.findViewById(R.id.encryption_layout).setVisibility(View.VISIBLE);
         this.findViewById(R.id.encryption_separator).setVisibility(View.VISIBLE);
         if(debug) {
            this.findViewById(R.id.encryption_layout).setVisibility(View.GONE);
            this.findViewById(R.id.encryption_separator).setVisibility(View.GONE);
         }
      } else {
         this.findViewById(R.id.encryption_layout).setVisibility(View.GONE);
         this.findViewById(R.id.encryption_separator).setVisibility(View.GONE);
      }

      // cancel(true) asks for interruption, so a stale load doesn't finish after the new one.
      if(this.loadTask != null) {
         this.loadTask.cancel(true);
      }

      // prepareLoad runs before the new task starts.
      this.prepareLoad();
      this.loadTask = new ContactInfoLoadTask(this);
      AsyncExecutors.executeTask(this.loadTask, new Void[0]);
   }

   /**
    * The options menu depends on contact.address, so it is rebuilt after rebinding.
    */
   @Override
   public void onDone() {
      this.bindContact();
      this.supportInvalidateOptionsMenu();
   }

   /**
    * Rebinds only when the jid matches the one this screen was opened for.
    */
   @Override
   public void onSelect(String jid) {
      if(jid.equals(this.getIntent().getStringExtra(strings[23]))) {
         this.bindContact();
      }

   }

   @Override
   public void onStatusChanged(String jid, boolean value) {}

   @Override
   public void onSelectAll(Collection items) {}

   @Override
   public void onDone2() {}

   /**
    * A match rebinds the screen; any other jid refreshes the participant list only if some
    * participant matches the changed contact.
    */
   @Override
   public void onDelete(String jid) {
      if(jid.equals(this.getIntent().getStringExtra(strings[15]))) {
         this.bindContact();
         if(!DialogToastActivity.DEBUG) {
            return;
         }
      }

      ContactRecord changed = App.contactStore.getContact(jid);
      ViewStateCopier matcher = new ViewStateCopier(changed);
      if(this.adapter != null) {
         if(ContactRecord.anyMatch(this.adapter.participants, matcher)) {
            this.adapter.notifyDataSetChanged();
         }
      }

   }

   @Override
   public void onRename(String jid) {
      if(jid.equals(this.getIntent().getStringExtra(strings[27]))) {
         this.bindContact();
      }

   }

   /**
    * Refreshes just the presence line, not a full rebind.
    */
   @Override
   public void onShare(String jid) {
      if(jid.equals(this.getIntent().getStringExtra(strings[26]))) {
         TextView presenceView = (TextView)this.findViewById(R.id.conversation_contact_status);
         String presence = this.contact.getPresenceText();
         presenceView.setText(presence);
         byte visibility;
         if(TextUtils.isEmpty(presence)) {
            visibility = View.GONE;
         } else {
            visibility = View.VISIBLE;
         }

         presenceView.setVisibility(visibility);
      }

   }

   /**
    * TextUtils.equals handles a null jid; runOnUiThread runs the updater at once on the UI thread
    * or posts it there.
    */
   @Override
   public void onError(String jid) {
      if(this.contact != null) {
         if(TextUtils.equals(this.contact.rawJid, jid)) {
            this.runOnUiThread(new ContactInfoUpdater(this));
         }
      }

   }

   /**
    * On API 21+ the header loses its transition name and the return transition slides the header
    * toward the top (48 is Gravity.TOP) and the list toward the bottom (80 is Gravity.BOTTOM).
    */
   @Override
   public void finishAfterTransition() {
      if(Build.VERSION.SDK_INT >= 21) {
         this.headerView.setTransitionName(null);
         TransitionSet transitionSet = new TransitionSet();
         Slide headerSlide = new Slide(48);
         headerSlide.addTarget(this.headerView);
         transitionSet.addTransition(headerSlide);
         Slide listSlide = new Slide(80);
         listSlide.addTarget(this.listView);
         transitionSet.addTransition(listSlide);
         this.getWindow().setReturnTransition(transitionSet);
      }

      super.finishAfterTransition();
   }

   /**
    * Returns null until bindContact has loaded a contact.
    */
   @Override
   public String getChatJid() {
      String jid;
      if(this.contact == null) {
         jid = null;
      } else {
         jid = this.contact.rawJid;
      }

      return jid;
   }

   /**
    * Request 10 comes from the "add contact" item and 11 from "add to existing"; resultCode -1 is
    * RESULT_OK, and 15 refreshes the notifications info.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      boolean debug = DialogToastActivity.DEBUG;
      switch(requestCode) {
      case 10:
         if(resultCode == -1 && this.contact != null) {
            // A returned URI is linked to the contact; without one the contact is only refreshed
            // from the store.
            if(data != null && data.getData() != null) {
               App.contactStore.linkContactUri(data.getData(), this.contact);
               if(!debug) {
                  return;
               }
            }

            App.contactStore.refreshContact(this.contact);
            if(!debug) {
               return;
            }
         }

         Log.i(strings[21] + this.contact);
         if(!debug) {
            return;
         }
      case 11:
         if(resultCode == -1 && this.contact != null) {
            App.contactStore.refreshContact(this.contact);
            if(!debug) {
               return;
            }
         }

         Log.i(strings[22] + this.contact);
         if(!debug) {
            return;
         }
      case 15:
         this.updateNotificationsInfo();
         break;
      default:
      }
   }

   /**
    * Order matters: the header and footers are added before setAdapter, bindContact runs before
    * the mute and notification rows read contact, and listeners are registered last.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      Log.i(strings[17]);
      // The session is created and marked before super.onCreate, so the whole creation is covered.
      this.lifecycleTracker = LoggerFactory.createSession(strings[16]);
      this.lifecycleTracker.stop();
      this.lifecycleTracker.setMessage(PerfEvent.ON_CREATE);
      super.onCreate(savedInstanceState);
      // Holds the entering transition until supportStartPostponedEnterTransition is called.
      this.supportPostponeEnterTransition();
      this.layout = (ChatInfoLayout)LayoutUtils.inflate(this.getLayoutInflater(), R.layout.contact_info, (ViewGroup)null, false);
      this.setContentView(this.layout);
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
      toolbar.setTitle("");
      toolbar.setContentInsetsAbsolute(0, 0);
      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationIcon(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_shadow)));
      this.listView = this.getInfoListView();
      this.headerLayout = LayoutUtils.inflate(this.getLayoutInflater(), R.layout.contact_info_header, this.listView, false);
      // ListView needs headers and footers added before setAdapter on older platform versions.
      this.listView.addHeaderView(this.headerLayout, null, false);
      this.headerView = this.findViewById(R.id.header);
      this.layout.setupHeader();
      this.layout.setCollapsedPadding(this.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material), 0);
      this.cardsContainer = new LinearLayout(this);
      // Orientation 1 is LinearLayout.VERTICAL.
      this.cardsContainer.setOrientation(1);
      this.listView.addFooterView(this.cardsContainer, null, false);
      this.bottomPadding = new LinearLayout(this);
      int height = this.getWindowManager().getDefaultDisplay().getHeight();
      // Bottom padding equal to the display height lets the list scroll its last cards up under
      // the header.
      this.bottomPadding.setPadding(0, 0, 0, height);
      this.listView.addFooterView(this.bottomPadding, null, false);
      this.pictureView = (ImageView)this.findViewById(R.id.picture);
      this.layout.setOnPhotoClickListener(new ProfilePhotoClickListener(this));
      ContactMediaClickListener mediaClickListener = new ContactMediaClickListener(this);
      this.findViewById(R.id.media_title).setOnClickListener(mediaClickListener);
      this.findViewById(R.id.media_info).setOnClickListener(mediaClickListener);
      this.listView.setOnItemClickListener(new ContactItemClickListener(this));
      this.adapter = new ParticipantAdapter(this, this);
      this.listView.setAdapter(this.adapter);
      // Sets up the groups card with the adapter's initial count before any data arrives.
      this.showGroups((List)null);
      this.onLoadFinished(0L);
      this.findViewById(R.id.starred_messages_layout).setOnClickListener(new StarredMessagesClickListener(this));
      this.setSupportProgressBarIndeterminateVisibility(true);
      this.bindContact();
      this.updateNotificationsInfo();
      this.findViewById(R.id.notifications_layout).setOnClickListener(new NotificationSettingsOpener(this));
      this.updateMuteState();
      this.findViewById(R.id.mute_layout).setOnClickListener(new MuteClickListener(this));
      ((SwitchCompat)this.findViewById(R.id.mute_switch)).setOnCheckedChangeListener(this.muteListener);
      // These three registrations are undone in onDestroy.
      App.messageStore.addObserver(this.contactListener);
      App.registerDocumentPickerListener((DocumentPickerListener)this);
      App.registerStatusCallback((StatusCallback2)this);
      // The shared-element name goes on the header when the boolean extra is set, otherwise on the
      // picture.
      if(Build.VERSION.SDK_INT >= 21) {
         if(this.getIntent().getBooleanExtra(strings[18], false)) {
            this.headerView.setTransitionName(this.getString(R.string.transition_photo));
            if(DialogToastActivity.DEBUG) {
               this.findViewById(R.id.picture).setTransitionName(this.getString(R.string.transition_photo));
            }
         } else {
            this.findViewById(R.id.picture).setTransitionName(this.getString(R.string.transition_photo));
         }
      }

      ListViewScrollHelper.addScrollListener(this.getInfoListView(), this.lifecycleTracker);
      this.lifecycleTracker.removeMessage(PerfEvent.ON_CREATE);
   }

   /**
    * Item ids match the cases in onOptionsItemSelected; with no contact no items are added, and a
    * contact without address gets the two "add" items instead of share, edit and view.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      if(this.contact != null) {
         if(this.contact.address != null) {
            menu.add(0, 7, 0, R.string.share_contact);
            menu.add(0, 6, 0, R.string.edit_contact_in_address_book);
            menu.add(0, 1, 0, R.string.view_contact_in_address_book).setIcon(R.drawable.ic_menu_contactinfo);
            if(DialogToastActivity.DEBUG) {
               menu.add(0, 3, 0, this.getString(R.string.add_contact));
               menu.add(0, 4, 0, this.getString(R.string.add_exist));
            }
         } else {
            menu.add(0, 3, 0, this.getString(R.string.add_contact));
            menu.add(0, 4, 0, this.getString(R.string.add_exist));
         }

         if(App.isSecondaryBuild()) {
            menu.add(0, 5, 0, this.getString(R.string.verify_identity));
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Undoes onCreate's registrations, cancels the load task and the pending refresher so neither
    * runs on a destroyed activity, and drops the picture's drawable.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      this.lifecycleTracker.pause();
      Log.i(strings[25]);
      if(this.loadTask != null) {
         this.loadTask.cancel(true);
      }

      App.unregisterDocumentPickerListener((DocumentPickerListener)this);
      App.unregisterStatusCallback((StatusCallback2)this);
      App.messageStore.removeObserver(this.contactListener);
      this.photoLoader.stop();
      this.handler.removeCallbacks(this.statusRefresher);
      this.pictureView.setImageDrawable(null);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = true;
      boolean debug = DialogToastActivity.DEBUG;
      Uri contactUri;
      Intent intent;
      switch(item.getItemId()) {
      // Opens the address-book entry only if some activity resolves the intent; otherwise it logs
      // a warning and shows the unimplemented notice.
      case 1:
         if(this.contact.address != null) {
            contactUri = this.contact.getRawContactUri(this.getContentResolver());
            if(contactUri != null) {
               intent = new Intent(strings[8], contactUri);
               intent.setComponent(intent.resolveActivity(this.getPackageManager()));
               if(intent.getComponent() != null) {
                  this.startActivity(intent);
                  if(!debug) {
                     break;
                  }
               }

               Log.w(strings[3]);
               App.showUnimplemented();
            }
         }
         break;
      case 3:
         // Insert into the contacts provider with the normalized jid as an extra; the result comes
         // back as request 10.
         intent = new Intent(strings[0], ContactsContract.Contacts.CONTENT_URI);
         intent.putExtra(strings[12], this.contact.getNormalizedJid());

         try {
            this.startActivityForResult(intent, 10);
         } catch (ActivityNotFoundException e) {
            App.showUnimplemented();
         }
         break;
      case 4:
         intent = new Intent(strings[7]);
         intent.setType(strings[6]);
         intent.putExtra(strings[10], this.contact.getDisplayName(this));
         intent.putExtra(strings[11], 2);
         // 524288 is 0x80000, the value of Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET.
         intent.setFlags(524288);

         try {
            this.startActivityForResult(intent, 11);
         } catch (ActivityNotFoundException e) {
            App.showUnimplemented();
         }
         break;
      case 5:
         // Opens identity verification for this contact's raw jid; this item exists only on
         // secondary builds.
         intent = new Intent(this, IdentityVerificationActivity.class);
         intent.putExtra(strings[1], this.contact.rawJid);
         this.startActivity(intent);
         break;
      case 6:
         if(this.contact.address != null) {
            contactUri = this.contact.getRawContactUri(this.getContentResolver());
            if(contactUri != null) {
               intent = new Intent(strings[4], contactUri);
               intent.setComponent(intent.resolveActivity(this.getPackageManager()));
               if(intent.getComponent() != null) {
                  this.startActivity(intent);
                  if(!debug) {
                     break;
                  }
               }

               Log.w(strings[2]);
               App.showUnimplemented();
            }
         }
         break;
      case 7:
         if(this.contact.address != null) {
            // Shares the contact's vCard URI through ContactPicker; nothing happens when no URI is
            // returned.
            contactUri = this.contact.getVcardUri(this.getContentResolver());
            if(contactUri != null) {
               this.startActivity(new Intent(this, ContactPicker.class).setType(strings[9]).putExtra(strings[5], contactUri));
            }
         }
         break;
      case android.R.id.home:
         // Runs the return transition set up in finishAfterTransition.
         ActivityCompat.finishAfterTransition(this);
         break;
      default:
         // Unknown ids return false so other handlers can process them.
         handled = false;
      }

      return handled;
   }

   @Override
   public void onPause() {
      super.onPause();
      // Pauses the performance session whenever the screen leaves the foreground.
      this.lifecycleTracker.pause();
   }

   @Override
   public void onResume() {
      this.lifecycleTracker.setMessage(PerfEvent.ON_RESUME);
      super.onResume();
      // contact was set by bindContact during onCreate, which runs before onResume.
      App.ensureChat(this.contact);
      this.lifecycleTracker.removeMessage(PerfEvent.ON_RESUME);
   }

}
