package com.dalmelin.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.ContactRecord;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.EmojiPopup;
import com.dalmelin.MessageAudioPlayer;
import com.dalmelin.R;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.LinkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The popup of unread messages, over the screen that is on (or over the lock screen, {@link PopupNotificationLocked}):
 * the messages newest first, swiped or stepped through, with a reply field, voice notes and emoji, and buttons to
 * open the chat, close, and block an unknown sender. The chats the user looked at count as read when it closes.
 * The notifier starts it (LaunchPopupRunnable) and reloads it when messages come or are read elsewhere.
 */
public class PopupNotification extends DialogToastActivity {
    /** Read by the control flow of the notification files; it stays 0. */
    public static int sBypassFlag;
    /** The popup on screen, if any. */
    public static volatile PopupNotification sInstance;

    static final int DIALOG_BLOCK = 106;
    private static final String TAG = "popup_notification";
    private static final long ANIM_DURATION = 300L;
    private static final long WAKE_TIME = 10000L;

    private final ArrayList<MediaAttachment> messages = new ArrayList<>();
    private final Set<Token> viewedKeys = new HashSet<>();
    private final Set<String> chatJids = new HashSet<>();
    private final ArrayList<MessageAudioPlayer> players = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaAttachment currentMessage;
    private ContactRecord currentChat;
    private int currentIndex;
    private boolean visible;

    private PopupPager gallery;
    private EditText entry;
    private View sendButton;
    private View voiceNoteButton;
    private TextView nameView;
    private TextView counterView;
    private View previousButton;
    private View nextButton;
    private View blockButton;
    private PermissionRequestDialog inputController;
    private EmojiPopup emojiPopup;

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private SensorEventListener sensorListener;
    private float idleSeconds;
    private PowerManager.WakeLock wakeLock;

    // ---- what the listeners of this screen reach

    static EditText getEntry(PopupNotification popup) {
        return popup.entry;
    }

    static ContactRecord getCurrentChat(PopupNotification popup) {
        return popup.currentChat;
    }

    static MediaAttachment getCurrentMessage(PopupNotification popup) {
        return popup.currentMessage;
    }

    static List<MediaAttachment> getMessages(PopupNotification popup) {
        return popup.messages;
    }

    static Set<Token> getViewedKeys(PopupNotification popup) {
        return popup.viewedKeys;
    }

    static Set<String> getChatJids(PopupNotification popup) {
        return popup.chatJids;
    }

    static View getSendButton(PopupNotification popup) {
        return popup.sendButton;
    }

    static View getVoiceNoteButton(PopupNotification popup) {
        return popup.voiceNoteButton;
    }

    static PopupPager getGallery(PopupNotification popup) {
        return popup.gallery;
    }

    static PermissionRequestDialog getInputController(PopupNotification popup) {
        return popup.inputController;
    }

    static EmojiPopup getPopup(PopupNotification popup) {
        return popup.emojiPopup;
    }

    static PowerManager.WakeLock getWakeLock(PopupNotification popup) {
        return popup.wakeLock;
    }

    static SensorManager getSensorManager(PopupNotification popup) {
        return popup.sensorManager;
    }

    static Sensor getProximitySensor(PopupNotification popup) {
        return popup.proximitySensor;
    }

    static SensorEventListener getSensorListener(PopupNotification popup) {
        return popup.sensorListener;
    }

    static void setSensorListener(PopupNotification popup, SensorEventListener listener) {
        popup.sensorListener = listener;
    }

    /** The last distance the proximity sensor gave. */
    static float getIdleSeconds(PopupNotification popup) {
        return popup.idleSeconds;
    }

    static void setIdleSeconds(PopupNotification popup, float value) {
        popup.idleSeconds = value;
    }

    static String getTag() {
        return TAG;
    }

    static long getAnimDuration() {
        return ANIM_DURATION;
    }

    /** The pager screen of the message shown, moved by the offset. */
    static int nextIndexFor(PopupNotification popup, int offset) {
        return popup.screenOf(popup.currentIndex) + offset;
    }

    static void showNextScreenOf(PopupNotification popup) {
        App.onUserActivity();
        popup.gallery.snapToScreen(popup.gallery.getCurrentScreen() + 1);
    }

    static void showPreviousScreenOf(PopupNotification popup) {
        App.onUserActivity();
        popup.gallery.snapToScreen(popup.gallery.getCurrentScreen() - 1);
    }

    static void sendMessageOf(PopupNotification popup) {
        popup.sendMessage();
    }

    static void markChatsReadOf(PopupNotification popup) {
        popup.markChatsRead();
    }

    static void acquireWakeLockOf(PopupNotification popup) {
        popup.acquireWakeLock();
    }

    /** The chat's messages were read elsewhere: they leave the popup. */
    public static void removeNotification(final String jid) {
        if (sInstance == null || jid == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PopupNotification popup = sInstance;
                if (popup != null) {
                    popup.removeChat(jid);
                }
            }
        });
    }

    // ---- the screen

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sInstance = this;
        if (this instanceof PopupNotificationLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.popup_notification);
        gallery = (PopupPager) findViewById(R.id.popup_pager);
        entry = (EditText) findViewById(R.id.entry);
        sendButton = findViewById(R.id.send);
        voiceNoteButton = findViewById(R.id.voice_note_btn);
        nameView = (TextView) findViewById(R.id.popup_title);
        counterView = (TextView) findViewById(R.id.popup_count);
        previousButton = findViewById(R.id.popup_previous);
        nextButton = findViewById(R.id.popup_next);
        blockButton = findViewById(R.id.popup_block);

        entry.addTextChangedListener(new ReplyTextWatcher(this));
        entry.setOnEditorActionListener(new PopupEditorActionListener(this));
        entry.setOnClickListener(new AddToListClickListener(this));
        sendButton.setOnClickListener(new PopupClickListener2(this));
        inputController = new PermissionRequestDialog(this, this, new PopupCallbacks(this));
        voiceNoteButton.setOnTouchListener(new PopupTouchListener(this));
        emojiPopup = new EmojiPopup(this);
        emojiPopup.setListener(new EmojiSelectionListener(this));
        findViewById(R.id.emoji_picker_btn).setOnClickListener(new PopupEntryClickListener(this));
        previousButton.setOnClickListener(new PreviousScreenClickListener(this));
        nextButton.setOnClickListener(new PopupClickListener(this));
        findViewById(R.id.popup_open).setOnClickListener(new OpenChatClickListener(this));
        findViewById(R.id.popup_close).setOnClickListener(new StopAndFinishListener(this));
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DIALOG_BLOCK);
            }
        });
        gallery.setListener(new PopupPagerListener(this));

        reloadMessages();
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (this instanceof PopupNotificationLocked && power != null && !power.isScreenOn()) {
            // The phone may lie in a pocket: wake the screen only when nothing covers the sensor.
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                idleSeconds = proximitySensor.getMaximumRange();
                sensorListener = new ProximitySensorListener(this);
                sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            handler.postDelayed(new ProximitySensorRunnable(this), 500L);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        for (MessageAudioPlayer player : players) {
            player.stop();
        }
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_BLOCK && currentChat != null) {
            return new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.block_ask, currentChat.getDisplayName(this)))
                    .setPositiveButton(R.string.block, new ClearDialogClickListener(this))
                    .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                    .create();
        }
        return super.onCreateDialog(id);
    }

    public boolean isVisible() {
        return visible;
    }

    /** Takes in the unread messages of every chat that notifies, newest first; with none left, the popup closes. */
    public void reloadMessages() {
        ArrayList<MediaAttachment> unread = new ArrayList<>();
        if (App.messageStore != null) {
            NotificationDispatcher dispatcher = NotificationDispatcher.getInstance();
            for (Object o : ChatListManager.getAllIds()) {
                String jid = (String) o;
                int count = App.messageStore.getUnreadCount(jid);
                if (count <= 0) {
                    continue;
                }
                ArrayList<MediaAttachment> chatMessages = new ArrayList<>();
                for (Object m : new ArrayList(dispatcher.getNotificationsFor(jid))) {
                    if (!((MediaAttachment) m).holder.fromMe) {
                        chatMessages.add((MediaAttachment) m);
                    }
                }
                Collections.sort(chatMessages, new TimestampComparator(this));
                unread.addAll(chatMessages.subList(0, Math.min(count, chatMessages.size())));
            }
        }
        Collections.sort(unread, new TimestampComparator(this));
        if (unread.isEmpty()) {
            finish();
            return;
        }
        MediaAttachment newestBefore = messages.isEmpty() ? null : messages.get(0);
        MediaAttachment shown = currentMessage;
        messages.clear();
        messages.addAll(unread);
        int index = 0;
        if (shown != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).holder.equals(shown.holder)) {
                    index = i;
                    break;
                }
            }
        }
        buildPages();
        gallery.setCurrentScreen(screenOf(index));
        showMessage(index);
        if (newestBefore != null && !newestBefore.holder.equals(messages.get(0).holder) && index == 0) {
            handler.post(new SlideInAnimationRunnable(this));
        }
    }

    /** Shows the message at the index: its chat in the title, its place among the others. */
    public void showMessage(int index) {
        if (index < 0 || index >= messages.size()) {
            return;
        }
        currentIndex = index;
        currentMessage = messages.get(index);
        currentChat = App.contactStore.getContact(currentMessage.holder.remoteJid);
        nameView.setText(currentChat.getDisplayName(this));
        boolean several = messages.size() > 1;
        counterView.setText(getString(R.string.popup_counter, index + 1, messages.size()));
        counterView.setVisibility(several ? View.VISIBLE : View.GONE);
        previousButton.setVisibility(several ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(several ? View.VISIBLE : View.GONE);
        blockButton.setVisibility(!currentChat.isGroup() && !currentChat.inPhonebook ? View.VISIBLE : View.GONE);
        inputController.setJid(currentChat.rawJid);
    }

    /** The pager holds one screen a message; with several, a copy of the last before the first and of the first after the last, so that it wraps around. */
    private void buildPages() {
        for (MessageAudioPlayer player : players) {
            player.stop();
        }
        players.clear();
        gallery.removeAllViews();
        int n = messages.size();
        if (n > 1) {
            gallery.addView(buildPage(messages.get(n - 1)));
        }
        for (MediaAttachment message : messages) {
            gallery.addView(buildPage(message));
        }
        if (n > 1) {
            gallery.addView(buildPage(messages.get(0)));
        }
    }

    private int screenOf(int index) {
        return messages.size() > 1 ? index + 1 : 0;
    }

    private View buildPage(MediaAttachment message) {
        View page = LayoutInflater.from(this).inflate(R.layout.popup_notification_page, gallery, false);
        ContactRecord chat = App.contactStore.getContact(message.holder.remoteJid);
        TextView text = (TextView) page.findViewById(R.id.popup_message_text);
        TextView date = (TextView) page.findViewById(R.id.popup_message_date);
        CharSequence body = NotificationHelper.getMessageText(this, message, chat, false, chat.isGroup());
        text.setText(body);
        date.setText(DateFormat.getTimeFormat(this).format(new Date(message.timestamp)));
        if (message.typeCode == 0) {
            String url = LinkUtils.extractUrl(String.valueOf(body));
            if (url != null) {
                text.setOnClickListener(new UrlClickListener(this, url));
            }
        } else if (message.typeCode == 2) {
            View audio = page.findViewById(R.id.popup_audio);
            ImageButton play = (ImageButton) page.findViewById(R.id.popup_audio_play);
            ProgressBar progress = (ProgressBar) page.findViewById(R.id.popup_audio_progress);
            TextView time = (TextView) page.findViewById(R.id.popup_audio_time);
            audio.setVisibility(View.VISIBLE);
            time.setText(DateUtils.formatElapsedTime(message.width));
            MessageAudioPlayer player = new MessageAudioPlayer(this);
            player.setMessage(message);
            player.setStateListener(new AudioPlayerCallback(this, play, progress, player, time));
            play.setOnClickListener(new MediaControlClickListener(this, player));
            players.add(player);
        }
        return page;
    }

    private void sendMessage() {
        App.onUserActivity();
        String text = entry.getText().toString().trim();
        if (text.length() == 0 || currentChat == null) {
            return;
        }
        App.sendMessage(currentChat, text);
        entry.setText("");
        String jid = currentChat.rawJid;
        chatJids.add(jid);
        markChatsRead();
        removeChat(jid);
    }

    /** The chats the user looked at are read, up to the newest message of each the popup showed. */
    private void markChatsRead() {
        for (String jid : chatJids) {
            long newest = 0L;
            for (MediaAttachment message : messages) {
                if (jid.equals(message.holder.remoteJid)) {
                    newest = Math.max(newest, message.timestamp);
                }
            }
            App.messageStore.updateReadTimestamp(jid, newest > 0L ? newest : System.currentTimeMillis());
            NotificationDispatcher.getInstance().scheduleCleanup(jid);
        }
        chatJids.clear();
        viewedKeys.clear();
        NotificationDispatcher.getInstance().scheduleSync(false, false, false, false);
    }

    private void removeChat(String jid) {
        boolean removed = false;
        for (Iterator<MediaAttachment> it = messages.iterator(); it.hasNext(); ) {
            if (jid.equals(it.next().holder.remoteJid)) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            return;
        }
        if (messages.isEmpty()) {
            finish();
            return;
        }
        currentMessage = null;
        buildPages();
        gallery.setCurrentScreen(screenOf(0));
        showMessage(0);
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
        handler.postDelayed(new WakeLockReleaser(this), WAKE_TIME);
    }
}
