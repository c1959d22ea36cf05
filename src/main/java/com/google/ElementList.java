/*
 * A read-only List view whose size and elements come from the DataStore in source, which must be
 * set before any call.
 */
package com.google;

import java.util.AbstractList;
import java.util.List;

class ElementList extends AbstractList implements List {
ElementList() {
	
}
DataStore source;
	public Element getElement(int index) {
		return this.source.get(index);
	}

	/**
	 * Bumping modCount makes AbstractList iterators created earlier fail fast.
	 */
	void markModified() {
		this.modCount++;
	}

	public Object get(int index) {
		return getElement(index);
	}

	public int size() {
		return this.source.count();
	}
}
