/*
 * Byte destination used by the encoder: write takes a slice of a buffer, flush passes it on.
 */
package com.dalmelin.protocol;

public interface DataSink {

	public abstract void write(byte[] buffer, int offset, int length);

	public abstract void flush();

}
