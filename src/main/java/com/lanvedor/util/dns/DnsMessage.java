/*
 * Builds a DNS query for one host name and writes it in wire format, or parses a received buffer.
 * Parsing reads the header, then each question and each answer in order, moving a position forward
 * by each part's length. The parsed buffer and its offset are kept, so that readName can later
 * follow a name's compression pointer into it.
 */
package com.lanvedor.util.dns;

import com.gb.atnfas.GB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

class DnsMessage {
	private final DnsHeader header;
	private final DnsQuestion[] questions;
	private final DnsRecord[] answers;
	/**
	 * Wire length of a built message; parsed messages store -1.
	 */
	private final int length;

	private static final String separator;
	/**
	 * Shared by all threads; each query takes the next value, cut to a short, so IDs repeat after
	 * 65536 queries.
	 */
	private static final AtomicInteger idCounter;

	static {
		// decodes the label separator
		char[] chars = "".toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			// Each character is XORed with a key chosen by its position mod 5.
			switch (k % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 15;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		separator = GB.StartApp(new String(chars).intern());
		idCounter = new AtomicInteger();
	}

	private DnsMessage(DnsHeader header, DnsQuestion[] questions,
			DnsRecord[] answers, int length) {
		this.header = header;
		this.questions = questions;
		this.answers = answers;
		this.length = length;
	}

	static DnsMessage fromHostname(String hostname) {
		// String.split treats the separator as a regular expression.
		String[] labels = hostname.split(separator);

		DnsHeader header = new DnsHeader((short) idCounter.getAndIncrement(),
				false, (byte) 0, false, false, true, false, (short) 0,
				(short) 1, (short) 0, (short) 0, (short) 0);

		int length = header.getLength();

		DnsQuestion[] questions = { DnsQuestion.create(
				DnsName.fromLabels(labels, (short) 0), (short) 1, (short) 1) };
		length += questions[0].getLength();

		DnsRecord[] answers = new DnsRecord[] {};

		return new DnsMessage(header, questions, answers, length);
	}

	static DnsMessage parse(byte[] data) {
		return parse(data, 0);
	}

	static DnsMessage parse(byte[] data, int offset) {
		DnsHeader header = DnsHeader.parse(data, offset);
		int pos = offset + header.getLength();

		DnsQuestion[] questions = new DnsQuestion[header.getQdCount()];
		for (int i = 0; i < questions.length; i++) {
			questions[i] = DnsQuestion.parse(data, pos);
			pos += questions[i].getLength();
		}

		// Only the question and answer sections are read; the authority and additional sections
		// are left unparsed.
		DnsRecord[] answers = new DnsRecord[header.getAnCount()];
		for (int i = 0; i < answers.length; i++) {
			answers[i] = DnsRecord.parse(data, pos);
			pos += answers[i].getLength();
		}

		DnsMessage msg = new DnsMessage(header, questions, answers, -1);
		// These are set only on parsed messages; a built message has null data, so readName cannot
		// follow a pointer there.
		msg.data = data;
		msg.offset = offset;
		return msg;
	}

	DnsHeader getHeader() {
		return header;
	}

	private byte[] data;
	private int offset;

	String readName(DnsName name) {
		StringBuilder builder = new StringBuilder();
		for (String label : name.getLabels()) {
			builder.append(label).append('.');
		}
		if (name.getPointer() != 0) {
			DnsName pointer = DnsName.parse(data, offset + name.getPointer());
			for (String label : pointer.getLabels()) {
				builder.append(label).append('.');
			}
		}
		if (builder.length() > 0) {
			// Drops the dot left after the last label.
			builder.setLength(builder.length() - 1);
		}
		return builder.toString();
	}

	void write(OutputStream os) throws IOException {
		header.writeTo(os);
		for (DnsQuestion question : questions) {
			question.write(os);
		}
		for (DnsRecord answer : answers) {
			answer.write(os);
		}
	}

	byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			write(baos);
		} catch (IOException e) {
			// Writing fails if a label's charset is not supported, and the caller then gets null.
			return null;
		}
		return baos.toByteArray();
	}

	DnsRecord[] getAnswers() {
		return answers;
	}
}
