/*
 * Holds a mutable string and hands it back unchanged as a StringSupplier.
 */
package com.dalmelin;

class StringHolder implements StringSupplier {
	String value;
	
	public StringHolder(String value) {
		super();
		this.value = value;
	}

	@Override
	public String getText() {
		return value;
	}
}
