package com.dalmelin;

class CodePointIterator implements Countable {
    
    private CharSequence text;
    private int position;

    public CodePointIterator(CharSequence text) {
        this.text = text;
        this.position = 0;

    }

    /**
     * Returns the next code point, or 0 at the end of the text. The 0x10000 bit
     * is set when the flagged form of the code point is recognised.
     */
    @Override
    public int nextCodePoint() {
        if (this.position >= this.text.length()) {
            return 0;
        }
        int codePoint = Character.codePointAt(this.text, this.position);
        this.position += Character.charCount(codePoint);
        if (CodePointFlags.isEmojiSupported() && CodePointFlags.isEmojiCodePoint(codePoint | 65536)) {
            codePoint |= 65536;
        }
        return codePoint;
    }

    /**
     * Returns the number of chars required to represent a number of code points
     * starting from a given position in a character sequence.
     * 
     * @param position
     *            code points start position.
     * @param count
     *            the number of code points.
     * 
     * @return The number of char required to represent the specified code
     *         points.
     */
    int charCountOfCodePoints(int position, int count) {
        int z = CodePointFlags.counter;
        int length = 0;
        if (count != -1) {
            int codePoints = EmojiSpriteIndex.getHighByte(count);
            for (int i = 0; i < codePoints; i++) {
                length += Character.charCount(Character.codePointAt(this.text, position + length));
                if (z != 0) {
                    break;
                }
            }
            if (z == 0) {
                return length;
            }
        }
        length = Character.charCount(Character.codePointAt(this.text, position));
        return length;
    }

    /**
     * Sets the position of the text pointer at the provided value.
     * 
     * @param newPosition
     *            new position of the pointer.
     */
    void setPosition(int newPosition) {
        this.position = newPosition;
    }
}
