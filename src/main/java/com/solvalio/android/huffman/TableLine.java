package com.solvalio.android.huffman;

/** One line of a Huffman table: prefix length, range length and range low. */
public class TableLine {
	int bits;
	int extraBits;
	int base;

	/**
	 * Values are stored unchecked; HuffmanTable rejects bad code lengths when it is built.
	 */
	public TableLine(int bits, int extraBits, int base) {
		this.bits = bits;
		this.extraBits = extraBits;
		this.base = base;
	}
}
