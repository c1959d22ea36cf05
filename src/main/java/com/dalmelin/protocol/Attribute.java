/*
 * Pairs a value with an enabled flag; the constructor leaves name null.
 */
package com.dalmelin.protocol;

public class Attribute {
	public String name;
	public String value;
	public boolean enabled;

	public Attribute(String text, boolean isEnabled) {
		this.value = text;
		this.enabled = isEnabled;
	}
}
