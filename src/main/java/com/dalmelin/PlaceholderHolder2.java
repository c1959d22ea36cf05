/*
 * Empty class with only a default constructor; it holds no state.
 */
package com.dalmelin;

class PlaceholderHolder2 {
	
	PlaceholderHolder2()
	{
		super();
	}
}
