package com.solvalio.android.huffman;

/**
 * Reads bits from a ByteSource, most significant first. window always holds the next 32 unread
 * bits: the current word (at offset) less its bitsUsed first bits, then the start of nextWord.
 */
public class BitReader {
	ByteSource source;
	int offset;
	int bitsUsed;
	long window;
	long nextWord;

	public BitReader(ByteSource source) {
		this.source = source;
		window = source.readWord(0);
		nextWord = source.readWord(4);
	}

	/** The next n bits (0 to 32) as a number. */
	public int readBits(int n) {
		// Takes the top n of the window's 32 bits; n of 0 gives 0 because window never holds more
		// than 32 bits.
		int value = (int) (window >>> (32 - n));
		bitsUsed += n;
		if (bitsUsed >= 32) {
			offset += 4;
			bitsUsed -= 32;
			nextWord = source.readWord(offset + 4);
		}
		// Rebuilds the window: with bitsUsed 8 it takes the word's low 24 bits, then nextWord's
		// top 8.
		long word = source.readWord(offset);
		window = bitsUsed == 0 ? word : ((word << bitsUsed) & 0xffffffffL) | (nextWord >>> (32 - bitsUsed));
		return value;
	}
}
