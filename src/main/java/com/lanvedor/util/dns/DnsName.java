/*
 * Holds a domain name as its labels plus an optional 14-bit compression pointer, and the number of
 * bytes the name takes in wire format. parse reads length-prefixed labels from a buffer until a
 * zero byte or a pointer, and fromLabels computes the same length for labels given in code. write
 * emits labels followed by either a terminating zero byte or the two pointer bytes.
 */
package com.lanvedor.util.dns;

import com.gb.atnfas.GB;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class DnsName {
	private static final String[] strings;

	private final String[] labels;
	private final short pointer;
	/**
	 * Counts only the bytes at this position, not the labels the pointer leads to.
	 */
	private final int length;

	private DnsName(String[] labels, short pointer, int length) {
		this.labels = labels;
		this.pointer = pointer;
		this.length = length;
	}

	static DnsName parse(byte[] data, int offset) {
		if (data == null) {
			throw new NullPointerException(strings[4]);
		}
		if (data.length < 1) {
			throw new IllegalArgumentException(strings[6]);
		}

		if (offset < 0 || offset >= data.length) {
			throw new IllegalArgumentException(strings[5]);
		}

		short pointer = 0;
		int pos = offset;

		ArrayList<String> labels = new ArrayList<String>();
		StringBuilder label = new StringBuilder();
		// A byte with both top bits clear is a label length, while bits 0xc0 mark a pointer and
		// zero ends the name.
		while (data[pos] != 0 && (data[pos] & 0xc0) == 0) {
			byte labelLength = (byte) (data[pos] & 0x3f);
			pos++;
			// The label bytes and the byte after them must fit in the array; a length of 3 read at
			// pos 1 needs at least 5 bytes.
			if (data.length < pos + labelLength + 1)
				throw new IllegalArgumentException(strings[5]);
			label.setLength(0);
			for (byte i = 0; i < labelLength; i++) {
				label.append((char) data[pos + i]);
			}
			pos += labelLength;
			labels.add(label.toString());
		}
		if (data[pos] == 0) {
			pos++;
		} else {
			// compressed name: the remaining labels are at the pointed-to offset
			if (pos + 1 >= data.length)
				throw new IllegalArgumentException(strings[5]);
			// The low six bits of the first byte and all of the second byte form the offset.
			pointer = DnsBytes.bytesToShort((byte) (data[pos] & 0x3f),
					data[pos + 1]);
			pos += 2;
		}

		// "www" followed by a pointer occupies 1 + 3 + 2 = 6 bytes.
		return new DnsName(labels.toArray(new String[labels.size()]), pointer,
				(pos - offset));
	}

	/**
	 * Each label adds its encoded byte count plus one length byte, then one terminator byte or two
	 * pointer bytes; ["www","example","com"] with no pointer gives 4 + 8 + 4 + 1 = 17.
	 */
	static DnsName fromLabels(String[] labels, short pointer) {
		int length = 0;
		for (String label : labels) {
			byte[] b;
			try {
				b = label.getBytes(strings[0]);
			} catch (UnsupportedEncodingException e) {
				throw new Error(e);
			}
			// 63 is the most a 6-bit length field can hold.
			if (b.length > 63)
				throw new IllegalStateException(strings[1]);
			length += b.length + 1;
		}
		if (pointer == 0) {
			length++;
		} else {
			length += 2;
		}
		return new DnsName(labels, pointer, length);
	}

	int getLength() {
		return length;
	}

	void write(OutputStream os) throws IOException {
		for (String label : labels) {
			byte[] b = label.getBytes(strings[2]);

			if (b.length > 63)
				throw new IllegalStateException(strings[3]);
			os.write(b.length);
			os.write(b);
		}
		if (pointer != 0) {
			// The top two bits 11 mark the pair as a pointer, so offsets above 14 bits are cut
			// off.
			os.write(((pointer >>> 8) & 0x3f) | 0xc0);
			os.write(pointer & 0xff);
		} else {
			os.write(0);
		}
	}

	String[] getLabels() {
		return labels;
	}

	short getPointer() {
		return pointer;
	}

	static {
		// string table, decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 124;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = GB.StartApp(new String(chars).intern());
		}
		strings = decoded;
	}
}
