/*
 * Process-wide static fields holding a string prefix and an application Context.
 */
package com.dalmelin;

import android.content.Context;

public class AppGlobals {
	
	public static String prefix = "";
	
    public static Context appContext;

}
