/*
 * Runs the call screen, which shows the peer and the call's state and offers controls that depend
 * on whether the call is ringing, running or over. onCreate binds to VoiceService, and the service
 * reports state changes through updateCallState and onCallInfoUpdated, which redraw the screen.
 * The helper listeners reach the private state and actions through the static accessors at the
 * bottom of the class. Intents carry call backs, the end-call confirmation and its answer; the
 * microphone permission gates answering and keeps a running call alive.
 */
package com.dalmelin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanvedor.Voip;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

/**
 * The call screen: the peer and the call's state; a ringing call is answered, declined or answered with a message,
 * a running call is ended or left for the peer's chat. It binds to the voice service and follows the call's states.
 * An intent naming a peer while no call is in progress (a call back) places a call to that peer.
 */
public class VoipActivity extends DialogToastActivity implements CallListener {

    /** The peer to call back; the screens that name it without a key put it under the empty key. */
    public static final String EXTRA_JID = "jid";
    /**
     * The request code that onRequestPermissionsResult matches; results for any other code are
     * ignored.
     */
    static final int REQUEST_AUDIO_PERMISSION = 0;
    private static final String END_CALL_DIALOG = "end_call_confirmation";
    /**
     * How long the end-call confirmation waits, in milliseconds, before handler message 2 is
     * delivered.
     */
    private static final long END_CALL_DIALOG_TIMEOUT = 8000L;

    private VoiceService voiceService;
    /**
     * True from onCreate's bindService until onDestroy unbinds, so unbindService is called at most
     * once.
     */
    private boolean bound;
    /**
     * True between onResume and onPause; helpers read it through isResumed.
     */
    private boolean resumedNow;
    /**
     * Set when the user answers without the microphone permission, so that a later grant answers
     * the call.
     */
    private boolean answerPending;
    /** What the screen tells once the call has ended (why it failed), if anything. */
    private String peerName;
    /**
     * Handed out to the helpers through getUiRunnable.
     */
    private final Runnable uiRunnable = new VoipHintFadeOut(this);
    /**
     * Posts on the main looper; the pending timeout message 2 is removed when the confirmation is
     * dismissed and everything is cleared in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new VoipMessageHandler(this));
    private final VoiceServiceConnection connection = new VoiceServiceConnection(this);
    private final RecorderControl slideControl = new VoipSlideListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("voip/create");
        // A call-back intent only starts the call and closes this screen at once, before any view
        // or binding exists.
        if (startCallBack(getIntent())) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // keep the screen on, over the lock screen, while the call is shown
        getWindow().addFlags(128 | 524288 | 2097152);
        setContentView(R.layout.voip_activity);
        findViewById(R.id.end_call_btn).setOnClickListener(new VoipButtonListener(this));
        findViewById(R.id.accept_call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideControl.prepare();
            }
        });
        findViewById(R.id.decline_call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideControl.release();
            }
        });
        findViewById(R.id.reply_btn).setOnClickListener(new ReplyClickListener(this));
        findViewById(R.id.open_chat_btn).setOnClickListener(new VoipOpenChatListener(this));
        if (App.logLevel >= 3) {
            findViewById(R.id.profile_picture).setOnClickListener(new CallDebugToggleListener(this));
            findViewById(R.id.call_debug_view).setOnClickListener(new VoipClickListener(this));
        }
        AsyncExecutors.executeTask(new ProfileAvatarLoader(this, getResources().getDimensionPixelSize(R.dimen.mid_avatar_size)), new Void[0]);
        bindService(new Intent(this, VoiceService.class), connection, Context.BIND_AUTO_CREATE);
        handleIntent(getIntent());
        refreshCallUi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent);
        if (!startCallBack(intent)) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedNow = true;
        refreshCallUi();
        // A ringing call is skipped here because answerCall asks for the permission itself when
        // the user answers.
        if (Voip.isCallActive() && !hasAudioPermission() && getSupportFragmentManager().findFragmentByTag("permission") == null
                && Voip.getCurrentCallState() != Voip.CallState.RECEIVED_CALL) {
            showPermissionDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumedNow = false;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending confirmation timeout so it cannot fire after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (bound) {
            if (voiceService != null) {
                // Clears the listener so the service stops calling back into a destroyed screen.
                voiceService.setCallListener(null);
            }
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }

    /** A call back: the intent names a peer and no call is in progress; the service places the call. */
    private boolean startCallBack(Intent intent) {
        String jid = jidOf(intent);
        // While a call is in progress the intent is handled as usual, even if it names a peer.
        if (jid == null || Voip.isCallActive()) {
            return false;
        }
        Log.i("voip/call back " + jid);
        VoiceService.startCall(this, jid, false);
        return true;
    }

    static String jidOf(Intent intent) {
        // An intent without extras names no peer.
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        String jid = intent.getStringExtra(EXTRA_JID);
        // The other key is read only when there is neither a "jid" extra nor an action; a value
        // that is not a String counts as no peer.
        if (jid == null && intent.getAction() == null) {
            Object unnamed = intent.getExtras().get("");
            jid = unnamed instanceof String ? (String) unnamed : null;
        }
        return jid;
    }

    /** The end-call confirmation (CallEndTask) and its answer (EndCallDialogClickListener) come as intents. */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(CallEndTask.getConfirmAction()) && intent.getStringExtra(CallEndTask.getMessageExtra()) != null) {
            // Any earlier confirmation and its timeout go first, so only one dialog with this tag
            // is shown and one timeout is pending.
            dismissEndCallDialog();
            DialogFragment dialog = VoipActivity$EndCallConfirmationDialogFragment.create(intent.getStringExtra(CallEndTask.getMessageExtra()));
            dialog.show(getSupportFragmentManager(), END_CALL_DIALOG);
            handler.sendEmptyMessageDelayed(2, END_CALL_DIALOG_TIMEOUT);
        } else if (action.equals(EndCallDialogClickListener.getAction())) {
            // Without a bound service the call is ended through Voip directly.
            if (voiceService != null) {
                voiceService.endCall(CallEndReason.USER_END_CALL_AFTER_CONFIRMATION);
            } else {
                Voip.endCall();
            }
        }
    }

    // ---- the call's states

    @Override
    public void updateCallState(Voip.CallState previous, Voip.CallInfo info) {
        Voip.CallState state = info == null ? Voip.CallState.NONE : info.getCallState();
        // The end message is taken only once the call is over; a null message leaves an earlier
        // one in place.
        if (state == Voip.CallState.NONE && voiceService != null) {
            String message = voiceService.takeEndMessage();
            if (message != null) {
                peerName = message;
            }
        }
        // Runs on the caller's thread rather than being posted.
        new CallStateChangeRunnable(this, state).run();
    }

    @Override
    public void onCallInfoUpdated(Voip.CallInfo info) {
        // The duration is in milliseconds; for example, 65400 ms becomes 65 s and is shown as
        // "01:05".
        if (info.getCallState() == Voip.CallState.ACTIVE) {
            ((TextView) findViewById(R.id.call_status)).setText(DateUtils.formatElapsedTime(info.getCallDuration() / 1000L));
        }
        TextView debug = (TextView) findViewById(R.id.call_debug_view);
        // The debug line is filled only while the view is visible, which onCreate allows only at
        // log level 3 or above.
        if (debug.getVisibility() == View.VISIBLE) {
            debug.setText(info.getCallState() + " " + info.getCallId() + " echo " + info.getEchoLevel() + "/" + info.getEchoLevelBeforeEC());
        }
    }

    /** Shows what the ended call left to tell; the screen closes when it is dismissed. */
    void showMessageDialog() {
        VoipActivity$MessageDialogFragment.create(peerName).show(getSupportFragmentManager(), null);
        // Cleared so that the same message is not shown twice.
        peerName = null;
    }

    private void refreshCallUi() {
        Voip.CallInfo info = Voip.getCallInfo();
        Voip.CallState state = info == null ? Voip.CallState.NONE : info.getCallState();
        String jid = info == null ? null : info.getPeerId();
        // With no call info no name is set, and the view keeps whatever it showed before.
        if (jid != null) {
            ((TextView) findViewById(R.id.call_peer_name)).setText(App.contactStore.getContact(jid).getDisplayName(this));
        }
        TextView status = (TextView) findViewById(R.id.call_status);
        switch (state) {
            case CALLING:
                status.setText(R.string.voip_calling);
                break;
            case RECEIVED_CALL:
                status.setText(R.string.voip_ringing);
                break;
            case ACCEPT_SENT:
            case ACCEPT_RECEIVED:
                status.setText(R.string.voip_connecting);
                break;
            case ACTIVE:
                status.setText(DateUtils.formatElapsedTime(info.getCallDuration() / 1000L));
                break;
            // NONE and any state not listed above show the call as ended.
            default:
                status.setText(R.string.voip_call_ended);
                break;
        }
        boolean ringing = state == Voip.CallState.RECEIVED_CALL;
        findViewById(R.id.incoming_call_controls).setVisibility(ringing ? View.VISIBLE : View.GONE);
        // A ringing call shows only the answer controls, any other live state shows only the
        // in-call controls, and NONE hides both.
        findViewById(R.id.call_controls).setVisibility(!ringing && state != Voip.CallState.NONE ? View.VISIBLE : View.GONE);
    }

    private void answerCall() {
        // Without the microphone the answer is deferred; onRequestPermissionsResult calls this
        // method again after a grant.
        if (!hasAudioPermission()) {
            answerPending = true;
            showPermissionDialog();
            return;
        }
        answerPending = false;
        if (voiceService != null) {
            voiceService.acceptCall();
        } else {
            Voip.acceptCall();
        }
    }

    private void declineIncomingCall() {
        answerPending = false;
        if (voiceService != null) {
            voiceService.rejectCall();
        } else {
            Voip.rejectCall();
        }
    }

    private boolean hasAudioPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionDialog() {
        // The flag is set by requestAudioPermission, so true together with no rationale means the
        // system was asked before and will not show its own prompt again, unlike the never-asked
        // case.
        boolean refusedForGood = App.getPreferenceBool(this, Manifest.permission.RECORD_AUDIO)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
        VoipActivity$PermissionDialogFragment.create(Voip.getPeerJid(), refusedForGood).show(getSupportFragmentManager(), "permission");
    }

    /** Without the microphone there is no call: a refusal declines or ends it; a grant answers a waiting call. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_AUDIO_PERMISSION) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as a refusal.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            // A grant with no answer waiting changes nothing here.
            if (answerPending) {
                answerCall();
            }
        } else if (Voip.getCurrentCallState() == Voip.CallState.RECEIVED_CALL) {
            declineIncomingCall();
        } else {
            endCallFor(this);
        }
    }

    private void dismissEndCallDialog() {
        handler.removeMessages(2);
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(END_CALL_DIALOG);
        // The tag may be missing or belong to another fragment type, in which case nothing is
        // dismissed.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    private void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- the accessors of the screen's helpers

    static VoiceService getVoiceService(VoipActivity activity) { return activity.voiceService; }

    /**
     * Static so that the helper classes can reach the private state; the service connection sets
     * the service and the bound flag through these.
     */
    static void setVoiceService(VoipActivity activity, VoiceService service) { activity.voiceService = service; }

    static void setBound(VoipActivity activity, boolean bound) { activity.bound = bound; }

    static void refreshCallUiFor(VoipActivity activity) { activity.refreshCallUi(); }

    static String getPeerName(VoipActivity activity) { return activity.peerName; }

    static boolean isResumed(VoipActivity activity) { return activity.resumedNow; }

    /**
     * Replying is offered only while the call is ringing; the activity argument is not used.
     */
    static boolean canReply(VoipActivity activity) { return Voip.getCurrentCallState() == Voip.CallState.RECEIVED_CALL; }

    static void answerCallFor(VoipActivity activity) { activity.answerCall(); }

    static void declineIncomingCallFor(VoipActivity activity) { activity.declineIncomingCall(); }

    /** Hangs up through the bound voice service. */
    static void endCallFor(VoipActivity activity) { new VoipClickListener2(activity).onClick(null); }

    static void dismissEndCallDialogFor(VoipActivity activity) { activity.dismissEndCallDialog(); }

    static void hideKeyboardFor(VoipActivity activity) { activity.hideKeyboard(); }

    static Runnable getUiRunnable(VoipActivity activity) { return activity.uiRunnable; }

    static void requestAudioPermission(Activity activity) {
        // Records that the permission was asked for before requesting it, which
        // showPermissionDialog reads.
        App.setFlagTrue(activity, Manifest.permission.RECORD_AUDIO);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_PERMISSION);
    }
}
