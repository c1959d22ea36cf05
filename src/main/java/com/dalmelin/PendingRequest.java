/*
 * Tracks one outstanding profile-photo request for a phone number. The constructor registers the
 * instance in a shared static map keyed by its start time and schedules a 32-second
 * RequestTimeoutTask on its own Timer. The request ends through handle for an error code or
 * onValue for a success value. Both mark it completed, cancel the timeout, remove it from the map,
 * log a field-stats event and, unless retryable is set, post a result message to mainHandler on
 * the main looper. When callbackInfo is set, the status code is also recorded with SessionManager.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.CredentialPair;
import com.dalmelin.protocol.IntHandler;
import com.dalmelin.protocol.ValueCallback;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.PhotoRequestEvent;
import com.lanvedor.fieldstats.RequestResult;
import com.lanvedor.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;

public class PendingRequest implements ValueCallback, IntHandler
{
    private static final String[] strings;
    /**
     * Open requests keyed by requestId.toString(); read here by hasPendingRequest and by other
     * classes through getPendings.
     */
    private static HashMap pending;
    public static Handler mainHandler;
    public CredentialPair callbackInfo;
    public boolean active;
    private boolean completed;
    /**
     * identityKey and preKey are the two byte arrays that onValue writes through writePhotos;
     * their lengths are summed for the stats size.
     */
    public byte[] identityKey;
    public byte[] preKey;
    public String phoneNumber;
    /**
     * Comes from System.currentTimeMillis, so two requests created in the same millisecond get the
     * same key, and the later one replaces the earlier in pending.
     */
    private Long requestId;
    /**
     * When true, photos are neither written nor deleted and nothing is posted to mainHandler;
     * photo versions, stats and SessionManager are still updated.
     */
    public boolean retryable;
    private RequestTimeoutTask timeoutTask;
    private long startedAt;


    static 
    {
        // Each string is decoded the same way: every character is XORed with a key that cycles
        // through five values by position, then interned and passed through GB.StartApp.
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[4];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch(pos % 5)
                {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 61;
                    break;
                }
                chars[pos] = (char)(key ^ chars[pos]);
            }
            decoded[n] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
        pending = new HashMap();
        // Created during class initialization, so mainHandler exists before any request can post
        // to it; it runs on the main looper.
        mainHandler = new ProfilePhotoHandler(Looper.getMainLooper());
    }

    public PendingRequest(String phone, byte[] identityKey, byte[] encryptedData)
    {
        active = false;
        completed = false;
        phoneNumber = phone;
        this.identityKey = identityKey;
        preKey = encryptedData;
        requestId = Long.valueOf(System.currentTimeMillis());
        pending.put(requestId.toString(), this);
        startedAt = System.currentTimeMillis();
        // Fires after 32000 ms unless handle or onValue cancels it first.
        timeoutTask = new RequestTimeoutTask(this);
        (new Timer()).schedule(timeoutTask, 32000L);
    }

    public PendingRequest(String phone, byte[] identityKey, byte[] encryptedData, CredentialPair params)
    {
        this(phone, identityKey, encryptedData);
        callbackInfo = params;
    }

    /**
     * Linear scan that returns true if any open request targets exactly this number; a null number
     * never matches.
     */
    public static boolean hasPendingRequest(String number)
    {
        boolean debugMode = DialogToastActivity.controlFlag;
        if(number != null)
        {
            for(PendingRequest pendingrequest : (Collection<PendingRequest>)pending.values())
            {
                if(number.equals(pendingrequest.phoneNumber))
                    return true;
                if(debugMode)
                    break;
            }
            return false;
        }
        return false;
    }

    @Override
    public void handle(int i)
    {
        Log.i((new StringBuilder()).append(strings[0]).append(i).append(strings[1]).append(phoneNumber).toString());
        // TimerTask.cancel does not stop a run already in progress, so completed is set first and
        // can be read through getCompleted.
        completed = true;
        timeoutTask.cancel();
        pending.remove(requestId.toString());
        // Every error code is reported as ERROR_UNKNOWN.
        reportFieldStats(RequestResult.ERROR_UNKNOWN);
        if(!retryable)
        {
            ContactRecord contactrecord = App.contactStore.getContact(phoneNumber);
            // A 401 for a non-group contact that still has a profile photo posts message 3. Any
            // other code, or a missing contact, posts message 2. Both carry the code in arg1 and
            // the number as obj.
            if(i == 401 && contactrecord != null && contactrecord.hasProfilePhoto() && !JidUtils.isGroupJid(contactrecord.rawJid))
            {
                mainHandler.obtainMessage(3, i, 0, phoneNumber).sendToTarget();
                if(DialogToastActivity.controlFlag)
                    mainHandler.obtainMessage(2, i, 0, phoneNumber).sendToTarget();
            } else
            {
                mainHandler.obtainMessage(2, i, 0, phoneNumber).sendToTarget();
            }
        }
        if(callbackInfo != null)
            SessionManager.putCount(callbackInfo.username, i);
    }

    @Override
    public void onValue(String s)
    {
        Log.i((new StringBuilder()).append(strings[3]).append(s).append(strings[2]).append(phoneNumber).toString());
        completed = true;
        timeoutTask.cancel();
        pending.remove(requestId.toString());
        reportFieldStats(RequestResult.OK);
        ContactRecord contactrecord = App.contactStore.getContact(phoneNumber);
        if(contactrecord != null)
        {
            try
            {
                int i;
                // A null value becomes version -1. A non-numeric value throws and leaves the
                // versions unchanged, but the photos are still written below.
                if(s == null)
                    i = -1;
                else
                    i = Integer.parseInt(s);
                contactrecord.setPhotoVersions(i, i);
            }
            catch(NumberFormatException numberformatexception)
            {
                // a malformed version leaves the stored photo versions untouched
            }
            if(!retryable)
            {
                // When both arrays are null there is no photo, so the stored photos are deleted
                // instead of written.
                if(identityKey == null && preKey == null)
                {
                    contactrecord.deletePhotos();
                    if(DialogToastActivity.controlFlag)
                        contactrecord.writePhotos(identityKey, preKey);
                } else
                {
                    contactrecord.writePhotos(identityKey, preKey);
                }
                contactrecord.clearCache();
                Handler handler = mainHandler;
                byte abyte0[] = identityKey;
                // arg1 of message 1 is 1 only when both arrays are null, meaning the photo was
                // removed, and 0 otherwise.
                int j = 0;
                if(abyte0 == null)
                {
                    byte abyte1[] = preKey;
                    j = 0;
                    if(abyte1 == null)
                        j = 1;
                }
                handler.obtainMessage(1, j, 0, phoneNumber).sendToTarget();
            }
        }
        if(callbackInfo != null)
            SessionManager.putCount(callbackInfo.username, 200);
    }

    private void reportFieldStats(RequestResult result)
    {
        // Size adds both array lengths, counting null as 0, and duration runs from startedAt. For
        // example, arrays of 100 and 20 bytes finishing 1500 ms after start give size 120 and
        // duration 1500.
        PhotoRequestEvent event = new PhotoRequestEvent();
        int identitySize = identityKey == null ? 0 : identityKey.length;
        event.size = (double)((preKey != null ? preKey.length : 0) + identitySize);
        event.duration = (double)(System.currentTimeMillis() - startedAt);
        event.result = (double)result.getCode();
        FieldStatsLogger.log(App.getAppContext(), event);
    }

    static void reportStats(PendingRequest pendingrequest, RequestResult result)
    {
        pendingrequest.reportFieldStats(result);
    }

    static HashMap getPendings()
    {
        return pending;
    }

    static boolean getCompleted(PendingRequest pendingrequest)
    {
        return pendingrequest.completed;
    }

    static Long getRequestId(PendingRequest pendingrequest)
    {
        return pendingrequest.requestId;
    }

}
