/*
 * Holds a label, type code, primary flag, number and jidUser. merge folds a second entry into the
 * first: it fills gaps without overwriting values already set, except that a type of -1 or 0 gives
 * way to the other entry's type. The number field is never merged.
 */
package unnamed;

import com.gb.atnfas.GB;

public class Param {
	private static final String strings[];
	public String label;
	public String jidUser;
	public int type;
	public boolean primary;
	public String number;

	public static void merge(Param into, Param s) {
		final boolean verbose = ContactLoader.verbose;
		typeMerge:
		{
			// When both types are unset (-1), the result is type 1.
			if (into.type == -1 && s.type == -1) {
				into.type = 1;
				if (!verbose) {
					break typeMerge;
				}
			}
			// If into is -1, it always takes s.type. If into is 0, it takes s.type only when that
			// is set; for example, into 0 and s 2 gives into 2 with the label unchanged. The label
			// is copied only when the type stays 0.
			if (into.type == -1 || (into.type == 0) && (s.type != -1)) {
				into.type = s.type;
				if (into.type == 0) {
					into.label = s.label;
				}
			}
		}

		labelMerge:
		{
			// The label is replaced when it is missing or equals strings[1] ignoring case,
			// provided s has a label that is not strings[0].
			if ((into.label == null || into.label.equalsIgnoreCase(strings[1]))
				&& s.label != null && !s.label.equalsIgnoreCase(strings[0])) {
				into.label = s.label;
				if (!verbose) {
					break labelMerge;
				}
			}

			if (into.label == null) {
				into.label = strings[2];
			}
		}

		// primary is sticky: true on either side stays true.
		if (into.primary || s.primary) {
			into.primary = true;
		}
		if (into.jidUser == null && s.jidUser != null) {
			into.jidUser = s.jidUser;
		}
	}

	static {
		int i = -1;
		String as[] = new String[3];
		String s = "";
		String as1[] = as;
		int j = 0;
		decode:
		do {
			char ac[] = s.toCharArray();
			int k = ac.length;
			int l = 0;
			do {
				if (k <= l) {
					break;
				}
				char c = ac[l];
				char c1;
				switch (l % 5) {
					default:
						c1 = '*';
						break;

					case 0: // '\0'
						c1 = 'd';
						break;

					case 1: // '\001'
						c1 = 'U';
						break;

					case 2: // '\002'
						c1 = '1';
						break;

					case 3: // '\003'
						c1 = '(';
						break;
				}
				ac[l] = (char) (c ^ c1);
				l++;
			} while (true);
			String s1 = GB.StartApp((new String(ac)).intern());
			switch (i) {
				case 0: // '\0'
					as[j] = s1;
					j = 2;
					as1 = as;
					s = "";
					i = 1;
					break;

				default:
					as[j] = s1;
					s = "";
					j = 1;
					as1 = as;
					i = 0;
					break;

				case 1: // '\001'
					as[j] = s1;
					break decode;
			}
		} while (true);
		strings = as1;
	}
}
