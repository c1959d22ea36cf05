package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.concurrent.Callable;

import org.whispersystems.bK;

final class SignedBytesCallable implements Callable {
	private static final String messages;
	final org.whispersystems.a5 serializer;
	final com.dalmelin.protocol.Jid request;

	static {
		char[] arrayOfChar = "".toCharArray();
		int i = arrayOfChar.length;
		int j = 0;
		for (;;) {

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
			org.whispersystems.a5 paramSerializer) {
		this.request = paramMap;
		this.serializer = paramSerializer;
	}

	public byte[] serialize() {
		try    {
			switch (this.request.type) {
				default:
					throw new IllegalArgumentException(messages
							+ this.request.type);
				case 0: 
					return this.serializer.a(new bK(
							this.request.data));
				case 1: 
				break;
			}
			return (this.serializer.a(new org.whispersystems.a2(
					this.request.data)));

		}catch(IllegalArgumentException p_e){
			throw p_e;
		}
		
	}

	public Object call() {
		return serialize();
	}
}
