/*
 * Turns a loaded contact into Android Contacts data in one of two ways: as ContentValues rows
 * handed to the system contacts screen inside an Intent, or as a batch of
 * ContentProviderOperations written directly to the contacts provider. Every column key, MIME
 * type, action and log prefix is read by index from the string table that the class initializer
 * fills once. The insert and edit entry points call buildContactValues, then buildShareIntent,
 * which lets fillIntentFromValues move the first row into plain extras and attaches the remaining
 * rows. saveContact applies its batch, then passes the new raw contact id to linkContactJids,
 * which marks matching app contacts as phonebook entries and schedules a background run when a
 * number cannot be matched.
 */
package com.lanvedor.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.Contact;
import com.dalmelin.Conversation;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.R;
import com.dalmelin.TimestampedLabel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ContactLoader;
import unnamed.ContactRecord;
import unnamed.Param;
import unnamed.ParsedProperty;
import unnamed.TypeInfo;

public class ContactSharer {
	/**
	 * Lookup table used by every method here, with exactly 168 entries (indices 0 to 167). Callers
	 * depend on each index holding one fixed value, so reordering or resizing the table shifts
	 * every key, MIME type and action string that the methods read.
	 */
	private static final String[] strings;

	// Fills the string table, one entry per pass, starting at index 0.
	static {
		String string = "";
		// The size must match the number of passes: the final case writes index 167 and then
		// leaves the loop, so a smaller array would throw ArrayIndexOutOfBoundsException and a
		// larger one would leave null slots at the end.
		String[] decoded = new String[168];
		// Always points at the same array as decoded; each case resets it to decoded, and the loop
		// stores through this alias.
		String[] tempStrings = decoded;
		int stringsPos = 0;
		// Starting at -1 makes the first pass fall to the default branch. That branch writes slot
		// 0 and then sets posString to 0 and stringsPos to 1, so the numbered cases handle slots 1
		// to 167 in order.
		int posString = -1;
		decode:
		while (true) {
			char[] charArray = string.toCharArray();
			int len = charArray.length;
			// Transforms the working string in place one character at a time before it is
			// interned.
			for (int i = 0; len > i; i++) {
				char c = charArray[i];
				// The key used for a character depends only on its position modulo 5, so the same
				// five key values repeat along the string: positions 0, 5, 10 and so on share one
				// key, and positions 1, 6, 11 share the next.
				int mod = i % 5;
				// XOR is its own inverse, so running this same transform a second time would give
				// back the input characters.
				charArray[i] = (char) ((mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 87
						: 37)
						: 39)
						: 5)
						: 1) ^ c);
			}
			// Interning returns the canonical String instance for this content. The value stored
			// in the table is whatever GB.StartApp returns for it, not the interned string itself.
			String intern = new String(charArray).intern();
			// Each case stores its result at stringsPos, then advances stringsPos and posString by
			// one and resets the working string. Trace: default writes slot 0; case 0 writes slot
			// 1 and sets stringsPos to 2; case 1 writes slot 2 and sets it to 3; and so on until
			// case 166 writes slot 167.
			switch (posString) {
				case 0:
					tempStrings[stringsPos] = GB.StartApp(intern);
					stringsPos = 2;
					string = "";
					posString = 1;
					tempStrings = decoded;
					break;
				case 1:
					tempStrings[stringsPos] = GB.StartApp(intern);
					stringsPos = 3;
					string = "";
					posString = 2;
					tempStrings = decoded;
					break;
				case 2:
					tempStrings[stringsPos] = GB.StartApp(intern);
					stringsPos = 4;
					string = "";
					posString = 3;
					tempStrings = decoded;
					break;
				case 3:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 5;
					posString = 4;
					tempStrings = decoded;
					break;
				case 4:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 6;
					posString = 5;
					tempStrings = decoded;
					break;
				case 5:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 7;
					posString = 6;
					tempStrings = decoded;
					break;
				case 6:
					tempStrings[stringsPos] = GB.StartApp(intern);
					stringsPos = 8;
					string = "";
					posString = 7;
					tempStrings = decoded;
					break;
				case 7:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 9;
					posString = 8;
					tempStrings = decoded;
					break;
				case 8:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 10;
					posString = 9;
					tempStrings = decoded;
					break;
				case 9:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 11;
					posString = 10;
					tempStrings = decoded;
					break;
				case 10:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 12;
					posString = 11;
					tempStrings = decoded;
					break;
				case 11:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 13;
					posString = 12;
					tempStrings = decoded;
					break;
				case 12:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 14;
					posString = 13;
					tempStrings = decoded;
					break;
				case 13:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 15;
					posString = 14;
					tempStrings = decoded;
					break;
				case 14:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 16;
					posString = 15;
					tempStrings = decoded;
					break;
				case 15:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 17;
					posString = 16;
					tempStrings = decoded;
					break;
				case 16:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 18;
					posString = 17;
					tempStrings = decoded;
					break;
				case 17:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 19;
					posString = 18;
					tempStrings = decoded;
					break;
				case 18:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 20;
					posString = 19;
					tempStrings = decoded;
					break;
				case 19:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 21;
					posString = 20;
					tempStrings = decoded;
					break;
				case 20:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 22;
					posString = 21;
					tempStrings = decoded;
					break;
				case 21:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 23;
					posString = 22;
					tempStrings = decoded;
					break;
				case 22:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 24;
					posString = 23;
					tempStrings = decoded;
					break;
				case 23:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 25;
					posString = 24;
					tempStrings = decoded;
					break;
				case 24:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 26;
					posString = 25;
					tempStrings = decoded;
					break;
				case 25:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 27;
					posString = 26;
					tempStrings = decoded;
					break;
				case 26:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 28;
					posString = 27;
					tempStrings = decoded;
					break;
				case 27:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 29;
					posString = 28;
					tempStrings = decoded;
					break;
				case 28:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 30;
					posString = 29;
					tempStrings = decoded;
					break;
				case 29:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 31;
					posString = 30;
					tempStrings = decoded;
					break;
				case 30:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 32;
					posString = 31;
					tempStrings = decoded;
					break;
				case 31:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 33;
					posString = 32;
					tempStrings = decoded;
					break;
				case 32:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 34;
					posString = 33;
					tempStrings = decoded;
					break;
				case 33:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 35;
					posString = 34;
					tempStrings = decoded;
					break;
				case 34:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 36;
					posString = 35;
					tempStrings = decoded;
					break;
				case 35:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 37;
					posString = 36;
					tempStrings = decoded;
					break;
				case 36:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 38;
					posString = 37;
					tempStrings = decoded;
					break;
				case 37:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 39;
					posString = 38;
					tempStrings = decoded;
					break;
				case 38:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 40;
					posString = 39;
					tempStrings = decoded;
					break;
				case 39:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 41;
					posString = 40;
					tempStrings = decoded;
					break;
				case 40:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 42;
					posString = 41;
					tempStrings = decoded;
					break;
				case 41:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 43;
					posString = 42;
					tempStrings = decoded;
					break;
				case 42:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 44;
					posString = 43;
					tempStrings = decoded;
					break;
				case 43:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 45;
					posString = 44;
					tempStrings = decoded;
					break;
				case 44:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 46;
					posString = 45;
					tempStrings = decoded;
					break;
				case 45:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 47;
					posString = 46;
					tempStrings = decoded;
					break;
				case 46:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 48;
					posString = 47;
					tempStrings = decoded;
					break;
				case 47:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 49;
					posString = 48;
					tempStrings = decoded;
					break;
				case 48:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 50;
					posString = 49;
					tempStrings = decoded;
					break;
				case 49:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 51;
					posString = 50;
					tempStrings = decoded;
					break;
				case 50:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 52;
					posString = 51;
					tempStrings = decoded;
					break;
				case 51:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 53;
					posString = 52;
					tempStrings = decoded;
					break;
				case 52:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 54;
					posString = 53;
					tempStrings = decoded;
					break;
				case 53:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 55;
					posString = 54;
					tempStrings = decoded;
					break;
				case 54:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 56;
					posString = 55;
					tempStrings = decoded;
					break;
				case 55:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 57;
					posString = 56;
					tempStrings = decoded;
					break;
				case 56:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 58;
					posString = 57;
					tempStrings = decoded;
					break;
				case 57:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 59;
					posString = 58;
					tempStrings = decoded;
					break;
				case 58:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 60;
					posString = 59;
					tempStrings = decoded;
					break;
				case 59:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 61;
					posString = 60;
					tempStrings = decoded;
					break;
				case 60:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 62;
					posString = 61;
					tempStrings = decoded;
					break;
				case 61:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 63;
					posString = 62;
					tempStrings = decoded;
					break;
				case 62:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 64;
					posString = 63;
					tempStrings = decoded;
					break;
				case 63:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 65;
					posString = 64;
					tempStrings = decoded;
					break;
				case 64:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 66;
					posString = 65;
					tempStrings = decoded;
					break;
				case 65:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 67;
					posString = 66;
					tempStrings = decoded;
					break;
				case 66:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 68;
					posString = 67;
					tempStrings = decoded;
					break;
				case 67:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 69;
					posString = 68;
					tempStrings = decoded;
					break;
				case 68:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 70;
					posString = 69;
					tempStrings = decoded;
					break;
				case 69:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 71;
					posString = 70;
					tempStrings = decoded;
					break;
				case 70:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 72;
					posString = 71;
					tempStrings = decoded;
					break;
				case 71:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 73;
					posString = 72;
					tempStrings = decoded;
					break;
				case 72:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 74;
					posString = 73;
					tempStrings = decoded;
					break;
				case 73:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 75;
					posString = 74;
					tempStrings = decoded;
					break;
				case 74:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 76;
					posString = 75;
					tempStrings = decoded;
					break;
				case 75:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 77;
					posString = 76;
					tempStrings = decoded;
					break;
				case 76:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 78;
					posString = 77;
					tempStrings = decoded;
					break;
				case 77:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 79;
					posString = 78;
					tempStrings = decoded;
					break;
				case 78:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 80;
					posString = 79;
					tempStrings = decoded;
					break;
				case 79:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 81;
					posString = 80;
					tempStrings = decoded;
					break;
				case 80:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 82;
					posString = 81;
					tempStrings = decoded;
					break;
				case 81:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 83;
					posString = 82;
					tempStrings = decoded;
					break;
				case 82:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 84;
					posString = 83;
					tempStrings = decoded;
					break;
				case 83:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 85;
					posString = 84;
					tempStrings = decoded;
					break;
				case 84:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 86;
					posString = 85;
					tempStrings = decoded;
					break;
				case 85:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 87;
					posString = 86;
					tempStrings = decoded;
					break;
				case 86:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 88;
					posString = 87;
					tempStrings = decoded;
					break;
				case 87:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 89;
					posString = 88;
					tempStrings = decoded;
					break;
				case 88:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					posString = 89;
					stringsPos = 90;
					tempStrings = decoded;
					break;
				case 89:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					posString = 90;
					stringsPos = 91;
					tempStrings = decoded;
					break;
				case 90:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 92;
					posString = 91;
					tempStrings = decoded;
					break;
				case 91:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 93;
					posString = 92;
					tempStrings = decoded;
					break;
				case 92:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 94;
					posString = 93;
					tempStrings = decoded;
					break;
				case 93:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 95;
					posString = 94;
					tempStrings = decoded;
					break;
				case 94:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 96;
					posString = 95;
					tempStrings = decoded;
					break;
				case 95:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 97;
					posString = 96;
					tempStrings = decoded;
					break;
				case 96:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 98;
					posString = 97;
					tempStrings = decoded;
					break;
				case 97:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 99;
					posString = 98;
					tempStrings = decoded;
					break;
				case 98:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 100;
					posString = 99;
					tempStrings = decoded;
					break;
				case 99:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 101;
					posString = 100;
					tempStrings = decoded;
					break;
				case 100:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 102;
					posString = 101;
					tempStrings = decoded;
					break;
				case 101:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 103;
					posString = 102;
					tempStrings = decoded;
					break;
				case 102:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 104;
					posString = 103;
					tempStrings = decoded;
					break;
				case 103:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 105;
					posString = 104;
					tempStrings = decoded;
					break;
				case 104:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 106;
					posString = 105;
					tempStrings = decoded;
					break;
				case 105:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 107;
					posString = 106;
					tempStrings = decoded;
					break;
				case 106:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 108;
					posString = 107;
					tempStrings = decoded;
					break;
				case 107:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 109;
					posString = 108;
					tempStrings = decoded;
					break;
				case 108:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 110;
					posString = 109;
					tempStrings = decoded;
					break;
				case 109:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 111;
					posString = 110;
					tempStrings = decoded;
					break;
				case 110:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 112;
					posString = 111;
					tempStrings = decoded;
					break;
				case 111:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 113;
					posString = 112;
					tempStrings = decoded;
					break;
				case 112:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 114;
					posString = 113;
					tempStrings = decoded;
					break;
				case 113:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 115;
					posString = 114;
					tempStrings = decoded;
					break;
				case 114:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 116;
					posString = 115;
					tempStrings = decoded;
					break;
				case 115:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 117;
					posString = 116;
					tempStrings = decoded;
					break;
				case 116:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 118;
					posString = 117;
					tempStrings = decoded;
					break;
				case 117:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 119;
					posString = 118;
					tempStrings = decoded;
					break;
				case 118:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 120;
					posString = 119;
					tempStrings = decoded;
					break;
				case 119:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 121;
					posString = 120;
					tempStrings = decoded;
					break;
				case 120:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 122;
					posString = 121;
					tempStrings = decoded;
					break;
				case 121:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 123;
					posString = 122;
					tempStrings = decoded;
					break;
				case 122:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 124;
					posString = 123;
					tempStrings = decoded;
					break;
				case 123:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 125;
					posString = 124;
					tempStrings = decoded;
					break;
				case 124:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 126;
					posString = 125;
					tempStrings = decoded;
					break;
				case 125:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 127;
					posString = 126;
					tempStrings = decoded;
					break;
				case 126:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 128;
					posString = 127;
					tempStrings = decoded;
					break;
				case 127:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 129;
					posString = 128;
					tempStrings = decoded;
					break;
				case 128:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 130;
					posString = 129;
					tempStrings = decoded;
					break;
				case 129:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 131;
					posString = 130;
					tempStrings = decoded;
					break;
				case 130:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 132;
					posString = 131;
					tempStrings = decoded;
					break;
				case 131:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 133;
					posString = 132;
					tempStrings = decoded;
					break;
				case 132:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 134;
					posString = 133;
					tempStrings = decoded;
					break;
				case 133:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 135;
					posString = 134;
					tempStrings = decoded;
					break;
				case 134:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 136;
					posString = 135;
					tempStrings = decoded;
					break;
				case 135:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 137;
					posString = 136;
					tempStrings = decoded;
					break;
				case 136:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 138;
					posString = 137;
					tempStrings = decoded;
					break;
				case 137:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 139;
					posString = 138;
					tempStrings = decoded;
					break;
				case 138:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 140;
					posString = 139;
					tempStrings = decoded;
					break;
				case 139:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 141;
					posString = 140;
					tempStrings = decoded;
					break;
				case 140:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 142;
					posString = 141;
					tempStrings = decoded;
					break;
				case 141:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 143;
					posString = 142;
					tempStrings = decoded;
					break;
				case 142:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 144;
					posString = 143;
					tempStrings = decoded;
					break;
				case 143:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 145;
					posString = 144;
					tempStrings = decoded;
					break;
				case 144:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 146;
					posString = 145;
					tempStrings = decoded;
					break;
				case 145:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 147;
					posString = 146;
					tempStrings = decoded;
					break;
				case 146:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 148;
					posString = 147;
					tempStrings = decoded;
					break;
				case 147:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 149;
					posString = 148;
					tempStrings = decoded;
					break;
				case 148:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 150;
					posString = 149;
					tempStrings = decoded;
					break;
				case 149:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 151;
					posString = 150;
					tempStrings = decoded;
					break;
				case 150:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 152;
					posString = 151;
					tempStrings = decoded;
					break;
				case 151:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 153;
					posString = 152;
					tempStrings = decoded;
					break;
				case 152:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 154;
					posString = 153;
					tempStrings = decoded;
					break;
				case 153:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 155;
					posString = 154;
					tempStrings = decoded;
					break;
				case 154:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 156;
					posString = 155;
					tempStrings = decoded;
					break;
				case 155:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 157;
					posString = 156;
					tempStrings = decoded;
					break;
				case 156:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 158;
					posString = 157;
					tempStrings = decoded;
					break;
				case 157:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 159;
					posString = 158;
					tempStrings = decoded;
					break;
				case 158:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 160;
					posString = 159;
					tempStrings = decoded;
					break;
				case 159:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 161;
					posString = 160;
					tempStrings = decoded;
					break;
				case 160:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 162;
					posString = 161;
					tempStrings = decoded;
					break;
				case 161:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 163;
					posString = 162;
					tempStrings = decoded;
					break;
				case 162:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 164;
					posString = 163;
					tempStrings = decoded;
					break;
				case 163:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 165;
					posString = 164;
					tempStrings = decoded;
					break;
				case 164:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 166;
					posString = 165;
					tempStrings = decoded;
					break;
				case 165:
					tempStrings[stringsPos] = GB.StartApp(intern);
					string = "";
					stringsPos = 167;
					posString = 166;
					tempStrings = decoded;
					break;
				case 166:
					tempStrings[stringsPos] = GB.StartApp(intern);
					// This is the only exit from the labelled loop, and it is reached after the
					// 168th store. Every other case sets up the next pass.
					break decode;
				default:
					tempStrings[stringsPos] = GB.StartApp(intern);
					posString = 0;
					stringsPos = 1;
					tempStrings = decoded;
					string = "";
					break;
			}
		}
		// The array is published to the static field only after every slot has been written, so no
		// method can see a partly filled table while the class initializes.
		strings = decoded;
	}

	/**
	 * Builds the Intent that every insert and edit entry point launches. It takes the given action
	 * and MIME type, sets a boolean flag and the display name as extras, and attaches the data
	 * rows as a parcelable list extra. The list is changed in place: if fillIntentFromValues
	 * reports that its first row was consumed, that row is removed before the list is attached, so
	 * it is not sent twice.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static Intent buildShareIntent(String action, String type, String displayName,
			ArrayList<ContentValues> list) {
		Intent intent = new Intent(action, ContactsContract.Contacts.CONTENT_URI);
		intent.setType(type);
		intent.putExtra(strings[44], true);
		intent.putExtra(strings[42], displayName);
		// The isEmpty check runs first because && short-circuits. This keeps list.get(0) from
		// running on an empty list, for example a contact with no phones, emails, organization,
		// records or photo.
		if (!list.isEmpty()
				&& fillIntentFromValues(intent, list.get(0))) {
			// Removes the row at index 0 from the caller's list. Every caller in this class passes
			// a list it has just built, so no one else holds a reference to it.
			list.remove(0);
		}
		// The rows left over, possibly none, travel as one ArrayList of ContentValues.
		intent.putParcelableArrayListExtra(strings[43], list);
		return intent;
	}

	/**
	 * Turns a loaded contact into one ContentValues row per data item. Rows are added in a fixed
	 * order: phones, then emails and postal addresses from entries, then the first organization,
	 * then one row per matching key in recordsByType, then the photo. Each row's first put names
	 * the row's kind and the later puts fill its columns. Because buildShareIntent only looks at
	 * index 0, this order decides which item fillIntentFromValues sees first.
	 */
	private static ArrayList<ContentValues> buildContactValues(
			@NonNull Resources resources, @NonNull ContactLoader contactLoader,
			@Nullable Bitmap bitmap) {
		// Read once so that every loop below tests the same value. When it is zero, each loop runs
		// over all of its items.
		int forceConsole = Log.forceConsole;
		ArrayList<ContentValues> valuesList = new ArrayList<>();
		if (contactLoader.phones != null) {
			for (Param phone : contactLoader.phones) {
				ContentValues contentValues = new ContentValues();
				// The first put of every row sets the key that names the row's data kind.
				// fillIntentFromValues reads a kind key to choose how to copy the row into extras.
				contentValues.put(strings[153], strings[142]);
				contentValues.put(strings[137], phone.number);
				contentValues.put(strings[155], phone.type);
				// Phone.getTypeLabel returns the custom label when the type is custom, and the
				// localized name of the type otherwise. The row therefore always carries readable
				// label text next to the numeric type.
				contentValues.put(
						strings[157],
						ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources,
								phone.type, phone.label).toString());
				valuesList.add(contentValues);
				if (forceConsole != 0) {
					break;
				}
			}
		}
		if (contactLoader.entries != null) {
			for (TypeInfo typeInfo : contactLoader.entries) {
				// Entries are matched by comparing their class with the CommonDataKinds class,
				// using reference equality. Only Email and StructuredPostal entries become rows
				// here; IM and any other entries are only logged.
				if (typeInfo.type == ContactsContract.CommonDataKinds.Email.class) {
					ContentValues emailValues = new ContentValues();
					emailValues.put(strings[154], strings[130]);
					emailValues.put(strings[138], typeInfo.description);
					emailValues.put(strings[134], typeInfo.typeCode);
					emailValues.put(strings[145],
							ContactsContract.CommonDataKinds.Email.getTypeLabel(resources,
									typeInfo.typeCode, typeInfo.label).toString());
					valuesList.add(emailValues);
					// With forceConsole zero, continue goes to the next entry, so an email entry
					// never reaches the postal, IM or fallback logging checks below.
					if (forceConsole == 0) {
						continue;
					}
				}
				if (typeInfo.type == ContactsContract.CommonDataKinds.StructuredPostal.class) {
					ContentValues postalValues = new ContentValues();
					postalValues.put(strings[141], strings[151]);
					// The street comes from getDecodedStreet rather than a raw field. The other
					// address parts are copied as they are and may be null, and ContentValues
					// accepts null values.
					postalValues.put(strings[166], typeInfo.address.getDecodedStreet());
					postalValues.put(strings[158], typeInfo.address.city);
					postalValues.put(strings[135], typeInfo.address.region);
					postalValues.put(strings[148], typeInfo.address.country);
					postalValues.put(strings[161], typeInfo.address.postcode);
					postalValues.put(strings[165], typeInfo.typeCode);
					postalValues
							.put(strings[131],
									ContactsContract.CommonDataKinds.StructuredPostal
											.getTypeLabel(resources, typeInfo.typeCode,
													typeInfo.label).toString());
					valuesList.add(postalValues);
					if (forceConsole == 0) {
						continue;
					}
				}
				// IM entries from entries are logged and not added. IM rows come only from the
				// recordsByType loop further down, which uses protocolTypes to pick the protocol.
				if (typeInfo.type == ContactsContract.CommonDataKinds.Im.class) {
					Log.e(strings[129] + typeInfo.toString());
					if (forceConsole == 0) {
						continue;
					}
				}
				// Any entry that is not an email, postal address or IM ends up here and is only
				// logged.
				Log.e(strings[136] + typeInfo.toString());
				if (forceConsole != 0) {
					break;
				}
			}
		}
		// Only the first organization is used; any others in the list are ignored.
		if (contactLoader.organizations != null
				&& contactLoader.organizations.size() > 0) {
			ParsedProperty parsedProperty = contactLoader.organizations.get(0);
			// The company string is split at its last space into a company part and a second part.
			// For example, "Acme Widgets Ltd" has its last space at index 12, so it gives "Acme
			// Widgets" and "Ltd". Because the test is > 0, a single word (index -1) or a string
			// whose only space is at index 0 keeps the whole text as the company. company must be
			// non-null, since lastIndexOf is called on it.
			int lastIndexOf = parsedProperty.company.lastIndexOf(" ");
			String company = lastIndexOf > 0 ? parsedProperty.company
					.substring(0, lastIndexOf) : parsedProperty.company;
			ContentValues organizationValues = new ContentValues();
			organizationValues.put(strings[132],
					strings[126]);
			organizationValues.put(strings[152], company);
			// The second column is written only when a split happened. Otherwise the row has no
			// value for that key at all, which is different from having a null value.
			if (lastIndexOf > 0) {
				organizationValues.put(strings[159],
						parsedProperty.company.substring(lastIndexOf + 1));
			}
			organizationValues.put(strings[146], parsedProperty.title);
			valuesList.add(organizationValues);
		}
		if (contactLoader.recordsByType != null) {
			// Each key in recordsByType is tested against three independent conditions, so one key
			// could add more than one row. Each row uses only the first record in the key's list,
			// so that list must not be empty or get(0) throws.
			for (String key : contactLoader.recordsByType.keySet()) {
				if (key.equals(strings[147])) {
					ContentValues recordValues = new ContentValues();
					recordValues.put(strings[140],
							strings[149]);
					recordValues.put(strings[143], contactLoader.recordsByType
							.get(key).get(0).value);
					valuesList.add(recordValues);
				}
				if (key.equals(strings[162])) {
					ContentValues websiteValues = new ContentValues();
					websiteValues
							.put(strings[133],
									strings[150]);
					// Website rows always use TYPE_PROFILE, whatever type the record itself
					// carries.
					websiteValues.put(strings[144],
							ContactsContract.CommonDataKinds.Website.TYPE_PROFILE);
					websiteValues.put(strings[127], contactLoader.recordsByType
							.get(key).get(0).value);
					valuesList.add(websiteValues);
				}
				// Keys found in protocolTypes become IM rows. The map value is cast to Integer and
				// stored as the protocol, so a value of any other type would throw
				// ClassCastException.
				if (ContactLoader.protocolTypes.containsKey(key)) {
					ContactRecord contactRecord = contactLoader.recordsByType
							.get(key).get(0);
					ContentValues imValues = new ContentValues();
					imValues.put(
							strings[163],
							strings[128]);
					imValues.put(strings[167],
							(Integer) ContactLoader.protocolTypes.get(key));
					imValues.put(strings[160], contactLoader.recordsByType
							.get(key).get(0).value);
					// When the record has types, the first element of toArray() is used. For a
					// set, that is whichever element its iterator returns first, so with several
					// types the choice follows the collection's iteration order.
					if (contactRecord.types != null
							&& contactRecord.types.size() > 0) {
						imValues.put(strings[156],
								(String) contactRecord.types.toArray()[0]);
					}
					valuesList.add(imValues);
				}
				if (forceConsole != 0) {
					break;
				}
			}
		}
		if (bitmap != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// For PNG the quality argument is ignored because the format is lossless, so the photo
			// row holds the full bitmap. A large bitmap makes a large byte array, which then
			// travels inside the Intent.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] photoBytes = byteArrayOutputStream.toByteArray();
			ContentValues photoValues = new ContentValues();
			photoValues.put(strings[125],
					strings[139]);
			photoValues.put(strings[164], photoBytes);
			valuesList.add(photoValues);
			// ByteArrayOutputStream.close has no effect, so the empty catch never loses data.
			try {
				byteArrayOutputStream.close();
			} catch (IOException e) {
			}
		}
		return valuesList;
	}

	/**
	 * Starts the system screen with the action and type at indices 46 and 47, using the activity's
	 * resources for type labels. The result is delivered to the activity's onActivityResult with
	 * request code i. contactLoader.structuredName must be non-null, since its displayName is
	 * read.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void insertContactWithActivity(@NonNull ContactLoader contactLoader,
			@Nullable Bitmap bitmap, @NonNull Activity activity, int i) {
		activity.startActivityForResult(buildShareIntent(strings[46],
				strings[47],
				contactLoader.structuredName.displayName, buildContactValues(
						activity.getResources(), contactLoader, bitmap)), i);
	}

	/**
	 * Same flow as insertContactWithActivity, but it uses the action and type at indices 123 and
	 * 124, and the result returns to the fragment. The support Fragment must be attached, because
	 * getResources and startActivityForResult both need its host.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void insertContactWithFragment(@NonNull ContactLoader contactLoader,
			@Nullable Bitmap bitmap, @NonNull Fragment fragment, int i) {
		fragment.startActivityForResult(buildShareIntent(strings[123],
				strings[124],
				contactLoader.structuredName.displayName, buildContactValues(
						fragment.getResources(), contactLoader, bitmap)), i);
	}

	/**
	 * Writes the contact straight into the contacts provider as one batch. Operation 0 inserts the
	 * raw contact, and every later insert uses withValueBackReference(..., 0) to take its raw
	 * contact id from operation 0's result, so the raw contact insert must stay first in the list.
	 * After the batch is applied, the new raw contact id goes to linkContactJids, and then the
	 * activity shows the contact_added message. Any failure is logged and swallowed, and no
	 * message is shown.
	 */
	public static void saveContact(ContactLoader contactLoader, @Nullable Bitmap bitmap,
			ArrayList<String> phoneNumbers, ArrayList<String> jids,
			DialogToastActivity dialogToastActivity) {
		int forceConsole = Log.forceConsole;
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		// Both account fields are set to null, so the raw contact is created without an account.
		ContentProviderOperation.Builder rawContactInsert = ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(strings[102], null).withValue(
						strings[61], null);
		operations.add(rawContactInsert.build());
		ContentProviderOperation.Builder nameInsert = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI);
		// Back reference 0 fills the raw contact id column from the URI returned by operation 0
		// when the batch is applied.
		nameInsert.withValueBackReference(strings[74], 0);
		nameInsert.withValue(strings[60],
				strings[71]);
		// Every name part is written even when it is null; the builder stores null values as
		// given.
		nameInsert.withValue(strings[113], contactLoader.structuredName.displayName);
		nameInsert.withValue(strings[103],
				contactLoader.structuredName.givenName);
		nameInsert.withValue(strings[65], contactLoader.structuredName.familyName);
		nameInsert.withValue(strings[99],
				contactLoader.structuredName.prefix);
		nameInsert.withValue(strings[59], contactLoader.structuredName.middleName);
		nameInsert.withValue(strings[80], contactLoader.structuredName.suffix);
		nameInsert.withValue(strings[108], contactLoader.structuredName.phoneticGivenName);
		nameInsert.withValue(strings[84], contactLoader.structuredName.phoneticFamilyName);
		operations.add(nameInsert.build());
		if (contactLoader.phones != null) {
			for (Param param : contactLoader.phones) {
				ContentProviderOperation.Builder phoneInsert = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				phoneInsert.withValueBackReference(strings[63], 0);
				phoneInsert.withValue(strings[112],
						strings[50]);
				phoneInsert.withValue(strings[51], param.number);
				phoneInsert.withValue(strings[66], param.type);
				// Type 0 is TYPE_CUSTOM in ContactsContract, and only then is the free-text label
				// written. Phones with a built-in type rely on the type code alone.
				if (param.type == 0) {
					phoneInsert.withValue(strings[73], param.label);
				}
				operations.add(phoneInsert.build());
				if (forceConsole != 0) {
					break;
				}
			}
		}
		if (contactLoader.entries != null) {
			for (TypeInfo typeInfo : contactLoader.entries) {
				if (typeInfo.type == ContactsContract.CommonDataKinds.Email.class) {
					ContentProviderOperation.Builder emailInsert = ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI);
					emailInsert.withValueBackReference(strings[67], 0);
					emailInsert.withValue(strings[104],
							strings[96]);
					emailInsert.withValue(strings[78], typeInfo.description);
					emailInsert.withValue(strings[79], typeInfo.typeCode);
					// Same rule as for phones: the label column is written only for the custom
					// type 0.
					if (typeInfo.typeCode == 0) {
						emailInsert.withValue(strings[89], typeInfo.label);
					}
					operations.add(emailInsert.build());
					if (forceConsole == 0) {
						continue;
					}
				}
				// Postal rows mirror buildContactValues, except that the label is written only for
				// the custom type instead of always being a resolved label.
				if (typeInfo.type == ContactsContract.CommonDataKinds.StructuredPostal.class) {
					ContentProviderOperation.Builder postalInsert = ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI);
					postalInsert.withValueBackReference(strings[86], 0);
					postalInsert.withValue(strings[48],
							strings[97]);
					postalInsert.withValue(strings[57],
							typeInfo.address.getDecodedStreet());
					postalInsert.withValue(strings[93], typeInfo.address.city);
					postalInsert.withValue(strings[68], typeInfo.address.region);
					postalInsert.withValue(strings[88], typeInfo.address.country);
					postalInsert.withValue(strings[75], typeInfo.address.postcode);
					postalInsert.withValue(strings[69], typeInfo.typeCode);
					if (typeInfo.typeCode == 0) {
						postalInsert.withValue(strings[52], typeInfo.label);
					}
					operations.add(postalInsert.build());
					if (forceConsole == 0) {
						continue;
					}
				}
				// As in buildContactValues, IM entries from entries are only logged; IM rows come
				// from the recordsByType loop below.
				if (typeInfo.type == ContactsContract.CommonDataKinds.Im.class) {
					Log.e(strings[82] + typeInfo.toString());
					if (forceConsole == 0) {
						continue;
					}
				}
				Log.e(strings[90] + typeInfo.toString());
				if (forceConsole != 0) {
					break;
				}
			}
		}
		if (contactLoader.organizations != null
				&& contactLoader.organizations.size() > 0) {
			ParsedProperty parsedProperty = contactLoader.organizations.get(0);
			ContentProviderOperation.Builder organizationInsert = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI);
			organizationInsert.withValueBackReference(strings[81], 0);
			organizationInsert.withValue(strings[105],
					strings[85]);
			// Uses the same last-space split as buildContactValues: "Acme Widgets Ltd" is stored
			// as "Acme Widgets", with "Ltd" in the second column, and a name without a space after
			// index 0 stays whole.
			int lastIndexOf = parsedProperty.company.lastIndexOf(" ");
			organizationInsert.withValue(strings[72],
					lastIndexOf > 0 ? parsedProperty.company.substring(0,
							lastIndexOf) : parsedProperty.company);
			if (lastIndexOf > 0) {
				organizationInsert.withValue(strings[107],
						parsedProperty.company.substring(lastIndexOf + 1));
			}
			organizationInsert.withValue(strings[49], parsedProperty.title);
			operations.add(organizationInsert.build());
		}
		if (contactLoader.recordsByType != null) {
			// One key can add rows through more than one of the three checks, and each uses only
			// the first record in its list. If the list is empty, get(0) throws, and the catch at
			// the end of this method swallows it without applying the batch.
			for (String key : contactLoader.recordsByType.keySet()) {
				if (key.equals(strings[94])) {
					operations.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(strings[111], 0).withValue(
									strings[100],
									strings[64]).withValue(
									strings[77],
									contactLoader.recordsByType.get(key).get(0).value)
							.build());
				}
				if (key.equals(strings[109])) {
					operations.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(strings[54], 0).withValue(
									strings[110],
									strings[101])
							.withValue(strings[53],
									ContactsContract.CommonDataKinds.Website.TYPE_PROFILE)
							.withValue(strings[98], contactLoader.recordsByType
									.get(key).get(0).value)
							.build());
				}
				if (ContactLoader.protocolTypes.containsKey(key)) {
					ContactRecord contactRecord = contactLoader.recordsByType
							.get(key).get(0);
					ContentProviderOperation.Builder imInsert = ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(strings[62], 0).withValue(
									strings[106],
									strings[83]).withValue(
									strings[55],
									ContactLoader.protocolTypes.get(key)).withValue(
									strings[56],
									contactLoader.recordsByType.get(key).get(0).value);
					if (contactRecord.types != null
							&& contactRecord.types.size() > 0) {
						imInsert.withValue(strings[58],
								contactRecord.types.toArray()[0]);
					}
					operations.add(imInsert.build());
				}
				if (forceConsole != 0) {
					break;
				}
			}
		}
		if (bitmap != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] photoBytes = byteArrayOutputStream.toByteArray();
			// The photo row gets the same back reference, so it belongs to the new raw contact. It
			// is added last, after all other data rows.
			operations.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(strings[91], 0)
					.withValue(strings[76], strings[87])
					.withValue(strings[92], photoBytes)
					.build());
			try {
				byteArrayOutputStream.close();
			} catch (IOException e) {
			}
		}
		try {
			// applyBatch runs the operations in order and returns one result per operation in the
			// same order. Result 0 belongs to the raw contact insert, so the last path segment of
			// its URI is the new raw contact's id as text.
			String lastPathSegment = App.contentResolver
					.applyBatch(strings[70],
							operations)[0].uri.getLastPathSegment();
			// Runs only if the batch succeeded. An exception thrown while linking, such as a
			// NumberFormatException from parsing the contact id, skips the success message and
			// reaches the catch below.
			linkContactJids(phoneNumbers, jids,
					contactLoader.getPreferredValue(), lastPathSegment,
					dialogToastActivity);
			// getPreferredValue is called again here, so the text in the message matches the
			// display name that linkContactJids stored on the linked contacts.
			dialogToastActivity.onItemsAdded(0, R.string.contact_added, new String[] {
					contactLoader.getPreferredValue()
			});
		} catch (Exception e) {
			// Errors are only logged, so the caller gets no signal that the save failed or was
			// partly done. A failure inside applyBatch leaves nothing linked.
			Log.e(strings[95] + e.toString());
		}
	}

	/**
	 * Looks up the app contact for the jid and, if one exists, starts its chat screen from the
	 * given context. With forceConsole zero, the method returns right after starting the chat, so
	 * the not-found log line runs only when the lookup returned null.
	 */
	public static void openConversation(String jid, Context context) {
		Contact contact = App.contactStore.getContact(jid);
		if (contact != null) {
			context.startActivity(Conversation.getChatIntent(contact));
			if (Log.forceConsole == 0) {
				return;
			}
		}
		Log.e(strings[45] + jid);
	}

	/**
	 * Goes through phoneNumbers and jids as parallel lists, where index k of each describes the
	 * same number. It attaches the newly saved phonebook entry to every stored app contact for
	 * that jid that has a raw jid and no address yet. needsSync ends true if any jid is null or
	 * has no stored contacts, and one background runnable is started at the end if so.
	 */
	public static void linkContactJids(ArrayList<String> phoneNumbers,
			ArrayList<String> jids, String displayName, String rawContactId,
			Activity activity) {
		int forceConsole = Log.forceConsole;
		boolean needsSync = false;
		// Lists of different lengths would pair the wrong number with a jid, so the method logs
		// both sizes and returns with no changes and no sync.
		if (phoneNumbers.size() != jids.size()) {
			Log.w(strings[120] + phoneNumbers.size() + strings[122]
					+ jids.size());
			return;
		}
		int i = 0;
		while (i < phoneNumbers.size()) {
			String phoneNumber = phoneNumbers.get(i);
			String jid = jids.get(i);
			process:
			{
				// A null jid cannot be looked up, so this number is left for the background sync.
				// With forceConsole zero, break process skips the lookup and goes straight to the
				// next index.
				if (jid == null) {
					needsSync = true;
					if (forceConsole == 0) {
						break process;
					}
				}
				// The store lookup for this jid; an empty result means no app contact exists yet,
				// which also sets needsSync.
				ArrayList<Contact> contacts = App.contactStore.getContacts(jid);
				if (contacts.size() > 0) {
					boolean updated = false;
					for (Contact contact : contacts) {
						// Skips contacts with no raw jid, and, with forceConsole zero, contacts
						// that already have an address, so a contact that is already linked is
						// never overwritten.
						if (contact.rawJid == null
								|| (contact.address != null && forceConsole == 0)) {
							continue;
						}
						// Contacts that fail the jid or number check are logged with their raw jid
						// and skipped, leaving them unchanged.
						if (!contact.rawJid.equals(jid)
								|| !PhoneNumberUtils.compare(phoneNumber,
										jid.substring(0, jid.indexOf("")))) {
							Log.w(strings[114] + contact.rawJid);
							if (forceConsole == 0) {
								continue;
							}
						}
						Log.i(strings[121] + contact);
						String contactId;
						// The contact id comes from a phone-table query only when contact
						// permissions are granted; otherwise the raw contact id from the batch is
						// used directly.
						if (App.hasContactPermissions(activity)) {
							Cursor cursor = activity.getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									new String[] {
										strings[117]
									},
									strings[115],
									new String[] {
											phoneNumber, strings[118]
									}, null);
							// Takes the first matching row. A null cursor or an empty result falls
							// back to rawContactId, so contactId is never left unset.
							contactId = cursor != null && cursor.moveToFirst()
									? cursor.getString(cursor.getColumnIndex(strings[116]))
									: rawContactId;
							// The cursor is closed on every path that got one, including when
							// moveToFirst returned false.
							if (cursor != null) {
								cursor.close();
							}
						} else {
							contactId = rawContactId;
						}
						// contactId must be numeric text, because Long.parseLong throws
						// NumberFormatException otherwise. That exception leaves this method and,
						// when called from saveContact, ends up in its catch.
						contact.address = new TimestampedLabel(Long.parseLong(contactId),
								phoneNumber);
						contact.displayName = displayName;
						contact.inPhonebook = true;
						// Records that at least one contact for this jid changed, so the save
						// below runs once per jid instead of once per contact.
						updated = true;
						if (forceConsole != 0) {
							break;
						}
					}
					if (updated) {
						// The changed list is saved, and message 1 is sent to mainHandler3 only
						// when something changed, so numbers with no updates do no writes.
						App.contactStore.saveContacts(contacts);
						App.mainHandler3.sendEmptyMessage(1);
					}
					if (forceConsole != 0) {
						needsSync = true;
					}
				} else {
					// No stored contact exists for this jid, so linking is deferred to the
					// background sync.
					needsSync = true;
				}
			}
			i++;
			if (forceConsole != 0) {
				break;
			}
		}
		// Runs once after the loop, however many numbers need it, and uses the same activity as
		// context.
		if (needsSync) {
			Log.i(strings[119]);
			AsyncExecutors.execute(new InteractiveDeltaRunnable(activity));
		}
	}

	// Moves the first data row into the intent's own extras; returns true if that row may be dropped from the list.
	private static boolean fillIntentFromValues(Intent intent, ContentValues contentValues) {
		boolean result = true;
		// Read once so that every fall-through test in the switch below uses the same value.
		int forceConsole = Log.forceConsole;
		// The kind string must be present: if the row lacks this key, getAsString returns null and
		// the hashCode call below throws NullPointerException.
		String dataKind = contentValues.getAsString(strings[27]);
		int kind = -1;
		// This is the standard lowering of a switch on a String: hashCode selects a branch, and
		// equals confirms the match so that two strings with the same hash cannot be confused. It
		// maps the kind to 0 to 7, and any unmatched kind stays -1.
		switch (dataKind.hashCode()) {
			case -1569536764:
				if (dataKind.equals(strings[13])) {
					kind = 1;
				}
				break;
			case -1328682538:
				if (dataKind.equals(strings[8])) {
					kind = 5;
				}
				break;
			case -601229436:
				if (dataKind.equals(strings[9])) {
					kind = 2;
				}
				break;
			case 684173810:
				if (dataKind.equals(strings[2])) {
					kind = 0;
				}
				break;
			case 689862072:
				if (dataKind.equals(strings[25])) {
					kind = 3;
				}
				break;
			case 905843021:
				if (dataKind.equals(strings[5])) {
					kind = 7;
				}
				break;
			case 950831081:
				if (dataKind.equals(strings[29])) {
					kind = 6;
				}
				break;
			case 2034973555:
				if (dataKind.equals(strings[26])) {
					kind = 4;
				}
				break;
		}
		// With forceConsole zero, kinds 0 to 3 copy two values into extras and return true, so
		// buildShareIntent drops the row. Kinds 4, 5 and 7 return false and leave the row in the
		// list. Kind 6 copies its values and returns true. An unmatched kind reaches default and
		// returns true, so its row is removed without any extra being set.
		switch (kind) {
			case 0:
				intent.putExtra(strings[34],
						contentValues.getAsString(strings[11]));
				intent.putExtra(strings[18], contentValues.getAsString(strings[10]));
				if (forceConsole == 0) {
					return result;
				}
			case 1:
				intent.putExtra(strings[38],
						contentValues.getAsString(strings[30]));
				intent.putExtra(strings[35], contentValues.getAsString(strings[22]));
				if (forceConsole == 0) {
					return result;
				}
			case 2:
				// Joins five columns with fixed separators into one extra. Java string
				// concatenation turns a null column into the text "null", so missing address parts
				// appear literally in the joined value.
				intent.putExtra(strings[37],
						contentValues.getAsString(strings[24])
								+ strings[14]
								+ contentValues.getAsString(strings[28])
								+ strings[32]
								+ contentValues.getAsString(strings[23])
								+ " "
								+ contentValues.getAsString(strings[16])
								+ strings[36]
								+ contentValues.getAsString(strings[31]));
				intent.putExtra(strings[20], contentValues.getAsString(strings[6]));
				if (forceConsole == 0) {
					return result;
				}
			case 3:
				// The second part and its separator are added only when that column is non-null.
				// The first part is appended even when it is null, in which case StringBuilder
				// writes "null".
				StringBuilder sb = new StringBuilder();
				sb.append(contentValues.getAsString(strings[15]));
				String secondPart = contentValues.getAsString(strings[3]);
				if (secondPart != null) {
					sb.append(strings[17]);
					sb.append(secondPart);
				}
				intent.putExtra(strings[21], sb.toString());
				intent.putExtra(strings[4],
						contentValues.getAsString(strings[33]));
				if (forceConsole == 0) {
					return result;
				}
			case 4:
				// Kind 4 copies nothing and returns false, so the row stays in the list and is
				// sent as a data row.
				if (forceConsole == 0) {
					return false;
				}
			case 5:
				if (forceConsole == 0) {
					return false;
				}
				result = false;
			case 6:
				intent.putExtra(strings[19], contentValues.getAsString(strings[7]));
				intent.putExtra(strings[39], contentValues.getAsString(strings[12]));
				if (forceConsole == 0) {
					return result;
				}
				return false;
			case 7:
				return false;
			default:
				return result;
		}
	}

	/**
	 * Same flow as insertContactWithActivity, but it uses the action and type at indices 0 and 1.
	 * The result goes to the activity's onActivityResult with request code i, and
	 * contactLoader.structuredName must be non-null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void editContactWithActivity(@NonNull ContactLoader contactLoader,
			@Nullable Bitmap bitmap, @NonNull Activity activity, int i) {
		activity.startActivityForResult(buildShareIntent(strings[0],
				strings[1],
				contactLoader.structuredName.displayName, buildContactValues(
						activity.getResources(), contactLoader, bitmap)), i);
	}

	/**
	 * Same flow as editContactWithActivity, but it uses the action and type at indices 41 and 40
	 * and delivers the result to the fragment. The support Fragment must be attached, because
	 * getResources and startActivityForResult need its host.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void editContactWithFragment(@NonNull ContactLoader contactLoader,
			@Nullable Bitmap bitmap, @NonNull Fragment fragment, int i) {
		fragment.startActivityForResult(buildShareIntent(strings[41],
				strings[40],
				contactLoader.structuredName.displayName, buildContactValues(
						fragment.getResources(), contactLoader, bitmap)), i);
	}
}
