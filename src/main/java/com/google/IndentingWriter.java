/*
 * Writes text to an Appendable and prefixes each line with the current indentation held in buffer.
 * indent appends a fixed unit to buffer and outdent removes its last two characters, so calls must
 * pair up. write splits input after each newline and writes the indentation before the first
 * non-empty segment of each line, as tracked by needsIndent.
 */
package com.google;

import com.gb.atnfas.GB;

final class IndentingWriter {
	private final Appendable out;
	private final StringBuilder buffer = new StringBuilder();
	private boolean needsIndent = true;
	/**
	 * Two strings set at class load: strings[0] is the indentation unit and strings[1] is the
	 * message used when outdent finds no indentation.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		decoded[0] = GB.StartApp(new String(chars).intern());
		char[] chars1 = ""
				.toCharArray();
		int length1 = chars1.length;
		for (int i = 0; length1 > i; i++) {
			char c = chars1[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 117;
					break;
			}
			chars1[i] = (char) (key ^ c);
		}
		decoded[1] = GB.StartApp(new String(chars1).intern());
		strings = decoded;
	}

	private IndentingWriter(Appendable out) {
	   this.out = out;
	}

	IndentingWriter(Appendable out, IndentingWriterAccessTag tag) {
		this(out);
	}

	/**
	 * Empty segments write nothing, so needsIndent stays set until real text arrives; exceptions
	 * from the Appendable are rethrown unchecked.
	 */
	private void writeSegment(CharSequence segment, int segmentLength)
	 {
	  try {
	   if (segmentLength != 0)
	   {
	    if (this.needsIndent)
	    {
	     this.needsIndent = false;
	     this.out.append(this.buffer);
	    }
	    this.out.append(segment);
	   }
	  } catch (Throwable thrown) {
	   throw sneakyThrow(thrown);
	  }
	 }

	public void indent() {
		this.buffer.append(strings[0]);
	}

	/**
	 * For input "a\nb" with a two-space buffer, the segment "a\n" is written after the indentation
	 * and needsIndent is set again, so "b" gets its own indentation. A trailing newline leaves an
	 * empty final segment, which writes nothing.
	 */
	public void write(CharSequence inputSequence) {
		int startIndex = 0;
		boolean enabled = Config.enabled;
		int inputSequenceLength = inputSequence.length();
		int index = 0;
		while (index < inputSequenceLength) {
			if (inputSequence.charAt(index) == '\n') {
				writeSegment(inputSequence.subSequence(startIndex,
						index + 1), (index - startIndex) + 1);
				// The newline belongs to the segment just written, so the next segment starts
				// after it.
				startIndex = index + 1;
				this.needsIndent = true;
			}
			index++;
			if (enabled) {
				break;
			}
		}
		writeSegment(inputSequence.subSequence(startIndex,
				inputSequenceLength), inputSequenceLength - startIndex);
	}

	/**
	 * Throws when no indentation is present; otherwise it drops two characters, so indentation
	 * units are expected to be two characters long.
	 */
	public void outdent() {
		int length = this.buffer.length();
		if (length == 0) {
			throw new IllegalArgumentException(strings[1]);
		}
		this.buffer.delete(length - 2, length);
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
