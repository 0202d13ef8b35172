package com.solvalio.android.jbig2.util;

public class BinaryUtils {

	/** The big-endian 32-bit integer at the offset. */
	public static int readInt32(byte[] data, int offset) {
		// The masks stop sign extension: bytes FF 00 00 01 give -16777215. Needs offset + 3 within
		// the array.
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
				| (data[offset + 3] & 0xFF);
	}
}
