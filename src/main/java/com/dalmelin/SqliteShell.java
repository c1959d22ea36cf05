/*
 * Declares a native dump taking source, destination and master key, returning int.
 */
package com.dalmelin;

public class SqliteShell
{
	public static native int dump(String src, String dst, String masterKey); 

	public SqliteShell()
	{
	}
}
