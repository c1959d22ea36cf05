/*
 * Each call returns a new raw, mutable set holding six character code points as Integer values.
 */
package com.google;

import java.util.HashSet;
import java.util.Set;

public class ExcludedCodePoints {
	
	static Set excludedCodePoints() {
		Set s = new HashSet(8); 
		s.add((int) '+');
		s.add((int) ',');
		s.add((int) '1');
		s.add((int) '7');
		s.add((int) '=');
		s.add((int) 'Q');
		return s;
	}
}
