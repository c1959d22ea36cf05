/*
 * Holds a named task with a level from 1 to 4, a duration and an optional flag, validated once at
 * construction.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

public class TaskRequest {
    public String name;
    public int level;
    public long duration;
    public boolean optional;
	private static final String message;

	static {
		String s = "";
		char[] chars = s.toCharArray();
		s = null;
		int len = chars.length;
		for (int i=0;i<len;++i) { char c = chars[i]; int k; switch (i % 5) { case 0 : k = 127; break; case 1 : k = 63; break; case 2 : k = 29; break; case 3 : k = 52; break; default: k = 104; break;} chars[i] = (char)(c ^ k);}
		s = new String(chars);
		s = s.intern();
		message = GB.StartApp(s);
	}

    public TaskRequest(String name, int level, long duration) {
        // The shorter constructors default optional to false or duration to zero, so all checks
        // happen in the four-argument one.
        this(name, false, level, duration);
    }

    public TaskRequest(String name, boolean optional, int level) {
        this(name, optional, level, 0);
    }
    public TaskRequest(String name, boolean optional, int level, long duration) {
        // A null name or a level outside 1 to 4, such as 0 or 5, throws IllegalArgumentException
        // with the message built at class load; the catch only rethrows it.
        if (name == null ||
                !(level == 1 ||
                  level == 2 ||
                  level == 3 ||
                  level == 4)) {
			{
				try {
					throw new IllegalArgumentException(message);
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}
        }
        this.name = name;
        this.level = level;
        this.duration = duration;
        this.optional = optional;
    }
}
