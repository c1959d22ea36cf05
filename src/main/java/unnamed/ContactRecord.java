/*
 * Holds one parsed property: a key, a text value, a parameter list, content values, uppercased
 * types, tags and an optional byte payload. equals compares key, values, types and tags first,
 * then either the byte payload or the value together with the parameters. toString builds a
 * summary from labels in a static table filled at class load. Whenever the static mode is nonzero,
 * each toString call also toggles WAAppCompatActivity.visibleFlag, so calling it has a side
 * effect.
 */
package unnamed;

import android.content.ContentValues;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactRecord {
	/**
	 * When nonzero, every toString call flips a flag shared across the app.
	 */
	public static int mode;
	
	public String key = "";
	public String value = "";
	public List parameters = new ArrayList();
	public ContentValues values = new ContentValues();
	public Set types = new HashSet();
	public Set tags = new HashSet();
	public byte[] data;
	
	public ContactRecord() {}
	
	/**
	 * Types are stored uppercased, so "home" and "HOME" are one set entry; a null type throws
	 * NullPointerException.
	 */
	public void addType(String type) {
		types.add(type.toUpperCase());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof ContactRecord) {
			ContactRecord tr = (ContactRecord) o;
			// A null key makes the record unequal to everything, itself included.
			if (key == null || !key.equals(tr.key) || !values.equals(tr.values) || !types.equals(tr.types) || !tags.equals(tr.tags)) {
				return false;
			}
			// Records with equal non-null byte arrays match without comparing value. Otherwise the
			// values must match, and so must the parameter lists, unless either side has exactly
			// one parameter, in which case any parameter list is accepted.
			return (data != null && Arrays.equals(data, tr.data)) || (value.equals(tr.value) && ((parameters.equals(tr.parameters) || parameters.size() == 1) || tr.parameters.size() == 1));
		}
		return false;
	}
	
	@Override
	public String toString() {
		final boolean em = mode != 0;
		StringBuilder o = new StringBuilder();
		o.append(strings[4]).append(key).append(strings[2]).append(values.toString()).append(strings[0]).append(types.toString()).append(strings[5]).append(tags.toString());
		if (parameters != null) {
			// The parameter count is shown only when there are two or more parameters.
			if (parameters.size() > 1) {
				o.append(strings[3]).append(parameters.size());
			}
		}
		if (data != null) {
			o.append(strings[1]).append(data.length);
		}
		o.append(strings[6]).append(value);
		if (em) {
			WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
		}
		return o.toString();
	}
	/**
	 * Label table used by toString, filled once by the static block below.
	 */
	private static final String strings[];

	/**
	 * Each pass XORs the characters of s with a key picked by position modulo 5, passes the result
	 * through GB.StartApp and stores it at slot j. The switch on i then picks the next slot: i
	 * runs -1, 0 … 5 and fills slots 0 through 6 in order, leaving the loop after slot 6.
	 */
	static
	{
		int i = -1;
		String as[] = new String[7];
		String s = "";
		String as1[] = as;
		int j = 0;
		decode:
		do
		{
			char ac[] = s.toCharArray();
			int k = ac.length;
			int l = 0;
			do
			{
				if(k <= l)
					break;
				char c = ac[l];
				char c1;
				switch(l % 5)
				{
				default:
					c1 = '\023';
                    break;

				case 0: // '\0'
					c1 = '\005';
                    break;

				case 1: // '\001'
					c1 = '"';
                    break;

				case 2: // '\002'
					c1 = 'F';
                    break;

				case 3: // '\003'
					c1 = 'L';
                    break;
				}
				ac[l] = (char)(c ^ c1);
				l++;
			} while(true);
			String s1 = GB.StartApp((new String(ac)).intern());
			switch(i)
			{
			case 0: // '\0'
				as[j] = s1;
				s = "";
				j = 2;
				as1 = as;
				i = 1;
				break;

			case 1: // '\001'
				as[j] = s1;
				s = "";
				j = 3;
				as1 = as;
				i = 2;
				break;

			case 2: // '\002'
				as[j] = s1;
				j = 4;
				as1 = as;
				s = "";
				i = 3;
				break;

			case 3: // '\003'
				as[j] = s1;
				s = "";
				i = 4;
				j = 5;
				as1 = as;
				break;

			default:
				as[j] = s1;
				s = "";
				j = 1;
				as1 = as;
				i = 0;
				break;

			case 4: // '\004'
				as[j] = s1;
				j = 6;
				as1 = as;
				s = "";
				i = 5;
				break;

			case 5: // '\005'
				as[j] = s1;
				break decode;
			}
		} while(true);
		strings = as1;
	}
}
