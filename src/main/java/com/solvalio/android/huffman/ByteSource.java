package com.solvalio.android.huffman;

/** A range of bytes read as big-endian 32-bit words. */
public class ByteSource {
	private final byte[] data;
	private final int start;
	private final int length;

	public ByteSource(byte[] data, int start, int length) {
		this.data = data;
		this.start = start;
		this.length = length;
	}

	/** The word at the offset from the range's start; bytes past its end read as 0. */
	public long readWord(int offset) {
		long word = 0;
		// Offsets outside the range read as zero bytes, so reads never throw. With length 5,
		// offset 4 gives data[start+4] and then three zeros.
		for (int i = offset; i < offset + 4; i++)
			word = (word << 8) | (i >= 0 && i < length ? data[start + i] & 0xFF : 0);
		return word;
	}
}
