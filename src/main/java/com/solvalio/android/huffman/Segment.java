package com.solvalio.android.huffman;

/** A JBIG2 segment, as far as table reading needs it. */
public class Segment {
	/** The length of the segment's data. */
	long length;

	/**
	 * Only the data length is held.
	 */
	public Segment(long length) {
		this.length = length;
	}
}
