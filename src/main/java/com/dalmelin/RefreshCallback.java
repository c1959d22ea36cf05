/*
 * Single-method callback. Implementers do their own refresh when refresh is called.
 */
package com.dalmelin;

public interface RefreshCallback {
	void refresh();
}
