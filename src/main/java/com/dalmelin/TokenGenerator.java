/*
 * Implements CryptoKeys with hex and Base64 helpers and builds a 15-byte token. generateToken
 * hashes three inputs in order: the current time from the sticky ElapsedClock event as eight
 * big-endian bytes, the own contact's raw jid bytes, and 16 fresh SecureRandom bytes. It then
 * keeps the first 15 bytes of the digest. The digest algorithm name and the warning text come from
 * strings, which the static block builds once.
 */
package com.dalmelin;

import android.backport.util.Base64;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.CryptoKeys;
import com.lanvedor.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

class TokenGenerator implements CryptoKeys
{
	/**
	 * Slot 0 is the text passed to Log.warnWithException, and slot 1 is the MessageDigest
	 * algorithm name.
	 */
	private static final String[] strings;
	final App app;
	private final Random random;
	
	static {
		String[] values = new String[2];
		String decoded = "";
		String key = null;
		int i = -1;
		String[] trimmed = values;

		decode:
		while (true) {
			char[] chars = decoded.toCharArray();

			for (int j = 0, length = chars.length; length > j; j++) {
				char c = chars[j];

				switch (j % 5) {
				case 0:
					key = "m";
					break;
				case 1:
					key = "`";
					break;
				case 2:
					key = "\023";
					break;
				case 3:
					key = "{";
					break;
				default:
					key = "\r";
					break;
				}

				chars[j] = (char) (c ^ key.charAt(0));
			}

			decoded = new String(chars).intern();

			String decrypted = GB.StartApp(decoded);

			switch (i) {
			case 0:
				values[1] = decrypted;
				break decode;
			}

			values[0] = decrypted;
			values = trimmed;
			decoded = "";
			i = 0;
		}

		strings = trimmed;
	}

TokenGenerator(final App app)
{
	this.random = new SecureRandom();

	this.app = app;
}

@Override
public long currentTime()
{
	// Throws NullPointerException if no ElapsedClock sticky event has been posted to the default
	// EventBus.
	return ((ElapsedClock) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
}

@Override
public String toHex(byte[] bytes)
{
	boolean debugMode = DialogToastActivity.debugMode;

	final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	final char[] hex = new char[2 * bytes.length];

	int i = 0;

	final int k = bytes.length;
	
	
	for(int j = 0; j < k; j++) {
		
		// Masking with 0xFF turns a negative byte such as -1 into 255, giving FF; each byte yields
		// its high nibble then its low nibble in uppercase, e.g. 0x3F gives '3' then 'F'.
		final int n = 0xFF & bytes[j];
		final char[] target = hex;
		final int high = i++;
		final char digit = hexDigits[(n >>> 4)];

		target[high] = digit;
		hex[i++] = hexDigits[(n & 0xF)];
		
		if(debugMode)
		{
			break;
		}
		
	}

	return new String(hex);

}

@Override
public byte[] decodeBase64(String src)
{
	// Flag 0 is Base64.DEFAULT.
	final byte[] decoded = Base64.decode(src, 0);

	return decoded;
}

@Override
public String encodeBase64(byte[] src)
{
	// Flag 3 is NO_PADDING with NO_WRAP, so the output has no trailing '=' and no line breaks.
	final String str = Base64.encodeToString(src, 3);

	return str;
}

@Override
public byte[] generateToken()
{
	boolean debugMode = DialogToastActivity.debugMode;

	try
	{
		final MessageDigest digest = MessageDigest.getInstance(strings[1]);

		long t = currentTime();
		final byte[] timeBytes = new byte[8];
		int i = 7;

		// big-endian encoding of the timestamp
		while (i >= 0)
		{
			// Each step stores the lowest byte at index i and then shifts right by 8; e.g. t =
			// 0x0102 puts 0x02 at index 7 and 0x01 at index 6, with zeros before them.
			timeBytes[i] = (byte) (int) t;
			t >>= 8;
			i--;

			if(debugMode)
				break;
		}

		
		digest.update(timeBytes);
		
		// Throws NullPointerException here if getOwnContact returns null.
		digest.update(App.contactStore.getOwnContact().rawJid.getBytes());
		
		byte[] randomBytes = new byte[16];
		
		random.nextBytes(randomBytes);
		
		digest.update(randomBytes);
		
		byte[] token = new byte[15];
		
		// The copy keeps the first 15 digest bytes, so the algorithm must produce at least 15
		// bytes or arraycopy throws.
		System.arraycopy(digest.digest(), 0, token, 0, token.length);
		
		return token;

	}
	
	catch (NoSuchAlgorithmException e)
	{
		// On an unknown algorithm the failure is logged and the method returns null, which callers
		// have to handle.
		Log.warnWithException(strings[0], e);
	}

	return null;
}
}
