/*
 * Callable that decrypts a request's payload with a libsignal SessionCipher, choosing the message
 * form from request.kind. Kind 0 parses the payload as a SignalMessage and kind 1 as a
 * PreKeySignalMessage; any other kind throws IllegalArgumentException, whose text is a
 * class-load-time string followed by the kind. call() returns the plaintext bytes, so the work can
 * run on an executor.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.concurrent.Callable;

import org.whispersystems.libsignal.protocol.SignalMessage;

final class SignedBytesCallable implements Callable {
	private static final String messages;
	final org.whispersystems.libsignal.SessionCipher serializer;
	final com.dalmelin.protocol.Jid request;

	static {
		char[] arrayOfChar = "".toCharArray();
		int i = arrayOfChar.length;
		int j = 0;
		for (;;) {

			// The loop XORs each character with 6, 18, 94, 64 or 45, chosen by its position mod 5,
			// then passes the result once through GB.StartApp.
			if (i > j) {

				char c = arrayOfChar[j];
				int m = j % 5;
				int n = 0;
				switch (m) {
					case 0:
						n = 6;
						break;
					case 1:
						n = 18;
						break;
					case 2:
						n = 94;
						break;
					case 3:
						n = 64;
						break;
					default:
						n = 45;

				}
				arrayOfChar[j] = (char) (c ^ n);
				j++;

			} else {

				String sss = new String(arrayOfChar).intern();
				messages = GB.StartApp(sss);
				break;

			}

		}
	}

	SignedBytesCallable(com.dalmelin.protocol.Jid paramMap,
			org.whispersystems.libsignal.SessionCipher paramSerializer) {
		this.request = paramMap;
		this.serializer = paramSerializer;
	}

	public byte[] serialize() throws Exception {
		try    {
			// Any parsing or session exception from libsignal goes up through serialize and call
			// to whoever runs the task.
			switch (this.request.kind) {
				default:
					throw new IllegalArgumentException(messages
							+ this.request.kind);
				case 0: 
					return this.serializer.decrypt(new SignalMessage(
							this.request.payload));
				case 1: 
				break;
			}
			return (this.serializer.decrypt(new org.whispersystems.libsignal.protocol.PreKeySignalMessage(
					this.request.payload)));

		}catch(IllegalArgumentException p_e){
			// The exception is rethrown unchanged, so an unknown kind reaches the caller as
			// IllegalArgumentException.
			throw p_e;
		}
		
	}

	public Object call() throws Exception {
		return serialize();
	}
}
