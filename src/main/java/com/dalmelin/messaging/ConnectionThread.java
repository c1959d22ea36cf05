/*
 * Opens one socket session to the messaging server on its own looper thread and keeps it alive.
 * connect tries candidate routes from FallbackConnection in turn: it runs a Noise handshake
 * carrying a protobuf client payload, reads the login outcome in runLoginHandshake, then wires
 * binary node readers and writers into a Connection and starts a MessageReceiverThread for it.
 * Three StateTracker gates are shared by connect, restart and finish: authGate marks an
 * authenticated session, connectGate a ping already sent for it, and waitGate a request to quit
 * once the session ends. The heartbeat handler and dispatch thread only exist after
 * onLooperPrepared, so every method that uses them must run after the looper starts. Handler
 * classes of the package reach the private methods through the static access methods at the end.
 */
package com.dalmelin.messaging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.AccountSaver;
import com.dalmelin.AesCbcHmacCipher;
import com.dalmelin.App;
import com.dalmelin.ChangeNumber;
import com.dalmelin.ConfigStore;
import com.dalmelin.ConnectionOptions;
import com.dalmelin.CountingInputStream;
import com.dalmelin.CountingOutputStream;
import com.dalmelin.CryptoKeyStore;
import com.dalmelin.FieldStatsReporter;
import com.dalmelin.JidUtils;
import com.dalmelin.LocaleManager;
import com.dalmelin.MainThread2;
import com.dalmelin.ProtocolSettings;
import com.dalmelin.SessionManager;
import com.dalmelin.SystemInfo;
import com.dalmelin.phoneid.PhoneIdStore;
import com.dalmelin.proto.Wa20$ClientPayload;
import com.dalmelin.proto.Wa20$ClientPayload$Builder;
import com.dalmelin.proto.Wa20$ClientPayload$UserAgent$AppVersion$Builder;
import com.dalmelin.proto.Wa20$ClientPayload$UserAgent$Builder;
import com.dalmelin.proto.Wa20$ClientPayload$UserAgent$Platform;
import com.dalmelin.proto.Wa20$ClientPayload$UserAgent$ReleaseChannel;
import com.dalmelin.proto.Wa20$ClientPayload$WebInfo$Builder;
import com.dalmelin.proto.Wa20$ClientPayload$WebInfo$WebdPayload$Builder;
import com.dalmelin.protocol.BinaryNodeReader;
import com.dalmelin.protocol.ByteCodec;
import com.dalmelin.protocol.Connection;
import com.dalmelin.protocol.DelimitedWriter;
import com.dalmelin.protocol.MessageEncoder;
import com.dalmelin.protocol.NodeProvider;
import com.dalmelin.protocol.NodeSerializer;
import com.dalmelin.protocol.PrefixedTransport;
import com.dalmelin.protocol.ProtocolException2;
import com.dalmelin.protocol.ProtocolException3;
import com.dalmelin.protocol.ProtocolNode;
import com.dalmelin.protocol.Token;
import com.google.ByteString;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.lanvedor.util.LogWriter;
import com.lanvedor.util.Version;

import org.Curve25519PublicKey;
import org.HandshakeException;
import org.NoiseHandshake;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

final class ConnectionThread extends HandlerThread {

    /**
     * Table of 82 entries filled by the static initializer below; every log text, node name,
     * attribute name, service name and intent action in the class is read from it by index, so
     * indexes must stay in step with the initializer.
     */
    private static final String[] strings;
    /**
     * Counter shared by all instances and changed only in connect: set to 0 by a resumed login or
     * when the stored flag is not 3, raised by one on each other login while the flag is 3.
     */
    private static int zeroIndex;
    static {

        // Fills the table one entry per pass: each pass XORs the characters of encoded with a
        // repeating five-key cycle, runs the result through GB.StartApp and stores it at the slot
        // chosen by state.
        final String[] decoded = new String[82];
        String encoded = (("").intern());
        int state = -1;
        String[] target = decoded;
        int index = 0;
        decode:
        while(true) {
            char[] chars;
            int length;
            next: {
                chars = encoded.toCharArray();
                length = chars.length;
                int pos = 0;
                while(length > pos) {
                    char ch = chars[pos];
                    byte key;
                    // The key depends only on the character position modulo 5; for example
                    // position 7 gives 7 % 5 = 2 and so key 93, and position 10 starts the cycle
                    // again with key 25.
                    switch(pos % 5) {
                        case 0:
                            key = 25;
                            break;
                        case 1:
                            key = 27;
                            break;
                        case 2:
                            key = 93;
                            break;
                        case 3:
                            key = 27;
                            break;
                        default:
                            key = 36;
                    }

                    chars[pos] = (char)(key ^ ch);
                    ++pos;
                }

                String plain = GB.StartApp((new String(chars)).intern());
                // State starts at -1, so the first pass takes the default branch and fills slot 0;
                // after that state s fills slot s + 1, so state 0 fills slot 1 and state 79 fills
                // slot 80.
                switch(state) {
                    case 0:
                        decoded[index] = plain;
                        state = 1;
                        index = 2;
                        break next;
                    case 1:
                        decoded[index] = plain;
                        state = 2;
                        index = 3;
                        break next;
                    case 2:
                        decoded[index] = plain;
                        state = 3;
                        index = 4;
                        break next;
                    case 3:
                        decoded[index] = plain;
                        state = 4;
                        index = 5;
                        break next;
                    case 4:
                        decoded[index] = plain;
                        state = 5;
                        index = 6;
                        break next;
                    case 5:
                        decoded[index] = plain;
                        state = 6;
                        index = 7;
                        break next;
                    case 6:
                        decoded[index] = plain;
                        state = 7;
                        index = 8;
                        break next;
                    case 7:
                        decoded[index] = plain;
                        state = 8;
                        index = 9;
                        break next;
                    case 8:
                        decoded[index] = plain;
                        state = 9;
                        index = 10;
                        break next;
                    case 9:
                        decoded[index] = plain;
                        state = 10;
                        index = 11;
                        break next;
                    case 10:
                        decoded[index] = plain;
                        state = 11;
                        index = 12;
                        break next;
                    case 11:
                        decoded[index] = plain;
                        state = 12;
                        index = 13;
                        break next;
                    case 12:
                        decoded[index] = plain;
                        state = 13;
                        index = 14;
                        break next;
                    case 13:
                        decoded[index] = plain;
                        state = 14;
                        index = 15;
                        break next;
                    case 14:
                        decoded[index] = plain;
                        state = 15;
                        index = 16;
                        break next;
                    case 15:
                        decoded[index] = plain;
                        state = 16;
                        index = 17;
                        break next;
                    case 16:
                        decoded[index] = plain;
                        state = 17;
                        index = 18;
                        break next;
                    case 17:
                        decoded[index] = plain;
                        state = 18;
                        index = 19;
                        break next;
                    case 18:
                        decoded[index] = plain;
                        state = 19;
                        index = 20;
                        break next;
                    case 19:
                        decoded[index] = plain;
                        state = 20;
                        index = 21;
                        break next;
                    case 20:
                        decoded[index] = plain;
                        state = 21;
                        index = 22;
                        break next;
                    case 21:
                        decoded[index] = plain;
                        state = 22;
                        index = 23;
                        break next;
                    case 22:
                        decoded[index] = plain;
                        state = 23;
                        index = 24;
                        break next;
                    case 23:
                        decoded[index] = plain;
                        state = 24;
                        index = 25;
                        break next;
                    case 24:
                        decoded[index] = plain;
                        state = 25;
                        index = 26;
                        break next;
                    case 25:
                        decoded[index] = plain;
                        state = 26;
                        index = 27;
                        break next;
                    case 26:
                        decoded[index] = plain;
                        state = 27;
                        index = 28;
                        break next;
                    case 27:
                        decoded[index] = plain;
                        state = 28;
                        index = 29;
                        break next;
                    case 28:
                        decoded[index] = plain;
                        state = 29;
                        index = 30;
                        break next;
                    case 29:
                        decoded[index] = plain;
                        state = 30;
                        index = 31;
                        break next;
                    case 30:
                        decoded[index] = plain;
                        state = 31;
                        index = 32;
                        break next;
                    case 31:
                        decoded[index] = plain;
                        state = 32;
                        index = 33;
                        break next;
                    case 32:
                        decoded[index] = plain;
                        state = 33;
                        index = 34;
                        break next;
                    case 33:
                        decoded[index] = plain;
                        state = 34;
                        index = 35;
                        break next;
                    case 34:
                        decoded[index] = plain;
                        state = 35;
                        index = 36;
                        break next;
                    case 35:
                        decoded[index] = plain;
                        state = 36;
                        index = 37;
                        break next;
                    case 36:
                        decoded[index] = plain;
                        state = 37;
                        index = 38;
                        break next;
                    case 37:
                        decoded[index] = plain;
                        state = 38;
                        index = 39;
                        break next;
                    case 38:
                        decoded[index] = plain;
                        state = 39;
                        index = 40;
                        break next;
                    case 39:
                        decoded[index] = plain;
                        state = 40;
                        index = 41;
                        break next;
                    case 40:
                        decoded[index] = plain;
                        state = 41;
                        index = 42;
                        break next;
                    case 41:
                        decoded[index] = plain;
                        state = 42;
                        index = 43;
                        break next;
                    case 42:
                        decoded[index] = plain;
                        state = 43;
                        index = 44;
                        break next;
                    case 43:
                        decoded[index] = plain;
                        state = 44;
                        index = 45;
                        break next;
                    case 44:
                        decoded[index] = plain;
                        state = 45;
                        index = 46;
                        break next;
                    case 45:
                        decoded[index] = plain;
                        state = 46;
                        index = 47;
                        break next;
                    case 46:
                        decoded[index] = plain;
                        state = 47;
                        index = 48;
                        break next;
                    case 47:
                        decoded[index] = plain;
                        state = 48;
                        index = 49;
                        break next;
                    case 48:
                        decoded[index] = plain;
                        state = 49;
                        index = 50;
                        break next;
                    case 49:
                        decoded[index] = plain;
                        state = 50;
                        index = 51;
                        break next;
                    case 50:
                        decoded[index] = plain;
                        state = 51;
                        index = 52;
                        break next;
                    case 51:
                        decoded[index] = plain;
                        state = 52;
                        index = 53;
                        break next;
                    case 52:
                        decoded[index] = plain;
                        state = 53;
                        index = 54;
                        break next;
                    case 53:
                        decoded[index] = plain;
                        state = 54;
                        index = 55;
                        break next;
                    case 54:
                        decoded[index] = plain;
                        state = 55;
                        index = 56;
                        break next;
                    case 55:
                        decoded[index] = plain;
                        state = 56;
                        index = 57;
                        break next;
                    case 56:
                        decoded[index] = plain;
                        state = 57;
                        index = 58;
                        break next;
                    case 57:
                        decoded[index] = plain;
                        state = 58;
                        index = 59;
                        break next;
                    case 58:
                        decoded[index] = plain;
                        state = 59;
                        index = 60;
                        break next;
                    case 59:
                        decoded[index] = plain;
                        state = 60;
                        index = 61;
                        break next;
                    case 60:
                        decoded[index] = plain;
                        state = 61;
                        index = 62;
                        break next;
                    case 61:
                        decoded[index] = plain;
                        state = 62;
                        index = 63;
                        break next;
                    case 62:
                        decoded[index] = plain;
                        state = 63;
                        index = 64;
                        break next;
                    case 63:
                        decoded[index] = plain;
                        state = 64;
                        index = 65;
                        break next;
                    case 64:
                        decoded[index] = plain;
                        state = 65;
                        index = 66;
                        break next;
                    case 65:
                        decoded[index] = plain;
                        state = 66;
                        index = 67;
                        break next;
                    case 66:
                        decoded[index] = plain;
                        state = 67;
                        index = 68;
                        break next;
                    case 67:
                        decoded[index] = plain;
                        state = 68;
                        index = 69;
                        break next;
                    case 68:
                        decoded[index] = plain;
                        state = 69;
                        index = 70;
                        break next;
                    case 69:
                        decoded[index] = plain;
                        state = 70;
                        index = 71;
                        break next;
                    case 70:
                        decoded[index] = plain;
                        state = 71;
                        index = 72;
                        break next;
                    case 71:
                        decoded[index] = plain;
                        state = 72;
                        index = 73;
                        break next;
                    case 72:
                        decoded[index] = plain;
                        state = 73;
                        index = 74;
                        break next;
                    case 73:
                        decoded[index] = plain;
                        state = 74;
                        index = 75;
                        break next;
                    case 74:
                        decoded[index] = plain;
                        state = 75;
                        index = 76;
                        break next;
                    case 75:
                        decoded[index] = plain;
                        state = 76;
                        index = 77;
                        break next;
                    case 76:
                        decoded[index] = plain;
                        state = 77;
                        index = 78;
                        break next;
                    case 77:
                        decoded[index] = plain;
                        state = 78;
                        index = 79;
                        break next;
                    case 78:
                        decoded[index] = plain;
                        state = 79;
                        index = 80;
                        break next;
                    case 79:
                        decoded[index] = plain;
                        state = 80;
                        index = 81;
                        break next;
                    // State 80 fills the last slot, 81, and is the only branch that publishes the
                    // table and leaves the loop, so the instance field initializers that read
                    // strings run against a complete table.
                    case 80:
                        decoded[index] = plain;
                        strings = target;
                        zeroIndex = 0;
                        break decode;
                    // Reached only on the very first pass, with state -1; it fills slot 0 and
                    // moves to state 0.
                    default:
                        decoded[index] = plain;
                        state = 0;
                        index = 1;
                }

                // Both ways out of the switch reset encoded and target before the next pass, so
                // each pass starts from the same input.
                encoded = "";
                target = decoded;
                continue;
            }

            encoded = "";
            target = decoded;
        }
    }

    /**
     * True once a login has succeeded; connect returns at once while it is set, and finish and
     * restart(true) clear it.
     */
    private final StateTracker authGate = new StateTracker(3, strings[7]);
    /**
     * Set by restart after it pings a live session, so a second restart call does not ping again;
     * finish clears it.
     */
    private final StateTracker connectGate = new StateTracker(3, strings[8]);
    private final MessageListener sink;
    private MessageQueueThread dispatchThread;
    private final Context context;
    private SessionEventHandler connection;
    /**
     * Set only by quitAfterSession; once set, finish and restart(true) quit both this thread and
     * the dispatch thread instead of waiting for a new connect.
     */
    private final StateTracker waitGate = new StateTracker(3, strings[9]);
    /**
     * Passed to each FallbackConnection that connect builds.
     */
    private final Random random;
    /**
     * True after scheduleAlarm, false after cancelAlarm or handlePendingAlarm; handlePendingAlarm
     * resets the session only while it is true, and finish reports it to the sink.
     */
    private boolean alarmScheduled;
    /**
     * Created in onLooperPrepared; null until then.
     */
    private MessageTimeoutHandler heartbeat;
    /**
     * Set through setCallback and used without a null check by connect, finish, restart and the
     * send methods, so it must be set before any of them run.
     */
    private MessageCallback callback;
    /**
     * The Connection of the last authenticated attempt; onSessionEnded compares against it by
     * identity, so the end of an older session is ignored.
     */
    private Connection session;
    private Socket socket;

    /**
     * Only stores the collaborators and names the thread from the table; no networking happens
     * until connect runs on this looper.
     */
    public ConnectionThread(final Context context, final MessageListener sink) {
        super(strings[10]);
        this.sink = sink;
        this.context = context;
        this.random = new Random();
    }

    /**
     * Builds the login payload. The username must parse as a decimal long, otherwise an
     * AssertionError carrying the parse error is thrown. Password, push name, locale and web info
     * are added only when present, so an absent value leaves the protobuf field unset rather than
     * empty.
     */
    @NonNull
    private Wa20$ClientPayload buildClientPayload(@NonNull final Context context, @NonNull final String username, @Nullable final String pushName, @Nullable final byte[] password, final boolean passive, @Nullable final String refToken) {
        final Wa20$ClientPayload$Builder builder = Wa20$ClientPayload.newBuilder();
        try {
            // For example "15551234567" parses, while "abc" or a number longer than a long can
            // hold throws NumberFormatException, which is rethrown as an AssertionError.
            builder.setUsername(Long.parseLong(username));
        } catch (NumberFormatException throwable) {
            final AssertionError assertionError = new AssertionError(strings[3] + username);
            assertionError.initCause(throwable);
            throw assertionError;
        }
        // A null or zero-length password leaves the legacy password field out.
        if (password != null && password.length > 0) {
            builder.setLegacyPassword(ByteString.copyFrom(password));
        }
        builder.setPassive(passive);
        if (!TextUtils.isEmpty(pushName)) {
            builder.setPushName(pushName);
        }
        final Wa20$ClientPayload$UserAgent$Builder userAgentBuilder = builder.getUserAgentBuilder();
        userAgentBuilder.setPlatform(Wa20$ClientPayload$UserAgent$Platform.ANDROID);
        this.applyAppVersion(userAgentBuilder.getAppVersionBuilder());
        // When the system returns no TelephonyManager, MCC and MNC are left unset; otherwise both
        // come from the network operator string.
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[4]);
        if (telephonyManager != null) {
            final Version mccMnc = Version.parse(telephonyManager.getNetworkOperator());
            userAgentBuilder.setMcc(mccMnc.getMcc());
            userAgentBuilder.setMnc(mccMnc.getMnc());
        }
        userAgentBuilder.setOsVersion(Build.VERSION.RELEASE);
        userAgentBuilder.setManufacturer(Build.MANUFACTURER);
        userAgentBuilder.setDevice(Build.DEVICE);
        userAgentBuilder.setOsBuildNumber(Build.DISPLAY);
        userAgentBuilder.setPhoneId(PhoneIdStore.getInstance(context).a().b);
        final String languageCode = LocaleManager.getLanguageCode();
        // The language code is sent only when it is non-empty and differs from the table entry it
        // is compared with; the country code below follows the same rule with its own entry.
        if (!TextUtils.isEmpty(languageCode) && !strings[1].equals(languageCode)) {
            userAgentBuilder.setLocaleLanguageIso6391(languageCode);
        }
        final String countryCode = LocaleManager.getCountryCode();
        if (!TextUtils.isEmpty(countryCode) && !strings[2].equals(countryCode)) {
            userAgentBuilder.setLocaleCountryIso31661Alpha2(countryCode);
        }
        // Null for any log level outside 1 to 3, in which case the payload has no release channel.
        final Wa20$ClientPayload$UserAgent$ReleaseChannel releaseChannel = resolveReleaseChannel();
        if (releaseChannel != null) {
            userAgentBuilder.setReleaseChannel(releaseChannel);
        }
        // Web info is added only for a non-empty ref token; runLoginHandshake later checks
        // hasRefToken on this web info to decide whether a challenge node is required, allowed or
        // an error.
        if (!TextUtils.isEmpty(refToken)) {
            final Wa20$ClientPayload$WebInfo$Builder webInfoBuilder = builder.getWebInfoBuilder();
            webInfoBuilder.setRefToken(refToken);
            webInfoBuilder.setVersion(strings[0]);
            final Wa20$ClientPayload$WebInfo$WebdPayload$Builder webdPayloadBuilder = webInfoBuilder.getWebdPayloadBuilder();
            webdPayloadBuilder.setSupportsUrlMessages(true);
            webdPayloadBuilder.setSupportsStarredMessages(true);
            webdPayloadBuilder.setSupportsE2EImage(true);
            webdPayloadBuilder.setSupportsE2EVideo(true);
            webdPayloadBuilder.setSupportsE2EAudio(true);
            // Unlike the other support flags, document support follows MainThread2.enabled instead
            // of being fixed to true.
            webdPayloadBuilder.setSupportsE2EDocument(MainThread2.enabled);
        }
        return builder.build();
    }

    /**
     * When Voip.g() returns true the heartbeat pings at once, a reconnect alarm is scheduled and
     * an unavailable message is sent, and the socket stays open; otherwise, or also when Flags.a
     * is set, the socket is closed.
     */
    private void checkVoipState() {
        if (Voip.g()) {
            Log.i(strings[53]);
            this.heartbeat.pingNow();
            this.scheduleAndReport();
            if (!Flags.a) {
                return;
            }
        }
        Log.i(strings[54]);
        this.closeSocket();
    }

    /**
     * Routes messages from the handler classes: type 7 is handled here and not forwarded, while
     * every other type is passed to the sink after the heartbeat is told about answers or
     * activity.
     */
    private void handleMessage(final Message message) {
        switch (Flags.typeOf(message)) {
            case 7:
                // The stored value is in seconds and is scaled to milliseconds before being
                // recorded against the local clock; for example 1700000000 becomes 1700000000000.
                App.recordTimestamps(message.getData().getLong(strings[81]) * 1000L, System.currentTimeMillis());
                // The availability message is sent only while the hide_seen_check preference is
                // off.
                if (!GB.getBool(App.getApplication(), "hide_seen_check")) {
                    this.callback.onIncomingMessage(Flags.available());
                }
                return;
            case ConnectionHandler.PING_ANSWERED:
                // A ping answer clears the heartbeat's wait; the following types only mark the
                // session as active.
                this.heartbeat.onAnswered();
                if (!Flags.a) {
                    break;
                }
                // falls through
            case ConnectionHandler.ANSWER:
            case ConnectionHandler.SERVER_NODE:
            case 67:
                this.heartbeat.noteActivity();
                break;
        }
        // A copy is forwarded because the looper recycles the original message once handling
        // returns.
        this.sink.onMessage(Message.obtain(message));
    }

    /**
     * Stores the callback first, so the ServiceHandler handed to the sink finds it set when it
     * calls back into this thread.
     */
    private void setCallback(final MessageCallback callback) {
        this.callback = callback;
        this.sink.onEvent(new ServiceHandler(this));
    }

    /**
     * Splits the version text from the table into at most three parts and parses each as an int;
     * anything other than exactly three numeric parts throws an AssertionError.
     */
    private void applyAppVersion(final Wa20$ClientPayload$UserAgent$AppVersion$Builder appVersionBuilder) {
        // With a limit of 3, any extra components stay joined inside the third part, which then
        // fails Integer.parseInt and also ends in the AssertionError.
        final String[] split = strings[21].split(strings[20], 3);
        if (split.length != 3) {
            throw new AssertionError(strings[22]);
        }
        try {
            appVersionBuilder.setPrimary(Integer.parseInt(split[0]));
            appVersionBuilder.setSecondary(Integer.parseInt(split[1]));
            appVersionBuilder.setTertiary(Integer.parseInt(split[2]));
        }
        catch (NumberFormatException cause) {
            final AssertionError assertionError = new AssertionError(strings[19]);
            assertionError.initCause(cause);
            throw assertionError;
        }
    }

    // Reads the server's answer to the login: an optional web challenge, then success or failure.
    private static void runLoginHandshake(final Wa20$ClientPayload clientPayload, final Connection connection, final NodeProvider nodeProvider, final ConnectionHandler handler) throws ProtocolException3, ProtocolException2 {
        // Rules kept by the loop: a challenge node may come only once and only when the payload
        // has a ref token; with a ref token, success is accepted only after a challenge; any node
        // that is neither challenge nor success must be a failure node. A null node ends the loop,
        // and ending without success throws ProtocolException3.
        final boolean debug = Flags.a;
        final boolean hasRefToken = clientPayload.getWebInfo().hasRefToken();
        ProtocolNode protocolNode = nodeProvider.getNode();
        boolean challenged = false;
        boolean succeeded = false;
        while (protocolNode != null) {
            if (ProtocolNode.isNamed(protocolNode, strings[31])) {
                if (challenged) {
                    throw new ProtocolException3(strings[42]);
                }
                if (!hasRefToken) {
                    throw new ProtocolException3(strings[32]);
                }
                final ProtocolNode child = protocolNode.getChildByName(strings[30]);
                if (child != null) {
                    final String value = child.getAttribute(strings[40]);
                    // A challenge without a code attribute is reported with 500; a non-numeric
                    // code throws ProtocolException3 instead.
                    int code = 500;
                    if (value != null) {
                        try {
                            code = Integer.parseInt(value);
                        }
                        catch (NumberFormatException cause) {
                            throw new ProtocolException3(strings[38] + value);
                        }
                    }
                    handler.onWebChallenge(clientPayload.getWebInfo().getRefToken(), code);
                }
                // After a challenge the next node is read, so the following success or failure
                // node is checked on the next pass.
                if (!debug) {
                    protocolNode = nodeProvider.getNode();
                    challenged = true;
                    continue;
                }
                challenged = true;
            }
            if (ProtocolNode.isNamed(protocolNode, strings[23])) {
                if (hasRefToken && !challenged) {
                    throw new ProtocolException3(strings[24]);
                }
                final String timestamp = protocolNode.getAttribute("");
                if (timestamp != null) {
                    try {
                        // Server time is stored as given, in seconds, and local time is taken in
                        // seconds too, so connect can scale both by 1000 when it records the pair.
                        connection.serverTime = Long.parseLong(timestamp);
                        connection.localTime = System.currentTimeMillis() / 1000L;
                    }
                    catch (NumberFormatException cause) {
                        throw new ProtocolException3(strings[34] + timestamp);
                    }
                }
                final String version = protocolNode.getAttribute(strings[33]);
                if (version != null) {
                    try {
                        // Kept so connect can compare it with ConfigStore.version and request new
                        // props only on a mismatch.
                        connection.propsVersion = Integer.parseInt(version);
                    }
                    catch (NumberFormatException cause) {
                        throw new ProtocolException3(strings[41] + version);
                    }
                }
                if (!debug) {
                    // Success is the only way out of the loop other than a thrown exception or a
                    // null node.
                    succeeded = true;
                    break;
                }
            }
            // Any other node name ends the login with ProtocolException3 naming the unexpected
            // node.
            if (!ProtocolNode.isNamed(protocolNode, strings[27])) {
                throw new ProtocolException3(strings[26] + protocolNode.name);
            }
            final String reasonText = protocolNode.getAttribute(strings[25]);
            int reason;
            try {
                // A missing reason attribute is passed as null, and Integer.parseInt(null) throws
                // NumberFormatException, so it also becomes ProtocolException3.
                reason = Integer.parseInt(reasonText);
            }
            catch (NumberFormatException cause) {
                throw new ProtocolException3(strings[43] + reasonText);
            }
            switch (reason) {
                // Reason 402 needs all three attributes as integers; the first one missing or
                // malformed turns the error into ProtocolException3 instead of the
                // ProtocolException2 built here. Every other reason throws ProtocolException2 with
                // code 0.
                case 402:
                    final ProtocolException2 failure = new ProtocolException2(2);
                    final String first = protocolNode.getAttribute(strings[37]);
                    try {
                        failure.retryCount = Integer.parseInt(first);
                    }
                    catch (NumberFormatException cause) {
                        throw new ProtocolException3(strings[35] + first);
                    }
                    final String second = protocolNode.getAttribute(strings[28]);
                    try {
                        failure.retryDelay = Integer.parseInt(second);
                    }
                    catch (NumberFormatException cause) {
                        throw new ProtocolException3(strings[29] + second);
                    }
                    final String third = protocolNode.getAttribute(strings[36]);
                    try {
                        failure.flags = Integer.parseInt(third);
                    }
                    catch (NumberFormatException cause) {
                        throw new ProtocolException3(strings[44] + third);
                    }
                    throw failure;
                default:
                    throw new ProtocolException2(0);
            }
        }
        if (!succeeded) {
            throw new ProtocolException3(strings[39]);
        }
    }

    /**
     * Hands the token to heartbeat.onRequestSent.
     */
    private void dispatchNode(final Token token) {
        this.heartbeat.onRequestSent(token);
    }

    /**
     * Only the session currently held triggers restart(true); a Connection from an earlier or
     * failed attempt is ignored.
     */
    private void onSessionEnded(final Connection connection) {
        if (connection == this.session) {
            this.restart(true);
        }
    }

    /**
     * Guards run in a fixed order: an authenticated session makes this a no-op, then the
     * App.instance.G() check pauses the sink, offline returns quietly, and an unregistered account
     * stops the sink. After that routes are tried one by one until a login succeeds, the routes
     * run out, or the server rejects the login.
     */
    private void connect(final String username, final byte[] password, final String hostHint, final boolean interactive, final boolean resumed, final List hosts) {
        final boolean debug = Flags.a;
        if (this.authGate.isSet()) {
            return;
        }
        if (App.instance.G()) {
            Log.w(strings[77]);
            this.sink.onPause();
            return;
        }
        if (App.isOffline()) {
            Log.w(strings[57]);
            return;
        }
        if (App.isUnregistered()) {
            Log.w(strings[61]);
            this.sink.onStop();
            return;
        }
        Log.i(strings[67]);
        this.sink.onResume();
        // A socket left open by an earlier session is closed before a new one is opened.
        if (this.socket != null && !this.socket.isClosed()) {
            this.closeSocket();
        }
        // Starts at 1 and grows before each try, then the outer finally takes one off, so the
        // reported value equals the number of tries; for example two routes tried leave 3 and
        // report 2.
        int attempt = 1;
        final long currentTimeMillis = System.currentTimeMillis();
        boolean rejected = false;
        try {
            final FallbackConnection fallbackConnection = new FallbackConnection(ServerAddressResolver.resolveServerAddress(this.context), hostHint, hosts, this.random);
            // The loop also stops as soon as authGate is set, which the body does on a successful
            // login.
            while (fallbackConnection.advanceState() && !this.authGate.isSet()) {
                Log.i(strings[71] + attempt);
                ++attempt;
                SessionEventHandler connection = null;
                // logged during cleanup when the socket was already closed; depends on how the attempt ended
                String closedMessage = strings[76];
                try {
                    // Both the connect timeout and the read timeout are 30000 ms while the
                    // handshake and login run.
                    this.socket = fallbackConnection.connect(30000);
                    this.socket.setSoTimeout(30000);
                    Log.i(strings[55]);
                    connection = new SessionEventHandler(this);
                    final ConnectionHandler handler = new ConnectionHandler(connection);
                    final List pending = App.messageStore.getPendingMessages();
                    final Context context = this.context;
                    final String registrationId2 = App.getRegistrationId2(this.context);
                    final boolean passive;
                    // The login is passive unless this is a resumed connect with nothing pending;
                    // for example resuming with three pending messages still logs in passively.
                    if (resumed && pending.isEmpty()) {
                        passive = false;
                    }
                    else {
                        passive = true;
                    }
                    final Wa20$ClientPayload clientPayload = this.buildClientPayload(context, username, registrationId2, password, passive, SessionManager.refToken);
                    final CryptoKeyStore keyStore = CryptoKeyStore.getInstance(this.context);
                    final CountingInputStream countingInputStream = new CountingInputStream(fallbackConnection.wrapInputStream(this.socket), 1);
                    final CountingOutputStream countingOutputStream = new CountingOutputStream(fallbackConnection.wrapOutputStream(this.socket), 1);
                    Log.i(strings[60]);
                    final Curve25519PublicKey storedKey = keyStore.getIdentityKey();
                    // Built from the payload, the local key pair, the stored server identity key,
                    // which is null when none is stored yet, and the counting streams; its remote
                    // key is read next.
                    final NoiseHandshake noiseHandshake = new NoiseHandshake(clientPayload, keyStore.getKeyPair(), storedKey, countingInputStream, countingOutputStream);
                    Log.i(strings[56]);
                    final Curve25519PublicKey serverKey = noiseHandshake.getRemoteKey();
                    byte[] storedKeyBytes = null;
                    if (storedKey != null) {
                        storedKeyBytes = storedKey.getKeyBytes();
                    }
                    // Arrays.equals treats null against a non-null array as unequal, so the first
                    // successful handshake stores the server key and later ones overwrite it only
                    // when it changes.
                    if (!Arrays.equals(storedKeyBytes, serverKey.getKeyBytes())) {
                        keyStore.setIdentityKey(serverKey);
                    }
                    // One compressor instance is shared by all four codecs built below.
                    final DeflateCompressor compressor = new DeflateCompressor();
                    final BinaryNodeReader reader = new BinaryNodeReader(noiseHandshake.createReader(), compressor, ByteCodec.tokens, ByteCodec.doubleByteTokens);
                    final NodeProvider cb;
                    // From log level 1 up, each reader and writer is wrapped so traffic is also
                    // written to a LogWriter under a prefix from the table; below that the bare
                    // codec is used.
                    if (App.logLevel >= 1) {
                        cb = new PrefixedTransport(reader, null, new LogWriter(), strings[70]);
                    }
                    else {
                        cb = reader;
                    }
                    final MessageEncoder encoder = new MessageEncoder(noiseHandshake.createWriter(), compressor, ByteCodec.tokens, ByteCodec.doubleByteTokens);
                    final NodeSerializer o = App.logLevel >= 1
                            ? new DelimitedWriter(encoder, null, new LogWriter(), strings[59]) : encoder;
                    // A second reader and encoder pair with no stream and the call token tables is
                    // built and passed as the last two Connection arguments.
                    final BinaryNodeReader reader2 = new BinaryNodeReader(null, compressor, ByteCodec.callTokens, new String[0]);
                    final NodeProvider cb2 = App.logLevel >= 1
                            ? new PrefixedTransport(null, reader2, new LogWriter(), strings[73]) : reader2;
                    final MessageEncoder encoder2 = new MessageEncoder(null, compressor, ByteCodec.callTokens, new String[0]);
                    final NodeSerializer o2 = App.logLevel >= 1
                            ? new DelimitedWriter(null, encoder2, new LogWriter(), strings[66]) : encoder2;
                    // The same ConnectionHandler instance fills four callback positions of the
                    // Connection.
                    this.session = new Connection(cb, o, handler, App.numberUtils, handler, handler, ProtocolSettings.INSTANCE, handler, new AesCbcHmacCipher(), cb2, o2);
                    // ProtocolException2 is not caught per attempt, so a rejected login leaves the
                    // route loop at once; ProtocolException3, HandshakeException and IOException
                    // are caught below and move on to the next route.
                    runLoginHandshake(clientPayload, this.session, cb, handler);
                    Log.i(strings[74]);
                    // After login the read timeout rises from 30000 ms to 1020000 ms, 17 minutes,
                    // so an idle session is not ended by the socket.
                    this.socket.setSoTimeout(1020000);
                    if (ConnectionOptions.isPushEnabled()) {
                        Log.i(strings[58]);
                        this.session.enablePush();
                    }
                    Log.i(strings[63]);
                    this.session.sendAvailable();
                    // Props are requested only when the success node carried a version and it
                    // differs from ConfigStore.version.
                    if (this.session.propsVersion != null && this.session.propsVersion.intValue() != ConfigStore.version) {
                        this.session.requestProps();
                    }
                    if (interactive) {
                        this.session.sendActive();
                    }
                    // The receiver thread starts before authGate is set, so nodes may already
                    // arrive while the steps below run.
                    final MessageReceiverThread messageReceiverThread = new MessageReceiverThread(connection, this.session);
                    messageReceiverThread.start();
                    // Setting the gate here ends the route loop and tells the finally block to
                    // keep the socket and reporter open.
                    this.authGate.set(true);
                    fallbackConnection.reportSuccess();
                    this.connection = connection;
                    // Only a resumed connect with pending messages resends them, announces
                    // activity and starts the idle timer.
                    if (resumed && pending.size() > 0) {
                        this.callback.onIncomingMessage(Flags.resend(pending));
                        this.callback.onIncomingMessage(Flags.activity(true));
                        this.heartbeat.startIdleTimer();
                    }
                    if (App.isVisible()) {
                        App.sendPing2();
                    }
                    if (App.isPushEnabled(this.context) && App.amazonBuild) {
                        this.callback.onIncomingMessage(Flags.devicePush());
                    }
                    if (ChangeNumber.isAccountPresent() && interactive) {
                        this.sendAccountInfo();
                    }
                    // Both times are seconds and are scaled to milliseconds here.
                    App.recordTimestamps(this.session.serverTime * 1000L, this.session.localTime * 1000L);
                    this.cancelAlarm();
                    // A resumed login restarts the counter; the block below counts other logins.
                    if (resumed) {
                        ConnectionThread.zeroIndex = 0;
                    }
                    if (!resumed || debug) {
                        final int stored = App.getStoredFlag(this.context);
                        if (stored == 3) {
                            // For example two non-resumed logins in a row with the stored flag at
                            // 3 take the counter from 0 to 1 to 2, and the second one sends the
                            // log only when the App.mode condition holds and SystemInfo.getDays()
                            // is at most 7.
                            if (++ConnectionThread.zeroIndex == 2 && (App.mode == 1 || (App.mode == 0 && App.logLevel == 2))) {
                                if (SystemInfo.getDays() <= 7) {
                                    App.logAndSend(strings[75], false, null);
                                }
                                if (debug) {
                                    ConnectionThread.zeroIndex = 0;
                                }
                            }
                        }
                        else {
                            ConnectionThread.zeroIndex = 0;
                        }
                    }
                    closedMessage = strings[72];
                }
                catch (ProtocolException3 protocolException) {
                    // The protocol error is logged and the message for a socket that is already
                    // closed is chosen; the route loop then tries the next route.
                    Log.logInfoException(strings[64] + protocolException.toString(), protocolException);
                    closedMessage = strings[79];
                }
                catch (HandshakeException handshakeException) {
                    // A failed handshake is logged as a warning and likewise moves on to the next
                    // route.
                    Log.warnWithException(strings[65], handshakeException);
                    closedMessage = strings[69];
                }
                catch (IOException ioException) {
                    // Network errors, including the 30 s timeouts, are handled the same way.
                    Log.logInfoException(strings[80] + ioException.toString(), ioException);
                    closedMessage = strings[68];
                }
                finally {
                    // an attempt that did not authenticate releases its route and socket
                    if (!this.authGate.isSet()) {
                        // Each failed route is reported to the FallbackConnection before the next
                        // one is tried.
                        fallbackConnection.reportFailure();
                        // If the socket is still open it is closed here; if it had already been
                        // closed the reason chosen in the catch blocks is logged instead.
                        if (this.socket != null && !this.socket.isClosed()) {
                            this.closeSocket();
                            if (debug) {
                                Log.i(closedMessage);
                            }
                        }
                        else if (this.socket != null) {
                            Log.i(closedMessage);
                        }
                        // The event handler built for a failed attempt is stopped so it does not
                        // outlive it.
                        if (connection != null) {
                            connection.stop();
                        }
                    }
                }
                // When Flags.a is set only one route is tried.
                if (debug) {
                    break;
                }
            }
        }
        catch (ProtocolException2 loginFailure) {
            // Logs the error code and retry delay, hands the exception to the sink and marks the
            // attempt rejected so the sink is not also told to retry below.
            Log.w(strings[62] + loginFailure.errorCode + strings[78] + loginFailure.retryDelay);
            this.sink.onStatus(loginFailure);
            rejected = true;
        }
        finally {
            // Runs on every way out of the loop: the result, the number of tries and the elapsed
            // milliseconds go to FieldStatsReporter.
            final boolean authenticated = this.authGate.isSet();
            --attempt;
            FieldStatsReporter.reportResult(this.context, authenticated, attempt, System.currentTimeMillis() - currentTimeMillis);
            // On success the sink and callback learn of the new session; builds for which
            // App.amazonBuild is set also send a backup key when no account record is saved.
            if (this.authGate.isSet()) {
                this.sink.onReady();
                this.callback.onIncoming(this.session);
                if (App.amazonBuild && AccountSaver.isRecordMissing()) {
                    final byte[] randomIv = AccountSaver.randomIv();
                    final byte[] hashWithDefault = AccountSaver.hashWithDefault(randomIv);
                    if (hashWithDefault != null) {
                        this.callback.onIncomingMessage(Flags.backupKey(hashWithDefault, randomIv, null));
                    }
                }
            }
            else if (!rejected) {
                // When every route failed without a rejection, the sink is told with true.
                this.sink.onState(true);
            }
        }
    }

    /**
     * Ends the current session: both session gates are cleared, and unless waitGate is set the
     * heartbeat is reset and the callback and sink are told. With waitGate set, or Flags.a, both
     * threads are told to quit. The alarm and heartbeat timers are stopped in every case.
     */
    private void finish(final boolean b) {
        this.authGate.set(false);
        this.connectGate.set(false);
        final boolean waiting = this.waitGate.isSet();
        if (!waiting) {
            this.heartbeat.reset();
            this.callback.onConnected();
            // The sink gets true when a reconnect alarm was pending or the caller asked for it;
            // closeSession passes false, so it reports false only when no alarm was scheduled. The
            // flag is read before cancelAlarm clears it.
            this.sink.onState(this.alarmScheduled || b);
        }
        if (waiting || Flags.a) {
            Log.i(strings[47]);
            this.dispatchThread.quit();
            this.quit();
        }
        this.cancelAlarm();
        this.heartbeat.stopTimers();
    }

    /**
     * Maps log level 3, 2 and 1 to DEBUG, ALPHA and BETA; any other level gives null, and
     * buildClientPayload then leaves the channel unset.
     */
    private static Wa20$ClientPayload$UserAgent$ReleaseChannel resolveReleaseChannel() {
        switch (App.logLevel) {
            case 3: {
                return Wa20$ClientPayload$UserAgent$ReleaseChannel.DEBUG;
            }
            case 2: {
                return Wa20$ClientPayload$UserAgent$ReleaseChannel.ALPHA;
            }
            case 1: {
                return Wa20$ClientPayload$UserAgent$ReleaseChannel.BETA;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * A copy of every command goes to the callback first; then arg1 39 starts the idle timer, 63
     * asks the heartbeat for a ping when the bundle carries its flag, and 66 marks activity. Other
     * values do nothing more.
     */
    private void dispatchCommand(final Message message) {
        final boolean debug = Flags.a;
        this.callback.onIncomingMessage(Message.obtain(message));
        switch (message.arg1) {
            case 39:
                this.heartbeat.startIdleTimer();
                if (!debug) {
                    return;
                }
                // falls through
            case 63:
                final Bundle bundle = (Bundle) message.obj;
                // A null bundle or a missing or false flag ends the handling with no ping.
                if (bundle == null || !bundle.getBoolean(strings[46], false)) {
                    return;
                }
                // The bundle is changed in place, so the callback, which received a copy pointing
                // to the same bundle, sees the new value too.
                bundle.putBoolean(strings[45], false);
                this.heartbeat.pingAsked();
                if (!debug) {
                    return;
                }
                // falls through
            case 66:
                this.heartbeat.noteActivity();
                return;
            default:
                return;
        }
    }

    /**
     * Forwards unchanged to connect; accessConnect reaches it through this method.
     */
    private void connectInternal(final String username, final byte[] password, final String hostHint, final boolean interactive, final boolean resumed, final List hosts) {
        this.connect(username, password, hostHint, interactive, resumed, hosts);
    }

    /**
     * Forwards unchanged to restart.
     */
    private void resetConnection(final boolean b) {
        this.restart(b);
    }

    /**
     * Forwards to handlePendingAlarm.
     */
    private void runPendingReconnect() {
        this.handlePendingAlarm();
    }

    /**
     * Records whether the heartbeat was waiting for an answer before its timers are stopped. For
     * an authenticated session with no ping sent yet, b true tears the session down and quits the
     * threads when waitGate is set, while b false pings the server once and sets connectGate.
     * Otherwise, with b true and an answer still outstanding, the heartbeat pings again.
     */
    private void restart(final boolean b) {
        final boolean debug = Flags.a;
        final boolean hadPendingWork = this.heartbeat.isAwaitingAnswer();
        this.heartbeat.stopTimers();
        if (this.authGate.isSet() && !this.connectGate.isSet()) {
            if (b) {
                Log.i(strings[6]);
                if (this.connection != null) {
                    this.connection.stop();
                }
                // The socket is known to be set here because authGate is only set by a connect
                // that assigned one.
                this.closeSocket();
                this.callback.onConnected();
                this.sink.onState(true);
                this.authGate.set(false);
                this.cancelAlarm();
                if (!this.waitGate.isSet()) {
                    return;
                }
                Log.i(strings[5]);
                this.dispatchThread.quit();
                this.quit();
                if (!debug) {
                    return;
                }
            }
            this.heartbeat.pingNow();
            this.callback.onIncomingMessage(Flags.ping());
            // With connectGate set, a later restart call skips this branch and only retries the
            // ping through the heartbeat.
            this.connectGate.set(true);
            if (!debug) {
                return;
            }
        }
        if (hadPendingWork && b) {
            this.heartbeat.pingAgain();
        }
    }

    /**
     * Runs when the reconnect alarm fires. Only a pending alarm posts a notice and tears the
     * session down through resetConnection(true); in every case the pending flag is then cleared.
     */
    private void handlePendingAlarm() {
        Log.i(strings[48]);
        if (this.alarmScheduled) {
            App.postIfReady(strings[50]);
            this.resetConnection(true);
            if (Flags.a) {
                Log.i(strings[49]);
            }
        }
        else {
            Log.i(strings[49]);
        }
        this.alarmScheduled = false;
    }

    /**
     * Marks the thread to quit and then pings a live session; the threads are quit later when
     * finish or restart(true) sees waitGate.
     */
    private void quitAfterSession() {
        this.waitGate.set(true);
        this.restart(false);
    }

    /**
     * Shuts output, then input, then closes, each in its own try so one failure does not skip the
     * later steps. Only the close step logs; with a null socket the first two failures are
     * swallowed and the third is logged.
     */
    private void closeSocket() {
        Log.i(strings[52]);
        try {
            if (!this.socket.isOutputShutdown()) {
                this.socket.shutdownOutput();
            }
        }
        catch (Exception ex) {}
        try {
            if (!this.socket.isInputShutdown()) {
                this.socket.shutdownInput();
            }
        }
        catch (Exception ex2) {}
        try {
            if (!this.socket.isClosed()) {
                this.socket.close();
            }
        }
        catch (Exception ex3) {
            Log.i(strings[51] + ex3.toString());
        }
    }

    /**
     * Sends one keep-alive ping message through the callback.
     */
    private void sendKeepAlive() {
        this.callback.onIncomingMessage(Flags.keepAlivePing());
    }

    /**
     * The alarm is scheduled before the unavailable message is sent.
     */
    private void scheduleAndReport() {
        this.scheduleAlarm();
        this.callback.onIncomingMessage(Flags.unavailable());
    }

    /**
     * The full own id is sent, while the backup lookup uses the id with its query part removed.
     */
    private void sendAccountInfo() {
        Log.i(strings[11]);
        final App.Me me = App.getMe();
        final String stripQueryPart = App.stripQueryPart(me.jabber_id);
        this.callback.onIncomingMessage(Flags.numberChange(me.jabber_id, AccountSaver.loadBackup(stripQueryPart), ChangeNumber.pendingRunnable, ChangeNumber.callback));
    }

    /**
     * 1610612736 is PendingIntent.FLAG_ONE_SHOT combined with FLAG_NO_CREATE, so getBroadcast
     * returns null instead of creating an intent when none is pending; the alarm and the intent
     * are cancelled only when one exists, and the flag is cleared either way.
     */
    private void cancelAlarm() {
        final Intent intent = new Intent(strings[16]).setPackage(strings[18]);
        final PendingIntent broadcast = PendingIntent.getBroadcast(App.getApplication(), 0, intent, 1610612736);
        if (broadcast != null) {
            ((AlarmManager) App.getApplication().getSystemService(strings[17])).cancel(broadcast);
            broadcast.cancel();
        }
        this.alarmScheduled = false;
    }

    /**
     * Schedules a one-shot broadcast 32 s ahead unless one is already pending, and marks the alarm
     * as scheduled in both cases.
     */
    private void scheduleAlarm() {
        final boolean debug = Flags.a;
        final Intent intent = new Intent(strings[14]).setPackage(strings[13]);
        // only schedule when no matching alarm is pending yet
        if (PendingIntent.getBroadcast(App.getApplication(), 0, intent, 1610612736) == null) {
            final PendingIntent broadcast = PendingIntent.getBroadcast(App.getApplication(), 0, intent, 1073741824);
            final AlarmManager alarmManager = (AlarmManager) App.getApplication().getSystemService(strings[15]);
            // Elapsed realtime keeps counting during sleep; for example a clock at 100000 ms sets
            // the trigger to 132000 ms.
            final long triggerAt = SystemClock.elapsedRealtime() + 32000L;
            boolean scheduled = false;
            // Type 2 is ELAPSED_REALTIME_WAKEUP. Android M and later use the idle-exempt exact
            // alarm, KitKat and later use setExact, and older versions use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(2, triggerAt, broadcast);
                scheduled = !debug;
            }
            if (!scheduled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(2, triggerAt, broadcast);
                    if (debug) {
                        alarmManager.set(2, triggerAt, broadcast);
                    }
                }
                else {
                    alarmManager.set(2, triggerAt, broadcast);
                }
            }
            if (!debug) {
                this.alarmScheduled = true;
                return;
            }
        }
        Log.i(strings[12]);
        this.alarmScheduled = true;
    }

    /**
     * True while the heartbeat is waiting for an answer.
     */
    private boolean hasPendingWork() {
        return this.heartbeat.isAwaitingAnswer();
    }

    /**
     * The foreground availability message is suppressed while the hide_seen_check preference is
     * on; account info is sent whenever an account is present.
     */
    private void sendStatusAndAccount() {
        if (!GB.getBool(App.getApplication(), "hide_seen_check")) {
            this.callback.onIncomingMessage(Flags.availableInForeground());
        }
        if (ChangeNumber.isAccountPresent()) {
            this.sendAccountInfo();
        }
    }

    /**
     * Passes true to finish so the sink is told to reconnect even with no alarm pending.
     */
    private void closeSessionAndRetry() {
        this.closeSocket();
        this.finish(true);
    }

    /**
     * Passes false to finish, so the sink's flag depends only on a pending alarm.
     */
    private void closeSession() {
        this.closeSocket();
        this.finish(false);
    }

    /**
     * Runs on this thread before it starts looping; it creates the heartbeat and starts the
     * dispatch thread that feeds events back through a SerialEventHandler.
     */
    @Override
    protected void onLooperPrepared() {
        this.heartbeat = new MessageTimeoutHandler(this);
        (this.dispatchThread = new MessageQueueThread(new SerialEventHandler(this))).start();
    }

    // Entry points used by the handler classes of this package.

    static void accessCloseSession(final ConnectionThread thread) {
        thread.closeSession();
    }

    static void accessHandleMessage(final ConnectionThread thread, final Message message) {
        thread.handleMessage(message);
    }

    static void accessSetCallback(final ConnectionThread thread, final MessageCallback callback) {
        thread.setCallback(callback);
    }

    static void accessDispatchNode(final ConnectionThread thread, final Token token) {
        thread.dispatchNode(token);
    }

    static void accessOnSessionEnded(final ConnectionThread thread, final Connection connection) {
        thread.onSessionEnded(connection);
    }

    static void accessConnect(final ConnectionThread thread, final String username, final byte[] password, final String hostHint, final boolean interactive, final boolean resumed, final List hosts) {
        thread.connectInternal(username, password, hostHint, interactive, resumed, hosts);
    }

    static void accessResetConnection(final ConnectionThread thread, final boolean b) {
        thread.resetConnection(b);
    }

    static void accessRunPendingReconnect(final ConnectionThread thread) {
        thread.runPendingReconnect();
    }

    static void accessDispatchCommand(final ConnectionThread thread, final Message message) {
        thread.dispatchCommand(message);
    }

    static void accessScheduleAndReport(final ConnectionThread thread) {
        thread.scheduleAndReport();
    }

    static void accessQuitAfterSession(final ConnectionThread thread) {
        thread.quitAfterSession();
    }

    static void accessSendKeepAlive(final ConnectionThread thread) {
        thread.sendKeepAlive();
    }

    static void accessCheckVoipState(final ConnectionThread thread) {
        thread.checkVoipState();
    }

    static void accessCancelAlarm(final ConnectionThread thread) {
        thread.cancelAlarm();
    }

    static void accessSendStatusAndAccount(final ConnectionThread thread) {
        thread.sendStatusAndAccount();
    }

    static void accessCloseSessionAndRetry(final ConnectionThread thread) {
        thread.closeSessionAndRetry();
    }

    /**
     * Gives the handler classes the sink passed to the constructor.
     */
    static MessageListener accessSink(final ConnectionThread thread) {
        return thread.sink;
    }

    /**
     * Same result as hasPendingWork, for callers outside the class.
     */
    static boolean accessHasPendingWork(final ConnectionThread thread) {
        return thread.hasPendingWork();
    }

    /**
     * Gives the handler classes the context passed to the constructor.
     */
    static Context accessContext(final ConnectionThread thread) {
        return thread.context;
    }
}
