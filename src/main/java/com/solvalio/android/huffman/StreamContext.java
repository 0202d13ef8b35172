package com.solvalio.android.huffman;

/** The decoding context of a JBIG2 stream; table reading only passes it along. */
public class StreamContext {
}
