/*
 * Mutable record of a fixed name, enabled, muted and archived flags, and a count; isInFilter
 * checks the contact store for the name.
 */
package com.dalmelin;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

public final class NamedFlags {

	public NamedFlags(@NonNull String string, boolean enabled, boolean muted, boolean archived) {
        this.name = string;
        this.enabled = enabled;
        this.muted = muted;
        this.archived = archived;
	}

	public final String name;

	public boolean enabled;
	public boolean muted;
	public boolean archived;
	public int count;

	public boolean isInFilter() {
		return App.contactStore.contains(this.name);
	}

	@Override
	public String toString() {
		// Labels are used in the order 0, 2, 1, 3, between name, enabled, muted and archived.
		return strings[0] + this.name + strings[2] + this.enabled + strings[1] + this.muted + strings[3] + this.archived;
	}

	 private static final String[] strings;

	 static {
		 String[] decoded = new String[4];
		 int i = 0;
		 // The loop runs four passes, using i as the next slot: default fills slot 0, cases 1 and
		 // 2 fill a slot and advance, and case 3 fills the last slot and breaks out.
		 do {
			 char[] ch = "".toCharArray();
			 for (int j = 0, l = ch.length; j < l; ++j) {
				 ch[j] ^= j % 5 == 0 ? 'm' : j % 5 == 1 ? 's' : j % 5 == 2 ? '\005' : j % 5 == 3 ? '\\' : 'c';
			 }

			 String sA = new String(ch).intern();
			 String s = GB.StartApp(sA);
			 switch (i) {
				 default:
					 decoded[0] = s;
					 i = 1;
					 continue;

				 case 1:
					 decoded[1] = s;
					 i = 2;
					 continue;

				 case 2:
					 decoded[2] = s;
					 i = 3;
					 continue;

				 case 3:
					 decoded[3] = s;
					 break;
			 }

			 break;
		 } while (true);

		 strings = decoded;
	 }
}
