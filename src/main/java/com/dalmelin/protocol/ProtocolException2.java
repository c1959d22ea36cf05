/*
 * Checked exception with a fixed error code, plus retry count, retry delay and flags that callers
 * set after construction.
 */
package com.dalmelin.protocol;

public class ProtocolException2 extends Exception {
private static final long serialVersionUID = 1L;
public final static int TYPE_NONE = 0;
public final static int TYPE_ERROR = 2;

public final int errorCode;
public int retryCount;
public int retryDelay;
public int flags;

public ProtocolException2(int errorCode) {
	this.errorCode = errorCode;
}
}
