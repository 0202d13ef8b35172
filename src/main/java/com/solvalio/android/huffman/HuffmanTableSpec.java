package com.solvalio.android.huffman;

/** The lines of a Huffman table; with a sentinel, the last line codes out-of-band. */
public class HuffmanTableSpec {
	boolean hasSentinel;
	TableLine[] lines;

	/**
	 * The lines array is kept as given, so later changes to it reach any table built from it.
	 */
	public HuffmanTableSpec(boolean hasSentinel, TableLine[] lines) {
		this.hasSentinel = hasSentinel;
		this.lines = lines;
	}
}
